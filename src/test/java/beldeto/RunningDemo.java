package beldeto;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import com.jogamp.opengl.GL2;
import com.jogamp.opengl.GLContext;

import beldeto.base.DrawContext;
import beldeto.base.InitContext;
import beldeto.input.JInputPoller;
import beldeto.input.PeripheralInput;
import beldeto.objects.WorldObject;
import beldeto.scenes.Scene;
import net.java.games.jogl.GLCanvas;

import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The program as a user starts it (Main with the stand-in input plugin), shared by the tests of
 * one run, and a user's hands on it: a Robot that clicks and types on the X display.
 */
public class RunningDemo {
    private static JFrameParts parts;

    public static Robot robot;

    public static class JFrameParts {
        public Frame frame;
        public GLCanvas canvas;
        public JComboBox<?> selector;
        public JTextArea description;
    }

    public static synchronized JFrameParts start() throws Exception {
        if (parts != null)
            return parts;
        System.setProperty("jinput.plugin", "net.java.games.input.AwtEventEnvironment");
        Main.main(new String[0]);
        robot = new Robot();
        waitUntil("the frame shows", () -> frame() != null && frame().isShowing());
        JFrameParts p = new JFrameParts();
        p.frame = frame();
        p.canvas = find(p.frame, GLCanvas.class);
        p.selector = find(p.frame, JComboBox.class);
        p.description = find(p.frame, JTextArea.class);
        // Once GL is up, the program selects and draws its first scene.
        waitUntil("the first scene is drawn", () -> currentScene() != null && currentScene().isInitialized());
        parts = p;
        return p;
    }

    private static Frame frame() {
        for (Frame f : Frame.getFrames())
            if (f.isShowing())
                return f;
        return null;
    }

    public static <T> T find(Container c, Class<T> type) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child))
                return type.cast(child);
            if (child instanceof Container) {
                T t = find((Container) child, type);
                if (t != null)
                    return t;
            }
        }
        return null;
    }

    public static void waitUntil(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            assertTrue(System.currentTimeMillis() < end, "timed out waiting until " + what);
            Thread.sleep(50);
        }
    }

    /**
     * Picks a scene in the selector, as the user does, and waits until it has been drawn.
     */
    public static Scene select(Class<? extends Scene> sceneClass) throws Exception {
        JFrameParts p = start();
        SwingUtilities.invokeAndWait(() -> p.selector.setSelectedItem(sceneClass));
        waitUntil(sceneClass.getSimpleName() + " is current", () -> sceneClass.isInstance(currentScene()));
        Scene scene = currentScene();
        waitUntil(sceneClass.getSimpleName() + " is initialized", scene::isInitialized);
        return scene;
    }

    /**
     * The scene the program switched to: the one scene among the input's key listeners.
     */
    public static Scene currentScene() {
        try {
            Field listeners = PeripheralInput.class.getDeclaredField("keyEventListeners");
            listeners.setAccessible(true);
            for (Object l : ((List<?>) listeners.get(input())).toArray())
                if (l instanceof Scene)
                    return (Scene) l;
            return null;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The program's input poller.
     */
    public static JInputPoller input() {
        try {
            Field inputField = Main.class.getDeclaredField("input");
            inputField.setAccessible(true);
            return (JInputPoller) inputField.get(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The current GL context's GL2, for tests that read back GL state on the drawing thread.
     */
    public static GL2 gl() {
        return GLContext.getCurrentGL().getGL2();
    }

    /**
     * Runs the task on the drawing thread, where the GL context is current, while the current
     * scene draws its objects; what the task throws is thrown here.
     */
    public static void onGlThread(Consumer<DrawContext> task) throws Exception {
        start();
        Scene scene = currentScene();
        AtomicReference<Throwable> thrown = new AtomicReference<>();
        CountDownLatch done = new CountDownLatch(1);
        WorldObject probe = new WorldObject() {
            public void init(InitContext ic) {}

            public void draw(DrawContext dc) {
                if (done.getCount() == 0)
                    return;
                try {
                    task.accept(dc);
                } catch (Throwable t) {
                    thrown.set(t);
                }
                done.countDown();
            }
        };
        scene.addObject(probe);
        try {
            assertTrue(done.await(30, TimeUnit.SECONDS), "timed out waiting for a frame");
        } finally {
            scene.removeObject(probe);
        }
        if (thrown.get() instanceof Error)
            throw (Error) thrown.get();
        if (thrown.get() != null)
            throw (Exception) thrown.get();
    }

    /**
     * Clicks the middle of the canvas, which gives it focus and starts input capture.
     */
    public static void clickCanvas() throws Exception {
        JFrameParts p = start();
        // A click gives focus, and focus starts capture: take focus away first, as a scene may
        // release capture while the canvas keeps focus.
        SwingUtilities.invokeAndWait(p.selector::requestFocusInWindow);
        waitUntil("the selector has focus", () -> !p.canvas.isFocusOwner());
        click(p.canvas);
        waitUntil("the canvas has focus", p.canvas::isFocusOwner);
        Thread.sleep(100);
    }

    /**
     * Clicks the middle of a component with the left button.
     */
    public static void click(Component c) throws InterruptedException {
        Point at = c.getLocationOnScreen();
        robot.mouseMove(at.x + c.getWidth() / 2, at.y + c.getHeight() / 2);
        // The jump is seen by a poll before capture starts, so it does not turn the camera.
        Thread.sleep(100);
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
    }

    /**
     * Taps a key (a java.awt.event.KeyEvent VK_ code) and gives the poller time to see it.
     */
    public static void tap(int keyCode) throws InterruptedException {
        robot.keyPress(keyCode);
        Thread.sleep(60);
        robot.keyRelease(keyCode);
        Thread.sleep(100);
    }

    /**
     * Holds a key down for the given time.
     */
    public static void hold(int keyCode, long millis) throws InterruptedException {
        robot.keyPress(keyCode);
        Thread.sleep(millis);
        robot.keyRelease(keyCode);
        Thread.sleep(100);
    }

    /**
     * Reads a field of an object, private ones included, as a test looks into a scene.
     */
    public static Object field(Object o, String name) {
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no field " + name);
    }

    /**
     * Frames are drawn when the FPS title counts them again after this call.
     */
    public static void assertDrawsWithoutError() throws Exception {
        JFrameParts p = start();
        SwingUtilities.invokeAndWait(() -> p.frame.setTitle("waiting"));
        waitUntil("frames are counted", () -> p.frame.getTitle().matches("FPS: [1-9]\\d* .*"));
        assertNoErrorDialog();
    }

    /**
     * A dialog on screen, or null.
     */
    public static JDialog shownDialog() {
        for (Window w : Window.getWindows())
            if (w instanceof JDialog && w.isShowing())
                return (JDialog) w;
        return null;
    }

    /**
     * The message a JOptionPane dialog shows.
     */
    public static String dialogMessage(JDialog dialog) {
        return String.valueOf(((JOptionPane) dialog.getContentPane().getComponent(0)).getMessage());
    }

    public static void assertNoErrorDialog() {
        for (Window w : Window.getWindows())
            assertTrue(!(w instanceof Dialog) || !w.isShowing(), () -> "an error dialog is shown: " + ((Dialog) w).getTitle());
    }
}
