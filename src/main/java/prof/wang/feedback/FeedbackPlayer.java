/*
 * Gives scan feedback: beep() plays a short sound from a raw resource and/or vibrates for 200 ms,
 * according to two flags that start as sound on and vibration off. The constructor ties the
 * hardware volume keys to the music stream, which playBeep also plays on, so those keys change the
 * beep's loudness.
 */
package prof.wang.feedback;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.util.Log;

import com.wangjiao.prof.wang.R;

import java.io.IOException;

/**
 * 扫码声音和震动管理类
 */
public final class FeedbackPlayer {

	private static final String TAG = "a";
	/**
	 * Holds the application context rather than the activity, so keeping this player around does
	 * not keep the activity alive.
	 */
	private final Context context;
	private boolean soundEnabled = true;
	private boolean vibrateEnabled = false;

	public FeedbackPlayer(Activity activity) {
		activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// setVolumeControlStream方法，它设定了“voice call”、“system”“ring”
		// 或者“music”中当应用程序正在运行时，硬件音量控制键控制的音频流
		this.context = activity.getApplicationContext();
	}

	/**
	 * Builds a new MediaPlayer on every call, and the completion and error listeners stop and
	 * release it. On an IOException it is released at once and null is returned, so callers must
	 * allow for null.
	 */
	public MediaPlayer playBeep() {
		MediaPlayer mediaPlayer = new MediaPlayer();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlayer
				.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					public void onCompletion(MediaPlayer mp) {
						mp.stop();
						mp.release();
					}
				});
		mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			public boolean onError(MediaPlayer mp, int what, int extra) {
				Log.w(TAG, "Failed to beep " + what + ", " + extra);
				mp.stop();
				mp.release();
				// Returning true marks the error as handled, so the completion listener is not
				// also called to release the player a second time.
				return true;
			}
		});
		try {
			// 用来存放指向AssetFileDescriptor的指针
			AssetFileDescriptor file = context
					.getResources()
					.openRawResourceFd(R.raw.pw_scanner_sound);
			try {
				mediaPlayer.setDataSource(file.getFileDescriptor(),
						file.getStartOffset(), file.getLength());
			} finally {
				file.close();
			}
			mediaPlayer.setVolume(0.1F, 0.1F);//设置声音
			mediaPlayer.prepare();
			mediaPlayer.start();
		} catch (IOException e) {
			Log.w(TAG, e);
			mediaPlayer.release();
			mediaPlayer = null;
		}
		return mediaPlayer;
	}

	public void setSoundEnabled(boolean enabled) {
		soundEnabled = enabled;
	}

	@SuppressLint("MissingPermission")
	public synchronized void beep() {
		if (soundEnabled) {
			playBeep();
		}
		if (vibrateEnabled) {
			Vibrator vibrator = (Vibrator) context
					.getSystemService(Context.VIBRATOR_SERVICE);
			if (vibrator != null) {
				vibrator.vibrate(200L);
			}
		}
	}

	public void setVibrateEnabled(boolean enabled) {
		vibrateEnabled = enabled;
	}
}
