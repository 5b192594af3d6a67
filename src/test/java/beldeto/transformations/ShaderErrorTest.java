/*
 * Registers under the name "broken" a shader whose fragment code uses an undeclared identifier,
 * selects TreeDemo, and checks that the error dialog shows only the message while System.err
 * receives the compiler log. System.err is swapped for a buffer inside try/finally, so it is
 * restored even when an assertion fails. The finally block also registers a working shader under
 * the same name.
 */
package beldeto.transformations;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import beldeto.base.ShaderDatabase;
import beldeto.scenes.TreeDemo;

import static beldeto.RunningDemo.*;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ShaderErrorTest {

    /**
     * getBytes uses the platform charset, which is enough for the ASCII-only GLSL used here.
     */
    static InputStream source(String code) {
        return new ByteArrayInputStream(code.getBytes());
    }

    @Test
    void aShaderThatFailsToCompileIsReportedWithItsLog() throws Exception {
        start();
        String vertex = "void main() { gl_Position = ftransform(); }\n";
        ShaderDatabase.getInstance().addShader("broken",
                new Shader(source(vertex), source("void main() { gl_FragColor = undefinedColour; }\n")));
        PrintStream err = System.err;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Autoflush is on, so everything printed reaches the buffer before it is checked.
        System.setErr(new PrintStream(printed, true));
        try {
            select(TreeDemo.class);
            waitUntil("an error dialog shows", () -> shownDialog() != null);
            JDialog dialog = shownDialog();
            String message = dialogMessage(dialog);
            assertTrue(message.contains("Error compiling fragment-shader!"), message);
            assertFalse(message.contains("undefinedColour"), "the message is the message alone: " + message);
            assertTrue(printed.toString().contains("undefinedColour"), "Scene.init prints getLog(): " + printed);
            // The dialog is disposed on the event thread, and invokeAndWait returns only after it
            // is gone.
            SwingUtilities.invokeAndWait(dialog::dispose);
        } finally {
            System.setErr(err);
            // The database is shared by every scene: a shader that compiles takes the name over.
            ShaderDatabase.getInstance().addShader("broken",
                    new Shader(source(vertex), source("void main() { gl_FragColor = vec4(1.0); }\n")));
        }
    }
}
