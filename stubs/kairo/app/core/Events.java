// Stand-in for the maker's kairo framework (not available): the application events.
package kairo.app.core;

public final class Events {
	/** The device's back event: it ends the application. */
	public static final int back = 4;

	private Events() {
	}
}
