/*
 * Shows a borderless internal frame with no title bar that previews one image for the creation
 * canvas; it opens on hover and closes again unless the user pins it. setParent must come before
 * setImage, which sizes the frame to the image and fits it within the layered pane; setImageLoc
 * then places it and records imageRect. Mouse, focus and key listeners share the fixDialog flag.
 * Leaving the frame or losing focus closes an unpinned dialog, a single click toggles the pin,
 * Escape closes a pinned one, and a double click saves the image as a JPEG for transfer. Ctrl key
 * bindings run ZoomAction, which steps from zoomVal.
 */
package com.nokia.skinapp.creationpreview;

import com.nokia.skinapp.general.Debug;
import com.nokia.skinapp.general.ScrnDim;
import com.nokia.skinapp.general.SkinAppException;
import com.nokia.skinapp.general.SkinAppUtils;
import com.nokia.skinapp.general.SkinappJaiUtil;
import com.nokia.skinapp.general.SoundDemo;
import com.nokia.skinapp.skintransfer.TransferSelector;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.File;

import javax.media.jai.PlanarImage;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLayeredPane;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.plaf.basic.BasicInternalFrameUI;

public class PreviewDialog extends JInternalFrame implements MouseListener,
MouseMotionListener, FocusListener,KeyListener{

    PlanarImage image=null;
    PreviewImage pi=null;
    String imageName=null;;
    int x = 0;
    int y = 0;
    //fix dialog during mouse moved
    private boolean fixDialog = false;
    /**
     * Frame location plus image size with 2 pixels added, matching the preferred size given to the
     * bordered preview panel.
     */
    private Rectangle imageRect;
    /**
     * Last factor passed to zoom(); ZoomAction steps up or down from it, and showUI resets it to
     * 1.
     */
    double zoomVal = 1;
    private int maxY  = 0;
    private int maxX = 0;
    CreationCanvas canvas = null;
    private String soundName = null;
    private SoundDemo sd = null;

    /**
     * For indexes 1 through 16 each entry equals its index, so ZoomAction's (int)zoomVal ±1 lookup
     * lands on the next whole level.
     */
    double [] zoomvalues = {0.5, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10,
            11,12,13,14,15,16};


    /**
     * canvas must be assigned before createUI, which reads its maximum size; imageRect starts
     * empty so single clicks do nothing until setImageLoc runs with an image.
     */
    public PreviewDialog(CreationCanvas canvas){
        this.canvas = canvas;
        imageRect = new Rectangle(0,0,0,0);
        createUI();
        registerActionKeys();
    }

    /**
     * Every binding goes to one ZoomAction instance, which decides from the event's action command
     * rather than the binding name; WHEN_IN_FOCUSED_WINDOW lets the keys work while any component
     * in the window has focus.
     */
    private void registerActionKeys() {
        ZoomAction action = new ZoomAction(this);

        KeyStroke oneZ = KeyStroke.getKeyStroke(KeyEvent.VK_1, InputEvent.CTRL_MASK);  
        getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(oneZ, "zoomOut1");  
        getActionMap().put("zoomOut1", action);

        KeyStroke twoZ = KeyStroke.getKeyStroke(KeyEvent.VK_2, InputEvent.CTRL_MASK);  
        getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(twoZ, "zoomOut1");  
        getActionMap().put("zoomOut1", action);

        KeyStroke threeZ = KeyStroke.getKeyStroke(KeyEvent.VK_3, InputEvent.CTRL_MASK);  
        getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(threeZ, "zoomOut1");  
        getActionMap().put("zoomOut1", action);

        KeyStroke fourZ = KeyStroke.getKeyStroke(KeyEvent.VK_4, InputEvent.CTRL_MASK);  
        getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(fourZ, "zoomOut1");  
        getActionMap().put("zoomOut1", action);

        KeyStroke fiveZ = KeyStroke.getKeyStroke(KeyEvent.VK_5, InputEvent.CTRL_MASK);  
        getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(fiveZ, "zoomOut1");  
        getActionMap().put("zoomOut1", action);

        KeyStroke sixZ = KeyStroke.getKeyStroke(KeyEvent.VK_6, InputEvent.CTRL_MASK);  
        getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(sixZ, "zoomOut1");  
        getActionMap().put("zoomOut1", action);

        KeyStroke eightZ = KeyStroke.getKeyStroke(KeyEvent.VK_8, InputEvent.CTRL_MASK);  
        getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(eightZ, "zoomOut1");  
        getActionMap().put("zoomOut1", action);

        KeyStroke zoomInKS = KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, InputEvent.CTRL_MASK);  
        getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(zoomInKS, "zoomIn");  
        getActionMap().put("zoomIn", action);

        KeyStroke zoomOutKS = KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, InputEvent.CTRL_MASK | InputEvent.ALT_MASK);  
        getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(zoomOutKS, "zoomOut");  
        getActionMap().put("zoomOut", action);

        KeyStroke zoomPlusKS = KeyStroke.getKeyStroke(KeyEvent.VK_ADD,InputEvent.CTRL_MASK);  
        getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(zoomPlusKS, "zoomPlus");  
        getActionMap().put("zoomPlus", action);

        KeyStroke zoomMinusKS = KeyStroke.getKeyStroke(KeyEvent.VK_SUBTRACT, InputEvent.CTRL_MASK);  
        getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(zoomMinusKS, "zoomMinus");  
        getActionMap().put("zoomMinus", action);

    }

    JLayeredPane layeredPane = null;
    /**
     * Must be called before setImage, which reads this pane's bounds.
     */
    public void setParent(JLayeredPane lp) {
        this.layeredPane = lp;
    }
    /**
     * Example: frame at (10,10) sized 300x300 and image 200x100 give hDiff=100 and vDiff=200, so
     * the test rectangle is (60,110,205,105). Only its size is applied; the shifted position is
     * used just for the containment check.
     */
    public void setImage(PlanarImage image){

        this.image =image;
        pi.setPreferredSize(new Dimension(this.image.getWidth() + 2, this.image.getHeight() + 2));
        Rectangle lpBounds = layeredPane.getBounds();
        Rectangle tBounds = this.getBounds();

    int vDiff = (tBounds.height - this.image.getHeight());
    int hDiff = (tBounds.width  - this.image.getWidth());

    tBounds.setRect(tBounds.x + (int)Math.round(hDiff/2.0), tBounds.y + (int)Math.round(vDiff/2.0),
        		this.image.getWidth() + 5, this.image.getHeight() + 5 );

        if(lpBounds.contains(tBounds)){
            this.setSize(tBounds.width,tBounds.height);
        } else{
            // When the frame would spill outside the layered pane, it takes 80% of the overlapping
            // area, leaving the scroll pane to show the rest.
            Rectangle rect = lpBounds.intersection(tBounds);
            rect.setSize((int)(rect.getWidth()*0.8),(int)(rect.getHeight()*0.8));
            this.setSize(rect.width,rect.height);
        }

        pi.setPreviewImage(this.image); 
    }

    public void setSoundName(String soundName) {
        this.soundName=soundName;
    }
    public String getSoundName(){return soundName;}

    public void setImageName(String name){this.imageName=name;}
    /**
     * maxX and maxY are recorded only when an image is already set, so setImage should come first
     * for imageRect to reflect the image.
     */
    public void setImageLoc(int x, int y){
        this.x=x;
        this.y=y;
        this.setLocation(this.x,this.y);

        if(null != image){
        	imageRect = new Rectangle(x,y,(image.getWidth()+2),(image.getHeight()+2));
            maxY = y + image.getHeight() + 2;
            maxX = ScrnDim.getScreenSize().width;
        }
    }

    /**
     * Removing the north pane hides the title bar. setSelected can throw a veto exception, which
     * is why the block is wrapped and failures only print a stack trace.
     */
    public void createUI(){
        try {
            setClosable(true);
            BasicInternalFrameUI bi = (BasicInternalFrameUI)getUI();
            bi.setNorthPane(null);
            setBorder(null);
            pi = new PreviewImage();
            pi.setBorder(BorderFactory.createLineBorder(Color.black));
            this.addKeyListener(this);
            pi.addMouseListener(this);
            pi.addMouseMotionListener(this);
            this.addFocusListener(this);
            getContentPane().setLayout(new BorderLayout());

            JScrollPane sp = new JScrollPane(pi);
            getContentPane().add(sp,BorderLayout.CENTER);

            setSize(canvas.getMaxWidth(), canvas.getMaxHeight());
            setSelected(true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Runs on every mouse move over the preview, so zoomVal returns to 1 each time the pointer
     * moves.
     */
    public void showUI(){
        zoomVal =1;
        setVisible(true);
        setFocusable(true);
    }
    /**
     * Stops any playing sound and drops the pin, so the next show starts unpinned and silent.
     */
    public void closeUI(){
        setVisible(false);
        fixDialog = false;
        if(sd != null ){
            sd.destroy();
            sd = null;
        }
    }
    public void disposeUI(){
        dispose();
    }
    public void focusGained(FocusEvent e) {;
    }

    /**
     * A pinned dialog stays open when focus moves elsewhere.
     */
    public void focusLost(FocusEvent e){
        if(fixDialog)return;
        closeUI();
    }
    public void mousePressed(MouseEvent evt) {;
    }

    public void mouseReleased(MouseEvent evt) {;
    }

    /**
     * Focus is pulled to the frame's default component first; failures there are ignored so the
     * click handling still runs.
     */
    public void mouseClicked(MouseEvent evt) {
        try {
            setSelected(true);
            requestFocus();
            KeyboardFocusManager kfm = KeyboardFocusManager.getCurrentKeyboardFocusManager();
            kfm.getDefaultFocusTraversalPolicy().getDefaultComponent(this).requestFocus();
        } catch (Exception ex) {;}

    // The image is written as a JPEG under imageName into a freshly named directory in the system
    // temp folder, then a transfer window opens on the saved file and the preview closes.
    if(evt.getClickCount() == 2){
        //Double clicked. Start transfer utility here
        String transferTmpDirName = null;
        String tmpDirName = System.getProperty("java.io.tmpdir");
        try {
            transferTmpDirName = SkinAppUtils.generateUniqueDirectoryName(tmpDirName, "transfer");
        } catch (SkinAppException ex) {
            ex.printStackTrace();
            // Without a unique directory name nothing is saved or transferred.
            return;
        }

        File transferTmpDir = new File(transferTmpDirName);
        transferTmpDir.mkdir();

        String trFilename = transferTmpDir.getAbsolutePath()+
        File.separator+imageName;
        File trFile=new File(trFilename);
        // The returned name, not imageName, is used to build the path handed to TransferSelector.
        String savedName = SkinappJaiUtil.saveAsJPEG(image,trFilename);
        Debug.out(this,"Transfering "+savedName);

    JFrame jframe = new JFrame();
    new TransferSelector(jframe,transferTmpDir.getAbsolutePath()+File.separator+savedName);
    closeUI();
    }else if(evt.getClickCount() == 1){
        // Tests the stored frame location (x, y) against imageRect, not the click point. A first
        // click pins the dialog, and a second click unpins and closes it.
        if(imageRect.contains(x,y)){
            if(fixDialog){
                setDialogFixStatus(false);
                closeUI();
            }else { setDialogFixStatus(true); }
        }
    }
    }

    public void mouseEntered(MouseEvent evt){
        try {
            setSelected(true);
            requestFocus();
            KeyboardFocusManager kfm = KeyboardFocusManager.getCurrentKeyboardFocusManager();
            kfm.getDefaultFocusTraversalPolicy().getDefaultComponent(this).requestFocus();
            // Any previous sound is destroyed before a new one starts, so at most one SoundDemo is
            // tracked at a time.
            if(getSoundName()!=null){
                if(sd != null){
                    sd.destroy();
                }
                sd = new SoundDemo(getSoundName());
                sd.start();
            }
        } catch (Exception ex) {;}
    }
    public void mouseExited(MouseEvent evt) {
        if(fixDialog)return;
        closeUI();
    }
    public void mouseDragged(MouseEvent e) {;}
    public void mouseMoved(MouseEvent e) {
        showUI();
    }

    public void setDialogFixStatus(boolean status){fixDialog = status;}
    public boolean getDialogFixStatus(){return fixDialog;}
    public Rectangle getImageRect(){return imageRect;}
    /**
     * Only acts on a pinned dialog; an unpinned one already closes on exit or focus loss.
     */
    public void closeDialog() {
        if(fixDialog){
            closeUI();
            fixDialog = false;
        }
    }
    /**
     * Escape only matters when pinned, since an unpinned dialog closes on its own.
     */
    public void keyPressed (KeyEvent e){	      
        if (e.getKeyCode() == KeyEvent.VK_ESCAPE && fixDialog) {
            closeUI();
            fixDialog=false;
        }
    }	    

    public void keyReleased(KeyEvent e){;}	    
    public void keyTyped(KeyEvent e){;}
    /**
     * index is the zoom factor itself, e.g. 2 doubles the image; it is stored in zoomVal and the
     * zoomed image goes through setImage, which resizes the frame.
     */
    public void zoom(double index, PlanarImage img){
        zoomVal = index;
        img = SkinappJaiUtil.zoom(img, index);

        setImage(img);
    }
}
