/*
 * Stand-in for JOGL 1.x's GLDrawableFactory: it only makes canvases.
 */
package net.java.games.jogl;

public class GLDrawableFactory {
    private static final GLDrawableFactory FACTORY = new GLDrawableFactory();

    public static GLDrawableFactory getFactory() {
        return FACTORY;
    }

    public GLCanvas createGLCanvas(GLCapabilities capabilities) {
        return new GLCanvas(capabilities);
    }
}
