package beldeto;

/**
 * Class which contains settings directly refering to the engine.
 */
public class Settings
{

// Rendering settings -------------------------------------------------------

    /**
     * If this property is <code>true</code>, the object of type
     * {@link VertexBuffer} are in use.
     */
    private static boolean usingVertexBufferObjects;

    /**
     * The implementation class to use to create new {@link Mesh} objects.
     */
    private static Class meshImplementationClass;

    // Resource settings ----------------------------------------------------------
    
    /**
     * The path of the shader resources in the class-path.
     */
    public static String shaderResourcePath = "beldeto/data/shader";
    
    /**
     * The path of the texture resources in the class-path.
     */
    public static String textureResourcePath = "beldeto/data/textures";   
    
    /**
     * The path of the model resources in the class-path.
     */
    public static String modelResourcePath = "beldeto/data/models"; 
    
    /**
     * The path of the heightmap resources in the class-path.
     */
    public static String heightmapResourcePath = "beldeto/data/heightmaps"; 
    
    // Debugging ----------------------------------------------------------------
    
    /**
     * If this value is <code>true</code> the vertex-normals will be painted during
     * mesh-rendering
     */
    public static boolean showVertexNormals = false;    
    
    // Getters / setters ------------------------------------------------------

    /**
     * If this property is <code>true</code>, the object of type
     * {@link VertexBuffer} are in use.
     * @return if this property is <code>true</code>, the object of type
     * {@link VertexBuffer} are in use.
     */
    public static boolean isUsingVertexBufferObjects()
    {
        // Static and shared by every renderer; Renderer's constructor sets it to false.
        return usingVertexBufferObjects;
    }

    /**
     * If this property is <code>true</code>, the object of type
     * {@link VertexBuffer} are in use.
     * @param usingVertexBufferObjects If this property is <code>true</code>,
     *              the object of type {@link VertexBuffer} are in use.
     */
    public static void setUsingVertexBufferObjects(boolean usingVertexBufferObjects)
    {
        // Takes effect only for objects created after the call.
        Settings.usingVertexBufferObjects = usingVertexBufferObjects;
    }

    /**
     * The implementation class to use to create new {@link Mesh} objects.
     * @return the implementation class type which is used to create {@link Mesh}
     *         objects.
     */
    public static Class getMeshImplementationClass()
    {
        // Null until a Renderer is constructed; Renderer's constructor sets it to ObjectMesh.
        return meshImplementationClass;
    }

    /**
     * The implementation class to use to create new {@link Mesh} objects.
     * @param meshImplementationClass the implementation class type which is used
     *                                to create {@link Mesh} objects.
     */
    public static void setMeshImplementationClass(Class meshImplementationClass)
    {
        // The class is stored as given, and nothing here checks that it implements Mesh.
        Settings.meshImplementationClass = meshImplementationClass;
    }

} // class Settings
