// Stand-in for the maker's kairo framework (not available): the text styles, made from their spec.
package kairo.android.ui;

public final class Fonts {
	private Fonts() {
	}

	public static Font get(String spec) {
		return new Font(spec);
	}
}
