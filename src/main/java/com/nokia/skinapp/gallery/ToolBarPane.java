package com.nokia.skinapp.gallery;

import com.nokia.skinapp.general.CustomRadio;
import com.nokia.skinapp.general.Debug;
import com.nokia.skinapp.general.FontAndColorChooser;
import com.nokia.skinapp.general.PropertySet;
import com.nokia.skinapp.general.ScrnDim;
import com.nokia.skinapp.general.SkinAppBundle;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * class for toolbarproperties in settings dialog
 */

public class ToolBarPane extends JPanel implements ActionListener {
	private ResourceBundle localeBundles = SkinAppBundle.getLocale();
	private JPanel pane = null;
	private JCheckBox colorBox = null;
	private CustomRadio alwaysOption = null, galleryOption = null;
	private static double heightFactor = ScrnDim.hghtFtr();
	private static double widthFactor = ScrnDim.wdthFtr();
	private ResourceBundle locale = SkinAppBundle.getLocale();
	private IToolBarProperty ITP = null;
	private String delete = null;
	private String query = null;
	private String nodelete = null;
	private static boolean status = false;
	private static boolean alwaysStatus = false;
	private static boolean galleryStatus = false;
	private ButtonGroup btnGroup = null;
	private CustomRadio deleteRadio;

	private CustomRadio noDeleteRadio;

	private CustomRadio queryRadio;

	private IBackgroundImageListener IBL = null;
	// * <code>ITabBackGround</code> , interface for setting gallery pane
	// background
	private ITabBackGround ITG = null;

	// selected color in toolbar option
	private Color selectedColor = null;

	private JPanel topPanel = null;

	private CustomRadio grayRadio = new CustomRadio(), darkgrayRadio = new CustomRadio(), whiteRadio = new CustomRadio(),
			noneRadio = new CustomRadio();

	private ISetBackground ISB = null;
	// trashcan text
	private String trashCanText = null;

	/**
	 * constructor for ToolBarPane class
	 * 
	 * @param ITP
	 *            , variable for setting trash can property
	 * @param BackData
	 *            , background setter
	 * 
	 */
	public ToolBarPane(IToolBarProperty ITP, ISetBackground BackData) {
		this.ITG = ITG;
		this.ISB = BackData;
		// Preferred size is a third of the screen width and half the screen height. For example, a
		// 1024x768 screen gives 341x384.
		setPreferredSize(new Dimension((int) ScrnDim.srnWdth() / 3, (int) ScrnDim.srnHght() / 2));
		// The right pane must be built before the left one. addleftPane reads topPanel's preferred
		// height, and topPanel is only assigned inside addrightPane. Swapping these two lines
		// makes addleftPane throw a NullPointerException.
		JPanel rightPanel = this.addrightPane();
		JPanel leftPanel = this.addleftPane();
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

		// set a filler as a top panel
		// panel
		Dimension minimumSize = new Dimension(0, (int) (50 * heightFactor));
		// This filler has zero width and a fixed height of 50 * heightFactor. In the X-axis box it
		// takes no horizontal space but keeps the pane at least that tall. For example, a
		// heightFactor of 1.5 gives 75 pixels.
		Dimension preferredSize = new Dimension(0, (int) (50 * heightFactor));
		Dimension maximumSize = new Dimension(0, (int) (50 * heightFactor));
		add(new Box.Filler(minimumSize, preferredSize, maximumSize));

		// set the rigid area as leftpanel from leftside of mainpanel
		add(Box.createRigidArea(new Dimension((int) (20 * widthFactor + getInsets().left), 0)));
		// insert left panel
		add(leftPanel);
		// make a separation between two panels
		add(Box.createRigidArea(new Dimension((int) (40 * widthFactor), 0)));
		// insert right panel
		add(rightPanel);
		this.setBorder(FontAndColorChooser.getBorderForTrashCan());
	}

	/**
	 * <code>addleftPane</code> , a method for returning left panel
	 * 
	 * @return JPanel , returns a panel having label and trashcan(empty)
	 * 
	 */
	private JPanel addleftPane() {
		JPanel leftPane = new JPanel();
		leftPane.setAlignmentY(Component.TOP_ALIGNMENT);
		// set the box layout
		leftPane.setLayout(new BoxLayout(leftPane, BoxLayout.Y_AXIS));
		// set label for background color
		JLabel bgLabel = new JLabel();
		bgLabel.setFont(FontAndColorChooser.getfontForButtons());
		bgLabel.setText(locale.getString("BACKGROUND_TOOLBAR_BACKGROUND_COLOR"));
		leftPane.add(Box.createRigidArea(new Dimension((int) (5 * widthFactor), 0)));
		// add label for background color
		leftPane.add(bgLabel);
		String trash = localeBundles.getString("TRASHCAN_PROPERTIES");
		JLabel trashCanLabel = new JLabel();
		trashCanLabel.setText(trash);
		trashCanLabel.setFont(FontAndColorChooser.getfontForButtons());
		// This spacer matches the colour panel's height, and the next one matches the 80 *
		// heightFactor gap in the right pane. Together they put the trash can label level with the
		// trash can options on the right.
		leftPane.add(Box.createRigidArea(new Dimension(0, (int) topPanel.getPreferredSize().getHeight())));
		leftPane.add(Box.createRigidArea(new Dimension(0, (int) (80 * heightFactor))));
		leftPane.add(trashCanLabel);
		return leftPane;
	}

	/**
	 * <code>addrightPane</code>a method for adding color selection
	 * 
	 * @return JPanel ,
	 * 
	 */
	private JPanel addrightPane() {
		JPanel rightPane = new JPanel();

		// set box layout for rightpanel
		rightPane.setLayout(new BoxLayout(rightPane, BoxLayout.Y_AXIS));

		rightPane.setAlignmentY(Component.TOP_ALIGNMENT);
		// *<code>topPanel</code>,variable for color selection panel

		topPanel = colorSelectionPanel();
		rightPane.add(topPanel);
		// make separation between two panels
		rightPane.add(Box.createRigidArea(new Dimension(0, (int) (80 * heightFactor))));

		// createOptionPanel must run after colorSelectionPanel, because it parses trashCanText,
		// which colorSelectionPanel loads from the settings file.
		rightPane.add(this.createOptionPanel());

		return rightPane;
	}

	// *<code>colorSelectionPanel</code>,a method for color selectionPanel
	// @return <code>JPanel</code>

	JPanel colorSelectionPanel() {
		// The pane field is replaced on every call, so it always refers to the most recently built
		// colour panel.
		pane = new JPanel();

		pane.setLayout(new BoxLayout(pane, BoxLayout.Y_AXIS));

		// The group lets only one of the four colour radios be selected at a time.
		ButtonGroup group = new ButtonGroup();
		// add 1st row
		JPanel firstrow = new JPanel();
		firstrow.setLayout(new BoxLayout(firstrow, BoxLayout.X_AXIS));
		// add radio button
		firstrow.add(noneRadio);
		group.add(noneRadio);
		// add listener to none
		noneRadio.addActionListener(this);

		JLabel noColorlabel = new JLabel();
		JLabel none = new JLabel();
		none.setFont(FontAndColorChooser.getfontForButtons());
		none.setText(localeBundles.getString("PROPERTIES_NONE_OPTION"));

		ColorIcon noneicon = new ColorIcon(null, null);
		noColorlabel.setIcon(noneicon);
		firstrow.add(Box.createRigidArea(new Dimension((int) (10 * widthFactor), 0)));
		firstrow.add(noColorlabel);
		firstrow.add(Box.createRigidArea(new Dimension((int) (5 * widthFactor), 0)));
		firstrow.add(none);

		// add second row
		JPanel secondrow = new JPanel();
		secondrow.setLayout(new BoxLayout(secondrow, BoxLayout.X_AXIS));
		// add radio button
		secondrow.add(grayRadio);
		// add listener to lightgray
		grayRadio.addActionListener(this);
		group.add(grayRadio);

		// add lightgray label
		JLabel lightgraylabel = new JLabel();
		JLabel lightgray = new JLabel();
		lightgray.setFont(FontAndColorChooser.getfontForButtons());
		lightgray.setText(localeBundles.getString("PROPERTIES_GRAY_OPTION"));

		ColorIcon lightgrayicon = new ColorIcon(null, FontAndColorChooser.getColorForlightGray());
		lightgraylabel.setIcon(lightgrayicon);
		secondrow.add(Box.createRigidArea(new Dimension((int) (10 * widthFactor), 0)));
		secondrow.add(lightgraylabel);

		secondrow.add(Box.createRigidArea(new Dimension((int) (5 * widthFactor), 0)));
		// add text as label
		secondrow.add(lightgray);
		// add radio button for dark gray
		JPanel thirdrow = new JPanel();
		thirdrow.setLayout(new BoxLayout(thirdrow, BoxLayout.X_AXIS));
		thirdrow.add(darkgrayRadio);
		// add listener
		darkgrayRadio.addActionListener(this);
		group.add(darkgrayRadio);
		// add darkgray icon
		JLabel darkgraylabel = new JLabel();
		JLabel darkgray = new JLabel();
		darkgray.setFont(FontAndColorChooser.getfontForButtons());
		darkgray.setText(localeBundles.getString("PROPERTIES_DARK_GRAY_OPTION"));

		ColorIcon darkgrayicon = new ColorIcon(null, FontAndColorChooser.getColorFordarkGray());
		darkgraylabel.setIcon(darkgrayicon);

		thirdrow.add(Box.createRigidArea(new Dimension((int) (10 * widthFactor), 0)));
		thirdrow.add(darkgraylabel);
		thirdrow.add(Box.createRigidArea(new Dimension((int) (5 * widthFactor), 0)));

		thirdrow.add(darkgray);
		// add radio button for white
		JPanel fourthrow = new JPanel();
		fourthrow.setLayout(new BoxLayout(fourthrow, BoxLayout.X_AXIS));
		fourthrow.add(whiteRadio);
		fourthrow.add(Box.createRigidArea(new Dimension((int) (10 * widthFactor), 0)));
		// add listener to white option
		whiteRadio.addActionListener(this);
		group.add(whiteRadio);
		// read the saved settings and preselect the stored color

		int selectedColor = 0;
		Properties folderProperties = new Properties();

		String cFilePath = (new StringBuffer())
				.append(SkinAppBundle.getPropBundle().getString("CONFIG_DIR") + File.separator)
				.append("SkinSettings.properties").toString();
		// A missing or unreadable settings file is ignored. The properties then stay empty, and
		// both stored values fall back to their defaults.
		try (FileInputStream in = new FileInputStream(cFilePath)) {
			folderProperties.load(in);
		} catch (Exception e) {

		}
		String fdirName = folderProperties.getProperty("BACKGROUND_COLOR");

		// This value stays a string here. createOptionPanel parses it later to preselect a trash
		// can option.
		trashCanText = folderProperties.getProperty("RUBBISH_BIN_OPTION");
		// A missing or non-numeric BACKGROUND_COLOR leaves the code at 0, so "none" is
		// preselected. Any number outside 0 to 3 preselects no colour at all.
		try {
			selectedColor = Integer.parseInt(fdirName);

		} catch (Exception e) {
		}

		switch (selectedColor) {
		case 0:
			noneRadio.setSelected(true);
			break;
		case 1:
			grayRadio.setSelected(true);
			break;
		case 2:
			darkgrayRadio.setSelected(true);
			break;
		case 3:
			whiteRadio.setSelected(true);
			break;
		default:
			// do nothing
		}

		// add white icon
		JLabel whitelabel = new JLabel();
		ColorIcon whiteicon = new ColorIcon(null, Color.WHITE);
		whitelabel.setIcon(whiteicon);

		// add label for white
		JLabel white = new JLabel();
		white.setText(localeBundles.getString("PROPERTIES_WHITE_OPTION"));
		fourthrow.add(whitelabel);
		fourthrow.add(Box.createRigidArea(new Dimension((int) (5 * widthFactor), 0)));
		white.setFont(FontAndColorChooser.getfontForButtons());
		fourthrow.add(white);

		// set allignment for all panels
		fourthrow.setAlignmentX(Component.LEFT_ALIGNMENT);
		thirdrow.setAlignmentX(Component.LEFT_ALIGNMENT);
		secondrow.setAlignmentX(Component.LEFT_ALIGNMENT);
		firstrow.setAlignmentX(Component.LEFT_ALIGNMENT);

		// add it to the panel
		pane.add(firstrow);
		pane.add(Box.createRigidArea(new Dimension(0, (int) (10 * heightFactor))));

		// add gray option
		pane.add(secondrow);
		pane.add(Box.createRigidArea(new Dimension(0, (int) (10 * heightFactor))));
		// add dark gray option
		pane.add(thirdrow);
		pane.add(Box.createRigidArea(new Dimension(0, (int) (10 * heightFactor))));
		// add white option
		pane.add(fourthrow);

		return pane;
	}

	/**
	 * This one PropertySet is shared by the colour listener and getSelectedText.
	 */
	PropertySet pst = new PropertySet();
	// * <code>actionPerformed</code> ,checks for the selection . takes
	// necessary action for selections in panel
	// * @param ae <code>ActionEvent</code>

	public void actionPerformed(ActionEvent ae) {

		if (ae.getSource().equals(grayRadio)) {

			selectedColor = FontAndColorChooser.getColorForlightGray();

			pst.setColorProperty("1", false);
		}

		if (ae.getSource().equals(whiteRadio)) {

			selectedColor = FontAndColorChooser.getColorForWhite();
			pst.setColorProperty("3", false);

		}

		if (ae.getSource().equals(darkgrayRadio)) {

			selectedColor = FontAndColorChooser.getColorFordarkGray();

			pst.setColorProperty("2", false);
		}

		if (ae.getSource().equals(noneRadio)) {

			pst.setColorProperty("0", false);
		}

	}

	/**
	 * <code>createOptionPanel</code>, creates a panel that contains trashcan
	 * options and returns
	 * 
	 * @return a <code>JPanel</code> class
	 * 
	 */

	public JPanel createOptionPanel() {
		// trash can property

		int selectedOption = 0;

		// A null or non-numeric trashCanText leaves the option at 0, so "delete on exit" is
		// preselected. Codes are 0 delete, 1 do not delete and 2 query. Any other number
		// preselects nothing.
		try {
			selectedOption = Integer.parseInt(trashCanText);
		} catch (Exception e) {
			// Do nothing

		}

		delete = localeBundles.getString("PROPERTY_DELETE_ON_EXIT");
		query = localeBundles.getString("PROPERTY_QUERY_TODELETE_ON_EXIT");
		nodelete = localeBundles.getString("PROPERTY_NOT_DELETE");
		// create radio buttons
		deleteRadio = new CustomRadio(delete);
		noDeleteRadio = new CustomRadio(nodelete);
		queryRadio = new CustomRadio(query);

		JPanel secondPanel = new JPanel();
		secondPanel.setLayout(new BoxLayout(secondPanel, BoxLayout.Y_AXIS));
		secondPanel.add(Box.createRigidArea(new Dimension(0, (int) (10 * heightFactor))));
		// add radio buttons to groups
		btnGroup = new ButtonGroup();

		btnGroup.add(deleteRadio);
		btnGroup.add(noDeleteRadio);
		btnGroup.add(queryRadio);
		// add radio button
		secondPanel.add(deleteRadio);

		secondPanel.add(Box.createRigidArea(new Dimension(0, (int) (10 * heightFactor))));
		// add radio button

		secondPanel.add(noDeleteRadio);
		secondPanel.add(Box.createRigidArea(new Dimension(0, (int) (10 * heightFactor))));
		// add radioButton

		secondPanel.add(queryRadio);

		// set the properties

		switch (selectedOption) {
		case 0:
			deleteRadio.setSelected(true);
			break;
		case 1:
			noDeleteRadio.setSelected(true);
			break;
		case 2:
			queryRadio.setSelected(true);
			break;
		default:
		}

		return secondPanel;
	}

	/**
	 * <code>getSelectedText</code>, returns the user options when the dialog is
	 * closed...
	 * 
	 * @return a <code>String</code> , text of the radio button selected in trash
	 *         settings
	 * 
	 */
	public String getSelectedText() {

		Debug.out(this, "selectedtext" + queryRadio.isSelected());

		// The codes written here match the ones createOptionPanel reads back: 2 query, 1 no
		// delete, 0 delete.
		if (queryRadio.isSelected()) {
			pst.setColorProperty("2", true);

			return query;
		}

		else if (noDeleteRadio.isSelected()) {
			pst.setColorProperty("1", true);
			return nodelete;
		}

		// otherwise the delete option applies

		else {
			// The delete code is also stored when no option is selected at all, for example after
			// an out-of-range stored code.
			pst.setColorProperty("0", true);
			return delete;
		}

	}
}
