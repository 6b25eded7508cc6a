package app.settings;

import static app.settings.Frames.BACK;
import static app.settings.Frames.CONFIRM;
import static app.settings.Frames.DOWN;
import static app.settings.Frames.RIGHT;
import static app.settings.Frames.SECOND;
import static app.settings.Frames.UP;
import static org.junit.jupiter.api.Assertions.assertEquals;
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

/** The information menu: side menu 情报 -> 16 and the lists it leads to, driven by keys. */
class InfoJobsTest {
	/** 拉面店: the building type of a shop (category 2, no build limit). */
	private static final int RAMEN = 6;
	/** A list row's touch area (kind 11, id 0x20000 | row): the row is drawn. */
	private static final int ROW = 0x20000;

	@TempDir
	Path store;
	private GameConfig config;
	private int home;

	/** A new game on the first map with a new founder, as the map list (21) and setup (23) start it. */
	@BeforeEach
	void newGame() throws Exception {
		config = Frames.newGame(store);
		home = GameState.residentPlots[0];
	}

	/** Builds shops on the first free tiles; the slots, in building order. */
	private int[] buildShops(int count) {
		int[] slots = new int[count];
		int built = 0;
		for (int x = 2; x < GameState.mapWidth - 2 && built < count; x++) {
			for (int y = 2; y < GameState.mapHeight - 2 && built < count; y++) {
				if (GameState.findFacility(GameState.kindType[RAMEN], x, y, 2, 0, 0) >= 0) {
					slots[built++] = GameState.findFacility(GameState.kindType[RAMEN], x, y, 0, 0, 0);
				}
			}
		}
		GameState.updateLists();
		return slots;
	}

	/** Side menu 情报 (16), then the row of the info menu. */
	private void info(int row) {
		Frames.press(SECOND);
		Frames.run(1);
		while (GameState.menuCursor != 3) {
			Frames.press(DOWN);
		}
		Frames.press(CONFIRM);
		assertEquals(16, GameState.screen);
		for (int i = 0; i < row; i++) {
			Frames.press(DOWN);
		}
		Frames.press(CONFIRM);
		Frames.run(1);
	}

	/** The camera's flight ends on the building's tile. */
	private void assertFliesTo(int slot) {
		assertEquals(0, GameState.screen);
		assertEquals(1, GameState.cameraMoving);
		assertTrue(Frames.until(() -> GameState.cameraMoving == 0, 60));
		assertEquals(GameState.buildingX[slot], MainForm.cursorX());
		assertEquals(GameState.buildingY[slot], MainForm.cursorY());
	}

	@Test
	void theResidentsListShowsItsThreePagesAndConfirmFliesToTheHome() {
		Frames.press(RIGHT, RIGHT, RIGHT);
		assertNotEquals(GameState.buildingX[home], MainForm.cursorX());
		info(0);
		assertEquals(19, GameState.screen);
		assertEquals(1, GameState.residentListCount);
		assertNotNull(Control.find(11, ROW));
		assertNull(Control.find(11, ROW | 1));
		Frames.press(RIGHT, RIGHT, RIGHT);
		assertEquals(0, GameState.cursorX, "the three pages wrap");
		Frames.press(CONFIRM);
		assertFliesTo(home);
	}

	@Test
	void theTownInfoLeadsToBothLandPriceTopsAndTheProfitTable() {
		int shop = buildShops(1)[0];
		info(1);
		assertEquals(11, GameState.screen);
		assertEquals(1, GameState.cursorY, "the cursor starts on 公司地价");
		Frames.press(CONFIRM);
		assertEquals(30, GameState.screen);
		assertEquals(0, GameState.tab);
		assertEquals(1, GameState.facilityListCount);
		assertEquals(shop, GameState.facilityList[0]);
		Frames.press(BACK);
		assertEquals(11, GameState.screen);
		// 住宅地价: the founder's house, not the map's vacant lots (which have no one to name)
		Frames.press(DOWN, CONFIRM);
		Frames.run(1);
		assertEquals(30, GameState.screen);
		assertEquals(1, GameState.tab);
		assertEquals(1, GameState.facilityListCount);
		assertEquals(home, GameState.facilityList[0]);
		Frames.press(CONFIRM);
		assertFliesTo(home);
		// 本期利益: the profit table, its three periods, back to the town info
		info(1);
		Frames.press(UP, CONFIRM);
		assertEquals(36, GameState.screen);
		Frames.press(RIGHT, RIGHT);
		assertEquals(2, GameState.cursorX);
		Frames.press(BACK);
		assertEquals(11, GameState.screen);
		assertEquals(0, GameState.cursorY);
	}

	@Test
	void theTownInfoNewsTabOpensTheArticleAndTheNextWindowDoesNotReopenIt() {
		GameState.addLog(0, -1, "old");
		GameState.addLog(0, -1, "new");
		info(1);
		Frames.press(RIGHT, RIGHT);
		assertNotNull(Control.find(11, ROW | 1));
		Frames.press(DOWN, CONFIRM);
		assertEquals(13, GameState.screen, "the press that opens the article does not close it");
		assertEquals(1, GameState.newsIndex);
		assertEquals("old", GameState.messageLines[0]);
		// A text chained after the article shows in window 29; closing it ends at the map.
		GameState.pendingText = "next";
		Frames.press(CONFIRM);
		assertEquals(29, GameState.screen);
		assertTrue(Frames.until(() -> GameState.waitInput == 1, 200));
		Frames.press(CONFIRM);
		assertEquals(0, GameState.screen);
		assertEquals(-1, GameState.newsIndex);
	}

	@Test
	void theIndustryListLeadsToItsShopsAndConfirmFliesToTheShop() {
		int shop = buildShops(1)[0];
		info(2);
		assertEquals(17, GameState.screen);
		assertEquals(1, GameState.subsidiaryCount);
		assertEquals(RAMEN, GameState.subsidiaries[0]);
		Frames.press(CONFIRM);
		assertEquals(18, GameState.screen);
		assertEquals(RAMEN, GameState.selectedKind);
		assertNotNull(Control.find(11, ROW));
		Frames.press(BACK);
		assertEquals(17, GameState.screen);
		Frames.press(CONFIRM, CONFIRM);
		assertFliesTo(shop);
	}

	@Test
	void theJobListListsTheResidentsOfAJob() {
		info(3);
		assertEquals(32, GameState.screen, "the press that opens the list does not pick a job");
		int job = GameState.personJob[GameState.residentPerson[0]];
		for (int i = 0; i < GameState.listCount && GameState.listItems[GameState.scroll + GameState.cursorY] != job; i++) {
			Frames.press(DOWN);
		}
		Frames.press(CONFIRM);
		assertEquals(19, GameState.screen);
		assertEquals(1, GameState.residentListCount);
		Frames.press(BACK);
		assertEquals(32, GameState.screen);
		assertEquals(job, GameState.listItems[GameState.scroll + GameState.cursorY]);
	}

	@Test
	void theStreetDictionaryShowsAStreetWhateverTheSharedListHeld() {
		// The research list leaves building types in the shared list.
		GameState.listItems[0] = GameState.kindCount - 1;
		info(4);
		assertEquals(28, GameState.screen);
		assertTrue(GameState.listCount > 0);
		assertTrue(GameState.listItems[0] < GameState.streetTypeCount);
		Frames.press(RIGHT);
		assertTrue(GameState.cursorX < GameState.listCount);
		Frames.press(BACK);
		assertTrue(Frames.until(() -> Frames.top() == config.mainForm, 5));
	}

	@Test
	void theLandPriceTopKeepsTheTenDearestDearestFirst() {
		buildShops(12);
		info(1);
		Frames.press(CONFIRM);
		assertEquals(10, GameState.facilityListCount);
		for (int i = 1; i < 10; i++) {
			int a = GameState.facilityList[i - 1];
			int b = GameState.facilityList[i];
			assertTrue(GameState.landValue(GameState.buildingX[a], GameState.buildingY[a])
					>= GameState.landValue(GameState.buildingX[b], GameState.buildingY[b]));
		}
		// six rows on show: down past the last wraps to the top
		for (int i = 0; i < 10; i++) {
			Frames.press(DOWN);
		}
		assertEquals(0, GameState.scroll + GameState.cursorY);
	}
}
