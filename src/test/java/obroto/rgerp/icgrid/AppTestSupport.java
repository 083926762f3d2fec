package obroto.rgerp.icgrid;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Random;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import obroto.rgerp.icgrid.support.PreferenceStore;

/** Runs the app as a user would: against the server stand-in, on a phone with a network. */
final class AppTestSupport {
    private static final Random random = new Random();

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts stubs/server/server.js unless it is already listening, and gives the phone a network. */
    static void serverAndNetwork() throws Exception {
        int port = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/local.json")))).getInt("port");
        if (!listening(port)) {
            Process server = new ProcessBuilder("node", "stubs/server/server.js")
                    .redirectErrorStream(true).redirectOutput(new File("target/server.log")).start();
            Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
            long end = System.currentTimeMillis() + 10000;
            while (!listening(port) && System.currentTimeMillis() < end) {
                Thread.sleep(50);
            }
        }
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    private static boolean listening(int port) {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress("127.0.0.1", port), 200);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Points the app at a server on this machine that answers every request with this status and body. */
    static void serverAnswering(int status, String body) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] reply = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        new PreferenceStore(context()).setRoot("http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    static String serverError() {
        return context().getString(R.string.server_error);
    }

    /** Runs the main looper, where Volley answers, until done holds. */
    static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    static String newMobile() {
        return String.valueOf(7000000000L + (long) (random.nextDouble() * 999999999L));
    }

    /** Starts the launcher with the phone permission given, and waits for the stored config. */
    static NumberOne start() throws Exception {
        serverAndNetwork();
        shadowOf((Application) context()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        NumberOne launcher = Robolectric.buildActivity(NumberOne.class).setup().get();
        PreferenceStore settings = new PreferenceStore(context());
        await(() -> !settings.getAppVersion().equals("0"));
        return launcher;
    }

    static void type(android.app.Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Fills in and sends the register form; returns the screen. */
    static Pic1 register(String name, String mobile, String password, String referral) {
        Pic1 screen = Robolectric.buildActivity(Pic1.class).setup().get();
        type(screen, R.id.reg_username, name);
        type(screen, R.id.reg_mobileno, mobile);
        type(screen, R.id.reg_password, password);
        type(screen, R.id.reg_confirmpass, password);
        type(screen, R.id.reg_refferal, referral);
        screen.findViewById(R.id.ckeckbox).performClick();
        screen.findViewById(R.id.register).performClick();
        return screen;
    }

    /** Fills in and sends the log-in form; returns the screen. */
    static Merger2 logIn(String mobile, String password) {
        Merger2 screen = Robolectric.buildActivity(Merger2.class).setup().get();
        type(screen, R.id.login_mobileno, mobile);
        type(screen, R.id.login_password, password);
        screen.findViewById(R.id.login).performClick();
        return screen;
    }

    /** A new user, registered under the referral code and logged in; returns the stored settings. */
    static PreferenceStore newUser(String name, String referral) throws Exception {
        start();
        String mobile = newMobile();
        Pic1 registered = register(name, mobile, "secret1", referral);
        await(registered::isFinishing);
        Merger2 login = logIn(mobile, "secret1");
        await(login::isFinishing);
        return new PreferenceStore(context());
    }

    /** Opens the task list, which fetches the task counts, as the menu does. */
    static ActivityController<Pic_TList> taskList() throws InterruptedException {
        PreferenceStore settings = new PreferenceStore(context());
        settings.setServiceCall(true);
        settings.setPicViewSecond("");
        ActivityController<Pic_TList> list = Robolectric.buildActivity(Pic_TList.class).setup();
        await(() -> !settings.getPicViewSecond().isEmpty());
        return list;
    }

    /** Opens a task of the given tag, as "go next" does. */
    static Pic_Merging task(String tag) {
        return Robolectric.buildActivity(Pic_Merging.class, new Intent().putExtra("tag", tag)).setup().get();
    }

    /** Does one view task to its end: the banner loads, the countdown runs out, the server counts it. */
    static Pic_Merging viewTask() throws InterruptedException {
        taskList();
        Pic_Merging view = task("view");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        await(view::isFinishing);
        return view;
    }
}
