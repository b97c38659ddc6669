/*
 * Static helpers that keep booleans, strings and Java-serialized objects in one private
 * SharedPreferences file. Every call looks the file up again and every write uses commit, so it
 * finishes on the calling thread. putBean serializes an object, Base64-encodes it without padding
 * and stores it as a string; getBean decodes with the same flag and deserializes. All types share
 * one key space, so a key written by one type of setter should be read back with the matching
 * getter.
 */
package com.zenteto.yikatong.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class SPUtils {

    /**
     * Every method reads and writes this file; changing the name leaves earlier data behind in the
     * old file.
     */
    public static final String FILE_NAME = "sp_sh";

    /**
     * SharedPreferences 获取 Boolean 值
     *
     * @param mContext
     * @param key
     * @param defValue 默认值
     * @return
     */
    public static boolean getBoolean(Context mContext, String key, boolean defValue) {
        SharedPreferences sp = mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // Returns defValue when the key is absent; if the key holds a value of another type,
        // SharedPreferences throws ClassCastException.
        return sp.getBoolean(key, defValue);
    }

    /**
     * SharedPreferences 设置 Boolean 值
     *
     * @param mContext
     * @param key
     * @param value
     */
    public static void setBoolean(Context mContext, String key, boolean value) {
        SharedPreferences sp = mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // commit returns whether the write succeeded, but the result is not used.
        sp.edit().putBoolean(key, value).commit();
    }

    /**
     * SharedPreferences 获取 String 值
     *
     * @param mContext
     * @param key
     * @param defValue 默认值
     * @return
     */
    public static String getString(Context mContext, String key, String defValue) {
        SharedPreferences sp = mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return sp.getString(key, defValue);
    }

    /**
     * SharedPreferences 设置 String 值
     *
     * @param mContext
     * @param key
     * @param value
     */
    public static void setString(Context mContext, String key, String value) {
        SharedPreferences sp = mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // Per SharedPreferences, putting a null string removes the key.
        sp.edit().putString(key, value).commit();
    }

    /**
     * SharedPreferences 设置对象
     *
     * @param mContext
     * @param key
     * @param unit
     * @param <T>
     */
    public static <T> void putBean(Context mContext, String key, T unit) {
        SharedPreferences sp = mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            // unit must be Serializable; otherwise NotSerializableException, an IOException, is
            // caught below and nothing is stored.
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(unit);

            // NO_PADDING here must match the flag used to decode in getBean, or the stored string
            // will not read back.
            String encoded = new String(Base64.encode(baos.toByteArray(), Base64.NO_PADDING));

            sp.edit().putString(key, encoded).commit();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * SharedPreferences 获取对象
     *
     * @param mContext
     * @param key
     * @param <T>
     * @return
     */
    public static <T> T getBean(Context mContext, String key) {
        // Stays null when the key is missing or empty, or when decoding or deserializing fails.
        T t = null;
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        try {
            // The "" default with the isEmpty check lets a missing key return null without
            // attempting to decode.
            String encoded = sharedPreferences.getString(key, "");
            if (!TextUtils.isEmpty(encoded)) {
                byte[] stringToBytes = Base64.decode(encoded, Base64.NO_PADDING);
                ByteArrayInputStream bis = new ByteArrayInputStream(
                        stringToBytes);
                ObjectInputStream is = new ObjectInputStream(bis);
                // Unchecked cast: because of generic erasure, a type mismatch surfaces as
                // ClassCastException where the caller assigns the result, not here.
                t = (T) is.readObject();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            // Happens when the stored class can no longer be loaded; null is returned.
            e.printStackTrace();
        }
        return t;
    }
}
