/*
 * Shows a full-screen alert for an incoming voice message: it plays the default ringtone, wakes
 * the screen over the lock screen, and waits for a touch. The launching intent supplies the stream
 * address. The play button stops the ringing and streams the message with a MediaPlayer, closing
 * the screen when playback completes. The close button stops all sound and leaves a notification,
 * and if neither button is touched within 20 seconds a timer does the same. The ringtone, timer
 * task and player live in static fields that onCreate fills and both touch handlers share, so
 * onCreate must run before either handler.
 */
package in.zaldavan.smbmmatric;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.app.NotificationCompat;

import in.zaldavan.smbmmatric.util.SystemUiHider;

import java.util.Timer;
import java.util.TimerTask;

public class VoiceSMSAlert extends Activity {
    public final String TAG = getClass().getSimpleName();
    View.OnTouchListener mPlayAudio = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // Disabling the button first keeps later events of the same gesture out of this
            // handler, so setDataSource is not called a second time on the same player.
            VoiceSMSAlert.this.findViewById(R.id.play_button).setEnabled(false);
            // Stopping the ringer and cancelling the 20-second task keeps the timeout from closing
            // the screen while the message plays.
            VoiceSMSAlert.mRinger.stop();
            if (VoiceSMSAlert.mTask != null) {
                VoiceSMSAlert.mTask.cancel();
            }
            try {
                VoiceSMSAlert.mPlayer.setDataSource(VoiceSMSAlert.voiceSMSUrl);
                VoiceSMSAlert.mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                // The stream is prepared off the main thread and starts once it is ready.
                VoiceSMSAlert.mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        mediaPlayer.start();
                    }
                });
                VoiceSMSAlert.mPlayer.prepareAsync();
                // Playback reaching its end is what closes the screen after a played message.
                VoiceSMSAlert.mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        VoiceSMSAlert.this.finish();
                    }
                });
            } catch (Exception e) {
                // On any failure the ringer is already stopped and the timer cancelled, so the
                // screen stays open with the play button disabled until the close button is
                // touched.
                Log.e(VoiceSMSAlert.this.TAG, "Music Play failed: " + VoiceSMSAlert.voiceSMSUrl);
                e.printStackTrace();
            }
            // Returning false leaves the touch unconsumed, so the button's own touch handling
            // still sees it.
            return false;
        }
    };
    View.OnTouchListener mCloseDialog = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // Disabling the button keeps the rest of the same gesture from closing a second time.
            VoiceSMSAlert.this.findViewById(R.id.close_button).setEnabled(false);
            if (VoiceSMSAlert.mTask != null) {
                VoiceSMSAlert.mTask.cancel();
            }
            VoiceSMSAlert.mRinger.stop();
            VoiceSMSAlert.mPlayer.stop();
            // The wake lock may already have been released by onPause or by the one-minute
            // runnable, hence the isHeld check.
            if (VoiceSMSAlert.this.mWakeLock != null && VoiceSMSAlert.this.mWakeLock.isHeld()) {
                VoiceSMSAlert.this.mWakeLock.release();
            }
            // The notification lets the message be found after the alert screen is gone.
            VoiceSMSAlert.this.sendNotification("New Voice SMS Received.");
            VoiceSMSAlert.this.finish();
            Log.d(VoiceSMSAlert.this.TAG, "Activity Ended");
            return false;
        }
    };
    Handler mHideHandler = new Handler();
    Runnable mHideRunnable = new Runnable() {
        @Override
        public void run() {
        }
    };
    private SystemUiHider mSystemUiHider;
    private PowerManager.WakeLock mWakeLock;
    private static final boolean AUTO_HIDE = true;
    private static final int AUTO_HIDE_DELAY_MILLIS = 3000;
    private static final boolean TOGGLE_ON_CLICK = true;
    private static final int HIDER_FLAGS = 6;
    private static String voiceSMSUrl;
    private static Ringtone mRinger = null;
    private static TimerTask mTask = null;
    private static MediaPlayer mPlayer = null;
    private static final int WAKELOCK_TIMEOUT = 60000;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle extras = getIntent().getExtras();
        // The launching intent must carry extras, and its "url" string is the source the play
        // handler streams.
        voiceSMSUrl = extras.getString("url");
        // Window features must be requested before setContentView, which comes later in this
        // method.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Drop the wake-up and lock-screen window flags after a minute
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                VoiceSMSAlert.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
                VoiceSMSAlert.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
                VoiceSMSAlert.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
                if (VoiceSMSAlert.this.mWakeLock != null && VoiceSMSAlert.this.mWakeLock.isHeld()) {
                    VoiceSMSAlert.this.mWakeLock.release();
                }
            }
        };
        // The runnable fires 60000 ms after creation, so after a minute the screen may turn off
        // even if the alert is still showing.
        new Handler().postDelayed(runnable, WAKELOCK_TIMEOUT);
        setContentView(R.layout.activity_voice_smsalert);
        View controlsView = findViewById(R.id.fullscreen_content_controls);
        View contentView = findViewById(R.id.fullscreen_content);
        controlsView.setVisibility(View.VISIBLE);
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        findViewById(R.id.play_button).setOnTouchListener(this.mPlayAudio);
        findViewById(R.id.close_button).setOnTouchListener(this.mCloseDialog);
        Uri defaultUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
        // The default ringtone starts at once and keeps playing until a button or the timer stops
        // it.
        mRinger = RingtoneManager.getRingtone(getApplicationContext(), defaultUri);
        mRinger.play();
        mTask = new TimerTask() {
            @Override
            public void run() {
                VoiceSMSAlert.mRinger.stop();
                VoiceSMSAlert.this.sendNotification("New Voice SMS Received.");
                VoiceSMSAlert.this.finish();
            }
        };
        // The task runs on the Timer's own thread 20000 ms later unless a touch handler cancels it
        // first.
        new Timer().schedule(mTask, 20000L);
        // Each creation makes a new player, and the play handler sets its source only when the
        // button is touched.
        mPlayer = new MediaPlayer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // These flags let the alert appear over the lock screen, dismiss the keyguard and turn the
        // screen on each time the activity comes to the front.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        PowerManager powerManager = (PowerManager) getApplicationContext().getSystemService("power");
        // The wake lock is created once per instance, tagged with the class name, and acquired
        // only when not already held, so repeated resumes don't stack holds.
        if (this.mWakeLock == null) {
            this.mWakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, this.TAG);
        }
        if (!this.mWakeLock.isHeld()) {
            this.mWakeLock.acquire();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing on pause means the lock is held only while the alert is in the foreground.
        if (this.mWakeLock != null && this.mWakeLock.isHeld()) {
            this.mWakeLock.release();
        }
    }

    @Override
    protected void onPostCreate(Bundle bundle) {
        super.onPostCreate(bundle);
        delayedHide(100);
    }

    private void delayedHide(int delayMillis) {
        // Removing pending callbacks first means repeated calls leave just one delayed run of
        // mHideRunnable.
        this.mHideHandler.removeCallbacks(this.mHideRunnable);
        this.mHideHandler.postDelayed(this.mHideRunnable, delayMillis);
    }

    private void sendNotification(String message) {
        NotificationManager notificationManager = (NotificationManager) getSystemService("notification");
        // The notification plays the user's default notification sound.
        Uri soundUri = RingtoneManager.getActualDefaultRingtoneUri(getApplicationContext(), RingtoneManager.TYPE_NOTIFICATION);
        // Tapping the notification opens MainActivity, and auto-cancel removes the notification on
        // that tap.
        PendingIntent contentIntent = PendingIntent.getActivity(getBaseContext(), 0, new Intent(getBaseContext(), MainActivity.class), 0);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getBaseContext()).setSmallIcon(R.mipmap.ic_launcher).setContentTitle(getResources().getString(R.string.app_name)).setSound(soundUri).setStyle(new NotificationCompat.BigTextStyle().bigText(message)).setAutoCancel(true);
        builder.setContentText(message);
        builder.setContentIntent(contentIntent);
        // The notification id is fixed at 1, so a later call replaces any notification still
        // showing from an earlier one.
        notificationManager.notify(1, builder.build());
    }
}
