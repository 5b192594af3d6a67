/*
 * Stand-in for JOGL 1.x's GLUT, handed on to JOGL 2.6's GLUT, which draws in the current context.
 */
package net.java.games.jogl.util;

import net.java.games.jogl.GL;
import net.java.games.jogl.GLU;

public class GLUT {
    private final com.jogamp.opengl.util.gl2.GLUT glut = new com.jogamp.opengl.util.gl2.GLUT();

    public void glutSolidTeapot(GL gl, double scale) {
        glut.glutSolidTeapot(scale);
    }

    public void glutSolidSphere(GLU glu, double radius, int slices, int stacks) {
        glut.glutSolidSphere(radius, slices, stacks);
    }
}
