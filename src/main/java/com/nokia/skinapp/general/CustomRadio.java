package com.nokia.skinapp.general;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JRadioButton;

/**
 * Radio button of the application: transparent on its panel, with a gray ring when off and the
 * green dot of SelectedIcon when on.
 */
public class CustomRadio extends JRadioButton {

	public CustomRadio() {
		this(null);
	}

	public CustomRadio(String text) {
		super(text);
		setOpaque(false);
		setFocusPainted(false);
		setIcon(new RingIcon());
		setSelectedIcon(new SelectedIcon(null));
	}

	/**
	 * A gray 10x10 ring, the size of SelectedIcon's dot.
	 */
	private static class RingIcon implements Icon {
		public void paintIcon(Component c, Graphics g, int x, int y) {
			Color previousColor = g.getColor();
			g.setColor(c.isEnabled() ? Color.darkGray : Color.lightGray);
			g.drawArc(x, y, 10, 10, 0, 360);
			g.setColor(previousColor);
		}

		public int getIconWidth() {
			return 10;
		}

		public int getIconHeight() {
			return 10;
		}
	}
}
