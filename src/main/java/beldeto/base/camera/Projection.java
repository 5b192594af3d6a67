package beldeto.base.camera;

import net.java.games.jogl.GL;

/**
 * A projection given by the edges of its view volume, set up in GL by {@link #apply(GL)}.
 */
public abstract class Projection {
	protected double left;
	protected double right;
	protected double bottom;
	protected double top;
	protected double zNear;
	protected double zFar;

	public Projection() {
	}

	/**
	 * A view volume of the given width and height, centered on 0.
	 */
	public Projection(double width, double height, double zNear, double zFar) {
		this(-width / 2.0, width / 2.0, -height / 2.0, height / 2.0, zNear, zFar);
	}

	public Projection(double left, double right, double bottom, double top, double zNear, double zFar) {
		this.left = left;
		this.right = right;
		this.bottom = bottom;
		this.top = top;
		this.zNear = zNear;
		this.zFar = zFar;
	}

	/**
	 * @return width / height of the view volume
	 */
	public double getAspect() {
		return (right - left) / (top - bottom);
	}

	/**
	 * Keeps top and bottom and sets left and right to match the aspect ratio width / height.
	 */
	public void setAspect(double aspect) {
		left = bottom * aspect;
		right = top * aspect;
	}

	public abstract void apply(GL gl);
}
