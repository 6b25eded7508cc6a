package game;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.settings.BaseScreen;
import app.settings.BootForm;
import app.settings.GameState;
import kairo.android.io.RecordStore;
import kairo.android.io.Resource;
import kairo.android.ui.ImageSet;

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
		 * 13 通貨単位 (0 万元、1 美元)。
		 */
		public int[] values = new int[20];
		/** 2+slot セーブファイル名、4+slot その所持金、6+slot 中断データ名、8+slot その所持金。 */
		public String[] texts = new String[10];
	}

	public Store saveData = new Store();

	/** Soft-key labels, by index: 3 cancel, 7 save, 11 connect. */
	public static final String[] titles = { "", "", "", "取消", "", "", "", "存储", "", "", "", "连接" };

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
	public BaseScreen startScreen;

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
}
