package beldeto.input;

/**
 * Thrown when no usable input devices can be set up.
 */
public class InputException extends Exception
{
    public InputException(String message)
    {
        super(message);
    }
}
