package com.nokia.skinapp.browser.myworks;

import com.nokia.skinapp.general.Debug;
import com.nokia.skinapp.model.SkinBasicData;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * This is the model for the tree. The main responsibility of this class
 * is to post events when a name it changed through tree editing.
 * This class inherits from the DefaultTreeModel. A valueForPathChanged
 * of the superclass is re-implemented here to set the object of the changed
 * node with new name.
 */
public class MyWorksTreeModel
	extends DefaultTreeModel {


	/**
	 * Constructs a tree with specified root node.
	 */
	protected MyWorksTreeModel(TreeNode root) {

		super(root);
	}

	/**
	 * Sets the user object of the TreeNode identified by path and posts
	 * a node changed. If you use custom user objects in the TreeModel
	 * you're going to need to subclass this and set the user object of
	 * the changed node to something meaningful.
	 */
	public void valueForPathChanged(TreePath path, Object newValue) {

		if (path != null) {
			DefaultMutableTreeNode aNode = (DefaultMutableTreeNode) path.getLastPathComponent();
			if (aNode != null) {
				MyWorksData nameObj = (MyWorksData) aNode.getUserObject();
				// The edited value is expected to be a String, and any other type fails at the
				// cast. Renaming updates both the node text and the skin object's name so they
				// stay equal.
				if (newValue != null){
					Debug.out(this, "new value is :"+newValue);
					nameObj.setString((String) newValue);
					//Set the name of skin object.
					Object skinData = nameObj.getSkinData();
					if (skinData instanceof SkinBasicData) {

						((SkinBasicData)skinData).setName((String)newValue);
					}
					
					
				}
				// Posted even when newValue is null, so the row is repainted either way.
				nodeChanged(aNode);
			}
		}
	}
}
