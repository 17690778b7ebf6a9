/*
 * Wraps one frame, pairing its image with its SBD and tracking its position and selection flag. It
 * keeps two rectangles: bounds covers the image, and hitBounds is used for click tests.
 */
package com.nokia.skinapp.animation;

import com.nokia.skinapp.model.SkinBasicData;

import java.awt.Point;
import java.awt.Rectangle;

import javax.media.jai.PlanarImage;

public class ImageObject {
	private PlanarImage image = null;
	private int image_x_pos = 0,image_y_pos=0,image_Width=0;
	private Rectangle bounds =null;
	private Rectangle hitBounds = null;
	private int image_Dis_Seconds = 0;
	private boolean slected = false;
	private SkinBasicData mySBD = null;
	
	public ImageObject(SkinBasicData sbd, PlanarImage img){
		mySBD = sbd;
		setImage(img);
	}
	public void setImage(PlanarImage image1) {
		image = image1;
		image_Width = image.getWidth();
		bounds = new Rectangle(image.getWidth(),image.getHeight());
		// The hit area starts 8 pixels left and is 16 pixels wider, so it covers half the gap on
		// each side. A 40-wide frame at 0 covers -8 to 48, and the next frame at 56 covers 48 to
		// 104.
		hitBounds = new Rectangle(image.getWidth()+ImageModel.IMAGE_GAP,image.getHeight());
	}
	public PlanarImage getImage() {
		return image;
	}
	public void setImage_x_pos(int pos) {
		image_x_pos = pos;
		bounds.setLocation(image_x_pos,bounds.y);
		// hitBounds takes its y from bounds, so it picks up a new y only when x is set afterwards.
		hitBounds.setLocation(image_x_pos-8,bounds.y);
	}
	public int getImage_x_pos() {
		return image_x_pos;
	}
	public void setImage_y_pos(int pos) {
		image_y_pos = pos;
		bounds.setLocation(bounds.x,image_y_pos);
	}
	public int getImage_y_pos() {
		return image_y_pos;
	}
	public boolean contains(Point p){
		return hitBounds.contains(p);
	}
	public int getImage_Width() {
		return image_Width;
	}
	public int getImage_Dis_Seconds() {
		return image_Dis_Seconds;
	}
	public void setImage_Dis_Seconds(int image_Dis_Seconds) {
		this.image_Dis_Seconds = image_Dis_Seconds;
	}
	public boolean isSlected() {
		return slected;
	}
	public void setSlected(boolean slected) {
		this.slected = slected;
	}
	public SkinBasicData getMySBD() {
		return mySBD;
	}
	public void setMySBD(SkinBasicData mySBD1) {
		mySBD = mySBD1;
	}
	
}
