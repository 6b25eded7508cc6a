/*
 * Fills the screen black and shows the exception's text in white under an "Error" heading, wrapped
 * to the screen.
 */
package app.settings;

import kairo.android.ui.Graphics;

/** エラー画面。起動に失敗した原因を表示する。 */
public final class ErrorScreen extends BaseScreen {
	private final Exception error;

	public ErrorScreen(Exception error) {
		super(3);
		this.error = error;
	}

	@Override
	public void draw(Graphics g) {
		g.reset();
		g.setColor(0, 0, 0);
		g.fillRect(0, 0, ScreenMetrics.getWidth(), ScreenMetrics.getHeight());
		g.setColor(255, 255, 255);
		g.drawString("Error", 4, 4);
		String text = String.valueOf(error);
		// 画面の幅に収まるように折り返す
		int y = 24;
		// Cuts the text every 36 characters, one 16 px line each from y 24, until the screen
		// height is reached; 80 characters give lines at 24, 40 and 56.
		for (int start = 0; start < text.length() && y < ScreenMetrics.getHeight(); start += 36, y += 16) {
			g.drawString(text.substring(start, Math.min(text.length(), start + 36)), 4, y);
		}
	}
}
