package com.nokia.skinapp.browser;

import com.nokia.skinapp.general.FontAndColorChooser;
import com.nokia.skinapp.general.ScrnDim;

import java.awt.Dimension;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.ColorUIResource;

/**
 * Toolbar with the icon-size combo and, depending on the area type, some buttons. A leading
 * 8-pixel gap comes first, and each button is followed by a 5-pixel gap.
 */
public class BrowserAreaToolBar extends JPanel {
	
	private int noOfButtons = 0;
	
	private JComboBox browserAreaCombo; //JComboBox on Tool Bars
	private JButton libViewTrashCanButton; //Trash Can button on Tool Bars
	private JButton libViewGroupingButton; //Grouping button on Tool Bars
	private JButton libViewUpdirButton; //Up button on Tool Bars
	private JButton libViewRefreshButton; //Reload button on Tool Bars
	private JButton libViewChooseButton; //Choose button on Tool Bars
	private String tooltip; //Stores tooltip for icons
	private String[] comboOptions = {
			BrowserProperty.getPropLocale("BROWSER_COMBOITEM_SMALLICON"),
			BrowserProperty.getPropLocale("BROWSER_COMBOITEM_LARGEICON"),
			BrowserProperty.getPropLocale("BROWSER_COMBOITEM_NAMEDICON"),
	};
	
	private JLabel separator;
	
	private JLabel[] smallSeparator;
	
	private final Border empty = BorderFactory.createEmptyBorder(1,0,1,0);

	private static final double toolBarSize = 30; //Size of JToolBar
	private static final double buttonHeight = 24; //Size of JButton
	private static double buttonWidth = 24.0; //Size of JButton
	private static final double comboWidth = 100.0; //Size of JComboBox
	private static final double comboHeight = 15.0; //Size of JComboBox
	
	// constructor to create buttons for Toolbar
	public BrowserAreaToolBar (String areaType){
		//Change list background color of JComboBox
		UIManager.put("ComboBox.listBackground", new ColorUIResource(FontAndColorChooser.getColorForBrowserArea()));
		
		// Only updirButton and trashCanButton can become true below. Grouping, choose and refresh
		// are never built here, so their fields stay null.
		boolean updirButton = false; 
		boolean groupingButton = false;
		boolean chooseButton = false;
		boolean refreshButton = false; 
		boolean trashCanButton = false; 
		
		// depending of type of browser area setting buttons to true
		if (areaType.equalsIgnoreCase("LIBRARY")){			
		} else if (areaType.equalsIgnoreCase("MY WORKS")) {
			trashCanButton = true;
		} else if (areaType.equalsIgnoreCase("BROWSER")){
			updirButton = true;
			trashCanButton = true;
		}
		// noOfButtons must be final before createSeparator, which sizes the gap array from it.
		if (updirButton) {
			noOfButtons++;
		}
		if (groupingButton) {
			noOfButtons++;
		}
		if (chooseButton) {
			noOfButtons++;
		}
		if (refreshButton) {
			noOfButtons++;
		}
		if (trashCanButton) {
			noOfButtons++;
		}
		
		// counter indexes smallSeparator: slot 0 is the leading gap, and each button takes the
		// next slot.
		int counter = 0;
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		setBorder(empty);
		setPreferredSize (new Dimension((int)ScrnDim.srnWdth(),(int)(toolBarSize*ScrnDim.hghtFtr())));
		setMaximumSize (new Dimension((int)ScrnDim.srnWdth(),(int)(toolBarSize*ScrnDim.hghtFtr())));		
		setBackground(FontAndColorChooser.getColorForBrowserArea());
		
		createSeparator();
		add(smallSeparator[counter]);
		counter++;
		
		createIconSizeCombo();
		add(browserAreaCombo);
		// The stretchable separator sits between combo and buttons, so the buttons end up at the
		// right edge.
		add(separator);
		
		// Buttons appear in the order of these blocks. Each block must advance counter exactly
		// once, matching its noOfButtons increment, or the gap array overflows.
		if (updirButton){
			// create Updir button
			createUpdirButton();
			add(libViewUpdirButton);
			add(smallSeparator[counter]);
			counter++;
		}
		if (groupingButton){
			// create Grouping button
			createGroupingButton();
			add(libViewGroupingButton);
			add(smallSeparator[counter]);
			counter++;
		}
		if (chooseButton){
			// create choose button
			createChooseButton();
			add(libViewChooseButton);
			add(smallSeparator[counter]);
			counter++;
		}
		if (refreshButton){
			// create Refresh button
			createRefreshButton();
			add(libViewRefreshButton);
			add(smallSeparator[counter]);
			counter++;
		}
		if (trashCanButton){
			// create TrashCan button
			createTrashCanButton();
			add(libViewTrashCanButton);
			add(smallSeparator[counter]);
			counter++;
		}
		// Replaces the 1-pixel top/bottom border set earlier with one of zero insets.
		this.setBorder(BorderFactory.createEmptyBorder());
	}
	
	
	private void createSeparator(){
		// create a separator
		separator = new JLabel ();
		separator.setMinimumSize(new Dimension (1, (int) (buttonHeight*ScrnDim.hghtFtr())));
		separator.setPreferredSize(new Dimension (1, (int) (buttonHeight*ScrnDim.hghtFtr())));
		separator.setMaximumSize(new Dimension ((int)ScrnDim.srnWdth(), (int) (buttonHeight*ScrnDim.hghtFtr())));
		
		// One leading gap plus one per button, e.g. BROWSER: 2 buttons gives 3 labels.
		smallSeparator = new JLabel[noOfButtons+1];
		smallSeparator[0] = new JLabel();
		// Gap widths are fixed pixels (8 here, 5 below). Only their heights are scaled.
		smallSeparator[0].setMinimumSize(new Dimension (8, (int) (buttonHeight*ScrnDim.hghtFtr())));
		smallSeparator[0].setPreferredSize(new Dimension (8, (int) (buttonHeight*ScrnDim.hghtFtr())));
		smallSeparator[0].setMaximumSize(new Dimension (8, (int) (buttonHeight*ScrnDim.hghtFtr())));	
		
		for (int i=1; i<=noOfButtons; i++) {
			smallSeparator[i] = new JLabel();
			smallSeparator[i].setMinimumSize(new Dimension (5, (int) (buttonHeight*ScrnDim.hghtFtr())));
			smallSeparator[i].setPreferredSize(new Dimension (5, (int) (buttonHeight*ScrnDim.hghtFtr())));
			smallSeparator[i].setMaximumSize(new Dimension (5, (int) (buttonHeight*ScrnDim.hghtFtr())));	
		}
	}
	
	
	private void createIconSizeCombo(){
		// create combo box
		browserAreaCombo = new JComboBox (comboOptions);
		// Set the minimum, preferred and the maximum sizes of the JComboBox
		browserAreaCombo.setMinimumSize(new Dimension (1,(int)(comboHeight*ScrnDim.hghtFtr())));
		browserAreaCombo.setPreferredSize(new Dimension((int)(comboWidth*ScrnDim.wdthFtr()),(int)(comboHeight*ScrnDim.hghtFtr())));
		browserAreaCombo.setMaximumSize(new Dimension((int)(comboWidth*ScrnDim.wdthFtr()),(int)(comboHeight*ScrnDim.hghtFtr())));
		browserAreaCombo.setBackground(FontAndColorChooser.getColorForBrowserArea());
	}
	
	/**
	 * The tooltip is the literal "Up", not a localized property as for the other buttons.
	 */
	private void createUpdirButton(){
		// create UP button
		libViewUpdirButton = new JButton(new ImageIcon (BrowserProperty.getProperties("BROWSER_TOOLBAR_UPDIR_ICON")));		
		// set the tool tip for the button
		libViewUpdirButton.setToolTipText("Up");
		// Set the minimum, preferred and the maximum sizes of the Up button
		libViewUpdirButton.setMinimumSize(new Dimension ((int)(buttonWidth*ScrnDim.wdthFtr()), (int) (buttonHeight*ScrnDim.hghtFtr())));
		libViewUpdirButton.setPreferredSize(new Dimension ((int)(buttonWidth*ScrnDim.wdthFtr()), (int) (buttonHeight*ScrnDim.hghtFtr())));
		libViewUpdirButton.setMaximumSize(new Dimension ((int)(buttonWidth*ScrnDim.wdthFtr()), (int) (buttonHeight*ScrnDim.hghtFtr())));
		libViewUpdirButton.setBackground(FontAndColorChooser.getColorForBrowserArea());
	}
	
	/**
	 * tooltip is a shared field, so after construction it holds only the last button's text.
	 */
	private void createChooseButton(){
		// create Choose button
		tooltip = BrowserProperty.getPropLocale("BROWSER_TOOLBAR_CHOOSEBUTTON");
		libViewChooseButton = new JButton(new ImageIcon (BrowserProperty.getProperties("BROWSER_TOOLBAR_CHOOSE_ICON")));
		// set the tool tip for the button
		libViewChooseButton.setToolTipText(tooltip);
		// Set the minimum, preferred and the maximum sizes of the Choose button
		libViewChooseButton.setMinimumSize(new Dimension ((int)(buttonWidth*ScrnDim.wdthFtr()), (int) (buttonHeight*ScrnDim.hghtFtr())));
		libViewChooseButton.setPreferredSize(new Dimension ((int)(buttonWidth*ScrnDim.wdthFtr()), (int) (buttonHeight*ScrnDim.hghtFtr())));
		libViewChooseButton.setMaximumSize(new Dimension ((int)(buttonWidth*ScrnDim.wdthFtr()), (int) (buttonHeight*ScrnDim.hghtFtr())));
		libViewChooseButton.setBackground(FontAndColorChooser.getColorForBrowserArea());
	}

	private void createRefreshButton(){
		// create Reload button
		tooltip = BrowserProperty.getPropLocale("BROWSER_TOOLBAR_RELOADBUTTON");
		libViewRefreshButton = new JButton(new ImageIcon (BrowserProperty.getProperties("BROWSER_TOOLBAR_RELOAD_ICON")));
		// set the tool tip for the button
		libViewRefreshButton.setToolTipText(tooltip);
		// Set the minimum, preferred and the maximum sizes of the Reload button
		libViewRefreshButton.setMinimumSize(new Dimension ((int)(buttonWidth*ScrnDim.wdthFtr()), (int) (buttonHeight*ScrnDim.hghtFtr())));
		libViewRefreshButton.setPreferredSize(new Dimension ((int)(buttonWidth*ScrnDim.wdthFtr()), (int) (buttonHeight*ScrnDim.hghtFtr())));
		libViewRefreshButton.setMaximumSize(new Dimension ((int)(buttonWidth*ScrnDim.wdthFtr()), (int) (buttonHeight*ScrnDim.hghtFtr())));
		libViewRefreshButton.setBackground(FontAndColorChooser.getColorForBrowserArea());
	}

	private void createTrashCanButton(){
		tooltip = BrowserProperty.getPropLocale("BROWSER_TOOLBAR_TRASHCANBUTTON");
		libViewTrashCanButton = new JButton(new ImageIcon (BrowserProperty.getProperties("BROWSER_TOOLBAR_TRASHCAN_ICON")));
		// set the tool tip for the button
		libViewTrashCanButton.setToolTipText(tooltip);
		// Set the minimum, preferred and the maximum sizes of the Trash Can button
		libViewTrashCanButton.setMinimumSize(new Dimension ((int)(buttonWidth*ScrnDim.wdthFtr()), (int) (buttonHeight*ScrnDim.hghtFtr())));
		libViewTrashCanButton.setPreferredSize(new Dimension ((int)(buttonWidth*ScrnDim.wdthFtr()), (int) (buttonHeight*ScrnDim.hghtFtr())));
		libViewTrashCanButton.setMaximumSize(new Dimension ((int)(buttonWidth*ScrnDim.wdthFtr()), (int) (buttonHeight*ScrnDim.hghtFtr())));
		libViewTrashCanButton.setBackground(FontAndColorChooser.getColorForBrowserArea());
	}

	private void createGroupingButton(){
		tooltip = BrowserProperty.getPropLocale("BROWSER_TOOLBAR_GROUPBUTTON");
		libViewGroupingButton = new JButton(new ImageIcon (BrowserProperty.getProperties("BROWSER_TOOLBAR_GROUP_ICON")));
		// set the tool tip for the button
		libViewGroupingButton.setToolTipText(tooltip);
		// Set the minimum, preferred and the maximum sizes of the Grouping button
		libViewGroupingButton.setMinimumSize(new Dimension ((int)(buttonWidth*ScrnDim.wdthFtr()), (int) (buttonHeight*ScrnDim.hghtFtr())));
		libViewGroupingButton.setPreferredSize(new Dimension ((int)(buttonWidth*ScrnDim.wdthFtr()), (int) (buttonHeight*ScrnDim.hghtFtr())));
		libViewGroupingButton.setMaximumSize(new Dimension ((int)(buttonWidth*ScrnDim.wdthFtr()), (int) (buttonHeight*ScrnDim.hghtFtr())));
		libViewGroupingButton.setBackground(FontAndColorChooser.getColorForBrowserArea());
	}
	
	/**
	 * The combo always gets the listener. Buttons get it only if built, since unbuilt ones are
	 * null. Call this after construction.
	 */
	public void addActionListener (ActionListener listener){
		// If you add other 'if' conditions to check for other buttons and do not forget to add them in their locations
		browserAreaCombo.addActionListener(listener);		
		if (libViewTrashCanButton != null) {
	  		libViewTrashCanButton.addActionListener(listener);
		}
		if (libViewGroupingButton != null) {
	  		libViewGroupingButton.addActionListener(listener);
		}
		if (libViewUpdirButton != null) {
	  		libViewUpdirButton.addActionListener(listener);
		}		
		if (libViewRefreshButton != null) {
	  		libViewRefreshButton.addActionListener(listener);
		}
		if (libViewChooseButton != null) {
	  		libViewChooseButton.addActionListener(listener);
		}
	}
	
	//Returns name of the selected item in the JComboBox
	public String getSelectedItem(JComponent currentAreaComp){
		// Buttons are told apart by identity and map to fixed keywords. Combo text is returned as
		// is, not upper-cased. Any other component or unknown button gives null.
		if (currentAreaComp instanceof JButton) {
			if (currentAreaComp == libViewTrashCanButton) {
				return "TRASHCAN";
			}
			if (currentAreaComp == libViewGroupingButton) {
				return "GROUPING";
			}
			if (currentAreaComp == libViewUpdirButton) {
				return "UPDIR";
			}
			if (currentAreaComp == libViewRefreshButton) {
				return "REFRESH";
			}
			if (currentAreaComp == libViewChooseButton) {
				return "CHOOSE";
			}
		}
		else if (currentAreaComp instanceof JComboBox) {
			// An empty selection makes equals throw a NullPointerException.
			String selectedItem = (String)((JComboBox)currentAreaComp).getSelectedItem();
			
			for (int i=comboOptions.length-1; i>=0; i--){
				if (selectedItem.equals(comboOptions[i]))
					return comboOptions[i];
			}
		}
		return null;
	}
	
	/**
	 * Only BROWSER toolbars have the Up button; on the others (the Library's) this does nothing.
	 */
	public void disableUpdirButton(boolean isSelected) {
		if (libViewUpdirButton != null)
			libViewUpdirButton.setEnabled(!isSelected);
	}
	
	/**
	 * The combo is disabled while an item is selected. selectedIndex must lie in -1..option
	 * count-1, or JComboBox throws; -1 clears the selection.
	 */
	public void disableCombo (boolean isItemSelected, int selectedIndex) {
		browserAreaCombo.setEnabled(! isItemSelected);
		browserAreaCombo.setSelectedIndex(selectedIndex);
	}
	
	/**
	 * Null unless areaType was MY WORKS or BROWSER.
	 */
	public JButton getTrashCan(){
		return libViewTrashCanButton;
	}	
}
