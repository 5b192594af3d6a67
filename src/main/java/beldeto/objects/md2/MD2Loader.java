package beldeto.objects.md2;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import beldeto.Settings;
import beldeto.base.baseclasses.Vector3f;
import beldeto.base.baseclasses.Vertex3f;
import beldeto.objects.animation.FrameList;
import beldeto.utils.LEDataInputStream;
import beldeto.utils.Misc;

/**
 * This class loads models from a MD2-File.
 *
 */
public class MD2Loader
{

    /**
     * Loads the Header-information. The magicValue for detection is the 4-Char header <code>'IDP2'</code>.
     * The version number is not checked.
     *
     * @param in The inputstream to load the header from.
     * @throws java.io.IOException If an I/O error occurs with the InputStream.
     * @return The parsed MD2-Header.
     * @see MD2Header
     */
    public static MD2Header getHeader(LEDataInputStream in) throws java.io.IOException
    {
        // Reads the 68-byte header as 17 little-endian ints, then checks that every counted
        // section fits before offsetFileEnd.
        MD2Header header = new MD2Header();

        int magicNumber = in.readInt();

        // This is the value from the header diagram. A mismatch throws IllegalArgumentException,
        // not IOException, so callers that catch only IOException will not catch it.
        if (magicNumber != 844121161)
        {
            throw new IllegalArgumentException("This is not a MD2-Model!");
        }

        header.version = in.readInt();
        header.skinWidth = in.readInt();
        header.skinHeight = in.readInt();
        header.frameSize = in.readInt();
        header.numSkins = in.readInt();
        header.numVertices = in.readInt();
        header.numTexCoords = in.readInt();
        header.numTriangles = in.readInt();
        header.numGlCommands = in.readInt();
        header.numFrames = in.readInt();
        header.offsetSkins = in.readInt();
        header.offsetTexCoords = in.readInt();
        header.offsetTriangles = in.readInt();
        header.offsetFrames = in.readInt();
        header.offsetGlCommands = in.readInt();
        header.offsetFileEnd = in.readInt();

        // numVertices sizes the arrays in loadFrames and feeds the frame item size, so a negative
        // value is rejected here.
        if (header.offsetFileEnd < 0 || header.numVertices < 0)
        {
            throw new IOException("Corrupt MD2-Model header!");
        }
        checkSection(header, header.offsetSkins, header.numSkins, 64L);
        checkSection(header, header.offsetTriangles, header.numTriangles, 12L);
        // Frame item size: six floats of scale and translate (24 bytes) plus a 16-byte name, then
        // 4 bytes per vertex. Computed in long so a large numVertices cannot overflow.
        checkSection(header, header.offsetFrames, header.numFrames, 40L + header.numVertices * 4L);
        checkSection(header, header.offsetGlCommands, header.numGlCommands, 4L);

        return header;
    }

    private static void checkSection(MD2Header header, int offset, int count, long itemSize) throws IOException
    {
        // Divides rather than multiplying count by itemSize, which avoids overflow. E.g.
        // offsetFileEnd 1000, offset 936 and itemSize 64 allow at most 1 item.
        if (offset < 0 || offset > header.offsetFileEnd || count < 0
            || count > (header.offsetFileEnd - offset) / itemSize)
        {
            throw new IOException("Corrupt MD2-Model header!");
        }
    }

    public static void printHeader(MD2Header header)
    {
        System.out.println( "Version: " + header.version );
        System.out.println( "Skinwidth: " + header.skinWidth);
        System.out.println( "Skinheight: " + header.skinHeight);
        System.out.println( "NumTriangles: " + header.numTriangles );
        System.out.println( "NumVertices: " + header.numVertices);
        System.out.println( "NumFrames: " + header.numFrames );
        System.out.println( "NumGlCmd: " + header.numGlCommands );
        System.out.println( "OffsetGlCmds: " + header.offsetGlCommands );
        System.out.println( "OffsetFrames: " + header.offsetFrames );
        System.out.println( "OffsetFileEnd: " + header.offsetFileEnd);        
    }

    /**
     * Loads the frames. Skips to the specific offset.
     * @param in The InputStream to read from.
     * @param model The model, to which the frames should be added.
     * @param scaleup A scaling factor.
     * @throws java.io.IOException If an error occurs while reading from the InputStream.
     */
    public static void loadFrames(LEDataInputStream in, MD2Model model, float scaleup) throws java.io.IOException
    {
        MD2Header header = model.getHeader();
        // Returns to the mark set in loadModel, which is byte 0 of the buffered file, so each
        // loader seeks independently of the others.
        in.reset(); //beginning
        streamSkip(in, header.offsetFrames);       

        FrameList animation = null;
                
        for (int i = 0; i < header.numFrames; i++)
        {
            Vector3f scale = new Vector3f(in.readFloat(), in.readFloat(), in.readFloat());
            Vector3f translate = new Vector3f(in.readFloat(), in.readFloat(), in.readFloat());
            String frameName = in.readString( 16);                                
            //search the number-index of the first nonnumberic char...
            int lastNonnummericChar = frameName.length()-1;
            for( ; lastNonnummericChar > 0; lastNonnummericChar-- )
            {
                char ch = frameName.charAt( lastNonnummericChar );
                if( ch < '0' || ch > '9' ) { break; }
            }

            String animationName = frameName.substring( 0, lastNonnummericChar+1);
            
            Vertex3f [] vertices = new Vertex3f[header.numVertices];
            
            for (int j = 0; j < header.numVertices; j++)
            {
                // Each coordinate is an unsigned byte 0..255 times scale plus translate, e.g. 128
                // * 0.5 - 10 = 54.
                float x = (in.readUnsignedByte() * scale.x) + translate.x;

                // Axes are swapped: file y becomes negated z, and file z becomes y.
                float z = -((in.readUnsignedByte() * scale.y) + translate.y);

                float y = (in.readUnsignedByte() * scale.z) + translate.z;

                // scaleup is applied after translate, so it scales the translate offset too.
                x *= scaleup;
                y *= scaleup;
                z *= scaleup;                
                int index = in.readUnsignedByte();                
                // Index into the shared normal table; an out-of-range byte fails the load here
                // rather than later.
                if (index >= MD2Normals.VERTEXNORMALS.length)
                {
                    throw new IOException("Corrupt MD2-Model normal index!");
                }
                Vertex3f vertex = new Vertex3f(x,y,z);
                vertex.setNormal( new Vector3f( MD2Normals.VERTEXNORMALS[index] ) );
                vertices[j] = vertex;
            }

            MD2Frame frame = new MD2Frame(vertices);
            frame.setModel( model );
            // Consecutive frames with the same name share one FrameList. A name that reappears
            // after a different one replaces the earlier list, since addFrameList keys by name.
            if( animation == null || ! animation.getName().equals( animationName ) )
            {
                animation = new FrameList( animationName );
                model.addFrameList( animation );
            }
            animation.addFrame( frame );
        }
    }

    /**
     * Reads the skinnames from the file.
     * @param in The InputStream to read from.
     * @param model The model, to which the skins should be added.
     * @throws java.io.IOException If an error occurs while reading from the InputStream.
     */
    public static void loadSkins(LEDataInputStream in, MD2Model model) throws java.io.IOException
    {
        MD2Header header = model.getHeader();
        in.reset();
        streamSkip(in, header.offsetSkins);        

        String [] skins = new String[header.numSkins];
        for (int skinNum = 0; skinNum < header.numSkins; skinNum++)
        {                        
            // Skin names are fixed 64-byte fields.
            String skinName = in.readString(64);
            skins[skinNum] = skinName;
        }
        model.skins = skins;
    }

    /**
     * Loads the triangleinformation from the inputstream.
     * @param in The InputStream to read from.
     * @param model . The model, to which the triangles should be added.
     * @throws java.io.IOException If an error occurs while reading from the InputStream.
     */
    public static void loadTriangles(LEDataInputStream in, MD2Model model) throws java.io.IOException
    {
        MD2Header header = model.getHeader();
        in.reset();//beginning                
        streamSkip(in, header.offsetTriangles);        

        int [] trianglesVertexIndices = new int[header.numTriangles*3];
        int [] trianglesTexcoordIndices = new int[header.numTriangles*3];

        for (int i = 0; i < header.numTriangles; i++)
        {
            // Each triangle is 12 bytes: three vertex indices, then three texcoord indices, all
            // unsigned shorts.
            trianglesVertexIndices[i*3]= in.readUnsignedShort();
            trianglesVertexIndices[i*3+1] = in.readUnsignedShort();
            trianglesVertexIndices[i*3+2]= in.readUnsignedShort();

            trianglesTexcoordIndices[i*3] = in.readUnsignedShort();
            trianglesTexcoordIndices[i*3+1] = in.readUnsignedShort();
            trianglesTexcoordIndices[i*3+2] = in.readUnsignedShort();
        }

        for (int vertexIndex : trianglesVertexIndices)
        {
            // Unsigned shorts are never negative, so only the upper bound needs checking.
            if (vertexIndex >= header.numVertices)
            {
                throw new IOException("Corrupt MD2-Model vertex index!");
            }
        }

        model.setTexcoordIndices(trianglesTexcoordIndices);
        model.setVertexIndices(trianglesVertexIndices);
    }

    /**
     * Loads the GL-commands...
     * @param in The InputStream to read from.
     * @param model The model, to which the commands should be added.
     * @throws java.io.IOException If an I/O error occurs while reading from the InputStream.
     */
    public static void loadCommands(LEDataInputStream in, MD2Model model) throws java.io.IOException
    {
        MD2Header header = model.getHeader();
        in.reset();//beginning
        // Like the other loaders, this seeks from byte 0 of the in-memory copy.
        in.skip(header.offsetGlCommands);

        int [] commands = new int[header.numGlCommands];
        for( int i = 0; i < header.numGlCommands; i++)
        {
            commands[i] = in.readInt();
        }
        checkGlCommands(commands, header.numVertices);
        model.setGlCommands(commands);
    }

    private static void checkGlCommands(int[] commands, int numVertices) throws IOException
    {
        // Walks the same layout that drawInterpolatedGlCommands reads, so drawing stays inside the
        // command array and the frames' vertex arrays.
        int i = 0;
        while (i < commands.length)
        {
            int count = commands[i++];
            if (count == 0)
                break;
            // Using long avoids overflow for counts near Integer.MIN_VALUE. E.g. count -4 read at
            // index 0 leaves i at 1 and needs ints up to index 13.
            long end = i + Math.abs((long) count) * 3;
            if (end > commands.length)
                throw new IOException("Corrupt MD2-Model commands!");
            for (; i < end; i += 3)
            {
                // The vertex index is the third int of each triple.
                if (commands[i + 2] < 0 || commands[i + 2] >= numVertices)
                    throw new IOException("Corrupt MD2-Model vertex index!");
            }
        }
    }

    /**
     * Loads the model from the default resourcepath.
     * @param relativeResource The filename to be loaded.
     * @param scaleup . The factor, by which the objects should be scaled.
     * Larger values make the object appear larger/nearer.
     * @return The loaded MD2Model.
     * @throws java.io.IOException If an I/O error occurs while reading from the InputStream.
     */
    public static MD2Model loadModel(String relativeResource,float scaleup)
        throws java.io.IOException
    {
    	// Resources resolve under Settings.modelResourcePath; a null stream becomes
    	// FileNotFoundException.
    	InputStream res = Misc.getResourceAsStream(Settings.modelResourcePath + "/" + relativeResource);
        if (res == null)
            throw new FileNotFoundException("MD2-Model '" + relativeResource + "' does not exist!");

        return loadModel(res, scaleup );
    }

    /**
     * Loads the model from an InputStream.
     * @param input The Inputstream.
     * @param scaleup A scale-up factor.
     * @return The loaded MD2Model.
     * @throws java.io.IOException If an I/O error occurs while reading from the InputStream.
     */
    public static MD2Model loadModel(InputStream input, float scaleup ) throws java.io.IOException
    {
        //find out offsets...
        input = new BufferedInputStream(input, 128);
        // The mark covers the 68-byte header, so reset can return to byte 0.
        input.mark( 128 );
        LEDataInputStream in = new LEDataInputStream(input);
        MD2Header header = getHeader(in);

        input.reset();//back to the beginning
        //buffer the file content
        input = new ByteArrayInputStream(readUpTo(input, header.offsetFileEnd));
        input.mark( header.offsetFileEnd );
        in = new LEDataInputStream(input);

        // Each loader resets the stream itself, so the order of the calls does not affect stream
        // positions.
        MD2Model model = new MD2Model(header);
        loadSkins(in, model);
        loadFrames(in, model, scaleup );
        loadTriangles(in, model);
        loadCommands(in, model);

        // Starts with the first name in the Hashtable's key order, which is not file order. A file
        // with zero frames has no names, so [0] throws ArrayIndexOutOfBoundsException.
        model.setAnimation( (String) (model.getAnimationNames().toArray())[0]);
        
        return model;
    }

    /**
     * Reads at most length bytes and stops early at end of stream; length 0 gives an empty array.
     */
    private static byte[] readUpTo(InputStream in, int length) throws IOException
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        while (out.size() < length
            && (read = in.read(buffer, 0, Math.min(buffer.length, length - out.size()))) != -1)
        {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }

    /**
     * skip may skip fewer bytes than requested, so the call repeats until n bytes are consumed.
     */
    private static void streamSkip(InputStream in, long n) throws java.io.IOException
    {
            while ((n -= in.skip(n)) > 0)
            {
                // After a short skip, reading one byte tells whether the stream has ended.
                if (in.read() < 0)
                    throw new java.io.EOFException("MD2 data ends before the offsets in its header");
                n--;
            }
    }
    
    /**
     * Loads a model from the classpath and lists its animation names.
     */
    public static void main( String [] args ) throws java.io.IOException
    {
        InputStream is = Misc.getResourceAsStream("beldeto/data/models/tris.md2");
        MD2Model model = loadModel( is, 1 );
        
        for (String string : model.getAnimationNames())
        {
        	System.out.println("Animation: " + string);    
        }

    }
}
