/*
 * Process-wide wrapper over the default SharedPreferences. getInstance lazily creates the single
 * object, and init must run before any call that should reach storage.
 */
package com.renlania.app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class Prefs{

    private SharedPreferences prefs;
    private static Prefs instance;
    private Context context;


    private Prefs() {
    }

    /**
     * The object is created on the first call and reused afterwards; nothing here ties this to one
     * thread.
     */
    public static Prefs getInstance() {
        if(instance==null){
            instance = new Prefs();
        }
        return instance;
    }

    /**
     * Until this runs prefs is null, so writes are dropped and reads return fallbacks.
     */
    public void init(Context context){
        this.context = context;
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public void putLong(String key, long value){
        if(prefs!=null){
            // commit writes synchronously on the calling thread.
            prefs.edit().putLong(key,value).commit();
        }
    }
    public void putString(String key, String value){
        if(prefs!=null){
            prefs.edit().putString(key,value).commit();
        }
    }

    public long getLong(String key,long defValue) {
        // Before init this returns 0, not defValue.
        return prefs!=null ? prefs.getLong(key, defValue):0;
    }
    public String getString(String key,String defValue){
        // Before init this returns null, not defValue.
        return prefs!=null ? prefs.getString(key,defValue):null;
    }
}
