package beldeto.base;

import beldeto.base.baseclasses.Matrix;
import beldeto.base.baseclasses.Vector3f;

/**
 * A class providing utility methods regarding rotation matrices
 */
public class MatrixFactory {
	/**
	 * Creates a rotation matrix around X axis
	 */
	public static Matrix createRotationX(double degrees) {
		float c = GLTools.cosf(degrees);
		float s = GLTools.sinf(degrees);
		// Rows as written, for column vectors: a positive angle turns counterclockwise seen from
		// the positive axis. For example, createRotationZ(90) maps (1,0,0) to about (0,1,0).
		return new Matrix(new float[][] { 
				{ 1.0f, 0.0f, 0.0f,  0.0f },
				{ 0.0f,   c,   -s,  0.0f },
				{ 0.0f,   s,    c,  0.0f },
				{ 0.0f,   0.0f, 0.0f, 1.0f } 
		});
	}

	/**
	 * Creates a rotation matrix around Y axis
	 */
	public static Matrix createRotationY(double degrees) {
		float c = GLTools.cosf(degrees);
		float s = GLTools.sinf(degrees);
		return new Matrix(new float[][] {
				{  c,    0.0f,   s,  0.0f },
				{  0.0f, 1.0f, 0.0f, 0.0f },
				{ -s,    0.0f,   c,  0.0f },
				{  0.0f, 0.0f,   0.0f, 1.0f } 
		});
	}

	/**
	 * Creates a rotation matrix around Z axis
	 */
	public static Matrix createRotationZ(double degrees) {
		float c = GLTools.cosf(degrees);
		float s = GLTools.sinf(degrees);
		return new Matrix(new float[][] {
				{  c,    -s,   0.0f, 0.0f },
				{  s,     c,   0.0f, 0.0f },
				{ 0.0f,  0.0f, 1.0f, 0.0f },
				{ 0.0f,  0.0f, 0.0f, 1.0f } 
		});
	}
	/**
	 * Creates a rotation matrix around rotationaxis-Vector by angle <code>degrees</code>.
	 */
	public static Matrix createRotationXYZ(Vector3f rotationAxis, double degrees) {
		float s = GLTools.sinf(degrees);
		float c = GLTools.cosf(degrees);
		float t = 1f-c;
		// The axis is normalized first, so any nonzero axis length gives the same rotation. t = 1
		// - cos is the Rodrigues term.
		rotationAxis = rotationAxis.normalize();
		float x = rotationAxis.x, y= rotationAxis.y, z = rotationAxis.z;
		return new Matrix(new float[][] {
				{  x*x*t+c,    x*y*t-z*s, x*z*t+y*s, 0.0f },
				{  x*y*t+z*s,  y*y*t+c,   y*z*t-x*s, 0.0f },
				{  x*z*t-y*s,  y*z*t+x*s, z*z*t+c,   0.0f },
				{  0.0f,       0.0f,      0.0f,      1.0f } 
		});
	}
}
