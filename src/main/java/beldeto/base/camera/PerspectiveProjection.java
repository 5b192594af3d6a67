package beldeto.base.camera;

import net.java.games.jogl.GL;

/**
 * This class abstracts the setup of a <em>perspective</em> projection, via {@link #apply(GL)}. Conforms to
 * <a href="http://sgi.com/www.opengl.org/sdk/docs/man/xhtml/glFrustum.xml"><code>glFrustum</code></a>.
 * <p>
 * 
 * The possibilities (constructors) of this class offer 'exotic' opportunities to create frustums off-center or
 * having odd orientations.
 */
public class PerspectiveProjection extends Projection {

	/**
	 * Construct a projection with exotic frustum parameters.
	 * 
	 * See <code>glFrustum</code> for parameter interpretations.
	 * 
	 * @param left
	 *            left border of frustum at nearclipping plane
	 * @param right
	 *            right border at nearclipping plane
	 * @param bottom
	 *            bottom border
	 * @param top
	 *            top border
	 * @param zNear
	 *            z-coordinate of nearclipping plane
	 * @param zFar
	 *            z-coordinate of farclipping plane
	 */
	public PerspectiveProjection(double left, double right, double bottom, double top, double zNear, double zFar) {
		super(left, right, bottom, top, zNear, zFar);
	}

	/**
	 * Construct a projection with an image angle and dimensions, which is close to what video cameras produce.
	 * 
	 * @param fovy
	 *            vertical fov. Range 0..180 limits is excluded (very inconvenient).
	 * @param aspect
	 *            aspect ratio of viewport: width/height.
	 * @param zNear
	 *            z-coordinate of nearclipping plane
	 * @param zFar
	 *            z-coordinate of farclipping plane
	 */
	public PerspectiveProjection(double fovy, double aspect, double zNear, double zFar) {
		// zNear must be set before setFovy because the edges are computed from it.
		this.zNear = zNear;
		this.zFar = zFar;

		setFovy(fovy, aspect);
	}

	public void apply(GL gl) {
		gl.glFrustum(left, right, bottom, top, zNear, zFar);
	}

	/**
	 * Sets the vertical fov, keeping the current aspect ratio. Values above 180 are ignored.
	 * 
	 * @param fovy
	 *            Vertical fov, in degrees.
	 */
	public void setFovy(double fovy) {
		// Only values above 180 are rejected; 180 itself and values of 0 or less pass through.
		if (fovy > 180)
			return;
		setFovy(fovy, getAspect());
	}

	/**
	 * Set a frustum with a given opening angle and an aspect-ratio as if set onto a camera.
	 */
	private void setFovy(double fovy, double aspect) {
		// Example: fovy 90, aspect 4/3 and zNear 1 give top 1, bottom -1, left -1.333 and right
		// 1.333.
		top = Math.tan(Math.toRadians(fovy / 2.0)) * zNear;
		bottom = -top;
		left = bottom * aspect;
		right = top * aspect;
	}

	/**
	 * Get vertical opening angle of this frustum.
	 * 
	 * @return planar angle difference between vertical frustum planes, in degrees.
	 */
	public double getFovy() {
		// This inverts setFovy using only top. Example: top 1 and zNear 1 give 45 * 2 = 90
		// degrees. It matches the frustum only when the frustum is symmetric.
		return Math.toDegrees(Math.atan(top / zNear)) * 2.0;
	}

}
