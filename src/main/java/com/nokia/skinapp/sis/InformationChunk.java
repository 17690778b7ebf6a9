package com.nokia.skinapp.sis;

import com.nokia.skinapp.general.SkinAppBundle;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ResourceBundle;

public class InformationChunk implements BasicTypes
{

	// Information Chunk Section
	// ----------------------------------------------------------------
	// 0   4 bytes   UINT32          ChunkLength
   	// 4   2 bytes   UINT16          ChunkID
   	// 6   2 bytes   UINT16          ChunkVersion
   	// 8   4 bytes   UINT32          DateHigh
   	// 12   4 bytes   UINT32          DateLow
   	// 16   4 bytes   UINT32          SCVer
   	// (20) 4 bytes   UINT32          STVersion
   	// (24) 2 bytes   UINT16          AuthorLen
   	// (26) AuthorLen*2 bytes UINT16*AuthorLen AuthorName (UTF-16)
   	// (26+AuthorLen*2) 2 bytes     CopyrightLen
   	// (28+AuthorLen*2) CopyrightLen*2 bytes UINT16*CopyrightLen Copyright (UTF-16)
   	// (?)  M bytes     N/A   Padding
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
	 * Internal buffer that will contain complete Information Chunk section
	 */
	private byte[] iInformationChunk; 		
	
	/**
	 * This array has as many cells as there are fields in information chunk section.
	 * Each of these cells has offset at which the field is read so to read one 
	 * field we just need to read relevant byte array from starting location to 
	 * number of bytes that complete that field size.
	 */
	private int[] iInformationChunkOffset;
	
	private final int eLength = 0;
	private final int eType  = eLength  + 1;
	private final int eVersion = eType + 1;
	private final int eDateHigh = eVersion + 1;
	private final int eDateLow   = eDateHigh   + 1;
	private final int eSCVer   = eDateLow     + 1;
	private final int eSTVer = eSCVer + 1;
	private final int eAuthorLen = eSTVer + 1;
	
	/**
	 * Calculates offset for each field so we can easily read it from array
	 */
	private void workOutOffsets() 
	{
		// Work out offset of each field so we can read relevant 
		// data with single function
		iInformationChunkOffset[eLength]     	= 0;
		iInformationChunkOffset[eType]      	= iInformationChunkOffset[eLength] + SIZE_UINT32;
		iInformationChunkOffset[eVersion]    	= iInformationChunkOffset[eType]  + SIZE_UINT16;
		iInformationChunkOffset[eDateHigh]      = iInformationChunkOffset[eVersion]  + SIZE_UINT16;
		iInformationChunkOffset[eDateLow]		= iInformationChunkOffset[eDateHigh]  + SIZE_UINT32;
		iInformationChunkOffset[eSCVer] 		= iInformationChunkOffset[eDateLow]  + SIZE_UINT32;
		iInformationChunkOffset[eSTVer] 		= iInformationChunkOffset[eSCVer]  + SIZE_UINT32;
		iInformationChunkOffset[eAuthorLen] 	= iInformationChunkOffset[eSTVer]  + SIZE_UINT32;
	}
	
	public InformationChunk(int aStartingOffset, SkinDescriptorChunk aSknDescriptor)
	{
		try 
		{
			iSknDescriptor = aSknDescriptor;
			skinLocale = SkinAppBundle.getLocale();
			
			iInformationChunkOffset = new int[8];
			
			// Calculate offset of each field in Information Chunk 
			workOutOffsets();
						
			// Read complete section into byte array so we can retrieve any field from it 
			// by specifying offset and size
			readInformationChunk(aStartingOffset);
		}
		catch (Exception ex)
		{
		}
	}	
	

	/**
	 * Reads the complete Information Chunk section from the skin descriptor
	 */
	private void readInformationChunk(int aOffset)
	{
		try
		{
			// Read first field to work out the size of chunk section
			byte[] lenBuf = new byte[SIZE_UINT32];
			iSknDescriptor.readL(aOffset, lenBuf);
			iInformationChunk = new byte[iSknDescriptor.getValue(lenBuf)];
			
			// Read complete chunk into iInformationChunk
			iSknDescriptor.readL(aOffset, iInformationChunk);
		}
		catch (Exception ex)
		{
		}
	}
	

	// 0   4 bytes   UINT32          ChunkLength
	public int getLength()
	{
		return getValue(eLength, SIZE_UINT32);
	}

	// 4   2 bytes   UINT16          ChunkID
	public int getType()
	{
		return getValue(eType, SIZE_UINT16);
	}
	
	// 6   2 bytes   UINT16          ChunkVersion
	public int getVersion()
	{
		return getValue(eVersion, SIZE_UINT16);
	}

	// 8   4 bytes   UINT32          DateHigh
	public int getDateHigh()
	{
		return getValue(eDateHigh, SIZE_UINT32);
	}
	
	// 12   4 bytes   UINT32          DateLow
	public int getDateLow()
	{
		return getValue(eDateLow, SIZE_UINT32);
	}
	
	// 16   4 bytes   UINT32          SCVer
	public int getSCVer()
	{
		return getValue(eSCVer, SIZE_UINT32);
	}
	
	// 20   4 bytes   UINT32          STVer
	public int getSTVer()
	{
		return getValue(eSTVer, SIZE_UINT32);
	}
	
	// 24   2 bytes   UINT16          AuthorLen
	public int getAuthorLen()
	{
		return getValue(eAuthorLen, SIZE_UINT16);
	}
	
	// 26   AuthorLen*2 bytes UINT16*AuthorLen Author (UTF-16)
	public String getAuthorName()
	{
		try
		{
			// Get author name length out of section
			int nameLen = getAuthorLen();

			// Read Unicode characters that form author name 
			byte[] val = new byte[nameLen*2];

			for (int i = 0; i < nameLen*2; i++)
			{
				val[i] = iInformationChunk[iInformationChunkOffset[eAuthorLen] + SIZE_UINT16 + i];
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
	
	// (26+AuthorLen*2) 2 bytes     CopyrightLen
	public int getCopyrightLen()
	{
		// Get author name length out of section
		int nameLen = getAuthorLen();

		// Read the copyright length field that follows author name 
		byte[] val = new byte[SIZE_UINT16];

		for (int i = 0; i < SIZE_UINT16; i++)
		{
			val[i] = iInformationChunk[iInformationChunkOffset[eAuthorLen] + SIZE_UINT16 + nameLen*2 + i];
		}

		
		return iSknDescriptor.getValue(val);
	}
	
	// (28+AuthorLen*2) CopyrightLen*2 bytes UINT16*CopyrightLen Copyright (UTF-16)
	public String getCopyright()
	{
		try
		{
			// Get author name length out of section
			int nameLen = getAuthorLen();

			int cprLen = getCopyrightLen();

			// Read Unicode characters that form copyright 
			byte[] val = new byte[cprLen * 2];

			for (int i = 0; i < cprLen*2; i++)
			{
				val[i] = iInformationChunk[iInformationChunkOffset[eAuthorLen] + SIZE_UINT16 + nameLen * 2 + SIZE_UINT16 + i];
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
				valX[i] = iInformationChunk[iInformationChunkOffset[aTag] + i];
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
