/*
 * Holds static helpers that read and write single typed values in one private SharedPreferences
 * file. Every call looks up the preferences through the given Context. Each setter opens an
 * editor, writes one key and commits at once. Each getter returns a fixed or caller-given default
 * when the key is absent.
 */
package br.uol.noticias;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

/**
 * Every accessor uses the same private preferences file, PREF_ID with MODE_PRIVATE. Reading a key stored
 * under another type throws ClassCastException.
 */
public class Pref{

	private static final String PREF_ID = "uol_noticias_pref";

	public static void setString(Context context, String flag, String valor) {
		SharedPreferences pref = context.getSharedPreferences(PREF_ID, Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putString(flag, valor);
		// commit() writes synchronously and returns a success flag, which none of the setters
		// read, so a failed write goes unnoticed.
		editor.commit();
	}
	
	public static boolean contains(Context context, String flag) {
		SharedPreferences pref = context.getSharedPreferences(PREF_ID, Context.MODE_PRIVATE);
		return pref.contains(flag);
	}
	
	public static boolean getBoolean(Context context, String flag) {
		SharedPreferences pref = context.getSharedPreferences(PREF_ID, Context.MODE_PRIVATE);
		// A missing key reads as false, the same as a stored false, so use contains() to tell them
		// apart.
		return pref.getBoolean(flag, false);
	}
	
	public static void setBoolean(Context context, String flag, boolean valor) {
		SharedPreferences pref = context.getSharedPreferences(PREF_ID, Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putBoolean(flag, valor);
		editor.commit();
	}

	public static String getString(Context context, String flag) {
		// Returns null when the key is absent.
		return context.getSharedPreferences(PREF_ID, Context.MODE_PRIVATE).getString(flag, null);
	}

	public static String getString(Context context, String flag, String stringDefault) {
		SharedPreferences pref = context.getSharedPreferences(PREF_ID, Context.MODE_PRIVATE);
		return pref.getString(flag, stringDefault);
	}

	public static int getInt(Context context, String flag) {
		SharedPreferences pref = context.getSharedPreferences(PREF_ID, Context.MODE_PRIVATE);
		// A missing key reads as 0, the same as a stored 0.
		return pref.getInt(flag, 0);
	}

	public static int getInt(Context context, String flag, int intDefault) {
		return context.getSharedPreferences(PREF_ID, Context.MODE_PRIVATE).getInt(flag, intDefault);
	}

	public static void setInt(Context context, String flag, int valor) {
		SharedPreferences pref = context.getSharedPreferences(PREF_ID, Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putInt(flag, valor);
		editor.commit();
	}
	
	public static long getLong(Context context, String flag) {
		// A missing key reads as 0L.
		return context.getSharedPreferences(PREF_ID, Context.MODE_PRIVATE).getLong(flag, 0l);
	}
	
	public static void setLong(Context context, String flag, long valor) {
		SharedPreferences pref = context.getSharedPreferences(PREF_ID, Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putLong(flag, valor);
		editor.commit();
	}
}
