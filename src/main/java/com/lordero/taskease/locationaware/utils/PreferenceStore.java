package com.lordero.taskease.locationaware.utils;

import android.content.Context;
import android.content.SharedPreferences;

public final class PreferenceStore
{
	/**
	 * Stores simple strings to shared preference file
	 * 
	 * @param context
	 * @param key
	 * @param value
	 */
	public static void putString(Context context, String key, String value) 
	{
		SharedPreferences sp = context.getSharedPreferences("TODOLAPreferenceFile", Context.MODE_PRIVATE); 
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(key, value);
		// commit() writes synchronously and its success result is ignored.
		editor.commit();
	}

	/**
	 * Stores simple Integer values to shared preference file
	 * 
	 * @param context
	 * @param key
	 * @param value
	 */
	public static void putInt(Context context, String key, int value) 
	{
		SharedPreferences sp = context.getSharedPreferences("TODOLAPreferenceFile", Context.MODE_PRIVATE); 
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt(key, value);
		editor.commit();
	}

	/**
	 * Stores simple Boolean values to shared preference file
	 * 
	 * @param context
	 * @param key
	 * @param value
	 */
	public static void putBoolean(Context context, String key, Boolean value) 
	{
		SharedPreferences sp = context.getSharedPreferences("TODOLAPreferenceFile", Context.MODE_PRIVATE); 
		SharedPreferences.Editor editor = sp.edit();
		// A null Boolean throws NullPointerException when unboxed here.
		editor.putBoolean(key, value);
		editor.commit();
	}

	public static Boolean getBoolean2(Context context,
			String key, boolean defaultValue) 
	{
		SharedPreferences sp = context.getSharedPreferences("TODOLAPreferenceFile",0); 
		// Returns defaultValue when the key is missing.
		return sp.getBoolean(key, defaultValue); 
	}

	/**
	 * get simple Integer values from shared preference file.
	 * 
	 * @param context
	 * @param key
	 * @param defaultValue
	 * @return stored value or the default value
	 */
	public static int getInt2(Context context, String key,
			int defaultValue)
	{
		SharedPreferences sp = context.getSharedPreferences("TODOLAPreferenceFile",0); 
		return sp.getInt(key, defaultValue); 
	}

	/**
	 * Gets simple strings from shared preference file
	 * 
	 * @param context
	 * @param key
	 * @return String value for the given key or null if string not found
	 */
	public static String getString2(Context context, String key)
	{
		SharedPreferences sp = context.getSharedPreferences("TODOLAPreferenceFile",0); 
		// Returns null when the key is missing.
		return sp.getString(key, null); 
	}

	public static String getStringWithDefault(Context context, String key, String defaultValue)
	{
		SharedPreferences sp = context.getSharedPreferences("TODOLAPreferenceFile",0); 
		return sp.getString(key, defaultValue); 
	}
}
