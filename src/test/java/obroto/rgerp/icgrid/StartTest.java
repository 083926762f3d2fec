package obroto.rgerp.icgrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherShowsItsLayoutAndLoadingDialog() {
        NumberOne activity = Robolectric.buildActivity(NumberOne.class).setup().get();
        assertNotNull(activity.findViewById(android.R.id.content));
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
    }

    @Test
    public void everyScreenOpensWithItsLayout() {
        Class<?>[] screens = {Merger2.class, Pic1.class, MainActivity.class, Pic_app.class, Pic_Billing.class,
                Pic_TList.class, Pic_Record.class, Pic_Artist.class};
        int[] views = {R.id.login, R.id.register, R.id.toolbar, R.id.recyclemore, R.id.txt_displaycount,
                R.id.txt_gonext, R.id.listdetail, R.id.listteam};
        for (int i = 0; i < screens.length; i++) {
            Activity activity = Robolectric.buildActivity((Class<Activity>) screens[i]).setup().get();
            assertNotNull(screens[i].getSimpleName(), activity.findViewById(views[i]));
        }
        Activity task = Robolectric.buildActivity(Pic_Merging.class,
                new Intent().putExtra("tag", "clk")).setup().get();
        assertNotNull(task.findViewById(R.id.imgdone));
    }
}
