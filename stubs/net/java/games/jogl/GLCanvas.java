/*
 * Stand-in for JOGL 1.x's GLCanvas: a plain java.awt.Canvas. Each frame is drawn by JOGL 2.6 into
 * an offscreen pbuffer of the canvas's size, on the thread that calls display (the Animator's, as
 * in JOGL 1.x), and then copied onto the canvas. An onscreen JOGL 2 canvas would hold AWT's lock
 * for the whole frame, and the program sleeps inside its frames; JOGL's FBO drawable would leave
 * its own texture bound. The listeners are handed the canvas itself as their GLDrawable.
 */
package net.java.games.jogl;

import java.awt.Canvas;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import com.jogamp.opengl.GLAutoDrawable;
import com.jogamp.opengl.GLOffscreenAutoDrawable;
import com.jogamp.opengl.util.awt.AWTGLReadBufferUtil;

public class GLCanvas extends Canvas implements GLDrawable {
    private final com.jogamp.opengl.GLCapabilities capabilities;

    private final List<com.jogamp.opengl.GLEventListener> listeners = new ArrayList<com.jogamp.opengl.GLEventListener>();

    private GLOffscreenAutoDrawable drawable;

    private volatile BufferedImage image;

    private final GLU glu = new GLU();

    private GL gl;

    GLCanvas(GLCapabilities capabilities) {
        this.capabilities = capabilities.capabilities;
        this.capabilities.setOnscreen(false);
        this.capabilities.setPBuffer(true);
    }

    public void addGLEventListener(final GLEventListener listener) {
        listeners.add(new com.jogamp.opengl.GLEventListener() {
            public void init(GLAutoDrawable drawable) {
                listener.init(use(drawable));
            }

            public void display(GLAutoDrawable drawable) {
                listener.display(use(drawable));
            }

            public void reshape(GLAutoDrawable drawable, int x, int y, int width, int height) {
                listener.reshape(use(drawable), x, y, width, height);
            }

            public void dispose(GLAutoDrawable drawable) {
            }
        });
    }

    /**
     * Draws one frame at the canvas's current size and shows it; does nothing while the canvas
     * is not on screen.
     *
     * @return whether a frame was drawn
     */
    boolean display() {
        int width = getWidth();
        int height = getHeight();
        if (!isDisplayable() || width <= 0 || height <= 0) {
            return false;
        }
        if (drawable == null) {
            drawable = com.jogamp.opengl.GLDrawableFactory.getFactory(capabilities.getGLProfile())
                    .createOffscreenAutoDrawable(null, capabilities, null, width, height);
            for (com.jogamp.opengl.GLEventListener listener : listeners) {
                drawable.addGLEventListener(listener);
            }
            drawable.addGLEventListener(new com.jogamp.opengl.GLEventListener() {
                private AWTGLReadBufferUtil reader;

                public void init(GLAutoDrawable drawable) {
                    reader = new AWTGLReadBufferUtil(drawable.getGLProfile(), false);
                }

                public void display(GLAutoDrawable drawable) {
                    image = reader.readPixelsToBufferedImage(drawable.getGL(), true);
                    Graphics g = getGraphics();
                    if (g != null) {
                        paint(g);
                        g.dispose();
                    }
                }

                public void reshape(GLAutoDrawable drawable, int x, int y, int width, int height) {
                }

                public void dispose(GLAutoDrawable drawable) {
                }
            });
        } else if (drawable.getSurfaceWidth() != width || drawable.getSurfaceHeight() != height) {
            drawable.setSurfaceSize(width, height);
        }
        drawable.display();
        return true;
    }

    @Override
    public void paint(Graphics g) {
        BufferedImage frame = image;
        if (frame != null) {
            g.drawImage(frame, 0, 0, null);
        }
    }

    @Override
    public void update(Graphics g) {
        paint(g);
    }

    /**
     * Listeners draw on the canvas itself, through JOGL 2's GL of the current frame.
     */
    private GLDrawable use(GLAutoDrawable drawable) {
        com.jogamp.opengl.GL2 gl2 = drawable.getGL().getGL2();
        if (gl == null || gl.gl != gl2) {
            gl = new GL(gl2);
        }
        return this;
    }

    public GL getGL() {
        return gl;
    }

    public GLU getGLU() {
        return glu;
    }
}
