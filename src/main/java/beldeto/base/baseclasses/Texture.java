package beldeto.base.baseclasses;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;
import java.awt.image.DataBufferInt;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import net.java.games.jogl.GL;
import net.java.games.jogl.GLDrawable;
import net.java.games.jogl.GLU;

import beldeto.base.DrawContext;

public abstract class Texture {

	/**
	 * This enum describes the different possible wrapping modes for textures, that can be set excplicitly for texture
	 * coordinates <code>s</code> (wrapS) and <code>t</code> (wrapT).
	 * 
	 * @see #setWrapS(beldeto.base.baseclasses.Texture.Wrapping)
	 * @see #setWrapT(beldeto.base.baseclasses.Texture.Wrapping)
	 * 
	 */
	public enum Wrapping {
		/**
		 * Forces the texture coordinates to repeat the texture endlessly.
		 */
		REPEAT,
		/**
		 * Forces the texturecoordinates to four corners of the texture.
		 */
		CLAMP,
		/**
		 * Recommended version of <code>CLAMP</code>. texturecoordinates
		 * are clamped to the center of th edge texel on the edges.
		 */
		CLAMP_TO_EDGE,
		/**
		 * Recommended version of <code>CLAMP</code>. texturecoordinates
		 * outside the range `0..1` get a user-specified border that is not part of the texture.
		 */
		CLAMP_TO_BORDER;

		/**
		 * Converts this enum value to the corresponding GL value.
		 * 
		 * @return The GL value for this enum element.
		 */
		public int toGlWrapping() {
			switch (this) {
			case REPEAT:
				return GL.GL_REPEAT;
			case CLAMP:
				return GL.GL_CLAMP;
			case CLAMP_TO_EDGE:
				return GL.GL_CLAMP_TO_EDGE;
			case CLAMP_TO_BORDER:
				return GL.GL_CLAMP_TO_BORDER;
			}

			// The switch covers every constant, but Java still needs a return on each path; this
			// is reached only if a constant is added without a case.
			throw new RuntimeException("Unknown wrappingtype: " + this);
		}
	};

	/**
	 * Unbinds the 2d-Texture currently bound in the specified DrawContext.
	 * 
	 * @param dc
	 *            The DrawContext to unbind 2d-Texture in.
	 */
	public static void unbindTexture2d(DrawContext dc) {
		// Binding name 0 restores the default 2D texture, and only on the currently active texture
		// unit.
		dc.gl.glBindTexture(GL.GL_TEXTURE_2D, 0);
	}

	/**
	 * -1 means no GL texture exists yet; isGenerated() and the lazy generation in bind() rely on
	 * this value.
	 */
	protected int glName = -1;
	protected int target = GL.GL_TEXTURE_2D;
	protected String name;
	protected boolean mipmapped;
	protected Wrapping wrapS = Wrapping.REPEAT;
	protected Wrapping wrapT = Wrapping.REPEAT;

	/**
	 * Initializes the concrete implemetation.
	 * 
	 * @param gld
	 *            the GLDrawable to be used.
	 */
	public abstract void generate(GLDrawable gld);

	/**
	 * Uploads into whatever texture is currently bound to target, so the caller binds first.
	 * Supported image types are TYPE_INT_RGB, TYPE_3BYTE_BGR and TYPE_CUSTOM; any other type
	 * throws IllegalArgumentException.
	 */
	public static void loadTexture(GLDrawable gld, BufferedImage image, int target, boolean mipmapped) {
		int srcColorType = GL.GL_RGB;
		int dstColorType = GL.GL_RGB8;
		ByteBuffer tmpBuffer;

		switch (image.getType()) {
		case BufferedImage.TYPE_INT_RGB:
			int[] data = ((DataBufferInt) image.getRaster().getDataBuffer()).getData();
			// Each int pixel takes 4 bytes, e.g. a 64x64 image gives 4096 ints and 16384 bytes.
			// The buffer is direct because GL reads it from native memory.
			tmpBuffer = ByteBuffer.allocateDirect(data.length * 4);
			tmpBuffer.order(ByteOrder.nativeOrder());
			// The int view has its own position, so tmpBuffer's position stays at 0.
			tmpBuffer.asIntBuffer().put(data, 0, data.length);

			// In native (little-endian) order each int 0x00RRGGBB lies in memory as B, G, R, 0; the
			// unused byte lands in alpha, which the RGB8 destination drops.
			srcColorType = GL.GL_BGRA;
			break;
		case BufferedImage.TYPE_CUSTOM:
		case BufferedImage.TYPE_3BYTE_BGR:
			// A TYPE_CUSTOM image must be backed by bytes; an int-backed custom raster makes this
			// cast throw ClassCastException.
			byte[] bytedata = ((DataBufferByte) image.getRaster().getDataBuffer()).getData();
			tmpBuffer = ByteBuffer.allocateDirect(bytedata.length);
			tmpBuffer.order(ByteOrder.nativeOrder());
			tmpBuffer.put(bytedata, 0, bytedata.length);
			tmpBuffer.rewind();

			if (image.getType() == BufferedImage.TYPE_CUSTOM) {
				srcColorType = GL.GL_RGB;
			} else { // image.getType() == BufferedImage.TYPE_3BYTE_BGR
				srcColorType = GL.GL_BGR;
			}
			break;
		default:
			throw new IllegalArgumentException("Unsupported imagetype " + image.getType());
		}

		// Alpha overrides the format picked above for both source and destination, whatever the
		// image type.
		if (image.getColorModel().hasAlpha()) {
			srcColorType = GL.GL_RGBA;
			dstColorType = GL.GL_RGBA8;
		}

		GL gl = gld.getGL();
		GLU glu = gld.getGLU();
		// gluBuild2DMipmaps scales the image to power-of-two sizes and builds every level. The
		// other branch uploads level 0 only, with no border.
		if (mipmapped) {
			glu.gluBuild2DMipmaps(target, dstColorType, image.getWidth(), image.getHeight(), srcColorType,
					GL.GL_UNSIGNED_BYTE, tmpBuffer);
		} else {
			gl.glTexImage2D(target, 0, dstColorType, image.getWidth(), image.getHeight(), 0, srcColorType,
					GL.GL_UNSIGNED_BYTE, tmpBuffer);
		}
	}

	/**
	 * Generates a textureId with the given GL instance.
	 * 
	 * @param gl
	 *            The GL instance to generate the textureId with.
	 * @return The generated textureId.
	 */
	protected static int genTexture(GL gl) {
		// glGenTextures writes into an array, so a one-element array receives the single new name.
		int[] ids = new int[1];
		gl.glGenTextures(1, ids);
		return ids[0];
	}

	/**
	 * Returns the generated textureId for this texture.
	 * 
	 * @return The generated textureId for this texture.
	 */
	public int getGlName() {
		return glName;
	}

	/**
	 * Returns true, if this texture is already allocated. Otherwise false.
	 * 
	 * @return True, if this texture is already allocated. Otherwise false.
	 */
	public boolean isGenerated() {
		return glName != -1;
	}

	/**
	 * Returns the identifier for this texture.
	 * 
	 * @return The identifier for this texture.
	 */
	public String getName() {
		return name;
	}

	/**
	 * Return the wrapping mode for the <code>s</code> texture coordinate.
	 * @return the current wrapping mode for <code>s</code>.
	 * @see #setWrapS(beldeto.base.baseclasses.Texture.Wrapping)
	 */
	public Wrapping getWrapS() {
		return wrapS;
	}

	/**
	 * Sets the wrapping mode for the <code>s</code> texture coordinate. Defaults to <code>Wrapping.REPEAT</code>.
	 * @param wrapS the new wrapping mode for <code>s</code>.
	 */
	public void setWrapS(Wrapping wrapS) {
		this.wrapS = wrapS;
	}

	/**
	 * Return the wrapping mode for the <code>t</code> texture coordinate.
	 * @return the current wrapping mode for <code>t</code>.
	 * @see #setWrapT(beldeto.base.baseclasses.Texture.Wrapping)
	 */
	public Wrapping getWrapT() {
		return wrapT;
	}

	/**
	 * Sets the wrapping mode for the <code>t</code> texture coordinate. Defaults to <code>Wrapping.REPEAT</code>.
	 * @param wrapT the new wrapping mode for <code>t</code>.
	 */
	public void setWrapT(Wrapping wrapT) {
		this.wrapT = wrapT;
	}

	protected boolean enabled = true;

	/**
	 * Binds this texture to the given target in the given DrawContext. No-op if this texture is disabled.
	 * 
	 * @param dc
	 */
	public void bind(DrawContext dc, int target) {
		// A disabled texture is neither generated nor bound.
		if (!enabled)
			return;
		// Generation waits for the first bind because it needs the drawable from a DrawContext.
		// generate() may leave the target unbound, so the bind below is still needed.
		if (!isGenerated()) {
			generate(dc.gld);
			System.out.println("Generating texture #" + glName + ": " + name);
		}

		dc.gl.glBindTexture(target, glName);
		dc.gl.glEnable(target);
	}

	/**
	 * Rebinds this texture. Binds this texture to the first TMU if a Texture has (once) been bound to multiple TMUs in
	 * the current DrawContext.
	 * 
	 * @param dc
	 */
	public final void bind(DrawContext dc) {
		bindToTmu(dc, 0);
	}

	/**
	 * Binds this texture to the given TMU.
	 * 
	 * @param dc
	 *            The DrawContext to use for binding.
	 * @param texUnit
	 *            The TMU to bind this texture to.
	 */
	public final void bindToTmu(DrawContext dc, int texUnit) {
		if (!enabled)
			return;
		// glBindTexture and glEnable act on the active unit, so the unit is selected first. It
		// stays active afterwards.
		dc.gl.glActiveTextureARB(GL.GL_TEXTURE0_ARB + texUnit);
		bind(dc, target);
	}

	/**
	 * Unbinds this texture from the first TMU in the current DrawContext.
	 * 
	 * @param dc
	 */
	public void unbind(DrawContext dc) {
		unbindFromTmu(dc, 0);
	}

	/**
	 * Unbinds this texture from the given TMU.
	 * 
	 * @param dc
	 *            The DrawContext to use for un/binding.
	 * @param texUnit
	 *            The TMU to unbind this texture from.
	 */
	public final void unbindFromTmu(DrawContext dc, int texUnit) {
		dc.gl.glActiveTextureARB(GL.GL_TEXTURE0_ARB + texUnit);
		dc.gl.glDisable(GL.GL_TEXTURE_2D); // TODO: Depending on the type of Texture up next!
		// Makes unit 0 active again, so callers that assume unit 0 keep working after unbinding a
		// higher unit.
		if (texUnit != 0)
			dc.gl.glActiveTextureARB(GL.GL_TEXTURE0_ARB);
	}

	/**
	 * @return Returns the textureTarget.
	 */
	public int getTarget() {
		return target;
	}

	/**
	 * @param target
	 *            The textureTarget to set.
	 */
	public void setTarget(int target) {
		this.target = target;
	}

	/**
	 * Applies parameters to this texture, so they are set and do not have to be changed. i.e. filter mode.
	 * 
	 * Callsubclass implementations before (super) the subclass code to override.
	 * 
	 * @param gl
	 *            The GL instance to use for parameter-setting.
	 */
	public void applyParameters(GL gl) {
		// These settings apply to the texture currently bound to target. With GL_LINEAR
		// minification only level 0 is sampled, even for mipmapped textures; subclasses override
		// this method to change that.
		gl.glTexParameteri(target, GL.GL_TEXTURE_MIN_FILTER, GL.GL_LINEAR);
		gl.glTexParameteri(target, GL.GL_TEXTURE_MAG_FILTER, GL.GL_LINEAR);
		gl.glTexParameteri(target, GL.GL_TEXTURE_WRAP_S, wrapS.toGlWrapping());
		gl.glTexParameteri(target, GL.GL_TEXTURE_WRAP_T, wrapT.toGlWrapping());
	}

	/**
	 * disables all Texturetargets from GL_TEXTURE_0 to GL_TEXTURE_7.
	 * 
	 * @param gl
	 *            The GL instance to use for disabling and toggling.
	 */
	public static void disableAllTextures(GL gl) {
		// Always covers units 0 to 7 and leaves unit 7 active, so later binds must select their
		// unit, as bindToTmu does.
		for (int i = 0; i < 8; i++) {
			gl.glActiveTextureARB(GL.GL_TEXTURE0_ARB + i);
			gl.glDisable(GL.GL_TEXTURE_2D);
		}
	}

	/**
	 * @param enabled The enabled to set.
	 */
	public final void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * @return Returns true if Texture is enabled.
	 */
	public final boolean isEnabled() {
		return enabled;
	}
}
