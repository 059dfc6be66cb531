/*
 * Immutable pair of int statistics, an average and a max, with value equality; toString gives, for
 * example, "{ average: 3, max: 9 }".
 */
package co.ixleza.sdk;

public final class AverageMaxStats {
    private final int average;
    private final int max;

    public AverageMaxStats(int average, int max) {
        this.average = average;
        this.max = max;
    }

    public final int getAverage() {
        return this.average;
    }

    public final int getMax() {
        return this.max;
    }

    @Override
    public String toString() {
        return TextBuilder.startBuilder("{ average: ").append(this.average).append(", max: ").append(this.max).append(" }").toString();
    }

    /**
     * Bit 1 of mask keeps the source's average and bit 2 keeps its max, overriding the passed
     * arguments; marker is ignored. For example, on {3, 9} with arguments (0, 5) and mask 1, the
     * result is {3, 5}.
     */
    public static AverageMaxStats copy$default(AverageMaxStats source, int average, int max, int mask, Object marker) {
        if ((mask & 1) != 0) {
            average = source.average;
        }

        if ((mask & 2) != 0) {
            max = source.max;
        }

        return source.copy(average, max);
    }

    /**
     * Returns the same field as getAverage, and getMaxValue likewise mirrors getMax.
     */
    public final int getAverageValue() {
        return this.average;
    }

    public final AverageMaxStats copy(int average, int max) {
        return new AverageMaxStats(average, max);
    }

    public final int getMaxValue() {
        return this.max;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof AverageMaxStats) {
                AverageMaxStats stats = (AverageMaxStats)other;
                if (this.average == stats.average) {
                    if (this.max != stats.max) {
                        return false;
                    }

                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        // Integer.hashCode returns the value itself, so {2, 5} hashes to 2*31+5 = 67. Objects that
        // are equal get equal codes because equals compares the same two fields.
        int result = Integer.valueOf(this.average).hashCode();
        return result * 31 + Integer.valueOf(this.max).hashCode();
    }
}
