package beldeto.base;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import net.java.games.jogl.GL;

import beldeto.base.baseclasses.Color4f;
import beldeto.base.baseclasses.Material;
import beldeto.base.baseclasses.Vector3f;
import beldeto.base.baseclasses.Vertex3f;
import beldeto.transformations.Shader;

public class GLTools {

	/**
	 * Multiplies the current matrix so that x' = x + y0*y. The array is written row by row, and
	 * glMultTransposeMatrixf reads it that way. Example: y0 = 0.5 moves (0,2) to (1,2).
	 */
	public static void shear(GL gl, float y0) {
		float[] matrix = { 1.0f, y0, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f,
				0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f };
		gl.glMultTransposeMatrixf(matrix);
	}

	/**
	 * Calculates the normal to the plane (v1,v2,v3)
	 */
	public static final Vector3f calculateNormal(Vertex3f v1, Vertex3f v2,
			Vertex3f v3) {
		// The normal is (v3-v2) x (v1-v2), so swapping v1 and v3 flips it.
		Vector3f va = v1.substract(v2);
		Vector3f vb = v3.substract(v2);
		return vb.crossProduct(va).normalize();
	}

	/**
	 * Only v1's texture coordinates are checked, but v2 and v3 need them too, and v1 needs a
	 * normal. All three vertices get the same tangents, overwriting earlier ones.
	 */
	public static void calculateTangents(Vertex3f v1, Vertex3f v2, Vertex3f v3) {
		if (v1.getTextureCoordinates() == null)
			return;
		Vector3f va = v1.substract(v2);
		Vector3f vb = v3.substract(v2);
		float deltaTa = v1.textureCoordinates.t - v2.textureCoordinates.t;
		float deltaTb = v3.textureCoordinates.t - v2.textureCoordinates.t;
		// A vector in the texture space which represents the ST/UV-plane
		Vector3f sTangent = va.multiply(deltaTb).substract(vb.multiply(deltaTa));
		sTangent = sTangent.normalize();
		
		float deltaSa = v1.textureCoordinates.s - v2.textureCoordinates.s;
		float deltaSb = v3.textureCoordinates.s - v2.textureCoordinates.s;
		Vector3f tTangent = va.multiply(deltaSb).substract(vb.multiply(deltaSa));
		tTangent = tTangent.normalize();
		
		// Assure that sTangent and tTangent are pointing in the same direction
		// as the original triangle
		Vector3f tCross = sTangent.crossProduct(tTangent);
		// If the tangent frame disagrees with v1's normal, sTangent alone is flipped, which turns
		// the frame to agree with the normal.
		if (tCross.dotProduct(v1.getNormal()) < 0.0f) {
			sTangent = sTangent.multiply(-1.0f);
		}
		
		// set tangents
		v1.setSTangent(sTangent);v2.setSTangent(sTangent);v3.setSTangent(sTangent);
		v1.setTTangent(tTangent);v2.setTTangent(tTangent);v3.setTTangent(tTangent);
	}

	/**
	 * Calculates the average of several vectors
	 */
	public static Vector3f calculateAverage(Vector3f[] vectors) {
		// Sums in double to limit rounding. An empty array divides 0 by 0 and yields NaN in every
		// component.
		Vector3f result = new Vector3f();
		double x = 0;
		double y = 0;
		double z = 0;
		for (Vector3f v : vectors) {
			x += v.x;
			y += v.y;
			z += v.z;
		}
		result.x = (float) x / vectors.length;
		result.y = (float) y / vectors.length;
		result.z = (float) z / vectors.length;
		return result;
	}

	/**
	 * Interpolates between the two vectors v1 and v2. The result is (1-a)*v1 + a*v2
	 */
	public static Vector3f interpolate(Vector3f v1, Vector3f v2, float percentage) {
		// The percentage is not clamped: with v1 = 0, v2 = 10, a percentage of 0.25 gives 2.5 and
		// 2 gives 20.
		return v1.add( v2.substract(v1).multiply(percentage) );
	}

	/**
	 * All angle helpers take degrees; cosf(90) gives about 6.1e-17, not exactly 0.
	 */
	public static double cos(double degrees) {
		return Math.cos(Math.toRadians(degrees));
	}

	public static float cosf(double degrees) {
		return (float) Math.cos(Math.toRadians(degrees));
	}

	/**
	 * Returns the sinus of degrees as float-result
	 */
	public static float sinf(double degrees) {
		return (float) Math.sin(Math.toRadians(degrees));
	}

	public static double sin(double degrees) {
		return Math.sin(Math.toRadians(degrees));
	}

	public static float tanf(double degrees) {
		return (float) Math.tan(Math.toRadians(degrees));
	}

	public static double tan(double degrees) {
		return Math.tan(Math.toRadians(degrees));
	}

	public static float max(float[] values) {
		// An empty array returns -Float.MAX_VALUE. NaN entries never win the comparison and are
		// ignored; min mirrors this with Float.MAX_VALUE.
		float max = -Float.MAX_VALUE;
		for(float f : values)
			if(f > max)
				max = f;
		return max;
	}

	public static float min(float[] values) {
		float min = Float.MAX_VALUE;
		for(float f : values)
			if(f < min)
				min = f;
		return min;
	}

	/**
	 * Resets all GL-Atributes to the default GL-values
	 */
	public static void resetGlState(DrawContext dc) {
		final GL gl = dc.gl;
		
		// disable and reset all GL-capabilities: the eight lights every GL has, then the tests
		for (int i = 0; i < 8; i++) {
			gl.glDisable(GL.GL_LIGHT0 + i);
		}
		gl.glDisable(GL.GL_STENCIL_TEST);
		gl.glDisable(GL.GL_SCISSOR_TEST);
		gl.glDisable(GL.GL_ALPHA_TEST);
		// The enables below come after the blanket disable so they are not switched off again.
		Material m = new Material();
		m.apply(dc);
		Color4f color = Color4f.WHITE;
		gl.glColor4f(color.red, color.green, color.blue, color.alpha);
		gl.glClearColor(0.0F, 0.0F, 0.0F, 1.0F);
		Shader.unbind(dc);
		gl.glEnable(GL.GL_DEPTH_TEST);// Enable Depth Testing
		gl.glEnable(GL.GL_LIGHTING);
		gl.glCullFace(GL.GL_BACK);
		gl.glEnable(GL.GL_CULL_FACE);
		gl.glEnable(GL.GL_BLEND);// Enable Blending
		gl.glEnable(GL.GL_BLEND_COLOR);
		gl.glBlendFunc(GL.GL_SRC_ALPHA, GL.GL_ONE_MINUS_SRC_ALPHA);// Type Of Blending To Perform
		gl.glShadeModel(GL.GL_SMOOTH);// Enables Smooth Color Shading
		gl.glLightModelf(GL.GL_LIGHT_MODEL_LOCAL_VIEWER, 1.0F);
		gl.glPolygonMode(GL.GL_FRONT_AND_BACK, GL.GL_FILL);
		gl.glEnable(GL.GL_TEXTURE_2D);
		gl.glBindTexture(GL.GL_TEXTURE_2D, 0);
		
		gl.glHint(GL.GL_PERSPECTIVE_CORRECTION_HINT, GL.GL_NICEST);
		
		gl.glDisable(GL.GL_COLOR_MATERIAL);
		gl.glDisable(GL.GL_NORMALIZE);
		gl.glDisable(GL.GL_FOG);
	}

	/**
	 * Returns the InfoLog of glObject
	 */
	public static String getGLSlInfoLog(GL gl, int glObject) {
		int[] length = new int[1];
		gl
				.glGetObjectParameterivARB(glObject, GL.GL_OBJECT_INFO_LOG_LENGTH_ARB,
						length);
		// The reported length counts the terminating NUL, so only length-1 bytes are read, and a
		// length of 1 means an empty log. Each byte is cast to char, so only single-byte
		// characters come out right.
		ByteBuffer text = ByteBuffer.allocateDirect(length[0]).order(
				ByteOrder.nativeOrder());
		if (length[0] > 1) {
			gl.glGetInfoLogARB(glObject, length[0], null, text);
			final StringBuilder sb = new StringBuilder(1000);
			for (int i = 0; i < length[0] - 1; i++) {
				sb.append((char) text.get());
			}
			return sb.toString();
		} else
			return "";
	}

	/**
	 * Invertiert eine 4x4-Matrix
	 */
	public static float[] invertMatrix(float[] in) {
		// Find the 3x3 determinant for the upper left corner.
		final float[] out = new float[16];
		// Treats in as a column-major affine matrix. It inverts the upper 3x3 by its adjugate and
		// sets the translation to -(t times that inverse), ignoring the bottom row and writing
		// 0,0,0,1. Example: a pure translation by (1,2,3) gives (-1,-2,-3) in out[12..14].
		float det = (in[0] * (in[5] * in[10] - in[6] * in[9]))
				+ (in[1] * (in[6] * in[8] - in[4] * in[10]))
				+ (in[2] * (in[4] * in[9] - in[5] * in[8]));
		// This check runs only with assertions enabled.
		assert (Math.abs(det) > .000001f);
		float oneOverDet = 1.0f / det;
		out[0] = (in[5] * in[10] - in[6] * in[9]) * oneOverDet;
		out[1] = (in[2] * in[9] - in[1] * in[10]) * oneOverDet;
		out[2] = (in[1] * in[6] - in[2] * in[5]) * oneOverDet;
		out[3] = 0.0f;
		out[4] = (in[6] * in[8] - in[4] * in[10]) * oneOverDet;
		out[5] = (in[0] * in[10] - in[2] * in[8]) * oneOverDet;
		out[6] = (in[2] * in[4] - in[0] * in[6]) * oneOverDet;
		out[7] = 0.0f;
		out[8] = (in[4] * in[9] - in[5] * in[8]) * oneOverDet;
		out[9] = (in[1] * in[8] - in[0] * in[9]) * oneOverDet;
		out[10] = (in[0] * in[5] - in[1] * in[4]) * oneOverDet;
		out[11] = 0.0f;
		out[12] = -(in[12] * out[0] + in[13] * out[4] + in[14] * out[8]);
		out[13] = -(in[12] * out[1] + in[13] * out[5] + in[14] * out[9]);
		out[14] = -(in[12] * out[2] + in[13] * out[6] + in[14] * out[10]);
		out[15] = 1.0f;
		return out;
	}

}
