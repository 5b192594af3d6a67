package beldeto.scenes;

import java.awt.event.KeyEvent;

import org.junit.jupiter.api.Test;

import beldeto.objects.Tree;
import beldeto.transformations.Shearing;
import beldeto.transformations.ShaderArguments;
import beldeto.transformations.ShaderInstance;

import static beldeto.RunningDemo.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Each scene picked in the selector as a user picks it: it is built and drawn without an error
 * dialog, and answers one of its keys after a click on the canvas.
 */
class SceneTest {

    @Test
    void emptySceneTogglesWireframe() throws Exception {
        Scene scene = select(EmptyScene.class);
        assertDrawsWithoutError();
        clickCanvas();
        tap(KeyEvent.VK_F12);
        waitUntil("F12 turns wireframe on", () -> scene.showWireFrame);
        tap(KeyEvent.VK_F12);
        waitUntil("F12 turns wireframe off", () -> !scene.showWireFrame);
    }

    @Test
    void shearDemoShearsTheCuboidAndStopsTheTeapot() throws Exception {
        Scene scene = select(ShearDemo.class);
        assertDrawsWithoutError();
        clickCanvas();
        Shearing shearing = (Shearing) field(scene, "m1Shearing");
        hold(KeyEvent.VK_UP, 300);
        assertTrue(shearing.getY0() > 0, "UP shears the cuboid");
        tap(KeyEvent.VK_T);
        waitUntil("T stops the teapot", () -> !(Boolean) field(scene, "autorotateTeacan"));
    }

    @Test
    void treeDemoDeepensTheTree() throws Exception {
        Scene scene = select(TreeDemo.class);
        assertDrawsWithoutError();
        clickCanvas();
        Tree tree = (Tree) field(scene, "tree");
        int depth = tree.getDepth();
        tap(KeyEvent.VK_UP);
        waitUntil("UP deepens the tree", () -> tree.getDepth() == depth + 1);
        tap(KeyEvent.VK_DOWN);
        waitUntil("DOWN makes it shallower", () -> tree.getDepth() == depth);
        assertDrawsWithoutError();
    }

    @Test
    void shaderTestSwitchesItsShaderOff() throws Exception {
        ShaderTest scene = (ShaderTest) select(ShaderTest.class);
        assertDrawsWithoutError();
        assertTrue(scene.pixelLightShader.getShader().isInitialized());
        clickCanvas();
        tap(KeyEvent.VK_SPACE);
        waitUntil("SPACE switches the shader off", () -> !scene.pixelLightShader.isEnabled());
        tap(KeyEvent.VK_SPACE);
        waitUntil("SPACE switches it on again", scene.pixelLightShader::isEnabled);
    }

    @Test
    void heightmappingDemoMovesTheLowThreshold() throws Exception {
        Scene scene = select(HeightmappingDemo.class);
        assertDrawsWithoutError();
        ShaderInstance shader = (ShaderInstance) field(scene, "heightmapShader");
        assertTrue(shader.getShader().isInitialized());
        ShaderArguments args = shader.getArguments();
        clickCanvas();
        hold(KeyEvent.VK_UP, 400);
        float low = (Float) args.getArgument("thresholdLow").getValue();
        assertTrue(low > 5.5f, "UP raises thresholdLow from 5, now " + low);
        assertEquals(7.0f, (Float) args.getArgument("thresholdHigh").getValue());
        tap(KeyEvent.VK_SPACE);
        waitUntil("SPACE switches the shader off", () -> !shader.isEnabled());
        assertDrawsWithoutError();
    }
}
