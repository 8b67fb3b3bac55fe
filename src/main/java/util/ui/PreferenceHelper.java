package util.ui;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.Log;

import base.util.LogUtil;

import eu.chainfire.libsuperuser.Shell;

import lanbetra.calsatra.R;

/**
 * Preference help.
 */
public class PreferenceHelper extends PreferenceDefault {
    private static final String TAG = PreferenceHelper.class.getSimpleName();

    /**
     * Get is a pro user or not.
     *
     * @param context Context
     * @return true if is a pro user, otherwise false
     */
    public static boolean isPro(Context context) {
        return getBoolean(context, context.getString(R.string.sp_key_prokey), false);
    }

    /**
     * Set is a pro user or not.
     *
     * @param context Context
     * @param pro     true if is a pro, otherwise false
     */
    public static void setPro(Context context, boolean pro) {
        setBoolean(context, context.getString(R.string.sp_key_prokey), pro);
    }

    /**
     * Get is open debug output or not.
     *
     * @param context Context
     * @return true if debug mode, otherwise false
     */
    public static boolean isDebug(Context context) {
        return getBoolean(context, context.getString(R.string.sp_key_debug), false);
    }

    /**
     * Get setting for for running processes remind percent.
     *
     * @param context Context
     * @return remind percent
     */
    public static int getProcessRemindPercent(Context context) {
        // The value is stored as a string, so a missing key gives "80" and a non-numeric one makes
        // Integer.valueOf throw. Either way the method returns 80.
        int value = 80;
        try {
            String key = context.getString(R.string.sp_key_process_remind);
            String tmp = getString(context, key, String.valueOf(value));
            value = Integer.valueOf(tmp);
        } catch (Exception e) {
            LogUtil.w(TAG, e);
        }
        return value;
    }

    /**
     * Get setting for CPU usage remind.
     *
     * @param context Context
     * @return true or false
     */
    public static boolean isCpuRemindEnabled(Context context) {
        // Any exception while reading the key keeps the enabled default of true.
        boolean value = true;
        try {
            String key = context.getString(R.string.sp_key_cpu_remind);
            value = getBoolean(context, key, true);
        } catch (Exception e) {
            LogUtil.w(TAG, e);
        }
        return value;
    }

    /**
     * Get setting for Trash remind.
     *
     * @param context Context
     * @return trash remind setting value
     */
    public static int getRemindInterval(Context context) {
        // A missing or unparsable value leaves the default of 3.
        int value = 3;
        try {
            String tmp = getString(context, context.getString(R.string.sp_key_trash_remind),
                    String.valueOf(value));
            value = Integer.valueOf(tmp);
        } catch (Exception e) {
            LogUtil.w(TAG, e);
        }
        return value;
    }

    /**
     * Get setting for Schedule.
     *
     * @param context Context
     * @return schedule time, or -1 if not set
     */
    public static long getRemindTime(Context context) {
        // -1 means no schedule time has ever been saved.
        return getLong(context, context.getString(R.string.sp_key_schedule), -1);
    }

    /**
     * Set setting for Schedule.
     *
     * @param context Context
     * @param time    Schedule time
     */
    public static void setRemindTime(Context context, long time) {
        setLong(context, context.getString(R.string.sp_key_schedule), time);
    }

    /**
     * Set Device is rooted or not.
     *
     * @param context   Context
     * @param isRooted true if rooted
     */
    public static void setRooted(Context context, boolean isRooted) {
        setBoolean(context, context.getString(R.string.sp_key_root), isRooted);
    }

    /**
     * Get Device is rooted or not.
     *
     * @param context   Context
     * @return true if rooted
     */
    public static boolean isRooted(Context context) {
        return getBoolean(context, context.getString(R.string.sp_key_root), false);
    }

    /**
     * Check if equipment can be ROOT, unless it is already recorded as rooted.
     *
     * @param context Context
     */
    public static void checkRooted(Context context) {
        // Probing only happens while the flag is false, so once true is stored it is never
        // re-checked here. Shell.SU.available() starts a su shell and blocks until it answers.
        if (!isRooted(context)) {
            setRooted(context, Shell.SU.available());
        }
    }

    /**
     * Get Language setting
     * @param context Context
     * @return LanguageValue
     */
    public static String getLanguageValue(Context context) {
        // Falls back to "default" when the key is missing or reading it throws.
        String value = "default";
        try {
            value = getString(context, context.getString(R.string.sp_key_languages),
                    String.valueOf(value));
        } catch (Exception e) {
            LogUtil.w(TAG, e);
        }
        return value;
    }

    /**
     * Get Orientation setting
     * @param context Context
     */
    public static int getOrientationValue(Context context) {
        // The stored default "1" equals SCREEN_ORIENTATION_PORTRAIT, so a missing key and a parse
        // failure both give portrait.
        int value = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        try {
            String s = getString(context, context.getString(R.string.sp_key_orientation), "1");
            value = Integer.parseInt(s);
        } catch (Exception e) {
            LogUtil.w(TAG, e);
        }
        return value;
    }

    /**
     * Get TodayCleaned Memory
     * @param context Context
     */
    public static long getTodayCleaned(Context context){
        String key = context.getString(R.string.sp_key_today_cleaned);
        return getLong(context, key, 0);
    }

    /**
     * Set TodayCleaned Memory
     * @param context Context
     */
    public static void setTodayCleaned(Context context, long cleaned){
        String key = context.getString(R.string.sp_key_today_cleaned);
        setLong(context, key, cleaned);
    }

    /**
     * Increase Today Cleaned Memory
     * @param context Context
     */
    public static void increaseTodayCleaned(Context context, long cleaned){
        // Read and write are separate steps, so concurrent callers on this key can drop one of the
        // additions.
        setTodayCleaned(context, getTodayCleaned(context)+cleaned);
    }

    /**
     * Get TotalCleaned Memory
     * @param context Context
     */
    public static long getTotalCleaned(Context context){
        String key = context.getString(R.string.sp_key_total_cleaned);
        return getLong(context, key, 0);
    }

    /**
     * Set TotalCleaned Memory
     * @param context Context
     */
    public static void setTotalCleaned(Context context, long cleaned){
        String key = context.getString(R.string.sp_key_total_cleaned);
        setLong(context, key, cleaned);
    }

    /**
     * Increase Total Cleaned Memory
     * @param context Context
     */
    public static void increaseTotalCleaned(Context context, long cleaned){
        // Same read-then-write pattern as the daily counter, kept under a separate key.
        setTotalCleaned(context, getTotalCleaned(context)+cleaned);
    }

    /**
     * Get total using days.
     * @param context Context
     * @return days since the first recorded launch
     */
    public static long getFirstInstallTime(Context context){
        String key = context.getString(R.string.sp_key_first_install_time);
        // The -1 sentinel marks "never recorded", so the first call stores the current time and
        // that call returns 0. Despite the method name, the result is a count of days, not a
        // timestamp.
        if(getLong(context, key, -1) == -1){
            setLong(context, key, System.currentTimeMillis());
        }
        // Integer division truncates to whole days, so 36 hours since the stored time gives 1. The
        // divisor is 86,400,000 ms, which still fits in an int.
        return (System.currentTimeMillis()
                - getLong(context, key, System.currentTimeMillis()))
                /(1000*60*60*24);
    }

    /**
     * Get Sdcard path.
     * @param context Context
     * @return sdcard path.
     */
    public static String getSdcardPath(Context context){
        String sp_key_sdcard_path = context.getString(R.string.sp_key_sdcard_path);
        String s = getString(context, sp_key_sdcard_path, EnvironmentUtil.EXTERNAL_STORAGE);
        Log.i(TAG, "DOC::getSdcardPath "+s);
        return s;
    }
    /**
     * Set clean group select percent.
     *
     * @param context Context
     * @param key sp key
     * @param value sp value
     */
    public static void setCleanGroupSelectPercent(Context context, String key, float value){
        // The key comes from the caller rather than a string resource, so each group keeps its own
        // stored percent.
        setFloat(context, key, value);
    }
    /**
     * Get clean group select percent.
     *
     * @param context Context
     * @param key sp key
     * @param defValue default value
     */
    public static float getCleanGroupSelectPercent(Context context, String key, float defValue){
        return getFloat(context, key, defValue);
    }

    /**
     * Get setting for notifier background.
     *
     * @param context Context
     * @return notifier background value
     */
    public static int getNotifierBg(Context context) {
        // A missing or non-numeric stored value returns 0.
        int value = 0;
        try {
            String tmp = getString(context, context.getString(R.string.sp_key_notifier_bg),
                    String.valueOf(value));
            value = Integer.valueOf(tmp);
        } catch (Exception e) {
            LogUtil.w(TAG, e);
        }
        return value;
    }
}
