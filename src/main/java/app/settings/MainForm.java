package app.settings;

/** ゲーム本体の画面。The town map the game is played on (kind 2). */
public final class MainForm extends BaseScreen {
	public MainForm() {
		super(2);
	}
}
