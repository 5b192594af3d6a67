package beldeto.input;

/**
 * A scaled mouse movement since the last poll.
 */
public class MotionEvent extends InputEvent
{
    private float deltaX;

    private float deltaY;

    public MotionEvent(float deltaX, float deltaY)
    {
        this.deltaX = deltaX;
        this.deltaY = deltaY;
    }

    public float getDeltaX()
    {
        return deltaX;
    }

    public float getDeltaY()
    {
        return deltaY;
    }
}
