package beldeto.base;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Map;

import beldeto.transformations.Shader;
import beldeto.transformations.ShaderInitException;

/**
 * Process-wide registry of shaders by name. Adding under a name already present replaces the
 * earlier shader.
 */
public class ShaderDatabase {
  protected static ShaderDatabase instance = new ShaderDatabase();
  
  protected Hashtable<String, Shader> shaders = new Hashtable<String, Shader>();
  // TODO Maybe implement functionality similar to TextureDatabase so scenes
  // don't need ShaderFactories..? init could be called here too..

  public void addShader(String name, Shader shader) {
    shaders.put(name, shader);
  }
  
  public Shader addShader(String name) throws IOException {
    return addShader(name, name);
  }
  
  /**
   * Adds a shader with the vertex and fragment shaders named filePrefix+".vert"/".frag".
   * @param name The name with which you can later get the shader.
   * @param filePrefix The prefix/main filename for the vertex and fragment shader sources.
   * @return The created shader.
   */
  public Shader addShader(String name, String filePrefix) throws IOException {
    // The file names are derived from the prefix, so "water" loads "water.vert" and "water.frag".
    Shader shader = new Shader(filePrefix + ".vert", filePrefix + ".frag");
    addShader(name, shader);
    return shader;
  }

  public Shader getShader(String name) {
    return shaders.get(name);
  }
  
  public static ShaderDatabase getInstance() {
    return instance;
  }

  /**
   * Only shaders not yet initialized get init, so calling this again after more adds initializes
   * just the new ones. The order follows Hashtable iteration and is unspecified.
   */
  public void initAllShaders(InitContext ic) throws ShaderInitException {
    for(Map.Entry<String, Shader> e : shaders.entrySet()) {
      Shader s = e.getValue();
      if (!s.isInitialized()) s.init(ic);
    }
  }
  
}
