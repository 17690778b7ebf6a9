/*
 * Keeps the images and per-location layouts of one skinnable element of a skin and answers image
 * queries for it: one list holds the actual image and its drafts, and an index marks which entry
 * is actual. Most calls first forward to the object in link when that is not this, so the state
 * that counts is the state of that object. When the entity has a referid or refername attribute,
 * lookups go through the S60Skin root to the named entity and return copies of its images with
 * offsets shifted by the layout difference computed in adjustImageAttribute. Storing an image on a
 * referring entity drops the reference and gives the entity its own list. When nothing is stored,
 * createSkinImage looks for <identifier>.bmp and a _mask file in the skin, default skin and temp
 * directories, and as a last step writes a blank bitmap sized from the default layout.
 */
package com.nokia.skinapp.model;

import com.nokia.skinapp.general.Debug;
import com.nokia.skinapp.general.SkinAppException;
import com.nokia.skinapp.general.SkinAppUtils;
import com.nokia.skinapp.general.SkinappJaiUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Subclasses get image and layout handling; images, the actual index and design aids are read and
 * written on the object in link, so an entity linked to another works on that other's data.
 */
abstract public class SkinnableEntity extends SkinBasicData {
	
	/**
	 * Maps a location id to its LayoutInfo; getDefaultLocId picks which entry a lookup without a
	 * matching id uses.
	 */
	protected Map layoutMap = new HashMap();
	/**
	 * Holds actual and draft images together; null until the first image is stored, and remove(-1)
	 * can leave it empty.
	 */
	protected List skinImages;//List of SkinImages
	/**
	 * Cache filled by getDefaultLocId on its first successful pick; later setLayoutInfo calls do
	 * not reset it.
	 */
	private String defaultLocId=null;	
	/**
	 * Index of the actual image in skinImages, or -1 when there is none; removing an entry before
	 * it shifts it down by one.
	 */
	protected int actualImagePosition=-1;
	
	SkinnableEntity(){}
	
	/**
	 * Read and written only on the linked object by getDesignAids and setDesignAids, and replaced
	 * by merge.
	 */
	protected DesignAids designAids=null;
	
	
	public Map getLayoutInfo(){
		// The condition is true when layoutMap is null or empty, so a link with no layouts of its
		// own uses the linked entity's map instead.
		if(!((layoutMap !=null ) && (layoutMap==null || layoutMap.size()!=0)) && isLink()) {
			return ((SkinnableEntity)getLink()).layoutMap;
		} else {
			return layoutMap;
		}
	}
	
	public void setLayoutInfo(String locId, LayoutInfo info){
		// Replaces any layout already stored for locId.
		layoutMap.put(locId, info);
	}
	
	public void setLayoutInfo(Map l){
		layoutMap.putAll(l);
	}
	
	public LayoutInfo getLayoutInfo(String locId) throws SkinAppException  {
		// An unknown locId falls back to the default location's layout, so getDefaultLocId can
		// throw here, and the result is null if that id has no entry either.
		if (getLayoutInfo().containsKey(locId))
			return (LayoutInfo)getLayoutInfo().get(locId);
		else {
			locId = getDefaultLocId();
			return (LayoutInfo)getLayoutInfo().get(locId);
		}
	}
	
	/*This will gives only the file name as specified in the skin. The file is not guarnteed to exist in the filesystem
	 * It may exist in the temprorary directory also
	 * */
	public String getImageFile() throws SkinAppException{
		// Reads through getImage, so the name may belong to a draft or a freshly made blank image,
		// and is null when no image is found.
		SkinImage image = (SkinImage)((SkinnableEntity)link).getImage();
		String actualFile = null;
		if(image != null)
		  actualFile =	image.getAttribute("filename");
		return actualFile;
	}
	
	
	/*Return the actual image or draft image found.
	 * If no image is found then it tried to create a Blank image. 
	 * */
	public SkinImage getImage() throws SkinAppException {
		if(link !=this){
			// Forwards to the linked entity so the lookup runs on the object that owns the images.
			return ((SkinnableEntity)link).getImage();
		}
		SkinImage image = null;
		((SkinnableEntity)link).getRoot();
		synchronized (this) {
			if(image == null){
				// Preference order: the actual image, then the last draft in the list, then a
				// generated blank.
				image = getActualImage();
			}
			if(image== null){
				List draftImages = ((SkinnableEntity)link).getDraftImages();
				if( (draftImages!=null) && (draftImages.size() >0) ){
					image = (SkinImage)draftImages.get(draftImages.size()-1);
				}
			}
		}
		// Even if the skin doesn't have any image
	if((image==null) && (!link.hasChildNodes())){
			image = createSkinImage();
		}
	
		return image;
	}
	
	/*Returns null if the entity refers to another one and its reset attribute is none,
	 * otherwise the actual image
	 * */
	public SkinImage getPhoneImage() throws SkinAppException {
			SkinImage image = null;
		String referedIdentifier = getReferedIdentifier();
		boolean phoneSetting = true;
		// reset="none" (any case) together with a reference means null is returned and only a
		// debug line is written.
		String attr = (String)link.getAttributeValue("reset");
		
		if(attr != null && attr.equalsIgnoreCase("none")){
			phoneSetting = false;
		}
		if(referedIdentifier != null && !phoneSetting){
			Debug.out(this,"Returning null for phone image for "+getIdentifier());
		}
		else {
			// Otherwise the actual image comes from getActualImage, which follows any reference
			// and shifts offsets.
			image = getActualImage();
		}
		return image;
	}
	
	/*Gives the actual image or Blank placeholder image
	 * */
	public SkinImage getPreviewImage() throws SkinAppException{
		SkinImage image = null;
		if(link !=this) {
			return ((SkinnableEntity)link).getPreviewImage();
		} else {
			image = getActualImage();
			if(image!=null){
				return image;
			}else{
				// With no actual image, an entity without children and without reset="none" gets
				// an image built from files already on disk; passing false stops createSkinImage
				// from writing a new blank.
				String attr = (String)link.getAttributeValue("reset");
				if(!(attr != null && attr.equalsIgnoreCase("none"))){
				String identifier = getIdentifier();
				if(!hasChildNodes()){
				image = createSkinImage(false);		
				}
				}
			}
		}
		// The entity's tile flag is copied onto the returned image with setAttribute, which
		// changes that image object itself.
		if(image != null && link.getAttributeValue("tile")!=null && link.getAttributeValue("tile").equals("true")){
			image.setAttribute("tile", "true");
		}
		return image;
	}
	
	
	/*Its a utility for creating blank image for skin images that are not found
	 * */
	private SkinImage createSkinImage() throws SkinAppException{
		return createSkinImage(true);
	}
	
	
	/*Its a utility for creating blank image for skin images that are not found
	 * */	
	private SkinImage createSkinImage(boolean blank) throws SkinAppException{
		SkinImage image = null;
		S60Skin root=null;
		// A root that is not an S60Skin ends the search with null rather than an exception.
		try{ root=(S60Skin)getRoot(); }
		catch (ClassCastException cce) { Debug.out(this," For the skinnable entity : "+getIdentifier() + " root is not available"); return null;}
		// The root is resolved before delegating, so a missing root stops the call even for a
		// linked entity.
		if(link !=this){
			return ((SkinnableEntity)link).createSkinImage(blank);
		}
		String referedIdentifier = getReferedIdentifier();
		// A referring entity builds the image of the entity it names, so files are searched under
		// that entity's identifier; an unknown name gives null.
		if(referedIdentifier != null){
			SkinnableEntity basicData=null;
			basicData = (SkinnableEntity) root.getSkinnableEntity(referedIdentifier);
			if(basicData != null){
				return ((SkinnableEntity)basicData).createSkinImage(blank);
			}
			else {
				return null;
			}
		} else {
			/*
			 * Code to create a Blank Image(bmp) for the Entity
			 * */
			
			String skinDir = root.getSkinDir();
			// Search order: skin directory, then default skin directory, and only when blank is
			// true the temp directory, where a missing bitmap is created.
			String[] file_mask =findFileAndMask(skinDir, false);
			String fileName=null;
			String maskFileName=null;
			if(file_mask==null)
			{
				skinDir = root.getDefaultSkinDir();		
				file_mask = findFileAndMask(skinDir, false); 
			}
			if(file_mask==null && blank)
			{
				skinDir= root.getTempDir();
				file_mask = findFileAndMask(skinDir, true); //creates Blank image for the SkinnableEntity
			}
			if(file_mask==null)
				return null;
			fileName=file_mask[0]; 
			// A second element exists only when a matching mask file was found, and it becomes the
			// hardmask attribute.
			maskFileName =file_mask.length==2?file_mask[1]:null; 
			image = new SkinImage();
			// initializeSkinImage supplies either a colour or the default geometry; the file names
			// are added on top of that map.
			image.setAttribute(initializeSkinImage());
			
			image.setAttribute("filename",fileName);

			if(maskFileName != null){
				image.setAttribute("hardmask", maskFileName);
			}
		}
		if(image != null && link.getAttributeValue("tile")!=null && link.getAttributeValue("tile").equals("true")){
			image.setAttribute("tile", "true");
		}
		return image;
	}
	
	private String[] findFileAndMask(String skinDir,boolean blank) throws SkinAppException{
		String[] file_mask = null;
		String identifier = getIdentifier();
		// Example: identifier abc and directory D give D/abc.bmp, and the mask is looked up as
		// D/abc_mask.bmp.
		String fileName = SkinAppUtils.makeAbsolutePath(skinDir,(identifier+".bmp"));
		File file = new File(fileName);
		if((!file.exists()) && (blank==true))
		{
			// The blank bitmap takes the width and height of the default layout; a failed save
			// throws instead of returning null.
			LayoutInfo li = getLayoutInfo(getDefaultLocId());
			String savedFileName=SkinappJaiUtil.saveAsBMP(SkinappJaiUtil.getBlankImage(li.W(),li.H(),null), fileName);
			if(savedFileName==null)
				throw new SkinAppException("Problem while creating the blank bmp for : "+identifier);
			file_mask = new String[1];
			file_mask[0]=fileName;
			Debug.out(this,"Blank image created for : "+savedFileName);
		}
		// File.exists() is checked again, so a blank just written is picked up together with any
		// mask file next to it; with no bitmap and blank false the result is null.
		if (file.exists()) {
			String mfileName = SkinAppUtils.makeAbsolutePath(skinDir,(identifier +"_mask"+ ".bmp"));
			if (!(new File(mfileName)).exists())
				mfileName = null; 
		
			if (mfileName == null)
				file_mask = new String[1];         
			else 
				file_mask = new String[2];
			file_mask[0]=fileName;        
    		if (mfileName != null ) 
				file_mask[1]=mfileName;
		}
		
		return file_mask;
	}
	
	private Map initializeSkinImage()
	{
		// A colour attribute wins: defaultcolour_rgb over defaultcolour_idx, and either one
		// returns at once without the geometry defaults below.
		Map map = new HashMap(); // The parameters for blank skin image are set to default values
		String value=null;
		value = (String)link.getAttributeValue("defaultcolour_rgb");
		if(value != null){
			map.put("colourrgb", value);
			return map;
		}
		value = (String)link.getAttributeValue("defaultcolour_idx");
		if(value != null){
			map.put("colouridx", value);
			return map;
		}
		
		// With no colour given, offsets and angle are zero, stretch is off and colour depth is
		// c16.
		map.put("entity_x","0");
		map.put("entity_y","0");
		map.put("image_x","0");
		map.put("image_y","0");
		map.put("colourdepth","c16");
		map.put("stretch","false");
		map.put("angle","0");
		
		return map;
	}
	
	
	/*Retrieves the actual image even if its being inherited
	 * */
	public SkinImage getActualImage() throws SkinAppException {
		if(link !=this){
			return ((SkinnableEntity)link).getActualImage();
		}
		String referedIdentifier = getReferedIdentifier();
		// Without a reference, the actual image is the skinImages entry at actualImagePosition;
		// the tile flag is set on that stored image in place.
		if(referedIdentifier == null){
			if ((skinImages == null) || (actualImagePosition == -1)) {
				return null;
			} else {
				SkinImage image=(SkinImage)skinImages.get(actualImagePosition);
				if(link.getAttributeValue("tile")!=null && link.getAttributeValue("tile").equals("true")){
					image.setAttribute("tile", "true");
				}
				return image;
			}
		} else {
			// With a reference, the referred entity's actual image is copied and its offsets
			// recomputed from the gap between that entity's default layout and this one's; a
			// missing target or image gives null.
			S60Skin root=(S60Skin)getRoot();
			SkinnableEntity basicData=null;
			basicData = root.getSkinnableEntity(referedIdentifier);
			if(basicData != null){
				SkinImage tmpImage= ((SkinnableEntity)basicData).getActualImage();
				if(tmpImage != null) {
					String refLocId =((SkinnableEntity)basicData).getDefaultLocId();
					SkinImage image = adjustImageAttribute(tmpImage,((SkinnableEntity)basicData).getLayoutInfo(refLocId));
					if(link.getAttributeValue("tile")!=null && link.getAttributeValue("tile").equals("true")){
						image.setAttribute("tile", "true");
					}
					return image;
				} else {
					return null;
				}
			} else {
				return null;
			}
		}
	}
	
	/*Retrieves the draft images even if its being inherited
	 * */
	public List getDraftImages() throws SkinAppException{
		if(link !=this){
			return ((SkinnableEntity)link).getDraftImages();
		}
		String referedIdentifier = getReferedIdentifier();
		if(referedIdentifier == null){
			if (skinImages == null) {
				return null;
			}
			else if (actualImagePosition == -1){
				for(int i=0;i<skinImages.size();i++)
				{
				SkinImage image=(SkinImage) skinImages.get(i);
				if(link.getAttributeValue("tile")!=null && link.getAttributeValue("tile").equals("true")){
					image.setAttribute("tile", "true");
				}
				}
				return skinImages;
			}
			else {
				List images = new ArrayList();
				// Otherwise a new list without the actual entry is built, null if that leaves it
				// empty; example: [A,B,C] with actual at 1 gives [A,C].
				images.addAll(skinImages.subList(0, skinImages.size())); 
				images.remove(actualImagePosition);
				if(images.size() ==0 ) {
					images = null;
				} else {
					for(int i=0;i<images.size();i++)
					{
					SkinImage image=(SkinImage) images.get(i);
					if(link.getAttributeValue("tile")!=null && link.getAttributeValue("tile").equals("true")){
						image.setAttribute("tile", "true");
					}
				}
			}
				return images;
			}
		} else {
			// Referred drafts come back as shifted copies; a null or empty list from the referred
			// entity ends in the null at the end of the method.
			S60Skin root=(S60Skin)getRoot();
			SkinnableEntity basicData=null;
			basicData = root.getSkinnableEntity(referedIdentifier);
			if(basicData != null){
				List images = ((SkinnableEntity)basicData).getDraftImages();
				if((images != null) && (images.size() >0)){
					List generatedImages = new ArrayList(images.size());
					for(int i=0;i< images.size();i++){
						SkinImage tmpImage = (SkinImage)images.get(i);
						if(tmpImage != null){
						  	String refLocId =((SkinnableEntity)basicData).getDefaultLocId();					
						  	SkinImage image = adjustImageAttribute(tmpImage,((SkinnableEntity)basicData).getLayoutInfo(refLocId));
						  if(link.getAttributeValue("tile")!=null && link.getAttributeValue("tile").equals("true")){
							image.setAttribute("tile", "true");
						}
								generatedImages.add(image);
						}
					}
					return generatedImages;
				} 
			} else {
				return null;
			}
		}
		return null;
	}
	
	/*Returns the image being edited, taken from the skin's edit list
	 * or from the referred entity
	 * */
	public SkinImage getEditedImage() throws SkinAppException {
		if(link !=this){
			return ((SkinnableEntity)link).getEditedImage();
		}
		String identifier = getIdentifier();
		S60Skin root= (S60Skin)getRoot();
		SkinImage image = null;
		String referedIdentifier = getReferedIdentifier();
		if(referedIdentifier == null){
			if ( (root!=null) && (root instanceof S60Skin) ){
				// The root keeps edited images in an edit list keyed by this entity's identifier.
				image = ((S60Skin )root).getFromEditList(identifier); 
			}
		} else {
			// Unlike the other getters, an unknown referred entity here throws.
			SkinnableEntity se= root.getSkinnableEntity(referedIdentifier);
			if(se != null){
				image  = ((SkinnableEntity)se).getEditedImage();
				if (image != null) {
					String refLocId =((SkinnableEntity)se).getDefaultLocId();
					image = adjustImageAttribute(image,((SkinnableEntity)se).getLayoutInfo(refLocId));
				}
			} else {
				throw new SkinAppException(identifier + " refers to unknown entity: "+referedIdentifier);
			}
		}
		if(image != null && link.getAttributeValue("tile")!=null && link.getAttributeValue("tile").equals("true")){
			image.setAttribute("tile", "true");
		}
		return image;
	}
	
	public void removeDraftImage(SkinImage image){
		String referedIdentifier = getReferedIdentifier();
		if(referedIdentifier == null){
			synchronized (this) {
				if (((SkinnableEntity)link).skinImages != null) {
					// Removal is by equals on link's list, and the actual index is kept on the
					// same image: with [A,B,C] and actual at 2, removing A leaves [B,C] with
					// actual at 1, while removing C sets it to -1.
					int idx = ((SkinnableEntity)link).skinImages.indexOf(image);
					if (idx != -1) {
						((SkinnableEntity)link).skinImages.remove(idx);
						if (idx == ((SkinnableEntity)link).actualImagePosition) {
							((SkinnableEntity)link).actualImagePosition = -1;
						} else if (idx < ((SkinnableEntity)link).actualImagePosition) {
							((SkinnableEntity)link).actualImagePosition--;
						}
					}
				}
			}
		} else {
			// A referring entity removes the draft from the entity it names and keeps its
			// reference.
			S60Skin root=(S60Skin)link.getRoot();
			SkinnableEntity basicData = root.getSkinnableEntity(referedIdentifier);
			if(basicData != null) {
				((SkinnableEntity)basicData).removeDraftImage(image);
			}
		}
	}
	
	public void removeActualImage() throws SkinAppException{
		String referedIdentifier = getReferedIdentifier();
		if(referedIdentifier == null) {
			// The actual image stays in the list with status draft; only the index is cleared.
			if (((SkinnableEntity)link).skinImages != null && ((SkinnableEntity)link).actualImagePosition != -1) {
				synchronized (this) {
					((SkinnableEntity)link).getActualImage().setAttribute("status", "draft");
					((SkinnableEntity)link).actualImagePosition = -1;
				}
			}
		} else {
			S60Skin s60 = (S60Skin) (((SkinnableEntity)link).getRoot());
			SkinnableEntity se = s60.getSkinnableEntity(referedIdentifier);
			if (se != null) {
				((SkinnableEntity)se).removeActualImage();
			}
		}
	}
	
	/*Include the skinImage in the skinImages list and mark it as actual
	 * It if finds one image already as actual then it changes the status of that image to draft 
	 * and changes the status of this skinImage to actual
	 * */
	public void setActualImage(SkinImage image) throws SkinAppException {
		
		setSelection(true, false, true);
		if(link !=this){
			((SkinnableEntity)link).setActualImage(image);
			return;
		}
		if (image == null) {
			return;
		}
		String referedIdentifier = getReferedIdentifier();
		// If the image equals the referred entity's actual image, nothing changes and the
		// reference stays; otherwise the reference is dropped and the call repeats, now taking the
		// branch for an entity with its own list. With no such referred entity only an empty list
		// is created.
		if(referedIdentifier != null ) {
			S60Skin root=(S60Skin)getRoot();
			SkinnableEntity basicData=root.getSkinnableEntity(referedIdentifier);
			SkinImage actualimg = (basicData != null) ? ((SkinnableEntity)basicData).getActualImage() : null;
			// If the image is already the actual one, dont modify it
			boolean imageExist = false;
			if(actualimg != null){
				if(actualimg.equals(image)){
					imageExist = true;
				}
			}
			if(!imageExist){
				 synchronized (this) {
					if (((SkinnableEntity)link).skinImages == null) {
						((SkinnableEntity)link).skinImages = new ArrayList(); 
					}
					if (basicData != null) {
						removeRefer();
						setActualImage(image);
					}
				}
			}
		} else {
		if (((SkinnableEntity)link).skinImages == null) {
			 synchronized (this) {
				((SkinnableEntity)link).skinImages = new ArrayList();
			 }
		}
		// Matching is by equals: a stored equal image is marked actual and the previous actual is
		// marked draft; if it is already the actual one nothing changes.
		for(int i=0;i < ((SkinnableEntity)link).skinImages.size();i++){
			SkinImage _img = (SkinImage)((SkinnableEntity)link).skinImages.get(i);
			if(_img != null && _img.equals(image)){
				synchronized (this) {
					if (actualImagePosition == i) {
					}
					else if (actualImagePosition == -1) {
						_img.setAttribute("status", "actual");
						((SkinnableEntity)link).actualImagePosition = i;
					}
					else if (actualImagePosition != -1) {
						((SkinImage)((SkinnableEntity)link).skinImages.get(actualImagePosition)).setAttribute("status", "draft");
						((SkinImage)((SkinnableEntity)link).skinImages.get(i)).setAttribute("status", "actual");
						((SkinnableEntity)link).actualImagePosition = i;
					}
				}
				return;
			}
		}

//		The image to be set as actual is not in the list, adding it
		 synchronized (this) {
			// An image not yet stored is appended and made actual when there is none; otherwise it
			// takes the actual slot and the old actual leaves the list. Its status attribute is
			// left as passed in.
			if (actualImagePosition == -1) {
				((SkinnableEntity)link).skinImages.add(image);
				((SkinnableEntity)link).actualImagePosition = ((SkinnableEntity)link).skinImages.size()-1;
			} else {
				((SkinnableEntity)link).skinImages.set(actualImagePosition,image);
			}
		}
		}
		return;
	}
	
	/*Include the skinImage in the skinImages list and mark it as draft
	 * It does not change the status of the Actual Image
	 * */
	public void setDraftImage(SkinImage image) throws SkinAppException {
		setSelection(true, false, true);
		if(link !=this){
			((SkinnableEntity)link).setDraftImage(image);
			return;
		}
		if (image == null) {
			return;
		}
		// Status is set to draft on the passed image before the duplicate check, even if it is
		// then not stored.
		image.setAttribute("status", "draft");
		String referedIdentifier = getReferedIdentifier();
		List imageList = null;
		boolean imageExist = false;
		SkinnableEntity basicData =null;
		if(referedIdentifier == null) { // not refering to any others
			// A first image just starts the list; there is nothing to compare it with.
			if (((SkinnableEntity)link).skinImages == null) {
				((SkinnableEntity)link).skinImages = new ArrayList(); 
				((SkinnableEntity)link).skinImages.add(image);
				return;
			}
			imageList = ((SkinnableEntity)link).skinImages;
		} else {
			S60Skin root=(S60Skin)getRoot();
			// A referring entity checks for duplicates among the referred entity's drafts, which
			// are shifted copies compared by equals.
			basicData=root.getSkinnableEntity(referedIdentifier); // get the refered object's Image list
			imageList=(basicData != null) ? ((SkinnableEntity)basicData).getDraftImages() : null;
		}
		if(imageList != null){
			for(int i=0;i < imageList.size();i++){
				SkinImage _img = (SkinImage)imageList.get(i);
				if(_img != null){
					if(_img.equals(image)) {
						imageExist = true;
						break;
					}
				}
			}
		}
		// A new draft on a referring entity drops the reference, so the entity then holds only its
		// own list with this draft added.
		if(imageExist == false){
			 synchronized (this) {
				if (((SkinnableEntity)link).skinImages == null) {
					((SkinnableEntity)link).skinImages = new ArrayList(); 
				}
				if (basicData != null) {
					removeRefer();//clears the reference to the refered entity
				}
				((SkinnableEntity)link).skinImages.add(image);
			 }
		}
	}
	
	/*If the status is actual then set the image as actual otherwise draft
	 * */
	public void setImage(SkinImage image) throws SkinAppException {
		if(link !=this){
			((SkinnableEntity)link).setImage(image);
			return;
		}
		if (image == null) {
			return;
		}
		// Status "actual" in any case selects setActualImage; any other or missing status makes
		// the image a draft.
		if( (image.getAttribute("status")) != null &&  (image.getAttribute("status").equalsIgnoreCase("actual"))){
			setActualImage(image);
		}else{
			setDraftImage(image);
		}
	}
	
	private SkinImage adjustImageAttribute(SkinImage image, LayoutInfo li) throws SkinAppException {
		SkinImage newImage= null;
		try	{
			
			// A tiled image is returned as it is, neither cloned nor shifted.
			boolean tile = Boolean.valueOf(image.getAttribute("tile")).booleanValue();
			if(tile) {
				Debug.out(this,"Tile is set to true for .................................... : "+ this.getAttributeValue("id") );
				return image;
			}
			String value;
			// Missing values default to 0
			value = image.getAttribute("entity_x");
			// Integer.valueOf throws on a non-numeric attribute; the catch below turns this, like
			// any other failure such as a null layout, into the layout-not-found exception.
			int ex1 = (value==null)? 0:Integer.valueOf(value).intValue();
			
			value = image.getAttribute("entity_y");
			int ey1 = (value==null)? 0:Integer.valueOf(value).intValue();

			value = image.getAttribute("image_x");
			int ix1 = (value==null)? 0 : Integer.valueOf(value).intValue();
			
			value= image.getAttribute("image_y");
			int iy1 = (value==null)? 0 : Integer.valueOf(value).intValue();
			
			 int w1,h1;
			 int x1 =li.L();
			 int y1 =li.T();
			 w1 =	li.W();
			 h1 =	li.H();
			 Debug.out(this,"Refered Data-------------> ix1="+ix1+" iy1="+iy1+" ex1="+ex1+" ey1="+ey1+" x1="+x1+" y1="+y1+" w1="+w1+" h1="+h1);
			 
			int ix2=0, iy2=0, ex2=0, ey2=0,x2=0,y2=0,w2,h2;
			LayoutInfo info = getLayoutInfo(getDefaultLocId());
			x2 = info.L();
			y2 = info.T();
			w2 = info.W();
			h2 = info.H();
						
			// deltaX is this entity's left minus the referred one's. With no image_x, an entity_x
			// larger than deltaX is reduced by it, else deltaX becomes image_x: lefts 10 and 25
			// with entity_x 0 give image_x 15, with entity_x 20 give entity_x 5. With a positive
			// image_x, image_x + deltaX is kept if positive, else its negation becomes entity_x: 5
			// + (-8) gives entity_x 3. A negative image_x leaves both at 0.
			int deltaX = x2-x1;
			if(ix1 == 0){	
				if(deltaX <ex1 ){
					ex2= ex1 - deltaX ;
				}
				else{
					ix2=deltaX;
				}
			} 
			else if(ix1 > 0){
				int _ix2 = ix1 + deltaX;
				if(_ix2 > 0){
					ix2 = _ix2;
					ex2 = 0;
				} else {
					ix2 = 0;
					ex2 = -_ix2;
				}
			}

			// The vertical shift uses the same rules with T, image_y and entity_y.
			int deltaY = y2 - y1;
			if(iy1 == 0){
				if(deltaY < ey1){
					ey2 = ey1-deltaY;
				} else {
					iy2= deltaY;
				}
			} else if(iy1 > 0){
				int _iy2 = iy1 +deltaY;
				if(_iy2 > 0){
					iy2 = _iy2;
					ey2 = 0;
				} else {
					iy2 = 0;
					ey2 = -_iy2;
				}
			}
			// Only the clone gets the new offsets; results of zero or less are passed as null
			// instead of a number.
			newImage = (SkinImage)image.clone();
			newImage.setAttribute("entity_x",(ex2 <=0)?null:String.valueOf(ex2));
			newImage.setAttribute("entity_y",(ey2 <=0)?null:String.valueOf(ey2));
			newImage.setAttribute("image_x",(ix2 <=0)?null:String.valueOf(ix2));
			newImage.setAttribute("image_y",(iy2 <=0)?null:String.valueOf(iy2));
			Debug.out(this,"AdjustedData-------------> ix2="+ix2+" iy2="+iy2+" ex2="+ex2+" ey2="+ey2+" x2="+x2+" y2="+y2+" w2="+w2+" h2="+h2+"id="+this.getAttributeValue("id"));
		} catch(Exception me) {
			Debug.out(this,"Layout info not found for : "+getName());
			throw new SkinAppException("Layout info not found for : "+getName());
		}

		return newImage;
	}
	
	
	/*Returns true if has actual else false;
	 * */
	public boolean hasActualImage(){
		boolean hasActual = false;
		String referedIdentifier = getReferedIdentifier();
		// Without a reference link's index decides; otherwise the referred entity is asked, which
		// may itself refer further, and an unknown one gives false.
		if(referedIdentifier == null){
			if(((SkinnableEntity)link).actualImagePosition == -1){
				hasActual= false;
			} else{
				hasActual = true;
			}
		} else {
			S60Skin root=(S60Skin)getRoot();
			SkinnableEntity basicData=null;
			basicData = root.getSkinnableEntity(referedIdentifier);
			if(basicData != null){
				hasActual = ((SkinnableEntity)basicData).hasActualImage();
			} else {
				hasActual= false;
			}
		}
		return hasActual;
	}
	
	/*Returns all images(Actual+Draft) of the entity
	 * */
	public java.util.List getAllImages() throws SkinAppException {
		String referedIdentifier = getReferedIdentifier();
		// A referring entity returns shifted copies of all images of the referred entity; a
		// missing or empty source gives null.
		if(referedIdentifier != null)
		{
			// Get the images from refered object
			S60Skin root=(S60Skin)((SkinnableEntity)link).getRoot();
			SkinnableEntity basicData=null;
			basicData=root.getSkinnableEntity(referedIdentifier);
			if(basicData != null){
				List images=((SkinnableEntity)basicData).getAllImages();
				if((images != null) && (images.size() >0)){
					List generatedImages = new ArrayList(images.size());
					for(int i=0; i< images.size();i++){
						SkinImage tmpImage = (SkinImage)images.get(i);
					if(tmpImage != null){
						String locValue =((SkinnableEntity)basicData).getDefaultLocId();
						SkinImage image = adjustImageAttribute(tmpImage,((SkinnableEntity)basicData).getLayoutInfo(locValue));
						generatedImages.add(image);
					}
				}
				return generatedImages;
				} 
			} 
		} else {
			// Without a reference the stored list itself is returned, not a copy.
			if (((SkinnableEntity)link).skinImages == null) {
				return null;
			} else {
				return ((SkinnableEntity)link).skinImages;
			}
		}
		return null;
	}

	
	/*Removes the image at the specified position. Position starts with Zero
	 * */
	public void remove(int position) throws SkinAppException
	{
		// -1 clears everything: only the reference if one is set, otherwise every stored image
		// together with the actual index.
		if(position == -1) //remove ref if exists, otherwise the skin images
		{
			String referedIdentifier = getReferedIdentifier();
			if(referedIdentifier != null )
			{
				synchronized (this)
				{
					removeRefer();
				}
	
			}
			else
			{
				if (((SkinnableEntity)link).skinImages != null) 
				{
					synchronized (this) 
					{
						((SkinnableEntity)link).skinImages.clear();
						((SkinnableEntity)link).actualImagePosition=-1;
					}
				}
			}
		}
		else
		{
			// The range check uses this entity's own list before any copying; a null list passes
			// it.
			if ( (((SkinnableEntity)link).skinImages == null) || (position < ((SkinnableEntity)link).skinImages.size()) )
			{
				String referedIdentifier = getReferedIdentifier();
				if(referedIdentifier != null )// if has a reference, needs to set the images of the refered entity into this entity
				{
					S60Skin s60 = (S60Skin)((SkinnableEntity)link).getRoot();
					SkinnableEntity basicData = (SkinnableEntity) s60.getSkinnableEntity(referedIdentifier);
					if(basicData!=null)
					{
						List img=null;
						List drafImg=null;
						// Referred images are cloned and re-added through setImage after the
						// reference is dropped, so their status attribute decides which becomes
						// actual, and the position then applies to this new local list.
						drafImg= ( (SkinnableEntity)basicData).getAllImages();
						img=cloneImageList(drafImg);
						synchronized (this)
						{
							removeRefer();	
							if(img != null){
								for(int i=0; i< img.size(); i++) 
								{
									setImage((SkinImage)img.get(i));
								}
							}
						}
					}
				}			
				if (((SkinnableEntity)link).skinImages != null) {
					if (position < ((SkinnableEntity)link).skinImages.size()) {
						synchronized (this) {
							((SkinnableEntity)link).skinImages.remove(position);
							// The actual index is adjusted as in removeDraftImage so it still
							// marks the same image.
							if(position == ((SkinnableEntity)link).actualImagePosition)
							{
								((SkinnableEntity)link).actualImagePosition = -1;
							}
							else if(position < ((SkinnableEntity)link).actualImagePosition)
							{
								((SkinnableEntity)link).actualImagePosition--;
							}
							
						}
						
					}
					else if (position >= ((SkinnableEntity)link).skinImages.size()){
						// Reached when the list copied from the referred entity is shorter than
						// position.
						throw new SkinAppException("Position of the Image to be removed is out of range");
					}
				}
			}	
			else
			{
				throw new SkinAppException("Position of the Image to be removed is out of range........");
			}
		}
	}//end remove()
	
	public String getReferedIdentifier(){
		String referedIdentifier = null;
		// referid takes precedence; refername is read only when referid is absent.
		referedIdentifier=	(String)link.getAttributeValue("referid");
		if(referedIdentifier==null)
			referedIdentifier=(String)link.getAttributeValue("refername");
		return referedIdentifier;			
	}
	
	private void removeRefer() {
		// Both attributes are removed so getReferedIdentifier returns null afterwards.
		link.getAttribute().remove("referid");
		link.getAttribute().remove("refername");
	}
		
	private List cloneImageList(List b) 
	{
		SkinImage cloned = null;
		List clonedList=null;
		// Null in gives null out, and so does an empty list, because the result list is created on
		// the first element.
		if (b == null) return clonedList;
		for (int i=0; i<b.size();i++)
		{
			SkinImage a=(SkinImage)b.get(i);
			try 
			{
				cloned= (SkinImage)a.clone();
			} 
			catch (CloneNotSupportedException e) 
			{
				Debug.out(this,"Cloning of image failed for "+link.getName());
			}
			if(clonedList==null)
				clonedList = new ArrayList();
			clonedList.add(cloned);
		}
		return clonedList;
	}
	
	/**
	 * Design aids are stored on the linked object, so linked entities read and write the same
	 * value.
	 */
	public void setDesignAids(DesignAids layout)
	{
		((SkinnableEntity)link).designAids=layout;
	}
	
	public DesignAids getDesignAids()
	{
		return ((SkinnableEntity)link).designAids;
	}
	
	/**
	 * Besides what SkinBasicData.merge takes over, an entity takes the layouts of the one merged
	 * in (replacing those of the same location id) and its design aids when it has some.
	 */
	public void merge(SkinBasicData data) throws SkinAppException {
		super.merge(data);
		if (data instanceof SkinnableEntity) {
			SkinnableEntity entity = (SkinnableEntity)data;
			// Writes to this object's own layoutMap and designAids, not to those of link.
			layoutMap.putAll(entity.layoutMap);
			if (entity.designAids != null) {
				designAids = entity.designAids;
			}
		}
	}
	
	/**
	 * The copy also gets its own layouts, images and design aids, so changing them leaves this
	 * entity as it is.
	 */
	public Object clone() throws CloneNotSupportedException {
		SkinnableEntity clone = (SkinnableEntity)super.clone();
		clone.layoutMap = new HashMap();
		Iterator it = layoutMap.keySet().iterator();
		while (it.hasNext()) {
			Object key = it.next();
			clone.layoutMap.put(key, ((LayoutInfo)layoutMap.get(key)).clone());
		}
		if (skinImages != null) {
			clone.skinImages = new ArrayList();
			for (int i = 0; i < skinImages.size(); i++) {
				clone.skinImages.add(((SkinImage)skinImages.get(i)).clone());
			}
		}
		if (designAids != null) {
			clone.designAids = (DesignAids)designAids.clone();
		}
		return clone;
	}
	
	
	public String getDefaultLocId() throws SkinAppException {
		// Resolution order: the loc_id attribute, then the linked entity when this one has no
		// layouts, then the cached value, then the layout map itself.
		if (getAttributeValue("loc_id")!= null) {
			return getAttributeValue("loc_id");
		}
		
		if (!((layoutMap !=null ) && (layoutMap==null || layoutMap.size()!=0)) && isLink()) {
			return ((SkinnableEntity)getLink()).getDefaultLocId();
		}
		if(defaultLocId!=null) {
			return defaultLocId;
		} else {
			if( getLayoutInfo() != null) {
				Iterator it = layoutMap.keySet().iterator();
				// A single layout is the default by itself; with several, the first marked
				// isDefaultLayout in HashMap iteration order wins, and none marked throws.
				if ( layoutMap.size() == 1) {
					if (it.hasNext()) {
						String key = (String) it.next();
						defaultLocId = key;
						return defaultLocId;
					}
				} else if (layoutMap.size() > 1 ) {
					while (it.hasNext()) {
						String key = (String) it.next();
						LayoutInfo info = getLayoutInfo(key);
						if(info.isDefaultLayout()) {
							defaultLocId = key;
							return defaultLocId;
						}
					}
					 
					throw new SkinAppException(" Default Layout is not available for the Entity : "+getName());
				} else {
					// An entity with no layouts throws only when it has no children; a parent may
					// lack layouts and gets null.
					if(!hasChildNodes()) {
						throw new SkinAppException(" Layout is missing for the Entity : "+getName() +" and its children " );
					}
					return null;
				}
			}

		if(!hasChildNodes()) {
			throw new SkinAppException("Layout is missing for the Entity : "+getName() +" and its children " );
		}
			

		}
		return null;
	}
	/*Retrieves Local Actual image of that is not inherited
	 * */
	public SkinImage getLocalActualImage() throws SkinAppException {
		// Same as getActualImage for an entity without a reference, but a reference yields null
		// instead of the referred image.
		if(link !=this){
			return ((SkinnableEntity)link).getLocalActualImage();
		}
		String referedIdentifier = getReferedIdentifier();
		if(referedIdentifier == null){
			if ((skinImages == null) || (actualImagePosition == -1)) {
				return null;
			} else {
				SkinImage image=(SkinImage)skinImages.get(actualImagePosition);
				if(link.getAttributeValue("tile")!=null && link.getAttributeValue("tile").equals("true")){
					image.setAttribute("tile", "true");
				}
				return image;
			}
		} else {
//			Inherited returning null
			return null;
		}
	}
	
	/*Retrieves Local draft images of that is not inherited
	 * */
	public List getLocalDraftImages() throws SkinAppException{
		// Same as getDraftImages without a reference, including returning the stored list itself
		// when there is no actual image; a reference yields null.
		if(link !=this){
			return ((SkinnableEntity)link).getLocalDraftImages();
		}
		String referedIdentifier = getReferedIdentifier();
		if(referedIdentifier == null){
			if (skinImages == null) {
				return null;
			}
			else if (actualImagePosition == -1){
				for(int i=0;i<skinImages.size();i++)
				{
				SkinImage image=(SkinImage) skinImages.get(i);
				if(link.getAttributeValue("tile")!=null && link.getAttributeValue("tile").equals("true")){
					image.setAttribute("tile", "true");
				}
				}
				return skinImages;
			}
			else {
				List images = new ArrayList();
				images.addAll(skinImages.subList(0, skinImages.size())); 
				images.remove(actualImagePosition);
				if(images.size() ==0 ) {
					images = null;
				} else {
					for(int i=0;i<images.size();i++)
					{
					SkinImage image=(SkinImage) images.get(i);
					if(link.getAttributeValue("tile")!=null && link.getAttributeValue("tile").equals("true")){
						image.setAttribute("tile", "true");
					}
				}
			}
				return images;
			}
		} else {
//			Inherited, return null
			return null;
		}
	}
	/*Removes the actual image from the local only
	 */
	public void removeLocalActualImage() throws SkinAppException{
		// Only the entity's own list is touched and a referring entity is left unchanged; the
		// actual image stays stored with status draft.
		if(link !=this){ ((SkinnableEntity)link).removeLocalActualImage(); }
		String referedIdentifier = getReferedIdentifier();
		if(referedIdentifier == null) {
			if (((SkinnableEntity)link).skinImages != null && actualImagePosition != -1) {
				synchronized (this) {
					((SkinnableEntity)link).getActualImage().setAttribute("status", "draft");
					((SkinnableEntity)link).actualImagePosition = -1;
				}}}
	}
	
}
