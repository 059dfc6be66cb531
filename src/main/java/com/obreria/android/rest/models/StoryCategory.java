/*
 * Gives story categories a separate type that inherits everything from Category and adds nothing.
 */
package com.obreria.android.rest.models;

public class StoryCategory extends Category {
}
