package beldeto.base.lighting;

import net.java.games.jogl.GL;

import beldeto.base.baseclasses.Vector3f;

public class SpotLight extends PositionalLight {
	
	/**
	 * These defaults match OpenGL's: direction (0,0,-1), exponent 0 and cutoff 180, which means no
	 * cone.
	 */
	protected Vector3f spotDirection = new Vector3f(0,0,-1);
	protected float spotExponent = 0.0f;
	protected float spotCutoff = 180.0f;

	public SpotLight(int number, Vector3f position, Vector3f direction) {
		super(number, position);
		this.setSpotDirection(direction);
	}
	
	public SpotLight(int number, Vector3f position) {
		super(number, position);
	}
	
	public SpotLight(int number) {
		super(number);
	}
	
	
	public float getSpotCutoff() {
		return spotCutoff;
	}

	/**
	 * Sets the spotCutoff of this SpotLight in Degrees. 
	 * The allowed values are EITHER 180 (the default)
	 * OR between 0 and 128 (inclusive).
	 * @param spotCutoff
	 */
	public void setSpotCutoff(float spotCutoff) {
		// The comparison with 180 is exact, so a value such as 180.5 is rejected.
		if (spotCutoff != 180f && (spotCutoff < 0f || spotCutoff > 128f)) {
			throw new IllegalArgumentException("SpotCutoff must be 180 or between 0 and 128 (including)!");
		}
		else {
			this.spotCutoff = spotCutoff;
		}
	}
	
	public Vector3f getSpotDirection() {
		return spotDirection;
	}

	public void setSpotDirection(Vector3f spotDirection) {
		// Stored by reference, not copied; changing the passed vector changes the direction sent
		// on the next apply.
		this.spotDirection = spotDirection;
	}
	
	
	public float getSpotExponent() {
		return spotExponent;
	}

	/**
	 * Sets the SpotExponent of this SpotLight. 
	 * Values of 0 (the default)
	 * indicate uniform light distribution.
	 * The allowed range is <b>0 to 128 (inclusive)</b>.
	 * The effective intensity of the light does not
	 * attenuate in any way beyond the effect of
	 * attenuation due to distance from the light's
	 * source and subsequent attenuation using 
	 * GL_CONSTANT_ATTENUATION,
	 * GL_LINEAR_ATTENUATION,
	 * and GL_QUADRATIC_ATTENUATION. 
	 * @param spotExponent
	 */
	public void setSpotExponent(float spotExponent) {
		if (spotExponent < 0 || spotExponent > 128) {
			throw new IllegalArgumentException("SpotExponent must be between 0 and 128 (including)!");
		}
		else {
			this.spotExponent = spotExponent;
		}
	}
	
	@Override
	protected void applySubclasses(GL gl) {
		// The parent resets exponent and cutoff to non-spot values, so the spot calls below must
		// come after it to override them.
		super.applySubclasses(gl);
		/**
		 * Direction specifies the direction vector of a
         * light. The values are transformed by the current inverse
         * modelview matrix in the same manner as vertices are
         * transformed. The default direction is
        *  (0,0,-1).
        */
		gl.glLightfv(this.glNumber, GL.GL_SPOT_DIRECTION, this.spotDirection.toArray());
		
		/**
		 * float - spot_exponent
        * Single
        * float value specifying the intensity distribution of
        * the light. The default spot exponent is 0.
        *  Allowed values are in the range [0, 128].
		 */
		gl.glLightf(this.glNumber, GL.GL_SPOT_EXPONENT, this.spotExponent);
		
		// Cutoff is sent last so it replaces the 180 the parent just set.
		gl.glLightf(this.glNumber, GL.GL_SPOT_CUTOFF, this.spotCutoff);
	}

}
