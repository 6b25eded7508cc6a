// Stand-in for the maker's kairo framework (not available): a sound clip (kairo.android.ui.Clip).
// The stand-in is silent: a played clip reports state 2 (playing) until it is stopped or until
// a fixed length has passed, so the game can tell when a clip has ended.
package kairo.android.ui;

public final class Clip {
	/** How long a silent clip plays; the real lengths are unknown. */
	private static final long LENGTH_MS = 2000;
	private boolean playing;
	private long startedAt;

	/** 2 while playing, 0 otherwise. */
	public synchronized int getState() {
		if (playing && System.currentTimeMillis() - startedAt >= LENGTH_MS) {
			playing = false;
		}
		return playing ? 2 : 0;
	}

	public synchronized void stop() {
		playing = false;
	}

	synchronized void start() {
		playing = true;
		startedAt = System.currentTimeMillis();
	}
}
