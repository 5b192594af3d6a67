/*
 * Groups child world objects under one color, material and texture setup: init passes on to every
 * child, and draw applies this object's properties inside a pushed matrix before drawing each
 * child.
 */
package beldeto.objects;

import java.util.ArrayList;

import net.java.games.jogl.GL;

import beldeto.base.DrawContext;
import beldeto.base.InitContext;

public class ColoredContainerWorldObject extends ColoredWorldObject {

	protected ArrayList<WorldObject> objects
		= new ArrayList<WorldObject>();

	/**
	 * Initialize the object
	 */
	@Override
	public void init(InitContext ic) {
		for ( WorldObject wo : objects )
			wo.init(ic);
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

		gl.glPopMatrix();
	}

}
