// Stand-in for the maker's kairo framework (not available): point-in-rectangle tests
// (kairo.android.geom.HitTest).
package kairo.android.geom;

public final class HitTest {
	private HitTest() {
	}

	/** True when (px, py) lies in the rectangle: x <= px < x + w and y <= py < y + h. */
	public static boolean contains(int px, int py, int x, int y, int w, int h) {
		return px >= x && py >= y && px < x + w && py < y + h;
	}
}
