/*
 * Builds a horizontal row with a label and a four-column text field, prefilled with PIXEL_VALUE
 * from general.properties in the directory named by the PIXEL_PROG_DIR bundle entry. addPixelPane
 * must run before pixelValue reflects that stored value.
 */
package com.nokia.skinapp.gallery;

import com.nokia.skinapp.general.Debug;
import com.nokia.skinapp.general.ScrnDim;
import com.nokia.skinapp.general.SkinAppBundle;

import java.awt.Color;
import java.awt.Dimension;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/** A panel for entering the pixel value */
public class PixelInfo extends JPanel {
	private JPanel panel = new JPanel();
	private JLabel label = null;
	private JTextField textField = new JTextField(4);
	private JButton cancelButton = null;
	private JButton okButton = null;
	private JButton applyButton = null;
	private ResourceBundle locale = SkinAppBundle.getLocale();
	private String filename = null;
	private Properties prop = null;

	/** Constructor */
	public PixelInfo() {
		prop = new Properties();
	}

	/** Builds the pixel pane, filled with the value stored in general.properties */
	public JPanel addPixelPane() {
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
		panel.add(Box.createRigidArea(new Dimension(100, 0)));
		String text = locale.getString("PROPERTIES_PIXEL_PROGRAM");
		label = new JLabel(text);
		panel.add(label);
		panel.add(Box.createRigidArea(new Dimension(20, 0)));
		// Replaces the field created at declaration, so pixelValue returns empty text until
		// addPixelPane has run.
		textField = new JTextField(4);
		// Pinning preferred, maximum and minimum to one size stops BoxLayout from stretching the
		// field across the row.
		textField.setPreferredSize(textField.getPreferredSize());
		textField.setMaximumSize(textField.getPreferredSize());
		textField.setMinimumSize(textField.getPreferredSize());
		filename = SkinAppBundle.getPropBundle().getString("PIXEL_PROG_DIR");
		String tempstr = filename + File.separator + "general.properties";
		// The stream is closed automatically; on an IOException the field stays empty but the
		// panel is still returned.
		try (FileInputStream filesource = new FileInputStream(tempstr)) {
			prop.load(filesource);
			// A missing key gives null, which setText treats as clearing the field.
			tempstr = prop.getProperty("PIXEL_VALUE");
			textField.setText(tempstr);
			Debug.out(this, "printing the thing in property file  999999999999" + tempstr);
		} catch (IOException ex) {
			Debug.out(this, "Not a file it is");
		}
		textField.setBackground(Color.white);
		panel.add(textField);
		// Preferred size is a third of the screen width by half its height.
		panel.setPreferredSize(new Dimension((int) ScrnDim.srnWdth() / 3, (int) ScrnDim.srnHght() / 2));
		return panel;
	}

	/** Returns the entered pixel value */
	public String pixelValue() {
		return textField.getText();
	}

}
