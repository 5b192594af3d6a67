package beldeto.base.lighting;

import net.java.games.jogl.GL;

import beldeto.base.baseclasses.Vector3f;

/**
 * Points into a certain direction. The fourth component of the direction is 0,
 * so OpenGL treats it as a light infinitely far away.
 */
public class DirectionalLight extends Light {
	
	protected float[] directionvf = {1,1,1,0};

	public DirectionalLight(int number, float dirX, float dirY, float dirZ)
	{
		super(number);
		this.directionvf = new float[] {dirX,dirY,dirZ,0f};
	}
	
	public DirectionalLight(int number, Vector3f direction)
	{
		super(number);
		this.setDirection(direction);
	}
	
	public DirectionalLight(int number)
	{
		super(number);
	}
	
	public void setDirection(Vector3f direction) {
		this.directionvf = new float[] {direction.x,direction.y,direction.z,0};
	}

	/**
	 * Returns a new vector each call; changing it does not turn the light. Use setDirection for
	 * that.
	 */
	public Vector3f getDirection() {
		return new Vector3f(this.directionvf[0],this.directionvf[1],this.directionvf[2]);
	}

	@Override
	protected void applySubclasses(GL gl) {
		// OpenGL transforms GL_POSITION by the modelview matrix current at this call, so the
		// direction is taken in the coordinates active when apply runs.
		gl.glLightfv(this.glNumber, GL.GL_POSITION, this.directionvf);
		// GL state persists per light number, so a spotlight that used this number before would
		// otherwise keep its cone.
		gl.glLightf(this.glNumber, GL.GL_SPOT_EXPONENT, 0);
		gl.glLightf(this.glNumber, GL.GL_SPOT_CUTOFF, 180);
	}
}
