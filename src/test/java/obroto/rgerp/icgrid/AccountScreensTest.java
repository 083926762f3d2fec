/*
 * Drives the account screens end to end in Robolectric against the local server that
 * AppTestSupport starts, waiting on the main looper for the Volley replies. The tests cover the
 * more-apps grid and its link taps, the earn screen's balance and recharge rules, the history list
 * that then holds the recharge, and the team list of users registered with a join code.
 */
package obroto.rgerp.icgrid;

import static obroto.rgerp.icgrid.AppTestSupport.await;
import static obroto.rgerp.icgrid.AppTestSupport.context;
import static obroto.rgerp.icgrid.AppTestSupport.newUser;
import static obroto.rgerp.icgrid.AppTestSupport.register;
import static obroto.rgerp.icgrid.AppTestSupport.start;
import static obroto.rgerp.icgrid.AppTestSupport.type;
import static obroto.rgerp.icgrid.AppTestSupport.viewTask;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import obroto.rgerp.icgrid.jCls.RecordMdl;
import obroto.rgerp.icgrid.support.PreferenceStore;

@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    @Test
    public void moreAppsFillsTheGridAndATapOpensThatAppsLink() throws Exception {
        start();
        Pic_app screen = Robolectric.buildActivity(Pic_app.class).setup().get();
        RecyclerView grid = screen.findViewById(R.id.recyclemore);
        // The grid fills only after the server reply is handled on the main looper, so await polls
        // instead of asserting at once.
        await(() -> grid.getChildCount() > 0);
        assertEquals(4, grid.getChildCount());
        assertEquals(3, grid.getColumnCount());
        // The grid is measured at 480 pixels wide and laid out explicitly so each cell gets bounds
        // a touch can land in.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        grid.layout(0, 0, 480, grid.getMeasuredHeight());
        View second = grid.getChildAt(1);
        // One pixel inside the second cell's top-left corner, so the touch falls in that cell and
        // not on its edge.
        float x = second.getLeft() + 1, y = second.getTop() + 1;
        Runnable tapSecond = () -> {
            long now = SystemClock.uptimeMillis();
            grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
            // A down and an up at the same point, 50 ms apart, make one tap.
            grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        };
        tapSecond.run();
        // The first tap starts a view of the second app's link.
        assertEquals("http://127.0.0.1/apps/editor", shadowOf(screen).getNextStartedActivity().getDataString());
        // With no installed app for the link, the tap says so.
        shadowOf((Application) context()).checkActivities(true);
        // checkActivities(true) makes starting an activity with no app to resolve it fail, so the
        // same tap now takes the no-app path.
        tapSecond.run();
        assertEquals(context().getString(R.string.no_app_for_link), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void earnShowsTheBalanceARechargeLowersItAndHistoryListsIt() throws Exception {
        newUser("Devi", "PM000000");
        Pic_Record emptyHistory = Robolectric.buildActivity(Pic_Record.class).setup().get();
        // A new user has no history; the statement button shows once the empty answer arrives.
        await(() -> emptyHistory.findViewById(R.id.btn_historystatement).getVisibility() == View.VISIBLE);

        // Two finished view tasks credit the balance, which the earn screen then shows as 2 after
        // the rupee sign.
        viewTask();
        viewTask();
        Pic_Billing earn = Robolectric.buildActivity(Pic_Billing.class).setup().get();
        TextView balance = earn.findViewById(R.id.txt_displaycount);
        await(() -> balance.getText().toString().endsWith("\u20B92"));

        earn.findViewById(R.id.txT_submitrecharge).performClick();
        // With the field empty, the submit is refused with a toast.
        assertEquals("please! enter valid amount", ShadowToast.getTextOfLatestToast());
        // 5 is more than the balance of 2, so this recharge is refused.
        type(earn, R.id.editrecharge, "5");
        earn.findViewById(R.id.txT_submitrecharge).performClick();
        await(() -> ShadowToast.getTextOfLatestToast().startsWith("The amount must be"));
        type(earn, R.id.editrecharge, "2");
        earn.findViewById(R.id.txT_submitrecharge).performClick();
        // Recharging the whole 2 takes the balance to 0.
        await(() -> balance.getText().toString().endsWith("\u20B90"));

        Pic_Record history = Robolectric.buildActivity(Pic_Record.class).setup().get();
        ListView records = history.findViewById(R.id.listdetail);
        await(() -> records.getAdapter() != null);
        // The only record is the recharge just made: amount stored as the string "2", status
        // Pending, under the user's name.
        RecordMdl record = (RecordMdl) records.getAdapter().getItem(0);
        assertEquals(1, records.getAdapter().getCount());
        assertEquals("2", record.getAmount());
        assertEquals("Pending", record.getStatus());
        assertEquals("Devi", record.getName());
    }

    @Test
    public void teamListsTheUsersRegisteredWithMyCode() throws Exception {
        PreferenceStore me = newUser("Lena", "PM000000");
        // Registering with the first user's join code as referral puts the new user in the first
        // user's team.
        Pic1 friend = register("Omar", AppTestSupport.newMobile(), "secret1", me.getJoinCode());
        await(friend::isFinishing);
        Pic_Artist team = Robolectric.buildActivity(Pic_Artist.class).setup().get();
        ListView names = team.findViewById(R.id.listteam);
        await(() -> names.getAdapter() != null);
        assertEquals(1, names.getAdapter().getCount());
        // getView is called directly and returns the row itself, a TextView with the member's
        // name.
        assertEquals("Omar", ((TextView) names.getAdapter().getView(0, null, names)).getText().toString());
    }
}
