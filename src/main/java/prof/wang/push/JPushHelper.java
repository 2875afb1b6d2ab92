/*
 * Wraps the JPush SDK behind a single shared Companion instance. init turns SDK debug mode off and
 * starts the SDK with the application instance. initRegisterId reads the device registration ID
 * from the SDK and stores it through AppConfig. getRegisterId reads the stored value back instead
 * of asking the SDK again. An empty ID is only logged, so a caller can run initRegisterId again
 * later.
 */
package prof.wang.push;

import cn.jpush.android.api.JPushInterface;

import prof.wang.AppConfig;
import prof.wang.PWApplication;
import prof.wang.logging.Logger;

/**
 * -----------------------------------------
 * description: 极光推送工具类
 * -----------------------------------------
 */
public final class JPushHelper {
    /**
     * The only Companion instance, since its constructor is private; every caller goes through
     * this field.
     */
    public static final prof.wang.push.JPushHelper.Companion companion = new prof.wang.push.JPushHelper.Companion();
    private static final java.lang.String TAG = JPushHelper.class.getSimpleName();
    
    public JPushHelper() {
        super();
    }
    
    public static final class Companion {
        
        /**
         * 初始化
         */
        public final void init() {
            Logger.info(TAG, "init");
            JPushInterface.setDebugMode(false);
            JPushInterface.init(PWApplication.Companion.getInstance());
        }
        
        /**
         * 初始化RegistrationID
         */
        public final void initRegisterId() {
            String registrationID = JPushInterface.getRegistrationID(PWApplication.Companion.getInstance());
            // A null or empty ID is not saved, so any ID stored earlier stays in AppConfig
            // untouched.
            if (registrationID != null && registrationID.length() != 0) {
                saveRegisterId(registrationID);
            } else {
                Logger.info(TAG, "initRegisterID null");
            }
        }
        
        /**
         * 保存RegistrationId
         */
        public final void saveRegisterId(java.lang.String registerId) {
            Logger.info(TAG, "storageRegisterID:" + registerId);
            AppConfig.INSTANCE.setJSPushRegisterId(PWApplication.Companion.getInstance(), registerId);
        }
        
        /**
         * 获取RegistrationID
         */
        public final java.lang.String getRegisterId() {
            // Returns the stored value, not a fresh SDK lookup, so it reflects the last
            // saveRegisterId call.
            String registerId = AppConfig.INSTANCE.getJSPushRegisterId(PWApplication.Companion.getInstance());
            Logger.info(TAG, "getJSPushRegisterID:" + registerId);
            return registerId;
        }
        
        private Companion() {
            super();
        }
    }
}
