/*
 * Immutable single-flag value that reports whether device app tracking is on, with value equality
 * and copy helpers.
 */
package co.ixleza.sdk;

public final class OptOutStateReport {
    private final boolean deviceAppTracking;

    public OptOutStateReport(boolean deviceAppTracking) {
        this.deviceAppTracking = deviceAppTracking;
    }

    /**
     * Returns the same field as getDeviceAppTracking.
     */
    public final boolean isAppTracking() {
        return this.deviceAppTracking;
    }

    @Override
    public String toString() {
        return TextBuilder.startBuilder("OptOutStateReport(deviceAppTracking=").append(this.deviceAppTracking).append(')').toString();
    }

    /**
     * Bit 1 of mask keeps the source's flag over the passed one, and marker is ignored; mask 0
     * uses the argument as given.
     */
    public static OptOutStateReport copy$default(OptOutStateReport source, boolean deviceAppTracking, int mask, Object marker) {
        if ((mask & 1) != 0) {
            deviceAppTracking = source.deviceAppTracking;
        }

        return source.copy(deviceAppTracking);
    }

    public final OptOutStateReport copy(boolean deviceAppTracking) {
        return new OptOutStateReport(deviceAppTracking);
    }

    public final boolean getDeviceAppTracking() {
        return this.deviceAppTracking;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            return other instanceof OptOutStateReport && this.deviceAppTracking == ((OptOutStateReport)other).deviceAppTracking;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        // Maps true to 1 and false to 0. The second check leaves that unchanged, so only two hash
        // codes occur, which agrees with equals comparing just the flag.
        int result = this.deviceAppTracking ? 1 : 0;
        if (result != 0) {
            result = 1;
        }

        return result;
    }
}
