/*
 * Records crash and freeze reports in one of two preference files, chosen by isCrash, and reads
 * them back as counted summaries. saveCrashFreezeInfo appends a "package,function" string under
 * the next numeric key, starting at "1", and stores the highest key used under KEY_NUM.
 * getCrashList walks keys 1 to KEY_NUM, tallies identical strings and turns each distinct string
 * into a CrashFreezeInfo with its count. clearCrashList empties the chosen file, so numbering
 * starts over.
 */
package us.zoom.video_sdk;

import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import us.zoom.core.helper.ZMLog;
import us.zoom.libtools.crashreport.CrashFreezeInfo;
import us.zoom.libtools.storage.PreferenceUtil;
import us.zoom.libtools.storage.ZmSharePreferenceHelper;
import us.zoom.libtools.utils.ZmStringUtils;

public class CrashReportManager {
    private static final String TAG = "CrashReportManager";

    private static final String KEY_NUM = "KEY_NUM";
    private static final String SEPARATOR = ",";
    /**
     * Caps how many distinct package and function pairs getCrashList collects, not how many
     * records are stored.
     */
    private static final int MAX_ENTRIES = 50;
    private static final String PACKAGE_NAME_MEETING = "zVideoApp";
    private static final String PACKAGE_NAME_VIDEOBOX = "zChatApp";

    public static void clearCrashList(boolean isCrash) {
        ZMLog.i(TAG, "clearCrashList isCrash=%s", isCrash);
        clearPrefs(isCrash);
    }

    public static void saveCrashFreezeInfo(boolean isCrash, String packageName, String functionName) {
        // The process name check has no effect; every entry is saved.
        if (!TextUtils.equals(packageName, PACKAGE_NAME_MEETING)) {
            TextUtils.equals(packageName, PACKAGE_NAME_VIDEOBOX);
        }

        // The record is written under key num+1 before the counter moves, so KEY_NUM only points
        // at keys already written; with KEY_NUM 3, the new record goes to "4" and then KEY_NUM
        // becomes 4.
        int num = getIntPref(isCrash, KEY_NUM, 0);
        String value = packageName + SEPARATOR + functionName;
        num = num + 1;
        saveStringValue(isCrash, String.valueOf(num), value);
        saveIntPref(isCrash, KEY_NUM, num);
        ZMLog.i(TAG, "saveCrashFreezeInfo isCrash=%s procName=%s modName=%s", isCrash, packageName, functionName);
    }

    public static List<CrashFreezeInfo> getCrashList(boolean isCrash) {
        List<CrashFreezeInfo> list = new ArrayList<>();
        Map<String, Integer> statisticList = new HashMap<>();
        int num = getIntPref(isCrash, KEY_NUM, 0);
        for (int i = 1; i <= num; i++) {
            String tempValue = getStringPref(isCrash, String.valueOf(i), "");
            // Missing or empty keys are skipped without ending the walk.
            if (ZmStringUtils.isEmptyOrNull(tempValue)) {
                continue;
            }
            Integer count = statisticList.get(tempValue);
            statisticList.put(tempValue, count == null ? 1 : (count + 1));
            // Reading stops once 50 distinct strings are counted, so later records are not counted
            // at all.
            if(statisticList.size() >= MAX_ENTRIES){
                break;
            }
        }
        // An entry that fails to split ends this loop and keeps what was already added. Trailing
        // empty strings are kept, so an empty function name is an empty second part.
        try {
            // HashMap iteration has no set order, so list order does not follow save order;
            // "zVideoApp,a" saved twice and "zChatApp,b" saved once give counts 2 and 1, in either
            // order.
            for (Map.Entry<String, Integer> entry : statisticList.entrySet()) {
                // The key is split on every comma, so only the text between the first and second
                // comma becomes the function name.
                String packageName = entry.getKey().split(SEPARATOR, -1)[0];
                String functionName = entry.getKey().split(SEPARATOR, -1)[1];
                int count = entry.getValue();
                list.add(new CrashFreezeInfo(packageName, functionName, count));
            }
        } catch (Exception ex) {
        }
        ZMLog.i(TAG, "getCrashList isCrash=%s size=%s", isCrash, list.size());
        return list;
    }

    private static final String getPrefName(boolean isCrash) {
        // Crash and freeze records use separate files, so their keys and counters never mix.
        return isCrash ? "crashList" : "freezeList";
    }

    private static String getStringPref(boolean isCrash, String key, String defaultValue) {
        return PreferenceUtil.readStringValue(getPrefName(isCrash), key, defaultValue);
    }

    private static int getIntPref(boolean isCrash, String key, int defaultValue) {
        return PreferenceUtil.readIntValue(getPrefName(isCrash), key, defaultValue);
    }

    private static void saveIntPref(boolean isCrash, String key, int value) {
        if (key == null || key.length() == 0) {
            return;
        }
        PreferenceUtil.saveIntValue(getPrefName(isCrash), key, value);
    }

    private static void clearPrefs(boolean isCrash) {
        SharedPreferences pref = ZmSharePreferenceHelper.getSharedPreferences(getPrefName(isCrash));
        if (pref != null) {
            // This also removes KEY_NUM, so the next save writes key "1".
            pref.edit().clear().commit();
        }
    }

    private static void saveStringValue(boolean isCrash, String key, String value) {
        if (key == null || key.length() == 0) {
            return;
        }
        PreferenceUtil.saveStringValue(getPrefName(isCrash), key, value);
    }
}
