/*
 * Keeps the logged-in user's details and app-wide settings as separate preference entries through
 * PreferenceUtils, one key per value. saveUser and saveClientSettings write groups of entries
 * taken from a login reply and a version reply. The remaining setters and getters each touch a
 * single key, and a key must be written before a read returns anything but the missing value.
 * String values pass through the private put and getConfig pair, while memberType, couponIndex and
 * showGuide are stored as int or boolean instead.
 */
package com.dalribex.template.session;

import com.dalribex.template.bean.GetVersionBean;
import com.dalribex.template.bean.ShareCityBean;
import com.dalribex.template.bean.SmsLoginedBean;
import com.dalribex.template.utils.PreferenceUtils;
import com.spi.library.util.JsonUtils;

/**
 * Who is logged in and the values the screens share, kept in the app's preferences (see
 * PreferenceUtils). The customer id is "-1" when logged out; a missing value reads as "".
 * getConfig(key) reads any stored value by its key, e.g. "customerHotline" (setCustomerHotline)
 * or "deposit" (the deposit amount from /customer/getDeposit).
 */
public class UserSession {

    /**
     * Copies four fields from the login reply's data into their own keys, and getCustomerId,
     * getMobile, getUserName and getRemainMoney read them back. The method expects a reply whose
     * getData() is non-null.
     */
    public static void saveUser(SmsLoginedBean bean) {
        SmsLoginedBean.DataBean data = bean.getData();
        put("customerId", data.getId());
        put("mobile", data.getMobile());
        put("userName", data.getUsername());
        put("remainMoney", data.getRemainmoney());
    }

    /** Stores the client settings of /version/channelClient, which the home screen and the profile ask for. */
    public static void saveClientSettings(GetVersionBean versionBean) {
        // Each value from the reply's data goes into its own key through the matching setter.
        // getCancelOrderCount, getDepositTextUrl and getIfApprovePassDeposit then read these
        // values.
        setCustomerHotline(versionBean.getData().getCustomerHotline());//官方客服电话 暂存
        setCancelOrderCount(versionBean.getData().getCancelOrderCount());//意外取消订单的次数 暂存
        setVersionInfo(JsonUtils.toJson(versionBean));//暂存版本信息
        setIfApprovePassDeposit(versionBean.getData().getIfApprovePassDeposit());
        setDepositTextUrl(versionBean.getData().getDepositText());
        setAuthenDay(versionBean.getData().getAuthenDay());
    }

    public static String getCustomerId() {
        // This relies on getConfig returning "" rather than null for a missing key. Before
        // saveUser stores "customerId" the result is "-1", while a stored "1024" comes back
        // unchanged.
        String id = getConfig("customerId");
        return id.isEmpty() ? "-1" : id;
    }

    public static String getConfig(String key) {
        // This is the single read path for every String getter here. Keys are not checked, so a
        // key that was never written reads as the missing value.
        return PreferenceUtils.getInstance().getString(key);
    }

    private static void put(String key, String value) {
        // Every String setter goes through here, so they all write to the same store that
        // getConfig reads.
        PreferenceUtils.getInstance().putString(key, value);
    }

    public static int getMemberType() {
        // Reads the int directly from the preferences object instead of using getConfig. It
        // defaults to 0 when memberType was never set.
        return PreferenceUtils.getInstance().preferences().getInt("memberType", 0);
    }

    public static void setMemberType(int memberType) {
        // The write goes through PreferenceUtils.putInt and the read through preferences().getInt.
        // Both use "memberType", so the two spellings must stay identical.
        PreferenceUtils.getInstance().putInt("memberType", memberType);
    }

    public static boolean isShowGuide() {
        // Defaults to true, so the guide counts as shown until a false value is stored.
        return PreferenceUtils.getInstance().preferences().getBoolean("showGuide", true);
    }

    public static void setShowGuide(boolean showGuide) {
        // Unlike the other setters, this one edits the preferences object itself and calls
        // apply(), rather than using a PreferenceUtils helper.
        PreferenceUtils.getInstance().preferences().edit().putBoolean("showGuide", showGuide).apply();
    }

    public static void saveShareCity(ShareCityBean city) {
        // Only the city id is kept from the bean, and getCityId reads it back.
        put("cityId", city.getCityId());
    }

    public static void setCouponIndex(int index) {
        // Stored as an int under "couponIndex". It must be read through the preferences object,
        // because getConfig reads only String values.
        PreferenceUtils.getInstance().putInt("couponIndex", index);
    }

    public static String getMobile() {
        return getConfig("mobile");
    }

    public static String getUserName() {
        return getConfig("userName");
    }

    public static String getRemainMoney() {
        return getConfig("remainMoney");
    }

    public static void setRemainMoney(String value) {
        // Overwrites the balance that saveUser stored at login, so later getRemainMoney calls see
        // the new value.
        put("remainMoney", value);
    }

    public static void setGender(String value) {
        put("gender", value);
    }

    public static String getIsCompany() {
        // This reads the "isCompany" key, which is stored separately from the "isCompanyCustomer"
        // key behind getIsCompanyCustomer.
        return getConfig("isCompany");
    }

    public static void setIsCompany(String value) {
        put("isCompany", value);
    }

    public static String getIdentityApprove() {
        return getConfig("identityApprove");
    }

    public static void setIdentityApprove(String value) {
        put("identityApprove", value);
    }

    public static void setCompanyOption(String value) {
        put("companyOption", value);
    }

    public static void setHeadImageUrl(String value) {
        put("headImageUrl", value);
    }

    public static String getDepositTextUrl() {
        // saveClientSettings fills this key from the depositText field of the version reply.
        return getConfig("depositTextUrl");
    }

    public static void setDepositTextUrl(String value) {
        put("depositTextUrl", value);
    }

    public static String getAccount() {
        return getConfig("account");
    }

    public static void setAccount(String value) {
        put("account", value);
    }

    public static String getIfApprovePassDeposit() {
        // saveClientSettings fills this key as well, from the version reply's data.
        return getConfig("ifApprovePassDeposit");
    }

    public static void setIfApprovePassDeposit(String value) {
        put("ifApprovePassDeposit", value);
    }

    public static void setCustomerHotline(String value) {
        put("customerHotline", value);
    }

    public static String getDepositState() {
        return getConfig("depositState");
    }

    public static void setDepositState(String value) {
        put("depositState", value);
    }

    public static String getCityId() {
        return getConfig("cityId");
    }

    public static void setCanOrder(String value) {
        put("canOrder", value);
    }

    public static String getIsCompanyCustomer() {
        return getConfig("isCompanyCustomer");
    }

    public static void setIsCompanyCustomer(String value) {
        put("isCompanyCustomer", value);
    }

    public static String getCompanyName() {
        return getConfig("companyName");
    }

    public static void setCompanyName(String value) {
        put("companyName", value);
    }

    public static String getCancelOrderCount() {
        // The count is stored as a String, so a caller comparing counts must parse it. An unset
        // key yields "", which Integer.parseInt rejects.
        return getConfig("cancelOrderCount");
    }

    public static void setCancelOrderCount(String value) {
        put("cancelOrderCount", value);
    }

    public static void setVehicleId(String value) {
        put("vehicleId", value);
    }

    public static String getIfReturnImg() {
        // saveClientSettings does not write this key, so it holds a value only once setIfReturnImg
        // has stored one.
        return getConfig("ifReturnImg");
    }

    public static void setIfReturnImg(String value) {
        put("ifReturnImg", value);
    }

    public static void setPlateNumber(String value) {
        put("plateNumber", value);
    }

    /**
     * The door commands and bluetoothMac are stored as plain strings with no matching getters
     * here. They are read back with getConfig using the same keys.
     */
    public static void setOpenDoorCommand(String value) {
        put("openDoorCommand", value);
    }

    public static void setCloseDoorCommand(String value) {
        put("closeDoorCommand", value);
    }

    public static void setBluetoothMac(String value) {
        put("bluetoothMac", value);
    }

    public static void setSelectedCoupon(String value) {
        put("selectedCoupon", value);
    }

    public static void setCouponCache(String value) {
        put("couponCache", value);
    }

    public static String getLastCouponId() {
        return getConfig("lastCouponId");
    }

    /**
     * Overwrites the previous coupon id, so getLastCouponId always returns the most recent value
     * stored.
     */
    public static void setLastCouponId(String value) {
        put("lastCouponId", value);
    }

    public static void setVersionInfo(String value) {
        // saveClientSettings passes the whole version reply here as JSON. It can be read back only
        // through getConfig("versionInfo").
        put("versionInfo", value);
    }

    public static void setAuthenDay(String value) {
        put("authenDay", value);
    }
}
