/*
 * Feeds notification payloads straight into OneSignal.deliver and checks what the app does with
 * them. With false, the notice is posted with a red accent and its alert text; with true, the main
 * screen starts only when the action is ActionTaken.
 */
package obroto.rgerp.icgrid;

import static obroto.rgerp.icgrid.AppTestSupport.context;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.onesignal.OneSignal;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * Every payload has the same alert text, custom key and openURL in data; only the action
     * differs between tests.
     */
    private static JSONObject notice(String action) throws Exception {
        return new JSONObject().put("alert", "New tasks are ready").put("action", action)
                .put("data", new JSONObject().put("customkey", "k1").put("openURL", "http://127.0.0.1/tasks"));
    }

    @Test
    public void aReceivedNoticeIsPostedInTheExtendersColour() throws Exception {
        OneSignal.deliver(notice("Opened"), false);
        NotificationManager manager = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification posted = shadowOf(manager).getAllNotifications().get(0);
        // 0xFFFF0000 is opaque red in ARGB.
        assertEquals(0xFFFF0000, posted.color);
        assertEquals("New tasks are ready", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void anOpenedNoticeWithActionTakenStartsTheMainScreenWithItsUrl() throws Exception {
        OneSignal.deliver(notice("ActionTaken"), true);
        Intent started = shadowOf((Application) context()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("http://127.0.0.1/tasks", started.getStringExtra("openURL"));
        // The start comes from outside any activity, so NEW_TASK is required and CLEAR_TASK drops
        // the old task; no other flag may be set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, started.getFlags());
    }

    @Test
    public void anOpenedNoticeWithAnotherActionStartsNothing() throws Exception {
        OneSignal.deliver(notice("Opened"), true);
        // An opened notice whose action is Opened starts no activity.
        assertNull(shadowOf((Application) context()).getNextStartedActivity());
    }
}
