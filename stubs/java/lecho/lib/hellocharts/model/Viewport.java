/*
 * Stand-in for hellocharts' Viewport: the chart-value rectangle (left, top, right, bottom) that
 * a chart shows.
 */
package lecho.lib.hellocharts.model;

public class Viewport {

    public float left;
    public float top;
    public float right;
    public float bottom;

    public Viewport() {
    }

    public Viewport(Viewport v) {
        set(v);
    }

    public void set(Viewport v) {
        this.left = v.left;
        this.top = v.top;
        this.right = v.right;
        this.bottom = v.bottom;
    }
}
