package app.settings;

import kairo.android.ui.Surface;

/** 画面の大きさ。 */
public final class ScreenMetrics {
	private ScreenMetrics() {
	}

	public static int getWidth() {
		return Surface.getInstance().getWidth();
	}

	public static int getHeight() {
		return Surface.getInstance().getHeight();
	}
}
