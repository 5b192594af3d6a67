/*
 * Holds three angles in degrees and applies them as successive glRotatef calls about the X, Y and
 * Z axes. Because each glRotatef multiplies onto the current matrix, vertices are effectively
 * turned about Z first, then Y, then X.
 */
package beldeto.base.baseclasses;

import net.java.games.jogl.GL;

import beldeto.base.DrawContext;
import beldeto.transformations.Transformation;

public class Rotation implements Transformation, Cloneable {

	//-------------------------------------------------------CONSTRUCTORS  

	public Rotation(float rotateX, float rotateY, float rotateZ) {
		setRotateX(rotateX);
		setRotateY(rotateY);
		setRotateZ(rotateZ);
	}
	
	public Rotation(){
		this(0, 0, 0);
	}

	//----------------------------------------------------------GETS AND SETS

	public void apply(DrawContext dc) {
		GL gl = dc.gl;
		
		// Zero angles are skipped, which saves a call without changing the result.
		if (rotateX!=0) gl.glRotatef(rotateX, 1, 0, 0);
		if (rotateY!=0) gl.glRotatef(rotateY, 0, 1, 0);
		if (rotateZ!=0) gl.glRotatef(rotateZ, 0, 0, 1);
	}
  
  /**
   * Negates each nonzero angle and applies it in the same X, Y, Z sequence as apply.
   */
  public void applyInvers(GL gl) {
    
    if (rotateX!=0) gl.glRotatef(-rotateX, 1, 0, 0);
    if (rotateY!=0) gl.glRotatef(-rotateY, 0, 1, 0);
    if (rotateZ!=0) gl.glRotatef(-rotateZ, 0, 0, 1);
  }

	public final float getRotateX() {
		return rotateX;
	}

	public void setRotateX(float rotateX) {
		// Java's float remainder keeps the sign, so 370 becomes 10 and -370 becomes -10, and
		// angles stay strictly between -360 and 360.
		this.rotateX = rotateX % 360;
	}
	
	public final float getRotateY() {
		return rotateY;
	}

	public void setRotateY(float rotateY) {
		this.rotateY = rotateY % 360;
	}
	
	public final float getRotateZ() {
		return rotateZ;
	}

	public void setRotateZ(float rotateZ) {
		this.rotateZ = rotateZ % 360;
	}

	public void rotateX(float degrees) {
		setRotateX(getRotateX()+degrees);
	}
	
	public void rotateY(float degrees) {
		setRotateY(getRotateY()+degrees);
	}	

	public void rotateZ(float degrees) {
		setRotateZ(getRotateZ()+degrees);
	}

	/**
	 * Sums the raw fields without going through the setters, so no remainder is taken: 350 plus 20
	 * stays 370. The same holds for addToMe and setValues.
	 */
	public Rotation add(Rotation rotation) {
		Rotation rot = new Rotation();
		rot.rotateX = this.rotateX + rotation.rotateX;
		rot.rotateY = this.rotateY + rotation.rotateY;
		rot.rotateZ = this.rotateZ + rotation.rotateZ;
		return rot;
	}
	
	public void addToMe(Rotation rotation) {
		this.rotateX += rotation.rotateX;
		this.rotateY += rotation.rotateY;
		this.rotateZ += rotation.rotateZ;
	}
	
	public void setValues(Rotation rot){
		this.rotateX = rot.rotateX;
		this.rotateY = rot.rotateY;
		this.rotateZ = rot.rotateZ;
	}
	
	@Override
	public Object clone() {
		// Goes through the constructor, so the copy's angles are reduced by the remainder.
		return new Rotation(rotateX, rotateY, rotateZ);
	}

	@Override
	public String toString() {
		return "Rotation: ("+rotateX+", "+rotateY+", "+rotateZ; 
	}
	
	//------------------------------------------------------------------FIELDS

	protected float rotateX;
	protected float rotateY;
	protected float rotateZ;
	
}
