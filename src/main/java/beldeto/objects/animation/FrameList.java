/*
 * Named, ordered sequence of keyframes forming one animation, filled by addFrame into a fixed
 * array of 256 slots; numFrames counts the filled prefix.
 */
package beldeto.objects.animation;

/**
 * A FrameList represents an animation.<br>
 * 
 * 
 */
public class FrameList
{
    protected String name;
    protected Keyframe[] frames = new Keyframe[256];
    protected int numFrames = 0;

    public FrameList(String name)
    {
        this.name = name;
    }

    public void addFrame(Keyframe f)
    {
        this.frames[this.numFrames++] = f;
    }

    public Keyframe getFrame(int number)
    {
        return this.frames[number];
    }

    public int getNumberFrames()
    {
        return this.numFrames;
    }

    public String getName()
    {
        return this.name;
    }

    public Keyframe[] getFrames()
    {
        // Returns a copy trimmed to the filled frames, so callers see no empty slots and cannot
        // reorder the stored array.
        Keyframe[] myframes = new Keyframe[numFrames];
        System.arraycopy(frames, 0, myframes, 0, numFrames);
        return myframes;
    }
}
