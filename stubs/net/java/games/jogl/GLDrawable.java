/*
 * Stand-in for JOGL 1.x's GLDrawable: what a GLEventListener draws on, the GLCanvas.
 */
package net.java.games.jogl;

public interface GLDrawable {
    GL getGL();

    GLU getGLU();
}
