package beldeto.objects.animation;

import java.util.Collection;
import java.util.Hashtable;
import java.util.Vector;

import beldeto.base.DrawContext;
import beldeto.utils.Misc;

/**
 * A mesh that can be animated. This class caches all information about the
 * animation.<br>
 */
public abstract class KeyframeAnimatedObject  extends AnimatedObject
{
    /**
     * Animations by name; Hashtable rejects null keys and null values.
     */
    protected Hashtable<String,FrameList> frameLists = new Hashtable<String,FrameList>();
    protected float animationFps;
    /**
     * Drawing blends from lastFrame toward currentFrame by interpolationFactor. Both stay null
     * until setAnimation runs, so draw and timeTick need it first.
     */
    protected Keyframe lastFrame;
    protected Keyframe currentFrame;
    protected float interpolationFactor = 0;
    protected FrameList currentAnimation;
    protected int currentFrameNumber = 0;
    protected long currentFrameTimeNs = 0;
    protected Vector<AnimationEventListener> animationEventListeners = new Vector<AnimationEventListener>();

    
    /**
     * Changes the current animation. If the animation does not exist, an
     * IllegalArgumentException is being thrown.
     * 
     * @param animationName
     *            The name of the animation.
     * @throws IllegalArgumentException
     *             Thrown, if the animation does not exist.
     */
    public void setAnimation(String animationName) throws IllegalArgumentException
    {
        // Hashtable.get throws NullPointerException for a null name before the check below.
        FrameList animation = this.frameLists.get(animationName);
        if (animation == null)
        {
            throw new IllegalArgumentException("There is no animation with name '" + animationName + "' !");
        }
        else
        {
            // Selecting the running animation again does nothing: no reset and no
            // ANIMATION_CHANGED event.
            if (currentAnimation == animation)
            {
                return;
            }
            this.currentAnimation = animation;
            this.currentFrameNumber = 0;
            this.currentFrameTimeNs = 0;
            // A pose already exists, so blend from a getInterpolatedFrame copy of the shown pose
            // into frame 0 of the new animation instead of jumping.
            if (this.lastFrame != null && this.currentFrame != null)
            {
                this.lastFrame = this.lastFrame.getInterpolatedFrame(this.currentFrame, interpolationFactor);
                this.currentFrame = currentAnimation.getFrame(this.currentFrameNumber);
            }
            else
            {
                // First animation: start at frame 0 and blend toward the next frame in playback
                // direction. With one frame, or 0 fps, both are frame 0.
                this.lastFrame = currentAnimation.getFrame(0);
                this.currentFrameNumber = getNextFrameNumber();
                this.currentFrame = currentAnimation.getFrame(this.currentFrameNumber);
            }
            this.interpolationFactor = 0.0f;
            AnimationEvent event = new AnimationEvent(AnimationEvent.AnimationEventType.ANIMATION_CHANGED, this);
            notifyAnimationEventListeners( event );
        }
    }

    /**
     * A TimeDynamicObject changes itself by timeTick. This method advances the
     * animation by the elapsed time. 
     * 
     * @param timePassedNs
     *            The elapsed time in nanoseconds since the last call of this method.
     */
    public void timeTick(long timePassedNs)
    {
        this.currentFrameTimeNs += timePassedNs;
        double percentage;
        // Duration of one frame, e.g. 4 fps gives 250,000,000 ns. Negative fps uses the same
        // duration; at 0 fps it is infinite, so the animation never advances.
        double timeForFrameNs = Math.abs(( 1 / animationFps) * 1e9f);
        // Loops so one long tick can skip several frames: 600 ms at 4 fps advances twice and
        // leaves factor 0.4. A ratio of exactly 1.0 does not advance.
        while ((percentage = this.currentFrameTimeNs/timeForFrameNs) > 1)
        {
            // keep last frame for interpolation, the frame becomes a keyframe ...
            this.lastFrame = this.currentFrame;
            // ... and fetch the next frame
            this.currentFrameNumber = getNextFrameNumber();
            this.currentFrame = currentAnimation.getFrame(this.currentFrameNumber);
            // the remainder of the timedifference is kept to keep the animation smooth
            this.currentFrameTimeNs = (long)(this.currentFrameTimeNs - timeForFrameNs);
            // Fires whenever frame 0 becomes current. Listeners run inside the loop, before
            // interpolationFactor is updated.
            if( this.currentFrameNumber == 0 )
            {
                AnimationEvent event = new AnimationEvent(AnimationEvent.AnimationEventType.ANIMATION_END_REACHED, this);
                notifyAnimationEventListeners( event );
            }
        }
        this.interpolationFactor = (float) percentage;
    }

    protected int getNextFrameNumber()
    {
        // Steps by +1, -1 or 0 according to the sign of animationFps, then wraps with Misc.modulo
        // over the frame count.
        int frameNum = this.currentFrameNumber + (int) Math.signum(this.animationFps);
        frameNum = Misc.modulo(frameNum, currentAnimation.getNumberFrames());
        return frameNum;
    }

    /**
     * Must be paired with postDraw, which pops the matrix pushed here.
     */
    public void preDraw(DrawContext dc)
    {
        dc.gl.glPushMatrix();
        applyAllProperties(dc);
    }    

    @Override
    public void postDraw(DrawContext dc)
    {
        unbindTextures(dc);
        dc.gl.glPopMatrix();
    }


    
    /**
     * Draws the Threedobject. See {@link WorldObject#draw}.
     * @param dc
     *            The DrawContext.
     */
    public void draw(DrawContext dc)
    {
        preDraw(dc);        
        // lastFrame is the start of the blend and currentFrame its target.
        lastFrame.drawInterpolated(currentFrame, this.interpolationFactor,dc);
        postDraw(dc);
    }


    /**
     * @return The current animation frames per second.
     */
    public float getAnimationFps()
    {
        return animationFps;
    }

    /**
     * Sets the animation frames per second. A negative value plays the
     * animation backwards.
     */
    public void setAnimationFps(float animationFps)
    {
        this.animationFps = animationFps;
    }

    /**
     * Sets the animation frames per second.
     * 
     * @see #setAnimationFps(float)
     * @param animationFps
     *            The animation frames per second. A negative value plays the
     *            animation backwards.
     */
    public void setAnimationFps(double animationFps)
    {
        this.setAnimationFps((float) animationFps);
    }

    /**
     * Adds a FrameList.
     * 
     * @param frames
     *            The FrameList.
     */
    public void addFrameList(FrameList frames)
    {
        // A list whose name is already present replaces the earlier one.
        this.frameLists.put(frames.getName(), frames);
    }

    /**
     * Sets the number of the current frame.
     * 
     * @param number
     *            The frame number.
     */
    public void setFrameNumber(int number)
    {
        // Changes only the number. currentFrame stays until the next advance, which steps from
        // this number.
        this.currentFrameNumber = number;
    }

    /**
     * Returns the names of the included animations.
     * 
     * @return A Collection of animation names, which can be used as the
     *         parameter for the <code>setAnimation</code> method.
     */
    public Collection<String> getAnimationNames()
    {
        // A live view of the Hashtable's keys, not a copy; its order is not insertion order.
        return this.frameLists.keySet();
    }

    public void addAnimationEventListener( AnimationEventListener listener )
    {
        // Duplicates are kept, so a listener added twice is notified twice.
        this.animationEventListeners.add( listener );
    }
    
    protected void notifyAnimationEventListeners( AnimationEvent event )
    {
        // Vector iterators are fail-fast: adding or removing listeners from inside a callback can
        // throw ConcurrentModificationException.
        for( AnimationEventListener listener: this.animationEventListeners )
            listener.processAnimationEvent( event );
    }
    
    protected void removeAnimationEventListener( AnimationEventListener listener )
    {
        // Removes only the first occurrence of the listener.
        this.animationEventListeners.remove( listener );
    }

    /**
     * @return Returns the currentAnimation.
     */
    public FrameList getCurrentAnimation()
    {
        return this.currentAnimation;
    }
}
