package app.settings;

import draw.SpriteDrawer;
import game.GameConfig;
import kairo.android.input.TouchEvent;
import kairo.android.input.TouchOption;
import kairo.android.ui.Graphics;
import kairo.android.ui.KeyInput;

/**
 * ゲーム本体の画面。The town map the game is played on (kind 2): the new-game setup (23) and a
 * load put it at the bottom of the stack, and every menu and window (TownScreen) opens over it.
 * The cursor is the tile at the centre of the view; the camera stays on it.
 */
public final class MainForm extends BaseScreen {
	private static final int LEFT = 0x10000;
	private static final int UP = 0x20000;
	private static final int RIGHT = 0x40000;
	private static final int DOWN = 0x80000;
	private static final int CONFIRM = 0x100000;
	private static final int SECOND = 0x200000;
	private static final int BACK = 0x400000;

	/** GameConfig.titles index of the soft key that opens the 情报/系统 menu (form 3). */
	private static final int MENU_TITLE = 12;
	/** Frames of a camera flight: the pans of 18, 19 and 30 are set to it (cameraSteps 40). */
	private static final int PAN_FRAMES = 40;
	/**
	 * Map frames a week lasts at the normal speed; 高速 halves it. The code gives no length:
	 * a year (48 weeks) takes about a minute and a half. It divides activeCounter's wrap (10000).
	 */
	private static final int WEEK_FRAMES = 40;
	/**
	 * Progress a research (of researchTotal) and a craft (of craftTotal) make in a week. The
	 * code gives no rate: this makes a research take 12 weeks and a craft 15.
	 */
	private static final int PROGRESS_PER_WEEK = 10;
	/** Weeks in a year and the week the rent falls due: the end of March (每年三月末, help and tutorial 4). */
	static final int YEAR_WEEKS = 48;
	private static final int RENT_WEEK = 12;
	/** The week of the year the 南瓜商会 comes to buy points (46). The code gives none: the autumn. */
	static final int MERCHANT_WEEK = 36;
	/** Years to the game's end (25), after which play goes on. The code gives no length. */
	static final int END_YEARS = 10;
	/** Height of the status bar over the map. */
	private static final int BAR = 16;
	/** Half the size of a tile's diamond: tiles lie 30 px across and 15 px down from each other. */
	private static final int TILE_W = 30;
	private static final int TILE_H = 15;
	/** Touch movement under this many pixels is jitter, as in TownScreen's map touch. */
	private static final float DRAG_SLOP = 2.0f;

	private GameConfig gameConfig;
	private KeyInput keys;
	/** The touch in progress turned into a drag. */
	private boolean dragging;

	public MainForm() {
		super(2);
	}

	@Override
	public boolean init() {
		gameConfig = GameConfig.getInstance();
		keys = KeyInput.getInstance();
		keys.reset();
		dragging = false;
		setTitles(GameConfig.titles[MENU_TITLE], "");
		clampCamera();
		return true;
	}

	// ==== 更新 ====

	@Override
	public boolean update() {
		// The town's tune, as the in-game menus (form 9) over the map play it.
		if (GameState.eventFlag == 0 && gameConfig.sounds.clips[4].getState() != 2) {
			gameConfig.playBgm(5);
		}
		if (GameConfig.checkButton(MENU_TITLE)) {
			// 情报/系统: nothing else opens form 3 (forms 4 to 7 hang below it).
			return openForm(new TownScreen(3));
		}
		if (!flyCamera()) {
			boolean opened = GameState.actionType == 1 ? placementKeys() : mapKeys();
			if (opened) {
				return true;
			}
		}
		if (runClock()) {
			return true;
		}
		countDownObjects();
		clampCamera();
		GameState.updateView();
		clampView();
		return true;
	}

	/** A form over the map; the clock stops while it is open. */
	private boolean openOverlay() {
		GameState.menuOpen = 0;
		return openForm(new TownScreen(9));
	}

	/** The keys on the map when nothing is being placed; true when a form was opened. */
	private boolean mapKeys() {
		if (keys.isPressed(SECOND)) {
			// The side menu (TownScreen.processInput runs it while screen 0 has menuOpen 1).
			GameState.openAnimation[0] = 0;
			GameState.screen = 0;
			GameState.menuOpen = 1;
			return openForm(new TownScreen(9));
		}
		moveCursor();
		if (keys.isPressed(CONFIRM)) {
			return pick(cursorX(), cursorY());
		}
		return false;
	}

	/**
	 * Confirm on the cursor: a resident opens its detail (6), else a building its detail (10).
	 * A resident is found out walking or at home: the residents list (19) flies to the home.
	 */
	private boolean pick(int x, int y) {
		int resident = residentAt(x, y);
		int slot = buildingAt(x, y);
		if (resident < 0 && slot >= 0) {
			resident = GameState.buildingResident[slot];
		}
		if (resident >= 0) {
			GameState.curResident = resident;
			GameState.scroll = 0;
			GameState.cursorX = 0;
			GameState.cursorY = 0;
			GameState.screen = 6;
			return openOverlay();
		}
		if (slot >= 0) {
			// 10 copies cursorBuilding into selectedFacility as it draws; its keys read the latter first.
			GameState.cursorBuilding = slot;
			GameState.selectedFacility = slot;
			// The map marks the lot of the building on show; leaving 10 clears it.
			GameState.focusLot = GameState.facilityLot[slot];
			GameState.scroll = 0;
			GameState.cursorX = 0;
			GameState.cursorY = 0;
			GameState.screen = 10;
			return openOverlay();
		}
		return false;
	}

	/** The resident walking on tile (x, y) (a map object of kind 0), or -1. */
	private static int residentAt(int x, int y) {
		for (int i = 0; i < GameState.objectSlots.length; i++) {
			if (GameState.objectSlots[i] == 1 && GameState.objectKinds[i] == 0 && GameState.objectPersons[i] >= 0) {
				int[] tile = tileAt(GameState.objectX[i], GameState.objectY[i]);
				if (tile[0] == x && tile[1] == y) {
					return GameState.personResidents[GameState.objectPersons[i]];
				}
			}
		}
		return -1;
	}

	/** The building standing on tile (x, y), or -1. */
	private static int buildingAt(int x, int y) {
		for (int i = 0; i < GameState.buildingCount; i++) {
			if (GameState.buildingActive[i] == 1 && GameState.buildingX[i] == x && GameState.buildingY[i] == y) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * The arrows move the cursor one tile along the map's axes: right and left along x (down-right
	 * and up-left on the screen), down and up along y (down-left and up-right); two arrows together
	 * go straight across. True when it moved.
	 */
	private boolean moveCursor() {
		int dx = 0;
		int dy = 0;
		if (keys.isRepeated(RIGHT)) {
			dx++;
		}
		if (keys.isRepeated(LEFT)) {
			dx--;
		}
		if (keys.isRepeated(DOWN)) {
			dy++;
		}
		if (keys.isRepeated(UP)) {
			dy--;
		}
		if (dx == 0 && dy == 0) {
			return false;
		}
		// A moved cursor leaves the lot that a jump or the building detail marked.
		GameState.focusLot = -1;
		lookAt(cursorX() + dx, cursorY() + dy);
		return true;
	}

	// ==== 配置 (placement started by TownScreen's build grid) ====

	/** Keys while buildingType is being placed (actionType 1); true when a form was opened. */
	private boolean placementKeys() {
		if (keys.isPressed(SECOND)) {
			// The side menu stays at hand; the placement waits on the map.
			return mapKeys();
		}
		if (keys.isPressed(BACK)) {
			if (isRoad() && GameState.placeStep == 1) {
				GameState.placeStep = 0;
			} else {
				endPlacement();
			}
			return false;
		}
		int fromX = cursorX();
		int fromY = cursorY();
		if (moveCursor() && isRoad() && GameState.placeStep == 1) {
			return extendRoad(fromX, fromY, cursorX(), cursorY());
		}
		if (keys.isPressed(CONFIRM)) {
			if (!isRoad()) {
				return placeBuilding(cursorX(), cursorY());
			}
			if (GameState.placeStep == 1) {
				// The stretch ends; confirm starts another one.
				GameState.placeStep = 0;
				return false;
			}
			// 点击确定开始的地点，滑动进行道路的延伸: the start, then the cursor lays it.
			GameState.placeStep = 1;
			return layRoad(cursorX(), cursorY()) < 0;
		}
		return false;
	}

	/**
	 * The road (placeMode -1 when its placement starts) is laid along the ground; placeMode 0
	 * kinds stand on a lot. The type decides, since entering the build grid again also writes -1.
	 */
	private static boolean isRoad() {
		return GameState.kindCategory[placedKind()] == 10;
	}

	private static void endPlacement() {
		GameState.actionType = 0;
		GameState.placeMode = -1;
		GameState.placeStep = 0;
	}

	private static int placedKind() {
		return GameState.typeKind[GameState.buildingType];
	}

	/** The building may stand on (x, y) (ground, build limit, slots) and the money suffices. */
	static boolean canPlace(int x, int y) {
		return GameState.findFacility(GameState.buildingType, x, y, 2, 0, 0) >= 0
				&& GameState.money >= GameState.buildPrices[placedKind()];
	}

	/** Places the building at (x, y) and charges it; true when the refusal window opened. */
	private boolean placeBuilding(int x, int y) {
		if (GameState.findFacility(GameState.buildingType, x, y, 2, 0, 0) < 0) {
			// The ground is taken (the preview shows it): the cursor moves on.
			return false;
		}
		int kind = placedKind();
		int price = GameState.buildPrices[kind];
		if (GameState.money < price) {
			return refuse();
		}
		GameState.findFacility(GameState.buildingType, x, y, 0, 0, 0);
		GameState.addMoney(-price, GameState.ledgerRow(kind));
		// Type counts, streets and profits follow the new building.
		GameState.updateLists();
		endPlacement();
		return false;
	}

	/** 资金不足 (message 52), back to the map with the placement still pending. */
	private boolean refuse() {
		GameState.returnScreen = 0;
		GameState.messageId = 52;
		GameState.screen = 15;
		return openOverlay();
	}

	/**
	 * Lays the road on (x, y): open ground becomes road ground (tileType 1, as the map's roads)
	 * for the road's price; road already there costs nothing, other ground is passed over.
	 * 1 laid or already road, 0 passed over, -1 the money ran short (the refusal is open).
	 */
	private int layRoad(int x, int y) {
		if (GameState.tileType[x][y] == 1) {
			return 1;
		}
		if (GameState.tileType[x][y] != 0) {
			return 0;
		}
		int kind = placedKind();
		int price = GameState.buildPrices[kind];
		if (GameState.money < price) {
			GameState.placeStep = 0;
			refuse();
			return -1;
		}
		GameState.tileType[x][y] = 1;
		GameState.tileZone[x][y] = 1;
		GameState.addMoney(-price, GameState.ledgerRow(kind));
		// The whole-map picture shows the ground before the road until it is drawn again.
		GameState.mapDrawn = 0;
		return 1;
	}

	/** Lays the road from (fx, fy) to (tx, ty), along x then y, so it stays joined; true when refused. */
	private boolean extendRoad(int fx, int fy, int tx, int ty) {
		int x = fx;
		int y = fy;
		while (x != tx || y != ty) {
			if (x != tx) {
				x += Integer.signum(tx - x);
			} else {
				y += Integer.signum(ty - y);
			}
			if (layRoad(x, y) < 0) {
				return true;
			}
		}
		return false;
	}

	// ==== カメラ ====

	/** World x of tile (x, y) (model-town "World coordinates"). */
	static int worldX(int x, int y) {
		return (x - y) * TILE_W + 30;
	}

	/** World y of tile (x, y): raised 15 px per 20 of ground height. */
	static int worldY(int x, int y) {
		return (x + y) * TILE_H + 17 - GameState.tileHeight[x][y] / 20 * 15;
	}

	/**
	 * The usable tile (the two along every edge are never used) whose centre is nearest the
	 * world point: the flat guess, then its neighbours, since raised ground stands higher.
	 */
	static int[] tileAt(int wx, int wy) {
		int a0 = Math.round((wx - 30) / (float) TILE_W);
		int b0 = Math.round((wy - 17) / (float) TILE_H);
		int bestX = -1;
		int bestY = -1;
		int best = Integer.MAX_VALUE;
		for (int b = b0 - 2; b <= b0 + 8; b++) {
			for (int a = a0 - 2; a <= a0 + 2; a++) {
				if (((a + b) & 1) != 0) {
					continue;
				}
				int x = (a + b) / 2;
				int y = (b - a) / 2;
				if (x < 2 || y < 2 || x >= GameState.mapWidth - 2 || y >= GameState.mapHeight - 2) {
					continue;
				}
				// Diamond distance: a tile is twice as wide as it is high.
				int d = Math.abs(wx - worldX(x, y)) + 2 * Math.abs(wy - worldY(x, y));
				if (d < best) {
					best = d;
					bestX = x;
					bestY = y;
				}
			}
		}
		if (bestX < 0) {
			// Off the map: the nearest edge tile of the flat guess.
			bestX = Math.max(2, Math.min(GameState.mapWidth - 3, (a0 + b0) / 2));
			bestY = Math.max(2, Math.min(GameState.mapHeight - 3, (b0 - a0) / 2));
		}
		return new int[] { bestX, bestY };
	}

	static int cursorX() {
		return tileAt(GameState.cameraX, GameState.cameraY)[0];
	}

	static int cursorY() {
		return tileAt(GameState.cameraX, GameState.cameraY)[1];
	}

	/** Puts the camera (and so the cursor) on tile (x, y), kept inside the usable tiles. */
	static void lookAt(int x, int y) {
		int tx = Math.max(2, Math.min(GameState.mapWidth - 3, x));
		int ty = Math.max(2, Math.min(GameState.mapHeight - 3, y));
		GameState.cameraX = worldX(tx, ty);
		GameState.cameraY = worldY(tx, ty);
	}

	/**
	 * Runs the camera flights the menus start: the pan to a building (18, 19, 30: cameraMoving,
	 * cameraSteps frames left), the jump to a resident's home (6: actionType 2, jumpTo* in tiles)
	 * and the follow of a new home (14, item 15: cameraMode 3). True while one runs (keys wait).
	 */
	private static boolean flyCamera() {
		if (GameState.actionType == 2) {
			if (GameState.jumping != 1) {
				GameState.actionType = 0;
				return false;
			}
			GameState.jumpTimer++;
			int tx = Math.max(2, Math.min(GameState.mapWidth - 3, GameState.jumpToX));
			int ty = Math.max(2, Math.min(GameState.mapHeight - 3, GameState.jumpToY));
			int left = Math.max(0, PAN_FRAMES - GameState.jumpTimer);
			GameState.cameraX = worldX(tx, ty) + (GameState.jumpFromX - worldX(tx, ty)) * left / PAN_FRAMES;
			GameState.cameraY = worldY(tx, ty) + (GameState.jumpFromY - worldY(tx, ty)) * left / PAN_FRAMES;
			if (left == 0) {
				// focusLot stays marked until the cursor moves.
				GameState.jumping = 0;
				GameState.actionType = 0;
			}
			return true;
		}
		if (GameState.cameraMode == 3) {
			GameState.cameraMode = 0;
			int slot = GameState.selectedTile;
			if (slot >= 0 && GameState.buildingActive[slot] == 1) {
				GameState.cameraMoving = 1;
				GameState.cameraFromX = GameState.cameraX;
				GameState.cameraFromY = GameState.cameraY;
				GameState.cameraToX = worldX(GameState.buildingX[slot], GameState.buildingY[slot]);
				GameState.cameraToY = worldY(GameState.buildingX[slot], GameState.buildingY[slot]);
				GameState.cameraSteps = PAN_FRAMES;
			}
		}
		if (GameState.cameraMoving == 1) {
			if (GameState.cameraSteps > 0) {
				GameState.cameraSteps--;
			}
			int left = Math.min(GameState.cameraSteps, PAN_FRAMES);
			GameState.cameraX = GameState.cameraToX + (GameState.cameraFromX - GameState.cameraToX) * left / PAN_FRAMES;
			GameState.cameraY = GameState.cameraToY + (GameState.cameraFromY - GameState.cameraToY) * left / PAN_FRAMES;
			if (left == 0) {
				GameState.cameraMoving = 0;
			}
			return true;
		}
		return false;
	}

	/** The camera bounds of the free camera (4): they grow with the map. */
	private static void clampCamera() {
		int minX = -((GameState.mapHeight - 2) * 30 - 30);
		int maxX = (GameState.mapWidth - 2) * 30 + 30 - 2;
		int maxY = ((GameState.mapWidth - 1) + (GameState.mapHeight - 1)) * 30 / 2 - 3;
		GameState.cameraX = Math.max(minX, Math.min(maxX, GameState.cameraX));
		GameState.cameraY = Math.max(0, Math.min(maxY, GameState.cameraY));
	}

	/** The view stays over the map: the camera bounds less half the screen. */
	private static void clampView() {
		int halfW = GameState.screenWidth / 2;
		int halfH = GameState.screenHeight / 2;
		int minX = -((GameState.mapHeight - 2) * 30 - 30) - halfW;
		int maxX = (GameState.mapWidth - 2) * 30 + 30 - 2 - halfW;
		int maxY = ((GameState.mapWidth - 1) + (GameState.mapHeight - 1)) * 30 / 2 - 3 - halfH;
		GameState.viewX = Math.max(minX, Math.min(maxX, GameState.viewX));
		GameState.viewY = Math.max(-halfH, Math.min(maxY, GameState.viewY));
	}

	// ==== 時計 ====

	/**
	 * The frame counters of the map (as form 9 counts them) and the clock: a week passes every
	 * WEEK_FRAMES map frames, twice as fast at 高速 (settings row 速度, saveData.values[5],
	 * stored inverted: 1 = 高速). True when the week opened a window.
	 */
	private boolean runClock() {
		GameState.frameCounter = (GameState.frameCounter + 1) % 100000;
		GameState.totalFrames++;
		int mode = GameState.viewMode;
		if (mode != 1 && mode != 3 && mode != 4) {
			GameState.worldCounter = (GameState.worldCounter + 1) % 10000;
		}
		if (mode >= 1 && mode <= 4) {
			return false;
		}
		GameState.activeCounter = (GameState.activeCounter + 1) % 10000;
		int weekFrames = gameConfig.saveData.values[5] == 1 ? WEEK_FRAMES / 2 : WEEK_FRAMES;
		if (GameState.activeCounter % weekFrames != 0) {
			return false;
		}
		return advanceWeek() && openOverlay();
	}

	/**
	 * A week's work; true when it set a screen to show (the year's rent, the game's end, the
	 * merchant, the town's week, a research done, the ranking, the town's growth).
	 */
	static boolean advanceWeek() {
		int week = ++GameState.currentWeek;
		// 利益表 columns: [2] this week, [1] this month; the year's closes with the rent.
		for (int[][] row : GameState.profitTable) {
			for (int[] side : row) {
				side[2] = 0;
				if (week % 4 == 0) {
					side[1] = 0;
				}
			}
		}
		// A town event lasts to its end week (经过<0>周 counts it in).
		if (GameState.activeEvent >= 0 && week > GameState.eventEndWeek) {
			GameState.activeEvent = -1;
		}
		if (GameState.craftProgress > 0) {
			GameState.craftProgress += PROGRESS_PER_WEEK;
			if (GameState.craftProgress >= GameState.craftTotal) {
				// The item joins the stock (at most 99) with its NEW badge.
				int item = GameState.craftingItem;
				GameState.itemStock[item] = Math.min(99, GameState.itemStock[item] + 1);
				GameState.itemOwned[item] = 1;
				GameState.itemNewFlags[item] = 1;
				GameState.craftProgress = 0;
			}
		}
		int done = -1;
		for (int t = 0; t < GameState.researching.length; t++) {
			if (GameState.researching[t] > 0) {
				GameState.researching[t] = Math.min(GameState.researchTotal, GameState.researching[t] + PROGRESS_PER_WEEK);
				if (GameState.researching[t] == GameState.researchTotal && done < 0) {
					done = t;
				}
			}
		}
		// The week's work is booked first, so that the game's end scores the figures it shows.
		GameState.townWeek(week);
		if (week % YEAR_WEEKS == RENT_WEEK) {
			// The year's rent (24, then the fund history 27); a finished research waits a week.
			GameState.trigger(4, 0, 0);
		} else if (week == END_YEARS * YEAR_WEEKS) {
			// The game's end: the score, the map's record and the speed setting; play goes on.
			GameState.trigger(5, 0, 0);
		} else if (week % YEAR_WEEKS == MERCHANT_WEEK) {
			GameState.trigger(20, 0, 0);
		}
		if (GameState.screen == 0) {
			GameState.weekWindow(week);
		}
		if (GameState.screen != 0) {
			return true;
		}
		if (done >= 0) {
			// 14 tab 1: <name>的研究完成!! 新的产业可以建设了.
			GameState.researching[done] = 0;
			GameState.kindState[done] = 3;
			GameState.buildingNewFlags[done] = 1;
			GameState.researchTarget = done;
			GameState.animTimer = 0;
			GameState.tab = 1;
			GameState.screen = 14;
			return true;
		}
		if (GameState.rankingShown == 0 && week > RENT_WEEK) {
			// 公示地价排名 once a year (rankingShown: this year's is shown; the rent clears it).
			GameState.trigger(14, 0, 0);
			return true;
		}
		if (GameState.canGrow()) {
			// 29: the town's new size, once per grade.
			GameState.trigger(10, 0, 0);
			return true;
		}
		return false;
	}

	/** Effects on the map run out (spawnEffect gives them their frames). */
	private static void countDownObjects() {
		for (int i = 0; i < GameState.objectSlots.length; i++) {
			if (GameState.objectSlots[i] == 1 && GameState.objectKinds[i] != 0 && --GameState.objectTimers[i] <= 0) {
				GameState.objectSlots[i] = 0;
			}
		}
	}

	// ==== タッチ ====

	/**
	 * The map area: a drag moves the map along (or lays the road while one is being extended);
	 * a tap on the cursor's tile is confirm, a tap elsewhere moves the cursor there.
	 */
	@Override
	public boolean handleEvent(TouchEvent event) {
		if (event.control.kind != 17) {
			return true;
		}
		switch (event.action) {
		case TouchEvent.DOWN:
			dragging = false;
			break;
		case TouchEvent.DRAG:
			if (Math.abs(event.dx) >= DRAG_SLOP || Math.abs(event.dy) >= DRAG_SLOP) {
				dragging = true;
			}
			if (!dragging || GameState.cameraMoving == 1 || GameState.jumping == 1) {
				break;
			}
			if (GameState.actionType == 1 && isRoad() && GameState.placeStep == 1) {
				int[] tile = touchedTile(event.x, event.y);
				if (extendRoad(cursorX(), cursorY(), tile[0], tile[1])) {
					break;
				}
				lookAt(tile[0], tile[1]);
			} else {
				GameState.viewX -= (int) event.dx;
				GameState.viewY -= (int) event.dy;
				GameState.cameraX = GameState.viewX + GameState.screenWidth / 2;
				GameState.cameraY = GameState.viewY + GameState.screenHeight / 2;
			}
			break;
		case TouchEvent.UP:
			if (dragging && GameState.cameraMoving == 0 && GameState.jumping == 0) {
				// The map settles with the tile nearest the middle under the cursor.
				lookAt(cursorX(), cursorY());
			}
			dragging = false;
			break;
		case TouchEvent.CLICK:
			int[] tile = touchedTile(event.x, event.y);
			GameState.touchPixelX = event.x;
			GameState.touchPixelY = event.y;
			GameState.touchTileX = tile[0];
			GameState.touchTileY = tile[1];
			GameState.touchedBuilding = buildingAt(tile[0], tile[1]);
			GameState.touchedObject = -1;
			if (tile[0] == cursorX() && tile[1] == cursorY()) {
				keys.press(CONFIRM);
			} else if (GameState.cameraMoving == 0 && GameState.jumping == 0) {
				GameState.focusLot = -1;
				int fromX = cursorX();
				int fromY = cursorY();
				if (GameState.actionType == 1 && isRoad() && GameState.placeStep == 1
						&& extendRoad(fromX, fromY, tile[0], tile[1])) {
					break;
				}
				lookAt(tile[0], tile[1]);
			}
			break;
		default:
			break;
		}
		return false;
	}

	private static int[] touchedTile(int px, int py) {
		return tileAt(GameState.viewX + px, GameState.viewY + py);
	}

	// ==== 描画 ====

	@Override
	public void draw(Graphics g) {
		g.reset();
		int w = GameState.screenWidth;
		int h = GameState.screenHeight;
		g.setColor(34, 52, 80);
		g.fillRect(0, 0, w, h);
		drawGround(g);
		drawMarks(g);
		drawBuildings(g);
		drawObjects(g);
		SpriteDrawer.add(g, 17, 0, BAR, w, h - BAR, 0, TouchOption.createMap());
		drawStatus(g);
	}

	/** Screen position of the centre of tile (x, y). */
	private static int screenX(int x, int y) {
		return worldX(x, y) - GameState.viewX;
	}

	private static int screenY(int x, int y) {
		return worldY(x, y) - GameState.viewY;
	}

	private static boolean onScreen(int sx, int sy) {
		return sx > -TILE_W * 2 && sx < GameState.screenWidth + TILE_W * 2 && sy > -TILE_H * 4
				&& sy < GameState.screenHeight + TILE_H * 8;
	}

	/** Ground colour of a tile: open ground, road, the region's other terrain, a lot. */
	private static int groundColour(int type) {
		switch (type) {
		case 0:
			return Graphics.rgb(122, 188, 92);
		case 1:
			return Graphics.rgb(150, 150, 146);
		case 3:
			return Graphics.rgb(206, 188, 146);
		default:
			int[] terrain = { 0x3C7A3C, 0x3C82D2, 0x8C7864, 0x468CDC, 0xEBF0FA };
			return terrain[Math.max(0, Math.min(terrain.length - 1, GameState.region))];
		}
	}

	/** The usable tiles, back to front (x + y rising), as plain diamonds: the art is blank. */
	private static void drawGround(Graphics g) {
		for (int b = 4; b <= GameState.mapWidth + GameState.mapHeight - 6; b++) {
			for (int x = 2; x < GameState.mapWidth - 2; x++) {
				int y = b - x;
				if (y < 2 || y >= GameState.mapHeight - 2) {
					continue;
				}
				int sx = screenX(x, y);
				int sy = screenY(x, y);
				if (onScreen(sx, sy)) {
					fillDiamond(g, sx, sy, groundColour(GameState.tileType[x][y]));
				}
			}
		}
	}

	private static void fillDiamond(Graphics g, int cx, int cy, int colour) {
		g.setColor(colour);
		for (int row = 0; row < TILE_H; row++) {
			int half = TILE_W * (row + 1) / TILE_H;
			g.fillRect(cx - half, cy - TILE_H + row, half * 2, 1);
			g.fillRect(cx - half, cy + TILE_H - 1 - row, half * 2, 1);
		}
		// A darker edge draws the grid.
		g.setColor((colour >> 16 & 0xFF) * 4 / 5, (colour >> 8 & 0xFF) * 4 / 5, (colour & 0xFF) * 4 / 5);
		outlineDiamond(g, cx, cy);
	}

	private static void outlineDiamond(Graphics g, int cx, int cy) {
		g.drawLine(cx - TILE_W, cy, cx, cy - TILE_H);
		g.drawLine(cx, cy - TILE_H, cx + TILE_W, cy);
		g.drawLine(cx + TILE_W, cy, cx, cy + TILE_H);
		g.drawLine(cx, cy + TILE_H, cx - TILE_W, cy);
	}

	/** The marked lot (focusLot) and the cursor, which blinks. */
	private static void drawMarks(Graphics g) {
		int lot = GameState.focusLot;
		if (lot >= 0 && lot < GameState.lotUsed.length && GameState.lotUsed[lot] == 1) {
			g.setColor(255, 140, 30);
			for (int x = GameState.lotX[lot]; x < GameState.lotX[lot] + Math.max(1, GameState.lotWidth[lot]); x++) {
				for (int y = GameState.lotY[lot]; y < GameState.lotY[lot] + Math.max(1, GameState.lotHeight[lot]); y++) {
					outlineDiamond(g, screenX(x, y), screenY(x, y));
					outlineDiamond(g, screenX(x, y), screenY(x, y) + 1);
				}
			}
		}
		int cx = screenX(cursorX(), cursorY());
		int cy = screenY(cursorX(), cursorY());
		if (GameState.frameCounter / 8 % 2 == 0) {
			g.setColor(255, 255, 255);
		} else {
			g.setColor(255, 220, 60);
		}
		outlineDiamond(g, cx, cy);
		outlineDiamond(g, cx, cy - 1);
	}

	/** The buildings, back to front, and the one being placed over the cursor. */
	private static void drawBuildings(Graphics g) {
		boolean preview = GameState.actionType == 1 && !isRoad();
		int px = cursorX();
		int py = cursorY();
		for (int b = 4; b <= GameState.mapWidth + GameState.mapHeight - 6; b++) {
			for (int i = 0; i < GameState.buildingCount; i++) {
				if (GameState.buildingActive[i] == 1 && GameState.buildingX[i] + GameState.buildingY[i] == b) {
					int sx = screenX(GameState.buildingX[i], GameState.buildingY[i]);
					int sy = screenY(GameState.buildingX[i], GameState.buildingY[i]);
					if (onScreen(sx, sy)) {
						GameState.drawBuilding(g, sx - TILE_W, sy, GameState.buildingTypes[i]);
					}
				}
			}
			if (preview && px + py == b) {
				int sx = screenX(px, py);
				int sy = screenY(px, py);
				GameState.drawBuilding(g, sx - TILE_W, sy, placedKind());
				// Green where confirm places it, red where the ground or the money refuses it.
				if (canPlace(px, py)) {
					g.setColor(40, 220, 60);
				} else {
					g.setColor(230, 40, 40);
				}
				outlineDiamond(g, sx, sy);
				outlineDiamond(g, sx, sy + 1);
			}
		}
	}

	/** Map objects: residents out walking, and effects (spawnEffect). */
	private static void drawObjects(Graphics g) {
		for (int i = 0; i < GameState.objectSlots.length; i++) {
			if (GameState.objectSlots[i] != 1) {
				continue;
			}
			int sx = GameState.objectX[i] - GameState.viewX;
			int sy = GameState.objectY[i] - GameState.viewY;
			if (GameState.objectKinds[i] != 0) {
				GameState.drawEffect(g, sx, sy, 27 - GameState.objectTimers[i] % 28, GameState.objectKinds[i]);
			} else if (GameState.objectPersons[i] >= 0) {
				int r = GameState.personResidents[GameState.objectPersons[i]];
				GameState.drawCharacter(g, sx - 8, sy - 28, GameState.spriteRowOf(r), GameState.spriteColumnOf(r),
						GameState.walkFrames[GameState.frameCounter / 6 % 4] + 3);
			}
		}
	}

	/** Date and money on top; below, the building being placed and the status line (toasts). */
	private static void drawStatus(Graphics g) {
		int w = GameState.screenWidth;
		int week = GameState.currentWeek;
		g.setColor(30, 40, 70);
		g.fillRect(0, 0, w, BAR);
		g.setColor(255, 255, 255);
		g.drawString(format("<0>年 <1>月 <2>周", week / YEAR_WEEKS + 1 + "\t" + (week / 4 - week / YEAR_WEEKS * 12 + 1) + "\t" + (week % 4 + 1)), 4, 2);
		g.drawString(formatAmount("万", GameState.money), w - 4, 2, 4);
		String line = GameConfig.getInstance().status;
		if (GameState.actionType == 1) {
			int kind = placedKind();
			line = text(GameState.buildingNames[kind]) + " " + formatAmount("万", GameState.buildPrices[kind]);
		}
		if (line != null && line.length() > 0) {
			int y = GameState.screenHeight - BAR;
			g.setColor(30, 40, 70);
			g.fillRect(0, y, w, BAR);
			g.setColor(255, 255, 255);
			g.drawString(line, w / 2, y + 2, 2);
		}
	}
}
