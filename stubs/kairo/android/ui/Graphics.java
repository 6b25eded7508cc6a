// Stand-in for the maker's kairo framework (not available): drawing into the screen image with
// Java2D. Coordinates are relative to the origin; text is drawn with its top at y, and the align
// argument 2 centres it on x, 4 puts its right edge at x.
package kairo.android.ui;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

public final class Graphics {
	private static final java.awt.Font FONT = new java.awt.Font(java.awt.Font.DIALOG, java.awt.Font.PLAIN, 12);
	private final Graphics2D g;
	private int originX;
	private int originY;

	public Graphics(BufferedImage target) {
		g = target.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g.setFont(FONT);
	}

	public static int rgb(int r, int gr, int b) {
		return 0xFF000000 | (r & 0xFF) << 16 | (gr & 0xFF) << 8 | (b & 0xFF);
	}

	/** Origin, clip, blend and font back to their defaults. */
	public void reset() {
		originX = 0;
		originY = 0;
		g.setClip(null);
		g.setComposite(AlphaComposite.SrcOver);
		g.setFont(FONT);
		g.setColor(Color.BLACK);
	}

	public void setColor(int r, int gr, int b) {
		g.setColor(new Color(r & 0xFF, gr & 0xFF, b & 0xFF));
	}

	public void setColor(int argb) {
		g.setColor(new Color(argb | 0xFF000000));
	}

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

	/** Moves the origin by x, y; (0, 0) puts it back at the screen's corner. */
	public void translate(float x, float y) {
		if (x == 0 && y == 0) {
			originX = 0;
			originY = 0;
		} else {
			originX += (int) x;
			originY += (int) y;
		}
	}

	public void fillRect(float x, float y, float w, float h) {
		g.fillRect(originX + (int) x, originY + (int) y, (int) w, (int) h);
	}

	public void drawRect(float x, float y, float w, float h) {
		g.drawRect(originX + (int) x, originY + (int) y, (int) w, (int) h);
	}

	public void drawString(String text, float x, float y) {
		drawString(text, x, y, 0);
	}

	public void drawString(String text, float x, float y, int align) {
		if (text == null) {
			return;
		}
		int width = g.getFontMetrics().stringWidth(text);
		int left = (int) x;
		if (align == 2) {
			left -= width / 2;
		} else if (align == 4) {
			left -= width;
		}
		g.drawString(text, originX + left, originY + (int) y + g.getFontMetrics().getAscent());
	}

	/** Draws the region (sx, sy, w, h) of the image at x, y. */
	public void drawImage(Image image, float x, float y, int sx, int sy, int w, int h) {
		// Every image is a blank placeholder, so nothing is drawn.
	}

	/** Draws the region (sx, sy, sw, sh) of the image stretched over (x, y, w, h). */
	public void drawScaledImage(Image image, float x, float y, float w, float h, int sx, int sy, int sw, int sh) {
		// Every image is a blank placeholder, so nothing is drawn.
	}

	/** Draws text in the given style, its top at y. */
	public void drawText(Font font, String text, float x, float y) {
		drawString(font, text, x, y, 0);
	}

	public void drawAlignedText(Font font, String text, float x, float y, int align) {
		drawString(font, text, x, y, align);
	}

	public void drawString(Font font, String text, float x, float y) {
		drawString(font, text, x, y, 0);
	}

	public void drawString(Font font, String text, float x, float y, int align) {
		java.awt.Font before = g.getFont();
		g.setFont(before.deriveFont((float) font.size));
		drawString(text, x, y, align);
		g.setFont(before);
	}

	public void setClip(float x, float y, float w, float h) {
		g.setClip(originX + (int) x, originY + (int) y, (int) w, (int) h);
	}

	public void clearClip() {
		g.setClip(null);
	}

	/** Draws a frame's work to the screen; the loop presents it, so nothing is left to do. */
	public void finish() {
	}

	public void flush() {
	}

	public int textWidth(String text) {
		return g.getFontMetrics().stringWidth(text);
	}

	Graphics2D awt() {
		return g;
	}
}
