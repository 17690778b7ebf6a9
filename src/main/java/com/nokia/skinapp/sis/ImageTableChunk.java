package com.nokia.skinapp.sis;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ImageTableChunk implements BasicTypes
{

	// Image Table Chunk Section
	// ----------------------------------------------------------------
	// 0   4 bytes   UINT32          ChunkLength
	// 4   2 bytes   UINT16          ChunkType
	// 6   2 bytes   UINT16          ChunkVersion
	// 8   4 bytes   UINT32          MajorVersion
	// 12   4 bytes   UINT32          MinorVersion
	// 16   1 byte    UINT8           ImagesN
	// 17 N*8 bytes  ImagesN*2 x UINT32 ImageMajor1, ImageMinor1, ImageMajor2, ImageMinor2, ...
	// (?)  M bytes   N/A             Padding
	// ----------------------------------------------------------------
	/**
	 * Reference to SKN descriptor file
	 */
	private SkinDescriptorChunk iSknDescriptor;

	/**
	 * Internal buffer that will contain complete Image Table Chunk section
	 */
	private byte[] iImageTableChunk; 		
	
	/**
	 * This array has as many cells as there are fields in the chunk section.
	 * Each of these cells has offset at which the field is read so to read one 
	 * field we just need to read relevant byte array from starting location to 
	 * number of bytes that complete that field size.
	 */
	private int[] iImageTableChunkOffset;
	
	private int iImageTableChunkStartingOffset;
	private final int eLength   = 0;
	private final int eType     = eLength   + 1;
	private final int eVersion  = eType     + 1;
	private final int eMajor    = eVersion  + 1;
	private final int eMinor    = eMajor    + 1;
	private final int eImagesN  = eMinor    + 1;
	
	/**
	 * Calculates offset for each field so we can easily read it from array
	 */
	private void workOutOffsets() 
	{
		// Work out offset of each field so we can read relevant 
		// data with single function
		iImageTableChunkOffset[eLength]     = 0;
		iImageTableChunkOffset[eType]       = iImageTableChunkOffset[eLength]    + SIZE_UINT32;

		iImageTableChunkOffset[eVersion]    = iImageTableChunkOffset[eType]      + SIZE_UINT16;
		iImageTableChunkOffset[eMajor]      = iImageTableChunkOffset[eVersion]   + SIZE_UINT16;
		iImageTableChunkOffset[eMinor]      = iImageTableChunkOffset[eMajor]     + SIZE_UINT32;
		iImageTableChunkOffset[eImagesN]    = iImageTableChunkOffset[eMinor]     + SIZE_UINT32;
	}
	

	public ImageTableChunk(int aStartingOffset, SkinDescriptorChunk aSknDescriptor)
	{
		try 
		{
			iSknDescriptor = aSknDescriptor;
			iImageTableChunkOffset 	   = new int[6];
			// Remember starting point in miff
			iImageTableChunkStartingOffset = aStartingOffset;
			
			// Calculate offset of each field in Image Table Chunk 
			workOutOffsets();
						
			// Read complete Image Table section into byte array so we can 
			// retrieve any field from it by specifying offset and size
			readImageTableChunk(aStartingOffset);
		}
		catch (Exception ex)
		{}
	}

	/**
	 * Reads the complete Image Table Chunk section from the skin descriptor
	 */
	private void readImageTableChunk(int aOffset)
	{
		try
		{
			// Read first field to work out the size of chunk section
			byte[] lenBuf = new byte[SIZE_UINT32];
			iSknDescriptor.readL(aOffset, lenBuf);
			iImageTableChunk = new byte[iSknDescriptor.getValue(lenBuf)];
			
			// Read complete chunk section into iImageTableChunk
			iSknDescriptor.readL(aOffset, iImageTableChunk);
		}
		catch (Exception ex)
		{}
	}
	

	// 0   4 bytes   UINT32          ChunkLength
	public int getLength()
	{
		return getValue(eLength, SIZE_UINT32);
	}

	// 4   2 bytes   UINT16          ChunkType
	public int getType()
	{
		return getValue(eType, SIZE_UINT16);
	}
	
	// 6   2 bytes   UINT16          ChunkVersion
	public int getVersion()
	{
		return getValue(eVersion, SIZE_UINT16);
	}

	// 8   4 bytes   UINT32          MajorVersion
	public int getMajor()
	{
		return getValue(eMajor, SIZE_UINT32);
	}
	
	// 12   4 bytes   UINT32          MinorVersion
	public int getMinor()
	{
		return getValue(eMinor, SIZE_UINT32);
	}
	
	// 16   1 byte    UINT8           ImagesN
	public int getImagesN()
	{
		return getValue(eImagesN, SIZE_INT8);
	}

	// 17 N*8 bytes  ImagesN*2 x UINT32 ImageMajor1, ImageMinor1, ImageMajor2, ImageMinor2, ...
	public int[] getImageMajor()
	{
		int imagesN = getImagesN();
		int[] major = null;
		
		try
		{

			major = new int[imagesN];
			
			for (int i = 0; i < imagesN; i++)
			{
				byte[] val = new byte[SIZE_UINT32];

				val[0] = iImageTableChunk[iImageTableChunkOffset[eImagesN] + SIZE_UINT8 + i    * SIZE_UINT32 * 2];
				val[1] = iImageTableChunk[iImageTableChunkOffset[eImagesN] + SIZE_UINT8 + i    * SIZE_UINT32 * 2 + 1];
				val[2] = iImageTableChunk[iImageTableChunkOffset[eImagesN] + SIZE_UINT8 + i    * SIZE_UINT32 * 2 + 2];
				val[3] = iImageTableChunk[iImageTableChunkOffset[eImagesN] + SIZE_UINT8 + i    * SIZE_UINT32 * 2 + 3];

				major[i] = iSknDescriptor.getValue(val);	
			}		
		}
		catch (Exception ex)
		{
			major = null;
		}
		
		return major;
	}
	

	// 17 N*8 bytes  ImagesN*2 x UINT32 ImageMajor1, ImageMinor1, ImageMajor2, ImageMinor2, ...
	public int[] getImageMinor()
	{
		int imagesN = getImagesN();
		int[] minor = null;
		
		try
		{
			minor = new int[imagesN];
			
			for (int i = 0; i < imagesN; i++)
			{
				byte[] val = new byte[SIZE_UINT32];

				val[0] = iImageTableChunk[iImageTableChunkOffset[eImagesN] + SIZE_UINT8 + SIZE_UINT32 + i    * SIZE_UINT32 * 2];
				val[1] = iImageTableChunk[iImageTableChunkOffset[eImagesN] + SIZE_UINT8 + SIZE_UINT32 + i    * SIZE_UINT32 * 2 + 1];
				val[2] = iImageTableChunk[iImageTableChunkOffset[eImagesN] + SIZE_UINT8 + SIZE_UINT32 + i    * SIZE_UINT32 * 2 + 2];
				val[3] = iImageTableChunk[iImageTableChunkOffset[eImagesN] + SIZE_UINT8 + SIZE_UINT32 + i    * SIZE_UINT32 * 2 + 3];

				minor[i] = iSknDescriptor.getValue(val);
			}		
		}
		catch (Exception ex)
		{
			minor = null;
		}

		return minor;
	}
	
	public int getAttributeChunkStartingOffset()
	{
		int imagesN = getImagesN();
		
		return iImageTableChunkStartingOffset + iImageTableChunkOffset[eImagesN] + SIZE_UINT8 + imagesN * 2 * SIZE_UINT32; 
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
				valX[i] = iImageTableChunk[iImageTableChunkOffset[aTag] + i];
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
	        	n = byteBuf.get() & 0xFF;
	        }
		}
		catch (Exception ex)
		{
			n = -1;
		}
		
		return n;
	}

}
