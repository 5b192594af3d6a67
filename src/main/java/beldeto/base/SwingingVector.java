/*
 * Makes a vector that swings like a pendulum. Each timeTick adds the elapsed nanoseconds to a
 * running total, turns that total into a phase within the period, and sets this vector's own
 * coordinates to the anchor plus the base vector rotated about the axis by a sine-shaped angle. An
 * optional UpdateAdapter is notified after every recomputation, so it sees the new coordinates.
 * The coordinates only follow the swing once timeTick has run, and setter changes take effect on
 * the next tick.
 */
package beldeto.base;

import beldeto.base.baseclasses.Vector3f;
import beldeto.objects.TimeDynamicObject;

public class SwingingVector extends Vector3f implements TimeDynamicObject {

  private Vector3f baseVector = new Vector3f(0,-5,0);
  private Vector3f rotationAxis = new Vector3f(0,0,1);
  private Vector3f anchorPosition = new Vector3f(0,0,0);
  private int swingAngle = 45;
  private int swingPeriodTimeMs = 2000;
  private long overallTimeNs = 0; 
  private long timeMsRelativeToPeriod = 0; 
  private float currentDegrees = 0;
  private UpdateAdapter<SwingingVector> updateAdapter;

  /**
   * The vectors are stored as given, not copied, so later changes to the caller's objects alter
   * the swing. The anchor stays at the origin until setAnchorPosition is called.
   */
  public SwingingVector(Vector3f baseVector, Vector3f axis, int swingAngle, int periodMs) {
    this.baseVector = baseVector;
    this.rotationAxis = axis;    
    this.swingAngle = swingAngle;
    this.swingPeriodTimeMs = periodMs;
  }
  
  public SwingingVector(int swingAngle, int periodMs) {
    this(new Vector3f(0,1,0), new Vector3f(0,0,1), swingAngle, periodMs);
  }
  
  @Override
  public void timeTick(long timeGoneNs) {
    // Example with swingAngle 45 and a 2000 ms period: after 2500 ms in total the phase is 500 ms,
    // the sine of a quarter turn is 1, and the angle is 22.5, so the swing runs from -22.5 to
    // +22.5. A zero period makes the integer modulo throw ArithmeticException.
    overallTimeNs += timeGoneNs;
    // time relative to the period length, so the phase stays exact even with high overallTimeNs 
    timeMsRelativeToPeriod = (overallTimeNs / 1000000L) % swingPeriodTimeMs; 
    // use sin wave with maximum value of +-swingAngle/2 and the period given by swingPeriodTimeMs
    currentDegrees = (float)(swingAngle/2.0*Math.sin((double)timeMsRelativeToPeriod/swingPeriodTimeMs*Math.PI*2));
    // add the rotateted baseVector to the anchor -- the result is this vector
    setXYZ( anchorPosition.add(baseVector.rotate(rotationAxis, currentDegrees)) );
    // notify the adapter
    if (updateAdapter != null) {
      updateAdapter.notifyUpdate(this);
    }
  }

  public Vector3f getRotationAxis() {
    return rotationAxis;
  }

  public void setRotationAxis(Vector3f rotationAxis) {
    this.rotationAxis = rotationAxis;
  }

  public Vector3f getBaseVector() {
    return baseVector;
  }

  public void setBaseVector(Vector3f baseVector) {
    this.baseVector = baseVector;
  }

  public int getSwingAngle() {
    return swingAngle;
  }

  public void setSwingAngle(int swingAngle) {
    this.swingAngle = swingAngle;
  }

  public int getSwingPeriodTimeMs() {
    return swingPeriodTimeMs;
  }

  public void setSwingPeriodTimeMs(int swingPeriodTimeMs) {
    this.swingPeriodTimeMs = swingPeriodTimeMs;
  }

  public Vector3f getAnchorPosition() {
    return anchorPosition;
  }

  public void setAnchorPosition(Vector3f anchorPosition) {
    this.anchorPosition = anchorPosition;
  }

  public UpdateAdapter<SwingingVector> getUpdateAdapter() {
    return updateAdapter;
  }

  public void setUpdateAdapter(UpdateAdapter<SwingingVector> updateAdapter) {
    this.updateAdapter = updateAdapter;
  }

  public float getCurrentDegrees() {
    return currentDegrees;
  }

}
