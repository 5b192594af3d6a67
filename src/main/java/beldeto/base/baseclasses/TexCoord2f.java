/*
 * Mutable s, t texture coordinate pair; clone returns a separate copy.
 */
package beldeto.base.baseclasses;

public class TexCoord2f implements Cloneable {
	public float s;
	public float t;

	public TexCoord2f(float s, float t) {
		this.s = s;
		this.t = t;
	}
	
	public Object clone() {
		return new TexCoord2f(s, t);
	}
}
