/*
 * Shows a small non-modal dialog with an animated image and a localized wait message, visible as
 * soon as it is constructed. TransferSelector creates it just before starting a FileSaverThread,
 * which receives it.
 */
package com.nokia.skinapp.skintransfer;

import com.nokia.skinapp.general.SkinAppBundle;

import java.awt.Cursor;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * WaitDialog class- Progress dialog for FileSaverThread
 *
 */
class WaitDialog extends JDialog{
	
    private JPanel iPane = new JPanel();
    private JLabel gif;
    
    /**
     * Constructor of WaitDialog class
     * @param skinAppMain JFrame
     */
    public WaitDialog(JFrame skinAppMain){
	
	// The false argument makes the dialog non-modal, so the constructor's setVisible returns at
	// once and the caller can start the copy.
	super(skinAppMain, false);
	gif = new JLabel(new ImageIcon("../data/image/progress_animation.gif"));
	gif.setText(SkinAppBundle.getLocale().getString("SKIN_TRANSFER_WAIT"));
	iPane.add(gif);
	getContentPane().add(iPane);
	setSize(250, 90);
	setLocation(300, 300);
	setResizable(false); 
       	// The wait cursor applies only while the pointer is over this dialog.
       	setCursor(new Cursor(Cursor.WAIT_CURSOR));
	setVisible(true);	
    }
}
