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

	private static volatile boolean finished;

	/** Prepares the UI services at start-up. */
	public void setup() {
		finished = false;
	}

	public void start() {
	}

	public void resume() {
	}

	/** The keys held or pressed this frame. */
	public int getKeyState() {
		return KeyInput.getInstance().getKeyState();
	}

	/** Ends the application. */
	public static void finish() {
		finished = true;
	}

	public static boolean isFinished() {
		return finished;
	}

	private int clearColor;
	private boolean compact;

	/** Sends an application event; the back event ends the application. */
	public static void send(int event) {
		if (event == kairo.app.core.Events.back) {
			finish();
		}
	}

	/** The colour the screen is cleared to before each frame. */
	public void setClearColor(int color) {
		clearColor = color;
	}

	public int getClearColor() {
		return clearColor;
	}

	/** Back to the state of a new screen: no soft-key labels, no keys held. */
	public void resetState() {
		setTexts("", "");
		KeyInput.getInstance().reset();
	}

	public void clearInput() {
		KeyInput.getInstance().reset();
	}

	public void setCompact(boolean compact) {
		this.compact = compact;
	}

	public boolean isCompact() {
		return compact;
	}

	public boolean isPressed(int bits) {
		return KeyInput.getInstance().isPressed(bits);
	}

	public boolean isRepeated(int bits) {
		return KeyInput.getInstance().isRepeated(bits);
	}

	public boolean isDown(int bits) {
		return KeyInput.getInstance().isDown(bits);
	}
}
