/*
 * Immutable width-to-height pair, where getRatio gives width over height.
 */
package common.ratio.model;

/**
 * A frame shape: width to height, such as 16:9.
 */
public class AspectRatio {
    private final int width;
    private final int height;

    public AspectRatio(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public float getRatio() {
        // The cast forces float division, so 16:9 is about 1.78, and a zero height yields infinity
        // or NaN rather than an exception.
        return (float) width / height;
    }
}
