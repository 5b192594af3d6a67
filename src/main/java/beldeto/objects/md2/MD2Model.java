package beldeto.objects.md2;

import beldeto.base.InitContext;
import beldeto.objects.animation.KeyframeAnimatedObject;

/**
 * A model that can be loaded from a .MD2 - file. MD2 is a Quake2-Model
 * format.
 * 
 * @see MD2Loader
 */
public class MD2Model extends KeyframeAnimatedObject

{
    /**
     * The arrays below are stored as MD2Loader passes them in, not copied.
     */
    protected MD2Header header;
    protected int[] vertexIndices;
    protected int[] texcoordIndices;
    protected int[] glCommands;
    protected String[] skins;
    
    public MD2Model(MD2Header header)
    {
        this.header = header;
        // Default playback rate of 4 frames per second.
        setAnimationFps(4f);
    }
    
    @Override
    public  void init( InitContext ic )
    {
    }

    /**
     * @return The MD2Header.
     */
    public MD2Header getHeader()
    {
        return this.header;
    }
   
    /**
     * Package-private, so only code in beldeto.objects.md2, such as MD2Loader, can set these.
     */
    void setTexcoordIndices(int[] texcoordIndices)
    {
        this.texcoordIndices = texcoordIndices;
    }

    void setVertexIndices(int[] vertexIndices)
    {
        this.vertexIndices = vertexIndices;
    }

    void setGlCommands(int[] md2Commands)
    {
        this.glCommands = md2Commands;
    }    
}
