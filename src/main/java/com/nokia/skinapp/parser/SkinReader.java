package com.nokia.skinapp.parser;

import com.nokia.skinapp.general.SkinAppBundle;
import com.nokia.skinapp.general.SkinAppException;
import com.nokia.skinapp.general.SkinappJaiUtil;
import com.nokia.skinapp.model.Element;
import com.nokia.skinapp.model.LayoutInfo;
import com.nokia.skinapp.model.S60Skin;
import com.nokia.skinapp.model.SkinBasicData;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.media.jai.PlanarImage;

/**
 * Main Parser class which is used by the applications for the
 * parsing of skin files.
 * 
 */

public class SkinReader {

	private String fileName;

	private String configDir;

	SkinParser infoParser;
    
    private boolean isNewSkin = false;

	public SkinReader() {
		setConfigDirectory();
	}

	public SkinReader(String file) {
		this.fileName = file;
		setConfigDirectory();
	}

	public SkinReader(String file,boolean isNewSkin) {
        this.isNewSkin = isNewSkin;
        this.fileName = file;
		setConfigDirectory();
	}

	private String getProperties(String aPropName) {
		return SkinAppBundle.getPropBundle().getString(aPropName);
	}

	private void setConfigDirectory() {
		try {
			// getString throws on a missing key rather than returning null. The finally block then
			// falls back to ./data/config.
			configDir = getProperties("CONFIG_DIR");
		} catch (Exception e) {
			// falls back to the default directory below
		} finally {
			if (configDir == null) {
				configDir = "." + File.separator + "data" + File.separator
						+ "config";
			}
		}
	}

	public void setSkinFile(String file) {
		this.fileName = file;
	}

	public String getSkinFile() {
		return fileName;
	}

	/**
	 * Display info builder method
	 * 
	 * Builds the skin info for display
	 * 
	 * @throws SkinAppParserException
	 *             returns in case of any incompatible parameters
	 */
	public void buildLeanInfo(S60Skin sk) throws SkinAppParserException {
		if (sk == null) {
			throw new SkinAppParserException("Null S60Skin object");
		}
		// The parser is built once, from the file name and new-skin flag at the first call. Later
		// calls, and any later setSkinFile, reuse it.
		if (infoParser == null) {
			infoParser = new SkinDetailsParser(fileName);
            infoParser.setIsNew(isNewSkin);
        }

		infoParser.parseLean(sk);
	}

	/**
	 * SkinBuilder Utility
	 * 
	 * Builds the whole skin from individual pieces
	 * 
	 * @throws SkinAppParserException
	 *             returns in case of any incompatible parameters
	 * 
	 * 
	 */
	public void buildFullInfo(S60Skin sk) throws SkinAppParserException {
		if (sk == null) {
			throw new SkinAppParserException("Null S60Skin object");
		}
		// The lean parse fills in the supported phones, which the loop below needs.
		buildLeanInfo(sk);

		Set phoneModels = sk.getSupportedPhones();
		if (phoneModels.isEmpty())
			throw new SkinAppParserException(
					"Skin information provides no valid phone details");

		Iterator iter = phoneModels.iterator();
		while (iter.hasNext()) {
			String phoneName = (String) iter.next();
			// Lower-cased because the name becomes part of the phone file path.
			phoneName = phoneName.toLowerCase();
			sk.setPhoneModel(phoneName);
			sk.setCurrentPhone(phoneName);
			buildPhoneInfo(sk, phoneName);
		}
		// The full parse reuses the lean parser and runs only after every phone's design, preview
		// and layout data is in place.
		buildSkinData(sk);

        if( sk.savedAfterParsed )
		{
			// The flag is cleared before saving, so one set flag leads to one save.
			sk.savedAfterParsed = false;
			saveTheme(sk);
		}
		
		setToolBoxParam(sk);
	}

	private void buildPhoneInfo(S60Skin sk, String phoneName)
			throws SkinAppParserException {
		String currentPhoneName = phoneName;

		// A trailing ".xml" is stripped so it is not doubled: "abc.xml" and "abc" both open
		// <configDir>/phones/abc.xml.
		if (currentPhoneName.endsWith(".xml")) {
			currentPhoneName = currentPhoneName.substring(0, currentPhoneName
					.length() - 4);
		}
		String phoneFileName = new String(configDir + File.separator + "phones"
				+ File.separator + currentPhoneName + ".xml");
		SkinPhoneParser phoneParser = new SkinPhoneParser(phoneFileName);
		sk.setPhoneFeatures(phoneParser.parsePhoneFeatures(currentPhoneName));

		sk.setSoundFormat(phoneParser.parseSoundFormat(currentPhoneName));

		// Design-Data
		List allDesignFiles = phoneParser.getDesignFiles();
		buildDesignData(sk, allDesignFiles);

		// Preview-Data
		List allPreviewFiles = phoneParser.getPreviewFiles();
		buildPreviewData(sk, allPreviewFiles);

		// Layout-Data
		List allLayoutFiles = phoneParser.getLayoutFiles();
		buildLayoutData(sk, allLayoutFiles);
		
		//ItemID-Data
		 List allItemIdDataFiles = phoneParser.getItemIdFiles();
	     sk.setItemIdFiles( allItemIdDataFiles);
	     
		// give sound elements a default layout taken from their image
		resolveSoundLayout(sk);
		
		addProperties(sk);
		// Runs after the layout files are parsed, so only elements that still have no default
		// location id take the dummy's layout.
		addDummyLayout(sk);
		setToolBoxParam(sk);
	}

	private void saveTheme( S60Skin sk )
	{
		String skinFile = sk.getSkinDir() + File.separator + sk.getName() + ".tdf";
        SkinWriter sw = new SkinWriter(sk, skinFile );
		sw.init();
		sw.createXMLFromS60Skin();
	}
	
	private void setToolBoxParam(S60Skin sk){
	    List allElements = sk.getAllElements();
	    for(int cc = 0; cc < allElements.size(); cc++ ){
	        Element e = (Element)allElements.get(cc);
	        // For animate elements, the tool box's Test field takes the element identifier and the
	        // current property becomes "animate".
	        if( e.isEntityType("animate")){
	            e.getToolBox().Test = e.getIdentifier();
	            List aniList = e.getAnimatedSkinnableEntityList();
	            if(aniList != null && aniList.size() > 1) {
					e.setCurrentProperty("animate");
	            } else {
	            	e.setCurrentProperty("animate");
	            }
	        }
	    }
	}

	private void addProperties(S60Skin sk){
		List allEntity =sk.getAllElements();
		for(int i=0;i<allEntity.size();i++){
			SkinBasicData entity=(SkinBasicData)allEntity.get(i);
			if(entity.getProperties() !=null){
				// Entities that have properties show the localized PROPERTIES_BITMAP string as
				// their current property.
				entity.setCurrentProperty(SkinAppBundle.getLocale().getString("PROPERTIES_BITMAP"));
			}
		}
	}
	
	/**
	 * At the selection of multiple phone models(Detection of any new Skin
	 * addition event) this method is called. It iterates through every
	 * phone model and populates the available functional parameters of
	 * that phone model.
	 *    
	 * @param sk
	 * @param selectedPhones
	 * @throws SkinAppParserException
	 */
	public void buildNewSkinInfo(S60Skin sk, Set selectedPhones)
			throws SkinAppParserException {
		// Every selected phone must list the same design files. Otherwise the skin is left
		// unchanged.
		if (!canSupportPhones(selectedPhones)) {
			throw new SkinAppParserException(
					"Incompatibile phone models selected");
		}
		sk.setSupportedPhones(selectedPhones);
		Iterator iter = selectedPhones.iterator();
		while (iter.hasNext()) {
			String phoneName = (String) iter.next();
			phoneName = phoneName.toLowerCase();
			sk.setPhoneModel(phoneName);
			sk.setCurrentPhone(phoneName);
            sk.setFirstPhone(phoneName);
			buildPhoneInfo(sk, phoneName);
		}
	}

	public boolean canSupportPhones(Set phones) throws SkinAppParserException {
		// An empty set is rejected. A single phone passes as long as its file parses.
		if (phones.size() <= 0) {
			return false;
		}
		boolean hasCommonDesignItems = true;
		Iterator phoneIter = phones.iterator();
		String pName = (String) phoneIter.next();
		if (pName.endsWith(".xml")) {
			pName = pName.substring(0, pName.length() - 4);
		}
		String phoneFileName = new String(configDir + File.separator + "phones"
				+ File.separator + pName + ".xml");
		List allDesignFiles = new SkinPhoneParser(phoneFileName)
				.getDesignFiles();
		for (int i = 1; i < phones.size(); i++) {
			pName = (String) phoneIter.next();
			if (pName.endsWith(".xml")) {
				pName = pName.substring(0, pName.length() - 4);
			}
			phoneFileName = new String(configDir + File.separator + "phones"
					+ File.separator + pName + ".xml");
			List designFiles = new SkinPhoneParser(phoneFileName)
					.getDesignFiles();
			// List.equals compares order too, so the same files in a different order count as a
			// mismatch.
			if (!allDesignFiles.equals(designFiles)) {
				hasCommonDesignItems = false;
				break;
			}
		}

		return hasCommonDesignItems;
	}

	private void addDummyLayout(S60Skin sk)
	{
		try {
			for(int i=0; i<sk.getChildren().size(); i++)
			{
				SkinBasicData layer = (SkinBasicData)sk.getChildren().get(i);
				for(int j=0; j<layer.getChildren().size(); j++)
				{
					SkinBasicData group = (SkinBasicData)layer.getChildren().get(j);
					for(int k=0; k<group.getChildren().size(); k++)
					{
						SkinBasicData subgroup = (SkinBasicData)group.getChildren().get(k);
						for(int m=0; m<subgroup.getChildren().size(); m++)
						{
							Element element = (Element)subgroup.getChildren().get(m);
							// getDefaultLocId throwing is taken to mean the element has no layout
							// yet.
							try {
								String id = element.getDefaultLocId();
							} catch (SkinAppException e) 
							{
								// copy the layout of the subgroup's dummy element
								try{
									Element dummy = getDummyElementId(subgroup);
									if(dummy != null)
									{
										LayoutInfo li = sk.getSkinnableEntity(dummy.getIdentifier()).getLayoutInfo(sk.getSkinnableEntity(dummy.getIdentifier()).getDefaultLocId());
										// A fresh copy marked default, so the element does not
										// share the dummy's LayoutInfo object. It is stored under
										// the dummy's default phone with the location id
										// "default".
										LayoutInfo liCopy = new LayoutInfo();
										liCopy.setLayout(li.L(), li.T(), li.R(), li.B(), li.W(), li.H());
										liCopy.setDefaultLayout(true);
										element.setLayoutInfo(dummy.getDefaultPhone(), "default", liCopy);
									}
								}catch(Exception npe)
								{
									npe.printStackTrace();
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
		
		}
	}

	/**
	 * Returns the first child whose identifier starts with "dummy", ignoring case, or null when
	 * there is none.
	 */
	public Element getDummyElementId(SkinBasicData sub)
	{
		for(int i=0;i<sub.getChildren().size(); i++)
		{
			Element element = (Element)sub.getChildren().get(i);
			if(element.getIdentifier().toLowerCase().startsWith("dummy"))
				return element;
		}
		return null;
	}

	private void buildSkinData(S60Skin sk) throws SkinAppParserException {
		infoParser.parseFat(sk);

	}

	private void resolveSoundLayout(S60Skin sk )
	{
		try
		{
			for(int i=0; i<sk.getChildren().size(); i++)
			{
				SkinBasicData layer = (SkinBasicData)sk.getChildren().get(i);
				for(int j=0; j<layer.getChildren().size(); j++)
				{
					SkinBasicData group = (SkinBasicData)layer.getChildren().get(j);
					for(int l=0; l<group.getChildren().size(); l++)
					{
						SkinBasicData subgroup = (SkinBasicData)group.getChildren().get(l);
						for(int m=0; m<subgroup.getChildren().size(); m++)
						{
							SkinBasicData element = (SkinBasicData)subgroup.getChildren().get(m);
							if(element.getSoundStatus(element))
							{
								try
								{
									PlanarImage pi = SkinappJaiUtil.loadImage(((Element)element).getImage().getImageFile());
									if(pi == null)
										return;
									// The layout takes the loaded image's width and height.
									LayoutInfo li = new LayoutInfo(pi.getWidth(),pi.getHeight());
									li.setT(pi.getMinX());
									li.setL(pi.getMinY());
									li.setDefaultLayout(true);
									((Element)element).setLayoutInfo(element.getDefaultPhone(),((Element)element).getDefaultLocId(), li);
								}catch(Exception e)
								{
									
								}
							}
						}
					}
				}
			}
		}catch(Exception e)
		{
			
		}
		
	}

	/**
	 * SkinBuilder Utility
	 * 
	 * This method specifically gets all the names of all the xml files
	 * under design-group and pass this info to DesignParser for detailed
	 * information about a particular design stuff.
	 * 
	 * @param sk
	 * @throws SkinAppParserException
	 *             returns in case of any incompatible parameters
	 */
	private void buildDesignData(S60Skin sk, List allDesignFiles)
			throws SkinAppParserException {
		for (int i = 0; i < allDesignFiles.size(); i++) {
			// Names are relative to the config directory. Each file is parsed in list order into
			// the same skin.
			String designFileName = new String(configDir + File.separator
					+ allDesignFiles.get(i));
			SkinParser designDetailsParser = new SkinDesignParser(
					designFileName);
			designDetailsParser.parseFat(sk);
		}
	}

	/**
	 * This method specifically gets all the names of all the xml files
	 * under preview-group and pass this info to PreviewParser for detailed
	 * information about a particular design stuff.
	 * 
	 * @param sk
	 * @throws SkinAppParserException
	 *             returns in case of any incompatible parameters
	 */
	private void buildPreviewData(S60Skin sk, List allPreviewFiles)
			throws SkinAppParserException {
		for (int i = 0; i < allPreviewFiles.size(); i++) {
			String previewFileName = new String(configDir + File.separator
					+ allPreviewFiles.get(i));
			SkinParser previewDetailsParser = new SkinPreviewParser(
					previewFileName);
			previewDetailsParser.parseFat(sk);
		}
	}

	/**
	 * This method specifically gets all the names of all the xml files
	 * under Layout-Group and pass this info to LayoutParser for detailed
	 * information about a particular design stuff.
	 * 
	 * @param sk
	 * @throws SkinAppParserException
	 *             returns in case of any incompatible parameters
	 */
	private void buildLayoutData(S60Skin sk, List allLayoutFiles)
			throws SkinAppParserException {
		for (int i = 0; i < allLayoutFiles.size(); i++) {
			String layoutFileName = new String(configDir + File.separator
					+ allLayoutFiles.get(i));
			SkinParser layoutDetailsParser = new SkinLayoutParser(
					layoutFileName);
			layoutDetailsParser.parseFat(sk);
		}
	}
}
