/*
 * Robolectric tests that drive the registration screen (Pic1) and the log-in screen (Merger2)
 * against the server that start() prepares before each test. Each test reads the result in one of
 * four places: the latest toast, a field's error, whether the form activity finishes, or what the
 * app wrote to PreferenceStore. A form finishing marks success, so the failure tests assert the
 * form stays open. Tests that need a new account take a fresh number from newMobile(), because
 * registering one number twice is refused.
 */
package obroto.rgerp.icgrid;

import static obroto.rgerp.icgrid.AppTestSupport.await;
import static obroto.rgerp.icgrid.AppTestSupport.context;
import static obroto.rgerp.icgrid.AppTestSupport.logIn;
import static obroto.rgerp.icgrid.AppTestSupport.newMobile;
import static obroto.rgerp.icgrid.AppTestSupport.register;
import static obroto.rgerp.icgrid.AppTestSupport.serverAnswering;
import static obroto.rgerp.icgrid.AppTestSupport.serverError;
import static obroto.rgerp.icgrid.AppTestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.android.volley.NetworkDispatcher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import obroto.rgerp.icgrid.support.PreferenceStore;

@RunWith(RobolectricTestRunner.class)
public class RegisterAndLogInTest {

    @Before
    public void startApp() throws Exception {
        // Runs before every test, so each form below opens on an app that has already gone through
        // start-up.
        start();
    }

    @Test
    public void registerThenLogInStoresTheUserAndOpensTheMainScreen() throws Exception {
        String mobile = newMobile();
        // "PM000000" serves as the working referral code throughout; an empty one is refused on
        // the device, as a later test shows.
        Pic1 form = register("Asha", mobile, "secret1", "PM000000");
        await(form::isFinishing);
        assertEquals("Registration successful, please log in.", ShadowToast.getTextOfLatestToast());

        Merger2 login = logIn(mobile, "secret1");
        await(login::isFinishing);
        PreferenceStore settings = new PreferenceStore(context());
        assertTrue(settings.isUser());
        // The stored id must be digits only. The next test shows that a reply whose UserId reads
        // "not encrypted" is refused, so this raw field alone does not pass.
        assertTrue(settings.getUserId().matches("\\d+"));
        assertEquals("Asha", settings.getName());
        assertTrue(settings.getJoinCode().startsWith("PM"));
        assertEquals(mobile, settings.getPhoneNumber());
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // Every request went through one queue and its four network threads.
        assertEquals(4, Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count());
    }

    @Test
    public void unreadableRepliesAreShownAndTheFormsStayOpen() throws Exception {
        // The reply reports success, but its UserId cannot be read. The app must show the generic
        // server error, keep the form open and store no user.
        serverAnswering(200, "{\"Success\":\"True\",\"Message\":\"Welcome\",\"UserId\":\"not encrypted\",\"Name\":\"Asha\",\"ref_code\":\"PM1\"}");
        Merger2 login = logIn(newMobile(), "secret1");
        await(() -> serverError().equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertFalse(new PreferenceStore(context()).isUser());

        serverAnswering(200, "{\"Success\":\"True\"}");
        // Clears the earlier toast so the await below can only match the registration's own error
        // toast.
        ShadowToast.reset();
        Pic1 form = register("Asha", newMobile(), "secret1", "PM000000");
        await(() -> serverError().equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(form.isFinishing());
    }

    @Test
    public void aFormWithoutReferralSendsNothing() throws Exception {
        String mobile = newMobile();
        // The empty referral is caught before any request, so the toast can be checked at once
        // without waiting.
        Pic1 form = register("Ravi", mobile, "secret1", "");
        assertEquals("please enter valid referral code.", ShadowToast.getTextOfLatestToast());
        // Had the first form gone out, the number would now be taken.
        Pic1 again = register("Ravi", mobile, "secret1", "PM000000");
        await(again::isFinishing);
        assertFalse(form.isFinishing());
    }

    @Test
    public void aTakenNumberIsRefusedWithTheServersMessage() throws Exception {
        String mobile = newMobile();
        Pic1 first = register("Mina", mobile, "secret1", "PM000000");
        await(first::isFinishing);
        // Same number a second time. The server refuses it, and its own message becomes the toast.
        Pic1 second = register("Mina", mobile, "secret1", "PM000000");
        await(() -> "This mobile number is already registered.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(second.isFinishing());
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() throws Exception {
        String mobile = newMobile();
        Pic1 form = register("Kiran", mobile, "secret1", "PM000000");
        await(form::isFinishing);
        Merger2 login = logIn(mobile, "wrong-one");
        await(() -> "Wrong mobile number or password.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        // A refused log-in leaves isUser false, so nothing from the reply is kept.
        assertFalse(new PreferenceStore(context()).isUser());
    }

    @Test
    public void aVpnMarksAFraudUserAndNothingIsSentAnyMore() throws Exception {
        // Adds an extra connected network (the VPN of the test's name). Registering while it is
        // present flags the device as a fraud user as soon as register() returns.
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).addNetwork(ShadowNetwork.newInstance(7), ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                17, 0, true, NetworkInfo.State.CONNECTED));
        String mobile = newMobile();
        Pic1 form = register("Vik", mobile, "secret1", "PM000000");
        PreferenceStore settings = new PreferenceStore(context());
        assertTrue(settings.isFraudUser());
        assertFalse(settings.isUser());

        shadowOf(cm).clearAllNetworks();
        // Restores the normal server and network, so a second attempt would go through if the
        // fraud flag were ignored.
        AppTestSupport.serverAndNetwork();
        Pic1 again = register("Vik", mobile, "secret1", "PM000000");
        // A fixed pause, not await, because nothing is expected to happen. Idling the main looper
        // afterwards runs any reply that did arrive.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(form.isFinishing() || again.isFinishing());
    }

    @Test
    public void formChecksStopAtTheFirstBadField() {
        // Each case breaks one rule. "Al" has 2 letters against the minimum of 3, "abc" has 3
        // characters against 6, and "12345" is not taken as a mobile number. Each shows its error
        // on the offending field.
        Pic1 form = register("Al", newMobile(), "secret1", "PM000000");
        assertEquals("username must have 3 character!", ((android.widget.EditText) form.findViewById(R.id.reg_username)).getError().toString());
        Pic1 shortPassword = register("Alan", newMobile(), "abc", "PM000000");
        assertEquals("password must have 6 character long!", ((android.widget.EditText) shortPassword.findViewById(R.id.reg_password)).getError().toString());
        Merger2 login = logIn("12345", "secret1");
        assertEquals("enter valid mobile number!", ((android.widget.EditText) login.findViewById(R.id.login_mobileno)).getError().toString());
        // Lets any posted work run before checking that the rejected log-in form did not finish.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(login.isFinishing());
    }
}
