package beldeto.input;

/**
 * A key or mouse button that changed between pressed and released.
 */
public class KeyEvent extends InputEvent
{
    private Key key;

    private boolean pressed;

    public KeyEvent(Key key, boolean pressed)
    {
        this.key = key;
        this.pressed = pressed;
    }

    public Key getKey()
    {
        return key;
    }

    /**
     * @return true if the key went down, false if it was released
     */
    public boolean isPressed()
    {
        return pressed;
    }
}
