package beldeto.base.baseclasses;

/**
 * Two-component float vector with public fields.
 */
public class Vector2f {
	public float x;
	public float y;

	public Vector2f(float x, float y) {
		this.x = x;
		this.y = y;
	}
}
