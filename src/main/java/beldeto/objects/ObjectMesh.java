package beldeto.objects;

import java.util.ArrayList;
import java.util.Arrays;

import net.java.games.jogl.GL;

import beldeto.base.DrawContext;
import beldeto.base.InitContext;
import beldeto.base.baseclasses.Material;
import beldeto.base.baseclasses.Vector3f;
import beldeto.base.baseclasses.Vertex3f;
import beldeto.transformations.Shader;
import beldeto.utils.ArrayAccessor;

/**
 * Represents a Mesh consisting of one or more {@link DrawableObject}s. Any
 * of these objects itself may itself be a Mesh which might again consist of
 * other objects.
 * 
 */

public class ObjectMesh extends Mesh {

	protected boolean usingDisplayList;

	protected boolean displayListInitialized;

	protected int displayListName;

	protected ArrayList<Vertex3f> vertices = new ArrayList<Vertex3f>();

	protected DrawableObject[] objects = new DrawableObject[5];

	protected ArrayAccessor<DrawableObject> objectAccessor = new ArrayAccessor<DrawableObject>(
			objects, DrawableObject.class);

	public ObjectMesh() {
		this(new Vector3f(0, 0, 0));
	}

	/**
	 * Creates an ObjectMesh with the specified position that does not use a
	 * display list for drawing.
	 * 
	 * @param position
	 *            the position (offset) of this ObjectMesh
	 */
	public ObjectMesh(Vector3f position) {
		super(position);
	}

	/**
	 * Creates an ObjectMesh with the specified position.
	 * 
	 * @param position
	 *            the position (offset) of the ObjectMesh
	 * @param useDisplayList
	 *            indicates whether a display list should be used for drawing
	 *            (the display list will have compiled those GL commands that are
	 *            necessary for drawing the contained objects)
	 */
	public ObjectMesh(Vector3f position, boolean useDisplayList) {
		super(position);
		setUsingDisplayList(useDisplayList);
	}

	protected void drawObjects(DrawContext dc) {
		// The array can hold spare null slots after the last added object, so the loop stops at
		// the first null. Objects must therefore sit contiguously from index 0.
		for (DrawableObject t : objects) {
			if (t == null)
				break;
			t.draw(dc);
		}

		if (otherMeshes != null) {
			for (Mesh m : otherMeshes) {
				m.draw(dc);
			}
		}
	}

	public void draw(DrawContext dc) {
		// A transparent mesh is queued on the first pass and drawn only when the context reports
		// the second pass.
		if (isTransparent() && !dc.isSecondPass()) {
			dc.addDrawLater(this);
			return;
		}

		GL gl = dc.gl;

		gl.glPushMatrix();

		applyAllProperties(dc);// material & texture

		// The display list exists only once init has compiled it. The flag is not checked against
		// displayListInitialized here.
		if (usingDisplayList) {
			gl.glCallList(displayListName);
		} else {
			drawObjects(dc);
		}

		gl.glPopMatrix();

		// With a display list, the default material is applied again after drawing.
		if (usingDisplayList) {
			Material.DEFAULT_MATERIAL.apply(dc);
		}

		postDraw(dc);
	}

	public void addTriangle(Vertex3f v1, Vertex3f v2, Vertex3f v3) {
		/* Every Vertex3f gets its own Vector3f instances for normal */
		v1 = (Vertex3f) v1.clone();
		v2 = (Vertex3f) v2.clone();
		v3 = (Vertex3f) v3.clone();

		addObject(new Triangle(v1, v2, v3));

		vertices.add(v1);
		vertices.add(v2);
		vertices.add(v3);

		boundingBox.adjust(v1);
		boundingBox.adjust(v2);
		boundingBox.adjust(v3);
	}

	@Override
	protected void smoothNormals() {
		// With fewer than two vertices there is nothing to average.
		if (vertices.size() < 2) {
			return;
		}

		Vertex3f[] verticesArray = vertices.toArray(new Vertex3f[0]);
		// smoothNormals(Vertex3f[]) receives the vertices in the natural order of Vertex3f, not
		// insertion order.
		Arrays.sort(verticesArray);

		smoothNormals(verticesArray);
	}

	public void addObject(DrawableObject object) {
		// The field is reassigned because drawObjects iterates this field, and the accessor
		// returns the array to use from now on.
		objects = objectAccessor.addElement(object);
	}

	public boolean isUsingDisplayList() {
		return usingDisplayList;
	}

	public void setUsingDisplayList(boolean usingDisplayList) {
		this.usingDisplayList = usingDisplayList;
	}

	public long getVertexCount() {
		long numVertices = vertices.size();
		if (otherMeshes != null) {
			for (Mesh m : otherMeshes) {
				numVertices += m.getVertexCount();
			}
		}
		return numVertices;
	}

	public long getTriangleCount() {
		long numTriangles = objectAccessor.getElementCount();
		if (otherMeshes != null) {
			for (Mesh m : otherMeshes) {
				numTriangles += m.getTriangleCount();
			}
		}
		return numTriangles;
	}

	public void addTriangleStrip(TriangleStrip strip) {
		addObject(strip);
		// Strip vertices are stored without cloning, unlike addTriangle.
		for (Vertex3f v : strip.getVertices()) {
			vertices.add(v);
			boundingBox.adjust(v);
		}
	}

	public void init(InitContext ic) {
		DrawContext dc = ic.getDrawContext();

		// The shader stays bound through super.init and the display list compilation, and is
		// unbound afterwards.
		if (shader != null) {
			shader.bind(dc);
		}

		super.init(ic);

		GL gl = dc.gl;
		// The list captures the objects present at init time. Objects added later do not appear in
		// it, and each call allocates a new list name.
		if (usingDisplayList) {
			displayListName = gl.glGenLists(1);
			gl.glNewList(displayListName, GL.GL_COMPILE);
			drawObjects(dc);
			gl.glEndList();

			displayListInitialized = true;
		}

		if (shader != null) {
			Shader.unbind(dc);
		}
	}
}
