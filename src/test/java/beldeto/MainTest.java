/*
 * Drives the running program through RunningDemo: start() launches it once, and every test in the
 * run shares that frame, canvas and selector. A test that changes shared state puts it back in a
 * finally block. The tests check the startup title and description, the global keys that act only
 * while the canvas has focus and captures input, a scene whose constructor throws being reported
 * in a dialog while the old scene keeps drawing, and drawing without an FPS listener. Waits poll
 * every 50 ms for up to 30 seconds, since drawing and polling run on other threads.
 */
package beldeto;

import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import beldeto.input.PeripheralInput;
import beldeto.scenes.EmptyScene;
import beldeto.scenes.Scene;

import static beldeto.RunningDemo.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

class MainTest {

    /**
     * The superclass constructor runs first, then this one always throws, so choosing this class
     * in the selector makes building the scene fail.
     */
    public static class UnbuildableScene extends Scene {
        public UnbuildableScene(Renderer renderer, PeripheralInput input) {
            super(renderer, input);
            throw new IllegalStateException("this scene cannot be built");
        }
    }

    @Test
    void startShowsTheFrameWithEmptySceneAndCountsFrames() throws Exception {
        // The title may still be the initial one or may already show the FPS count, depending on
        // how soon the first count arrives.
        JFrameParts p = start();
        assertTrue(p.frame.getTitle().equals("Beldeto Demos") || p.frame.getTitle().startsWith("FPS: "));
        waitUntil("EmptyScene is selected", () -> p.selector.getSelectedItem() == EmptyScene.class);
        waitUntil("EmptyScene is drawn", () -> currentScene() instanceof EmptyScene && currentScene().isInitialized());
        // A fresh EmptyScene built with null renderer and input supplies the expected text, so its
        // constructor and getDescription must accept nulls.
        assertEquals(new EmptyScene(null, null).getDescription(), p.description.getText());
        // Matches titles such as "FPS: 60 | FPS-Limit: no limit": digits, spaces, a bar, then the
        // limit text.
        waitUntil("the title shows the FPS", () -> p.frame.getTitle().matches("FPS: \\d+ +\\| +FPS-Limit: .*"));
        assertNoErrorDialog();
    }

    @Test
    void globalKeysActOnlyWhileTheCanvasHasFocus() throws Exception {
        JFrameParts p = start();
        waitUntil("EmptyScene is drawn", () -> currentScene() instanceof EmptyScene);
        // Before the click, keys are not captured.
        tap(KeyEvent.VK_F1);
        assertTrue(p.description.isVisible());

        // clickCanvas moves focus away first, so the click gives the canvas focus afresh and
        // capture starts.
        clickCanvas();
        tap(KeyEvent.VK_F1);
        waitUntil("F1 hides the description", () -> !p.description.isVisible());
        tap(KeyEvent.VK_F1);
        waitUntil("F1 shows the description again", p.description::isVisible);

        // From the expected titles, F5 lowers the limit by 5 and F6 raises it by 5: one F5 gives
        // 55 and two F6 give 65, so the limit starts at 60.
        tap(KeyEvent.VK_F5);
        waitUntil("F5 lowers the limit to 55", () -> p.frame.getTitle().endsWith("FPS-Limit: 55 (inaccurate)"));
        tap(KeyEvent.VK_F6);
        tap(KeyEvent.VK_F6);
        waitUntil("F6 raises the limit to 65", () -> p.frame.getTitle().endsWith("FPS-Limit: 65 (inaccurate)"));
        tap(KeyEvent.VK_F4);
        waitUntil("F4 removes the limit", () -> p.frame.getTitle().endsWith("FPS-Limit: no limit"));
        // F5 pressed while the limit is off leaves the stored 65 alone, since the next F4 brings
        // back 65, not 60.
        tap(KeyEvent.VK_F5);
        tap(KeyEvent.VK_F4);
        waitUntil("F4 restores the last limit", () -> p.frame.getTitle().endsWith("FPS-Limit: 65 (inaccurate)"));

        tap(KeyEvent.VK_ESCAPE);
        waitUntil("ESC gives focus to the selector",
                () -> KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner() == p.selector);
        // Capture is released: F1 no longer acts.
        tap(KeyEvent.VK_F1);
        // No state change can be awaited here, so a fixed pause gives the poller time to see the
        // key before checking that nothing changed.
        Thread.sleep(200);
        assertTrue(p.description.isVisible());
        assertFalse(p.canvas.isFocusOwner());
    }

    @Test
    void aSceneThatCannotBeBuiltIsReportedAndTheCurrentSceneIsStillDrawn() throws Exception {
        JFrameParts p = start();
        // Keeps the current EmptyScene to check later that the failed switch did not replace it.
        Scene current = select(EmptyScene.class);
        // The selector is typed with a wildcard; the cast lets the test add a class the program
        // does not list.
        @SuppressWarnings("unchecked")
        JComboBox<Object> selector = (JComboBox<Object>) p.selector;
        // Adding and selecting on the event thread triggers the same switch a user's pick does.
        SwingUtilities.invokeAndWait(() -> {
            selector.addItem(UnbuildableScene.class);
            selector.setSelectedItem(UnbuildableScene.class);
        });
        try {
            waitUntil("an error dialog shows", () -> shownDialog() != null);
            JDialog dialog = shownDialog();
            String message = dialogMessage(dialog);
            assertTrue(message.contains("this scene cannot be built"), message);
            // The user clicks OK.
            click(find(dialog, JButton.class));
            waitUntil("the dialog closes", () -> shownDialog() == null);
            // The very same scene object must still be current, not a newly built EmptyScene.
            assertSame(current, currentScene());
            assertDrawsWithoutError();
        } finally {
            // EmptyScene is selected before the removal so the removed item is never the selected
            // one, and later tests find only the program's scenes.
            SwingUtilities.invokeAndWait(() -> {
                selector.setSelectedItem(EmptyScene.class);
                selector.removeItem(UnbuildableScene.class);
            });
        }
    }

    @Test
    void drawingGoesOnWithoutAnFpsListener() throws Exception {
        start();
        // The renderer comes from a private field of the current scene, looked up through its
        // superclasses.
        Renderer renderer = (Renderer) field(currentScene(), "renderer");
        FpsListener listener = renderer.getFpsListener();
        renderer.setFpsListener(null);
        try {
            long since = renderer.getCurrentTimeNs();
            // The renderer's time must move on by more than 1.5 s (1500000000 ns) while no
            // listener is set, with no error dialog shown.
            waitUntil("frames are drawn for more than a second", () -> renderer.getCurrentTimeNs() - since > 1500000000L);
            assertNoErrorDialog();
        } finally {
            // Restores the listener so the shared program is as it was for later tests.
            renderer.setFpsListener(listener);
        }
    }
}
