/*
 * Stand-in for the old JInput Controller: a device or part of one, with its axes and
 * sub-controllers. poll reads the device into the axes.
 */
package net.java.games.input;

public class Controller {
    /**
     * The kind of device.
     */
    public static class Type {
        public static final Type MOUSE = new Type();
        public static final Type BALL = new Type();
        public static final Type BUTTONS = new Type();
        public static final Type KEYBOARD = new Type();

        private Type() {
        }
    }

    private final Type type;

    private final Axis[] axes;

    private final Controller[] controllers;

    Controller(Type type, Axis[] axes, Controller[] controllers) {
        this.type = type;
        this.axes = axes;
        this.controllers = controllers;
    }

    public Type getType() {
        return type;
    }

    public Axis[] getAxes() {
        return axes;
    }

    public Controller[] getControllers() {
        return controllers;
    }

    /**
     * @return the axis with the given identifier, or null if this controller has none
     */
    public Axis getAxis(Axis.Identifier identifier) {
        for (Axis axis : axes) {
            if (axis.identifier == identifier) {
                return axis;
            }
        }
        return null;
    }

    /**
     * Reads the device's current state into the axes.
     */
    public void poll() {
    }
}
