/*
 * Holds an RGBA color as four public floats, with preset colors and brighter and darker variants
 * scaled by SCALING_FACTOR. The presets are shared instances whose fields anyone can change, and
 * such a change affects every user.
 */
package beldeto.base.baseclasses;

public class Color4f implements Cloneable {
	public float red;
	public float green;
	public float blue;
	public float alpha;
	
	public static final Color4f BLUE = new Color4f(0, 0, 1);
	public static final Color4f RED = new Color4f(1, 0, 0);
	public static final Color4f GREEN = new Color4f(0, 1, 0);
	public static final Color4f YELLOW = new Color4f(1, 1, 0);
	public static final Color4f WHITE = new Color4f(1, 1, 1);
	public static final Color4f BLACK = new Color4f(0, 0, 0);
	public static final Color4f GRAY50 = new Color4f(0.5f, 0.5f, 0.5f);
	public static final Color4f GRAY70 = new Color4f(0.7f, 0.7f, 0.7f);

    public static final float SCALING_FACTOR = 0.7f;
	
	/**
	 * Needs at least four entries in the order red, green, blue, alpha, which is the same order
	 * getRGBA returns.
	 */
	public Color4f(float[] rgba) {
		this.red = rgba[0];
		this.green = rgba[1];
		this.blue = rgba[2];
		this.alpha = rgba[3];
	}
	
	public Color4f(float red, float green, float blue) {
		this(red, green, blue, 1.0f);
	}
	
	public Color4f(double red, double green, double blue) {
		this((float)red, (float)green, (float)blue, 1.0f);
	}
	
	public Color4f(float red, float green, float blue, float alpha) {
		this.red = red;
		this.green = green;
		this.blue = blue;
		this.alpha = alpha;
	}
	
	/**
	 * Raises channels below 0.1 to 0.1 so that zero channels grow too, then divides each channel
	 * by 0.7 and caps it at 1. For example, (0.5, 0, 0) becomes about (0.714, 0.143, 0.143), and
	 * pure black becomes (0.1, 0.1, 0.1). Alpha is kept.
	 */
	public Color4f brighter() {
        float min = 0.1f;

        float r = red;
        float g = green;
        float b = blue;
        
        /*
         * 1. black.brighter() should return grey
         * 2. applying brighter to blue will always return blue, brighter
         * 3. non pure color (non zero rgb) will eventually return white
         */
        if ((r == 0.0f) && (g == 0.0f) && (b == 0.0f)) return new Color4f(min, min, min, alpha);

        if (r < min) r = min;
        if (g < min) g = min;
        if (b < min) b = min;

        return new Color4f(Math.min(r / SCALING_FACTOR, 1.0f),
                           Math.min(g / SCALING_FACTOR, 1.0f),
                           Math.min(b / SCALING_FACTOR, 1.0f),
                           alpha);
    }

	public final float[] getRGBA() {
		return new float[] { red, green, blue, alpha };
	}
	
	/**
	 * Multiplies each channel by 0.7, so 1.0 becomes 0.7. Alpha resets to 1 because the
	 * three-argument constructor is used.
	 */
	public Color4f darker() {
		return new Color4f(red * SCALING_FACTOR, green * SCALING_FACTOR, blue * SCALING_FACTOR);
	}
	
	public float getAlpha() {
		return alpha;
	}

	public void setAlpha(float alpha) {
		this.alpha = alpha;
	}

	public float getBlue() {
		return blue;
	}

	public void setBlue(float blue) {
		this.blue = blue;
	}

	public float getGreen() {
		return green;
	}

	public void setGreen(float green) {
		this.green = green;
	}

	public float getRed() {
		return red;
	}

	public void setRed(float red) {
		this.red = red;
	}
	
	public boolean isTransparent() {
		return alpha<1;
	}
	
	@Override
	public Object clone() {
		return new Color4f(red, green, blue, alpha);
	}
	
	@Override
	public String toString() {
		// Alpha is not included in the text.
		return "Color4f ("+red+", "+green+", "+blue+")";
	}
}
