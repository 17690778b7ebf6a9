package com.nokia.skinapp.sis;

import com.nokia.skinapp.general.SkinAppBundle;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ResourceBundle;

/**
 * 
 * Class which represents the <CODE>WallpaperChunk</CODE>  of the SIS file.
 * 
 * This class parses the <CODE>WallpaperChunk</CODE> section of the SIS file
 * section and assigns all the values to its corresponding variable.
 */

 public class WallpaperChunk implements BasicTypes 
 {
	
	/**
	 * Holds the whole chunk, including its own 4-byte length prefix, so every offset in
	 * iWallpaperChunkOffset is relative to the chunk start.
	 */
	private byte[] iWallpaperChunk;
	private int[] iWallpaperChunkOffset;
	private SkinDescriptorChunk iSknDescriptor ;
	private int iChunkStartingOffset;
	private final int eLength = 0;
	private final int eType = 1;
	private final int eVersion = 2;
	private final int eWallpaperType = 3;
	private final int eFilenameLen = 4;
	private final int eFilename = 5;
	private ResourceBundle skinLocale;
	
	
	/**
	 * Constructor of the class.
	 *
	 * @param aChunkOffset - offset to the <CODE>WallpaperChunk</CODE> section
	 *          in the skin descriptor data
	 * @param aSknDescriptor - the skin descriptor chunk the data is read from
	 *
	 */
	 public WallpaperChunk( int aChunkOffset, SkinDescriptorChunk aSknDescriptor )
	 {
	 		
		try
			{
				iSknDescriptor = aSknDescriptor;
				skinLocale = SkinAppBundle.getLocale();	
				
				// One slot per field index, eLength through eFilename.
				iWallpaperChunkOffset = new int[6];
				
				iChunkStartingOffset = aChunkOffset;
				
				// The offsets depend only on the fixed layout, not on the data, so they are set
				// before the chunk bytes are read.
				workOutOffsets();
				
				readWallpaperChunk(aChunkOffset);
			}
		catch(Exception IRFormatError)
			{

			}
	}
	
	private void readWallpaperChunk(int aChunkOffset)
	{
		
		try
			{
				byte aLenArray[]   = new byte[4];
				
				//first four bytes contain length information.
				iSknDescriptor.readL(aChunkOffset, aLenArray);
		  	      
		  	      // The chunk's own length field sizes the buffer, and the second read starts at
		  	      // the same offset, so byte 0 of iWallpaperChunk is the length field again.
		  	      iWallpaperChunk = new byte[iSknDescriptor.getValue(aLenArray)];
		  	      
		  	      iSknDescriptor.readL(aChunkOffset, iWallpaperChunk);
			}
		catch(Exception IRFormatError)
			{
				
			}
			
		
	}
	/**
	 * Fixed layout: length 4 bytes, type 2, version 2, wallpaper type 1, filename length 2, then
	 * the filename. This gives offsets 0, 4, 6, 8, 9 and 11.
	 */
	private void workOutOffsets()
	{
			iWallpaperChunkOffset[eLength]           = 0;
			iWallpaperChunkOffset[eType] 		    		= iWallpaperChunkOffset[eLength] + 4;
			iWallpaperChunkOffset[eVersion] 		  = iWallpaperChunkOffset[eType]  + 2;
			iWallpaperChunkOffset[eWallpaperType]    	  = iWallpaperChunkOffset[eVersion]  + 2;
			iWallpaperChunkOffset[eFilenameLen]            = iWallpaperChunkOffset[eWallpaperType] + 1;
			iWallpaperChunkOffset[eFilename]               = iWallpaperChunkOffset[eFilenameLen] + 2 ;
	}
	
	/**
	 * Reads aLength little-endian bytes at the field's offset: 2 gives a signed short, 4 an int,
	 * and any other length one signed byte. On any exception it returns -1, which reads the same
	 * as a stored -1.
	 */
	private int getValue(int aOffset,int aLength)
	{
		
		try
			{
				byte aArray[] = new byte[aLength];
				
				for(int j = 0;j < aLength ;j++)
				{
					aArray[j] = iWallpaperChunk[iWallpaperChunkOffset[aOffset]+j];
				}
					
				ByteBuffer byteBuffer = ByteBuffer.wrap(aArray);
        	       	byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
          	     	
        	       	if(aLength == 2)
        	       		return byteBuffer.getShort();
				else if(aLength == 4)			
					return byteBuffer.getInt();
				else
					return byteBuffer.get();
			}
		catch(Exception IRFormatError)
			{
				return -1;
			}
				
		
	}
	
	/** 
	 * Method which returns <CODE> Id </CODE> for <CODE>WallpaperChunk</CODE> specified
	 * in the Skin (.sif) file.
	 * <BR>
	 * 
	 * @return integer which contains <CODE> Id </CODE> for <CODE>WallpaperChunk</CODE>
	 */
	
	public int getType()
	{
		return getValue(eType,2);
	}
	
	/**
	 * Method which returns Length of <CODE>WallpaperChunk</CODE> section
	 * specified in the Skin (.sif) file.
	 * <BR>
	 * 
	 * @return integer which contains length of the <CODE>WallpaperChunk</CODE> section
	 */
	
	public int getLength()
	{
		return getValue(eLength,4);
	}
	
	/**
	 * Method which returns version for <CODE> WallpaperChunk</CODE> section
	 * specified in the Skin (.sif) file.
	 * <BR>
	 * 
	 * @return integer which contains version.
	 */
	
	public int getVersion()
	{
		return getValue(eVersion,2);
	}
	
	/**
	 * Method which returns type of wallpaper which is stored in the <CODE> WallpaperChunk </CODE> section
	 * of the (.sif) file.
	 * <BR>
	 * 
	 * @return integer which contains type of wallpaper.
	 */
	
	public int getWallpaperType()
	{
		return getValue(eWallpaperType, 1);
	}
	
	/**
	 * Method which returns index of bitmap entry of wallpaper in the <CODE>WallpaperChunk</CODE> Section of 
	 * the (.sif) file.
	 * <BR>
	 * 
	 * @return integer which contains index of bitmap entry in <CODE>WallpaperChunk</CODE> Section of 
	 * the (.sif) file.
	 */
	
	public int getBitmapIndex()
	{
		try
			{
				// The filename length counts 2-byte characters, so the bitmap index sits at 11 + 2
				// * length. For example, 5 characters put it at offset 21.
				int aLength = getValue(eFilenameLen, 2);
				byte aArray1[] = new byte[4];
					
				//the bitmap index follows the filename characters
				for(int i = 0; i < 4; i++)
					aArray1[i] = iWallpaperChunk[iWallpaperChunkOffset[eFilename] + aLength*2 + i];
											
				return 	iSknDescriptor.getValue(aArray1);
			}
		
		catch(Exception IRFormatError)
			{
				return -1;
			}
		
	}
	
	/**
	 * Method which returns filename associated with <CODE>WallpaperChunk</CODE> Section of 
	 * the (.sif) file.
	 * <BR>
	 * 
	 * @return string associated with the filename of the <CODE>WallpaperChunk</CODE> Section of 
	 * the (.sif) file.
	 */
	
	public String getFileName()
	{
		try
			{
				int aLength = getValue(eFilenameLen, 2);
				// A length of 5 characters means 10 bytes, decoded below as little-endian UTF-16.
				byte aArray1[] = new byte[aLength*2];
										
				for(int i = 0; i < aLength*2; i++)
					aArray1[i] = iWallpaperChunk[iWallpaperChunkOffset[eFilename] + i ];
					
				ByteBuffer byteBuffer = ByteBuffer.wrap(aArray1);
				byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
				return byteBuffer.asCharBuffer().toString();
			}
		catch(Exception IRFormatError)
			{
				// Null means the chunk was not read or is shorter than the filename length claims.
				return null;
			}
	}
}
