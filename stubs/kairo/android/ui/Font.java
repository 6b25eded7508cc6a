// Stand-in for the maker's kairo framework (not available): a text style (kairo.android.ui.Font),
// made from a spec "size,dx,dy,anchor". An empty field takes its default: size 12, no shift, no
// anchor. Text in the style is drawn at its size, shifted by (dx, dy), and with the spec's anchor
// when the call gives none (2 centres on x, 4 puts the right edge at x).
package kairo.android.ui;

import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

public final class Font {
	/** The style of plain text. */
	static final Font DEFAULT = new Font(12, 0, 0, 0);
	/** Measures text without a screen; the same hints as the screen's Graphics. */
	private static final Graphics2D MEASURE = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics();

	static {
		MEASURE.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
	}

	final int size;
	final int dx;
	final int dy;
	final int anchor;
	final java.awt.Font awt;

	private Font(int size, int dx, int dy, int anchor) {
		this.size = size;
		this.dx = dx;
		this.dy = dy;
		this.anchor = anchor;
		awt = new java.awt.Font(java.awt.Font.DIALOG, java.awt.Font.PLAIN, size);
	}

	/** The style of a spec "size,dx,dy,anchor" ("11,+14,,2": size 11, 14 px right, centred). */
	public static Font parse(String spec) {
		String[] f = (spec == null ? "" : spec).split(",", -1);
		return new Font(field(f, 0, 12), field(f, 1, 0), field(f, 2, 0), field(f, 3, 0));
	}

	private static int field(String[] fields, int index, int dflt) {
		if (index >= fields.length) {
			return dflt;
		}
		String s = fields[index].trim();
		// Integer.parseInt takes the "+14" that the specs write.
		return s.matches("[+-]?\\d+") ? Integer.parseInt(s) : dflt;
	}

	/** The width of the text in pixels at this size. */
	public int stringWidth(String s) {
		if (s == null) {
			return 0;
		}
		return metrics().stringWidth(s);
	}

	FontMetrics metrics() {
		synchronized (MEASURE) {
			return MEASURE.getFontMetrics(awt);
		}
	}
}
