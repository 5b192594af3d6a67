/*
 * A spotlight whose direction turns a little on every time tick, in proportion to the elapsed
 * time.
 */
package beldeto.base.lighting;

import beldeto.base.baseclasses.Vector3f;
import beldeto.objects.TimeDynamicObject;

public class RotatingSpotlight extends SpotLight implements TimeDynamicObject {
	
	protected double degreesPerMs = 0.3f; 

	public RotatingSpotlight(int number, Vector3f position) {
		super(number, position);
	}

	public void timeTick(long nanos) {
		// Nanoseconds become milliseconds; for example, 16,000,000 ns at 0.3 deg/ms gives 16 × 0.3
		// = 4.8 degrees.
		double degrees = ((double)nanos / 1000000) * this.degreesPerMs;
		
		this.spotDirection = this.spotDirection.rotate(0, degrees, 0);
	}
	
	public void setRotationSpeed(double degreesPerMs) {
		this.degreesPerMs = degreesPerMs;
	}
	
	/**
	 * Returns the rotation speed in degrees per millisecond
	 */
	public double getRotationSpeed() {
		return this.degreesPerMs;
	}

}
