// Stand-in for the maker's kairo framework (not available): an image. No art ships with the
// project, so every image is a blank (transparent) placeholder of a fixed size.
package kairo.android.ui;

import java.awt.image.BufferedImage;

public final class Image {
	public static final int SIZE = 512;
	final BufferedImage pixels = new BufferedImage(SIZE, SIZE, BufferedImage.TYPE_INT_ARGB);

	public int getWidth() {
		return SIZE;
	}

	public int getHeight() {
		return SIZE;
	}

	public void release() {
	}
}
