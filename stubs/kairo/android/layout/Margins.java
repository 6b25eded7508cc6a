// Stand-in for the maker's kairo framework (not available): extra margins around a touch area
// (left, top, right, bottom), so a small area is easier to hit.
package kairo.android.layout;

public final class Margins {
	private static final Margins instance = new Margins(0, 0, 0, 0);
	public final int left;
	public final int top;
	public final int right;
	public final int bottom;

	private Margins(int left, int top, int right, int bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}

	public static Margins getInstance() {
		return instance;
	}

	public Margins create(int left, int top, int right, int bottom) {
		return new Margins(left, top, right, bottom);
	}
}
