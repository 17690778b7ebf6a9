/*
 * Parses a skin file opened read-only. The constructor loads the leading descriptor block into
 * memory and records a few of its header fields, then getAllChunks walks the chunks after it and
 * flattens each one into a HashMap of named fields, stored in one vector per chunk type. During
 * that walk, wallpaper, bitmap and mask indexes are mapped to output bitmap file names in
 * iBitmapIndexToElementID. updateSISToS60Builder passes the vectors and header map to a builder,
 * and generateBitmaps runs an external converter over the named bitmaps and then closes the file,
 * so it must come after all reads.
 */
package com.nokia.skinapp.sis;

import com.nokia.skinapp.general.SkinAppBundle;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
* Loads the skn file and retrieves
* all the chunk data in the skn file
*/
public class SkinDescriptorChunk implements Comparator,BasicTypes {

    /**
     * Byte offset of each descriptor field from the start of the file, indexed by the e-prefixed
     * constants below. workOutOffsets fills it with 15 entries, one for each index from 0 to 14.
     */
    private int[] iSkinDescriptorChunkOffsets;
    /**
     * Shared read handle used by readL, including reads made by the chunk objects built with this
     * instance. It stays open until generateBitmaps closes it.
     */
    private RandomAccessFile iSknFile;
    /**
     * The whole descriptor block, including its own 4-byte length field, so the values in
     * iSkinDescriptorChunkOffsets index it directly.
     */
    private byte[] iSkinDescriptorChunk;
    
    
    /**
     * Field indexes in file order, each one more than the previous, running from 0 to 14.
     * Inserting a field shifts every later index, and the offsets array size of 15 set in the
     * constructor must grow with it.
     */
    private final int eLength = 0;
    private final int eType = eLength+1;
    private final int eVersion = eType+1;
    private final int eSkinPID1 = eVersion+1;
    private final int eSkinPID2 = eSkinPID1+1;
    private final int eSkinCF = eSkinPID2+1;
    private final int eSkinType = eSkinCF+1;
    private final int eColorSchemePID1 = eSkinType+1;
    private final int eColorSchemePID2 = eColorSchemePID1+1;
    private final int eProtection = eColorSchemePID2+1;
    private final int eReserved1 = eProtection+1;
    private final int eReserved2 = eReserved1+1;
    private final int eReserved3 = eReserved2+1;
    private final int eChunksN = eReserved3+1;
    private final int eChunksStart = eChunksN+1;




    
    /**
     * Holds the highest bitmap or mask index while getAllChunks runs, the count of distinct
     * indexes once it finishes, and the highest index again inside generateBitmaps.
     */
    private int iNoOfBitmaps;
    
    // Vectors to contain the respective chunk data
	private Vector iNameChunks;
	/**
	 * Each element is a HashMap with upper-case string keys such as LENGTH, TYPE and VERSION,
	 * added by getAllChunks in the order the chunks appear in the file.
	 */
	private Vector iLanguageOverrideChunks;
	private Vector iWallpaperChunks;
	private Vector iFileNameChunks;
	private Vector iBitmapItemChunks;
	private Vector iColorTableItemChunks;
	private Vector iImageTableItemChunks;
	private Vector iBitmapAnimationItemChunks;
	private Vector iInformationChunks;
	
	/**
	 * Maps a bitmap or mask index, as a decimal string, to its output file name. The first chunk
	 * that registers an index decides the name, and later chunks with that index reuse it.
	 */
	private Map iBitmapIndexToElementID;
	/**
	 * Holds VERSION, SKINPID1, SKINPID2 and SKINTYPE read from the descriptor, as Integer values.
	 */
	private Map iSkinDescriptorMap;
	
	/**
	 * Looks up an image id string from a major and minor pair written as hex strings. A null
	 * result means no match.
	 */
	private ImageMap iImageMap; 
	
	private ResourceBundle skinLocale;


	/**
    * Function to compute the byte offset of each skin descriptor field
    * from the size of the preceding field
    */
	private void workOutOffsets(){
	
		// Each offset is the previous offset plus the previous field's size. This gives 0, 4, 6,
		// 8, 12, 16, 20, 22, 26, 30, 31, 32, 34 and 38, and 42 for the chunk start.
		iSkinDescriptorChunkOffsets[eLength] = 0;
		iSkinDescriptorChunkOffsets[eType] = iSkinDescriptorChunkOffsets[eLength]+4;
		iSkinDescriptorChunkOffsets[eVersion] = iSkinDescriptorChunkOffsets[eType]+2;
		iSkinDescriptorChunkOffsets[eSkinPID1] = iSkinDescriptorChunkOffsets[eVersion]+2;
		iSkinDescriptorChunkOffsets[eSkinPID2] = iSkinDescriptorChunkOffsets[eSkinPID1]+4;
		iSkinDescriptorChunkOffsets[eSkinCF] = iSkinDescriptorChunkOffsets[eSkinPID2]+4;
		iSkinDescriptorChunkOffsets[eSkinType] = iSkinDescriptorChunkOffsets[eSkinCF]+4;
		iSkinDescriptorChunkOffsets[eColorSchemePID1] = iSkinDescriptorChunkOffsets[eSkinType]+2;
		iSkinDescriptorChunkOffsets[eColorSchemePID2] = iSkinDescriptorChunkOffsets[eColorSchemePID1]+4;
		iSkinDescriptorChunkOffsets[eProtection] = iSkinDescriptorChunkOffsets[eColorSchemePID2]+4;
		iSkinDescriptorChunkOffsets[eReserved1] = iSkinDescriptorChunkOffsets[eProtection]+1;
		iSkinDescriptorChunkOffsets[eReserved2] = iSkinDescriptorChunkOffsets[eReserved1]+1;
		iSkinDescriptorChunkOffsets[eReserved3] = iSkinDescriptorChunkOffsets[eReserved2]+2;
		iSkinDescriptorChunkOffsets[eChunksN] = iSkinDescriptorChunkOffsets[eReserved3]+4;
		iSkinDescriptorChunkOffsets[eChunksStart] = iSkinDescriptorChunkOffsets[eChunksN]+4;
	
	}

    
    /**
    * The constructor function.
    */
    public SkinDescriptorChunk(String aSkinFile, ImageMap aImageMap) {

    	try {
			iSknFile = new RandomAccessFile (aSkinFile, "r");
		    // Must be allocated before workOutOffsets writes into it.
		    iSkinDescriptorChunkOffsets = new int [15];
		    iNoOfBitmaps=0;
		    // Set before any read, because readL reports failures through this bundle.
		    skinLocale =SkinAppBundle.getLocale();
			iBitmapIndexToElementID= new HashMap();
			// Offsets must exist before getValue is called below, but readSkinDescriptorChunk only
			// needs the file.
			workOutOffsets();
			readSkinDescriptorChunk();
		    iImageMap = aImageMap;
		    iNameChunks = new Vector();
			iLanguageOverrideChunks = new Vector();
			iWallpaperChunks = new Vector();
			iFileNameChunks = new Vector();
			iBitmapItemChunks = new Vector();
			iColorTableItemChunks = new Vector();   
			iImageTableItemChunks = new Vector();
			iBitmapAnimationItemChunks = new Vector();
			iInformationChunks = new Vector();				
				
			// A descriptor type other than zero shows an error dialog, but construction carries on
			// and the header map is still built.
			if(getValue(eType,2)!=0x0){
				reportError(skinLocale.getString("SKN_FILE_NOT_VALID"));
				
			}
							
			// Stick skin descriptor details in Map
			iSkinDescriptorMap = new HashMap();
			// Version and skin type are 2-byte fields and the two PIDs are 4-byte fields, matching
			// the sizes used in workOutOffsets.
			iSkinDescriptorMap.put("VERSION",new Integer(getValue(eVersion,2)));
			iSkinDescriptorMap.put("SKINPID1",new Integer(getValue(eSkinPID1,4)));
			iSkinDescriptorMap.put("SKINPID2",new Integer(getValue(eSkinPID2,4)));
			iSkinDescriptorMap.put("SKINTYPE",new Integer(getValue(eSkinType,2)));
            
			
		}
		catch (Exception e) {
			
			// Any exception thrown while reading or building the fields above ends construction
			// here, leaving later fields unset.
			reportError(skinLocale.getString("SKN_FILE_NOT_VALID"));
			
		}

    }


    
    /**
    * Function to read the skin descriptor chunk
    */
	
	
	private void readSkinDescriptorChunk(){
	
		try{
		
				// Read in length field    
				byte[] len = new byte[4]; 
				// The 4-byte length at file offset 0 gives the size of the whole descriptor block.
				readL(0x0,len);	   
				ByteBuffer buf = ByteBuffer.wrap(len);
			    buf.order(ByteOrder.LITTLE_ENDIAN);    
			    // The length is little-endian. A negative value makes this allocation throw, and
			    // the empty catch leaves the buffer null, so every later getValue call returns -1.
			    iSkinDescriptorChunk=new byte[buf.getInt()];
			    
			    // Reads again from offset 0 so the buffer starts with the length field. If the
			    // file is shorter than the declared length, readL shows an error dialog.
			    readL(0x0,iSkinDescriptorChunk);
							
		}
		catch(Exception e){
		
		
		
		}
	
	}


	
	
	/**
    * Function to read in from skin file into byte[]
    * @param aOffSet
    * @param aBuffer
    */
	public void readL(int aOffSet, byte[] aBuffer){
	    
	    try {
			// Seeks to an absolute file offset. readFully either fills the whole buffer or throws
			// at end of file, and that failure is shown as a dialog instead of being passed to the
			// caller.
			iSknFile.seek(aOffSet);
			iSknFile.readFully(aBuffer);
		}
		catch (Exception e) {
			
			reportError(skinLocale.getString("SKN_FILE_NOT_VALID"));

			
		}
	
	}
		
	
	
	
	/**
    * Function to retrieve value of number of chunks
    * @return int
    */
	public int getNoOfChunks(){
	 
	 				
		// Count of top-level chunks, stored as a 4-byte field at offset 38.
		return  getValue(eChunksN,4);
	
	}
	
    
    
    
	/**
    * Function to retrieve the chunk starting offset
    * @return int
    */
	public int getChunkStartingOffset(){
	    // Always 42: this value comes from workOutOffsets and is not read from the file.
	    return iSkinDescriptorChunkOffsets[eChunksStart];
	}
	
	  	
	
	/**
    * Function to retrieve the chunk length
    * @return int
    */
	public int getAllChunksLength(){
	
		// Returns the descriptor length minus 43. For example, a length of 143 gives 100.
		return getValue(eLength,4)-4-8-28-3;
	
	}
	
	
	
	/**
    * Function to report an error in a message dialog
    * @param aErrorString
    */
	public void reportError(String aErrorString) {
	    
	 try{
	    	
	    	// The message is the localized error prefix followed by aErrorString. Any exception
	    	// thrown while showing the dialog is swallowed.
	    	JOptionPane.showMessageDialog(new JPanel(), skinLocale.getString("SKN_FILE_ERROR") + aErrorString,skinLocale.getString("SKN_FILE_WARNING"),JOptionPane.ERROR_MESSAGE);
	    
			
		 }catch(Exception e){
		 		    
		    
		 }
	

	}



	
	/**
	 * Decodes a descriptor field by its index and byte size, copying bytes from the in-memory
	 * block in little-endian order. Sizes 2 and 4 are sign-extended, and any other size reads a
	 * single signed byte. For example, bytes 0x2A 0x00 give 42, but 0xFF 0xFF gives -1, the same
	 * value as the failure result.
	 */
	private int getValue(int aItemOffset,int aItemLength){
	
		try{
	   		byte[] buffer = new byte[aItemLength];
	   		for (int i = 0; i < aItemLength; i++)
	   		buffer[i] = iSkinDescriptorChunk[iSkinDescriptorChunkOffsets[aItemOffset]+i];
	   		ByteBuffer buf = ByteBuffer.wrap(buffer);
	   		buf.order(ByteOrder.LITTLE_ENDIAN);    
	   		if(aItemLength==2){
	   			return buf.getShort();
	   		}else if(aItemLength==4){
	   			return buf.getInt();	   			
	   		}
	   		else{		   		
	   			return buf.get();	   			
	   		}

   		}catch(Exception e){
		}
	
		// Reached only when copying or decoding threw, for example because the block is null or
		// the field lies past its end.
		return -1;
	
	}
	
	/**
    * Function to return the integer value of a byte sequence
    * @param aBuffer
    * @return int
    */
	public int getValue(byte[] aBuffer){
	
		// Works like the indexed form but decodes a buffer the caller has already read. The buffer
		// length chooses the width, so a 4-byte buffer gives an int and a 3-byte buffer gives only
		// its first byte.
		if(aBuffer==null) return -1;
	    ByteBuffer buf = ByteBuffer.wrap(aBuffer);
	    buf.order(ByteOrder.LITTLE_ENDIAN); 
	    if(aBuffer.length==2){
	   		return buf.getShort();
	   	}else if(aBuffer.length==4){
	   			return buf.getInt();	   			
	   	}else{
	   			return buf.get();	   			
	   	}
				
	}
	
	/**
    * Function to retrieve all chunks
    */
	public void getAllChunks(){
	    
	    // Walks the top-level chunks from offset 42, using each chunk's length field to find the
	    // next one. An exception anywhere ends the walk silently and keeps every map collected so
	    // far.
	    try{
	    
	    	// Retrieve chunks and place them in vectors
	    	int lNextChunksStart = getChunkStartingOffset();
	    	// The do-while always handles one chunk even when the count is zero or negative. A
	    	// count of 3 handles 3 chunks, as the counter goes 3, 2, 1 and stops at 0.
	    	int lNoOfChunks = getNoOfChunks();		    
	    	    	
		    //Obtain and place in respective vectors
		    do
		    {
			    	    
				   // Read in length field
				byte[] len = new byte[4]; 
				// Each chunk header begins with a 4-byte length, followed at +4 by a 2-byte type.
				// The type selects one of the branches below.
				readL(lNextChunksStart,len);
					
				byte[] typ = new byte[2]; 
				readL(lNextChunksStart+4,typ);
						
				
				// Check for information chunk
				if(getValue(typ)==11) {					
					
					// Type 11. Each chunk object is built from the chunk's absolute offset and
					// this instance.
					InformationChunk lInformationChunk = new InformationChunk(lNextChunksStart, this);
					Map lInfoMap = new HashMap();
					lInfoMap.put("LENGTH",new Integer(lInformationChunk.getLength()));
					lInfoMap.put("TYPE",new Integer(lInformationChunk.getType()));
					lInfoMap.put("VERSION",new Integer(lInformationChunk.getVersion()));
					lInfoMap.put("DATEHIGH",new Integer(lInformationChunk.getDateHigh()));
					lInfoMap.put("DATELOW",new Integer(lInformationChunk.getDateLow()));
					lInfoMap.put("SCVER",new Integer(lInformationChunk.getSCVer()));
					lInfoMap.put("STVER",new Integer(lInformationChunk.getSTVer()));
					lInfoMap.put("AUTHOR",lInformationChunk.getAuthorName());
					lInfoMap.put("COPYRIGHT",lInformationChunk.getCopyright());
				
					iInformationChunks.add(lInfoMap);
				
				}
				
				
				// Check for name chunk
			    if(getValue(typ)==1) {					
						
					// Type 1: a language code and a name.
					NameChunk lNameChunk = new NameChunk(lNextChunksStart, this);
							
					Map lInfoMap = new HashMap();

					lInfoMap.put("LENGTH",new Integer(lNameChunk.getLength()));
					lInfoMap.put("TYPE",new Integer(lNameChunk.getType()));
					lInfoMap.put("VERSION",new Integer(lNameChunk.getVersion()));
				
					lInfoMap.put("LANGUAGE",new Integer(lNameChunk.getLanguage()));
					lInfoMap.put("NAME",lNameChunk.getName());
						
					iNameChunks.add(lInfoMap);
			    }
				
				// Check for filename chunk
				if(getValue(typ)==2) {					
							
					// Type 2: a file name and its numeric id.
					FileNameChunk lFileNameChunk = new FileNameChunk(lNextChunksStart, this);
							
					Map lInfoMap = new HashMap();

					lInfoMap.put("LENGTH",new Integer(lFileNameChunk.getLength()));
					lInfoMap.put("TYPE",new Integer(lFileNameChunk.getType()));
					lInfoMap.put("VERSION",new Integer(lFileNameChunk.getVersion()));
				
					lInfoMap.put("FILENAMEID",new Integer(lFileNameChunk.getFilenameID()));
					lInfoMap.put("FILENAME",lFileNameChunk.getFilename());
						
					iFileNameChunks.add(lInfoMap);
				
				}
			
					
				// Check for language override chunk
				if(getValue(typ)==9) {					
				    	    
					// Type 9: an override type and two PIDs.
					LanguageOverrideChunk lLanguageOverrideChunk = new LanguageOverrideChunk(lNextChunksStart, this);
							
					Map lInfoMap = new HashMap();

					lInfoMap.put("LENGTH",new Integer(lLanguageOverrideChunk.getLength()));
					lInfoMap.put("TYPE",new Integer(lLanguageOverrideChunk.getType()));
					lInfoMap.put("VERSION",new Integer(lLanguageOverrideChunk.getVersion()));
				
					lInfoMap.put("OVERRIDETYPE",new Integer(lLanguageOverrideChunk.getOverrideType()));
				
					lInfoMap.put("OVERRIDEPID1",new Integer(lLanguageOverrideChunk.getOverridePID1()));
					lInfoMap.put("OVERRIDEPID2",new Integer(lLanguageOverrideChunk.getOverridePID2()));
					
					iLanguageOverrideChunks.add(lInfoMap);
					
				}
					
				// Check for wallpaper chunk
				if(getValue(typ)==10) {					
				    	    
					WallpaperChunk lWallpaperChunk = new WallpaperChunk(lNextChunksStart, this);				
					if(iNoOfBitmaps<lWallpaperChunk.getBitmapIndex())iNoOfBitmaps=lWallpaperChunk.getBitmapIndex();
				
					String lElementID = Integer.toString(lWallpaperChunk.getBitmapIndex());
					// replaceAll treats ".mbm" as a regular expression, so it matches any
					// character followed by mbm. For example, a name wall.mbm with index 3 becomes
					// wall3.bmp.
					String lBitmapFile = lWallpaperChunk.getFileName().replaceAll(".mbm",lElementID.trim()+".bmp");
					lBitmapFile.trim();
					// Only the first chunk with a given index registers its name. The FILENAME
					// stored below is always this chunk's own derived name.
					if(iBitmapIndexToElementID.containsKey(lElementID)==false){						
						
						iBitmapIndexToElementID.put(lElementID,lBitmapFile);
									
								
					}	
					
					Map lInfoMap = new HashMap();

					lInfoMap.put("LENGTH",new Integer(lWallpaperChunk.getLength()));
					lInfoMap.put("TYPE",new Integer(lWallpaperChunk.getType()));
					lInfoMap.put("VERSION",new Integer(lWallpaperChunk.getVersion()));
				
					lInfoMap.put("WALLPAPERTYPE",new Integer(lWallpaperChunk.getWallpaperType()));
					lInfoMap.put("FILENAME",lBitmapFile);				
					
					iWallpaperChunks.add(lInfoMap);
					
				}
					
				// Check for class chunk
				if(getValue(typ)==3) {										
					
					// Type 3 chunks hold a class value and a run of item definition chunks. The
					// class value is copied into the map of each item.
					ClassChunk lClassChunk = new ClassChunk(lNextChunksStart, this);											
					int lClass = lClassChunk.getClaz();
					int lItemDefinitionChunksOffset = lClassChunk.getItemDefinitionChunksStartingOffset();					
						    	
				    for(int i=1;i<=lClassChunk.getNoOfContainedChunks();i++){
				    
						ItemDefinitionChunk lItemDefinitionChunk = new ItemDefinitionChunk(lItemDefinitionChunksOffset,this);
					    
					    
						
						// Check for bitmap chunk				    		
					    if(lItemDefinitionChunk.getType()==4){
				    		
							// Both bitmap and mask indexes raise the running maximum.
							if(iNoOfBitmaps<lItemDefinitionChunk.getBitmapIndex()) iNoOfBitmaps=lItemDefinitionChunk.getBitmapIndex();
							if(iNoOfBitmaps<lItemDefinitionChunk.getMaskIndex()) iNoOfBitmaps=lItemDefinitionChunk.getMaskIndex();							
	
							
							Map lInfoMap = new HashMap();
							lInfoMap.put("LENGTH",new Integer(lItemDefinitionChunk.getLength()));
							lInfoMap.put("TYPE",new Integer(lItemDefinitionChunk.getType()));
							lInfoMap.put("VERSION",new Integer(lItemDefinitionChunk.getVersion()));							
							lInfoMap.put("FILENAMEID",new Integer(lItemDefinitionChunk.getFileNameID()));
							lInfoMap.put("CLASS",new Integer(lClass));
					
					
							// Placement and size come from the item's attribute chunk, read at an
							// offset that the item definition supplies.
							AttributeChunk lAttributeChunk = new AttributeChunk(lItemDefinitionChunk.getAttributeChunkStartingOffset(),this);
						
						
							String lElementIDBmp = Integer.toString(lItemDefinitionChunk.getBitmapIndex());
							String lElementIDMask = Integer.toString(lItemDefinitionChunk.getMaskIndex());
							
							int lMajor = lItemDefinitionChunk.getMajor();
							int lMinor = lItemDefinitionChunk.getMinor();
					    
							lInfoMap.put("MAJOR",new Integer(lMajor));
							lInfoMap.put("MINOR",new Integer(lMinor));
																			
							lInfoMap.put("ATTRIBUTEFLAGS",new Integer(lAttributeChunk.getAttributeFlags()));
							lInfoMap.put("ALIGNMENT",new Integer(lAttributeChunk.getAlignment()));						
							lInfoMap.put("COORDX",new Integer(lAttributeChunk.getCoordX()));						
							lInfoMap.put("COORDY",new Integer(lAttributeChunk.getCoordY()));						
							lInfoMap.put("SIZEW",new Integer(lAttributeChunk.getSizeW()));						
							lInfoMap.put("SIZEH",new Integer(lAttributeChunk.getSizeH()));
												
															
							
							// Major and minor are formatted as lowercase hex with a 0x prefix. For
							// example, major 1 and minor 26 look up "0x1" and "0x1a".
							String lSkinBinaryID = iImageMap.getImageId("0x" + Integer.toHexString(lMajor),"0x" + Integer.toHexString(lMinor));	
							
								
							if(lSkinBinaryID!=null)
							
							lInfoMap.put("SKNBINARYID",lSkinBinaryID.trim());
																											
													
							// For a new bitmap index, a matched image id names the file <id>.bmp
							// and is stored as IMAGE. With no match, the index maps to a name such
							// as 0x1_0x1a and this map gets no IMAGE key.
							if(iBitmapIndexToElementID.containsKey(lElementIDBmp)==false){
								
								if(lSkinBinaryID!=null){
								
									String lBitmapFile;
									
									lBitmapFile = lSkinBinaryID.trim()+".bmp";															
									
									
									lInfoMap.put("IMAGE",lSkinBinaryID.trim()+".bmp");
									iBitmapIndexToElementID.put(lElementIDBmp,lSkinBinaryID.trim()+".bmp");

								}else{
								
									iBitmapIndexToElementID.put(lElementIDBmp,"0x" + Integer.toHexString(lMajor)+ "_0x"+Integer.toHexString(lMinor));
								
								
								}
									
								
							}else{							
							
								// An index already registered, for example by a wallpaper, reuses
								// that earlier file name as IMAGE.
								String lBitmapFile = (String)iBitmapIndexToElementID.get(lElementIDBmp);													
								
							    lInfoMap.put("IMAGE", lBitmapFile.trim() );
								
							}
						
							
							
							
							// A mask index of -1 means the item has no mask.
							if(lItemDefinitionChunk.getMaskIndex()!=-1){							
												
								// A new mask index gets <id>_mask.bmp only when the image id was
								// found. Otherwise it stays unregistered and no MASKIMAGE is set.
								if(iBitmapIndexToElementID.containsKey(lElementIDMask)==false){
								
									if(lSkinBinaryID!=null){
									
										String lBitmapFile;
										lBitmapFile = lSkinBinaryID.trim()+"_mask.bmp";															
										lInfoMap.put("MASKIMAGE",lBitmapFile);
										iBitmapIndexToElementID.put(lElementIDMask,lBitmapFile);
									}
										
									
								}else{							
								
									String lBitmapFile = (String)iBitmapIndexToElementID.get(lElementIDMask);									  
									if(lBitmapFile!=null){	
										lInfoMap.put("MASKIMAGE", lBitmapFile.trim());
									}
									
								}
							
							}
							
														
							iBitmapItemChunks.add(lInfoMap);
						
						 }
						
						// Check for colortable chunk
					     if(lItemDefinitionChunk.getType()==5){
					    	
							// The same item offset is reread as a colour table chunk to reach its
							// type-specific fields.
							ColorTableChunk lColorTableChunk = new ColorTableChunk(lItemDefinitionChunksOffset,this);
							Map lInfoMap = new HashMap();
							AttributeChunk lAttributeChunk = new AttributeChunk(lColorTableChunk.getAttributeChunkStartingOffset(),this);
							int lMajor = lColorTableChunk.getMajor();
							int lMinor = lColorTableChunk.getMinor();
							// Here FILENAMEID holds the looked-up image id string, or null, not
							// the Integer stored for bitmap items.
							lInfoMap.put("FILENAMEID",iImageMap.getImageId("0x" + Integer.toHexString(lMajor),"0x" + Integer.toHexString(lMinor)));							
							lInfoMap.put("LENGTH",new Integer(lColorTableChunk.getLength()));
							lInfoMap.put("TYPE",new Integer(lColorTableChunk.getType()));
							lInfoMap.put("VERSION",new Integer(lColorTableChunk.getVersion()));
							lInfoMap.put("MAJOR",new Integer(lColorTableChunk.getMajor()));
							lInfoMap.put("MINOR",new Integer(lColorTableChunk.getMinor()));
							lInfoMap.put("COLORSN",new Integer(lColorTableChunk.getColorsN()));
							lInfoMap.put("COLORINDEX",lColorTableChunk.getColorIndex());
							lInfoMap.put("COLORRGB",lColorTableChunk.getColorRGB());							
							lInfoMap.put("ATTRIBUTEFLAGS",new Integer(lAttributeChunk.getAttributeFlags()));
							lInfoMap.put("ALIGNMENT",new Integer(lAttributeChunk.getAlignment()));						
							lInfoMap.put("COORDX",new Integer(lAttributeChunk.getCoordX()));						
							lInfoMap.put("COORDY",new Integer(lAttributeChunk.getCoordY()));						
							lInfoMap.put("SIZEW",new Integer(lAttributeChunk.getSizeW()));						
							lInfoMap.put("SIZEH",new Integer(lAttributeChunk.getSizeH()));
							lInfoMap.put("CLASS",new Integer(lClass));							
							
							
							iColorTableItemChunks.add(lInfoMap);
							
						 }
								
						// Check for imagetable chunk
					    if(lItemDefinitionChunk.getType()==6){
							
					    	// Type 6: image table items keep lists of image major and minor values
					    	// instead of a single bitmap.
					    	ImageTableChunk lImageTableChunk = new ImageTableChunk(lItemDefinitionChunksOffset,this);
							
							
							Map lInfoMap = new HashMap();
							
							AttributeChunk lAttributeChunk = new AttributeChunk(lImageTableChunk.getAttributeChunkStartingOffset(),this);
							
							lInfoMap.put("LENGTH",new Integer(lImageTableChunk.getLength()));
							lInfoMap.put("TYPE",new Integer(lImageTableChunk.getType()));
							lInfoMap.put("VERSION",new Integer(lImageTableChunk.getVersion()));
							lInfoMap.put("MAJOR",new Integer(lImageTableChunk.getMajor()));
							lInfoMap.put("MINOR",new Integer(lImageTableChunk.getMinor()));
							lInfoMap.put("IMAGESN",new Integer(lImageTableChunk.getImagesN()));
							lInfoMap.put("IMAGEMAJOR",lImageTableChunk.getImageMajor());
							lInfoMap.put("IMAGEMINOR",lImageTableChunk.getImageMinor());																					
							lInfoMap.put("ATTRIBUTEFLAGS",new Integer(lAttributeChunk.getAttributeFlags()));
							lInfoMap.put("ALIGNMENT",new Integer(lAttributeChunk.getAlignment()));						
							lInfoMap.put("COORDX",new Integer(lAttributeChunk.getCoordX()));						
							lInfoMap.put("COORDY",new Integer(lAttributeChunk.getCoordY()));						
							lInfoMap.put("SIZEW",new Integer(lAttributeChunk.getSizeW()));						
							lInfoMap.put("SIZEH",new Integer(lAttributeChunk.getSizeH()));
							lInfoMap.put("CLASS",new Integer(lClass));
							
							iImageTableItemChunks.add(lInfoMap);
					
						 }							
						 
						// Check for bitmap animation chunk
						 if(lItemDefinitionChunk.getType()==8){							
					    						
							// Type 8: animation items keep interval, play mode and per-frame
							// lists.
							BitmapAnimationChunk lBitmapAnimationChunk = new BitmapAnimationChunk(lItemDefinitionChunksOffset,this);
							
							Map lInfoMap = new HashMap();
							AttributeChunk lAttributeChunk = new AttributeChunk(lBitmapAnimationChunk.getAttributeChunkStartingOffset(),this);							
							lInfoMap.put("LENGTH",new Integer(lBitmapAnimationChunk.getLength()));
							lInfoMap.put("TYPE",new Integer(lBitmapAnimationChunk.getType()));
							lInfoMap.put("VERSION",new Integer(lBitmapAnimationChunk.getVersion()));
							lInfoMap.put("MAJOR",new Integer(lBitmapAnimationChunk.getMajor()));
							lInfoMap.put("MINOR",new Integer(lBitmapAnimationChunk.getMinor()));
							lInfoMap.put("INTERVAL",new Integer(lBitmapAnimationChunk.getInterval()));
							lInfoMap.put("PLAYMODE",new Integer(lBitmapAnimationChunk.getPlayMode()));
							lInfoMap.put("FRAMESN",new Integer(lBitmapAnimationChunk.getFramesN()));
							lInfoMap.put("FRAMEMAJOR",lBitmapAnimationChunk.getFrameMajor());
							lInfoMap.put("FRAMEMINOR",lBitmapAnimationChunk.getFrameMinor());
							lInfoMap.put("FRAMETIME",lBitmapAnimationChunk.getFrameTime());
							lInfoMap.put("FRAMEPOSX",lBitmapAnimationChunk.getFramePosX());
							lInfoMap.put("FRAMEPOSY",lBitmapAnimationChunk.getFramePosY());																										
							lInfoMap.put("ATTRIBUTEFLAGS",new Integer(lAttributeChunk.getAttributeFlags()));
							lInfoMap.put("ALIGNMENT",new Integer(lAttributeChunk.getAlignment()));						
							lInfoMap.put("COORDX",new Integer(lAttributeChunk.getCoordX()));						
							lInfoMap.put("COORDY",new Integer(lAttributeChunk.getCoordY()));						
							lInfoMap.put("SIZEW",new Integer(lAttributeChunk.getSizeW()));						
							lInfoMap.put("SIZEH",new Integer(lAttributeChunk.getSizeH()));																			
							lInfoMap.put("CLASS",new Integer(lClass));
							
							iBitmapAnimationItemChunks.add(lInfoMap);	
							
													    							    							
					
						 }
						// Advances by the generic item length for every item type, including types
						// no branch handles.
						lItemDefinitionChunksOffset += lItemDefinitionChunk.getLength();
						}							
						
					}	
					
					
					
					

				// Jump to next chunk
				lNextChunksStart+=getValue(len);				
				
			}while(--lNoOfChunks>0);
			// After the walk, this becomes the number of distinct registered indexes, not the
			// highest index.
			iNoOfBitmaps=iBitmapIndexToElementID.size();
			
			
		    
		}   
		catch(Exception e){
		
		}
					
	}




	/**
    * Function to extract only the bitmaps
    * @param aDirectory
    * @param aSknFile
    */
	public void generateBitmaps(String aDirectory, String aSknFile){

		// With either argument null, nothing runs and the file is left open.
		if(aDirectory==null) return;
		if(aSknFile==null) return;
		Runtime rt = Runtime.getRuntime();
					
		Vector lBMConvCommand = new Vector();
		// The command is the converter path relative to the working directory, the /u flag, the
		// output file, and then one source path for each bitmap index.
		lBMConvCommand.add("../bin/bmconv");
		lBMConvCommand.add("/u");
		lBMConvCommand.add(aSknFile);
		
		// Sort element IDs numerically to find the highest bitmap index
		TreeSet lSortedMAP = new TreeSet(this);
		// This class's compare orders the keys numerically, so "2" comes before "10", which plain
		// string order would reverse. The last key is the highest index.
		lSortedMAP.addAll(iBitmapIndexToElementID.keySet());	
		
		// An empty map gives -1, so the loop adds no source paths.
		iNoOfBitmaps=lSortedMAP.isEmpty() ? -1 : Integer.parseInt((String)lSortedMAP.last());
		// Source paths are added in index order from 0 to the highest index, so a path's position
		// in the list matches its bitmap index.
		for(int i=0;i<=iNoOfBitmaps;i++){			
			
			// Add bitmaps in bitmap index order
			lBMConvCommand.add(aDirectory+File.separator+(String)iBitmapIndexToElementID.get(Integer.toString(i)));
			
		}
			
		// Run BMCONV command
		try {
			// The array form of exec passes each argument as given, without shell splitting.
			Process process = Runtime.getRuntime().exec((String[])lBMConvCommand.toArray(new String[0]));
			// Both output streams of the child process are drained on their own threads, so the
			// process does not stall on a full pipe while waitFor blocks.
			StreamGobbler errorGobbler = new StreamGobbler(process.getErrorStream());                 
			StreamGobbler outputGobbler = new StreamGobbler(process.getInputStream());                 
			errorGobbler.start();                 
			outputGobbler.start();                 
			process.waitFor();
		}
		catch (Exception e) {
			reportError(skinLocale.getString("SKN_FILE_FAILED_TO_GENERATE_BITMAP"));
		}
		
		try{
		
			// Closing here ends all reads through readL, so no parsing can follow this call.
			iSknFile.close();
			
		}catch(Exception ee){
		
				reportError(skinLocale.getString("SKN_FILE_TEMP_NOT_DELETED"));
				
		}

	
	}



	/**
     * Function to update the SIS to S60 skin converter. 
     * @param aS60SIS
     * @param aAttributeObject
     */
	public void updateSISToS60Builder(SISToS60SkinBuilderBase aS60SIS, Object aAttributeObject){
				
		// Hands each vector and the header map to the builder, so getAllChunks must run first or
		// the builder gets empty vectors. An exception skips every update after the one that
		// failed.
		try{						
			aS60SIS.updateInformationChunkData(aAttributeObject,iInformationChunks);			 	       	
			aS60SIS.updateNameChunkData(aAttributeObject,iNameChunks);       					
			aS60SIS.updateLanguageOverrideChunkData(aAttributeObject,iLanguageOverrideChunks);       					
			aS60SIS.updateWallpaperChunkData(aAttributeObject,iWallpaperChunks);       					
			aS60SIS.updateFileNameChunkData(aAttributeObject,iFileNameChunks);       					
			aS60SIS.updateBitmapItemChunkData(aAttributeObject,iBitmapItemChunks);       	
			aS60SIS.updateColorTableItemChunkData(aAttributeObject,iColorTableItemChunks);       						
			aS60SIS.updateImageTableItemChunkData(aAttributeObject,iImageTableItemChunks);       					
			aS60SIS.updateImageTableItemChunkData(aAttributeObject,iImageTableItemChunks);       					
			aS60SIS.updateBitmapAnimationItemData(aAttributeObject,iBitmapAnimationItemChunks);
			aS60SIS.updateSkinDescriptorData(aAttributeObject,iSkinDescriptorMap);   						
		
		}catch(Exception e){
		
		
		}	  				
		
	}
     
     
     /**
      * Compares decimal string keys by numeric value, treating null as -1. For example, "3"
      * against "12" gives -9, so "3" sorts first.
      */
     public int compare(Object aObject, Object aObject2) {
     
		int lObject1=-1;
		int lObject2=-1;
	  		  		
		if(aObject!=null){
			
			lObject1=Integer.parseInt((String)aObject);
				
		}
	  	
	  	if(aObject2!=null){
	  	
	  		lObject2=Integer.parseInt((String)aObject2);
	  	
	  	}			
		
		return lObject1-lObject2;
	
      
     }

     /**
      * Delegates to Object.equals, so only the same instance is equal.
      */
     public boolean equals(Object aObject) {
     
        boolean lEq = false;
	     
	     lEq = super.equals(aObject);
	
	     return lEq;
     
     }

}
