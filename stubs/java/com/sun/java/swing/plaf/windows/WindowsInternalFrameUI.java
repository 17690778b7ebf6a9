/*
 * Stand-in for the Windows look and feel class com.sun.java.swing.plaf.windows.WindowsInternalFrameUI,
 * which the Linux JDK lacks; built on the Basic look and feel.
 * Implements only the members this program calls.
 */
package com.sun.java.swing.plaf.windows;

import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.plaf.basic.BasicInternalFrameUI;

/**
 * Internal frame UI whose title bar is a WindowsInternalFrameTitlePane.
 */
public class WindowsInternalFrameUI extends BasicInternalFrameUI {

	public WindowsInternalFrameUI(JInternalFrame w) {
		super(w);
	}

	protected JComponent createNorthPane(JInternalFrame w) {
		titlePane = new WindowsInternalFrameTitlePane(w);
		return titlePane;
	}
}
