/*
 * Stores ambient, diffuse, specular and emission colors plus shininess for fixed-function
 * lighting, and apply sends them to OpenGL for both faces. A static lastApplied, shared by all
 * materials, lets apply skip resending when the same object is applied twice in a row. Because of
 * that, changing a material's fields while it is still lastApplied has no visible effect until
 * another material is applied in between. Name and tags are labels only and play no part in apply
 * or equals.
 */
package beldeto.base.baseclasses;

import java.util.ArrayList;

import net.java.games.jogl.GL;

import beldeto.base.DrawContext;

public class Material {
	protected String name = "noname";
	protected ArrayList<String> tags = new ArrayList<String>();
	
	protected Color4f ambient = DEFAULT_AMBIENT;
	protected Color4f diffuse = DEFAULT_DIFFUSE;
	protected Color4f specular = DEFAULT_SPECULAR;
	protected Color4f emission = DEFAULT_EMISSION;
	protected float shininess = 0;
	
	protected static Material lastApplied;
	
	protected static final Color4f DEFAULT_AMBIENT = new Color4f(0.2f, 0.2f, 0.2f, 1);
	protected static final Color4f DEFAULT_DIFFUSE = new Color4f(0.8f, 0.8f, 0.8f, 1);
	protected static final Color4f DEFAULT_SPECULAR = new Color4f(0, 0, 0, 1);
	protected static final Color4f DEFAULT_EMISSION = new Color4f(0, 0, 0, 1);
	
	/**
	 * Must stay declared after the DEFAULT_ colors: static fields initialize from top to bottom,
	 * and building a Material reads those colors.
	 */
	public static Material DEFAULT_MATERIAL = new Material();
	
	public Material() {
		ambient = DEFAULT_AMBIENT;
		diffuse = DEFAULT_DIFFUSE;
		specular = DEFAULT_SPECULAR;
		emission = DEFAULT_EMISSION;
	}
	
	/**
	 * Specular and emission keep their defaults and shininess stays 0. Both colors are the same
	 * object, so apply sends them with one AMBIENT_AND_DIFFUSE call.
	 */
	public Material(Color4f ambientAndDiffuse) {
		setAmbientAndDiffuse(ambientAndDiffuse);
	}
	
	/**
	 * Emission keeps its default. Shininess is not range-checked here, unlike in setShininess.
	 */
	public Material(Color4f ambient, Color4f diffuse, Color4f specular, float shininess) {
		this.ambient = ambient;
		this.diffuse = diffuse;
		this.specular = specular;
		this.shininess = shininess;
	}
		
	/**
	 * Reads entries 0, 1 and 2 as ambient, diffuse and specular, so the array needs at least three
	 * entries.
	 */
	public Material(Color4f[] colors, float shininess) {
		this.ambient = colors[0];
		this.diffuse = colors[1];
		this.specular = colors[2];
		this.shininess = shininess;
	}

	public void apply(DrawContext dc) {
		if (lastApplied==this) {
			return;
		} else {
			lastApplied = this;
		}
		GL gl = dc.gl;
		// A null color is skipped, which leaves OpenGL's current value for that parameter in
		// place; shininess is always sent.
		if (ambient!=null && ambient==diffuse) {
			gl.glMaterialfv(GL.GL_FRONT_AND_BACK, GL.GL_AMBIENT_AND_DIFFUSE, ambient.getRGBA());
		} else {
			if (ambient!=null) gl.glMaterialfv(GL.GL_FRONT_AND_BACK, GL.GL_AMBIENT, ambient.getRGBA());
			if (diffuse!=null) gl.glMaterialfv(GL.GL_FRONT_AND_BACK, GL.GL_DIFFUSE, diffuse.getRGBA());
		}
		if (emission!=null) gl.glMaterialfv(GL.GL_FRONT_AND_BACK, GL.GL_EMISSION, emission.getRGBA());
		if (specular!=null) gl.glMaterialfv(GL.GL_FRONT_AND_BACK, GL.GL_SPECULAR, specular.getRGBA());

		gl.glMaterialf(GL.GL_FRONT_AND_BACK, GL.GL_SHININESS, shininess);
	}

	public void setAmbientAndDiffuse(Color4f ambientAndDiffuse) {
		this.ambient = ambientAndDiffuse;
		this.diffuse = ambientAndDiffuse;
	}
	
	public Color4f getAmbient() {
		return ambient;
	}

	public void setAmbient(Color4f ambient) {
		this.ambient = ambient;
	}

	public Color4f getDiffuse() {
		return diffuse;
	}

	public void setDiffuse(Color4f diffuse) {
		this.diffuse = diffuse;
	}

	public Color4f getEmission() {
		return emission;
	}

	public void setEmission(Color4f emission) {
		this.emission = emission;
	}

	public float getShininess() {
		return shininess;
	}

	public void setShininess(float shininess) {
		// 0 to 128 is the range OpenGL accepts for GL_SHININESS.
		if (shininess<0 || shininess >128) throw new IllegalArgumentException("Shininess must be between 0 and 128 (including)!");
		this.shininess = shininess;
	}

	public Color4f getSpecular() {
		return specular;
	}

	public void setSpecular(Color4f specular) {
		this.specular = specular;
	}
	
	/**
	 * Only the diffuse alpha decides, and a null diffuse counts as opaque.
	 */
	public boolean isTransparent() {
		if (diffuse==null) return false;
		return diffuse.alpha<1;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true; // has surely the same values as itself
		if (o == null) return false;
		if (o instanceof Material) {
			Material m = (Material)o;
			// Color4f does not override equals, so colors match only when they are the same
			// object. Two materials with equal but separate colors compare unequal.
			return  (ambient==null ? m.ambient==null : ambient.equals(m.ambient)) &&
			        (diffuse==null ? m.diffuse==null : diffuse.equals(m.diffuse)) &&
			        (specular==null ? m.specular==null : specular.equals(m.specular)) &&
			        (emission==null ? m.emission==null : emission.equals(m.emission)) &&
			        shininess == m.shininess;
		}
		return false;
	}

	public static Material getLastApplied() {
		return lastApplied;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	public void addTag(String name) {
		tags.add(name);
	}
	
	public boolean hasTag(String name) {
	  return tags.contains(name);
	}
}
