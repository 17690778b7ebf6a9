/*
 * Reads an image file through JAI's "fileload" operation and keeps the last result for
 * getLoadedImage; load and loadImage both store it, loadImage also returning it, while
 * readAsPlanarImage only reads.
 */
package com.nokia.skinapp.general;

import javax.media.jai.JAI;
import javax.media.jai.PlanarImage;

public class ImageLoader 
{
	
	private PlanarImage loadedImage = null;
	public void load(String path){
		loadImage(path);
	}
	
	public PlanarImage loadImage(String path)
	{
		PlanarImage loadImage = readAsPlanarImage(path);
		setLoadedImage(loadImage);
		return loadImage;
	}
	
	public static PlanarImage readAsPlanarImage(String imageLocation)
	{
		PlanarImage pi = JAI.create("fileload", imageLocation);
		return pi;
		
	}
	public final void setLoadedImage(PlanarImage loadImage) {
		this.loadedImage = loadImage;
	}
	public final PlanarImage getLoadedImage() {
		return loadedImage;
	}

	
	

}
