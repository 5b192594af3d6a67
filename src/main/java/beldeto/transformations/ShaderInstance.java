package beldeto.transformations;

import beldeto.base.DrawContext;

/**
 * This class represents a single instance of a shader program. This instance can change its argument-array, without
 * altering the shader code or sharing the same instance with some other WorldObjects. The applying of an ShaderInstance
 * to the renderer can get disabled by the enabled property.
 *
 * (see also Shader)
 */
public class ShaderInstance implements Transformation {
    /**
     * The program that should be instantiated and powered by this class.
     */
    protected Shader shader;

    /**
     * An array of frequently used shader arguments (uniforms)
     */
    protected ShaderArguments arguments = new ShaderArguments();

    /**
     * If set explicit to false, this instance will not be applied to the renderer,
     * but a previously bound shader program stays bound.
     */
    protected boolean enabled = true;

    /**
     * Creates an instance of this shader. The instance can now get set with shader arguments and afterwards be applied
     * to the renderer (applyUniforms()).
     * Note: one shader can have multiple instances!
     *
     * @param shader The shader program to instantiate
     */
    public ShaderInstance(Shader shader) {
        this.shader = shader;
    }

    /**
     * Sets all uniform-parameters inside the shader (with their currently set values) through this shader instance.
     * !Notice: the shader program has to be active!
     *
     * @param dc The active rendering context
     */
    protected void applyUniforms(DrawContext dc) {
        arguments.apply(dc);
    }

    /**
     * Binds this shader program to the rendering context.
     * The shader arguments will be applied.
     *
     * @param dc The active rendering context
     */
    public void bind(DrawContext dc) {
        // When disabled or unsupported, nothing changes: the previously bound program and
        // dc.activeShaderInstance stay as they were.
        if (enabled && Shader.platformSupportsShaders()) {
            shader.activateProgram(dc);
            // Must be set before applyUniforms, because ShaderArgument looks up uniform locations
            // through dc.activeShaderInstance.
            dc.activeShaderInstance = this;
            applyUniforms(dc);
        }
    }

    /**
     * Disables using shaders in the current rendering context
     *
     * @param dc The active DrawContext
     */
    public static final void unbind(DrawContext dc) {
        // When shaders are supported, this also clears dc.activeShaderInstance.
        Shader.unbind(dc);
    }

    /**
     * Returns the container with the shader arguments for this instance.
     * With the returned object you can set the functions parameters for the
     * shaders uniforms, that are applied through applyUniforms() by setting the values of the parameters.
     * @return The shader arguments record for this shader instance
     */
    public ShaderArguments getArguments() {
        return arguments;
    }

    /**
     * Sets the shader arguments of this instance
     *
     * @param arguments An instance of ShaderArguments that is bound to this shader instance. These arguments are applied
     * to the shader each time this instance is bound.
     */
    public void setArguments(ShaderArguments arguments) {
        // Uniform locations are cached inside each ShaderArgument, so sharing one ShaderArguments
        // between instances of different shaders reuses the first program's locations.
        this.arguments = arguments;
    }

    /**
     * @return The program-shader for which this set of arguments is.
     */
    public final Shader getShader() {
        return shader;
    }

    /**
     * Alias of bind(). Directly applies this instance to the renderer through DrawContext.activeShaderInstance
     * (so the user will often no longer have to do this).
     * Implements the Transformation interface: may be applied to Renderer directly...
     * Notice: there may be maximal one shader at once be active and OpenGl has to have been initialized!
     *
     * @param dc The active rendering context
     */
    public final void apply(DrawContext dc) {
        // Lets an instance sit in a list of Transformations and be bound when that list is
        // applied.
        bind(dc);
    }

    /**
     * @return Whether this shader instance is to be used in rendering or not.
     */
    public final boolean isEnabled() {
        return enabled;
    }

    /**
     * Sets whether this shader instance is to be used in rendering or not.
     * @param enabled A new value for the 'enabled'-property.
     */
    public final void setEnabled(boolean enabled) {
        // With false, bind does nothing and the previously bound program stays active.
        this.enabled = enabled;
    }
}
