/*
 * Looks up strings by key. getProperties reads the properties bundle and shows a dialog on
 * failure, while getPropLocale reads the locale bundle and fails silently. Both return null when a
 * key can't be read.
 */
package com.nokia.skinapp.browser;

import com.nokia.skinapp.general.SkinAppBundle;

import javax.swing.JOptionPane;

/**
 * Handles functions concerning getting strings from the properties file
 */
public class BrowserProperty {
    
	public static String getProperties(String property) {
		String fetchedProp = null;
		try {
			fetchedProp = SkinAppBundle.getPropBundle().getString(property);
	    } catch(Exception e) {
	    	JOptionPane.showMessageDialog(null, "Unable to get property "+property +" Addl info. "+e);
	    }
	    return fetchedProp;
	}
	
	/**
	 * Callers append " :" to the result, so a missing key shows as "null :".
	 */
	public static String getPropLocale(String property) {
		String fetchedProp = null;
		try {
			fetchedProp = SkinAppBundle.getLocale().getString(property);
	    } catch(Exception e) {
	    }
	    return fetchedProp;
	}   
}
