/*
 * One callback, receiving each nonzero scaled mouse motion as a MotionEvent.
 */
package beldeto.input;

public interface MotionEventListener
{
    void processMotionEvent(MotionEvent me);
}
