/*
 * Singleton main loop that, on each frame, waits until the target interval has passed, updates the
 * FPS count once per second, advances a two-step UI toggle and periodically requests garbage
 * collection, then hands over to MainLoop. beginFrame and endFrame record the refresh rate and
 * timestamps around the frame.
 */
package app.settings;

import game.GameConfig;
import kairo.android.app.MainLoop;
import kairo.android.ui.UiManager;

/**
 * 共通メイン・ループ・クラス。
 */
public final class GameLoop extends MainLoop {

	private static GameLoop instance = null;

	/** コンストラクタ。 */
	protected GameLoop() {
		super();
	}

	/** フレームの開始時に、画面の更新レートと開始時刻を記録する。 */
	protected long lastStartTime;
	protected long lastEndTime;
	public long lastFrameDuration;
	@Override
	protected final void beginFrame() {
		super.beginFrame();

		screenRate =  getSurface().getRefreshRate();
		lastStartTime = System.currentTimeMillis();
	}


	public int gcCounter;
	private long frameStart = System.currentTimeMillis();
	private int frameRate = 24;
	private int fps = 1;
	/** スクリーンの更新レート */
	private int screenRate = -1;
	/** 経過時間（msec） */
	private long elapsed;
	/** FPS の計測用。計測開始時刻（msec） */
	private long fpsWindowStart;
	/** FPS の計測用。フレーム数 */
	private int framesCounted;
	/** 画面切り替えの状態。0 が通常、1 が切り替え開始、2 が残り時間の経過待ち */
	private int transitionState;
	private int savedValue = -1;
	/** フレーム番号 */
	public int frameIndex;
	/** 待機を打ち切るフラグ */
	private boolean stopRequested;
	/** 次の処理の残り時間 (msec) */
	private int timerRemaining;

	public final void setFrameRate(int rate) {
		// Stored with one added, so setFrameRate(20) stores 21, runFrame waits 1000/21 = 47 ms,
		// and getFrameRate returns 20.
		this.frameRate = rate + 1;
	}


	@Override
	public final void pause() {
		super.pause();
	}

	/** アニメーションのフレームを生成し、FPSを計測する。 */
	@Override
	protected final void runFrame() {
		GameConfig.getInstance();

		int rate = frameRate;
		getSurface();
		// The current frame uses the rate captured above, and any stored value other than 21 is
		// replaced with 21 for later frames.
		if (20 != frameRate-1) {
			frameRate = 21;
		}

		// 次のフレームの時刻まで待機する
		long diff = System.currentTimeMillis() - frameStart;
		int gap = 1000/rate;
		// Sleeps until gap milliseconds have passed since the last frame start, unless
		// stopRequested ends the wait.
		while (diff < gap && stopRequested == false) {
			try {
				Thread.sleep(gap - diff);
			} catch (Exception e) {
			}

			diff = System.currentTimeMillis() - frameStart;
			if (diff < 0) {
				// 時刻が戻った場合は、基準時刻を取り直して待機を終える
				frameStart = System.currentTimeMillis();
				diff =gap;
			}
		}
		lastFrameDuration = System.currentTimeMillis() - frameStart;
		frameStart = System.currentTimeMillis();
		// Keeps elapsed at 1 ms or more.
		if (diff == 0) { diff = 1; }
		elapsed = (int) diff;

		// FPS 計測（アベレージではなく、１秒ごとに新しい FPS を更新）
		framesCounted++;
		if (System.currentTimeMillis() - fpsWindowStart >= 1000) {
			fps = framesCounted;
			if (fps <= 0) { fps = 1; }
			framesCounted = 0;
			fpsWindowStart = System.currentTimeMillis();
		}

		// 画面切り替えを制御する。
		if (transitionState == 1) {
			UiManager.toggle();
			transitionState = 2;
		} else if (transitionState == 2) {
			timerRemaining = (int) (timerRemaining - diff);
			if (timerRemaining <= 0) {
				// 残り時間が尽きたら元に戻す
				UiManager.toggle();
				transitionState = 0;
				timerRemaining = 0;
			}
		}

		this.frameIndex = (this.frameIndex + 1) % Integer.MAX_VALUE;
		// Requests a garbage collection every 1200 frames, about once a minute at 20 frames per
		// second.
		if (++this.gcCounter >=1200) {
			this.gcCounter = 0;
			System.gc();
		}
		super.runFrame();
	}

	/** アニメーションのフレームを終了し、終了時刻を記録する。 */
	@Override
	protected final void endFrame() {
		super.endFrame();

		lastEndTime = System.currentTimeMillis();
	}

	public final int getFrameRate() {
		return frameRate - 1;
	}

	public static GameLoop getInstance() {
		if (instance == null) {
			instance = new GameLoop();
		}
		return instance;
	}

}
