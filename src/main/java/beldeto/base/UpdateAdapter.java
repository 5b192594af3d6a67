/*
 * Callback base; SwingingVector passes itself to notifyUpdate after each recomputation.
 */
package beldeto.base;

public abstract class UpdateAdapter<T> {

  public abstract void notifyUpdate(T t);

}
