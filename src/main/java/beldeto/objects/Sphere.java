/*
 * Draws a solid GLUT sphere of radius size, split into 30 slices and 30 stacks, after applying the
 * object's properties; the matrix push and pop restore the modelview matrix afterwards.
 */
package beldeto.objects;

import net.java.games.jogl.GL;
import net.java.games.jogl.util.GLUT;

import beldeto.base.DrawContext;
import beldeto.base.InitContext;
import beldeto.base.baseclasses.Vector3f;

/**
 * Represents a drawable sphere.
 * 
 */

public class Sphere extends ColoredWorldObject {

	/**
	 * Passed to glutSolidSphere as the sphere's radius.
	 */
	protected float size = 1;

	public Sphere(Vector3f position, float size) {
		super(position);

		this.size = size;
	}

	public Sphere(float size) {
		super(new Vector3f(0, 0, 0));
		this.size = size;
	}

	public void draw(DrawContext dc) {
		GLUT glut = new GLUT();
		GL gl = dc.gl;

		gl.glPushMatrix();

		applyAllProperties(dc);

		glut.glutSolidSphere(dc.gld.getGLU(), size, 30, 30);

		gl.glPopMatrix();
	}

	public void init(InitContext ic) {
		// nothing to do
	}
}
