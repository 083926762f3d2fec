/*
 * Tests for the launcher NumberOne and the screens it leads to. The launcher shows a loading
 * dialog and asks for the phone-state permission. start() lets it fetch and store the server
 * config. After a three-second hand-off it opens the log-in screen or the main screen, depending
 * on the stored user flag. Other tests cover the update prompt when the installed version differs
 * from the server's, loading dialogs closing when offline, and the path through the app settings
 * after a permanent permission denial. Time is moved forward by idling the Robolectric main
 * looper.
 */
package obroto.rgerp.icgrid;

import static obroto.rgerp.icgrid.AppTestSupport.await;
import static obroto.rgerp.icgrid.AppTestSupport.context;
import static obroto.rgerp.icgrid.AppTestSupport.logIn;
import static obroto.rgerp.icgrid.AppTestSupport.register;
import static obroto.rgerp.icgrid.AppTestSupport.serverAnswering;
import static obroto.rgerp.icgrid.AppTestSupport.serverError;
import static obroto.rgerp.icgrid.AppTestSupport.start;
import static obroto.rgerp.icgrid.AppTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import obroto.rgerp.icgrid.support.PreferenceStore;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherShowsItsLoadingDialogAndAsksForThePhonePermission() {
        // Built directly, without start(). The stored app version is still "0" at this point.
        NumberOne activity = Robolectric.buildActivity(NumberOne.class).setup().get();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals("0", new PreferenceStore(context()).getAppVersion());
    }

    @Test
    public void everyScreenOpensWithItsLayout() {
        // Pairs by index with the views array below: screens[i] must contain views[i]. Both arrays
        // must keep the same length and order.
        Class<?>[] screens = {Merger2.class, Pic1.class, MainActivity.class, Pic_app.class, Pic_Billing.class,
                Pic_TList.class, Pic_Record.class, Pic_Artist.class};
        int[] views = {R.id.login, R.id.register, R.id.toolbar, R.id.recyclemore, R.id.txt_displaycount,
                R.id.txt_gonext, R.id.listdetail, R.id.listteam};
        for (int i = 0; i < screens.length; i++) {
            // The cast is needed because buildActivity takes a Class of Activity, while the array
            // holds wildcards.
            Activity activity = Robolectric.buildActivity((Class<Activity>) screens[i]).setup().get();
            assertNotNull(screens[i].getSimpleName(), activity.findViewById(views[i]));
        }
        // Pic_Merging needs a "tag" extra to lay itself out. "clk" is one of the task tags, next
        // to "view" and "instl" in TaskTest.
        Activity task = Robolectric.buildActivity(Pic_Merging.class,
                new Intent().putExtra("tag", "clk")).setup().get();
        assertNotNull(task.findViewById(R.id.imgdone));
    }

    @Test
    public void startStoresTheConfigAndOpensLogInForANewUser() throws Exception {
        NumberOne launcher = start();
        PreferenceStore settings = new PreferenceStore(context());
        // The three values come from the config that start() lets the launcher fetch. "2,5" is
        // kept as one string, not parsed.
        assertEquals("banner-local", settings.getBnrCode());
        assertEquals("interstitial-local", settings.getInrCode());
        assertEquals("2,5", settings.getViewClick());
        // Advancing the main looper three seconds lets the launcher's delayed hand-off run. The
        // launcher then starts the next screen and finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(Merger2.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void startOpensTheMainScreenForALoggedInUser() throws Exception {
        // Setting the user flag before start() is what routes the launcher to MainActivity instead
        // of the log-in screen.
        new PreferenceStore(context()).setIsUser(true);
        NumberOne launcher = start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(MainActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anotherServerVersionAsksForAnUpdate() throws Exception {
        // The installed versionName is set to "0.9" so that it differs from the version in the
        // server config. That difference makes the launcher ask for an update.
        shadowOf(context().getPackageManager()).getInternalMutablePackageInfo(context().getPackageName()).versionName = "0.9";
        NumberOne launcher = start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Want to update app?", shadowOf(dialog).getMessage().toString());
        assertFalse(launcher.isFinishing());
        // Declining the update closes the launcher instead of letting it continue.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void offlineEveryLoadingDialogCloses() {
        // A null active network makes every screen offline.
        shadowOf((ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        new PreferenceStore(context()).setServiceCall(true);
        Class<?>[] screens = {MainActivity.class, Pic_app.class, Pic_Billing.class, Pic_Record.class, Pic_Artist.class, Pic_TList.class};
        for (Class<?> screen : screens) {
            // Each screen's loading dialog must be closed once posted work has run. The latest
            // dialog is therefore the one this screen opened.
            Robolectric.buildActivity((Class<Activity>) screen).setup();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(screen.getSimpleName(), ShadowDialog.getLatestDialog().isShowing());
        }
        logIn("9876543210", "secret1");
        // Checked without idling: offline, the log-in and register forms close their dialog before
        // the call returns.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        register("Asha", "9876543210", "secret1", "PM000000");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Pic_Billing earn = Robolectric.buildActivity(Pic_Billing.class).setup().get();
        // Submits an amount of "2" on the billing screen. Offline, its loading dialog must close
        // as well.
        type(earn, R.id.editrecharge, "2");
        earn.findViewById(R.id.txT_submitrecharge).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void afterAPermanentDenialTheAppSettingsOpenAndFailedConfigRepliesAreShown() throws Exception {
        // Gives the launcher a reachable server again; serverAnswering below then sets the reply
        // for each round.
        AppTestSupport.serverAndNetwork();
        // Marks the permission as already asked in the "permissionStatus" preferences. A denial is
        // then treated as permanent, and the launcher sends the user to the app settings.
        context().getSharedPreferences("permissionStatus", 0).edit().putBoolean(Manifest.permission.READ_PHONE_STATE, true).commit();
        // A server error, then a reply that lacks the config.
        for (String reply : new String[]{"", "{\"Success\":\"true\"}"}) {
            // Clears the toast from the previous round so only this round's error can satisfy the
            // check.
            ShadowToast.reset();
            // Denied again on every round, because the previous round granted it.
            shadowOf((Application) context()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
            NumberOne launcher = Robolectric.buildActivity(NumberOne.class).setup().get();
            Dialog loading = ShadowDialog.getLatestDialog();
            ShadowActivity.IntentForResult appSettings = shadowOf(launcher).getNextStartedActivityForResult();
            assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, appSettings.intent.getAction());

            // The empty reply becomes a 500 error. The other reply is a 200 that reports success
            // but carries no config.
            serverAnswering(reply.isEmpty() ? 500 : 200, reply);
            shadowOf((Application) context()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
            // Returning from the settings with the permission now granted makes the launcher go on
            // to fetch the config.
            shadowOf(launcher).receiveResult(appSettings.intent, Activity.RESULT_OK, null);
            // In both rounds, the loading dialog closes and the generic server error is shown.
            await(() -> !loading.isShowing());
            assertEquals(serverError(), ShadowToast.getTextOfLatestToast());
        }
    }
}
