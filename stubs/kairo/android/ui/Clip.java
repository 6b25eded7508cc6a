// Stand-in for the maker's kairo framework (not available): a sound clip; state 2 while playing.
package kairo.android.ui;

public final class Clip {
	int state;

	public int getState() {
		return state;
	}

	public void stop() {
		state = 0;
	}
}
