/*
 * Shared string constants: the request field names, the server page names that
 * ApiClient.sendRequest appends to the stored root URL, the timestamp pattern and its field name,
 * and several fixed encoded strings. Two helpers read strings and an integer from app resources.
 * Every field is public static and not final, so any code can reassign it at run time.
 */
package obroto.rgerp.icgrid.support;

import android.content.Context;

import java.util.Random;

import obroto.rgerp.icgrid.R;

public class AppConstants
{

    /** KEYS **/
    public static String modelNumberKey = "modelno";
    public static String refNumberFromKey = "ref_number_from";
    public static String mobileKey = "mobile";
    public static String uniqueKey = "unique";
    public static String androidIdKey = "androidid";
    public static String userContactKey = "usercontact";
    public static String userPasswordKey = "userpassword";
    public static String imeiKey = "imei";
    public static String deviceIdKey = "device_id";
    public static String settingIdKey = "setting_id";
    public static String statusKey = "status";
    public static String nameKey = "name";
    public static String installKey = "install";
    public static String methodKey = "method";
    public static String contactKey = "contact";
    public static String amountKey = "amount";
    /**
     * Used by sendRequest through formatTimestamp: a 24-hour clock with precision to the second.
     */
    public static String dateFormatPattern = "yyyy-MM-dd HH:mm:ss";
    /**
     * The field name under which sendRequest adds the timestamp to every request.
     */
    public static String idTag = "iduu";

    public static String encodedSecret= "ZmRpD4M9qLUXNLOOVtOFF13YDpIGTxzeREitIIDwuTWnKRU7LbZqITWnq9n3xGYqNiK8tBuoYgDtAfOQF3Hnuq==\n";

    /**
     * A page name relative to the stored root URL. It is passed as the endpoint argument of
     * sendRequest.
     */
    public static String adsAccountPage = "ads_account.php";

    public static String encodedValue1 = "dFVETVJUK3l4V0E4RThpMGZKUEV6UT09\n" ;
    public static String encodedValue2 = "dkMxaHh4eCtGTU1maXBndVFHclJiZz09\n";
    public static String encodedValue3 = "R1ZCS0s4N1E0eVI3TjROdnVUVkdudz09\n";
    public static String encodedValue4 = "L1BWNWVaczkxbFFtRTlLdkx5Ykh0dz09\n";



    public static String userIdKey = "uid";

    public static String registrationPage = "registration.php";

    public static String countKey = "count";

    public static String loginPage = "login.php";

    public static String earningCountPage = "earning_count.php";

    public static String adsLimitPage = "ads_limit.php";

    public static String moreDataPage = "moredata.php";

    public static String rechargeRequestPage = "recharge_request.php";

    public static String rechargeHistoryPage = "recharge_history.php";

    public static String storedLabel="Alden";

    public static String getLabelText(Context context) {
        return context.getResources().getString(R.string.ujn);
    }

    public static String sessionKey = "grtn";

    /**
     * Builds a string of numdgt characters, each drawn uniformly, with repeats allowed, from the
     * R.string.random characters. With characters "abc" and numdgt 4, each of the 4 positions
     * picks one of 3 characters, giving for example "cabc". Any failure, such as an empty
     * character string that makes nextInt(0) throw, returns "".
     */
    public static String generateRandomCode(Context context) {
        try {

            char[] chars = context.getResources().getString(R.string.random).toCharArray();
            StringBuilder sb = new StringBuilder();
            Random random = new Random();
            int limit = context.getResources().getInteger(R.integer.numdgt);
            for (int i = 0; i < limit; i++)
            {
                char c = chars[random.nextInt(chars.length)];
                sb.append(c);
            }
            return sb.toString();
        } catch (Exception e) {
        }
        return "";
    }

    public static String secondarySessionKey = "kylgn";

    public static String applicationListPage = "application_list.php";

    public static String labelKeyValue = "Corwin";

    public static String formCodeKey = "frmopc";

    public static String notificationPage = "notification.php";

    public static String myTeamPage = "my_team.php";

    public static String nameFieldKey = "txtname";

    public static String numberFieldKey = "txtnumber";

    public static String passwordFieldKey = "txtpass";




}
