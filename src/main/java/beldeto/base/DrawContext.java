package beldeto.base;

import net.java.games.jogl.GL;
import net.java.games.jogl.GLDrawable;

import beldeto.base.baseclasses.Material;
import beldeto.objects.DrawableObject;
import beldeto.transformations.ShaderInstance;

public class DrawContext {
	/** A reference to the OpenGL-graphics context. Use it to access OpenGL. */
	public final GL gl;
	public final GLDrawable gld;
	
	/**
	 * Stores the time that has passed since the last call of draw().
	 */
	public final long timeDelta;

	/**
	 * Stores the time that has passed since the program was started.
	 */
	public final long currentTime;
	
	/**
	 * Reference to the currently active ShaderInstance
	 */
	public ShaderInstance activeShaderInstance;

	/**
	 * Fixed capacity of 200 entries per context; a 201st addDrawLater throws
	 * ArrayIndexOutOfBoundsException.
	 */
	protected DrawLaterEntry[] drawLaterList = new DrawLaterEntry[200];
	protected int drawLaterPointer;
	
	protected boolean showVertexNormals = true;

	public DrawContext(GLDrawable gld, long timeDelta, long currentTime) {
		this.gld = gld;
		this.gl = gld.getGL();
		this.timeDelta = timeDelta;
		this.currentTime = currentTime;
	}

	/**
	 * Snapshots the current modelview matrix and the last applied material, so the object is later
	 * drawn with the transform and material it had when queued.
	 */
	public void addDrawLater(DrawableObject d) {
		float[] mvMatrix = new float[16];
		gl.glGetFloatv(GL.GL_MODELVIEW_MATRIX, mvMatrix);
		Material m = Material.getLastApplied();
		drawLaterList[drawLaterPointer++] = new DrawLaterEntry(d, mvMatrix, m);
	}

	protected boolean secondPass;

	public final boolean isSecondPass() {
		return secondPass;
	}
	public final void setSecondPass(boolean secondPass) {
		this.secondPass = secondPass;
	}
	
	/**
	 * Returns a copy holding only the filled entries, in the order they were queued.
	 */
	public DrawLaterEntry[] getDrawLaterList() {
		DrawLaterEntry[] res = new DrawLaterEntry[drawLaterPointer];
		System.arraycopy(drawLaterList, 0, res, 0, drawLaterPointer);
		return res;
	}
	
	public class DrawLaterEntry extends GLState {
		protected DrawableObject drawableObject;

		public DrawLaterEntry(DrawableObject drawableObject, float[] mvMatrix, Material material) {
			super(mvMatrix, material);
			this.drawableObject = drawableObject;
		}

		public void drawItNow(DrawContext dc) {
			final GL gl = dc.gl;
			// Drawn without depth writes so queued objects do not hide each other. The mask is set
			// back to true afterwards, not to its earlier value.
			gl.glDepthMask(false);
			// apply the stored modelview matrix and material
			apply(dc);
			// Finally draw the object
			drawableObject.draw(dc);
			gl.glDepthMask(true);
		}
	}

	public final boolean isShowVertexNormals() {
		return showVertexNormals;
	}
	public final void setShowVertexNormals(boolean showVertexNormals) {
		this.showVertexNormals = showVertexNormals;
	}
}
