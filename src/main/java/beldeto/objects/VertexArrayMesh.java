/*
 * Gathers triangles into direct, native-order byte buffers of floats: positions, normals, texture
 * coordinates, and s and t tangents, each with a count of the vertices written to it. draw either
 * points the OpenGL client arrays at those buffers or uploads them once into five vertex buffer
 * objects and points at those instead. The upload happens in init or on the first draw. Afterwards
 * the CPU buffers are dropped, and addTriangle refuses further triangles. Transparent meshes are
 * deferred to the draw context's second pass. smoothNormals rebuilds the normal buffer from the
 * inherited smoothing over position-sorted vertices.
 */
package beldeto.objects;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.Arrays;

import net.java.games.jogl.GL;

import beldeto.Settings;
import beldeto.base.DrawContext;
import beldeto.base.GLTools;
import beldeto.base.InitContext;
import beldeto.base.baseclasses.TexCoord2f;
import beldeto.base.baseclasses.Vector3f;
import beldeto.base.baseclasses.Vertex3f;
import beldeto.transformations.Shader;
import beldeto.utils.Misc;

public class VertexArrayMesh 
	extends Mesh 
{

	/** vertices data, x,y,z of each vertex is separate float value*/
	protected int vertexCount = 0;
	protected ByteBuffer vertices;
	/** normal data, x,y,z is separate float value*/
	protected ByteBuffer normals;
	/** texture coordinates s,t of each vertex is separate float value*/
	protected int texCoordsCount = 0;
	protected ByteBuffer texCoords;
	/** s-direction tangent vectors of each vertex is separate float value*/
	protected int sTangentCount = 0;
	protected ByteBuffer sTangents;
	/** t-direction tangent vectors of each vertex is separate float value*/
	protected int tTangentCount = 0;
	protected ByteBuffer tTangents;

	/**
	 * Chosen in the constructor from Settings and changeable through setUsingVbo. It decides
	 * whether draw reads GPU buffers or the CPU buffers.
	 */
	protected boolean useingVbo;
	/**
	 * Set by buildVbo and cleared by destroyVbo. It guards against a second upload and against
	 * adding triangles once the CPU buffers are gone.
	 */
	protected boolean vboInitialized;
	/** position of VBO buffers as returned by OpenGL. 
	 * Element 0: vertices, Element 1: normals, Element 2: texCoords, Element 3.4: tangents */
	protected int[] vboBufferNames = new int[5];

	
	public VertexArrayMesh() {
		this(new Vector3f(0.0f,0.0f,0.0f));
	}

	/**
	 * Each buffer starts at 512 bytes and is grown by checkBufferCapacity. Native byte order is
	 * needed because OpenGL reads the raw float bytes directly from these buffers.
	 */
	public VertexArrayMesh(Vector3f position) {
		super(position);
		vertices = ByteBuffer.allocateDirect(512);
		vertices.order(ByteOrder.nativeOrder());
		normals = ByteBuffer.allocateDirect(512);
		normals.order(ByteOrder.nativeOrder());
		texCoords = ByteBuffer.allocateDirect(512);
		texCoords.order(ByteOrder.nativeOrder());
		sTangents = ByteBuffer.allocateDirect(512);
		sTangents.order(ByteOrder.nativeOrder());
		tTangents = ByteBuffer.allocateDirect(512);
		tTangents.order(ByteOrder.nativeOrder());
		if (Settings.isUsingVertexBufferObjects()) {
			setUsingVbo(true);
		}
	}


	/**
	 * Byte sizes are vertex count × floats per vertex × 4. For example, 300 vertices give 3600
	 * bytes of positions and 2400 bytes of texture coordinates. Five buffer names are always
	 * generated, even when the texture or tangent slots stay empty. The tangent branch tests only
	 * sTangentCount, because addTriangle always raises both tangent counts together.
	 */
	public void buildVbo(GL gl) {
		if (!vboInitialized) {
			System.out.println("Building VBO with " + getTriangleCount() + " triangles for Mesh '" + name + "'.");
			gl.glGenBuffersARB(5, vboBufferNames);
			gl.glBindBufferARB(GL.GL_ARRAY_BUFFER_ARB, vboBufferNames[0]);
			gl.glBufferDataARB(GL.GL_ARRAY_BUFFER_ARB, vertexCount * 3 * 4, vertices, GL.GL_STATIC_DRAW_ARB);
			gl.glBindBufferARB(GL.GL_ARRAY_BUFFER_ARB, vboBufferNames[1]);
			gl.glBufferDataARB(GL.GL_ARRAY_BUFFER_ARB, vertexCount * 3 * 4, normals, GL.GL_STATIC_DRAW_ARB);
			if (texCoordsCount > 0) {
				gl.glBindBufferARB(GL.GL_ARRAY_BUFFER_ARB, vboBufferNames[2]);
				gl.glBufferDataARB(GL.GL_ARRAY_BUFFER_ARB, texCoordsCount * 2 * 4, texCoords, GL.GL_STATIC_DRAW_ARB);
			}
			if (sTangentCount > 0) {
				gl.glBindBufferARB(GL.GL_ARRAY_BUFFER_ARB, vboBufferNames[3]);
				gl.glBufferDataARB(GL.GL_ARRAY_BUFFER_ARB, sTangentCount * 3 * 4, sTangents, GL.GL_STATIC_DRAW_ARB);
				gl.glBindBufferARB(GL.GL_ARRAY_BUFFER_ARB, vboBufferNames[4]);
				gl.glBufferDataARB(GL.GL_ARRAY_BUFFER_ARB, tTangentCount * 3 * 4, tTangents, GL.GL_STATIC_DRAW_ARB);
			}
			// Once the data lives on the GPU, the CPU copies are released. Any later code that
			// reads these fields, such as smoothNormals, would find them null.
			vertices = null;
			normals = null;
			texCoords = null;
			tTangents = null;
			sTangents = null;
			vboInitialized = true;
		} else {
			throw new RuntimeException("VBO allready build for this mesh!");
		}
	}
	
	/**
	 * Frees the five GPU buffers and clears the flag, so finalize no longer reports leaked memory.
	 */
	public void destroyVbo(GL gl) {
		if (vboInitialized) {
			gl.glDeleteBuffersARB(5, vboBufferNames);
			vboInitialized = false;
		}
	}
	
	@Override
	public void draw(DrawContext dc) {
		GL gl = dc.gl;
		
		// Transparent meshes are queued on the draw context and return before any matrix or
		// client-state change. They are drawn when the second pass calls draw again.
		if (this.isTransparent() && !dc.isSecondPass()) {
			dc.addDrawLater(this);
			return;
		}
		
		// The push keeps this mesh's translation, scale, rotation and user transformations from
		// leaking into objects drawn after it. applyAllProperties also binds the mesh's shader,
		// which the tangent check below reads through dc.activeShaderInstance.
		gl.glPushMatrix();
		applyAllProperties(dc);		
		boolean useTangents;
		int sTangentLoc = -1;
		int tTangentLoc = -1;
		if (dc.activeShaderInstance != null) {
			Shader activeShader = dc.activeShaderInstance.getShader();
			sTangentLoc = activeShader.sTangentAttribLocation;
			tTangentLoc = activeShader.tTangentAttribLocation;
			// Only the s location is checked; the t location is used whenever the s location is
			// valid. Tangents exist only when every vertex has them.
			useTangents =  (sTangentLoc != -1 && sTangentCount == vertexCount);
		} else {
			useTangents = false;
		}
		
		// Client arrays are enabled before the pointers are set, and all of them are disabled
		// again after glDrawArrays, so the next object starts without stale array state.
		gl.glEnableClientState(GL.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL.GL_NORMAL_ARRAY);
		if (useTangents) {
			gl.glEnableVertexAttribArrayARB(sTangentLoc);
			gl.glEnableVertexAttribArrayARB(tTangentLoc);
		}
		
		if (texCoordsCount > 0) {
			gl.glEnableClientState(GL.GL_TEXTURE_COORD_ARRAY);
		}
		// When buffer objects are bound, the null pointers below mean offset 0 in the bound
		// buffer. A mesh that was not uploaded in init is uploaded lazily here.
		if (useingVbo) {
			if (!vboInitialized) {
				buildVbo(gl);
			}
			gl.glBindBufferARB(GL.GL_ARRAY_BUFFER_ARB, vboBufferNames[0]);
			gl.glVertexPointer(3, GL.GL_FLOAT, 0, null);
			gl.glBindBufferARB(GL.GL_ARRAY_BUFFER_ARB, vboBufferNames[1]);
			gl.glNormalPointer(GL.GL_FLOAT, 0, null);
			if (texCoordsCount > 0) {
				gl.glBindBufferARB(GL.GL_ARRAY_BUFFER_ARB, vboBufferNames[2]);
				gl.glTexCoordPointer(2, GL.GL_FLOAT, 0, null);
			}
			if (useTangents) {
				gl.glBindBufferARB(GL.GL_ARRAY_BUFFER_ARB, vboBufferNames[3]);
				gl.glVertexAttribPointerARB(sTangentLoc, 3, GL.GL_FLOAT, false, 0, null);
				gl.glBindBufferARB(GL.GL_ARRAY_BUFFER_ARB, vboBufferNames[4]);
				gl.glVertexAttribPointerARB(tTangentLoc, 3, GL.GL_FLOAT, false, 0, null);	
			}
		} else {
			// Binding buffer 0 makes OpenGL treat the pointer arguments as client memory rather
			// than as offsets into a buffer left bound by an earlier mesh.
			gl.glBindBufferARB(GL.GL_ARRAY_BUFFER_ARB, 0); // just to make sure
			gl.glVertexPointer(3, GL.GL_FLOAT, 0, vertices);
			gl.glNormalPointer(GL.GL_FLOAT, 0, normals);
			if (texCoordsCount > 0) {
				gl.glTexCoordPointer(2, GL.GL_FLOAT, 0, texCoords);
			}
			if (useTangents) {
				gl.glVertexAttribPointerARB(sTangentLoc, 3, GL.GL_FLOAT, false, 0, sTangents);
				gl.glVertexAttribPointerARB(tTangentLoc, 3, GL.GL_FLOAT, false, 0, tTangents);
			}
		}
		// Each consecutive group of three vertices forms one independent triangle, matching the
		// order in which addTriangle wrote them.
		gl.glDrawArrays(GL.GL_TRIANGLES, 0, vertexCount);

		gl.glDisableClientState(GL.GL_VERTEX_ARRAY);
		gl.glDisableClientState(GL.GL_NORMAL_ARRAY);
		gl.glDisableClientState(GL.GL_TEXTURE_COORD_ARRAY);
		if (useTangents) {
			gl.glDisableVertexAttribArrayARB(sTangentLoc);
			gl.glDisableVertexAttribArrayARB(tTangentLoc);
		}

		// The other meshes are drawn before the pop, so they inherit this mesh's transformations
		// and bound shader.
		if (otherMeshes != null) {
			for (Mesh m : otherMeshes)
				m.draw(dc);
		}
		gl.glPopMatrix();

		// Runs after the pop and unbinds the shader that applyAllProperties bound.
		postDraw(dc);
	}


	@Override
	public void addTriangle(Vertex3f v1, Vertex3f v2, Vertex3f v3) {
		// After buildVbo the CPU buffers are null, so writes are rejected up front instead of
		// failing partway through.
		if (vboInitialized)
			throw new RuntimeException("VBO allready build! You are not allowed to modify this mesh again!");
		// Normals and tangents computed below are set on these clones rather than on the caller's
		// objects.
		v1 = (Vertex3f)v1.clone();
		v2 = (Vertex3f)v2.clone();
		v3 = (Vertex3f)v3.clone();
		// Reserves room for three more vertices in every stream before any write, because putFloat
		// on a full buffer would throw.
		checkBufferCapacity(3);
		putVector3f(vertices, v1);
		putVector3f(vertices, v2);
		putVector3f(vertices, v3);
		vertexCount += 3;

		Vector3f v1Normal = v1.getNormal();
		Vector3f v2Normal = v2.getNormal();
		Vector3f v3Normal = v3.getNormal();
		// If any one of the three normals is missing, all three get the flat face normal,
		// replacing even those that were set.
		if (v1Normal == null || v2Normal == null || v3Normal == null) {
			Vector3f normal = GLTools.calculateNormal(v1, v2, v3);
			v1Normal = v2Normal = v3Normal = normal;
			v1.setNormal(normal);
			v2.setNormal(normal);
			v3.setNormal(normal);
		}
		putVector3f(normals, v1Normal);
		putVector3f(normals, v2Normal);
		putVector3f(normals, v3Normal);

		TexCoord2f t1 = v1.textureCoordinates;
		TexCoord2f t2 = v2.textureCoordinates;
		TexCoord2f t3 = v3.textureCoordinates;
		// Texture data, and with it tangents, is written only when all three vertices carry
		// coordinates. A triangle lacking any of them adds nothing to those streams, so
		// texCoordsCount can fall behind vertexCount.
		if (t1 != null && t2 != null && t3 != null) {
			texCoords.putFloat(t1.s);
			texCoords.putFloat(t1.t);
			texCoords.putFloat(t2.s);
			texCoords.putFloat(t2.t);
			texCoords.putFloat(t3.s);
			texCoords.putFloat(t3.t);
			texCoordsCount += 3;
			
			Vector3f sTangent = v1.getSTangent();
			Vector3f tTangent = v1.getTTangent();
			// Only v1 is checked. If v1 lacks either tangent, GLTools.calculateTangents is run on
			// all three vertices before they are read back.
			if (sTangent == null || tTangent == null) {
				GLTools.calculateTangents(v1, v2, v3);
			}
			
			putVector3f(sTangents, v1.getSTangent());
			putVector3f(sTangents, v2.getSTangent());
			putVector3f(sTangents, v3.getSTangent());
			putVector3f(tTangents, v1.getTTangent());
			putVector3f(tTangents, v2.getTTangent());
			putVector3f(tTangents, v3.getTTangent());
			sTangentCount += 3;
			tTangentCount += 3;

		}
		// The bounding box grows by every vertex, whether or not the vertex has texture data.
		boundingBox.adjust(v1);
		boundingBox.adjust(v2);
		boundingBox.adjust(v3);
	}
	
	/**
	 * Writes 12 bytes at the buffer's current position and advances it, so consecutive calls
	 * append.
	 */
	private void putVector3f(ByteBuffer buffer, Vector3f vector) {
		buffer.putFloat(vector.x);
		buffer.putFloat(vector.y);
		buffer.putFloat(vector.z);
	}


	/**
	 * Each stream needs (count + minFree) × floats per vertex × 4 bytes. When that is short, the
	 * buffer is replaced with one of twice the needed size. For example, with 42 vertices and
	 * minFree 3, positions need 45 × 12 = 540 bytes, which exceeds 512, so they are resized to
	 * 1080.
	 */
	protected void checkBufferCapacity(int minFree) {
		int requiredCapacity = (vertexCount + minFree) * 3 * 4;
		if (vertices.capacity() < requiredCapacity 
				|| normals.capacity() < requiredCapacity) 
		{
			int newCapacity = requiredCapacity * 2;
			vertices = Misc.reallocateBuffer(vertices, newCapacity);
			normals = Misc.reallocateBuffer(normals, newCapacity);
		}

		requiredCapacity = (texCoordsCount + minFree) * 2 * 4;
		if (texCoords.capacity() < requiredCapacity) {
			int newCapacity = requiredCapacity * 2;
			texCoords = Misc.reallocateBuffer(texCoords, newCapacity);
		}
		
		// Both tangent buffers are sized from sTangentCount, since the two counts stay equal.
		requiredCapacity = (sTangentCount + minFree) * 3 * 4;
		if (sTangents.capacity() < requiredCapacity) {
			int newCapacity = requiredCapacity * 2;
			sTangents = Misc.reallocateBuffer(sTangents, newCapacity);
			tTangents = Misc.reallocateBuffer(tTangents, newCapacity);
		}

	}
	
	public boolean isUsingVbo() {
		return useingVbo;
	}
	
	public void setUsingVbo(boolean useVbo) {
		this.useingVbo = useVbo;
	}
	
	@Override
	public String toString() {
		return "Vertices: " + vertexCount + ", BoundingBox: " + this.getBoundingBox();
	}

	@Override
	public void finalize() {
		if (vboInitialized) {
			System.err.println("WARNING: " + this.getClass().getSimpleName() + " destroyed, but no memory freed.");
		}
	}

	@Override
	public long getVertexCount() {
		// Adds this mesh's own vertices to the count returned by the inherited method.
		return vertexCount + super.getVertexCount();
	}

	@Override
	public long getTriangleCount() {
		// Every three stored vertices make one triangle. For example, 300 vertices give 100
		// triangles, and the inherited count is added to that.
		return vertexCount / 3 + super.getTriangleCount();
	}

	@Override
	public void addTriangleStrip(TriangleStrip strip) {
		throw new RuntimeException("Not implemented!");
	}
	
	@Override
	public void init(InitContext ic) {
		super.init(ic);
		// Uploading here, when a GL context is available, spares the first draw from doing it.
		if (useingVbo && !vboInitialized) {
			buildVbo(ic.getDrawContext().gl);
		}
	}

	@Override
	protected void smoothNormals()
	{
		// Read-only views have their own position, so reading from the start does not move the
		// write positions of the real buffers. The order is set again because the new view does
		// not keep the native order.
		ByteBuffer buf = vertices.asReadOnlyBuffer();
		buf.order(ByteOrder.nativeOrder());
		buf.rewind();
		FloatBuffer vertBuf = buf.asFloatBuffer();
		
		buf = normals.asReadOnlyBuffer();
		buf.order(ByteOrder.nativeOrder());
		buf.rewind();
		FloatBuffer normBuf = buf.asFloatBuffer();
		
		Vertex3f[] myVertices = new Vertex3f[vertexCount];
		for (int index = 0; index < vertexCount; index++) {
			float x = vertBuf.get();
			float y = vertBuf.get();
			float z = vertBuf.get();
			Vertex3f vertex = new Vertex3f(x, y, z);
			
			x = normBuf.get();
			y = normBuf.get();
			z = normBuf.get();
			Vector3f normal = new Vector3f(x, y, z);
			vertex.setNormal(normal);
			
			myVertices[index] = vertex;
		}
		// The sorted array holds the same Vertex3f objects as myVertices. Whatever normals the
		// inherited pass sets on it can therefore be read back in the original draw order below.
		Vertex3f[] sortedVertices = new Vertex3f[vertexCount];
		System.arraycopy(myVertices, 0, sortedVertices, 0, vertexCount);
		Arrays.sort(sortedVertices);
		
		smoothNormals(sortedVertices);
		
		// A fresh buffer of the same capacity is used, so its position starts at zero and ends
		// just after the last normal written, as addTriangle would leave it.
		normals = ByteBuffer.allocateDirect(normals.capacity());
		normals.order(ByteOrder.nativeOrder());
		for (int index = 0; index < vertexCount; ++index)
		{
			Vector3f normal = myVertices[index].getNormal();
			putVector3f(normals, normal);
		}
	}
	
}
