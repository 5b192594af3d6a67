package beldeto.input;

/**
 * A class that represents a key on a keyboard or a mouse
 * 
 */
public class Key
{
    
    public enum KeyType
    {
        KEYBOARD, MOUSE
    };

    private KeyType keyType;
    private int keyCode;

    public Key(KeyType type, int code)
    {
        this.keyType = type;
        this.keyCode = code;
    }

    /**
     * @return the keyType
     */
    public KeyType getKeyType()
    {
        return keyType;
    }

    /**
     * @return the keyCode
     */
    public int getKeyCode()
    {
        return keyCode;
    }

    /**
     * Keys are equal when both type and code match, so new keys built by the poller equal the
     * constants.
     */
    @Override
    public boolean equals(Object o)
    {
        Key k = (Key) o;
        return (this == k || (k != null && keyCode == k.keyCode && keyType == k.keyType));
    }
    
    @Override
    public String toString()
    {
        return "(" + keyType + ", " + keyCode + ")";
    }
}
