/*
 * Immutable notice handed to AnimationEventListener instances, naming what happened and which
 * animated object raised it.
 */
package beldeto.objects.animation;

public class AnimationEvent
{

    public enum AnimationEventType
    {
        /**
         * KeyframeAnimatedObject raises END_REACHED when playback wraps to frame 0 and CHANGED
         * when a different animation is selected.
         */
        ANIMATION_END_REACHED, ANIMATION_CHANGED
    }
    
    private final AnimationEventType type;
    private final AnimatedObject source;

    public AnimationEvent(AnimationEventType type, AnimatedObject source)
    {
        this.type = type;
        this.source = source;
    }

    /**
     * @return Returns the type.
     */
    public final AnimationEventType getType()
    {
        return this.type;
    }

    /**
     * @return Returns the source.
     */
    public final AnimatedObject getSource()
    {
        return this.source;
    }
}
