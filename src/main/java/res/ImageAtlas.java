package res;

import kairo.android.ui.Image;

/**
 * 共通画像。images[0] is the arrow sheet of the list screens, frames[0] the arrow frames of the
 * screens drawn over the map. No art ships, so they are blank placeholders.
 */
public final class ImageAtlas {
	public static final Image[] images = { new Image() };
	public static final Image[] frames = { new Image() };

	private ImageAtlas() {
	}
}
