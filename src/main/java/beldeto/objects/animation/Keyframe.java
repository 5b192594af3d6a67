package beldeto.objects.animation;

import beldeto.base.DrawContext;

/**
 * A Keyframe holds vertex data, that can be drawn one by one. For a smooth
 * animation several Keyframes are interpolated by the Animation-Class.<br>
 * 
 * 
 */
public abstract class Keyframe
{
    /**
     * Draws this object. See {@link WorldObject#draw}.
     * 
     * @param target
     *            The other Keyframe for interpolation.
     * @param percentage
     *            A percentage-indicator for the interpolation between this
     *            Keyframe and the given one. The method assume "percentage" to
     *            be somewhere in the range of 0..1.
     * @param dc
     *            The DrawContext for rendering.
     */
    public abstract void drawInterpolated(Keyframe target, float percentage, DrawContext dc);
    
    /**
     * As in drawInterpolated, percentage 0..1 blends from this frame toward otherFrame, but the
     * result is returned as a new Keyframe.
     */
    public abstract Keyframe getInterpolatedFrame(Keyframe otherFrame, float percentage);
}
