/*
 * Stand-in for JOGL 1.x's GLU, handed on to JOGL 2.6's GLU in the current context.
 */
package net.java.games.jogl;

import java.nio.Buffer;

public class GLU {
    private final com.jogamp.opengl.glu.gl2.GLUgl2 glu = new com.jogamp.opengl.glu.gl2.GLUgl2();

    public int gluBuild2DMipmaps(int target, int internalFormat, int width, int height, int format, int type, Buffer data) {
        return glu.gluBuild2DMipmaps(target, internalFormat, width, height, format, type, GL.base(data));
    }
}
