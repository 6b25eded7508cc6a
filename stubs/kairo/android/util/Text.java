// Stand-in for the maker's kairo framework (not available): the device language. The game ships
// its texts as they are written, so localize gives the text back unchanged.
package kairo.android.util;

import java.util.Locale;

public final class Text {
	private Text() {
	}

	public static String localize(String text) {
		return text;
	}

	public static boolean isJapanese() {
		return Locale.getDefault().getLanguage().equals(Locale.JAPANESE.getLanguage());
	}

	/** True when the device speaks the language the game is written in. */
	public static boolean isDefault() {
		return Locale.getDefault().getLanguage().equals(Locale.CHINESE.getLanguage());
	}
}
