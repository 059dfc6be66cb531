/*
 * Helper that returns a new StringBuilder already holding the given text.
 */
package co.ixleza.sdk;

public final class TextBuilder {
    public static StringBuilder startBuilder(String text) {
        return new StringBuilder().append(text);
    }
}
