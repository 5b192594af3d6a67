package beldeto;

import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;

import org.junit.jupiter.api.Test;

import beldeto.scenes.EmptyScene;

import static beldeto.RunningDemo.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class MainTest {

    @Test
    void startShowsTheFrameWithEmptySceneAndCountsFrames() throws Exception {
        JFrameParts p = start();
        assertTrue(p.frame.getTitle().equals("Beldeto Demos") || p.frame.getTitle().startsWith("FPS: "));
        waitUntil("EmptyScene is selected", () -> p.selector.getSelectedItem() == EmptyScene.class);
        waitUntil("EmptyScene is drawn", () -> currentScene() instanceof EmptyScene && currentScene().isInitialized());
        assertEquals(new EmptyScene(null, null).getDescription(), p.description.getText());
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

        clickCanvas();
        tap(KeyEvent.VK_F1);
        waitUntil("F1 hides the description", () -> !p.description.isVisible());
        tap(KeyEvent.VK_F1);
        waitUntil("F1 shows the description again", p.description::isVisible);

        tap(KeyEvent.VK_F5);
        waitUntil("F5 lowers the limit to 55", () -> p.frame.getTitle().endsWith("FPS-Limit: 55 (inaccurate)"));
        tap(KeyEvent.VK_F6);
        tap(KeyEvent.VK_F6);
        waitUntil("F6 raises the limit to 65", () -> p.frame.getTitle().endsWith("FPS-Limit: 65 (inaccurate)"));
        tap(KeyEvent.VK_F4);
        waitUntil("F4 removes the limit", () -> p.frame.getTitle().endsWith("FPS-Limit: no limit"));
        tap(KeyEvent.VK_F5);
        tap(KeyEvent.VK_F4);
        waitUntil("F4 restores the last limit", () -> p.frame.getTitle().endsWith("FPS-Limit: 65 (inaccurate)"));

        tap(KeyEvent.VK_ESCAPE);
        waitUntil("ESC gives focus to the selector",
                () -> KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner() == p.selector);
        // Capture is released: F1 no longer acts.
        tap(KeyEvent.VK_F1);
        Thread.sleep(200);
        assertTrue(p.description.isVisible());
        assertFalse(p.canvas.isFocusOwner());
    }
}
