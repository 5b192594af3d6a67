/*
 * Stand-in for JOGL 1.x's GLEventListener; GLCanvas calls it from JOGL 2.6's callbacks.
 */
package net.java.games.jogl;

public interface GLEventListener {
    void init(GLDrawable drawable);

    void display(GLDrawable drawable);

    void reshape(GLDrawable drawable, int x, int y, int width, int height);

    void displayChanged(GLDrawable drawable, boolean modeChanged, boolean deviceChanged);
}
