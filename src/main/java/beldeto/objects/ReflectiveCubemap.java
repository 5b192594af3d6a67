package beldeto.objects;

import net.java.games.jogl.GL;

import beldeto.base.DrawContext;
import beldeto.base.GLTools;
import beldeto.base.InitContext;
import beldeto.base.baseclasses.CubemapTexture;

/**
 * An object which is basically a {@link CubemapTexture} drawn onto an object,
 * in order to create a reflective surface (which can never reflect other
 * objects or the world).
 *
 */

public class ReflectiveCubemap extends ColoredWorldObject {
	protected DrawableObject object;

	public ReflectiveCubemap(CubemapTexture texture, DrawableObject object) {
		setTexture(texture);
		this.object = object;
	}

	public DrawableObject getObject() {
		return object;
	}

	public void setObject(DrawableObject object) {
		this.object = object;
	}

	private void predraw(DrawContext dc) {
		GL gl = dc.gl;

		gl.glEnable(GL.GL_TEXTURE_GEN_S);
		gl.glEnable(GL.GL_TEXTURE_GEN_T);
		gl.glEnable(GL.GL_TEXTURE_GEN_R);
		// Reflection mapping makes GL generate S, T and R as eye-space reflection vectors for the
		// cube map lookup.
		gl.glTexGeni(GL.GL_S, GL.GL_TEXTURE_GEN_MODE, GL.GL_REFLECTION_MAP);
		gl.glTexGeni(GL.GL_T, GL.GL_TEXTURE_GEN_MODE, GL.GL_REFLECTION_MAP);
		gl.glTexGeni(GL.GL_R, GL.GL_TEXTURE_GEN_MODE, GL.GL_REFLECTION_MAP);
		gl.glEnable(GL.GL_TEXTURE_CUBE_MAP);

		getTexture().bind(dc);
		applyAllProperties(dc);

		/* Calculates the inverse modelview matrix from the current one */
		float[] mvMatrix = new float[16];
		gl.glGetFloatv(GL.GL_MODELVIEW_MATRIX, mvMatrix);
		float[] textureMatrix = GLTools.invertMatrix(mvMatrix);
		/* Removes the translation part */
		textureMatrix[12] = 0;
		textureMatrix[13] = 0;
		textureMatrix[14] = 0;
		textureMatrix[15] = 1;

		gl.glMatrixMode(GL.GL_TEXTURE);
		gl.glLoadMatrixf(textureMatrix);
		gl.glMatrixMode(GL.GL_MODELVIEW);
	}

	/**
	 * Without this reset, later textured objects would keep the generated coordinates and the
	 * altered texture matrix.
	 */
	private void postdraw(DrawContext dc) {
		GL gl = dc.gl;

		gl.glMatrixMode(GL.GL_TEXTURE);
		gl.glLoadIdentity();
		gl.glMatrixMode(GL.GL_MODELVIEW);
		gl.glDisable(GL.GL_TEXTURE_GEN_S);
		gl.glDisable(GL.GL_TEXTURE_GEN_T);
		gl.glDisable(GL.GL_TEXTURE_GEN_R);
		gl.glDisable(GL.GL_TEXTURE_CUBE_MAP);
	}

	public void draw(DrawContext dc) {
		predraw(dc);

		// object must be non-null here; neither constructor nor setter checks it.
		object.draw(dc);

		postdraw(dc);
	}

	public void init(InitContext ic) {
		// nothing to do here
	}

}
