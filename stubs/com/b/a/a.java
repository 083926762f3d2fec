/*
 * Stand-in for the unpacker of the app's packed settings. It unpacks nothing: it answers each
 * packed value with the local value that stubs/local.json names for it (the server root on this
 * machine, the request key ssn, the field labels), and refuses a value that file doesn't name.
 */
package com.b.a;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Scanner;

import org.json.JSONObject;

public class a {

    public static String a(byte[] input, byte[] packed) throws GeneralSecurityException {
        try (InputStream in = a.class.getResourceAsStream("/local.json")) {
            JSONObject local = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            String name = local.getJSONObject("packed").optString(new String(packed, StandardCharsets.UTF_8), null);
            if (name == null) {
                throw new GeneralSecurityException("not a packed value of this app");
            }
            if (name.equals("root")) {
                return "http://127.0.0.1:" + local.getInt("port") + "/";
            }
            return name.equals("ssn") ? local.getString("ssn") : local.getJSONObject("labels").getString(name);
        } catch (GeneralSecurityException e) {
            throw e;
        } catch (Exception e) {
            throw new GeneralSecurityException(e);
        }
    }
}
