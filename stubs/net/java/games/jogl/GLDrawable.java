/*
 * Stand-in for JOGL 1.x's GLDrawable: what a GLEventListener draws on. GLCanvas hands in one that
 * wraps the JOGL 2.6 drawable being drawn.
 */
package net.java.games.jogl;

public interface GLDrawable {
    GL getGL();

    GLU getGLU();
}
