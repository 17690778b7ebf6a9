/*
 * Appends a blank white frame to the end of an animation strip when its button is clicked. The
 * click builds a blank image sized from the parent entity's default layout, saves it to the
 * default-image path and wraps it in a new frame. It then recomputes the strip's scroll extent and
 * updates the scroll buttons. setMyParentSBD must be called before any click.
 */
package com.nokia.skinapp.animation;

import com.nokia.skinapp.general.SkinAppBundle;
import com.nokia.skinapp.general.SkinAppException;
import com.nokia.skinapp.general.SkinappJaiUtil;
import com.nokia.skinapp.model.LayoutInfo;
import com.nokia.skinapp.model.SkinBasicData;
import com.nokia.skinapp.model.SkinnableEntity;

import java.awt.Color;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.media.jai.PlanarImage;
import javax.swing.JButton;

public class ScrollGUIForNew extends Scrollcontroller {

	private JButton myContainer = null;

	private ImageContainer imageContainer = null;

	private ScrollGUIForForwardRewind rewFor = null;

	private SkinBasicData myParentSBD = null;

	public ScrollGUIForNew(JButton myContainer, ImageContainer imageContainer,
			ScrollGUIForForwardRewind rewFor)
	{
		this.myContainer = myContainer;
		this.imageContainer = imageContainer;
		this.rewFor = rewFor;
		this.myContainer.addMouseListener(this);

	}

	public void keyPressed(KeyEvent arg0) {

	}

	/**
	 * Requires at least one frame already in the strip, since the new frame is placed 16 pixels
	 * right of the last one.
	 */
	public void mouseClicked(MouseEvent arg0) {

		Vector v = imageContainer.getImageMod().getImages();
		
		ImageObject imgObj = (ImageObject)v.get(v.size()-1);

		LayoutInfo layoutInfo = null;
		try {
			String defId = ((SkinnableEntity) myParentSBD)
					.getDefaultLocId();

			layoutInfo = ((SkinnableEntity) myParentSBD)
					.getLayoutInfo(defId);

		} catch (SkinAppException se) {
			
			se.printStackTrace();
		}
		PlanarImage localPlanarImage = null;
		

		try {

			// Without layout info the blank frame is 30 by 40 pixels; otherwise it uses the
			// layout's width and height.
			if (layoutInfo == null) {

				localPlanarImage = SkinappJaiUtil.getBlankImage(
						30,
						40,
						Color.WHITE);

			} else {

				localPlanarImage = SkinappJaiUtil.getBlankImage(
						layoutInfo.W(), layoutInfo.H(), Color.WHITE);
			}
		} catch (Exception ex) {
			return;
		}


		// The image is written to disk first because the new entity is created from that file
		// path.
		SkinappJaiUtil.saveAsBMP(localPlanarImage, SkinAppBundle.getPropBundle()
				.getString("DEFAULT_IMAGE"));

		SkinnableEntity tmp = myParentSBD
				.getAnimateSkinnableEntity(SkinAppBundle.getPropBundle()
						.getString("DEFAULT_IMAGE"), "160", false);


		

		if (localPlanarImage != null) 
		{
			PlanarImage img = SkinappJaiUtil.scaleImages(localPlanarImage);

			ImageObject obj1 = new ImageObject(tmp,img);
			obj1.setImage_x_pos(imgObj.getImage_x_pos()+imgObj.getImage_Width()+16);
			obj1.setImage_y_pos(ImageModel.y);
			v.add(v.size(),obj1);

			imageContainer.getImageMod().setImages(v);

			// Sums frame widths plus 16-pixel gaps until the total exceeds the model's stop value;
			// e.g. widths 40, 40, 40 with stop 100 give 56 then 112, so 96 is passed once the
			// trailing gap is removed.
			int toatl_img_width = 0;
			for (int i = 0; i < v.size(); i++) 
			{
				toatl_img_width = toatl_img_width
							+ ((ImageObject) v.get(i)).getImage_Width()
							+ 16;

				if (toatl_img_width > imageContainer.getImageMod().getStop()) 
				{
				   break;	
				}
			}

			imageContainer.getImageMod().setIncrDcre(
					toatl_img_width
							- 16);

			imageContainer.getImageMod().resetAllXValues();
			imageContainer.getImageMod().setStop();
			imageContainer.repaint();

			rewFor.makeVisibleOrInvisibleScrollButtons();

		}

	}

	public void mousePressed(MouseEvent arg0) {

	}

	public void dragOver(DropTargetDragEvent dtde) {

	}

	public void drop(DropTargetDropEvent dtde) {

	}

	public void dragGestureRecognized(DragGestureEvent arg0) {

	}

	public void mouseEntered(MouseEvent arg0) {

	}

	public void mouseExited(MouseEvent arg0) {

	}

	public void setMyParentSBD(SkinBasicData myParentSBD) {
		this.myParentSBD = myParentSBD;
	}
}
