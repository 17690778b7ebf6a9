package com.nokia.skinapp.creationpreview;

import com.nokia.skinapp.gallerypreview.PlanarImageOb;
import com.nokia.skinapp.general.Debug;
import com.nokia.skinapp.general.FontAndColorChooser;
import com.nokia.skinapp.general.ImageLoader;
import com.nokia.skinapp.general.ScrnDim;
import com.nokia.skinapp.general.SkinAppBundle;
import com.nokia.skinapp.jaiscrolls.MouseAction;
import com.nokia.skinapp.jaiscrolls.ScrollController;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.geom.AffineTransform;
import java.util.Vector;

import javax.media.jai.PlanarImage;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLayeredPane;

/**
 *  This class is extend by javax.swing.JComponent. This class creates
 *  the Canvas Area where images are displayed.
 *
 */

public class CreationCanvas extends JComponent implements ScrollController, KeyListener {
    
    public ImageLoader      loader              = new ImageLoader();
    
    protected AffineTransform atx                 = new AffineTransform();
    
    protected  int          panX        = 0;
    
    protected  int          panY        = 0;
    
    protected  Point        panOffset   = new Point(0,0);
    
    protected boolean scrollOn = true;
    
    protected Point scrollAnchor   = new Point(0,0);
    
    public ScrollGUI scroll = new ScrollGUI(this);
    
    //PlanarImages is the Model(M) for imagePanel(V) & mouseAction of imagePanel (C)
    public ImageDataModel    planarImages = null;
    
    boolean orientationX = true;
    
    //Width and height of each image in the canvas.
    private int imageWidth = 176;
    
    private int imageHeight = 208;
    
    private float factor = 0.30f;
    
    private int width;
    
    private int height ;
    //Flag to indicate the scale panel is on or off.
    boolean scalingOn = false ;
    
    //Reference to the mouseAction class.
    MouseAction mouseAction = null;
    
    //Min size for the scale panel need to be add.
    private final static int minSize = 25;
    
    //Name of the image to be preview.
    private String name = null;
    
    private int iSelectedIndex  = -1;
    //Used to determine the top most point of the image panel.
    private int minY = 0 ;
    //Used to determine the left most point of the image panel.
    private int minX = 0 ;
    //Used to determine the right most point of the image panel.
    private int maxX = 0;
    //Used to determine the bottom most point of the image panel.
    private int maxY = 0 ;
    //Tick mark image for seletion.
    private Image imgTick = null;
    
    private int centerX,centerY;
    
    private int iStepSize = 5;
    
    private boolean scrollLeft  = false;
    
    private boolean scrollRight = true;
    
    private boolean scrollDown  = false;
    
    private boolean scrollUp    = false;
    
    private Color colorHighlight = null;
    
    private boolean border        =false;
    
    private Cursor moveCursor     = null;
    
    private int selectBorderSize = 1;
    
    private PreviewDialog pDialog = new PreviewDialog(this);
    
    private ImageObject focusedObject = null;
    
    double scaleFactor = 1.0;
    
    private int zoomWidth  = imageWidth;
    
    private int zoomHeight = imageHeight;
    
    private CreationScrollViewer scrollViewer = null;
    
    private int screenWidth = (int)ScrnDim.srnWdth();
    
    private int screenHeight = (int)ScrnDim.srnHght();
    
    private Rectangle viewBounds = null;
    
    private Dimension frameDim = null;
    
    private JFrame mainFrame = new JFrame();
    
    private JLayeredPane layeredPane = null;
    
    /**
     * Constructor.
     *
     * @param name Name of the image.
     */
    public CreationCanvas(String name,boolean isIcon,double scrnFactor, boolean showScaling,JFrame frame) {
        setOpaque(false);
        // The factor is capped at 1.0, so images are only ever shrunk. For example, 0.5 turns
        // 176x208 into 88x104.
        if(scrnFactor > 1.0){
            scaleFactor = 1.0;
        } else {
            scaleFactor = scrnFactor;
        }
        frameDim = frame.getSize();
        imageWidth  = (int)(imageWidth*scaleFactor);
        imageHeight = (int)(imageHeight*scaleFactor);
        setSize(width,height);
        
        this.name = name;
        width = (int)ScrnDim.getPreviewPanelCanvasDim().getWidth();
        height = (int)ScrnDim.getPreviewPanelCanvasDim().getHeight();
        Debug.out(this,"imw = "+imageWidth + "imgh "+imageHeight);
        
        IsInitializeScroll(true);
        
        setScalingOn(showScaling);
        String imageFileName = SkinAppBundle.getPropBundle().getString("TICK_MARK_IMAGE");
        
        imgTick = Toolkit.getDefaultToolkit().getImage(imageFileName);
        
        Image cursorImage = Toolkit.getDefaultToolkit().getImage(SkinAppBundle.getPropBundle().getString("MOVE_CURSOR_IMAGE"));
        moveCursor = Toolkit.getDefaultToolkit().createCustomCursor(cursorImage,new Point(7,0),"MOVE");
        colorHighlight = FontAndColorChooser.getColorForHighlights();
        
        // Dividing by the factor gives back roughly full size, but truncation can lose pixels.
        // With 0.3, 176 becomes 52 and then 173.
        zoomWidth  = (int)(imageWidth/scaleFactor);
        zoomHeight = (int)(imageHeight/scaleFactor);
        // Each image slot counts as imageWidth+32 pixels, and the default step is two slots. At
        // full size that is 208 per slot and 416 per step.
        setStepSize(2*(imageWidth+32));
        setBackground(null);
        this.mainFrame = frame;
        layeredPane = mainFrame.getLayeredPane();
        pDialog.setParent(layeredPane);
        addKeyListener(this);

    }
    
    public void setStepSize(int size){
        iStepSize = size;
    }
    
    public int getStepSize(){
        return iStepSize;
    }
    
    public void setModelImages(Vector Data){
        reset();
        planarImages = new ImageDataModel(imageWidth,imageHeight,width,height,scalingOn);
        planarImages.removeAllElements();
        for(int i = 0; i < Data.size(); i++){
            PlanarImageOb pImage = (PlanarImageOb)Data.elementAt(i);
            planarImages.addElement(pImage);
        }
    }
    
    private int updateIndex = 0;
    
    /**
     * -1 is ignored and keeps the previous index.
     */
    public void setUpdateIndex(int idx){
        if(idx != -1){
            updateIndex = idx;
        }
    }
    
    public void updateModelImages(Vector Data){
        setModelImages(Data);
        // updateScrollStatus reads the first and last elements, so the model must not be empty
        // here.
        updateScrollStatus();
        if(updateIndex < 0 ||  updateIndex >= Data.size()){
            updateIndex = 0;
        }
        // To reach the image at updateIndex, the step is set to that many slots for one left
        // scroll. Then the default two-slot step is restored.
        if(updateIndex != 0){
            setStepSize(updateIndex*(imageWidth+32));
            scroll(false);
        }
        setStepSize(2*(imageWidth+32));
        reset();
    }
    
    public void updateModel(int index,PlanarImageOb image){
        // Get the previous image coordinates;
        ImageObject oldObj = (ImageObject)planarImages.elementAt(index);
        int x = oldObj.getX();
        int y = oldObj.getY();
        
        planarImages.removeElementAt(index);
        planarImages.insertElementAt(image,index);
        
        //Now get the image object from the model and set the coordinates.
        ImageObject newObj = (ImageObject)planarImages.elementAt(index);
        newObj.setX(x);
        newObj.setY(y);
    }
    
    public void setMouseListener(MouseAction mouse){
        mouseAction = mouse;
    }
    
    public ImageDataModel getModel(){
        return planarImages;
    }
    
    
    public void reset(){
        atx = new AffineTransform();
        panX = 0;
        panY = 0;
    }
    
    private void setScalingOn(boolean flag){
        scalingOn = flag;
    }
    
    public void scroll(boolean flag,boolean isButtonScroll){
        // Set the stepsize to image Width. This is just for safety
        if(iStepSize==0){
            iStepSize = 2*(imageWidth+32);
        }
        // updateDataModel adds panX to every image, so the pan must start from zero or an earlier
        // delta would be applied again.
        panX = 0;
        panY = 0;
        //If the stepsize is two times width l.e horizontal scroll button is clicked.
        if(iStepSize == 2*(imageWidth+32)){
            for(int i = 0; i < 2; i++){
                iStepSize = (imageWidth+32);
                panX = 0;
                panY = 0;
                // flag true moves images right only while the first image's left edge is
                // off-screen. false moves them left only while the last image reaches the right
                // edge.
                if(flag == true){
                    if(minX < 0){
                        panX  += iStepSize;
                    }
                }else{
                    if(scrollRight == true){
                        panX -=  iStepSize;
                    }
                }
                updateDataModel();
                repaint();
            }
        }else{
            if(flag == true){
                if(minX < 0){
                    panX  += iStepSize;
                }
            }else{
                if(scrollRight == true){
                    panX -=  iStepSize;
                }
            }
            updateDataModel();
            repaint();
        }
    }
    
    public void scroll(boolean flag){
        scroll(flag,true);
    }
    
    public void updateDataModel(){
        // Positions are absolute and accumulate. Each call shifts every image by the current pan
        // once more.
        for(int i = 0; i < planarImages.size(); i++){
            ImageObject pImage = (ImageObject)planarImages.elementAt(i);
            pImage.setX(pImage.getX()+panX);
            pImage.setY(pImage.getY()+panY);
            
        }
        updateScrollStatus();
    }
    
    public void updateScrollStatus(){
        // The first element is taken as the left extreme and the last as the right, so the model
        // must be ordered left to right.
        ImageObject leftImage = (ImageObject)planarImages.elementAt(0);
        minX = (leftImage.getX() + leftImage.getMinX());
        minY = (leftImage.getY() + leftImage.getMinY());
        
        ImageObject rightImage = (ImageObject)planarImages.lastElement();
        maxX = (rightImage.getX() + rightImage.getMinX() + rightImage.getWidth());
        maxY = (rightImage.getY() + rightImage.getMinY() + rightImage.getHeight());
        
        
        if(scrollOn == true){
            
            if( minX < 0){
                scrollLeft = true;
            }else{
                scrollLeft = false;
            }
            // An image that exactly touches the right edge still enables scrolling right.
            if(maxX >= getWidth()){
                scrollRight = true;
            }else{
                scrollRight = false;
            }
        }
    }
    
    /**
     * To handle mouse enter.
     *
     * @param mouseX X-axis position of the mouse.
     * @param mouseY  Y-axis position of the mouse.
     *
     */
    public void mouseEnter(int mouseX , int mouseY) {
        //request focus for key event.
        requestFocus();
        // While the preview is pinned, hovering does not change it.
        if(pDialog.getDialogFixStatus() == true){
            return;
        }
        ImageObject image = null;
        if(focusedObject != null){
            for(int i = 0; i < planarImages.size(); i++){
                if(((ImageObject)planarImages.elementAt(i)).contains(mouseX,mouseY) == true ){
                    continue;
                }else{
                    image = (ImageObject)planarImages.elementAt(i);
                    break;
                }
            }
            if(image != null){
                if(focusedObject.equals(image) == false){
                    mouseExit(mouseX,mouseY);
                }
            }
        }
        image = null;
        for(int i = 0; i < planarImages.size(); i++){
            if(((ImageObject)planarImages.elementAt(i)).contains(mouseX,mouseY) == true ){
                image = (ImageObject)planarImages.elementAt(i);
                break;
            }
        }
        
        if(image == null){
            return;
        }
        if(focusedObject != null ){
            if(image.equals(focusedObject) == true){
                return;
            }
        }
        // Hovering again over the focused image returns early above, so the preview is rebuilt
        // only when focus moves to another image.
        focusedObject = image;
        image.setScaling(true);
        pDialog.closeUI();
        if(layeredPane != null){
            // The dialog is removed before it is re-added, so the layered pane never holds it
            // twice.
            int index = layeredPane.getIndexOf(pDialog);
            if(index != -1){
                layeredPane.remove(index);
            }
            layeredPane.setVisible(false);
        }
        pDialog.repaint();
        PlanarImage src = image.getScaledImage();
        pDialog.setImageName(image.getName());
        pDialog.setImage(src);
        //determine the x and y coordinate of press from where image has to be viewed.
        int pressX = 0;
        int pressY = 0;
        pressX  = (int)ScrnDim.getPreviewPanelViewDim().getX()+(int)(screenWidth*0.0203125)+image.getX () + image.getWidth()/2 - 88;
        
        if((image.getX() - image.getWidth()) < getBounds().getX()){
            pressX = (int)ScrnDim.getPreviewPanelViewDim().getX()+(int)(getBounds().getX()+5);
        }else if((image.getX() + zoomWidth + 5) > ((int)(screenWidth*0.0203125)+(int)ScrnDim.getPreviewPanelCanvasDim().getWidth()) ){
            pressX = (int)((int)ScrnDim.getPreviewPanelViewDim().getX()+ScrnDim.getPreviewPanelViewDim().getWidth() -
            2*image.getWidth() - 5.0 -(int)(screenWidth*0.01015625 + 10));
        }
        // setViewerBounds must have been called before the first hover, or viewBounds is null
        // here.
        pressY = (int)Math.round((viewBounds.getY() + viewBounds.getHeight()/2 + 5.00d + image.getHeight()/2)) - image.getHeight() + 5 - 15;
        if(ScrnDim.srnHght() <= 768)
            pressY -= 10;
        pDialog.setImageLoc(pressX,pressY);
        pDialog.showUI();
        layeredPane.add(pDialog);
        layeredPane.setSize(178,210);
        layeredPane.setVisible(true);
        // A failure to select the dialog is ignored; the preview stays shown.
        try{
            pDialog.setSelected(true);
        }catch(Exception ex){
        }
    }
    /**
     * This method is used to handle mouse exit event.
     *
     * @param mouseX X-axis position of the mouse.
     * @param mouseY  Y-axis position of the mouse.
     *
     */
    public void mouseExit(int mouseX , int mouseY) {
        if(pDialog.getDialogFixStatus() == true){
            return;
        }
        if(focusedObject != null){
            focusedObject.setScaling(false);
            focusedObject = null;
        }
    }
    
    public void closeDialog(){
        pDialog.setDialogFixStatus(false);
        pDialog.closeUI();
    }
    
    /**
     *
     *this method is used to close the Preview Dialog.
     *
     */
    public void closePreviewDialog(){
        if(pDialog.getDialogFixStatus() == false){
            pDialog.closeUI();
        }
    }
    
    public void keyPressed(KeyEvent e) {
        pDialog.closeDialog();
        
    }
    
    public void keyReleased(KeyEvent e) {
        // null method
    }
    public void keyTyped(KeyEvent e) {
        // null method
    }
    
    public void mouseClick(int mouseX, int mouseY,int clicksCount){
        // Clicks inside the preview image are ignored. Elsewhere a click unpins the dialog and
        // acts like a hover.
        if(pDialog.getImageRect().contains(mouseX,mouseY) == true){
            return;
        }
        pDialog.setDialogFixStatus(false);
        mouseEnter(mouseX,mouseY);
    }
    
    public void setTransform(AffineTransform atx){
        this.atx = atx;
    }
    
    public AffineTransform getTransform(){
        return atx;
    }
    /**
     *  This method is used for painting the Image on the Viewer.
     *
     */
    public void paintComponent(Graphics g) {
        Graphics2D g2 = (Graphics2D) g;
        //Check whether the images Vector has atleast one item.
        if(planarImages == null || planarImages.size() == 0){
            return;
        }
        int index = 0;
        // When scaling is on, the scaled image is skipped here because the preview dialog shows
        // it. -1 matches no index.
        if(scalingOn == true){
            index = planarImages.getScaledIndex();
        }else{
            index = -1;
        }
        ImageObject image = null;
        //paints all the images whih are there in the vector.
        for(int i = 0; i < planarImages.size(); i++){
            image = (ImageObject)planarImages.elementAt(i);
            //Don't paint it is that image is scaled.
            if(i == index){
                continue;
            }
            // Only images whose x lies within 0..getWidth() are drawn. One whose origin is left of
            // 0 is skipped even if part of it would be visible.
            if(image.getX() >= 0 && image.getX() <= getWidth()){
                atx = AffineTransform.getTranslateInstance(image.getX(),image.getY());
                g2.drawRenderedImage(image.getImage(),atx);
                //Draw a Line to separate all the images.
                g2.setColor(java.awt.Color.black);
                g2.draw3DRect(image.getX()+image.getMinX(),image.getY()+image.getMinY(),image.getWidth(),image.getHeight(),true);
                
                //draw boder if that image is seelcted as hilite.
                if(i == iSelectedIndex ){
                    g2.setColor(colorHighlight);
                    g2.draw3DRect(image.getX()+image.getMinX(),image.getY()+image.getMinY(),image.getWidth(),image.getHeight(),true);
                }
            }
        }
        // Clearing the pan keeps a later updateDataModel from applying the last delta again.
        panX        = 0;
        panY        = 0;
        if(scrollViewer == null){
            // The canvas must sit directly in a CreationScrollViewer, or this cast throws
            // ClassCastException.
            scrollViewer = (CreationScrollViewer)getParent();
        }
        if(scrollViewer != null && scrollOn == true){
            scrollViewer.updateScroll(scrollLeft,scrollRight);
        }
    }
    
    public void setPanOffset(Point off){
        panOffset = off;
        // The offset becomes the pan applied by the next updateDataModel.
        panX      = panOffset.x;
        panY      = panOffset.y;
    }
    
    public Point getPanOffset(){
        return panOffset;
    }
    
    
    public void setScrollOn(boolean flag){
        scrollOn = flag;
        panX = 0;
        panY = 0;
    }
    
    /**
     *  This method is used for image scrolling .
     *
     */
    
    public void startScroll(int x, int y){
        
    }
    
    
    public void scroll(int x, int y){
        
    }
    
    
    
    public void stopScroll(int x, int y){
        
    }
    
    
    /**
     * Each call with true registers scroll again, so calling it twice delivers every mouse event
     * twice.
     */
    public void IsInitializeScroll(boolean flag){
        /**flag true*/
        if(flag){
            /**add Mouse listener*/
            addMouseListener(scroll);
            /**add Mouse motion listener*/
            addMouseMotionListener(scroll);
        }
        
        
    }
    
    /**
     *  This method is used for get viewer Orientation.
     *
     */
    
    public boolean getOrientationX(){
        return orientationX;
    }
    
    
    public void setSelectedIndex(int idx){
        this.iSelectedIndex = idx;
    }
    
    public void setFrameSize(Dimension frameSize){
        frameDim = frameSize;
    }
    
    public void setViewerBounds(Rectangle rec){
        viewBounds = rec;
    }
    
    /**
     * Zooms the shown preview to the factor given by a Ctrl+digit key (1 = actual size).
     */
    public void zoomPreviewImage(int value){
        zoomPreviewImage((double)value);
    }
    
    /**
     * Shows the screen the preview dialog shows zoomed by the given factor. The screen is found by
     * the dialog's name, as mouseExit forgets the hovered screen once the pointer moves onto the
     * dialog.
     */
    public void zoomPreviewImage(double value){
        for(int i = 0; i < planarImages.size(); i++){
            ImageObject image = (ImageObject)planarImages.elementAt(i);
            if(image.getName().equals(pDialog.imageName)){
                pDialog.zoom(value,image.getScaledImage());
                return;
            }
        }
    }
    
    /**
     * The largest width the preview dialog may take: the screen width. Read while the dialog is
     * built (field initializer), so it does not rely on the fields.
     */
    public int getMaxWidth(){
        return (int)ScrnDim.srnWdth();
    }
    
    /**
     * The largest height the preview dialog may take: the screen height.
     */
    public int getMaxHeight(){
        return (int)ScrnDim.srnHght();
    }
    
    /**
     * Moves the preview dialog by the distance the preview panel was dragged.
     */
    public void shiftPDialog(int dx, int dy){
        pDialog.setImageLoc(pDialog.getX() + dx, pDialog.getY() + dy);
    }
    
    /**
     * Closes the preview dialog even when it is pinned, and forgets the hovered screen so the next
     * hover opens it again.
     */
    public void forceClosePDialog(){
        pDialog.setDialogFixStatus(false);
        pDialog.closeUI();
        if(focusedObject != null){
            focusedObject.setScaling(false);
            focusedObject = null;
        }
    }
    
}
