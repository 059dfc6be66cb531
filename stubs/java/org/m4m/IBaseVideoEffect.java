// Stand-in for Media for Mobile's base of video effects.
package org.m4m;

import org.m4m.domain.Resolution;

public interface IBaseVideoEffect {
    void start();

    void setInputResolution(Resolution inputSize);
}
