/*
 * Builds shaders from GLSL held in strings, turned into streams by ShaderErrorTest.source, and
 * initialises them inside the onGlThread callback. init turns a ShaderInitException into an
 * AssertionError that carries both the message and the log, so a compile failure shows the GLSL
 * errors in the test report. One test checks that setDefine rewrites only the #define whose name
 * matches exactly; the other uploads an int[4] argument and reads the uniform back from the
 * program.
 */
package beldeto.transformations;

import com.jogamp.opengl.GL2;

import org.junit.jupiter.api.Test;

import beldeto.base.InitContext;

import static beldeto.RunningDemo.gl;
import static beldeto.RunningDemo.onGlThread;
import static beldeto.transformations.ShaderErrorTest.source;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Shaders built and used on the drawing thread of the running program.
 */
class ShaderCodeTest {

    static final String FRAGMENT = "void main() { gl_FragColor = vec4(1.0); }\n";

    static void init(Shader shader, InitContext ic) {
        try {
            shader.init(ic);
        } catch (ShaderInitException e) {
            throw new AssertionError(e.getMessage() + "\n" + e.getLog(), e);
        }
    }

    @Test
    void aDefineReplacesItsOwnLineAndNotOneWhoseNameItStarts() throws Exception {
        // LIGHT_TYPE_SCALE starts with LIGHT_TYPE, so a prefix match would rewrite the wrong line.
        Shader shader = new Shader(source("#define LIGHT_TYPE_SCALE 2.0\n#define LIGHT_TYPE 1\n"
                + "void main() { gl_Position = ftransform() * LIGHT_TYPE_SCALE * float(LIGHT_TYPE); }\n"), source(FRAGMENT));
        // The define is set before init, and the code is read after it.
        shader.setDefine("LIGHT_TYPE", "0");
        onGlThread(dc -> init(shader, new InitContext(dc)));
        String code = shader.getVertexShaderCode();
        assertTrue(code.contains("#define LIGHT_TYPE_SCALE 2.0\n") && code.contains("#define LIGHT_TYPE 0\n"), code);
    }

    @Test
    void anArgumentOfFourIntsReachesItsUniform() throws Exception {
        Shader shader = new Shader(source("void main() { gl_Position = ftransform(); }\n"),
                source("uniform ivec4 counts;\nvoid main() { gl_FragColor = vec4(counts) / 10.0; }\n"));
        ShaderInstance instance = shader.createInstance();
        instance.getArguments().setArgument("counts", new int[] { 1, 2, 3, 4 });
        int[] uploaded = new int[4];
        onGlThread(dc -> {
            init(shader, new InitContext(dc));
            // bind is called before the read so that the argument has been handed to the program;
            // glGetUniformiv then reads the value the program itself holds.
            instance.bind(dc);
            GL2 gl = gl();
            int program = shader.getProgramObject();
            gl.glGetUniformiv(program, gl.glGetUniformLocation(program, "counts"), uploaded, 0);
            ShaderInstance.unbind(dc);
        });
        assertArrayEquals(new int[] { 1, 2, 3, 4 }, uploaded);
    }
}
