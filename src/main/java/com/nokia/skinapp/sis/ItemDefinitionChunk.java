package com.nokia.skinapp.sis;

import com.nokia.skinapp.general.SkinAppBundle;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ResourceBundle;

public class ItemDefinitionChunk implements BasicTypes
{
	// 0   4 bytes UINT32          ChunkLength
	// 4   2 bytes UINT16          ChunkType
	// 6   2 bytes UINT16          ChunkVersion
	// 8   4 bytes UINT32          MajorVersion
	// 12   4 bytes UINT32          MinorVersion
	// 16   4 bytes UINT32          FileNameID
	// 20   4 bytes UINT32          BitmapIndex
	// 24   4 bytes UINT32          MaskIndex
	// 28   ? bytes AttributeChunk  Attribute chunk must follow 
	// ---------------------------------------------------------------------------

	/**
	 * Reference to SKN descriptor file
	 */
	private SkinDescriptorChunk iSknDescriptor;

	/**
	 * Skin application locale
	 */
	private ResourceBundle skinLocale;
	
	/**
	 * Internal buffer that will contain complete Item Definition Chunk section
	 */
	private byte[] iItemChunk; 		
	
	/**
	 * This array has as many cells as there are fields in the chunk section.
	 * Each of these cells has offset at which the field is read so to read one 
	 * field we just need to read relevant byte array from starting location to 
	 * number of bytes that complete that field size.
	 */
	private int[] iItemChunkOffset;
	
	private int iItemChunkStartingOffset;
	private final int eLength   = 0;
	private final int eType     = eLength   + 1;
	private final int eVersion  = eType     + 1;
	private final int eMajor    = eVersion  + 1;
	private final int eMinor    = eMajor    + 1;
	private final int eFileNameID   = eMinor 	+ 1;
	private final int eBitmapIndex  = eFileNameID   	+ 1;
	private final int eMaskIndex    = eBitmapIndex 	+ 1;
	private final int eAttributesStarting = eMaskIndex + 1;
	
	/**
	 * Calculates offset for each field so we can easily read it from array
	 */
	private void workOutOffsets() 
	{
		// Work out offset of each field so we can read relevant 
		// data with single function
		iItemChunkOffset[eLength]      = 0;
		iItemChunkOffset[eType]        = iItemChunkOffset[eLength]   + SIZE_UINT32;
		iItemChunkOffset[eVersion]     = iItemChunkOffset[eType]     + SIZE_UINT16;

        iItemChunkOffset[eMajor]       = iItemChunkOffset[eVersion]  + SIZE_UINT16;
        iItemChunkOffset[eMinor]       = iItemChunkOffset[eMajor]    + SIZE_UINT32;
		iItemChunkOffset[eFileNameID]  = iItemChunkOffset[eMinor]    + SIZE_UINT32;
		
		iItemChunkOffset[eBitmapIndex] = iItemChunkOffset[eFileNameID]   + SIZE_UINT32;
		iItemChunkOffset[eMaskIndex]   = iItemChunkOffset[eBitmapIndex]  + SIZE_UINT32;
		iItemChunkOffset[eAttributesStarting]   = iItemChunkOffset[eMaskIndex]    + SIZE_UINT32;
	}
	

	public ItemDefinitionChunk(int aStartingOffset, SkinDescriptorChunk aSknDescriptor)
	{
		try 
		{
			iSknDescriptor = aSknDescriptor;
			skinLocale = SkinAppBundle.getLocale();
			
			iItemChunkOffset = new int[9];

			// Remember starting point in miff
			iItemChunkStartingOffset = aStartingOffset;
			
			// Calculate offset of each field in Item Definition Chunk 
			workOutOffsets();
						
			// Read complete Item section into byte array so we can 
			// retrieve any field from it by specifying offset and size
			readItemChunk(aStartingOffset);
		}
		catch (Exception ex)
		{
		}
	}

	
	/**
	 * Reads the complete Item Definition Chunk section from the skin descriptor
	 */
	private void readItemChunk(int aOffset)
	{
		try
		{
			// Read first field to work out the size of chunk section
			byte[] lenBuf = new byte[SIZE_UINT32];
			iSknDescriptor.readL(aOffset, lenBuf);
			iItemChunk = new byte[iSknDescriptor.getValue(lenBuf)];
			
			// Read complete chunk section into array iItemChunk
			iSknDescriptor.readL(aOffset, iItemChunk);
		}
		catch (Exception ex)
		{
		}
	}
	

	// (0)  4 bytes UINT32          ChunkLength
	public int getLength()
	{
		return getValue(eLength, SIZE_UINT32);
	}

	// (4)  2 bytes UINT16          ChunkType
	public int getType()
	{
		return getValue(eType, SIZE_UINT16);
	}
	
	// (6)  2 bytes UINT16          ChunkVersion
	public int getVersion()
	{
		return getValue(eVersion, SIZE_UINT16);
	}

	// (8)  4 bytes UINT32          MajorVersion
	public int getMajor()
	{
		return getValue(eMajor, SIZE_UINT32);
	}
	
	// (12)   4 bytes UINT32          MinorVersion
	public int getMinor()
	{
		return getValue(eMinor, SIZE_UINT32);
	}

    // (16)  4 bytes UINT32          FileNameID
    public int getFileNameID()
    {
        return getValue(eFileNameID, SIZE_UINT32);
    }

	// (20)  4 bytes UINT32          BitmapIndex
	public int getBitmapIndex()
	{
	    return getValue(eBitmapIndex, SIZE_UINT32);
	}
	// (24)  4 bytes UINT32          MaskIndex
	public int  getMaskIndex()
	{
		return getValue(eMaskIndex, SIZE_UINT32);
	}
	
	public int getAttributeChunkStartingOffset()
	{
		return iItemChunkStartingOffset + iItemChunkOffset[eAttributesStarting];
	}
	
	/**
	 * Reads a little-endian field value from the chunk buffer.
	 * @param aTag order number of field
	 * @param aSize wanted value size in bytes
	 * @return field value, or -1 if it can't be read
	 */
	private int getValue(int aTag, int aSize)
	{
		int n = 0;
		
		try 
		{
			// First construct byte array from wanted bytes		
			byte[] valX = new byte[aSize];
			for (int i = 0; i < aSize; i++)
			{
				valX[i] = iItemChunk[iItemChunkOffset[aTag] + i];
			}

			// Use ByteBuffer to convert bytes to integer value
			ByteBuffer byteBuf = ByteBuffer.wrap(valX);
			byteBuf.order(ByteOrder.LITTLE_ENDIAN);
	        if (valX.length == SIZE_UINT16)
	        {
	        	n = byteBuf.getShort();
	        }
	        else if (valX.length == SIZE_UINT32)
	        {
	        	n = byteBuf.getInt();
	        }
	        else
	        {
	        	n = byteBuf.get();	
	        }
		}
		catch (Exception ex)
		{
			n = -1;
		}
		
		return n;
	}

}
