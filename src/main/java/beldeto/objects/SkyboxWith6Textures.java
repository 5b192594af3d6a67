package beldeto.objects;

import net.java.games.jogl.GL;
import net.java.games.jogl.GLDrawable;

import beldeto.base.DrawContext;
import beldeto.base.InitContext;
import beldeto.base.TextureDatabase;
import beldeto.base.baseclasses.Texture;
import beldeto.base.baseclasses.Texture2D;

/**
 * An implementing class of {@link Skybox} that uses six two-dimensional
 * textures to draw a skybox, thus one {@link Texture2D} object per side is
 * used.
 * 
 */

public class SkyboxWith6Textures extends Skybox {

	/**
	 * Indexed by Skybox.Side ordinal. Six entries are expected, since drawSkybox reads indices 0
	 * to 5.
	 */
	protected Texture[] textures = new Texture2D[6];

	/**
	 * 
	 * @param textureNamePrefix
	 *            if the texture files have a common filename prefix
	 * @param textureNameSuffix
	 *            if the texture files have a common filename suffix (for
	 *            example the file extension, like "texture_a.bmp", the prefix is
	 *            "texture_", the suffix ".bmp")
	 * @param nameMiddleParts
	 *            the middle parts of the texture names, in the order of
	 *            {@link Skybox.Side}
	 * @throws IndexOutOfBoundsException
	 *             if the length of the array <i>nameMiddleParts</i> is less
	 *             than 6
	 */
	public SkyboxWith6Textures(String textureNamePrefix, String textureNameSuffix, String[] nameMiddleParts) {
		TextureDatabase td = TextureDatabase.getInstance();
		// Only the first six middle parts are used; any extra entries are ignored.
		for (int i = 0; i < 6; ++i) {
			String name = textureNamePrefix + nameMiddleParts[i] + textureNameSuffix;
			Texture texture = td.getTexture(name);
			// Clamping to the edge stops linear filtering from sampling the opposite border, which
			// would show as seams where faces meet.
			texture.setWrapS(Texture.Wrapping.CLAMP_TO_EDGE);
			texture.setWrapT(Texture.Wrapping.CLAMP_TO_EDGE);
			textures[i] = texture;
		}
	}
	
	public SkyboxWith6Textures(Texture2D[] textures) {
		// The array is stored as given, not copied. It needs at least six non-null entries for
		// drawSkybox and init.
		this.textures = textures;
	}

	public void setTexture(Side side, Texture2D texture) {
		textures[side.ordinal()] = texture;
	}

	public void setTexture(int sideIndex, Texture2D texture) {
		textures[sideIndex] = texture;
	}

	public void drawSkybox(DrawContext dc) {
		// A 10-unit cube centred on the origin: px = -10 / 2 = -5, so each coordinate runs from -5
		// to +5.
		float width = 10;
		float height = 10;
		float length = 10;
		GL gl = dc.gl;

		// Center the skybox
		float px = -width / 2; // x position
		float py = -height / 2; // y position
		float pz = -length / 2; // z position

		// Front Side
		textures[Side.Z_POS.ordinal()].bind(dc); // bind the front texture
		// The front face lies in the plane z = +5; the back face below lies in z = -5.
		gl.glBegin(GL.GL_QUADS);
		gl.glTexCoord2f(1, 1);
		gl.glVertex3f(px, py, pz + length);
		gl.glTexCoord2f(1, 0);
		gl.glVertex3f(px, py + height, pz + length);
		gl.glTexCoord2f(0, 0);
		gl.glVertex3f(px + width, py + height, pz + length);
		gl.glTexCoord2f(0, 1);
		gl.glVertex3f(px + width, py, pz + length);
		gl.glEnd();

		// Back Side
		textures[Side.Z_NEG.ordinal()].bind(dc);
		gl.glBegin(GL.GL_QUADS);
		gl.glTexCoord2f(1, 1);
		gl.glVertex3f(px + width, py, pz);
		gl.glTexCoord2f(1, 0);
		gl.glVertex3f(px + width, py + height, pz);
		gl.glTexCoord2f(0, 0);
		gl.glVertex3f(px, py + height, pz);
		gl.glTexCoord2f(0, 1);
		gl.glVertex3f(px, py, pz);
		gl.glEnd();

		// Top Side
		textures[Side.Y_POS.ordinal()].bind(dc);
		gl.glBegin(GL.GL_QUADS);
		gl.glTexCoord2f(0, 0);
		gl.glVertex3f(px + width, py + height, pz);
		gl.glTexCoord2f(0, 1);
		gl.glVertex3f(px + width, py + height, pz + length);
		gl.glTexCoord2f(1, 1);
		gl.glVertex3f(px, py + height, pz + length);
		gl.glTexCoord2f(1, 0);
		gl.glVertex3f(px, py + height, pz);
		gl.glEnd();

		// Bottom Side
		textures[Side.Y_NEG.ordinal()].bind(dc);
		gl.glBegin(GL.GL_QUADS);
		gl.glTexCoord2f(1, 1);
		gl.glVertex3f(px, py, pz);
		gl.glTexCoord2f(1, 0);
		gl.glVertex3f(px, py, pz + length);
		gl.glTexCoord2f(0, 0);
		gl.glVertex3f(px + width, py, pz + length);
		gl.glTexCoord2f(0, 1);
		gl.glVertex3f(px + width, py, pz);
		gl.glEnd();

		// Left
		textures[Side.X_NEG.ordinal()].bind(dc);
		gl.glBegin(GL.GL_QUADS);
		gl.glTexCoord2f(1, 0);
		gl.glVertex3f(px, py + height, pz);
		gl.glTexCoord2f(0, 0);
		gl.glVertex3f(px, py + height, pz + length);
		gl.glTexCoord2f(0, 1);
		gl.glVertex3f(px, py, pz + length);
		gl.glTexCoord2f(1, 1);
		gl.glVertex3f(px, py, pz);
		gl.glEnd();

		// Right Side
		textures[Side.X_POS.ordinal()].bind(dc);
		gl.glBegin(GL.GL_QUADS);
		gl.glTexCoord2f(0, 1);
		gl.glVertex3f(px + width, py, pz);
		gl.glTexCoord2f(1, 1);
		gl.glVertex3f(px + width, py, pz + length);
		gl.glTexCoord2f(1, 0);
		gl.glVertex3f(px + width, py + height, pz + length);
		gl.glTexCoord2f(0, 0);
		gl.glVertex3f(px + width, py + height, pz);
		gl.glEnd();

		textures[0].unbind(dc); // unbind the texture
	}

	public void init(InitContext ic) {
		GLDrawable gld = ic.getDrawContext().gld;
		// Every entry must be non-null. Only textures not yet generated are generated, so repeated
		// init calls are harmless.
		for (Texture t : textures) {
			if (!t.isGenerated()) {
				t.generate(gld);
			}
		}
	}
}
