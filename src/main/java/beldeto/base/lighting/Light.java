package beldeto.base.lighting;

import net.java.games.jogl.GL;

/**
 * This is the abstract base class for all light sources
 */
public abstract class Light {
	
	protected int number;
	/**
	 * This is the GL_LIGHTi enum for number. setNumber keeps it in step with number.
	 */
	protected int glNumber;
	
	protected boolean enabled = true;
	protected boolean enabledAmbient = true;
	protected boolean enabledDiffuse = true;
	protected boolean enabledSpecular = true;
	
	protected float[] lightAmbient = new float[]{0.2f, 0.2f, 0.2f, 1.0f};
	protected float[] lightDiffuse = new float[] { 0.6f, 0.6f, 0.6f, 1 };
	protected float[] lightSpecular = new float[] { 0.6f, 0.6f, 0.6f, 1 };
	
	/**
	 * Creates a new light with the given light number. The light number must be
	 * between 0 and 7  (inclusive=(<b>0, 7</b>))
	 * @param number the light number of this light. 
	 * @throws IllegalArgumentException Illegal Lightnumber! Must be between 0 and 7 (inclusive)
	 */
	public Light(int number) {
		this.setNumber(number);
	}
	
	/**
	 * Returns true if this light is enabled, otherwise false
	 * @return enabled
	 */
	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * Sets the enabled flag of this light.
	 * @param enabled
	 */
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * Returns the current light number
	 * @return number
	 */
	public int getNumber() {
		return number;
	}

	/**
	 * Sets the number of this light. Must be between 0 and 7(inclusive)
	 * @param number the light number of this light. 
	 * @throws IllegalArgumentException Illegal Lightnumber! Must be between 0 and 7 (inclusive)
	 */
	public void setNumber(int number) {
		// OpenGL guarantees at least eight lights, GL_LIGHT0 to GL_LIGHT7.
		if (number > 7 || number < 0) throw new IllegalArgumentException("Illegal Lightnumber! Must be between 0 and 7 (inclusive)");
		this.number = number;
		this.glNumber = Light.numberToGLCode(this.number);
	}
	
	/**
	 * The number is added to GL_LIGHT0; for example 3 gives GL_LIGHT3.
	 * This accepts a wider range than setNumber does.
	 */
	public static int numberToGLCode(int number) {
		if (number < 0 || number > 3377) throw new IllegalArgumentException("Illegal Lightnumber! Must be between 0 and 3377 (inclusive)");
		return GL.GL_LIGHT0 + number;
	}
	
	/**
	 * null becomes opaque black {0,0,0,1}. A 3-element array gets alpha 1 appended in a new array.
	 * A 4-element array is stored as is, so later writes by the caller change the light. Any other
	 * length throws.
	 */
	private float[] convertTo4Elements(float[] sourceArray) {
		float[] target;
		if (sourceArray == null) {
			target = new float[]{0,0,0,1};
			
		} else {
			
			if (sourceArray.length == 4) {
				target = sourceArray;
			} else if (sourceArray.length == 3) {
				target = new float[] { sourceArray[0], sourceArray[1], sourceArray[2], 1 };
			} else {
				throw new IllegalArgumentException("Array must have 4 elements!");
			}
	
		}
		return target;
	}
	
	/**
	 * Returns the ambient colors of this light.
	 * @return lightAmbient
	 */
	public float[] getLightAmbient() {
		// Returns the stored array itself; writing into it changes the color sent on the next
		// apply.
		return lightAmbient;
	}

	/**
	 * Sets the ambient colors of this light
	 * @param lightAmbient
	 */
	public void setLightAmbient(float[] lightAmbient) {
		this.lightAmbient = this.convertTo4Elements(lightAmbient);
	}

	/**
	 * Returns the diffuse color of this light.
	 * @return lightDiffuse
	 */
	public float[] getLightDiffuse() {
		return lightDiffuse;
	}

	/**
	 * Sets the diffuse color of this light.
	 * @param lightDiffuse
	 */
	public void setLightDiffuse(float[] lightDiffuse) {
		this.lightDiffuse = this.convertTo4Elements(lightDiffuse);
	}

	/**
	 * Returns the specular color of this light.
	 * @return lightSpecular
	 */
	public float[] getLightSpecular() {
		return lightSpecular;
	}

	/**
	 * Sets the specular color of this light.
	 * @param lightSpecular
	 */
	public void setLightSpecular(float[] lightSpecular) {
		this.lightSpecular = this.convertTo4Elements(lightSpecular);
	}
	
	/**
	 * Sets ambient, diffuse and specular color of this light to the given color.
	 * @param value an array containing the color to set the ambient, diffuse and specular color to
	 */
	public void setLightADS(float[] value)
	{
		// With a 4-element array all three colors share one array object, so changing one changes
		// all. A 3-element array gives each color its own copy.
		this.setLightAmbient(value);
		this.setLightDiffuse(value);
		this.setLightSpecular(value);
	}
	
	/**
	 * Sets ambient and diffuse color of this light to the given color.
	 * @param values
	 */
	public void setLightAmbientDiffuse(float[] values)
	{
		this.setLightAmbient(values);
		this.setLightDiffuse(values);
	}

	/**
	 * Returns true if this lights ambient attribute is enabled.
	 * @return enabledAmbient
	 */
	public boolean isEnabledAmbient() {
		return enabledAmbient;
	}

	/**
	 * Sets the enabled flag of this lights ambient attribute.
	 * @param enabledAmbient
	 */
	public void setEnabledAmbient(boolean enabledAmbient) {
		this.enabledAmbient = enabledAmbient;
	}

	/**
	 * Returns true if this lights diffuse attribute is enabled.
	 * @return enabledDiffuse
	 */
	public boolean isEnabledDiffuse() {
		return enabledDiffuse;
	}

	/**
	 * Sets the enabled flag of this lights diffuse attribute.
	 * @param enabledDiffuse
	 */
	public void setEnabledDiffuse(boolean enabledDiffuse) {
		this.enabledDiffuse = enabledDiffuse;
	}

	/**
	 * Returns true if this lights specular attribute is enabled.
	 * @return enabledSpecular
	 */
	public boolean isEnabledSpecular() {
		return enabledSpecular;
	}

	/**
	 * Sets the enabled flag of this lights specular attribute.
	 * @param enabledSpecular
	 */
	public void setEnabledSpecular(boolean enabledSpecular) {
		this.enabledSpecular = enabledSpecular;
	}

	/**
	 * Applies this lights settings to OpenGL and enables it.
	 * @param gl
	 */
	public void apply(GL gl) {
		if (this.enabled) {
			// A disabled component is sent as black rather than skipped, so a value from an
			// earlier apply on the same light number does not remain.
			gl.glLightfv(this.glNumber, GL.GL_AMBIENT, (this.enabledAmbient) ? this.lightAmbient : new float[]{0,0,0,1});
			gl.glLightfv(this.glNumber, GL.GL_DIFFUSE, (this.enabledDiffuse) ? this.lightDiffuse : new float[]{0,0,0,1});
			gl.glLightfv(this.glNumber, GL.GL_SPECULAR, (this.enabledSpecular) ? this.lightSpecular : new float[]{0,0,0,1});
			
			// Subclass state is sent after the colors and before glEnable. Positions and
			// directions are transformed by the modelview matrix current at this call.
			this.applySubclasses(gl);
			
			gl.glEnable(this.glNumber);
			
		}
		else {
			// A disabled light sends no parameters; its other GL state stays as the last apply
			// left it.
			gl.glDisable(this.glNumber);
		}	
	}
	
	/**
	 * Called only from apply, only when the light is enabled, after the colors are set and before
	 * the light is enabled.
	 */
	protected abstract void applySubclasses(GL gl);
}
