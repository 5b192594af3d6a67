package beldeto.transformations;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.java.games.jogl.GL;

import beldeto.Renderer;
import beldeto.Settings;
import beldeto.base.DrawContext;
import beldeto.base.GLExtension;
import beldeto.base.GLTools;
import beldeto.base.InitContext;
import beldeto.utils.Misc;
import beldeto.utils.ObjectPair;

/**
 * This class represents a GLSL compiled and linked shader program. The program can be activated via activateProgram(),
 * this sets the glUseProgram() in the program object, setting an array of shader arguments can be a bit tricky to do
 * this yourself, but with the ShaderArgument and ShaderArguments class, you can do this with just getting the argument
 * from the ShaderArguments and pass the value to the Argument shader class.
 *
 * (see also ShaderInstance)
 */
public class Shader {
    /**
     * Shows, if the enviroment supports shaders
     */
    protected static boolean platformSupportsShaders = false;

    /**
     * Shows, whether it was checked for shader support yet
     */
    private static boolean platformSupportsShadersChecked = false;

    /**
     * The id of the program
     */
    protected int programObject;

    /**
     * The id of the vertex shader
     */
    protected int vertexShaderObject;

    /**
     * The id of the fragment shader
     */
    protected int fragmentShaderObject;

    /**
     * The vertex shader program code
     */
    protected String vertexShaderCode;

    /**
     * The fragment shader program code
     */
    protected String fragmentShaderCode;

    /**
     * The linker-output string
     */
    protected String linkerLog;

    /**
     * Shows, whether the program is already initialized
     */
    protected boolean initialized = false;

    /**
     * Defines to be set for shader code
     */
    protected ArrayList<ObjectPair<String, String>> defines = new ArrayList<ObjectPair<String, String>>();

    /**
     * The attribute locations for the s- and t-tangent attributes
     */
    public int tTangentAttribLocation = -1;
    /**
     * Both locations stay -1 until init, and stay -1 if the linked program has no such active
     * attribute; usesTangents needs both.
     */
    public int sTangentAttribLocation = -1;

    /**
     * The names of the attributes of this tangents will be read from the shader
     */
    protected String sTangentAttribName = "tangent";
    /**
     * The names are read only inside init, so they must be changed before init to take effect.
     */
    protected String tTangentAttribName = "binormal";

    /**
     * Creates a shader program representation object from the shader file streams.
     * @param vertexShaderInput Input stream for the vertex shader program code
     * @param fragmentShaderInput Input stream for the fragment shader program code
     * @throws IOException Thrown if the shader code could not been read properly
     */
    public Shader(InputStream vertexShaderInput, InputStream fragmentShaderInput) throws IOException {
        vertexShaderCode = Misc.readText(vertexShaderInput);
        fragmentShaderCode = Misc.readText(fragmentShaderInput);
    }

    /**
     * Creates a shader program representation object from the shader code filenames.
     *
     * @param vertexShaderFilename Name (relative to the system-ressources directory from the global Settings-class) of
     * the source-code file.
     * @param fragmentShaderFilename Name (relative to the system-ressources directory from the global Settings-class)
     * of the source-code file.
     * @throws IOException Thrown if the shader code could not been read properly
     */
    public Shader(String vertexShaderFilename, String fragmentShaderFilename) throws IOException {
        String vsRes = Settings.shaderResourcePath + "/" + vertexShaderFilename;
        String fsRes = Settings.shaderResourcePath + "/" + fragmentShaderFilename;
        InputStream vsIn = Misc.getResourceAsStream(vsRes);
        InputStream fsIn = Misc.getResourceAsStream(fsRes);
        // The vertex shader is checked first, so a missing vertex file is reported even when both
        // files are missing.
        System.out.println("Loading Shader: " + vsRes);
        if (vsIn == null)
            throw new IOException("File not found: " + vertexShaderFilename);
        System.out.println("Loading Shader: " + fsRes);
        if (fsIn == null)
            throw new IOException("File not found: " + fragmentShaderFilename);
        vertexShaderCode = Misc.readText(vsIn);
        fragmentShaderCode = Misc.readText(fsIn);
    }

    /**
     * Disables using shaders in the current rendering context
     *
     * @param dc The active DrawContext
     */
    public static void unbind(DrawContext dc) {
        // The static flag is written only by platformSupportsShaders(), so this does nothing until
        // that method has returned true.
        if (!Shader.platformSupportsShaders)
            return;
        
        dc.gl.glUseProgramObjectARB(0);
        dc.activeShaderInstance = null;
    }

    /**
     * Returns whether or not this shader is already initalized
     *
     * @return true if this shader is initialized
     */
    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Replaces the first found declarations of the defines in the shader-code with the defines, or if the define is not
     * found, adds the define to the top of the programCode.
     * (ea: a define x 75 replaces the top match of "#define x" with "#define x 75" or adds "\n#define x 75\n" before the code)
     *
     * @param programCode A shaders programming code
     * @return The given programCode with the defines applied
     */
    private String applyDefines(String programCode) {
        for (ObjectPair<String, String> define : defines) {
            // Build string to look for
            String patternStr = "\n*?#define " + define.key + "\\b.*?\n";
            Pattern pattern = Pattern.compile(patternStr);
            Matcher matcher = pattern.matcher(programCode);
            String defineString;
            // A null value removes the first matching line; if there is none, the empty string is
            // prepended and the code stays unchanged.
            if (define.value == null)
                defineString = "";
            else defineString = "\n#define " + define.key + " " + define.value + "\n";
            // The value is used as replacement text, so '$' and '\' in it are interpreted by
            // replaceFirst.
            if (matcher.find())
                programCode = matcher.replaceFirst(defineString);
            else programCode = defineString + programCode;
        }
        // return new program code
        return programCode;
    }

    /**
     * Initializes this shader to be used in a GLSL enviroment. After this process, the shader is ready for use.
     *
     * @throws ShaderInitException if:
     * - the shader is already initialized
     * - on the current platform no shaders are supported
     * - There has been an error compiling the vertex-shader
     * - There has been an error compiling the fragment-shader
     */
    public void init(InitContext ic) throws ShaderInitException {
        // The guard also keeps defines from being applied twice, since the code fields are
        // overwritten below.
        if (initialized)
            throw new ShaderInitException("Shader already initialized!", null);
        GL gl = ic.getDrawContext().gl;
        // This depends on platformSupportsShaders() having been called before; otherwise the flag
        // is still false and init throws.
        if (!platformSupportsShaders)
            throw new ShaderInitException("Shaders are not supported on this platform!");
        // Create program & shader objects
        programObject = gl.glCreateProgramObjectARB();
        vertexShaderObject = gl.glCreateShaderObjectARB(GL.GL_VERTEX_SHADER_ARB);
        fragmentShaderObject = gl.glCreateShaderObjectARB(GL.GL_FRAGMENT_SHADER_ARB);
        String log;

        // Apply defines to the programCodes
        vertexShaderCode = applyDefines(vertexShaderCode);
        fragmentShaderCode = applyDefines(fragmentShaderCode);

        // Assign code to the shader objects
        gl.glShaderSourceARB(vertexShaderObject, 1, new String[]{vertexShaderCode},
                new int[]{vertexShaderCode.length()});
        gl.glShaderSourceARB(fragmentShaderObject, 1, new String[]{fragmentShaderCode},
                new int[]{fragmentShaderCode.length()});

        // Compile vertex shader
        gl.glCompileShaderARB(vertexShaderObject);
        log = GLTools.getGLSlInfoLog(gl, vertexShaderObject);
        // Any non-empty info log counts as a failure, warnings included; initialized stays false
        // when this throws.
        if (log.length() > 0) {
            throw new ShaderInitException("Error compiling vertex-shader!", log);
        }

        // Compile fragment shader
        gl.glCompileShaderARB(fragmentShaderObject);
        log = GLTools.getGLSlInfoLog(gl, fragmentShaderObject);
        if (log.length() > 0) {
            throw new ShaderInitException("Error compiling fragment-shader!", log);
        }

        // Attach shader objects to program object
        gl.glAttachObjectARB(programObject, vertexShaderObject);
        gl.glAttachObjectARB(programObject, fragmentShaderObject);

        // Delete shader objects (will not be deleted until the are detached)
        gl.glDeleteObjectARB(vertexShaderObject);
        gl.glDeleteObjectARB(fragmentShaderObject);

        // Link the program (and the shader objects)
        gl.glLinkProgramARB(programObject);

        // Read the info log of the program
        linkerLog = GLTools.getGLSlInfoLog(gl, programObject);

        // Get attribute locations
        sTangentAttribLocation = gl.glGetAttribLocationARB(programObject, sTangentAttribName);
        tTangentAttribLocation = gl.glGetAttribLocationARB(programObject, tTangentAttribName);

        System.out.println("Shader compiled and linked: " + linkerLog);

        initialized = true;
    }

    /**
     * Adds a define for the shader-code. If the given key has already be added,
     * the new value will overwrite the replacement
     *
     * @param name The name of the define, as it will be noticed in the shader
     * @param value The new value or replacement that will be placed instead of the name in the shaders code
     * - if null, the first declaration in the code will be removed.
     */
    public void setDefine(String name, String value) {
        // Entries are only appended and are applied in order during init, so for a repeated name
        // the last value wins. Defines added after init have no effect.
        defines.add(new ObjectPair<String, String>(name, value));
    }

    /**
     * Activates the program object.
     * Notice: there may be maximal one shader at once be active and OpenGl has to have been initialized!
     *
     * @param dc The active rendering context
     */
    public final void activateProgram(DrawContext dc) {
        if (!Shader.platformSupportsShaders)
            return;
        // Before init, programObject is 0, so this selects no program. This does not set
        // dc.activeShaderInstance; ShaderInstance.bind does that.
        dc.gl.glUseProgramObjectARB(programObject);
    }

    /**
     * Creates an instance of this shader. The instance can now get set with shader arguments and afterwards be applied
     * to the renderer.
     * Note: one shader can have multiple instances!
     *
     * @return A new instance of this shader
     */
    public ShaderInstance createInstance() {
        return new ShaderInstance(this);
    }

    /**
     * Gets the linker-log string, which gives us for example error hints.
     *
     * @return The linker-log messages.
     */
    public String getLinkerLog() {
        return linkerLog;
    }

    /**
     * @return True, if this shader supports s and t tangent vectors from within an attribute
     */
    public boolean usesTangents() {
        return (sTangentAttribLocation != -1 && tTangentAttribLocation != -1);
    }

    /**
     * @return The OpenGL program object id
     */
    public int getProgramObject() {
        return programObject;
    }

    /**
     * @return The name of the s-tangent attribute
     */
    public String getSTangentAttribName() {
        return sTangentAttribName;
    }

    /**
     * Sets the name of the s-tangent attribute (relevant for shader instances)
     *
     * @param tangentAttribName The new attribute name
     */
    public void setSTangentAttribName(String tangentAttribName) {
        this.sTangentAttribName = tangentAttribName;
    }

    /**
     * @return The name of the t-tangent attribute
     */
    public String getTTangentAttribName() {
        return tTangentAttribName;
    }

    /**
     * Sets the name of the t-tangent attribute (relevant for shader instances)
     *
     * @param tangentAttribName The new attribute name
     */
    public void setTTangentAttribName(String tangentAttribName) {
        this.tTangentAttribName = tangentAttribName;
    }

    /**
     * @return the shader code
     */
    public String getFragmentShaderCode() {
        return fragmentShaderCode;
    }

    /**
     * @return the shader code
     */
    public String getVertexShaderCode() {
        return vertexShaderCode;
    }

    /**
     * @return true if the platform supports shaders
     */
    public static final boolean platformSupportsShaders() {
        if (!platformSupportsShadersChecked) {
            // All four ARB extensions must be present. The result also sets the static flag that
            // unbind, activateProgram and init read.
            GLExtension[] extensions = new GLExtension[]{
                GLExtension.GL_ARB_shader_objects,
                GLExtension.GL_ARB_vertex_shader,
                GLExtension.GL_ARB_fragment_shader,
                GLExtension.GL_ARB_shading_language_100};
            Shader.platformSupportsShaders = Renderer.supportsExtensions(extensions); 
        }
        return platformSupportsShaders;
    }
}
