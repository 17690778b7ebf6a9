package com.nokia.skinapp.gallerypreview;

import com.nokia.skinapp.general.Debug;
import com.nokia.skinapp.general.SkinAppBundle;
import com.nokia.skinapp.general.SkinAppUtils;
import com.nokia.skinapp.general.SkinappJaiUtil;
import com.nokia.skinapp.model.DesignAids;
import com.nokia.skinapp.model.DesignRect;
import com.nokia.skinapp.model.LayoutInfo;
import com.nokia.skinapp.model.S60Skin;
import com.nokia.skinapp.model.S60SkinAnimation;
import com.nokia.skinapp.model.SkinBasicData;
import com.nokia.skinapp.model.SkinImage;
import com.nokia.skinapp.model.SkinnableEntity;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.media.jai.PlanarImage;
import javax.media.jai.TiledImage;

/**
 * This class reads the apppropriate Animations and elements for the Animation
 * specified for this class
 */
public class AnimationSkinsReader {
	
	/**
	 * The same Vector is cleared and refilled on each getAnimationScreens call. A result returned
	 * earlier therefore changes when the method is called again.
	 */
	private Vector animationScreens = new Vector(); 
	private Vector selectedAnimation = new Vector();
	private Vector parentImages = new Vector();
	private ResourceBundle bundle = SkinAppBundle.getPropBundle();
	private boolean DEBUG = false;
	private int signalPxMinValue,signalPxMaxValue,volumePxMinValue,volumePxMaxValue;
	private PreviewSkinsReader skinsReader = null;
	private S60Skin s = null;
	private S60SkinAnimation skinAnimation=null;
	private String animationTag = null;
	private SkinnableEntity skinEnt = null;
	/**
	 * These defaults, 176x208, are also the size used by the no-argument getAnimationScreens.
	 */
	private int contWidth = 176; 
	private int contHeight = 208;

	/*
	 * Constructor 
	 * 
	 * @parameters: s- S60Skin instance for reading the skin properties.
	 * animationTag - ID of the animation
	 * skinEnt - SkinnableEntity instance.
	 * origParentImage- image.
	 * editedImage- image.
	 * color - Color 
	 * skinsReader - instance of the PreviewReader class
	 *   
	 */
	 public AnimationSkinsReader(S60Skin s,String animationTag, 
	 SkinnableEntity skinEnt,PlanarImage origParentImage,PlanarImage editedImage,Color color, PreviewSkinsReader skinsReader)
	 {
		 this.s = s;
		 this.animationTag = animationTag;
		 this.skinsReader = skinsReader;
		 this.skinEnt = skinEnt;

		 String skinId = skinEnt.getIdentifier();
		 String editId = null;
		 // Each "off" volume entity is swapped for its matching "on" entity. That entity is put on
		 // the skin's edit list with its current image and then used as skinEnt. A failure while
		 // adding it to the edit list is ignored.
		 if (skinId.equals("qsn_cp_volume_off"))
		 {
			 editId = "qsn_cp_volume_on";
		 }
		 else if (skinId.equals("qsn_cp_set_list_volume_off"))
		 {
			 editId = "qsn_cp_set_list_volume_on";
		 }
		 else if (skinId.equals("qsn_cp_set_volume_off"))
		 {
			 editId = "qsn_cp_set_volume_on";
		 }
		 if (editId != null) {
			 SkinnableEntity switchEntity = s.getSkinnableEntity(editId);
			 try {
				 s.addToEditList(editId, switchEntity.getImage());
			 } catch (Exception exc) {
			 }
			 this.skinEnt = switchEntity;
		 }
	 }
	
	 /** 
	  * <code>getAnimationScreens</code>, 
	  * Iterates through the Animation tag in the Skin and reads the apppropriate element that has to be edited. 
	  * Returns a Vector containing only the necessary elements thus found.
	  * @return returns a vector containing only the necessary elements. 
	  */	 
	public Vector getAnimationScreens()
	{
		return this.getAnimationScreens(176,208);
	}
	 
	 /** 
	  * <code>getAnimationScreens(int width, int height)</code>, 
	  * Iterates through the Animation tag in the Skin and reads the apppropriate element that has to be edited. 
	  * Returns a Vector containing only the necessary elements thus found.
	  * @param width - width of the container int
	  * @param height - height of the container int
	  * @return returns a vector containing only the necessary elements. 
	  */
	
	public Vector getAnimationScreens(int width, int height)
	{
		Vector previewScreens =null;
		PlanarImage screenImage = null;
		// The container size is kept in fields because adjustImage reads it to compute its zoom
		// ratio.
		this.contWidth = width;
		this.contHeight = height;
		
		previewScreens = skinsReader.getPreviewScreens(true);
		String attrVal = null;
		skinAnimation = s.getSkinAnimation();
		List animation = skinAnimation.getChildren();
		animationScreens.removeAllElements();
		for (int j =0; j<animation.size();j++)
		{
			
		    List animationNode = ((SkinBasicData)animation.get(j)).getChildren();
		    SkinBasicData sd= ((SkinBasicData)animation.get(j));
		    boolean bidirectional = false;
			
			String al = sd.getAttributeValue("l");
			// A missing l, t, w or h attribute counts as 0. A non-numeric value makes new Integer
			// throw NumberFormatException.
			int L = 0;
			if (al != null)
			{
				L = (new Integer(al)).intValue();
			}
			
			String at = sd.getAttributeValue("t");
			int T = 0;
			if (at != null)
			{
				T = (new Integer(at)).intValue();
			}
			
			String aw = sd.getAttributeValue("w");
			int W = 0;
			if (aw != null)
			{
				W = (new Integer(aw)).intValue();
			}
			
			String ah = sd.getAttributeValue("h");
			int H = 0;
			if (ah != null)
			{
				H = (new Integer(ah)).intValue();
			}
			
			// Only the first child whose name matches animationTag, ignoring case, is processed.
			// Both branches break out of the loop afterwards.
			if (sd.getName().equalsIgnoreCase(animationTag))
			{
				// With exactly one child, frames are built by revealing the design rectangles one
				// at a time over a single preview screen. With more than one child, each listed
				// preview screen becomes one frame.
				if (animationNode.size()==1)
				{
					DesignAids designInfo = skinEnt.getDesignAids();
					DesignRect design = null;
					LayoutInfo layout = null;
		   			String loc = null;
		   			try {
						loc = skinEnt.getDefaultLocId();
				   		layout = skinEnt.getLayoutInfo(loc);
					} catch (Exception e) {
						// Without a default location and layout no frames can be placed, so the
						// caller gets null rather than an empty Vector.
						return null;
		   			}
					PlanarImage bar= null;
					PlanarImage barProc1 = null;
					PlanarImage barProc=null;
					Rectangle r = null;
					Rectangle porc = new Rectangle();

					String ID = (String)animationNode.get(0);
					for (int k=0;k<previewScreens.size();k++)
					{
						PlanarImageOb temp = (PlanarImageOb)previewScreens.get(k);
						if (temp.getName().equalsIgnoreCase(ID))
						{
							barProc1 = temp.getOriginalImage();
							break;
						}
					}
					
					attrVal = sd.getAttributeValue("bidirectional");

					if ( attrVal != null )
					{
						if (attrVal.equalsIgnoreCase("true"))
						{
							bidirectional = true;
						}
					}
					try
					{
						SkinImage sImage = skinEnt.getEditedImage();
						if (sImage != null)
						{
							// The masked bar image only exists when the edited image has a
							// "hardmask" attribute. Otherwise barProc stays null and the method
							// returns null.
							PlanarImage origParentImage = SkinappJaiUtil.getElementImage(skinEnt, loc, false, 2);
							if (sImage.getAttribute("hardmask") != null) {
								String imgFileName=sImage
										.getAttribute("hardmask");
								imgFileName=SkinAppUtils.makeAbsolutePath(s.getSkinDir(), imgFileName);
								barProc = SkinappJaiUtil.maskImages(origParentImage,imgFileName);
							}
						}
						
	   				} catch(Exception e) {
	   					barProc = null;
	   				}
					if(barProc==null) return null;
					if (barProc1!=null)
					{
						if (designInfo != null)
						{
							if (designInfo.hasChildNodes())
							{
								
									List designNodes=designInfo.getChildren();
									int designCount=designNodes.size();
									for (int i=0;i < designCount; i++)
									{
										design = (DesignRect)designNodes.get(i);
										// Design rectangles are shifted into the layout's
										// coordinate space. For example, a design L of 30 with a
										// layout L of 10 gives x = 20.
										porc.setRect(design.L()-layout.L(),design.T()-layout.T(), design.W(),design.H());
										// r grows as the union of all rectangles so far, so frame
										// i shows rectangles 0 through i together.
										if(r==null)
											r= new Rectangle(porc);
										else
											r=r.union(porc);
										bar = SkinappJaiUtil.maskImages(r,barProc,0,0,0,-1);
										PlanarImage barProc11= aggregateImages(barProc1,bar,layout);
										PlanarImage screenImage1 = adjustImage(L,T,W,H,barProc11);
										PlanarImageOb sc = new PlanarImageOb(screenImage1);
										sc.setID(new StringBuffer().append(ID).append(i).toString());
										sc.setName(new StringBuffer().append(ID).append(i).toString());
										animationScreens.addElement(sc);
									}
									if (bidirectional)
									{
										
										// Reverse frames copy the forward frames backwards,
										// skipping the last one. With designCount 3, i=1 copies
										// index 1 and i=2 copies index 0. This indexing relies on
										// the Vector holding only the forward frames, which starts
										// at index 0.
										for (int i=1;i<designCount;i++)
										{
											PlanarImage e = ((PlanarImageOb)animationScreens.elementAt(designCount-i-1)).getOriginalImage();
											PlanarImageOb ee = new PlanarImageOb(e);
											ee.setID(new StringBuffer().append(ID).append("Reverse").append(i).toString());
											ee.setName(new StringBuffer().append(ID).append("Reverse").append(i).toString());
											animationScreens.addElement(ee);

										}
									}

									screenImage = adjustImage(L,T,W,H,barProc1);
									PlanarImageOb sc = new PlanarImageOb(screenImage);
									sc.setID(new StringBuffer().append(ID).append("initial").toString());
									sc.setName(new StringBuffer().append(ID).append("initial").toString());
									// The unmasked screen is inserted at the front only after the
									// reverse frames are copied, because inserting it earlier
									// would shift the indices used above.
									animationScreens.insertElementAt(sc,0);
							} 
							else
							{
								return null;		
							}
						}
						else
						{
							return null;
						}
					}
					else
					{
						return null;
					}	
					break;
				}
				else
				{
					PlanarImage s1 = null;
					for (int i =0;i<animationNode.size();i++)
					{
						String ID = (String)animationNode.get(i);
						for (int k=0;k<previewScreens.size();k++)
						{
							PlanarImageOb temp =(PlanarImageOb) previewScreens.get(k);
							if (temp.getName().equalsIgnoreCase(ID))
							{
								// IDs with no matching preview screen produce no frame. The name
								// suffix k is the index in previewScreens, not the child position.
								s1 = temp.getOriginalImage();
								screenImage = adjustImage(L,T,W,H,s1);
								PlanarImageOb sc = new PlanarImageOb(screenImage);
								sc.setID(new StringBuffer().append(ID).append(k).toString());
								sc.setName(new StringBuffer().append(ID).append(k).toString());
								animationScreens.addElement(sc);
								break;
							}
						}
					}
					break;
				}
			}
			
		}
		return animationScreens;
	}

	/** 
	  * <code>adjustImage</code>, 
	  * Crops and zooms the image to fit our requirement and returns the possesed image.
	  * @param l - left value of the location as `int`.
	  * @param t - top value as `int`.
	  * @param w - width as `int`.
	  * @param h - height as `int`.
	  * @param s1 - Planar image as `javax.media.jai.PlanarImage`.
	  * @return returns a possesed image with the above mentioned criteria. 
	  */
	public PlanarImage adjustImage(int l, int t,int w,int h, PlanarImage s1)
	{	
		PlanarImage working = null;
		PlanarImage image1 = null;
		int width= contWidth;
		int height=contHeight;
		try
		{
			image1 = SkinappJaiUtil.makeCroppedImage(s1, l,t,w,h);
		}
		catch(Exception ee)
		{
			
		}
		// The image is scaled by the smaller ratio so the whole crop fits the container without
		// distortion. For example, a 352x208 crop in a 176x208 container gives ratios 0.5 and 1.0,
		// so the zoom is 0.5.
		double ratioWidth = width*1.0/image1.getWidth();
		double ratioHeight = height*1.0/image1.getHeight();
		double ratio = Math.min(ratioWidth, ratioHeight);
		working = SkinappJaiUtil.zoom(image1, ratio);
		return working;
		
	}
		 	  
	 /** 
	  * <code>aggregateImages</code>, 
	  * Merges two images and returns the new merged image.
	  * @param par - PlanarImage of the parent image.
	  * @param bar - PlanarImage of the child image.
	  * @param l - `LayoutInfo` giving the offset of the child image.
	  * @return returns the merged image 
	  */
	public PlanarImage aggregateImages(PlanarImage par, PlanarImage bar, LayoutInfo l)
	{
		int width = par.getWidth();
		int height = par.getHeight();
		
		PlanarImage finalImage = par; 
		TiledImage tip = new TiledImage(par, width, height);
		Graphics2D  tp = tip.createGraphics();
		// With no layout the bar is not drawn, and the parent image itself is returned.
		if (l == null)
		{
			return finalImage;
		} 
		else 
		{
			AffineTransform af = new AffineTransform();
			// The bar is drawn onto the tiled image at the layout's left and top offset, and the
			// tiled image is returned.
			af.setToTranslation(l.L(), l.T());
			tp.drawRenderedImage(bar, af);
		}
		
		finalImage = tip;

		return finalImage;

	}
	
	/**
	 * <code>Log</code>, logs the message for debugging purposes <br>
	 * 
	 * @param o Object Message to be logged
	 * 
	 **/

	public void log(Object o) {
		// Output appears only when DEBUG is true. It starts false, and nothing in this class
		// changes it.
		if (DEBUG)
			Debug.out(this, o.toString());
	}

}
