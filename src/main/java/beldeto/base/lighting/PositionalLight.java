package beldeto.base.lighting;

import net.java.games.jogl.GL;

import beldeto.base.baseclasses.Vector3f;

public class PositionalLight extends Light {
	
	/**
	 * Stays null when the number-only constructor is used; the light then sits at the origin from
	 * positionfv.
	 */
	protected Vector3f position;
	/**
	 * w = 1 makes OpenGL treat this as a point at a finite position.
	 */
	protected float[] positionfv = {0,0,0,1};
	
	/**
	 * Constant 1, linear 0 and quadratic 0 mean no falloff with distance, the OpenGL defaults.
	 */
	protected float[] attenuation = {1,0,0};
	
	public PositionalLight(int number)
	{
		super(number);
	}
	
	public PositionalLight(int number, Vector3f position)
	{
		super(number);
		this.setPosition(position);
		
	}

	public Vector3f getPosition() {
		return position;
	}

	public void setPosition(Vector3f position) {
		this.position = position;
		// The coordinates are copied here, so later changes to the passed vector do not move the
		// light until setPosition is called again.
		this.positionfv = new float[]{position.x,position.y,position.z,1f};
	}

	public float[] getAttenuation() {
		return attenuation;
	}

	/**
	 * Sets the attenuation array. Must contain 3 floats.
	 * The first value is the constant attenuation
	 * the 2nd value is the linear attenuation
	 * the 3rd value is the quadratic attenuation
	 * @param lightAttenuation
	 */
	public void setAttenuation(float[] lightAttenuation) {
		// null throws NullPointerException. The array is stored, not copied, so the single-value
		// setters below write into the caller's array.
		if (lightAttenuation.length != 3) {
			throw new IllegalArgumentException("Array must contain 3 elements for attenuation!");
		}
		else {
			this.attenuation = lightAttenuation;
		}
	}

	@Override
	protected void applySubclasses(GL gl) {
		
		gl.glLightfv(this.glNumber, GL.GL_POSITION, this.positionfv);
		
		/**
		 * Constant attenuation factor. Must not be negative.
		 */
		gl.glLightf(this.glNumber, GL.GL_CONSTANT_ATTENUATION, this.attenuation[0]);

		/**
		 * Linear attenuation factor.
         * The intensity of the light begins to decrease linearly with
         * distance from the light's source. Must not be negative. 
		 */
		gl.glLightf(this.glNumber, GL.GL_LINEAR_ATTENUATION, this.attenuation[1]);
		
		/**
		 * Quadratic attenuation factor.
         * The
         * intensity of the light begins to decrease quadratically with
         * distance from the light's source. Must not be negative. 
		 */
		gl.glLightf(this.glNumber,GL.GL_QUADRATIC_ATTENUATION, this.attenuation[2]);
		
		/**
		 * Resets spot exponent and cutoff so the light shines in all directions
		 */
		gl.glLightf(this.glNumber, GL.GL_SPOT_EXPONENT, 0);
		// GL state persists per light number, so a spotlight that used this number before would
		// otherwise keep its cone.
		gl.glLightf(this.glNumber, GL.GL_SPOT_CUTOFF, 180);
	}
	
	/**
	 * Sets the constant attenuation of this PositionalLight
	 * @param attenuation
	 */
	public void setConstantAttenuation(float attenuation) {
		this.attenuation[0] = attenuation;
	}
	
	/**
	 * Sets the linear attenuation of this PositionalLight
	 * @param attenuation
	 */
	public void setLinearAttenuation(float attenuation) {
		this.attenuation[1] = attenuation;
	}
	
	/**
	 * Sets the quadratic attenuation of this PositionalLight
	 * @param attenuation
	 */
	public void setQuadraticAttenuation(float attenuation) {
		this.attenuation[2] = attenuation;
	}

}
