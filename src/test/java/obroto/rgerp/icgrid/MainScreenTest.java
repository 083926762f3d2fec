/*
 * Tests the main screen in Robolectric: notices from the server fill its list, a user with none
 * gets a toast and the empty image, menu items start their screens and follow stored flags, links
 * with no app to open them show one message, and back asks before closing. mainScreen builds the
 * activity and drains the main looper once, so work posted during setup has run before the
 * asserts.
 */
package obroto.rgerp.icgrid;

import static obroto.rgerp.icgrid.AppTestSupport.await;
import static obroto.rgerp.icgrid.AppTestSupport.context;
import static obroto.rgerp.icgrid.AppTestSupport.newUser;
import static obroto.rgerp.icgrid.AppTestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import obroto.rgerp.icgrid.support.PreferenceStore;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private static MainActivity mainScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @Test
    public void noticesFromTheServerFillTheList() throws Exception {
        newUser("Noor", "PM000000");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView notices = main.findViewById(R.id.listnotification);
        await(() -> notices.getAdapter() != null);
        // A new user gets two notices from the server, the welcome text first, and the empty image
        // stays hidden.
        assertEquals(2, notices.getAdapter().getCount());
        assertEquals("Welcome to Pic Merger.", ((obroto.rgerp.icgrid.jCls.IdeaMdl) notices.getAdapter().getItem(0)).getNotification());
        assertEquals(View.GONE, main.findViewById(R.id.tgbfd).getVisibility());
        // Turned, the screen keeps one list of notices.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // recreate rebuilds the activity as a configuration change does; a single fragment
        // afterwards shows the rebuild did not add a second list.
        assertEquals(1, controller.get().getFragmentManager().getFragments().size());
    }

    @Test
    public void withoutNoticesTheEmptyImageShows() throws Exception {
        start();
        // An id the server has no notices for leads to the toast and the visible empty image.
        new PreferenceStore(context()).setUserId("no-such-user");
        MainActivity main = mainScreen();
        await(() -> "No Result found..!!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, main.findViewById(R.id.tgbfd).getVisibility());
    }

    @Test
    public void menuItemsOpenTheirScreensAndStoredFlagsHideLinks() throws Exception {
        start();
        PreferenceStore settings = new PreferenceStore(context());
        // The hide flag set to "1" hides the subscribe item; the join code is checked later in the
        // share text.
        settings.setHideSLink("1");
        settings.setJoinCode("PM123ABC");
        MainActivity main = mainScreen();
        Menu menu = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu();
        // The toolbar menu holds 11 items.
        assertEquals(11, menu.size());
        assertFalse(menu.findItem(R.id.menu_subscribe).isVisible());
        assertTrue(menu.findItem(R.id.menu_join).isVisible());

        main.onOptionsItemSelected(menu.findItem(R.id.menu_task));
        assertEquals(Pic_TList.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Opening the task list also sets the service-call flag, the same one
        // AppTestSupport.taskList sets before opening that screen.
        assertTrue(settings.isServiceCall());
        main.onOptionsItemSelected(menu.findItem(R.id.menu_team));
        assertEquals(Pic_Artist.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        main.onOptionsItemSelected(menu.findItem(R.id.menu_join));
        // Without the messenger package installed, join only toasts and starts nothing.
        assertEquals("telegram not found,please install first", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        PackageInfo telegram = new PackageInfo();
        telegram.packageName = "org.telegram.messenger";
        // Once that package is installed, join opens the stored link.
        shadowOf(context().getPackageManager()).installPackage(telegram);
        main.onOptionsItemSelected(menu.findItem(R.id.menu_join));
        assertEquals(settings.getTLink(), shadowOf(main).getNextStartedActivity().getDataString());

        main.onOptionsItemSelected(menu.findItem(R.id.menu_share));
        // Share starts a chooser; the real share intent sits in its EXTRA_INTENT, and its text
        // carries the stored join code.
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("PM123ABC"));

        // No installed app opens the links.
        shadowOf((Application) context()).checkActivities(true);
        // From here no link start can resolve, so each of the three menu links, and then the
        // register screen's link, must show this same message.
        String noApp = context().getString(R.string.no_app_for_link);
        for (int item : new int[]{R.id.menu_join, R.id.menu_subscribe, R.id.menu_privacy}) {
            // Reset so each check sees only the toast from its own click, not one left by the item
            // before.
            ShadowToast.reset();
            main.onOptionsItemSelected(menu.findItem(item));
            assertEquals(noApp, ShadowToast.getTextOfLatestToast());
        }
        ShadowToast.reset();
        Robolectric.buildActivity(Pic1.class).setup().get().findViewById(R.id.regtxt).performClick();
        assertEquals(noApp, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backAsksFirstAndOnlyYesCloses() throws Exception {
        start();
        MainActivity main = mainScreen();
        main.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // No dismisses the dialog and leaves the screen open; only yes finishes it.
        dialog.findViewById(R.id.nobutton).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.yesbutton).performClick();
        assertTrue(main.isFinishing());
    }
}
