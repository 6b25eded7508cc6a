// Stand-in for the maker's kairo framework (not available): an image. No art ships with the
// project, so every image is a blank placeholder: drawing it leaves the screen as it was.
package kairo.android.ui;

public final class Image {
	public static final int SIZE = 512;

	public int getWidth() {
		return SIZE;
	}

	public int getHeight() {
		return SIZE;
	}

	public void release() {
	}
}
