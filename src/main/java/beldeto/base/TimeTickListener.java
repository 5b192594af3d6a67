/*
 * Callback that receives an elapsed time in nanoseconds for each tick.
 */
package beldeto.base;

public interface TimeTickListener {
  public void timeTick(long timeGoneNs);

}
