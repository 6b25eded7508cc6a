// Stand-in for the maker's kairo framework (not available): a text style. Its spec is
// "size,spacing,offset"; the stand-in uses the size (default 12).
package kairo.android.ui;

public final class Font {
	final int size;

	Font(String spec) {
		String first = spec.split(",", -1)[0].trim();
		size = first.matches("\\d+") ? Integer.parseInt(first) : 12;
	}
}
