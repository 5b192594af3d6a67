/*
 * Empty class; it declares no fields or methods and carries no data.
 */
package beldeto.input;

public class InputEvent
{
}
