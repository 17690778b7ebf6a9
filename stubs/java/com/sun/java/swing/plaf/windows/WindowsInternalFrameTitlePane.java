/*
 * Stand-in for the Windows look and feel class
 * com.sun.java.swing.plaf.windows.WindowsInternalFrameTitlePane, which the Linux JDK lacks;
 * built on the Basic look and feel. Implements only the members this program calls.
 */
package com.sun.java.swing.plaf.windows;

import javax.swing.JInternalFrame;
import javax.swing.plaf.basic.BasicInternalFrameTitlePane;

/**
 * Title bar of an internal frame; addSubComponents() and the protected closeButton are the Basic
 * ones.
 */
public class WindowsInternalFrameTitlePane extends BasicInternalFrameTitlePane {

	public WindowsInternalFrameTitlePane(JInternalFrame f) {
		super(f);
	}
}
