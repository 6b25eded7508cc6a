// Stand-in for the maker's kairo framework (not available): the string helpers
// (kairo.android.util.StringUtils).
package kairo.android.util;

import java.util.ArrayList;
import java.util.List;

public final class StringUtils {
	private StringUtils() {
	}

	/** Splits text at every separator; empty pieces are kept. */
	public static String[] split(String text, String separator) {
		return split(text, separator, true);
	}

	/** Splits text at every separator; keepEmpty false drops empty pieces. */
	public static String[] split(String text, String separator, boolean keepEmpty) {
		List<String> parts = new ArrayList<String>();
		int start = 0;
		while (true) {
			int end = text.indexOf(separator, start);
			String part = end < 0 ? text.substring(start) : text.substring(start, end);
			if (keepEmpty || part.length() > 0) {
				parts.add(part);
			}
			if (end < 0) {
				break;
			}
			start = end + separator.length();
		}
		return parts.toArray(new String[0]);
	}

	/** Converts text for display; the stand-in shows the game's texts as written. */
	public static String convert(String text) {
		return text;
	}

	/** Pads text on the left with pad up to width characters. */
	public static String padLeft(String text, int width, char pad) {
		StringBuilder b = new StringBuilder();
		for (int i = text.length(); i < width; i++) {
			b.append(pad);
		}
		return b.append(text).toString();
	}
}
