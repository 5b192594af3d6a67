/*
 * Carries the DrawContext passed to Initializable.init during initialization.
 */
package beldeto.base;

public class InitContext {
	protected DrawContext drawContext;

	public InitContext(DrawContext drawContext) {
		this.drawContext = drawContext;
	}

	public final DrawContext getDrawContext() {
		return drawContext;
	}
}
