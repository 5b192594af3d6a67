package beldeto.objects;

import java.util.ArrayList;

import beldeto.base.GLTools;
import beldeto.base.InitContext;
import beldeto.base.baseclasses.TexCoord2f;
import beldeto.base.baseclasses.TexturedMaterial;
import beldeto.base.baseclasses.Vector3f;
import beldeto.base.baseclasses.Vertex3f;

/**
 * Base for triangle meshes. Attached meshes contribute to the counts, the bounding box and init.
 * Subclasses store the triangles.
 */
public abstract class Mesh extends ColoredWorldObject {
	protected ArrayList<Mesh> otherMeshes;
	protected boolean smoothNormals = false;

	public Mesh() {
		this(new Vector3f(0,0,0));
	}

	public Mesh(Vector3f position) {
		super(position);
	}

	public void addRectangle(Vertex3f v1, Vertex3f v2, Vertex3f v3, Vertex3f v4) {
		addRectangle(v1,v2,v3,v4,0);
	}

	/*
	 * Add one rectangle to the mesh as two triangles.
	 * If the longest side of the rectangle is longer than maxSideLength,
	 * split the rectangle recursively
	 */
	public void addRectangle(Vertex3f v1, Vertex3f v2, Vertex3f v3, Vertex3f v4, float maxSideLength) {
		float lenV1V2 = v1.substract(v2).getLength();
		float lenV2V3 = v2.substract(v3).getLength();
		float lenV3V4 = v3.substract(v4).getLength();
		float lenV4V1 = v4.substract(v1).getLength();

		float maxLen = GLTools.max(new float[]{lenV1V2, lenV2V3, lenV3V4, lenV4V1});

		if ( maxSideLength != 0 && maxLen > maxSideLength )
		// Check, if we should split the rectangle
		{
			// Opposite sides are treated as a pair. The pair whose first side is nearer the
			// longest length is halved. Example: 4x1 with a limit of 1.5 becomes four 1x1 pieces.
			float diffV1V2maxLen = Math.abs(lenV1V2 - maxLen);
			float diffV2V3maxLen = Math.abs(lenV2V3 - maxLen);

			// Split the side pair closer to the longest length into halves
			// and recursively begin again
			if ( diffV1V2maxLen < diffV2V3maxLen )
			{
				// Split v1-v2 and v3-v4 in half and recursively add the halves
				Vertex3f v5 = v1.average(v2);
				Vertex3f v6 = v3.average(v4);

				addRectangle(v1, v5, v6, v4, maxSideLength);
				addRectangle(v5, v2, v3, v6, maxSideLength);
			}
			else
			{
				// Split v2-v3 and v1-v4 in half and recursively add the halves
				Vertex3f v5 = v2.average(v3);
				Vertex3f v6 = v1.average(v4);

				addRectangle(v1, v2, v5, v6, maxSideLength);
				addRectangle(v5, v3, v4, v6, maxSideLength);
			}
		}
		else
		// Side length is not long enough to make a split or splitting is
		// disabled
		{
			// Use clones as the original vertices may be modified later on
			v1 = (Vertex3f) v1.clone();
			v2 = (Vertex3f) v2.clone();
			v3 = (Vertex3f) v3.clone();
			v4 = (Vertex3f) v4.clone();

			// Init texture coordinates if not already done
			if ( v1.getTextureCoordinates()==null )
			{
				v1.setTextureCoordinates( new TexCoord2f(0.0f, 0.0f) );
				v2.setTextureCoordinates( new TexCoord2f(1.0f, 0.0f) );
				v3.setTextureCoordinates( new TexCoord2f(1.0f, 1.0f) );
				v4.setTextureCoordinates( new TexCoord2f(0.0f, 1.0f) );
			}

			// Add two triangles to form the rectangle
			addTriangle(v1, v2, v3);
			addTriangle(v1, v3, v4);
		}
	}

	public void addMesh(Mesh m)
	{
		if (otherMeshes==null)
			otherMeshes = new ArrayList<Mesh>();
		otherMeshes.add(m);
	}

	public Mesh[] getMeshes()
	{
		if (otherMeshes!=null)
			return otherMeshes.toArray(new Mesh[0]);
		else
			return new Mesh[0];
	}

	/*
	 * Add one single triangle to the mesh. If the longest side of the
	 * triangle is longer than maxSideLength, split the triangle in two
	 * at the middle of that side and recursively add the halves
	 */
	public void addTriangle(Vertex3f v1, Vertex3f v2, Vertex3f v3, float maxSideLength) {
		float lenV1V2 = v1.substract(v2).getLength();
		float lenV1V3 = v1.substract(v3).getLength();
		float lenV2V3 = v2.substract(v3).getLength();

		float maxLen = GLTools.max(new float[]{lenV1V2, lenV1V3, lenV2V3});

		if ( maxSideLength != 0 && maxLen > maxSideLength )
		// Check, if we should split the triangle
		{
			Vertex3f v4; 

			// In each branch both halves keep the winding of v1, v2, v3, with the midpoint
			// standing in for one corner.
			if ( lenV1V2 == maxLen )
			// longest side is side between first and second vertex
			{
				 v4 = v1.average(v2);
				addTriangle(v1, v4, v3, maxSideLength);
				addTriangle(v3, v4, v2, maxSideLength);
			}
			else if ( lenV1V3 == maxLen )
			// longest side is side between first and third vertex
			{
				v4 = v1.average(v3);
				addTriangle(v2, v3, v4, maxSideLength);
				addTriangle(v2, v4, v1, maxSideLength);
			}
			else if ( lenV2V3 == maxLen )
			// longest side is side between second and third vertex
			{
				v4 = v2.average(v3);
				addTriangle(v1, v2, v4, maxSideLength);
				addTriangle(v1, v4, v3, maxSideLength);
			}
		}
		else
		// split disabled or side length not longer than max
		{
			addTriangle(v1, v2, v3);
		}
	}

	public abstract void addTriangle(Vertex3f v1, Vertex3f v2, Vertex3f v3);

	public abstract void addTriangleStrip(TriangleStrip ts);

	/**
	 * Counts only attached meshes, and gives 0 when none are attached.
	 */
	public long getVertexCount() {
		long count = 0L;
		if ( otherMeshes!=null )
			for ( Mesh m : otherMeshes )
				count += m.getVertexCount();

		return count;
	}

	public long getTriangleCount() {
		long count = 0L;
		if ( otherMeshes!=null )
			for ( Mesh m : otherMeshes )
				count += m.getTriangleCount();

		return count;
	}

	protected abstract void smoothNormals();

	public boolean hasTextures() {
		return numTextures>0 || (material instanceof TexturedMaterial && ((TexturedMaterial)material).hasTextures());
	}

	/*
	 * If smooth normals is set, each point will have a normal pointing into the direction
	 * perpendicular to the planes around it.
	 */
	public void setSmoothNormals(boolean smoothNormals) {
		this.smoothNormals = smoothNormals;
	}

	public boolean isSmoothNormals() {
		return smoothNormals;
	}

	/**
	 * The vertices must be sorted so that equal ones are adjacent, and the array must not be
	 * empty. Each run of equal vertices gets one shared averaged normal.
	 */
	protected void smoothNormals(Vertex3f[] sortedVertices) {
		Vertex3f prev = null;
		ArrayList<Vertex3f> equalVertices =
			new ArrayList<Vertex3f>();

		Vertex3f lastElement =
			sortedVertices[sortedVertices.length-1];

		for ( Vertex3f v : sortedVertices ) {
			if ( v.equals(prev) ) {
				if ( equalVertices.size()==0 )
					equalVertices.add(prev);

				equalVertices.add(v);
			}

			// The last element has no unequal successor, so a run that reaches the end is flushed
			// here.
			if ( (!v.equals(prev) || v==lastElement)
				 && equalVertices.size()>0 ) {
				Vector3f[] normals =
					new Vector3f[equalVertices.size()];
				int i=0;
				for (Vertex3f equalVertex : equalVertices)
					normals[i++] = equalVertex.getNormal();

				Vector3f normal =
					GLTools.calculateAverage(normals).normalize();

				for (Vertex3f equalVertex : equalVertices)
					equalVertex.setNormal(normal);

				equalVertices.clear();
			}

			prev = v;
		}
	}

	@Override
	public BoundingBox getBoundingBox() {
		// merge returns new boxes, so this object's own bounding box is never changed.
		BoundingBox result = boundingBox;


		if (otherMeshes!=null) {
			for (Mesh m : otherMeshes) {
				result = result.merge(m.getBoundingBox());
			}
		}

		return result;
	}

	/**
	 * Initialize the object
	 */
	@Override
	public void init(InitContext ic) {
		// Attached meshes initialize first. Normals are smoothed only when the flag is set.
		if (otherMeshes!=null)
			for (Mesh m : otherMeshes)
				m.init(ic);

		if (smoothNormals)
			smoothNormals();
	}
}
