package app.settings;

import java.util.Random;

import game.GameConfig;
import kairo.android.text.Localizer;
import kairo.android.ui.Font;
import kairo.android.ui.Graphics;
import kairo.android.ui.Image;
import kairo.android.util.StringUtils;

/**
 * ゲーム全体の状態。
 * Every screen reads and writes the game through these public static members.
 */
public final class GameState {
	private GameState() {
	}
	// ======== ui ========

	// ==== 乱数 ====
	/** Shared by every random roll; BootForm replaces it with a fresh one at start-up. */
	public static Random random = new Random();

	/** 0 .. bound-1. */
	public static int nextRandom(int bound) {
		return random.nextInt(bound);
	}

	// ==== フラグ ====
	/** Saved with the store (GameConfig.save); flagIndex gives the place of each flag number. */
	public static int[] flags = new int[32];
	public static final int[] flagIndex = new int[32];

	static {
		for (int i = 0; i < flagIndex.length; i++) {
			flagIndex[i] = i;
		}
	}

	/** Called once at start-up, before the store is read. */
	public static void initialize() {
		flags = new int[flags.length];
		stateDepth = 0;
	}

	// ==== 画面の流れ ====
	// The in-game screen id picks both the drawer and the key handler of TownScreen form 9;
	// 0 is the map (with the side menu when menuOpen is 1).
	public static int screen;
	/** 1 while the side menu is shown. */
	public static int menuOpen;
	/** Cursor row inside the visible part of a list (touch group 0x20000). */
	public static int cursorY;
	/** First visible row of a list, or the page of a paged panel (touch group 0x40000). */
	public static int scroll;
	/** Left/right index: grid column, tab of 11, yes/no, page (touch group 0xF0000). */
	public static int cursorX;
	/** Tab or sub-mode of the screen (touch group 0x50000). */
	public static int tab;
	/** Grid scroll row of the build grid, or where a list was opened from (32, 37, 38, 19). */
	public static int listMode;
	/** Message of screen 15: below 150 one 了解 button, from 150 a yes/no. */
	public static int messageId;
	/** Screen that message box 15 (and list 19 in mode 0) goes back to. */
	public static int returnScreen;
	/** Frames of form 9, wraps at 100000; blinks and walk cycles are taken from it. */
	public static int frameCounter;
	/** Side-menu row (touch group 0xC0000). */
	public static int menuCursor;
	/** Last grid scroll row of the build grid (its drawer computes it). */
	public static int maxScrollRow;
	/** Pages of building detail 10 (its drawer computes it). */
	public static int pageCount = 1;
	/** Screen the debug menu 99 goes back to. */
	public static int debugReturnScreen;

	/** Depth of the screens whose list position is kept for the way back. */
	private static final int STATE_STACK_DEPTH = 8;
	/** By depth: screen, cursorX, cursorY, scroll, tab, listMode. */
	private static final int[][] stateStack = new int[STATE_STACK_DEPTH][6];
	private static int stateDepth;

	/**
	 * Keeps the list position of a screen before a sub-screen opens over it, so that enterScreen
	 * can put the cursor back on the way back (17 -> 18, 11 -> 36, 12 -> 39, 32 -> 19/26, 37 -> 14).
	 * Nothing pops an abandoned entry, so the oldest one is dropped when the stack is full.
	 */
	public static void pushState(int screenId) {
		if (stateDepth == STATE_STACK_DEPTH) {
			System.arraycopy(stateStack, 1, stateStack, 0, STATE_STACK_DEPTH - 1);
			stateStack[STATE_STACK_DEPTH - 1] = new int[6];
			stateDepth--;
		}
		int[] entry = stateStack[stateDepth++];
		entry[0] = screenId;
		entry[1] = cursorX;
		entry[2] = cursorY;
		entry[3] = scroll;
		entry[4] = tab;
		entry[5] = listMode;
	}

	/**
	 * Goes (back) to a screen: rebuilds the list it shows, since the sub-screen may have changed
	 * what belongs in it (stock used, research started, lists reused), then restores the position
	 * kept by pushState, or starts at the top when there is none.
	 */
	public static void enterScreen(int screenId) {
		int count = buildScreenList(screenId);
		int found = -1;
		for (int i = stateDepth - 1; i >= 0; i--) {
			if (stateStack[i][0] == screenId) {
				found = i;
				break;
			}
		}
		if (found >= 0) {
			int[] entry = stateStack[found];
			cursorX = entry[1];
			cursorY = entry[2];
			scroll = entry[3];
			tab = entry[4];
			listMode = entry[5];
			// Entries above it belong to screens left behind on the way back.
			stateDepth = found;
		} else {
			cursorX = 0;
			cursorY = 0;
			scroll = 0;
			tab = 0;
		}
		// A list that became shorter keeps the cursor on an existing row.
		if (count >= 0 && scroll + cursorY >= count) {
			cursorY = Math.max(0, count - 1 - scroll);
			if (scroll + cursorY >= count) {
				scroll = Math.max(0, count - 1);
				cursorY = 0;
			}
		}
		screen = screenId;
	}

	/** Fills the list of a screen as its entry from the menus does; its length, or -1 (no list). */
	private static int buildScreenList(int screenId) {
		switch (screenId) {
		case 11:
			// Town information: the owned items and today's land prices.
			updateLists();
			itemListCount = 0;
			for (int i = 0; i < itemTypeCount; i++) {
				if (itemOwned[i] == 1) {
					itemList[itemListCount++] = i;
				}
			}
			refreshLandValues();
			return -1;
		case 12:
			// Research: building types found but neither built nor under research.
			listCount = 0;
			for (int i = 0; i < kindCount; i++) {
				if (kindState[i] == 2 && researching[i] == 0) {
					listItems[listCount++] = i;
				}
			}
			return listCount;
		case 17:
			// Industries: kinds of group 2 with at least one building on the map.
			subsidiaryCount = 0;
			for (int i = 0; i < kindCount; i++) {
				if (kindCategory[i] == 2 && typeCount[kindType[i]] > 0) {
					subsidiaries[subsidiaryCount++] = (short) i;
				}
			}
			return subsidiaryCount;
		case 32:
			buildJobList();
			return listCount;
		case 37:
			// Crafting lists what may be made; using lists what is in stock.
			itemListCount = 0;
			for (int i = 0; i < itemTypeCount; i++) {
				boolean listed = listMode == 0 ? itemTypes[i] == 2 || itemRanks[i] <= townGrade : itemStock[i] > 0;
				if (listed) {
					itemList[itemListCount++] = i;
				}
			}
			return itemListCount;
		default:
			return -1;
		}
	}

	/** The unlocked jobs, and how many residents hold a job of each class. */
	private static void buildJobList() {
		refreshStatus();
		listCount = 0;
		for (int j = 0; j < jobTotal; j++) {
			if (jobUnlocked[j] == 1) {
				listItems[listCount++] = j;
			}
		}
	}

	private static void refreshLandValues() {
		for (int i = 0; i < buildingCount; i++) {
			if (buildingActive[i] == 1) {
				buildingLandValue[i] = (short) landValue(buildingX[i], buildingY[i]);
			}
		}
	}

	/** List opened from the information menu without a resident behind it: 2 = the job list. */
	private static final int MENU_JOB_LIST = 2;

	/** Opens a list screen from the information menu (row 3 asks for the job list). */
	public static void openMenu(int kind) {
		if (kind == MENU_JOB_LIST) {
			buildJobList();
			cursorX = 0;
			cursorY = 0;
			scroll = 0;
			// Browsing: back goes to the map and confirm lists the residents of the job.
			listMode = 0;
			screen = 32;
		}
	}

	/** Frame of the last refresh, for the debug fps line. */
	private static long lastRefreshNanos;

	/**
	 * Per-frame work of form 9 after the key handlers: the timers that no drawer or handler of
	 * their screen advances, the toast and the event music.
	 */
	public static void refresh() {
		long now = System.nanoTime();
		if (lastRefreshNanos != 0) {
			frameMillis = (int) ((now - lastRefreshNanos) / 1000000L);
			fps = frameMillis > 0 ? 1000 / frameMillis : 0;
		}
		lastRefreshNanos = now;
		// 25 and 26 advance animTimer in their drawer; these only read it.
		if (screen == 14 || screen == 23 || screen == 43 || screen == 45 || screen == 46) {
			if (animTimer < 100000) {
				animTimer++;
			}
		}
		if (toastTimer > 0 && --toastTimer == 0) {
			GameConfig.getInstance().setStatus("");
		}
		// The event tune plays while the event window it was started for is open.
		if (eventFlag != 0 && screen != 29) {
			eventFlag = 0;
		}
	}

	// ==== サイドメニュー ====
	/** Side-menu item ids by row: 0 build, 1 research/town events, 2 crafting, 3 information, 4 whole map, 5 system. */
	public static int[] menuItems = { 0, 1, 2, 3, 4, 5 };
	public static int menuItemCount = 6;
	/** Side-menu labels by item id. */
	public static String[] menuItemLabels = { "建筑", "研究", "道具", "情报", "地图", "系统" };
	/** By item id: the row last chosen in its submenu. */
	public static int[] savedCursors = new int[6];
	/** Unfold step 0..3 of the option list. */
	public static int menuOpenStep;
	/** Unfold steps 0..3: [0] the side menu, [1] the grid and bottom bar of a submenu. */
	public static int[] openAnimation = new int[2];
	/** [5] is cleared when the tutorial of screen 12 shows. */
	public static int[] menuFlags = new int[6];

	// ==== 汎用リスト ====
	/** Room for the longest list a screen builds (building types, jobs, events, streets, persons). */
	private static final int LIST_CAPACITY = 256;
	/** The list of the screen on show (catalog, research, jobs, events, streets, candidates ...). */
	public static int[] listItems = new int[LIST_CAPACITY];
	public static int listCount;
	/** Item types listed on 37 (crafting or use) and the owned items of 11. */
	public static int[] itemList = new int[LIST_CAPACITY];
	public static int itemListCount;

	// ==== メッセージ ====
	/** Lines of the text on show, padded with "" so a pager can read every line of its last page. */
	public static String[] messageLines = blankLines(12);
	/** Lines in messageLines that belong to the text. */
	public static int messageLineCount;
	/** Page of the pager on show (8, 13, 14, 29). */
	public static int messagePage;
	/** Characters of the page typed out so far on pager 8. */
	public static int messageProgress;
	/** Screen pager 8 goes to when it closes. */
	public static int messageReturnState;
	/** 1 once pager 8 has closed. */
	public static int messageDone;
	/** Typed-text effect of pager 8 (showSpeech's third argument); 0 when it closes. */
	public static int textEffect;
	/** Text queued for event window 29 after pager 8 or 13 closes; "" = none. */
	public static String pendingText = "";
	/** Caption under pager 8 (the speaker). */
	public static String dialogText = "";
	/** Portrait of pager 8 (sprite row and column); both negative = no portrait. */
	public static int dialogX = -1;
	public static int dialogY = -1;
	/** Speaker of window 29, -1 = none. */
	public static int speaker = -1;
	/** Title of window 29; "" shows 事件. */
	public static String eventTitle = "";
	/** Frames since the page of window 29 opened. */
	public static int eventTimer;
	/** Two-button choice on the last page of window 29, -1 = none (touch group 0xE0000). */
	public static int eventChoice = -1;
	/** What closing window 29 does next: 0 start queuedBgm, 1 nothing, 2 town-grade text, 3 job bonus. */
	public static int msgFollowUp;
	/** Yes/no of 14 and 15: 0 确定, 1 取消 (touch group 0xD0000). */
	public static int yesNoCursor;
	public static int dialogFlag;
	/** Extra argument of screen 15 (1 with 153, 0 with 154). */
	public static int dialogArg;
	/** Counts the research-done windows closed. */
	public static int messageStep;
	/** Follow-up the drawer of 14 notes: 4 effects 8/12/15, 1 other effects, 2 no effect. */
	public static int nextAction;
	/** 1 = the drawer lets confirm through; the handler clears it on use. */
	public static int waitInput;
	/** Frames the status toast stays. */
	public static int toastTimer;
	/** Frames the shortage alert of screen 12 stays. */
	public static int alertTimer;
	/** Shortage shown by the alert: 0 money, 1..4 research point kind + 1. */
	public static int shortageType;
	/** How-to-play page 0..35 of screen 7. */
	public static int helpPage;
	/** Text dialog open: 0 none, 1 company, 2 founder, 3 shop rename, 4 saved founder, 5 resident rename. */
	public static int inputMode;
	/** Focus after a text dialog, -1 = none. */
	public static int focusIndex = -1;
	/** Repaint request. */
	public static int redrawFlag;
	/** Touched item, -999 = none. */
	public static int touchIndex = -999;
	/** Key-hold timer of the map screen. */
	public static int holdTimer;
	public static int listBlink;
	/** Text scroll of the street dictionary 28. */
	public static int infoScroll;
	public static int tabIndex;
	/** 2 = the stat-number page of screen 6. */
	public static int drawMode;
	/** Style of the value boxes of 11. */
	public static int boxStyle;
	/** Soft-key labels of form 9. */
	public static String topText = " ";
	public static String bottomText = " ";
	public static int selectedIndex;
	public static int resultIndex;

	/** Characters per line and lines per page of pager 8. */
	private static final int PAGER_CHARS = 14;
	private static final int PAGER_LINES = 4;

	private static String[] blankLines(int n) {
		String[] lines = new String[n];
		java.util.Arrays.fill(lines, "");
		return lines;
	}

	/**
	 * Lays a text out for a pager: '|' ends a line, '/' starts a new page, and a line holds
	 * charsPerLine full-width characters (two half-width ones count as one). The page is reset.
	 */
	public static void openText(String text, int charsPerLine, int linesPerPage) {
		int perPage = Math.max(1, linesPerPage);
		int width = Math.max(1, charsPerLine) * 2;
		java.util.List<String> lines = new java.util.ArrayList<String>();
		StringBuilder line = new StringBuilder();
		int used = 0;
		boolean pageBreak = false;
		String s = text == null ? "" : text;
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '/') {
				if (used > 0) {
					lines.add(line.toString());
					line.setLength(0);
					used = 0;
				}
				// The padding waits for more text, so a closing '/' adds no empty page.
				pageBreak = lines.size() % perPage != 0;
				continue;
			}
			if (pageBreak) {
				while (lines.size() % perPage != 0) {
					lines.add("");
				}
				pageBreak = false;
			}
			if (c == '|' || c == '\n') {
				lines.add(line.toString());
				line.setLength(0);
				used = 0;
				continue;
			}
			int w = c < 0x100 ? 1 : 2;
			if (used + w > width) {
				lines.add(line.toString());
				line.setLength(0);
				used = 0;
			}
			line.append(c);
			used += w;
		}
		if (used > 0) {
			lines.add(line.toString());
		}
		int pages = (lines.size() + perPage - 1) / perPage;
		messageLines = blankLines(Math.max(1, pages) * perPage + perPage);
		for (int i = 0; i < lines.size(); i++) {
			messageLines[i] = lines.get(i);
		}
		messageLineCount = lines.size();
		messagePage = 0;
	}

	/** Pager 8 without a portrait; it goes to returnScreenId when it closes. */
	public static void showMessage(String text, int returnScreenId) {
		showSpeech(text, returnScreenId, 0, PAGER_CHARS, PAGER_LINES, "", -1, -1);
	}

	/** Pager 8 spoken by someone: caption under the window, portrait (sprite row/column) beside it. */
	public static void showSpeech(String text, int returnScreenId, int effect, int charsPerLine,
			int linesPerPage, String speakerName, int faceX, int faceY) {
		openText(text, charsPerLine, linesPerPage);
		messageProgress = 0;
		messageReturnState = returnScreenId;
		textEffect = effect;
		dialogText = speakerName == null ? "" : speakerName;
		dialogX = faceX;
		dialogY = faceY;
		messageDone = 0;
		screen = 8;
	}

	/** Frames a toast stays when the caller gives no length. */
	private static final int TOAST_FRAMES = 10;

	/** Shows text on the status line of the game screen; row 0 is the only row, frames -1 = the standard length. */
	public static void showToast(int row, int frames, String text) {
		GameConfig.getInstance().setStatus(text);
		toastTimer = frames > 0 ? frames : TOAST_FRAMES;
	}

	// ==== 音 ====
	/** Music clips come first in the player; effect n is clip MUSIC_TRACKS + n. */
	private static final int MUSIC_TRACKS = 7;
	/** Sound parameters: 0..2 route channel n to a player channel (0 music, 1 effects), 4 the mood. */
	private static final int[] soundParams = { 0, 1, 2, 0, 0 };

	/** Channel 0 plays music tune id (-1 stops the music); channel 1 plays effect id. */
	public static void playSound(int channel, int id) {
		int lane = channel >= 0 && channel < 3 ? soundParams[channel] : channel;
		if (lane == 0) {
			// GameConfig counts tracks from 1; track 0 stops them all.
			GameConfig.getInstance().playBgm(id < 0 || soundMode[0] == 0 ? 0 : id + 1);
			return;
		}
		kairo.android.ui.Sound sound = GameConfig.getInstance().sounds;
		int clip = MUSIC_TRACKS + id;
		if (id < 0 || soundMode[1] == 0 || clip >= sound.clips.length) {
			return;
		}
		sound.clips[clip].stop();
		sound.play(sound.clips[clip]);
	}

	/** Sets sound parameter index (see soundParams); 4 = displayMode. */
	public static void setParam(int index, int value) {
		if (index >= 0 && index < soundParams.length) {
			soundParams[index] = value;
		}
	}

	/** Mood of what is shown (sound parameter 4): 0 normal, 1 failure, 3 event. */
	public static int displayMode;
	/** displayMode of the text chained after screen 13. */
	public static int nextEventType;
	/** Music tune playing (playSound channel 0). */
	public static int currentBgm;
	/** Tune started when window 29 closes (> 0). */
	public static int queuedBgm;
	/** 1 while an event window plays the event tune instead of the town's (refresh clears it). */
	public static int eventFlag;
	/** GameConfig track of the event tune: the one after the town's (5). */
	public static int eventBgm = 6;
	/** Debug: [0] music, [1] effects; 0 off, 3 on. */
	public static int[] soundMode = { 3, 3 };

	// ==== アニメーション ====
	/** Frames since the animated window opened (14, 23, 25, 26, 43, 45, 46). */
	public static int animTimer;
	public static int effectTimer;
	public static int animStep;
	/** The mascot of 25 and 26: [0] x, jump y, frame and jump counter. */
	public static int[] mascotX = new int[1];
	public static int[] mascotY = new int[1];
	public static int[] mascotFrame = new int[1];
	public static int[] mascotCounter = new int[1];
	/** 1 = the commemorative photo of 25; its drawer resets it. */
	public static int photoMode;
	/** Frames on the map with the menus closed (not in view modes 1..4), wraps at 10000. */
	public static int activeCounter;
	/** Like activeCounter, but it also runs in view mode 2. */
	public static int worldCounter;
	/** Frames of form 9, no wrap. */
	public static int totalFrames;
	/** Mode of the map view; 1..4 pause the counters. */
	public static int viewMode;
	/** Walk cycle: frame offset by step (frameCounter / 6 % 4). */
	public static int[] walkFrames = { 1, 0, 1, 2 };

	// ==== イベント画面のパネル (TownScreen.drawMainPanel) ====
	/** 0 the plain panel, 1 the raised panel, 3 the panel with the lower strip. */
	public static int panelMode;
	/** 1 while the panel animates. */
	public static int panelState;
	/** Frames since the panel opened. */
	public static int panelTimer;
	public static int bounceOffset;
	public static int bounceSpeed = -40;
	/** Frame timers of the three rising slices; negative delays the start. */
	public static int[] riseTimers = new int[3];
	/** Rows hidden at each step of the rise, from all hidden to all shown. */
	public static final byte[][] riseCurves = { { 51, 45, 38, 30, 22, 14, 7, 2, 0 } };
	/** The banner shown over the panel, or -1. */
	public static int bannerIndex = -1;
	/** The slot whose item is shown over the panel, or -1. */
	public static int featuredSlot = -1;
	public static int celebrationState;
	/** Strength of the side effects, 0 for none. */
	public static int effectLevel;

	// ==== タイトル ====
	/** Title menu: 0 开始, 1 高分榜 (touch group 0x30000). */
	public static int titleCursor;
	public static int ticks;
	/** Title ticks without a key held; from 260 the logo and menu hide. */
	public static int idleTimer;
	/** Title lanes: x * 10 of each figure by row, -300 parked; at least 4 per row. */
	public static int[][] lanePos = new int[6][8];
	/** Figure variant 0..2 (3 late on row 5). */
	public static int[][] laneType = new int[6][8];
	/** The intro: the ground rises, the logo drops, then the scene settles. */
	public static int logoY = 60;
	public static int dropY = -136;
	public static int ready;
	public static int paused;
	public static int valueA = 4200;
	public static int valueB = 12000;
	public static int titleScrollY = 120;
	public static int pendingAction;
	/** 1 after a load: the title stops taking keys. */
	public static int titleReady;
	/** 1 once a game is running. */
	public static int startedFlag;
	public static String saveName = "";
	public static long[] bestScores = new long[2];
	/** Clamped to 0..99 after a load. */
	public static int[] slotLimits = new int[7];

	// ==== デバッグ ====
	/** 99 = the face/body grid overlay. */
	public static int overlayMode;
	public static int adjustX;
	public static int adjustY;
	public static int debugRow;
	/** [0] fps shown, [1] timing shown, [3] music no., [4] effect no. (0..9, 10 off). */
	public static int[] debugValues = new int[5];
	public static int debugBuildOption;
	public static int debugCheatOption;
	public static int debugFlag;
	public static int debugToggle;
	public static int debugMode;
	public static int[] debugLevels = new int[3];
	/** Measured by refresh. */
	public static int fps;
	public static int frameMillis;
	public static int formX;
	public static int formPage;
	public static int inputState;
	public static int inputTimer;
	public static int touchPixelX;
	public static int touchPixelY;
	public static int touchStartX;
	public static int touchStartY;
	public static int touchEndX;
	public static int touchEndY;
	/** Cells of the 20 x 28 debug grid that fit the 240 screen. */
	public static int visibleColumns = 12;
	public static int visibleRows = 9;
	/** The game's logical screen. */
	public static int screenWidth = 240;
	public static int screenHeight = 240;
	public static int previewTimer;
	public static int logDirty;
	public static int logScroll;
	public static int portraitPage;
	public static int portraitFace;
	public static int portraitBody;
	public static int portraitAura;
	public static int portraitDirection;
	public static int portraitNumbers;
	public static int portraitAlpha;

	// ==== マップ表示 ====
	public static int dragTimer;
	public static int highlight = -1;
	public static int scrollMode;

	// ==== 画像 (BootForm が読み込む) ====
	public static Image imageSheet;
	/** The character drawn on the loading screen, 0..3. */
	public static int charFrame;
	public static Image mainSheetA;
	public static Image mainSheetB;
	public static Image commValue;
	public static final int animalCount = 4;
	public static final int animalSubCount = 4;
	public static Image[] animalSubImages = new Image[animalSubCount];
	public static final int textImageCount = 40;
	public static Image[] textImages = new Image[textImageCount];
	public static final int subImageCount = 60;
	public static Image[] subImages = new Image[subImageCount];
	public static final int sideImageCount = 40;
	public static Image[] sideImages = new Image[sideImageCount];
	public static Image[] eventImages = new Image[1];
	public static Image[] miscImages = new Image[2];
	public static Image itemImage0;
	public static Image itemImage3;
	public static Image itemImage5;
	/** [0] title sheet, [1] title background, [2] logo, [3..5] item set 9..11. */
	public static Image[] titleImages = new Image[6];
	public static Image otherImage0;
	public static Image otherImage1;
	public static Image otherImage2;
	public static final int otherImageCount = 3;
	public static Image[] otherImages = new Image[otherImageCount];
	public static Image otherImage6;
	public static Image otherImage7;
	public static Image[] otherImageGroup = new Image[7];
	public static Image otherImage15;
	public static Image otherImage16;
	public static Image otherImage17;
	public static Image otherImage18;
	public static Image otherImage19;
	public static Image seasonImage0;
	public static Image seasonImage2;

	// ==== 画像 (画面が読むシート) ====
	// BootForm loads no set under these names, so they start as blank placeholders (as every
	// image of this build is) and drawing from them is safe.
	/** Main UI sheet: cursor hand, prompt mark, NEW badge, menu icons, big icons. */
	public static Image uiImage = new Image();
	/** Small icons: point icons, label boxes, arrows, sparkles, minimap tiles. */
	public static Image iconImage = new Image();
	/** Digits; the unit glyph at x 127 in colour rows of 10. */
	public static Image numberImage = new Image();
	/** The 4 stat labels, 20 x 10 each. */
	public static Image labelImage = new Image();
	/** Frame sheets: [0] rows, tabs and bars, [2] side-menu strip, [5] selected cell, [6] 110 x 75 picture. */
	public static Image[] panelImages = placeholders(7);
	/** [0] the 180 x 80 frame of the event panel with its lower band. */
	public static Image[] frameImages = placeholders(1);
	public static Image genreImage = new Image();
	/** [2] the item effect strip. */
	public static Image[] effectImages = placeholders(3);
	public static Image imgMascot = new Image();
	public static Image[] imgPhotos = placeholders(1);
	/** Building pictures by buildingImageIndex. */
	public static Image[] buildingImages = placeholders(64);
	/** Sheet of the catalog entries with image index -12. */
	public static Image specialImage = new Image();
	/** [3] the small glyph of pager 8. */
	public static Image[] ponySheet = placeholders(4);
	/** [0] the small left/right arrows of the debug screens. */
	public static Image[] uiImages = placeholders(1);
	/** The cached minimap and its graphics (drawn once while mapDrawn is 0). */
	public static Image mapImage = new Image();
	public static Graphics mapGraphics;
	public static int mapDrawn;
	/** Portrait frame styles (frame colours) by style id. */
	public static int[] frameStyles = new int[40];

	static {
		int[] tones = { 0x8C6E46, 0x4678B4, 0x3C9650, 0xB45064 };
		for (int i = 0; i < frameStyles.length; i++) {
			frameStyles[i] = tones[i % tones.length];
		}
		// The new founder's own frame.
		frameStyles[39] = 0xE6B428;
	}

	private static Image[] placeholders(int n) {
		Image[] images = new Image[n];
		for (int i = 0; i < n; i++) {
			images[i] = new Image();
		}
		return images;
	}

	// ==== 描画 ====
	// Pictures come from the sheets (blank in this build); frames, bars and numbers are drawn
	// with rectangles and text so that every screen stays readable.

	/** Colours of numbers: 0 normal, 1 blue, 2 red (short), 3 white, then further price ranks. */
	private static final int[] NUMBER_COLOURS = { 0x1E1E1E, 0x3C64C8, 0xDC2828, 0xFFFFFF, 0x22A046,
			0xE08A00, 0xB040C0, 0x008C8C };

	private static int numberColour(int colour) {
		return NUMBER_COLOURS[Math.max(0, Math.min(NUMBER_COLOURS.length - 1, colour))];
	}

	/** align 1: x is the right edge, -1: the left edge, 0: the centre. */
	private static void drawNumberText(Graphics g, int x, int y, String text, int align, int colour) {
		g.setColor(numberColour(colour));
		g.drawString(text, x, y, align > 0 ? 4 : align < 0 ? 0 : 2);
	}

	/** format 2 shows the sign of positive values too. */
	private static String numberText(long value, int format) {
		return format == 2 && value >= 0 ? "+" + value : String.valueOf(value);
	}

	/** A window of w x h centred on the 240 screen, with its title in the top band (style 11: the band of the paged lists). */
	public static void drawTitledWindow(Graphics g, int w, int h, int style, String title) {
		int x = (240 - w) / 2;
		int y = (240 - h) / 2;
		g.setColor(40, 60, 140);
		g.fillRect(x, y, w, h);
		g.setColor(240, 244, 255);
		g.fillRect(x + 2, y + 2, w - 4, h - 4);
		if (style == 11) {
			g.setColor(60, 100, 200);
		} else {
			g.setColor(40, 60, 140);
		}
		g.fillRect(x + 2, y + 2, w - 4, 18);
		g.setColor(255, 255, 255);
		g.drawString(title, 120, y + 5, 2);
	}

	/** An inner panel by its corners. */
	public static void drawPanel(Graphics g, int x1, int y1, int x2, int y2) {
		g.setColor(120, 150, 210);
		g.fillRect(x1, y1, x2 - x1, y2 - y1);
		g.setColor(255, 255, 255);
		g.fillRect(x1 + 1, y1 + 1, x2 - x1 - 2, y2 - y1 - 2);
	}

	/** A value box; style picks its face. */
	public static void drawBox(Graphics g, int x, int y, int w, int h, int style) {
		int[] faces = { 0xE6EEFF, 0xFFF4D2, 0xE0F5E0 };
		g.setColor(120, 150, 210);
		g.fillRect(x, y, w, h);
		g.setColor(faces[Math.max(0, Math.min(faces.length - 1, style))]);
		g.fillRect(x + 1, y + 1, w - 2, h - 2);
	}

	public static void drawNumber(Graphics g, int x, int y, int value, int format, int align, int colour) {
		drawNumberText(g, x, y, numberText(value, format), align, colour);
	}

	/** The small numbers of the item result (before and after). */
	public static void drawSmallNumber(Graphics g, int x, int y, int value) {
		drawNumberText(g, x, y, String.valueOf(value), -1, 0);
	}

	/** An amount in thousands (value = 万 x 10); format 1 adds the K. */
	public static void drawAmount(Graphics g, int x, int y, int value, int format, int align, int colour) {
		drawNumberText(g, x, y, numberText(value, format == 2 ? 2 : 0) + (format == 1 ? "K" : ""), align, colour);
	}

	/** An amount in dollars (value = 万 x 100, currency 美元); format 1 adds the $. */
	public static void drawAmountLarge(Graphics g, int x, int y, int value, int format, int align, int colour) {
		drawNumberText(g, x, y, (format == 1 ? "$" : "") + numberText(value, format == 2 ? 2 : 0), align, colour);
	}

	/** A bar at the right of a list: the thumb shows which `visible` of `total` rows (or pages) are on show. */
	public static void drawScrollBar(Graphics g, int x, int y, int height, int visible, int position, int total) {
		g.setColor(200, 210, 235);
		g.fillRect(x, y, 4, height);
		if (total <= 0) {
			return;
		}
		int shown = Math.max(1, Math.min(visible, total));
		int thumb = Math.max(4, height * shown / total);
		int top = 0;
		if (total > shown) {
			int pos = Math.max(0, Math.min(position, total - shown));
			top = (height - thumb) * pos / (total - shown);
		}
		g.setColor(60, 100, 200);
		g.fillRect(x, y + top, 4, thumb);
	}

	/** A box that pulses with the timer (16 frames a beat). */
	public static void drawHighlight(Graphics g, int x, int y, int w, int h, int timer) {
		int phase = Math.abs(timer) % 16;
		int level = phase < 8 ? phase : 16 - phase;
		g.setColor(255, 150 + level * 12, 40 + level * 20);
		g.drawRect(x, y, w - 1, h - 1);
		g.drawRect(x + 1, y + 1, w - 3, h - 3);
	}

	/** Big icon (24 x 24 on the UI sheet, 8 a row) centred on x, its top at y. */
	public static void drawIcon(Graphics g, int x, int y, int icon) {
		if (icon < 0) {
			return;
		}
		g.drawImage(uiImage, x - 12, y, icon % 8 * 24, 112 + icon / 8 * 24, 24, 24);
	}

	/** A decoration at the panel's side (side 0 left, 1 right), 4 frames of 16 px; level picks the row. */
	public static void drawSideEffect(Graphics g, int x, int y, int side, int level, int frame) {
		if (level <= 0) {
			return;
		}
		g.drawImage(iconImage, x, y, frame / 4 % 4 * 16 + side * 64, 140 + (level - 1) * 16, 16, 16);
	}

	/** Eight stars flying out of (x, y), speed pixels per 4 frames, fading out after 24 frames. */
	public static void drawBurst(Graphics g, int x, int y, int timer, int speed) {
		int radius = timer * speed / 4;
		int size = timer < 24 ? 8 : 4;
		for (int k = 0; k < 8; k++) {
			double angle = Math.PI * k / 4;
			int sx = x + (int) Math.round(Math.cos(angle) * radius) - size / 2;
			int sy = y + (int) Math.round(Math.sin(angle) * radius) - size / 2;
			g.drawImage(iconImage, sx, sy, 70 + (timer / 3 % 2) * 8, 88, size, size);
		}
	}

	/** Banner strip index across the event panel, its top at y. */
	public static void drawBanner(Graphics g, int y, int index) {
		g.drawImage(frameImages[0], 30, y, 0, 170 + index * 28, 187, 28);
	}

	/** Effect animation (28 frames, 7 steps of 4) of kind, centred on (x, y). */
	public static void drawEffect(Graphics g, int x, int y, int frame, int kind) {
		if (frame < 0 || frame >= 28) {
			return;
		}
		Image sheet = effectImages[Math.max(0, Math.min(effectImages.length - 1, kind))];
		g.drawImage(sheet, x - 20, y - 20, frame / 4 * 40, 40, 40, 40);
	}

	/** Grade mark: one block per grade step, at most 6. */
	public static void drawGrade(Graphics g, int x, int y, int grade) {
		int marks = Math.max(0, Math.min(6, grade));
		g.setColor(230, 150, 30);
		for (int k = 0; k < marks; k++) {
			g.fillRect(x + k * 8, y + 1, 6, 8);
		}
	}

	/** Column number over the debug grid. */
	public static void drawColumnNumber(Graphics g, int x, int y, int n) {
		g.setColor(255, 255, 255);
		g.drawString(String.valueOf(n), x, y, 2);
	}

	/** Frame (colour of the style) around the portrait centred on x, its top at y. */
	public static void drawPortraitFrame(Graphics g, int x, int y, int style) {
		g.setColor(style);
		g.fillRect(x - 16, y, 32, 3);
		g.fillRect(x - 16, y + 33, 32, 3);
		g.fillRect(x - 16, y, 3, 36);
		g.fillRect(x + 13, y, 3, 36);
	}
	// ======== people ========

	// ==== 能力 (index = stat 0..3) ====
	/** The four abilities, in the order of every [4] table (labels of the resident check screen). */
	public static String[] statNames = { "IQ", "勤勉", "魅力", "才能" };

	// ==== 人物 (index = person id; person 0 is the founder) ====
	// A person is a character record; a resident slot points at one (residentPerson). These are
	// catalogue data, a few entries; person 0 is overwritten by the new-game setup (screen 23).
	public static String[] personNames = { "第一转入者", "居民1", "居民2", "居民3", "居民4", "居民5", "居民6",
			"居民7", "居民8", "居民9", "居民10", "居民11" };
	/** Current job; a byte because the job change stores (byte) targetJob. */
	public static byte[] personJob = { 0, 0, 1, 2, 3, 4, 5, 6, 7, 0, 1, 2 };
	/** Raw abilities 1..100. Short because the ending screen reads them as short[][] (personData). */
	public static short[][] personStats = { { 30, 30, 30, 30 }, { 25, 30, 20, 15 }, { 30, 20, 25, 20 },
			{ 40, 30, 20, 25 }, { 45, 40, 35, 30 }, { 50, 45, 50, 40 }, { 60, 50, 55, 60 }, { 70, 60, 60, 70 },
			{ 35, 55, 40, 30 }, { 20, 25, 45, 35 }, { 30, 40, 30, 50 }, { 55, 35, 25, 45 } };
	/** The ending screen's name for personStats (the same array, so the two never disagree). */
	public static short[][] personData = personStats;
	/** Aptitude 0..100: the higher it is, the less an item raises the ability. */
	public static int[][] personAptitude = { { 10, 10, 10, 10 }, { 10, 20, 15, 5 }, { 25, 10, 30, 20 },
			{ 40, 20, 10, 30 }, { 30, 45, 25, 20 }, { 55, 35, 60, 40 }, { 65, 50, 45, 70 }, { 80, 70, 60, 85 },
			{ 15, 60, 35, 25 }, { 5, 25, 50, 30 }, { 20, 40, 15, 65 }, { 50, 30, 20, 45 } };
	/** 3 = cannot move in (the founder already lives in town). */
	public static int[] personStatus = { 3, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
	/** 1 = offered as a founder look on screen 23; the founder (entry 0) is listed anyway. */
	public static int[] personUnlocked = { 0, 1, 1, 1, 1, 1, 1, 1, 0, 0, 0, 0 };
	/** Rank; a rank of 5 or less lists an unlocked person as a founder look. */
	public static int[] personRank = { 0, 1, 1, 2, 3, 5, 6, 8, 2, 4, 7, 9 };
	/** Face (sprite row, 0..faceCount-1). */
	public static short[] personSpriteRows = { 0, 3, 8, 12, 17, 21, 26, 33, 40, 47, 55, 63 };
	/** Body (sprite column, 0..styleCount-1); bodies 26 and 44 are the boy and girl bodies. */
	public static short[] personSpriteColumns = { 0, 2, 30, 5, 33, 8, 36, 11, 26, 44, 14, 39 };
	/** 0 男, 1 女, 2 男子 (drawn with body 26), 3 女子 (drawn with body 44), other values special. */
	public static int[] personGenders = { 0, 0, 1, 0, 1, 0, 1, 0, 2, 3, 0, 1 };
	/** Steps on foot before bonuses (移动 on the check screen). */
	public static byte[] personMoves = { 5, 4, 4, 5, 3, 4, 5, 6, 3, 3, 4, 5 };

	// ==== 人物的外观 ====
	/** Number of faces (sprite rows); the about page draws face 71. */
	public static final int faceCount = 72;
	/** Number of bodies (sprite columns); the about page draws body 55. */
	public static final int styleCount = 56;
	/** 0 男, 1 女, 2 special, by body. */
	public static int[] bodyGenders = new int[styleCount];
	/** 0 resident body, 1 special body. */
	public static int[] bodyKinds = new int[styleCount];

	static {
		// The first half of the bodies are men's, the second half women's, so the boy body 26 is
		// male and the girl body 44 female; the last four are special figures.
		for (int b = 0; b < styleCount; b++) {
			bodyGenders[b] = b < styleCount / 2 ? 0 : 1;
			if (b >= styleCount - 4) {
				bodyGenders[b] = 2;
				bodyKinds[b] = 1;
			}
		}
	}

	/**
	 * Character sheets: [0] bodies (one 28 px row per body, one 16 px cell per pose), [1] faces
	 * (one 16 px row per face, one cell per facing), [2] auras, special figures and the small
	 * cheering figures. No boot image set is known to hold them, so they stay unset (nothing is
	 * drawn) until BootForm assigns them.
	 */
	public static Image[] characterImages = new Image[3];

	/** Face row of resident r: the look of its person. */
	public static int spriteRowOf(int r) {
		if (r < 0) {
			return 0;
		}
		return personSpriteRows[residentPerson[r]];
	}

	/** Body column of resident r; boys and girls use their fixed bodies, as on the check screen. */
	public static int spriteColumnOf(int r) {
		if (r < 0) {
			return 0;
		}
		int p = residentPerson[r];
		if (personGenders[p] == 2) {
			return 26;
		}
		if (personGenders[p] == 3) {
			return 44;
		}
		return personSpriteColumns[p];
	}

	/**
	 * One character, top-left at (x, y), 16 x 28: the body cell of the pose, then the face over
	 * its top 16 px. Poses 0..11 are 4 facings of 3 steps (walk = walkFrames + 3 or + 6); facings
	 * 2 and 3 are facings 1 and 0 mirrored, as for the pets. Higher poses are actions seen from
	 * the front. The caller's clip is kept.
	 */
	public static void drawCharacter(Graphics g, int x, int y, int row, int column, int pose) {
		int facing = pose < 12 ? pose / 3 : 0;
		int cell = pose;
		int flip = 0;
		if (facing >= 2) {
			flip = 1;
			facing = 3 - facing;
			cell = facing * 3 + pose % 3;
		}
		g.setFlip(flip);
		g.drawImage(characterImages[0], x, y, cell * 16, column * 28, 16, 28);
		g.drawImage(characterImages[1], x, y, facing * 16, row * 16, 16, 16);
		g.setFlip(0);
	}

	/**
	 * Portrait check (debug 98): one pose of face/body with an aura behind it (0 none, 3..12 in
	 * steps of 3), blended when portraitAlpha is on, and the pose number when portraitNumbers is on.
	 */
	public static void drawPortrait(Graphics g, int x, int y, int face, int body, int pose, int aura) {
		if (aura > 0) {
			g.setFillMode(portraitAlpha == 1 ? 1 : 0, 128, 0);
			g.drawImage(characterImages[2], x - 2, y - 2, (aura / 3 - 1) * 20, 0, 20, 32);
			g.setFillMode(0, 255, 0);
		}
		drawCharacter(g, x, y, face, body, pose);
		if (portraitNumbers != 0) {
			g.drawString("" + pose, x, y + 18);
		}
	}

	/** Special figure (debug 98 page 2): column 0..5, row 1..5, two frames 8 ticks each. */
	public static void drawSpecialPortrait(Graphics g, int x, int y, int column, int row, int frame) {
		g.drawImage(characterImages[2], x, y, column * 16 + frame / 8 % 2 * 96, 32 + row * 28, 16, 28);
	}

	/** One 20 x 28 cell of the face (row) / body (column) grid of overlay 99. */
	public static void drawMapCell(Graphics g, int x, int y, int column, int row, int pose) {
		g.drawRect(x, y, 20, 28);
		if (row < faceCount && column < styleCount) {
			drawCharacter(g, x + 2, y, row, column, pose);
		}
	}

	/**
	 * Small cheering figure (new resident, ending, fund history): kind picks the figure, variant
	 * its colour row; it hops 0, 2, 4, 2 px on a 16-tick cycle of frame (frame 0 stands still).
	 */
	public static void drawFigure(Graphics g, int x, int y, int kind, int variant, int frame) {
		int[] hop = { 0, -2, -4, -2 };
		g.drawImage(characterImages[2], x, y + hop[frame / 4 % 4], kind * 16, 200 + variant * 16, 16, 16);
	}

	/** Effective ability 0..100: the raw value plus what the pet of the person's home raises. */
	public static int personStat(int p, int s) {
		if (p < 0) {
			return 0;
		}
		int v = personStats[p][s];
		for (int r = 0; r < residentCount; r++) {
			if (residentActive[r] == 1 && residentPerson[r] == p && residentPet[r] >= 0) {
				v += upgradeLevels[residentPet[r]][s];
				break;
			}
		}
		return v > 100 ? 100 : v;
	}

	// ==== 乘坐物 (index = transport kind; 0 = on foot) ====
	public static final int transportCount = 15;
	/** Row of the ride page (1..14) -> transport kind; rows 4-7 and 12 are cars, 8-11 fly. */
	public static int[] transportSlots = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14 };
	public static String[] transportNames = { "徒步", "乘坐物1", "乘坐物2", "乘坐物3", "车1", "车2", "车3", "车4",
			"飞行体1", "飞行体2", "飞行体3", "飞行体4", "车5", "乘坐物4", "乘坐物5" };
	/** Steps a ride adds to walking; 999 = unlimited (the flying ones). */
	public static int[] transportDistances = { 0, 2, 3, 3, 5, 6, 7, 8, 999, 999, 999, 999, 10, 4, 6 };
	/** Rides the shown resident holds, rebuilt every frame of screen 6. */
	public static int[] transportList = new int[transportCount];
	public static int[] transportListTypes = new int[transportCount];
	public static int transportListCount;

	/**
	 * Steps resident r can move with transport k: on foot, the person's steps plus a step per 10
	 * walking bonus; with a ride it holds, that plus the ride's distance, or 999 (unlimited);
	 * 0 for a ride it does not hold. Callers take the largest over all kinds.
	 */
	public static int moveRange(int r, int k) {
		int foot = personMoves[residentPerson[r]] + residentBonus[r] / 10;
		if (k == 0) {
			return foot;
		}
		if (k < 0 || k >= transportCount || residentRides[r][k] <= 0) {
			return 0;
		}
		if (transportDistances[k] >= 999) {
			return 999;
		}
		return foot + transportDistances[k];
	}

	/** The extra distance of ride k, as the ride page shows it. */
	public static String transportLabel(int k) {
		if (transportDistances[k] >= 999) {
			return "∞步";
		}
		return "+" + transportDistances[k] + "步";
	}

	// ==== 居民 (index = resident slot r) ====
	/** Resident slots; the ending screen packs the active ones into 256 places. */
	public static final int residentCount = 256;
	/** Capacity of the ending screen's list of active residents. */
	public static int residentMax = residentCount;
	/** 1 = lives in town, 0 = empty slot. */
	public static int[] residentActive = new int[residentCount];
	/** Person of the resident (short: the ending screen reads it as short[]). */
	public static short[] residentPerson = new short[residentCount];
	/** Home building slot, -1 none. */
	public static int[] residentPlots = new int[residentCount];
	/** Home lot (the camera jumps to it), -1 none. */
	public static int[] residentHome = new int[residentCount];
	/** Savings, in 万. */
	public static int[] residentSavings = new int[residentCount];
	/** Walking bonus 0..100 from item effect 6; every 10 adds a step. */
	public static int[] residentBonus = new int[residentCount];
	/** Rides held, by transport kind (> 0 = held; kind 0, on foot, unused). */
	public static int[][] residentRides = new int[residentCount][transportCount];
	/** Pet id, -1 none. */
	public static int[] residentPet = new int[residentCount];
	/** Pet timer; the debug cheat 'all residents keep pets' clears it. */
	public static int[] residentTimer = new int[residentCount];
	/** [0] bargain buys, [1] extra rewards (counts shown on the resident's page 2). */
	public static int[][] recallDays = new int[residentCount][2];
	/** 1 = its work mastered a job, until its window 29 gives it the job's abilities. */
	public static int[] residentMastered = new int[residentCount];

	static {
		java.util.Arrays.fill(residentPlots, -1);
		java.util.Arrays.fill(residentHome, -1);
		java.util.Arrays.fill(residentPet, -1);
	}

	/** The selected resident (detail 6, job change, item use, new resident), -1 none. */
	public static int curResident = -1;
	/** Residents listed on 19 (all active, founder first, or those of one job). */
	public static int[] residentList = new int[residentCount];
	public static int residentListCount;
	/** Report title of the 选出委员长 list on 19 (listMode other than 0). */
	public static String[] reportTitles = { "委员长" };
	public static int reportIndex;
	/** Person whose name a text dialog edits: 0 on the setup, the item target on screen 6. */
	public static int selectedPerson;

	// ==== 转入候补 (debug 97) ====
	/** Move-in candidates; candidate c is person c, so the check screen and the move-in agree. */
	public static int candidateCount = 12;
	public static int[] candidateList = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11 };
	public static int[] candidatePerson = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11 };
	public static int selectedCandidate;

	/** [27..31] = person shown with the record of high-score page 0..4 (the founder). */
	public static int[] characterSlots = new int[32];

	// ==== 第一转入者 (screens 21/23) ====
	/** Saved founder's name; "" = none, which hides the 'inherit' row. */
	public static String inheritedName = "";
	public static int inheritedSpriteRow;
	public static int inheritedSpriteColumn;
	/** Portrait frame style of the saved founder (index into frameStyles). */
	public static int inheritedFrame;
	public static int inheritedJob;
	/** Rides of the saved founder, by transport kind. */
	public static int[] inheritedRides = new int[transportCount];
	public static int[] inheritedStats = new int[4];
	/** 1 = the game starts with the saved founder (initGame copies it into person 0). */
	public static int useSavedFounder;
	/** Points left to spend on the new founder's abilities: 4 x 30 + 80 = 200 in all. */
	public static int freePoints = 80;
	/** The player's company (财阀) name, also the name kept with a high score. */
	public static String companyName = "财阀";

	// ==== 宠物 (index = pet id) ====
	public static String[] petNames = { "宠物1", "宠物2", "宠物3", "宠物4" };
	/** Sheet in animalImages. */
	public static int[] petImageIds = { 0, 1, 2, 3 };
	/** 3 = one fixed cell, others have 3 x 4 pose cells of 18 x 19. */
	public static int[] petCategories = { 0, 0, 0, 3 };
	/** Points the pet adds to each ability of its owner (> 0 shows '<stat>提升'). */
	public static int[][] upgradeLevels = { { 5, 0, 0, 0 }, { 0, 5, 0, 0 }, { 0, 0, 5, 0 }, { 0, 0, 0, 5 } };
	/** Pet sheets, loaded from animal.dat by BootForm (4 of them). */
	public static Image[] animalImages = new Image[4];

	// ==== 职业 (index = job j) ====
	public static final int jobTotal = 8;
	public static String[] jobNames = { "职业1", "职业2", "职业3", "职业4", "职业5", "职业6", "职业7", "职业8" };
	/** Salary, in 万. */
	public static int[] jobSalary = { 10, 15, 20, 25, 35, 50, 70, 100 };
	/** Mastery 0..100 (0 shows 初); a byte as the resident page reads it. */
	public static byte[] jobSkill = new byte[jobTotal];
	/** Rank: sets the job-change fee (x2 up to 30, x3 up to 50, x5 above). */
	public static int[] jobRank = { 10, 20, 30, 40, 45, 55, 70, 90 };
	/** Class; 5 and above are specialists (专职). Index of jobClassCount. */
	public static int[] jobClass = { 0, 1, 2, 3, 4, 5, 6, 6 };
	public static final int jobClassTotal = 7;
	/** Active residents by class; rebuilt before the job list and by refreshStatus. */
	public static int[] jobClassCount = new int[jobClassTotal];
	/** Abilities a job change asks for. */
	public static int[][] jobRequirements = { { 0, 0, 0, 0 }, { 20, 20, 0, 0 }, { 30, 20, 20, 0 },
			{ 40, 30, 20, 20 }, { 40, 40, 30, 30 }, { 50, 40, 50, 40 }, { 60, 50, 50, 60 }, { 70, 60, 60, 70 } };
	/** Abilities granted when the job is mastered. */
	public static int[][] jobBonuses = { { 0, 1, 0, 0 }, { 1, 1, 0, 0 }, { 0, 2, 1, 0 }, { 2, 0, 0, 1 },
			{ 0, 0, 2, 1 }, { 2, 1, 0, 2 }, { 3, 0, 2, 0 }, { 0, 3, 0, 3 } };
	/** 1 = found (listed for a job change); the first three are known from the start. */
	public static int[] jobUnlocked = { 1, 1, 1, 0, 0, 0, 0, 0 };
	/** Office building slot where the job was found, -1 none. */
	public static int[] jobBuilding = { -1, -1, -1, -1, -1, -1, -1, -1 };
	/** NEW badge: 0 none, 1 new, 2 new and seen. */
	public static int[] jobNewFlags = new int[jobTotal];
	/** Jobs found at the shown office (screen 10, town info tab 3). */
	public static int[] foundJobList = new int[jobTotal];
	public static int foundJobCount;
	/** Job just mastered (title of 45), -1 for the generic title. */
	public static int learnedIndex = -1;
	/** The resident whose work mastered learnedIndex, shown on 45; -1 none. */
	public static int masteredResident = -1;

	// ==== 转职 (screens 32 -> 26) ====
	public static int chosenJob;
	public static int targetJob;
	/** Fee in 万, charged before the roll. */
	public static int jobChangeFee;
	/** Success % stored when the job is picked. */
	public static int jobChangeChance;
	/** 1 success, 0 failure. */
	public static int jobChangeResult;
	/** On failure: the stat hit is statPenalty % 4 and the loss statPenalty. */
	public static int statPenalty;
	/** Attempts made; the first change into a rank up to 40 always succeeds. */
	public static int jobChangeCount;
	public static int jobChanged;
	/** [64] = failed changes since the 'sure success at 70 %' rule last fired. */
	public static int[] counters = new int[65];

	/**
	 * Success % of resident r for job j. Each ability is scored against the requirement: below
	 * 84 % of it scores under 30 (red, and a roll needs 30), from there it rises to 100 at the
	 * requirement + 10, matching the short / close / enough marks of screen 26. The weakest
	 * ability decides.
	 */
	public static int jobChangeRate(int r, int j) {
		int p = residentPerson[r];
		int rate = 100;
		for (int s = 0; s < 4; s++) {
			int need = jobRequirements[j][s];
			if (need <= 0) {
				continue;
			}
			int have = personStat(p, s);
			int low = need * 84 / 100;
			int high = need + 10;
			int score;
			if (have >= high) {
				score = 100;
			} else if (have < low) {
				score = low > 0 ? 30 * have / low : 0;
			} else {
				score = 30 + 70 * (have - low) / (high - low);
			}
			if (score < rate) {
				rate = score;
			}
		}
		return rate;
	}

	/** Mastery reward: adds the job's four bonuses to the resident's person, each capped at 100. */
	public static void applyJobBonus(int r, int b0, int b1, int b2, int b3) {
		int p = residentPerson[r];
		int[] bonus = { b0, b1, b2, b3 };
		for (int s = 0; s < 4; s++) {
			int v = personStats[p][s] + bonus[s];
			personStats[p][s] = (short) (v > 100 ? 100 : v);
		}
	}

	/** After a job change: recounts the active residents of each job class. */
	public static void refreshStatus() {
		jobClassCount = new int[jobClassTotal];
		for (int r = 0; r < residentCount; r++) {
			if (residentActive[r] == 1) {
				jobClassCount[jobClass[personJob[residentPerson[r]]]]++;
			}
		}
	}

	// ==== 道具 (index = item type i) ====
	public static final int itemTypeCount = 11;
	public static String[] itemNames = { "IQ提升", "勤勉提升", "魅力提升", "才能提升", "能力提升", "地价提升", "移动提升",
			"价格提升", "改名", "访客", "转入" };
	public static String[] itemDescriptions = { "居民的IQ提升", "居民的勤勉提升", "居民的魅力提升", "居民的才能提升",
			"公司的能力提升", "住宅的地价提升", "居民的徒步移动增加", "商品的最高价格提升", "居民改名", "镇中访客出现",
			"新居民搬过来" };
	/**
	 * Effect: 1-4 raise ability effect-1 (of a resident, or of the company's building type); 5 land
	 * value; 6 walking; 7 top goods price; 8 rename; 12 visitor; 15 move-in.
	 */
	public static byte[] itemEffects = { 1, 2, 3, 4, 1, 5, 6, 7, 8, 12, 15 };
	/** 0 residents only, 1 companies only. */
	public static int[] itemUser = { 0, 0, 0, 0, 1, 1, 0, 1, 0, 0, 0 };
	/** Research points of each of the 4 kinds a craft spends. */
	public static int[][] itemPointCost = { { 20, 0, 0, 0 }, { 0, 20, 0, 0 }, { 0, 0, 20, 0 }, { 0, 0, 0, 20 },
			{ 15, 15, 0, 0 }, { 0, 10, 10, 10 }, { 10, 10, 0, 0 }, { 0, 0, 15, 15 }, { 5, 5, 5, 5 },
			{ 0, 20, 20, 0 }, { 20, 20, 20, 20 } };
	/** Category; 2 = always craftable. */
	public static int[] itemTypes = { 2, 2, 2, 2, 0, 0, 0, 0, 1, 1, 1 };
	/** Town grade needed to craft the others. */
	public static int[] itemRanks = { 0, 0, 0, 0, 1, 1, 2, 2, 3, 3, 4 };
	/** Cell of the 13 px icon strip. */
	public static int[] itemIconIndex = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10 };
	/** Held, 0..99. */
	public static int[] itemStock = new int[itemTypeCount];
	/** > 0 = known (the debug cheat fills these). */
	public static int[] itemUnlocked = { 1, 1, 1, 1, 0, 0, 0, 0, 0, 0, 0 };
	/** 1 = owned, listed on the info menu. */
	public static int[] itemOwned = new int[itemTypeCount];
	/** NEW badge: 0 none, 1 new, 2 new and seen. */
	public static int[] itemNewFlags = new int[itemTypeCount];
	/** Items of the ranking prize; [1..7] are used. */
	public static int[] prizeItems = { 0, 0, 1, 2, 3, 5, 6, 9 };
	/** The item picked or used on 37. */
	public static int selectedItem;

	/**
	 * What each event-panel slot holds (3 = an item) and which item, by the panel's slot
	 * (featuredSlot); nothing fills a slot yet, so no item is featured.
	 */
	public static int[] slotTypes = new int[256];
	public static int[] slotItems = new int[256];

	/** Icon cell of item i, the same cell the lists draw. */
	public static int getItemIcon(int i) {
		return itemIconIndex[i];
	}

	/** Frame row of item i's sprite: a two-frame glint every 10 ticks for an item it can show. */
	public static int getItemFrame(int i) {
		if (i < 0 || i >= itemTypeCount) {
			return 0;
		}
		return frameCounter / 10 % 2;
	}

	/** Item sprite, top-left at (x, y), 13 px cells scaled by size / 6, mirrored when flip is 1. */
	public static void drawItemSprite(Graphics g, int x, int y, int icon, int frame, int size, int flip) {
		int w = 13 * size / 6;
		g.setFlip(flip);
		g.drawScaledImage(itemIconImage, x, y, w, w, icon * 13, frame * 13, 13, 13);
		g.setFlip(0);
	}

	// ==== 制造・使用道具 (screens 37, 33 -> 14) ====
	public static int craftingItem;
	/** 0 idle, 1.. craftTotal while an item is made. */
	public static int craftProgress;
	/** Length of a craft (never 0: it divides). */
	public static int craftTotal = 150;
	/** Value before the item, 0 = no visible change. */
	public static int levelBefore;
	/** Icon of the result screen 14: -1 none, 34 rename/move-in, 35 level up, 59 visitor. */
	public static int resultIcon = -1;
	public static int resultStyle;
	/** Building type of a company result. */
	public static int resultBuilding;
	/** Item effect 12: the visitor stays until this week, at the person's place. */
	public static int visitorEndTime;
	public static int visitorX;
	public static int visitorY;
	/** Building slot an item is used on, -1 none. */
	public static int selectedFacility = -1;

	// ==== 地图上的行人 (debug overlay; index = walker) ====
	// Walkers are the map's moving people; the visitor looks up personX/Y by person id, so there
	// is one walker place per person.
	/** Walker of a map object, < 0 none. */
	public static short[] objectPersons = new short[64];
	public static int[] personResidents = new int[12];
	public static byte[] personModes = new byte[12];
	public static int[] personTimers = new int[12];
	public static byte[] personRouteCounts = new byte[12];
	public static int[] personX = new int[12];
	public static int[] personY = new int[12];
	public static byte[] personNonFlags = new byte[12];
	/** The building the person went to last (the town's week counts a visit there again as a repeat). */
	public static short[] personBuildings = new short[12];
	/** Group of the walker, -1 none. */
	public static byte[] personGroups = new byte[12];
	public static short[] personHomes = new short[12];
	public static int[] personStops = new int[12];
	public static byte[] personAnimations = new byte[12];
	public static byte[] personCars = new byte[12];
	public static byte[] personRoles = new byte[12];
	public static int[][] groupMembers = new int[4][12];
	public static int[] groupSizes = new int[4];
	/** Walkers out on the map (SysZyumin) and their capacity. */
	public static int systemResidents;
	public static int systemResidentsMax = 12;

	static {
		java.util.Arrays.fill(objectPersons, (short) -1);
		java.util.Arrays.fill(personGroups, (byte) -1);
	}
	// ======== town ========
	// ==== 地图 (map, tiles) ====
	// Tile arrays are [x][y]. A tile (x, y) stands at world ((x - y) * 30 + 30,
	// (x + y) * 15 + 17 - tileHeight / 20 * 15); the two tiles along every edge are never used.

	/** Largest map loadMap may set; every tile array is allocated at this size. */
	private static final int TOWN_MAP_MAX = 64;
	/** Map size in tiles along x and y; set by loadMap. */
	public static int mapWidth;
	public static int mapHeight;
	/**
	 * Touch area of the whole-map view (4) when the screen takes touches only over the map: the
	 * 240 px wide picture down to its frame at 240 - 40 (the caller adds 23 px).
	 */
	public static int mapAreaWidth = 240;
	public static int mapAreaHeight = 177;
	/** Ground height by tile; 20 units are one 15 px step. */
	public static byte[][] tileHeight = new byte[TOWN_MAP_MAX][TOWN_MAP_MAX];
	/** Ground by tile: 0 open ground (the only ground that takes a new lot), 1 and 2 other terrain, 3 a lot. */
	public static byte[][] tileType = new byte[TOWN_MAP_MAX][TOWN_MAP_MAX];
	/** Zone layer of the map data (kept for the map dump of the debug menu). */
	public static byte[][] tileZone = new byte[TOWN_MAP_MAX][TOWN_MAP_MAX];
	/** Lot id of a tile whose tileType is 3 (bytes, so there are at most 128 lots). */
	public static byte[][] tileLots = new byte[TOWN_MAP_MAX][TOWN_MAP_MAX];
	/** Zoom of the main map view in %, 100 = 1:1 (the minimap divides by it). */
	public static int zoomPercent = 100;
	/** Tile under the touch, for the debug overlay (written by the map screen). */
	public static int touchTileX = -1;
	public static int touchTileY = -1;
	/** Region of the current map (set by loadMap), named on town info 11. */
	public static int region;
	/** One region per map of the map list. */
	public static final String[] regionNames = { "平原", "海岸", "山地", "河川", "雪国" };
	/** Name of the town of the running game. */
	public static String townName = "";

	/**
	 * What borders tile (x, y) on its four sides (x - 1, y - 1, x + 1, y + 1): the ground kind of
	 * the neighbour, -1 outside the map.
	 */
	public static int[] searchFence(int x, int y) {
		int[][] sides = { { -1, 0 }, { 0, -1 }, { 1, 0 }, { 0, 1 } };
		int[] fence = new int[4];
		for (int i = 0; i < 4; i++) {
			int nx = x + sides[i][0];
			int ny = y + sides[i][1];
			fence[i] = nx < 0 || ny < 0 || nx >= mapWidth || ny >= mapHeight ? -1 : tileType[nx][ny];
		}
		return fence;
	}

	// ==== 区画 (lots) ====
	/** Lots: a building stands on one lot; lot ids fit tileLots' bytes. */
	private static final int TOWN_LOT_MAX = 128;
	public static int[] lotX = new int[TOWN_LOT_MAX];
	public static int[] lotY = new int[TOWN_LOT_MAX];
	public static int[] lotWidth = new int[TOWN_LOT_MAX];
	public static int[] lotHeight = new int[TOWN_LOT_MAX];
	/** Facing of the building on the lot (the map data's direction). */
	public static byte[] lotDirection = new byte[TOWN_LOT_MAX];
	/** 1 = a building stands on the lot, 0 = free. */
	public static int[] lotUsed = new int[TOWN_LOT_MAX];
	/** Building type standing on the lot (the minimap colours the lot by it). */
	public static int[] lotBuildings = new int[TOWN_LOT_MAX];

	// ==== カメラ (camera and view, world px) ====
	/** The map point the view centres on. */
	public static int cameraX;
	public static int cameraY;
	/** Top-left corner of the main map view. */
	public static int viewX;
	public static int viewY;
	/** Camera inertia of the main map (0 = still). */
	public static int scrollVelocity;
	/** 3 = the camera follows selectedTile. */
	public static int cameraMode;
	/** Building slot followed in camera mode 3, and its type code. */
	public static int selectedTile = -1;
	public static int targetType;
	/** A flight of the camera from cameraFrom to cameraTo over cameraSteps frames (1 = running). */
	public static int cameraMoving;
	public static int cameraFromX;
	public static int cameraFromY;
	public static int cameraToX;
	public static int cameraToY;
	public static int cameraSteps;
	/** Building slot the flight goes to. */
	public static int focusFacility = -1;
	/** A jump to a resident's home lot: from the camera (px) to the lot centre (tile units). */
	public static int jumping;
	public static int jumpFromX;
	public static int jumpFromY;
	public static int jumpToX;
	public static int jumpToY;
	public static int jumpTimer;
	/** Lot the jump goes to and the map highlights, -1 = none. */
	public static int focusLot = -1;

	/** Moves the view towards the camera: half the way each call, so a held key glides. */
	public static void updateView() {
		int targetX = cameraX - screenWidth / 2;
		int targetY = cameraY - screenHeight / 2;
		viewX = Math.abs(targetX - viewX) <= 1 ? targetX : viewX + (targetX - viewX) / 2;
		viewY = Math.abs(targetY - viewY) <= 1 ? targetY : viewY + (targetY - viewY) / 2;
	}

	// ==== 配置 (placement) ====
	/** Map action the main screen carries out: 1 place buildingType, 2 jump to focusLot. */
	public static int actionType;
	/** Type code being placed (kindType of the chosen build entry). */
	public static int buildingType;
	/** 0 = placed on a lot (vacant lots and categories 1..5), -1 = laid along the ground (roads). */
	public static int placeMode = -1;
	public static int placeStep;
	/** Touch-picked building slot of the map screen, shown on 10. */
	public static int cursorBuilding = -1;
	/** Building slot under the touch (debug overlay), -1 = none. */
	public static int touchedBuilding = -1;

	/**
	 * Placement of buildingType begins where the view is: the building goes where the screen
	 * is centred, so the camera is put on the whole tile under it and every flight stops.
	 */
	public static void startPlacement() {
		cameraMoving = 0;
		jumping = 0;
		focusLot = -1;
		scrollVelocity = 0;
		// Inverse of the tile -> world formula (ground height ignored): a = x - y, b = x + y.
		int a = Math.round((cameraX - 30) / 30.0f);
		int b = Math.round((cameraY - 17) / 15.0f);
		int x = Math.max(2, Math.min(mapWidth - 3, (a + b) / 2));
		int y = Math.max(2, Math.min(mapHeight - 3, (b - a) / 2));
		cameraX = (x - y) * 30 + 30;
		cameraY = (x + y) * 15 + 17 - tileHeight[x][y] / 20 * 15;
		updateView();
	}

	// ==== 建筑种类 (building types: the build catalog) ====
	// Categories: 1 housing, 2 shop, 3 office, 4 park, 5 plants, 10 road. Tabs of the build
	// grid: 0 环境, 1 产业A, 2 产业B. Type codes are the numbering of the map data; 28 is a
	// vacant residential lot, 39 the house a resident builds on it, 2 the road.

	/** Type codes go up to 110 (the street dictionary tests code 110). */
	private static final int TOWN_TYPE_CODES = 111;
	private static final int TOWN_VACANT_LOT = 28;
	private static final int TOWN_HOUSE = 39;

	public static final String[] buildingNames = { "道路", "住宅空地", "住宅", "公园", "树林", "办公室", "拉面店", "寿司店",
			"咖啡店", "书店", "文具店", "柏青哥", "游戏中心", "保龄球场" };
	public static int kindCount = buildingNames.length;
	public static final int[] kindCategory = { 10, 1, 1, 4, 5, 3, 2, 2, 2, 2, 2, 2, 2, 2 };
	public static final int[] kindType = { 2, 28, 39, 9, 10, 7, 43, 44, 45, 46, 47, 40, 41, 42 };
	public static final int[] kindTab = { 0, 0, 0, 0, 0, 1, 1, 1, 1, 2, 2, 2, 2, 2 };
	/** Construction price, 万. */
	public static final int[] buildPrices = { 1, 20, 0, 50, 10, 100, 80, 150, 60, 70, 50, 200, 180, 250 };
	/** Upkeep per building and month, 万. */
	public static final int[] kindUpkeep = { 0, 0, 0, 1, 0, 3, 2, 4, 2, 2, 1, 5, 4, 6 };
	/** Genre (index into genreNames); 6 = none, drawn without an icon. */
	public static final int[] buildingGenres = { 6, 6, 6, 6, 6, 6, 0, 0, 0, 3, 3, 1, 1, 2 };
	public static final String[] genreNames = { "饮食", "娱乐", "运动", "学习", "生活", "时尚", "无" };
	/**
	 * Goods price by level 0..4, 万. Parks and plants sell nothing: their [0] is how much they
	 * raise the land price around them.
	 */
	public static final int[][] goodsPrices = { { 0, 0, 0, 0, 0 }, { 0, 0, 0, 0, 0 }, { 0, 0, 0, 0, 0 },
			{ 8, 8, 8, 8, 8 }, { 3, 3, 3, 3, 3 }, { 0, 0, 0, 0, 0 }, { 8, 10, 12, 15, 20 }, { 15, 18, 22, 28, 35 },
			{ 5, 6, 8, 10, 12 }, { 6, 7, 9, 11, 14 }, { 3, 4, 5, 6, 8 }, { 20, 25, 30, 40, 50 },
			{ 10, 12, 15, 20, 25 }, { 18, 22, 26, 32, 40 } };
	/** Visitors of all buildings of the type needed for each level (cumulative). */
	public static final int[][] levelThresholds = { { 0, 0, 0, 0, 0 }, { 0, 0, 0, 0, 0 }, { 0, 0, 0, 0, 0 },
			{ 0, 0, 0, 0, 0 }, { 0, 0, 0, 0, 0 }, { 0, 0, 0, 0, 0 }, { 300, 800, 1600, 3000, 5000 },
			{ 200, 600, 1200, 2400, 4000 }, { 400, 1000, 2000, 3500, 6000 }, { 250, 700, 1400, 2600, 4200 },
			{ 250, 700, 1400, 2600, 4200 }, { 300, 900, 1800, 3200, 5000 }, { 300, 900, 1800, 3200, 5000 },
			{ 200, 700, 1500, 2800, 4500 } };
	/** Sprite anchor: 1 = 15 px right, 2 = 15 px left, 3 = 12 px lower. */
	public static final int[] kindShape = { 0, 0, 0, 3, 0, 0, 0, 0, 0, 0, 0, 0, 0, 2 };
	/**
	 * Plants and parks: [0][0] season of the strongest effect 0..3 (4 = none), [1][0] unused by
	 * this catalog, [2][0] how much they raise the popularity of shops around them.
	 */
	public static final byte[][][] kindEffects = new byte[buildingNames.length][3][1];
	/** Plants: research points of kind 0..3 that passers-by may find near them. */
	public static final byte[][][] kindPointGains = new byte[buildingNames.length][4][1];

	static {
		for (int t = 0; t < kindEffects.length; t++) {
			kindEffects[t][0][0] = 4;
		}
		kindEffects[3][2][0] = 5; // 公园
		kindEffects[4][0][0] = 2; // 树林: autumn
		kindEffects[4][2][0] = 3;
		kindPointGains[4][0][0] = 1;
		kindPointGains[4][3][0] = 1;
	}

	/**
	 * Base stats: 0..3 the graded influences on customers (0..100, raised by items), 4..7 the
	 * research points of kind 0..3 a customer may find.
	 */
	public static final int[][] kindBaseStats = { { 0, 0, 0, 0, 0, 0, 0, 0 }, { 0, 0, 0, 0, 0, 0, 0, 0 },
			{ 0, 0, 0, 0, 0, 0, 0, 0 }, { 0, 0, 0, 0, 0, 0, 0, 0 }, { 0, 0, 0, 0, 0, 0, 0, 0 },
			{ 0, 0, 0, 0, 0, 0, 0, 0 }, { 30, 20, 10, 40, 2, 0, 0, 1 }, { 50, 30, 20, 30, 3, 0, 1, 0 },
			{ 20, 40, 30, 20, 1, 1, 0, 0 }, { 10, 60, 20, 10, 0, 3, 0, 0 }, { 10, 40, 10, 20, 0, 2, 1, 0 },
			{ 20, 10, 60, 30, 0, 0, 3, 1 }, { 30, 30, 50, 20, 0, 1, 2, 0 }, { 40, 20, 40, 50, 1, 0, 1, 2 } };
	/** Stats of the running game (items raise 0..3). */
	public static int[][] buildingStats = new int[buildingNames.length][8];
	/** Research cost of an undiscovered type: points of kind 0..3, then money in 万. */
	public static final int[][] researchCosts = { { 0, 0, 0, 0, 0 }, { 0, 0, 0, 0, 0 }, { 0, 0, 0, 0, 0 },
			{ 0, 0, 0, 0, 0 }, { 0, 0, 0, 0, 0 }, { 0, 0, 0, 0, 0 }, { 5, 0, 0, 0, 100 }, { 10, 0, 5, 0, 300 },
			{ 5, 5, 0, 0, 100 }, { 0, 10, 0, 0, 150 }, { 0, 5, 0, 5, 100 }, { 0, 0, 10, 10, 500 },
			{ 0, 5, 10, 0, 400 }, { 5, 0, 10, 10, 500 } };
	/** Rent a housing type pays each year, in % of the land price under it. */
	public static final int[][] rentRates = { { 0 }, { 0 }, { 20 }, { 0 }, { 0 }, { 0 }, { 0 }, { 0 }, { 0 },
			{ 0 }, { 0 }, { 0 }, { 0 }, { 0 } };
	/** Discovery state at the start of a game: 0 unknown, 1 known, 2 researchable, 3 buildable. */
	public static final int[] kindStartState = { 3, 3, 0, 3, 3, 3, 3, 2, 3, 1, 2, 1, 2, 1 };
	/** How many of the type may be built at the start of a game; negative = no limit. */
	public static final byte[] kindStartLimit = { -1, 10, -1, 3, 10, 5, -1, -1, -1, -1, -1, -1, -1, -1 };
	public static int[] kindState = kindStartState.clone();
	public static byte[] buildingLimit = kindStartLimit.clone();
	/** Industry level 0..4 (shown + 1). */
	public static byte[] kindLevel = new byte[buildingNames.length];
	/** Visitors of all buildings of the type so far (towards levelThresholds). */
	public static int[] kindVisitors = new int[buildingNames.length];
	/** Bonus 0..100 % on the top goods price of the type (item effect 7). */
	public static int[] buildingBonus = new int[buildingNames.length];
	/** NEW badge of the build grid: 1 new and unseen, 2 new and seen. */
	public static int[] buildingNewFlags = new int[buildingNames.length];
	/** Profit of all buildings of the type this period, 万 (updateLists). */
	public static int[] industryProfits = new int[buildingNames.length];
	/** Minimap class of a type: 1 housing, 3 office, 5 plants, anything else a company colour. */
	public static final int[] buildingStates = { 0, 1, 1, 0, 5, 3, 0, 0, 0, 0, 0, 0, 0, 0 };

	static {
		for (int t = 0; t < kindBaseStats.length; t++) {
			buildingStats[t] = kindBaseStats[t].clone();
		}
	}

	// Pictures: one per type in buildingImages; -1 draws the type with drawBuilding instead.
	public static final int[] buildingImageIndex = { -1, -1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13 };
	public static final int[] buildingImageWidths = { 56, 56, 40, 56, 40, 40, 40, 40, 36, 36, 36, 44, 44, 48 };
	public static final int[] buildingImageHeights = { 4, 4, 24, 8, 26, 34, 22, 24, 20, 24, 20, 30, 28, 26 };
	/** Source corner in specialImage of types with picture code -12 (none in this catalog). */
	public static final int[][] buildingImageOrigins = new int[buildingNames.length][2];
	/** Anchor correction of the build grid, px. */
	public static final int[] buildingOffsetX = new int[buildingNames.length];
	public static final int[] buildingOffsetY = new int[buildingNames.length];
	/** Only [3] is read: the type whose picture stands for a vacant residential lot (the house). */
	public static final int[] buildingSlots = { -1, -1, -1, 2 };

	/** Type code -> building type, and the same map for the shops a street requires. */
	public static int[] typeKind = new int[TOWN_TYPE_CODES];
	public static short[] requirementShop = new short[TOWN_TYPE_CODES];
	/** Stock of a type code every town has without building it (none in this catalog). */
	public static final int[] typeBaseStock = new int[TOWN_TYPE_CODES];

	static {
		for (int t = 0; t < kindType.length; t++) {
			typeKind[kindType[t]] = t;
			requirementShop[kindType[t]] = (short) t;
		}
	}

	/** The research cost of type t: k 0..3 points of that kind, k 4 money in 万. */
	public static int researchCost(int t, int k) {
		return researchCosts[t][k];
	}

	/**
	 * Stat i of a type at its current level: 0..3 graded (each level adds 5, capped at 100),
	 * 4..7 point counts (one more from level 2 and from level 4).
	 */
	public static int kindStat(int t, int i) {
		if (i < 4) {
			return Math.min(100, buildingStats[t][i] + kindLevel[t] * 5);
		}
		return buildingStats[t][i] + (buildingStats[t][i] > 0 ? kindLevel[t] / 2 : 0);
	}

	/** Season names, by the season index of kindEffects. */
	public static final String[] seasonNames = { "春", "夏", "秋", "冬" };

	/**
	 * Draws building type t with the left corner of its ground tile at (x, y): a block in the
	 * colour of its category, then its picture over it when the picture has art.
	 */
	public static void drawBuilding(Graphics g, int x, int y, int t) {
		int w = buildingImageWidths[t];
		int h = buildingImageHeights[t];
		int left = x + 30 - w / 2;
		int top = y + 12 - h;
		int[] colour;
		switch (kindCategory[t]) {
		case 1:
			colour = new int[] { 230, 200, 150 };
			break;
		case 2:
			colour = new int[] { 240, 150, 120 };
			break;
		case 3:
			colour = new int[] { 150, 170, 220 };
			break;
		case 4:
			colour = new int[] { 140, 210, 120 };
			break;
		case 5:
			colour = new int[] { 60, 150, 70 };
			break;
		default:
			colour = new int[] { 150, 150, 150 };
			break;
		}
		g.setColor(colour[0], colour[1], colour[2]);
		g.fillRect(left, top, w, h);
		if (h > 8) {
			// A darker roof strip tells a standing building from flat ground such as a lot.
			g.setColor(colour[0] * 3 / 4, colour[1] * 3 / 4, colour[2] * 3 / 4);
			g.fillRect(left, top, w, 5);
		}
		g.setColor(60, 60, 60);
		g.drawRect(left, top, w, h);
		int image = buildingImageIndex[t];
		if (image >= 0 && image < buildingImages.length) {
			g.drawImage(buildingImages[image], left, top, 0, 0, w, h);
		}
	}

	/**
	 * The season chart of a plant type under its season line (96): one bar per season, full in
	 * the season of the strongest effect, half next to it, a quarter opposite; equal bars when
	 * the type has no season.
	 */
	public static void drawSeasonInfo(Graphics g, int x, int y, int t) {
		int peak = kindEffects[t][0][0];
		for (int s = 0; s < 4; s++) {
			int strength;
			if (peak >= 4) {
				strength = 2;
			} else {
				int gap = Math.abs(s - peak);
				gap = Math.min(gap, 4 - gap);
				strength = gap == 0 ? 4 : gap == 1 ? 2 : 1;
			}
			int barX = x + s * 45;
			g.setColor(220, 220, 220);
			g.fillRect(barX, y, 36, 16);
			g.setColor(60, 150, 70);
			g.fillRect(barX, y + 16 - strength * 4, 36, strength * 4);
			g.setColor(30, 30, 30);
			g.drawString(seasonNames[s], barX + 18, y + 18, 2);
		}
	}

	// ==== 建筑 (placed buildings: building slots) ====
	/** Building slots; every by-slot table has this many. */
	public static int buildingCount = TOWN_LOT_MAX;
	/** 1 = the slot holds a building, 0 = free. */
	public static int[] buildingActive = new int[buildingCount];
	public static short[] buildingTypes = new short[buildingCount];
	/** Tile of the building. */
	public static int[] buildingX = new int[buildingCount];
	public static int[] buildingY = new int[buildingCount];
	/** The building's own name (renamable on 10). */
	public static String[] plotNames = new String[buildingCount];
	/** Yearly profit, 万, signed. */
	public static int[] buildingProfit = new int[buildingCount];
	/** Visitors this year and how many of them came again. */
	public static int[] buildingVisitors = new int[buildingCount];
	public static int[] buildingRepeats = new int[buildingCount];
	/** Nonzero keeps the building out of the land-price tops. */
	public static int[] buildingFlag = new int[buildingCount];
	/** Land price of the building's tile when the lists were last opened. */
	public static short[] buildingLandValue = new short[buildingCount];
	/** [slot][street] > 0: the building belongs to that street (updateLists). */
	public static int[][] buildingStreets;
	/** Resident living in the building, -1 = none. */
	public static int[] buildingResident = new int[buildingCount];
	/** Bonus 0..100 % on the land price of the building's tile (item effect 5). */
	public static int[] facilityBonus = new int[buildingCount];
	/** Week the building was built (the age of a tree). */
	public static int[] buildWeek = new int[buildingCount];
	/** People the building holds, and the most it held at once (debug overlay). */
	public static int[] buildingCapacities = new int[buildingCount];
	public static int[] buildingPeakMax = new int[buildingCount];
	/** Lot of the building. */
	public static int[] facilityLot = new int[buildingCount];

	/** Buildings standing per type code, and their slots. */
	public static int[] typeCount = new int[TOWN_TYPE_CODES];
	public static int[][] typeTiles = new int[TOWN_TYPE_CODES][buildingCount];

	static {
		java.util.Arrays.fill(buildingResident, -1);
		java.util.Arrays.fill(plotNames, "");
	}

	/** The building type shown on 35, 17/18, research, and the type of an item's building. */
	public static int selectedKind;
	/** Land-price top list of 30 (at most 10 after the sort), by building slot. */
	public static int[] facilityList = new int[buildingCount];
	public static int facilityListCount;
	/** Shop types standing in the town (17). */
	public static short[] subsidiaries = new short[buildingNames.length];
	public static int subsidiaryCount;

	/** How near (tiles, both axes) a building must stand to change another's land or customers. */
	private static final int TOWN_REACH = 2;

	/** The active building standing on tile (x, y), or -1. */
	private static int slotAtTile(int x, int y) {
		for (int i = 0; i < buildingCount; i++) {
			if (buildingActive[i] == 1 && buildingX[i] == x && buildingY[i] == y) {
				return i;
			}
		}
		return -1;
	}

	private static boolean withinReach(int x, int y, int slot) {
		return Math.abs(buildingX[slot] - x) <= TOWN_REACH && Math.abs(buildingY[slot] - y) <= TOWN_REACH;
	}

	/** A recognised street s has a member near tile (x, y): its land and goods prices rise there. */
	private static boolean streetReaches(int x, int y, int s) {
		if (streetActive[s] <= 0) {
			return false;
		}
		for (int i = 0; i < buildingCount; i++) {
			if (buildingActive[i] == 1 && buildingStreets[i][s] > 0 && withinReach(x, y, i)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Land price of tile (x, y), 万: a base of 10, raised by the buildings around it (parks and
	 * plants by their land effect, shops by their level, offices and homes a little), then by
	 * the item bonus of the building on it and by every street that reaches it, in %.
	 */
	public static int landValue(int x, int y) {
		if (x < 0 || y < 0 || x >= mapWidth || y >= mapHeight) {
			return 0;
		}
		int value = 10;
		for (int i = 0; i < buildingCount; i++) {
			if (buildingActive[i] != 1 || (buildingX[i] == x && buildingY[i] == y) || !withinReach(x, y, i)) {
				continue;
			}
			int t = buildingTypes[i];
			switch (kindCategory[t]) {
			case 1:
				value += 1;
				break;
			case 2:
				value += 2 + kindLevel[t];
				break;
			case 3:
				value += 3;
				break;
			case 4:
			case 5:
				value += goodsPrices[t][0];
				break;
			default:
				break;
			}
		}
		int percent = 100;
		int slot = slotAtTile(x, y);
		if (slot >= 0) {
			percent += facilityBonus[slot];
		}
		for (int s = 0; s < streetTypeCount; s++) {
			if (streetReaches(x, y, s)) {
				percent += streetLandBonus[s];
			}
		}
		// buildingLandValue keeps it in a short.
		return Math.min(Short.MAX_VALUE, value * percent / 100);
	}

	/** Colour row of the digits for a land price: 0 cheap .. 3 dear. */
	public static int priceRank(int price) {
		int[] bands = { 30, 60, 120 };
		int rank = 0;
		while (rank < bands.length && price >= bands[rank]) {
			rank++;
		}
		return rank;
	}

	/** Goods price a shop charges now, 万: its type's price at the type's level, raised by streets. */
	public static int currentPrice(int slot) {
		int t = buildingTypes[slot];
		int percent = 100;
		for (int s = 0; s < streetTypeCount; s++) {
			if (streetReaches(buildingX[slot], buildingY[slot], s)) {
				percent += streetPriceBonus[s];
			}
		}
		return goodsPrices[t][kindLevel[t]] * percent / 100;
	}

	/** Highest goods price a shop may ask, 万: the current price raised by its type's item bonus. */
	public static int maxGoodsPrice(int slot) {
		return currentPrice(slot) * (100 + buildingBonus[buildingTypes[slot]]) / 100;
	}

	/**
	 * The price level item effect 7 raises, compared before and after the item and reported as
	 * the top goods price: the same amount as maxGoodsPrice.
	 */
	public static int facilityLevel(int slot) {
		return maxGoodsPrice(slot);
	}

	/** Popularity 人气 of a shop: its level, the parks and plants around it, and its streets. */
	public static int popularity(int slot) {
		int t = buildingTypes[slot];
		int value = 10 + kindLevel[t] * 10;
		for (int i = 0; i < buildingCount; i++) {
			if (i != slot && buildingActive[i] == 1 && withinReach(buildingX[slot], buildingY[slot], i)) {
				int c = kindCategory[buildingTypes[i]];
				if (c == 4 || c == 5) {
					value += kindEffects[buildingTypes[i]][2][0];
				}
			}
		}
		for (int s = 0; s < streetTypeCount; s++) {
			if (streetReaches(buildingX[slot], buildingY[slot], s)) {
				value += 10;
			}
		}
		return value;
	}

	/**
	 * Puts a building of type code `code` on tile (x, y) facing `direction`. mode 2 only tests and
	 * returns the slot it would use; any other mode builds. preset 1 is a building of the map
	 * data (no build limit). A house (39) may replace a vacant residential lot (28) and takes in
	 * the chosen move-in candidate as its resident. Returns the slot, or -1 when it cannot stand
	 * there (roads are laid as ground, not as buildings).
	 */
	public static int findFacility(int code, int x, int y, int mode, int preset, int direction) {
		if (code < 0 || code >= TOWN_TYPE_CODES || x < 2 || y < 2 || x >= mapWidth - 2 || y >= mapHeight - 2) {
			return -1;
		}
		int t = typeKind[code];
		if (kindType[t] != code || kindCategory[t] == 10) {
			return -1;
		}
		if (preset == 0 && buildingLimit[t] == 0) {
			return -1;
		}
		// The ground: open ground takes a new lot; a lot tile is reused when free, or when a
		// house replaces the vacant lot on it.
		int lot = -1;
		int replaced = -1;
		if (tileType[x][y] == 3) {
			lot = tileLots[x][y];
			if (lotUsed[lot] != 0) {
				replaced = slotAtTile(x, y);
				if (code != TOWN_HOUSE || replaced < 0 || kindType[buildingTypes[replaced]] != TOWN_VACANT_LOT) {
					return -1;
				}
			}
		} else if (tileType[x][y] == 0) {
			for (int i = 0; i < TOWN_LOT_MAX && lot < 0; i++) {
				if (lotUsed[i] == 0 && !lotOnMap(i)) {
					lot = i;
				}
			}
		}
		if (lot < 0) {
			return -1;
		}
		int slot = -1;
		for (int i = 0; i < buildingCount && slot < 0; i++) {
			if (buildingActive[i] == 0) {
				slot = i;
			}
		}
		int resident = -1;
		if (code == TOWN_HOUSE) {
			for (int r = 0; r < residentCount && resident < 0; r++) {
				if (residentActive[r] == 0) {
					resident = r;
				}
			}
		}
		if (slot < 0 && replaced >= 0) {
			slot = replaced;
		}
		if (slot < 0 || (code == TOWN_HOUSE && resident < 0)) {
			return -1;
		}
		if (mode == 2) {
			return slot;
		}

		if (replaced >= 0) {
			buildingActive[replaced] = 0;
		}
		buildingActive[slot] = 1;
		buildingTypes[slot] = (short) t;
		buildingX[slot] = x;
		buildingY[slot] = y;
		plotNames[slot] = buildingNames[t];
		buildingProfit[slot] = 0;
		buildingVisitors[slot] = 0;
		buildingRepeats[slot] = 0;
		// A vacant lot has no resident to rank on the housing top 10 (30).
		buildingFlag[slot] = code == TOWN_VACANT_LOT ? 1 : 0;
		buildingLandValue[slot] = 0;
		facilityBonus[slot] = 0;
		buildWeek[slot] = currentWeek;
		buildingCapacities[slot] = 0;
		buildingPeakMax[slot] = 0;
		buildingResident[slot] = -1;
		for (int s = 0; s < buildingStreets[slot].length; s++) {
			buildingStreets[slot][s] = 0;
		}
		facilityLot[slot] = lot;
		lotX[lot] = x;
		lotY[lot] = y;
		lotWidth[lot] = 1;
		lotHeight[lot] = 1;
		lotDirection[lot] = (byte) direction;
		lotUsed[lot] = 1;
		lotBuildings[lot] = t;
		tileType[x][y] = 3;
		tileLots[x][y] = (byte) lot;
		if (preset == 0 && buildingLimit[t] > 0) {
			buildingLimit[t]--;
		}
		if (resident >= 0) {
			residentActive[resident] = 1;
			residentPerson[resident] = (short) candidatePerson[selectedCandidate];
			residentPlots[resident] = slot;
			residentHome[resident] = lot;
			buildingResident[slot] = resident;
		}
		recountTypeCodes();
		// The whole-map picture shows the old town until it is drawn again.
		mapDrawn = 0;
		return slot;
	}

	/** A free lot id may still be named by tiles of the map data (a lot waiting for a building). */
	private static boolean lotOnMap(int lot) {
		for (int x = 0; x < mapWidth; x++) {
			for (int y = 0; y < mapHeight; y++) {
				if (tileType[x][y] == 3 && tileLots[x][y] == lot) {
					return true;
				}
			}
		}
		return false;
	}

	/** typeCount and typeTiles from the buildings standing now. */
	private static void recountTypeCodes() {
		java.util.Arrays.fill(typeCount, 0);
		for (int i = 0; i < buildingCount; i++) {
			if (buildingActive[i] == 1) {
				int code = kindType[buildingTypes[i]];
				typeTiles[code][typeCount[code]++] = i;
			}
		}
	}

	// ==== 专业街 (streets) ====
	/** Capacity of every by-street table. */
	public static int streetTypeMax = 8;
	public static final String[] streetNames = { "欢乐街", "美食街", "学生街", "庆典街" };
	public static int streetTypeCount = streetNames.length;
	/**
	 * The type codes a street needs standing near each other: [0] and [1], and [2] or [3]
	 * (0 = no fourth choice).
	 */
	public static final int[][] streetRequirements = { { 40, 41, 42, 0 }, { 43, 44, 45, 0 }, { 46, 47, 45, 41 },
			{ 9, 43, 41, 40 } };
	/** Land price and goods price rise, %, around the street. */
	public static final int[] streetLandBonus = { 20, 15, 10, 15 };
	public static final int[] streetPriceBonus = { 10, 20, 5, 15 };
	/** Group of a street (streets of one group count as one on the dictionary). */
	public static final int[] streetGroup = { 0, 1, 2, 3 };
	/**
	 * 1 = listed in the street dictionary (kept for later games). The first street is listed from
	 * the start: the dictionary (28) always shows an entry.
	 */
	public static int[] landmarkFlags = { 1, 0, 0, 0, 0, 0, 0, 0 };
	/** Dictionary badge: 1 new and unseen, 2 seen. */
	public static int[] streetNew = new int[streetTypeMax];
	/** Times each street is recognised in this town (updateLists). */
	public static int[] streetActive = new int[streetTypeMax];
	/** Recognised streets per street group. */
	public static int[] streetBuilt = new int[streetTypeMax];
	/** The streets of the building shown on 10. */
	public static int[] streetList = new int[streetTypeMax];
	public static int streetListCount;

	static {
		buildingStreets = new int[buildingCount][streetTypeMax];
	}

	/** An active building of type code `code` near slot b, other than b; -1 = none. */
	private static int memberNear(int b, int code) {
		for (int i = 0; i < buildingCount; i++) {
			if (i != b && buildingActive[i] == 1 && kindType[buildingTypes[i]] == code
					&& withinReach(buildingX[b], buildingY[b], i)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Brings the derived town tables up to date before the information screens: buildings per
	 * type code, profit per type, and the specialty streets (a street stands wherever its
	 * required shops stand near each other; the first one found enters the dictionary as new).
	 */
	public static void updateLists() {
		recountTypeCodes();
		java.util.Arrays.fill(industryProfits, 0);
		for (int i = 0; i < buildingCount; i++) {
			if (buildingActive[i] == 1) {
				industryProfits[buildingTypes[i]] += buildingProfit[i];
			}
			java.util.Arrays.fill(buildingStreets[i], 0);
		}
		java.util.Arrays.fill(streetActive, 0);
		java.util.Arrays.fill(streetBuilt, 0);
		for (int s = 0; s < streetTypeCount; s++) {
			int[] need = streetRequirements[s];
			for (int b = 0; b < buildingCount; b++) {
				if (buildingActive[b] != 1 || kindType[buildingTypes[b]] != need[0]) {
					continue;
				}
				int second = memberNear(b, need[1]);
				int third = memberNear(b, need[2]);
				if (third < 0 && need[3] != 0) {
					third = memberNear(b, need[3]);
				}
				if (second >= 0 && third >= 0) {
					buildingStreets[b][s] = 1;
					buildingStreets[second][s] = 1;
					buildingStreets[third][s] = 1;
					streetActive[s]++;
				}
			}
			if (streetActive[s] > 0) {
				streetBuilt[streetGroup[s]]++;
				if (landmarkFlags[s] != 1) {
					landmarkFlags[s] = 1;
					streetNew[s] = 1;
				}
			}
		}
	}

	// ==== 租金・地价排名 (rent of 24, national land-price ranking) ====
	/** This year's rent and last year's, 万. */
	public static int yearlyRent;
	public static int lastYearRent;
	/** This year's published land price of the town, 万. */
	public static int rankScore;

	// ==== 地图上的物体 (map objects: walkers and effects) ====
	/** Kind of a map object: 0 a walker (objectPersons), otherwise the effect id. */
	public static int[] objectKinds = new int[objectPersons.length];
	/** 1 = the object slot is in use. */
	public static int[] objectSlots = new int[objectPersons.length];
	/** World position of an effect, and the frames it has left. */
	public static int[] objectX = new int[objectPersons.length];
	public static int[] objectY = new int[objectPersons.length];
	public static int[] objectTimers = new int[objectPersons.length];
	/** Map object under the touch (debug overlay), -1 = none. */
	public static int touchedObject = -1;

	/**
	 * Shows effect `effect` over lot `lot` for `frames` frames, moved by (dx, dy) px from the lot's
	 * ground; the map screen draws and counts down the objects. No free slot: no effect.
	 */
	public static void spawnEffect(int dx, int effect, int dy, int frames, int lot) {
		if (lot < 0 || lot >= TOWN_LOT_MAX) {
			return;
		}
		for (int i = 0; i < objectSlots.length; i++) {
			if (objectSlots[i] != 1) {
				objectSlots[i] = 1;
				objectKinds[i] = effect;
				objectPersons[i] = -1;
				int x = lotX[lot];
				int y = lotY[lot];
				objectX[i] = (x - y) * 30 + 30 + dx;
				objectY[i] = (x + y) * 15 + 17 - tileHeight[x][y] / 20 * 15 + dy;
				objectTimers[i] = frames;
				return;
			}
		}
	}
	// ======== game ========

	// ==== お金 ====
	/** The company's funds, in 万. */
	public static int money;
	/** Money queued until a window closes (ranking prize, move-in money); 0 = none. */
	public static int pendingReward;
	/** The profitTable row pendingReward is booked under (4 住宅, 6 其他). */
	public static int pendingRewardKind = 6;
	/**
	 * 利益表: [row][0 income, 1 expense][0 this year, 1 this month, 2 this week], in 万. Rows 0
	 * 饮食･娱乐, 1 文化･制作, 2 服务业, 3 办公室, 4 住宅, 5 道路用地, 6 其他.
	 */
	public static int[][][] profitTable = new int[7][2][3];
	/** Funds by years back, [0] = now (screen 27 has 15 columns). */
	public static int[] moneyHistory = new int[15];
	/** Shop sales (rows 0..3 of the profit table) by years back, [0] = this year. */
	public static int[] salesHistory = new int[15];
	/** Income by years back, [0] = this year; written at the year end. */
	public static int[] incomeLog = new int[15];
	/** All income of this year. */
	public static int yearIncome;
	/** Years the fund history covers (title of 27). */
	public static int years = 1;

	/**
	 * Adds amount (negative = a charge) to the funds and books it in row kind of the profit
	 * table, in the year, month and week columns alike.
	 */
	public static void addMoney(long amount, int kind) {
		long sum = money + amount;
		money = (int) Math.max(Integer.MIN_VALUE, Math.min(Integer.MAX_VALUE, sum));
		int value = (int) Math.min(Integer.MAX_VALUE, Math.abs(amount));
		if (kind >= 0 && kind < profitTable.length) {
			for (int period = 0; period < 3; period++) {
				profitTable[kind][amount < 0 ? 1 : 0][period] += value;
			}
		}
		if (amount > 0) {
			yearIncome += value;
			// Rows 0..3 are the shops, whose takings are the sales line of 27.
			if (kind >= 0 && kind <= 3) {
				salesHistory[0] += value;
			}
		}
		moneyHistory[0] = money;
	}

	// ==== 日付 ====
	/** The game clock in weeks: 4 weeks a month, 48 a year. */
	public static int currentWeek;
	/** The week the running town event ends. */
	public static int eventEndWeek;

	// ==== 研究 ====
	/** Progress at 100% (the research list shows researching * 100 / researchTotal). */
	public static final int researchTotal = 120;
	/** Research progress by building type: 0 idle, 1 at the start, researchTotal when done. */
	public static int[] researching = new int[kindCount];
	/** NEW badge of a building type: 0 none, 1 new and unseen, 2 seen. */
	public static int[] researchNewFlags = new int[kindCount];
	/** The building type chosen on 12, confirmed on 39 and shown on 14. */
	public static int researchTarget;
	/** Set when 12 hands over to 39. */
	public static int orderStage;

	// ==== 研究点数 ====
	/** Names of the four point kinds (icons i*16,17 of iconImage). */
	public static final String[] pointNames = { "食品", "技术", "艺术", "知识" };
	/** Points held, by kind. */
	public static int[] researchPoints = new int[4];
	/** Cap of each kind; the bars divide by it, so it is never 0. Mastering a job raises it. */
	public static int[] researchLimits = { 100, 100, 100, 100 };
	/** Points to bank on 45 (a job mastered). */
	public static int[] pendingPoints = new int[4];
	/**
	 * Points earned, [years back][source][kind]. Sources: 0 店铺, 1 公园, 2 植物, 3 事件 (also
	 * a job mastered), 4 the ranking prize. 15 years like the fund history.
	 */
	public static int[][][] researchHistory = new int[15][5][4];

	/** Books amount points of kind from source into this year's history. */
	public static void recordPoints(int source, int kind, int amount) {
		researchHistory[0][source][kind] += amount;
	}

	// ==== 南瓜商会 (46) ====
	/** Points of each kind chosen for sale, in steps of 5. */
	public static int[] sellAmounts = new int[4];
	/** Points the merchant buys on this visit. */
	public static int sellLimit;
	/** Sum of sellAmounts. */
	public static int sellTotal;
	/** Price level of each kind, 0..10: up to 2 廉价, up to 7 普通, up to 10 高价. */
	public static int[] pointPrices = { 5, 5, 5, 5 };
	/** Scratch order of the kinds by price (the auto-fill of 46). */
	public static int sortCount;
	public static int[] sortOrder = new int[4];

	/** 万 the merchant pays for sellAmounts: 2 for a point at level 0, 12 at level 10. */
	public static int sellValue() {
		int value = 0;
		for (int k = 0; k < 4; k++) {
			value += sellAmounts[k] * (2 + pointPrices[k]);
		}
		return value;
	}

	// ==== 小镇活动 (34 → 40 → 29) ====
	public static final int eventCount = 8;
	public static final String[] eventNames = { "夏日祭典", "美食节", "跳蚤市场", "音乐会", "美术展", "马拉松大会",
			"烟花大会", "国际博览会" };
	public static final String[] eventDescriptions = { "居民们穿着浴衣在街上游玩的夏日庆典。", "集合各地美食的节日，饮食店很热闹。",
			"居民把不用的东西拿出来交换买卖。", "在广场举行的音乐会，吸引很多游客。", "展出居民作品的美术展。", "绕着小镇奔跑的长跑大会。",
			"夜空中绽放烟花，家家户户都出来观赏。", "世界各国参展的大型博览会。" };
	/** Points of each kind an event costs. */
	public static final int[][] eventPointCost = { { 10, 0, 0, 5 }, { 15, 0, 0, 0 }, { 5, 5, 5, 5 }, { 0, 0, 20, 0 },
			{ 0, 10, 20, 10 }, { 10, 10, 0, 10 }, { 0, 20, 10, 0 }, { 30, 30, 30, 30 } };
	/** 8 = fireworks at every home while the event starts. */
	public static final int[] eventKind = { 0, 0, 0, 0, 0, 0, 8, 0 };
	/** Genre icon column (20 px) in genreImage. */
	public static final int[] eventGenres = { 0, 1, 2, 3, 3, 4, 0, 5 };
	/** The figure of the event: face row and body column for drawCharacter. */
	public static final int[] eventSpriteKinds = { 3, 8, 15, 21, 27, 33, 40, 50 };
	public static final int[] eventSpriteVariants = { 5, 12, 2, 30, 7, 40, 18, 25 };
	/** Read into an unused local by the 40 drawer. */
	public static int eventTypes;
	/** Unlock state by event: 0 locked, 2 can be held. */
	public static int[] eventStatus = new int[eventCount];
	/** NEW badge by event: 0 none, 1 new, 2 seen. */
	public static int[] eventNewFlags = new int[eventCount];
	/** Times each event has been held. */
	public static int[] eventHeldCounts = new int[eventCount];
	/** The running event, -1 none. */
	public static int activeEvent = -1;
	/** The event picked on 40. */
	public static int chosenEvent = -1;
	/** The event shown in the picture panel, -1 none. */
	public static int shownEvent = -1;

	/** Base fee of each event in 万; 0 = held with points only. */
	private static final int[] EVENT_FEES = { 300, 200, 0, 500, 0, 800, 1000, 3000 };
	/** Town grade from which an event can be held. */
	private static final int[] EVENT_GRADES = { 0, 0, 0, 1, 1, 2, 2, 3 };

	/** Fee of an event in 万: the base fee, 10% more for each earlier holding, at most double. */
	public static int eventFee(int event) {
		int base = EVENT_FEES[event];
		return base + base * Math.min(eventHeldCounts[event], 10) / 10;
	}

	// ==== ニュース ====
	/** Room for this many entries; the oldest is dropped when full. */
	private static final int NEWS_MAX = 60;
	public static int newsCount;
	public static String[] newsTitles = new String[NEWS_MAX];
	/** Issue week of each entry. */
	public static int[] newsWeeks = new int[NEWS_MAX];
	/** 0 小镇旅行者, else 健康电台. */
	public static int[] newsType = new int[NEWS_MAX];
	/** Article text of each entry, paged on 13. */
	public static String[] documents = new String[NEWS_MAX];
	/** The article on 13, or the one to open when a window closes; -1 none. */
	public static int newsIndex = -1;

	/**
	 * Adds a line to the town's log, which is the news list: newest first, dated this week. A
	 * resident's name heads the line when resident is not -1.
	 */
	public static void addLog(int kind, int resident, String text) {
		String line = text;
		if (resident >= 0 && resident < residentPerson.length) {
			line = personNames[residentPerson[resident]] + " " + text;
		}
		int count = Math.min(newsCount, NEWS_MAX - 1);
		for (int i = count; i > 0; i--) {
			newsTitles[i] = newsTitles[i - 1];
			newsWeeks[i] = newsWeeks[i - 1];
			newsType[i] = newsType[i - 1];
			documents[i] = documents[i - 1];
		}
		newsTitles[0] = line;
		newsWeeks[0] = currentWeek;
		newsType[0] = kind;
		documents[0] = line;
		newsCount = count + 1;
		// A queued article moves down with the others.
		if (newsIndex >= 0) {
			newsIndex = Math.min(newsIndex + 1, newsCount - 1);
		}
	}

	// ==== マップと記録 ====
	/** Five maps: the high-score pages (91) pick one of five icons. */
	public static final int mapCount = 5;
	public static final String[] townNames = { "若叶镇", "海风镇", "山麓村", "河畔镇", "雪原镇" };
	public static final String[] mapDescriptions = { "平坦宽阔的土地，适合新手。", "面朝大海的港口小镇。", "群山环绕，土地不多。",
			"大河穿过的城镇。", "寒冷的雪原，最难的地图。" };
	/** The map of the game in play (chosen on 21). */
	public static int townIndex;
	/** Best final score by map, 0 = none; kept by Achievements. */
	public static long[] highScores = new long[mapCount];
	/** Company that holds each record. */
	public static String[] highScoreNames = { "", "", "", "", "" };
	/** Cleared when a record is set (not yet sent to the net ranking). */
	public static int[] recordFlags = new int[mapCount];

	/** Digits grouped by threes: 1234567 gives "1,234,567". */
	public static String formatNumber(long value) {
		String digits = Long.toString(Math.abs(value));
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < digits.length(); i++) {
			if (i > 0 && (digits.length() - i) % 3 == 0) {
				out.append(',');
			}
			out.append(digits.charAt(i));
		}
		return value < 0 ? "-" + out : out.toString();
	}

	/** Grade of a building stat 0..100: one grade per 20, 5 only at 100. */
	public static int toGrade(int stat) {
		return Math.max(0, Math.min(stat, 100)) / 20;
	}

	/** A grade as the screens show it, 1..5. */
	public static int toDisplayValue(int stat) {
		return toGrade(stat) + 1;
	}

	// ==== 全国ランキング・規模・トロフィー ====
	/** This year's national land-price rank, 1..100, 101 = outside the top 100. */
	public static int nationalRank = 101;
	/** Last year's rank and price (0 = none). */
	public static int lastRank = 101;
	public static int lastRankScore;
	/** Best rank so far; passing 80, 50, 10 and 1 earns trophies 33, 38, 39 and 40. */
	public static int bestRank = 101;
	/** 1 once this year's ranking has been shown. */
	public static int rankingShown;
	/** Set by the 43 drawer: 3 before the reveal, then 1 better, 4 same, 2 worse. */
	public static int rankResult = 3;
	/** 1 = trophy earned, by trophy id. */
	public static int[] trophies = new int[41];
	/** Trophies earned and not announced yet. */
	public static int newTrophies;
	/** Town size 0..4, an index of townTitles; items up to it can be crafted. */
	public static int townGrade;
	public static final String[] townTitles = { "村庄", "小镇", "城市", "大都市", "财阀都市" };
	/** Debug cheat 7 (全部地价 +200万元): 万 added to every land price. */
	public static int bonusPoints;

	// ==== 完結 (25) ====
	public static int totalScore;
	/**
	 * 0 funds, 1 residents, 2 subsidiaries, 3 industry levels (view A); 4 residents' savings, 5
	 * their abilities, 6 town size (view B); 7 specialists and 8 streets, as % bonuses.
	 */
	public static int[] scoreParts = new int[9];
	/** 0 the score views, 1 the farewell. */
	public static int endingStep;
	/** Games brought to the end; the photo shows a mark every fifth. */
	public static int playCount;

	// ==== チュートリアル ====
	/** 1 = hint shown, by hint id (2 research, 4 first resident, 11 merchant, 12 mastery, 13 events). */
	public static int[] tutorialShown = new int[14];

	// ==== セーブ ====
	/** The slot of the game in play. */
	public static int currentSlot;
	/** >0 = the slot holds a game, by slot. */
	public static int[] slotSaved = new int[2];
	/** Name and date (weeks) of each slot's game, from the store. */
	public static String[] saveNames = { "", "" };
	public static int[] saveWeeks = new int[2];
	/** 1 = the last save failed (message 51). */
	public static int saveError;

	/** Item icons, 13x13. */
	public static Image itemIconImage = new Image();

	/**
	 * Writes the game to save slot 0..1 and reports it with message 51. A failure is not thrown:
	 * it sets saveError, which message 51 shows.
	 */
	public static void saveSlot(int slot) {
		currentSlot = slot;
		GameConfig.activeSlot = slot;
		try {
			keepFounder();
			GameConfig.getInstance().saveGame();
			saveError = 0;
		} catch (Exception e) {
			saveError = 1;
		}
		readSlotHeaders();
		returnScreen = 0;
		messageId = 51;
		screen = 15;
	}

	/**
	 * The side menu's save (then message 51): writes the running game into the 中断 (resume) row
	 * of the slot being played when kind is 0, into its file row otherwise. A failure is thrown,
	 * and the side menu stays open.
	 */
	public static void save(int kind) throws java.io.IOException {
		keepFounder();
		GameConfig.getInstance().writeSlot(GameConfig.activeSlot, kind == 0);
		readSlotHeaders();
	}

	/**
	 * A saved game passes its founder on to the next new game (the closing notice of 25 and row
	 * 2 of the setup 23), after a restart too: the records' store keeps it (read at the boot).
	 */
	private static void keepFounder() throws java.io.IOException {
		inheritedName = personNames[0];
		inheritedSpriteRow = personSpriteRows[0];
		inheritedSpriteColumn = personSpriteColumns[0];
		inheritedJob = personJob[0];
		for (int i = 0; i < 4; i++) {
			inheritedStats[i] = personStats[0][i];
		}
		for (int r = 0; r < residentCount; r++) {
			if (residentActive[r] > 0 && residentPerson[r] == 0) {
				for (int k = 0; k < inheritedRides.length && k < residentRides[r].length; k++) {
					inheritedRides[k] = residentRides[r][k];
				}
			}
		}
		Achievements.save();
	}

	/** Slot names, dates and use, from the store's header (date packed year*10000+month*100+week). */
	private static void readSlotHeaders() {
		GameConfig.Store store = GameConfig.getInstance().saveData;
		for (int slot = 0; slot < 2; slot++) {
			int date = store.values[6 + slot];
			slotSaved[slot] = date > 0 ? 1 : 0;
			saveWeeks[slot] = date > 0 ? (date / 10000 - 1) * 48 + (date / 100 % 100 - 1) * 4 + date % 100 - 1 : 0;
			String name = store.texts[2 + slot];
			saveNames[slot] = name == null ? "" : name;
		}
	}

	/**
	 * After a slot was read (TitleForm): the windows, queues and choices of the game flow start
	 * empty, as nothing was open when the game was saved.
	 */
	public static void resetGame() {
		screen = 0;
		menuOpen = 0;
		messagePage = 0;
		messageProgress = 0;
		pendingText = "";
		eventChoice = -1;
		msgFollowUp = 0;
		animTimer = 0;
		waitInput = 0;
		newsIndex = -1;
		pendingReward = 0;
		chosenEvent = -1;
		sellTotal = 0;
		for (int k = 0; k < 4; k++) {
			sellAmounts[k] = 0;
		}
		endingStep = 0;
		rankResult = 3;
	}

	/** After a slot was read: the camera stands still, nothing is being placed or selected. */
	public static void clearBoard() {
		cameraMoving = 0;
		jumping = 0;
		placeMode = -1;
		placeStep = 0;
		selectedTile = -1;
		cursorBuilding = -1;
		touchedBuilding = -1;
		focusFacility = -1;
		focusLot = -1;
		// The whole-map picture is of the town before the load.
		mapDrawn = 0;
	}

	/** After a slot was read: what the slot itself does not say comes from the store and the map. */
	public static void loadLevel() {
		currentSlot = GameConfig.activeSlot;
		readSlotHeaders();
		try {
			// The records and the kept founder are the record store's, newer than the slot's copy.
			Achievements.load();
		} catch (java.io.IOException e) {
			// the slot's records stay
		}
		townName = townNames[townIndex];
		refreshStatus();
	}

	/**
	 * Starts a game event and opens its screen. type 2: resident moves in (14, money paid on
	 * close); 4: the year end (24, then 27); 5: the end of the game (25); 10: the town grows
	 * (29); 14: the national land-price ranking (43); 20: the 南瓜商会 buys points (46).
	 */
	public static void trigger(int type, int resident, int b) {
		animTimer = 0;
		waitInput = 0;
		touchIndex = -999;
		if (type == 2) {
			curResident = resident;
			if (resident >= 0 && residentActive[resident] == 0) {
				residentActive[resident] = 1;
			}
			refreshStatus();
			shownEvent = -1;
			tab = 2;
			screen = 14;
			playSound(1, 2);
		} else if (type == 4) {
			closeYear();
			cursorX = 0;
			cursorY = 0;
			scroll = 0;
			tab = 0;
			listMode = 0;
			screen = 24;
		} else if (type == 5) {
			scoreGame();
			// The end of a game unlocks 速度 (游戏完成后可变更), kept in the store with the settings.
			GameConfig config = GameConfig.getInstance();
			config.saveData.values[11] = 1;
			try {
				config.save();
			} catch (java.io.IOException e) {
				// unlocked until the program ends
			}
			playCount++;
			endingStep = 0;
			tab = 0;
			cursorX = 0;
			screen = 25;
		} else if (type == 10) {
			growTown();
		} else if (type == 14) {
			rankTown();
			shownEvent = -1;
			rankingShown = 0;
			rankResult = 3;
			screen = 43;
		} else if (type == 20) {
			// The merchant buys more from a bigger town (tutorial 11).
			sellLimit = 30 + townGrade * 30;
			for (int k = 0; k < 4; k++) {
				pointPrices[k] = nextRandom(11);
				sellAmounts[k] = 0;
			}
			sellTotal = 0;
			cursorY = 0;
			screen = 46;
			showSpeech("南瓜商会来了。|研究点数的话，我们高价收购哦。", 46, 1, PAGER_CHARS, PAGER_LINES, "南瓜商会", 56, 18);
		}
	}

	/** Year end: the year's books close, the rent for the homes is worked out and listed for 24. */
	private static void closeYear() {
		incomeLog[0] = yearIncome;
		for (int i = moneyHistory.length - 1; i > 0; i--) {
			moneyHistory[i] = moneyHistory[i - 1];
			salesHistory[i] = salesHistory[i - 1];
			incomeLog[i] = incomeLog[i - 1];
		}
		moneyHistory[0] = money;
		salesHistory[0] = 0;
		incomeLog[0] = 0;
		yearIncome = 0;
		years = Math.min(years + 1, moneyHistory.length);
		for (int row = 0; row < profitTable.length; row++) {
			profitTable[row][0][0] = 0;
			profitTable[row][1][0] = 0;
		}
		rankingShown = 0;
		// 年利益 and 年来客 count the year's customers.
		java.util.Arrays.fill(industryProfits, 0);
		for (int i = 0; i < buildingCount; i++) {
			buildingProfit[i] = 0;
			buildingVisitors[i] = 0;
			buildingRepeats[i] = 0;
		}
		// Each home pays its rate (in % of the land price) of the land price under it.
		lastYearRent = yearlyRent;
		yearlyRent = 0;
		for (int r = 0; r < residentCount; r++) {
			int plot = residentPlots[r];
			if (residentActive[r] > 0 && plot >= 0 && kindCategory[buildingTypes[plot]] == 1) {
				yearlyRent += landValue(buildingX[plot], buildingY[plot]) * rentRates[buildingTypes[plot]][0] / 100;
			}
		}
		// The rows of 24 are the housing types standing in the town that pay rent.
		listCount = 0;
		for (int k = 0; k < kindCount && listCount < listItems.length; k++) {
			if (kindCategory[k] == 1 && rentRates[k][0] > 0 && typeCount[kindType[k]] > 0) {
				listItems[listCount++] = k;
			}
		}
	}

	// ==== 一周 (the town's week, run by MainForm's clock) ====
	/** 熟练度 a job gains a month for each resident working it: 20 months to master it. */
	private static final int SKILL_PER_MONTH = 5;
	/** Points of each kind a mastered job banks on 45, raising the caps as much. */
	static final int MASTERY_POINTS = 10;
	/** Points of one kind a customer finds near a park, and the ability it gains there. */
	private static final int PARK_GAIN = 1;
	/** Buildings around an office (within reach) that a month's find of a job needs. */
	private static final int OFFICE_FIND_BUILDINGS = 3;

	/**
	 * The town's week: every resident is the customer of a shop, weighed by their popularity;
	 * each month (4 weeks) every building costs its upkeep, every resident earns the wage of its
	 * job into its savings and the job's 熟练度 rises, and an office with buildings around it
	 * finds the next job. Its windows open after it (weekWindow).
	 */
	public static void townWeek(int week) {
		int[] weights = new int[buildingCount];
		int total = 0;
		for (int i = 0; i < buildingCount; i++) {
			if (buildingActive[i] == 1 && kindCategory[buildingTypes[i]] == 2) {
				weights[i] = popularity(i);
				total += weights[i];
			}
		}
		for (int r = 0; r < residentCount && total > 0; r++) {
			if (residentActive[r] == 1) {
				int roll = nextRandom(total);
				int slot = 0;
				while (roll >= weights[slot]) {
					roll -= weights[slot++];
				}
				visit(r, slot);
			}
		}
		if (week % 4 == 0) {
			for (int i = 0; i < buildingCount; i++) {
				int upkeep = buildingActive[i] == 1 ? kindUpkeep[buildingTypes[i]] : 0;
				if (upkeep > 0) {
					addMoney(-upkeep, ledgerRow(buildingTypes[i]));
					buildingProfit[i] -= upkeep;
					industryProfits[buildingTypes[i]] -= upkeep;
				}
			}
			for (int r = 0; r < residentCount; r++) {
				if (residentActive[r] == 1) {
					int job = personJob[residentPerson[r]];
					residentSavings[r] += jobSalary[job];
					if (jobSkill[job] < 100) {
						jobSkill[job] = (byte) Math.min(100, jobSkill[job] + SKILL_PER_MONTH);
						if (jobSkill[job] == 100) {
							learnedIndex = job;
							masteredResident = r;
							residentMastered[r] = 1;
							for (int k = 0; k < 4; k++) {
								pendingPoints[k] += MASTERY_POINTS;
							}
						}
					}
				}
			}
			// 由周围建筑物发现新职业: each office with buildings around it finds the next job not yet found.
			for (int i = 0; i < buildingCount; i++) {
				if (buildingActive[i] != 1 || kindCategory[buildingTypes[i]] != 3) {
					continue;
				}
				int around = 0;
				for (int k = 0; k < buildingCount; k++) {
					around += k != i && buildingActive[k] == 1 && withinReach(buildingX[i], buildingY[i], k) ? 1 : 0;
				}
				for (int j = 0; j < jobTotal && around >= OFFICE_FIND_BUILDINGS; j++) {
					if (jobUnlocked[j] <= 0) {
						jobUnlocked[j] = 1;
						jobBuilding[j] = i;
						jobNewFlags[j] = 1;
						break;
					}
				}
			}
		}
	}

	/**
	 * The week's own window, opened when no other window of the week is: each resident who
	 * mastered a job gets the job's abilities as its 29 closes, before its job can
	 * change; then the month's masteries bank their points (45); at a month's end a vacant
	 * residential lot takes in the next candidate.
	 */
	public static void weekWindow(int week) {
		int r = 0;
		while (r < residentCount && residentMastered[r] == 0) {
			r++;
		}
		if (r < residentCount) {
			curResident = r;
			residentMastered[r] = 0;
			int p = residentPerson[curResident];
			String mastered = jobNames[personJob[p]] + "已经掌握";
			shownEvent = -1;
			eventTitle = mastered;
			openText(personNames[p] + " " + mastered, 15, 3);
			eventTimer = 0;
			eventChoice = -1;
			msgFollowUp = 3;
			screen = 29;
		} else if (pendingPoints[0] + pendingPoints[1] + pendingPoints[2] + pendingPoints[3] > 0) {
			// 45 banks them as its confirm closes it.
			curResident = masteredResident;
			animTimer = 0;
			waitInput = 0;
			screen = 45;
		} else if (week % 4 == 0) {
			for (int c = 0; c < candidateCount; c++) {
				int p = candidatePerson[candidateList[c]];
				if (personStatus[p] != 3 && residentOf(p) < 0) {
					moveIn(candidateList[c]);
					break;
				}
			}
		}
	}

	/**
	 * Resident r is a customer of shop slot: a repeat when it was the person's last shop; the
	 * shop sells at its price (年利益, the genre's row, the type's visitors towards its next
	 * level) and the customer finds its points. On the way, the plants near the shop give their
	 * points, and a park near it some ability and a point (居民通过交流提高能力).
	 */
	private static void visit(int r, int slot) {
		int p = residentPerson[r];
		int t = buildingTypes[slot];
		buildingVisitors[slot]++;
		if (personBuildings[p] == slot) {
			buildingRepeats[slot]++;
		}
		personBuildings[p] = (short) slot;
		int price = currentPrice(slot);
		buildingProfit[slot] += price;
		industryProfits[t] += price;
		addMoney(price, ledgerRow(t));
		kindVisitors[t]++;
		if (kindLevel[t] < 4 && kindVisitors[t] >= levelThresholds[t][kindLevel[t]]) {
			kindLevel[t]++;
		}
		for (int k = 0; k < 4; k++) {
			findPoints(0, k, kindStat(t, 4 + k));
		}
		for (int i = 0; i < buildingCount; i++) {
			int nearType = buildingTypes[i];
			if (buildingActive[i] != 1 || !withinReach(buildingX[slot], buildingY[slot], i)) {
				continue;
			}
			if (kindCategory[nearType] == 5) {
				for (int k = 0; k < 4; k++) {
					findPoints(2, k, kindPointGains[nearType][k][0]);
				}
			} else if (kindCategory[nearType] == 4) {
				int s = nextRandom(4);
				personStats[p][s] = (short) Math.min(100, personStats[p][s] + PARK_GAIN);
				findPoints(1, nextRandom(4), PARK_GAIN);
			}
		}
	}

	/** Points found from source (recordPoints' sources), as many as the cap of the kind leaves room for. */
	private static void findPoints(int source, int kind, int amount) {
		int gained = Math.max(0, Math.min(amount, researchLimits[kind] - researchPoints[kind]));
		researchPoints[kind] += gained;
		recordPoints(source, kind, gained);
	}

	/** The resident that person p is, or -1 when p does not live in the town. */
	private static int residentOf(int p) {
		for (int r = 0; r < residentCount; r++) {
			if (residentActive[r] == 1 && residentPerson[r] == p) {
				return r;
			}
		}
		return -1;
	}

	/**
	 * The row of the profit table (利益表) a building type's money is booked under: a shop by its
	 * genre (饮食 and 娱乐; 学习 and 时尚 文化･制作; the others 服务业), then 办公室, 住宅, 道路用地, 其他.
	 */
	public static int ledgerRow(int kind) {
		switch (kindCategory[kind]) {
		case 2:
			int genre = buildingGenres[kind];
			return genre <= 1 ? 0 : genre == 3 || genre == 5 ? 1 : 2;
		case 3:
			return 3;
		case 1:
			return 4;
		case 10:
			return 5;
		default:
			return 6;
		}
	}

	/**
	 * 转入: the first vacant residential lot (28) where a house (39) fits takes in candidate c,
	 * unless its person cannot move in (personStatus 3); 6 times the land price is paid as 14
	 * (new resident) closes. True when the resident moved in.
	 */
	public static boolean moveIn(int candidate) {
		for (int i = 0; i < buildingCount; i++) {
			if (buildingActive[i] == 1 && kindType[buildingTypes[i]] == TOWN_VACANT_LOT
					&& findFacility(TOWN_HOUSE, buildingX[i], buildingY[i], 2, 0, lotDirection[facilityLot[i]]) >= 0) {
				selectedCandidate = candidate;
				if (personStatus[candidatePerson[selectedCandidate]] != 3) {
					buildingActive[i] = 0;
					lotUsed[facilityLot[i]] = 0;
					// The move-in money is the land value times 6, kept in
					// pendingReward with kind 4.
					pendingReward = landValue(buildingX[i], buildingY[i]) * 6;
					pendingRewardKind = 4;
					selectedFacility = findFacility(TOWN_HOUSE, buildingX[i], buildingY[i], 0, 0,
							lotDirection[facilityLot[i]]);
					curResident = buildingResident[selectedFacility];
					spawnEffect(0, 25, 0, 50, facilityLot[selectedFacility]);
					addLog(0, curResident, "入住金 " + BaseScreen.formatAmount("万元", pendingReward));
					selectedCandidate = 0;
					trigger(2, curResident, 0);
					return true;
				}
			}
		}
		return false;
	}

	/** The final score of 25; the counts are those the 25 drawer shows. */
	private static void scoreGame() {
		int residents = 0;
		int specialists = 0;
		int savings = 0;
		int ability = 0;
		for (int r = 0; r < residentCount; r++) {
			if (residentActive[r] == 1) {
				residents++;
				savings += residentSavings[r];
				if (jobClass[personJob[residentPerson[r]]] >= 5) {
					specialists++;
				}
				for (int s = 0; s < 4; s++) {
					ability += personStat(residentPerson[r], s);
				}
			}
		}
		int subsidiaries = 0;
		int[] streetShops = new int[streetTypeCount];
		for (int i = 0; i < buildingCount; i++) {
			if (buildingActive[i] == 1) {
				if (kindCategory[buildingTypes[i]] == 2) {
					subsidiaries++;
				}
				for (int j = 0; j < streetTypeCount; j++) {
					if (buildingStreets[i][j] > 0) {
						streetShops[j]++;
					}
				}
			}
		}
		int streets = 0;
		for (int j = 0; j < streetTypeCount; j++) {
			if (streetShops[j] > 0) {
				streets++;
			}
		}
		int industry = 0;
		for (int k = 0; k < kindCount; k++) {
			if (kindState[k] >= 3 || typeCount[kindType[k]] > 0) {
				industry += kindLevel[k] + 1;
			}
		}
		scoreParts[0] = Math.max(money, 0) / 10;
		scoreParts[1] = residents * 100;
		scoreParts[2] = subsidiaries * 300;
		scoreParts[3] = industry * 200;
		scoreParts[4] = savings / 10;
		scoreParts[5] = ability;
		scoreParts[6] = townGrade * 1000;
		scoreParts[7] = specialists * 2;
		scoreParts[8] = streets * 5;
		long sum = 0;
		for (int i = 0; i <= 6; i++) {
			sum += scoreParts[i];
		}
		// The two percentages raise the sum of the points.
		sum = sum * (100 + scoreParts[7] + scoreParts[8]) / 100;
		totalScore = (int) Math.min(sum, Integer.MAX_VALUE);
	}

	/**
	 * What the town needs for each grade above 村庄: residents, then recognised 专业街.
	 * From 城市 on a street is needed (想继续发展的话『专业街』是不可缺少的).
	 */
	static final int[][] GROWTH_NEEDS = { { 3, 0 }, { 6, 0 }, { 9, 1 }, { 12, 2 } };

	/** The town has the residents and streets its next grade needs (the week then grows it). */
	public static boolean canGrow() {
		if (townGrade >= GROWTH_NEEDS.length) {
			return false;
		}
		// streetActive is current: placing a building runs updateLists, and a move-in's house is in no street.
		int residents = 0;
		for (int r = 0; r < residentCount; r++) {
			residents += residentActive[r] == 1 ? 1 : 0;
		}
		int streets = 0;
		for (int s = 0; s < streetTypeCount; s++) {
			streets += streetActive[s] > 0 ? 1 : 0;
		}
		return residents >= GROWTH_NEEDS[townGrade][0] && streets >= GROWTH_NEEDS[townGrade][1];
	}

	/** The town reaches the next size: more events can be held; window 29 tells it. */
	private static void growTown() {
		if (townGrade < townTitles.length - 1) {
			townGrade++;
		}
		for (int e = 0; e < eventCount; e++) {
			if (eventStatus[e] < 2 && EVENT_GRADES[e] <= townGrade) {
				eventStatus[e] = 2;
				eventNewFlags[e] = 1;
			}
		}
		shownEvent = -1;
		speaker = -1;
		displayMode = 0;
		setParam(4, displayMode);
		openText(townName + "的规模扩大了!!|成为『" + townTitles[townGrade] + "』了。", 15, 3);
		eventTimer = 0;
		eventChoice = -1;
		msgFollowUp = 2;
		screen = 29;
		playSound(1, 2);
		addLog(0, -1, "小镇成为『" + townTitles[townGrade] + "』了。");
	}

	/** Land prices of the hundred rival towns fall evenly from the first to the hundredth. */
	private static final int RIVAL_TOP_PRICE = 200;
	private static final int RIVAL_LAST_PRICE = 20;

	/**
	 * The national ranking: the town's published price is the mean land price of its buildings,
	 * ranked among a hundred rival towns.
	 */
	private static void rankTown() {
		long total = 0;
		int count = 0;
		for (int i = 0; i < buildingCount; i++) {
			if (buildingActive[i] == 1) {
				total += landValue(buildingX[i], buildingY[i]);
				count++;
			}
		}
		rankScore = count == 0 ? 0 : (int) (total / count);
		// A tie ranks below the rival town, so a price at the hundredth's is outside the top 100.
		int rank = 1;
		for (int rival = 1; rival <= 100; rival++) {
			if (RIVAL_LAST_PRICE + (RIVAL_TOP_PRICE - RIVAL_LAST_PRICE) * (100 - rival) / 99 >= rankScore) {
				rank++;
			}
		}
		nationalRank = Math.min(rank, 101);
	}


	// ==== 新游戏 ====
	/** Funds of a new company, in 万. */
	private static final int START_FUNDS = 5000;
	/** Points of each kind a new company holds, and the cap it starts with. */
	private static final int START_POINTS = 10;
	private static final int START_POINT_LIMIT = 100;

	/** Map sizes in tiles (every tile array is 64 x 64), by map id; region = map id. */
	private static final int[] MAP_WIDTHS = { 40, 44, 36, 48, 56 };
	private static final int[] MAP_HEIGHTS = { 40, 36, 36, 48, 56 };
	/** Roads run along every sixth row and column. */
	private static final int ROAD_SPACING = 6;
	/** What every map has standing at the start, by type code: a park, two woods, four vacant residential lots. */
	private static final int[] MAP_PRESETS = { 9, 10, 10, 28, 28, 28, 28 };
	/** The tile of the founder's house, chosen by loadMap and built by initGame. */
	private static int startX;
	private static int startY;

	/**
	 * Loads map mapId: its size, ground (roads, and the sea, hills, river or snow of its region),
	 * and the buildings it starts with; the board is cleared first. The same id always gives
	 * the same map.
	 */
	public static void loadMap(int mapId) {
		townIndex = mapId;
		townName = townNames[mapId];
		region = mapId;
		mapWidth = MAP_WIDTHS[mapId];
		mapHeight = MAP_HEIGHTS[mapId];
		// The map's buildings date from the first week.
		currentWeek = 0;
		for (int i = 0; i < buildingCount; i++) {
			buildingActive[i] = 0;
			buildingResident[i] = -1;
			plotNames[i] = "";
		}
		for (int lot = 0; lot < lotUsed.length; lot++) {
			lotX[lot] = 0;
			lotY[lot] = 0;
			lotWidth[lot] = 0;
			lotHeight[lot] = 0;
			lotDirection[lot] = 0;
			lotUsed[lot] = 0;
			lotBuildings[lot] = 0;
		}
		for (int i = 0; i < objectSlots.length; i++) {
			objectSlots[i] = 0;
			objectPersons[i] = -1;
		}
		for (int code = 0; code < typeCount.length; code++) {
			typeCount[code] = 0;
		}
		Random ground = new Random(mapId * 7919L + 17);
		for (int x = 0; x < tileType.length; x++) {
			for (int y = 0; y < tileType[x].length; y++) {
				int type = 0;
				int height = 0;
				int zone = 0;
				boolean inside = x >= 2 && y >= 2 && x < mapWidth - 2 && y < mapHeight - 2;
				if (!inside) {
					// The two tiles along every edge are never used.
					type = 2;
				} else if (x % ROAD_SPACING == 4 || y % ROAD_SPACING == 4) {
					type = 1;
					zone = 1;
				}
				if (inside && mapId == 1 && x >= mapWidth - 10) {
					// 海岸: the sea along the east side.
					type = 2;
					zone = 0;
				} else if (inside && mapId == 2) {
					// 山地: the ground climbs towards the far corner, whose top is rock.
					int rise = x + y - (mapWidth + mapHeight) / 2;
					// tileHeight is a byte: the far corner stops at 120 (6 steps) instead of wrapping below 0.
					height = Math.min(120, Math.max(0, rise / 4) * 20);
					if (rise > (mapWidth + mapHeight) / 4) {
						type = 2;
						zone = 0;
					}
				} else if (inside && mapId == 3 && Math.abs(x - y) <= 1 && type != 1) {
					// 河川: the river runs corner to corner; the roads cross it on bridges.
					type = 2;
				} else if (inside && mapId == 4 && type == 0 && ground.nextInt(8) == 0) {
					// 雪国: drifts nothing can be built on.
					type = 2;
				}
				tileType[x][y] = (byte) type;
				tileHeight[x][y] = (byte) height;
				tileZone[x][y] = (byte) zone;
				tileLots[x][y] = 0;
			}
		}
		// The founder's house takes the open tile nearest the middle, the map's buildings the next ones.
		int[] spot = openTileNear(mapWidth / 2, mapHeight / 2, -1, -1);
		startX = spot[0];
		startY = spot[1];
		for (int i = 0; i < MAP_PRESETS.length; i++) {
			spot = openTileNear(mapWidth / 2, mapHeight / 2, startX, startY);
			if (spot[0] >= 0) {
				findFacility(MAP_PRESETS[i], spot[0], spot[1], 0, 1, 0);
			}
		}
		mapDrawn = 0;
	}

	/** The open-ground tile (tileType 0) nearest (cx, cy) other than (skipX, skipY); {-1, -1} if none. */
	private static int[] openTileNear(int cx, int cy, int skipX, int skipY) {
		int reach = Math.max(mapWidth, mapHeight);
		for (int r = 0; r < reach; r++) {
			for (int x = cx - r; x <= cx + r; x++) {
				for (int y = cy - r; y <= cy + r; y++) {
					boolean ring = Math.abs(x - cx) == r || Math.abs(y - cy) == r;
					if (ring && x >= 2 && y >= 2 && x < mapWidth - 2 && y < mapHeight - 2 && tileType[x][y] == 0
							&& (x != skipX || y != skipY)) {
						return new int[] { x, y };
					}
				}
			}
		}
		return new int[] { -1, -1 };
	}

	// What a game changes in the catalogues, as they stand before any game (restored by initGame).
	private static final short[][] PERSON_STATS_START = new short[personStats.length][];
	private static final byte[] PERSON_JOB_START = personJob.clone();
	private static final int[] JOB_UNLOCKED_START = jobUnlocked.clone();
	private static final int[] ITEM_UNLOCKED_START = itemUnlocked.clone();

	static {
		for (int p = 0; p < personStats.length; p++) {
			PERSON_STATS_START[p] = personStats[p].clone();
		}
	}

	/**
	 * Puts every member of a running game to its new-game value, after loadMap: the founder
	 * (person 0, named and shaped on 23, or the saved founder when useSavedFounder is 1) moves
	 * into a house on the map. Kept from game to game: the researched industries, the building
	 * stats, the street dictionary, the records, trophies, hints and the saved founder.
	 */
	public static void initGame() {
		// ---- game ----
		money = START_FUNDS;
		pendingReward = 0;
		pendingRewardKind = 6;
		for (int row = 0; row < profitTable.length; row++) {
			for (int side = 0; side < 2; side++) {
				for (int period = 0; period < 3; period++) {
					profitTable[row][side][period] = 0;
				}
			}
		}
		for (int i = 0; i < moneyHistory.length; i++) {
			moneyHistory[i] = 0;
			salesHistory[i] = 0;
			incomeLog[i] = 0;
		}
		moneyHistory[0] = money;
		yearIncome = 0;
		years = 1;
		currentWeek = 0;
		eventEndWeek = 0;
		researching = new int[kindCount];
		researchNewFlags = new int[kindCount];
		researchTarget = 0;
		orderStage = 0;
		for (int k = 0; k < 4; k++) {
			researchPoints[k] = START_POINTS;
			researchLimits[k] = START_POINT_LIMIT;
			pendingPoints[k] = 0;
			sellAmounts[k] = 0;
			pointPrices[k] = 5;
			sortOrder[k] = k;
		}
		for (int year = 0; year < researchHistory.length; year++) {
			for (int source = 0; source < researchHistory[year].length; source++) {
				for (int k = 0; k < 4; k++) {
					researchHistory[year][source][k] = 0;
				}
			}
		}
		sellLimit = 0;
		sellTotal = 0;
		sortCount = 0;
		for (int e = 0; e < eventCount; e++) {
			eventStatus[e] = EVENT_GRADES[e] == 0 ? 2 : 0;
			eventNewFlags[e] = 0;
			eventHeldCounts[e] = 0;
		}
		activeEvent = -1;
		chosenEvent = -1;
		shownEvent = -1;
		newsCount = 0;
		newsIndex = -1;
		nationalRank = 101;
		lastRank = 101;
		lastRankScore = 0;
		bestRank = 101;
		rankingShown = 0;
		rankResult = 3;
		newTrophies = 0;
		townGrade = 0;
		bonusPoints = 0;
		totalScore = 0;
		for (int i = 0; i < scoreParts.length; i++) {
			scoreParts[i] = 0;
		}
		endingStep = 0;
		currentSlot = GameConfig.activeSlot;
		saveError = 0;
		readSlotHeaders();

		// ---- town (the map and its buildings are loadMap's) ----
		for (int t = 0; t < kindCount; t++) {
			// Researched industries stay researched (tutorial 2).
			if (kindState[t] < 3) {
				kindState[t] = kindStartState[t];
			}
			buildingLimit[t] = kindStartLimit[t];
			kindLevel[t] = 0;
			kindVisitors[t] = 0;
			buildingBonus[t] = 0;
			buildingNewFlags[t] = 0;
			industryProfits[t] = 0;
		}
		for (int s = 0; s < streetTypeMax; s++) {
			streetNew[s] = 0;
			streetActive[s] = 0;
			streetBuilt[s] = 0;
		}
		streetListCount = 0;
		yearlyRent = 0;
		lastYearRent = 0;
		rankScore = 0;
		selectedKind = 0;
		facilityListCount = 0;
		subsidiaryCount = 0;
		cameraMode = 0;
		scrollVelocity = 0;
		actionType = 0;
		buildingType = 0;
		targetType = 0;
		touchedObject = -1;
		zoomPercent = 100;
		clearBoard();

		// ---- people ----
		for (int r = 0; r < residentCount; r++) {
			residentActive[r] = 0;
			residentPerson[r] = 0;
			residentPlots[r] = -1;
			residentHome[r] = -1;
			residentSavings[r] = 0;
			residentBonus[r] = 0;
			residentPet[r] = -1;
			residentTimer[r] = 0;
			recallDays[r][0] = 0;
			recallDays[r][1] = 0;
			residentMastered[r] = 0;
			for (int k = 0; k < residentRides[r].length; k++) {
				residentRides[r][k] = 0;
			}
		}
		java.util.Arrays.fill(personBuildings, (short) -1);
		for (int p = 1; p < personStats.length; p++) {
			for (int s = 0; s < 4; s++) {
				personStats[p][s] = PERSON_STATS_START[p][s];
			}
			personJob[p] = PERSON_JOB_START[p];
		}
		if (useSavedFounder == 1) {
			personNames[0] = inheritedName;
			personJob[0] = (byte) inheritedJob;
			for (int s = 0; s < 4; s++) {
				personStats[0][s] = (short) inheritedStats[s];
			}
		} else {
			personJob[0] = PERSON_JOB_START[0];
		}
		for (int j = 0; j < jobTotal; j++) {
			jobSkill[j] = 0;
			jobUnlocked[j] = JOB_UNLOCKED_START[j];
			jobBuilding[j] = -1;
			jobNewFlags[j] = 0;
		}
		foundJobCount = 0;
		learnedIndex = -1;
		masteredResident = -1;
		chosenJob = 0;
		targetJob = 0;
		jobChangeFee = 0;
		jobChangeChance = 0;
		jobChangeResult = 0;
		statPenalty = 0;
		jobChangeCount = 0;
		jobChanged = 0;
		for (int i = 0; i < counters.length; i++) {
			counters[i] = 0;
		}
		for (int i = 0; i < itemTypeCount; i++) {
			itemStock[i] = 0;
			itemUnlocked[i] = ITEM_UNLOCKED_START[i];
			itemOwned[i] = 0;
			itemNewFlags[i] = 0;
		}
		selectedItem = 0;
		craftingItem = 0;
		craftProgress = 0;
		craftTotal = 150;
		levelBefore = 0;
		resultIcon = -1;
		resultStyle = 0;
		resultBuilding = 0;
		visitorEndTime = 0;
		selectedFacility = -1;
		curResident = -1;
		residentListCount = 0;
		selectedPerson = 0;
		systemResidents = 0;
		// The founder moves in: findFacility puts candidate 0, the founder, in the new house.
		selectedCandidate = 0;
		int home = startX >= 0 ? findFacility(TOWN_HOUSE, startX, startY, 0, 1, 0) : -1;
		if (home >= 0) {
			int founder = buildingResident[home];
			if (useSavedFounder == 1) {
				for (int k = 0; k < residentRides[founder].length && k < inheritedRides.length; k++) {
					residentRides[founder][k] = inheritedRides[k];
				}
			}
			cameraX = (startX - startY) * 30 + 30;
			cameraY = (startX + startY) * 15 + 17 - tileHeight[startX][startY] / 20 * 15;
		} else {
			cameraX = (mapWidth - mapHeight) * 15 + 30;
			cameraY = (mapWidth + mapHeight) * 15 / 2;
		}
		viewX = cameraX - screenWidth / 2;
		viewY = cameraY - screenHeight / 2;
		refreshStatus();

		// ---- ui ----
		menuOpen = 0;
		cursorX = 0;
		cursorY = 0;
		scroll = 0;
		tab = 0;
		listMode = 0;
		messageId = 0;
		returnScreen = 0;
		menuCursor = 0;
		for (int i = 0; i < savedCursors.length; i++) {
			savedCursors[i] = 0;
		}
		openAnimation[0] = 0;
		openAnimation[1] = 0;
		for (int i = 0; i < menuFlags.length; i++) {
			menuFlags[i] = 0;
		}
		menuOpenStep = 0;
		listCount = 0;
		itemListCount = 0;
		messageLineCount = 0;
		messagePage = 0;
		messageProgress = 0;
		pendingText = "";
		eventChoice = -1;
		msgFollowUp = 0;
		queuedBgm = 0;
		eventFlag = 0;
		displayMode = 0;
		nextEventType = 0;
		animTimer = 0;
		waitInput = 0;
		touchIndex = -999;
		alertTimer = 0;
		toastTimer = 0;
		photoMode = 0;
		viewMode = 0;
		activeCounter = 0;
		worldCounter = 0;
		featuredSlot = -1;
		bannerIndex = -1;
		// Positions kept for the way back belong to the last game's screens.
		stateDepth = 0;
	}
}
