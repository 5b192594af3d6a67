package beldeto.base;

import java.awt.image.BufferedImage;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;
import java.util.HashMap;

import javax.imageio.ImageIO;

import beldeto.Settings;
import beldeto.base.baseclasses.CubemapTexture;
import beldeto.base.baseclasses.Texture;
import beldeto.base.baseclasses.Texture2D;
import beldeto.utils.Misc;

/**
 * Singleton registry of textures by name. Images are read when added, not on first use. Adding
 * under an existing name replaces the earlier texture.
 */
public class TextureDatabase {

  protected HashMap<String, Texture> textures = new HashMap<String, Texture>();
  private static TextureDatabase instance = new TextureDatabase();

  private TextureDatabase() {
  } // not instantiable

  public static TextureDatabase getInstance() {
    return instance;
  }

  /**
   * Loads a resource, identified by {@link Misc#getResource(String)} and
   * creates a texture with the given name.
   * 
   * @param name
   *          The name of the texture with which it can later be accessed
   *          throught {@link #getTexture(String)}.
   * @param resourceName
   *          The name of the resource, to be passed to
   *          {@link Misc#getResource(String)}.
   * @param mipmapped
   *          Set this to true if mipmapping is to be used for the texture.
   * @return The created texture.
   */
  public Texture2D addTexture(String name, String resourceName, boolean mipmapped)
      throws IOException {
    // A null URL means the resource does not exist, so it is reported as FileNotFoundException
    // rather than failing later in readImage.
    URL url = Misc.getResource(resourceName);
    if (url == null) {
      throw new FileNotFoundException("Resource not found: " + resourceName);
    }
    return addTexture(name, url, mipmapped);
  }

  /**
   * Adds a texture based on a relative path under
   * Settings.textureResourcePath/.
   * 
   * @param name
   *          The name of the texture with which it can later be accessed
   *          throught {@link #getTexture(String)}.
   * @param relativeResourceName
   *          The name of the resource relative to
   *          Settings.textureResourcePath/
   * @param mipmapped
   *          Set this to true if mipmapping is to be used for the texture.
   * @return The created texture.
   */
  public Texture2D addTextureRelativePath(String name, String relativeResourceName,
      boolean mipmapped) throws IOException {
    // The path is joined with "/", so a setting of "tex" and "wood.png" gives "tex/wood.png".
    return addTexture(name, Settings.textureResourcePath + "/" + relativeResourceName,
        mipmapped);
  }

  /**
   * Creates a texture from a given URL, describing an image-file and stores it.
   * Currently this is done eagerly!
   * 
   * @param name
   *          The name of the texture.
   * @param url
   *          The URL denoting the image.
   * @param mipmapped
   *          Set this to true if mipmapping is to be used for the texture.
   * @return The texture, now already stored in the database.
   */
  public Texture2D addTexture(String name, URL url, boolean mipmapped) throws IOException {
    BufferedImage image = readImage(url);
    Texture2D tex = new Texture2D(url, name, image, mipmapped);
    textures.put(name, tex);
    return tex;
  }

  /**
   * Creates a texture from a given bufferedImage and stores it.
   * 
   * @param name
   *          The name of the texture.
   * @param image
   *          The image that should be the base for the texture.
   * @param mipmapped
   *          Set this to true if mipmapping is to be used for the texture.
   * @return The created texture.
   */
  public Texture2D addTexture(String name, BufferedImage image, boolean mipmapped) {
    // Textures built from an in-memory image carry no source URL, so null is passed.
    Texture2D tex = new Texture2D(null, name, image, mipmapped);
    textures.put(name, tex);
    return tex;
  }

  /**
   * Tries to get a texture by fileName (uses {@link #getTexture(String)}). If
   * none is found, one with the given fileName is created if possible and
   * stored.
   * 
   * @param fileName
   *          The name of the file containing the image for the texture.
   * @param texturePaths
   *          All paths where to look for the texture.
   * @return The found or created texture.
   */
  public Texture2D addOrGetTexture(String fileName, String[] texturePaths) throws IOException {
    Texture2D tex;

    // first try, if there's a texture with the given name
    tex = (Texture2D) getTexture(fileName);
    if (tex != null) return tex;

    // no texture found with given name -> now look for a file with given name.
    for (String path : texturePaths)
      if (path != null) {
        String resName = path + "/" + fileName;
        URL url = Misc.getResource(resName);
        if (url != null) return addTexture(fileName, resName, true);
      }

    // texture not found!
    throw new FileNotFoundException("Texture '" + fileName + "' not found!");
  }

  /**
   * Adds multiple textures at once, their resource names having a common
   * prefix-part, followed by differing names, followed by a common suffix-part.
   * Example: resourcePrefix = "textures/cubemap" resourceSuffix = ".jpg"
   * middlePart = {"0","1","2"} --> three textures will be loaded: "textures/
   * cubemap0.jpg", "textures/ cubemap1.jpg", "textures/ cubemap2.jpg"
   * namePrefix --> of the three textures, the following names will be used:
   * namePrefix + "0", namePrefix + "1" and namePrefix + "2"
   */
  public void addTextures(String resourcePrefix, String resourceSuffix, String[] middlePart,
      String namePrefix, boolean mipmapped) throws IOException
  {
    // The first failing resource stops the loop. Textures added before it stay registered.
    for (String mp : middlePart) {
      String resourceName = resourcePrefix + mp + resourceSuffix;
      String textureName = namePrefix + mp;
      addTexture(textureName, resourceName, mipmapped);
    }
  }

  /**
   * Loads a cubemap-texture, consisting of six images. Note that you need an
   * array containing the names of the resources that are called in the order of
   * the possible cubemapSides.
   * 
   * @param resourcePrefix
   *          The beginning of the resourceName for all of the six textures.
   * @param resourceSuffix
   *          The ending part of the resourceName for all of the six textures.
   * @param middlePart
   *          The part of each of the resourcenames that is different for all
   *          the six textures (must be in the order of CubemapTexture.Side).
   * @param mipmapped
   *          Set this to true if mipmapping is to be used for the texture.
   * @return The created cubemap texture.
   */
  public CubemapTexture addCubemap(String name, String resourcePrefix, String resourceSuffix,
      String[] middlePart, boolean mipmapped) throws IOException
  {
    // middlePart needs at least six entries, and entries past the sixth are ignored. If any image
    // fails, nothing is stored.
    BufferedImage[] images = new BufferedImage[6];
    for (int i = 0; i < 6; i++) {
      String resName = resourcePrefix + middlePart[i] + resourceSuffix;
      URL url = Misc.getResource(resName);
      if (url == null) throw new IOException("Resource not found: " + resName);
      images[i] = readImage(url);
    }
    CubemapTexture cubemaptex = new CubemapTexture(name, images, mipmapped);
    textures.put(name, cubemaptex);
    return cubemaptex;
  }

  public BufferedImage readImage(URL url) throws IOException {
    // The type is judged by the URL's file extension, case-insensitively, so "a.PNG" passes. Other
    // extensions throw the unchecked IllegalArgumentException before any read.
    String fname = url.getFile().toLowerCase();
    if (!fname.endsWith(".png") && !fname.endsWith(".jpg") && !fname.endsWith(".bmp")) throw new IllegalArgumentException(
        "Unsupported imagetype for resource: " + url.getFile());
    return ImageIO.read(url);
  }

  public Texture getTexture(String name) {
    return textures.get(name);
  }

}
