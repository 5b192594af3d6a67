package beldeto.objects;

import beldeto.base.TimeTickListener;

/**
 * 
 * TimeDynamicObjects are special objects that perform a task at each
 * simulation step (the definition of a simulation step is left to the
 * application programmer).
 * 
 */

public interface TimeDynamicObject extends TimeTickListener {

}
