package com.nokia.skinapp.general;

import javax.swing.JFileChooser;

/**
 * 
 * This is an aid to create file chooser dialog boxes in the application in an
 * OS compatible manner.
 * 
 */
public class SkinAppFileChooser   extends JFileChooser  {
	
	/**
	 * On Mac the approve action fires, then cancelSelection closes the dialog. The return value is
	 * then CANCEL_OPTION.
	 */
	public void approveSelection(){
		if(SkinAppUtils.getOS() == SkinAppUtils.MAC){
			fireActionPerformed(APPROVE_SELECTION);
			cancelSelection();
		}else{
			super.approveSelection();
		}
	}

}
