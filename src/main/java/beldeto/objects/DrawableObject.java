/*
 * Declares a single draw call that takes a draw context.
 */
package beldeto.objects;

import beldeto.base.DrawContext;

public interface DrawableObject {
	public void draw(DrawContext dc);
}
