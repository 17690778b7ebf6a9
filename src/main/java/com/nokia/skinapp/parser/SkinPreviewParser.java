/*
 * Parses a preview definition file into the skin's preview model, then calls update on every
 * preview element and fixed image. Lean and full parsing do the same work.
 */
package com.nokia.skinapp.parser;

import com.nokia.skinapp.general.SkinAppException;
import com.nokia.skinapp.model.PreviewElement;
import com.nokia.skinapp.model.PreviewFixedImage;
import com.nokia.skinapp.model.PreviewImage;
import com.nokia.skinapp.model.S60Skin;
import com.nokia.skinapp.model.S60SkinPreview;

import java.util.List;

public class SkinPreviewParser extends SkinParser{
	public SkinPreviewParser(String file) throws SkinAppParserException {
		super(file);
	}
	
	void parseLean(S60Skin sk) throws SkinAppParserException {
		parseFat(sk);
	}

	void parseFat(S60Skin sk) throws SkinAppParserException {
		// The preview tree must be filled in first, since updateOverlays walks what PreviewParser
		// put into the skin.
		new PreviewParser().initializeParser(sk,getParseFile());
		
		try{
		updateOverlays(sk);
		}catch(Exception e){
			throw new SkinAppParserException("Update Overlay failed : " + e.getMessage());
		}
	}
	
	/**
	 * Walks two levels below the skin preview: each PreviewImage, then each of its
	 * PreviewElements, updating the element before any of its fixed images.
	 */
	private void updateOverlays(S60Skin sk) throws SkinAppException{
		S60SkinPreview skinPreview = sk.getSkinPreview();
		if(skinPreview.hasChildNodes()){
			List previewImageList = skinPreview.getChildren();
			for(int i = 0 ; i < previewImageList.size() ; i++){
				PreviewImage  image = (PreviewImage)previewImageList.get(i);
				if(image.hasChildNodes()){
					List elementList = image.getChildren();
					for(int j = 0 ; j < elementList.size() ; j++){
						PreviewElement  e = (PreviewElement)elementList.get(j);
						e.update();
						List fImages = e.getFixedImages();
						if(fImages != null){
							for(int n=0 ; n < fImages.size() ; n++){
								PreviewFixedImage pf = (PreviewFixedImage)fImages.get(n);
								pf.update();
							}
						}	
						
					}
				}
			}
		}
	}

}
