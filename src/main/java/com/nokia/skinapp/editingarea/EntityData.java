package com.nokia.skinapp.editingarea;

import com.nokia.skinapp.general.SkinAppException;
import com.nokia.skinapp.general.SkinAppUtils;
import com.nokia.skinapp.general.SkinEditingAreaTags;
import com.nokia.skinapp.general.SkinFileUtils;
import com.nokia.skinapp.general.SkinappJaiUtil;
import com.nokia.skinapp.model.DesignAids;
import com.nokia.skinapp.model.DesignRect;
import com.nokia.skinapp.model.Element;
import com.nokia.skinapp.model.LayoutInfo;
import com.nokia.skinapp.model.S60Skin;
import com.nokia.skinapp.model.SkinBasicData;
import com.nokia.skinapp.model.SkinImage;
import com.nokia.skinapp.model.SkinnableEntity;
import com.nokia.skinapp.toolbox.Mask;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.media.jai.JAI;
import javax.media.jai.PlanarImage;

/**
 * Base class for the drawable skin entities of the editing area.
 */
public class EntityData {

	protected double zoomFactor = 1.0;
	private PlanarImage oriImage = null; // original image which will be used
											// for transform
	private PlanarImage currentImage = null; // current image
	private PlanarImage maskImage = null, maskOriImage = null; // image used as
																// hard mask

	private PlanarImage cropedImage = null; // cropped image

	// image for background and blank
	private PlanarImage blankImg = null, blankOriImage = null; // background
																// white image.
	private PlanarImage backgroundImg = null, boriImage = null; // background image.

	private PlanarImage displayImage = null;
	private PlanarImage designAidsImage = null; // Image created with different
												// design aids colours
	protected int dimmFactor = 127;
	protected int imgx = 0,imgy = 0; // Image position x and y coords
	protected int imgxAdj = 0, imgyAdj= 0; // Image position x and y coords adjustment
	protected int displayImageX = 0, displayImageY; // Display Image position x
													// and y coords
	protected File tempDir = null;
	protected int backImgX = 0, backImgY = 0; // Background Image position x and
												// y coords

	protected boolean isToggle = true;
	protected boolean isSaveMask = false;
	protected boolean isTile = false;

	protected int screenX = 0, screenY = 0, screenW = 0, screenH = 0; // screen
																		// position
																		// and
																		// size

	protected S60Skin s60Skin = null;
	protected String filePath = null;
	protected SkinnableEntity sbd = null; // skin basic data
	protected SkinImage skinImage = null, curSkinImage = null; // skin image
	protected String imageName = null; // image name in string
	protected boolean isValid = true; // basically set to true
	protected HashMap currentMap = new HashMap(); // holds the current map
	protected boolean maskImageOn = false; // set true if we have mask image on

	protected boolean designAidsOn = false;
	protected PlanarImage hilightMirrorImg = null; // Used of highlighting the
													// parts
	protected boolean hilightStatus = false;

	protected Rectangle imageRect = new Rectangle(0, 0, 0, 0);
	protected Rectangle screenRect;
	protected Rectangle boundRect; // Largest rectangle of all the parts of the
									// element
	protected Rectangle snapIR; // Image edge area used for snapping
	protected Rectangle snapSR; // Screen edge area used for snapping
	protected Rectangle backgroundRect = new Rectangle(0, 0, 0, 0);
	protected String colorValue = null;
	protected String colorDepth = null;
	protected LayoutInfo layoutInfo; // layout info of the entity

	/**
	 * Constructor
	 * 
	 * @param data
	 *            The skinnable entity data
	 * @param img
	 *            The image of the layout(screen rect) without any mask image. :
	 *            If there is no image, we just use this image.
	 * @param bound
	 *            The maximum bounding rect of the element
	 * @param location
	 *            the layout location id, or null for the default one
	 */
	public EntityData(SkinBasicData data, PlanarImage img, Rectangle bound, String location) {

		PlanarImage maskImg = null;

		// Attach the skin basic data, bounding rect layoutinfo object to the
		// entity object
		sbd = (SkinnableEntity) data;
		boundRect = bound;

		// Set the file path
		if (sbd != null) {
			s60Skin = (S60Skin) sbd.getRoot();
			filePath = s60Skin.getSkinDir();
		}

		try {
			if (location == null) {
				// Get the default locId for the entity
				String defaltLocId = sbd.getDefaultLocId();
				if (defaltLocId != null) {
					layoutInfo = sbd.getLayoutInfo(defaltLocId);
				} else {
					layoutInfo = null;
				}
			} else {
				layoutInfo = sbd.getLayoutInfo(location);
			}

		} catch (Exception e) {
		}

		if (sbd != null) {
			s60Skin = (S60Skin) this.getSkinElement().getRoot();
			filePath = s60Skin.getSkinDir();
		}

		// Set the image specific attributes to this entity.
		try {
			skinImage = sbd.getImage();
			if (skinImage != null) {
				imageName = skinImage.getImageFile();
				String tmpImageName = SkinAppUtils.makeAbsolutePath(filePath, imageName);

				File f = new File(tmpImageName);
				String tileStr = skinImage.getAttribute("tile");
				// Boolean(String) is true only for "true", ignoring case; a missing attribute
				// gives false.
				isTile = new Boolean(tileStr).booleanValue();
				if (f.exists()) {
					imageName = tmpImageName;
					int entity_x = 0;
					int entity_y = 0;
					int image_x = 0;
					int image_y = 0;
					currentImage = JAI.create("fileload", tmpImageName);

					if (skinImage.getAttribute("entity_x") != null) {
						// A non-numeric value throws here. The catch below absorbs it, and the
						// rest of the image and mask setup is skipped.
						entity_x = (int) (new Integer(skinImage.getAttribute("entity_x")).intValue() * zoomFactor);
					}
					if (skinImage.getAttribute("entity_y") != null) {
						entity_y = (int) (new Integer(skinImage.getAttribute("entity_y")).intValue() * zoomFactor);
					}

					if (skinImage.getAttribute("image_x") != null) {
						image_x = (int) (new Integer(skinImage.getAttribute("image_x")).intValue() * zoomFactor);
					}
					if (skinImage.getAttribute("image_y") != null) {
						image_y = (int) (new Integer(skinImage.getAttribute("image_y")).intValue() * zoomFactor);
					}

					// For tiled images the helper already places the image in the layout, so the
					// offsets are reset to 0.
					if (isTile && layoutInfo != null) {
						try {
							currentImage = SkinappJaiUtil.getEntityImage(currentImage, layoutInfo, image_x, image_y, entity_x, entity_y,
									isTile);
							entity_x = 0;
							entity_y = 0;
							image_x = 0;
							image_y = 0;

						} catch (Exception ex) {

						}
					}

					// Offset of the image from the entity, in screen pixels. zoomFactor is still
					// 1.0 during construction, so these values equal the stored ones.
					imgxAdj = entity_x - image_x;
					imgyAdj = entity_y - image_y;
				} else {
					imageName = null;
				}

				if (skinImage.getAttribute("hardmask") != null) {

					String cropHardMask;
					// The hard mask path is resolved against the directory of the parent's root
					// skin.
					S60Skin z60Skin = (S60Skin) sbd.getParent().getRoot();
					cropHardMask = SkinAppUtils.makeAbsolutePath(z60Skin.getSkinDir(), skinImage.getAttribute("hardmask"));
					maskImg = JAI.create("fileload", cropHardMask);
					// The screen rect and size must be set before the mask is converted and
					// cropped, since both steps use them.
					screenRect = new Rectangle(0, 0, layoutInfo.W(), layoutInfo.H());
					screenW = layoutInfo.W();
					screenH = layoutInfo.H();
					maskImg =Mask.singleBandToColorMask(screenRect, maskImg);					
					this.setMaskImage(maskImg, null);
				}
			}
		} catch (Exception ex) {

		}

		// Falls back to the supplied layout image when no image file was found or loading failed.
		if (currentImage == null)
			currentImage = img;
		

		// Initialise the position rects for the display image. and snap...
		snapIR = new Rectangle(screenX, screenY, 0, 0);
		snapSR = new Rectangle(imgx, imgy, 0, 0);

		// Zoom is 1.0 here, so the current image is already at original size.
		oriImage = currentImage;

		// Without a hard mask the entity starts with a cleared mask. screenRect and the screen
		// size are set first because clearMaskImage builds from them.
		if (maskImg == null && layoutInfo != null) {
			screenRect = new Rectangle(0, 0, layoutInfo.W(), layoutInfo.H());
			screenW = layoutInfo.W();
			screenH = layoutInfo.H();
			this.clearMaskImage();
		}
	}

	/**
	 * This method updates the position of the image :
	 */
	public boolean updateCords(int ex, int sx, int ey, int sy, boolean withsnap) {

		int oldImgx = this.getImageX();
		int oldImgy = this.getImageY();

		int stx = ex - sx; // start position x
		int sty = ey - sy; // start position y
		// The zoom is truncated, so 2.5 gives a step of 2. Below 100% every screen pixel is a
		// step.
		int factor = (int) zoomFactor;
		if (zoomFactor < 1.0) // when the zoom is less than 100% the factor
			factor = 1; // has to be 1

		int ox = stx - oldImgx;
		int oy = sty - oldImgy;

		// Integer division truncates toward zero, so the drag is rounded to whole original pixels.
		// Example: at zoom 3, a drag of 7 screen pixels gives packx 2 and a move of 6, and a drag
		// of -7 gives -6. A drag of less than one original pixel returns false and changes
		// nothing.
		int packx = ox / factor;
		int packy = oy / factor;

		int mx = packx * factor; // offset rounded to whole original pixels
		int my = packy * factor;

		if (mx == 0 && my == 0)
			return false;

		int newImgx;
		int newImgy;
		newImgx = oldImgx + mx;
		newImgy = oldImgy + my;

		this.setImageX(newImgx, 0);
		this.setImageY(newImgy, 0);

		// If image is fully out of the screen restore the old placing:
		if (!this.getScreenRect().intersects(this.getImageRect())) {
			// A move that takes the image completely off the screen rect is undone, but the method
			// still returns true and still snaps.
			this.setImageX(oldImgx, 0);
			this.setImageY(oldImgy, 0);
		}

		if (withsnap)
			this.snapEdges();
		return true;
	}

	/**
	 * Tries the snap zones in a fixed order and applies only the first match: the four corners,
	 * then the left, top, right and bottom edges. Corners therefore win over edges. Each zone is a
	 * strip 3 pixels deep.
	 */
	public void snapEdges() {
		final int SNAPTHRESHOLD = 3;
		int tempDeltaX = 0, tempDeltaY = 0;

		Rectangle imRect = this.getImageRect();
		this.getScreenRect();

		int imageW = (int) imRect.getWidth();
		int imageH = (int) imRect.getHeight();

		// Top left snaps:
		snapSR.setRect(screenX, screenY, SNAPTHRESHOLD, SNAPTHRESHOLD);
		snapIR.setRect(imgx, imgy, SNAPTHRESHOLD, SNAPTHRESHOLD);

		if (snapIR.intersects(snapSR)) {
			this.setImageX(screenX, 0);
			this.setImageY(screenY, 0);
			return;
		}

		// Top Right snaps:
		snapSR.setRect((screenX + screenW) - SNAPTHRESHOLD, screenY, SNAPTHRESHOLD, SNAPTHRESHOLD);
		snapIR.setRect((imgx + imageW) - SNAPTHRESHOLD, imgy, SNAPTHRESHOLD, SNAPTHRESHOLD);
		// With this adjustment imgx becomes screenX + screenW - imageW, which aligns the right
		// edges. Example: a screen from 0 to 100 and an image 120 wide give imgx -20.
		if (snapIR.intersects(snapSR)) {
			// Adjust snapX
			tempDeltaX = imageW - screenW; // img width in screen units - screen
											// width in screen units
			this.setImageX(screenX, tempDeltaX);
			this.setImageY(screenY, 0);
			return;
		}

		// Below the left snaps:
		snapSR.setRect(screenX, (screenY + screenH) - SNAPTHRESHOLD, SNAPTHRESHOLD, SNAPTHRESHOLD);
		snapIR.setRect(imgx, (imgy + imageH) - SNAPTHRESHOLD, SNAPTHRESHOLD, SNAPTHRESHOLD);
		if (snapIR.intersects(snapSR)) {
			this.setImageX(screenX, 0);
			// adjust snapy
			tempDeltaY = imageH - screenH;
			this.setImageY(screenY, tempDeltaY);
			return;
		}
		// Below the right snaps:
		snapSR.setRect((screenX + screenW) - SNAPTHRESHOLD, (screenY + screenH) - SNAPTHRESHOLD, SNAPTHRESHOLD, SNAPTHRESHOLD);
		snapIR.setRect((imgx + imageW) - SNAPTHRESHOLD, (imgy + imageH) - SNAPTHRESHOLD, SNAPTHRESHOLD, SNAPTHRESHOLD);
		if (snapIR.intersects(snapSR)) {
			tempDeltaX = imageW - screenW; // img width in screen units - screen
											// width in screen units
			this.setImageX(screenX, tempDeltaX);
			tempDeltaY = imageH - screenH;
			this.setImageY(screenY, tempDeltaY);
			return;
		}

		// Left vertical snap:
		snapSR.setRect(screenX, screenY, SNAPTHRESHOLD, screenH);
		snapIR.setRect(imgx, imgy, SNAPTHRESHOLD, imageH);
		if (snapIR.intersects(snapSR)) {
			this.setImageX(screenX, 0);
			return;
		}
		// Top horizontal snap:
		snapSR.setRect(screenX, screenY, screenW, SNAPTHRESHOLD);
		snapIR.setRect(imgx, imgy, imageW, SNAPTHRESHOLD);
		if (snapIR.intersects(snapSR)) {
			this.setImageY(screenY, 0);
			return;
		}
		// Right vertical snap
		snapSR.setRect((screenX + screenW) - SNAPTHRESHOLD, screenY, SNAPTHRESHOLD, screenH);
		snapIR.setRect((imgx + imageW) - SNAPTHRESHOLD, imgy, SNAPTHRESHOLD, imageH);
		if (snapIR.intersects(snapSR)) {
			tempDeltaX = imageW - screenW; // img width in screen units - screen
											// width in screen units
			this.setImageX(screenX, tempDeltaX);
			return;
		}
		// Bottom horizontal snap.
		snapSR.setRect(screenX, (screenY + screenH) - SNAPTHRESHOLD, screenW, SNAPTHRESHOLD);
		snapIR.setRect(imgx, (imgy + imageH) - SNAPTHRESHOLD, imageW, SNAPTHRESHOLD);
		if (snapIR.intersects(snapSR)) {
			tempDeltaY = imageH - screenH;
			this.setImageY(screenY, tempDeltaY);
			return;
		}
	}

	/**
	 * 
	 * @param g the graphics context
	 * @param withBound true if the bounding rect to be set
	 * 
	 */
	public void drawImage(Graphics2D g, boolean withBound) {
		AffineTransform a = null;
		PlanarImage img = null;
		// Layers are painted in this order, each over the previous one: blank, image, mask, design
		// aids, highlight, bounding box.
		if (isValid == true) {
			if ((skinImage != null) || (this.sbd instanceof Element)) {
				a = AffineTransform.getTranslateInstance(screenX, screenY);
				g.drawRenderedImage(blankImg, a);
			}
			// With a bound, the crop covers the whole bounding rect and passes through maskImages
			// with the screen rect and dimmFactor. Without one, only the part on the screen rect
			// is shown.
			if (withBound) {
				this.setDisplayImage(boundRect);
				if (displayImage != null)
					img = SkinappJaiUtil.maskImages(this.getScreenRect(), displayImage, displayImageX, displayImageY, dimmFactor, 0xFF);
			} else {
				this.setDisplayImage(this.getScreenRect());
				img = displayImage;

			}

			if (displayImage != null) {

				a = AffineTransform.getTranslateInstance(displayImageX, displayImageY);
				g.drawRenderedImage(img, a);
			}
			if (maskImageOn && maskImage != null && isSaveMask) {
				a = AffineTransform.getTranslateInstance(screenX, screenY);
				g.drawRenderedImage(maskImage, a);
			}

			// Element data always shows its design aids; other entities show them only when no
			// bound is drawn.
			if (designAidsOn && designAidsImage != null && this instanceof ElementData) {
				a = AffineTransform.getTranslateInstance(screenX, screenY);
				g.drawRenderedImage(designAidsImage, a);
			} else if (designAidsOn && designAidsImage != null && !withBound) {
				a = AffineTransform.getTranslateInstance(screenX, screenY);
				g.drawRenderedImage(designAidsImage, a);
			}

			if (hilightMirrorImg != null && hilightStatus) {
				a = AffineTransform.getTranslateInstance(screenX, screenY);
				g.drawRenderedImage(hilightMirrorImg, a);
			}

			if (withBound) {
				SkinEditingArea.drawBoundingBox(g, screenX, screenY, screenW, screenH);
			}
		}
	}

	/**
	 * Sets the display image in the position specified by the argument in place of the image,
	 * according to the image position x and y. This will only set the display image without
	 * distrupting the current image.
	 * 
	 * @param imageRect crop  
	 */
	public void setDisplayImage(Rectangle imageRect) {
		
		this.displayImageX = this.imgx;
		this.displayImageY = this.imgy;

		Rectangle intersectArea = imageRect.intersection(this.getImageRect());
		if (!intersectArea.isEmpty()) {
			try{
				// The intersection lies inside the image rect, so the crop offset is the
				// non-negative distance from the image origin. Example: with the image at (-20, 5)
				// and the screen starting at (0, 5), the crop starts 20 pixels into the image.
				displayImage = SkinappJaiUtil.makeCroppedImage(currentImage, Math.abs(displayImageX - (int) intersectArea.getX()), Math.abs(displayImageY - (int) intersectArea.getY()),
						(int) intersectArea.getWidth(), (int) intersectArea.getHeight());
			}catch (Exception e) {
			}
			// From here on, the display position is the top-left of the visible part, not of the
			// whole image.
			this.displayImageX = (int) intersectArea.getX();
			this.displayImageY = (int) intersectArea.getY();
		} else {
			displayImage = null;
		}
	}
	
	/**
	 * Gets the orignal size crop of the display images
	 * 
	 * @param screenRect 
	 * @return displayImage
	 */
	public PlanarImage getDisplayImage(Rectangle screenRect){
		return getDisplayImage(screenRect, true, true);
	}

	/**
	 * Gets the  size crop of the display images
	 * 
	 * @param currentScreenRect 
	 * @param zoom 
	 * @return displayImage
	 */
	public PlanarImage getDisplayImage(Rectangle currentScreenRect, boolean zoom){
		return getDisplayImage(currentScreenRect, zoom, true);
	}
	/**
	 * Gets the  size crop of the display images
	 * 
	 * @param currentScreenRect 
	 * @param zoomBack true to scale the result back to the original size
	 * @param mirrorOn true to draw the crop onto a white image of the rect size
	 * @return displayImage
	 */

	public PlanarImage getDisplayImage(Rectangle currentScreenRect, boolean zoomBack, boolean mirrorOn) {
		Rectangle intersectArea = currentScreenRect.intersection(this.getImageRect());
		int diffx = imgx - (int) intersectArea.getX();
		int diffy = imgy - (int) intersectArea.getY();
		
		if (!intersectArea.isEmpty()) {

			try{
				displayImage = SkinappJaiUtil.makeCroppedImage(currentImage, Math.abs(diffx), Math.abs(diffy),

						(int) intersectArea.getWidth(), (int) intersectArea.getHeight());
			}catch (Exception e) {
			}
		

			if (!mirrorOn) {
				// zoomBack scales by 1 / zoomFactor to return original pixels; at zoom 2 the
				// result is half size.
				if (zoomBack) {
					if (displayImage == null)
						return null;
					else
						return SkinappJaiUtil.zoom(displayImage, 1 / zoomFactor);
				}
				return displayImage;
			} else {
				// The crop is drawn onto an opaque white image the size of the requested rect, at
				// its offset from this entity's screen position.
				BufferedImage bufferedImage = (SkinappJaiUtil.getBlankImage((int) currentScreenRect.getWidth(),
						(int) currentScreenRect.getHeight(), new Color(0xFF, 0xFF, 0xFF, 0xFF))).getAsBufferedImage();
				Graphics2D fillImage = bufferedImage.createGraphics();
				AffineTransform a = AffineTransform.getTranslateInstance(Math.abs((int) intersectArea.getX() - screenX), Math
						.abs((int) intersectArea.getY() - screenY));

				fillImage.drawRenderedImage(displayImage, a);

				// Only this branch updates the display position.
				displayImageX = (int) intersectArea.getX();
				displayImageY = (int) intersectArea.getY();
				PlanarImage newImage = PlanarImage.wrapRenderedImage(bufferedImage);
				if (zoomBack) {
					return SkinappJaiUtil.zoom(newImage, 1 / zoomFactor);

				} else
					return newImage;
			}
		} else {
			displayImage = null;
			return null;
		}
	}

	/**
	 * Sets the current image and places it at the screen position.
	 * 
	 * @param img
	 *            the new current image
	 * @param name
	 *            the image name, or null to keep the current one
	 */
	public void setImage(PlanarImage img, String name) {
		// Places the new image at the screen origin; a null name keeps the current one.
		this.setCurrentImage(img);
		this.imgx = this.screenX;
		this.imgy = this.screenY;

		if (name != null) {
			this.imageName = name;

		}

	}

	public void setImage(PlanarImage img, int imgx, int imgy) {
		this.setCurrentImage(img);
		this.imgx = imgx;
		this.imgy = imgy;
	}

	/**
	 * Refreshes and returns the same shared Rectangle on every call, so a caller holding an
	 * earlier result sees it change on the next call. The constructor creates screenRect only when
	 * layout info is present.
	 */
	public Rectangle getScreenRect() {
		screenRect.setRect(screenX, screenY, screenW, screenH);
		return screenRect;
	}

	/**
	 * Like getScreenRect, this updates and returns the shared imageRect object. With no current
	 * image the rect is empty at (0, 0).
	 */
	public Rectangle getImageRect() {

		if (currentImage != null) {
			imageRect.setRect(imgx, imgy, currentImage.getWidth(), currentImage.getHeight());
		} else {
			imageRect.setRect(0, 0, 0, 0);
		}
		return imageRect;
	}

	/**
	 * @param x
	 *            The x coordinate to set.
	 * @param xAdj
	 *            The X adjustment for iamge coordinates
	 */
	public void setImageX(int x, int xAdj) {
		this.imgx = x - xAdj;
	}

	/**
	 * @param y
	 *            The y coordinate to set.
	 * @param yAdj
	 *            The y adjustment for iamge coordinates
	 */
	public void setImageY(int y, int yAdj) {
		this.imgy = y - yAdj;
	}

	/**
	 * Gets the Image Y
	 * 
	 * @return y the Image Y coordinate.
	 */
	public int getImageY() {
		return this.imgy;
	}

	/**
	 * Gets the Image X
	 * @return x The Image X coordinate.
	 */
	public int getImageX() {
		return this.imgx;

	}

	/**
	 * 
	 * @param y
	 *            The Y coordinate to be set
	 * @param yAdj
	 *            The Y Coordinate difference due to adjusting
	 *            hotspot position
	 */
	public void setScreenY(int y, int yAdj) {

		screenY = y - yAdj;
	}

	/**
	 * 
	 * @param x
	 *            The X coordinate to be set
	 * @param xAdj
	 *            The X Coordinate difference due to adjusting
	 *            hotspot position
	 */
	public void setScreenX(int x, int xAdj) {
		screenX = x - xAdj;
	}

	public int getScreenW() {
		return screenW;
	}

	public int getScreenH() {
		return screenH;
	}

	public int getScreenX() {
		return screenX;
	}

	public int getScreenY() {
		return screenY;
	}

	public PlanarImage getBlankImage() {
		return blankImg;
	}

	public void setBlankImage(PlanarImage blankImg) {
		this.blankImg = blankImg;
		blankOriImage = SkinappJaiUtil.zoom(this.blankImg, 1 / zoomFactor);
	}

	public PlanarImage getCurrentImage() {
		return currentImage;
	}

	public void setCurrentImage(PlanarImage currentImage) {
		this.currentImage = currentImage;
		// oriImage keeps the unzoomed copy that zoom() rescales from. Example: a 200-pixel image
		// at zoom 2 gives a 100-pixel original.
		oriImage = SkinappJaiUtil.zoom(this.currentImage, 1 / zoomFactor);
	}

	public int getCurrentImageWidth() {
		if (currentImage == null)
			return 0;
		else
			return currentImage.getWidth();
	}

	public int getCurrentImageHeight() {
		if (currentImage == null)
			return 0;
		else
			return currentImage.getHeight();
	}

	public void initCurrentImage(PlanarImage currentImage) {
		if (this.currentImage == null) {
			setCurrentImage(currentImage);
		}
	}

	public PlanarImage getBackImg() {
		return backgroundImg;
	}

	public void setBackImg(PlanarImage backgroundImg) {
		this.backgroundImg = backgroundImg;
		// The original-size copy is refreshed only if one already exists; otherwise zoom() derives
		// it from backgroundImg.
		if ((this.backgroundImg != null) && (boriImage != null)) {
			boriImage = SkinappJaiUtil.zoom(this.backgroundImg, 1 / zoomFactor);
		}
	}

	/**
	 * bImg is at original size. It is masked with a value of 127 and then scaled to the current
	 * zoom. Null clears both copies.
	 */
	public void resetBackImg(PlanarImage bImg) {
		if (bImg == null) {
			backgroundImg = null;
			boriImage = null;
		} else {
			boriImage = bImg;
			boriImage = SkinappJaiUtil.maskImages(new Rectangle(0, 0, boriImage.getWidth(), boriImage.getHeight()), boriImage, 0, 0, 0, 127);
			backgroundImg = SkinappJaiUtil.zoom(boriImage, zoomFactor);
		}
	}
	
	/**
	 * Sets Orignal BackGround image
	 * @param oriImage the desired image of original size
	 */
	public void setBackOriImg(PlanarImage oriImage){
		this.boriImage = oriImage;
	}
	
	/**
	 * Get best quality image of the background
	 * @return backOriImage
	 */
	public PlanarImage getBackOriImg(){
		return this.boriImage;
	}

	/**
	 * Set the dimming factor
	 * 
	 * @param dimFact
	 *            The dimming factor.
	 */
	public void setDimmFactor(int dimFact, PlanarImage img) {
		// An unchanged factor does nothing. When img is given, the new background is scaled from
		// it, and img is taken to be at original size; boriImage is not updated.
		if (dimFact == dimmFactor)
			return;

		dimmFactor = dimFact;

		if (img != null) {
			backgroundImg = SkinappJaiUtil.zoom(img, zoomFactor);
		}

	}

	/**
	 * Set the Image coordinates
	 * 
	 * @param x
	 *            The Image X coordinate.
	 * @param xAdj
	 *            The image x adjustments due to the adjusting the hotspot.
	 */
	public void setBackImgX(int x, int xAdj) {
		backImgX = x - xAdj;
	}

	/**
	 * Set the Image coordinates
	 * 
	 * @param y
	 *            The Image Y coordinate.
	 * @param yAdj
	 *            The image y adjustments due to the adjusting the hotspot.
	 */
	public void setBackImgY(int y, int yAdj) {
		backImgY = y - yAdj;

	}

	/**
	 * Get the skin data element
	 * 
	 * @return The skin data element
	 */
	public SkinBasicData getSkinElement() {
		return sbd;
	}

	/**
	 * Get the skin data element
	 * 
	 * @return The skin data element
	 */
	public SkinBasicData getSkinBasicData() {
		return (SkinBasicData)sbd;
	}

	public String getName() {
		String varName = null;

		if (sbd != null) {
			varName = sbd.getName();
		}

		return varName;
	}

	/**
	 * Get the filename of this entity
	 * 
	 * @return the file name of this entity
	 */
	public String getFileName() {
		return this.imageName;
	}

	/**
	 * 
	 * @return PlanarImage
	 */
	public PlanarImage getImage() {
		return this.currentImage;
	}

	/**
	 * Get the infomap for this drawable
	 * 
	 * @return A hashmap of values
	 */
	public HashMap getHashMap(HashMap map) {

		// Fills and returns the caller's map. LAYOUTRECT and IMAGERECT are the shared rect objects
		// and change on later calls. COLORVALUE and MASKIMAGE are added only when set.
		map.put("IMAGEX", new Integer(getImageX()));
		map.put("IMAGEY", new Integer(getImageY()));
		map.put("LAYOUTRECT", getScreenRect());

		map.put("IMAGERECT", getImageRect());
		map.put("IMAGE", getImage());
		map.put("SkinName", getName());
		map.put("SkinBasicData", sbd);
		map.put("BACKGROUND", backgroundImg);
		map.put("Dimfactor", new Integer(this.dimmFactor));

		if (colorValue != null) {
			int colorRGB[] = SkinAppUtils.hexToRGB(colorValue);
			map.put("COLORVALUE", new Color(colorRGB[0], colorRGB[1], colorRGB[2]));
		}

		if (maskImageOn) {
			map.put("MASKIMAGE", maskImage);
		}

		return map;
	}

	public void saveSkinImage(ArrayList arr, String type, double scaleFactor) {
		saveSkinImage(arr, type, scaleFactor, false);
	}

	/**
	 * Saves the entity image and its mask and updates the attributes of the
	 * skin image.
	 */
	public void saveSkinImage(ArrayList arr, String type, double scaleFactor, boolean isTemp) {
		SkinImage sImg;
		String actualfName, maskfname = null, mask_fName_Abs = null;
		String fPath = filePath;
		sImg = getSkinImage(type);

		// Temporary saves go to the skin's temp directory, which is created on first use.
		if (isTemp) {
			try {
				fPath = s60Skin.getTempDir();
				if (tempDir == null && fPath != null) {
					tempDir = new File(fPath);
					if (!tempDir.exists()) {
						tempDir.mkdir();
					}
				}
			} catch (Exception ex) {

			}
		}

		// The saved file starts at the visible part of the image, so its offset within the file is
		// 0.
		if(sImg!=null){
			sImg.setAttribute("image_x", Integer.toString(0));
			sImg.setAttribute("image_y", Integer.toString(0));
		}
		
		actualfName = this.sbd.getIdentifier(); // Set to orginal name.

		/*
		 * When the actual image of an entity that does not refer to another
		 * entity is saved, the names of its actual image and mask are reused;
		 * an element without an actual image takes the name of its first
		 * child. Otherwise unique file names are generated.
		 */

		try {
			boolean add_NoF = false, add_NoF_mask = false;
			String aImageFileName = null, aImageMaskName = null;
			// use the actual size image size to use actual name
			SkinImage aSkinImg = this.sbd.getActualImage();
			if (aSkinImg != null) {
				aImageFileName = aSkinImg.getImageFile();
				if (aImageFileName !=null && type.equals("actual") && this.sbd.getReferedIdentifier() == null) {
					add_NoF = true;
				}
				aImageMaskName = aSkinImg.getAttribute("hardmask");
				if (aImageMaskName !=null && type.equals("actual") && this.sbd.getReferedIdentifier() == null ) {
					add_NoF_mask = true;
				}
			} else if (sbd instanceof Element && sbd.hasChildNodes() && type.equals("actual")) {
				SkinnableEntity sEntity = (SkinnableEntity)sbd.getChildren().get(0);

				SkinImage aSkinImage1 = sEntity.getActualImage();

				if (aSkinImage1 != null) {
					String aImagefile1 = aSkinImage1.getImageFile();
					String identifier = sEntity.getIdentifier();
					// The element's file takes the child's file name with the child identifier
					// replaced by its own. Example: child "c" with file "c_1.bmp" in element "e"
					// gives "e_1.bmp".
					if (aImagefile1.startsWith(identifier)) {
						String baseImageName = aImagefile1.substring(identifier.length());

						if (baseImageName != null) {
							aImageFileName = actualfName + baseImageName;
							add_NoF = true;
						}
					}
				}
			}

			// Without a reusable name, a unique name is generated from the identifier within the
			// target directory.
			if (!add_NoF) { // Unique identifier not provided
				actualfName = SkinFileUtils.generateUniqueFileName(null, actualfName, fPath);
			} else
				actualfName = aImageFileName;

			if (maskImage != null) {
				if (!add_NoF_mask) {
					maskfname = SkinFileUtils.getEntityMaskFileName(actualfName);
				} else
					maskfname = aImageMaskName;
				maskfname = SkinAppUtils.makeAbsolutePath(fPath, maskfname);
			}
			actualfName = SkinAppUtils.makeAbsolutePath(fPath, actualfName);
		} catch (SkinAppException ex) {
		}

		if (sImg != null) {
			sImg.setAttribute("status", type);
		}

		// The mask is written only when a mask file name exists and mask saving is enabled.
		// Otherwise any hardmask attribute is removed from the saved image.
		if (maskfname != null && isSaveMask) {
			try {

				// The colour mask is turned back into a single band and scaled by scaleFactor
				// before it is written.
				PlanarImage fMaskImg = Mask.colorMaskToSingleBand(this.getScreenRect(), maskImage);
				PlanarImage newScaledMask = SkinappJaiUtil.zoom(fMaskImg, scaleFactor);
				mask_fName_Abs = SkinappJaiUtil.saveAsBMP(newScaledMask, maskfname);

				String newMaskFileName = SkinAppUtils.makeAbsolutePath(fPath, mask_fName_Abs);

				// Temporary saves record absolute paths; normal saves record the name returned by
				// saveAsBMP.
				if (sImg != null)
					if (isTemp) {
						sImg.setAttribute("hardmask", newMaskFileName);
					} else
						sImg.setAttribute("hardmask", mask_fName_Abs);
			} catch (Exception e) {
			}
		} else if(sImg!=null){
			sImg.removeAttribute("hardmask");
		}
		if (colorValue != null && sImg != null) {

			sImg.setAttribute("colourrgb", colorValue);
		}
		if (colorDepth != null && sImg != null) {

			sImg.setAttribute("colourdepth", colorDepth);
		}
		
		if (currentImage != null) {
			// Tiled images save the crop supplied through setCropedImage rather than the visible
			// part.
			if (isTile && cropedImage !=null) {
				try {
					PlanarImage zoomImage = SkinappJaiUtil.zoom(cropedImage, scaleFactor);
					String savedFileName = SkinappJaiUtil.saveAsBMP(zoomImage, actualfName);
					String absolutePath = SkinAppUtils.makeAbsolutePath(fPath, savedFileName);

					if (arr != null)
						arr.add(absolutePath);
					if (sImg != null) {
						if (isTemp) {
							sImg.setAttribute("filename", absolutePath);
						} else
							sImg.setAttribute("filename", savedFileName);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else { // For all other objects
				try {
					PlanarImage imageToSave = null;
					// Saves only the part inside the screen rect, scaled back to original size.
					imageToSave =this.getDisplayImage(this.getScreenRect(), true, false);
					// When nothing is visible, the blank original-size image is saved instead and
					// the entity offsets are reset to 0.
					if (imageToSave == null && sImg !=null ) {
						imageToSave = this.blankOriImage;
						sImg.setAttribute("entity_x", Integer.toString(0));
						sImg.setAttribute("entity_y", Integer.toString(0));
					}

					String savedFileName = SkinappJaiUtil.saveAsBMP(imageToSave, actualfName);
					String absolutePath = SkinAppUtils.makeAbsolutePath(fPath, savedFileName);

					if (arr != null)
						arr.add(absolutePath);
					if (sImg != null) {
						if (isTemp) {
							sImg.setAttribute("filename", absolutePath);
						} else
							sImg.setAttribute("filename", savedFileName);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		// Only a normal save writes the image back to the skin data. A temporary save leaves it in
		// curSkinImage for addToEditList.
		if (sImg != null) {
			if (!isTemp) {
				try {
					sbd.setImage(sImg);
					this.curSkinImage = sImg;
				} catch (SkinAppException ex) {

				}
			} else {
				this.curSkinImage = sImg;
			}
		}
		return;
	}

	/**
	 * Prints the attributes of a skin image for debugging.
	 */
	public void printSkinImage(String msg, SkinImage sImg) {
		if (sImg == null) {
			System.out.println(" SkinImage is Null ");
			return;
		}

		System.out.println(msg);

		String tmp = null;
		int ex = 0;
		int ey = 0;
		int ix = 0;
		int iy = 0;

		// Missing attributes are reported and printed as 0; a non-numeric value throws
		// NumberFormatException.
		tmp = sImg.getAttribute("entity_x");
		if (tmp == null) {
			System.out.println(" Null value EntityX ");
		} else
			ex = new Integer(tmp).intValue();

		tmp = sImg.getAttribute("entity_y");
		if (tmp == null) {
			System.out.println(" Null value Entity Y ");
		} else
			ey = new Integer(tmp).intValue();

		tmp = sImg.getAttribute("image_x");
		if (tmp == null) {
			System.out.println(" Null value IMAGE X ");
		} else
			ix = new Integer(tmp).intValue();

		tmp = sImg.getAttribute("image_y");
		if (tmp == null) {
			System.out.println(" Null value IMAGE Y ");
		} else
			iy = new Integer(tmp).intValue();

		String fname = sImg.getAttribute("filename");
		if (fname == null)
			System.out.println(" Null image file name");

		String maskFname = sImg.getAttribute("hardmask");

		if (maskFname == null)
			System.out.println(" Null Mask file name");

		System.out.println("Saving EntityX = " + ex + "EntityY = " + ey + "ImageX = " + ix + "ImageY = " + iy + "FileName = " + fname
				+ "Mask File name = " + maskFname);

		return;
	}

	/**
	 * Get the highest counter of the files in a directory whose names start
	 * with the given name
	 * 
	 * @param dirStr
	 * @param nameStr
	 * @return the highest counter found, or 0
	 */
	public int getImageCounter(String dirStr, String nameStr) {
		int currentHighCounter = 0;
		File dir = new File(dirStr);
		String[] children = dir.list();
		String fileNamePart = null;

		for (int i = 0; i < children.length; i++) {
			if (children[i].lastIndexOf('.') != -1) {
				fileNamePart = children[i].substring(0, children[i].lastIndexOf('.'));
			} else
				fileNamePart = children[i].substring(0);

			if (fileNamePart.trim().startsWith(nameStr.trim())) {
				try {
					// The counter is the text after the last underscore of the name without its
					// extension. Example: "bg_12.bmp" with the name "bg" gives 12. Names whose
					// tail is not a number are ignored, and with no match the result is 0.
					int tempCounter = (new Integer(fileNamePart.substring(fileNamePart.lastIndexOf('_') + 1, fileNamePart.length()))).intValue();
					if (tempCounter > currentHighCounter)
						currentHighCounter = tempCounter;
				} catch (NumberFormatException nfe) {
					
				}
			}
		}
		return currentHighCounter;
	}

	/**
	 * Gets a copy of the skin image with the current image and entity
	 * positions.
	 * 
	 * @param type
	 * @return the updated copy, or null if there is no skin image
	 */
	public SkinImage getSkinImage(String type) {

		// The result is discarded. The call refreshes screenRect and imageRect from the current
		// positions, because the code below reads those fields directly.
		this.getScreenRect().intersection(this.getImageRect());
		int ex = 0; // x relative to the saved image
		int ey = 0;
		int ix = 0;
		int iy = 0;
		double invScale = 1 / zoomFactor;

		if (!this.screenRect.intersects(imageRect)) {
			ex = 0;
			ey = 0;
			ix = 0;
			iy = 0;
		} else {
			int slayout_x = (int) this.screenRect.getX();
			int slayout_y = (int) this.screenRect.getY();
			int sImg_x = (int) this.imageRect.getX();
			int sImg_y = (int) this.imageRect.getY();

			// The visible part starts at the later of the two origins. ix is its offset inside the
			// image and ex its offset inside the layout.
			int layout_img_x = Math.max(slayout_x, sImg_x);
			int currentImgxRelativeToSavedImage = layout_img_x - sImg_x;
			ex = layout_img_x - slayout_x;

			int layout_img_y = Math.max(slayout_y, sImg_y);
			int currentImgyRelativeToSavedImage = layout_img_y - sImg_y;
			ey = layout_img_y - slayout_y;

			// Both offsets are stored at original scale. Example: at zoom 2, with the screen at
			// (10, 10) and the image at (4, 16), x gives image_x 3 and entity_x 0, and y gives
			// image_y 0 and entity_y 3.
			ix = (int) (currentImgxRelativeToSavedImage * invScale);
			iy = (int) (currentImgyRelativeToSavedImage * invScale);
			ex = (int) (ex * invScale);
			ey = (int) (ey * invScale);
		}

		if (skinImage != null) {
			try {
				// A clone is updated, so skinImage keeps the values it was loaded with. If cloning
				// fails, the previous curSkinImage is returned unchanged.
				curSkinImage = (SkinImage) skinImage.clone();
				curSkinImage.setAttribute("image_x", Integer.toString(ix));
				curSkinImage.setAttribute("image_y", Integer.toString(iy));
				curSkinImage.setAttribute("entity_x", Integer.toString(ex));
				curSkinImage.setAttribute("entity_y", Integer.toString(ey));
				curSkinImage.setAttribute("filename", this.imageName);

			} catch (CloneNotSupportedException ex1) {

			}
			return curSkinImage;
		}
		return null;
	}

	/**
	 * @param maskImageOn The maskImageOn to set.
	 */
	public void setMaskOn(boolean maskImageOn) {
		this.maskImageOn = maskImageOn;
	}

	/**
	 * Sets the maskimage in the proper coordinates according to the screen
	 * position
	 * 
	 * @param mask
	 * @param maskRect the position of the mask image, or null if it starts at the screen position
	 */
	public void setMaskImage(PlanarImage mask, Rectangle maskRect) {

		if (mask == null) {
			maskImage = null;

		} else {
			if (maskRect == null) {
				try {
					// Without a rect, the mask is taken to start at the screen position. A failed
					// crop leaves no mask.
					maskImage = SkinappJaiUtil.makeCroppedImage(mask, 0, 0, this.screenW, this.screenH);
				} catch (Exception ex) {
					maskImage = null;

				}
			} else {
				// The crop origin is the screen position relative to the mask. Example: with the
				// mask at (10, 10) and the screen at (15, 20), the crop starts at (5, 10) and has
				// the screen size.
				int swidth = this.screenX - (int) maskRect.getX();
				int sheight = this.screenY - (int) maskRect.getY();
				try {
					this.maskImage = SkinappJaiUtil.makeCroppedImage(mask, swidth, sheight, this.screenW, this.screenH);
				} catch (Exception e) {
					maskImage = null;
				}
			}
		}
		double invScale = 1 / zoomFactor;
		if (maskImage != null)
			maskOriImage = SkinappJaiUtil.zoom(maskImage, invScale);

		return;
	}

	/**
	 * @return Returns the maskImage.
	 */
	public PlanarImage getMaskImage() {
		return maskImage;
	}

	/**
	 * The image is used as the mask as it is, without cropping to the screen.
	 */
	public void createMaskImage(PlanarImage cropImage) {
		maskImage = cropImage;

		double invScale = 1 / zoomFactor;
		if (maskImage != null)
			maskOriImage = SkinappJaiUtil.zoom(maskImage, invScale);
		return;
	}

	public void clearMaskImage() {
		// An opaque black blank of screen size is converted to the colour mask used elsewhere.
		PlanarImage tImage = SkinappJaiUtil.getBlankImage(screenW, screenH, new Color(0x00, 0x00, 0x00, 0xFF));
		
		maskImage = Mask.singleBandToColorMask(screenRect,tImage);
		
		double invScale = 1 / zoomFactor;
		if (maskImage != null)
			maskOriImage = SkinappJaiUtil.zoom(maskImage, invScale);
	}

	/**
	 * 
	 * @param layout
	 */
	public PlanarImage getDesignAidsImage(LayoutInfo layout) {

		// Built at layout size in original units on a fully transparent base; callers scale it to
		// the current zoom.
		BufferedImage baseImg = (SkinappJaiUtil.getBlankImage(layout.W(), layout.H(), new Color(0xFF, 0xFF, 0xFF, 0x00))).getAsBufferedImage();
		Graphics2D gr = baseImg.createGraphics();
		Rectangle cRect = new Rectangle(0, 0, 0, 0);
		Color rectColour;
		int argbColour = 0x00;

		if (this instanceof ElementData) {

			// Element data with no design aids gives null. Other entities get one rect filling the
			// layout, in one of two colours chosen by isToggle.
			DesignAids designAids = sbd.getDesignAids();
			if (designAids != null) {
				if (designAids.hasChildNodes()) {
					List children = designAids.getChildren();
					for (int i = 0; i < children.size(); i++) {
						DesignRect desginRect = (DesignRect) children.get(i);
						if (desginRect.getType().equalsIgnoreCase("icon")) {
							argbColour = SkinEditingAreaTags.DESIGNAIDICON;
						} else if (desginRect.getType().equalsIgnoreCase("text")) {
							argbColour = SkinEditingAreaTags.DESIGNAIDTEXT;
						} else if (desginRect.getType().equalsIgnoreCase("text_icon")) {
							argbColour = SkinEditingAreaTags.DESIGNAIDTEXTICON;
						} else if (desginRect.getType().equalsIgnoreCase("blank1")) {
							argbColour = SkinEditingAreaTags.blank1;
						} else if (desginRect.getType().equalsIgnoreCase("blank2")) {
							argbColour = SkinEditingAreaTags.blank2;
						}
						// An unrecognised type keeps the colour of the previous rect, starting
						// from 0, which is fully transparent. Rects are placed relative to the
						// layout's left and top.
						rectColour = new Color(argbColour, true);
						gr.setColor(rectColour);
						// position of the design rect relative to the layout
						cRect.setRect(Math.abs(layout.L() - desginRect.L()), Math.abs(layout.T() - desginRect.T()), desginRect.W(), desginRect
								.H());
						gr.fillRect(cRect.x, cRect.y, cRect.width, cRect.height);
					} // for i loop ends here
				}
			} else {
				// no design aids for this element
				return null;
			}
		} else {
			if (isToggle) {
				argbColour = SkinEditingAreaTags.DESIGNAIDPARTRGB1;
			} else {
				argbColour = SkinEditingAreaTags.DESIGNAIDPARTRGB2;
			}
			rectColour = new Color(argbColour, true);
			gr.setColor(rectColour);
			cRect.setRect(0, 0, layout.W(), layout.H());
			gr.fillRect(cRect.x, cRect.y, cRect.width, cRect.height);
		}
		return PlanarImage.wrapRenderedImage(baseImg);

	}

	public void print() {

	}

	/**
	 * 
	 * @param zoom
	 * @param invZoom
	 */
	public void zoom(double zoom, double invZoom) {

		// Taken before zoomFactor is overwritten. When an original-size copy is missing, it is
		// rebuilt from the current image at the old scale. Example: going from 2.0 to 4.0,
		// prevFactor is 0.5, so a 200-pixel current image gives a 100-pixel original, which is
		// then scaled to 400.
		double prevFactor = 1.0 / zoomFactor;
		int cImgH, cImgW;
		if (blankImg != null && blankOriImage != null) {
			blankImg = SkinappJaiUtil.zoom(blankOriImage, zoom);
		}
		zoomFactor = zoom;

		if (currentImage != null) {
			if (oriImage == null) {
				oriImage = SkinappJaiUtil.zoom(currentImage, prevFactor);
			}

			// Always rescaled from the original-size copy, so repeated zooms do not compound
			// rounding.
			currentImage = SkinappJaiUtil.zoom(oriImage, zoomFactor);

		}
		if (maskImage != null) {
			if (maskOriImage == null)
				maskOriImage = SkinappJaiUtil.zoom(maskImage, prevFactor);

			maskImage = SkinappJaiUtil.zoom(maskOriImage, zoomFactor);

		}

		if (backgroundImg != null) {
			if (boriImage == null) {
				boriImage = SkinappJaiUtil.zoom(backgroundImg, prevFactor);
			}

			PlanarImage maskedImage = SkinappJaiUtil.maskImages(new Rectangle(0, 0, boriImage.getWidth(), boriImage.getHeight()), boriImage, 0, 0,
					0, dimmFactor);
			backgroundImg = SkinappJaiUtil.zoom(maskedImage, zoomFactor);

		}
		if (layoutInfo != null && designAidsOn) {
			designAidsImage = getDesignAidsImage(layoutInfo);
			if (designAidsImage != null) {
				designAidsImage = SkinappJaiUtil.zoom(designAidsImage, zoomFactor);
			}
		}
		if (layoutInfo != null && hilightStatus) {
			// Rebuilds the highlight image at the new zoom.
			setHilightOn(hilightStatus);
			if (hilightMirrorImg != null) {

			}
		}

		// screenX and screenY are not rescaled here; only the size follows the layout at the new
		// zoom.
		cImgW = (layoutInfo == null) ? screenW : (int) (layoutInfo.W() * zoomFactor);
		cImgH = (layoutInfo == null) ? screenH : (int) (layoutInfo.H() * zoomFactor);

		this.screenW = cImgW;
		this.screenH = cImgH;

		// Screen size is kept at least 1 so the screen rect is never empty. Rectangle.intersects
		// is always false for an empty rect, which would turn off the off-screen check and
		// snapping. Example: a layout width of 1 at zoom 0.25 gives 0, which is raised to 1.
		if (screenW == 0) {
			screenW = 1;
		}
		if (screenH == 0) {
			screenH = 1;
		}

	}

	/**
	 * @param designAidsOn the designAidsOn to set
	 */
	public void setAidsOn(boolean designAidsOn) {
		this.designAidsOn = designAidsOn;

	}

	public void isToggle(boolean isToggle) {
		this.isToggle = isToggle;
	}

	/**
	 * Creates the design aids image for the current zoom.
	 */
	public void getDesignAids() {
		designAidsImage = getDesignAidsImage(layoutInfo);
		if (designAidsImage != null) {
			designAidsImage = SkinappJaiUtil.zoom(designAidsImage, zoomFactor);
		}
	}

	/**
	 * 
	 * @param hilightOn
	 */
	public void setHilightOn(boolean hilightOn) {
		hilightStatus = hilightOn;
		if (hilightOn) {

			hilightMirrorImg = getDesignAidsImage(layoutInfo);
			// place on a mirror
			if (hilightMirrorImg != null) {
				hilightMirrorImg = SkinappJaiUtil.zoom(hilightMirrorImg, zoomFactor);
			}
		} else {
			hilightMirrorImg = null;
		}

	}

	/**
	 * Saves a draft of the skin image and adds it to the edit list of the skin.
	 * 
	 * @param zoomScale
	 */
	public void addToEditList(double zoomScale) {

		// Saving a temporary draft first leaves the draft in curSkinImage, and that draft is what
		// gets added to the edit list.
		saveSkinImage(null, "draft", zoomScale, true);
		String elemIdentifier;

		if (sbd == null || s60Skin == null || curSkinImage == null) {
			return;

		}
		elemIdentifier = sbd.getIdentifier();
		try {
			s60Skin.addToEditList(elemIdentifier, curSkinImage);
		} catch (Exception e) {

		}
	}

	/**
	 * Gets the displayImage next to the maskImage
	 * 
	 * @param rText
	 *            <br>
	 *            Rectangle where the displayImage is to be build
	 */
	public PlanarImage getDisplayMaskImage(Rectangle rText) {

		// Returns null when the rect misses the image, when there is no mask, or when the crop
		// fails.
		Rectangle intersectArea = rText.intersection(this.getImageRect());
		PlanarImage mskFaceImg = null;
		int diffx = imgx - (int) intersectArea.getX();
		int diffy = imgy - (int) intersectArea.getY();

		if (!intersectArea.isEmpty() && maskImage != null) {
			try {
				mskFaceImg = SkinappJaiUtil.makeCroppedImage(maskImage, Math.abs(diffx), Math.abs(diffy), (int) intersectArea.getWidth(), (int) intersectArea
						.getHeight());

				return mskFaceImg;
			} catch (Exception e) {
				return null;
			}
		}

		return mskFaceImg;
	}

	/**
	 * @return the backgroundRect
	 */
	public Rectangle getBackgroundRect() {

		// Without a background, the rect last set is returned unchanged.
		if (backgroundImg != null) {
			backgroundRect.setRect(backImgX, backImgY, backgroundImg.getWidth(), backgroundImg.getHeight());
		}
		return backgroundRect;
	}

	/**
	 * @param colorDepth
	 *            the colorDepth to set
	 */
	public void setColorDepth(String colorDepth) {
		this.colorDepth = colorDepth;
	}

	/**
	 * @param isSaveMask
	 */
	public void setIsSaveMask(boolean isSaveMask) {
		this.isSaveMask = isSaveMask;		
	}

	/**
	 * @param cropedImage the cropedImage to set
	 */
	public void setCropedImage(PlanarImage cropedImage) {
		this.cropedImage = cropedImage;		
	}
}
