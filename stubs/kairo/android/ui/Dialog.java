// Stand-in for the maker's kairo framework (not available): the device's message dialog
// (kairo.android.ui.Dialog). The shown dialog is drawn by the main loop over the screen until
// another replaces it.
package kairo.android.ui;

public final class Dialog {
	private static Dialog shown;
	private String message;

	public Dialog(int type, String title) {
		message = title;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void show() {
		shown = this;
	}

	/** The message of the dialog on screen, or null. */
	public static String shownMessage() {
		return shown == null ? null : shown.message;
	}

	/** Closes the shown dialog: it belongs to the screen that showed it. */
	public static void dismiss() {
		shown = null;
	}
}
