package beldeto.base;

/**
 * init reaches GL through context.getDrawContext().gl.
 */
public interface Initializable {
	/**
	 * Initializes this Object. Do this only at the first call!
	 * 
	 * @param context
	 *            the init context.
	 */
	public void init(InitContext context);
}
