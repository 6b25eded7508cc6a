// Stand-in for the maker's kairo framework (not available): a form on the main loop's stack
// (kairo.android.form.Form). The loop starts a form with init, updates it each frame while it is
// on top, draws it each frame while it is on the stack, and hands it the touches while on top.
package kairo.android.form;

import kairo.android.input.TouchEvent;
import kairo.android.ui.Graphics;

public interface Form {
	/** The kind given to the screen when it was made: 0 boot, 1 title, 2 main game, 4 TownScreen. */
	int getKind();

	/** Called once, before the first update. */
	boolean init() throws Exception;

	/** Called every frame while the form is on top. */
	boolean update() throws Exception;

	/** Called every frame for every form on the stack, bottom first. */
	void draw(Graphics g);

	/** Called when the form leaves the stack. */
	boolean dispose();

	/** A finished form is taken off the stack after its update. */
	boolean isFinished();

	/**
	 * A touch on one of the form's areas. True lets the area's default action run (a key press,
	 * or setSetting with the area's id); false means the form handled it.
	 */
	default boolean handleEvent(TouchEvent event) {
		return true;
	}

	/** The current value of the touch group key & 0xFFFF0000 (a selected row, a scroll top...). */
	default int getSetting(int key, int arg) {
		return 0;
	}

	/** Sets the value of the touch group key & 0xFFFF0000; a tap hands its area's id over here. */
	default void setSetting(int key, int value) {
	}

	/** True when the form keeps the keys while it is on top. */
	default boolean keepsFocus() {
		return true;
	}

	/** True when the form takes touches while it is on top. */
	default boolean wantsInput() {
		return true;
	}
}
