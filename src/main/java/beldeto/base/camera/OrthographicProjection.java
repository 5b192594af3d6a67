package beldeto.base.camera;

import net.java.games.jogl.GL;

/**
 * This class implements an <code>OrthographicProjection</code> via jogl's <code>GL-&gt;glOrtho</code>.
 * 
 * 
 */
public class OrthographicProjection extends Projection {

	public OrthographicProjection(double width, double height, double zNear, double zFar) {
		super(width, height, zNear, zFar);
	}

	/**
	 * Sets the given width. This method equalizes the objects 0, 0 axis to the center of the object.
	 * 
	 * @param width
	 *            The width of the rendering area.
	 */
	public void setWidth(double width) {
		// The edges are symmetric around 0, e.g. width 800 gives left -400 and right 400.
		left = -width / 2.0;
		right = width / 2.0;
	}

	/**
	 * Sets the given height. This method equalizes the objects 0, 0 axis to the center of the object.
	 * 
	 * @param height
	 *            The height of the rendering area.
	 */
	public void setHeight(double height) {
		bottom = -height / 2.0;
		top = height / 2.0;
	}

	/**
	 * Zooms the projection with the given ration. The origin of the coordinate-system will be preserved.
	 * 
	 * @param ratio
	 *            the factor to zoom the projection with; the edges are scaled by <code>ratio + 1</code>.
	 */
	public void zoom(double ratio) {
		// XXX: Clipping.
		ratio += 1;
		left *= ratio;
		right *= ratio;
		top *= ratio;
		bottom *= ratio;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see beldeto.base.camera.Projection#apply(net.java.games.jogl.GL)
	 */
	@Override
	public void apply(GL gl) {
		gl.glOrtho(left, right, bottom, top, zNear, zFar);
	}
}
