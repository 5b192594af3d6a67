/*
 * Groups child world objects and draws them as one: init keeps this object's shader, if any, bound
 * while every child initializes, and draw applies properties inside a pushed matrix, draws each
 * child, then calls postDraw before popping the matrix.
 */
package beldeto.objects;

import java.util.ArrayList;

import net.java.games.jogl.GL;

import beldeto.base.DrawContext;
import beldeto.base.InitContext;
import beldeto.transformations.Shader;

public class ContainerWorldObject extends WorldObject {

	protected ArrayList<WorldObject> objects
		= new ArrayList<WorldObject>();

	/**
	 * Initialize the object
	 */
	@Override
	public void init(InitContext ic) {
		if ( shader!=null )
			shader.bind(ic.getDrawContext());

		for ( WorldObject wo : objects )
			wo.init(ic);

		if ( shader!=null )
			Shader.unbind(ic.getDrawContext());
	}

	public void addObject(WorldObject object) {
		objects.add(object);
	}

	public void draw(DrawContext dc) {
		GL gl = dc.gl;
		gl.glPushMatrix();
		applyAllProperties(dc);

		for ( WorldObject wo : objects )
			wo.draw(dc);

		postDraw(dc);
		gl.glPopMatrix();
	}

}
