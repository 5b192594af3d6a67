/*
 * Compiles a drawable's GL calls once, in the constructor, into a display list; draw replays it
 * and destroy frees it, so destroy must come after the last draw.
 */
package beldeto.base;

import net.java.games.jogl.GL;

import beldeto.objects.DrawableObject;

public class DisplayList implements DrawableObject {
	protected DrawableObject object;

	/**
	 * id-Handle of the DisplayList.
	 */
	protected int id;

	public DisplayList(DrawContext dc, DrawableObject object) {
		this.object = object;
		final GL gl = dc.gl;
		id = gl.glGenLists(1);
		// GL_COMPILE only records the calls, so the object is not drawn while being compiled.
		gl.glNewList(id, GL.GL_COMPILE);
		object.draw(dc);
		gl.glEndList();
	}

	/**
	 * Calls the compiled DisplayList.
	 */
	public void draw(DrawContext dc) {
		dc.gl.glCallList(id);
	}

	/**
	 * Deletes the compiled DisplayList.
	 */
	public void destroy(DrawContext dc) {
		dc.gl.glDeleteLists(id, 1);
	}

}
