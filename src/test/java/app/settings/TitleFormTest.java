/*
 * Checks the title form's menu through key presses: opening the high-score screen and backing out
 * of it, the slot list and a new game from an empty row, deleting a filled slot from disk, and
 * loading an empty row. Setup gives each test a fresh store and a TitleForm alone on the stack,
 * with the intro's state set as settled so the first key goes to the menu.
 */
package app.settings;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import game.GameConfig;

class TitleFormTest {
	@TempDir
	Path store;
	private GameConfig config;

	@BeforeEach
	void title() throws Exception {
		config = Frames.firstRun(store);
		GameState.titleReady = 0;
		GameState.screen = 0;
		Frames.loop().changeScreen(null, new TitleForm());
		// the intro has settled (as a press during it makes it), so the menu takes keys
		GameState.ready = 1;
		GameState.dropY = 0;
		GameState.ticks = 260;
		GameState.idleTimer = 0;
		Frames.run(2);
	}

	/**
	 * Reads TownScreen's private title field by reflection; this fails with an exception if the
	 * field is missing.
	 */
	private static String message(Object form) throws Exception {
		Field title = TownScreen.class.getDeclaredField("title");
		title.setAccessible(true);
		return (String) title.get(form);
	}

	@Test
	void highScoresOpenScreen91AndBackReturnsToTheTitle() {
		Frames.press(Frames.DOWN, Frames.CONFIRM);
		assertEquals(91, GameState.screen);
		assertTrue(Frames.until(() -> Frames.top() instanceof TownScreen, 5));
		Frames.run(2);
		Frames.press(Frames.BACK);
		assertTrue(Frames.until(() -> Frames.top() instanceof TitleForm, 5));
	}

	@Test
	void startShowsTheSlotsAndAnEmptyRowStartsANewGame() {
		Frames.press(Frames.CONFIRM);
		// The top form's toString gives its class and mode, so "TitleForm:2" is the slot list.
		assertEquals("TitleForm:2", Frames.top().toString());
		Frames.press(Frames.CONFIRM);
		assertEquals(21, GameState.screen, "the new game's map list");
	}

	@Test
	void deletingAFilledFileRowEmptiesTheSlotOnDisk() throws Exception {
		GameState.loadMap(0);
		GameState.initGame();
		config.writeSlot(0, false);
		// values[6] is positive while slot 0 holds a save; after the delete it is -1.
		assertTrue(config.saveData.values[6] > 0);
		Frames.press(Frames.CONFIRM, Frames.CONFIRM);
		assertEquals("SubForm:12", Frames.top().toString());
		Frames.run(2);
		// 删除, then はい on the confirmation (its cursor starts on いいえ)
		Frames.press(Frames.DOWN, Frames.DOWN, Frames.CONFIRM);
		Frames.run(2);
		// LEFT moves the cursor from its starting button to the other one before confirming.
		Frames.press(Frames.LEFT, Frames.CONFIRM);
		assertTrue(Frames.until(() -> Frames.top() instanceof TitleForm, 5));
		Frames.run(1);
		assertEquals(-1, config.saveData.values[6]);
		// Overwriting the value in memory and calling hasSaveData, which reads the store again,
		// shows that -1 is what is on disk.
		config.saveData.values[6] = 123;
		assertTrue(config.hasSaveData());
		assertEquals(-1, config.saveData.values[6]);
	}

	@Test
	void loadingAnEmptyRowSaysThereIsNoSaveData() throws Exception {
		// the third command (load) is reached through its touch group only
		Frames.top().setSetting(0x30000 | 2, 2);
		Frames.press(Frames.CONFIRM);
		assertTrue(Frames.until(() -> Frames.top() instanceof TownScreen, 3));
		assertEquals("セーブデータがありません", message(Frames.top()));
	}
}
