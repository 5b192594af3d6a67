/*
 * Checks three drawing behaviours: drawing a teapot leaves the modelview matrix as it found it, a
 * six-texture skybox shows the X_POS texture straight ahead when the view faces +x, and adding a
 * triangle strip grows a mesh's bounding box. The first two run inside the callback given to
 * onGlThread, which supplies the draw context dc, and read GL state there. The skybox test pushes
 * every attribute and both matrices it touches and pops them again, so later GL tests start from
 * the same state. The bounding-box test needs no GL.
 */
package beldeto.objects;

import java.awt.image.BufferedImage;
import java.nio.ByteBuffer;

import com.jogamp.opengl.GL2;

import org.junit.jupiter.api.Test;

import beldeto.base.InitContext;
import beldeto.base.baseclasses.Texture2D;
import beldeto.base.baseclasses.Vector3f;
import beldeto.base.baseclasses.Vertex3f;

import static beldeto.RunningDemo.gl;
import static beldeto.RunningDemo.onGlThread;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

class DrawingTest {

    @Test
    void aTeapotLeavesTheMatrixAsItFoundIt() throws Exception {
        Teapot teapot = new Teapot(new Vector3f(1, 2, 3), 0.1f);
        onGlThread(dc -> {
            GL2 gl = gl();
            float[] before = new float[16], after = new float[16];
            // The snapshot is taken inside the same callback as the draw, so nothing else changes
            // the matrix between the two reads; assertArrayEquals compares all 16 floats exactly,
            // so even a small leftover transform fails.
            gl.glGetFloatv(GL2.GL_MODELVIEW_MATRIX, before, 0);
            teapot.draw(dc);
            gl.glGetFloatv(GL2.GL_MODELVIEW_MATRIX, after, 0);
            assertArrayEquals(before, after);
        });
    }

    @Test
    void theSkyboxShowsEachSideTextureOnItsOwnSide() throws Exception {
        // Textures are stored at their side's ordinal, so the array reaches SkyboxWith6Textures in
        // Side enum order.
        Texture2D[] textures = new Texture2D[6];
        for (Skybox.Side side : Skybox.Side.values()) {
            BufferedImage image = new BufferedImage(4, 4, BufferedImage.TYPE_3BYTE_BGR);
            // Fills all 16 pixels of the 4x4 image: i % 4 is the column and i / 4 the row, so i =
            // 6 sets (2, 1).
            for (int i = 0; i < 16; i++)
                image.setRGB(i % 4, i / 4, side == Skybox.Side.X_POS ? 0x00FF00 : 0xFF00FF);
            textures[side.ordinal()] = new Texture2D(null, "skybox " + side, image, false);
        }
        SkyboxWith6Textures skybox = new SkyboxWith6Textures(textures);
        // Three bytes hold exactly one pixel read as GL_RGB with GL_UNSIGNED_BYTE.
        ByteBuffer pixel = ByteBuffer.allocateDirect(3);
        onGlThread(dc -> {
            GL2 gl = gl();
            skybox.init(new InitContext(dc));
            // Lighting, depth test and face culling are switched off so no lighting, earlier depth
            // value or face winding can hide or tint the side in view, and glPopAttrib undoes all
            // of it.
            gl.glPushAttrib(GL2.GL_ALL_ATTRIB_BITS);
            gl.glDisable(GL2.GL_LIGHTING);
            gl.glDisable(GL2.GL_DEPTH_TEST);
            gl.glDisable(GL2.GL_CULL_FACE);
            // White, so a texture combined with the current colour keeps its own colours.
            gl.glColor3f(1, 1, 1);
            gl.glMatrixMode(GL2.GL_PROJECTION);
            gl.glPushMatrix();
            gl.glLoadIdentity();
            // Only what lies ahead of the eye, between 0 and 10 units away, is drawn.
            gl.glOrtho(-1, 1, -1, 1, 0, 10);
            gl.glMatrixMode(GL2.GL_MODELVIEW);
            gl.glPushMatrix();
            gl.glLoadIdentity();
            // Looks along +x: the positive x side fills the view.
            gl.glRotatef(90, 0, 1, 0);
            skybox.drawSkybox(dc);
            int[] viewport = new int[4];
            gl.glGetIntegerv(GL2.GL_VIEWPORT, viewport, 0);
            // Reads the viewport's centre pixel: with a viewport of (0, 0, 800, 600) that is (400,
            // 300).
            gl.glReadPixels(viewport[0] + viewport[2] / 2, viewport[1] + viewport[3] / 2, 1, 1, GL2.GL_RGB,
                    GL2.GL_UNSIGNED_BYTE, pixel);
            // The matrices are popped in the reverse order of their pushes, each with its own
            // matrix mode selected.
            gl.glPopMatrix();
            gl.glMatrixMode(GL2.GL_PROJECTION);
            gl.glPopMatrix();
            gl.glMatrixMode(GL2.GL_MODELVIEW);
            gl.glPopAttrib();
        });
        // Byte 0 is red and byte 1 green; X_POS is 00 FF 00 and every other side FF 00 FF, so red
        // 0 with green FF can only come from X_POS.
        assertEquals(0x00, pixel.get(0) & 0xFF, "red of the other sides");
        assertEquals(0xFF, pixel.get(1) & 0xFF, "green of the X_POS texture");
    }

    @Test
    void aTriangleStripWidensTheBoundingBox() {
        ObjectMesh mesh = new ObjectMesh();
        TriangleStrip strip = new TriangleStrip();
        // x spans 0 to 4, y 0 to 3 and z -2 to 0, so the box expected below takes the smaller z,
        // -2, as back and 0 as front.
        strip.addVertices(new Vertex3f[] { new Vertex3f(0, 0, 0), new Vertex3f(4, 0, 0), new Vertex3f(0, 3, -2) });
        mesh.addTriangleStrip(strip);
        assertEquals(new Vector3f(0, 0, -2), mesh.getBoundingBox().getLowerLeftBack());
        assertEquals(new Vector3f(4, 3, 0), mesh.getBoundingBox().getUpperRightFront());
    }
}
