// Stand-in for the maker's kairo framework (not available): drawing (kairo.android.ui.Graphics)
// into the screen image, or into an image of the game's, with Java2D. Coordinates are relative to
// the origin; text is drawn with its top at y, and the anchor 2 centres it on x, 4 puts its right
// edge at x (0: left).
package kairo.android.ui;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

public final class Graphics {
	private final Graphics2D g;
	private int originX;
	private int originY;
	/** 1: images are mirrored horizontally in their box. */
	private int flip;

	public Graphics(BufferedImage target) {
		g = target.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		reset();
	}

	/** An opaque colour value for setColor(int). */
	public static int rgb(int r, int gr, int b) {
		return 0xFF000000 | (r & 0xFF) << 16 | (gr & 0xFF) << 8 | (b & 0xFF);
	}

	/** Origin 0, 0; no clip; opaque fills; no flip; black; the default style. */
	public void reset() {
		originX = 0;
		originY = 0;
		flip = 0;
		g.setClip(null);
		g.setComposite(AlphaComposite.SrcOver);
		g.setFont(Font.DEFAULT.awt);
		g.setColor(Color.BLACK);
	}

	public void setColor(int r, int gr, int b) {
		g.setColor(new Color(r & 0xFF, gr & 0xFF, b & 0xFF));
	}

	/** The colour of a value from rgb(r, g, b); it is always opaque. */
	public void setColor(int rgb) {
		g.setColor(new Color(rgb | 0xFF000000));
	}

	/**
	 * Mode 1 blends later fills and images at alpha / 255; mode 0 draws them opaque. The meaning
	 * of arg is unknown, and the stand-in ignores it.
	 */
	public void setFillMode(int mode, int alpha, int arg) {
		if (mode == 1) {
			float a = Math.max(0, Math.min(255, alpha)) / 255f;
			g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, a));
		} else {
			g.setComposite(AlphaComposite.SrcOver);
		}
	}

	/** 1 mirrors the following images horizontally in their box; 0 draws them as they are. */
	public void setFlip(int f) {
		flip = f;
	}

	/** The origin, in pixels of the target (absolute, not added to the last one). */
	public void setOrigin(int x, int y) {
		originX = x;
		originY = y;
	}

	public int getOriginX() {
		return originX;
	}

	public int getOriginY() {
		return originY;
	}

	/** Draws only inside this rectangle (relative to the origin) until the clip changes. */
	public void setClip(float x, float y, float w, float h) {
		g.setClip(originX + (int) x, originY + (int) y, (int) w, (int) h);
	}

	public void clearClip() {
		g.setClip(null);
	}

	public void fillRect(float x, float y, float w, float h) {
		g.fillRect(originX + (int) x, originY + (int) y, (int) w, (int) h);
	}

	public void drawRect(float x, float y, float w, float h) {
		g.drawRect(originX + (int) x, originY + (int) y, (int) w, (int) h);
	}

	public void drawLine(float x1, float y1, float x2, float y2) {
		g.drawLine(originX + (int) x1, originY + (int) y1, originX + (int) x2, originY + (int) y2);
	}

	public void drawString(String s, float x, float y) {
		text(Font.DEFAULT, s, x, y, 0);
	}

	public void drawString(String s, float x, float y, int anchor) {
		text(Font.DEFAULT, s, x, y, anchor);
	}

	/** Text in a style: its size, its shift, and its anchor. */
	public void drawString(Font f, String s, float x, float y) {
		text(f, s, x, y, f.anchor);
	}

	/** Text in a style; an anchor of 0 takes the style's own. */
	public void drawString(Font f, String s, float x, float y, int anchor) {
		text(f, s, x, y, anchor != 0 ? anchor : f.anchor);
	}

	public void drawNumber(long v, float x, float y) {
		drawString(Long.toString(v), x, y);
	}

	private void text(Font f, String s, float x, float y, int anchor) {
		if (s == null) {
			return;
		}
		g.setFont(f.awt);
		FontMetrics m = g.getFontMetrics();
		int left = (int) x + f.dx;
		if (anchor == 2) {
			left -= m.stringWidth(s) / 2;
		} else if (anchor == 4) {
			left -= m.stringWidth(s);
		}
		// Java2D places text by its baseline; the framework by its top.
		g.drawString(s, originX + left, originY + (int) y + f.dy + m.getAscent());
		g.setFont(Font.DEFAULT.awt);
	}

	/**
	 * Copies the region (sx, sy, w, h) of the image to (x, y), mirrored when the flip is on and
	 * blended by the fill mode. Loaded art is blank, so only images the game drew into show.
	 */
	public void drawImage(Image img, float x, float y, int sx, int sy, int w, int h) {
		drawScaledImage(img, x, y, w, h, sx, sy, w, h);
	}

	/** The region (sx, sy, sw, sh) of the image stretched over (x, y, w, h). */
	public void drawScaledImage(Image img, float x, float y, float w, float h, int sx, int sy, int sw, int sh) {
		BufferedImage pixels = img == null ? null : img.pixels();
		if (pixels == null) {
			return;
		}
		int dx1 = originX + (int) x;
		int dy1 = originY + (int) y;
		int dx2 = dx1 + (int) w;
		int dy2 = dy1 + (int) h;
		if (flip == 1) {
			// Swapping the target's left and right edges mirrors the copy in the same box.
			int t = dx1;
			dx1 = dx2;
			dx2 = t;
		}
		g.drawImage(pixels, dx1, dy1, dx2, dy2, sx, sy, sx + sw, sy + sh, null);
	}

	/** The default style (size 12), for measuring text. */
	public Font getFont() {
		return Font.DEFAULT;
	}

	/** The end of a form's drawing; the main loop presents the frame, so nothing is left to do. */
	public void flush() {
	}
}
