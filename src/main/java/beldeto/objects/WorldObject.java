/*
 * Base for drawable scene objects, holding a position, rotation, optional scaling, a list of user
 * transformations, a shader, a name and a bounding box. applyAllProperties applies these to the
 * current OpenGL matrix and binds the shader. postDraw unbinds the shader again, so subclasses
 * call the two around their drawing. Subclasses supply init.
 */
package beldeto.objects;

import java.util.ArrayList;

import net.java.games.jogl.GL;

import beldeto.base.DrawContext;
import beldeto.base.InitContext;
import beldeto.base.baseclasses.Rotation;
import beldeto.base.baseclasses.Vector3f;
import beldeto.transformations.Shader;
import beldeto.transformations.ShaderInstance;
import beldeto.transformations.Transformation;

public abstract class WorldObject 
	implements DrawableObject 
{
	protected Vector3f position;
	protected Rotation orientation;
	/**
	 * Never set in the constructors, so a new object starts with Java's default false.
	 */
	protected boolean visible;
	protected BoundingBox boundingBox;
	protected Vector3f scaling;
	protected ArrayList<Transformation> transformations;
	protected ShaderInstance shader;
	protected String name;
	
	public WorldObject(){
		orientation = new Rotation();
		boundingBox = new BoundingBox();
		setPosition(new Vector3f());
	}
	
	public WorldObject(Vector3f position){
		orientation = new Rotation(); // none
		boundingBox = new BoundingBox(); // at zero
		setPosition(position);
	}
	
	
	public Vector3f getPosition() {
		return position;
	}


	public void setPosition(Vector3f position) {
		this.position = position;
	}
	
	public void setPosition(float x, float y, float z) {
		setPosition(new Vector3f(x,y,z));
	}
	
	public void move(Vector3f movevec) {
		setPosition(getPosition().add(movevec));
	}
	
	public Vector3f getScaling() {
		return scaling;
	}


	public void setScaling(Vector3f scaling) {
		this.scaling = scaling;
	}


	/**
	 * A factor of exactly 1 stores null, which makes applyCoordinateTransformations skip glScalef.
	 * Any other factor becomes a uniform vector, for example 2 becomes (2, 2, 2).
	 */
	public void setScaling(float scaling) {
		if (scaling != 1.0f) {
			this.scaling = new Vector3f(scaling, scaling, scaling);
		} else {
			this.scaling = null;
		}
	}


	public BoundingBox getBoundingBox() {
		return boundingBox;
	}


	public Rotation getOrientation() {
		return orientation;
	}


	public void setOrientation(Rotation rotation) {
		this.orientation = rotation;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}
	
	public void applyUserTransformations(DrawContext dc) {
		if (transformations != null) {
			for (Transformation t : transformations) {
				t.apply(dc);
			}
		}
	}	
	
	/**
	 * OpenGL applies the last-issued transform to vertices first. Vertices are therefore rotated,
	 * then scaled, then translated to the position.
	 */
	public void applyCoordinateTransformations(DrawContext dc) {
		GL gl = dc.gl;
		gl.glTranslatef(position.x, position.y, position.z);
		if (scaling != null)
			gl.glScalef(scaling.x, scaling.y, scaling.z);
		if (orientation != null)
			orientation.apply(dc);
	}
	
	public void applyAllProperties(DrawContext dc) {
		applyCoordinateTransformations(dc);
		// User transformations come after the coordinate transforms, so they act in the object's
		// local, already-placed frame.
		applyUserTransformations(dc);
		if (shader != null)
			shader.bind(dc);
	}

	public void addTransformation(Transformation t){
		// The list is created on the first add, and null means no transformations.
		if (transformations == null) {
			transformations = new ArrayList<Transformation>();
		}
		transformations.add(t);
	}
	

	public ShaderInstance getShader() {
		return shader;
	}

	public void setShader(ShaderInstance shaderAction) {
		this.shader = shaderAction;
	}

	
	/**
	 * Meant to follow applyAllProperties. It unbinds only when this object has a shader of its
	 * own.
	 */
	public void postDraw(DrawContext dc) {
		if (shader != null)
			Shader.unbind(dc);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	abstract public void init(InitContext ic);
}
