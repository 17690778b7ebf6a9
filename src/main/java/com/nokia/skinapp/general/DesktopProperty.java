package com.nokia.skinapp.general;

import java.awt.Toolkit;

import javax.swing.UIDefaults;

/**
 * A look-and-feel default read from the desktop settings when it is looked up, e.g.
 * "win.3d.backgroundColor". Where the desktop has no such setting (any system but Windows) the
 * fallback is used.
 */
public class DesktopProperty implements UIDefaults.ActiveValue {

	private String key;
	private Object fallback;
	private Toolkit toolkit;

	/**
	 * @param key the desktop property name
	 * @param fallback the value used when the desktop has none
	 * @param toolkit the toolkit asked for the desktop property
	 */
	public DesktopProperty(String key, Object fallback, Toolkit toolkit) {
		this.key = key;
		this.fallback = fallback;
		this.toolkit = toolkit;
	}

	public Object createValue(UIDefaults table) {
		Object value = toolkit.getDesktopProperty(key);
		if (value == null) {
			return fallback;
		}
		return value;
	}
}
