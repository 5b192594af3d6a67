package beldeto.transformations;

import net.java.games.jogl.GL;

import beldeto.base.DrawContext;

/**
 * This Class is a single shader-argument (wrapper of an 2-tuple). It can hold the 1-4 floats or integers inside and
 * passes them to the uniform functions (see method apply()).
 */
public class ShaderArgument {
    /**
     * Different types of vector-objects that will be transmitted to the shader as arguments. For the int's and float's,
     * the V in the name marks an array, the number defines how many values are in it.
     * (ea: INT_2V = ivec2, FLOAT_V3 = vec3)
     */
    public enum ShaderParameterType {
        /**
         * getParameterType only yields FLOAT_1, INT_1, FLOAT_V2 to FLOAT_V4 and INT_2V to INT_4V,
         * and apply handles all of these.
         */
        FLOAT_1, FLOAT_2,
        FLOAT_3, FLOAT_4, FLOAT_V2, FLOAT_V3, FLOAT_V4,
        INT_1, INT_2, INT_3, INT_4, INT_1V, INT_2V,
        INT_3V, INT_4V
    }

    /**
     * The location of the uniform in the shader, -1 shows, that it was not queried before from GL, yet.
     */
    protected int uniformLocation = -1;

    /**
     * The name of the uniform in the shader
     */
    protected String name;

    /**
     * The value(s) that is/are bound to this uniform
     */
    protected Object value;

    /**
     * The type of this value as will transported to the shader
     */
    protected ShaderParameterType paramType;

    /**
     * Creates a shader argument (the integer or float(s)) for passing to a
     * uniform in a glsl shader.
     *
     * @param name Name of the uniform.
     * @param value The value to pass along.
     */
    public ShaderArgument(String name, Object value) {
        this.name = name;
        this.value = value;
        // The type is fixed here from the first value; setValue must keep it.
        this.paramType = getParameterType(value);
    }

    /**
     * Sets the objects holded by this argument
     *
     * @param value The new float(s) or integer(s)
     */
    public void setValue(Object value) {
        // The same type means the same boxed class, or an array of the same length: a float[3]
        // cannot be replaced by a float[4]. A null value throws from getParameterType.
        if (getParameterType(value) != paramType)
            throw new IllegalArgumentException("The new parameter has another type as the old!");
        this.value = value;
    }

    /**
     * @return The object carried by this argument (can directly be cast to
     * the Type defined at construction: Float, Integer, float[] or int[])
     */
    public Object getValue() {
        return value;
    }

    /**
     * @return The name of this parameter (uniform in the shader!)
     */
    public String getName() {
        return name;
    }

    /**
     * This function will query the uniform-locations and bind this uniforms value to the shader (current one from the DC)
     */
    public void apply(DrawContext dc) {
        GL gl = dc.gl;
        // Get the location from the shader if not yet obtained
        if(uniformLocation == -1) {
            uniformLocation = gl.glGetUniformLocationARB(dc.activeShaderInstance.getShader().getProgramObject(), name);
            // Uniforms the compiler dropped as unused also return -1 and throw here.
            if(uniformLocation == -1)
                throw new RuntimeException("Shaderparameter '" + name + "' does not exist!");
        }
        // Transfer the value to the shader
        switch(paramType) {
            case FLOAT_1:
                gl.glUniform1fARB(uniformLocation, (Float) value);
                break;
            case FLOAT_V2:
                // A count of 1 uploads a single vector from the array.
                gl.glUniform2fvARB(uniformLocation, 1,(float[]) value);
                break;
            case FLOAT_V3:
                gl.glUniform3fvARB(uniformLocation, 1,(float[]) value);
                break;
            case FLOAT_V4:
                gl.glUniform4fvARB(uniformLocation, 1,(float[]) value);
                break;
            case INT_1:
                gl.glUniform1iARB(uniformLocation, (Integer) value);
                break;
            case INT_2V:
                gl.glUniform2ivARB(uniformLocation, 1,(int[]) value);
                break;
            case INT_3V:
                gl.glUniform3ivARB(uniformLocation, 1,(int[]) value);
                break;
            case INT_4V:
                gl.glUniform4ivARB(uniformLocation, 1,(int[]) value);
                break;
            default:
                throw new RuntimeException("GLSL-Parametertype not supported yet: " + paramType);
        }
    }

    /**
     * Gets the parameter type from the Argument of type Object, that is passed along to the shader.
     *
     * @param param A single int or float, or an int/float array
     * @return The type, as it is understood from glsl shader
     */
    public ShaderArgument.ShaderParameterType getParameterType(Object param) {
        // Only boxed Float or Integer, or arrays of 2 to 4 elements, are accepted; a one-element
        // array is rejected.
        if(param instanceof Float)
            return ShaderParameterType.FLOAT_1;
        if(param instanceof Integer)
            return ShaderParameterType.INT_1;
        if(param instanceof float[]) {
            int length = ((float[])param).length;
            switch(length) {
                case 2:
                    return ShaderParameterType.FLOAT_V2;
                case 3:
                    return ShaderParameterType.FLOAT_V3;
                case 4:
                    return ShaderParameterType.FLOAT_V4;
                default:
                    throw new IllegalArgumentException("Illegal number of floats in parameter!");
            }
        }
        if(param instanceof int[]) {
            int length = ((int[])param).length;
            switch(length) {
                case 2:
                    return ShaderParameterType.INT_2V;
                case 3:
                    return ShaderParameterType.INT_3V;
                case 4:
                    return ShaderParameterType.INT_4V;
                default:
                    throw new IllegalArgumentException("Illegal number of integers in parameter!");
            }
        }
        throw new IllegalArgumentException("Illegal parameter type!");
    }
}
