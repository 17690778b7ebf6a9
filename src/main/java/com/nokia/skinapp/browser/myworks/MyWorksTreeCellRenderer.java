package com.nokia.skinapp.browser.myworks;

import com.nokia.skinapp.general.CustomRadio;
import com.nokia.skinapp.general.FontAndColorChooser;
import com.nokia.skinapp.general.SkinAppBundle;
import com.nokia.skinapp.model.S60Skin;
import com.nokia.skinapp.model.SkinImage;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellRenderer;

/**
 * custom tree cell renderer.
 */
public class MyWorksTreeCellRenderer
	extends JPanel
	implements TreeCellRenderer {

	/**
	 * Insets add up to 3 on top and 2 on the other sides, the same as GRAY_BORDER, so a row keeps
	 * its size and text position when it becomes selected.
	 */
	private final Border GREEN_BORDER =
		BorderFactory.createCompoundBorder(
			BorderFactory.createEmptyBorder(1, 0, 0, 0),
			BorderFactory.createLineBorder(FontAndColorChooser.getColorForSelectedTreeNodeBackground(), 2));
	private final Border DRAFT_GREEN_BORDER =
		BorderFactory.createCompoundBorder(
			BorderFactory.createEmptyBorder(1, 8, 0, 0),
			BorderFactory.createLineBorder(FontAndColorChooser.getColorForSelectedTreeNodeBackground(), 2));
	private static final Border GRAY_BORDER =
		BorderFactory.createMatteBorder(
			3,
			2,
			2,
			2,
			FontAndColorChooser.getColorForBrowserTabbedPaneBackground());
	private static final Border EMPTY_BORDER = BorderFactory.createEmptyBorder(3, 10, 2, 2);

	//variables
	private boolean selected = false;
	private Dimension dim = null;
	private Font font = null;
	private String stringValue = null;
	private ImageIcon nodeIcon = null;
	private ImageIcon folderIcon = null;
	private String iconType = null;
	private Object skinData = null;
	private SkinImage skinImage = null;
	private String fileName = null;
	private String displayString = null;
	private boolean displayIconsWithNames;

	private ResourceBundle skinResourceBundle = null;

	private String status = "not done";

	/** default color of the foreground */
	private Color defaultForeground = null;

	private JLabel nodeLabel;

	private CustomRadio radioButton = new CustomRadio();

	//constructor
	protected MyWorksTreeCellRenderer() {
		// JPanel lays its children out left to right in the order added, so the radio button sits
		// before the label.
		add(radioButton); //add the radio button in  panel

		nodeLabel = new JLabel();
		add(nodeLabel); //add the label in the panel
		skinResourceBundle = SkinAppBundle.getPropBundle();
		nodeLabel.setOpaque(true);
		nodeLabel.setIconTextGap(6);
		nodeLabel.setBackground(FontAndColorChooser.getColorForBrowserTabbedPaneBackground());
		font = FontAndColorChooser.getFontForOthers();

		defaultForeground = getForeground();
		setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
	}

	/**
	 * extract information from node and uses it to format the tree.
	 */
	public Component getTreeCellRendererComponent(
		JTree tree,
		Object value,
		boolean selected,
		boolean expanded,
		boolean leaf,
		int row,
		boolean hasFocus) {

		// Since we know the type of our nodes, cast the objects we get back from the
		// tree (some of them may be root objects) from the JTree
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;

		// get the label's string value
		stringValue = tree.convertValueToText(value, selected, expanded, leaf, row, hasFocus);

		// Extract our name data object from the node
		MyWorksData userObject = (MyWorksData) node.getUserObject();

		// Get the name from our name object
		fileName = userObject.getFileName();
		displayString = userObject.getDisplayString();

		//Set the status information.
		status = userObject.getStatus();

		// The same panel renders every row, so a null or unrecognised status is given the default
		// foreground.
		if (status != null && status.equals("not selected")) {

			nodeLabel.setForeground(FontAndColorChooser.getColorForNotDoneText());
		}
		else if (status != null && status.equals("done")) {

			nodeLabel.setForeground(FontAndColorChooser.getColorForDoneText());
		}
		else if (status != null && status.equals("not done")) {

			nodeLabel.setForeground(FontAndColorChooser.getColorForNotSelectedText());
		}
		else if (status != null && status.equals("fix")) {

			nodeLabel.setForeground(FontAndColorChooser.getColorForNotSelectedText());
		}
		else {

			nodeLabel.setForeground(defaultForeground);
		}

		//get the relevant icon
		nodeIcon = userObject.getIcon();
		nodeLabel.setIcon(nodeIcon);

		skinData = userObject.getSkinData();
		// With no skin data, the row shows the plain tree text in the default font.
		if (skinData != null) {

			if (skinData instanceof S60Skin) {

				nodeLabel.setIconTextGap(6);
				font = FontAndColorChooser.getFontForSelectionsInList();
				// Skin rows show the tree text in upper case, in the selection font.
				nodeLabel.setText(stringValue.toUpperCase());
			}
			else {

				font = FontAndColorChooser.getFontForOthers();
				nodeLabel.setText(stringValue);

				if (displayIconsWithNames) {

					// The display string replaces the plain text only when the flag is on and the
					// string is not empty.
					if (displayString != null && !displayString.equalsIgnoreCase("")) {

						nodeLabel.setText(displayString);
					}
				}
			}
		}
		else {

			font = FontAndColorChooser.getFontForOthers();
			nodeLabel.setText(stringValue);
		}
		nodeLabel.setFont(font);
		nodeLabel.setHorizontalAlignment(SwingConstants.LEFT);
		nodeLabel.setVerticalTextPosition(SwingConstants.BOTTOM);
		nodeLabel.setHorizontalTextPosition(SwingConstants.TRAILING);

		this.selected = selected;
		iconType = userObject.getIconType();

		// The border follows selection only. The radio button is on for every non-draft node,
		// whether the row is selected or not.
		if (selected) {
			// place the green border around the label;
			// the radio button is selected unless the node is a draft
			if (iconType != null && iconType.equals("draft")) {

				radioButton.setSelected(false);
				nodeLabel.setBorder(GREEN_BORDER);
			}
			else {
			
				radioButton.setSelected(true);
				nodeLabel.setBorder(GREEN_BORDER);
			}
		}
		else {

			if (iconType != null && iconType.equals("draft")) {
				//deselect the radio button and place gray border around label
				radioButton.setSelected(false);
				nodeLabel.setBorder(GRAY_BORDER);
			}
			else {

				// select the radio button and place gray border around label
				radioButton.setSelected(true);
				nodeLabel.setBorder(GRAY_BORDER);
			}
		}
		// Only leaves that cannot take children show a radio button. Folders, including empty
		// ones, hide it.
		if (leaf && !node.getAllowsChildren()) {

			radioButton.setVisible(true);

		}
		else {
			radioButton.setVisible(false);
		}
		// The same instance is returned for every row. The tree paints it, then reconfigures it
		// for the next row.
		return this;
	}

	/**
	 * Sets the flag to display the display string instead of the plain
	 * node text.
	 */
	protected void setDisplayIconsWithNames(boolean displayIconsWithNames) {

		this.displayIconsWithNames = displayIconsWithNames;
	}
}
