/*
 * A positional light whose OpenGL position follows a SwingingVector. The vector's update adapter
 * copies each new value into the inherited position. timeTick advances the vector and, if a lamp
 * object is set, moves and orients it to match. The overridden setPosition and getPosition work on
 * the anchor, while getCurrentLampPosition returns the swung position.
 */
package beldeto.base.lighting;

import beldeto.base.SwingingVector;
import beldeto.base.UpdateAdapter;
import beldeto.base.baseclasses.Rotation;
import beldeto.base.baseclasses.Vector3f;
import beldeto.objects.TimeDynamicObject;
import beldeto.objects.WorldObject;

public class SwingingLight extends PositionalLight implements TimeDynamicObject {

	public SwingingVector swingVec;

	public SwingingLight(int number, int swingAngleDeg, int swingPeriodMs) {
		super(number);
		this.swingVec = new SwingingVector(swingAngleDeg, swingPeriodMs);
		// The callback keeps the light position in step with every later update of the vector.
		this.swingVec.setUpdateAdapter(new UpdateAdapter<SwingingVector>() {
			@Override
			public void notifyUpdate(SwingingVector object) {
				setLampPosition(object);
			}
		});
	}

	private final void setLampPosition(Vector3f vec) {
		// This calls super to skip the override below, which would treat the swung vector as a new
		// anchor.
		super.setPosition(vec);
	}

	public void timeTick(long timeGoneNs) {
		this.swingVec.timeTick(timeGoneNs);
		// The lamp object is optional; when it is null, only the light moves.
		if (this.lampObject != null) {
			this.lampObject.setPosition(this.swingVec);
			// The current swing degrees are passed as the third Rotation component.
			this.lampObject.setOrientation(new Rotation(0, 0, getCurrentDegrees()));
		}
	}

	@Override
	public void setPosition(Vector3f position) {
		this.swingVec.setAnchorPosition(position);
		// The swing vector itself, not the anchor, becomes the light's stored position.
		super.setPosition(this.swingVec);
	}

	@Override
	public Vector3f getPosition() {
		return this.swingVec.getAnchorPosition();
	}

	public Vector3f getCurrentLampPosition() {
		return super.getPosition();
	}

	public Vector3f getRotationAxis() {
		return swingVec.getRotationAxis();
	}

	public Vector3f getAnchorPosition() {
		return swingVec.getAnchorPosition();
	}

	public Vector3f getBaseVector() {
		return swingVec.getBaseVector();
	}

	public float getCurrentDegrees() {
		return swingVec.getCurrentDegrees();
	}

	public int getSwingAngle() {
		return swingVec.getSwingAngle();
	}

	public int getSwingPeriodTimeMs() {
		return swingVec.getSwingPeriodTimeMs();
	}

	public void setAnchorPosition(Vector3f anchorPosition) {
		// This goes only to the vector, so the light moves only if the vector fires its adapter.
		swingVec.setAnchorPosition(anchorPosition);
	}

	public void setBaseVector(Vector3f baseVector) {
		swingVec.setBaseVector(baseVector);
	}

	public void setRotationAxis(Vector3f rotationAxis) {
		swingVec.setRotationAxis(rotationAxis);
	}

	public void setSwingAngle(int swingAngle) {
		swingVec.setSwingAngle(swingAngle);
	}

	public void setSwingPeriodTimeMs(int swingPeriodTimeMs) {
		swingVec.setSwingPeriodTimeMs(swingPeriodTimeMs);
	}

	public WorldObject lampObject;

	public final WorldObject getLampObject() {
		return lampObject;
	}

	/**
	 * if this Swinging light has a lamp drawn, set the drawable here; it is
	 * moved and rotated along with the swinging light
	 * 
	 * @param lampObject
	 */
	public final void setLampObject(WorldObject lampObject) {
		this.lampObject = lampObject;
	}

}
