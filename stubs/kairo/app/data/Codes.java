// Stand-in for the maker's kairo framework (not available): the application event codes
// (kairo.app.data.Codes), sent with KeyInput.send.
package kairo.app.data;

public final class Codes {
	/** The device's back event: it ends the application. Android's back key code. */
	public static final int back = 4;
	/** The device's menu event: the stand-in has no device menu. Android's menu key code. */
	public static final int menu = 82;

	private Codes() {
	}
}
