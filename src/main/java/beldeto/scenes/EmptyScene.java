/*
 * An empty placeholder scene with nothing of its own; its description asks the user to pick a
 * scene from the drop-down menu.
 */
package beldeto.scenes;

import beldeto.Renderer;
import beldeto.input.PeripheralInput;

/**
 * An empty scene that does nothing specific.
 */
public class EmptyScene extends Scene{

	public EmptyScene(Renderer renderer, PeripheralInput input) {
		super(renderer, input);
	}

	@Override
	public String getDescription() {
		return "This is an empty scene. Select a scene from the drop-down menu above.";
	}
}
