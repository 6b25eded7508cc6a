/*
 * Drives the game through the Frames helper by pressing keys and queuing pointer events, then
 * checks the static GameState and the GameConfig save data. Each test starts from the same setup:
 * a fresh store in a temporary directory, a restarted loop, and map 0 in slot 0 with its main form
 * on screen. The tests save from the side menu and resume from the title, get asked before
 * overwriting a filled slot, keep a score record when an older save is loaded, pass a saved
 * founder to a new game, and drag the map view.
 */
package app.settings;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import game.GameConfig;

/** Saving and loading the game, and the map's touch. */
class SaveAndFormsTest {
	/**
	 * JUnit gives each test a new empty directory, and firstRun is handed it as the store, so no
	 * test sees another test's saves.
	 */
	@TempDir
	Path store;
	private GameConfig config;

	/** A new game on map 0 in slot 0, its map on screen. */
	@BeforeEach
	void aGame() throws Exception {
		config = Frames.firstRun(store);
		Frames.restartLoop();
		GameConfig.activeSlot = 0;
		GameState.loadMap(0);
		GameState.initGame();
		// The main form replaces the whole stack; MainLoop starts a form on its first frame, so
		// frames run before any key is pressed.
		Frames.loop().changeScreen(null, config.mainForm);
		Frames.run(2);
	}

	/** The first free tile of the map a park may stand on. */
	private static int[] freeTile() {
		// The scan skips a two-tile border and goes column by column. With 2 as the fourth
		// argument, findFacility serves here only as a check: a non-negative result means a park
		// fits.
		int park = GameState.kindType[3];
		for (int x = 2; x < GameState.mapWidth - 2; x++) {
			for (int y = 2; y < GameState.mapHeight - 2; y++) {
				if (GameState.findFacility(park, x, y, 2, 0, 0) >= 0) {
					return new int[] { x, y };
				}
			}
		}
		// Failing here stops the test instead of building on an invalid tile.
		throw new AssertionError("no free tile");
	}

	@Test
	void theSideMenuSavesTheResumeRowAndTheTitleBringsTheTownBack() {
		int[] tile = freeTile();
		// With 0 as the fourth argument the park is placed, and its slot is kept so the resumed
		// game can be checked against it.
		int slot = GameState.findFacility(GameState.kindType[3], tile[0], tile[1], 0, 0, 0);
		// These values are set to differ from the map 1 game loaded later, so finding them after
		// the resume shows they came from the save.
		GameState.money = 4321;
		GameState.currentWeek = 57;
		// The founder is a specialist (class 5) the job list has not counted yet.
		GameState.personJob[0] = 5;
		// side menu, up to its last item 系统, then its first row 存储
		Frames.press(Frames.SECOND);
		Frames.run(1);
		Frames.press(Frames.UP, Frames.CONFIRM, Frames.CONFIRM);
		Frames.run(1);
		assertEquals(15, GameState.screen, "message 51 stays up");
		assertEquals(51, GameState.messageId);
		assertEquals(0, GameState.saveError);
		// 20302 reads as year 2 in the ten-thousands, month 3 in the hundreds and week 2 in the
		// ones.
		assertEquals(20302, config.saveData.values[8], "the resume row holds year 2, month 3, week 2");
		Frames.press(Frames.CONFIRM);
		Frames.run(1);
		assertSame(config.mainForm, Frames.top());

		// another game, then the title's resume row
		GameState.loadMap(1);
		GameState.initGame();
		// These lines repeat TitleFormTest's setup: the intro counts as settled, so the first key
		// reaches the title menu.
		GameState.titleReady = 0;
		GameState.screen = 0;
		Frames.loop().changeScreen(null, new TitleForm());
		GameState.ready = 1;
		GameState.dropY = 0;
		GameState.ticks = 260;
		Frames.run(2);
		Frames.press(Frames.CONFIRM, Frames.UP, Frames.CONFIRM);
		assertTrue(Frames.until(() -> Frames.top() == config.mainForm, 5));
		assertEquals(0, GameState.townIndex);
		assertEquals(4321, GameState.money);
		assertEquals(57, GameState.currentWeek);
		// The founder's class was set without being counted, so a count of 1 shows that loading
		// the save counts job classes again.
		assertEquals(1, GameState.jobClassCount[5], "11's 专职 counts the specialist");
		// The park placed before saving is back in the same slot, on the same tile.
		assertEquals(1, GameState.buildingActive[slot]);
		assertEquals(tile[0], GameState.buildingX[slot]);
		assertEquals(tile[1], GameState.buildingY[slot]);
	}

	@Test
	void savingOverAnotherFilledSlotAsksFirst() throws Exception {
		// Slot 1 is filled first, so saving onto it has to bring up the overwrite question.
		config.writeSlot(1, false);
		GameState.loadLevel();
		// texts[5] follows the game's money (777 is written there on save), so it must not change
		// until the overwrite is confirmed.
		String before = config.saveData.texts[5];
		GameState.money = 777;
		// the slot screen 38 over the map, saving, on slot 0
		GameState.screen = 38;
		GameState.listMode = 0;
		GameState.cursorY = 0;
		Frames.loop().openForm(new TownScreen(9));
		Frames.run(1);
		Frames.press(Frames.DOWN, Frames.CONFIRM);
		assertEquals(15, GameState.screen);
		assertEquals(153, GameState.messageId, "覆盖保存?");
		assertEquals(before, config.saveData.texts[5], "nothing written yet");
		Frames.press(Frames.CONFIRM);
		assertEquals(51, GameState.messageId);
		assertEquals("777", config.saveData.texts[5]);
		// A confirmed save also makes the slot it wrote the current one.
		assertEquals(1, GameState.currentSlot);
	}

	@Test
	void aRecordIsStoredAtTheEndAndLoadingAnOlderGameKeepsIt() throws Exception {
		// The record for map 0 is zero in the slot saved here, before the game ends.
		GameState.townIndex = 0;
		GameState.highScores[0] = 0;
		config.writeSlot(0, false);
		// Screen 25 is the ending at step 0, waiting for input; a confirm moves it to step 1, and
		// the score is stored at that point.
		GameState.totalScore = 9000;
		GameState.screen = 25;
		GameState.endingStep = 0;
		GameState.tab = 1;
		GameState.waitInput = 1;
		Frames.loop().openForm(new TownScreen(9));
		Frames.run(1);
		Frames.press(Frames.CONFIRM);
		assertEquals(1, GameState.endingStep);
		// Clearing the value in memory and reloading the records shows that 9000 reached the
		// store.
		GameState.highScores[0] = 0;
		Achievements.load();
		assertEquals(9000, GameState.highScores[0], "完结点数会自动进行保存");

		// TitleForm's load of the slot saved before the record
		config.loadSlot(0, false);
		assertEquals(0, GameState.highScores[0]);
		GameState.loadLevel();
		assertEquals(9000, GameState.highScores[0]);
	}

	@Test
	void theSavedFounderIsPassedOnAfterARestart() throws Exception {
		GameState.personNames[0] = "Bob";
		GameState.personStats[0][0] = 60;
		// The founder is saved with a name and a stat value, so both can be checked after the new
		// game starts.
		GameState.saveSlot(0);
		// a restart: nothing kept in memory, the boot reads the records' store
		GameState.inheritedName = "";
		java.util.Arrays.fill(GameState.inheritedStats, 0);
		GameState.personNames[0] = "";
		GameState.personStats[0][0] = 0;
		Achievements.load();
		// a new game: map 21, setup 23's row 1 <name>继承, then its row 1 starts with the founder
		GameState.screen = 21;
		GameState.tab = 0;
		GameState.scroll = 0;
		GameState.cursorY = 0;
		// BaseScreen(1) is the root, with TownScreen(9) opened over it on screen 21 at tab 0.
		Frames.loop().changeScreen(null, new BaseScreen(1));
		Frames.loop().openForm(new TownScreen(9));
		Frames.run(1);
		Frames.press(Frames.CONFIRM, Frames.DOWN, Frames.CONFIRM);
		assertEquals(2, GameState.tab, "the saved founder's page");
		Frames.press(Frames.DOWN, Frames.CONFIRM);
		Frames.run(1);
		assertSame(config.mainForm, Frames.top());
		assertEquals("Bob", GameState.personNames[0]);
		assertEquals(60, GameState.personStats[0][0]);
	}

	@Test
	void aDragOnTheMapMovesTheView() {
		int viewX = GameState.viewX;
		int viewY = GameState.viewY;
		int cursorX = MainForm.cursorX();
		int cursorY = MainForm.cursorY();
		kairo.android.ui.Surface surface = kairo.android.ui.Surface.getInstance();
		// The drag goes from (120, 130) to (180, 90), a move of +60 in x and -40 in y. The view
		// moves the other way: viewX drops by 60 and viewY rises by 40.
		surface.queuePointer(kairo.android.ui.Surface.POINTER_DOWN, 120, 130);
		surface.queuePointer(kairo.android.ui.Surface.POINTER_MOVE, 180, 90);
		Frames.run(1);
		assertEquals(viewX - 60, GameState.viewX);
		assertEquals(viewY + 40, GameState.viewY);
		// The touch moved more than MainLoop's click slop, so releasing it sends no click. The
		// frames after that let the cursor settle on the tile now at the centre.
		surface.queuePointer(kairo.android.ui.Surface.POINTER_UP, 180, 90);
		Frames.run(3);
		// Both cursor coordinates are packed into one number (x times 1000 plus y), so one
		// assertion shows that at least one of them changed.
		assertNotEquals(cursorX * 1000 + cursorY, MainForm.cursorX() * 1000 + MainForm.cursorY(), "the cursor is on the tile now in the middle");
	}
}
