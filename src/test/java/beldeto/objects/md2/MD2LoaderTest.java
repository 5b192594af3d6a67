package beldeto.objects.md2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;

import org.junit.jupiter.api.Test;

import beldeto.base.MeshFactory;
import beldeto.base.baseclasses.Vertex3f;
import beldeto.objects.ObjectMesh;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

class MD2LoaderTest {

    /**
     * A model of one skin, three vertices, one triangle and two frames, "stand01" (padded with a
     * NUL and junk) and "run1"; 292 bytes, so the offsets need more than one byte.
     */
    static byte[] model() {
        ByteBuffer b = ByteBuffer.allocate(292).order(ByteOrder.LITTLE_ENDIAN);
        b.putInt(844121161).putInt(8).putInt(64).putInt(64).putInt(52); // magic, version, skin size, frame size
        b.putInt(1).putInt(3).putInt(0).putInt(1).putInt(11).putInt(2); // skins, vertices, texcoords, triangles, commands, frames
        b.putInt(68).putInt(132).putInt(132).putInt(144).putInt(248).putInt(292); // offsets
        b.put("skin.png".getBytes()).position(132);
        b.putShort((short) 0).putShort((short) 1).putShort((short) 2).putShort((short) 0).putShort((short) 0).putShort((short) 0);
        for (String name : new String[] { "stand01\0junk", "run1" }) {
            b.putFloat(0.5f).putFloat(0.25f).putFloat(2f).putFloat(-10f).putFloat(1f).putFloat(3f);
            int nameStart = b.position();
            b.put(name.getBytes()).position(nameStart + 16);
            b.put(new byte[] { (byte) 200, 4, 1, 0, 0, 0, 0, 1, 2, 2, 2, 2 });
        }
        b.putInt(3);
        for (int i = 0; i < 3; i++)
            b.putInt(Float.floatToIntBits(0.5f)).putInt(Float.floatToIntBits(1f)).putInt(i);
        b.putInt(0);
        return b.array();
    }

    @Test
    void readsLittleEndianValuesAndNulCutAnimationNames() throws Exception {
        MD2Model model = MD2Loader.loadModel(new ByteArrayInputStream(model()), 1);

        assertEquals(Set.of("stand", "run"), new TreeSet<>(model.getAnimationNames()));
        assertEquals(292, model.getHeader().offsetFileEnd);
        assertEquals("skin.png", model.skins[0]);
        assertArrayEquals(new int[] { 0, 1, 2 }, model.vertexIndices);
        assertEquals(11, model.glCommands.length);
        assertEquals(0.5f, Float.intBitsToFloat(model.glCommands[1]));

        model.setAnimation("stand");
        Vertex3f v = ((MD2Frame) model.getCurrentAnimation().getFrame(0)).getVertices()[0];
        // x = 200 * 0.5 - 10; the file's y becomes -z, its z becomes y.
        assertEquals(90f, v.x);
        assertEquals(-2f, v.z);
        assertEquals(5f, v.y);
    }

    @Test
    void rejectsWhatIsNotAnMd2ModelAndMissingResources() {
        byte[] notAModel = "OBJ-file\nv 1 2 3\n".repeat(8).getBytes();
        assertThrows(IllegalArgumentException.class, () -> MD2Loader.loadModel(new ByteArrayInputStream(notAModel), 1));
        assertThrows(FileNotFoundException.class, () -> MD2Loader.loadModel("no_such_model.md2", 1));
        // The header promises 292 bytes; the frames at 144 lie past the end of these 140.
        byte[] truncated = Arrays.copyOf(model(), 140);
        assertTimeoutPreemptively(Duration.ofSeconds(10),
                () -> assertThrows(IOException.class, () -> MD2Loader.loadModel(new ByteArrayInputStream(truncated), 1)));
    }

    @Test
    void switchingAnimationsMidBlendStartsFromTheShownPose() throws Exception {
        byte[] bytes = model();
        // run1 is moved 10 units down x: its first vertex has x = 80, stand01's has 90.
        ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).putFloat(196 + 12, -20f);
        MD2Model model = MD2Loader.loadModel(new ByteArrayInputStream(bytes), 1);
        model.setAnimation("stand");
        // More than a frame at 4 fps: stand01 is both the last and the current frame.
        model.timeTick(300000000L);
        model.setAnimation("run");
        // Half a frame: the pose shown is halfway from stand01 to run1.
        model.timeTick(125000000L);
        model.setAnimation("stand");
        MD2Frame from = (MD2Frame) beldeto.RunningDemo.field(model, "lastFrame");
        assertEquals(85f, from.getVertices()[0].x, 1e-4f);
    }

    @Test
    void mainListsTheAnimationsOfTris() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            MD2Loader.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        for (String name : new String[] { "stand", "run", "jump", "flip", "salute", "taunt", "wave" })
            assertTrue(printed.toString().contains("Animation: " + name + System.lineSeparator()), printed.toString());
    }

    @Test
    void missingMeshResourcesAreReported() {
        MeshFactory<ObjectMesh> factory = new MeshFactory<ObjectMesh>(ObjectMesh.class);
        assertThrows(java.io.IOException.class, () -> factory.loadFromObj("no_such_model.obj", 1));
        assertThrows(FileNotFoundException.class, () -> factory.loadRawTriangles("beldeto/data/models/no_such.raw"));
    }
}
