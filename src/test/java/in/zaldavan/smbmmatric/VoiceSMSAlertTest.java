/*
 * Starts VoiceSMSAlert under Robolectric with a "url" extra and checks its window flags, ringing,
 * wake lock, message playback, close button and timeout. The alert keeps mRinger, mPlayer and
 * mTask in static fields, which the tests read by reflection. Delayed work is driven by advancing
 * main-looper time with idleFor. Both closing paths are verified by assertNotified: exactly one
 * notification that opens MainActivity, and the activity finishing.
 */
package in.zaldavan.smbmmatric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.WindowManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;
import java.util.TimerTask;

/** The full-screen alert for a voice SMS, started with a "url" extra. */
@RunWith(RobolectricTestRunner.class)
public class VoiceSMSAlertTest {
    private static final String MESSAGE = "http://localhost:8080/message.mp3";
    /**
     * The three flags that wake and unlock the screen. They are compared as a mask, so other
     * window flags cannot affect the result.
     */
    private static final int WAKE_UP_FLAGS = WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
            | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD;

    private ActivityController<VoiceSMSAlert> controller;
    private VoiceSMSAlert alert;

    @Before
    public void start() {
        Context context = RuntimeEnvironment.getApplication();
        // The host's default ringtone and the message, as a device has them.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        // MediaInfo(3000, 1000) gives the message a 3000 ms duration and a 1000 ms preparation
        // delay. So playback can start only after 1 s of looper time and ends about 3 s later.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(MESSAGE), new ShadowMediaPlayer.MediaInfo(3000, 1000));
        // A nonzero ring volume is set before the activity starts, as on a device.
        context.getSystemService(AudioManager.class).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        // setup() takes the activity through create, start and resume with the url extra already
        // in its intent.
        controller = Robolectric.buildActivity(VoiceSMSAlert.class,
                new Intent(context, VoiceSMSAlert.class).putExtra("url", MESSAGE)).setup();
        alert = controller.get();
    }

    @After
    public void stopTimer() {
        // mTask is static and outlives the activity, so it is cancelled after every test and no
        // still-scheduled run can fire later.
        this.<TimerTask>field("mTask").cancel();
    }

    /**
     * The return type is inferred from the call site, so callers write this.<Type>field(...)
     * instead of casting.
     */
    private static <T> T field(String name) {
        return ReflectionHelpers.getStaticField(VoiceSMSAlert.class, name);
    }

    private void touch(int id) {
        // A single ACTION_DOWN at 0,0 is dispatched; the tests expect each button to react to this
        // touch alone, with no up event.
        alert.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
    }

    private void assertNotified() {
        List<Notification> notifications =
                shadowOf(alert.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, notifications.size());
        Notification notification = notifications.get(0);
        assertEquals(alert.getString(R.string.app_name), notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("New Voice SMS Received.", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(R.mipmap.ic_launcher, notification.getSmallIcon().getResId());
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());
        // Finishing is checked last, after the notification, so both closing paths must do both.
        assertTrue(alert.isFinishing());
    }

    @Test
    public void ringsFullScreenAndHoldsTheWakeLockWhileResumed() {
        // Both the fullscreen flag and all three wake flags must already be set after setup.
        int flags = alert.getWindow().getAttributes().flags;
        assertEquals(WindowManager.LayoutParams.FLAG_FULLSCREEN, flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        assertEquals(WAKE_UP_FLAGS, flags & WAKE_UP_FLAGS);
        assertTrue(this.<Ringtone>field("mRinger").isPlaying());
        // The newest wake lock is the alert's: held while resumed, released on pause and taken
        // again on resume.
        PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(wakeLock.isHeld());
        controller.pause();
        assertFalse(wakeLock.isHeld());
        controller.resume();
        assertTrue(wakeLock.isHeld());
        // One minute of looper time later, the wake flags are cleared from the window and the lock
        // is released, even though the activity is still resumed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertEquals(0, alert.getWindow().getAttributes().flags & WAKE_UP_FLAGS);
        assertFalse(wakeLock.isHeld());
    }

    @Test
    public void playStreamsTheMessageAndClosesWhenItEnds() {
        long touched = SystemClock.uptimeMillis();
        touch(R.id.play_button);
        // The stream takes a second to prepare, and the main thread does not wait for it.
        assertTrue(SystemClock.uptimeMillis() - touched < 1000);
        assertFalse(alert.findViewById(R.id.play_button).isEnabled());
        assertFalse(this.<Ringtone>field("mRinger").isPlaying());
        // cancel() returning false shows the timeout task had no pending run left, so starting
        // playback stopped it.
        assertFalse(this.<TimerTask>field("mTask").cancel());
        MediaPlayer player = field("mPlayer");
        assertEquals(DataSource.toDataSource(MESSAGE), shadowOf(player).getDataSource());
        // After 1 s the prepared player is playing and the alert stays open. After 3 s more the
        // 3000 ms message has ended and the alert is finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(player.isPlaying());
        assertFalse(alert.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(alert.isFinishing());
    }

    @Test
    public void closeStopsTheRingAndLeavesANotification() {
        // The lock is captured before the touch so its release by the close button can be checked
        // afterwards.
        PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
        touch(R.id.close_button);
        assertFalse(this.<Ringtone>field("mRinger").isPlaying());
        assertFalse(wakeLock.isHeld());
        assertNotified();
        // The 20-second task was cancelled, so it posts no second notification.
        assertFalse(this.<TimerTask>field("mTask").cancel());
    }

    @Test
    public void unansweredAlertCloses() {
        // Runs the timeout task at once on the test thread instead of waiting. It must stop the
        // ring and close with the same notification as the close button.
        this.<TimerTask>field("mTask").run();
        assertFalse(this.<Ringtone>field("mRinger").isPlaying());
        assertNotified();
    }

    @Test
    public void anIntentWithNoExtrasFails() {
        // Built with no intent and so no extras, creation throws NullPointerException; the test
        // pins this behaviour.
        assertThrows(NullPointerException.class, () -> Robolectric.buildActivity(VoiceSMSAlert.class).create());
    }
}
