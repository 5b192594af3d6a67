package beldeto.objects;

import net.java.games.jogl.GL;
import net.java.games.jogl.util.GLUT;

import beldeto.base.DrawContext;
import beldeto.base.InitContext;
import beldeto.base.baseclasses.Vector3f;

/**
 * Represents a drawable teapot.
 * 
 */

public class Teapot extends ColoredWorldObject {

	protected float size = 1;

	public Teapot(Vector3f position, float size) {
		super(position);
		this.size = size;
	}

	public Teapot(float size) {
		super(new Vector3f(0, 0, 0));
		this.size = size;
	}

	public void draw(DrawContext dc) {
		GL gl = dc.gl;
		GLUT glut = new GLUT();

		gl.glPushMatrix();
		applyAllProperties(dc);

		// size is passed to GLUT as the teapot scale. The push and pop keep the teapot's
		// transforms from later objects.
		glut.glutSolidTeapot(gl, size);
		gl.glPopMatrix();

		postDraw(dc);
	}

	public void init(InitContext ic) {
		/* Nothing to do here */
	}
}
