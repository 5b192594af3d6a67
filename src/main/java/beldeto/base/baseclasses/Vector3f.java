package beldeto.base.baseclasses;

import beldeto.base.MatrixFactory;

/**
 * Three-component float vector. Every operation returns a new vector and leaves this one
 * unchanged; only {@link #setY(float)} and {@link #setXYZ(Vector3f)} write into it.
 */
public class Vector3f implements Cloneable, Comparable<Vector3f> {
	public float x;
	public float y;
	public float z;

	public Vector3f() {
	}

	public Vector3f(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public Vector3f(double x, double y, double z) {
		this((float) x, (float) y, (float) z);
	}

	/**
	 * Needs at least three entries: x, y and z.
	 */
	public Vector3f(float[] xyz) {
		this(xyz[0], xyz[1], xyz[2]);
	}

	public Vector3f add(Vector3f v) {
		return new Vector3f(x + v.x, y + v.y, z + v.z);
	}

	/**
	 * Returns this - v.
	 */
	public Vector3f substract(Vector3f v) {
		return new Vector3f(x - v.x, y - v.y, z - v.z);
	}

	public Vector3f multiply(float factor) {
		return new Vector3f(x * factor, y * factor, z * factor);
	}

	/**
	 * Multiplies component by component.
	 */
	public Vector3f multiply(Vector3f v) {
		return new Vector3f(x * v.x, y * v.y, z * v.z);
	}

	/**
	 * Divides component by component.
	 */
	public Vector3f divide(Vector3f v) {
		return new Vector3f(x / v.x, y / v.y, z / v.z);
	}

	/**
	 * Returns this x v (right-handed).
	 */
	public Vector3f crossProduct(Vector3f v) {
		return new Vector3f(y * v.z - z * v.y, z * v.x - x * v.z, x * v.y - y * v.x);
	}

	public float dotProduct(Vector3f v) {
		return x * v.x + y * v.y + z * v.z;
	}

	public float getLength() {
		return (float) Math.sqrt(x * x + y * y + z * z);
	}

	/**
	 * Returns the vector of length 1 in the same direction; a zero vector gives NaN components.
	 */
	public Vector3f normalize() {
		float length = getLength();
		return new Vector3f(x / length, y / length, z / length);
	}

	/**
	 * Returns the midpoint between this vector and v.
	 */
	public Vector3f average(Vector3f v) {
		return new Vector3f((x + v.x) / 2f, (y + v.y) / 2f, (z + v.z) / 2f);
	}

	/**
	 * Rotates about the x, then the y, then the z axis, by the given degrees in the sense of
	 * glRotatef.
	 */
	public Vector3f rotate(double degreesX, double degreesY, double degreesZ) {
		Vector3f v = MatrixFactory.createRotationX(degreesX).multiply(this);
		v = MatrixFactory.createRotationY(degreesY).multiply(v);
		return MatrixFactory.createRotationZ(degreesZ).multiply(v);
	}

	/**
	 * Rotates about the given axis by the given degrees.
	 */
	public Vector3f rotate(Vector3f axis, float degrees) {
		return MatrixFactory.createRotationXYZ(axis, degrees).multiply(this);
	}

	/**
	 * Returns a vector in the xz plane that is orthogonal to this one: (z, 0, -x).
	 */
	public Vector3f getOrthogonalVectorY() {
		return new Vector3f(z, 0, -x);
	}

	public float[] toArray() {
		return new float[] { x, y, z };
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public float getZ() {
		return z;
	}

	public void setY(float y) {
		this.y = y;
	}

	/**
	 * Copies the components of v into this vector.
	 */
	public void setXYZ(Vector3f v) {
		x = v.x;
		y = v.y;
		z = v.z;
	}

	@Override
	public Object clone() {
		return new Vector3f(x, y, z);
	}

	/**
	 * Vectors are equal when their positions are; other attributes of subclasses do not count.
	 */
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Vector3f))
			return false;
		Vector3f v = (Vector3f) o;
		return Float.compare(x, v.x) == 0 && Float.compare(y, v.y) == 0 && Float.compare(z, v.z) == 0;
	}

	@Override
	public int hashCode() {
		return 31 * (31 * Float.hashCode(x) + Float.hashCode(y)) + Float.hashCode(z);
	}

	/**
	 * Orders by x, then y, then z.
	 */
	public int compareTo(Vector3f v) {
		int result = Float.compare(x, v.x);
		if (result == 0)
			result = Float.compare(y, v.y);
		if (result == 0)
			result = Float.compare(z, v.z);
		return result;
	}

	@Override
	public String toString() {
		return "(" + x + ", " + y + ", " + z + ")";
	}
}
