/*
 * On its first start command, collects the mp3 files of the audios folder in name order and plays
 * them in turn on one MediaPlayer. The completion listener advances the shared index current and
 * plays the next track until the list runs out. While a player exists, later start commands do
 * nothing, and onDestroy stops and releases the player.
 */
package org.belromex.wisdombooks.main;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.belromex.wisdombooks.config.AppSetting;

/**
 * Plays the mp3 files in the audios folder one after another. Stopping the service stops and releases the player.
 */
public class AudioService extends Service {

	private MediaPlayer player;
	private ArrayList<String> tracks = new ArrayList<String>();
	private int current = 0;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The player doubles as the started flag, so repeated start commands neither rebuild the
		// list nor restart playback.
		if (player == null) {
			String[] files = new File(AppSetting.DEFAULT_AUDIOS_PATH).list();
			if (files != null) {
				// Name order fixes play order, for example a_01.mp3 before a_02.mp3.
				Arrays.sort(files);
				for (String name : files) {
					if (name.endsWith("mp3")) {
						tracks.add(AppSetting.DEFAULT_AUDIOS_PATH + name);
					}
				}
			}
			if (tracks.size() > 0) {
				player = new MediaPlayer();
				player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					public void onCompletion(MediaPlayer mp) {
						// The index is raised before the check, so after the last of 3 tracks it
						// becomes 3 and playback just ends.
						if (++current < tracks.size()) {
							play();
						}
					}
				});
				play();
			}
		}
		return START_NOT_STICKY;
	}

	private void play() {
		try {
			// reset returns the player to idle, which setDataSource needs after a track has
			// finished.
			player.reset();
			player.setDataSource(tracks.get(current));
			player.prepare();
			player.start();
		} catch (Exception e) {
			Log.e(AppSetting.TAG_DDM, "audio: " + e.getMessage());
		}
	}

	@Override
	public void onDestroy() {
		if (player != null) {
			player.stop();
			player.release();
			player = null;
		}
		super.onDestroy();
	}
}
