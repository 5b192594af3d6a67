/*
 * Collects vertices for one OpenGL triangle strip and draws them between glBegin and glEnd,
 * sending a vertex's normal only when it has one. The vertices sit in a slot array filled from the
 * front, and the first null slot ends both drawing and normal calculation. calculateNormals gives
 * each strip triangle a flat normal, which is stored on that triangle's last vertex.
 */
package beldeto.objects;

import net.java.games.jogl.GL;

import beldeto.base.DrawContext;
import beldeto.base.GLTools;
import beldeto.base.baseclasses.Vector3f;
import beldeto.base.baseclasses.Vertex3f;
import beldeto.utils.ArrayAccessor;

public class TriangleStrip 
	implements DrawableObject 
{
	protected Vertex3f[] vertices;
	
	protected ArrayAccessor<Vertex3f> verticesAccessor;
	
	public TriangleStrip(){
		this.vertices = new Vertex3f[10];
		this.verticesAccessor = new ArrayAccessor<Vertex3f>(vertices, Vertex3f.class);
	}

	public void draw(DrawContext dc) {
		GL gl = dc.gl;
		gl.glBegin(GL.GL_TRIANGLE_STRIP);
		for (Vertex3f v : vertices) {
			if (v == null)
				break;
			Vector3f normal = v.getNormal();
			if (normal != null)
				gl.glNormal3f(normal.x, normal.y, normal.z);
			gl.glVertex3f(v.x, v.y, v.z);
		}
		gl.glEnd();
	}
	
	
	public void addVertex(Vertex3f v) {
		v = (Vertex3f)v.clone();
		// The field always takes the array the accessor returns, so draw and calculateNormals read
		// the accessor's current array.
		vertices = verticesAccessor.addElement(v);
	}
	
	public void addVertices(Vertex3f[] vertices) {
		for (Vertex3f v : vertices)
			addVertex(v);
	}


	public void calculateNormals() {
		if (this.verticesAccessor.getElementCount() < 3)
			return;
		// The first three vertices share the first triangle's normal. Each later vertex i gets the
		// normal of the triangle made by vertices i-2, i-1 and i. For i = 3 that triangle is
		// vertices 1, 2 and 3, passed as 2, 1, 3.
		Vertex3f v1 = vertices[0];
		Vertex3f v2 = vertices[1];
		Vertex3f v3 = vertices[2];
        Vector3f normal = GLTools.calculateNormal(v1, v2, v3);
        v1.setNormal(normal);
        v2.setNormal(normal);
        v3.setNormal(normal);
        for (int i = 3; i < vertices.length; ++i)
        {
			v1 = v2;
			v2 = v3;
			v3 = vertices[i];
			if (v3 == null)
				break;
			// winding order alternates along the strip
			if (i % 2 == 1)
			{
	            normal = GLTools.calculateNormal(v2, v1, v3);
		        v3.setNormal(normal);
			}
			else
			{
				normal = GLTools.calculateNormal(v1, v2, v3);
		        v3.setNormal(normal);
			}
        }
	}

	public Vertex3f[] getVertices() {
		return verticesAccessor.getElements();
	}

	public void setVertices(Vertex3f[] vertices) {
		this.vertices = vertices;
	}

}
