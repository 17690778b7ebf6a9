/*
 * Renders JTree nodes whose user object is a TaskListDataObject as this check box, reusing the one
 * instance for every such cell, with off and on icons loaded from the property bundle. Any other
 * value gets a new JLabel with an error text.
 */
package com.nokia.skinapp.gallery;

import com.nokia.skinapp.general.FontAndColorChooser;
import com.nokia.skinapp.general.SkinAppBundle;

import java.awt.Color;
import java.awt.Component;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellRenderer;

public final class CheckBoxCellRenderer extends JCheckBox implements TreeCellRenderer
{

	public CheckBoxCellRenderer()
	{
		super();
		this.setFont(FontAndColorChooser.getFontforTreeText());
		ResourceBundle propBundle = SkinAppBundle.getPropBundle();
		String image1 = propBundle.getString("IMAGE_CHECKOUT_OFF");
		this.setIcon(new ImageIcon(image1));
		String image2 = propBundle.getString("IMAGE_CHECKOUT_ON");
		this.setSelectedIcon(new ImageIcon(image2));
	}

	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus)
	{
		if (value instanceof DefaultMutableTreeNode)
		{
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
			if (node.getUserObject() instanceof TaskListDataObject)
			{
				TaskListDataObject obj = (TaskListDataObject) node.getUserObject();
				setText(obj.toString());

				// A disabled item is always drawn unchecked, whatever obj.isSelected() returns.
				setEnabled(obj.isEnabled());
				if (isEnabled())
					setSelected(obj.isSelected());
				else
					setSelected(false);

				setBackground(Color.white);
				return this;
			}
			else
			{
				// This branch is a tree node holding some other user object; the branch at the
				// next else is a value that is not a DefaultMutableTreeNode at all.
				return new JLabel("Not a Valid Object");
			}
		}
		else
		{
			JLabel label = new JLabel("Unknown object type : " + value);
			return label;
		}
	}
}
