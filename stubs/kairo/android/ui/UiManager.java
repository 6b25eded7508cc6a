// Stand-in for the maker's kairo framework (not available): the application's UI services:
// soft-key labels, the busy indicator, the key state and the end of the application.
package kairo.android.ui;

public final class UiManager {
	private static UiManager instance;
	private static boolean busy;
	private String leftText = "";
	private String rightText = "";

	public static synchronized UiManager getInstance() {
		if (instance == null) {
			instance = new UiManager();
		}
		return instance;
	}

	/** Turns the busy indicator on or off. */
	public static void toggle() {
		busy = !busy;
	}

	public static boolean isBusy() {
		return busy;
	}

	public void setTexts(String left, String right) {
		leftText = left == null ? "" : left;
		rightText = right == null ? "" : right;
	}

	public String getLeftText() {
		return leftText;
	}

	public String getRightText() {
		return rightText;
	}
}
