// Stand-in for the maker's kairo framework (not available): the sound player
// (kairo.android.ui.Sound). It is silent: it keeps the volume and mute of each channel (0 music,
// 1 effects) and which clips are playing.
package kairo.android.ui;

public final class Sound {
	private static Sound instance;
	/** The game's clips: music tracks first, then effects. */
	public final Clip[] clips = new Clip[32];
	private final int[] volumes = { 255, 255 };
	private final boolean[] mutes = new boolean[2];

	private Sound() {
		for (int i = 0; i < clips.length; i++) {
			clips[i] = new Clip();
		}
	}

	public static synchronized Sound getInstance() {
		if (instance == null) {
			instance = new Sound();
		}
		return instance;
	}

	/** Volume 0..255. */
	public void setVolume(int channel, int volume) {
		volumes[channel] = volume;
	}

	public int getVolume(int channel) {
		return volumes[channel];
	}

	public void setMute(int channel, boolean mute) {
		mutes[channel] = mute;
	}

	public boolean isMute(int channel) {
		return mutes[channel];
	}

	public void play(Clip clip) {
		clip.start();
	}
}
