package app.settings;

import java.io.IOException;

import kairo.android.form.Form;
import kairo.android.ui.Graphics;
import kairo.android.ui.UiManager;

/**
 * 画面の基底クラス。
 * The main loop starts a screen with init, then updates it each frame while it is on top and
 * draws it each frame while it is on the stack.
 */
public class BaseScreen implements Form {
	/** 画面の種類。0 起動、1 タイトル、2 ゲーム本体、4 TownScreen。 */
	private final int kind;

	public BaseScreen(int kind) {
		this.kind = kind;
	}

	@Override
	public int getKind() {
		return kind;
	}

	/** ソフトキーの表示。 */
	public void setTitles(String left, String right) {
		UiManager.getInstance().setTexts(left, right);
	}

	@Override
	public boolean init() throws IOException {
		return true;
	}

	@Override
	public boolean update() throws IOException, InterruptedException {
		return true;
	}

	@Override
	public void draw(Graphics g) {
	}

	@Override
	public boolean dispose() {
		return true;
	}

	@Override
	public boolean isFinished() {
		return false;
	}
}
