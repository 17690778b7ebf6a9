package com.nokia.skinapp.sis;

import com.nokia.skinapp.general.SkinAppBundle;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ResourceBundle;

public class LanguageOverrideChunk implements  BasicTypes
{

	 // Language Override Chunk Section
	// ----------------------------------------------------------------
	 //    0   4 bytes   UINT32          ChunkLength
    //4   2 bytes   UINT16          ChunkID
    //6   2 bytes   UINT16          ChunkVersion
    // 8   1 byte    UINT8           OverrideType
    // 9   4 bytes   UINT32          OverridePID1
    // 13  4 bytes   UINT32          OverridePID2 (must be 0xFFFFFFFF
	//				if not used)
	 //    (?)  M bytes N/A   Padding
	// ----------------------------------------------------------------

	/**
	 * Reference to SKN descriptor file
	 */
	private SkinDescriptorChunk iSknDescriptor;
	
	/**
	 * Skin application locale
	 */
	private ResourceBundle skinLocale;
	
	/**
	 * Internal buffer that will contain complete Language Override Chunk section
	 */
	private byte[] iLanguageOverrideChunk; 		
	
	/**
	 * This array has as many cells as there are fields in the chunk section.
	 * Each of these cells has offset at which the field is read so to read one 
	 * field we just need to read relevant byte array from starting location to 
	 * number of bytes that complete that field size.
	 */
	private int[] iLanguageOverrideChunkOffset;
	
	private final int eLength = 0;
	private final int eType  = eLength  + 1;
	private final int eVersion = eType + 1;
	private final int eOverrideType = eVersion + 1;
	private final int eOverridePID1 = eOverrideType + 1;
	private final int eOverridePID2 = eOverridePID1 + 1;
	
	/**
	 * Calculates offset for each field so we can easily read it from array
	 */
	private void workOutOffsets() 
	{
		// Work out offset of each field so we can read relevant 
		// data with single function
		iLanguageOverrideChunkOffset[eLength]     = 0;
		iLanguageOverrideChunkOffset[eType]      = iLanguageOverrideChunkOffset[eLength] + SIZE_UINT32;
		iLanguageOverrideChunkOffset[eVersion]   = iLanguageOverrideChunkOffset[eType]  + SIZE_UINT16;
		iLanguageOverrideChunkOffset[eOverrideType]   = iLanguageOverrideChunkOffset[eVersion]  + SIZE_UINT16;
		iLanguageOverrideChunkOffset[eOverridePID1]   = iLanguageOverrideChunkOffset[eOverrideType] + SIZE_INT8;
		iLanguageOverrideChunkOffset[eOverridePID2]   = iLanguageOverrideChunkOffset[eOverridePID1]  + SIZE_UINT32;
	}
	

	public LanguageOverrideChunk(int aStartingOffset, SkinDescriptorChunk aSknDescriptor)
	{
		try 
		{
			iSknDescriptor = aSknDescriptor;
			skinLocale = SkinAppBundle.getLocale();
			
			iLanguageOverrideChunkOffset = new int[6];

			
			// Calculate offset of each field in Language Override Chunk 
			workOutOffsets();
						
			// Read complete section into byte array so we can retrieve any field from it 
			// by specifying offset and size
			readLanguageOverrideChunk(aStartingOffset);
		}
		catch (Exception anEx)
		{
		}
	}

	
	/**
	 * Reads the complete Language Override Chunk section from the skin descriptor
	 */
	private void readLanguageOverrideChunk(int aOffset)
	{
		try
		{
			// Read first field to work out the size of chunk section
			byte[] lenBuf = new byte[SIZE_UINT32];
			iSknDescriptor.readL(aOffset, lenBuf);
			iLanguageOverrideChunk = new byte[iSknDescriptor.getValue(lenBuf)];
			
			// Read complete chunk into iLanguageOverrideChunk
			iSknDescriptor.readL(aOffset, iLanguageOverrideChunk);
		}
		catch (Exception anEx)
		{
		}
	}
	

	// 0   4 bytes   UINT32          ChunkLength
	public int getLength()
	{
		return getValue(eLength, 4);
	}
	

	// 4   2 bytes   UINT16          ChunkID
	public int getType()
	{
		return getValue(eType, 2);
	}
	
	// 6   2 bytes   UINT16          ChunkVersion
	public int getVersion()
	{
		return getValue(eVersion, 2);
	}


	// 8   1 byte    UINT8           OverrideType
	public int getOverrideType()
	{
		return getValue(eOverrideType, SIZE_INT8);
	}
	
	// 9   4 bytes   UINT32          OverridePID1
	public int getOverridePID1()
	{
		return getValue(eOverridePID1, SIZE_UINT32);
	}
	
	// 13  4 bytes   UINT32          OverridePID2 (must be 0xFFFFFFFF if not used)
	public int getOverridePID2()
	{
		return getValue(eOverridePID2, SIZE_UINT32);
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
				valX[i] = iLanguageOverrideChunk[iLanguageOverrideChunkOffset[aTag] + i];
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
		catch (Exception anEx)
		{
			n = -1;
		}
		
		return n;
	}

}
