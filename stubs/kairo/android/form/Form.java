// Stand-in for the maker's kairo framework (not available): a form on the main loop's stack.
package kairo.android.form;

import kairo.android.ui.Graphics;

public interface Form {
	/** The kind given to the screen when it was made. */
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
}
