/*
 * Transformation that calls GLTools.shear with its stored y0 on every apply, so a setY0 change
 * takes effect on the next apply.
 */
package beldeto.transformations;

import beldeto.base.DrawContext;
import beldeto.base.GLTools;

/**
 * Class for shearing along the y-axis.
 */
public class Shearing implements Transformation {
    protected float y0;

    public Shearing(float y0) {
        this.y0 = y0;
    }

    public void apply(DrawContext dc) {
        GLTools.shear(dc.gl, y0);
    }

    public float getY0() {
        return y0;
    }

    public void setY0(float y0) {
        this.y0 = y0;
    }
}
