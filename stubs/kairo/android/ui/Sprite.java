// Stand-in for the maker's kairo framework (not available): an animated sprite of an image set.
// Its art is a blank placeholder; only the animation state is kept.
package kairo.android.ui;

public final class Sprite {
	private int mode;
	private int frame;

	public void reset() {
		frame = 0;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public int getMode() {
		return mode;
	}

	public void update() {
		frame++;
	}

	/** Draws the given frame at x, y; the art is a blank placeholder. */
	public void draw(Graphics g, float x, float y, int frame) {
	}
}
