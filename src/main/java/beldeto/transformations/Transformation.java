package beldeto.transformations;

import beldeto.base.DrawContext;

/**
 * A Transformation is some sort of transformation (scaling, translation,...) that
 * can be performed using OpenGL.
 */
public interface Transformation {
    /**
     * Implementations issue their GL calls through dc.gl of the active DrawContext.
     */
    public void apply(DrawContext dc);
}
