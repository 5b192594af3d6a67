package beldeto.utils;

/**
 * A dialog message for {@link MessageDisplayer}; type is a JOptionPane message type.
 */
public class Message {
    public String title;
    public String message;
    public int type;

    public Message(String title, String message, int type) {
        this.title = title;
        this.message = message;
        this.type = type;
    }
}
