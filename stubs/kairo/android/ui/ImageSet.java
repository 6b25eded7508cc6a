// Stand-in for the maker's kairo framework (not available): a set of images and sprites loaded
// from a resource. No art ships, so every image is a blank placeholder and every sprite draws
// nothing.
package kairo.android.ui;

import kairo.android.io.Resource;

public class ImageSet {
	/** Enough entries for every index the game reads. */
	public static final int COUNT = 128;
	public Image[] images = new Image[0];
	public Sprite[] sprites = new Sprite[0];

	public void load(Resource resource) {
		images = new Image[COUNT];
		sprites = new Sprite[COUNT];
		for (int i = 0; i < COUNT; i++) {
			images[i] = new Image();
			sprites[i] = new Sprite();
		}
	}

	public void release() {
		images = new Image[0];
		sprites = new Sprite[0];
	}

	/** The animation frame of the set's sprites. */
	public int frame;

	/** Draws icon (group, index) of the set at x, y; the art is a blank placeholder. */
	public void drawIcon(Graphics g, float x, float y, int group, int index) {
	}
}
