package beldeto.objects;

import net.java.games.jogl.GL;

import beldeto.base.DrawContext;
import beldeto.base.Initializable;

/**
 * A skybox may be added to a {@link Scene} to give a decor to the world, so
 * to speak. Its content should be big enough to fill the visible range of the
 * field of view. The depth buffer is cleared after drawing, so the skybox
 * appears behind everything drawn afterwards.
 * 
 */

public abstract class Skybox implements DrawableObject, Initializable {

	public enum Side {
		X_POS, X_NEG, Y_POS, Y_NEG, Z_POS, Z_NEG
	}

	/**
	 * -1 means no list has been compiled yet. The list is built on the first draw, when a GL
	 * context is available.
	 */
	protected int displayListName = -1;

	public void draw(DrawContext dc) {
		GL gl = dc.gl;

		// Lighting is off and the colour is white so the textures show at full brightness.
		gl.glDisable(GL.GL_LIGHTING);
		gl.glColor4f(1, 1, 1, 1);

		if (displayListName == -1) {
			displayListName = gl.glGenLists(1);
			gl.glNewList(displayListName, GL.GL_COMPILE);
			drawSkybox(dc);
			gl.glEndList();
		}

		gl.glCallList(displayListName);
		gl.glEnable(GL.GL_LIGHTING);
		// Clearing depth makes everything drawn later appear in front, so the skybox must be drawn
		// before the rest of the scene.
		gl.glClear(GL.GL_DEPTH_BUFFER_BIT);
	}

	/**
	 * Subclasses implement this to draw the skybox content; it is compiled
	 * into a display list on first use.
	 * 
	 * @param dc
	 *            the draw context
	 */
	public abstract void drawSkybox(DrawContext dc);

}
