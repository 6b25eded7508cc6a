package app.settings;

import java.util.function.BooleanSupplier;

import kairo.android.form.Form;
import kairo.android.ui.KeyInput;

/** Runs the real main loop frame by frame, headless, and presses keys between frames. */
final class Frames {
	static final int LEFT = 0x10000, UP = 0x20000, RIGHT = 0x40000, DOWN = 0x80000;
	static final int CONFIRM = 0x100000, SECOND = 0x200000, BACK = 0x400000, SOFT_LEFT = 0x800;

	private Frames() {
	}

	static GameLoop loop() {
		return GameLoop.getInstance();
	}

	static void run(int frames) {
		for (int i = 0; i < frames; i++) {
			loop().beginFrame();
			loop().runFrame();
			loop().endFrame();
		}
	}

	/** Presses keys for one frame, as a key going down. */
	static void press(int... keys) {
		for (int key : keys) {
			KeyInput.getInstance().press(key);
			run(1);
		}
	}

	/** Runs frames until the condition holds; false after the limit. */
	static boolean until(BooleanSupplier condition, int limit) {
		for (int i = 0; i < limit; i++) {
			if (condition.getAsBoolean()) {
				return true;
			}
			run(1);
		}
		return condition.getAsBoolean();
	}

	/** A test that ends the loop gives it back running to the next. */
	static void restartLoop() throws ReflectiveOperationException {
		java.lang.reflect.Field running = kairo.android.app.MainLoop.class.getDeclaredField("running");
		running.setAccessible(true);
		running.set(loop(), true);
	}

	/** A tap (press and release) at a screen point. */
	static void tap(int x, int y) {
		kairo.android.ui.Surface.getInstance().queuePointer(kairo.android.ui.Surface.POINTER_DOWN, x, y);
		kairo.android.ui.Surface.getInstance().queuePointer(kairo.android.ui.Surface.POINTER_UP, x, y);
		run(1);
	}

	/** The store as the first boot leaves it (five records, first-run values), with its menu images. */
	static game.GameConfig firstRun(java.nio.file.Path dir) throws java.io.IOException {
		System.setProperty("save.dir", dir.toString());
		kairo.android.io.RecordStore records = kairo.android.io.RecordStore.open(0);
		for (int i = 0; i < 5; i++) {
			records.addRecord();
		}
		kairo.android.io.RecordStore.close();
		game.GameConfig config = game.GameConfig.getInstance();
		config.initSaveData();
		config.save();
		config.menuData = new kairo.android.ui.ImageSet();
		config.menuData.load(game.GameConfig.resourceFiles[1][4]);
		return config;
	}

	/**
	 * A new game on the first map with a new founder, as TitleForm opens the map list (21) and
	 * the setup (23) starts it; the town map ends on top.
	 */
	static game.GameConfig newGame(java.nio.file.Path dir) throws Exception {
		game.GameConfig config = firstRun(dir);
		restartLoop();
		config.hints.values[5] = 1;
		GameState.inheritedName = "";
		GameState.menuOpen = 0;
		GameState.menuCursor = 0;
		GameState.tab = 0;
		GameState.scroll = 0;
		GameState.cursorY = 0;
		GameState.screen = 21;
		loop().changeScreen(null, new BaseScreen(1));
		loop().openForm(new TownScreen(9));
		run(1);
		press(CONFIRM, DOWN, CONFIRM, UP, CONFIRM);
		run(1);
		if (top() != config.mainForm) {
			throw new IllegalStateException("the new game did not reach the map: " + top());
		}
		return config;
	}

	static Form top() {
		return loop().getCurrentScene();
	}
}
