/*
 * Adds a color, a material and up to eight texture slots to a world object. applyAllProperties
 * sets the color, then the material, binds the textures and hands on to the parent's properties;
 * postDraw undoes the material, the textures and any lighting change, so the two are meant to be
 * called in pairs around drawing.
 */
package beldeto.objects;

import net.java.games.jogl.GL;

import beldeto.base.DrawContext;
import beldeto.base.baseclasses.Color4f;
import beldeto.base.baseclasses.Material;
import beldeto.base.baseclasses.Texture;
import beldeto.base.baseclasses.TexturedMaterial;
import beldeto.base.baseclasses.Vector3f;

public abstract class ColoredWorldObject extends WorldObject {

	/**
	* Defines how the object should be colored.
	*/
	protected Color4f color;

	protected Material material;

	protected Texture[] textures = new Texture[8];

	protected int numTextures;

	public ColoredWorldObject() {
		super(new Vector3f(0,0,0));
	}

	public ColoredWorldObject(Vector3f position) {
		super(position);
	}

	/**
	 * A null color leaves the current GL color as it is.
	 */
	public void applyColor(GL gl) {
		if (color!=null) {
			gl.glColor4f(color.red,color.green,color.blue,color.alpha);
		}
	}

	public Color4f getColor() {
		return color;
	}

	public void setColor(Color4f color) {
		this.color = color;
	}

	public Material getMaterial() {
		return material;
	}

	public void setMaterial(Material material) {
		this.material = material;
	}

	public void applyAllProperties(DrawContext dc) {
		GL gl = dc.gl;

		applyColor(gl);
		if (material!=null)
			if ( material.hasTag("no_lighting") ) {
				dc.gl.glDisable(GL.GL_LIGHTING);
				Color4f col = material.getDiffuse();
				dc.gl.glColor4f(col.red, col.green, col.blue, col.alpha);
			}
			else
				material.apply(dc);

		bindTextures(dc);
		super.applyAllProperties(dc);
	}

	/**
	 * numTextures counts the non-null slots, so the loop stops once that many are handled instead
	 * of always scanning all eight; each texture uses the texture unit matching its slot index.
	 */
	public final void bindUnbindTextures(DrawContext dc, boolean bind)
	{
		int numTex  = numTextures;
		for (int index=0; numTex>0 && index<this.textures.length; index++)
		{
			if (this.textures[index]!=null)
			{
				if ( bind )
					this.textures[index].bindToTmu(dc,index);
				else
					this.textures[index].unbindFromTmu(dc,index);
				numTex--;
			}
		}
	}

	public final void bindTextures(DrawContext dc)
	{
		bindUnbindTextures( dc, true );
	}

	public final void unbindTextures(DrawContext dc) {
		bindUnbindTextures( dc, false );
	}

	/**
	 * Transparent if either the color or the material reports it; a null one counts as opaque.
	 */
	public boolean isTransparent() {
		return (color!=null && color.isTransparent()) || (material!=null && material.isTransparent());
	}

	public Texture getTexture() {
		return textures[0];
	}

	public Texture getTexture(int texUnit) {
		return textures[texUnit];
	}

	public void setTexture(Texture texture) {
		setTexture(texture,0);
	}

	/**
	 * Keeps numTextures equal to the number of non-null slots: filling an empty slot adds one,
	 * clearing a filled one subtracts one, and storing null into an empty slot adds then
	 * subtracts, leaving it unchanged. texUnit must be 0 to 7.
	 */
	public void setTexture(Texture texture, int texUnit) {
		if (this.textures[texUnit]==null)
			this.numTextures++;
		if (texture==null)
			this.numTextures--;
		this.textures[texUnit] = texture;
	}

	/**
	 * Textures are unbound from the same units they were bound to, and lighting is re-enabled only
	 * under the no_lighting tag that turned it off.
	 */
	public void postDraw(DrawContext dc) {
		super.postDraw(dc);

		// Discard TexturedMaterial
		if (material instanceof TexturedMaterial)
			((TexturedMaterial)material).discard(dc);

		// Discard all textures
		unbindTextures(dc);

		if (material!=null && material.hasTag("no_lighting"))
			dc.gl.glEnable(GL.GL_LIGHTING);
	}
}
