/*
 * Lowercase constants replace and remove, so parse("replace") works but parse("REPLACE") throws
 * IllegalArgumentException.
 */
package co.ixleza.sdk;

public enum ModificationAction {
    replace,
    remove;

    public static ModificationAction parse(final String raw) {
        return ModificationAction.valueOf(ModificationAction.class, raw);
    }
}
