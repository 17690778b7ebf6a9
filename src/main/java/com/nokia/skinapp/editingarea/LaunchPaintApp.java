/*
 * Runs an external paint command on its own thread and, while that process lives, reacts to
 * changes of one file in the skin's temp directory by reloading it into the editing model. The
 * thread's run starts the process, raises the model's paint flag, registers this object with the
 * shared FileChangeMonitor and blocks until the process ends. Each fileChanged call copies the
 * watched file into a new unique directory, loads that copy with JAI, and passes it to
 * loadImageOnCanvas. loadImageOnCanvas builds a return map from the intialMap given at
 * construction and hands both maps to the model's updateModel.
 */
package com.nokia.skinapp.editingarea;

import com.nokia.skinapp.general.ImageLoader;
import com.nokia.skinapp.general.SkinAppException;
import com.nokia.skinapp.general.SkinAppUtils;
import com.nokia.skinapp.general.SkinappJaiUtil;
import com.nokia.skinapp.model.S60Skin;
import com.nokia.skinapp.model.SkinBasicData;
import com.nokia.skinapp.toolbox.Mask;

import java.awt.Rectangle;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.HashMap;

import javax.media.jai.JAI;
import javax.media.jai.PlanarImage;
import javax.media.jai.RenderedOp;

/**
 * This class takes care of the necessary operations related to opening a layout
 * in the default editor and then utilises the file change monitor to enable
 * the Skin Application to update the layout with any change that has been
 * made.
 * 
 * 
 */
public class LaunchPaintApp extends Thread implements FileChangeListener {

    public String paintCommand;

    public String filename;
    
    public S60Skin s60skin;

    public Process paintprocess;

    public SkinEditingModel eitingModel;

    public SkinEditingArea eitingArea;

    public ImageLoader loader = new ImageLoader();

    public FileChangeMonitor monitor;

    public HashMap intialMap = null;

    public SkinBasicData sbd = null;

    /**
     * constructor
     */
    public LaunchPaintApp() {
    }

    /**
     * intialMap must not be null and must hold "SkinBasicData"; loadImageOnCanvas later reads
     * "LAYOUTRECT", "MASKIMAGE" and "IMAGE" from the same map.
     */
    public LaunchPaintApp(String paintCommand, String filename,
            SkinEditingModel eitingModel, HashMap intialMap) {
        this.paintCommand = paintCommand;
        this.filename = filename;
        this.eitingModel = eitingModel;
        this.intialMap = intialMap;
        sbd = (SkinBasicData) intialMap.get("SkinBasicData");
        monitor = FileChangeMonitor.getInstance();

    }

    /**
     * Handles a change of the watched file.
     */
    public void fileChanged(String fname) {
        RenderedOp returnimg = null;
        String temppath = null;
        // Keeps only the last path segment, e.g. "/tmp/skin/a.bmp" gives "a.bmp", which names the
        // copy.
        String tempname = fname.substring(fname.lastIndexOf(File.separator) + 1);
        File ptempfile = new File(fname);
        String newTempDir = null;
        // A null temp dir means the skin root could not supply one, and the change is dropped.
        String tempDir = getTempDir(sbd);
        if (tempDir == null) {
            return;
        }

        try {
            // Each notification copies into a newly named directory under the temp dir, so copies
            // from earlier changes are not overwritten.
            newTempDir = SkinAppUtils.generateUniqueDirectoryName(tempDir,
                    "launchApp");
        } catch (SkinAppException e) {
            e.printStackTrace();
            return;
        }

        File nt = new File(newTempDir);
        nt.mkdir();
        temppath = nt.getAbsolutePath() + File.separator + tempname;

        File mtempfile = new File(temppath);

        FileChannel inChannel = null;
        FileChannel outChannel = null;
        try {
            inChannel = new FileInputStream(ptempfile).getChannel();
            outChannel = new FileOutputStream(mtempfile)
                    .getChannel();
            // Copies the whole file from position 0; the finally block closes both channels again,
            // and closing an already closed channel has no effect.
            outChannel.transferFrom(inChannel, 0, inChannel.size());
            inChannel.close();
            outChannel.close();

        } catch (IOException ioe) {
            ioe.printStackTrace();
            return;
        } finally {
            closeQuietly(inChannel);
            closeQuietly(outChannel);
        }
        // The image is loaded from the copy, not from the watched file.
        returnimg = JAI.create("fileload", temppath);

        loadImageOnCanvas(returnimg, tempname);

    }

    /**
     * Loads the newly retrived image on the canvas.
     * 
     * @param returnimg
     *            the retrieved image
     */
    public void loadImageOnCanvas(PlanarImage returnimg, String tempname) {
        HashMap returnmap = new HashMap();
        Rectangle returnrect = null;
        // The layout rectangle's x and y become RETURNIMAGEX and RETURNIMAGEY.
        returnrect = (Rectangle) intialMap.get("LAYOUTRECT");
        PlanarImage mask = (PlanarImage) intialMap
                .get("MASKIMAGE");
        Integer imgx = new Integer((int) returnrect.getX());
        Integer imgy = new Integer((int) returnrect.getY());
        returnmap.put("RETURNIMAGEX", imgx);
        returnmap.put("RETURNIMAGEY", imgy);
        // With a mask, the edited image is treated as a single-band mask: it is inverted, zoomed
        // by the current zoom factor and turned into a color mask over the layout rectangle, while
        // the returned image stays the original "IMAGE".
        if (mask != null) {
            PlanarImage editedimage = null;
            PlanarImage mainimage = null;
            editedimage = Mask.invertSingleBandMask(returnimg);
            mask = Mask.singleBandToColorMask(0, 0, returnrect, SkinappJaiUtil
                    .zoom(editedimage, eitingModel.getZoomFactor()));
            mainimage = (PlanarImage) intialMap.get("IMAGE");
            returnmap.put("MASKIMAGE", mask);
            returnmap.put("RETURNIMAGE", mainimage);
        } else {
            returnmap.put("RETURNIMAGE", SkinappJaiUtil
                    .zoom(returnimg, eitingModel.getZoomFactor()));
        }
        eitingModel.updateModel(intialMap, returnmap);
    }

    /**
     * run method for the thread
     */
    public void run() {
        try {
            paintprocess = Runtime.getRuntime().exec(paintCommand);
            eitingModel.setPaintFlag(true);
            String tempDir = getTempDir(sbd);
            if (tempDir != null) {
                // filename is relative until here; tempDir already ends with a separator, so "/t/"
                // plus "x.bmp" gives "/t/x.bmp". Without a temp dir no listener is registered, but
                // the process is still awaited.
                filename = tempDir + filename;
                monitor.addFileChangeListener(this, filename,
                        2000L);
            }
            monitor.isProcessLive(true);
            try {
                // On an interrupt the paint flag and the monitor's live state stay true.
                paintprocess.waitFor();
                eitingModel.setPaintFlag(false);
                monitor.isProcessLive(false);
                paintprocess = null;

            } catch (InterruptedException e) {
            }
        } catch (IOException e) {

            e.printStackTrace();
        }
    }
    
    private static void closeQuietly(FileChannel channel) {
        if (channel != null) {
            try {
                channel.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * The cast to S60Skin is outside the try and can throw. Null is returned only when the skin's
     * getTempDir throws.
     */
    private String getTempDir(SkinBasicData sbd) {
    	String tempDir = null;
    	S60Skin referenceNode = (S60Skin) sbd.getRoot();
    	try {
			tempDir = referenceNode.getTempDir()+ File.separator;
		} catch (Exception e) {
		}
    	return tempDir;
    }
}
