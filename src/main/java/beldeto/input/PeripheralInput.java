package beldeto.input;

import java.awt.Canvas;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.net.URL;
import java.util.Vector;

import beldeto.base.TimeTickListener;
import beldeto.utils.MessageDisplayer;
import beldeto.utils.Misc;

/**
 * Base for input sources: holds the pressed state of keys and mouse buttons, the capture and
 * cursor flags, the canvas centre the mouse is measured from, and the event listeners.
 */
public abstract class PeripheralInput {
	// false: Key was released, true: Key was pressed
	protected boolean[] keysPressed=new boolean[256];

	// false: Key was released, true: Key was pressed
	protected boolean[] mouseButtonsPressed=new boolean[10];

	// Set when mouse movements should be read in
	protected boolean captureMouse=false;

	// Set when keys should be read in
	protected boolean captureKeys=false;

	// Set when mouse cursor is invisible
	protected boolean hideMouse=false;

	// Will be true when the mouse should be centered at each frame
	protected boolean centerMouse=false;

	// A robot used for moving the mouse cursor
	protected Robot robot;

	// Contains the current central mouse position in screen coordinates
	protected Point mouseCenter;

	// Defines the canvas we are connected to
	protected Canvas canvas;

	// Defines the maximum distance from the center coordinate of the canvas
	protected Dimension maxDistanceFromCenter = new Dimension(0,0);

	// Defines how much the mouse x axis is scaled
	protected float mouseScaleX=1.0f;

	// Defines how much the mouse y axis is scaled
	protected float mouseScaleY=1.0f;

	/**
	 * Vector is synchronized, and events are sent to a copy of the list, so listeners can be added
	 * or removed from a thread other than the one sending events, or from inside a listener.
	 */
	protected Vector<KeyEventListener> keyEventListeners =
			new Vector<KeyEventListener>();
	protected Vector<MotionEventListener> motionEventListeners =
			new Vector<MotionEventListener>();
	protected Vector<TimeTickListener> timeTickListeners =
			new Vector<TimeTickListener>();

	/**
	 * Reads the devices once and sends events for what changed.
	 */
	public abstract void pollInputs();

	/*
	 * Hiding the mouse will make the mouse invisible in the canvas of the
	 * current scene.
	 */
	public void setHideMouse(boolean hidden) {
		// The flag is stored even without a canvas, but the cursor only changes once a canvas is
		// present.
		hideMouse=hidden;

		if ( canvas==null )
			return;

		if ( hidden )
		{
			URL cUrl = Misc.getResource("beldeto/data/images/blank_cursor.png");
			Image cursorImage = Toolkit.getDefaultToolkit().getImage(cUrl);
			
			// The hotspot is (0,0) and the image comes from a bundled file, so the pointer is
			// replaced rather than moved.
			Cursor blankCursor = Toolkit.getDefaultToolkit().createCustomCursor(cursorImage, new Point(0, 0), "");
			canvas.setCursor(blankCursor);
		}
		else
			canvas.setCursor(null);
	}

	public boolean isHideMouse() {
		return hideMouse;
	}

	public void setCanvas(Canvas canvas) {
		ComponentListener componentListener = new ComponentAdapter() {
			public void componentMoved(ComponentEvent e) {
				updateMouseCenterPosition();
			};
		};

		FocusListener focusListener = new FocusAdapter() {
			public void focusGained(FocusEvent e) {
				updateMouseCenterPosition();
			};
		};

		// Remove listeners from old canvas
		if (this.canvas!=null) {
			this.canvas.removeComponentListener(componentListener);
			this.canvas.removeFocusListener(focusListener);
		}

		// The canvas is assigned before the centre is recomputed, so the centre belongs to the new
		// canvas, or the fallback when it is null.
		this.canvas=canvas;

		updateMouseCenterPosition();

		// Moves and focus changes shift the canvas on screen, so the centre is recomputed on both.
		if (canvas!=null) {
			// Add component listener to update mouse center
			canvas.addComponentListener(componentListener);

			// Add focus listener to update mouse center
			canvas.addFocusListener(focusListener);
		}
	}

	public Canvas getCanvas() {
		return canvas;
	}

	/*
	 * Updates the center of the mouse coordinates. This means,
	 * once the canvas was moved, these
	 * coordinates are corrected.
	 */
	public void updateMouseCenterPosition() {
		Point p;
		// A canvas that is not displayable has no screen location to read, so the fixed fallback
		// is used instead.
		if (canvas!=null && canvas.isDisplayable()) {
			Dimension d;

			// Get the size of the canvas
			d=canvas.getSize();

			// Example: an 800x600 canvas at (100,50) gives a maximum distance of 200x150 and a
			// centre of (500,350).
			maxDistanceFromCenter = new Dimension(
					(int)(d.width/4.0),(int)(d.height/4.0));

			// Get upper left position of our canvas on screen
			p=canvas.getLocationOnScreen();

			// move to center of canvas
			p.x+=d.width/2;
			p.y+=d.height/2;
		} else {
			p=new Point(200,200);
		}

		setMouseCenter(p);
	}

	protected void notifyKeyEventListeners(KeyEvent ke) {
		for (KeyEventListener kel : keyEventListeners.toArray(new KeyEventListener[0])) {
			// Each listener is guarded on its own, so an exception is reported and the remaining
			// listeners still get the event.
			try {
				if (ke.isPressed()) {
					kel.keyPressed(ke);
				} else {
					kel.keyReleased(ke);
				}
			} catch (RuntimeException ex) {
				ex.printStackTrace();
				MessageDisplayer.showException(ex);
			}
		}
	}

	/**
	 * @param mouseScaleX How much the x axis should be scaled
	 */
	public void setMouseScaleX(float mouseScaleX) {
		this.mouseScaleX = mouseScaleX;
	}

	public float getMouseScaleY() {
		return mouseScaleY;
	}

	public float getMouseScaleX() {
		return mouseScaleX;
	}

	/**
	 * @param mouseScaleY How much the y axis should be scaled
	 */
	public void setMouseScaleY(float mouseScaleY) {
		this.mouseScaleY = mouseScaleY;
	}

	/*
	 * Disables mouse- and key-capture (display normal mouse pointer
	 * and disable keyboard)
	 */
	public void disableCapture() {
		setCaptureKeys(false);
		setCaptureMouse(false);
		setHideMouse(false);
	}

	/*
	 * Enables mouse- and key-capture (hide mouse pointer and
	 * enable keyboard)
	 */
	public void enableCapture() {
		setCaptureKeys(true);
		setCaptureMouse(true);
		setHideMouse(true);
	}

	/**
	 * Keyboard codes must be 0..255 and mouse codes 0..9, or the array lookup throws. Any other
	 * key type reads as not pressed.
	 */
	public boolean isKeyPressed(Key key) {
		if (key.getKeyType()==Key.KeyType.KEYBOARD)
			return keysPressed[key.getKeyCode()];
		else if (key.getKeyType()==Key.KeyType.MOUSE)
			return mouseButtonsPressed[key.getKeyCode()];
		return false;
	}

	/**
	 * The button must be 0..9.
	 */
	public boolean isMousebuttonPressed(int button) {
		return mouseButtonsPressed[button];
	}

	/**
	 * @param centerMouse Set to true if mouse should always be
	 * centered within the current canvas
	 */
	public void setCenterMouse(boolean centerMouse) {
		this.centerMouse = centerMouse;
	}

	public boolean isCenterMouse() {
		return centerMouse;
	}

	public Point getMouseCenter() {
		return mouseCenter;
	}

	public void setMouseCenter(Point mouseCenter) {
		this.mouseCenter = mouseCenter;
	}

	public boolean isCaptureKeys() {
		return captureKeys;
	}

	public void setCaptureKeys(boolean captureKeys) {
		this.captureKeys = captureKeys;
	}

	public boolean isCaptureMouse() {
		return captureMouse;
	}

	public void setCaptureMouse(boolean captureMouse) {
		this.captureMouse = captureMouse;
	}

	public void addKeyEventListener(KeyEventListener kel) {
		keyEventListeners.add(kel);
	}

	public void removeKeyEventListener(KeyEventListener kel) {
		keyEventListeners.remove(kel);
	}

	public void addMotionEventListener(MotionEventListener mel) {
		motionEventListeners.add(mel);
	}

	public void removeMotionEventListener(MotionEventListener mel) {
		motionEventListeners.remove(mel);
	}
}
