package draw;

import kairo.android.input.Control;
import kairo.android.ui.Graphics;

/**
 * タッチ領域。
 * Registers the tappable areas of a screen while it draws: each area has a kind and an id
 * (group | index, e.g. 0x20000 | row); a tap on it hands the id to the screen.
 */
public final class SpriteDrawer {
	private SpriteDrawer() {
	}

	/** Registers the area (x, y, w, h), relative to the drawing origin. */
	public static void draw(Graphics g, int kind, int x, int y, int w, int h, int id) {
		Control.register(new Control(kind, id, g.getOriginX() + x, g.getOriginY() + y, w, h));
	}
}
