// Stand-in for the maker's kairo framework (not available): the options of a touch area
// (kairo.android.input.TouchOption): flags, margins that grow the hit box, a second id handed
// over after the area's own, and the shape of a scroll bar or a range.
package kairo.android.input;

public final class TouchOption {
	/** Flag: a tap on the area confirms at once, even when it was not selected before. */
	static final int CONFIRM_AT_ONCE = 16;

	int flags;
	/** Pixels added to the hit box on each side. */
	int left;
	int right;
	int top;
	int bottom;
	/** The second id (0: none). */
	int key;
	/** Scroll bar: {total rows, visible rows, linked group}, or null. */
	int[] scroll;
	/** Range: its left edge in screen pixels, and its width. */
	int rangeX;
	int rangeWidth;

	private TouchOption() {
	}

	/** No flags, no margins, no key. */
	public static TouchOption create() {
		return new TouchOption();
	}

	/** A scroll bar: {total rows, visible rows, linked group (0: none)}. */
	public static TouchOption scrollBar(int[] spec) {
		TouchOption o = new TouchOption();
		o.scroll = spec.clone();
		return o;
	}

	/** The map area; its touches go to the form, which has no default action for them. */
	public static TouchOption createMap() {
		return new TouchOption();
	}

	/** A range (slider) of the given width, its left edge at x in screen pixels. */
	public static TouchOption ofRange(int x, int y, int width) {
		TouchOption o = new TouchOption();
		o.rangeX = x;
		o.rangeWidth = width;
		return o;
	}

	public TouchOption withFlags(int f) {
		flags = f;
		return this;
	}

	public TouchOption margin(int left, int right, int top, int bottom) {
		this.left = left;
		this.right = right;
		this.top = top;
		this.bottom = bottom;
		return this;
	}

	public TouchOption key(int id) {
		key = id;
		return this;
	}
}
