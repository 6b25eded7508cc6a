// Stand-in for the maker's kairo framework (not available): a box of wrapped text
// (kairo.android.ui.TextBox). The text is wrapped into lines of the box's width in the default
// style; a new line also starts at every '\n'.
package kairo.android.ui;

import java.util.ArrayList;
import java.util.List;

public final class TextBox {
	/** The distance between two lines: the 12-px text and one pixel of space. */
	private static final int LINE_HEIGHT = 13;
	private float width;
	private float height;
	private int color = Graphics.rgb(0, 0, 0);
	private String text = "";
	private List<String> lines = new ArrayList<String>();

	public TextBox() {
	}

	public void setSize(float w, float h) {
		width = w;
		height = h;
	}

	/** No text, no lines. */
	public void clear() {
		text = "";
		lines = new ArrayList<String>();
	}

	public void setColor(int rgb) {
		color = rgb;
	}

	public void setText(String s) {
		text = s == null ? "" : s;
	}

	/** Wraps the text into lines of the box's width. */
	public void layout() {
		lines = wrap(text, width);
	}

	/** Draws the laid-out lines with their top at y, as many as fit in the box. */
	public void draw(Graphics g, float x, float y) {
		g.setColor(color);
		for (int i = 0; i < lines.size() && (i + 1) * LINE_HEIGHT <= height; i++) {
			g.drawString(lines.get(i), x, y + i * LINE_HEIGHT);
		}
	}

	/** Wraps the text to w, and draws it with its top at y in the colour, the lines that fit in h. */
	public static void drawWrapped(Graphics g, String s, float x, float y, float w, float h, int rgb) {
		if (s == null) {
			return;
		}
		g.setColor(rgb);
		int top = 0;
		for (String line : wrap(s, w)) {
			if (top + LINE_HEIGHT > h) {
				break;
			}
			g.drawString(line, x, y + top);
			top += LINE_HEIGHT;
		}
	}

	/**
	 * Breaks the text into lines no wider than w. The game's texts have no spaces between words,
	 * so a line breaks at the character that would overflow it.
	 */
	private static List<String> wrap(String s, float w) {
		Font font = Font.DEFAULT;
		List<String> out = new ArrayList<String>();
		for (String paragraph : s.split("\n", -1)) {
			StringBuilder line = new StringBuilder();
			for (int i = 0; i < paragraph.length(); i++) {
				char c = paragraph.charAt(i);
				if (line.length() > 0 && font.stringWidth(line.toString() + c) > w) {
					out.add(line.toString());
					line.setLength(0);
				}
				line.append(c);
			}
			out.add(line.toString());
		}
		return out;
	}
}
