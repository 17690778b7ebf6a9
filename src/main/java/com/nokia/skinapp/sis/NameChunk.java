package com.nokia.skinapp.sis;

import com.nokia.skinapp.general.SkinAppBundle;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ResourceBundle;

public class NameChunk implements BasicTypes
{

// Name Chunk Section
// ----------------------------------------------------------------
 // 0   4 bytes    UINT32          ChunkLength
 // 4   2 bytes    UINT16          ChunkID
 // 6   2 bytes    UINT16          ChunkVersion
 // 8   2 bytes    UINT16          Language
 // 10   2 bytes   UINT16          NameLen
 // 12  NameLen*2  bytes           UINT16*NameLen Name (UTF-16)
 // (?)  M bytes   N/A             Padding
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
	 * Internal buffer that will contain complete Name Chunk section
	 */
	private byte[] iNameChunk; 		
	
	/**
	 * This array has as many cells as there are fields in the chunk section.
	 * Each of these cells has offset at which the field is read so to read one 
	 * field we just need to read relevant byte array from starting location to 
	 * number of bytes that complete that field size.
	 */
	private int[] iNameChunkOffset;
	
	private final int eLength 	  = 0; //INT32
	private final int eType   	  = eLength 	+ 1;    //INT16
	private final int eVersion 	  = eType  	+ 1;   	  //INT16
	private final int eLanguage   = eVersion   + 1;   //INT16
	private final int eNameLen    = eLanguage 	+ 1;      //INT16
	
	public NameChunk(int aStartingOffset, SkinDescriptorChunk aSknDescriptor)
	{
		try 
		{
			iSknDescriptor = aSknDescriptor;
			skinLocale = SkinAppBundle.getLocale();

			iNameChunkOffset = new int[5];

			// Calculate offset of each field in Name Chunk 
			workOutOffset();

			// Read complete section into byte array so we can retrieve any field from it 
			// by specifying offset and size
			readNameChunk(aStartingOffset);
		}
		catch (Exception ex)
		{
		}
	}	
		
	public void workOutOffset()
	{
		// Work out offset of each field so we can read relevant 
		// data with single function	
		iNameChunkOffset[eLength] 	 = 0;
		iNameChunkOffset[eType]      = iNameChunkOffset[eLength] 	+ SIZE_INT32;
		iNameChunkOffset[eVersion]   = iNameChunkOffset[eType]  	+ SIZE_INT16;
		iNameChunkOffset[eLanguage]  = iNameChunkOffset[eVersion]  	+ SIZE_INT16;
		iNameChunkOffset[eNameLen]   = iNameChunkOffset[eLanguage] 	+ SIZE_INT16;
	}

	public int getLength()
	{
		return getValue(eLength, SIZE_UINT32);		
	}	

	public int getType()
	{
		return getValue(eType, SIZE_UINT16);
	}

	public int getVersion()
	{
		return getValue(eVersion, SIZE_UINT16);
	}

	public int getLanguage()
	{
		return getValue(eLanguage, SIZE_UINT16);
    }

	public int getNameLen()
	{
		return getValue(eNameLen, SIZE_UINT16);
	}

	public String getName()
	{
		try
		{
			// Get name length out of section
			int nameLen = getNameLen();

			// Read Unicode characters that form the name 
			byte[] val = new byte[nameLen*2];

			for (int i = 0; i < nameLen*2; i++)
			{
				val[i] = iNameChunk[iNameChunkOffset[eNameLen] + SIZE_UINT16 + i];
			}

			// Use ByteBuffer to extract Unicode string
			ByteBuffer byteBuf = ByteBuffer.wrap(val);
			byteBuf.order(ByteOrder.LITTLE_ENDIAN);

			return byteBuf.asCharBuffer().toString();
		}
		catch (Exception ex)
		{
			return null;
		}				
	}

	
/**
 * Reads the complete Name Chunk section from the skin descriptor
 */
	public void readNameChunk(int aOffset)
	{
		try
		{
			// Read first field to work out the size of chunk section
			byte[] lenBuf = new byte[SIZE_UINT32];
			iSknDescriptor.readL(aOffset, lenBuf);
			iNameChunk = new byte[iSknDescriptor.getValue(lenBuf)];
			
			// Read complete chunk into iNameChunk
			iSknDescriptor.readL(aOffset, iNameChunk);
		}
		catch (Exception ex)
		{
		}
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
				valX[i] = iNameChunk[iNameChunkOffset[aTag] + i];
			}

			// Use ByteBuffer to convert bytes to integer value
			ByteBuffer byteBuf = ByteBuffer.wrap(valX);
			byteBuf.order(ByteOrder.LITTLE_ENDIAN);
	        if (valX.length == SIZE_UINT16)
	        {
	        	n = byteBuf.getShort() & 0xFFFF;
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
