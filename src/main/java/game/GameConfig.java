package game;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;

import app.settings.BaseScreen;
import app.settings.BootForm;
import app.settings.GameLoop;
import app.settings.GameState;
import app.settings.MainForm;
import app.settings.TitleForm;
import app.settings.TownScreen;
import kairo.android.form.Form;
import kairo.android.io.RecordStore;
import kairo.android.io.Resource;
import kairo.android.ui.ImageSet;
import kairo.android.ui.KeyInput;
import kairo.android.ui.Sound;
import kairo.android.ui.UiManager;

/**
 * 共通データ。
 * The one core singleton: BootForm, TitleForm and TownScreen read and write the same store here.
 */
public final class GameConfig {
	private static GameConfig instance;

	/** 保存データ。record 0 of store 0. */
	public static final class Store {
		/**
		 * 0 データの版、2 BGM 音量 (0..5)、3 SE 音量 (0..5)、4 バージョン確認までの起動回数、
		 * 6+slot セーブファイルの日付、8+slot 中断データの日付 (-1 なし)、10 最後のスロット、
		 * 11 速度の設定が解禁 (1: ゲームを完結させた)、13 通貨単位 (0 万元、1 美元)。
		 */
		public int[] values = new int[20];
		/** 2+slot セーブファイル名、4+slot その所持金、6+slot 中断データ名、8+slot その所持金。 */
		public String[] texts = new String[10];
	}

	public Store saveData = new Store();
	/** values[3] == 1 keeps the key pad on while the side menu shows; seeds form 9's countdown. */
	public Store progress = new Store();

	{
		progress.values[3] = 1;
	}
	/** values[4], [5]: the one-time placement hints already shown. */
	public Store hints = new Store();

	/** A tick counter. */
	public static final class Timer {
		public int ticks;

		public void tick() {
			ticks++;
		}
	}

	/** Timers that every TownScreen update ticks. */
	public static final class Timers {
		public final Timer[] entries = { new Timer(), new Timer(), new Timer() };
	}

	public final Timers timers = new Timers();
	/** Music tracks first (track n is clips[n - 1]), then the effects. */
	public final Sound sounds = Sound.getInstance();
	/** How-to-play pages of the system menu. */
	public String[] helpTexts = {
		"方向键移动光标和画面。\n确认键决定，返回键取消。",
		"打开侧菜单，选择建设、研究、道具、情报、全体地图、系统。",
		"建设：选择建筑物，在地图上用确认键放置。需要资金。",
		"每年年底收取房租。研究可以开放新的建筑物。",
	};
	/** The screen the game is played on. */
	public BaseScreen mainForm = new MainForm();
	/** The save data being loaded, or null. */
	public byte[] current;
	/** The save slot of the game being played. */
	public static int activeSlot;
	/** The status line of the game screen. */
	public String status = "";

	/** Soft-key labels, by index: 3 cancel, 7 save, 11 connect, 12 the game screen's menu key (form 3). */
	public static final String[] titles = { "", "", "", "取消", "", "", "", "存储", "", "", "", "连接", "菜单" };

	// 画像セット
	public ImageSet mainData;
	public ImageSet commData;
	public ImageSet animalData;
	public ImageSet textData;
	public ImageSet subData;
	public ImageSet sideData;
	public ImageSet eventData;
	public ImageSet miscData;
	public ImageSet itemData;
	public ImageSet otherData;
	public ImageSet seasonData;
	public ImageSet titleData;
	public ImageSet menuData;
	/** Packed resources; row 1, column 4 holds the menu images. */
	public static final Resource[][] resourceFiles = new Resource[2][5];
	/** Menu sprites stopped at boot, and those set going. */
	public static final int[] menuResetIndices = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11 };
	public static final int[] menuActiveIndices = { 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23 };

	/** The screen that the boot ends on. */
	public BaseScreen startScreen = new TitleForm();

	/** The last failure of fetchData. */
	private static String errorMessage = "";

	public static GameConfig getInstance() {
		if (instance == null) {
			instance = new GameConfig();
		}
		return instance;
	}

	/** Reads the store when it is there; false on a first run. */
	public boolean hasSaveData() {
		try {
			RecordStore store = RecordStore.open(0);
			if (store.getNumRecords() < 5 || store.getRecord(0).length == 0) {
				return false;
			}
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(0)));
			for (int i = 0; i < saveData.values.length; i++) {
				saveData.values[i] = in.readInt();
			}
			for (int i = 0; i < saveData.texts.length; i++) {
				saveData.texts[i] = in.readUTF();
			}
			for (int i = 0; i < GameState.flags.length; i++) {
				GameState.flags[i] = in.readByte();
			}
			return true;
		} catch (IOException e) {
			return false;
		} finally {
			RecordStore.close();
		}
	}

	/** The values of a first run. */
	public void initSaveData() {
		saveData = new Store();
		saveData.values[2] = 3;
		saveData.values[3] = 3;
		// The first launch asks the version server too.
		saveData.values[4] = 1;
		for (int slot = 0; slot < 2; slot++) {
			saveData.values[6 + slot] = -1;
			saveData.values[8 + slot] = -1;
		}
		for (int i = 0; i < saveData.texts.length; i++) {
			saveData.texts[i] = "";
		}
	}

	/** Writes the store (values, texts and the flags). */
	public void save() throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		for (int value : saveData.values) {
			out.writeInt(value);
		}
		for (String text : saveData.texts) {
			out.writeUTF(text == null ? "" : text);
		}
		for (int flag : GameState.flags) {
			out.writeByte(flag);
		}
		try {
			RecordStore.open(0).setRecord(0, bytes.toByteArray());
		} finally {
			RecordStore.close();
		}
	}

	/** Releases every image set after a failed load. */
	public void cleanup() {
		ImageSet[] sets = { mainData, commData, animalData, textData, subData, sideData, eventData,
				miscData, itemData, otherData, seasonData, titleData, menuData };
		for (ImageSet set : sets) {
			if (set != null) {
				set.release();
			}
		}
		mainData = commData = animalData = textData = subData = sideData = eventData = null;
		miscData = itemData = otherData = seasonData = titleData = menuData = null;
	}

	/**
	 * Asks the version server. Its address is the system property "version.server" (default this
	 * machine, port 8765); url is the path under it, post the body (GET when empty).
	 */
	public static byte[] fetchData(String url, String post) throws IOException {
		try {
			String base = System.getProperty("version.server", "http://localhost:8765/");
			HttpURLConnection connection = (HttpURLConnection) new URL(base + url).openConnection();
			connection.setConnectTimeout(BootForm.timeout);
			connection.setReadTimeout(BootForm.timeout);
			if (post.length() > 0) {
				connection.setDoOutput(true);
				try (OutputStream out = connection.getOutputStream()) {
					out.write(post.getBytes("UTF-8"));
				}
			}
			if (connection.getResponseCode() != 200) {
				throw new IOException("HTTP " + connection.getResponseCode());
			}
			try (InputStream in = connection.getInputStream()) {
				return in.readAllBytes();
			}
		} catch (IOException e) {
			errorMessage = "通信エラー " + e;
			throw e;
		}
	}

	public static String getErrorMessage() {
		return errorMessage;
	}

	/** The record of a save slot: the file row (読み込み) or the resume row (中断). */
	private static int recordOf(int slot, boolean resume) {
		return (resume ? 3 : 1) + slot;
	}

	/** Writes the running game into the file row of the active slot and notes it in the store. */
	public void saveGame() throws IOException {
		writeSlot(activeSlot, false);
	}

	/** Writes the running game into a slot; the store keeps its date, name and money. */
	public void writeSlot(int slot, boolean resume) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		for (Field field : GameState.class.getDeclaredFields()) {
			int mod = field.getModifiers();
			if (Modifier.isStatic(mod) && !Modifier.isFinal(mod) && Modifier.isPublic(mod) && isSaved(field.getType())) {
				try {
					out.writeUTF(field.getName());
					out.writeObject(field.get(null));
				} catch (IllegalAccessException e) {
					throw new IOException(e);
				}
			}
		}
		out.close();
		try {
			RecordStore.open(0).setRecord(recordOf(slot, resume), bytes.toByteArray());
		} finally {
			RecordStore.close();
		}
		int week = GameState.currentWeek;
		saveData.values[(resume ? 8 : 6) + slot] = (week / 48 + 1) * 10000 + (week % 48 / 4 + 1) * 100 + week % 4 + 1;
		saveData.texts[(resume ? 6 : 2) + slot] = GameState.companyName;
		saveData.texts[(resume ? 8 : 4) + slot] = String.valueOf(GameState.money);
		saveData.values[10] = slot;
		save();
	}

	/** Images and drawing surfaces are not part of a save. */
	private static boolean isSaved(Class<?> type) {
		Class<?> base = type;
		while (base.isArray()) {
			base = base.getComponentType();
		}
		return base.isPrimitive() || base == String.class;
	}

	/** Reads a slot back into GameState. */
	public void loadSlot(int slot, boolean resume) throws IOException, ClassNotFoundException {
		try {
			current = RecordStore.open(0).getRecord(recordOf(slot, resume));
		} finally {
			RecordStore.close();
		}
		ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(current));
		try {
			while (true) {
				String name = in.readUTF();
				Object value = in.readObject();
				try {
					GameState.class.getField(name).set(null, value);
				} catch (NoSuchFieldException | IllegalAccessException e) {
					throw new IOException("bad save data: " + name, e);
				}
			}
		} catch (EOFException end) {
			// every field has been read
		}
		activeSlot = slot;
	}

	/** Plays music track n, stopping the others. */
	public void playBgm(int track) {
		for (int i = 0; i < 7; i++) {
			if (i != track - 1) {
				sounds.clips[i].stop();
			}
		}
		if (track > 0 && sounds.clips[track - 1].getState() != 2) {
			sounds.play(sounds.clips[track - 1]);
		}
	}

	public void setStatus(String text) {
		status = text;
	}

	/** True while the form is the top of the stack. */
	public static boolean isEnabled(Form form) {
		GameLoop loop = GameLoop.getInstance();
		return loop.size() > 0 && loop.get(loop.size() - 1) == form;
	}

	/** The soft key labelled titles[n] was pressed this frame. */
	public static boolean checkButton(int n) {
		KeyInput keys = KeyInput.getInstance();
		UiManager ui = UiManager.getInstance();
		return keys.isPressed(0x800) && ui.getLeftText().equals(titles[n])
				|| keys.isPressed(0x1000) && ui.getRightText().equals(titles[n]);
	}

	/** The soft key n, or one of the keys, was pressed this frame. */
	public static boolean checkButtons(int n, int key) {
		return checkButton(n) || KeyInput.getInstance().isPressed(key);
	}

	public boolean isActive(int n) {
		return checkButton(n);
	}

	/**
	 * Closes the 情报/系统 menus (forms 3 and 4) over the game screen; a form that one of them has
	 * just opened (volume, how to play, save) stays.
	 */
	public static boolean returnToGame() {
		GameLoop loop = GameLoop.getInstance();
		for (int i = loop.size() - 1; i > 0; i--) {
			Form form = loop.get(i);
			if (form instanceof TownScreen && (((TownScreen) form).formType == 3 || ((TownScreen) form).formType == 4)) {
				((TownScreen) form).exitForm();
			}
		}
		return true;
	}

	public static int limit(int a, int b) {
		return Math.min(a, b);
	}

	/** The x range of the k-th of the two choices of a settings row between left and right. */
	public int[] optionBounds(int left, int right, int k) {
		int half = (right - left) / 2;
		return new int[] { left + half * k, left + half * (k + 1) };
	}
}
