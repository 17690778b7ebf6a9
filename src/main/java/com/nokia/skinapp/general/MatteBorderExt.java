package com.nokia.skinapp.general;

import java.awt.Color;

import javax.swing.border.MatteBorder;

/**
 * One gray layer of the layered borders built in FontAndColorChooser: a matte border of the
 * given insets and colour.
 */
public class MatteBorderExt extends MatteBorder {

	public MatteBorderExt(int top, int left, int bottom, int right, Color matteColor) {
		super(top, left, bottom, right, matteColor);
	}
}
