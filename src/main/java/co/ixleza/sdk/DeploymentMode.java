/*
 * Two deployment modes; parse needs the exact constant name, such as "PROD", and throws otherwise.
 */
package co.ixleza.sdk;

public enum DeploymentMode {
    STAGING,
    PROD;

    public static DeploymentMode parse(final String raw) {
        return DeploymentMode.valueOf(DeploymentMode.class, raw);
    }
}
