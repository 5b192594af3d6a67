/*
 * Draws the sky background as a 10-unit cube textured by one cube map. The constructor builds the
 * cube through MeshFactory, and init generates the texture only when it is not yet generated.
 * drawSkybox binds the texture and turns on object-linear texture generation for s, t and r, so
 * each cube vertex's own coordinates choose the cube map direction. It then draws the cube with
 * depth testing off and restores the state. Skybox.draw compiles this method into a display list
 * on first use.
 */
package beldeto.objects;

import net.java.games.jogl.GL;

import beldeto.base.DrawContext;
import beldeto.base.InitContext;
import beldeto.base.MeshFactory;
import beldeto.base.baseclasses.CubemapTexture;
import beldeto.base.baseclasses.Vector3f;

/**
 * {@link Skybox} implementing class using one {@link CubemapTexture}.
 * 
 */

public class SkyboxWithCubemap extends Skybox implements DrawableObject {

	public enum Side {
		X_POS, X_NEG, Y_POS, Y_NEG, Z_POS, Z_NEG
	}

	protected Mesh cube;

	protected CubemapTexture texture;

	public SkyboxWithCubemap(CubemapTexture texture) {
		this.texture = texture;
		MeshFactory<ObjectMesh> mf = new MeshFactory<ObjectMesh>(
				ObjectMesh.class);
		cube = mf.createCuboid(new Vector3f(10, 10, 10));
	}

	public void drawSkybox(DrawContext dc) {
		final GL gl = dc.gl;

		texture.bind(dc);

		/*
		 * Enable object-linear texture generation, so the cube's object
		 * coordinates are used directly as cube map texture coordinates.
		 */
		gl.glEnable(GL.GL_TEXTURE_GEN_S);
		gl.glEnable(GL.GL_TEXTURE_GEN_T);
		gl.glEnable(GL.GL_TEXTURE_GEN_R);

		gl.glEnable(GL.GL_TEXTURE_CUBE_MAP);

		gl.glTexGeni(GL.GL_S, GL.GL_TEXTURE_GEN_MODE, GL.GL_OBJECT_LINEAR);
		gl.glTexGeni(GL.GL_T, GL.GL_TEXTURE_GEN_MODE, GL.GL_OBJECT_LINEAR);
		gl.glTexGeni(GL.GL_R, GL.GL_TEXTURE_GEN_MODE, GL.GL_OBJECT_LINEAR);

		// Each plane selects one object axis, so a vertex at (x, y, z) gets texture coordinates
		// (x, y, z); a cube map uses only the direction, so the cube's size does not matter.
		gl.glTexGenfv(GL.GL_S, GL.GL_OBJECT_PLANE, new float[] { 1, 0, 0, 0 });
		gl.glTexGenfv(GL.GL_T, GL.GL_OBJECT_PLANE, new float[] { 0, 1, 0, 0 });
		gl.glTexGenfv(GL.GL_R, GL.GL_OBJECT_PLANE, new float[] { 0, 0, 1, 0 });

		// With depth testing off, the cube is not hidden by anything already in the depth buffer.
		gl.glDisable(GL.GL_DEPTH_TEST);
		cube.draw(dc);
		gl.glEnable(GL.GL_DEPTH_TEST);

		// Generation and the cube map target are switched off again so later objects use their own
		// texture coordinates.
		gl.glDisable(GL.GL_TEXTURE_GEN_S);
		gl.glDisable(GL.GL_TEXTURE_GEN_T);
		gl.glDisable(GL.GL_TEXTURE_GEN_R);
		gl.glDisable(GL.GL_TEXTURE_CUBE_MAP);

		texture.unbind(dc);
	}

	public void init(InitContext ic) {
		if (!texture.isGenerated()) {
			texture.generate(ic.getDrawContext().gld);
		}
	}
}
