package beldeto.base;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Collection;
import java.util.Hashtable;

import beldeto.base.baseclasses.Color4f;
import beldeto.base.baseclasses.Material;
import beldeto.base.baseclasses.Texture;
import beldeto.base.baseclasses.Texture2D;
import beldeto.base.baseclasses.TexturedMaterial;
import beldeto.utils.Misc;

/**
 * A Singleton MaterialDatabase. Materials can be loaded from a Wavefront .mtl file.
 * The DefaultMaterial and other Materials can be loaded from a own materialformat. You can find more informations at the load-method.
 */
public class MaterialDatabase {

	/**
	 * Single instance of the MaterialDatabase
	 */
	protected static MaterialDatabase instance = new MaterialDatabase();

	/**
	 * All loaded and defined Materials
	 */
	protected Hashtable<String, Material> materials = new Hashtable<String, Material>();

	/**
	 * Initializes the MaterialDatabase
	 */
	private MaterialDatabase() {
	}

	/**
	 * Loads Material-Definitions from the Stream input
	 * <p>Every line defines one material; empty lines and lines starting with '#' are skipped.
	 * Every column has to be separated by a tab.
	 * 
	 * @param input
	 *            a inputstream for reading.
	 * @throws IOException 
	 */
	public void loadFromFile(InputStream input) throws IOException {
		final BufferedReader reader = new BufferedReader(new InputStreamReader(input));
				String rawLine;
				while((rawLine = reader.readLine()) != null) {
					final String line = rawLine.trim();
					if (line.length() == 0 || line.charAt(0) == '#')
						continue;
					// Runs of tabs count as one separator, so an empty column cannot be written.
					final String[] strings = line.split("\t+");
					if (strings.length != 5) {
						throw new RuntimeException(
								"Invalid file format! A Material must consist of 5 colums, seperated by tabs. This line has "
										+ strings.length + " columns:\n" + line);
					}
					final String myName = strings[0];
					final Color4f[] colors = new Color4f[3];
					float sh = 0;
					// i = 0..2 read columns 2-4 as four comma-separated floats each, with spaces
					// allowed only after the commas. i = 3 reads column 5 as one shininess value.
					for (int i = 0; i <= 3; i++) {
						final float[] values;
						final String[] numbers = strings[i + 1].split(", *");
						if (i == 3 && numbers.length == 1) {
							sh = Float.parseFloat(numbers[0]);
						}
						else {
							if (numbers.length != 4) {
								throw new RuntimeException("Invalid file format!");
							}
							values = new float[4];
							for (int j = 0; j < 4; j++)
								values[j] = Float.parseFloat(numbers[j]);
							colors[i] = new Color4f(values);
						}
					}
					Material material = new Material(colors, sh);
					// A duplicate name only prints a warning; the first definition stays.
					addMaterial(myName, material);
				}
	}

	/**
	 * Loads Materialdefinitions from a wavefront material File from the Stream
	 * <code>input</code>.
	 * 
	 * @param input
	 *            a inputstream to a wavefront material file.
	 * @param texturePath
	 *            the Resourcepath where to search for the textures.
	 */
	public void loadFromMtl(InputStream input, String texturePath) throws IOException {
		loadFromMtl(input, texturePath, null);
	}
	/**
	 * Loads Materialdefinitions from a wavefront material File from the resource
	 * <code>resourceName</code>.
	 * @param resourceName
	 *            a resourcepath to a wavefront material file.
	 * @param texturePath
	 *            the Resourcepath where to search for the textures.
	 * @throws IOException 
	 */
	public void loadFromMtl(String resourceName, String texturePath)
			throws IOException {
		InputStream input = Misc.getResourceAsStream(resourceName);
		if (input == null)
			throw new FileNotFoundException("Materialresource not found: "
					+ resourceName);
		// resourceName must contain a '/': without one, lastIndexOf gives -1 and substring throws.
		// The directory part becomes the fallback texture path.
		int loc = resourceName.lastIndexOf('/');
		String altTexPath = resourceName.substring(0, loc);
		loadFromMtl(input, texturePath, altTexPath);
	}

	/**
	 * Loads Materialdefinitions from a wavefront material File from the Stream
	 * <code>input</code>.
	 * @param input
	 *            a inputstream to a wavefront material file.
	 * @param texturePath
	 *            the Resourcepath where to search for the textures.
	 * @param alternativeTexturePath
	 *            the Physical Path where to search for the textures
	 *            (if not found in the resources).
	 * @throws IOException 
	 */
	public void loadFromMtl(InputStream input, String texturePath, String alternativeTexturePath) throws IOException {
		final BufferedReader reader = new BufferedReader(new InputStreamReader(input));
		TexturedMaterial material = null;
		boolean skipThisMaterial = false;
		String line;
		while ((line = reader.readLine()) != null) {
			// Tokens are split on single spaces, so doubled spaces give empty tokens. Keywords not
			// handled below are ignored.
			final String tokens[] = line.split(" ");
			if (tokens[0].equals("newmtl")) {
				skipThisMaterial = false;
				final String name = tokens[1];
				// A duplicate name skips every line up to the next newmtl, leaving the first
				// definition untouched.
				if (materials.containsKey(name)) {
					System.err
							.println("WARNING: Material '"+name+"' allready in Database! Material not added!");
					skipThisMaterial = true;
					continue;
				}
				material = new TexturedMaterial();
				addMaterial(name, material);
				continue;
			}
			// Property lines must come after a newmtl; before one, material is still null.
			if (skipThisMaterial)
				continue;

			if (tokens[0].equals("Ns")) {
				final float ns = Float.parseFloat(tokens[1]);
				// Shininess capped at 128
				material.setShininess(Math.min(ns/1000.0f * 128, 128));
				continue;
			} else if (tokens[0].length() > 0 && tokens[0].charAt(0) == 'K') {
				float r = Float.parseFloat(tokens[1]);
				float g = Float.parseFloat(tokens[2]);
				float b = Float.parseFloat(tokens[3]);
				Color4f color = new Color4f(r, g, b);
				if (tokens[0].equals("Ka"))
					material.setAmbient(color);
				if (tokens[0].equals("Kd"))
					material.setDiffuse(color);
				if (tokens[0].equals("Ks"))
					material.setSpecular(color);
				continue;
			}else if (tokens[0].equals("d")) {
				float alpha = Float.parseFloat(tokens[1]);
				// Changes alpha on the diffuse colour present at this point; a Kd after d replaces
				// that colour object.
				material.getDiffuse().setAlpha(alpha);
				continue;
			} else if (tokens[0].equals("map_Kd") || tokens[0].equals("bump") ) {
				// Without a texturePath, texture lines are ignored entirely.
				if (texturePath == null)
					continue;
				String fileName = tokens[1];
				String[] texPaths = { texturePath, alternativeTexturePath };
				TextureDatabase td = TextureDatabase.getInstance();
				// Paths are tried in the order given. Exceptions from this call are not caught and
				// end the whole load.
				Texture2D tex = td.addOrGetTexture(fileName, texPaths);
				if (tokens[0].equals("map_Kd")) {
					// diffuse
					material.setTexture(tex);
					// The file name must contain a '.'. For "wood.jpg" the candidates are
					// wood_normalmap.jpg, .bmp, .png and .jpg, then the same for _normal, _bumpmap
					// and _bump.
					int lastDot = fileName.lastIndexOf('.');
					String basePath = fileName.substring(0, lastDot);
					String extension = fileName.substring(lastDot, fileName.length());
					String[] extensions = { extension, ".bmp", ".png", ".jpg" };
					String[] prefixes = { "_normalmap", "_normal", "_bumpmap", "_bump" };
					search:
					for(String prefix : prefixes) {
						for(String ext : extensions) {
							try {
								fileName = basePath + prefix + ext;
								Texture bumpTex = td.addOrGetTexture(fileName, texPaths);
								material.setTexture(bumpTex, 1);
								material.addTag("normalmapping");
								// The first normal map found ends the search.
								break search;
							}catch(FileNotFoundException ex) {
								// no such normal map, try the next extension
							}
						}
					}
				} else {
					// bump
					material.setTexture(tex, 1);
					material.addTag("normalmapping");
				}
			}
		}
	}

	/**
	 * Adds a new Object of Material to the MaterialDatabase.
	 * 
	 * @param name
	 *            the name under which the material will be added.
	 * @param materialToAdd
	 *            a new object of Material with Name <code>name</code>.
	 */
	public void addMaterial(String name, Material materialToAdd) {
		// The first registration wins; setName is only called on the stored material.
		if (materials.get(name) != null)
			System.err.println("WARNING: Material '" + name
					+ "' allready in Database! Not adding again.");
		else {
			materials.put(name, materialToAdd);
			materialToAdd.setName(name);
			System.out.println("Material added: "+name);
		}
	}

	/**
	 * Returns all Materials of the MaterialDatabase.
	 * 
	 * @return all defined Materials.
	 */
	public Collection<Material> getMaterials() {
		// Both getters return live views of the table, so removals through them change the
		// database.
		return materials.values();
	}

	/**
	 * Returns the names of all Materials defined in the MaterialDatabase.
	 * 
	 * @return all names of defined Materials.
	 */
	public Collection<String> getNames() {
		return materials.keySet();
	}

	/**
	 * Returns the Material with the given <code>name</code>.
	 * 
	 * @param name
	 *            name of the Material.
	 * @return the object of Material with the Name <code>name</code> if no Material with the name can be found, null will be returned.
	 */
	public Material getMaterial(String name) {
		return materials.get(name);
	}
	
	/**
	 * Returns the single MaterialDatabase Object
	 * 
	 * @return A MaterialDatabase instance
	 */
	public static MaterialDatabase getInstance() {
		return instance;
	}
}
