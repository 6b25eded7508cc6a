package draw;

import kairo.android.input.Control;
import kairo.android.input.TouchOption;
import kairo.android.ui.Graphics;
import kairo.android.ui.Image;
import kairo.android.ui.Surface;
import view.Effect;

/**
 * タッチ領域。
 * Registers the tappable areas of a screen while it draws: each area has a kind (what a tap on
 * it does) and an id (group | index, e.g. 0x20000 | row; below 0x10000 a key code). Positions are
 * relative to the drawing origin and kept in screen pixels. The main loop forgets the areas
 * before each frame is drawn and hands a tap to the top form, then to the area's default action.
 */
public final class SpriteDrawer {
	/** The kind of a page arrow. */
	private static final int ARROW = 18;
	/** The kind of a full-screen area that presses the key code of its id. */
	private static final int SCREEN = 4;
	/** The confirm key code. */
	private static final int CONFIRM = 20;
	/** The arrow's box, and the margin added on each side when the option gives none. */
	private static final int ARROW_SIZE = 12;
	private static final int ARROW_MARGIN = 10;

	private SpriteDrawer() {
	}

	/** Registers the area (x, y, w, h), with the default option when one is set. */
	public static void add(Graphics g, int kind, int x, int y, int w, int h, int id) {
		add(g, kind, x, y, w, h, id, null);
	}

	/** Registers the area (x, y, w, h) with options (flags, margins, a second id, a bar's shape). */
	public static void add(Graphics g, int kind, int x, int y, int w, int h, int id, TouchOption o) {
		Control.register(new Control(kind, id, g.getOriginX() + x, g.getOriginY() + y, w, h, o));
	}

	/**
	 * Draws the page arrow at (x, y) (dir 3 points left, 1 right) and registers it; its id is the
	 * key code it presses (16 left, 18 right). The art is blank, so only the area remains.
	 */
	public static void drawArrow(Graphics g, int x, int y, Image arrow, int dir, int id) {
		drawArrow(g, x, y, arrow, dir, id, null);
	}

	/** The same, with options: their margins replace the default 10 px on each side. */
	public static void drawArrow(Graphics g, int x, int y, Image arrow, int dir, int id, TouchOption o) {
		// Where each direction sits in the sheet is unknown (the art is blank): the stand-in takes
		// two 12-px cells side by side.
		g.drawImage(arrow, x, y, dir == 3 ? 0 : ARROW_SIZE, 0, ARROW_SIZE, ARROW_SIZE);
		// A small arrow is hard to hit: without options, its box grows on every side.
		if (o == null) {
			o = TouchOption.create().margin(ARROW_MARGIN, ARROW_MARGIN, ARROW_MARGIN, ARROW_MARGIN);
		}
		add(g, ARROW, x, y, ARROW_SIZE, ARROW_SIZE, id, o);
	}

	/**
	 * Registers a full-screen area whose tap presses confirm: "tap to continue". It covers the
	 * areas registered before it; areas registered after it stay on top.
	 */
	public static void addScreenTap() {
		Surface s = Surface.getInstance();
		Control.register(new Control(SCREEN, CONFIRM, 0, 0, s.getWidth(), s.getHeight(), TouchOption.create()));
	}

	/**
	 * Tap feedback on an area (an arrow sliding, a tab flashing); the caller sets its speed. The
	 * stand-in has no art to animate, so the effect is made and nothing is drawn.
	 */
	public static Effect addEffect(int type, int x, int y, int arg, Control c) {
		return new Effect(type, x, y);
	}

	/** The option for later add calls without one, until the end of the frame. */
	public static void setDefaultParams(TouchOption o) {
		Control.setDefaultOption(o);
	}
}
