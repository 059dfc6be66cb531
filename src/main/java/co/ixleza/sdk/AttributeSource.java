/*
 * Interface for anything with an id, a test-mode flag and string-to-string attributes.
 */
package co.ixleza.sdk;

import java.util.HashMap;

public interface AttributeSource {
    String getId();

    boolean isTestMode();

    HashMap<String, String> getAttributes();
}
