// Stand-in for the maker's kairo framework (not available): the device language
// (kairo.android.text.Localizer). The game ships its texts as they are written, so translate
// gives the text back unchanged; the device's language is the JVM's locale.
package kairo.android.text;

import java.util.Locale;

public final class Localizer {
	/** The language the game is written in, from the system property "app.lang". */
	private static final String BUILD_LANGUAGE = System.getProperty("app.lang", "zh");

	private Localizer() {
	}

	/** The text in the device's language. */
	public static String translate(String text) {
		return text;
	}

	/** True when the device speaks the build's own language (amounts in 万, currency 元). */
	public static boolean isDefault() {
		return Locale.getDefault().getLanguage().equals(new Locale(BUILD_LANGUAGE).getLanguage());
	}
}
