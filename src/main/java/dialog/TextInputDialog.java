package dialog;

import kairo.android.ui.KeyInput;
import kairo.android.ui.UiManager;

/** 文字入力。Asks for a name through the device's text input. */
public final class TextInputDialog {
	private final String title;
	private final String text;

	public TextInputDialog(String title, String text) {
		this.title = title;
		this.text = text;
	}

	/** The entered text, or null when cancelled; the keys held before are forgotten. */
	public String show(KeyInput keys) {
		String entered = UiManager.getInstance().inputText(title, text);
		keys.reset();
		return entered;
	}
}
