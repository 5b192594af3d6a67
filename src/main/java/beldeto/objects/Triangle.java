/*
 * Holds three vertices and draws them as one GL triangle. Each vertex sends texture coordinates
 * and a normal, plus tangent attributes when a shader is active. The constructor gives all three
 * vertices one shared face normal if any of them lacks a normal, then computes tangents through
 * GLTools. When the draw context asks for it, draw also renders short debug lines for each
 * vertex's normal and tangents, with the shader temporarily unbound.
 */
package beldeto.objects;

import net.java.games.jogl.GL;

import beldeto.base.DrawContext;
import beldeto.base.GLTools;
import beldeto.base.baseclasses.TexCoord2f;
import beldeto.base.baseclasses.Texture;
import beldeto.base.baseclasses.Vector3f;
import beldeto.base.baseclasses.Vertex3f;
import beldeto.transformations.ShaderInstance;

/**
 * Represents one triangle.
 * 
 */

public class Triangle implements DrawableObject {

	Vertex3f v1;

	Vertex3f v2;

	Vertex3f v3;

	public Triangle(Vertex3f v1, Vertex3f v2, Vertex3f v3) {
		this.v1 = v1;
		this.v2 = v2;
		this.v3 = v3;

		// If any one normal is missing, all three are overwritten with the same flat face normal,
		// so the normals already set on the other vertices are replaced as well.
		if (v1.getNormal() == null || v2.getNormal() == null
				|| v3.getNormal() == null) {
			Vector3f normal = GLTools.calculateNormal(v1, v2, v3);
			v1.setNormal(normal);
			v2.setNormal(normal);
			v3.setNormal(normal);
		}

		GLTools.calculateTangents(v1, v2, v3);
	}

	public void draw(DrawContext dc) {
		int sTangentAttribLocation = -1, tTangentAttribLocation = -1;

		// Tangent attribute locations are looked up only when a shader is active and v1 has
		// texture coordinates; a value of -1 means no tangent attributes are sent.
		if (dc.activeShaderInstance != null
				&& v1.textureCoordinates != null) {
			sTangentAttribLocation = dc.activeShaderInstance.getShader().sTangentAttribLocation;
			tTangentAttribLocation = dc.activeShaderInstance.getShader().tTangentAttribLocation;
		}
		GL gl = dc.gl;

		gl.glBegin(GL.GL_TRIANGLES);
		for (int i = 0; i < 3; ++i) {
			/* Draw all three vertices, positions */
			Vertex3f vertex = null;
			switch (i) {
			case 0:
				vertex = v1;
				break;
			case 1:
				vertex = v2;
				break;
			case 2:
				vertex = v3;
				break;
			default:
				break;
			}
			Vector3f normal = vertex.normal;
			TexCoord2f texCoords = vertex.textureCoordinates;
			if (texCoords != null) {
				/* Draw texture coordinates */
				gl.glTexCoord2f(texCoords.s, texCoords.t);
			}

			if (sTangentAttribLocation != -1) {
				Vector3f sTangent = vertex.sTangent;
				Vector3f tTangent = vertex.tTangent;
				gl.glVertexAttrib3fARB(sTangentAttribLocation, sTangent.x,
						sTangent.y, sTangent.z);
				gl.glVertexAttrib3fARB(tTangentAttribLocation, tTangent.x,
						tTangent.y, tTangent.z);
			}

			/* Draw normal */
			gl.glNormal3f(normal.x, normal.y, normal.z);

			// glVertex3f comes last because it emits the vertex with the texture coordinate,
			// tangent attributes and normal set just before it.
			gl.glVertex3f(vertex.x, vertex.y, vertex.z);
		}

		gl.glEnd();

		/*
		 * If wanted, draw vertex normals and texture tangents
		 */
		if (dc.isShowVertexNormals()) {
			// The active shader is unbound so the debug lines use fixed-function colours, and it
			// is bound again after glPopAttrib.
			ShaderInstance activeShader = dc.activeShaderInstance;
			if (activeShader != null) {
				ShaderInstance.unbind(dc);
			}

			// glPopAttrib later restores the lighting enable and the current colour that this
			// block changes.
			gl.glPushAttrib(GL.GL_ENABLE_BIT | GL.GL_CURRENT_BIT);
			gl.glDisable(GL.GL_LIGHTING);
			gl.glLineWidth(1);
			Texture.disableAllTextures(gl);
			gl.glBegin(GL.GL_LINES);

			for (int i = 0; i < 3; ++i) {
				/* Draw normal and tangent lines for all three vertices */
				Vertex3f vertex = null;
				switch (i) {
				case 0:
					vertex = v1;
					break;
				case 1:
					vertex = v2;
					break;
				case 2:
					vertex = v3;
					break;
				default:
					break;
				}

				// Each line is half the length of its vector; for example, a vertex at (0,0,0)
				// with normal (0,1,0) gets a blue line to (0,0.5,0).
				float scalar = 0.5f;

				Vector3f endpoint = vertex.add(vertex.getNormal().multiply(
						scalar));

				gl.glColor4f(0, 0, 1, 0.5f);

				gl.glVertex3f(vertex.x, vertex.y, vertex.z);
				gl.glVertex3f(endpoint.x, endpoint.y, endpoint.z);

				// The t tangent is drawn only when the s tangent is present. The s tangent is
				// drawn in red and the t tangent in green.
				if (vertex.getSTangent() != null) {
					endpoint = vertex.add(vertex.getSTangent().multiply(scalar));
					gl.glColor4f(1, 0, 0, 0.5f);

					gl.glVertex3f(vertex.x, vertex.y, vertex.z);
					gl.glVertex3f(endpoint.x, endpoint.y, endpoint.z);

					endpoint = vertex.add(vertex.getTTangent().multiply(scalar));
					gl.glColor4f(0, 1, 0, 0.7f);

					gl.glVertex3f(vertex.x, vertex.y, vertex.z);
					gl.glVertex3f(endpoint.x, endpoint.y, endpoint.z);
				}
			}
			gl.glEnd();

			gl.glPopAttrib();

			if (activeShader != null) {
				activeShader.bind(dc);
			}
		}
	}
}
