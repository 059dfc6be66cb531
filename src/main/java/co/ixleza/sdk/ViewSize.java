/*
 * Mutable width and height pair with value equality, copy helpers and a "Size(width=…, height=…)"
 * string form.
 */
package co.ixleza.sdk;

public final class ViewSize {
    /**
     * Width and height change through setters, so equals and hashCode change with them; do not
     * mutate an instance while it is used as a hash key.
     */
    private int width;
    private int height;

    public ViewSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public final void setHeight(int height) {
        this.height = height;
    }

    public final void setWidth(int width) {
        this.width = width;
    }

    public final int getHeight() {
        return this.height;
    }

    public final int getWidth() {
        return this.width;
    }

    @Override
    public String toString() {
        return TextBuilder.startBuilder("Size(width=").append(this.width).append(", height=").append(this.height).append(')').toString();
    }

    /**
     * Bit 1 of mask keeps the source's width and bit 2 keeps its height; marker is ignored. For
     * example, on 1080x1920 with arguments (0, 800) and mask 1, the copy is 1080x800.
     */
    public static ViewSize copy$default(ViewSize source, int width, int height, int mask, Object marker) {
        if ((mask & 1) != 0) {
            width = source.width;
        }

        if ((mask & 2) != 0) {
            height = source.height;
        }

        return source.copy(width, height);
    }

    /**
     * Returns the same field as getWidth, and getHeightValue likewise mirrors getHeight.
     */
    public final int getWidthValue() {
        return this.width;
    }

    public final ViewSize copy(int width, int height) {
        return new ViewSize(width, height);
    }

    public final int getHeightValue() {
        return this.height;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof ViewSize) {
                ViewSize size = (ViewSize)other;
                if (this.width == size.width) {
                    if (this.height != size.height) {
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
        // For example, 1080x1920 hashes to 1080*31+1920 = 35400. Swapping width and height gives a
        // different code.
        int result = Integer.valueOf(this.width).hashCode();
        return result * 31 + Integer.valueOf(this.height).hashCode();
    }
}
