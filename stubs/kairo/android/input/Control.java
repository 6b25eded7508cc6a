// Stand-in for the maker's kairo framework (not available): a tappable area
// (kairo.android.input.Control). Areas are registered while the forms draw a frame and cleared
// just before the next frame is drawn, so a tap is tested against the areas that were on screen.
// A tap the form lets through runs the area's default action, which depends on its kind.
package kairo.android.input;

import java.util.ArrayList;
import java.util.List;

import kairo.android.form.Form;
import kairo.android.ui.KeyInput;

public final class Control {
	/** Key codes a tap presses (the key bit is 1 << code). */
	private static final int CONFIRM = 20;
	private static final int KEY_GROUP_END = 0x10000;

	private static final List<Control> registered = new ArrayList<Control>();
	/** The form drawing now: the areas it registers belong to it. */
	private static Form drawing;
	/** The option for areas registered without one, until the next frame. */
	private static TouchOption defaultOption;

	public final int kind;
	public final int id;
	/** The area in screen pixels, without its margins. */
	public final int x;
	public final int y;
	public final int width;
	public final int height;
	private final TouchOption option;
	private final Form owner;

	/** An area of the form drawing now; a null option takes the default one. */
	public Control(int kind, int id, int x, int y, int width, int height, TouchOption option) {
		this.kind = kind;
		this.id = id;
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		synchronized (Control.class) {
			this.option = option != null ? option : defaultOption;
			this.owner = drawing;
		}
	}

	public static synchronized void register(Control control) {
		registered.add(control);
	}

	/** Forgets the areas and the default option: the next frame registers its own. */
	public static synchronized void clearAll() {
		registered.clear();
		defaultOption = null;
	}

	/** The form whose areas are being registered (null: none). */
	public static synchronized void setDrawingForm(Form form) {
		drawing = form;
	}

	public static synchronized void setDefaultOption(TouchOption o) {
		defaultOption = o;
	}

	/** The option given when the area was registered, or null. */
	public TouchOption getOption() {
		return option;
	}

	/** True when the point is in the area grown by its margins. */
	public boolean contains(int px, int py) {
		int l = 0, r = 0, t = 0, b = 0;
		if (option != null) {
			l = option.left;
			r = option.right;
			t = option.top;
			b = option.bottom;
		}
		return px >= x - l && py >= y - t && px < x + width + r && py < y + height + b;
	}

	/** The last registered area of the form under the point (it was drawn on top), or null. */
	public static synchronized Control at(int px, int py, Form form) {
		for (int i = registered.size() - 1; i >= 0; i--) {
			Control c = registered.get(i);
			if (c.owner == form && c.contains(px, py)) {
				return c;
			}
		}
		return null;
	}

	/** The area of the given kind and id, or null. */
	public static synchronized Control find(int kind, int id) {
		for (Control c : registered) {
			if (c.kind == kind && c.id == id) {
				return c;
			}
		}
		return null;
	}

	/**
	 * The default action of a touch that the form let through: what a tap on this kind of area
	 * does. Scroll bars and ranges follow the point while it is down; everything else acts on a
	 * click.
	 */
	public void act(Form form, TouchEvent e) {
		boolean follows = kind == 12 || kind == 14 || kind == 19;
		if (e.action != TouchEvent.CLICK && !(follows && (e.action == TouchEvent.DOWN || e.action == TouchEvent.DRAG))) {
			return;
		}
		int flags = option == null ? 0 : option.flags;
		switch (kind) {
		case 12:
		case 14:
			scroll(form, e.y);
			return;
		case 17:
			// The map: the form handles its touches itself.
			return;
		case 19:
			range(form, e.x);
			return;
		case 2:
		case 9:
			handOver(form, id, id & 0xFFFF);
			handOverKey(form);
			confirm();
			return;
		case 0:
		case 3:
		case 8:
		case 11:
			// Rows (kind 0: the title's). Taken before the id is handed over: a second tap on the
			// selected row confirms it.
			boolean selected = id >= KEY_GROUP_END && form.getSetting(id, 0) == (id & 0xFFFF);
			handOver(form, id, id & 0xFFFF);
			handOverKey(form);
			// Tabs only select.
			boolean tab = kind == 3 && (id & 0xFFFF0000) == 0x50000;
			if (!tab && (selected || (flags & TouchOption.CONFIRM_AT_ONCE) != 0)) {
				confirm();
			}
			return;
		default:
			// 4, 18: a key code; 6, 20, 21, 23, 24, 25: select, then the key if any.
			handOver(form, id, id & 0xFFFF);
			handOverKey(form);
			return;
		}
	}

	/** Below 0x10000 an id is a key code and is pressed; any other id goes to setSetting. */
	private static void handOver(Form form, int id, int value) {
		if (id < KEY_GROUP_END) {
			KeyInput.getInstance().press(1 << id);
		} else {
			form.setSetting(id, value);
		}
	}

	private void handOverKey(Form form) {
		if (option != null && option.key != 0) {
			handOver(form, option.key, option.key & 0xFFFF);
		}
	}

	private static void confirm() {
		KeyInput.getInstance().press(1 << CONFIRM);
	}

	/**
	 * A scroll bar: the point picks the top row so that the visible window is centred on it, and
	 * the linked index (the selected row) is moved into the window. On kind 14 the linked index
	 * counts two items per row.
	 */
	private void scroll(Form form, int py) {
		int[] spec = option == null ? null : option.scroll;
		if (spec == null || spec.length < 2 || height <= 0) {
			return;
		}
		int total = spec[0];
		int visible = spec[1];
		int linked = spec.length > 2 ? spec[2] : 0;
		int top = Math.round((py - y) * (float) total / height - visible / 2f);
		top = clamp(top, 0, Math.max(0, total - visible));
		if (top != form.getSetting(id, 0)) {
			form.setSetting(id, top);
		}
		if (linked != 0) {
			int perRow = kind == 14 ? 2 : 1;
			int v = form.getSetting(linked, 0);
			int moved = clamp(v, top * perRow, (top + visible) * perRow - 1);
			if (moved != v) {
				form.setSetting(linked | moved, moved);
			}
		}
	}

	/** A range of six levels (0..5) across its width; then the key id is handed over. */
	private void range(Form form, int px) {
		if (option == null || option.rangeWidth <= 0) {
			return;
		}
		int level = clamp((px - option.rangeX) * 6 / option.rangeWidth, 0, 5);
		form.setSetting(id, level);
		handOverKey(form);
	}

	private static int clamp(int v, int min, int max) {
		return Math.max(min, Math.min(max, v));
	}
}
