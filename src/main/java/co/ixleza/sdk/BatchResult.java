/*
 * Mutable tally of success and failure counts, with value equality, a "{ success: n, failed: m }"
 * string form and copy helpers.
 */
package co.ixleza.sdk;

public final class BatchResult {
    /**
     * Both counts change through setters, so the results of equals and hashCode change with them.
     * An instance mutated while it is stored in a hash set, or used as a map key, is no longer
     * found there.
     */
    private int success, failed;

    public BatchResult(int success, int failed) {
        this.success = success;
        this.failed = failed;
    }

    public final void setFailed(int failed) {
        this.failed = failed;
    }

    public final void setSuccess(int success) {
        this.success = success;
    }

    public final int getFailed() {
        return this.failed;
    }

    public final int getSuccess() {
        return this.success;
    }

    @Override
    public String toString() {
        return TextBuilder.startBuilder("{ success: ").append(this.success).append(", failed: ").append(this.failed).append(" }").toString();
    }

    /**
     * Bit 1 of mask keeps the source's success count and bit 2 keeps its failed count; marker is
     * ignored. Mask 3 therefore returns a fresh copy of the source whatever arguments are passed.
     */
    public static BatchResult copy$default(BatchResult source, int success, int failed, int mask, Object marker) {
        if ((mask & 1) != 0) {
            success = source.success;
        }

        if ((mask & 2) != 0) {
            failed = source.failed;
        }

        return source.copy(success, failed);
    }

    /**
     * Returns the same field as getSuccess, and getFailedCount likewise mirrors getFailed.
     */
    public final int getSuccessCount() {
        return this.success;
    }

    public final BatchResult copy(int success, int failed) {
        return new BatchResult(success, failed);
    }

    public final int getFailedCount() {
        return this.failed;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof BatchResult) {
                BatchResult result = (BatchResult)other;
                if (this.success == result.success) {
                    if (this.failed != result.failed) {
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
        // For example, {4, 1} hashes to 4*31+1 = 125.
        int result = Integer.valueOf(this.success).hashCode();
        return result * 31 + Integer.valueOf(this.failed).hashCode();
    }
}
