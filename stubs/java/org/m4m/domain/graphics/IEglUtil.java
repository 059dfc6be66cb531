// Stand-in for Media for Mobile's OpenGL helper handed to effects.
package org.m4m.domain.graphics;

public interface IEglUtil {
}
