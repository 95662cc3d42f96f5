/*
 * Static helpers for the login session: reading the latest logged-in user from the local user
 * table, logging out, and posting version-check and logout requests through RequestDao. logout()
 * does the local part. It optionally marks the latest user as logged out in the database,
 * broadcasts a LOGOUT action within the app's own package with exit and clear-password flags, and
 * finishes the calling activity with RESULT_OK. postAuthentionLogout runs that step directly when
 * exiting the app; otherwise it calls the server first and runs the step from the request's finish
 * callback. test() only logs storage paths and device details.
 */
package cn.com.welnetro.merchant.business;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import cn.com.welnetro.merchant.base.BaseActivity;
import cn.com.welnetro.merchant.db.DaoTableUserInfo;
import cn.com.welnetro.merchant.model.UserInfo;
import cn.com.welnetro.merchant.utils.LogMgr;

import java.util.UUID;

public class LoginUtil {
    /**
     * Equals this class's package name, cn.com.welnetro.merchant.business, and serves as the
     * broadcast action.
     */
    public static final String ACTION = LoginUtil.class.getPackage().getName();
    /**
     * Extra keys for the logout broadcast; KEY_ACTION carries ACTION_LOGOUT or ACTION_EXIT.
     */
    public static final String KEY_ACTION = "key_action";
    public static final String KEY_EXITAPP = "key_exitapp";
    public static final String KEY_CLEARPASSWORD = "key_clearPassword";
    // 用户注销
    public static final int ACTION_LOGOUT = 0x00001;
    // APP退出
    public static final int ACTION_EXIT = 0x00002;

    /**
     * 从数据库中得到登录的用户信息
     *
     * @param context
     * @return
     */
    public static UserInfo getLoginUserInfo(Context context) {
        // Opens a fresh dao for the lookup and closes it before returning the user from the most
        // recent login.
        DaoTableUserInfo dao = new DaoTableUserInfo(context);
        UserInfo userInfo = (UserInfo) dao.cursor2Entity(dao.queryLatestLoginUserInfo());
        dao.closeDao();
        return userInfo;
    }

    /**
     * @param context
     * @param exitApp
     * @param needClearPassword
     * @param needClearToken
     */
    public static void logout(BaseActivity context, boolean exitApp, boolean needClearPassword, boolean needClearToken) {
        // The stored login of the most recent user is cleared only on request; the broadcast and
        // finish below happen either way.
        if (needClearToken) {
            DaoTableUserInfo dao = new DaoTableUserInfo(context);
            dao.logOut((UserInfo) dao.cursor2Entity(dao.queryLatestLoginUserInfo()));
            dao.closeDao();
        }

        Intent intent = new Intent(LoginUtil.ACTION);
        // Setting the package limits delivery to receivers inside this app.
        intent.setPackage(context.getPackageName());
        intent.putExtra(LoginUtil.KEY_ACTION, LoginUtil.ACTION_LOGOUT);
        intent.putExtra(LoginUtil.KEY_EXITAPP, exitApp);
        intent.putExtra(LoginUtil.KEY_CLEARPASSWORD, needClearPassword);
        context.sendBroadcast(intent);

        // The activity's own intent is returned as result data with RESULT_OK before the activity
        // finishes.
        context.setResult(android.app.Activity.RESULT_OK, context.getIntent());
        context.finish();
    }

    /**
     * 查看版本更新
     *
     * @param context
     * @param callback
     */
    public static void postVersionGet(BaseActivity context, RequestCallbackDao callback) {
        // Posts over HTTPS to the version endpoint, and the response goes to the given callback.
        RequestDao request = new RequestDao(callback);
        request.requestDataByPostHttps(context, "/AppApi/version/get.json", RequestData.postVersionGet(context));
    }

    /**
     * 注销
     *
     * @param exitApp
     */
    public static void postAuthentionLogout(final BaseActivity activity, final boolean exitApp, final boolean clearPassword,
            final boolean clearToken) {
        // Exiting the app skips the server call and logs out locally at once.
        if (exitApp) {
            logout(activity, exitApp, clearPassword, clearToken);
        } else {
            RequestDao request = new RequestDao(new RequestCallbackDao() {

                @Override
                public void callback(Object response) {
                }

                @Override
                public void finish() {
                    // Both the dialog hiding and the local logout happen in finish(); callback and
                    // noResponse do nothing, so the local logout does not depend on the response
                    // content.
                    activity.hideLoadingDialog();
                    LoginUtil.logout(activity, exitApp, clearPassword, clearToken);
                }

                @Override
                public void noResponse() {
                }
            });
            request.requestDataByPostHttps(activity, "/AppApi/authen/authention/logout.json", RequestData.postLogout());
            // The loading dialog is shown after the request is issued, and finish() hides it
            // again.
            activity.showLoadingDialog(true);
        }
    }

    /**
     * 获取注册验证码
     */
    public static void postRegistSendVerifyCode(BaseActivity activity, String mobile,
            int type, RequestCallbackDao callback) {
    }

    /**
     * 检验验证码
     */
    public static void postRegistCheckVerifyCode(BaseActivity activity, String mobile,
            String verifyCode, int type, RequestCallbackDao callback) {
    }

    /**
     * 检验帐号是否存在
     */
    public static void postRegistCheckAccount(BaseActivity activity, String mobile,
            RequestCallbackDao callback) {
    }

    /**
     * 商户获取当前系统时间
     */
    public static void postCommonGetSystemCurrentTime(BaseActivity context) {
    }

    public static void postCustomerVerifyPassword(BaseActivity activity, String password,
            RequestCallbackDao callback) {
    }

    @SuppressLint("NewApi")
    public static void test(Context context) {
        LogMgr.showLog(context, "context.getFilesDir().getPath() --> " + context.getFilesDir().getPath());
        LogMgr.showLog(context, "context.getCacheDir() --> " + context.getCacheDir());
        LogMgr.showLog(context, "context.getPackageCodePath() --> " + context.getPackageCodePath());
        LogMgr.showLog(context, "context.getPackageResourcePath() --> " + context.getPackageResourcePath());
        LogMgr.showLog(context, "context.getExternalCacheDir() --> " + context.getExternalCacheDir());
        
        LogMgr.showLog(context, "HOST --> " + Build.HOST);
        LogMgr.showLog(context, "DISPLAY --> " + Build.DISPLAY);
        LogMgr.showLog(context, "MANUFACTURER --> " + Build.MANUFACTURER);
        LogMgr.showLog(context, "DEVICE --> " + Build.DEVICE);
        LogMgr.showLog(context, "BRAND --> " + Build.BRAND);
        LogMgr.showLog(context, "MODEL --> " + Build.MODEL);
        LogMgr.showLog(context, "SERIAL --> " + Build.SERIAL);
        LogMgr.showLog(context, "PRODUCT --> " + Build.PRODUCT);
        LogMgr.showLog(context, "VERSION.RELEASE --> " + Build.VERSION.RELEASE);
        LogMgr.showLog(context, "VERSION.SDK --> " + Build.VERSION.SDK);
        LogMgr.showLog(context, "VERSION.SDK_INT --> " + Build.VERSION.SDK_INT);
        final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        // Prefixing with "" turns a null result into the string "null", so hashCode below never
        // throws on a missing value.
        final String tmDevice, tmSerial, androidId;
        tmDevice = "" + tm.getDeviceId();
        tmSerial = "" + tm.getSimSerialNumber();
        androidId = "" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // The UUID's high 64 bits are the Android ID's hash. In the low 64 bits, the device id's
        // hash sits in the upper 32 bits and the SIM serial's hash is ORed in.
        UUID deviceUuid = new UUID(androidId.hashCode(), ((long)tmDevice.hashCode() << 32) | tmSerial.hashCode());
        String deviceId = deviceUuid.toString();
        LogMgr.showLog(context, "uuid --> " + deviceId);

        
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        LogMgr.showLog(context, "deviceId --> " + telephonyManager.getDeviceId());
        LogMgr.showLog(context, "deviceSoftwareVersion --> " + telephonyManager.getDeviceSoftwareVersion());
    }

}
