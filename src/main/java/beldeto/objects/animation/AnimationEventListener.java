package beldeto.objects.animation;

/**
 * An eventlistener for notifying listeners about events, that occur during 
 * a animation.
 * 
 * @see AnimatedObject
 * 
 */
public interface AnimationEventListener
{
    /**
     * A method for processing animation events. A typical example code for implementing
     * the <code>processAnimationEvent</code> method would look like this:
     * <blockquote>
     * 
     * <pre>
     * public void processAnimationEvent(AnimationEvent e)
     * {
     *     if (e.getType() == AnimationEvent.AnimationEventType.ANIMATION_END_REACHED)
     *         playSoundEffect();
     * }
     * </pre>
     * 
     * </blockquote>
     * 
     * @param e
     *            The AnimationEvent.
     */
    public void processAnimationEvent(AnimationEvent e);
}
