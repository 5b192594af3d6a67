/*
 * Stand-in input plugin for the old JInput API, named at the start with
 * -Djinput.plugin=net.java.games.input.AwtEventEnvironment. The devices that JInput read are not
 * on these machines, so this plugin offers a keyboard and a mouse fed by the program's own AWT
 * events:
 * - keyboard: 256 axes; the axis index is the code that beldeto.input.GermanKeyMapping gives the
 *   key, and its value is 1.0 while the key is held (a press between two polls counts once);
 * - mouse BALL: X and Y, the pointer's movement on screen since the last poll; the pointer is
 *   taken anew when the values are read, so the poller's own Robot re-centring between its poll
 *   and its read does not count;
 * - mouse BUTTONS: axis 0 left, 1 right, 2 middle, like the keys.
 */
package net.java.games.input;

import java.awt.AWTEvent;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Map;

import beldeto.input.GermanKeyMapping;

public class AwtEventEnvironment extends ControllerEnvironment {
    private static final Map<Integer, Integer> KEY_CODES = new HashMap<Integer, Integer>();

    static {
        int[][] pairs = {
            { KeyEvent.VK_ESCAPE, GermanKeyMapping.KEY_ESC.getKeyCode() },
            { KeyEvent.VK_F1, GermanKeyMapping.KEY_F1.getKeyCode() },
            { KeyEvent.VK_F2, GermanKeyMapping.KEY_F2.getKeyCode() },
            { KeyEvent.VK_F3, GermanKeyMapping.KEY_F3.getKeyCode() },
            { KeyEvent.VK_F4, GermanKeyMapping.KEY_F4.getKeyCode() },
            { KeyEvent.VK_F5, GermanKeyMapping.KEY_F5.getKeyCode() },
            { KeyEvent.VK_F6, GermanKeyMapping.KEY_F6.getKeyCode() },
            { KeyEvent.VK_F7, GermanKeyMapping.KEY_F7.getKeyCode() },
            { KeyEvent.VK_F8, GermanKeyMapping.KEY_F8.getKeyCode() },
            { KeyEvent.VK_F9, GermanKeyMapping.KEY_F9.getKeyCode() },
            { KeyEvent.VK_F10, GermanKeyMapping.KEY_F10.getKeyCode() },
            { KeyEvent.VK_F11, GermanKeyMapping.KEY_F11.getKeyCode() },
            { KeyEvent.VK_F12, GermanKeyMapping.KEY_F12.getKeyCode() },
            { KeyEvent.VK_0, GermanKeyMapping.KEY_0.getKeyCode() },
            { KeyEvent.VK_1, GermanKeyMapping.KEY_1.getKeyCode() },
            { KeyEvent.VK_2, GermanKeyMapping.KEY_2.getKeyCode() },
            { KeyEvent.VK_3, GermanKeyMapping.KEY_3.getKeyCode() },
            { KeyEvent.VK_4, GermanKeyMapping.KEY_4.getKeyCode() },
            { KeyEvent.VK_5, GermanKeyMapping.KEY_5.getKeyCode() },
            { KeyEvent.VK_6, GermanKeyMapping.KEY_6.getKeyCode() },
            { KeyEvent.VK_7, GermanKeyMapping.KEY_7.getKeyCode() },
            { KeyEvent.VK_8, GermanKeyMapping.KEY_8.getKeyCode() },
            { KeyEvent.VK_9, GermanKeyMapping.KEY_9.getKeyCode() },
            { KeyEvent.VK_A, GermanKeyMapping.KEY_A.getKeyCode() },
            { KeyEvent.VK_S, GermanKeyMapping.KEY_S.getKeyCode() },
            { KeyEvent.VK_D, GermanKeyMapping.KEY_D.getKeyCode() },
            { KeyEvent.VK_F, GermanKeyMapping.KEY_F.getKeyCode() },
            { KeyEvent.VK_W, GermanKeyMapping.KEY_W.getKeyCode() },
            { KeyEvent.VK_R, GermanKeyMapping.KEY_R.getKeyCode() },
            { KeyEvent.VK_T, GermanKeyMapping.KEY_T.getKeyCode() },
            { KeyEvent.VK_LEFT, GermanKeyMapping.KEY_LEFT.getKeyCode() },
            { KeyEvent.VK_RIGHT, GermanKeyMapping.KEY_RIGHT.getKeyCode() },
            { KeyEvent.VK_UP, GermanKeyMapping.KEY_UP.getKeyCode() },
            { KeyEvent.VK_DOWN, GermanKeyMapping.KEY_DOWN.getKeyCode() },
            { KeyEvent.VK_SPACE, GermanKeyMapping.KEY_SPACE.getKeyCode() },
            { KeyEvent.VK_ENTER, GermanKeyMapping.KEY_ENTER.getKeyCode() },
            { KeyEvent.VK_PAGE_UP, GermanKeyMapping.KEY_PAGEUP.getKeyCode() },
            { KeyEvent.VK_PAGE_DOWN, GermanKeyMapping.KEY_PAGEDOWN.getKeyCode() },
        };
        for (int[] pair : pairs) {
            KEY_CODES.put(pair[0], pair[1]);
        }
    }

    private final Controller[] controllers;

    public AwtEventEnvironment() {
        final ButtonDevice keys = new ButtonDevice(Controller.Type.KEYBOARD, 256);
        final ButtonDevice buttons = new ButtonDevice(Controller.Type.BUTTONS, 3);
        Ball ball = new Ball();
        Controller mouse = new Controller(Controller.Type.MOUSE, new Axis[0], new Controller[] { ball, buttons });
        controllers = new Controller[] { keys, mouse };

        Toolkit.getDefaultToolkit().addAWTEventListener(new AWTEventListener() {
            public void eventDispatched(AWTEvent event) {
                int id = event.getID();
                if (event instanceof KeyEvent) {
                    Integer code = KEY_CODES.get(((KeyEvent) event).getKeyCode());
                    if (code != null && (id == KeyEvent.KEY_PRESSED || id == KeyEvent.KEY_RELEASED)) {
                        keys.set(code, id == KeyEvent.KEY_PRESSED);
                    }
                } else if (event instanceof MouseEvent && (id == MouseEvent.MOUSE_PRESSED || id == MouseEvent.MOUSE_RELEASED)) {
                    int button = ((MouseEvent) event).getButton();
                    int index = button == MouseEvent.BUTTON1 ? 0 : button == MouseEvent.BUTTON3 ? 1 : button == MouseEvent.BUTTON2 ? 2 : -1;
                    if (index >= 0) {
                        buttons.set(index, id == MouseEvent.MOUSE_PRESSED);
                    }
                }
            }
        }, AWTEvent.KEY_EVENT_MASK | AWTEvent.MOUSE_EVENT_MASK);
    }

    @Override
    public Controller[] getControllers() {
        return controllers;
    }

    private static Point pointer() {
        return MouseInfo.getPointerInfo().getLocation();
    }

    /**
     * Keys or buttons: 1.0 while held, and for one poll after a press that was released before it.
     */
    private static class ButtonDevice extends Controller {
        private final boolean[] held;

        private final boolean[] pressedSincePoll;

        ButtonDevice(Controller.Type type, int count) {
            super(type, axes(count), new Controller[0]);
            held = new boolean[count];
            pressedSincePoll = new boolean[count];
        }

        private static Axis[] axes(int count) {
            Axis[] axes = new Axis[count];
            for (int i = 0; i < count; i++) {
                axes[i] = new Axis(null);
            }
            return axes;
        }

        synchronized void set(int index, boolean pressed) {
            held[index] = pressed;
            pressedSincePoll[index] |= pressed;
        }

        @Override
        public synchronized void poll() {
            Axis[] axes = getAxes();
            for (int i = 0; i < axes.length; i++) {
                axes[i].pollData = held[i] || pressedSincePoll[i] ? 1.0f : 0.0f;
                pressedSincePoll[i] = false;
            }
        }
    }

    /**
     * The mouse's X and Y movement since the last poll.
     */
    static class Ball extends Controller {
        private Point reference;

        Ball() {
            super(Controller.Type.BALL, new Axis[] { new Axis(Axis.Identifier.X), new Axis(Axis.Identifier.Y) }, new Controller[0]);
            for (Axis axis : getAxes()) {
                axis.ball = this;
            }
        }

        @Override
        public synchronized void poll() {
            Point p = pointer();
            Axis[] axes = getAxes();
            axes[0].pollData = reference == null ? 0 : p.x - reference.x;
            axes[1].pollData = reference == null ? 0 : p.y - reference.y;
            reference = p;
        }

        /**
         * Called when an axis is read, after any re-centring of the poller.
         */
        synchronized void takeReference() {
            reference = pointer();
        }
    }
}
