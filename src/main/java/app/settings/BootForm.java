/*
 * Boot screen that initializes shared game state, creates the save records on a first launch, and
 * loads every image set on a background thread while drawing an animated progress scene. init runs
 * first: it prepares GameState, loads the boot sheet and starts a worker thread. The worker's run
 * method moves state from 0 to 2 (loading), passing through 3 (data fetch) when the save counter
 * runs out, and ends in 5, or in 4 on failure. update is polled each frame and acts on state: 5
 * picks the next screen, 4 shows the error message, 6 finishes the UI. draw reads progress,
 * totalSteps and tick, which both threads write, to paint the bar and the dots.
 */
package app.settings;

import kairo.android.ui.KeyInput;
import java.io.IOException;
import java.util.Random;

import game.GameConfig;
import kairo.android.io.RecordStore;
import kairo.android.io.Resource;
import kairo.android.ui.Dialog;
import kairo.android.ui.Graphics;
import kairo.android.ui.ImageSet;
import kairo.android.ui.UiManager;
import kairo.android.util.StringUtils;
import kairo.android.text.Localizer;
import kairo.app.config.AppConfig;

/**
 * 起動シーン。
 * ゲームデータ初期化、画像アセット読み込み、イントロ画面表示。
 */
public final class BootForm extends BaseScreen implements Runnable {

	/** 状態ごとの切り替えパラメータの添字。 */
	private static final int[][] stateTitles = {
		{0, 0}, {0, 0}, {0, 0}, {0, 0}, {0, 0}, {0, 0}, {0, 0}
	};
	/**
	 * Set to 5400 by the worker just before the data fetch.
	 */
	public static int timeout = 0;
	private UiManager uiManager;
	private GameLoop loop;
	private GameConfig gameConfig;
	/**
	 * Null until state 4 shows the message as a screen; once set, later updates only step the loop
	 * and watch for the key.
	 */
	private TownScreen messageScreen;
	/** 処理段階。 */
	private volatile int state;
	private int subState;
	/**
	 * Advanced modulo 16 by update and reset to 0 by enterState; draw turns it into up to three
	 * dots, one per 4 ticks past 4, so tick 13 gives three dots (4, 8 and 12 are below 13).
	 */
	private volatile int tick;
	private int progress;
	/**
	 * Starts at 1 so the bar width division in draw cannot divide by zero before the worker sets
	 * it.
	 */
	private int totalSteps = 1;
	/**
	 * Set together with errorMessage just before state 4: the message is what the player sees, and
	 * the exception is passed to ErrorScreen.
	 */
	private Exception error;
	private String errorMessage;
	/**
	 * Stays null unless the fetch in state 3 succeeds; state 5 parses its second line.
	 */
	private byte[] responseData;
	private int loadIndex;
	private ImageSet imageSet;
	private Thread worker;
	/**
	 * Counts draw calls and drives the scrolling and bobbing offsets in the scene.
	 */
	int animTick = 0;

	public BootForm() {
		super(0);
	}

	/**
	 * newState indexes stateTitles, which has seven rows, so only 0 to 6 are valid; tick is reset
	 * so the dot animation restarts with each stage.
	 */
	private void enterState(int newState) {
		int[] titleIndexes = stateTitles[newState];
		setTitles(GameConfig.titles[titleIndexes[0]], GameConfig.titles[titleIndexes[1]]);
		this.state = newState;
		this.tick = 0;
	}

	@Override
	public final void draw(Graphics canvas) {
		super.draw(canvas);

		// Paints a full-screen fill in one color, then the top half in another, before any image
		// is drawn.
		canvas.reset();

		canvas.setColor(11, 179, 255);
		canvas.fillRect(0.0F, 0.0F, ScreenMetrics.getWidth(), ScreenMetrics.getHeight());
		canvas.setColor(250, 254, 255);
		canvas.fillRect(0.0F, 0.0F, ScreenMetrics.getWidth(), ScreenMetrics.getHeight() / 2);

		// Centers a 240x240 scene, so on a 480x800 screen the origin is (120, 280).
		canvas.setOrigin((ScreenMetrics.getWidth() - 240) / 2, (ScreenMetrics.getHeight() - 240) / 2);

		String dots = "";
		for (int idx = 4; idx < tick; idx += 4) {
			dots = dots + ".";
		}
		// Seven 40-pixel tiles span 280 pixels, enough to cover the 240-pixel scene at the top and
		// the bottom.
		for (int idx = 0; idx < 7; idx++) {
			canvas.drawImage(GameState.imageSheet, (idx * 40) + 0, 0.0F, 60, 0, 40, 80);
			canvas.drawImage(GameState.imageSheet, (idx * 40) + 0, 173.0F, 100, 0, 40, 67);
		}
		// Three layers scroll left at 1, 2 and 3 pixels per frame, wrapping every 60; five
		// 60-pixel tiles span 300, so even at the largest shift of 59 they still cover 241 pixels.
		for (int idx = 0; idx < 5; idx++) {
			canvas.drawImage(GameState.imageSheet, (idx * 60) + 0 - ((animTick * 1) % 60), 80.0F, 0, 0 , 60, 54);
			canvas.drawImage(GameState.imageSheet, (idx * 60) + 0 - ((animTick * 2) % 60), 134.0F, 0, 54, 60, 15);
			canvas.drawImage(GameState.imageSheet, (idx * 60) + 0 - ((animTick * 3) % 60), 149.0F, 0, 69, 60, 24);
		}
		// Incremented after the scrolling layers, so the sprites below use the new count.
		animTick++;
		canvas.drawImage(GameState.imageSheet,  59.0F,  86.0F, 60, 81, 89, 39);
		canvas.drawImage(GameState.imageSheet,  99.0F,  86.0F, 69, 81, 80, 39);
		// charFrame%2 picks the column and charFrame/2 the row of 17x29 cells, while the y
		// position toggles between 133 and 134 every 6 frames.
		canvas.drawImage(GameState.imageSheet, 102.0F, (animTick / 6) % 2 + 133, GameState.charFrame % 2 * 17 + 158, GameState.charFrame / 2 * 29 + 81, 17, 29);
		canvas.drawImage(GameState.imageSheet,  91.0F, 144.0F, 140, (animTick / 6) % 2 * 27 +  0, 52, 27);
		canvas.drawImage(GameState.imageSheet,  97.0F, 223.0F, 140, 55, 50,  9);
		// Each small sprite bobs by one pixel with its own period and phase offset, so they move
		// out of step with each other.
		canvas.drawImage(GameState.imageSheet,  38.0F, (animTick + 2) / 12 % 2 + 205,  0, 93, 24, 16);
		canvas.drawImage(GameState.imageSheet, 108.0F, (animTick + 8) / 15 % 2 +  56,  0, 93, 24, 16);
		canvas.drawImage(GameState.imageSheet, 151.0F, (animTick + 5) / 9  % 2 + 183, 24, 93, 36, 17);
		canvas.drawImage(GameState.imageSheet,  10.0F, (animTick + 0) / 20 % 2 +  36,  0, 110, 60, 30);
		canvas.drawImage(GameState.imageSheet, 179.0F, (animTick + 1) / 21 % 2 +  34,  0, 110, 60, 30);

		canvas.drawImage(GameState.imageSheet,  80.0F, 112.0F, 100, 67, 80, 7);
		// Scales progress to an 80-pixel bar, so 105 of 210 gives 40 pixels; the clamp holds the
		// bar at 80 if progress counts past totalSteps.
		int barWidth = progress * 80 / totalSteps;
		if (barWidth >= 80) {
			barWidth = 80;
		}
		canvas.drawImage(GameState.imageSheet,  80.0F, 112.0F, 100, 74, barWidth, 7);

		// Each label is drawn twice, one pixel apart, first in a light color and then in a dark
		// one, to give a shadow; state 0 draws no label.
		if (state != 0) {
			if (state == 1) {
				canvas.setColor(240, 240, 230);
				canvas.drawString(Localizer.translate("ﾃﾞｰﾀ取得中") + dots, 82.0F, 93.0F);
				canvas.setColor(8, 54, 190);
				canvas.drawString(Localizer.translate("ﾃﾞｰﾀ取得中") + dots, 82.0F, 94.0F);
			} else if (state == 2) {
				canvas.setColor(240, 240, 230);
				canvas.drawString(Localizer.translate("") + dots, 82.0F, 93.0F);
				canvas.setColor(8, 54, 190);
				canvas.drawString(Localizer.translate("") + dots, 82.0F, 94.0F);
			} else if (state == 3) {
				canvas.setColor(240, 240, 230);
				canvas.drawString(Localizer.translate("") + dots, 82.0F, 93.0F);
				canvas.setColor(8, 54, 190);
				canvas.drawString(Localizer.translate("") + dots, 82.0F, 94.0F);
			}
		}
	}

	@Override
	public final boolean init() throws IOException {
		super.init();

		gameConfig = GameConfig.getInstance();

		uiManager = UiManager.getInstance();
		loop = GameLoop.getInstance();

		GameState.random = new Random();

		GameState.initialize();

		uiManager.setup();

		// On a first launch, the record store is reset and five records are added, and the finally
		// block closes it even if addRecord throws; then default save data and flags are written
		// and saved.
		if (!gameConfig.hasSaveData()) {
			RecordStore.reset();
			RecordStore store = null;
			try {
				store = RecordStore.open(0);
				store.addRecord();
				store.addRecord();
				store.addRecord();
				store.addRecord();
				store.addRecord();
			} finally {
				if (store != null) {
					RecordStore.close();
				}
			}
			gameConfig.initSaveData();
			// Stores 0 for the default locale and 1 otherwise.
			gameConfig.saveData.values[13] = Localizer.isDefault() ? 0 : 1;
			GameState.flags[GameState.flagIndex[1]] = 1;
			GameState.flags[GameState.flagIndex[17]] = 1;
			GameState.flags[GameState.flagIndex[18]] = 1;
			GameState.flags[GameState.flagIndex[19]] = 1;
			GameState.flags[GameState.flagIndex[20]] = 1;
			GameState.flags[GameState.flagIndex[21]] = 1;
			GameState.flags[GameState.flagIndex[22]] = 1;
			gameConfig.save();
			System.out.println("BootForm.initApp()_完了");
		}

		uiManager.start();
		uiManager.resume();

		// The boot sheet is loaded synchronously here, because draw uses GameState.imageSheet from
		// the first frame onward.
		imageSet = new ImageSet();
		imageSet.load(Resource.load(""));
		GameState.imageSheet = imageSet.images[0];

		subState = 0;
		loadIndex = 0;
		// The character drawn on the boot scene is chosen once per boot.
		GameState.charFrame = GameState.nextRandom(4);
		enterState(0);

		errorMessage = null;
		responseData = null;

		worker = new Thread(this);
		worker.start();

		return true;
	}

	@Override
	public final boolean update() throws IOException, InterruptedException {
		boolean result = true;

		// Wraps at 16, so draw shows at most three dots.
		tick = (tick + 1) % 16;

		// In state 4, the message is shown as a TownScreen when the main images have loaded, and
		// as a Dialog otherwise; in either case, key bit 0x800 moves on to ErrorScreen with the
		// stored exception.
		if (state == 4) {
			if (messageScreen != null) {
				loop.step();
				if ((KeyInput.getInstance().getKeyState() & 0x800) != 0) {
					loop.changeScreen(null, new ErrorScreen(error));
				}
			} else if (gameConfig.mainData != null) {
				messageScreen = TownScreen.create(errorMessage);
				result = loop.changeScreen(null, messageScreen);
			} else {
				Dialog dialog = new Dialog(0, "");
				dialog.setMessage(errorMessage);
				dialog.show();
				loop.step();
				if ((KeyInput.getInstance().getKeyState() & 0x800) != 0) {
					loop.changeScreen(null, new ErrorScreen(error));
				}
			}
		} else if (state == 6) {
			String tag = AppConfig.tag;
			UiManager.finish();
			result = loop.step();
		} else {
			if (state == 5) {
				// A null response means no fetch happened this boot; otherwise the second line is
				// parsed, and a response with fewer lines or a non-numeric value throws out of
				// update.
				if (responseData == null) {
					loop.changeScreen(null, gameConfig.startScreen);
				} else if (Integer.parseInt(StringUtils.split(new String(responseData), "\n")[1]) > 100) {
					gameConfig.saveData.values[4] = 1;
					gameConfig.save();
					loop.changeScreen(null, TownScreen.create("ｱﾌﾟﾘのﾊﾞｰｼﾞｮﾝｱｯﾌﾟを行います"));
					enterState(6);
				} else {
					loop.changeScreen(null, gameConfig.startScreen);
				}
			}
			// Throttles polling to about 20 updates per second while the worker runs and for state
			// 5.
			Thread.sleep(50L);
		}

		return result;
	}

	@Override
	public final boolean isFinished() {
		return super.isFinished();
	}

	@Override
	public final boolean dispose() {
		super.dispose();
		if (imageSet != null) {
			imageSet.release();
		}
		imageSet = null;
		if (GameState.imageSheet != null) {
			GameState.imageSheet.release();
		}
		GameState.imageSheet = null;
		return true;
	}

	@Override
	public final void run() {
		totalSteps = 1;
		progress = 0;
		try {
			if (state == 0) {
				try {
					// values[0] is raised to at least 100, and values[4] counts boots down to the
					// next fetch; a counter of 1 drops to 0 and selects state 3.
					if (gameConfig.saveData.values[0] < 100) {
						gameConfig.saveData.values[0] = 100;
						gameConfig.save();
					}
					gameConfig.saveData.values[4]--;
					gameConfig.save();
					if (gameConfig.saveData.values[4] <= 0) {
						enterState(3);
					} else {
						enterState(2);
					}
				} catch (Exception ex) {
					error = ex;
					errorMessage = "読み込みに失敗しました。";
					enterState(4);
					return;
				}
			}

			if (state == 3) {
				timeout = 5400;
				try {
					responseData = GameConfig.fetchData("", "");
					// After a successful fetch, the counter restarts at 8, so the next fetch
					// happens on the eighth boot after this one.
					gameConfig.saveData.values[4] = 8;
					gameConfig.save();
					enterState(2);
				} catch (Exception ex) {
					error = ex;
					errorMessage = GameConfig.getErrorMessage();
					enterState(4);
					return;
				}
			}

			if (state == 2) {
				try {
					// 210 is the bar's denominator, and progress is incremented after each image
					// or step below.
					totalSteps = 210;
					progress = 0;

					// Every image set releases any previous instance before it is replaced, so
					// running this stage again does not keep two copies.
					if (gameConfig.mainData != null) {
						gameConfig.mainData.release();
					}
					gameConfig.mainData = new ImageSet();
					gameConfig.mainData.load(Resource.load(""));
					GameState.mainSheetA = gameConfig.mainData.images[88];
					GameState.mainSheetB = gameConfig.mainData.images[89];
					progress++;

					if (gameConfig.commData != null) {
						gameConfig.commData.release();
					}
					gameConfig.commData = new ImageSet();
					gameConfig.commData.load(Resource.load("comtouch.dat"));
					GameState.commValue = gameConfig.commData.images[61];
					progress++;

					progress++;
					if (gameConfig.animalData != null) {
						gameConfig.animalData.release();
					}
					gameConfig.animalData = new ImageSet();
					gameConfig.animalData.load(Resource.load("animal.dat"));
					for (int idx = 0; idx < GameState.animalCount; idx++) {
						GameState.animalImages[idx] = gameConfig.animalData.images[idx];
						progress++;
					}
					for (int idx = 0; idx < GameState.animalSubCount; idx++) {
						GameState.animalSubImages[idx] = gameConfig.animalData.images[idx + 4];
						progress++;
					}

					if (gameConfig.textData != null) {
						gameConfig.textData.release();
					}
					gameConfig.textData = new ImageSet();
					gameConfig.textData.load(Resource.load(""));
					for (int idx = 0; idx < GameState.textImageCount; idx++) {
						GameState.textImages[idx] = gameConfig.textData.images[idx];
						progress++;
					}

					if (gameConfig.subData != null) {
						gameConfig.subData.release();
					}
					gameConfig.subData = new ImageSet();
					gameConfig.subData.load(Resource.load(""));
					for (int idx = 0; idx < GameState.subImageCount; idx++) {
						GameState.subImages[idx] = gameConfig.subData.images[idx];
						progress++;
					}

					if (gameConfig.sideData != null) {
						gameConfig.sideData.release();
					}
					gameConfig.sideData = new ImageSet();
					gameConfig.sideData.load(Resource.load(""));
					for (int idx = 0; idx < GameState.sideImageCount; idx++) {
						GameState.sideImages[idx] = gameConfig.sideData.images[idx];
						progress++;
					}

					if (gameConfig.eventData != null) {
						gameConfig.eventData.release();
					}
					gameConfig.eventData = new ImageSet();
					gameConfig.eventData.load(Resource.load("event.dat"));
					GameState.eventImages[0] = gameConfig.eventData.images[0];
					progress++;

					if (gameConfig.miscData != null) {
						gameConfig.miscData.release();
					}
					gameConfig.miscData = new ImageSet();
					gameConfig.miscData.load(Resource.load(""));
					GameState.miscImages[0] = gameConfig.miscData.images[0];
					progress++;
					GameState.miscImages[1] = gameConfig.miscData.images[1];
					progress++;

					if (gameConfig.itemData != null) {
						gameConfig.itemData.release();
					}
					gameConfig.itemData = new ImageSet();
					gameConfig.itemData.load(Resource.load(""));
					GameState.itemImage0 = gameConfig.itemData.images[0];
					progress++;
					GameState.itemImage3 = gameConfig.itemData.images[3];
					progress++;
					GameState.itemImage5 = gameConfig.itemData.images[5];
					progress++;
					GameState.titleImages[3] = gameConfig.itemData.images[9];
					progress++;
					GameState.titleImages[4] = gameConfig.itemData.images[10];
					progress++;
					GameState.titleImages[5] = gameConfig.itemData.images[11];
					progress++;

					if (gameConfig.otherData != null) {
						gameConfig.otherData.release();
					}
					gameConfig.otherData = new ImageSet();
					gameConfig.otherData.load(Resource.load("other.dat"));
					GameState.otherImage0 = gameConfig.otherData.images[0];
					progress++;
					GameState.otherImage1 = gameConfig.otherData.images[1];
					progress++;
					GameState.otherImage2 = gameConfig.otherData.images[2];
					progress++;
					for (int idx = 0; idx < GameState.otherImageCount; idx++) {
						GameState.otherImages[idx] = gameConfig.otherData.images[idx + 3];
						progress++;
					}
					GameState.otherImage6 = gameConfig.otherData.images[6];
					progress++;
					GameState.otherImage7 = gameConfig.otherData.images[7];
					progress++;
					GameState.otherImageGroup[0] = gameConfig.otherData.images[8];
					progress++;
					GameState.otherImageGroup[1] = gameConfig.otherData.images[9];
					progress++;
					GameState.otherImageGroup[2] = gameConfig.otherData.images[10];
					progress++;
					GameState.otherImageGroup[3] = gameConfig.otherData.images[11];
					progress++;
					GameState.otherImageGroup[4] = gameConfig.otherData.images[12];
					progress++;
					GameState.otherImageGroup[5] = gameConfig.otherData.images[13];
					progress++;
					GameState.otherImageGroup[6] = gameConfig.otherData.images[14];
					progress++;
					GameState.otherImage15 = gameConfig.otherData.images[15];
					progress++;
					GameState.otherImage16 = gameConfig.otherData.images[16];
					progress++;
					GameState.otherImage17 = gameConfig.otherData.images[17];
					progress++;
					GameState.otherImage18 = gameConfig.otherData.images[18];
					progress++;
					GameState.otherImage19 = gameConfig.otherData.images[19];
					progress++;

					if (gameConfig.seasonData != null) {
						gameConfig.seasonData.release();
					}
					gameConfig.seasonData = new ImageSet();
					gameConfig.seasonData.load(Resource.load("season.dat"));
					GameState.seasonImage0 = gameConfig.seasonData.images[0];
					progress++;
					GameState.seasonImage2 = gameConfig.seasonData.images[2];
					progress++;

					if (gameConfig.titleData != null) {
						gameConfig.titleData.release();
					}
					gameConfig.titleData = new ImageSet();
					gameConfig.titleData.load(Resource.load("title.dat"));
					GameState.titleImages[0] = gameConfig.titleData.images[0];
					progress++;
					GameState.titleImages[1] = gameConfig.titleData.images[1];
					progress++;
					GameState.titleImages[2] = gameConfig.titleData.images[2];
					progress++;

					Achievements.load();
					progress++;

					if (gameConfig.menuData != null) {
						gameConfig.menuData.release();
					}
					gameConfig.menuData = null;
					gameConfig.menuData = new ImageSet();
					// Sprites are reset to mode 0 before the active list sets mode 1, so an index
					// in both lists ends in mode 1.
					gameConfig.menuData.load(GameConfig.resourceFiles[1][4]);
					for (int idx = 0; idx < GameConfig.menuResetIndices.length; idx++) {
						gameConfig.menuData.sprites[GameConfig.menuResetIndices[idx]].reset();
						gameConfig.menuData.sprites[GameConfig.menuResetIndices[idx]].setMode(0);
						progress++;
					}
					for (int idx = 0; idx < GameConfig.menuActiveIndices.length; idx++) {
						gameConfig.menuData.sprites[GameConfig.menuActiveIndices[idx]].setMode(1);
						progress++;
					}

					if (gameConfig.saveData.values[4] <= 0) {
						enterState(3);
					}
				} catch (Exception ex) {
					error = ex;
					errorMessage = "読み込みに失敗しました。";
					// A failure during cleanup is swallowed so that the loading exception is the
					// one reported.
					try {
						gameConfig.cleanup();
					} catch (Exception ignored) {
						// 後始末の失敗は無視する
					}
					enterState(4);
					return;
				}
			}

			// Reached only when no stage returned early.
			enterState(5);
		} finally {
			// Runs on both the normal path and the error path.
			worker = null;
		}
	}

	@Override
	public final String toString() {
		return "BootForm:" + state;
	}
}
