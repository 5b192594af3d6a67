package beldeto.objects.animation;

import java.util.Hashtable;

import beldeto.base.DrawContext;
import beldeto.base.InitContext;
import beldeto.base.baseclasses.Material;
import beldeto.base.baseclasses.Vertex3f;
import beldeto.objects.Mesh;
import beldeto.objects.TriangleStrip;

/**
 * An AnimationCreator simplifies the creation of {@link KeyframeAnimatedObject}
 * objects.<br>
 * 
 * Only single vertices can be added with this class.<br>
 * 
 * @see KeyframeAnimatedObject
 */
public class ObjAnimationCreator extends Mesh
{
    
    /**
     * vertexCount is the next free vertex index; vertex i occupies verticeArray[3i..3i+2].
     */
    private int vertexCount = 0;
    private FrameList frameList;
    private ObjKeyframe frame;
    private Hashtable<Vertex3f,Integer> vertices = new Hashtable<Vertex3f,Integer>();
    private ObjAnimatedObject parent;
    /**
     * 5000 floats hold 1666 vertices; adding a 1667th throws ArrayIndexOutOfBoundsException.
     */
    private float[] verticeArray = new float[5000];
    private float[] normalsArray = new float[5000];
    private int[] trianglesArray = new int[5000];
    /**
     * Creates a new AnimationCreator.
     * 
     * @param animationName
     *            The name of the frame animation, that this creator creates. It
     *            can be used for selecting the animation while rendering.
     */
    public ObjAnimationCreator(String animationName)
    {
        super();
        this.frameList = new FrameList(animationName);
    }

    @Override
    public void addTriangle(Vertex3f p1, Vertex3f p2, Vertex3f p3)
    {
    }
   
    
    /**
     * Deduplicates by Vertex3f equality: an equal vertex gets its first index back, so adding the
     * same point twice returns 0 both times.
     */
    public int addVertex(Vertex3f vertex)
    {
        Integer index = vertices.get(vertex);
        if (index != null)
        {
            return index.intValue();
        }
        else
        {
            vertices.put(vertex, new Integer(vertexCount));
            verticeArray[vertexCount * 3 + 0] = vertex.x;
            verticeArray[vertexCount * 3 + 1] = vertex.y;
            verticeArray[vertexCount * 3 + 2] = vertex.z;
            return vertexCount++;
        }    	
    }

    @Override
    public void setMaterial( Material mat )
    {
        super.setMaterial(mat);
    }
    
    /**
     * Starts a new frame and adds it to the frame list.
     */
    public void newFrame()
    {
        // Every frame goes into the one FrameList named in the constructor.
        this.frame = new ObjKeyframe(parent);
        this.frameList.addFrame(this.frame);
    }

    @Override
    public void addTriangleStrip(TriangleStrip toAdd)
    {
    }

    @Override
    protected void smoothNormals()
    {
    }

	@Override
	public void init(InitContext ic)
	{
	}

	public void draw(DrawContext dc)
	{
	}

}
