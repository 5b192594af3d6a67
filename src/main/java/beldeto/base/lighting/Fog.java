/*
 * Drives OpenGL fog each time draw is called. When enabled, it turns GL_FOG on, sets the clear
 * color to the fog color, and sends the color and mode plus either start/end (linear) or density
 * (exponential). When disabled, it turns fog off and resets the clear color to opaque black. Each
 * constructor fixes the mode family.
 */
package beldeto.base.lighting;

import net.java.games.jogl.GL;

import beldeto.base.DrawContext;
import beldeto.base.baseclasses.Color4f;
import beldeto.objects.DrawableObject;

public class Fog implements DrawableObject {

	public static enum FogMode { FOG_LINEAR, FOG_EXP, FOG_EXP2; 
		public int toGlInt() {
			if (this == FOG_LINEAR) {
				return GL.GL_LINEAR;
			}
			else if (this == FOG_EXP) {
				return GL.GL_EXP;
			}
			else if (this == FOG_EXP2) {
				return GL.GL_EXP2;
			}
			else
				throw new RuntimeException("Unknown FogMode: " + this);
		}
	}
	
	protected FogMode mode;
	protected Color4f color;
	protected float density;
	protected float start;
	protected float end;
	
	
	protected boolean enabled = true;
	
	public Fog(Color4f color, FogMode mode, float density) {
		// Linear fog needs a start and end, which this constructor does not take.
		if (mode == FogMode.FOG_LINEAR)
			throw new IllegalArgumentException("FogMode not allowed in this constructor: "+mode);
		
		this.mode = mode;
		this.color = color;
		this.density = density;
	}
	
	public Fog(Color4f color, float start, float end) {
		this.mode = FogMode.FOG_LINEAR;
		this.color = color;
		this.start = start;
		this.end = end;
	}

	public void draw(DrawContext dc) {
		GL gl = dc.gl;
		if (!enabled) {
			gl.glDisable(GL.GL_FOG);		
			gl.glClearColor(0,0,0,1);
			
		}
		else {
			gl.glEnable(GL.GL_FOG);
			// The background is cleared to the fog color so distant geometry fades into it.
			gl.glClearColor(this.color.red,this.color.green,this.color.blue,this.color.alpha);
			
			gl.glFogfv( GL.GL_FOG_COLOR, this.color.getRGBA() );			// Set Fog Color
			gl.glFogi( GL.GL_FOG_MODE, mode.toGlInt() );		// Fog Mode
			
			// Only the parameters for the current mode are sent; the unused field stays at zero.
			if (this.mode == FogMode.FOG_LINEAR) {
				gl.glFogf( GL.GL_FOG_START, this.start );		// Fog Start
				gl.glFogf( GL.GL_FOG_END, this.end );		// Fog End
			}
			else {
				gl.glFogf( GL.GL_FOG_DENSITY, this.density );		
			}
		}

	}
	
	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	
}
