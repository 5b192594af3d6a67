/*
 * Stores a captured modelview matrix and material so apply can restore both later, the matrix
 * first, then the material.
 */
package beldeto.base;

import net.java.games.jogl.GL;

import beldeto.base.baseclasses.Material;

public class GLState {

	/**
	 * Loaded by glLoadMatrixf, so it needs 16 floats in column-major order.
	 */
	protected float[] modelviewMatrix;

	protected Material material;

	/**
	 * Leaves both fields null; set them before apply, which dereferences the material.
	 */
	public GLState() {
	}

	public GLState(float[] modelviewMatrix, Material material) {
		this.modelviewMatrix = modelviewMatrix;
		this.material = material;
	}

	public float[] getModelviewMatrix() {
		return modelviewMatrix;
	}

	public void setModelviewMatrix(float[] modelviewMatrix) {
		this.modelviewMatrix = modelviewMatrix;
	}

	public Material getMaterial() {
		return material;
	}

	public void setMaterial(Material material) {
		this.material = material;
	}

	/**
	 * Replaces whatever matrix is current, so the modelview mode must be active.
	 */
	public void apply(DrawContext dc) {
		final GL gl = dc.gl;
		// load the stored Modelviewmatrix
		gl.glLoadMatrixf(modelviewMatrix);
		// ... and apply the stored material
		material.apply(dc);
	}
}
