package beldeto.transformations;

import beldeto.base.DrawContext;

/**
 * This class handles an array of shader arguments (instances of ShaderArgument). Every shader-instance holds such
 * an instance for directly applying them to the used shader.
 */
public class ShaderArguments {
    /**
     * Fixed capacity of 20 distinct names; adding a 21st throws ArrayIndexOutOfBoundsException.
     */
    protected ShaderArgument[] arguments = new ShaderArgument[20];
    protected int argCount = 0;

    /**
     * This Method will apply all arguments to the Shader that is currently set at the DC
     */
    public void apply(DrawContext dc) {
        // Uniforms are uploaded in the order their names were first added.
        for(int i = 0; i < argCount; i++)
            arguments[i].apply(dc);
    }

    /**
     * Gets the (first) argument with the given name
     *
     * @param name The name of the argument that has to be returned (uniform name in GLSL)
     * @return The found ShaderArgument, null if not exists in this ShaderArguments-set
     */
    public ShaderArgument getArgument(String name) {
        // Names are unique in the list because setArgument reuses an existing entry, so the first
        // match is the only one.
        for(int i = 0; i < argCount; i++)
            if(arguments[i].getName().equals(name))
                return arguments[i];
        return null;
    }

    /**
     * Adds an Shader-argument with name and the value for this uniform to the arguments-list
     * @param name E.g. 'diff_texture' for a texture uniform, normally the name of the uniform in glsl shader
     * @param value Tthe value(s) to set into the uniform, this value will not be cloned inside, so if you change this
     * values, remember to call apply() once afterwards...
     */
    private void setArgument(String name, Object value) {
        // A known name is updated in place, and its type must match the first value or setValue
        // throws IllegalArgumentException.
        ShaderArgument argument = getArgument(name);
        if(argument == null) {
            argument = new ShaderArgument(name, value);
            // Arrays are stored by reference, so later changes to them are uploaded on the next
            // apply.
            arguments[argCount++] = argument;
        } else argument.setValue(value);
    }

    /**
     * Adds one float value to this shader and bind it to the uniform shader-argument with name
     * @param name E.g. 'diff_texture' for a texture uniform, normally the name of the uniform in glsl shader
     * @param value Tthe float value to set into the uniform, this value will not be cloned inside, so if you change this
     * values, remember to call apply() once afterwards...
     */
    public void setArgument(String name, float value) {
        // Boxed so getParameterType sees a Float rather than a float[].
        setArgument(name, new Float(value));
    }

    /**
     * Adds one float-array (with two, three or four elements) to this shader and bind it to the uniform shader-argument with name
     * @param name E.g. 'vec_pos' for a vector3 uniform, normally the name of the uniform in glsl shader
     * @param values The float array to set into the uniform, this values will not be cloned inside, so if you change these
     * values, remember to call apply() once afterwards...
     */
    public void setArgument(String name, float[] values) {
        // The cast selects the private Object overload; without it this call would resolve to
        // itself and recurse endlessly.
        setArgument(name, (Object) values);
    }

    /**
     * Adds one int value to this shader and bind it to the uniform shader-argument with name
     * @param name E.g. 'diff_texture' for a texture uniform, normally the name of the uniform in glsl shader
     * @param value Tthe int value to set into the uniform, this value will not be cloned inside, so if you change this
     * values, remember to call apply() once afterwards...
     */
    public void setArgument(String name, int value) {
        setArgument(name, new Integer(value));
    }

    /**
     * Adds one int-array (with two, three or four elements) to this shader and bind it to the uniform shader-argument with name
     * @param name E.g. 'vec_pos' for a vector3 uniform, normally the name of the uniform in glsl shader
     * @param values The int array to set into the uniform, this values will not be cloned inside, so if you change these
     * values, remember to call apply() once afterwards...
     */
    public void setArgument(String name, int[] values) {
        // The cast selects the private Object overload; without it this call would recurse into
        // itself.
        setArgument(name, (Object) values);
    }
}
