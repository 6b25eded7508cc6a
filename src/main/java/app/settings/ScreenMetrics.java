package app.settings;

import kairo.android.ui.Surface;

/** 画面の大きさと向き。 */
public final class ScreenMetrics {
	/** Device flags of the screen, by bit number (17: the map takes touches anywhere). */
	public static int flags;

	private ScreenMetrics() {
	}

	public static int getWidth() {
		return Surface.getInstance().getWidth();
	}

	public static int getHeight() {
		return Surface.getInstance().getHeight();
	}

	/** Left edge of the 240-wide design area, centred on the screen. */
	public static int getOffsetX() {
		return (getWidth() - 240) / 2;
	}

	public static boolean isFlagSet(int bit) {
		return (flags & (1 << bit)) != 0;
	}

	/** The screen's orientation now: 0 upright, 1 turned (the stand-in screen never turns). */
	public static int current() {
		return getWidth() > getHeight() ? 1 : 0;
	}
}
