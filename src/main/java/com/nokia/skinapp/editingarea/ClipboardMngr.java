package com.nokia.skinapp.editingarea;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

/**
 * This class takes care of the various operations related to the clipboard 
 * functions like cut , copy and paste of images.
 * 
 * 
 */
public class ClipboardMngr {

    private static Toolkit kit = Toolkit.getDefaultToolkit();
    private static Clipboard clipboard = kit.getSystemClipboard();
    
    /**
     * Copy the selected layout to the clipboard.
     *
     */
    public static void copyImage(JComponent c) {
    	c.setTransferHandler(new SkinAppImageSelection());
    	c.getTransferHandler().exportToClipboard(c, clipboard,TransferHandler.COPY);    
    }
                
    /**
     * copy the selected layout to the clipboard and then delete it
     *
     */
    public static void cutImage(JComponent c) {
    	SkinEditingArea sea = (SkinEditingArea) c;
		c.setTransferHandler(new SkinAppImageSelection());
		c.getTransferHandler().exportToClipboard(c, clipboard,TransferHandler.COPY_OR_MOVE);
		sea.reset();
    }
                
    /**
     * Paste the image from the clipboard into the component.
     * 
     */                
    public static void pasteImage(JComponent c) {
    	c.setTransferHandler(new SkinAppImageSelection());
    	TransferHandler handler = c.getTransferHandler();
    	Transferable clipData = clipboard.getContents(clipboard);
        
    	if ((clipData != null) && clipData.isDataFlavorSupported(DataFlavor.imageFlavor)){            	
    			handler.importData(c, clipData);
        }
    }      
}
