package com.nokia.skinapp.editingarea;

import com.nokia.skinapp.general.SkinAppBundle;
import com.nokia.skinapp.general.SkinAppUtils;
import com.nokia.skinapp.general.SkinappJaiUtil;

import java.awt.Image;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ResourceBundle;

import javax.media.jai.JAI;
import javax.media.jai.RenderedOp;
import javax.media.jai.TiledImage;
import javax.swing.JComponent;
import javax.swing.TransferHandler;

/**
 * This class is used for cut, copy and paste operations.
 * 
 * 
 */
public class SkinAppImageSelection extends TransferHandler implements
        Transferable {
    private static final DataFlavor[] flavors = { DataFlavor.imageFlavor };

    private Image image;

    private ResourceBundle skinResourceBundle = SkinAppBundle.getPropBundle();

    /**
     * Returns a mask denoting the acceptable action(s) for the component as the
     * source of a DnD operation. In this version, we only support copy/paste,
     * so the only constant returned is TransferHandler.COPY
     * 
     * @param c
     *            - The Component with which this transfer handler is associated.
     */
    public int getSourceActions(JComponent c) {
        return TransferHandler.COPY;
    }

    /**
     * Determines if the component can take in the set of supported flavors for
     * the dnd operation.
     * 
     * @param c
     *            - the JComponent requesting the import operation
     * @param df
     *            - set of flavors that can be used for the transfer
     */
    public boolean canImport(JComponent c, DataFlavor[] df) {

        if (!(c instanceof JComponent))
            return false;
        for (DataFlavor f : df) {
            // checks if the flavor passed is supported or not.
            if (f.equals(flavors[0]))
                return true;
        }
        return false;
    }

    /**
     * Creates the Transferable wrapper for the current image
     * 
     * @param c -
     *            The Component with which this transfer handler is associated.
     */
    public Transferable createTransferable(JComponent c) {
        image = null;
        if (c instanceof JComponent) {
            image = ((SkinEditingArea) c).getClipboardImage()
                    .getAsBufferedImage();
            return this;
        }
        return null;
    }

    /**
     * Does the actual importing of the data into the JComponent from the
     * Transferable provided.
     * 
     * @param c -
     *            The component to receive the transfer. This argument is
     *            provided to enable sharing of TransferHandlers by multiple
     *            components.
     * @param t -
     *            The data to import
     */
    public boolean importData(JComponent c, Transferable t) {

        RenderedOp result = null;
        BufferedImage bi = null;

        try {
            if (t.isDataFlavorSupported(flavors[0])) {
                Image transferData = (Image) t.getTransferData(flavors[0]);
                bi = (BufferedImage) transferData;
                TiledImage tiledimage = new TiledImage(bi, true);
                String str = SkinAppUtils.getTempDirectory() + File.separator
                        + "ClipBoard.tiff";
                SkinappJaiUtil.saveAsTIFF(tiledimage, str);
                result = JAI.create("fileload", str);
            }

            if (!(c instanceof JComponent))
                return false;

            ((SkinEditingArea) c).setImage(result, "");
        } catch (UnsupportedFlavorException e) {
            return false;
        } catch (IOException e) {
            return false;
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Returns an object which is the transfer data.
     * 
     * @param flavor
     *            - the requested flavor fr the data
     */
    public Object getTransferData(DataFlavor flavor) {
        if (isDataFlavorSupported(flavor))
            return image;
        return null;
    }

    /**
     * Returns an array of DataFlavor objects indicating the flavors the data
     * can be provided in.
     */
    public DataFlavor[] getTransferDataFlavors() {
        return flavors;
    }

    /**
     * Checks whether the given data flavor is supported by this Transferable.
     * 
     * @param flavor -
     *            the requested flavour for the data
     */
    public boolean isDataFlavorSupported(DataFlavor flavor) {
        return flavor.equals(flavors[0]);
    }
}
