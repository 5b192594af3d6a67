package beldeto.base.baseclasses;

import beldeto.base.DrawContext;

/**
 * This is the texture-adding subclass of {@link Material}.
 * 
 */
public class TexturedMaterial extends Material {

	/**
	 * The slot index is the texture unit. Indices outside 0..3 make setTexture and getTexture
	 * throw ArrayIndexOutOfBoundsException.
	 */
	protected Texture[] textures = new Texture[4];

	/*
	 * (non-Javadoc)
	 * 
	 * @see beldeto.base.baseclasses.Material#apply(beldeto.base.DrawContext)
	 */
	@Override
	public void apply(DrawContext dc) {
		// Material state is applied first, then each texture on its own unit. Empty slots are
		// skipped, so those units keep their previous state, and the last bound unit stays active.
		super.apply(dc);
		for (int i = 0; i < textures.length; i++) {
			if (textures[i] != null)
				textures[i].bindToTmu(dc, i);
		}
	}

	/**
	 * Discards Texturestate from the DrawContext and resets textures to unbound state. Shall be called after
	 * rendering-call, when this Material is no longer used.
	 * 
	 * @param dc
	 *            The DrawContext to discard state form.
	 */
	public void discard(DrawContext dc) {
		// unbindFromTmu makes unit 0 active again after each call.
		for (int i = 0; i < textures.length; i++) {
			if (textures[i] != null)
				textures[i].unbindFromTmu(dc, i);
		}
	}

	/**
	 * Indicates if this TexturedMaterial has ANY Textures at ANY TMUs.
	 * 
	 * @return true if this TexturedMaterial has ANY Textures at ANY TMUs, else false.
	 */
	public boolean hasTextures() {
		for (Texture tex : textures)
			if (tex != null)
				return true;
		return false;
	}

	/**
	 * Returns the primary texture of this TexturedMaterial, which corresponds to TMU #0.
	 * 
	 * @return the primary texture of this TexturedMaterial, which corresponds to TMU #0.
	 */
	public final Texture getTexture() {
		return textures[0];
	}

	/**
	 * Sets the given Texture as the primary textureof this TexturedMaterial, which corresponds to TMU #0. Internally
	 * calls {@link #setTexture(Texture, int)} with the <code>textureUnit</code> parameter set to 0.
	 * 
	 * @param texture
	 *            The Texture to set as the new primary Texture.
	 */
	public final void setTexture(Texture texture) {
		setTexture(texture, 0);
	}

	/**
	 * Sets the given Texture as the texture for the specified <code>textureUnit</code> of this TexturedMaterial, which
	 * corresponds to TMU #<code>textureUnit</code>. This does NOT check if <code>textureUnit</code> is larger than the
	 * current amount of textures allocated. Set <code>texture</code> to null to detach a texture from a TMU.
	 * 
	 * @param texture
	 *            The Texture to set for the given TMU, or null.
	 * @param textureUnit
	 *            The textureUnit to associate the given <code>texture</code> with.
	 */
	public final void setTexture(Texture texture, int textureUnit) {
		textures[textureUnit] = texture;
	}

	public final Texture getTexture(int tmu) {
		return textures[tmu];
	}
}
