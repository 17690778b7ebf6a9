/*
 * Builds a horizontal strip that holds a combo box of display options between two blank label
 * spacers. Each size comes from a fixed base value scaled by ScrnDim factors. Both constructors
 * lay the panel out the same way, and each must fill comboOptions before createIconSizeCombo runs,
 * because the combo is built from that array. Callers register listeners on the inner combo
 * through addActionListener and map a chosen entry back to an upper-cased option name with
 * getSelectedItem.
 */
package com.nokia.skinapp.browser;

import com.nokia.skinapp.general.FontAndColorChooser;
import com.nokia.skinapp.general.ScrnDim;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.ColorUIResource;

public class BrowserAreaComboBox extends JPanel {
	private JComboBox browserAreaCombo;
	/**
	 * Base sizes are in unscaled units; each use multiplies them by a ScrnDim factor and truncates
	 * to int, e.g. 25 with a height factor of 1.2 gives a 30 pixel strip.
	 */
	private static final double toolBarSize = 25; //Size of JToolBar
	private static final double comboWidth = 100.0; //Size of JComboBox
	private static final double comboHeight = 15.0; //Size of JComboBox
	
	/**
	 * Default entries read from locale properties when an instance is created; the second
	 * constructor replaces this array.
	 */
	private String[] comboOptions = {
			BrowserProperty.getPropLocale("BROWSER_COMBOITEM_SMALLICON"),
			BrowserProperty.getPropLocale("BROWSER_COMBOITEM_LARGEICON"),
			BrowserProperty.getPropLocale("BROWSER_COMBOITEM_NAMEDICON"),
	};
	
	/**
	 * Flexible spacer placed before the combo.
	 */
	private JLabel separator;
	
	private JLabel smallSeparator;
	
	private final Border empty = BorderFactory.createEmptyBorder(5,0,1,0);
	
	
	/**
	 * Writes the list background into the UIManager defaults before the combo is created, so the
	 * combo built below picks it up.
	 */
	public BrowserAreaComboBox (){
		//Change list background color of JComboBox
				UIManager.put("ComboBox.listBackground", new ColorUIResource(FontAndColorChooser.getColorForBrowserArea()));

				setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
				setBorder(empty);
				// Minimum width 0 lets the strip shrink horizontally while its height stays at the
				// scaled toolbar height.
				setMinimumSize (new Dimension(0,(int)(toolBarSize*ScrnDim.hghtFtr())));
				setPreferredSize (new Dimension((int)ScrnDim.srnWdth(),(int)(toolBarSize*ScrnDim.hghtFtr())));
				setMaximumSize (new Dimension((int)ScrnDim.srnWdth(),(int)(toolBarSize*ScrnDim.hghtFtr())));
				setBackground(FontAndColorChooser.getColorForBrowserArea());
				
				createSeparator();
				createIconSizeCombo();
				
				add(separator);
				add(browserAreaCombo);
				add(smallSeparator);
	}
	
	/**
	 * Same layout as the no-arg constructor, but with caller-given entries and without changing
	 * the UIManager list background.
	 */
	public BrowserAreaComboBox (String[] comboOptions){
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		setBorder(empty);
		setMinimumSize (new Dimension(0,(int)(toolBarSize*ScrnDim.hghtFtr())));
		setPreferredSize (new Dimension((int)ScrnDim.srnWdth(),(int)(toolBarSize*ScrnDim.hghtFtr())));
		setMaximumSize (new Dimension((int)ScrnDim.srnWdth(),(int)(toolBarSize*ScrnDim.hghtFtr())));
		setBackground(FontAndColorChooser.getColorForBrowserArea());
		
		// Must be assigned before createIconSizeCombo, which reads comboOptions.
		this.comboOptions = comboOptions;
		
		// The helpers fill separator, smallSeparator and browserAreaCombo, which the add calls
		// below need non-null; the add order gives spacer, combo, gap from left to right.
		createSeparator();
		createIconSizeCombo();
		
		add(separator);
		add(browserAreaCombo);
		add(smallSeparator);
	}
	
	private void createIconSizeCombo(){
		// create combo box
		browserAreaCombo = new JComboBox (comboOptions);
		// Set the minimum, preferred and the maximum sizes of the JComboBox
		browserAreaCombo.setMinimumSize(new Dimension (1,(int)(comboHeight*ScrnDim.hghtFtr())));
		// Preferred and maximum are equal, so BoxLayout holds the combo at 100 units scaled by
		// ScrnDim.wdthFtr().
		browserAreaCombo.setPreferredSize(new Dimension((int)(comboWidth*ScrnDim.wdthFtr()),(int)(comboHeight*ScrnDim.hghtFtr())));
		browserAreaCombo.setMaximumSize(new Dimension((int)(comboWidth*ScrnDim.wdthFtr()),(int)(comboHeight*ScrnDim.hghtFtr())));
		browserAreaCombo.setBackground(Color.white);
	}
	
	private void createSeparator(){
		// create a separator
		separator = new JLabel ();
		separator.setMinimumSize(new Dimension (1, (int) (comboHeight*ScrnDim.hghtFtr())));
		separator.setPreferredSize(new Dimension (1, (int) (comboHeight*ScrnDim.hghtFtr())));
		// The screen-width maximum lets BoxLayout give surplus width to this spacer, which pushes
		// the combo toward the right edge.
		separator.setMaximumSize(new Dimension ((int)ScrnDim.srnWdth(), (int) (comboHeight*ScrnDim.hghtFtr())));
		
		// Fixed 5-pixel gap to the right of the combo.
		smallSeparator = new JLabel();
		smallSeparator.setMinimumSize(new Dimension (5, (int) (comboHeight*ScrnDim.hghtFtr())));
		smallSeparator.setPreferredSize(new Dimension (5, (int) (comboHeight*ScrnDim.hghtFtr())));
		smallSeparator.setMaximumSize(new Dimension (5, (int) (comboHeight*ScrnDim.hghtFtr())));	
	}
	
	/**
	 * Listeners go only to the inner combo, not to the panel.
	 */
	public void addActionListener (ActionListener listener){
		browserAreaCombo.addActionListener(listener);
	}
	
	//Returns name of the selected item in the JComboBox
	public String getSelectedItem(JComponent currentAreaComp){
		// Casts the passed component, so the caller must pass a JComboBox whose selected item is a
		// String; the lookup uses this instance's comboOptions.
		String selectedItem = (String)((JComboBox)currentAreaComp).getSelectedItem();
		
		// Scans from the last entry back; the first equal entry is returned upper-cased, and a
		// selection absent from comboOptions yields null. Example: with options {"Small","Large"}
		// and "Large" selected, the result is "LARGE".
		for (int i=comboOptions.length-1; i>=0; i--){
			if (selectedItem.equals(comboOptions[i]))
				return comboOptions[i].toUpperCase();
		}
		
		return null;
	}
}
