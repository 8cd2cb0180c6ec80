package belsavia.bears_boom;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

/**
 * Sounds by slot on one SoundPool. Slots 0 to 2 are the background tracks: they loop, start only
 * while music is on and can be paused. The other slots are effects played once while sdds is on.
 */
@SuppressWarnings("deprecation")
public class Sound {
	static final int MUSIC_SLOTS = 3;

	public boolean music = true;// 音乐
	public boolean sdds = true;// 音效

	Context context;
	SoundPool pool;
	int[] soundID;
	int[] streamID = new int[MUSIC_SLOTS];
	boolean[] playing = new boolean[MUSIC_SLOTS];

	public Sound(Context context, int slots, int streams) {
		this.context = context;
		pool = new SoundPool(streams, AudioManager.STREAM_MUSIC, 0);
		soundID = new int[slots];
	}

	public void createSound(int slot, int resId) {
		soundID[slot] = pool.load(context, resId, 1);
	}

	public void start(int slot, boolean music, boolean sdds) {
		if (slot < MUSIC_SLOTS) {
			if (!music || playing[slot]) {
				return;
			}
			if (streamID[slot] != 0) {
				pool.resume(streamID[slot]);
			} else {
				streamID[slot] = pool.play(soundID[slot], 1, 1, 1, -1, 1);
			}
			// 0: not loaded yet, so the next start tries again
			playing[slot] = streamID[slot] != 0;
		} else if (sdds) {
			pool.play(soundID[slot], 1, 1, 0, 0, 1);
		}
	}

	public void paused(int slot) {
		if (slot < MUSIC_SLOTS && playing[slot]) {
			pool.pause(streamID[slot]);
			playing[slot] = false;
		}
	}
}
