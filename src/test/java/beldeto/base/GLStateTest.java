/*
 * Each test runs its body through onGlThread, which hooks it into the current scene's next draw so
 * the GL context is current, and rethrows any failure on the test thread. The tests check that
 * GLTools.resetGlState switches off a capability left on, that Texture.loadTexture uploads a
 * TYPE_INT_RGB image with its colours, and that binding a CubemapTexture enables cube mapping.
 * Each test undoes the GL state it changes before returning, because the scene keeps drawing with
 * the same context.
 */
package beldeto.base;

import java.awt.image.BufferedImage;
import java.nio.ByteBuffer;

import com.jogamp.opengl.GL2;

import org.junit.jupiter.api.Test;

import beldeto.base.baseclasses.CubemapTexture;
import beldeto.base.baseclasses.Texture;

import static beldeto.RunningDemo.gl;
import static beldeto.RunningDemo.onGlThread;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * GL state set by the engine, checked on the drawing thread of the running program.
 */
class GLStateTest {

    /**
     * A 4 x 4 image in one colour, so every texel read back must match the same value.
     */
    static BufferedImage image(int type, int rgb) {
        BufferedImage image = new BufferedImage(4, 4, type);
        for (int x = 0; x < 4; x++)
            for (int y = 0; y < 4; y++)
                image.setRGB(x, y, rgb);
        return image;
    }

    @Test
    void resettingTheStateTurnsOffATestLeftOn() throws Exception {
        onGlThread(dc -> {
            GL2 gl = gl();
            // Scissor testing is switched on as state a drawing step could leave behind.
            gl.glEnable(GL2.GL_SCISSOR_TEST);
            GLTools.resetGlState(dc);
            assertFalse(gl.glIsEnabled(GL2.GL_SCISSOR_TEST));
        });
    }

    @Test
    void anIntRgbImageIsUploadedWithItsColours() throws Exception {
        // 16 texels of 3 bytes make 48 bytes; the buffer is filled on the GL thread and checked
        // after onGlThread returns.
        ByteBuffer texel = ByteBuffer.allocateDirect(4 * 4 * 3);
        onGlThread(dc -> {
            GL2 gl = gl();
            int[] name = new int[1];
            gl.glGenTextures(1, name, 0);
            gl.glBindTexture(GL2.GL_TEXTURE_2D, name[0]);
            // 0xFF8000 has red FF, green 80 and blue 00, which the loop below expects back in RGB
            // order.
            Texture.loadTexture(dc.gld, image(BufferedImage.TYPE_INT_RGB, 0xFF8000), GL2.GL_TEXTURE_2D, false);
            // Rows are read back with no padding, so texel i starts at byte 3 * i.
            gl.glPixelStorei(GL2.GL_PACK_ALIGNMENT, 1);
            gl.glGetTexImage(GL2.GL_TEXTURE_2D, 0, GL2.GL_RGB, GL2.GL_UNSIGNED_BYTE, texel);
            // Unbinds and deletes the texture so the scene's later drawing does not see it.
            gl.glBindTexture(GL2.GL_TEXTURE_2D, 0);
            gl.glDeleteTextures(1, name, 0);
        });
        for (int i = 0; i < 16; i++) {
            assertEquals(0xFF, texel.get(3 * i) & 0xFF, "red of texel " + i);
            assertEquals(0x80, texel.get(3 * i + 1) & 0xFF, "green of texel " + i);
            assertEquals(0x00, texel.get(3 * i + 2) & 0xFF, "blue of texel " + i);
        }
    }

    @Test
    void bindingACubeMapEnablesCubeMapping() throws Exception {
        // The faces use byte BGR order, a different layout from the int RGB upload above.
        BufferedImage[] faces = new BufferedImage[6];
        for (int i = 0; i < 6; i++)
            faces[i] = image(BufferedImage.TYPE_3BYTE_BGR, 0x0000FF);
        // The cube map is built off the GL thread; only bind and unbind run while drawing.
        CubemapTexture cubemap = new CubemapTexture("test cube", faces, false);
        onGlThread(dc -> {
            GL2 gl = gl();
            // Disabling first makes the check depend on bind itself enabling cube mapping.
            gl.glDisable(GL2.GL_TEXTURE_CUBE_MAP);
            cubemap.bind(dc);
            assertTrue(gl.glIsEnabled(GL2.GL_TEXTURE_CUBE_MAP));
            // Cube mapping is switched off and the texture unbound so the next draws start from
            // the earlier state.
            gl.glDisable(GL2.GL_TEXTURE_CUBE_MAP);
            cubemap.unbind(dc);
        });
    }
}
