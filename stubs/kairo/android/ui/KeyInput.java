// Stand-in for the maker's kairo framework (not available): the key state
// (kairo.android.ui.KeyInput). Keyboard keys map to the framework's key bits: arrows 0x10000
// left, 0x20000 up, 0x40000 right, 0x80000 down; Enter/Z/Space 0x100000 confirm; X 0x200000
// second action; Escape/Backspace 0x400000 back; F1 0x800 and F2 0x1000 the left and right soft
// keys. A key bit is 1 << code; taps press keys by their code.
package kairo.android.ui;

import java.awt.event.KeyEvent;

import kairo.app.data.Codes;

public final class KeyInput {
	/** Frames a key is held before it repeats, and the frames between repeats. */
	private static final int REPEAT_DELAY = 8;
	private static final int REPEAT_RATE = 3;
	private static KeyInput instance;

	/** Bits held on the keyboard now, written by the window's thread. */
	private volatile int held;
	private int down;
	private int pressed;
	private int repeated;
	/** Keys forgotten while still held: they count again only after they are released. */
	private int ignored;
	private boolean enabled = true;
	private final int[] heldFrames = new int[32];

	public static synchronized KeyInput getInstance() {
		if (instance == null) {
			instance = new KeyInput();
		}
		return instance;
	}

	/** The key bit of a keyboard key, or 0. */
	public static int bitOf(int keyCode) {
		switch (keyCode) {
		case KeyEvent.VK_LEFT: return 0x10000;
		case KeyEvent.VK_UP: return 0x20000;
		case KeyEvent.VK_RIGHT: return 0x40000;
		case KeyEvent.VK_DOWN: return 0x80000;
		case KeyEvent.VK_ENTER: case KeyEvent.VK_Z: case KeyEvent.VK_SPACE: return 0x100000;
		case KeyEvent.VK_X: return 0x200000;
		case KeyEvent.VK_ESCAPE: case KeyEvent.VK_BACK_SPACE: return 0x400000;
		case KeyEvent.VK_F1: return 0x800;
		case KeyEvent.VK_F2: return 0x1000;
		default: return 0;
		}
	}

	synchronized void keyChanged(int keyCode, boolean isDown) {
		int bit = bitOf(keyCode);
		if (isDown) {
			held |= bit;
		} else {
			held &= ~bit;
		}
	}

	/** The window lost the keys: none is held, and a release that comes back counts as nothing. */
	synchronized void releaseAll() {
		held = 0;
	}

	/** Takes the keyboard's state for this frame: new presses, repeats and held keys. */
	public synchronized void poll() {
		ignored &= held;
		int now = held & ~ignored;
		pressed |= now & ~down;
		repeated |= now & ~down;
		for (int i = 0; i < 32; i++) {
			int bit = 1 << i;
			if ((now & bit) == 0) {
				heldFrames[i] = 0;
			} else if (++heldFrames[i] > REPEAT_DELAY && (heldFrames[i] - REPEAT_DELAY) % REPEAT_RATE == 0) {
				repeated |= bit;
			}
		}
		down = now;
	}

	/** Presses keys for this frame, as if they had just gone down (taps use it). */
	public synchronized void press(int bits) {
		pressed |= bits;
		repeated |= bits;
	}

	/** Pressed this frame. */
	public synchronized boolean isPressed(int bits) {
		return (pressed & bits) != 0;
	}

	/** Pressed this frame, or repeating while held. */
	public synchronized boolean isRepeated(int bits) {
		return (repeated & bits) != 0;
	}

	/** Held now (or pressed this frame). */
	public synchronized boolean isHeld(int bits) {
		return ((down | pressed) & bits) != 0;
	}

	/** The keys held or pressed this frame. */
	public synchronized int getKeyState() {
		return down | pressed;
	}

	/** Forgets the held keys until they are released, so they do not come back as new presses. */
	public synchronized void clearDown() {
		ignored |= down;
		down = 0;
	}

	/** Ends the frame: presses and repeats are used up. */
	public synchronized void endFrame() {
		pressed = 0;
		repeated = 0;
	}

	/** Forgets all keys; the held ones count again only after they are released. */
	public synchronized void reset() {
		pressed = 0;
		repeated = 0;
		ignored |= held | down;
		down = 0;
	}

	/**
	 * The device's on-screen key pad on or off. The stand-in keeps the switch and never blocks the
	 * keyboard.
	 */
	public synchronized void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/** An application event: Codes.back ends the application; the device menu doesn't exist here. */
	public static void send(int code) {
		if (code == Codes.back) {
			UiManager.finish();
		}
	}

	/** Opens a link in the device's browser; the stand-in prints the link it would open. */
	public static void open(String url) {
		System.out.println("open " + url);
	}
}
