/*
 * Drives each side-menu job from the town map with the real key codes, one frame per press, and
 * checks the screen ids, GameState fields and save rows each step leaves. Each test starts from
 * its own temporary store and a new game. sideMenu and onTheMap give every test the same open,
 * pick and return order, so the map is on top again before the next step.
 */
package app.settings;

import static app.settings.Frames.BACK;
import static app.settings.Frames.CONFIRM;
import static app.settings.Frames.DOWN;
import static app.settings.Frames.LEFT;
import static app.settings.Frames.RIGHT;
import static app.settings.Frames.SECOND;
import static app.settings.Frames.UP;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import game.GameConfig;
import kairo.android.input.Control;

/** The in-game menus of the side menu, driven by keys from the town map. */
class MenuJobsTest {
	@TempDir
	Path store;
	private GameConfig config;

	/** A new game on the first map with a new founder, as the map list (21) and setup (23) start it. */
	@BeforeEach
	void newGame() throws Exception {
		// Frames.newGame fails the setup unless the main form ends on top, so each test can start
		// its key presses on the map.
		config = Frames.newGame(store);
	}

	/** X on the map opens the side menu; the keys move its cursor to the item and confirm it. */
	private void sideMenu(int item) {
		// SECOND opens the side menu, and one more frame passes before the cursor keys are read.
		Frames.press(SECOND);
		Frames.run(1);
		// The cursor wraps, so this loop ends only for an item between 0 and 5; any other value
		// never matches.
		while (GameState.menuCursor != item) {
			Frames.press(DOWN);
		}
		Frames.press(CONFIRM);
		Frames.run(1);
	}

	private boolean onTheMap() {
		// Gives the loop up to five frames to bring the main form back on top; false if it is
		// still covered after that.
		return Frames.until(() -> Frames.top() == config.mainForm, 5);
	}

	@Test
	void theSideMenuOpensEachOfItsSixItems() {
		// Item index to the screen id its confirm opens, for example item 3 opens the info menu
		// 16.
		int[] opens = { 1, 34, 37, 16, 4, 2 };
		// chooser 34, info menu 16 and system 2 unfold beside the side menu with 2, 5 and 5 rows
		int[] rows = { 0, 2, 0, 5, 0, 5 };
		for (int item = 0; item < 6; item++) {
			sideMenu(item);
			assertEquals(opens[item], GameState.screen, "the press that opens an item is not taken by it too");
			if (rows[item] > 0) {
				assertEquals(1, GameState.menuOpen);
				// Subtraction binds before |, so for 5 rows this looks up id 0x20004 and expects
				// 0x20005 to be absent: exactly that many rows are drawn.
				assertNotNull(Control.find(9, 0x20000 | rows[item] - 1));
				assertNull(Control.find(9, 0x20000 | rows[item]));
				// back returns to the side menu, a second back to the map
				Frames.press(BACK);
				assertEquals(0, GameState.screen);
				assertEquals(1, GameState.menuOpen);
			}
			Frames.press(BACK);
			assertTrue(onTheMap());
		}
		// the side menu's cursor wraps at both ends
		Frames.press(SECOND);
		Frames.run(1);
		Frames.press(DOWN);
		assertEquals(0, GameState.menuCursor);
		Frames.press(UP);
		assertEquals(5, GameState.menuCursor);
	}

	@Test
	void theBuildGridChangesTabsShowsAKindsInfoAndConfirmStartsItsPlacement() {
		sideMenu(0);
		assertEquals(0, GameState.tab);
		// right past the second column is the next tab's first cell; left from it goes back
		Frames.press(RIGHT, RIGHT);
		assertEquals(1, GameState.tab);
		assertEquals(0, GameState.cursorX);
		Frames.press(LEFT);
		assertEquals(0, GameState.tab);
		assertEquals(1, GameState.cursorX);
		Frames.press(RIGHT, RIGHT, RIGHT, RIGHT);
		assertEquals(2, GameState.tab);
		Frames.press(RIGHT, RIGHT);
		assertEquals(0, GameState.tab, "the tabs wrap");
		Frames.press(RIGHT);
		// After the tabs wrap to 0, one RIGHT reaches tab 1's first cell, so listItems[0] is that
		// tab's first kind.
		int kind = GameState.listItems[0];
		assertEquals(1, GameState.kindTab[kind]);
		Frames.press(SECOND);
		assertEquals(35, GameState.screen);
		assertEquals(kind, GameState.selectedKind);
		Frames.press(BACK);
		assertEquals(1, GameState.screen);
		// Confirm hands back to the map with a placement pending (actionType 1) for the kind's
		// building code.
		Frames.press(CONFIRM);
		assertTrue(onTheMap());
		assertEquals(1, GameState.actionType);
		assertEquals(GameState.kindType[kind], GameState.buildingType);
	}

	@Test
	void theFreeCameraScrollsWithinTheMapAndBackReturns() {
		sideMenu(4);
		assertEquals(4, GameState.screen);
		int x = GameState.cameraX;
		int y = GameState.cameraY;
		// One press with both bits set moves the camera on both axes at once: 20 across and 10 up.
		Frames.press(UP | RIGHT);
		assertEquals(x + 20, GameState.cameraX);
		assertEquals(y - 10, GameState.cameraY);
		for (int i = 0; i < 60; i++) {
			Frames.press(LEFT);
		}
		// Sixty LEFTs run the camera into its clamp; a map 36 rows high, for example, gives -(34 *
		// 30 - 30) = -990.
		int left = -((GameState.mapHeight - 2) * 30 - 30);
		assertEquals(left, GameState.cameraX);
		// a view left of the map is put back on its edge, half a screen left of the camera
		GameState.viewX = left - 1000;
		Frames.run(1);
		assertEquals(left - GameState.screenWidth / 2, GameState.viewX);
		Frames.press(BACK);
		assertTrue(onTheMap());
		assertEquals(0, GameState.screen);
	}

	@Test
	void theSystemMenuSavesShowsTheHelpAndHighScoresAndAsksBeforeQuitting() {
		sideMenu(5);
		Frames.press(CONFIRM);
		assertEquals(15, GameState.screen);
		assertEquals(51, GameState.messageId);
		// Row 0 saves; message 51 confirms it, and the resume row for the active slot is set.
		assertTrue(config.saveData.values[8 + GameConfig.activeSlot] > 0, "the resume row is written");
		Frames.press(CONFIRM);
		assertTrue(onTheMap());

		sideMenu(5);
		Frames.press(DOWN, DOWN, CONFIRM);
		assertEquals(7, GameState.screen);
		int page = GameState.helpPage;
		Frames.press(LEFT);
		// LEFT from page p gives (p + 35) % 36, so page 0 wraps to 35.
		assertEquals((page + 35) % 36, GameState.helpPage, "the 36 pages wrap");
		Frames.press(RIGHT, RIGHT);
		assertEquals((page + 1) % 36, GameState.helpPage);
		Frames.press(BACK);
		assertTrue(onTheMap());

		sideMenu(5);
		Frames.press(DOWN, DOWN, DOWN, CONFIRM);
		assertEquals(91, GameState.screen);
		Frames.press(BACK);
		assertTrue(onTheMap());

		sideMenu(5);
		// UP from row 0 wraps to the last row, the quit question (message 150); RIGHT then CONFIRM
		// answers no, LEFT then CONFIRM answers yes.
		Frames.press(UP, CONFIRM);
		assertEquals(15, GameState.screen);
		assertEquals(150, GameState.messageId);
		Frames.press(RIGHT, CONFIRM);
		assertTrue(onTheMap());
		assertTrue(Frames.loop().step(), "no keeps the game going");
		sideMenu(5);
		Frames.press(UP, CONFIRM, LEFT, CONFIRM);
		Frames.run(1);
		assertFalse(Frames.loop().step(), "yes ends it");
	}

	@Test
	void theSettingsChangeTheirRowsKeepTheSpeedLockedAndAreSavedOnLeaving() throws Exception {
		int[] values = config.saveData.values;
		sideMenu(5);
		Frames.press(DOWN, CONFIRM);
		assertEquals(3, GameState.screen);
		int screenMode = values[1];
		Frames.press(RIGHT);
		assertNotEquals(screenMode, values[1], "画面");
		int speed = values[5];
		Frames.press(DOWN, RIGHT);
		assertEquals(speed, values[5], "速度 is locked");
		// Setting save row 11 unlocks the speed row, so the same RIGHT that did nothing before now
		// changes it.
		config.saveData.values[11] = 1;
		Frames.press(RIGHT);
		assertNotEquals(speed, values[5], "速度 once unlocked");
		values[2] = 5;
		Frames.press(DOWN, RIGHT);
		assertEquals(0, values[2], "背景音 wraps past 5");
		Frames.press(DOWN, LEFT);
		assertEquals(2, values[3], "效果音");
		int currency = values[13];
		Frames.press(DOWN, RIGHT);
		assertEquals(1 - currency, values[13], "货币单位");
		int rotation = values[14];
		Frames.press(DOWN, RIGHT);
		assertTrue((rotation == -1) != (values[14] == -1), "画面旋转 between automatic (-1) and fixed");

		Frames.press(BACK);
		assertTrue(onTheMap());
		int[] chosen = values.clone();
		// The rows in memory are overwritten with 9, so they can match the chosen values again
		// only if hasSaveData reads back the record that leaving the settings wrote.
		values[1] = values[2] = values[3] = values[5] = values[13] = 9;
		assertTrue(config.hasSaveData());
		for (int i : new int[] { 1, 2, 3, 5, 13, 14 }) {
			assertEquals(chosen[i], config.saveData.values[i], "leaving saved row value " + i);
		}
	}
}
