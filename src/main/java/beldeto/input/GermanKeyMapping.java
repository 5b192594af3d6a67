/*
 * Holds named Key constants, all of keyboard type with a fixed numeric code. They are meant for
 * comparison with Key objects made by the input poller, which uses a key's index in the keyboard's
 * axis list as its code. Key.equals compares type and code, so a constant matches a polled key
 * when that index equals the code. The constants are created once and shared.
 */
package beldeto.input;

public class GermanKeyMapping
{
    // This is just a list of some keys
    public static final Key KEY_ESC = new Key(Key.KeyType.KEYBOARD, 1);
    /**
     * Codes are not contiguous across the function keys: F1 to F10 run 59 to 68, while F11 and F12
     * are 84 and 85.
     */
    public static final Key KEY_F1 = new Key(Key.KeyType.KEYBOARD, 59);
    public static final Key KEY_F2 = new Key(Key.KeyType.KEYBOARD, 60);
    public static final Key KEY_F3 = new Key(Key.KeyType.KEYBOARD, 61);
    public static final Key KEY_F4 = new Key(Key.KeyType.KEYBOARD, 62);
    public static final Key KEY_F5 = new Key(Key.KeyType.KEYBOARD, 63);
    public static final Key KEY_F6 = new Key(Key.KeyType.KEYBOARD, 64);
    public static final Key KEY_F7 = new Key(Key.KeyType.KEYBOARD, 65);
    public static final Key KEY_F8 = new Key(Key.KeyType.KEYBOARD, 66);
    public static final Key KEY_F9 = new Key(Key.KeyType.KEYBOARD, 67);
    public static final Key KEY_F10 = new Key(Key.KeyType.KEYBOARD, 68);
    public static final Key KEY_F11 = new Key(Key.KeyType.KEYBOARD, 84);
    public static final Key KEY_F12 = new Key(Key.KeyType.KEYBOARD, 85);
    /**
     * KEY_0 has code 11, after KEY_9 at 10, so a digit's code cannot be computed as the digit plus
     * an offset.
     */
    public static final Key KEY_0 = new Key(Key.KeyType.KEYBOARD, 11);
    public static final Key KEY_1 = new Key(Key.KeyType.KEYBOARD, 2);
    public static final Key KEY_2 = new Key(Key.KeyType.KEYBOARD, 3);
    public static final Key KEY_3 = new Key(Key.KeyType.KEYBOARD, 4);
    public static final Key KEY_4 = new Key(Key.KeyType.KEYBOARD, 5);
    public static final Key KEY_5 = new Key(Key.KeyType.KEYBOARD, 6);
    public static final Key KEY_6 = new Key(Key.KeyType.KEYBOARD, 7);
    public static final Key KEY_7 = new Key(Key.KeyType.KEYBOARD, 8);
    public static final Key KEY_8 = new Key(Key.KeyType.KEYBOARD, 9);
    public static final Key KEY_9 = new Key(Key.KeyType.KEYBOARD, 10);
    /**
     * Letter codes do not follow alphabetical order (W is 17, A is 30), so each constant has to be
     * looked up by name.
     */
    public static final Key KEY_A = new Key(Key.KeyType.KEYBOARD, 30);
    public static final Key KEY_S = new Key(Key.KeyType.KEYBOARD, 31);
    public static final Key KEY_D = new Key(Key.KeyType.KEYBOARD, 32);
    public static final Key KEY_F = new Key(Key.KeyType.KEYBOARD, 33);
    public static final Key KEY_W = new Key(Key.KeyType.KEYBOARD, 17);
    public static final Key KEY_R = new Key(Key.KeyType.KEYBOARD, 19);
    public static final Key KEY_T = new Key(Key.KeyType.KEYBOARD, 20);
    /**
     * Arrow key codes are not in a simple order either; UP is the lowest and DOWN the highest.
     */
    public static final Key KEY_LEFT = new Key(Key.KeyType.KEYBOARD, 112);
    public static final Key KEY_RIGHT = new Key(Key.KeyType.KEYBOARD, 113);
    public static final Key KEY_UP = new Key(Key.KeyType.KEYBOARD, 110);
    public static final Key KEY_DOWN = new Key(Key.KeyType.KEYBOARD, 115);
    public static final Key KEY_SPACE = new Key(Key.KeyType.KEYBOARD, 57);
    public static final Key KEY_ENTER = new Key(Key.KeyType.KEYBOARD, 28);
    public static final Key KEY_PAGEUP = new Key(Key.KeyType.KEYBOARD, 111);
    public static final Key KEY_PAGEDOWN = new Key(Key.KeyType.KEYBOARD, 116);
    
    
}
