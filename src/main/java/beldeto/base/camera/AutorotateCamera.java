/*
 * Circles the camera around a fixed center in the horizontal plane at a constant distance. Each
 * timeTick advances the angle, turns the orientation about Y and places the camera relative to
 * center, but only while autorotate is on.
 */
package beldeto.base.camera;

import beldeto.base.baseclasses.Vector3f;

public class AutorotateCamera extends Camera {

	protected Vector3f center;
	protected float distance;
	protected double currentAngle;
	protected boolean autorotate;

	public AutorotateCamera(Vector3f center, float distance, Projection projection) {
		super(projection);
		this.center = center;
		this.distance = distance;
	}

	public void timeTick(long nanos) {
		if (!autorotate)
			return;

		// Advances 100 degrees per second (1e9 nanos / 1e7), wrapped below 360.
		currentAngle = (currentAngle + nanos / 1e7) % 360;

		orientation.setRotateY((float) -currentAngle);

		Vector3f rotationVector = new Vector3f();
		// At angle 0 the offset is (0, 0, distance), so the camera sits on center's +z side.
		rotationVector.x = (float) Math.cos(Math.toRadians(currentAngle + 90)) * distance;
		rotationVector.z = (float) Math.sin(Math.toRadians(currentAngle + 90)) * distance;

		setPosition(center.add(rotationVector));
	}

	/**
	 * @return the autorotate
	 */
	public boolean isAutorotate() {
		return autorotate;
	}

	/**
	 * @param autorotate
	 *            the autorotate to set
	 */
	public void setAutorotate(boolean autorotate) {
		this.autorotate = autorotate;
	}
}
