/*
 * Builds a Swing component that paints a skin's gallery preview in two layers. The first layer is
 * a background: the skin's own background image cropped, scaled to cover and tinted, or else a
 * default strip tiled across the canvas, or else a flat colour. The second layer is the skin's
 * preview screens, drawn in selection order with framed borders and captions. Screen positions are
 * read from saved settings on a 1024x768 reference grid, or computed by a default layout and saved
 * back. setPreviewCanvas drives the order: load the skin background, load and place the screens,
 * then build the background. ScrollGUI mouse events then call mouseClick, startScroll, scroll and
 * stopScroll to drag a screen, keep it inside the preview area and save its new position.
 */
package com.nokia.skinapp.gallerypreview;

import com.nokia.skinapp.gallery.IBackgroundImageListener;
import com.nokia.skinapp.general.Debug;
import com.nokia.skinapp.general.FontAndColorChooser;
import com.nokia.skinapp.general.ImageLoader;
import com.nokia.skinapp.general.PropertySet;
import com.nokia.skinapp.general.ScrnDim;
import com.nokia.skinapp.general.SkinAppBundle;
import com.nokia.skinapp.general.SkinAppException;
import com.nokia.skinapp.general.SkinAppUtils;
import com.nokia.skinapp.general.SkinappJaiUtil;
import com.nokia.skinapp.model.S60Skin;
import com.nokia.skinapp.model.SkinImage;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;
import java.awt.image.renderable.ParameterBlock;
import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.media.jai.JAI;
import javax.media.jai.PlanarImage;
import javax.media.jai.RenderedOp;
import javax.media.jai.TiledImage;
import javax.swing.JComponent;

/*
 * Canvas showing the gallery preview of a skin.
 *
 */
public class PreviewCanvas extends JComponent implements ScrollController, IBackgroundImageListener {

	/**
	 * Skin background after scaling, cropping and translation to the origin. It is the source that
	 * setBackgroundImage(Color, int) tints or gives an alpha.
	 */
	private PlanarImage cropedImage = null;

	/**
	 * Background layer that paintComponent draws first, at the canvas origin.
	 */
	private PlanarImage paintImage = null;
	
	private ImageLoader loader= new ImageLoader();
	
	private AffineTransform transform = new AffineTransform();
	
	/**
	 * Drag offset. It is applied only to the frame of the top selected screen while dragging, and
	 * reset clears it.
	 */
	private int panX = 0;

    private int panY = 0;

    /**
     * Working reference shared by many methods and overwritten by their loops; stopScroll still
     * relies on the value left by scroll for its clamping sizes.
     */
    private PlanarImageOb imageob = null;
    
    private PlanarImageOb originalImage = null;

    private Point panOffset = new Point(0, 0);

    private boolean mouseDrag = false;
	
	/**
	 * Press point minus the current pan, so that the current point minus the anchor gives the new
	 * pan offset.
	 */
	private Point scrollAnchor = new Point(0,0);

	/**
	 * Mouse handler that calls back into this canvas; it receives events only after
	 * IsInitializeScroll(true).
	 */
	private ScrollGUI scroll = new ScrollGUI(this);	
	
	private Color backgroundColor;
    
	/**
	 * Alpha from 0 to 255 used by mask and changeAlpha; the constructor replaces it with the
	 * BLEND_VALUE bundle entry.
	 */
	private int blend = 128;
	
    /**
     * True when the background comes from the default strip or a flat colour instead of the skin's
     * own image.
     */
    private boolean auto = true;
    
    private PlanarImageOb backgroundImage = new PlanarImageOb();
    
    private PlanarImageOb defaultBackgroundImageStrip = new PlanarImageOb();

    private PreviewDataModel planarImages = new PreviewDataModel();
    
    private ResourceBundle bundle = SkinAppBundle.getPropBundle();
    
    private String skinName = null;
  
    private boolean colorChanged = false;
    
    /**
     * Tiled strip built once on first use and then reused, so it keeps the canvas size it had when
     * first built.
     */
    private PlanarImageOb tiledDefaultBackgroundImage = null;
    
    private PlanarImageOb tiledDefaultOriginalImage = null;
    
    /**
     * Area inside which preview screens are placed, clamped and framed.
     */
    private Rectangle imagesBoundingRect = ScrnDim.getGalleryPreviewAreaDim();
    
    private double screenHeight = ScrnDim.srnHght();     
    
    private double screenWidth = ScrnDim.srnWdth();
    
    private Rectangle scrollRect = null;
    
	/**
	 * Stores one "x,y" string per screen key, in 1024x768 reference coordinates.
	 */
	private PropertySet settings = new PropertySet();

    public PreviewCanvas(double width, double height) {    	
    	// A non-numeric BLEND_VALUE makes parseInt throw here, and the canvas is not built.
    	blend = Integer.parseInt(bundle.getString("BLEND_VALUE"));
    	// The strip and the bounds must be set before the first background build, because the
    	// default path tiles the strip to getBounds(). backgroundColor is still null here, so the
    	// result is untinted.
    	setdefaultBackgroundImageStrip();
    	setBounds(0, 0, (int) width, (int) height);   	
    	setBackgroundColor1(backgroundColor, blend, auto);
    	repaint();
    }
    /**
     * This method is to sets the background image.
     */
	public void setBackgroundImage(S60Skin skin) {
		String skinDir = skin.getSkinDir();		
		SkinImage backGround = skin.getBackGround();
		String imgFile = null;	
		String xisis="0";
		String yisis="0";
		int x = 0;
		int y = 0;
		// The background is reset to an empty object with auto set first, so a skin without a
		// usable background image falls back to the default background.
		backgroundImage = new PlanarImageOb();
		originalImage = backgroundImage;
		auto = true;
		if (backGround != null) {
			imgFile = backGround.getImageFile();
			xisis = backGround.getAttribute("image_x");
			yisis = backGround.getAttribute("image_y");
			if (xisis != null) {
				// An attribute that is not numeric throws NumberFormatException, which is not
				// caught below.
				x = Integer.parseInt(xisis);
			}
			if (yisis != null) {
				y = Integer.parseInt(yisis);
			}
		}
		if (imgFile != null) {
			try {
				String bkimgpath = SkinAppUtils.makeAbsolutePath(skinDir, imgFile);
				PlanarImage image = null;

				File file = new File(bkimgpath);
				if (file.exists()) {
					// Crops a fixed 176 by 208 region whose top-left corner is (image_x, image_y)
					// in the source file.
					image = SkinappJaiUtil.makeCroppedImage(bkimgpath, x, y, 176, 208);
					// backgroundImage and auto change only when a cropped image was produced. A
					// missing file leaves the default background in place.
					if (image != null) {
						backgroundImage = new  PlanarImageOb(image);
						originalImage = backgroundImage;
						auto = false;						
					}
				}
			} catch (SkinAppException e2) {
				// The exception is only logged, so the default background stays in effect.
				Debug.out(this, "Illegal parameter passed for SkinappJaiUtil.makeCroppedImage()");
			}
		}
	}   
   
	 /**
     * This method is sets the default background image strip ("background_slice.jpg").
     */
    public void setdefaultBackgroundImageStrip() {
    	String path = bundle.getString("SKIN_DEFAULT_IMAGES");
    	String bkimg = path + File.separator + "background_slice.jpg";
    	File file = new File(bkimg);
		// If the file is absent, the strip stays an empty object, and setDefaultBackgroundImage
		// then paints a flat colour.
		if (	file.exists()) {
			loader.load(bkimg);
			PlanarImage image = loader.getLoadedImage();			
			defaultBackgroundImageStrip = new PlanarImageOb(image);	
		}
    	
    }
    /**
     * This method sets the cropped background image.
     */    
    private void setCropedImage(PlanarImage image, int x, int y) {
    	cropedImage = image;
    	// JAI crop keeps the source coordinates, so translating by (-x, -y) moves the cropped
    	// region's corner to (0, 0) where paintComponent draws it.
    	RenderedOp result = PlanarImageOb.previewCanvasTranslate(image, -x, -y);
		paintImage = result;
		cropedImage = result;	
		// A blend of -1 skips rebuilding paintImage. In that case paintImage keeps the plain
		// translated crop assigned above.
		if (-1 != blend) {
			setBackgroundColor1(backgroundColor, blend, auto);
		}
		
    }
    /**
     * This method crops a given image with x, y and width and 
     * height parameters which has rectangle shape.
     */
    private PlanarImage cropImage(PlanarImage planarImage, Rectangle rectangle) {
		ParameterBlock parameterblock = new ParameterBlock();
		parameterblock.addSource(planarImage);
		parameterblock.add((float) rectangle.getX());
		parameterblock.add((float) rectangle.getY());
		parameterblock.add((float) rectangle.getWidth());
		parameterblock.add((float) rectangle.getHeight());
		// JAI expects the rectangle to lie inside the source image's bounds.
		return JAI.create("crop", parameterblock);
	}
    private S60Skin skin = null;
    /**
     * This method sets the skins available in the skins directory as the background image 
     * in the exploring area of Gallery.
     * @param S60Skin, width and height parameters.
     */
	public void setPreviewCanvas(S60Skin skin, double width, double height) {

		// Any exception is printed and swallowed, so the canvas can be left with some steps
		// applied and the rest not.
		try {

			this.skin = skin;		
			this.setOpaque(false);
			this.skinName = skin.getName();
			setBackgroundImage(skin);
			PreviewSkinsReader actioncords = new PreviewSkinsReader("Gallery",
					skin);
			// Screens must be loaded and placed before the background is built.
			loadImage(actioncords.getPreviewScreens());
			setSkinBackground();
			repaint();			

		} catch (Exception e) {			
			e.printStackTrace();			
		}
	}
    /**
     * Scales the skin background to cover the canvas and crops it to the canvas size,
     * centred along the overflowing side.
     */
	public void setSkinBackground() {

		// Without a skin image, only the default or colour background is rebuilt.
		if (backgroundImage.getOriginalImage() == null) {
			setBackgroundColor1(backgroundColor, blend, auto);
			return;
		}
		Rectangle imageRectangle = getBounds();
		int imageWidth = backgroundImage.getWidth();
		int imageHeight = backgroundImage.getHeight();
		float widthScale = (float) imageRectangle.getWidth() / imageWidth;
		float heightScale = (float) imageRectangle.getHeight() / imageHeight;
		// The larger factor makes the image cover the canvas on both sides. Example: a 176x208
		// image on an 800x600 canvas gives factors 4.545 and 2.885; 4.545 is chosen and the image
		// scales to about 800x945.
		float scale = widthScale > heightScale ? widthScale : heightScale;
		PlanarImage scaledImage = PlanarImageOb.previewCanvasScale(
				backgroundImage.getOriginalImage(), scale, scale, 0, 0);
	
		
		int x=0,y=0;
		
		if(scaledImage.getWidth() > imageRectangle.getWidth()){
			// The cast binds to the difference before the integer division by 2.
			x = (int)(scaledImage.getWidth()-imageRectangle.getWidth())/2;
			y=0;
			
		}else if(scaledImage.getHeight() > imageRectangle.getHeight()){			
		    // Continuing the example, the width does not overflow, so y = (945 - 600) / 2 = 172,
		    // and the crop keeps rows 172 to 771.
		    y = (int)(scaledImage.getHeight()-imageRectangle.getHeight())/2;
			x=0;
		}
								
		PlanarImage resultImage = cropImage(scaledImage, new Rectangle(x,y, (int) imageRectangle.getWidth(), (int) imageRectangle.getHeight()));
		setCropedImage(resultImage,x,y);

		

	}

	ResourceBundle skinBundle = null ;
	Hashtable prophash = new Hashtable();

	/**
	 * This method loads all the images which are to be displyaed in the exploring 
	 * area of Gallery.
	 * @param vector containing the PlanarImageOb's.
	 */
	private void loadImage(Vector explorerImages) {

		// This local model shadows the field until setImage stores it; entries are keyed by each
		// object's ID.
		PreviewDataModel planarImages = new PreviewDataModel();
		setOpaque(false);
		for (int i = 0; i < explorerImages.size(); i++) {

			PlanarImageOb ob = (PlanarImageOb)explorerImages.get(i);
			planarImages.add(ob, ob.getID());
		}
		this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		setImage(planarImages);
		this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	private void setImage(PreviewDataModel imageData) {
		// Pan and scroll state from the previous skin must be cleared before the new screens are
		// installed.
		reset();		
		this.planarImages = imageData;
		bundle.getString("MYWORKS_DIR");			
			try {
				// a miss is cached for the session, but the first preview writes the file
				ResourceBundle.clearCache();
				skinBundle = ResourceBundle.getBundle("PreviewSettings");
			} catch (MissingResourceException mre) {
				// Without the PreviewSettings bundle, setConfig uses the default layout and writes
				// its positions.
				skinBundle = null;
			}
		
			// Keys must be rebuilt from the new model before setConfig looks up positions.
			prophash = getPropHash();
			if (planarImages != null) {				
				setConfig();
			}
			
		repaint();
	}

	private void reset() {
		
		// Gives the next drag a clean state, so that no old offset or rectangle from the last drag
		// carries over.
		this.transform = new AffineTransform();
		panX = 0;
		panY = 0;
		scrollRect = null;
		scrollImage = true;
	}

	public Hashtable getPropHash() {

		// Maps each screen name to its settings key, with spaces changed to underscores. Example:
		// "Main menu" maps to "Main_menu". Duplicate names keep only the last mapping.
		Hashtable prophash = new Hashtable();
		for (int i = 0; i < planarImages.size(); i++) {
			PlanarImageOb ob = (PlanarImageOb) planarImages.get(i);
			String name = ob.getName();
			if(name.indexOf(" ")!=-1){
				prophash.put(name, processString(name));				
			}else{
				prophash.put(name, name);
			}
		}
		return prophash;
	}
	
	public String processString(String str){
		int tag = 0;
		int prev = 0;
		int len= str.length();
		StringBuffer sb = new StringBuffer();
		// Each space found appends the text before it plus "_", and the search then resumes after
		// the space. Example: "a b  c" gives "a_b__c". A string with no spaces, or an empty
		// string, comes back unchanged.
		while(tag!=-1){
			tag=str.indexOf(" ",prev);
			if(tag!=-1){
				sb.append(str.substring(prev,tag));
				sb.append("_");
				prev=tag+1;
			}			
		}
		sb.append(str.substring(prev,len));
		return sb.toString();
	}
	
	private void setConfig() {
		
		String config = bundle.getString("CONFIG_DIR");
		settings.setSettingsPath(config);
		if (skinBundle == null) {
			setDefaultConfig();
			return;
		}
		
		// Scale groups: every screen except the last four is set to 50; the next three are set to
		// 100; the last is set to 200. With 10 screens, indexes 0 to 5 get 50, 6 to 8 get 100 and
		// 9 gets 200. With fewer than four screens the first loop is skipped, and the i>0 guard
		// keeps negative indexes and index 0 out of the second.
		for (int i = 0; i < planarImages.size()-4; i++) {
			imageob = (PlanarImageOb) planarImages.get(i);
			imageob.setInitScale(50);
		}
		for (int i = planarImages.size()-4; i < planarImages.size()-1; i++) {
			if(i>0){
				imageob = (PlanarImageOb) planarImages.get(i);
				imageob.setInitScale(100);
			}
		}	
		if(planarImages.size()>0){
			imageob = (PlanarImageOb) planarImages.get(planarImages.size()-1);
			imageob.setInitScale(200);
		}
		Enumeration enumeration = prophash.keys();

		while (enumeration.hasMoreElements()) {
						
			String key1 = (String) enumeration.nextElement();
			String key = (String)prophash.get(key1);
			String value;
			
			try{
				value = settings.getProperty(key);
				// A screen whose position was never stored has no key in the file.
				if (value == null)
					throw new MissingResourceException(key, "PreviewSettings", key);
			}catch(MissingResourceException mre){
				// A missing or unreadable entry defaults to the bounding rectangle's origin, which
				// is then scaled like a stored value.
				value =  ((int)imagesBoundingRect.getX()) + "," + (int)imagesBoundingRect.getY();
			}catch (Exception e) {
				value =  ((int)imagesBoundingRect.getX()) + "," + (int)imagesBoundingRect.getY();
			}
			// The value must contain a comma; without one, substring throws.
			int tmpx = Integer.parseInt(value.substring(0,value.indexOf(",")));
			int tmpy = Integer.parseInt(value.substring(value.indexOf(",")+1,value.length()));
			// stored positions are relative to a 1024x768 screen
			int  x1 = (int) Math.round(tmpx * screenWidth / 1024.0);
		   	int y1 = (int) Math.round(tmpy * screenHeight / 768.0);

			   // The lookup uses the original name, not the underscore key.
			   PlanarImageOb tmp = getPlanarImage(key1);				  
			   tmp.setX(x1);
			   tmp.setY(y1);
				
			   }
		
	} 
 public void checkImageBounds(PlanarImageOb imgob){
	 // The top-left corner is kept at least 3 pixels inside the area, the width of the outer frame
	 // drawn in paintComponent.
	 if(!imagesBoundingRect.contains(imgob.getX()-3, imgob.getY()-3)){		 
		if(imgob.getX()-3<imagesBoundingRect.getX()){
			imgob.setX((int)imagesBoundingRect.getX()+3);
		}
		if(imgob.getY()-3<imagesBoundingRect.getY()){
			imgob.setY((int)imagesBoundingRect.getY()+3);
		}
	 }
	 // The bottom-right check adds 6 pixels of frame and a caption band of screenHeight *
	 // 0.048828125, which is 37 pixels at a height of 768. The screen is moved back so that it
	 // ends at the area's right or bottom edge.
	 if(!imagesBoundingRect.contains(imgob.getX()+imgob.getImage().getWidth()+6, imgob.getY()+imgob.getImage().getHeight()+6+(int)(screenHeight*0.048828125))){
		if((imgob.getX()+imgob.getImage().getWidth()+6)>imagesBoundingRect.getWidth()){
			imgob.setX((int)((imagesBoundingRect.getX()+imagesBoundingRect.getWidth())-(imgob.getImage().getWidth()+6)));
		}
		if((imgob.getY()+imgob.getImage().getHeight()+6+(int)(screenHeight*0.048828125))>imagesBoundingRect.getHeight()){
			imgob.setY((int)((imagesBoundingRect.getY()+imagesBoundingRect.getHeight())-(imgob.getImage().getHeight()+6+(screenHeight*0.048828125))));
		}
	 }
	 
 }
	public PlanarImageOb getPlanarImage(String str) {					
		PlanarImageOb obj = null;
		// Returns the first screen with an exactly equal name. With no match it returns the last
		// screen scanned, and with an empty model it returns null.
		for(int i=0;i< planarImages.size();i++){
		     obj = (PlanarImageOb) planarImages.get(i);
			if(obj.getName().equals(str))	{
				break;
			}
		}		
		return obj;
	}

	private void setDefaultConfig() {

		double scrWdtFactor = 1;
		// Spacing grows on tall screens and shrinks on short ones: a height above 875 doubles it,
		// and a height below 768 quarters it.
		if(screenHeight > 875){
			scrWdtFactor = 2;
		}else if (screenHeight < 768){
			scrWdtFactor = .25; 
		}
		
		// All gaps are fixed fractions of the screen size. At 1024x768 with a factor of 1 they are
		// sepX 3, offsetX 5, bufX 8, padX 10, sepY 8 and padY 10.
		int sepX = (int)(scrWdtFactor*screenWidth*0.0029296875);
		int offsetX = (int)(scrWdtFactor*screenWidth*0.0048828125);
		int bufX = (int)(scrWdtFactor*screenWidth*0.0078125);
		int padX = (int)(scrWdtFactor*screenWidth*0.009765625);
		int sepY = (int)(scrWdtFactor*screenHeight*0.0104167);
		int padY = (int)(scrWdtFactor*screenHeight*0.01302083);
		
		// Inner area: the bounding rectangle inset by padX and padY on each side.
		int X1 = (int)imagesBoundingRect.getX()+padX;
		int Y1 = (int)imagesBoundingRect.getY()+padY;
		int X2 = (int)imagesBoundingRect.getX()+(int)imagesBoundingRect.getWidth()-padX;
		int Y2 = (int)imagesBoundingRect.getY()+(int)imagesBoundingRect.getHeight()-padY;
		int x = X1, y = Y1;
		
		
		for (int i=0; i < planarImages.size()-4; i++ ) {

			imageob = (PlanarImageOb)planarImages.get(i);
			imageob.setInitScale(50);
			// Even-indexed screens of the small group step right by one image width plus 10 per
			// index, and odd ones stay near the left edge, offset sepX per index. This staggers
			// the column.
			if((i%2) == 0){
				x = X1+(imageob.getImage().getWidth())+(10*(i));
				if(i == 0){
					x = x+ bufX;
				}
			}else{
				x = X1+(sepX*(i));					
			}			
			y = Y1+(i*imageob.getImage().getHeight())+padX;
			// A screen that would run past the bottom is pulled up by one image height, plus padY
			// per index.
			if((y+(i*imageob.getImage().getHeight())) > Y2){
				y = (y-(imageob.getImage().getHeight()))+((i)*padY); 
			}
			
			imageob.setX(x);
			imageob.setY(y);
			// Converts back to the 1024x768 reference grid, the inverse of setConfig. Example: x
			// 640 on a 1280-wide screen gives 512.
			int p1 = (int) Math.round((imageob.getX() * (1024)) / (screenWidth));
			int p2 = (int) Math.round((imageob.getY() * (768)) / (screenHeight));
			StringBuffer sbf = new StringBuffer();
			sbf.append(p1);
			sbf.append(",");
			sbf.append(p2);
			String imgKeyVal = (String) prophash.get(imageob.getName());

			settings.updateProperty(sbf.toString(), imgKeyVal);
			
			
		}

		int lastfour = planarImages.size()-4;
		
		// The middle group is laid out from the right edge X2. The value i - lastfour numbers it 0
		// to 2.
		for (int i=planarImages.size()-4; i < planarImages.size()-1; i++ ) {
			if(i>0){
				imageob = (PlanarImageOb)planarImages.get(i);
				imageob.setInitScale(100);
				if((i%2) == 0){
					// Example: for the first member (i - lastfour = 0), x = X2 - 1.5 * width, then
					// minus bufX.
					x = X2-(int)((((i-lastfour)+1.5)*imageob.getImage().getWidth())-((i-lastfour)*padX));	
					if((i-lastfour)==0){
						x = x - bufX;
					}
				}else{
					x = X2-(imageob.getImage().getWidth()+((i-lastfour)*sepX));					
				}
				
				y = Y1+((i-lastfour)*imageob.getImage().getHeight())+((i-lastfour+2)*sepY);
				if((y+((i-lastfour)*imageob.getImage().getHeight())) > Y2){
					y = (y-(imageob.getImage().getHeight()))+((lastfour-2)*sepY); 
				}
				
				imageob.setX(x);
				imageob.setY(y);
				int p1 = (int) Math.round((imageob.getX() * (1024)) / (screenWidth));
				int p2 = (int) Math.round((imageob.getY() * (768)) / (screenHeight));
				StringBuffer sbf = new StringBuffer();
				sbf.append(p1);
				sbf.append(",");
				sbf.append(p2);
				String imgKeyVal = (String) prophash.get(imageob.getName());

				settings.updateProperty(sbf.toString(), imgKeyVal);
							
			}
		}
		if(planarImages.size()>0){
			imageob = (PlanarImageOb)planarImages.get(planarImages.size()-1);
			imageob.setInitScale(200);
			// The largest screen is centred on the bounding width and set offsetX below the inner
			// top.
			x = (int)(imagesBoundingRect.getWidth()-imageob.getImage().getWidth())/2;
			y = Y1+offsetX;
			imageob.setX(x);
			imageob.setY(y);
			int p1 = (int) Math.round((imageob.getX() * (1024)) / (screenWidth));
			int p2 = (int) Math.round((imageob.getY() * (768)) / (screenHeight));
			StringBuffer sbf = new StringBuffer();
			sbf.append(p1);
			sbf.append(",");
			sbf.append(p2);
			String imgKeyVal = (String) prophash.get(imageob.getName());
			settings.updateProperty(sbf.toString(), imgKeyVal);
		}
		
	}

	/**
	 * Scales the clicked image and keeps the last selected image inside the preview area.
	 * @param x and y points.
	 */
	public void mouseClick(int x, int y) {
		
		int index = -1;
		List lst = planarImages.getSelectedVector();
			
			// Searches from the end of the selected list, so the screen drawn on top wins when
			// screens overlap.
			for (int i = lst.size(); 0 < i; i--) {
				imageob =  planarImages.getPlanarImageOb((String)lst.get(i - 1));	
				if (imageob.contains(x, y)){
					index = planarImages.indexOf(imageob);	
					break;
				}
			}	
			// The index passed to scaleImages is the screen's position in the whole model, not in
			// the selected list.
			if (0 <= index)
				planarImages.scaleImages(index);
	   					
			// With no selected image there is nothing to keep inside the area.
			if (!lst.isEmpty()) {
				imageob =  planarImages.getPlanarImageOb((String)lst.get(lst.size()-1));
				checkImageBounds(imageob);
			}
	    
			mouseDrag = false;
			
	}

	public void paintComponent(Graphics g) {
	
		
		Graphics2D g2 = (Graphics2D) g;

		g2.setColor(FontAndColorChooser.getColorForHighlights());
		transform = AffineTransform.getTranslateInstance(0, 0);
		if(paintImage != null) g2.drawRenderedImage(paintImage, transform);	
	
		// With no skin loaded, only the frame of the preview area is drawn, in the highlight
		// colour.
		if(skin == null){
			g2.drawRect((int)imagesBoundingRect.getX()+15,(int)imagesBoundingRect.getY()+12, (int)imagesBoundingRect.getWidth()-30,(int)imagesBoundingRect.getHeight()-40);
			return;
		}
		
		int r=255;
		int grn=0;
		int b=0;
		if(backgroundColor != null){			
			// The skin name is drawn in the inverse of the background colour: for example, (30,
			// 60, 90) gives (225, 195, 165). The default is red when no colour is set.
			r = 255-backgroundColor.getRed();
			grn = 255-backgroundColor.getGreen();
			b = 255-backgroundColor.getBlue();
		}
		Color skinNameColor = new Color(r,grn,b);
		g2.setFont(FontAndColorChooser.getFontForBrowserBigTitles());
		if((skinName != null)){	
			g2.drawRect((int)imagesBoundingRect.getX()+15,(int)imagesBoundingRect.getY()+12, (int)imagesBoundingRect.getWidth()-30,(int)imagesBoundingRect.getHeight()-40);
			g2.setColor(skinNameColor);		
			g2.drawString(skinName, (int)(screenWidth*0.03515625),(int)(screenHeight*0.048828125));			
		}
		g2.setFont(FontAndColorChooser.getFontForOthers());
		g2.setColor(FontAndColorChooser.getColorForOthers());
		List lst = planarImages.getSelectedVector();
		int len = lst.size();
		if(len > 0){			
			// Screens are drawn in selected-list order, so the last entry is painted over the
			// others and is handled separately below.
			for(int i=0;i< len-1;i++){
				imageob = planarImages.getPlanarImageOb((String)lst.get(i));	
				
				this.transform = AffineTransform.getTranslateInstance(imageob.getX(), imageob.getY());
				g2.drawRenderedImage(imageob.getImage(), this.transform);
				
				// Three nested rectangles, light grey, darker grey and then the text colour, form
				// a 2-pixel bevelled border.
				g2.setColor(new Color(199,199,199));	
				g2.drawRect(imageob.getX()+imageob.getMinX()-2, imageob.getY()+imageob.getMinY()-2, imageob.getWidth()+4, imageob.getHeight()+4);
				
				g2.setColor(new Color(159,159,159));
				g2.drawRect(imageob.getX()+imageob.getMinX()-1, imageob.getY()+imageob.getMinY()-1, imageob.getWidth()+2, imageob.getHeight()+2);
				g2.setColor(FontAndColorChooser.getColorForOthers());
				g2.drawRect(imageob.getX()+imageob.getMinX(), imageob.getY()+imageob.getMinY(), imageob.getWidth(), imageob.getHeight());
				
				
				// The caption sits below the image, screenHeight * 0.0146484375 pixels down, which
				// is 11 pixels at a height of 768.
				g2.drawString(imageob.getName(),(imageob.getX()+imageob.getMinX()),imageob.getY()+imageob.getMinY()+imageob.getHeight()+(int)(screenHeight*0.0146484375));
			}
			
			imageob =  planarImages.getPlanarImageOb((String)lst.get(lst.size()-1));
			this.transform = AffineTransform.getTranslateInstance(imageob.getX(), imageob.getY());
			g2.drawRenderedImage(imageob.getImage(), this.transform);
			
			g2.setColor(new Color(199,199,199));		
			// During a drag only this frame moves with panX and panY; the image itself stays at
			// its stored position until stopScroll writes the new coordinates.
			g2.drawRect(imageob.getX()+imageob.getMinX()+panX-2, imageob.getY()+imageob.getMinY()+panY-2, imageob.getWidth()+4, imageob.getHeight()+4);
			
			g2.setColor(new Color(159,159,159));
			g2.drawRect(imageob.getX()+imageob.getMinX()+panX-1, imageob.getY()+imageob.getMinY()+panY-1, imageob.getWidth()+2, imageob.getHeight()+2);
			g2.setColor(FontAndColorChooser.getColorForOthers());
			g2.drawRect(imageob.getX()+imageob.getMinX()+panX, imageob.getY()+imageob.getMinY()+panY, imageob.getWidth(), imageob.getHeight());					
			
     		g2.drawString(imageob.getName(),(imageob.getX()+imageob.getMinX()),imageob.getY()+imageob.getMinY()+imageob.getHeight()+(int)(screenHeight*0.0146484375));
	
		}     		
			
	} 
		
	public void setPanOffset(Point panOffset) {
		this.panOffset = panOffset;
		panX = panOffset.x;
		panY = panOffset.y;
	}
	
	public final Point getPanOffset() {return panOffset;}

    /**
     * Starts dragging the topmost selected image under the given point.
     */
	public void startScroll(int x, int y) {
		
		scrollImage = true;
		
		
		int index = -1;
				
		List lst = planarImages.getSelectedVector();
			
			// Searches topmost first and marks the hit as selected by its position in the selected
			// list; stopScroll later reads that index.
			for (int i = lst.size(); 0 < i; i--) {
				imageob =  planarImages.getPlanarImageOb((String)lst.get(i - 1));	
				if (imageob.contains(x, y)){
	    			planarImages.setSelected(i - 1);
	    			index = i-1;
					break;
				}
			}		
			
				
			if (index < 0){
				mouseDrag = false;
			}
			else {	
				// After reset the pan is zero, so the anchor equals the press point.
				scrollAnchor.x = x - this.panX;
				scrollAnchor.y = y - this.panY;
				setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
				mouseDrag = true;
			}
		
	}
	private boolean scrollImage = true;
	
	public void scroll(int x, int y) {
		     
	  	 if(mouseDrag ){ 	
			 // The new pan is the current point minus the anchor.
			 int tmpx = x - scrollAnchor.x;
			 int tmpy = y - scrollAnchor.y;
			 setPanOffset(new Point(tmpx, tmpy));
			 List lst = planarImages.getSelectedVector();				
			 imageob =  planarImages.getPlanarImageOb((String)lst.get(lst.size()-1));
			 // Candidate frame: the image moved by the pan, with the 3-pixel border margin and
			 // room for the caption.
			 scrollRect = new Rectangle(imageob.getX()+imageob.getMinX()+tmpx-3, imageob.getY()+imageob.getMinY()+tmpy-3, imageob.getImage().getWidth()+6, imageob.getImage().getHeight()+6+(int)(screenHeight*0.0146484375));
		
				 
			 // The pan offset is already stored, so leaving early only skips this repaint;
			 // scrollRect keeps the out-of-bounds position for stopScroll to clamp.
			 if(scrollRect.getX() < imagesBoundingRect.getX()){
				 return;
			 }
			 if(scrollRect.getY() < imagesBoundingRect.getY()){
				 return;
			 }
			 if((scrollRect.getX()+scrollRect.getWidth()) > imagesBoundingRect.getWidth()){
				return;
			 }
			 if((scrollRect.getY()+scrollRect.getHeight()) > imagesBoundingRect.getY()+imagesBoundingRect.getHeight()){
				return;
			 }
				
			 repaint();					 
		 }
		 
	} 
    public void stopScroll(int x, int y) {
     
    	if (!mouseDrag ) return ;
		
		int tmpx = x;
		int tmpy = y;	
		// A press with no movement leaves no rectangle to clamp, so only a repaint happens.
		if(scrollRect == null){
			repaint();
			return;
		}
		// Each edge that ended outside the area replaces the release coordinate with an absolute
		// clamped one and zeroes that anchor, which selects the one-argument setter below.
		if(scrollRect.getX() < imagesBoundingRect.getX()){
			tmpx =(int)(imagesBoundingRect.getX()+3);
			scrollAnchor.x = 0;
		}
		if(scrollRect.getY() < imagesBoundingRect.getY()){
			tmpy = (int)(imagesBoundingRect.getY()+3);
			scrollAnchor.y = 0;
		}
		if((scrollRect.getX()+scrollRect.getWidth()) > (imagesBoundingRect.getWidth())){
			tmpx = (int)(imagesBoundingRect.getX()+imagesBoundingRect.getWidth()-imageob.getImage().getWidth()-6);
			scrollAnchor.x = 0;
		}
		if((scrollRect.getY()+scrollRect.getHeight()) > (imagesBoundingRect.getY()+imagesBoundingRect.getHeight())){
			tmpy = (int)(imagesBoundingRect.getY()+imagesBoundingRect.getHeight()-(imageob.getImage().getHeight()+6+screenHeight*0.0146484375));
			scrollAnchor.y = 0;
		}		
		setCursor(Cursor.getDefaultCursor());
		if (planarImages.getSelectedIndex() >= 0) {						
						
				List lst = planarImages.getSelectedVector();
				imageob =  planarImages.getPlanarImageOb((String)lst.get(planarImages.getSelectedIndex()));				
				// With a non-zero anchor, the two-argument setter receives the release coordinate
				// together with the anchor.
				if(scrollAnchor.x != 0){
					imageob.setX(tmpx, scrollAnchor.x);
				}else{
					imageob.setX(tmpx);
				}
				if(scrollAnchor.y != 0){
					imageob.setY(tmpy, scrollAnchor.y);
				}else{
					imageob.setY(tmpy);
				}
				// The new position is saved on the 1024x768 reference grid under the screen's
				// underscore key, as in setDefaultConfig.
				int p1 = (int) Math.round((imageob.getX() * (1024)) / (screenWidth));
				int p2 = (int) Math.round((imageob.getY() * (768)) / (screenHeight));
				StringBuffer sbf = new StringBuffer();
				sbf.append(p1);
				sbf.append(",");
				sbf.append(p2);
				
				String imgKeyVal = (String) prophash.get(imageob.getName());
				settings.updateProperty(sbf.toString(), imgKeyVal);
				
				
				mouseDrag = false;
				// Clearing the pan after the position is saved puts the frame back on the image.
				reset();
				repaint();				
			
		}
		
    }
    /**
     * Initializes the scroll controller.
     * @param Boolean.
     */    
	public void IsInitializeScroll(boolean boo) {
	
		// Calling this again with true registers the same listener a second time, and each event
		// is then delivered twice.
		if(boo){
			addMouseListener(scroll);
			addMouseMotionListener(scroll);
		}
	}
	public void setBackgroundColor(Color color, int blend, boolean auto) {
		
	}
	/**
	 * This method generates the filtered bitmap image with given alpha value.
	 * @param -Color parameter.
	 * @return Planar image with given alpha color.
	 */
	 public PlanarImage setBackgroundColor1(Color color, int blend, boolean auto){		
			
		// Without a skin image the default path is forced. The parameter shadows the field, and it
		// is copied back to the field below.
		if (backgroundImage.getOriginalImage() == null) {
			auto = true;
		}
		if (auto) {
			setDefaultBackgroundImage(color, blend,auto);
		} 
		if (!auto) {
			setBackgroundImage(color, blend);
		}
		
		this.blend= blend;
		this.auto = auto;
		
		repaint();
		
		// Returns the rebuilt background layer.
		return paintImage;
	}
		 
	/**
	 * This method generates the background image with 
	 * given alpha value and color and sets it as the image to paint.
	 * @param Color, blend value.
	 */
	public void setBackgroundImage(Color color, int blend)
	{	
		// With no colour, a blend of 255 uses the crop as it is; any other blend keeps its RGB
		// values and sets a constant alpha.
		if(color == null){
			if(blend != 255)
				paintImage = changeAlpha(blend);
			else
				paintImage = cropedImage;	
		} else if (cropedImage != null) {
			// A colour tints the crop's gray levels; backgroundColor is updated only on this path.
			paintImage = mask(cropedImage, color, blend);
			backgroundColor = color;
		}		
		
	}
	
	public void setDefaultBackgroundImage(Color color, int blend, boolean auto) {
		
		if (defaultBackgroundImageStrip.getOriginalImage() == null) {	
			
			// With no strip, the canvas is filled with the chosen colour, or with gray 120 when no
			// colour is given.
			int r = 120, g = 120, b = 120;
			Rectangle imageRectangle = getBounds();

			if (color != null) {
				r = color.getRed();
				g = color.getGreen();
				b = color.getBlue();
			}

			Byte[] col = {new Byte((byte) r), new Byte((byte) g), new Byte((byte) b)};
			
			ParameterBlock pb = new ParameterBlock();
			pb.add(new Float(imageRectangle.getWidth()));
			pb.add(new Float(imageRectangle.getHeight()));
			pb.add(col);
			paintImage = JAI.create("constant", pb);

		} else {		
	
			// The strip is tiled once onto a white canvas; later calls reuse it even if the bounds
			// have changed.
			if(tiledDefaultBackgroundImage == null){

				Rectangle imageRectangle = getBounds();
				double w = imageRectangle.getWidth();
				int defImageWidth = defaultBackgroundImageStrip.getWidth();
				int defImageHeight = defaultBackgroundImageStrip.getHeight();
				float heightScale = (float) imageRectangle.getHeight() / defImageHeight;

				Byte[] white = {new Byte((byte) 255), new Byte((byte) 255), new Byte((byte) 255)};

				ParameterBlock pb = new ParameterBlock();
				pb.add(new Float(imageRectangle.getWidth()));
				pb.add(new Float(imageRectangle.getHeight()));
				pb.add(white);
				PlanarImage pi = JAI.create("constant", pb);
				TiledImage tiledImage = new TiledImage(pi, false);
				Graphics2D g4 = tiledImage.createGraphics();
				
				// repeat the height-scaled strip horizontally across the canvas
				PlanarImage tmpImageBkstripOriginalImage = PlanarImageOb.previewCanvasScale(defaultBackgroundImageStrip.getOriginalImage(), 1.0f,heightScale, 0, 0);
				transform = new AffineTransform();
				// Copies are placed at x = 0, w, 2w and so on while x is less than the canvas
				// width. Example: a 64-pixel strip on a 1000-wide canvas gives 16 copies, the last
				// one clipped.
				for (int i = 0; i < w; i += defImageWidth) {	
					transform.setToTranslation(i, 0.0);	
					g4.drawRenderedImage(tmpImageBkstripOriginalImage, transform);
				}
								
				tiledDefaultBackgroundImage = new PlanarImageOb(tiledImage);
				tiledDefaultOriginalImage = tiledDefaultBackgroundImage;
			}

			if ((tiledDefaultBackgroundImage != null)) {			
				if (color != null) {					
					// Tints the unaltered tiled image each time, so repeated colour changes do not
					// stack.
					paintImage = mask(tiledDefaultBackgroundImage.getOriginalImage(), color, blend);
					backgroundColor = color;
				} else {						
					paintImage =  tiledDefaultOriginalImage.getOriginalImage();
				}
				
			}
		}

	}
	 
	
	   /**
     * This method converts the images to black and white of the background image.
     * @param - Planar image, offset value for rgb component.
     * @return Planar Image - Command needed by JAI image Operations.
     */
    public static PlanarImage convertColorToGray (PlanarImage image, int gray)
    {
        // Each output band is 0.114 * band0 + 0.587 * band1 + 0.299 * band2 + gray. Example: (100,
        // 200, 50) gives about 143.7 in all three bands. The matrix has one column per source band
        // plus a constant, so it fits three-band input.
        double [][] matrix =
        {
            { 0.114, 0.587, 0.299, gray },
            { 0.114, 0.587, 0.299, gray },
            { 0.114, 0.587, 0.299, gray },
        };

        RenderedOp result = null;
        if ( null != image)
        {
            ParameterBlock pb = new ParameterBlock();
            pb.addSource (image);
            pb.add (matrix);
            result = JAI.create ("bandcombine", pb, null);
        }
        return result;
    }

	private PlanarImage mask(PlanarImage inputImage, Color color, int alpha) {
		PlanarImage endImage = null;
		PlanarImage convUnfill=null;
		
		// Single-band input is treated as gray already.
		if (1 < inputImage.getSampleModel().getNumBands()) {
			convUnfill = convertColorToGray(inputImage, 0);
			
		} else {
			convUnfill = inputImage;
		}
		
		PlanarImage changeTogray = convUnfill;
		
		//Retrieve all pixel data
		Raster ras = changeTogray.getData();
		
        double r = color.getRed();
        double g = color.getGreen();
        double b = color.getBlue();
        // In a TYPE_4BYTE_ABGR raster the bands are red, green, blue and then alpha, so band 3
        // receives the alpha value.
        BufferedImage  bufImage = new BufferedImage (inputImage.getWidth(), inputImage.getHeight(), BufferedImage.TYPE_4BYTE_ABGR);
        
        WritableRaster rw = bufImage.getRaster () ;
        //Retrieve dimensions of image
        int width = inputImage.getWidth();
        int height = inputImage.getHeight();
		 

        // tint the gray value with the given colour and apply the alpha
        for (int x = 0; x < width; x++)
        {
            for ( int y = 0; y < height; y++)
            {	
            	double pixel = ras.getSample(x, y, 0 );
            	// Each gray level is scaled by the colour's channels. Example: gray 200 with
            	// colour (255, 128, 0) gives (200, 100, 0). The 100.39 is truncated when stored in
            	// a byte band.
            	rw.setSample(x,y, 0, pixel * (r * 1.0 / 255.0));
                rw.setSample(x,y, 1, pixel * (g * 1.0 / 255.0));
                rw.setSample(x,y, 2, pixel * (b * 1.0 / 255.0));
                rw.setSample(x,y, 3, alpha);
            }
        }

        endImage = PlanarImage.wrapRenderedImage (bufImage);
        return endImage;
    }
	
	private PlanarImage changeAlpha(int alpha){
		PlanarImage endImage = null;
		// Works on the cropped skin background only and reads three bands, so the crop must have
		// at least three.
		PlanarImage changeTogray = cropedImage;
		//Retrieve all pixel data
		Raster ras = changeTogray.getData();
		
        double pixel;
        BufferedImage  bufImage = new BufferedImage (changeTogray.getWidth(), changeTogray.getHeight(), BufferedImage.TYPE_4BYTE_ABGR);
        
        WritableRaster rw = bufImage.getRaster () ;
        //Retrieve dimensions of image
        int width = changeTogray.getWidth();
        int height = changeTogray.getHeight();
		 

        for (int x = 0; x < width; x++)
        {
            for ( int y = 0; y < height; y++)
            {	
            	pixel = ras.getSample(x, y, 0 );
            	rw.setSample(x,y, 0, pixel );
                
            	pixel = ras.getSample(x, y, 1 );
                rw.setSample(x,y, 1, pixel);
                
                pixel = ras.getSample(x, y, 2 );
                rw.setSample(x,y, 2, pixel );
                rw.setSample(x,y, 3, alpha);
            }
        }

        endImage = PlanarImage.wrapRenderedImage (bufImage);
        return endImage;
	}
}
