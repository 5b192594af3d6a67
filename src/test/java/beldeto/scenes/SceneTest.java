/*
 * Drives the demo scenes through the helpers of RunningDemo. Most tests keep one order: select a
 * scene class, check that it draws without error, click the canvas, press or hold keys, then wait
 * until a named condition on the scene's state holds. Private scene state is read with field,
 * which takes the field's name as a string, so renaming such a field breaks a test only when it
 * runs, not when it compiles. Where a test cannot know a starting value, it records that value
 * first and waits for it to change.
 */
package beldeto.scenes;

import java.awt.event.KeyEvent;

import org.junit.jupiter.api.Test;

import beldeto.base.DrawContext;
import beldeto.base.InitContext;
import beldeto.base.camera.AutorotateCamera;
import beldeto.input.PeripheralInput;
import beldeto.objects.TimeDynamicObject;
import beldeto.objects.Tree;
import beldeto.objects.WorldObject;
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
        // Both toggles are checked, so a key that only ever sets the flag fails the second wait.
        waitUntil("F12 turns wireframe on", () -> scene.showWireFrame);
        tap(KeyEvent.VK_F12);
        waitUntil("F12 turns wireframe off", () -> !scene.showWireFrame);
    }

    @Test
    void anObjectThatChangesWithTimeTicksOnceASceneTick() {
        // The scene is built directly, with an input whose pollInputs does nothing, so this test
        // uses no selector or canvas.
        Scene scene = new EmptyScene(null, new PeripheralInput() {
            public void pollInputs() {}
        });
        long[] ticked = { 0 };
        // A local class may only use effectively final locals, so the running total lives in the
        // one-element array ticked.
        class Ticking extends WorldObject implements TimeDynamicObject {
            public void init(InitContext ic) {}

            public void draw(DrawContext dc) {}

            public void timeTick(long timeGoneNs) {
                ticked[0] += timeGoneNs;
            }
        }
        scene.addObject(new Ticking());
        // One tick of 1000 ns must arrive exactly once: a second delivery would make the total
        // 2000.
        scene.timeTick(1000);
        assertEquals(1000, ticked[0]);
    }

    @Test
    void shearDemoShearsTheCuboidAndStopsTheTeapot() throws Exception {
        Scene scene = select(ShearDemo.class);
        assertDrawsWithoutError();
        clickCanvas();
        Shearing shearing = (Shearing) field(scene, "m1Shearing");
        // Checked straight after the hold: y0 must be positive once UP has been held for 300 ms.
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
        // The starting depth is recorded, so UP then DOWN must return to it whatever it was.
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
        // A shader that failed to initialise fails here, before any key is pressed.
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
        // After 400 ms of UP the low threshold must be above 5.5, while the high one must still be
        // exactly 7.0, so UP moves only the low one.
        float low = (Float) args.getArgument("thresholdLow").getValue();
        assertTrue(low > 5.5f, "UP raises thresholdLow from 5, now " + low);
        assertEquals(7.0f, (Float) args.getArgument("thresholdHigh").getValue());
        tap(KeyEvent.VK_SPACE);
        waitUntil("SPACE switches the shader off", () -> !shader.isEnabled());
        assertDrawsWithoutError();
    }

    @Test
    void materialsDemoSwitchesTo2D() throws Exception {
        MaterialsDemo scene = (MaterialsDemo) select(MaterialsDemo.class);
        assertDrawsWithoutError();
        clickCanvas();
        tap(KeyEvent.VK_T);
        waitUntil("T switches to 2D", scene::is2dModeActive);
        assertDrawsWithoutError();
    }

    @Test
    void meshLoadingDemoStopsTheCameraOrbit() throws Exception {
        Scene scene = select(MeshLoadingDemo.class);
        assertDrawsWithoutError();
        AutorotateCamera orbit = (AutorotateCamera) field(scene, "camPerspective");
        // The starting state is recorded, so the test passes whichever way SPACE flips the orbit.
        boolean rotating = orbit.isAutorotate();
        clickCanvas();
        tap(KeyEvent.VK_SPACE);
        waitUntil("SPACE toggles the orbit", () -> orbit.isAutorotate() != rotating);
    }

    @Test
    void skyboxDemoChangesTheMesh() throws Exception {
        Scene scene = select(SkyboxDemo.class);
        assertDrawsWithoutError();
        clickCanvas();
        // Three presses must end on currentObject == 3, so each SPACE has to count as exactly one
        // step.
        for (int i = 0; i < 3; i++)
            tap(KeyEvent.VK_SPACE);
        waitUntil("SPACE thrice shows the horse", () -> (Integer) field(scene, "currentObject") == 3);
        assertDrawsWithoutError();
    }

    @Test
    void md2AnimationDemoPlaysTheNextAnimation() throws Exception {
        MD2AnimationDemo scene = (MD2AnimationDemo) select(MD2AnimationDemo.class);
        assertDrawsWithoutError();
        clickCanvas();
        tap(KeyEvent.VK_ENTER);
        waitUntil("ENTER plays the next animation",
                () -> scene.model.getCurrentAnimation().getName().equals(scene.animations[4]));
        assertDrawsWithoutError();
    }

    @Test
    void gameChangesThePlayerModel() throws Exception {
        Scene scene = select(Game.class);
        assertDrawsWithoutError();
        clickCanvas();
        tap(KeyEvent.VK_ENTER);
        waitUntil("ENTER takes the next model", () -> (Integer) field(scene, "currentModel") == 1);
        assertDrawsWithoutError();
    }

    @Test
    void bumpmappingDemoSwitchesBumpMapping() throws Exception {
        Scene scene = select(BumpmappingDemo.class);
        assertDrawsWithoutError();
        ShaderInstance bump = (ShaderInstance) field(scene, "bumpShader");
        assertTrue(bump.getShader().isInitialized());
        boolean enabled = bump.isEnabled();
        clickCanvas();
        tap(KeyEvent.VK_SPACE);
        waitUntil("SPACE switches bump mapping", () -> bump.isEnabled() != enabled);
        assertDrawsWithoutError();
    }

    @Test
    void objAnimationDemoPausesTheHorse() throws Exception {
        ObjAnimationDemo scene = (ObjAnimationDemo) select(ObjAnimationDemo.class);
        assertDrawsWithoutError();
        clickCanvas();
        tap(KeyEvent.VK_SPACE);
        waitUntil("SPACE pauses", () -> scene.paused);
        // The frame is read once paused; if the animation still advanced during the 200 ms sleep,
        // the frame would differ.
        int frame = scene.currentFrame;
        Thread.sleep(200);
        assertEquals(frame, scene.currentFrame);
    }
}
