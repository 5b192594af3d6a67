package beldeto.objects.md2;

/**
 * This class describes the Header of the MD2 file format.
 * <pre>
 * 0+----------------------------------------+
 *  |       (int32) 'IDP2' (844121161)       |
 * 4+----------------------------------------+
 *  |            (int32) version             |
 * 8+----------------------------------------+
 *  |      (int32) Texturewidth[Pixel]       |
 *12+----------------------------------------+
 *  |     (int32) Textureheight[Pixel]       |
 *16+----------------------------------------+
 *  |       (int32) Framesize[Bytes]         |
 *20+----------------------------------------+
 *  |         (int32) Number of Skins        |
 *24+----------------------------------------+
 *  |         (int32) number of vertices     |
 *28+----------------------------------------+
 *  |       (int32) number of texcoords      |
 *32+----------------------------------------+
 *  |      (int32) number of Triangles       |
 *36+----------------------------------------+
 *  |       (int32) number of glcommands     |
 *40+----------------------------------------+
 *  |       (int32) number of frames         |
 *44+----------------------------------------+
 *  |         (int32) offset skins           |
 *48+----------------------------------------+
 *  |       (int32) offset texcoords         |
 *52+----------------------------------------+
 *  |      (int32) offset Triangles          |
 *56+----------------------------------------+
 *  |        (int32) offset frames           |
 *60+----------------------------------------+
 *  |        (int32) offset glcmds           |
 *64+----------------------------------------+
 *  |         (int32) offset end             |
 *68+----------------------------------------+
 * </pre>
 *
 */
public class MD2Header {
	/**
	 * Version number.
	 */
	protected int version;
	/**
	 * Width of the texture (not necessarily a power of two).
	 */
	protected int skinWidth;
	/**
	 * Height of the texture (not necessarily a power of two).
	 */
	protected int skinHeight;
	/**
	 * The size in bytes of each single Frame.
	 */
	protected int frameSize;
	/**
	 * Number of associated Skins (Textures).
	 */
	protected int numSkins;
	/**
	 * Number of Vertices per Frame.
	 */
	protected int numVertices;
	/**
	 * Number of TextureCoordinates.
	 */
	protected int numTexCoords;
	/**
	 * Number of Triangles.
	 */
	protected int numTriangles;
	/**
	 * Number of OpenGL-Commands.
	 */
	protected int numGlCommands;
	/**
	 * Number of Frames.
	 */
	protected int numFrames;
	/**
	 * Offset in bytes to the SkinNames.
	 */
	protected int offsetSkins;
	/**
	 * Offset in bytes to the TextureCoordinates.
	 */
	protected int offsetTexCoords;
	/**
	 * Offset in bytes to the Triangles.
	 */
	protected int offsetTriangles;
	/**
	 * Offset in bytes to the Frames.
	 */
	protected int offsetFrames;
	/**
	 * Offset in bytes to the OpenGL-Commands.
	 */
	protected int offsetGlCommands;
	/**
	 * Offset in bytes to the end of the File.
	 */
	protected int offsetFileEnd;
}
