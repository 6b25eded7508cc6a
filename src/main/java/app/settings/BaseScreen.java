package app.settings;

import java.io.IOException;

import game.GameConfig;
import kairo.android.form.Form;
import kairo.android.input.TouchEvent;
import kairo.android.text.Localizer;
import kairo.android.ui.Font;
import kairo.android.ui.Graphics;
import kairo.android.ui.UiManager;

/**
 * 画面の基底クラス。
 * The main loop starts a screen with init, then updates it each frame while it is on top and
 * draws it each frame while it is on the stack.
 */
public class BaseScreen implements Form {
	/** saveData.values index of each settings row (画面, 速度, 背景音, 效果音, 货币单位, 画面旋转). */
	private static final int[] settingIndex = { 1, 5, 2, 3, 13, 14 };
	/** 画面の種類。0 起動、1 タイトル、2 ゲーム本体、4 TownScreen。 */
	private final int kind;
	/** This screen's soft-key labels, shown again when a form above it closes. */
	private String leftTitle = "";
	private String rightTitle = "";

	public BaseScreen(int kind) {
		this.kind = kind;
	}

	@Override
	public int getKind() {
		return kind;
	}

	/** ソフトキーの表示。 */
	public void setTitles(String left, String right) {
		leftTitle = left;
		rightTitle = right;
		UiManager.getInstance().setTexts(left, right);
	}

	/** Puts a form over this screen. */
	public boolean openForm(Form form) {
		return GameLoop.getInstance().openForm(form);
	}

	/** Closes this form; the screen below gets its soft keys back. */
	public boolean exitForm() {
		GameLoop loop = GameLoop.getInstance();
		loop.remove(this);
		if (loop.size() > 0 && loop.get(loop.size() - 1) instanceof BaseScreen) {
			BaseScreen top = (BaseScreen) loop.get(loop.size() - 1);
			UiManager.getInstance().setTexts(top.leftTitle, top.rightTitle);
		}
		return true;
	}

	/** The left/right arrows show while this screen is on top. */
	public boolean hasArrows() {
		return GameConfig.isEnabled(this);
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

	@Override
	public boolean handleEvent(TouchEvent event) {
		return true;
	}

	/** Touch groups 0x60000..0xB0000 are the settings rows, stored in saveData. */
	@Override
	public int getSetting(int key, int arg) {
		int row = (key >> 16) - 6;
		if (row >= 0 && row < settingIndex.length) {
			return GameConfig.getInstance().saveData.values[settingIndex[row]];
		}
		return 0;
	}

	@Override
	public void setSetting(int key, int value) {
		int row = (key >> 16) - 6;
		if (row >= 0 && row < settingIndex.length) {
			// A tap hands over the low 16 bits of its id, so the -1 of 自动 arrives as 0xFFFF.
			GameConfig.getInstance().saveData.values[settingIndex[row]] = value == 0xFFFF ? -1 : value;
		}
	}

	// ==== 文字列 ====

	/** Fills <0>, <1>, ... with the tab-separated values. */
	public static String format(String pattern, String values) {
		String[] parts = values.split("\t", -1);
		String text = pattern;
		for (int i = 0; i < parts.length; i++) {
			text = text.replace("<" + i + ">", parts[i]);
		}
		return text;
	}

	public static String format(String pattern, int value) {
		return format(pattern, String.valueOf(value));
	}

	public static String text(String text) {
		return Localizer.translate(text);
	}

	/** Amounts are kept in 万; where 万 is not used they are shown in K (1万 = 10K). */
	public static String formatAmount(String unit, long amount) {
		if (usesLocalUnits()) {
			return amount + unit;
		}
		return (amount * 10) + "K";
	}

	public static Font style(String spec) {
		return Font.parse(spec);
	}

	/** True where amounts are shown in 万 and the labels lie in one row. */
	public static boolean usesLocalUnits() {
		return Localizer.isDefault();
	}

	/** The touch id of one value of a settings row. */
	public static int optionFlag(int group, int value) {
		return group | (value & 0xFFFF);
	}
}
