/*
 * Tests for the task list (Pic_TList) and the task screen Pic_Merging. Pic_Merging runs a view,
 * click or install task, chosen by its "tag" extra. Before each test, newUser() logs in a fresh
 * user and hands back its PreferenceStore, so each test reads its success counters and limits.
 * Countdowns and delays are driven by idling the main looper for whole seconds. taskList(), task()
 * and viewTask() open the screens in the order a user would: the list first, then a task.
 */
package obroto.rgerp.icgrid;

import static obroto.rgerp.icgrid.AppTestSupport.await;
import static obroto.rgerp.icgrid.AppTestSupport.context;
import static obroto.rgerp.icgrid.AppTestSupport.newUser;
import static obroto.rgerp.icgrid.AppTestSupport.serverAnswering;
import static obroto.rgerp.icgrid.AppTestSupport.serverError;
import static obroto.rgerp.icgrid.AppTestSupport.task;
import static obroto.rgerp.icgrid.AppTestSupport.taskList;
import static obroto.rgerp.icgrid.AppTestSupport.viewTask;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import obroto.rgerp.icgrid.support.PreferenceStore;

@RunWith(RobolectricTestRunner.class)
public class TaskTest {
    /**
     * The logged-in user's preferences; tests read the success counts here and raise them to their
     * limits.
     */
    private PreferenceStore settings;

    @Before
    public void logIn() throws Exception {
        // A new user for each test, so every success count starts from nothing.
        settings = newUser("Tara", "PM000000");
    }

    private static void idle(int seconds) {
        // Moves the main looper's clock forward, which runs the task countdowns and delayed work
        // that fall within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** The task's banner, tapped as a user would. */
    private static void tapBanner(Pic_Merging task) {
        ((RelativeLayout) task.findViewById(R.id.linearlayout)).getChildAt(0).performClick();
    }

    @Test
    public void taskListShowsTheCountsAndGoNextOpensAViewTaskAfterTheInterstitial() throws Exception {
        // The controller is kept so the test can pause and resume the list, as if a screen had
        // covered it and gone away.
        ActivityController<Pic_TList> controller = taskList();
        Pic_TList list = controller.get();
        // Totals show as " / limit", with the leading space. Here the limits are 10 and 3, and no
        // clicks are done yet.
        assertEquals(" / 10", ((TextView) list.findViewById(R.id.totalview)).getText().toString());
        assertEquals(" / 3", ((TextView) list.findViewById(R.id.totalinstl)).getText().toString());
        assertEquals("0", ((TextView) list.findViewById(R.id.compltclk)).getText().toString());

        // Forgets earlier starts, so the null below proves the tap itself started nothing yet.
        shadowOf(list).clearNextStartedActivities();
        list.findViewById(R.id.txt_gonext).performClick();
        assertNull(shadowOf(list).getNextStartedActivity());
        // The interstitial's own screen covered the list; the list comes back when it closes.
        controller.pause().resume();
        // Only after resuming does the list start the next task. With nothing done yet, that task
        // is a view task.
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(Pic_Merging.class.getName(), next.getComponent().getClassName());
        assertEquals("view", next.getStringExtra("tag"));
    }

    @Test
    public void withEveryTaskDoneGoNextSaysSo() throws Exception {
        Pic_TList list = taskList().get();
        // Each success count is set to its limit, and the interstitial code is emptied. Going next
        // then has nothing to open and only shows the toast.
        settings.setPicViewSuccess(settings.getPicViewLimit());
        settings.setPicClickSuccess(settings.getPicClickLimit());
        settings.setPicInstallSuccess(settings.getPicInstallLimit());
        settings.setInrCode("");
        shadowOf(list).clearNextStartedActivities();
        list.findViewById(R.id.txt_gonext).performClick();
        assertEquals("your task has been completed..!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void aTaskWhoseResultCannotBeSentSaysSo() throws Exception {
        taskList();
        Pic_Merging view = task("view");
        // The result upload fails with a 500. Six seconds is enough to finish the view countdown,
        // as the next test shows.
        serverAnswering(500, "{}");
        idle(6);
        await(() -> serverError().equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(view.isFinishing());
    }

    @Test
    public void aViewTaskCountsDownOnceTheBannerLoadsAndTheServerCountsIt() throws Exception {
        taskList();
        Pic_Merging view = task("view");
        TextView count = view.findViewById(R.id.showcount);
        idle(1);
        int first = Integer.parseInt(count.getText().toString());
        idle(1);
        int second = Integer.parseInt(count.getText().toString());
        // The countdown starts below 5, drops each second and is still above 0 after two seconds.
        // For example, 4 and then 3.
        assertTrue(0 < second && second < first && first < 5);
        assertFalse(view.isFinishing());
        // Four more seconds, six in all, end the countdown. The task then reports its result and
        // closes, and the view count becomes "1".
        idle(4);
        await(view::isFinishing);
        assertEquals("1", settings.getPicViewSuccess());
        // A second full view task raises the stored count to "2".
        viewTask();
        assertEquals("2", settings.getPicViewSuccess());
    }

    @Test
    public void aClickTaskStartsOnATapOfTheBannerAndEndsInTheResultDialog() throws Exception {
        taskList();
        Pic_Merging click = task("clk");
        // Five seconds pass with no tap, and no result dialog appears: a click task only starts on
        // a tap of the banner.
        idle(5);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        tapBanner(click);
        idle(4);
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog result = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Press on OK button to win Prize.", shadowOf(result).getMessage().toString());
        // Both the "DONE...!" toast and the dialog appear once the four seconds after the tap have
        // passed.
        assertEquals("DONE...!", ShadowToast.getTextOfLatestToast());
        // Pressing OK in the result dialog is what closes the task screen.
        result.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(click.isFinishing());
        // The stored click count is checked only after the list has been opened again.
        taskList();
        assertEquals("1", settings.getPicClickSuccess());
    }

    @Test
    public void anInstallTaskReportsTheAddedPackageAndShowsTheServersMessage() throws Exception {
        taskList();
        Pic_Merging install = task("instl");
        tapBanner(install);
        // Simulates the system broadcast for a newly installed package, with the package name in
        // the data URI.
        context().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game")));
        shadowOf(Looper.getMainLooper()).idle();
        // Index 1, because index 0 is the broadcast the test just sent. The app answers with its
        // own "Package_added" broadcast, with the package name in "pName".
        Intent added = shadowOf((Application) context()).getBroadcastIntents().get(1);
        assertEquals("Package_added", added.getAction());
        assertEquals("com.example.game", added.getStringExtra("pName"));

        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The server's message names the package and the amount earned. The same text is shown as
        // the toast and in the dialog.
        String message = "com.example.game installed: you earned 5.";
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        assertEquals(message, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        taskList();
        assertEquals("1", settings.getPicInstallSuccess());
    }
}
