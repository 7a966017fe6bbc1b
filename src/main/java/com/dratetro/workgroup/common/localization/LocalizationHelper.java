package com.dratetro.workgroup.common.localization;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Looks up the texts shown to the user in the resource bundle of the default locale.
 *
 */
public class LocalizationHelper {

	/**
	 * Returns the localized text for <TT>key</TT>, or the key itself if the bundle has no entry for it.
	 * @param key the text's key, which is also its untranslated form.
	 */
	public static String getString(String key) {
		try {
			return ResourceBundle.getBundle(BUNDLE_NAME).getString(key);
		} catch (MissingResourceException e) {
			return key;
		}
	}

	private static final String BUNDLE_NAME = "com.dratetro.workgroup.common.localization.messages";
}
