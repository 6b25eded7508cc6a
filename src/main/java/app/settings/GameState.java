package app.settings;

import java.util.Random;

import kairo.android.ui.Graphics;
import kairo.android.ui.Image;

/**
 * ゲーム全体の状態。
 * Every screen reads and writes the game through these public static members.
 */
public final class GameState {
	private GameState() {
	}

	// ==== 乱数 ====
	public static Random random = new Random();

	/** 0 .. bound-1. */
	public static int nextRandom(int bound) {
		return random.nextInt(bound);
	}

	// ==== フラグ ====
	/** Saved with the store; flagIndex gives the place of each flag number. */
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
	}

	// ==== 画像 (BootForm が読み込む) ====
	public static Image imageSheet;
	/** The character drawn on the loading screen, 0..3. */
	public static int charFrame;
	public static Image mainSheetA;
	public static Image mainSheetB;
	public static Image commValue;
	public static final int animalCount = 4;
	public static Image[] animalImages = new Image[animalCount];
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

	// ==== フレーム ====
	/** Counts the frames of the in-game form, wraps at 100000. */
	public static int frameCounter;

	// ==== イベント画面のパネル (TownScreen.drawMainPanel) ====
	public static Image[] panelImages = new Image[1];
	public static Image[] frameImages = new Image[8];
	public static Image cursorImage;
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
	/** Rows of the side menu opened so far, 0..3. */
	public static int menuOpenStep;

	/** Draws the sparkle beside the panel; side 0 left, 1 right; level picks the strength. */
	public static void drawSideEffect(Graphics g, int x, int y, int side, int level, int frame) {
		g.drawImage(frameImages[1], x, y, side * 16 + frame / 4 % 2 * 32, level * 28, 16, 28);
	}

	public static void drawBanner(Graphics g, int y, int index) {
		g.drawImage(frameImages[2], 0, y, 0, index * 24, 240, 24);
	}

	/** A burst of stars, step by step over the timer; speed frames a step. */
	public static void drawBurst(Graphics g, int x, int y, int timer, int speed) {
		int step = timer / speed;
		g.drawImage(frameImages[3], x - 24, y - 24, step % 7 * 48, 0, 48, 48);
	}

	public static void drawMark(Graphics g, int x, int y, int mark) {
		g.drawImage(frameImages[4], x, y, mark % 10 * 24, mark / 10 * 24, 24, 24);
	}

	/** Draws the item icon and frame, scaled by size/6, centred on x. */
	public static void drawItemSprite(Graphics g, int x, int y, int icon, int frame, int size, int flip) {
		int w = 16 * size / 6;
		g.drawImage(frameImages[5], x - w / 2, y - w, icon * 16, frame * 16, w, w);
	}

	// ==== 仮 (reconciled with the other pieces later) ====
	public static int[] slotTypes = new int[16];
	public static int[] slotItems = new int[16];
	public static int[] itemStock = new int[32];
	public static int eventIndex = -1;
	public static int[] eventIconX = new int[16];
	public static int[] eventIconY = new int[16];
	public static String[] eventNames = new String[16];
	public static long[] highScores = new long[8];
	public static String[] highScoreNames = new String[8];

	public static void drawEventSprite(Graphics g, int x, int y, int ix, int iy, int size) {
		g.drawImage(eventImages[0], x - ix / 2, y - iy, ix, iy, ix, iy);
	}

	public static int getItemIcon(int item) {
		return item;
	}

	public static int getItemFrame(int item) {
		return 0;
	}
}
