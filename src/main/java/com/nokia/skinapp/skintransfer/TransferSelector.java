/*
 * Shows a modal dialog that asks how a skin package file should be transferred, and starts the
 * chosen transfer from the button handlers. The constructor builds the panel, wires the handlers
 * and ends with setVisible, so it blocks until the dialog is disposed. Choosing infrared passes
 * the absolute file path to SkinTransferInfrared and starts it. Choosing hard drive asks for a
 * target directory, then shows a WaitDialog and starts a FileSaverThread that receives it. Each
 * handler disposes the selector before it does its work.
 */
package com.nokia.skinapp.skintransfer;

import com.nokia.skinapp.general.CustomRadio;
import com.nokia.skinapp.general.ScrnDim;
import com.nokia.skinapp.general.SkinAppBundle;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * This class creates a skin-transfer type selection window which loads SkinPackage through the sub-window.
 */    
public class TransferSelector extends JDialog {

    /**
     *  Main panel, which contains all transfer modes
     */
    private JPanel iPanel;
    /**
     *  InfraRed-port SkinPackage transfer selection button
     */
    private CustomRadio iIrButton;
    /**
     *  BlueTooth SkinPackage transfer selection button
     */
    private CustomRadio iBtButton;
    /**
     *  USB port or mass storage device transfer selection button
     */
    private CustomRadio iUsbButton;
    /**
     *  Hard drive file save selection button
     */
    private CustomRadio iHardDriveButton;
    /**
     *  SkinPackage name with path, which is to be transfered to the device(Mobile phone)
     */
    private String iFileToSend;
    /**
     *  Button group
     */
    private ButtonGroup iButtongrp;
    
    /**
     * Localized strings for labels, titles and messages; the handlers read it again after the
     * constructor returns, so it must stay a field.
     */
    private ResourceBundle skinLocale;

    /**
     *  TransferSelector instance so that the window can close it self
     */
    private TransferSelector self;

    /**
     *  Picture of antena
     */
    private javax.swing.JLabel imageLabel;
    
    /**
     * Parent frame; the hard-drive handler declares its own local with the same name, which hides
     * this field.
     */
    private JFrame frame = null;
    /**
     * Constructor - SkinAppMain = Application frame, Filename = SkinPackage which is to be transfered to the device
     * @param skinAppMain application frame
     * @param fileName the name of skin file
     */
    public TransferSelector(JFrame skinAppMain, String fileName) {
    super(skinAppMain);
    frame = skinAppMain;
    // Final copy so the anonymous listeners can capture it; it becomes the parent of
    // SkinTransferInfrared and WaitDialog.
    final JFrame waitFrame = skinAppMain;
    // Because the dialog is modal, the setVisible(true) call at the end blocks the caller until a
    // handler or the close button disposes the dialog.
    setModal(true);
       JDialog.setDefaultLookAndFeelDecorated(false);

	    // Resolved against the working directory, so "skin.zip" run from "/work" becomes
	    // "/work/skin.zip"; the handlers use only this absolute form.
	    iFileToSend = new File(fileName).getAbsolutePath();
	    self = this;
	    // Every getString call below throws MissingResourceException if its key is absent from
	    // these bundles.
	    skinLocale = SkinAppBundle.getLocale();
	    ResourceBundle propBundle = SkinAppBundle.getPropBundle();
	    
	    iPanel = new JPanel();
	    iIrButton = new CustomRadio(skinLocale.getString("SKIN_TRANSFER_INFRARED"));
	    iBtButton = new CustomRadio(skinLocale.getString("SKIN_TRANSFER_BLUETOOTH"));
	    iUsbButton = new CustomRadio(skinLocale.getString("SKIN_TRANSFER_USB"));
	    iHardDriveButton = new CustomRadio(skinLocale.getString("SKIN_TRANSFER_HARDDISK"));
	    
	    String layout = propBundle.getString("IMAGE_PATH");
        imageLabel = new javax.swing.JLabel(new javax.swing.ImageIcon(layout + File.separator + "antena.gif"));
 
	    // With no layout manager, each child added to the panel needs the setBounds call below, or
	    // it has zero size and does not show.
	    iPanel.setLayout(null);
	    iPanel.setBorder( BorderFactory.createCompoundBorder(
	                            BorderFactory.createEmptyBorder(10,10,10,10),
	                            BorderFactory.createLineBorder(Color.green) ) );
	    
	    // Radio buttons in one group are mutually exclusive, so at most one of these two is
	    // selected at a time.
	    iButtongrp = new ButtonGroup();
	    iButtongrp.add(iIrButton);
	    iButtongrp.add(iBtButton);
	    
	    iPanel.add(iIrButton);
	    iPanel.add(iHardDriveButton);
	    iPanel.add(imageLabel);
	    
	    // Read after the border is set, so each side is 10 (empty border) plus 1 (line border) =
	    // 11; the infrared button then lands at (36, 41).
	    Insets insets = iPanel.getInsets();
	    
	    iIrButton.setBounds(25 + insets.left, 30 + insets.top, 150, 30);
	    imageLabel.setBounds(insets.left + 165, insets.top, 190, 100);
	    iHardDriveButton.setBounds(25 + insets.left, 60 + insets.top, 190, 30);
	    
	    getContentPane().add(iPanel);
	    
	    // The transfer object is built before dispose and started after it, so the modal selector
	    // is closed when the transfer begins.
	    iIrButton.addActionListener(new ActionListener() {
		public void actionPerformed( ActionEvent event) {
		    SkinTransferInfrared infrared = new SkinTransferInfrared(waitFrame, iFileToSend);
		    self.dispose();
		    infrared.start();
		}
	    });
	    
	    iBtButton.addActionListener(new ActionListener() {
		public void actionPerformed( ActionEvent event) {
		    
		}
	    });
	    // Disposes the selector, asks for a directory, and on approval shows a WaitDialog and
	    // starts a FileSaverThread; any exception in the block ends in a localized warning.
	    iUsbButton.addActionListener(new ActionListener() {
		public void actionPerformed( ActionEvent event) {
		    self.dispose();
		    try {
		    	JFileChooser chooser = new JFileChooser(File.pathSeparator);
		    	
		    	    chooser.setDialogType(JFileChooser.CUSTOM_DIALOG);
			    chooser.setBounds(50, 200, 200, 200);
			    chooser.setPreferredSize(new Dimension(350, 200));
			    chooser.setMaximumSize(new Dimension(350, 200));
			    chooser.changeToParentDirectory();
			    chooser.setDialogTitle(skinLocale.getString("SKIN_TRANSFER_SELECT_USB_DRIVE"));
		    	    chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		    	    
		    	    ImageIcon icon = new ImageIcon(SkinAppBundle.getPropBundle().getString("DISKETTE_IMAGE"));
		    	    JFrame frame = new JFrame();
		    	    waitFrame.getContentPane().add(waitFrame);
		    	    frame.setIconImage(icon.getImage());
		    	    if (chooser.showSaveDialog(frame) == JFileChooser.APPROVE_OPTION){
		    	    	WaitDialog wait = new WaitDialog(waitFrame);
		    	    	File file = new File(iFileToSend);
		    	    	new FileSaverThread(chooser.getSelectedFile() + File.pathSeparator + file.getName(),file, wait).start();
			        
		    	    }
		    } catch (Exception e) {
	                JOptionPane.showMessageDialog(new JPanel(), skinLocale.getString("SKIN_TRANSFER_ERROR")+ ":" 
	    	                + skinLocale.getString("SKIN_TRANSFER_FILE_NOT_FOUND"), skinLocale.getString("SKIN_TRANSFER_WARNING"), JOptionPane.WARNING_MESSAGE);
		    }
		}
	    });
	    iHardDriveButton.addActionListener(new ActionListener(){
		public void actionPerformed(ActionEvent e) {
			// Local alias of the parent frame, whose icon is switched while the chooser is open.
			final JFrame frame = waitFrame;
			self.dispose();
			try{
		    	JFileChooser chooser = new JFileChooser("/");
		    	
		    	    chooser.setDialogType(JFileChooser.CUSTOM_DIALOG);
			    // Geometry is scaled by the ScrnDim factors; a width factor of 1.5 would make the
			    // preferred width 350 * 1.5 = 525.
			    chooser.setBounds((int) (50 * ScrnDim.wdthFtr()), (int) (200 * ScrnDim.hghtFtr()), (int) (200 * ScrnDim.wdthFtr()), (int) (200 * ScrnDim.hghtFtr()));
			    chooser.setPreferredSize(new Dimension((int) (350 * ScrnDim.wdthFtr()), (int) (200 * ScrnDim.hghtFtr())));
			    chooser.setMaximumSize(new Dimension((int) (350 * ScrnDim.wdthFtr()), (int) (200 * ScrnDim.hghtFtr())));
			    chooser.changeToParentDirectory();
			    chooser.setDialogTitle(skinLocale.getString("SKIN_TRANSFER_SELECT_HARD_DRIVE"));
			    chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		    	    // A relative path, resolved against the working directory like the other image
		    	    // paths here.
		    	    frame.setIconImage(new ImageIcon("../data/image/diskett1.gif").getImage());
		    	    // showSaveDialog blocks until the user chooses; cancel or close skips the copy
		    	    // and falls through to the icon reset below.
		    	    if (chooser.showSaveDialog(frame) == JFileChooser.APPROVE_OPTION){
		    	    	
		    	    	frame.setIconImage(Toolkit.getDefaultToolkit().createImage(SkinAppBundle.
	                            getPropBundle().getString("APPLICATION_TITLE_ICON")));
		    	    	// WaitDialog is non-modal, so its constructor returns and the copy thread
		    	    	// starts while it is showing.
		    	    	WaitDialog wait = new WaitDialog(waitFrame);
	    	    		System.out.println("Dialog started");
	    	    		File file = new File(iFileToSend);
			        // The target is the chosen directory, a slash, then the package's file
			        // name. For example, "/skins" and "a.zip" give "/skins/a.zip".
			        new FileSaverThread(chooser.getSelectedFile() + "/" + file.getName(),file, wait).start();

	    	    		System.out.println("Thread started");
		    	    }
		    } catch (Exception exc){
		    	System.out.println(exc);
	    		frame.setIconImage(Toolkit.getDefaultToolkit().createImage(SkinAppBundle.
                                getPropBundle().getString("APPLICATION_TITLE_ICON")));
                JOptionPane.showMessageDialog(new JPanel(), skinLocale.getString("SKIN_TRANSFER_ERROR")+ ":" 
    	                + skinLocale.getString("SKIN_TRANSFER_FILE_NOT_FOUND"), skinLocale.getString("SKIN_TRANSFER_WARNING"), JOptionPane.WARNING_MESSAGE);
		     }
    		// Runs after the try/catch on every path, so the frame always ends up with the
    		// application icon again.
    		frame.setIconImage(Toolkit.getDefaultToolkit().createImage(SkinAppBundle.
                                getPropBundle().getString("APPLICATION_TITLE_ICON")));
		}	    	
	    });
	    
	    // Closing the window disposes it, which also releases the modal block in the caller.
	    setDefaultLookAndFeelDecorated(false);
	    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	    setTitle(skinLocale.getString("SKIN_TRANSFER_SElECT_MODE"));
	    setSize(350, 160);
	    // The position is scaled by screen factors, but the fixed 350x160 size is not.
	    setLocation((int) (300 * ScrnDim.wdthFtr()), (int) (300 * ScrnDim.hghtFtr()));
	    setResizable(false);
	    setVisible(true);
    }
}
