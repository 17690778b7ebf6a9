package com.nokia.skinapp.browser.myworks;

import com.nokia.skinapp.model.SkinBasicData;

/**
 * Listener notified of the skin data of the selected tree node.
 */
public interface MyWorksTreeListener {

	/**
	 * This is called whenever a node is selected.
	 * @param skinData The skindata of the selected node.
	 */
	public void setSelectedNodePath(SkinBasicData skinData);
}
