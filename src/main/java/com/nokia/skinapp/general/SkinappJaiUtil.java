package com.nokia.skinapp.general;

import com.nokia.skinapp.browser.BrowserProperty;
import com.nokia.skinapp.model.Component;
import com.nokia.skinapp.model.Element;
import com.nokia.skinapp.model.LayoutInfo;
import com.nokia.skinapp.model.Part;
import com.nokia.skinapp.model.PreviewElement;
import com.nokia.skinapp.model.PreviewFixedImage;
import com.nokia.skinapp.model.S60Skin;
import com.nokia.skinapp.model.SkinBasicData;
import com.nokia.skinapp.model.SkinImage;
import com.nokia.skinapp.model.SkinnableEntity;
import com.nokia.skinapp.toolbox.Colorize;
import com.nokia.skinapp.toolbox.PaintTiles;
import com.sun.media.jai.codec.BMPEncodeParam;
import com.sun.media.jai.codec.ImageCodec;
import com.sun.media.jai.codec.ImageEncoder;
import com.sun.media.jai.codec.JPEGEncodeParam;
import com.sun.media.jai.codec.TIFFEncodeParam;

import java.awt.Color;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Transparency;
import java.awt.color.ColorSpace;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.ComponentColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.IndexColorModel;
import java.awt.image.Raster;
import java.awt.image.SampleModel;
import java.awt.image.WritableRaster;
import java.awt.image.renderable.ParameterBlock;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.media.jai.ImageLayout;
import javax.media.jai.Interpolation;
import javax.media.jai.JAI;
import javax.media.jai.LookupTableJAI;
import javax.media.jai.PlanarImage;
import javax.media.jai.RasterFactory;
import javax.media.jai.RenderedOp;
import javax.media.jai.operator.CompositeDescriptor;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollPane;

/**
 * Class to hold all JAI related utility methods
 */
public class SkinappJaiUtil {

	static boolean debug = false;
	/**
	 * Loaded lazily from IMAGE_PATH/blank.bmp by whichever method needs it first, then shared by
	 * all of them.
	 */
	static PlanarImage blankImg = null;
	static BufferedImage blankBuffImage = new BufferedImage(176,208,BufferedImage.TYPE_4BYTE_ABGR);
	static String blankPath;
	/**
	 * One PaintTiles instance shared by every getEntityImage call.
	 */
	static PaintTiles tiles  = new PaintTiles();
	/**
	 * Method to load the image from given pathname  and crop it to
	 * a region of width and height defined by last two parameters
	 * from given offsets x and y
	 * @return PlanarImage
	 * @param imgName path of image that is to be cropped
	 * @param xOffset x offset for crop
	 * @param yOffset y offset for crop
	 * @param width width of cropped image
	 * @param height height of cropped image
	 * @exception SkinAppException when given image is not found/not loaded
	 */  
	public static PlanarImage makeCroppedImage(
		String imgName, 
		int xOffset, 
		int yOffset, 
		int width, 
		int height) 
		throws SkinAppException {
		
			try{	
				// IllegalArgumentException is reported as a load failure and
				// IndexOutOfBoundsException as an offset error. Any other failure returns null.
				PlanarImage bimg = JAI.create("fileload", imgName); 
		    	if(bimg == null) {
		    		throw  new SkinAppException("Image file " +imgName+" not found");
		    	}
		    	// Width and height are clamped to the image edge: image width 100, xOffset 80 and
		    	// width 40 give width 20. The offsets themselves are not clamped.
		    	if(xOffset +  width  > bimg.getWidth())
		    		width  = bimg.getWidth() - xOffset;
		    	if(yOffset + height > bimg.getHeight())
		    		height  = bimg.getHeight() - yOffset;
	
			    ParameterBlock pb =new ParameterBlock();
			    pb.addSource(bimg);
			    pb.add((float)xOffset);
			    pb.add((float)yOffset);
			    pb.add((float)width);
			    pb.add((float)height);
			    
			    // The crop keeps source coordinates (minX = xOffset), and the translate below
			    // moves the origin back to 0,0 so callers can read pixels from 0,0. A crop at
			    // (10,20) has minX 10 and minY 20 and is shifted by -10,-20.
			    RenderedOp op= JAI.create("crop", pb);
			    float xx=op.getMinX();
			    float yy=op.getMinY();
		    	ParameterBlock pb1 =new ParameterBlock();
			    pb1.addSource(op);
			    pb1.add(-xx);
			    pb1.add(-yy);
			    RenderedOp op1 = JAI.create("translate", pb1);
			    return op1;
		    	} catch(java.lang.IllegalArgumentException fe) {
		    		throw new SkinAppException("Unable to load image. : "+fe.getMessage());
		    	} catch(IndexOutOfBoundsException ie) {
			    	throw new SkinAppException("Offset out of image dimensions");	    		
		    	} catch(Exception  e) {
		    		Debug.out("Unable to crop image !"); 
		    		return null;  
		    	}
		}

	/**
	 * Method to crop the given image to
	 * a region of width and height defined by last two parameters
	 * from given offsets x and y
	 * @param pimg PlanarImgae to be cropped
	 * @param xOffset x offset for crop
	 * @param yOffset y offset for crop
	 * @param width width of cropped image
	 * @param height height of cropped image
	 * @exception SkinAppException when the offsets are out of the image
	 */  
	public static PlanarImage makeCroppedImage(
		PlanarImage pimg, 
		int xOffset, 
		int yOffset, 
		int width, 
		int height) 
		throws SkinAppException {

			// The PlanarImage crop methods differ only in what an unexpected failure returns: here
			// the uncropped input, in makeCroppedImage2 null, in makeReversedCroppedImage the
			// shared blank image. A null input always gives null.
			if(pimg == null) return null;
			
			try {	
		    	if(xOffset + width > pimg.getWidth())
		    		width  = pimg.getWidth() - xOffset;
		    	if(yOffset + height > pimg.getHeight())
		    		height  = pimg.getHeight() - yOffset;
		    	
			    ParameterBlock pb =new ParameterBlock();
			    pb.addSource(pimg);
			    pb.add((float)xOffset);
			    pb.add((float)yOffset);
			    pb.add((float)width);
			    pb.add((float)height);
			    
			    RenderedOp op= JAI.create("crop", pb);
			    float xx=op.getMinX();
			    float yy=op.getMinY();
		    	ParameterBlock pb1 =new ParameterBlock();
			    pb1.addSource(op);
			    pb1.add(-xx);
			    pb1.add(-yy);
			    RenderedOp op1 = JAI.create("translate", pb1);
			    return op1;
		    	} catch(IndexOutOfBoundsException ie) {
			    	throw new SkinAppException("Offset out of image dimensions");	    		
		    	} catch(Exception  e) {
		    		Debug.out("Unable to crop image !" + e.getMessage()); 
		    		return pimg; 
		    	}
		}

	/**
	 * Method to crop the given image to
	 * a region of width and height defined by last two parameters
	 * from given offsets x and y; returns null when cropping fails
	 * @param pimg PlanarImgae to be cropped
	 * @param xOffset x offset for crop
	 * @param yOffset y offset for crop
	 * @param width width of cropped image
	 * @param height height of cropped image
	 * @exception SkinAppException when the offsets are out of the image
	 */  
	public static PlanarImage makeCroppedImage2(
		PlanarImage pimg, int xOffset, int yOffset, int width, int height) 
		throws SkinAppException {

			if(pimg == null) return null;
			
			try {	
		    	if(xOffset + width > pimg.getWidth())
		    		width  = pimg.getWidth() - xOffset;
		    	if(yOffset + height > pimg.getHeight())
		    		height  = pimg.getHeight() - yOffset;
		    	
			    ParameterBlock pb =new ParameterBlock();
			    pb.addSource(pimg);
			    pb.add((float)xOffset);
			    pb.add((float)yOffset);
			    pb.add((float)width);
			    pb.add((float)height);
			    
			    RenderedOp op= JAI.create("crop", pb);
			    float xx=op.getMinX();
			    float yy=op.getMinY();
		    	ParameterBlock pb1 =new ParameterBlock();
			    pb1.addSource(op);
			    pb1.add(-xx);
			    pb1.add(-yy);
			    RenderedOp op1 = JAI.create("translate", pb1);
			    return op1;
		    	} catch(IndexOutOfBoundsException ie) {
			    	throw new SkinAppException("Offset out of image dimensions");	    		
		    	} catch(Exception  e) {
		    		Debug.out("Unable to crop image !" + e.getMessage()); 
		    		return null; 
		    	}
		}

	/**
	 * Method to crop the given image to
	 * a region of width and height defined by last two parameters
	 * from given offsets x and y.  For reverse content yOffset is used
	 * as the lower y coordinate and the crop reaches up by height.
	 * @param pimg PlanarImgae to be cropped
	 * @param xOffset x offset for crop
	 * @param yOffset y offset for crop
	 * @param width width of cropped image
	 * @param height height of cropped image
	 * @exception SkinAppException when the offsets are out of the image
	 */  
	public static PlanarImage makeReversedCroppedImage(
		PlanarImage pimg, int xOffset, int yOffset, int width, int height) 
		throws SkinAppException {

			int yStart = 0;
			if(pimg == null) return null;
			
			try {	
		    	if(xOffset + width > pimg.getWidth())
		    		width  = pimg.getWidth() - xOffset;
		    	// The crop ends at row yOffset and reaches up by height: yOffset 50 and height 20
		    	// crop rows 30 to 49. yOffset 10 and height 20 are cut to rows 0 to 9. When
		    	// yOffset equals height the crop starts at row 0 with full height.
		    	if(yOffset > height)
		    		yStart  = yOffset - height;
		    	if(yOffset < height)
		    		height  = yOffset - yStart;
		    	
			    ParameterBlock pb =new ParameterBlock();
			    pb.addSource(pimg);
			    pb.add((float)xOffset);
			    pb.add((float)yStart);
			    pb.add((float)width);
			    pb.add((float)height);
			    
			    RenderedOp op= JAI.create("crop", pb);
			    float xx=op.getMinX();
			    float yy=op.getMinY();
		    	ParameterBlock pb1 =new ParameterBlock();
			    pb1.addSource(op);
			    pb1.add(-xx);
			    pb1.add(-yy);
			    RenderedOp op1 = JAI.create("translate", pb1);
			    return op1;
		    	} catch(IndexOutOfBoundsException ie) {
			    	throw new SkinAppException("Offset out of image dimensions");	    		
		    	} catch(Exception  e) {
		    		Debug.out("Unable to crop image !" + e.getMessage()); 
		    		return getBlankImage(); 
		    	}
		}

	/**
	 * Utility to save the give PlanarImage in BMP format in file 
	 * with name fileName; the extension is replaced by .bmp if needed
	 * @param image image to be saved
	 * @param fileName file name for saving the image
	 * @return String name of the saved file, null on failure
	 */
	public static String saveAsBMP(PlanarImage image, String fileName) {
		FileOutputStream stream=null;
		
		try {

			// Only the first three bands are written, so an alpha band is dropped from the file.
			if(image.getNumBands() > 3) {	
				int[] bands = {0,1,2};	    	
				image = JAI.create("BandSelect", image,bands);
			}

			// With no dot, or with the last dot before the last separator (a dotted directory
			// name), .bmp is appended; otherwise the extension is replaced. So out.png becomes
			// out.bmp and dir.v2/out becomes dir.v2/out.bmp.
			String fileNameTemp;
			if(fileName.endsWith(".bmp") || fileName.endsWith(".BMP") ||
					fileName.toLowerCase().endsWith(".bmp")) {
				fileNameTemp = fileName;
			}
			else if(fileName.lastIndexOf('.') == -1 || 
					fileName.lastIndexOf(File.separator) > fileName.lastIndexOf('.')){
				fileNameTemp = fileName + ".bmp";
			} else {
				String fName1 = fileName.substring(0, fileName.lastIndexOf('.'));
				fileNameTemp = fName1 + ".bmp"; 
			}
			stream = new FileOutputStream(fileNameTemp);
			BMPEncodeParam param = new BMPEncodeParam();  

			ImageEncoder enc = ImageCodec.createImageEncoder("BMP", stream, param);
			enc.encode(image);
			stream.close(); 
			// The returned name has no directory part; failures are logged and give null.
			return ((fileNameTemp.lastIndexOf(File.separator) == -1) ? 
				(fileNameTemp):
				(fileNameTemp.substring(fileNameTemp.lastIndexOf(File.separator)+1,fileNameTemp.length())));

		} catch(Exception e) {
			Debug.out("Problem while saving the output file." + e.getMessage()); 
		} finally {
			closeStream(stream);
		}
		return null;
	}

	private static void closeStream(OutputStream stream) {
		if (stream == null) return;
		try {
			stream.close();
		} catch (IOException e) {
			// nothing more can be done
		}
	}


	/**
	 * Utility to save the give PlanarImage in TIFF format in file 
	 * with name fileName; the extension is replaced by .tiff if needed
	 * @param image image to be saved
	 * @param fileName file name for saving the image
	 * @return String name of the saved file
	 */
	public static String saveAsTIFF(PlanarImage image, String fileName) {
		FileOutputStream stream=null;
		String fileNameTemp = null;
		
		try {

			if(image.getNumBands() > 3) {	
				int[] bands = {0,1,2};	    	
				image = JAI.create("BandSelect", image,bands);
			}

			// Both .tif and .tiff are kept in any letter case; other names get .tiff the same way
			// saveAsBMP adds .bmp.
			if(fileName.endsWith(".tiff") || fileName.endsWith(".TIFF") ||
			   fileName.endsWith(".tif") || fileName.endsWith(".TIF") ||
			   fileName.toLowerCase().endsWith(".tiff") ||
			   fileName.toLowerCase().endsWith(".tif")) {
				fileNameTemp = fileName;
			}
			else if(fileName.lastIndexOf('.') == -1 || 
					fileName.lastIndexOf(File.separator) > fileName.lastIndexOf('.')){
				fileNameTemp = fileName + ".tiff";
			} else {
				String fName1 = fileName.substring(0, fileName.lastIndexOf('.'));
				fileNameTemp = fName1 + ".tiff"; 
			}
			stream = new FileOutputStream(fileNameTemp);
			TIFFEncodeParam param = new TIFFEncodeParam();  

			ImageEncoder enc = ImageCodec.createImageEncoder("TIFF", stream, param);
			enc.encode(image);
			stream.close(); 
			fileNameTemp = ((fileNameTemp.lastIndexOf(File.separator) == -1) ? 
				(fileNameTemp):
				(fileNameTemp.substring(fileNameTemp.lastIndexOf(File.separator)+1,fileNameTemp.length())));

		} catch(Exception e) {
			Debug.out("Problem while saving the output file." + e.getMessage()); 
			fileNameTemp = null;
		} finally {
			closeStream(stream);
		}
		return fileNameTemp;
	}

	/**
	 * Method to mask given image file witrh given mask file
	 * This method applies the masks values to given image and 
	 * returns the image with transpart areas. A planar image is 
	 * returned instead of saving the image
	 * @param imgPath path of image to be masked
	 * @param maskPath path of mask to be applied on image
	 * @return PlanarImage
	 */ 
	public static PlanarImage maskImages(String imgPath, String maskPath) {

		PlanarImage img1;
		PlanarImage img2;

		// If the image cannot be loaded the result is null; if only the mask cannot be loaded the
		// unmasked image is returned.
		try {
			img1 = JAI.create("FileLoad",imgPath);
		} catch(Exception e) {
			return null;
		}

		try {
			img2 = JAI.create("FileLoad",maskPath);
		} catch(Exception e) {
			return img1;
		}

		return maskImages(img1, img2);			  
	}
		
	/**
	 * Method to mask given image witrh given mask file
	 * This method applies the masks values to given image and 
	 * returns the image with transpart areas. A planar image is 
	 * returned instead of saving the image
	 * @param origImg image to be masked
	 * @param maskPath path of mask to be applied on image
	 * @return PlanarImage
	 */ 
	public static PlanarImage maskImages(PlanarImage origImg, String maskPath) {
		PlanarImage maskedImg = null;
		PlanarImage mask;
		try {
			mask = JAI.create("FileLoad",maskPath);
		} catch(Exception e) {
			return origImg;
		}
		return maskImages(origImg, mask);			  
	}

	/**
	 * Method to mask given image witrh given mask
	 * This method applies the masks values to given image and 
	 * returns the image with transpart areas. A planar image is 
	 * returned instead of saving the image
	 * @param img1 image to be masked
	 * @param img2 mask to be applied on image
	 * @return PlanarImage
	 */ 
	public static PlanarImage maskImages(PlanarImage img1, PlanarImage img2) {
		// Image pixels are read from 0,0 up to the image size, and mask pixels only inside the
		// mask bounds.
		Raster origRas;
		Raster origMaskRas;
		Raster destOrigRas;
		
		int cT = 0;

		origMaskRas = img2.getData(); // i2

		origRas = img1.getData(); // original raster

		// destination buffered image
		BufferedImage destImg = new BufferedImage(img1.getWidth(),
			img1.getHeight(), BufferedImage.TYPE_4BYTE_ABGR);

		WritableRaster destRas = destImg.getRaster();
		// The bounds are taken from the mask as given, before it is converted to three bands.
		// Image pixels outside these bounds are copied through as opaque.
		Rectangle mBounds  = origMaskRas.getBounds();
		int numBands = origRas.getNumBands();
		// Gray or indexed images are given three bands; images with more bands have their alpha
		// band checked below.
		if( numBands  < 3) {
			img1 = convertToThreeBand(img1);
		}
		if(numBands > 3) {
			
			/* an image whose alpha band is zero everywhere
		       is returned unchanged
		    */
			int a = 0;

			// The break leaves only the inner loop. Once a is nonzero, every later inner loop also
			// stops at its first sample, so a ends as zero only when every alpha sample is zero.
			for(int k = 0; k < img1.getWidth(); k++) {
			   for(int l = 0; l < img1.getHeight(); l++) {
				   a += (origRas.getSample(k, l, 3));
			 	   if(a != 0) break;
			   }
			}
			if(a == 0) return img1;
			img1 =  PlanarImage.wrapRenderedImage(Colorize.reduceToThreeBand(img1.getAsBufferedImage()));
		}
		
		numBands = origMaskRas.getNumBands();
		if( numBands  < 3) {
			img2 = convertToThreeBand(img2);
		}
		if(numBands > 3) {
			img2 =  PlanarImage.wrapRenderedImage(Colorize.reduceToThreeBand(img2.getAsBufferedImage()));
		}
		origMaskRas = img2.getData(); // i2

		int i;
		// extract individual bands of image data and iterate through them
		// where the mask is black the image pixel is kept opaque,
		// elsewhere it becomes transparent black
		destOrigRas = img1.getData();
		numBands = destOrigRas.getNumBands();
		for(int k = 0; k < img1.getWidth(); k++) {
			for(int l = 0; l < img1.getHeight(); l++) {
				for(i=0; i < numBands; i++) {
					if (mBounds.contains(k,l)) { // cases when mask is smaller than buffer
						cT = (origMaskRas.getSample(k, l, 0) == 0)?
							destOrigRas.getSample(k, l, i) : 0;
					} else {
						cT = destOrigRas.getSample(k, l, i);
					}
					destRas.setSample(k, l, i, cT);
				}
				// Alpha follows the same rule as the colour bands: 255 where the mask's band 0 is
				// zero or the pixel lies outside the mask bounds, 0 elsewhere. Index numBands is
				// the alpha band because the image has exactly three bands by now and a
				// TYPE_4BYTE_ABGR raster exposes its bands as red, green, blue, alpha.
				cT = (mBounds.contains(k,l)) ? ((origMaskRas.getSample(k, l, 0) == 0)? 255 : 0) : 255; // alpha
				destRas.setSample(k, l, numBands, cT);
			}
		}
		return PlanarImage.wrapRenderedImage(destImg);

	}

	/**
	 * Method to set the alpha of given image according to the given rectangle
	 * @param rect area of the image receiving innerValue
	 * @param img1 image to be masked
	 * @param offsetX x offset added to the image coordinates
	 * @param offsetY y offset added to the image coordinates
	 * @param outerValue alpha value for outside rect (255 opaque, 0 transparent, -1 do nothing)
	 * @param innerValue alpha value for inside rect (255 opaque, 0 transparent, -1 do nothing)
	 * @return PlanarImage
	 */ 
	public static PlanarImage maskImages(Rectangle rect, PlanarImage img1, 
			int offsetX, int offsetY, int outerValue, int innerValue) {
		Raster origRas;
		Raster destOrigRas;
		WritableRaster destRas;
		BufferedImage destImg;
		int cT = 0;

		int minx = img1.getMinX();
		int miny = img1.getMinY();

		origRas = img1.getData(); // original raster
		ColorModel cm = img1.getColorModel();
		if (cm instanceof IndexColorModel) {
			IndexColorModel icm = (IndexColorModel)cm;
			// With forceARGB the palette image becomes an int ARGB image whose raster bands are
			// red, green, blue, alpha, so band 3 below is the alpha.
			destImg = icm.convertToIntDiscrete(origRas, true);
			destRas = destImg.getRaster();
			// The loops walk image coordinates, which start at minX/minY, while the destination
			// buffer starts at 0,0. Writes therefore subtract minx/miny, and the rectangle is
			// tested at image coordinate plus offset. With minx 10 and offsetX 5, buffer column 0
			// is image column 10 and is tested at x 15.
			for(int k = minx-1+img1.getWidth(); k >= minx; k--) {
				for(int l = miny-1+img1.getHeight(); l >= miny; l--) {
					if (rect.contains(k+offsetX,l+offsetY))
						destRas.setSample(k-minx,l-miny,3, innerValue);
					else
						destRas.setSample(k-minx,l-miny,3, outerValue);
				}
			}
		} else {
			int i;
			int numBands = origRas.getNumBands();
			if (numBands > 3) {
				// get the alpha raster
				destImg = img1.getAsBufferedImage();
				destRas = destImg.getAlphaRaster();
				for(int k = minx-1+img1.getWidth(); k >= minx; k--) {
					for(int l = miny-1+img1.getHeight(); l >= miny; l--) {
						// In this branch a negative inner or outer value leaves that pixel's
						// existing alpha as it is.
						cT = -1;
						if (rect.contains(k+offsetX,l+offsetY)) {
							if (innerValue>=0)
								cT = innerValue;
						} else { 
							if (outerValue>=0)
								cT = outerValue;
						}
						if (cT>=0)
							destRas.setSample(k-minx, l-miny, 0, cT);
					}
				}
			} else {
				// destination buffered image
				destImg = new BufferedImage(img1.getWidth(),
					img1.getHeight(), BufferedImage.TYPE_4BYTE_ABGR);
				destRas = destImg.getRaster();
				if (numBands == 1) {
					for(int k = minx-1+img1.getWidth(); k >= minx; k--) {
						for(int l = miny-1+img1.getHeight(); l >= miny; l--) {
							for(i=2; i >= 0; i--) {
								destRas.setSample(k-minx, l-miny, i, 
										origRas.getSample(k, l, 0));
							}
							cT = (rect.contains(k+offsetX,l+offsetY)) ? 
									innerValue : outerValue;
							destRas.setSample(k-minx, l-miny, 3, cT);
						}
					}
				} else {
					for(int k = minx-1+img1.getWidth(); k >= minx; k--) {
						for(int l = miny-1+img1.getHeight(); l >= miny; l--) {
							for(i=numBands-1; i >= 0; i--) {
								destRas.setSample(k-minx, l-miny, i, 
										origRas.getSample(k, l, i));
							}
							int alpha = (rect.contains(k+offsetX,l+offsetY)) ? 
									innerValue : outerValue;
							destRas.setSample(k-minx, l-miny, numBands, alpha);
						}
					}
				}
			}
		}
		img1 = PlanarImage.wrapRenderedImage(destImg);
		// The result is translated back to the input's minX/minY so it lines up with the source.
		ParameterBlock pb1 =new ParameterBlock();
	     pb1.addSource(img1);
	     pb1.add((float)minx);
	     pb1.add((float)miny);
	     RenderedOp op1 = JAI.create("translate", pb1);
	     return op1;
	}

	/**
	 * Method to set the alpha of given image according to the given polygon
	 * @param poly area of the image receiving innerValue
	 * @param img1 image to be masked
	 * @param offsetX x offset added to the image coordinates
	 * @param offsetY y offset added to the image coordinates
	 * @param outerValue alpha value for outside polygon
	 * @param innerValue alpha value for inside polygon
	 * @return PlanarImage
	 */ 
	public static PlanarImage maskImages(Polygon poly, PlanarImage img1, 
			int offsetX, int offsetY, int outerValue, int innerValue) {
		// Same structure as the rectangle variant; inner and outer values are always written as
		// given.
		Raster origRas;
		Raster destOrigRas;
		WritableRaster destRas;
		BufferedImage destImg;
		int cT = 0;

		int minx = img1.getMinX();
		int miny = img1.getMinY();

		origRas = img1.getData(); // original raster
		ColorModel cm = img1.getColorModel();
		if (cm instanceof IndexColorModel) {
			IndexColorModel icm = (IndexColorModel)cm;
			destImg = icm.convertToIntDiscrete(origRas, true);
			destRas = destImg.getRaster();
			for(int k = minx-1+img1.getWidth(); k >= minx; k--) {
				for(int l = miny-1+img1.getHeight(); l >= miny; l--) {
					if (poly.contains(k+offsetX,l+offsetY))
						destRas.setSample(k-minx,l-miny,3, innerValue);
					else
						destRas.setSample(k-minx,l-miny,3, outerValue);
				}
			}
		} else {
			int i;
			int numBands = origRas.getNumBands();
			if (numBands > 3) {
				// get the alpha raster
				destImg = img1.getAsBufferedImage();
				destRas = destImg.getAlphaRaster();
				for(int k = minx-1+img1.getWidth(); k >= minx; k--) {
					for(int l = miny-1+img1.getHeight(); l >= miny; l--) {
						Debug.out("Source is...."+cT);
						if (poly.contains(k+offsetX,l+offsetY)) {
							cT = innerValue;
						} else { 
							cT = outerValue;
						}
						destRas.setSample(k-minx, l-miny, 0, cT);
					}
				}
			} else {
				// destination buffered image
				destImg = new BufferedImage(img1.getWidth(),
					img1.getHeight(), BufferedImage.TYPE_4BYTE_ABGR);
				destRas = destImg.getRaster();
				for(int k = minx-1+img1.getWidth(); k >= minx; k--) {
					for(int l = miny-1+img1.getHeight(); l >= miny; l--) {
						for(i=numBands-1; i >= 0; i--) {
							destRas.setSample(k-minx, l-miny, i, origRas.getSample(k, l, i));
						}
						cT = (poly.contains(k+offsetX,l+offsetY)) ? 
								innerValue : outerValue;
						destRas.setSample(k-minx, l-miny, numBands, cT);
					}
				}
			}
		}
		// This result is not translated back, so it starts at 0,0 whatever the input's origin.
		return PlanarImage.wrapRenderedImage(destImg);
	}


	/**
	 * method to get the image of given entity cropped to its layout and
	 * drawn on the blank image at the entity offsets
	 * 
	 * @param data SkinBasicData corresponding to the entity
	 * @param image img
	 * @param phoneId loc id of the entity
	 * @return PlanarImage
	 */
	public static PlanarImage getSkinImage(SkinBasicData data, PlanarImage image, String phoneId) 
	throws SkinAppException  {
		PlanarImage maskImg = null; 
		PlanarImage actualImg = null;
		SkinImage sImg = null;
		int entity_x = 0;
		int entity_y = 0;
		int image_x = 0;
		int image_y = 0;

		SkinnableEntity entity = (SkinnableEntity) data;
		S60Skin root = (S60Skin)(entity.getRoot());

		sImg = entity.getImage();
		if(sImg != null) {
			String xComp = sImg.getAttribute("entity_x");
			String yComp = sImg.getAttribute("entity_y");
			String xImg = sImg.getAttribute("image_x");
			String yImg = sImg.getAttribute("image_y");

			// A missing attribute leaves its offset at 0; a non-numeric value throws
			// NumberFormatException.
			if(xComp != null) entity_x = Integer.parseInt(xComp);
			if(yComp != null) entity_y = Integer.parseInt(yComp);
			if(xImg != null) image_x = Integer.parseInt(xImg);
			if(yImg != null) image_y = Integer.parseInt(yImg);

			LayoutInfo info = entity.getLayoutInfo(phoneId);

			// Without a layout for phoneId the input image is returned uncropped.
			if(info == null) return image;//worse acse do nothing

			int ih = 0;
			int iw = 0;

			// The drawn size is the smaller of what remains of the image after image_x/image_y and
			// what remains of the layout after entity_x/entity_y. Image height 100, image_y 10,
			// layout height 60 and entity_y 5 give min(90, 55) = 55.
			if(image.getHeight() - image_y > info.H() - entity_y){
				ih = info.H() - entity_y;
			} else {
				ih = image.getHeight() - image_y;
			}

			if(image.getWidth() - image_x > info.W() - entity_x){
				iw = info.W() - entity_x;
			} else {
				iw = image.getWidth() - image_x;			
			}


			actualImg =  makeCroppedImage(image, image_x, image_y, iw, ih);
			// get a blank image of resized w/h
			// draw cropped img on this blank
			if(blankImg == null) {
				blankPath =  BrowserProperty.getProperties("IMAGE_PATH")+File.separator+"blank.bmp";
				blankImg = JAI.create("fileload",blankPath); 
			}
			// The canvas has the layout's size and no alpha. The shared blank image is painted
			// first, then the cropped image over it at entity_x, entity_y.
			BufferedImage newImg = new BufferedImage(info.W(),
					info.H(), BufferedImage.TYPE_3BYTE_BGR);
			Graphics2D g2 = newImg.createGraphics();  
			g2.drawRenderedImage(blankImg, AffineTransform.getTranslateInstance(0.0,0.0));
			g2.drawRenderedImage(actualImg, AffineTransform.getTranslateInstance(entity_x, entity_y));
			return PlanarImage.wrapRenderedImage(newImg);
		}
		return null;

	}
	
	/**
	 * Returns a planar image of given entity and of given loc id -- 
	 * max size of returned image is bqual to entity layout and is composed by its children
	 *
	 * @param data entity
	 * @param phoneId loc id of the entity
	 * @return image representing the entity
	 * @throws SkinAppException
	 */
	public static PlanarImage getElementImage(SkinBasicData data, String phoneId) 
	throws SkinAppException  {
		return getElementImage(data, phoneId, false);
	}

	/**
	 * method to get the image (animated only) with specification of mask (if any) and 
	 * also entity_x etc attributes of the element
	 *
	 * @param data entity
	 * @param phoneId phone Id corresponding to this last editing iteration
	 * @return	PlanarImage an animated image
	 */
	public static PlanarImage getAnimatedElementImage(SkinBasicData data, String phoneId, int cropY, int entityY, PlanarImage image) 
	throws SkinAppException  {
		return getAnimatedElementImage(data, phoneId, false, cropY, entityY, image);
	}

	/**
	 * Returns a planar image of given entity and of given loc id -- 
	 * max size of returned image is bqual to entity layout along with background picture resized .
	 *
	 * @param data entity
	 * @param phoneId loc id of the entity
	 * @param masked whether hard masks of the parts are applied
	 * @return image representing the entity
	 * @throws SkinAppException
	 */
	public static PlanarImage getElementImage(SkinBasicData data, String phoneId, boolean masked) 
	throws SkinAppException  {
		return getElementImage(data, phoneId, masked, 0);
	}

	/**
	 * method to get the image with specification of mask (if any) and 
	 * also entity_x etc attributes of the element
	 *
	 * @param data entity
	 * @param phoneId phone Id corresponding to this last editing iteration
	 * @param masked whether hard masks of the parts are applied
	 * @param imageType 0 for the image, 1 for the preview image, other for the edited image
	 * @return	PlanarImage representing the element
	 */
	public static PlanarImage getElementImage(SkinBasicData data, String phoneId, boolean masked, int imageType) 
	throws SkinAppException  {
		Debug.out("Locid = "+phoneId);

		SkinnableEntity entity = (SkinnableEntity) data;
		S60Skin root = (S60Skin)(entity.getRoot());

		root.getSupportedPhones();
		Debug.out("Locid = "+entity.getDefaultLocId());

		try {
			if(!entity.hasChildNodes()) {
				SkinImage sImg = null;
				int entity_x = 0, entity_y = 0, image_x = 0, image_y = 0;
				// imageType 0 selects the image, 1 the preview image, and any other value the
				// edited image.
				if(imageType == 0)
					sImg = entity.getImage();
				else if(imageType == 1)
					sImg = entity.getPreviewImage();
				else sImg = entity.getEditedImage();
				
				if(sImg != null) {
					PlanarImage actualImg = null;
					PlanarImage maskImg = null;
					String imgPath = sImg.getImageFile();
					String xComp = sImg.getAttribute("entity_x");
					String yComp = sImg.getAttribute("entity_y");
					String xImg = sImg.getAttribute("image_x");
					String yImg = sImg.getAttribute("image_y");

					if(xComp != null) entity_x = Integer.parseInt(xComp);
					if(yComp != null) entity_y = Integer.parseInt(yComp);
					if(xImg != null) image_x = Integer.parseInt(xImg);
					if(yImg != null) image_y = Integer.parseInt(yImg);

					String compImgPath = SkinAppUtils.makeAbsolutePath(root.getSkinDir(), imgPath);
					// The image is loaded only if its file exists. Otherwise, given a layout, the
					// result is a fully transparent canvas of the layout's size.
					if(new File(compImgPath).exists()) {
						maskImg = JAI.create("FileLoad", compImgPath);
					}
					String tile = sImg.getAttribute("tile");
					boolean isTile = new Boolean(tile).booleanValue();
					LayoutInfo info = entity.getLayoutInfo(phoneId);

					// Without a layout the loaded image, or null, is returned as it is.
					if(info == null) return maskImg;//worse acse do nothing

					BufferedImage elementImg = null;
					if(maskImg != null){ 
						elementImg = maskImg.getAsBufferedImage();
					}

					if (elementImg != null) {
						actualImg = getEntityImage(PlanarImage.wrapRenderedImage(elementImg), 
								info, image_x, image_y, entity_x, entity_y, isTile);
					}

					// Untouched canvas areas are transparent white, so whatever lies beneath shows
					// through.
					BufferedImage newImg = getTransparentBlankImage(info.W(),info.H());
					Graphics2D g2 = newImg.createGraphics();  
					AffineTransform af = AffineTransform.getTranslateInstance(entity_x, entity_y);
					if (actualImg != null) {
						g2.drawRenderedImage(actualImg, af);
					}
					actualImg = PlanarImage.wrapRenderedImage(newImg);
					return actualImg;
				} 
				return null; 
			} else { // children not empty ----
				List children = entity.getLayeredChildren();
				int[] entity_x = new int[children.size()];
				int[] entity_y = new int[children.size()];
				int[] image_x = new int[children.size()];
				int[] image_y = new int[children.size()];
				boolean[] isTile = new boolean[children.size()];
				LayoutInfo[] infos = new LayoutInfo[children.size()];
				String imgName[] =  new String[children.size()];
				PlanarImage actualImg2[] =  new PlanarImage[children.size()];
				PlanarImage actualImg[] =  new PlanarImage[children.size()];

				if(children.size() == 0) return null;
				// A null phoneId is replaced by the first part's default loc id, which is then
				// used for every part and for the element itself.
				if(phoneId == null) {
					Part p = (Part)children.get(0);
					phoneId = p.getDefaultLocId();
					Debug.out("Loc id of part "+phoneId);
				}
				// Every child must be a Part; any other type ends in the catch below with a null
				// result.
				for(int i = 0; i < children.size();  i++) {
					Part p = (Part) children.get(i);
					infos[i] = p.getLayoutInfo(phoneId);
					if(infos[i] == null) {
						Debug.out("Layout is null for "+p.getName());
					}
					SkinImage sImg = null;
					if(imageType == 0)
						sImg = p.getImage();
					else if(imageType == 1)
						sImg = p.getPreviewImage();
					else sImg = p.getEditedImage();
					if(sImg != null) {
						PlanarImage maskImg = null; 
						isTile[i] = new Boolean(sImg.getAttribute("tile")).booleanValue();							
						String xComp = sImg.getAttribute("entity_x");
						String yComp = sImg.getAttribute("entity_y");
						String xImg = sImg.getAttribute("image_x");
						String yImg = sImg.getAttribute("image_y");
						if(xComp != null) entity_x[i] = Integer.parseInt(xComp);
						if(yComp != null) entity_y[i] = Integer.parseInt(yComp);
						if(xImg != null) image_x[i] = Integer.parseInt(xImg);
						if(yImg != null) image_y[i] = Integer.parseInt(yImg);
						imgName[i] =  sImg.getImageFile();
						if(imgName[i] == null) Debug.out("Image name is null for "+p.getName());
						else {
							String compImgPath = SkinAppUtils.makeAbsolutePath(root.getSkinDir(), imgName[i]);
							// With masked set and a hardmask attribute, a part whose mask file is
							// missing is not drawn.
							if (masked) {
								if(sImg.getAttribute("hardmask") != null) {
									String maskPath =SkinAppUtils.makeAbsolutePath(root.getSkinDir(), 
											sImg.getAttribute("hardmask"));
									if (new File(maskPath).exists()) {
										JAI.create("FileLoad", maskPath);
										actualImg[i] = maskImages(compImgPath, maskPath);
									}
								} else {
									if (new File(compImgPath).exists()) {
										maskImg = JAI.create("FileLoad", compImgPath);
										actualImg[i] = maskImg;
									}
								}
							} else {
								if (new File(compImgPath).exists()) {
									maskImg = JAI.create("FileLoad", compImgPath);
									actualImg[i] = maskImg;
								}
							}
						}
					} // end image not null

				} // end for - parts loop
			
				LayoutInfo info = null;

				int ih = 0;
				int iw = 0;
				int ioffx = 0;
				int ioffy = 0;

				// The element's own layout decides the result area; without one, the union of the
				// parts' layouts is used.
				info = entity.getLayoutInfo(phoneId);
				if(info == null) {
					Rectangle r =  Element.getElementLayout(infos);
					iw = (int)r.getWidth();
					ih = (int)r.getHeight();
					ioffx = (int)r.getX();
					ioffy = (int)r.getY();
				} else {
					iw = info.W();
					ih = info.H();
					ioffx= info.L();
					ioffy= info.T();
				}
				// The canvas is widened by the offsets so that parts can be drawn at their
				// absolute L/T. The final crop cuts out the element area and moves it to 0,0. With
				// L 10, T 20, W 50 and H 30 the canvas is 60 by 50 and the result 50 by 30.
				BufferedImage newImg = getTransparentBlankImage(iw+ioffx,ih+ioffy);
				Graphics2D g2 = newImg.createGraphics();  

				// Parts are drawn in list order, so later parts cover earlier ones. Parts without
				// a layout or an image are skipped.
				for(int i = 0; i < children.size(); i++) {
					if (infos[i] != null) {
						actualImg2[i] = null;
						if (actualImg[i] != null) {
							// This call uses the entity offsets, so it must come before they are
							// zeroed for tiles.
							actualImg2[i] = getEntityImage(actualImg[i], infos[i], image_x[i], image_y[i], entity_x[i], entity_y[i], isTile[i]);
							if (isTile[i]) { // for tiles x/y are known in getEntityImage
								entity_y[i] = 0;
								entity_x[i] = 0;
							}
						}
						if(infos[i] != null){
							AffineTransform af = AffineTransform.getTranslateInstance(infos[i].L()+entity_x[i], infos[i].T()+entity_y[i]);
							if (actualImg2[i] != null) {
								g2.drawRenderedImage(actualImg2[i], af);
							}
						}
					}
				}

			 	PlanarImage pImage  = makeCroppedImage(PlanarImage.wrapRenderedImage(newImg), ioffx, ioffy, iw, ih); 
				return pImage;
			}
		}  catch(Exception  e) {
			// Any failure, including a bad cast or a bad number, gives null after the stack trace
			// is printed.
			Debug.out("Exception while getElementImage:"+e.getMessage());
			e.printStackTrace();
		}
		return null; 
	}


	/**
	 * Returns a PlanarImage with the tiled and/or resize above bg picture
	 * @param image
	 * @param info
	 * @param image_x
	 * @param image_y
	 * @param entity_x
	 * @param entity_y
	 * @param isTile
	 * @return PlanarImage
	 * @throws SkinAppException
	 */
	public static PlanarImage getEntityImage(PlanarImage image, LayoutInfo info, 
			int image_x, int image_y, int entity_x, int entity_y, boolean isTile) 
	throws SkinAppException  {
	
		PlanarImage actualImg = null;
		// The crop size is the layout minus the entity offsets, so the piece fits once drawn at
		// entity_x, entity_y. A failed crop gives null and skips tiling.
		actualImg = makeCroppedImage2(image, image_x, image_y, info.W() - entity_x, info.H() - entity_y);
		PlanarImage tiledImg = null;
		if (isTile && actualImg != null) {
		     tiledImg = tiles.getTiledEntityImage(actualImg, entity_x,
			     entity_y, info.W(), info.H());
		}
		// If tiling gives null, the untiled crop is returned.
		if (tiledImg != null) actualImg = tiledImg; 
		return actualImg;
	}

	/**
	 * method to get the image (animated only) with specification of mask (if any) and 
	 * also entity_x etc attributes of the element
	 *
	 * @param data entity
	 * @param phoneId phone Id corresponding to this last editing iteration
	 * @return	PlanarImage an animated image
	 */
	public static PlanarImage getAnimatedElementImage(SkinBasicData data, 
			String phoneId, 
			int imgOffset, 
			int entityOffset, 
			String fileName,
			PlanarImage origImage) 
	throws SkinAppException  {
		return getAnimatedElementImage(data, phoneId, false, imgOffset, entityOffset, fileName,  origImage);
	}

	/**
	 * method to get the image (animated only) with specification of mask (if any) and 
	 * also entity_x etc attributes of the element; tiled images are honoured
	 *
	 * @param data entity
	 * @param phoneId phone Id corresponding to this last editing iteration
	 * @param masked whether hard masks of the parts are applied
	 * @param imgOffset y offset in the given image
	 * @param entityOffset y position of the image in the entity
	 * @param origImage image of the entity
	 * @return	PlanarImage an animated image
	 */
	public static PlanarImage getAnimatedElementImage(SkinBasicData data, 
			String phoneId, 
			boolean masked, 
			int imgOffset, 
			int entityOffset, 
			PlanarImage origImage) 
	throws SkinAppException  {
		// For a leaf, origImage supplies the pixels; the element's own image file is returned only
		// when there is no layout. The crop starts at row imgOffset and is drawn at row
		// entityOffset, while its height still comes from image_y and entity_y.
		Debug.out("Locid = "+phoneId);

		SkinnableEntity entity = (SkinnableEntity) data;
		S60Skin root = (S60Skin)(entity.getRoot());
		PaintTiles aTiles = new PaintTiles();
		Debug.out("Locid = "+entity.getDefaultLocId());

		try {
			if(!entity.hasChildNodes()) {
				int entity_x = 0;
				int entity_y = 0;
				int image_x = 0;
				int image_y = 0;
				SkinImage sImg = entity.getImage();
				if(sImg != null) {
					String imgPath = sImg.getImageFile();
					String xComp = sImg.getAttribute("entity_x");
					String yComp = sImg.getAttribute("entity_y");
					String xImg = sImg.getAttribute("image_x");
					String yImg = sImg.getAttribute("image_y");

					if(xComp != null) entity_x = Integer.parseInt(xComp);
					if(yComp != null) entity_y = Integer.parseInt(yComp);
					if(xImg != null) image_x = Integer.parseInt(xImg);
					if(yImg != null) image_y = Integer.parseInt(yImg);

					String compImgPath = SkinAppUtils.makeAbsolutePath(root.getSkinDir(), imgPath);
					PlanarImage backImg= JAI.create("FileLoad", compImgPath);
					boolean isTile = new Boolean(sImg.getAttribute("tile")).booleanValue();

					LayoutInfo info = entity.getLayoutInfo(phoneId);

					if(info == null) return backImg;//worse acse do nothing
					BufferedImage compImg = origImage.getAsBufferedImage();
					int ih = 0;
					int iw = 0;
					if(compImg.getHeight() - image_y > info.H() - entity_y){
						ih = info.H() - entity_y;
					} else {
						ih = compImg.getHeight() - image_y;
					}
					if(compImg.getWidth() - image_x > info.W() - entity_x){
						iw = info.W() - entity_x;
					} else {
						iw = compImg.getWidth() - image_x;			
					}

					PlanarImage actualImg2 = null;
					// Tiled images are tiled from image_x, imgOffset over the whole layout instead
					// of being cropped.
					if (isTile) {
						actualImg2 =  aTiles.getTiledImage(PlanarImage.wrapRenderedImage(compImg), image_x, imgOffset, info.W(),info.H()); 
					} else {
						actualImg2 =  makeCroppedImage(PlanarImage.wrapRenderedImage(compImg), image_x, imgOffset, iw, ih);
					}
					// get a blank image of resized w/h
					// draw cropped img on this blank
					if(blankImg == null) {
						blankPath =  BrowserProperty.getProperties("IMAGE_PATH")+File.separator+"blank.bmp";
						blankImg = JAI.create("fileload",blankPath); 
					}
					BufferedImage newImg = new BufferedImage(info.W(),
							info.H(), BufferedImage.TYPE_3BYTE_BGR);
					Graphics2D g2 = newImg.createGraphics();  
					g2.drawRenderedImage(blankImg, AffineTransform.getTranslateInstance(0.0,0.0));
					g2.drawRenderedImage(actualImg2, AffineTransform.getTranslateInstance(entity_x, entityOffset));
					return PlanarImage.wrapRenderedImage(newImg); 
				} 
				Debug.out("element has no parts and image is null");
				return null; 
			}
			List children = entity.getLayeredChildren();
			int[] entity_x = new int[children.size()];
			int[] entity_y = new int[children.size()];
			int[] image_x = new int[children.size()];
			int[] image_y = new int[children.size()];
			boolean[] isTile = new boolean[children.size()];
			LayoutInfo[] infos = new LayoutInfo[children.size()];
			String imgName[] =  new String[children.size()];
			PlanarImage actualImg[] =  new PlanarImage[children.size()];

			if(children.size() == 0) return null;
			if(phoneId == null) {
				Part p = (Part)children.get(0);
				phoneId = p.getDefaultLocId();
				Debug.out("Loc id of part "+phoneId);
			}
			for(int i = 0; i < children.size();  i++) {
				Part p = (Part) children.get(i);
				infos[i] = p.getLayoutInfo(phoneId);
				if(infos[i] == null) {
					Debug.out("Layout is null for "+p.getName());
				}
				SkinImage sImg = p.getImage();
				if(sImg == null) Debug.out("SkinImage is null for "+p.getName());
				else {
					isTile[i] = new Boolean(sImg.getAttribute("tile")).booleanValue();
					String xComp = sImg.getAttribute("entity_x");
					String yComp = sImg.getAttribute("entity_y");
					String xImg = sImg.getAttribute("image_x");
					String yImg = sImg.getAttribute("image_y");
					if(xComp != null) entity_x[i] = Integer.parseInt(xComp);
					if(yComp != null) entity_y[i] = Integer.parseInt(yComp);
					if(xImg != null) image_x[i] = Integer.parseInt(xImg);
					if(yImg != null) image_y[i] = Integer.parseInt(yImg);
					imgName[i] =  sImg.getImageFile();
					if(imgName[i] == null) Debug.out("Image name is null for "+p.getName());
					else {
						String compImgPath = SkinAppUtils.makeAbsolutePath(root.getSkinDir(), imgName[i]);
						if (masked) {
							if(sImg.getAttribute("hardmask") != null) {
								String maskPath =SkinAppUtils.makeAbsolutePath(root.getSkinDir(), 
										sImg.getAttribute("hardmask"));
								JAI.create("FileLoad", maskPath);
								actualImg[i] = maskImages(compImgPath, maskPath);
							} else {
								actualImg[i] = JAI.create("FileLoad", compImgPath);
							}
						} else {
							actualImg[i] = JAI.create("FileLoad", compImgPath);
						}
					}
				} // end image not null
			}

			int ih = 0;
			int iw = 0;
			int ioffx = 0;
			int ioffy = 0;

			LayoutInfo info = entity.getLayoutInfo(phoneId);
			if(info == null) {
				Rectangle r =  Element.getElementLayout(infos);
				iw = (int)r.getWidth();
				ih = (int)r.getHeight();
				ioffx = (int)r.getX();
				ioffy = (int)r.getY();
			} else {
				iw = info.W();
				ih = info.H();
				ioffx= info.L();
				ioffy= info.T();
			}
			if(blankImg == null) {
				blankPath =  BrowserProperty.getProperties("IMAGE_PATH")+File.separator+"blank.bmp";
				blankImg = JAI.create("fileload",blankPath); 
			}
			// Children are drawn on the blank image's content, so the canvas has the blank image's
			// size. Anything beyond it is clipped, and the final crop is clamped to it.
			BufferedImage newImg = blankImg.getAsBufferedImage();
			Graphics2D g2 = newImg.createGraphics();  
			// Parts are drawn in list order. Tiled parts cover their whole layout from image_x,
			// image_y; the others are cropped to the layout minus the entity offsets.
			for(int i = 0; i < children.size(); i++) {
				if (infos[i] != null && actualImg[i] != null) {
					PlanarImage actualImg2;
					if (isTile[i]) {
						actualImg2 =  aTiles.getTiledImage(actualImg[i], 
								image_x[i], image_y[i], infos[i].W(), infos[i].H());
					} else {
						actualImg2 =  makeCroppedImage(actualImg[i], image_x[i], image_y[i], infos[i].W()-entity_x[i], infos[i].H()-entity_y[i]);
					}
					if(infos[i] != null){
						AffineTransform af = AffineTransform.getTranslateInstance(infos[i].L()+entity_x[i], infos[i].T()+entity_y[i]);
						g2.drawRenderedImage(actualImg2, af);
					}
				}
			}

		 	PlanarImage pImage  = makeCroppedImage(PlanarImage.wrapRenderedImage(newImg), ioffx, ioffy, iw, ih); 
			return pImage;
		}  catch(Exception  e) {
			// Failures are logged and give null, without a stack trace.
			Debug.out("Exception while getElementImage:"+e.getMessage());
		}
		return null; 
	}

	/**
	 * method to get the image (animated only) with specification of mask (if any) and 
	 * also entity_x etc attributes of the element
	 *
	 * @param data entity/ Element
	 * @param phoneId phone Id corresponding to this last editing iteration
	 * @param fileName File name of the image for reference purpose only
	 * @return	PlanarImage an animated image
	 */
	public static PlanarImage getAnimatedElementImage(SkinBasicData data, 
			String phoneId, 
			boolean masked, 
			int imgOffset, 
			int entityOffset, 
			String fileName, 
			PlanarImage origImage) 
	throws SkinAppException  {
		Debug.out("Locid = "+phoneId);

		// data must be an Element here, and each child, taken in getChildren order, must be a
		// Part.
		Element entity = (Element) data;
		S60Skin root = (S60Skin)(entity.getRoot());
		Debug.out("Locid = "+entity.getDefaultLocId());

		try {
			if(!entity.hasChildNodes()) {
				int entity_x = 0;
				int entity_y = 0;
				int image_x = 0;
				int image_y = 0;
				SkinImage sImg = entity.getImage();
				if(sImg != null) {
					//file name = background image
					String imgPath = sImg.getImageFile();
					String xComp = sImg.getAttribute("entity_x");
					String yComp = sImg.getAttribute("entity_y");
					String xImg = sImg.getAttribute("image_x");
					String yImg = sImg.getAttribute("image_y");

					if(xComp != null) entity_x = Integer.parseInt(xComp);
					if(yComp != null) entity_y = Integer.parseInt(yComp);
					if(xImg != null) image_x = Integer.parseInt(xImg);
					if(yImg != null) image_y = Integer.parseInt(yImg);

					String compImgPath = SkinAppUtils.makeAbsolutePath(root.getSkinDir(), imgPath);
					PlanarImage backImg= JAI.create("FileLoad", compImgPath);

					LayoutInfo info = entity.getLayoutInfo(phoneId);

					if(info == null) return backImg;//worse acse do nothing
					BufferedImage compImg = origImage.getAsBufferedImage();
					int ih = 0;
					int iw = 0;
					if(compImg.getHeight() - image_y > info.H() - entity_y){
						ih = info.H() - entity_y;
					} else {
						ih = compImg.getHeight() - image_y;
					}
					if(compImg.getWidth() - image_x > info.W() - entity_x){
						iw = info.W() - entity_x;
					} else {
						iw = compImg.getWidth() - image_x;			
					}

					PlanarImage actualImg2 =  makeCroppedImage(PlanarImage.wrapRenderedImage(compImg), image_x, image_y, iw, ih);
					// get a blank image of resized w/h
					// draw cropped img on this blank
					if(blankImg == null) {
						blankPath =  BrowserProperty.getProperties("IMAGE_PATH")+File.separator+"blank.bmp";
						blankImg = JAI.create("fileload",blankPath); 
					}
					BufferedImage newImg = new BufferedImage(info.W(),
							info.H(), BufferedImage.TYPE_3BYTE_BGR);
					Graphics2D g2 = newImg.createGraphics();  
					g2.drawRenderedImage(blankImg, AffineTransform.getTranslateInstance(0.0,0.0));
					g2.drawRenderedImage(actualImg2, AffineTransform.getTranslateInstance(entity_x, entity_y));
					return PlanarImage.wrapRenderedImage(newImg); 
				} 
				Debug.out("element has no parts and image is null");
				return null; 
			} else { // children not empty ----
				List children = entity.getChildren();
				int[] entity_x = new int[children.size()];
				int[] entity_y = new int[children.size()];
				int[] image_x = new int[children.size()];
				int[] image_y = new int[children.size()];
				LayoutInfo[] infos = new LayoutInfo[children.size()];
				String imgName[] =  new String[children.size()];
				PlanarImage actualImg[] =  new PlanarImage[children.size()];

				if(children.size() == 0) return null;
				if(phoneId == null) {
					Part p = (Part)children.get(0);
					phoneId = p.getDefaultLocId();
					Debug.out("Loc id of part "+phoneId);
				}
				for(int i = 0; i < children.size();  i++) {
					Part p = (Part) children.get(i);
					infos[i] = p.getLayoutInfo(phoneId);
					if(infos[i] == null) {
						Debug.out("Layout is null for "+p.getName());
					}
					SkinImage sImg = p.getImage();
					if(sImg == null) Debug.out("SkinImage is null for "+p.getName());
					else {
						PlanarImage maskImg = null; 
						String xComp = sImg.getAttribute("entity_x");
						String yComp = sImg.getAttribute("entity_y");
						String xImg = sImg.getAttribute("image_x");
						String yImg = sImg.getAttribute("image_y");
						if(xComp != null) entity_x[i] = Integer.parseInt(xComp);
						if(yComp != null) entity_y[i] = Integer.parseInt(yComp);
						if(xImg != null) image_x[i] = Integer.parseInt(xImg);
						if(yImg != null) image_y[i] = Integer.parseInt(yImg);
						imgName[i] =  sImg.getImageFile();
						if(imgName[i] == null) Debug.out("Image name is null for "+p.getName());
						else {
							String compImgPath = SkinAppUtils.makeAbsolutePath(root.getSkinDir(), imgName[i]);
							if (masked) {
								if(sImg.getAttribute("hardmask") != null) {
									String maskPath =SkinAppUtils.makeAbsolutePath(root.getSkinDir(), 
											sImg.getAttribute("hardmask"));
									JAI.create("FileLoad", maskPath);
									actualImg[i] = maskImages(compImgPath, maskPath);
								} else {
									maskImg = JAI.create("FileLoad", compImgPath);
									actualImg[i] = maskImg;
								}
							} else {
								maskImg = JAI.create("FileLoad", compImgPath);
								actualImg[i] = maskImg;
							}
						}
					} // end image not null

				}
			
				LayoutInfo info = null;

				int ih = 0;
				int iw = 0;
				int ioffx = 0;
				int ioffy = 0;

				info = entity.getLayoutInfo(phoneId);
				if(info == null) {
					Rectangle r =  Element.getElementLayout(infos);
					iw = (int)r.getWidth();
					ih = (int)r.getHeight();
					ioffx = (int)r.getX();
					ioffy = (int)r.getY();
				} else {
					iw = info.W();
					ih = info.H();
					ioffx= info.L();
					ioffy= info.T();
				}
				if(blankImg == null) {
					blankPath =  BrowserProperty.getProperties("IMAGE_PATH")+File.separator+"blank.bmp";
					blankImg = JAI.create("fileload",blankPath); 
				}
				BufferedImage newImg = blankImg.getAsBufferedImage();
				Graphics2D g2 = newImg.createGraphics();  
				for(int i = 0; i < children.size(); i++) {
					if (infos[i] != null && actualImg[i] != null) {
						PlanarImage actualImg2 =  makeCroppedImage(actualImg[i], image_x[i], image_y[i], infos[i].W()-entity_x[i], infos[i].H()-entity_y[i]);
						if(infos[i] != null){
							AffineTransform af = AffineTransform.getTranslateInstance(infos[i].L()+entity_x[i], infos[i].T()+entity_y[i]);
							g2.drawRenderedImage(actualImg2, af);
						}
					}
				}

			 	PlanarImage pImage  = makeCroppedImage(PlanarImage.wrapRenderedImage(newImg), ioffx, ioffy, iw, ih); 
				return pImage;
			}
		}  catch(Exception  e) {
			Debug.out("Exception while getElementImage:"+e.getMessage());
		}
		return null; 
	}

	
    /**
     * Overlays the image2 on top of image1
     * White pixels of image2 let image1 show through
     * @param image1
     * @param image2
     * @return
     * @throws SkinAppException
     */
    public static BufferedImage overlayImage(PlanarImage image1, PlanarImage image2 ) throws SkinAppException  {
    	int numBands1, numBands2, i, a;
    	
    	Raster[] sourceArray = new Raster[2];
    	
    	sourceArray[0] = image1.getData(); // i1
    	sourceArray[1] = image2.getData(); // i2
    	numBands2 = sourceArray[1].getNumBands();
    	// image2 is brought to three bands, and its band count after that decides the white test.
    	if (numBands2<3) { 
    		image2 = convertToThreeBand(image2);
    	}
    	if (numBands2>3) { 
    		image2=PlanarImage.wrapRenderedImage(Colorize.reduceToThreeBand(image2.getAsBufferedImage()));
    	}
		sourceArray[1] = image2.getData();
  	
		numBands2 = sourceArray[1].getNumBands();
    	// throughtout no. of bands in image2 considered for testing transparency
		
		BufferedImage finalImg = new BufferedImage(image2.getWidth(),
				image2.getHeight(),BufferedImage.TYPE_3BYTE_BGR);
			// ignoring the alpha
		WritableRaster destRaster = finalImg.getRaster();
		
		// image1 is read at the same coordinates, so it must be at least as large as image2 and
		// have three bands. An out-of-range read ends the whole copy, and the remaining pixels
		// stay black.
		try{
			for(int j = 0; j < image2.getWidth(); j++) {
				for(int k = 0; k < image2.getHeight(); k++) {
					a = 0;
					for (i=0; i<numBands2;i++){
						// A pixel of image2 is see-through only when all of its bands are 255.
						// Then a stays 0 and the sample is taken from image1; otherwise it is
						// taken from image2.
						if(sourceArray[1].getSample(j,k,i) != 255) { 
							a = 1; break; 
						}
					}
					for(i = 0; i < 3; i++) {
						destRaster.setSample(j,k,i,sourceArray[a].getSample(j,k,i));
					}
				} // end for k
			} // end for j 
		} catch (Exception ex) { 
			Debug.out("Image size mismatch!"); 
		}
		
		if(debug) 
		System.out.println("Bands in RESEULT = "+finalImg.getData().getNumBands());
		
		return finalImg;
    }
    
    /**
     * Layers the element's fixed images on a white 176 by 208 canvas. The result is null when
     * there are no fixed images, when none is painted, or on SkinAppException.
     */
    public static PlanarImage getOverlayedImage(PreviewElement element) {
    	PlanarImage displayImage = null;
    	try {
    		List previewImages = element.getFixedImages();
    		if (previewImages == null) return null;
    		boolean checkAlways = false;
    		 
    		String identifier = element.getIdentifier();
    		S60Skin skin = (S60Skin)element.getRoot();
    		if (identifier != null) {
    			SkinnableEntity entity = skin.getSkinnableEntity(identifier);
    			if (entity != null && entity.getPreviewImage() == null 
    					&& previewImages != null) {
    				checkAlways = true;
    			}
    		}
    		skin.getSkinDir();
    		ImageLoader loader = new ImageLoader();
    		for (int i = 0; i < previewImages.size(); i++) {
    			PreviewFixedImage pImage = (PreviewFixedImage)previewImages.get(i);
    			// When the entity has no preview image, only layers marked always-drawn are
    			// painted; otherwise every layer is. Layers are painted in list order, so later
    			// ones cover earlier ones wherever they are not white.
    			if (!checkAlways || pImage.isAlwaysDrawn()) {
					Color colour = null;
					String colourDef = pImage.getAttributeValue("colourgroup");
					if (colourDef != null) {
						colour = skin.getRGBColour(colourDef);
					}
					String opacityStr = pImage.getAttributeValue("opacity");
					// A missing or non-numeric opacity attribute throws NumberFormatException,
					// which the SkinAppException handler does not catch.
					int opacity = Integer.parseInt(opacityStr);
					String imagefile = pImage.getAttributeValue("filename");
					if (imagefile != null) {
						loader.load(imagefile);
						PlanarImage anImage = loader.getLoadedImage();
						if (identifier == null) {
							// Layers of an element without an identifier are cut to the same 176
							// by 208 size as the canvas below.
							anImage = makeCroppedImage(anImage, 0, 0, 176, 208);
						}
						if (colour != null) {
							anImage = getColoredImage(anImage, colour);
						}
	    				if (displayImage == null) {
	    					displayImage = getBlank3Image(176,208, Color.white);
	    				}
						BufferedImage aBufImage = overlayImage(displayImage, anImage);
	    				displayImage = PlanarImage.wrapRenderedImage(aBufImage);
	    				// Now mask it with the opacity value of this layer
	    				if (opacity != 0) {
    						// Opacity is a percentage turned into alpha by integer division, so 50
    						// gives 255*50/100 = 127. At opacity 0 the layer stays opaque. The
    						// masked result has an alpha band; the next overlayImage call reads
    						// only its first three bands.
    						displayImage = maskImages(new Rectangle(0,0,displayImage.getWidth(),
										displayImage.getHeight()), 
										displayImage, 0, 0, 0, 0xFF * opacity / 100);
						}
					}
				}
    		}
    		return displayImage;
    	} catch (SkinAppException e) {
    		e.printStackTrace();
    		return null;
    	}
    }

    /**
     * Same layering as getOverlayedImage(PreviewElement), with three differences. Every layer is
     * painted. The layer whose colour group equals compId takes compColour instead of the skin
     * colour. The opacity mask is applied even at 0, which makes the result fully transparent. On
     * SkinAppException the layers painted so far are returned.
     */
    public static PlanarImage getOverlayedImage(PreviewElement element, String compId, Color compColour) {
    	PlanarImage displayImage = null;
    	try {
    		List previewImages = element.getFixedImages();
    		if (previewImages == null) return null;
    		
    		S60Skin skin = (S60Skin)element.getRoot();
    		String skinDir = skin.getSkinDir();
    		ImageLoader loader = new ImageLoader();
    		for (int i = 0; i < previewImages.size(); i++) {
    			PreviewFixedImage pImage = (PreviewFixedImage)previewImages.get(i);
				Color colour = null;
				String colourDef = pImage.getAttributeValue("colourgroup");
				String opacityStr = pImage.getAttributeValue("opacity");
				// A missing or non-numeric opacity attribute throws NumberFormatException, which
				// is not caught here.
				int opacity = Integer.parseInt(opacityStr);
				if (colourDef != null && colourDef.equals(compId)) {
					colour = compColour;
				}
				if (colour == null && colourDef != null) {
					colour = skin.getRGBColour(colourDef);
				}
				String imagefile = pImage.getAttributeValue("filename");
				if (imagefile != null) {
					loader.load(imagefile);
					PlanarImage anImage = loader.getLoadedImage();
					if (colour != null) {
						anImage = getColoredImage(anImage, colour);
					}
    				if (displayImage == null) {
    					displayImage = getBlank3Image(176,208, Color.white);
    				}
					BufferedImage aBufImage = overlayImage(displayImage, anImage);
    				displayImage = PlanarImage.wrapRenderedImage(aBufImage);
    			
    				// Now mask it with the opacity value of this layer
					displayImage = maskImages(new Rectangle(0,0,displayImage.getWidth(),
									displayImage.getHeight()), 
									displayImage, 0, 0, 0, 0xFF * opacity / 100);
				}
    		}
    	} catch (SkinAppException e) {
    		e.printStackTrace();
    	}
    	return displayImage;
    }
    
    public static PlanarImage getColoredImage(PlanarImage image, Color colour) {
    	int col = 255, colR, colG, colB;
    	
    	// A null colour returns the image unchanged; otherwise the image is first brought to three
    	// bands.
    	if (colour == null) return image;
    	
    	col=colour.getRed();
        colR=col;
        col=colour.getGreen();
        colG=col;
        col=colour.getBlue();
        colB=col;
        // Pure white is nudged to 254 in blue so that coloured pixels never become all-255, which
        // overlayImage treats as see-through.
        if (colR == 0xFF && colG == 0xFF && colB == 0xFF) colB = 254; // Handling white
        
        Raster data = image.getData();
        ColorModel cm = image.getColorModel();
        image = convertToThreeBand(image);

        byte[][] bands = new byte[3][256];
        // Each band is looked up on its own: 255 stays 255 and every other value becomes the
        // colour's component. So pure white stays white, and a pixel (255,0,0) coloured with
        // (0,0,128) becomes (255,0,128).
        for (int i = 0; i < 256; i++) {
        	if (i == 255) {
        		bands[0][i] = (byte)255;
        		bands[1][i] = (byte)255;
        		bands[2][i] = (byte)255;
        	} else {
        		bands[0][i] = (byte)colR;
        		bands[1][i] = (byte)colG;
        		bands[2][i] = (byte)colB;
        	}
        }
        
        LookupTableJAI lookup = new LookupTableJAI(bands);
        ParameterBlock pb = new ParameterBlock();
        pb.addSource(image);
        pb.add(lookup);
        RenderedOp dest= JAI.create("lookup", pb, null);
        return dest;
    }
    
    /**
     * Indexed images are mapped through their palette's red, green and blue tables. Other images
     * are redrawn pixel by pixel through getRGB into a three-byte image, which drops any alpha.
     */
    private static PlanarImage convertToThreeBand(PlanarImage image) {
    	PlanarImage dest = null;
    	byte[][] bands = null;
    	
        ColorModel cm = image.getColorModel();
        if (cm instanceof IndexColorModel) {
      	  IndexColorModel icm = (IndexColorModel)cm;
      	  bands = new byte[3][icm.getMapSize()];
      	  icm.getReds(bands[0]);
      	  icm.getGreens(bands[1]);
      	  icm.getBlues(bands[2]);
      	  
          LookupTableJAI lookup = new LookupTableJAI(bands);
          dest = JAI.create("lookup", image, lookup);
        } else {
    	    BufferedImage dstImg = new BufferedImage(image.getWidth(),
    	    			image.getHeight(), BufferedImage.TYPE_3BYTE_BGR);
    	    BufferedImage bufImage = image.getAsBufferedImage();
    	    WritableRaster wRaster = dstImg.getRaster();
    	    int col;
    	    for (int i=dstImg.getMinY(); i<image.getHeight();i++){
    	    	for(int j=dstImg.getMinX(); j<image.getWidth(); j++){
    	    		col = bufImage.getRGB(j,i);
    	    		Color color = new Color(col);
    	    		wRaster.setSample(j, i, 0, color.getRed());
    	    		wRaster.setSample(j, i, 1, color.getGreen()); 
    	    		wRaster.setSample(j, i, 2, color.getBlue());
    	    	}
    	    }
    		dest = PlanarImage.wrapRenderedImage(dstImg);
        }
		return dest;
	}
    
    /**
     * Builds a 44 by 52 thumbnail from the component's fixed picture, or from blank_25.bmp. Inside
     * the children's layout box, scaled down by 4, the picture appears as tinted gray; outside the
     * box it keeps its colours. Alpha is 255 everywhere, and the box is outlined in the highlight
     * colour. The picture must be at least 44 by 52 pixels, since it is read at those coordinates.
     */
    public static PlanarImage getComponentImage(Component component, float scale) {
    	BufferedImage destImg = new BufferedImage(44, 52, BufferedImage.TYPE_4BYTE_ABGR);
        int topmost = Integer.MAX_VALUE;
        int leftmost = Integer.MAX_VALUE;
        int bottommost = Integer.MIN_VALUE;
        int rightmost = Integer.MIN_VALUE;
		String fixedPictureName = (component == null) ? null : component.getFixedPicture();
		if (fixedPictureName == null) {
			fixedPictureName = BrowserProperty.getProperties("IMAGE_PATH")+File.separator+"blank_25.bmp";
		}
		if(component == null) return getBlankImage();
    	List stuff = component.getChildren();
    	if(stuff == null)  return getBlankImage();
    	LayoutInfo[] infos = new LayoutInfo[stuff.size()];
    	for(int i = 0; i < stuff.size(); i++) {
    		Element p = (Element)stuff.get(i);
    		try {
    			infos[i] = p.getLayoutInfo(p.getDefaultLocId());
    		}  catch(SkinAppException e) {
    			// do nothing
    		}
    		// The box is the union of the children's layouts: the smallest L and T and the largest
    		// L+W and T+H. If no child has a layout, the minima stay at Integer.MAX_VALUE and no
    		// pixel falls inside the box.
    		if(infos[i] != null) {
    			leftmost = Math.min(leftmost, infos[i].L());
    			topmost = Math.min(topmost, infos[i].T());
    			rightmost = Math.max(rightmost, infos[i].W()+infos[i].L());
    			bottommost = Math.max(bottommost, infos[i].H()+infos[i].T());
    		} else { //work only for non stacked elements
	    		if(p.hasChildNodes()) {
	    			Rectangle r = null;
	    			try {
	    				r = Element.getElementLayout(p);
	    			} catch(Exception e) {
	    				//do nothing
	    			}
	    			leftmost = Math.min(leftmost,(int)r.getX());
	    			topmost = Math.min(topmost, (int)r.getY());
	    			rightmost = Math.max(rightmost, (int)(r.getX()+r.getWidth()));
	    			bottommost = Math.max(bottommost, (int)(r.getY()+r.getHeight()));
	    		}
    		}
    	}
    	// divide by 4 for a factor of 4 in both dimensions
    	
    	int leftpict = (int)(leftmost/4.0);
    	// The division by 4 truncates: L 8 and L+W 170 give columns 2 and 42. The box excludes its
    	// edges, so columns 3 to 41 are tinted.
    	int toppict = (int)(topmost/4.0);
    	int rightpict = (int) (rightmost/4.0);
    	int bottompict = (int)(bottommost/4.0);
    	int shade = 0;

    	double red = 183;
    	double green = 255;
    	double blue = 224;
    	PlanarImage comImg = JAI.create("FileLoad", fixedPictureName);
    	Raster origRas = comImg.getData();
		int numBands = origRas.getNumBands();

    	if( numBands  > 1) 
			comImg = convertColorToGray(comImg, 0);
		Raster grayRas = comImg.getData();
		WritableRaster destRas = destImg.getRaster();

    	for(int al = destImg.getWidth()-1; al >= 0; al--) {
    		for(int am =  destImg.getHeight()-1; am >= 0; am--) {
    			if(al > leftpict && al < rightpict && am > toppict && am < bottompict) {
    				//draw pict as birghtness
    				shade = grayRas.getSample(al,am,0);
    				
    				// The gray shade is scaled per channel by 183/255, 255/255 and 224/255 and
    				// truncated, so shade 200 gives 143, 200 and 175.
    				destRas.setSample(al,am,0, (shade * (red/255.0)));
    				destRas.setSample(al,am,1, (shade * (green/255.0)));
    				destRas.setSample(al,am,2, (shade * (blue/255.0)));

    			}
    			else {
    				if(numBands > 1)
    				{
    					destRas.setSample(al,am,0, origRas.getSample(al,am,0));
    					destRas.setSample(al,am,1, origRas.getSample(al,am,1));
    					destRas.setSample(al,am,2, origRas.getSample(al,am,2));
    				} else {
    					shade = origRas.getSample(al,am,0);
						destRas.setSample(al,am,0, shade);
						destRas.setSample(al,am,1, shade);
						destRas.setSample(al,am,2, shade);
    				}

    			}
    			destRas.setSample(al,am,3, 255);
    		}
    	}
    		Graphics2D g2 = destImg.createGraphics();
    		g2.setColor(FontAndColorChooser.getColorForHighlights());
    		// The outline size is limited to the thumbnail size minus one.
    		int hei = bottompict-toppict > destImg.getHeight()-1?destImg.getHeight()-1:bottompict-toppict;
    		int wi = rightpict-leftpict > destImg.getWidth()-1?destImg.getWidth()-1:rightpict-leftpict;
    		g2.drawRect(leftpict++,toppict++,wi,hei);
    		PlanarImage pImg = PlanarImage.wrapRenderedImage(destImg);
    		return pImg;
    }
 
    /**
     * Same thumbnail as getComponentImage, returned as a list of the image and the outlined box in
     * thumbnail pixels. A null component or child list gives the shared blank image and an empty
     * rectangle at 0,0.
     */
    public static ArrayList getComponentImageRect(Component component, float scale) {
    	Rectangle componentRect = new Rectangle(0,0,0,0);
    	ArrayList returnValues = new ArrayList(2);
    	BufferedImage destImg = new BufferedImage(44, 52, BufferedImage.TYPE_4BYTE_ABGR);
        int topmost = Integer.MAX_VALUE;
        int leftmost = Integer.MAX_VALUE;
        int bottommost = Integer.MIN_VALUE;
        int rightmost = Integer.MIN_VALUE;
		String fixedPictureName = (component == null) ? null : component.getFixedPicture();
		if (fixedPictureName == null) {
			fixedPictureName = BrowserProperty.getProperties("IMAGE_PATH")+File.separator+"blank_25.bmp";
		}
		if(component == null) {
			returnValues.add(getBlankImage());
			returnValues.add(componentRect);
			return returnValues;
		}
    	List stuff = component.getChildren();
    	if(stuff == null)  {
    		returnValues.add(getBlankImage());
			returnValues.add(componentRect);
			return returnValues;
    	}
    	LayoutInfo[] infos = new LayoutInfo[stuff.size()];
    	for(int i = 0; i < stuff.size(); i++) {
    		Element p = (Element)stuff.get(i);
    		try {
    			infos[i] = p.getLayoutInfo(p.getDefaultLocId());
    		}  catch(SkinAppException e) {
    			// do nothing
    		}
    		if(infos[i] != null) {
    			leftmost = Math.min(leftmost, infos[i].L());
    			topmost = Math.min(topmost, infos[i].T());
    			rightmost = Math.max(rightmost, infos[i].W()+infos[i].L());
    			bottommost = Math.max(bottommost, infos[i].H()+infos[i].T());
    		} else { //work only for non stacked elements
	    		if(p.hasChildNodes()) {
	    			Rectangle r = null;
	    			try {
	    				r = Element.getElementLayout(p);
	    			} catch(Exception e) {
	    				//do nothing
	    			}
	    			leftmost = Math.min(leftmost,(int)r.getX());
	    			topmost = Math.min(topmost, (int)r.getY());
	    			rightmost = Math.max(rightmost, (int)(r.getX()+r.getWidth()));
	    			bottommost = Math.max(bottommost, (int)(r.getY()+r.getHeight()));
	    		}
    		}
    	}
    	// divide by 4 for a factor of 4 in both dimensions
    	
    	int leftpict = (int)(leftmost/4.0);
    	int toppict = (int)(topmost/4.0);
    	int rightpict = (int) (rightmost/4.0);
    	int bottompict = (int)(bottommost/4.0);
    	int shade = 0;

    	double red = 183;
    	double green = 255;
    	double blue = 224;
    	PlanarImage comImg = JAI.create("FileLoad", fixedPictureName);
    	Raster origRas = comImg.getData();
		int numBands = origRas.getNumBands();

    	if( numBands  > 1) 
			comImg = convertColorToGray(comImg, 0);
		Raster grayRas = comImg.getData();
		WritableRaster destRas = destImg.getRaster();

    	for(int al = destImg.getWidth()-1; al >= 0; al--) {
    		for(int am =  destImg.getHeight()-1; am >= 0; am--) {
    			if(al > leftpict && al < rightpict && am > toppict && am < bottompict) {
    				//draw pict as birghtness
    				shade = grayRas.getSample(al,am,0);
    				
    				destRas.setSample(al,am,0, (shade * (red/255.0)));
    				destRas.setSample(al,am,1, (shade * (green/255.0)));
    				destRas.setSample(al,am,2, (shade * (blue/255.0)));

    			}
    			else {
    				if(numBands > 1)
    				{
    					destRas.setSample(al,am,0, origRas.getSample(al,am,0));
    					destRas.setSample(al,am,1, origRas.getSample(al,am,1));
    					destRas.setSample(al,am,2, origRas.getSample(al,am,2));
    				} else {
    					shade = origRas.getSample(al,am,0);
						destRas.setSample(al,am,0, shade);
						destRas.setSample(al,am,1, shade);
						destRas.setSample(al,am,2, shade);
    				}

    			}
    			destRas.setSample(al,am,3, 255);
    		}
    	}
    		Graphics2D g2 = destImg.createGraphics();
    		g2.setColor(FontAndColorChooser.getColorForHighlights());
    		int hei = bottompict-toppict > destImg.getHeight()-1?destImg.getHeight()-1:bottompict-toppict;
    		int wi = rightpict-leftpict > destImg.getWidth()-1?destImg.getWidth()-1:rightpict-leftpict;
    		g2.drawRect(leftpict,toppict,wi,hei);
    		componentRect = new Rectangle(leftpict,toppict,wi,hei);
    		returnValues.add(PlanarImage.wrapRenderedImage(destImg));
    		returnValues.add(componentRect);
    		return returnValues;
    		
    }
    
    /**
	 * Method to convert color image to gray scale
	 * @param image  to be converted to gray scale
	 * @param num constant added to each band
	 * @return planar image in gray
	 */
	public static PlanarImage convertColorToGray(PlanarImage image, int num) {
		
		RenderedOp dest1 = null;
				
		// bandcombine takes one row per output band and one column per source band plus a constant
		// column, so this matrix needs a three-band source. num is added to every band, and the
		// three output bands are identical.
		double matrix1[][] = {
				{0.114, 0.587,  0.299, num}, 
				{0.114, 0.587,  0.299, num}, 
				{0.114, 0.587,  0.299, num}
			};
		
		if(image != null) {
			ParameterBlock pb1 = new ParameterBlock();
			pb1.addSource(image);
			pb1.add(matrix1);
			dest1 = JAI.create("bandcombine",pb1,null);
		}
		return dest1;
	}
	
	/**
	 * static method to get the blank image which will get 
	 * instantiated only once and will always be access from the
	 * this variable
	 * @return PlanarImage
	*/  
	public static PlanarImage getBlankImage() {
		// Loaded once from IMAGE_PATH/blank.bmp and then shared by every caller.
		if(blankImg == null) {
			blankPath =  BrowserProperty.getProperties("IMAGE_PATH")+File.separator+"blank.bmp";
			blankImg = JAI.create("fileload",blankPath); 
		}
		return blankImg;	
	}
	
	/**
	 * static method to get the blank image with given width, height of
	 * PlanarImage
	 * @return PlanarImage
	 */
	public static PlanarImage getBlank3Image(int width, int height,
		Color background) {
		// Three bytes per pixel and no alpha; a null background means white.
		BufferedImage bi = new BufferedImage(width,  height, BufferedImage.TYPE_3BYTE_BGR);
		if (background == null) background = Color.white;
		Graphics g = bi.getGraphics();
		g.setColor(background);
		g.fillRect(0,0,width,height);
		PlanarImage pi = PlanarImage.wrapRenderedImage(bi);
		return pi;
	}

	/**
	 * static method to get the blank image with given width, height of
	 * PlanarImage
	 * @return PlanarImage
	 */
	public static PlanarImage getBlankImage(int width, int height,
		Color background) {
		// Same as getBlank3Image, but with an alpha band filled opaque.
		BufferedImage bi = new BufferedImage(width,  height, BufferedImage.TYPE_4BYTE_ABGR);
		if (background == null) background = Color.white;
		Graphics g = bi.getGraphics();
		g.setColor(background);
		g.fillRect(0,0,width,height);
		PlanarImage pi = PlanarImage.wrapRenderedImage(bi);
		return pi;
	}

	/**
	 * static method to get a white, fully transparent image of given width and height
	 * @return BufferedImage
	 */
	public static BufferedImage getTransparentBlankImage(int width, int height) {
		BufferedImage bi = new BufferedImage(width,  height, BufferedImage.TYPE_4BYTE_ABGR);
		Graphics g = bi.getGraphics();
		g.setColor(Color.white);
		g.fillRect(0,0,width,height);
		// fillRect leaves alpha at 255, so the alpha is cleared afterwards to make the white image
		// fully transparent.
		WritableRaster alphaRas = bi.getAlphaRaster();
		for (int i = 0; i < width; i++) {
			for (int j = 0; j < height; j++) {
				alphaRas.setSample(i, j, 0, 0);
			}
		}
		return bi;
	}

	/**
	 * Draws image on a copy of background at the given offsets
	 * @return PlanarImage
	 */
	public static PlanarImage mergeImages(PlanarImage image, PlanarImage background, int x, int y) {
		// The image is drawn over the background's content at x, y; anything beyond the background
		// is clipped.
		BufferedImage bi = background.getAsBufferedImage();
		Graphics g = bi.getGraphics();
		AffineTransform af = AffineTransform.getTranslateInstance(x, y);
		((Graphics2D)g).drawRenderedImage(image, af);
		return PlanarImage.wrapRenderedImage(bi);
	}

	/**
	 * Each call opens a new non-modal 300 by 300 window; this variant also creates a new Frame as
	 * its owner. If the image cannot be converted, the window is empty.
	 */
	public static void createDialog(PlanarImage image, String title) {
		JDialog dialog = new JDialog(new Frame(), title);
		Container content = dialog.getContentPane();
		JLabel label = null;
		try {
			label = new JLabel(new ImageIcon(image.getAsBufferedImage()));
		} catch (Exception e) {
			// do nothing
		}
		content.add(new JScrollPane(label));
		dialog.setSize(300, 300);
		dialog.show();
	}

	public static void createDialog(PlanarImage image) {
		JDialog dialog = new JDialog();
		Container content = dialog.getContentPane();
		JLabel label = null;
		try {
			label = new JLabel(new ImageIcon(image.getAsBufferedImage()));
		} catch (Exception e) {
			// do nothing
		}
		content.add(new JScrollPane(label));
		dialog.setSize(300, 300);
		dialog.show();
	}

	public static void createDialog(Image image) {
		JDialog dialog = new JDialog();
		Container content = dialog.getContentPane();
		JLabel label = null;
		try {
			label = new JLabel(new ImageIcon(image));
		} catch (Exception e) {
			// do nothing
		}
		content.add(new JScrollPane(label));
		dialog.setSize(300, 300);
		dialog.show();
	}

	public static void createDialog(BufferedImage image) {
		JDialog dialog = new JDialog();
		Container content = dialog.getContentPane();
		JLabel label = null;
		try {
			label = new JLabel(new ImageIcon(image));
		} catch (Exception e) {
			// do nothing
		}
		content.add(new JScrollPane(label));
		dialog.setSize(300, 300);
		dialog.show();
	}

	/**
	 * Scales the image by the given factor; results smaller than one pixel
	 * are cropped to at least one pixel instead
	 * @return PlanarImage
	 */
	public static PlanarImage zoom(PlanarImage image, double factor) {
		// A factor of exactly 1.0 returns the same object.
		if (factor == 1.0) return image;
		try {
			// A result below one pixel in either dimension is avoided by cropping the top-left
			// corner instead of scaling. A 100 by 4 image at factor 0.2 gives a 20 by 1 crop of
			// the unscaled image.
			if (image.getWidth() * factor < 1.0 || image.getHeight() * factor < 1.0) {
				double w = image.getWidth() * factor;
				double h = image.getHeight() * factor;
				if (w < 1.0) w = 1.0;
				if (h < 1.0) h = 1.0;
				return makeCroppedImage(image, 0, 0, (int)w, (int)h);
			}
			ParameterBlock pb = new ParameterBlock();
			pb.addSource(image);
			pb.add((float)factor);
			pb.add((float)factor);
			pb.add(0.0F);
			pb.add(0.0F);
			// Nearest-neighbour keeps hard pixel edges; any failure returns the input.
			pb.add(Interpolation.getInstance(Interpolation.INTERP_NEAREST));
			return JAI.create("scale", pb, null);
		} catch (Exception e) {
			return image;
		}
	}

	/**
	 * Reads an image file, as ImageLoader does.
	 */
	public static PlanarImage loadImage(String path) {
		return ImageLoader.readAsPlanarImage(path);
	}

	/**
	 * Scales an animation frame or button image to the height of the element list thumbnails
	 * (ScrnDim.getElementImageHt), keeping its aspect ratio.
	 */
	public static PlanarImage scaleImages(PlanarImage image) {
		return zoom(image, (double) ScrnDim.getElementImageHt() / image.getHeight());
	}

	public static PlanarImage makeTransparency(PlanarImage image) {
		return makeTransparency(image, 127);
	}

	/**
	 * Adds a constant alpha band to the image; images with less than
	 * three bands are returned unchanged
	 * @return PlanarImage
	 */
	public static PlanarImage makeTransparency(PlanarImage image, int alphaValue) {
		int numBands = image.getSampleModel().getNumBands();
		// Images with fewer than three bands are returned without an alpha band.
		if (numBands < 3) return image;
		int alpha = alphaValue;
		ParameterBlock pb = new ParameterBlock();
		pb.add(new Float(image.getWidth()));
		pb.add(new Float(image.getHeight()));
		pb.add(new Byte[]{new Byte((byte)alpha)});
		RenderedOp alphaImg = JAI.create("constant", pb);
		// The image is composited over itself, so its colours are kept. The destination alpha is
		// a1 + a2*(1-a1), with both alphas equal to alphaValue/255, so 127 gives about 191 in the
		// new band.
		ParameterBlock pb1 = new ParameterBlock();
		pb1.addSource(image);
		pb1.addSource(image);
		pb1.add(alphaImg);
		pb1.add(alphaImg);
		pb1.add(Boolean.FALSE);
		pb1.add(CompositeDescriptor.DESTINATION_ALPHA_LAST);
		// The output layout uses byte samples with one band more than the source and an
		// alpha-capable colour model, so the composite carries the alpha as its last band.
		SampleModel sm = RasterFactory.createComponentSampleModel(image.getSampleModel(), DataBuffer.TYPE_BYTE,
				image.getTileWidth(), image.getTileHeight(), numBands + 1);
		ComponentColorModel cm = RasterFactory.createComponentColorModel(DataBuffer.TYPE_BYTE,
				ColorSpace.getInstance(numBands == 1 ? ColorSpace.CS_GRAY : ColorSpace.CS_sRGB), true, false,
				Transparency.TRANSLUCENT);
		ImageLayout layout = new ImageLayout();
		layout.setSampleModel(sm).setColorModel(cm);
		return JAI.create("composite", pb1, new RenderingHints(JAI.KEY_IMAGE_LAYOUT, layout));
	}

	/**
	 * Writes the first three bands as JPEG and returns the file name without its directory. Only
	 * IOException is caught here; runtime exceptions reach the caller.
	 */
	public static String saveAsJPEG(PlanarImage image, String fileName) {
		OutputStream stream=null;
		String fileNameTemp = null;
		
		try {

			if(image.getNumBands() > 3) {	
				int[] bands = {0,1,2};	    	
				image = JAI.create("BandSelect", image,bands);
			}

			// Only .jpg is kept, in any letter case; x.jpeg becomes x.jpg.
			if(fileName.toLowerCase().endsWith(".jpg")) {
				fileNameTemp = fileName;
				stream = new FileOutputStream(fileNameTemp);
			}
			else if(fileName.lastIndexOf('.') == -1 || 
					fileName.lastIndexOf(File.separator) > fileName.lastIndexOf('.')){
				fileNameTemp = fileName + ".jpg";
				stream = new FileOutputStream(fileNameTemp);
			} else {
				String fName1 = fileName.substring(0, fileName.lastIndexOf('.'));
				fileNameTemp = fName1 + ".jpg"; 
				stream = new FileOutputStream(fileNameTemp);
			}

			JPEGEncodeParam param = new JPEGEncodeParam();  

			// 1.0 is the highest JPEG quality setting.
			param.setQuality((float)1.0); 
			ImageEncoder enc = ImageCodec.createImageEncoder("JPEG", stream, param);
			enc.encode(image);
			stream.close(); 
			fileNameTemp = ((fileNameTemp.lastIndexOf(File.separator) == -1) ? 
				(fileNameTemp):
				(fileNameTemp.substring(fileNameTemp.lastIndexOf(File.separator)+1,fileNameTemp.length())));

		} catch(IOException e) {
			Debug.out("Problem while saving the output file." + e.getMessage()); 
		} finally {
			closeStream(stream);
		}
		return fileNameTemp;
	}

	/**
	 * Method to compare image
	 * @param img1 image 1 path
	 * @param img2 image 2 path
	 * @return boolean
	 */
	public static boolean compareImages(String img1, String img2) {
		int w, h, numBands;
		PlanarImage i1 = JAI.create("fileload", img1);
		PlanarImage i2 = JAI.create("fileload", img2);

		// Images match only with equal size, equal band count and every sample equal; the same
		// picture in a different band layout counts as different.
		if(i1.getHeight() != i2.getHeight() ||
				i1.getWidth() != i2.getWidth() ) {
				return false;
		}

		h = i1.getHeight();
		w = i1.getWidth();

		Raster origRas1 = i1.getData(); 
		Raster origRas2 = i2.getData(); 

		if(origRas1.getNumBands() != origRas2.getNumBands()) {
			return false;
		} else numBands = origRas1.getNumBands();

		for(int j = 0; j < w; j++) {
			for(int k = 0; k < h; k++) {
				for(int i = 0; i < numBands; i++) {
					if(origRas1.getSample(j,k,i) != origRas2.getSample(j,k,i)) {
						return false;
					}
				}
			}
		}
		return true;			
	}

	/*
	 *  set the debug mode
	 */
	public static void setDebug(boolean dbg) {
		debug = dbg;
	}
	
	/**
	 * Method to get the colors from given image at a given step
	 * @param filePath path of image
	 * @param step
	 * @param y 
	 * @param noOfEntries
	 * @return List of colours
	 */
	public static List getColoursList(String filePath, int step, int y, int noOfEntries) {

		List imkVector = new ArrayList();
		PlanarImage image  = JAI.create("fileload", filePath);
		int length = image.getWidth();
		
		int prevPixel = 0, outer = 0, xp = 0, yp = 0, i = 0; 
		
		// A row below the image gives noOfEntries black colours.
		if(y >= image.getHeight()) {
			Color blackCol = new Color(0,0,0); 
			for (i = 0; i < noOfEntries; i++) {
				imkVector.add(blackCol);
			}
			return imkVector;		
		}
		for (i = 0; i < noOfEntries; i++) {
			imkVector.add(getColourAtPixel(image, xp, y));
			prevPixel =  xp;
			
			// x advances by step while it stays inside the row and then stops, so later entries
			// repeat the last colour. Width 10 and step 4 sample x 0, 4, 8, 8, 8.
			if(prevPixel + step < length) {
				xp  = prevPixel + step; 
			}
		}

		return imkVector;
	}
	
	/**
	 * Bands 0, 1 and 2 are read as red, green and blue, so the image needs at least three bands.
	 */
	public static Color getColourAtPixel(PlanarImage image, int x, int y) {
		Raster origRastr = image.getData();
		int red, green, blue;
		
		red = origRastr.getSample(x, y, 0);
		green = origRastr.getSample(x, y, 1);
		blue = origRastr.getSample(x, y, 2);
		
		return new Color(red, green, blue);
		
	}

	
	/**
	 * The image is first brought to three bands, then one table is applied to each band, mapping v
	 * to 255 - v, so 10 becomes 245.
	 */
	public static PlanarImage invertColor(PlanarImage img) {
		int[] table = new int[256];
		for (int i = 0; i < 256; i++) {
			table[i] = 255 - i;
		}

		int K =  img.getNumBands();
		if(K < 3) {
			img =  convertToThreeBand(img);
		} else if(K > 3) {
			img =  PlanarImage.wrapRenderedImage(Colorize.reduceToThreeBand(img.getAsBufferedImage()));
		}

	        LookupTableJAI lookup = new LookupTableJAI(table);
	        ParameterBlock pb = new ParameterBlock();
	        pb.addSource(img);
	        pb.add(lookup);
	        RenderedOp dest= JAI.create("lookup", pb, null);
	    return dest;
	}

	/**
	 * Only exact opaque white stays white, since getRGB includes alpha. Near-white and transparent
	 * pixels become black.
	 */
	public static PlanarImage makeBlackAndWhite(PlanarImage tfImage) {
		if (tfImage == null) return null;
		BufferedImage buffImage = tfImage.getAsBufferedImage();
		int desiredWidth = buffImage.getWidth();
		int desiredHeight = buffImage.getHeight();
		int whiteRGB = Color.WHITE.getRGB();
		int blackRGB = Color.BLACK.getRGB();
		int pixelRGB;
		BufferedImage newImage = new BufferedImage(desiredWidth,desiredHeight,BufferedImage.TYPE_BYTE_GRAY);
		for (int i = 0; i<desiredWidth;i++) {
			for (int j = 0; j<desiredHeight; j++) {
				pixelRGB = buffImage.getRGB(i,j);
				if (pixelRGB==(whiteRGB)){
					newImage.setRGB(i,j,whiteRGB);
				} else {
					newImage.setRGB(i,j,blackRGB);
				}
			}
		}
		return PlanarImage.wrapRenderedImage(newImage);
	
	}

	/**
	 * The mask's red channel sets the alpha. By default alpha is 255 minus red, so white mask
	 * areas become transparent; with clip it is red itself. Red 200 gives 55, or 200 with clip.
	 * Pixels beyond the mask stay opaque, and the source's own alpha is discarded.
	 */
	public static PlanarImage applyMaskOnImage(PlanarImage source, PlanarImage mask, boolean clip) {
		BufferedImage sourceImg = source.getAsBufferedImage();
		BufferedImage maskImg = mask.getAsBufferedImage();
		int sourceW = sourceImg.getWidth();
		int sourceH = sourceImg.getHeight();
		int mw = maskImg.getWidth();
		int mh = maskImg.getHeight();
		BufferedImage result = new BufferedImage(sourceW,sourceH,BufferedImage.TYPE_4BYTE_ABGR);
		for (int i = 0; i < sourceW; i++) {
			for (int j = 0; j < sourceH; j++) {
				int alphaValue = 255;
				if (i<mw && j<mh) {
					int maskPixVal = new Color(maskImg.getRGB(i,j)).getRed();
					alphaValue = 255-maskPixVal;
					if (clip) {
						alphaValue = maskPixVal;
					}
				}
				int col = sourceImg.getRGB(i,j);
				Color temp = new Color(col);
				Color newCol = new Color(temp.getRed(),temp.getGreen(),temp.getBlue(),alphaValue);
				result.setRGB(i,j,newCol.getRGB());
			}
		}
		return PlanarImage.wrapRenderedImage(result);
	}
}
