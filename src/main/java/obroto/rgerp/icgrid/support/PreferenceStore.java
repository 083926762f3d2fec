/*
 * Wraps the app's private SharedPreferences file, named after the package, as typed getter/setter
 * pairs, each bound to one key. Most values are strings, and each getter has its own default,
 * either "0" or "". The fraud, user and service-call flags are booleans that default to false.
 * Setters use commit, which writes synchronously, so the value is on disk when they return but the
 * calling thread waits. Separate instances read the same file, so ApiClient sees values written
 * through any other instance.
 */
package obroto.rgerp.icgrid.support;

import android.content.Context;
import android.content.SharedPreferences;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class PreferenceStore
{
    public Context context;
    SharedPreferences preferences;

    /**
     * Static so that LoadingDialog.getNumberKey can read it. No getter or setter here uses it.
     */
    public static String numberKey="numbr";
    public String privacyLinkKey = "Plink";
    public String tLinkKey="Tlink";
    public String sLinkKey="Slink";
    public String hideTLinkKey="hideTlink";
    public String hideSLinkKey="hideSlink";
    public String inactiveAllKey="inactive_all";
    public String topKey="top";
    public String bottomKey="bottom";
    public String inrKey="inr";
    public String isFinishKey = "is_finish";
    public String appVersionKey="AppVrsn";
    public String viewCountKey="view_cnt";
    public String viewClickKey="view_click";
    public String inrCodeKey="InrCode";
    public String bnrCodeKey="BnrCode";

      /**
       * Set to true by ApiClient when it sees a VPN. While it is true, sendRequest sends nothing.
       */
      String fraudUserKey="frauduser";

    public String picViewSecondKey="pic__v_second";
    public String picClickSecondKey="pic__c_second";

/** keys **/
public String uniqueKey = "unique";
    /**
     * The base URL. ApiClient appends page names to it with no separator, so any trailing slash
     * must be part of the stored value.
     */
    public String rootKey = "rooot";
    /**
     * Used by ApiClient as the AES key for the nnp part. Like every AES key there, it must encode
     * to exactly 16 bytes.
     */
    public String ssnKey = "ssn";
    public String idKey = "id";
    public String underscoreIdKey = "_id";
    public String hashLabelKey = "kk";
    public String taskHashLabelKey = "aa";
    String userIdKey="userid";
    String nameKey="Name";
    String joinCodeKey="JoinCode";
    String isUserKey="isuser";
    String phoneNumberKey="Number";
    public String picViewLimitKey = "pic__v_limit";
    public String picInstallLimitKey = "pic__i_limit";
    public String picClickLimitKey="pic__c_limit";
    public String picViewSuccessKey="pic__v_success";
    public String picInstallSuccessKey="pic__i_success";
    public String picClickSuccessKey="pic__c_success";
    public String picInstallFailKey="pic__i_fail";

    String serviceCallKey="isserviceCall";
    String viewTaskKey="isviewtask";

    public PreferenceStore(Context context){
        this.context = context;
        preferences=context.getSharedPreferences(context.getPackageName(),Context.MODE_PRIVATE);
    }

    /**
     * Returns the MD5 digest as 32 lowercase hex characters, or "" if MD5 is unavailable. The text
     * is hashed with the default charset.
     */
    public String md5Hash(String text)
    {

        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(text.getBytes());
            byte[] digest = md.digest();
            StringBuilder sb = new StringBuilder();
            for(byte a : digest){
                // Masking maps the signed byte to 0–255. Without it, byte -1 would become
                // "ffffffff" instead of "ff".
                String v = Integer.toHexString(a & 0xFF);
                // Pads single digits, for example byte 0x0A turns "a" into "0a", which keeps every
                // byte at two characters.
                while(v.length() < 2)
                    v = "0" + v;
                sb.append(v);
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    public String getPrivacyLink(){
        return preferences.getString(privacyLinkKey,"0");
    }
    public void  setPrivacyLink(String link){
        preferences.edit().putString(privacyLinkKey, link).commit();
    }

    public String getTLink(){
        return preferences.getString(tLinkKey,"0");
    }
    public void  setTLink(String link){
        preferences.edit().putString(tLinkKey, link).commit();
    }

    /**
     * Defaults to "", unlike the "0" of its neighbours. Callers testing for "unset" must check
     * which default each getter uses.
     */
    public String getSLink(){
        return preferences.getString(sLinkKey,"");
    }
    public void  setSLink(String link){
        preferences.edit().putString(sLinkKey, link).commit();
    }

    public String getHideTLink(){
        return preferences.getString(hideTLinkKey,"0");
    }
    public void  setHideTLink(String link){
        preferences.edit().putString(hideTLinkKey, link).commit();
    }

    public String getHideSLink(){
        return preferences.getString(hideSLinkKey,"0");
    }
    public void  setHideSLink(String link){
        preferences.edit().putString(hideSLinkKey, link).commit();
    }

    /**
     * Write-only: no getter reads inactiveAllKey.
     */
    public void setInactiveAll(String status){
        preferences.edit().putString(inactiveAllKey, status).commit();
    }



    public String getTop(){
        return preferences.getString(topKey,"");
    }
    public void  setTop(String link){
        preferences.edit().putString(topKey, link).commit();
    }

    public String getBottom(){
        return preferences.getString(bottomKey,"0");
    }
    public void  setBottom(String link){
        preferences.edit().putString(bottomKey, link).commit();
    }

    /**
     * Read-only: no setter writes inrKey, so this returns "0" unless the key is written through
     * the SharedPreferences file directly.
     */
    public String getInr(){
        return preferences.getString(inrKey,"0");
    }

    public String getIsFinish(){
        return preferences.getString(isFinishKey,"0");
    }
    public void  setIsFinish(String status){
        preferences.edit().putString(isFinishKey,status).commit();
    }

    public String getAppVersion(){
        return preferences.getString(appVersionKey,"0");
    }
    public void  setAppVersion(String version){
        preferences.edit().putString(appVersionKey, version).commit();
    }

    public String getViewCount(){
        return preferences.getString(viewCountKey,"0");
    }
    /**
     * Counts and limits are kept as strings. Callers do the parsing and the arithmetic.
     */
    public void  setViewCount(String count){
        preferences.edit().putString(viewCountKey, count).commit();
    }

    public String getViewClick(){
        return preferences.getString(viewClickKey,"0");
    }
    public void  setViewClick(String status){
        preferences.edit().putString(viewClickKey,status).commit();
    }

    public String getInrCode(){
        return preferences.getString(inrCodeKey,"0");
    }
    public void  setInrCode(String code){
        preferences.edit().putString(inrCodeKey, code).commit();
    }

    public String getBnrCode(){
        return preferences.getString(bnrCodeKey,"0");
    }
    public void  setBnrCode(String code){
        preferences.edit().putString(bnrCodeKey, code).commit();
    }

    /**
     * The Boolean argument is unboxed for putBoolean, so passing null throws NullPointerException.
     */
    public void setFraudUser(Boolean isLogin) {
        preferences.edit().putBoolean(fraudUserKey, isLogin).commit();
    }

    public boolean isFraudUser() {
        return preferences.getBoolean(fraudUserKey, false);
    }



    public String getUnique(){
        return preferences.getString(uniqueKey,"0");
    }
    public void setUnique(String uniqueNum){
        preferences.edit().putString(uniqueKey,uniqueNum).commit();
    }
    public String getRoot(){
        // The "0" default is what sendRequest uses as its root before anything is stored.
        return preferences.getString(rootKey,"0");
    }
    public void setRoot(String root){
        preferences.edit().putString(rootKey,root).commit();
    }
    public String getSsn(){
        return preferences.getString(ssnKey,"0");
    }
    public void setSsn(String ssn){
        preferences.edit().putString(ssnKey,ssn).commit();
    }
    public String getId(){
        return preferences.getString(idKey,"0");
    }
    public void setId(String id){
        preferences.edit().putString(idKey,id).commit();
    }
    public String getUnderscoreId(){
        return preferences.getString(underscoreIdKey,"0");
    }
    public void setUnderscoreId(String _id){
        preferences.edit().putString(underscoreIdKey,_id).commit();
    }
    public String getHashLabel(){
        return preferences.getString(hashLabelKey,"0");
    }
    public void setHashLabel(String label){
        preferences.edit().putString(hashLabelKey,label).commit();
    }
    public String getTaskHashLabel(){
        return preferences.getString(taskHashLabelKey,"0");
    }
    public void setTaskHashLabel(String label){
        preferences.edit().putString(taskHashLabelKey,label).commit();
    }

    public String getUserId(){
        return preferences.getString(userIdKey,"");
    }
    public void  setUserId(String id){
        preferences.edit().putString(userIdKey, id).commit();
    }

    public String getName(){
        return preferences.getString(nameKey,"");
    }
    public void  setName(String userName){
        preferences.edit().putString(nameKey, userName).commit();
    }

    public String getJoinCode(){
        return preferences.getString(joinCodeKey,"");
    }
    public void  setJoinCode(String code){
        preferences.edit().putString(joinCodeKey, code).commit();
    }

    /**
     * ApiClient sets this to false together with the fraud flag when it sees a VPN.
     */
    public void setIsUser(Boolean login) {
        preferences.edit().putBoolean(isUserKey, login).commit();
    }

    public boolean isUser() {
        return preferences.getBoolean(isUserKey, false);
    }

    public String getPhoneNumber(){
        return preferences.getString(phoneNumberKey,"");
    }
    public void  setPhoneNumber(String number){
        preferences.edit().putString(phoneNumberKey, number).commit();
    }

    public String getPicViewSecond(){
        return preferences.getString(picViewSecondKey,"");
    }
    public void  setPicViewSecond(String second){
        preferences.edit().putString(picViewSecondKey, second).commit();
    }

    public String getPicClickSecond(){
        return preferences.getString(picClickSecondKey,"0");
    }
    public void  setPicClickSecond(String second){
        preferences.edit().putString(picClickSecondKey,second).commit();
    }

    public String getPicViewLimit(){
        return preferences.getString(picViewLimitKey,"");
    }
    public void  setPicViewLimit(String limit){
        preferences.edit().putString(picViewLimitKey, limit).commit();
    }

    public String getPicInstallLimit(){
        return preferences.getString(picInstallLimitKey,"");
    }
    public void  setPicInstallLimit(String limit){
        preferences.edit().putString(picInstallLimitKey, limit).commit();
    }

    public String getPicClickLimit(){
        return preferences.getString(picClickLimitKey,"");
    }
    public void  setPicClickLimit(String limit){
        preferences.edit().putString(picClickLimitKey, limit).commit();
    }

    public String getPicViewSuccess(){
        return preferences.getString(picViewSuccessKey,"0");
    }
    public void  setPicViewSuccess(String count){
        preferences.edit().putString(picViewSuccessKey,count).commit();
    }

    public String getPicInstallSuccess(){
        return preferences.getString(picInstallSuccessKey,"0");
    }
    public void  setPicInstallSuccess(String count){
        preferences.edit().putString(picInstallSuccessKey,count).commit();
    }

    public String getPicClickSuccess(){
        return preferences.getString(picClickSuccessKey,"0");
    }
    public void  setPicClickSuccess(String count){
        preferences.edit().putString(picClickSuccessKey,count).commit();
    }

    public String getPicInstallFail(){
        return preferences.getString(picInstallFailKey,"0");
    }
    public void  setPicInstallFail(String count){
        preferences.edit().putString(picInstallFailKey,count).commit();
    }

    public void setServiceCall(Boolean is) {
        preferences.edit().putBoolean(serviceCallKey, is).commit();
    }

    public boolean isServiceCall() {
        return preferences.getBoolean(serviceCallKey, false);
    }

}
