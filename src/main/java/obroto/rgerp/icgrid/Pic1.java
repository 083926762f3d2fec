/*
 * Registration form. On the button press it copies the five text fields into String fields and
 * validates them in a fixed order. If they are valid and a network is available, it sends them
 * with device details to the registration page through ApiClient. A fresh random UUID string is
 * taken on every press and serves as the character pool for randomString, which pads the hashed
 * value with one random character before it and two after. The server's Message is shown in both
 * outcomes, and the screen finishes only on success; a tap on the policy text opens the stored
 * privacy link.
 */
package obroto.rgerp.icgrid;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Random;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import obroto.rgerp.icgrid.support.ApiClient;
import obroto.rgerp.icgrid.support.AppConstants;
import obroto.rgerp.icgrid.support.ConnectionChecker;
import obroto.rgerp.icgrid.support.LoadingDialog;
import obroto.rgerp.icgrid.support.PackageAddedReceiver;
import obroto.rgerp.icgrid.support.PreferenceStore;
import obroto.rgerp.icgrid.support.ResponseListener;

public class Pic1 extends AppCompatActivity {

    private ApiClient apiClient;
    private Context context;
    private EditText usernameField, mobileField, passwordField, confirmPasswordField, referralField;
    private CheckBox termsCheckBox;
    private LoadingDialog loader;
    private PreferenceStore settings;
    private TextView privacyLink;
    private Button registerButton;
    private ConnectionChecker networkChecker;
    /**
     * Snapshot of the form taken on each register tap; validateForm, register and randomString
     * read these, so the tap handler must fill them first.
     */
    private String username, mobile, password, confirmPassword, referral, alphabet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pic1);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        context = Pic1.this;
        loader = new LoadingDialog(context);
        apiClient = new ApiClient(context);
        networkChecker = new ConnectionChecker(getApplicationContext());
        settings = new PreferenceStore(getApplicationContext());
        usernameField = (EditText) findViewById(R.id.reg_username);
        mobileField = (EditText) findViewById(R.id.reg_mobileno);
        passwordField = (EditText) findViewById(R.id.reg_password);
        confirmPasswordField = (EditText) findViewById(R.id.reg_confirmpass);
        referralField = (EditText) findViewById(R.id.reg_refferal);
        registerButton = (Button) findViewById(R.id.register);
        termsCheckBox = (CheckBox) findViewById(R.id.ckeckbox);
        privacyLink = (TextView) findViewById(R.id.regtxt);

        privacyLink.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Parses the stored link; when no app handles the resulting intent, the toast
                    // reports it.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(settings.getPrivacyLink()));
                    startActivity(intent);
                } catch (ActivityNotFoundException anfe) {
                    Toast.makeText(context, R.string.no_app_for_link, Toast.LENGTH_LONG).show();
                }
            }
        });

        registerButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                username = usernameField.getText().toString();
                mobile = mobileField.getText().toString();
                password = passwordField.getText().toString();
                confirmPassword = confirmPasswordField.getText().toString();
                referral = referralField.getText().toString();
                // A new 36-character UUID string (hex digits and dashes) on each tap, from which
                // randomString draws its characters.
                alphabet = UUID.randomUUID().toString();
                if (validateForm().equalsIgnoreCase("true")) {
                    // The loader is shown and dismissed around the network check only; register
                    // runs without a loader.
                    loader.show();
                    if (networkChecker.isNetworkAvailable()) {
                        loader.dismiss();
                        register();
                    } else {
                        loader.dismiss();
                        Toast.makeText(context, "network is not available", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }

    /**
     * to validate the user input to register on ICG
     */
    public String validateForm() {
        // Returns the string "true" or "false". Checks stop at the first failure, which gets its
        // own field error or toast, so only one problem is reported per tap.
        String result = "false";
        if (!username.isEmpty() && username.length() >= 3) {
            // The length must be exactly 10, so 9 or 11 characters fail; the characters themselves
            // are not checked.
            if (!mobile.isEmpty() && mobile.length() >= 10 && mobile.length() <= 10) {
                if (!password.isEmpty() && password.length() >= 6) {
                    if (!confirmPassword.isEmpty() && confirmPassword.equals(password)) {
                        // A referral code is required; an empty one gets a toast instead of a
                        // field error.
                        if (referral.isEmpty()) {
                            Toast.makeText(context, "please enter valid referral code.", Toast.LENGTH_LONG).show();
                        } else {
                            if (termsCheckBox.isChecked()) {
                                result = "true";
                            } else {
                                Toast.makeText(context, "plese agree with Terms of Servie & Privacy Policy.", Toast.LENGTH_LONG).show();
                            }
                        }
                    } else {
                        confirmPasswordField.setError("retype your password correctly!");
                    }
                } else {
                    passwordField.setError("password must have 6 character long!");
                }
            } else {
                mobileField.setError("enter valid mobile number!");
            }
        } else {
            usernameField.setError("username must have 3 character!");
        }
        return result;
    }

    /**
     * register user
     */
    public void register() {
        ArrayList<String> keys = new ArrayList<>();
        ArrayList<String> values = new ArrayList<>();
        keys.add(AppConstants.nameFieldKey);
        values.add(username);
        keys.add(AppConstants.numberFieldKey);
        values.add(mobile);
        keys.add(AppConstants.passwordFieldKey);
        values.add(password);
        keys.add(AppConstants.modelNumberKey);
        values.add(Build.MODEL);
        keys.add(AppConstants.refNumberFromKey);
        values.add(referral);
        keys.add(AppConstants.mobileKey);
        // One random character, then the MD5 of the title text, the mobile number and the session
        // key, then two random characters.
        values.add(randomString(1) + settings.md5Hash(PackageAddedReceiver.getTitleText(context) + mobile + ApiClient.getSessionKey()) + randomString(2));
        keys.add(AppConstants.uniqueKey);
        values.add(settings.getUnique());
        keys.add(AppConstants.androidIdKey);
        values.add(Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID));
        apiClient.sendRequest(AppConstants.registrationPage, keys, values, AppConstants.generateRandomCode(context), new ResponseListener() {
            @Override
            public void onSuccess(final String response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (response != null) {
                            try {
                                JSONObject jsonResponse = new JSONObject(response);
                                // Success is compared ignoring case; a missing Success or Message
                                // key throws JSONException, which is reported as a server error.
                                if (jsonResponse.getString("Success").equalsIgnoreCase("True")) {

                                    Toast.makeText(context, "" + jsonResponse.getString("Message"), Toast.LENGTH_SHORT).show();
                                    // Only on success does the screen close; on failure the form
                                    // stays filled for correction.
                                    finish();
                                } else {
                                    Toast.makeText(context, "" + jsonResponse.getString("Message"), Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(context, R.string.server_error, Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                });
            }

            @Override
            public void onError(String error) {
                Toast.makeText(context, R.string.server_error, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * to generate a random string from the alphabet to send to server
     */
    public String randomString(int length) {
        // Each character is drawn uniformly from alphabet, and a length of 0 returns an empty
        // string. alphabet must be set beforehand, which the register tap does before register
        // runs.
        Random random = new Random();
        StringBuilder builder = new StringBuilder(length);
        for (int i = 0; i < length; ++i) {
            builder.append(alphabet.charAt(random.nextInt(alphabet.length())));
        }
        return builder.toString();
    }
}
