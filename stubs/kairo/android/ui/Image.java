// Stand-in for the maker's kairo framework (not available): an image (kairo.android.ui.Image).
// No art ships with the project, so a loaded image is a blank placeholder: it has the size of the
// largest sheet and drawing it leaves the screen as it was. Images the game makes itself, such as
// the town map, hold pixels and do show.
package kairo.android.ui;

import java.awt.image.BufferedImage;

public final class Image {
	/** Large enough for every region the game reads from a sheet. */
	static final int SIZE = 512;
	/** The pixels, or null for a blank placeholder (no memory for art that isn't there). */
	private BufferedImage pixels;

	/** A blank placeholder. */
	public Image() {
	}

	/** An image of w x h transparent pixels for the game to draw into. */
	public Image(int w, int h) {
		pixels = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
	}

	public int getWidth() {
		return pixels == null ? SIZE : pixels.getWidth();
	}

	public int getHeight() {
		return pixels == null ? SIZE : pixels.getHeight();
	}

	public void release() {
		pixels = null;
	}

	/** A Graphics that draws into this image; a placeholder gets pixels of its own. */
	public Graphics createGraphics() {
		if (pixels == null) {
			pixels = new BufferedImage(SIZE, SIZE, BufferedImage.TYPE_INT_ARGB);
		}
		return new Graphics(pixels);
	}

	/** The pixels, or null when there is nothing to draw. */
	BufferedImage pixels() {
		return pixels;
	}
}
