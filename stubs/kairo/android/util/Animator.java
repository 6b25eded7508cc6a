// Stand-in for the maker's kairo framework (not available): counts the frames of a touch.
package kairo.android.util;

public final class Animator {
	public int count;

	public void reset() {
		count = 0;
	}
}
