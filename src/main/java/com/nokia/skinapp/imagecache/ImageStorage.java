package com.nokia.skinapp.imagecache;

import com.nokia.skinapp.browser.BrowserFileFilter;
import com.nokia.skinapp.browser.BrowserProperty;
import com.nokia.skinapp.gallery.GalleryView;
import com.nokia.skinapp.general.Debug;
import com.nokia.skinapp.general.SkinAppUtils;
import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGImageDecoder;
import com.sun.media.jai.codec.BMPEncodeParam;
import com.sun.media.jai.codec.ImageCodec;
import com.sun.media.jai.codec.ImageEncoder;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;
import java.awt.image.renderable.ParameterBlock;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.ResourceBundle;

import javax.imageio.ImageIO;
import javax.media.jai.JAI;
import javax.media.jai.PlanarImage;
import javax.media.jai.RenderedOp;

/* This class for generating the single cache.         *
 * cache can be of any size and type                   * 
 *                                                     */

public class ImageStorage extends LinkedHashMap{

	static int PLANAR_IMAGE = 0;
	static int BUFFERED_IMAGE = 1;
	private int maxSize = 0;
	private boolean isFile;
	/**
	 * This is static, so one setting is shared by every ImageStorage, whichever cache saveInTemp
	 * was called for.
	 */
	private static boolean isSavedInTemp;
	private int imageType = PLANAR_IMAGE;
	private Rectangle maxmImageDim;
	private float ratio = 1.0f;
	private static String tempFileName;
	static{
		try {
			// Every cache writes its temp image to this one path. When the property is missing or
			// empty, it falls back to temp_image.bmp in the application temp directory.
			tempFileName = BrowserProperty.getProperties("BROWSER_TEMP_IMAGE_NAME");
			if(tempFileName == null || tempFileName.equals("")){
				tempFileName = SkinAppUtils.getTempDirectory()+File.separator+"temp_image.bmp";
			}
		} catch (Exception e) {
		}
	}
	ImageStorage(int maxSize, boolean isFile) {
		this(maxSize, PLANAR_IMAGE, 1.0f, isFile);
	}
	ImageStorage(int maxSize, int imageType, boolean isFile) {
		this(maxSize, imageType, 1.0f, isFile);
	}
	ImageStorage(int maxSize,Rectangle maxmImageDim, boolean isFile) {
		this(maxSize, PLANAR_IMAGE, maxmImageDim, isFile);
	}
	ImageStorage(int maxSize, float ratio, boolean isFile) {
		this(maxSize, PLANAR_IMAGE, ratio, isFile);
	}
	ImageStorage(int maxSize,int imageType,Rectangle maxmImageDim, boolean isFile) {
		super(maxSize);
		this.isFile = isFile;
		this.imageType = imageType;
		this.maxmImageDim = maxmImageDim;
		// The eviction limit is 75% of the initial capacity, rounded down, so 150 gives 112.
		this.maxSize = (int)(0.75 * maxSize);
	}
	ImageStorage(int maxSize, int imageType, float ratio, boolean isFile) {
		super(maxSize);
		this.isFile = isFile;
		this.imageType = imageType;
		this.ratio = ratio;
		this.maxSize = (int)(0.75 * maxSize);
	}
	void isSavedInTemp(boolean saveInTemp){
		isSavedInTemp = saveInTemp;
	}

	/**
	 * Adds a key-value pair into a cache using the url.<br>
	 * The value is read from the URL according to the type of ImageStorage<br>
	 * @param String url
	 * @return void
	 */
	void addImage(String url) 
	throws FileNotFoundException {

		ImageExt entry = null;
		// Non-file caches ignore this call and only take images through addImage(url, image).
		if(isFile) {
			RenderedImage image = null;
			File file = new File(url);
			if(imageType == PLANAR_IMAGE) {
				image = readAsPlanarImage(file);
			} else {
				image = readAsBufferedImage(file);
			}
			entry = new ImageExt(image, file.lastModified());
			put(url, entry);
		}
	}

	/**
	 * Adds a key-value pair into a cache using the url.<br>
	 * Associates t specified value with the specified key in this map<br>
	 * @param String url
	 * @param RenderedImage image
	 * @return void
	 */
	void addImage(String url, RenderedImage image) {
		// The -1 marks an entry with no file timestamp. In a file cache File.lastModified() is
		// never -1, so getImage rereads the file for this url.
		put(url, new ImageExt(image, -1));	
	}

	/**
	 * Returns the value to which the key is mapped for ImageStorage<br>
	 * .or null if the map contains no mapping for the key.
	 * @param String url
	 * @return RenderedImage image
	 */
	RenderedImage getImage(String url) 
	throws FileNotFoundException {

		RenderedImage image = null;
		if(isFile) {
			File file = new File(url);
			if(containsKey(url)) {
				ImageExt entry = (ImageExt)get(url);
				// The cached image is used only when the file's timestamp equals the stored one,
				// and otherwise the file is reread.
				if(file.lastModified() == entry.getLastModificationTime()) {
					image = entry.getImage();
				} else {
					try {
						if(imageType == PLANAR_IMAGE) {
							image = readAsPlanarImage(file);
						} else {
							image = readAsBufferedImage(file);
						}
						entry.setImage(image);
					} catch(java.io.FileNotFoundException fe) {
						remove(url);
					}
				}
			} else {
				if(imageType == PLANAR_IMAGE) {
					image = readAsPlanarImage(file);
				} else {
					image = readAsBufferedImage(file);
				}
				// A miss in a file cache loads and stores the image, so getImage can grow the
				// cache and trigger eviction.
				put(url, new ImageExt(image, file.lastModified()));
			}
		}else {
			if(containsKey(url)) {
				ImageExt entry = (ImageExt)get(url);
				image = entry.getImage();
			}
		}  
		return image;
	}

	/**
	 * Reloads the cached image and updates its last modified time.<br>
	 * @param String url
	 * @return boolean
	 */
	boolean validateImage(String url) 
	throws FileNotFoundException {

		RenderedImage image = null;
		File file = new File(url);     
		// Only urls already cached are refreshed. An unknown url is not added, and the method
		// returns false.
		if(containsKey(url)) {
			ImageExt entry = (ImageExt)get(url);
			if(imageType == PLANAR_IMAGE) {
				image = readAsPlanarImage(file);
			} else {
				image = readAsBufferedImage(file);
			}
			entry.setImage(image);
			entry.setLastModificationTime(file.lastModified());
			return true;
		}
		return false;
	}

	/**
	 * Validates the image according to the specified value with the specified key in
	 * this map.<br>
	 * @param String url
	 * @param RenderedImage image
	 * @return boolean
	 */
	boolean validateImage(String url, RenderedImage image) {

		if(containsKey(url)) {
			ImageExt entry = (ImageExt)get(url);
			entry.setImage(image);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Sets the maximum allowed image dimension for buffered images.<br>
	 * @param Rectangle maxmImageDim
	 * @return void
	 */
	void setMaxmImageDim(Rectangle maxmImageDim) {
		this.maxmImageDim = maxmImageDim;
	}

	/**
	 * Returns the maximum allowed dimension for buffered images.<br>
	 * @return Rectangle
	 */
	Rectangle getMaxmImageDim() {
		return maxmImageDim;
	}

	/**
	 * Sets the scale factor.<br>
	 * @param float ratio
	 * @return void
	 */
	void setScaleFactor(float ratio) {
		this.ratio = ratio;
	}

	/**
	 * Returns the scaling factor.<br>
	 * @return float
	 */
	float getScaleFactor() {
		return ratio;
	}

	// This method will read planar images
	public static PlanarImage readAsPlanarImage(File file) {
		RenderedOp renderedOp = null;
		try {	
			// Sound files have no image of their own. Their extension, uppercased, is looked up in
			// the gallery property map, and the name found there is resolved through the
			// SoundImageProp bundle to a placeholder image. With no mapping, the result stays
			// null.
			if(com.nokia.skinapp.browser.BrowserFileFilter.isSoundFormat(file.getAbsolutePath())){
				String strFile = file.getAbsolutePath();
				String fileExtension = strFile.substring((strFile.lastIndexOf(".") + 1), strFile.length());
				HashMap imageProps = GalleryView.getImageProperties();
				if(imageProps != null){
					String SoundFileName = (String) imageProps.get(fileExtension.toUpperCase());
					if (SoundFileName != null)
					{
						String imagePropName = ResourceBundle.getBundle("SoundImageProp").getString(SoundFileName);
						renderedOp = JAI.create("fileload", imagePropName);
					}
				}
				Debug.out("The files are sound files"+file.getAbsolutePath());
			}else{
				renderedOp = JAI.create("fileload", file.getAbsolutePath());
			}
		} catch (Exception ex) {
		}
		// Every failure is swallowed, so callers get null rather than an exception.
		return renderedOp;
	}

	// This method will read buffered images
	private BufferedImage readAsBufferedImage(File file) 
	throws FileNotFoundException {

		int imageWidth = 0, imageHeight = 0;
		BufferedImage bufferedImage = null;
		try {
			FileInputStream inputStream = new FileInputStream(file);
			try {
			String extension = file.getName().substring(file.getName().lastIndexOf('.') + 1);

			if(com.nokia.skinapp.browser.BrowserFileFilter.isSoundFormat(file.getAbsolutePath())){
				String strFile = file.getAbsolutePath();
				String fileExtension = strFile.substring((strFile.lastIndexOf(".") + 1), strFile.length());
				HashMap imageProps = GalleryView.getImageProperties();
				if(imageProps != null){
					String SoundFileName = (String) imageProps.get(fileExtension.toUpperCase());
					if (SoundFileName != null)
					{
						String imagePropName = ResourceBundle.getBundle("SoundImageProp").getString(SoundFileName);
						RenderedOp tempRend = JAI.create("fileload", imagePropName);
						bufferedImage =   tempRend.getAsBufferedImage();;
					}
				}
				Debug.out("The files are sound files"+file.getAbsolutePath());
			}
			else{
				try {
					// The image with extension jpg will be handled by com.sun.image.codec.jpeg package
					if(extension.equalsIgnoreCase("jpg") || extension.equalsIgnoreCase("jpeg")) {  
						// If the JPEG codec fails, fall back to ImageIO and then JAI
						try {
							JPEGImageDecoder decoder = JPEGCodec.createJPEGDecoder(inputStream);
							bufferedImage = decoder.decodeAsBufferedImage();
						} catch(Exception ej) {
							// The failed decoder may have consumed part of the stream, so if
							// ImageIO finds nothing, JAI reloads the image from the path.
							bufferedImage = ImageIO.read(inputStream);
							if(bufferedImage == null) {
								bufferedImage = JAI.create("fileload", file.getAbsolutePath()).getAsBufferedImage();
							} 
						}//end of catch
					}//end of if
					else {
						bufferedImage = ImageIO.read(inputStream);
						// For some unsupported image types use JAI package
						if(bufferedImage == null) {
							bufferedImage = JAI.create("fileload", file.getAbsolutePath()).getAsBufferedImage();
						}
					}// end of else            	    		
				} catch(Exception e) {}
			}//end of else
			} finally {
				inputStream.close();
			}

			if(maxmImageDim != null && bufferedImage != null) {
				imageWidth = bufferedImage.getWidth();
				imageHeight = bufferedImage.getHeight();
				Dimension dim = calculateSize(imageWidth, imageHeight);
				bufferedImage = convertToBufferedImage(bufferedImage.getScaledInstance((int)dim.width, (int)(dim.height), Image.SCALE_SMOOTH));
			}
			// imageWidth and imageHeight stay 0 unless maxmImageDim is set, so the temp-file round
			// trip only runs for caches with a size limit. The test uses the size before scaling,
			// so a 1000x200 source still qualifies after being scaled down.
			if((isSavedInTemp) && (imageWidth > 300 || imageHeight > 300)){			
				saveAsBMP(bufferedImage,tempFileName);
				if(new File(tempFileName).exists()) {
					FileInputStream fi = new FileInputStream(tempFileName);
					bufferedImage = ImageIO.read(fi);
					fi.close();
				}
			}
		} catch (IOException ex) {
			Debug.out("The libview"+file.getAbsolutePath());
		}
		return bufferedImage;
	}


	private Dimension calculateSize(int imageWidth, int imageHeight) {

		// With a 400x300 limit, a 200x100 image is within both limits and keeps its size.
		if(imageWidth<= (int)(maxmImageDim.width) && imageHeight<= (int)(maxmImageDim.height))
			return new Dimension(imageWidth,imageHeight);		

		int width = imageWidth, height = imageHeight;
		// The ratios are integer ratios. When neither side is 5 or more times the other, only the
		// longer side is set, and -1 tells getScaledInstance to keep the aspect ratio. An 800x600
		// image becomes 400x300.
		if((int)(imageWidth/imageHeight) < 5 &&  ((int)imageHeight/imageWidth) < 5){  

			//Resize According to Height
			if(imageHeight>imageWidth){
				width = -1;
				height = maxmImageDim.height;
			}
			else{ 
				if (imageWidth>=imageHeight){
					height = -1;
					width = maxmImageDim.width;
				}
			}
		}

		else {

			// For very elongated images, the long side is clamped and the short side becomes a
			// fifth of it, so 2000x100 becomes 400x80.
			if(imageHeight>imageWidth){
				height = maxmImageDim.height;
				width = (int)((int)height/5);
			}
			else if (imageWidth>=imageHeight){
				width = maxmImageDim.width;
				height = (int)((int)width/5);

			}
		}
		return new Dimension(width,height);	
	}
	private static void saveAsBMP(BufferedImage bi,String fileName) {

		try {
			// Only bands 0 to 2 go into the BMP, so an alpha band, such as the one from
			// convertToBufferedImage's ARGB output, is dropped.
			if ( bi.getData().getNumBands( ) > 3 ) {
				ParameterBlock pb = new ParameterBlock( );
				pb.addSource( bi ); 
				pb.add( new int[] {0,1,2} );
				PlanarImage pi = JAI.create( "BandSelect", pb );
				bi = pi.getAsBufferedImage( );
			} 
			OutputStream os = new FileOutputStream(fileName);
			try {
				BMPEncodeParam bmpParam = new BMPEncodeParam();
				ImageEncoder encoder = ImageCodec.createImageEncoder("BMP", os, bmpParam);
				encoder.encode(bi);
			} finally {
				os.close();
			}

		}
		catch (Exception ex) {
			new File(fileName).delete();
		}
	}

	private static BufferedImage convertToBufferedImage( Image img ) {

		// ARGB keeps any transparency from the scaled source.
		BufferedImage newImage = new BufferedImage( img.getWidth( null ),
				img.getHeight( null ), BufferedImage.TYPE_INT_ARGB );

		Graphics2D g = newImage.createGraphics( );
		g.drawImage( img, 0, 0, null );
		g.dispose();

		return newImage;

	}
	protected boolean removeEldestEntry(Map.Entry eldest) {
		if(size() <= maxSize)
			return false;
		ImageExt mapValue = (ImageExt)eldest.getValue();
		if(imageType == PLANAR_IMAGE) {
			RenderedImage image = mapValue.getImage();
			if(image instanceof PlanarImage) {
				((PlanarImage)image).dispose();
			}
		}
		// An entry is evicted only once size exceeds maxSize. The map keeps insertion order
		// because no access-order flag is passed to the constructor, so the first url added goes
		// first and reads do not refresh it.
		return size() > maxSize;
	}

	public void clear() {
		Collection values = values();
		Iterator itr = values.iterator();
		while(itr.hasNext()) {
			ImageExt entry = (ImageExt)itr.next();
			// Planar images are disposed before the entries are dropped. Buffered images are left
			// to garbage collection.
			if(imageType == PLANAR_IMAGE) {
				RenderedImage image = entry.getImage();
				if(image instanceof PlanarImage) {
					((PlanarImage)image).dispose();
				}
			}
		}
		super.clear();
	}

}
