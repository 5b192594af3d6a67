package beldeto.base.baseclasses;

/**
 * This class is an altered {@link Vector3f}-class, which incorporates the capability to store different values
 * associated with a vertex, such as normals, tangents or texturecoordinates.
 * 
 * This class is not final, as this allows for developers to extend it with Vertex-subclasses of special purpose, i.e.
 * to hold special normals or such.
 * 
 */
public class Vertex3f extends Vector3f {

	public Vector3f normal;
	public Vector3f tTangent;
	public Vector3f sTangent;
	public TexCoord2f textureCoordinates;

	/**
	 * Constructs a new Vertex.
	 * 
	 * @param x
	 * @param y
	 * @param z
	 */
	public Vertex3f(float x, float y, float z) {
		super(x, y, z);
	}
	
	/**
	 * Copies only the position; normal, tangents and texture coordinates stay null.
	 */
	public Vertex3f(Vector3f v) {
		this(v.x, v.y, v.z);
	}

	/**
	 * Clone Constructor Constructs a vertex with the same parameters as the given vertex.
	 * 
	 * @param v
	 *            The vertex to clone.
	 */
	public Vertex3f(Vertex3f v) {
		// Each attribute is cloned rather than shared, so changing the copy never alters the
		// source vertex.
		this.x = v.x;
		this.y = v.y;
		this.z = v.z;

		if (v.normal != null)
			this.normal = (Vector3f) v.normal.clone();
		if (v.tTangent != null)
			this.tTangent = (Vector3f) v.tTangent.clone();
		if (v.sTangent != null)
			this.sTangent = (Vector3f) v.sTangent.clone();
		if (v.textureCoordinates != null)
			this.textureCoordinates = (TexCoord2f) v.textureCoordinates.clone();
	}

	public final Vector3f getNormal() {
		return normal;
	}

	public void setNormal(Vector3f normal) {
		this.normal = normal;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see beldeto.base.baseclasses.Vector3f#clone()
	 */
	@Override
	public Object clone() {
		// Always returns a plain Vertex3f; subclasses must override to keep their own type and
		// fields.
		return new Vertex3f(this);
	}

	/**
	 * Returns the textureCoordinates for this Vertex, or null, if no texturecoordinates is associated with this Vertex.
	 * 
	 * @return
	 */
	public final TexCoord2f getTextureCoordinates() {
		return textureCoordinates;
	}

	@Override
	public Vertex3f average(Vector3f vec) {
		Vertex3f newVert = new Vertex3f(super.average(vec));

		// Attributes are averaged only when both sides are vertices. Tangents are never carried
		// over, so the result has null tangents.
		if (vec instanceof Vertex3f) {
			Vertex3f vert = (Vertex3f) vec;
			// An attribute is averaged only when both vertices have it. Example: s values 0.2 and
			// 0.6 give 0.4.
			if (textureCoordinates != null && vert.textureCoordinates != null) {
				float s = (textureCoordinates.s + vert.textureCoordinates.s) / 2f;
				float t = (textureCoordinates.t + vert.textureCoordinates.t) / 2f;

				newVert.setTextureCoordinates(new TexCoord2f(s, t));
			}
			if (normal != null && vert.normal != null) {
				newVert.setNormal(normal.average(vert.normal));
			}
		}

		return newVert;
	}

	/**
	 * Sets the given texturecoordinates.
	 * 
	 * @param textureCoordinates
	 *            The texturecoordinates to assign to this vertex. Or null, to mark this vertex as having no associated
	 *            texturecoordinates.
	 */
	public void setTextureCoordinates(TexCoord2f textureCoordinates) {
		this.textureCoordinates = textureCoordinates;
	}

	public final Vector3f getTTangent() {
		return tTangent;
	}

	public void setTTangent(Vector3f binormal) {
		this.tTangent = binormal;
	}

	public final Vector3f getSTangent() {
		return sTangent;
	}

	public void setSTangent(Vector3f tangent) {
		this.sTangent = tangent;
	}
}
