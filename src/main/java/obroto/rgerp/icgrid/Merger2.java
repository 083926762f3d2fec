/*
 * Login screen. It reads a mobile number and password and validates them locally. It then posts a
 * key/value form built from AppConstants keys through ApiClient to the login page. On a successful
 * JSON reply it stores the user's id, name, join code and phone in PreferenceStore, opens
 * MainActivity and closes itself. The register link opens Pic1 instead.
 */
package obroto.rgerp.icgrid;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Random;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import obroto.rgerp.icgrid.support.ApiClient;
import obroto.rgerp.icgrid.support.AppConstants;
import obroto.rgerp.icgrid.support.ConnectionChecker;
import obroto.rgerp.icgrid.support.LoadingDialog;
import obroto.rgerp.icgrid.support.PreferenceStore;
import obroto.rgerp.icgrid.support.ResponseListener;

public class Merger2 extends AppCompatActivity {
    /**
     * Set from a fresh UUID on each login click. randomString draws its characters from it, so
     * randomString must not run before a click has set it.
     */
    private String alphabet;

    private EditText mobileField, passwordField;
    private TextView registerLink;
    private Button loginButton;
    /**
     * Captured from the fields on each click, because validateInputs reads these and not the
     * views.
     */
    private String mobile = "", password = "";
    private ApiClient apiClient;
    private LoadingDialog progressDialog;
    private ConnectionChecker networkChecker;
    private Context context;
    private PreferenceStore settings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.merger2);



        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

        context = this;
        settings = new PreferenceStore(context);
        networkChecker = new ConnectionChecker(context);
        progressDialog = new LoadingDialog(context);
        apiClient = new ApiClient(context);

        mobileField = (EditText) findViewById(R.id.login_mobileno);
        passwordField = (EditText) findViewById(R.id.login_password);
        registerLink = (TextView) findViewById(R.id.txtfoeregister);

        loginButton = (Button) findViewById(R.id.login);

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mobile = mobileField.getText().toString();
                password = passwordField.getText().toString();

                if (validateInputs().equals("true")) {
                    progressDialog.show();
                    // UUID.toString gives 36 characters: 32 lowercase hex digits and 4 hyphens.
                    // That set is what randomString picks from.
                    alphabet = UUID.randomUUID().toString();
                    if (networkChecker.isNetworkAvailable()) {
                        progressDialog.dismiss();
                        submitLogin();
                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(getApplicationContext(), "network is not available", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });


        registerLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), Pic1.class);
                startActivity(intent);
            }
        });
    }


    /**
     * Only the first failing field gets an error; the password is not checked while the mobile is
     * invalid. The result is the string "true" or "false", which the caller compares with equals.
     */
    public String validateInputs() {
        String result = "false";
        // Taken together, the condition means the length is not 10. For example, "12345" fails and
        // "1234567890" passes. No digit check is made.
        if (mobile.isEmpty() || mobile.length() < 10 || mobile.length() > 10) {
            mobileField.setError("enter valid mobile number!");
        } else {
            if (password.isEmpty()) {
                passwordField.setError("please, enter password");
            } else {
                result = "true";
            }
        }
        return result;
    }

    public void submitLogin() {
        ArrayList<String> keys = new ArrayList<>();
        ArrayList<String> values = new ArrayList<>();

        keys.add(AppConstants.userContactKey);
        // The form reads the EditTexts again rather than the captured mobile and password, so it
        // sends whatever the fields hold at submit time.
        values.add(mobileField.getText().toString());
        keys.add(AppConstants.userPasswordKey);
        values.add(passwordField.getText().toString());
        keys.add(AppConstants.mobileKey);
        // Builds the value as two random characters, then settings.md5Hash of the label text plus
        // the mobile number plus ApiClient.getAltKey(), then one random character. Any reader must
        // drop the first two characters and the last one to recover the hash.
        values.add(randomString(2) + settings.md5Hash(LoadingDialog.getLabelText(context) + mobileField.getText().toString() + ApiClient.getAltKey()) + randomString(1));
        keys.add(AppConstants.imeiKey);
        values.add(settings.getUnique());
        keys.add(AppConstants.deviceIdKey);
        // The device id field always carries the literal "temp".
        values.add("temp");

        apiClient.sendRequest(AppConstants.loginPage, keys, values, AppConstants.generateRandomCode(context), new ResponseListener() {
            @Override
            public void onSuccess(final String response) {
                // Handling moves onto the UI thread so the Toasts, the reads of mobileField and
                // startActivity all run on the main thread, whatever thread calls the listener.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (response != null) {
                            try {
                                JSONObject object = new JSONObject(response);
                                // Success is compared case-insensitively with "True"; any other
                                // value only shows the server's Message.
                                if (object.getString("Success").equalsIgnoreCase("True")) {
                                    Toast.makeText(context, "" + object.getString("Message"), Toast.LENGTH_LONG).show();
                                    // UserId arrives encrypted and is decrypted with
                                    // ApiClient.decryptAes, keyed by settings.getSsn(), before it
                                    // is stored; one that doesn't decrypt ends the login here.
                                    settings.setUserId(ApiClient.decryptAes(object.getString("UserId"), settings.getSsn()));
                                    settings.setName(object.getString("Name"));
                                    settings.setJoinCode(object.getString("ref_code"));
                                    settings.setPhoneNumber(mobileField.getText().toString());
                                    settings.setIsUser(true);
                                    Intent intent = new Intent(context, MainActivity.class);
                                    startActivity(intent);
                                    // Finishing here keeps the login screen off the back stack
                                    // once MainActivity is shown.
                                    finish();
                                } else {
                                    Toast.makeText(context, "" + object.getString("Message"), Toast.LENGTH_LONG).show();
                                }
                            } catch (JSONException | GeneralSecurityException e) {
                                // A malformed body, or a missing key (getString throws), is
                                // printed and shown as a server error.
                                e.printStackTrace();
                                Toast.makeText(context, R.string.server_error, Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                });
            }

            @Override
            public void onError(String msg) {
                Toast.makeText(context, R.string.server_error, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Builds a new Random on each call and picks length characters uniformly from alphabet,
     * repeats allowed. For example, randomString(2) on UUID text gives two characters, each a
     * hyphen with probability 4/36. A length of 0 returns an empty string.
     */
    public String randomString(int length) {
        Random rand = new Random();

        StringBuilder builder = new StringBuilder(length);

        for (int i = 0; i < length; i++) {
            builder.append(alphabet.charAt(rand.nextInt(alphabet.length())));
        }

        return builder.toString();
    }
}
