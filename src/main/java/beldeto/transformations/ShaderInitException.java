package beldeto.transformations;

/**
 * Thrown when a shader cannot be initialized; carries the compiler's info log, if any.
 */
public class ShaderInitException extends Exception {
    private String log;

    public ShaderInitException(String message) {
        this(message, null);
    }

    public ShaderInitException(String message, String log) {
        super(message);
        this.log = log;
    }

    /**
     * @return the info log of the shader compiler, or null if there is none
     */
    public String getLog() {
        return log;
    }
}
