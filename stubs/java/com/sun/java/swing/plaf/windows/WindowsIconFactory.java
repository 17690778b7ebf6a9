/*
 * Stand-in for the Windows look and feel class com.sun.java.swing.plaf.windows.WindowsIconFactory,
 * which the Linux JDK lacks. Implements only the members this program calls.
 */
package com.sun.java.swing.plaf.windows;

import java.awt.BasicStroke;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.Icon;
import javax.swing.plaf.UIResource;

public class WindowsIconFactory {

	private WindowsIconFactory() {
	}

	/**
	 * The close icon of an internal frame's title bar: a cross in the button's text colour.
	 */
	public static Icon createFrameCloseIcon() {
		return new FrameCloseIcon();
	}

	private static class FrameCloseIcon implements Icon, UIResource {

		public void paintIcon(Component c, Graphics g, int x, int y) {
			Graphics2D g2 = (Graphics2D)g.create();
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g2.setColor(c.isEnabled() ? c.getForeground() : c.getBackground().darker());
			g2.setStroke(new BasicStroke(2f));
			g2.drawLine(x + 4, y + 3, x + 11, y + 10);
			g2.drawLine(x + 11, y + 3, x + 4, y + 10);
			g2.dispose();
		}

		public int getIconWidth() {
			return 16;
		}

		public int getIconHeight() {
			return 14;
		}
	}
}
