package beldeto;

/**
 * Called by Renderer once more than a second of frame time has built up.
 */
public interface FpsListener {

    /**
     * Will be called when a new FPS value is calculated ({@link Renderer})
     */
    void fpsUpdate(int fps);

}
