/*
 * Sends POST requests through one shared Volley queue and wraps their form fields in a two-part
 * encrypted JSON body. sendRequest adds a timestamp field, checks the stored fraud flag and the
 * VPN state, and then queues a StringRequest. That request builds its body only when Volley asks
 * for it: encryptAes turns the field JSON and the caller's key into Base64 ciphertexts, and
 * buildPayload joins them. PreferenceStore supplies the root URL, the session value and the flags,
 * and results go back through ResponseListener. unpack runs separately and records each result in
 * the shared lastUnpacked field.
 */
package obroto.rgerp.icgrid.support;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.format.DateFormat;
import android.util.Base64;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.b.a.a;

import java.net.NetworkInterface;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

import obroto.rgerp.icgrid.R;
import obroto.rgerp.icgrid.adapter.RecordAdapter;

public class ApiClient
{

    private Context context;
    private PreferenceStore preferences;

    /**
     * Static, so it is shared by every caller: it holds the latest unpack result, or null after an
     * unpack that failed.
     */
    public static String lastUnpacked = "";
    // One queue, and its worker threads, for every request the app sends.
    private static RequestQueue queue;

    /**
     * The PreferenceStore made here is read on every request for the root URL, the session value
     * and the fraud flag.
     */
    public ApiClient(Context context)
    {
        this.context = context;
        preferences=new PreferenceStore(this.context);
    }

    /**
     * Appends the idTag/timestamp pair to the caller's own lists, so sending the same lists twice
     * adds a second pair. Keys and values are paired by index. If the user is flagged, a VPN is
     * active or building the request throws, the listener is never called.
     */
    public void sendRequest(final String endpoint, ArrayList<String> keys, ArrayList<String> values, final String secretKey, final ResponseListener listener)
    {
        keys.add(AppConstants.idTag);
        values.add(formatTimestamp(System.currentTimeMillis(), AppConstants.dateFormatPattern));
        if (queue == null) {
            // Uses the application context, so the static queue outlives any activity without
            // holding a reference to it.
            queue = Volley.newRequestQueue(context.getApplicationContext());
        }

        if (!preferences.isFraudUser()) {
            // An active VPN marks the user as fraudulent instead of sending the request
            if (!isVpnConnected(context)) {
                try {
                    // The URL is the stored root with the endpoint appended directly, with no
                    // separator. Before setRoot is called the root is "0", which gives "0"
                    // followed by the endpoint.
                    StringRequest request = new StringRequest(StringRequest.Method.POST, preferences.getRoot() + endpoint, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            listener.onSuccess(response);
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Volley's error details are dropped, and callers only ever receive
                            // the literal "fail".
                            listener.onError("fail");
                        }
                    }) {
                        @Override
                        public Map<String, String> getHeaders() throws AuthFailureError {
                            Map<String, String> params = new HashMap<String, String>();
                            params.put("User-Agent", "VOLLEY");
                            return params;
                        }

                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError {
                            Map<String, String> params = new HashMap<String, String>();
                            // nnp is the caller's secret key encrypted with the stored session
                            // value as the key, and ddp is the field JSON encrypted with the
                            // caller's secret key.
                            params.put("anro", buildPayload(
                                    encryptAes(secretKey, preferences.getSsn()),
                                    encryptAes(buildJson(keys, values), secretKey)));
                            return params;
                        }
                    };
                    queue.add(request);
                } catch (Exception e) {
                }
            } else {
                preferences.setFraudUser(true);
                preferences.setIsUser(false);
            }
        }
    }


    /**
     * trim strips the trailing newline that Base64.DEFAULT adds. If nnp is null, the exception is
     * swallowed and "{}" is returned.
     */
    public static String buildPayload(String nnp, String ddp) {
        JSONObject json = new JSONObject();
        try {
            json.put("nnp", nnp.trim());
            json.put("ddp", "" + ddp.trim());
        } catch (Exception e) {
        }
        return json.toString().trim();
    }

    public static String formatTimestamp(long timestamp, String format) {
        // Formats in the device's default time zone, using the pattern letters of
        // android.text.format.DateFormat.
        return DateFormat.format(format, timestamp).toString();
    }

    /**
     * Any exception during the check yields false, so a failed lookup counts as "no VPN".
     */
    public static boolean isVpnConnected(Context context) {
        boolean isVpnOn = false;
        try {
            List<NetworkInfo> activeNetworkInfos = new ArrayList<>();
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // On API 21 and above it enumerates Network objects. Older releases only have
            // getAllNetworkInfo.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                for (Network network : cm.getAllNetworks()) {
                    NetworkInfo networkInfo = cm.getNetworkInfo(network);
                    if (networkInfo.isConnectedOrConnecting()) {
                        activeNetworkInfos.add(networkInfo);
                    }
                }
            } else {
                for (NetworkInfo network : cm.getAllNetworkInfo()) {
                    if (network.isConnectedOrConnecting()) {
                        activeNetworkInfos.add(network);
                    }
                }
            }
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                boolean result = false;
                for (NetworkInfo networkInfo : activeNetworkInfos) {
                    // The OR-assignment makes a single VPN-type network among the active ones
                    // enough to return true.
                    result |= (networkInfo.getType() == ConnectivityManager.TYPE_VPN);
                }
                isVpnOn = result;
            } else {
                // Older releases: an active tun0 interface indicates a VPN
                List<String> interfaceList = new ArrayList<>();
                try {
                    List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
                    for (NetworkInterface intf : interfaces) {
                        if (intf.isUp()) {
                            interfaceList.add(intf.getName());
                        }
                    }
                } catch (Exception ex) {
                }
                // Only the exact interface name "tun0" counts, and it must also be up.
                isVpnOn = interfaceList.contains("tun0");
            }
        } catch (Exception e) { }

        return isVpnOn;
    }

    /**
     * The key string's bytes serve as both the AES key and the CBC IV, so the key must encode to
     * exactly 16 bytes. The output is Base64.DEFAULT text, which has line breaks and a trailing
     * newline.
     */
    public static String encryptAes(String input, String key) {
        byte[] encrypted = null;
        try {
            final String algo = "AES/CBC/PKCS5Padding";
            SecretKeySpec secretKey = new SecretKeySpec(key.getBytes(), algo.split("/")[0]);
            Cipher cipher = Cipher.getInstance(algo);
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, new IvParameterSpec(key.getBytes()));
            encrypted = cipher.doFinal(input.getBytes());
        } catch (Exception e) {
        }
        return Base64.encodeToString(encrypted, Base64.DEFAULT);
    }

    /**
     * Reverses encryptAes with the same key/IV rule. Every failure, including bad Base64 or bad
     * padding, is rethrown as one GeneralSecurityException.
     */
    public static String decryptAes(String input, String key) throws GeneralSecurityException {
        byte[] decrypted = null;
        try {
            final String algo = "AES/CBC/PKCS5Padding";
            SecretKeySpec secretKey = new SecretKeySpec(key.getBytes(), algo.split("/")[0]);
            Cipher cipher = Cipher.getInstance(algo);
            cipher.init(Cipher.DECRYPT_MODE, secretKey, new IvParameterSpec(key.getBytes()));
            byte[] base = input.getBytes();
            decrypted = cipher.doFinal(Base64.decode(base, Base64.DEFAULT));
        } catch (Exception e) {
            throw new GeneralSecurityException(e);
        }
        // Like getBytes, this uses the platform default charset, so both sides must agree on that
        // charset.
        return new String(decrypted);
    }

    /**
     * Builds one JSON object from the two index-paired lists. A pair that fails to insert is
     * skipped. If a key repeats, the later value replaces the earlier one, because JSONObject.put
     * overwrites.
     */
    public static String buildJson(ArrayList<String> key, ArrayList<String> value){
        JSONObject json = new JSONObject();
        for (int i = 0; i < key.size(); i++){
            try {
                json.put(key.get(i), value.get(i));
            } catch (Exception e) {
            }
        }
        return json.toString();
    }

    public static String getTitleString(Context context) {
        return context.getResources().getString(R.string.ttt);
    }

    public static String getLabelKey() {
        return AppConstants.labelKeyValue;
    }

    public static String getSessionKey() {
        return AppConstants.sessionKey;
    }


    /**
     * Both strings go through RecordAdapter.encode before a.a. The result is returned and also
     * stored in lastUnpacked, and a GeneralSecurityException sets both to null.
     */
    public static String unpack(String input, String secretKey) {
        try {
            byte[] inputBytes = RecordAdapter.encode(input);
            byte[] keyBytes = RecordAdapter.encode(secretKey);
            lastUnpacked = a.a(inputBytes, keyBytes);
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
            lastUnpacked = null;
        }
        return lastUnpacked;
    }

    public static String getAltKey() {
        return AppConstants.secondarySessionKey;
    }

    public static String getAltKey2() {
        return AppConstants.formCodeKey;
    }

}
