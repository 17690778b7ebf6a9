/*
 * Holds the localization and settings resource bundles in one instance created at class load, so
 * both load once and the static getters share them.
 */
package com.nokia.skinapp.general;

import java.util.ResourceBundle;

public class SkinAppBundle {
    private static SkinAppBundle _instance = new SkinAppBundle();


    private SkinAppBundle() {
    }
    /**
     * Instance initializers run before the constructor body despite their position; getBundle
     * throws MissingResourceException for an absent bundle, failing class initialization.
     */
    private ResourceBundle localeResourceBundle = ResourceBundle.getBundle("SkinLocalization");
	 private ResourceBundle settingsResourceBundle = ResourceBundle.getBundle("SkinSettings");
    public static ResourceBundle getPropBundle()
    {
        return _instance.settingsResourceBundle;
    }
    public static ResourceBundle getLocale()
    {
        return _instance.localeResourceBundle;
    }
}
