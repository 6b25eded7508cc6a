// Stand-in for the maker's kairo framework (not available): the application's UI services
// (kairo.android.ui.UiManager): the soft-key labels, the clear colour, the busy indicator, the
// layout flag, the platform's properties, text input and the end of the application.
package kairo.android.ui;

import java.awt.GraphicsEnvironment;

import javax.swing.JOptionPane;

public final class UiManager {
	private static UiManager instance;
	private static boolean busy;
	private static volatile boolean finished;
	private String leftText = "";
	private String rightText = "";
	private int clearColor;
	private boolean compact;

	public static synchronized UiManager getInstance() {
		if (instance == null) {
			instance = new UiManager();
		}
		return instance;
	}

	/** Prepares the UI services at start-up. */
	public void setup() {
		finished = false;
	}

	public void start() {
	}

	public void resume() {
	}

	/** Ends the application: the main loop stops after this frame. */
	public static void finish() {
		finished = true;
	}

	public static boolean isFinished() {
		return finished;
	}

	/** Turns the busy indicator on or off (around a screen change). */
	public static void toggle() {
		busy = !busy;
	}

	public static boolean isBusy() {
		return busy;
	}

	/** The soft-key labels, shown in the window's bar. */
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

	/** The colour the screen is cleared to before each frame. */
	public void setClearColor(int rgb) {
		clearColor = rgb;
	}

	public int getClearColor() {
		return clearColor;
	}

	/** Back to the state of a new screen: no soft-key labels, no keys. */
	public void resetState() {
		setTexts("", "");
		KeyInput.getInstance().reset();
	}

	/** True on small screens (a side of 480 px or less): the layout moves up a little. */
	public void setCompact(boolean compact) {
		this.compact = compact;
	}

	public boolean isCompactLayout() {
		return compact;
	}

	/**
	 * The device's text input: asks for a text, the given one filled in, and returns the entry
	 * or null when cancelled. The box belongs to the game window, which has the keys back after it
	 * (with no window manager nothing else gives them). Without a display nobody can type, so the
	 * given text comes back.
	 */
	public String inputText(String title, String text) {
		if (GraphicsEnvironment.isHeadless()) {
			return text;
		}
		Surface surface = Surface.getInstance();
		String entered = (String) JOptionPane.showInputDialog(surface.frame, title, title, JOptionPane.PLAIN_MESSAGE, null, null, text);
		if (surface.panel != null) {
			surface.panel.requestFocus();
		}
		return entered;
	}

	/** A platform property: "Platform" names the runtime; others are system properties. */
	public static String getProperty(String key) {
		if ("Platform".equals(key)) {
			return "Java " + System.getProperty("java.version");
		}
		return System.getProperty(key);
	}
}
