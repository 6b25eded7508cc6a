// Stand-in for the maker's kairo framework (not available): a tappable area registered while a
// frame is drawn. The main loop clears them before each frame and hands taps on them to the top
// form as TouchEvents.
package kairo.android.input;

import java.util.ArrayList;
import java.util.List;

public final class Control {
	private static final List<Control> registered = new ArrayList<Control>();
	public final int kind;
	public final int id;
	public final int x;
	public final int y;
	public final int width;
	public final int height;

	public Control(int kind, int id, int x, int y, int width, int height) {
		this.kind = kind;
		this.id = id;
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public static synchronized void register(Control control) {
		registered.add(control);
	}

	public static synchronized void clearAll() {
		registered.clear();
	}

	/** The last registered control under the point (it was drawn on top), or null. */
	public static synchronized Control at(int px, int py) {
		for (int i = registered.size() - 1; i >= 0; i--) {
			Control c = registered.get(i);
			if (px >= c.x && py >= c.y && px < c.x + c.width && py < c.y + c.height) {
				return c;
			}
		}
		return null;
	}

	/** The control of the given kind and id, or null. */
	public static synchronized Control find(int kind, int id) {
		for (Control c : registered) {
			if (c.kind == kind && c.id == id) {
				return c;
			}
		}
		return null;
	}
}
