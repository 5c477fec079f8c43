/*
 * Holds the app's settings in one private SharedPreferences file, reached through a single shared
 * instance. Per-widget getters build their key from a fixed prefix plus the id. When the key is
 * absent they fall back to 0, false or an empty string. Score, draw count, referrer and the
 * initialized flag use fixed keys. Every write goes through apply(), which updates memory at once
 * and disk later. Every method but load throws NullPointerException until load has set prefs.
 */
package org.garvivo.android.orepanmemo.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's preference store. Per-widget keys end in the widget id, e.g. "pref_memo_text12".
 */
public class MemoPrefs {
    private static final String PREFS_NAME = "memo_prefs";

    private static MemoPrefs instance = new MemoPrefs();

    /**
     * Stays null until load() runs; MemoApplication calls it.
     */
    private SharedPreferences prefs = null;

    protected MemoPrefs(){}

    public static synchronized MemoPrefs getInstance(){
        return instance;
    }

    /**
     * Each call replaces the store with the file for the given Context.
     */
    public void load(Context context){
        this.prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public int getCharacterType(int appWidgetId){
        // Prefix and id join with no separator, so widget 12's key is "pref_character_type12"; an
        // absent key gives type 0.
        return prefs.getInt("pref_character_type" + appWidgetId, 0);
    }

    public int getStickyType(int appWidgetId){
        return prefs.getInt("pref_sticky_type" + appWidgetId, 0);
    }

    public int getItemType(int appWidgetId){
        return prefs.getInt("pref_item_type" + appWidgetId, 0);
    }

    public int getFontSizeType(int appWidgetId){
        return prefs.getInt("pref_font_size_type" + appWidgetId, 0);
    }

    public String getMemoText(int appWidgetId){
        return prefs.getString("pref_memo_text" + appWidgetId, "");
    }

    public long getAlarmTime(int appWidgetId){
        // Returns 0 when the widget has no alarm time stored.
        return prefs.getLong("pref_alarm_time" + appWidgetId, 0);
    }

    public boolean isAlarmNotificationEnabled(int appWidgetId){
        return prefs.getBoolean("pref_alarm_notification" + appWidgetId, false);
    }

    public void setInstallReferrer(String referrer){
        prefs.edit().putString("pref_install_referrer", referrer).apply();
    }

    /**
     * Lets callers read and write their own keys in the same file, next to the named settings.
     */
    public boolean getBoolean(String key, boolean defValue){
        return prefs.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value){
        prefs.edit().putBoolean(key, value).apply();
    }

    public boolean isInitialized(){
        return prefs.getBoolean("pref_initialized", false);
    }

    public void setInitialized(boolean initialized){
        putBoolean("pref_initialized", initialized);
    }

    public int getScore(){
        return prefs.getInt("pref_score", 0);
    }

    public int getDrawCount(){
        return prefs.getInt("pref_draw_count", 0);
    }

    /**
     * Overwrites the count whatever it was; the caller works out the new value.
     */
    public void setDrawCount(int drawCount){
        prefs.edit().putInt("pref_draw_count", drawCount).apply();
    }
}
