package com.nokia.skinapp.gallerypreview;

import com.nokia.skinapp.general.Debug;
import com.nokia.skinapp.general.ImageLoader;
import com.nokia.skinapp.general.SkinAppBundle;
import com.nokia.skinapp.general.SkinAppException;
import com.nokia.skinapp.general.SkinAppUtils;
import com.nokia.skinapp.general.SkinappJaiUtil;
import com.nokia.skinapp.model.S60Skin;
import com.nokia.skinapp.model.SkinImage;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.AffineTransform;
import java.awt.image.renderable.ParameterBlock;
import java.io.File;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.media.jai.JAI;
import javax.media.jai.PlanarImage;
import javax.media.jai.RenderedOp;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JSlider;
import javax.swing.Timer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Method for panning and cropping the image.
 * These methods are used for rendering image
 */

public class PreviewAnimation extends JComponent implements ActionListener {
    private PlanarImage cropedImage;
    private PlanarImage paintImage;
    private ImageLoader loader = new ImageLoader();
    private AffineTransform atx;
    private int panX = 0;
    private int panY = 0;
    private PlanarImageOb imageob;
    private boolean auto;
    public Timer animationTimer;
    public int animationDelay;
    private int width;
    private int height;
    /**
     * Static, so every PreviewAnimation instance shares one frame position.
     */
    public static int currentImage = 0;
    public List selectedVector;
    public JFrame frame;
    private ResourceBundle bundle = SkinAppBundle.getPropBundle();
    public JSlider sliderBar;

    private boolean DEBUG = false;
    private PlanarImageOb backgroundImage = new PlanarImageOb();
    private PlanarImageOb defaultBackgroundImage = new PlanarImageOb();

    private PreviewDataModel planarImages = new PreviewDataModel();

    /**
     *Construction of PreviewAnimation.java to set the background image
     *
     * @param  styledata  S60Skin object
     */
    public PreviewAnimation(S60Skin styledata) {
        // A missing ANIMATION_DELAY key or a non-numeric value throws here, since no handler wraps
        // this parse.
        setAnimationBackgroundImage(styledata);
        animationDelay = Integer.parseInt(bundle.getString("ANIMATION_DELAY"));
    }

    /**
     *Method to Create slider bar
     *
     * @return sliderBar. JSclider object which acts as slider
     */
    public JSlider sliderBarControl(){
        // Needs at least one selected image, because JSlider rejects a maximum below its minimum.
        // Slider values are one-based positions, from 1 to the number of images.
        selectedVector = planarImages.getSelectedVector();
        sliderBar = new JSlider(1 ,selectedVector.size());
        sliderBar.setValue(1);
        sliderBar.setMajorTickSpacing(selectedVector.size());
        sliderBar.setMinorTickSpacing(1);

        sliderBar.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                // Reacts only while the user drags. Starting and then stopping makes sure the
                // timer exists, since paintComponent reads it, and leaves it stopped, so the
                // slider picks the frame instead of the timer.
                if (sliderBar.getValueIsAdjusting()) {
                    startAnimation();
                    stopAnimation();
                    repaint();
                }
            }
        });
        return sliderBar;
    }

    /**
     * Method to set up the background image for a theme preview. The
     * background image may require to be cropped.
     *
     * @param  parsedStyData  S60Skin object corresponding to a theme
     */
    public void setAnimationBackgroundImage(S60Skin parsedStyData){

        // If there is no background, no file, or no cropped result, the backgroundImage field
        // keeps its earlier value.
        String baseDir = parsedStyData.getSkinDir();
        SkinImage backgroundImage = parsedStyData.getBackGround();
        String imageFileName = null;
        int img_X = 0;
        int img_Y = 0;

        if (backgroundImage != null) {
            imageFileName = backgroundImage.getImageFile();
            String imageXInfo = backgroundImage.getAttribute("image_x");
            String imageYInfo = backgroundImage.getAttribute("image_y");

            if (imageXInfo != null) {
                // A non-numeric image_x or image_y throws NumberFormatException, which the
                // SkinAppException handler below does not catch. A missing attribute leaves the
                // offset at 0.
                img_X = Integer.parseInt(imageXInfo);
            }

            if (imageYInfo != null) {
                img_Y = Integer.parseInt(imageYInfo);
            }
        }

        if (imageFileName != null) {
            try {

                imageFileName = SkinAppUtils.makeAbsolutePath(baseDir, imageFileName);
                PlanarImage previewImage = null;

                // Cuts a fixed 176 by 208 region whose corner is (img_X, img_Y).
                if (new File(imageFileName).exists()) {

                    // Crop with reference to (img_X, img_Y)
                    previewImage = SkinappJaiUtil.makeCroppedImage(imageFileName,
                            img_X, img_Y, 176, 208);

                    if (previewImage != null) {
                        this.backgroundImage = new PlanarImageOb(previewImage);
                        this.auto = false;
                    }
                }
            }
            catch (SkinAppException saex) {
                Debug.out(this,"Illegal parameter passed for SkinappJaiUtil.makeCroppedImage()");
            }
        }
    }

    /**
     * Method to return the image cropped forthe theme preview
     *
     * @return cropedImage  PlanarImage object
     */

    public PlanarImage getCropedImage() {
        return this.cropedImage;
    }

    /**
     * Method to set the PlanarImage object which is cropped to set the background image for theme preview.
     *
     * @param  cropedImage  PlanarImage object
     * @param  _x startX
     * @param  _y startY
     */

    public void setCropedImage(PlanarImage cropedImage, int _x, int _y) {
        // The translation by (-_x, -_y) moves the image origin back to (0,0), because a JAI crop
        // keeps the source coordinates. For example, a crop at (40,0) has minX 40 until it is
        // translated by -40. Both fields end up holding the translated image.
        this.cropedImage = cropedImage;

        // Paint image should use the locally cropped image location system.
        // Apply JAI translation operation for image painting.
        RenderedOp opTranslated =  PlanarImageOb.previewCanvasTranslate(cropedImage, -_x, -_y);
        this.paintImage = opTranslated.createInstance();
        this.cropedImage = opTranslated;
    }

    /**
     * Method to crop the image for preview
     *
     * @param  srcImage Image to be cropped
     * @param  cropRect size of required rectangle
     * @return cropedimage
     */

    public static PlanarImage cropImage(PlanarImage srcImage, Rectangle cropRect) {
        // JAI crop takes float parameters in the order x, y, width, height. The rectangle must lie
        // inside the source bounds.
        ParameterBlock pb = new ParameterBlock();
        pb.addSource(srcImage);
        pb.add((float)cropRect.getX());
        pb.add((float)cropRect.getY());
        pb.add((float)cropRect.getWidth());
        pb.add((float)cropRect.getHeight());

        RenderedOp op = JAI.create("crop", pb);

        PlanarImage resultImage = op;
        // Returns the rendered image rather than the operation node.
        resultImage = resultImage.createInstance();

        return resultImage;
    }

    /**
     * Ids become "Image0", "Image1" and so on in list order, replacing any earlier id. Every
     * element must be a PlanarImageOb.
     */
    public void setAnimationCanvas(Vector imagelist) {

        super.setOpaque(false);

        PreviewDataModel imagedata = new PreviewDataModel();

        for (int i = 0; i < imagelist.size(); i++) {

            PlanarImageOb temp = (PlanarImageOb)imagelist.get(i);
            temp.setID("Image" + i);
            imagedata.add(temp, temp.getID());
        }

        setImage(imagedata);

    }

    /**
     * Method to set the images to be animated
     * @param images The images to be drawn
     */
    public synchronized void setImage(PreviewDataModel images) {
        // Clears the pan state before swapping the model. startAnimation creates the timer only
        // once and later just resumes it.
        log("start of setimage ()");
        this.reset();
        this.planarImages = images;
        startAnimation();
        log("end of setimage ()");
    }

    /**
     * Method reset the initial parameters
     * such as panning offset .
     */
    public void reset() {
        atx = new AffineTransform();
        panX = 0;
        panY = 0;
    }

    /**
     * Method applies the Affine transform to the imageanvas
     * @param atx affine transform
     */
    public void setTransform(AffineTransform atx) {
        this.atx = atx;
    }

    /**
     * Method to return the Affine transform which
     * is applied to the mainImageCanvas
     */
    public AffineTransform getTransform() {
        return atx;
    }

    /**
     * Scales the background by the larger of the two ratios so it covers the bounds on both axes,
     * then crops the overflowing axis around its centre. For example, a 176x208 image in 400x300
     * bounds gives scale 400/176 = 2.27, so the scaled image is about 400x472, corpY is
     * (472-300)/2 = 86 and corpX is 0.
     */
    public void setBounds(int x, int y, int width, int height) {
        super.setBounds(x, y, width, height);

        Rectangle bounds = this.getBounds();
        log("Screen Width : "+bounds.getWidth());
        log("Screen Height : "+bounds.getHeight());

        int imageWidth = backgroundImage.getWidth();
        int imageHeight = backgroundImage.getHeight();

        float scaleX = (float)bounds.getWidth()/imageWidth;
        float scaleY = (float)bounds.getHeight()/imageHeight;

        float scale;
        if(scaleX > scaleY){
            scale = scaleX;
        }else
        {
            scale = scaleY;
        }
        RenderedOp op = PlanarImageOb.previewCanvasScale(backgroundImage.getOriginalImage(),
                scale,
                scale,0,0);
        PlanarImage scaleImage = op.createInstance();
        log("Scale image Width : "+scaleImage.getWidth());
        log("Scale image Height : "+scaleImage.getHeight());

        int cropYImage = scaleImage.getHeight() - (int)bounds.getHeight();

        int corpX;
        int corpY;

        // After this scaling only one axis overflows. When the width exactly equals the bounds,
        // the vertical branch is taken.
        if(scaleImage.getWidth() > bounds.getWidth()){
            corpX = (int)(scaleImage.getWidth() - bounds.getWidth()) / 2;
            corpY = 0;
        }
        else{
            corpX = 0;
            corpY = (int)(scaleImage.getHeight() - bounds.getHeight()) / 2;
        }
        log("Corp X : "+corpX);
        log("Corp Y : "+corpY);

        Rectangle cropRec = new Rectangle(corpX, corpY,(int)bounds.getWidth(), (int)bounds.getHeight());

        PlanarImage croppedImage = PreviewAnimation.cropImage(scaleImage, cropRec);
        log("cropimage image Width : "+croppedImage.getWidth());
        log("cropimage image Height : "+croppedImage.getHeight());

        this.setCropedImage(croppedImage, corpX, corpY);
    }

    /**
     * sliderBarControl and startAnimation must both run before the first paint, because the slider
     * and the timer are read without null checks.
     */
    public void paintComponent(Graphics gr) {

        Graphics2D g2 = (Graphics2D)gr;
        List selectedVector = planarImages.getSelectedVector();

        // Selected vector may contain no image.
        if (selectedVector.size() == 0) return;

        // Each paint while the timer runs draws one frame and advances one frame, so any extra
        // repaint also advances the animation. After the increment, the slider shows the one-based
        // position of the frame just drawn. With 3 images, index 2 is drawn, the slider is set to
        // 3, and currentImage wraps to 0.
        if (animationTimer.isRunning()){
            if (currentImage >= selectedVector.size()){
                currentImage = 0;
            }
            imageob = planarImages.getPlanarImageOb((String)selectedVector.get(currentImage));
            atx = AffineTransform.getTranslateInstance(0,0);
            g2.drawRenderedImage(imageob. getOriginalImage(),atx);
            log("Size - " + selectedVector.size());
            currentImage++;
            sliderBar.setValue(currentImage);
            if (currentImage >= selectedVector.size()){
                currentImage = 0;
            }
        }

        // While the user drags, the one-based slider value picks frame value-1. That frame also
        // becomes the point where the timer resumes.
        if (sliderBar.getValueIsAdjusting()){
            if (sliderBar.getValue() > 0){
                currentImage =(sliderBar.getValue())-1;
                imageob = planarImages.getPlanarImageOb((String)selectedVector.get(currentImage));
                atx = AffineTransform.getTranslateInstance(0,0);
                g2.drawRenderedImage(imageob. getOriginalImage(),atx);
            }
        }

    }

    /**
     * A timer tick only asks for a repaint. The frame advance happens in paintComponent.
     */
    public void actionPerformed(ActionEvent e) {
        repaint();
        log("Repaint - " + currentImage + 1);
        log("Action - " + e.getActionCommand());
    }

    /**
     * Restarts only a stopped timer, so a running animation keeps its timing.
     */
    public void startAnimation() {
        if (animationTimer ==null) {  //initialize timer
            animationTimer = new Timer(animationDelay, this);
            animationTimer.start();
        }
        else {
            if (!animationTimer.isRunning()) {  //resume animation
                animationTimer.restart();
            }
        }
    }

    /**
     * Call only after startAnimation has created the timer.
     */
    public void stopAnimation() {
        //stop animation
        animationTimer.stop();
    }

    public void log(Object obj){
        if (DEBUG){
            Debug.out(this, obj.toString());
        }
    }
}
