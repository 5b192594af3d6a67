/*
 * One pose of an MD2 model: one vertex per model vertex, each with a normal, all sharing the
 * owning model's index and command tables. Drawing blends this frame toward a second frame
 * linearly by a factor and replays the model's GL command list. getInterpolatedFrame bakes the
 * same blend into a new frame, so a later blend can start from a pose between frames. The model
 * must be set with setModel before drawing or blending, since both read it.
 */
package beldeto.objects.md2;

import net.java.games.jogl.GL;

import beldeto.base.DrawContext;
import beldeto.base.baseclasses.Vector3f;
import beldeto.base.baseclasses.Vertex3f;
import beldeto.objects.animation.Keyframe;

class MD2Frame extends Keyframe
{
	/**
	 * Indexed by model vertex number; the GL commands and triangle indices refer into this array,
	 * so both frames in a blend need matching layouts.
	 */
	protected Vertex3f[] vertices;
	protected MD2Model model;
	protected int number;

	public MD2Frame(Vertex3f[] vertices)
	{
		this.vertices = vertices;
	}

	/**
	 * @return Returns the vertices.
	 */
	public Vertex3f[] getVertices()
	{
		return this.vertices;
	}


	@Override
	public void drawInterpolated(Keyframe targetFrame, float ipol, DrawContext dc)
    {
        drawInterpolatedGlCommands( (MD2Frame) targetFrame, ipol, dc );
    }
	
    /**
     * Each command group is a signed count followed by that many triples of s, t and vertex index;
     * a zero count ends the list early.
     */
    public void drawInterpolatedGlCommands(MD2Frame frame2, float ipol, DrawContext dc)
    {
            Vertex3f[] f1v = getVertices();
            Vertex3f[] f2v = frame2.getVertices();
            
            int[] glCmds = this.model.glCommands;
            GL gl = dc.gl;
            
            int glCmdIndex = 0;
            while ( glCmdIndex < glCmds.length )
            {
                int numVertices = glCmds[glCmdIndex++];
                if( numVertices == 0 )
                    break;
                
                // negative count starts a triangle fan, positive a triangle strip
                if( numVertices < 0 )
                {
                    gl.glBegin(GL.GL_TRIANGLE_FAN);
                    numVertices = -numVertices;
                }
                else   
                {
                    gl.glBegin(GL.GL_TRIANGLE_STRIP);
                }
                 
                while( numVertices-- > 0 )
                {
                    // Texture coordinates were read as 32-bit words, so the bits are reinterpreted
                    // as floats rather than converted.
                    float s = Float.intBitsToFloat(glCmds[glCmdIndex++]);
                    float t = Float.intBitsToFloat(glCmds[glCmdIndex++]);
                    int index = glCmds[glCmdIndex++];

                    Vertex3f p1 = f1v[index];
                    Vertex3f p2 = f2v[index];
                    Vector3f n1 = p1.normal, n2 = p2.normal;
                    
                    gl.glTexCoord2f(s, t);
                    // Linear blend: with ipol 0.25 and x going from 2 to 6, the result is 2 + 4 *
                    // 0.25 = 3; normals are blended the same way and are not renormalized.
                    gl.glNormal3f(n1.x + (n2.x - n1.x) * ipol,
                        n1.y + (n2.y - n1.y) * ipol, n1.z + (n2.z - n1.z) * ipol);
                    gl.glVertex3f(p1.x + (p2.x - p1.x) * ipol,
                        p1.y + (p2.y - p1.y) * ipol, p1.z + (p2.z - p1.z) * ipol);
                }
                gl.glEnd();
            }        
    }
    
    /**
     * Draws the model's vertex index triples as plain triangles with the same blend, emitting
     * normals and positions but no texture coordinates.
     */
    public void drawInterpolatedTriangles(MD2Frame frame2, float ipol, DrawContext dc)
    {
            Vertex3f[] f1v = getVertices();
            Vertex3f[] f2v = frame2.getVertices();
            int[] va = this.model.vertexIndices;
            GL gl = dc.gl;            
            gl.glBegin(GL.GL_TRIANGLES);
            for (int i = 0; i < va.length; i++)
            {
                Vertex3f p1 = f1v[va[i]];
                Vertex3f p2 = f2v[va[i]];
                Vector3f n1 = p1.normal, n2 = p2.normal;
                gl.glNormal3f(n1.x + (n2.x - n1.x) * ipol,
                        n1.y + (n2.y - n1.y) * ipol, n1.z + (n2.z - n1.z) * ipol);
                gl.glVertex3f(p1.x + (p2.x - p1.x) * ipol,
                        p1.y + (p2.y - p1.y) * ipol, p1.z + (p2.z - p1.z) * ipol);                        
            }
            gl.glEnd();
    }    

    
	@Override
	public Keyframe getInterpolatedFrame(Keyframe otherFrame, float percentage)
	{
            // The result gets fresh vertices; texture coordinates come from this frame only, and
            // the other frame must also be an MD2Frame or the cast fails.
            Vertex3f[] ret = new Vertex3f[vertices.length];
            Vertex3f[] ov = ((MD2Frame) otherFrame).getVertices();
            for ( int i = 0; i < vertices.length; i++ )
            {
                Vertex3f p1 = vertices[i];
                Vertex3f p2 = ov[i];
                Vector3f n1 = p1.normal, n2 = p2.normal;
                Vertex3f vert = new Vertex3f((p1.x + (p2.x - p1.x) * percentage),(p1.y + (p2.y - p1.y) * percentage),(p1.z + (p2.z - p1.z) * percentage));
                Vector3f normal = new Vector3f( 
                        (n1.x + (n2.x - n1.x) * percentage),
                        (n1.y + (n2.y - n1.y) * percentage),
                        (n1.z + (n2.z - n1.z) * percentage));
                vert.setNormal( normal );
                vert.setTextureCoordinates( p1.getTextureCoordinates() );
                ret[i] = vert;
            }        
            MD2Frame frame = new MD2Frame(ret);
            frame.setModel(this.model);
            return frame;
	}
	
	public final MD2Model getModel()
    {
        return this.model;
    }
    
    public final void setModel( MD2Model model )
    {
        this.model = model;
    }    
}
