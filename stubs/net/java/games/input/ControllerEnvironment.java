/*
 * Stand-in for the old JInput ControllerEnvironment: the devices that one input plugin offers.
 */
package net.java.games.input;

public abstract class ControllerEnvironment {
    public abstract Controller[] getControllers();
}
