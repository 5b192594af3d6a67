/*
 * Abstract base for colored world objects that also advance over time.
 */
package beldeto.objects.animation;

import beldeto.objects.ColoredWorldObject;
import beldeto.objects.TimeDynamicObject;

public abstract class AnimatedObject extends ColoredWorldObject implements TimeDynamicObject {}
