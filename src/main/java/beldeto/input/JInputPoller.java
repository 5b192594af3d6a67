/*
 * Reads keyboard and mouse through JInput. Setup builds a ControllerEnvironment, either from a
 * given class or from the first matching plugin class found under a library path, and picks the
 * mouse ball, mouse buttons and keyboard controllers. It then creates a Robot and sets a 10 ms
 * poll period. pollInputs turns key and button state changes into KeyEvents and nonzero mouse
 * motion into MotionEvents. run repeats pollInputs and time-tick notification on a thread that
 * setAutopoll starts and ends. Capture flags, pressed-state arrays, the robot and the listener
 * lists come from PeripheralInput.
 */
package beldeto.input;

import java.awt.AWTException;
import java.awt.Canvas;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.Robot;
import java.io.File;
import java.io.IOException;

import net.java.games.input.Axis;
import net.java.games.input.Controller;
import net.java.games.input.ControllerEnvironment;
import net.java.games.util.plugins.Plugins;

import beldeto.base.TimeTickListener;
import beldeto.utils.MessageDisplayer;

/**
 * This is a class for cross-platform usage of keyboard and mouse.
 * 
 */
public class JInputPoller extends PeripheralInput implements Runnable
{

    /**
     * The poll thread is created on demand by setAutopoll; turning autopoll off ends it, and
     * turning it on again creates a new one.
     */
    private Thread pollThread;

    private boolean autopoll;

    /**
     * In milliseconds; run reads it on each loop, so a change applies from the next iteration, and
     * no range check is made.
     */
    private int pollPeriod;

    private ControllerEnvironment controllerEnvironment;

    /**
     * Relative motion axes of the mouse (its BALL subcontroller).
     */
    private Controller mouseAxis;

    private Controller mouseButtons;

    private Controller keyboard;

    /**
     * This constructor lets you specify the actual ControllerEnvironment-class
     * for JInput to use, other than any lib-path
     * 
     * @param canvas
     * @param inputClass
     * @throws InputException
     */
    @SuppressWarnings(value =
    { "unchecked" })
    public JInputPoller(Canvas canvas, Class inputClass) throws InputException
    {

        super();

        this.setCanvas(canvas);

        setup(inputClass);
    }

    /**
     * Instantiate a new JInput based controller by determining a suitable
     * ControllerEnvironment-class in the supplied path.
     * 
     * @param canvas
     * @param libPath
     *            the path where JInput's lib-files (like
     *            jinput-dx8_64.dll,jinput-wintab.dll,libjinput-linux64.so,libjinput-osx.jnilib)
     *            are located on your system.
     * @throws IOException
     * @throws InputException
     */
    @SuppressWarnings(value =
    { "unchecked" })
    public JInputPoller(Canvas canvas, String libPath) throws IOException, InputException
    {

        super();

        this.setCanvas(canvas);

        File f = new File(libPath);

        Plugins p = new Plugins(f);
        // Only the first class found is used; an empty result ends construction with
        // InputException.
        Class[] clazz = p.getExtends(ControllerEnvironment.class);

        if (clazz.length == 0)
        {
            throw new InputException("Could not find a suitable plugin-class for JInput!");
        }

        setup(clazz[0]);
    }

    /**
     * @param inputClass
     * @throws InputException
     */
    @SuppressWarnings("unchecked")
    private void setup(Class inputClass) throws InputException
    {

        try
        {
            // Any failure to instantiate, including a class that is not a ControllerEnvironment,
            // becomes an InputException.
            controllerEnvironment = (ControllerEnvironment) inputClass.newInstance();
        }
        catch (Exception e)
        {
            throw new InputException("Could not instanciate plugin-class for JInput!");
        }

        // find all relevant controllers
        Controller[] controllers = controllerEnvironment.getControllers();

        // If several mice or keyboards are present, the last one in the list is used for each
        // role.
        for (Controller c : controllers)
        {
            if (c.getType() == Controller.Type.MOUSE)
            {
                Controller[] subControllers = c.getControllers();
                for (Controller subC : subControllers)
                {
                    if (subC.getType() == Controller.Type.BALL)
                    {
                        mouseAxis = subC;
                    }
                    else if (subC.getType() == Controller.Type.BUTTONS)
                    {
                        mouseButtons = subC;
                    }
                }
            }
            if (c.getType() == Controller.Type.KEYBOARD)
            {
                keyboard = c;
            }
        }

        // All three controllers are required; the first one missing aborts setup.
        if (keyboard == null)
        {
            throw new InputException("No keyboard found!");
        }
        if (mouseAxis == null)
        {
            throw new InputException("No mouseaxis found!");
        }
        if (mouseButtons == null)
        {
            throw new InputException("No mousebuttons found!");
        }
        try
        {
            // The robot is used only to move the pointer back to the center in pollMouseAxis.
            robot = new Robot();
        }
        catch (AWTException e1)
        {
            throw new InputException("Could not create the Robot for moving the mouse!");
        }

        this.setPollPeriod(10);
    }

    @Override
    public void pollInputs()
    {
        // Mouse motion is polled first, then keys, then mouse buttons.
        pollMouseAxis();
        pollKeyboard();
        pollMouseButtons();
    }

    private void pollKeyboard()
    {
        // The device is polled even when keys are not captured; only the event generation is
        // skipped.
        keyboard.poll();
        if (!captureKeys)
        {
            return;
        }

        // go trough all keys
        Axis[] keys = keyboard.getAxes();
        for (int i = 0; i < keys.length; i++)
        {
            Axis a = keys[i];
            // A key counts as pressed only when its poll value is exactly 1.0. keysPressed must
            // have at least as many entries as the keyboard has axes, or indexing fails.
            boolean newValue = (a.getPollData() == 1.0f);
            boolean oldValue = keysPressed[i];
            keysPressed[i] = newValue;

            // fire a keyEvent if it changed from pressed to released or vice
            // versa
            if (oldValue != newValue)
            {
                // The code is the axis index; a change at index 30 from released to pressed yields
                // a pressed event for a key equal to GermanKeyMapping.KEY_A.
                KeyEvent ke = new KeyEvent(new Key(Key.KeyType.KEYBOARD, i), newValue);
                notifyKeyEventListeners(ke);
            }
        }

    }

    private void pollMouseButtons()
    {
        // poll mouse buttons
        mouseButtons.poll();
        if (!captureKeys)
        {
            return;
        }

        // as with keyboard go trough all keys
        Axis[] buttons = mouseButtons.getAxes();
        for (int i = 0; i < buttons.length; i++)
        {
            Axis a = buttons[i];
            boolean newValue = (a.getPollData() == 1.0f);
            boolean oldValue = mouseButtonsPressed[i];
            mouseButtonsPressed[i] = newValue;
            if (newValue != oldValue)
            {
                // Button indices become MOUSE-type keys, sent to the same key listeners as
                // keyboard keys.
                KeyEvent ke = new KeyEvent(new Key(Key.KeyType.MOUSE, i), newValue);
                notifyKeyEventListeners(ke);
            }
        }
    }

    private void pollMouseAxis()
    {
        // poll mouse axis
        mouseAxis.poll();

        if (!captureMouse)
        {
            return;
        }

        // center the mouse if necessary
        if (centerMouse)
        {
            Point currentMousePosition = MouseInfo.getPointerInfo().getLocation();
            // With center (400, 300) and a width limit of 100, a pointer at x = 510 is 110 away
            // and is moved back to the center.
            if (Math.abs(currentMousePosition.x - mouseCenter.x) > maxDistanceFromCenter.width || Math.abs(currentMousePosition.y - mouseCenter.y) > maxDistanceFromCenter.height)
            {
                robot.mouseMove(mouseCenter.x, mouseCenter.y);
            }
        }

        // fire a MotionEvent if necessary
        float mouseX = mouseAxis.getAxis(Axis.Identifier.X).getPollData() * mouseScaleX;
        float mouseY = mouseAxis.getAxis(Axis.Identifier.Y).getPollData() * mouseScaleY;

        if (mouseX != 0 || mouseY != 0)
        {
            MotionEvent me = new MotionEvent(mouseX, mouseY);

            // Iterating over a copy lets listeners add or remove themselves during dispatch; a
            // RuntimeException from one listener is printed and shown, and the rest still run.
            for (MotionEventListener mel : motionEventListeners.toArray(new MotionEventListener[0]))
            {
                try
                {
                    mel.processMotionEvent(me);
                }
                catch (RuntimeException ex)
                {
                    ex.printStackTrace();
                    MessageDisplayer.showException(ex);
                }
            }
        }
    }

    public void setAutopoll(boolean autopoll)
    {
        // Repeating the current setting does nothing, so a second enable never tries to start a
        // running thread.
        if (this.autopoll == autopoll)
        {
            return;
        }

        this.autopoll = autopoll;

        if (autopoll)
        {
            if (pollThread == null)
            {
                // A thread is created whenever none is held; disabling drops the reference, so
                // re-enabling creates a fresh Thread instead of restarting a finished one.
                pollThread = new Thread(this);
            }
            if (!pollThread.isAlive())
            {
                pollThread.start();
            }
        }
        else
        {
            if (pollThread != null)
            {
                // run exits only when Thread.sleep throws InterruptedException; an interrupt that
                // arrives while polling stays pending until the next sleep.
                pollThread.interrupt(); // Stop the pollThread immediately
                pollThread = null;
            }
        }
    }

    public boolean isAutopoll()
    {
        return autopoll;
    }

    public void run()
    {
        Thread.currentThread().setPriority(Thread.MAX_PRIORITY);

        long lastTime = System.nanoTime();

        for (;;)
        {

            try
            {
                // poll for controller input
                long thisTime = System.nanoTime();
                // Nanoseconds since the start of the previous iteration, including its polling and
                // sleep; close to zero on the first pass.
                long timeGone = thisTime - lastTime;

                pollInputs();

                notifyTimeTickListeners(timeGone);

                // determine how long to sleep
                long timeToSleep = (thisTime - System.nanoTime()) / 1000000 + pollPeriod;

                // The sleep is the poll period minus the whole milliseconds spent polling: with a
                // 10 ms period and 3.9 ms of work, −3,900,000 / 1,000,000 truncates to −3, giving
                // a 7 ms sleep. If polling takes longer than the period, no sleep happens.
                if (timeToSleep > 0)
                {
                    Thread.sleep(timeToSleep);
                }
                lastTime = thisTime;
            }
            catch (InterruptedException ex)
            {
                return;
            }
        }
    }

    public int getPollPeriod()
    {
        return pollPeriod;
    }

    public void setPollPeriod(int pollPeriod)
    {
        this.pollPeriod = pollPeriod;
    }

    public void notifyTimeTickListeners(long timeGoneNs)
    {
        // Listeners are called on a copy of the list, without the exception handling used for
        // motion listeners, so a RuntimeException here leaves run and ends the poll thread.
        for (TimeTickListener ttl : timeTickListeners.toArray(new TimeTickListener[0]))
        {
            ttl.timeTick(timeGoneNs);
        }
    }

    public void addTimeTickListener(TimeTickListener ttl)
    {
        timeTickListeners.add(ttl);
    }

    public void removeTimeTickListener(TimeTickListener ttl)
    {
        timeTickListeners.remove(ttl);
    }

}
