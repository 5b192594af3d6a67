package beldeto.base;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.PixelGrabber;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import beldeto.Settings;
import beldeto.base.baseclasses.Color4f;
import beldeto.base.baseclasses.Material;
import beldeto.base.baseclasses.TexCoord2f;
import beldeto.base.baseclasses.Texture2D;
import beldeto.base.baseclasses.Vector2f;
import beldeto.base.baseclasses.Vector3f;
import beldeto.base.baseclasses.Vertex3f;
import beldeto.objects.Heightmap;
import beldeto.objects.Mesh;
import beldeto.utils.Misc;

/**
 * Generates meshes of certain shapes and objects
 */
public class MeshFactory<T extends Mesh> {

	protected Class meshClass;
	
	// maximum length of a surface
	protected float maximumSidelength;
	
	protected boolean textureing = true;
	protected boolean loadMaterials = true;
	
	
	/** Creates a mesh factory using the mesh-implementation class configured in the settings */
	public MeshFactory() {
		this(Settings.getMeshImplementationClass());
	}
	
	public MeshFactory(Class meshClass) {
		this.meshClass = meshClass;
	}

	public T createMesh() {
		try {
			// Builds the mesh through its no-argument constructor. Instantiation errors are
			// rethrown unchecked.
			return (T) meshClass.newInstance();
		} catch (InstantiationException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Creates a cube mesh of the dimensions [-dimensions/2, dimensions/2]
	 */
	public T createCuboid(Vector3f dimensions) {
		return createCuboid(dimensions, maximumSidelength);
	}
	
	/**
	 * Creates a cube mesh of the dimensions [-dimensions/2, dimensions/2]
	 */
	public T createCuboid(Vector3f dimensions, float maxSideLength) {
		return createCuboid(dimensions, maxSideLength, null);
	}
	
	/**
	 * Creates a cube mesh of the dimensions [-dimensions/2, dimensions/2]
	 */
	public T createCuboid(Vector3f dimensions, float maxSideLength, boolean[] sidesToAdd) {
		return createCuboid(dimensions, maxSideLength, sidesToAdd, null);
	}
	
	/**
	 * Creates a cube mesh of the dimensions [-dimensions/2, dimensions/2]
	 */
	public T createCuboid(Vector3f dimensions, float maxSideLength, boolean[] sidesToAdd, Texture2D[] textures) {
		T mesh = createMesh();
		Vector3f halfDim = dimensions.multiply(0.5f);
		// Null means all six sides. Any other length than 6 is rejected, as it is for textures.
		if (sidesToAdd==null) sidesToAdd = new boolean[] {true, true, true, true, true, true}; 
		else if (sidesToAdd.length!=6) throw new IllegalArgumentException("The array with sizes to add must have 6 elements!");
		if (textures==null) textures = new Texture2D[] {null, null, null, null, null, null}; 
		else if (textures.length!=6) throw new IllegalArgumentException("The array with textures must have 6 elements!");
		
		
		
		// Name letters: R/L is the x sign, then B/T is the y sign (bottom/top), then B/F is the z
		// sign (back/front).
		Vertex3f vRBB = new Vertex3f(halfDim.x, -halfDim.y, -halfDim.z);
		Vertex3f vRBF = new Vertex3f(halfDim.x, -halfDim.y, halfDim.z);
		Vertex3f vLBF = new Vertex3f(-halfDim.x, -halfDim.y, halfDim.z);
		Vertex3f vLBB = new Vertex3f(-halfDim.x, -halfDim.y, -halfDim.z);
		Vertex3f vLTF = new Vertex3f(-halfDim.x, halfDim.y, halfDim.z);
		Vertex3f vLTB = new Vertex3f(-halfDim.x, halfDim.y, -halfDim.z);
		Vertex3f vRTB = new Vertex3f(halfDim.x, halfDim.y, -halfDim.z);
		Vertex3f vRTF = new Vertex3f(halfDim.x, halfDim.y, halfDim.z);
		
		// Sides are, in order: bottom (-y), top (+y), left (-x), right (+x), back (-z), front
		// (+z). Each face lists its corners counterclockwise when seen from outside; keep that
		// order when changing faces.
		if (sidesToAdd[0]) mesh.addRectangle(vLBB, vRBB, vRBF, vLBF, maxSideLength);
		if (sidesToAdd[1]) mesh.addRectangle(vLTF, vRTF, vRTB, vLTB, maxSideLength);
		if (sidesToAdd[2]) mesh.addRectangle(vLBB, vLBF, vLTF, vLTB, maxSideLength);
		if (sidesToAdd[3]) mesh.addRectangle(vRBF, vRBB, vRTB, vRTF, maxSideLength);
		if (sidesToAdd[4]) mesh.addRectangle(vRBB, vLBB, vLTB, vRTB, maxSideLength);
		if (sidesToAdd[5]) mesh.addRectangle(vLBF, vRBF, vRTF, vLTF, maxSideLength);
		return mesh;
	}
	
	public T createTile(Vector3f dimensions, float aspectX, float aspectZ) {
		return createTile(dimensions, aspectX, aspectZ, true);
	}
	
	/**
	 * Creates a block of certain dimensions whose top face is scaled down by the given aspects
	 * @param aspectX 0-1 the aspect of dimensions.x to take for the top
	 * @param aspectZ 0-1 the aspect of dimensions.z to take for the top
	 * @param bottomIsVisible If not true, the bottom of the tile will not be drawn
	 * @return
	 */
	public T createTile(Vector3f dimensions, float aspectX, float aspectZ, boolean bottomIsVisible) {
		T mesh = createMesh();
		Vector3f halfDim = dimensions.multiply(0.5f);
		
		Vertex3f vRBB = new Vertex3f(halfDim.x, -halfDim.y, -halfDim.z);
		Vertex3f vRBF = new Vertex3f(halfDim.x, -halfDim.y, halfDim.z);
		Vertex3f vLBF = new Vertex3f(-halfDim.x, -halfDim.y, halfDim.z);
		Vertex3f vLBB = new Vertex3f(-halfDim.x, -halfDim.y, -halfDim.z);
		// Only the top corners are scaled, so aspect 1 gives a plain box. Smaller aspects taper
		// the sides inward toward the top.
		Vertex3f vLTF = new Vertex3f(-halfDim.x*aspectX, halfDim.y, halfDim.z*aspectZ);
		Vertex3f vLTB = new Vertex3f(-halfDim.x*aspectX, halfDim.y, -halfDim.z*aspectZ);
		Vertex3f vRTB = new Vertex3f(halfDim.x*aspectX, halfDim.y, -halfDim.z*aspectZ);
		Vertex3f vRTF = new Vertex3f(halfDim.x*aspectX, halfDim.y, halfDim.z*aspectZ);
		if (bottomIsVisible) mesh.addRectangle(vRBB, vRBF, vLBF, vLBB);
		mesh.addRectangle(vLBB, vLBF, vLTF, vLTB);
		mesh.addRectangle(vLBB, vLTB, vRTB, vRBB);
		mesh.addRectangle(vLTB, vLTF, vRTF, vRTB);
		mesh.addRectangle(vRTB, vRTF, vRBF, vRBB);
		mesh.addRectangle(vRBF, vRTF, vLTF, vLBF);
		return mesh;
	}
	
	/**
	 * Creates a segment looking a bit like a tree (not nature-tree)
	 * @param height The height of the tree-like object
	 * @param sidelengthTop The sidelength of the top triangle in the xz-plane
	 * @param sidelengthBottom The sidelength of the bottom triangle in the xz-plane
	 * @return
	 */
	public T createTreeSegment(float height, float sidelengthTop, float sidelengthBottom) {
		T mesh = createMesh();
		// Height of an equilateral triangle is sqrt(3)/2 times its side. For example, side 2 gives
		// about 1.732, so the corners sit at z = +-0.866.
		float topTriangleHeight = (float) Math.sqrt(3)/2*sidelengthTop;
		float bottomTriangleHeight = (float) Math.sqrt(3)/2*sidelengthBottom;
		// The bottom triangle's apex points to -z and the top triangle's apex to +z. The top is
		// turned half a turn against the bottom, so the side faces are triangles.
		Vertex3f vRBF = new Vertex3f(sidelengthBottom/2, 0, bottomTriangleHeight/2);
		Vertex3f vMTF = new Vertex3f(0, height, topTriangleHeight/2);
		Vertex3f vLBF = new Vertex3f(-sidelengthBottom/2, 0, bottomTriangleHeight/2);
		Vertex3f vMBB = new Vertex3f(0, 0, -bottomTriangleHeight/2);
		Vertex3f vLTB = new Vertex3f(-sidelengthTop/2, height, -topTriangleHeight/2);
		Vertex3f vRTB = new Vertex3f(sidelengthTop/2, height, -topTriangleHeight/2);

		mesh.addTriangle(vRBF, vMTF, vLBF, maximumSidelength);
		mesh.addTriangle(vLBF, vMTF, vLTB, maximumSidelength);
		mesh.addTriangle(vMBB, vLTB, vRTB, maximumSidelength);
		mesh.addTriangle(vRBF, vRTB, vMTF, maximumSidelength);
		mesh.addTriangle(vMBB, vLBF, vLTB, maximumSidelength);
		mesh.addTriangle(vRBF, vMBB, vRTB, maximumSidelength);
		mesh.addTriangle(vMTF, vRTB, vLTB, maximumSidelength);
		mesh.addTriangle(vLBF, vMBB, vRBF, maximumSidelength);
		
		return mesh;
	}
	
	/**
	 * Constructs a shelf construction of the following style
	 * o--o--o--o--o--o
	 * o--o--o--o--o--o
	 * [-----o-----o-----]
	 * @param segmentsHorizontal Number of segments in horizontal direction
	 * @param segmentsVertical Number of segments in vertical direction
	 * @param segmentSize Size (Length, Height, Depth) of each segment
	 * @param strutWidth Width of the struts (the o's in the description above)
	 * @param shelfHeight Height of the shelves (the []-Element in the description above)
	 * @return
	 */
	public T createShelves(int segmentsHorizontal, int segmentsVertical, Vector3f segmentSize, float strutWidth, float shelfHeight) {
		T shelves = createMesh();
		// There is one more strut pair than segments. Each strut spans the full height and is
		// centred at half height, so it stands on y = 0. For example, 3x2 segments give 8 struts
		// and 6 boards.
		for (int i=0;i<segmentsHorizontal+1;i++) {
			Vector3f dim = new Vector3f(strutWidth, segmentSize.y * (segmentsVertical), strutWidth);
			Mesh front = createCuboid(dim);
			Mesh back = createCuboid(dim);
			front.setPosition(new Vector3f(segmentSize.x*i, segmentSize.y * (segmentsVertical) / 2f, segmentSize.z/2));
			back.setPosition(new Vector3f(segmentSize.x*i, segmentSize.y * (segmentsVertical) / 2f, -segmentSize.z/2));
			shelves.addMesh(front);
			shelves.addMesh(back);
		}
		for (int i=0;i<segmentsHorizontal;i++) {
			for (int j=0;j<segmentsVertical;j++) {
				Mesh shelf = createCuboid(new Vector3f(segmentSize.x, shelfHeight, segmentSize.z));
				// Boards sit at the top of each row (y = segmentSize.y * (j+1)); no board is
				// placed at y = 0.
				shelf.setPosition(new Vector3f(segmentSize.x * (i+0.5), segmentSize.y * (j+1), 0.0));
				shelves.addMesh(shelf);
			}
		}
		return shelves;
	}
	
	/**
	 * Creates a pyramid consisting of multiple gold-bars in x,y-direction, aligned in horizontal lines which are more and more displaced in every line
	 * @param baseNumber The number of goldbars along one edge (base-area-level)
	 * @param spacing The space between goldbars
	 * @param goldbarSize The dimensions of each goldbar
	 * @return
	 */
	public T createGoldbarPyramid(int baseNumber, float spacing, Vector3f goldbarSize) {
		T goldBars = createMesh();
		for (int height=0;height<baseNumber;height++) {
			int nums = baseNumber-height;
			T goldbarStrip = createGoldbarStrip(nums, spacing, goldbarSize);
			// Each layer has one bar fewer and is shifted by half a bar pitch, so its bars rest
			// over the gaps below. For example, baseNumber 3 gives layers of 3, 2 and 1 bars.
			goldbarStrip.setPosition(new Vector3f(height * (goldbarSize.x + spacing) / 2, goldbarSize.y * height, 0));
			goldBars.addMesh(goldbarStrip);
		}
		return goldBars;
	}
	
	public T createGoldbarStrip(int number, float space, Vector3f goldbarSize) {
		T strip = createMesh();
		for (int i=0;i<number;i++) {
			T goldBar = createTile(goldbarSize, 0.7f, 0.7f);
			goldBar.setPosition(new Vector3f(i * (goldbarSize.x + space), 0, 0));
			strip.addMesh(goldBar);
		}
		return strip;
	}
	
	/**
	 * Creates a cube mesh which seems to be behaving transparent, but is a transparent lighting source and therefore does nicely interact with other objects due to lighting
	 * @param baseLength The dimensions of the cube
	 * @param color The color
	 * @return
	 */
	public T createTransparentLightingCube(float baseLength, Color4f color) {
		T cube = createCuboid(new Vector3f(baseLength, baseLength, baseLength));
		Material material = new Material();
		// Cloned so that setting the alpha does not change the caller's color. Emission uses the
		// original color with its own alpha.
		Color4f myTranspColor = (Color4f) color.clone();
		myTranspColor.setAlpha(0.5f); 
		material.setAmbientAndDiffuse(myTranspColor);
		material.setEmission(color);
		cube.setMaterial(material);
		return cube;
	}
	
	/**
	 * Creates a girder consisting of a thin top and bottom part and a more high intermediate part
	 * @param size The overall size of the girder (top and bottom part and intermediate part together)
	 * @param thickness The height of the top and bottom part and the depth of the intermediate part
	 * @param maxSegmentLength The maximum length of the surface of the subobjects
	 * @return
	 */
	public T createSteelGirder(Vector3f size, float thickness, float maxSegmentLength) {
		T girder = createMesh();
		// The middle plate leaves out its bottom and top faces, where the flanges cover it.
		boolean[] middleSides = new boolean[] {false, false, true, true, true, true};
		T top = createCuboid(new Vector3f(size.x, thickness, size.z), maxSegmentLength);
		T bottom = createCuboid(new Vector3f(size.x, thickness, size.z), maxSegmentLength);
		T middle = createCuboid(new Vector3f(size.x, size.y, thickness), maxSegmentLength, middleSides);
		// The flanges are centred on the plate's top and bottom edges, so each extends thickness/2
		// beyond size.y.
		top.setPosition(new Vector3f(0, size.y/2, 0));
		bottom.setPosition(new Vector3f(0, -size.y/2, 0));
		girder.addMesh(top);
		girder.addMesh(bottom);
		girder.addMesh(middle);
		return girder;
	}
	
	/**
	 * Loads a mesh where each line of the file lists the three vectors of one triangle
	 * @param filename The path to the file to load
	 * @return
	 * @throws FileNotFoundException
	 */
	public T loadRawTrianglesFile(String filename) throws FileNotFoundException, IOException {
		return loadRawTrianglesFile(filename, 1);
	}

	/**
	 * Loads a mesh where each line of the file lists the three vectors of one triangle
	 * @param filename The path to the file to load
	 * @return
	 * @throws FileNotFoundException
	 */
	public T loadRawTrianglesFile(String filename, float scaling) throws FileNotFoundException, IOException {
		return loadRawTriangles(new FileInputStream(filename), scaling);
	}

	/**
	 * Loads a mesh where each line of the resource lists the three vectors of one triangle
	 * @param ressourceName The name of the resource to load
	 * @return
	 * @throws FileNotFoundException
	 */
	public T loadRawTriangles(String ressourceName, float scaling) throws IOException, FileNotFoundException {
		InputStream input = Misc.getResourceAsStream(ressourceName);
		if (input==null) throw new FileNotFoundException("Ressource "+ressourceName+" not found!");
		return loadRawTriangles(input,scaling);
	}

	public T loadRawTriangles(String ressourceName) throws IOException {
		return loadRawTriangles(ressourceName, 1.0f);
	}
	
	public T loadRawTriangles(InputStream stream, float scaling) throws IOException {
		T mesh = createMesh();
		BufferedReader reader =
		  new BufferedReader(new InputStreamReader(stream));
		String line;
		while ((line = reader.readLine()) != null) {
			String[] tokens = line.split(" ");
			int count = 0;
			float x = 0, y=0, z = 0;
			Vertex3f v1 = null, v2 = null, v3 = null;
			for (String t : tokens) {
				// Tokens shorter than three characters are skipped and not counted. Only the 3rd,
				// 6th and 9th counted numbers complete the triangle corners.
				if (t.length()>=3) {
					float f = Float.parseFloat(t);
					switch (count%3) {
					case 0: { x = f; break; }
					case 1: { y = f; break; }
					case 2: {
						z = f;
						Vertex3f v = new Vertex3f(x*scaling, y*scaling, z*scaling);
						// Counted positions 2, 5 and 8 close the first, second and third corner;
						// numbers beyond the ninth are read but not used.
						switch (count) {
						case 2: { v1 = v; break; }
						case 5: { v2 = v; break; }
						case 8: { v3 = v; break; }
						}
						break; //z
					}
					} // switch									
					count++;			
				}
			}
			// A line with fewer than nine numbers, such as a blank one, gives no triangle.
			if (v3 != null) mesh.addTriangle(v1, v2, v3);
		}
		return mesh;
	}
	
	public T loadFromObj(String relativeResourceName, float scaling) throws IOException {
		String resName = Settings.modelResourcePath+"/"+relativeResourceName;
		InputStream stream = Misc.getResourceAsStream(resName);
		if (stream==null) throw new IOException("Model-Resource does not exist: "+resName);
		int lastSlash = resName.lastIndexOf('/');
		// Material libraries are resolved relative to the directory of the OBJ resource.
		String mtlPath = resName.substring(0, lastSlash);
		return loadFromObj(stream, mtlPath, scaling);
	}
	
	public T loadFromObj(InputStream objInput, String mtlPath, float scaling) throws IOException {
		T mesh = createMesh();
		
		ArrayList<Vertex3f> vertices = new ArrayList<Vertex3f>();
		ArrayList<Vector3f> normals = new ArrayList<Vector3f>();
		ArrayList<TexCoord2f> texcoords = new ArrayList<TexCoord2f>();
		BufferedReader reader = new BufferedReader(new InputStreamReader(objInput));
		// Faces before the first object line go into the mesh itself.
		T object = mesh;
		String line;
		while ((line = reader.readLine()) != null) {
			if (line.length()==0) continue;
			String[] lineTokens = line.split(" ");
			
			// Start lines
			if (lineTokens[0].trim().equals("v")) {
				// Example: v 0.69944 0.01911 -0.71452
				float x = Float.parseFloat(lineTokens[1]) * scaling;
				// The OBJ y and z axes are swapped and the new z is negated. For example, "v 1 2
				// 3" with scaling 2 becomes (2, 6, -4). Normals get the same swap without scaling.
				float z = -Float.parseFloat(lineTokens[2])*scaling;
				float y = Float.parseFloat(lineTokens[3])*scaling;
				vertices.add(new Vertex3f(x, y, z));
			}
			else if (lineTokens[0].trim().equals("vn")) {
				// Example: vn 0.69944 0.01911 -0.71452
				float x = Float.parseFloat(lineTokens[1]);
				float z = -Float.parseFloat(lineTokens[2]);
				float y = Float.parseFloat(lineTokens[3]);
				normals.add(new Vector3f(x, y, z));
			}
			else if (lineTokens[0].equals("vt")) {
				// Example: vt 0.441568 0.503363
				float s = Float.parseFloat(lineTokens[1]);
				float t = Float.parseFloat(lineTokens[2]);
				texcoords.add(new TexCoord2f(s, t));
			}
			else if (lineTokens[0].equals("o")) {
				object = createMesh();
				object.setName(lineTokens[1]);
				mesh.addMesh(object);
			}
			else if (lineTokens[0].equals("mtllib")) {
				// With loadMaterials off, mtllib lines are ignored, but usemtl still looks up
				// materials already in the database.
				if (loadMaterials) {
					String materialFile = mtlPath+"/"+lineTokens[1];
					// With texturing off, the material file is loaded with no texture path.
					if (textureing) MaterialDatabase.getInstance().loadFromMtl(materialFile, Settings.textureResourcePath);
					else MaterialDatabase.getInstance().loadFromMtl(materialFile, null);
				}
			}
			else if (lineTokens[0].equals("usemtl")) {
				Material material = MaterialDatabase.getInstance().getMaterial(lineTokens[1]);
				// A missing material is only warned about; the object then gets a null material.
				if(material==null) System.err.println("WARNING: Material "+lineTokens[1]+" not found in database!");
				object.setMaterial(material);
			}
			else if (lineTokens[0].trim().equals("f")) {
				// Examples: f 4/4/4 2/2/2 1/1/1 ; f 3/u/n 2/u/n 1/u/n
				String[] sv1 = lineTokens[1].split("/"), sv2 = lineTokens[2].split("/"), sv3 = lineTokens[3].split("/");
				// OBJ indices are 1-based, hence the -1. The same Vertex3f instance is shared by
				// every face that names that index, so the texture coordinates and normal set here
				// replace those set by earlier faces.
				Vertex3f v1 = vertices.get(Integer.parseInt(sv1[0])-1), v2 = vertices.get(Integer.parseInt(sv2[0])-1), v3 = vertices.get(Integer.parseInt(sv3[0])-1);
				// Only the first corner is checked for a texture index; when it has one, the
				// second and third corners must have one too.
				if (sv1.length>1 && sv1[1].length()>0) {
					TexCoord2f t1 = texcoords.get(Integer.parseInt(sv1[1])-1), t2 = texcoords.get(Integer.parseInt(sv2[1])-1), t3 = texcoords.get(Integer.parseInt(sv3[1])-1);
					v1.setTextureCoordinates(t1); v2.setTextureCoordinates(t2); v3.setTextureCoordinates(t3);
				}
				if (sv1.length>2) {
					Vector3f n1 = normals.get(Integer.parseInt(sv1[2])-1), n2 = normals.get(Integer.parseInt(sv2[2])-1), n3 = normals.get(Integer.parseInt(sv3[2])-1);
					v1.setNormal(n1); v2.setNormal(n2); v3.setNormal(n3);
				}
				// Four-corner faces become rectangles and three-corner faces triangles; any other
				// corner count is only logged and skipped.
				if (lineTokens.length==5) {
					String [] sv4 = lineTokens[4].split("/");
					Vertex3f v4 = vertices.get(Integer.parseInt(sv4[0])-1);
					if (sv4.length>2) {
						Vector3f n4 = normals.get(Integer.parseInt(sv4[2])-1);
						v4.setNormal(n4);
					}
					if (sv4.length>1 && sv4[1].length()>0) {
						TexCoord2f t4 = texcoords.get(Integer.parseInt(sv4[1])-1);					
						v4.setTextureCoordinates(t4);
					}
					object.addRectangle(v1, v2, v3, v4, this.maximumSidelength);
				} else if (lineTokens.length==4) {
					object.addTriangle(v1, v2, v3, this.maximumSidelength);
				}
				else System.err.println("loadFromObj() - Length is: "+lineTokens.length);
			}
		}
		return mesh;
	}

	
	/**
	 * Converts an RGB-Color-Value to a gray value (0-255, the mean of the red, green and blue components)
	 * @param argb
	 * @return
	 */
	public int getGrayvalue(int argb) {
		// The mean of red, green and blue with alpha dropped. For example, 0xFF336699 gives
		// (51+102+153)/3 = 102.
		int r = (argb & 0x00FF0000) >> 16;
		int g = (argb & 0x0000FF00) >> 8;
		int b = (argb & 0x000000FF) >> 0;
		return (r+g+b)/3;
	}
	
	/**
	 * Generates a textured rectangular mesh with height data defined in an image
	 * @param image A buffered image with the same width and height aspect as the size-vector. The color of the pixels will define the height data
	 * @param size The size the rectangle should have
	 * @param sizeIsPerPixel If this is set to true, the size * image resolution in pixel will be the resulting image size. if its false, one pixel will be the size in pixel (x and z both relatively) / image size
	 * @return
	 */
	public Heightmap<T> generateHeightmap2(Image image, Vector3f size, int resX, int resY, boolean sizeIsPerPixel) {
		T mesh = createMesh();
		Vector2f segmentSize;
		// The cell size is taken from the image's own dimensions, before any rescale to resX x
		// resY.
		if (sizeIsPerPixel) segmentSize = new Vector2f(size.x, size.z);
		else segmentSize = new Vector2f(size.x / image.getWidth(null), size.z / image.getHeight(null));
		// The image is rescaled only when both resolutions exceed 1; otherwise its native size is
		// used.
		if (resX>1 && resY>1) image = image.getScaledInstance(resX, resY, Image.SCALE_SMOOTH);		
		int imgWidth = image.getWidth(null), imgHeight = image.getHeight(null);
		int[] pixels = new int[imgWidth*imgHeight];
		PixelGrabber pg = new PixelGrabber(image, 0, 0, imgWidth, imgHeight, pixels, 0, imgWidth);
		try { pg.grabPixels(); } catch (InterruptedException e) { throw new RuntimeException(e); }
		
		// Convert to black-white-array
		float[][] pixelsF = new float[imgHeight][imgWidth];
		for (int y=0;y<imgHeight;y++) {
			for (int x=0;x<imgWidth;x++) {
				// Alpha is ignored and the grey value is divided by 256, so heights lie in [0,
				// 255/256] times size.y and never quite reach size.y.
				pixelsF[y][x] = getGrayvalue(pixels[x+y*imgWidth])/256.0f;
			}
		}
		// Centres the map on x and z. The base height stays at 0, so heights rise from y = 0.
		Vector3f offset = size.multiply(-0.5f);
		offset.setY(0.0f);
		// A w x h image gives (w-1) x (h-1) cells with two triangles each. For example, 4x3 pixels
		// give 6 cells and 12 triangles.
		for (int x=0; x<imgWidth-1; x++) {
			for (int z=0; z<imgHeight-1; z++) {
				// Get pixel information
				float valX0Z0 = pixelsF[z][x], valX1Z0 = pixelsF[z][x+1], valX0Z1 = pixelsF[z+1][x], valX1Z1 = pixelsF[z+1][x+1];
				// Create triangle vertices
				Vertex3f v1 = new Vertex3f(x*segmentSize.x + offset.x, valX0Z0*size.y + offset.y, z*segmentSize.y + offset.z);
				Vertex3f v2 = new Vertex3f((x+1)*segmentSize.x + offset.x, valX1Z0*size.y + offset.y, z*segmentSize.y + offset.z);
				Vertex3f v3 = new Vertex3f(x*segmentSize.x + offset.x, valX0Z1*size.y + offset.y, (z+1)*segmentSize.y + offset.z);
				Vertex3f v4 = new Vertex3f((x+1)*segmentSize.x + offset.x, valX1Z1*size.y + offset.y, (z+1)*segmentSize.y + offset.z);
				
				// Set texture coordinates (equal to world coordinates)
				v1.setTextureCoordinates(new TexCoord2f(v1.x, v1.z));
				v2.setTextureCoordinates(new TexCoord2f(v2.x, v2.z));
				v3.setTextureCoordinates(new TexCoord2f(v3.x, v3.z));
				v4.setTextureCoordinates(new TexCoord2f(v4.x, v4.z));

				// add triangles depending on color values
				if (x>1 && z>1 && x<imgWidth-1 && z<imgHeight-1) {
					// get neighbor information for deciding which direction to decide to split the rectangle into triangles
					float neighborV1 = pixelsF[z-1][x-1], neighborV2 = pixelsF[z-1][x+1], neighborV3 = pixelsF[z+1][x-1], neighborV4 = pixelsF[z+1][x+1];
					// Picks the diagonal across which the neighbouring pixels differ least. When
					// the v1/v4 neighbours are closer, the quad is split along v1-v4; otherwise
					// along v2-v3. Cells with x or z below 2 always take the v2-v3 split below.
					float diffDiagonalV1V4 = Math.abs(neighborV1-neighborV4);
					float diffDiagonalV2V3 = Math.abs(neighborV2-neighborV3);
	
					// we are deciding which diagonal to take. if practically both are equal, we can just take whatever.
					if (diffDiagonalV1V4 < diffDiagonalV2V3) {
						mesh.addTriangle(v4, v2, v1);
						mesh.addTriangle(v3, v4, v1);
					} else {
						mesh.addTriangle(v3, v4, v2);
						mesh.addTriangle(v3, v2, v1);
					}
				} else {
					mesh.addTriangle(v3, v4, v2);
					mesh.addTriangle(v3, v2, v1);
				}				
			}
		}
		// In per-pixel mode the heightmap is given the full extent. For example, size.x 0.5 over
		// 200 pixels gives 100.
		if (sizeIsPerPixel) size = size.multiply(new Vector3f(imgWidth, 1, imgHeight));
		return new Heightmap<T>(mesh, image, pixelsF, size, offset);
	}

	public T generateHeightmap(String name, Vector3f size, int resX, int resY, boolean sizeIsPerPixel) throws IOException {
		InputStream input = Misc.getResourceAsStream(Settings.heightmapResourcePath+"/"+name);
		if (input==null) throw new FileNotFoundException("Heightmap-resource '"+name+"' does not exist!");
		BufferedImage image = ImageIO.read(input);
		return generateHeightmap2(image, size, resX, resY, sizeIsPerPixel).getMesh();
	}
	

	public Heightmap<T> generateHeightmap2(String name, Vector3f size, int resX, int resY, boolean sizeIsPerPixel) throws IOException {
		InputStream input = Misc.getResourceAsStream(Settings.heightmapResourcePath+"/"+name);
		if (input==null) throw new FileNotFoundException("Heightmap-resource '"+name+"' does not exist!");
		BufferedImage image = ImageIO.read(input);
		return generateHeightmap2(image, size, resX, resY, sizeIsPerPixel);
	}

	public T generateHeightmap(Image image, Vector3f size, int resX, int resY, boolean sizeIsPerPixel) {
		return generateHeightmap2(image, size, resX, resY, sizeIsPerPixel).getMesh();
	}
	
	public float getMaximumSidelength() {
		return maximumSidelength;
	}

	public void setMaximumSidelength(float maximumSidelength) {
		this.maximumSidelength = maximumSidelength;
	}

	public final boolean isTextureing() {
		return textureing;
	}

	public final void setTextureing(boolean textureing) {
		this.textureing = textureing;
	}

	public final boolean isLoadMaterials() {
		return loadMaterials;
	}

	public final void setLoadMaterials(boolean loadMaterials) {
		this.loadMaterials = loadMaterials;
	}
}
