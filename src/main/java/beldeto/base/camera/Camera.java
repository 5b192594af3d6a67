package beldeto.base.camera;

import net.java.games.jogl.GL;

import beldeto.base.DrawContext;
import beldeto.base.baseclasses.Rotation;
import beldeto.base.baseclasses.Vector3f;
import beldeto.transformations.Transformation;

public class Camera implements Transformation {

	protected Vector3f position;
	protected Rotation orientation;
	protected Projection projection;

	/**
	 * Constructs a new camera. Position will be set at 0, 0, 0, orientation will not move the camera.
	 * 
	 * @param projection
	 */
	public Camera(Projection projection) {
		this(new Vector3f(), projection);
	}

	/**
	 * Constructs a camera with given position and no orientation.
	 * 
	 * @param position
	 * @param projection
	 */
	public Camera(Vector3f position, Projection projection) {
		this(position, new Rotation(), projection);
	}

	/**
	 * Constructs a camera with given position and orientation.
	 * 
	 * @param position
	 *            The position for this camera.
	 * @param orientation
	 *            The orientation for this camera.
	 * @param projection
	 *            The projection to project the scene which is observed by this camera.
	 */
	public Camera(Vector3f position, Rotation orientation, Projection projection) {
		super();
		this.position = position;
		this.orientation = orientation;
		this.projection = projection;
	}

	/**
	 * Moves the camera forward from it's current position relative to it's orientation.
	 * 
	 * @param length
	 *            The number of units to move the camera forward.
	 */
	public void moveForward(float length) {
		float rotY = orientation.getRotateY();
		float rotX = orientation.getRotateX();

		Vector3f moveVec = new Vector3f();

		// Degrees are converted to radians. At yaw 0 and pitch 0 forward is -z; at yaw 90 it is
		// -x. The horizontal part is scaled by cos(pitch), so the move length stays length.
		moveVec.z += -(Math.cos(rotY / 360 * Math.PI * 2) * Math.cos(rotX / 360 * Math.PI * 2)) * length;
		moveVec.x += -(Math.sin(rotY / 360 * Math.PI * 2) * Math.cos(rotX / 360 * Math.PI * 2)) * length;
		moveVec.y += (Math.sin(rotX / 360 * Math.PI * 2)) * length;

		move(moveVec);
	}

	/**
	 * Moves the camera sideward from it's current position relative to it's orientation.
	 * 
	 * @param length
	 *            The number of units to move the camera sideward.
	 */
	public void moveSideward(float length) {
		float rotY = orientation.getRotateY();

		Vector3f moveVec = new Vector3f();

		// At yaw 0 this moves along +x. Pitch is ignored, so the move stays horizontal.
		moveVec.z += -(Math.sin(rotY / 360 * Math.PI * 2)) * length;
		moveVec.x += (Math.cos(rotY / 360 * Math.PI * 2)) * length;

		move(moveVec);
	}

	/**
	 * Moves the camera upward from it's position. Note: This is NOT relative to it's orientation.
	 * 
	 * @param length
	 *            The number of units to move the camera upward.
	 */
	public void moveUpward(float length) {
		move(new Vector3f(0, length, 0));
	}

	/**
	 * moves this camera by the given vector.
	 * 
	 * @param movement
	 *            The vector to move this camera by.
	 */
	public void move(Vector3f movement) {
		setPosition(position.add(movement));
	}

	/**
	 * @return Returns the position.
	 */
	public Vector3f getPosition() {
		return position;
	}

	/**
	 * @param position
	 *            The position to set.
	 */
	public void setPosition(Vector3f position) {
		this.position = position;
	}

	/**
	 * @return Returns the orientation.
	 */
	public Rotation getOrientation() {
		return orientation;
	}

	/**
	 * @param orientation
	 *            The orientation to set.
	 */
	public void setOrientation(Rotation orientation) {
		this.orientation = orientation;
	}

	public Projection getProjection() {
		return projection;
	}

	public void setProjection(Projection projection) {
		this.projection = projection;
	}

	/**
	 * Loading identity first keeps glFrustum or glOrtho from multiplying onto an old projection.
	 * The matrix mode is switched back to modelview for the transforms that follow.
	 */
	protected void applyProjection(GL gl) {
		gl.glMatrixMode(GL.GL_PROJECTION);
		gl.glLoadIdentity();
		projection.apply(gl);
		gl.glMatrixMode(GL.GL_MODELVIEW);
	}

	public void applyOrientationAndProjection(GL gl) {
		// The inverse rotation goes into the matrix that is current on entry. Position is applied
		// after it in apply(), so the world is translated first and then rotated around the
		// camera.
		orientation.applyInvers(gl);
		// Without a projection the projection matrix is left untouched.
		if (projection != null)
			applyProjection(gl);
	}

	public void applyPosition(GL gl) {
		// Negated because the world moves opposite to the camera.
		gl.glTranslatef(-position.x, -position.y, -position.z);
	}

	public void apply(DrawContext dc) {
		GL gl = dc.gl;
		applyOrientationAndProjection(gl);
		applyPosition(gl);
	}
}
