/*
 * Tracks an axis-aligned box around a set of points: adjust grows it one vertex at a time, merge
 * combines two boxes into a new one, and isEmpty tells whether any vertex has reached the box yet.
 */
package beldeto.objects;

import beldeto.base.baseclasses.Vector3f;

public class BoundingBox {
	/**
	 * The corners start inverted, with the upper corner at the lowest float and the lower corner
	 * at the highest, so the first adjust overwrites both; e.g. adjusting with (1,2,3) sets both
	 * corners to (1,2,3).
	 */
	protected Vector3f upperRightFront = new Vector3f(-Float.MAX_VALUE,-Float.MAX_VALUE,-Float.MAX_VALUE);
	protected Vector3f lowerLeftBack = new Vector3f(Float.MAX_VALUE,Float.MAX_VALUE,Float.MAX_VALUE);

	public Vector3f getLowerLeftBack() {
		return lowerLeftBack;
	}

	public void setLowerLeftBack(Vector3f lowerLeftBack) {
		this.lowerLeftBack = lowerLeftBack;
	}

	public Vector3f getUpperRightFront() {
		return upperRightFront;
	}

	public void setUpperRightFront(Vector3f upperRightFront) {
		this.upperRightFront = upperRightFront;
	}

	public void adjust(Vector3f vertex) {
		upperRightFront.x = Math.max(upperRightFront.x, vertex.x);
		upperRightFront.y = Math.max(upperRightFront.y, vertex.y);
		upperRightFront.z = Math.max(upperRightFront.z, vertex.z);

		lowerLeftBack.x = Math.min(lowerLeftBack.x, vertex.x);
		lowerLeftBack.y = Math.min(lowerLeftBack.y, vertex.y);
		lowerLeftBack.z = Math.min(lowerLeftBack.z, vertex.z);
	}

	/**
	 * Builds a new box and leaves both inputs unchanged; an empty side is skipped so its inverted
	 * extremes never widen the result.
	 */
	public BoundingBox merge(BoundingBox b) {
		BoundingBox result = new BoundingBox();

		if (!isEmpty()) {
			result.adjust(lowerLeftBack);
			result.adjust(upperRightFront);
		}

		if (!b.isEmpty()) {
			result.adjust(b.lowerLeftBack);
			result.adjust(b.upperRightFront);
		}

		return result;
	}

	public Vector3f getDimensions() {
		return upperRightFront.substract(lowerLeftBack);
	}

	/**
	 * Only x is checked, since adjust moves all three axes of each corner together.
	 */
	public boolean isEmpty() {
		return lowerLeftBack.x==Float.MAX_VALUE || upperRightFront.x == -Float.MAX_VALUE;
	}

	public String toString() {
		return "BoundingBox ("+lowerLeftBack+" | "+upperRightFront+")";
	}

}
