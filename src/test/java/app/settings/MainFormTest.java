package app.settings;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import game.GameConfig;
import kairo.android.ui.ImageSet;
import kairo.android.ui.KeyInput;

/** The game screen as the program reaches it: TownScreen's setup, its menus and its clock. */
class MainFormTest {
	private static final int UP = 0x20000;
	private static final int RIGHT = 0x40000;
	private static final int DOWN = 0x80000;
	private static final int CONFIRM = 0x100000;
	private static final int SECOND = 0x200000;
	/** The park: third entry of the 环境 tab of the build grid. */
	private static final int PARK = 3;

	private final GameLoop loop = GameLoop.getInstance();
	private final GameConfig config = GameConfig.getInstance();

	/** One frame of the loop, with these keys pressed in it. */
	private void frame(int keys) {
		loop.beginFrame();
		KeyInput.getInstance().press(keys);
		loop.runFrame();
		loop.endFrame();
	}

	/** From the map list (21, as TitleForm opens it) through the setup (23) with a new founder. */
	private void newGame(int map) {
		if (config.menuData == null) {
			// The menu images, as BootForm loads them (the menus draw their arrows from it).
			config.menuData = new ImageSet();
			config.menuData.load(GameConfig.resourceFiles[1][4]);
		}
		GameState.inheritedName = "";
		GameState.menuOpen = 0;
		GameState.tab = 0;
		GameState.scroll = 0;
		GameState.cursorY = 0;
		GameState.screen = 21;
		loop.changeScreen(null, new BaseScreen(1));
		loop.openForm(new TownScreen(9));
		frame(0);
		for (int i = 0; i < map; i++) {
			frame(DOWN);
		}
		frame(CONFIRM);
		frame(DOWN);
		frame(CONFIRM);
		frame(UP);
		frame(CONFIRM);
		frame(0);
	}

	@Test
	void aNewGameOpensTheGameScreenOnTheChosenMap() {
		newGame(2);
		assertEquals(1, loop.size());
		assertSame(config.mainForm, loop.get(0));
		assertEquals(2, GameState.townIndex);
		assertEquals("山麓村", GameState.townName);
		assertEquals(36, GameState.mapWidth);
		// The founder's house stands under the cursor.
		assertEquals(1, GameState.typeCount[39]);
		int home = GameState.typeTiles[39][0];
		assertEquals(GameState.buildingX[home], MainForm.cursorX());
		assertEquals(GameState.buildingY[home], MainForm.cursorY());
	}

	@Test
	void theBuildGridPlacesABuildingForItsPriceAndRefusesItWithoutTheMoney() {
		newGame(0);
		config.hints.values[5] = 1;
		int code = GameState.kindType[PARK];
		int parks = GameState.typeCount[code];
		// Side menu, 建筑, the park; the grid hands over to the map with the placement pending.
		frame(SECOND);
		frame(0);
		frame(CONFIRM);
		frame(DOWN);
		frame(CONFIRM);
		frame(0);
		assertSame(config.mainForm, loop.get(loop.size() - 1));
		assertEquals(1, GameState.actionType);
		for (int i = 0; i < 10 && !MainForm.canPlace(MainForm.cursorX(), MainForm.cursorY()); i++) {
			frame(RIGHT);
		}
		int x = MainForm.cursorX();
		int y = MainForm.cursorY();
		int money = GameState.money;
		frame(CONFIRM);
		assertEquals(money - GameState.buildPrices[PARK], GameState.money);
		assertEquals(parks + 1, GameState.typeCount[code]);
		assertEquals(PARK, GameState.buildingTypes[GameState.typeTiles[code][parks]]);
		assertEquals(x, GameState.buildingX[GameState.typeTiles[code][parks]]);
		assertEquals(y, GameState.buildingY[GameState.typeTiles[code][parks]]);
		assertEquals(0, GameState.actionType);

		// The same again with too little money: 资金不足 (message 52) and nothing built.
		GameState.actionType = 1;
		GameState.buildingType = code;
		GameState.placeMode = 0;
		for (int i = 0; i < 10 && GameState.findFacility(code, MainForm.cursorX(), MainForm.cursorY(), 2, 0, 0) < 0; i++) {
			frame(RIGHT);
		}
		GameState.money = GameState.buildPrices[PARK] - 1;
		frame(CONFIRM);
		frame(0);
		assertTrue(loop.get(loop.size() - 1) instanceof TownScreen);
		assertEquals(15, GameState.screen);
		assertEquals(52, GameState.messageId);
		assertEquals(GameState.buildPrices[PARK] - 1, GameState.money);
		assertEquals(parks + 1, GameState.typeCount[code]);
	}

	@Test
	void theEndOfTheYearOpensTheRentIncome() {
		newGame(0);
		config.saveData.values[5] = 0;
		// The last frame of the last week of March.
		GameState.currentWeek = 11;
		GameState.activeCounter = 39;
		frame(0);
		frame(0);
		assertTrue(loop.get(loop.size() - 1) instanceof TownScreen);
		assertEquals(12, GameState.currentWeek);
		assertEquals(24, GameState.screen);
		assertTrue(GameState.yearlyRent > 0);
		int money = GameState.money;
		frame(CONFIRM);
		assertEquals(money + GameState.yearlyRent, GameState.money);
	}
}
