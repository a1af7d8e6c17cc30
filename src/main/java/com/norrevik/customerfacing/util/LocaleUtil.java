/*
 * Picks the app's Locale from the language code saved under "KEYLANG", falling back to Vietnamese.
 */
package com.norrevik.customerfacing.util;

import com.norrevik.customerfacing.app.App;

import java.util.Locale;

public class LocaleUtil {

	public static final String[] LANGUAGES = new String[]{"vi", "en"};

	private static String toSupportedLanguage(Locale locale) {
		// Maps any language other than "vi" to "en", so the default Vietnamese locale yields "vi".
		return locale.getLanguage().equalsIgnoreCase("vi") ? LANGUAGES[0] : LANGUAGES[1];
	}

	public static Locale getLocale() {
		Prefs prefs = App.getInstance().getPrefs();
		Locale defaultLocale = new Locale("vi");
		String lang = prefs.getString("KEYLANG", toSupportedLanguage(defaultLocale));
		// Lowercases the stored code using Vietnamese casing rules; "EN" becomes "en".
		return new Locale(lang.toLowerCase(defaultLocale));
	}

}
