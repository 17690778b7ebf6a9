/*
 * Reads one file name chunk through the descriptor into memory and decodes its header and the name
 * stored after it. The leading four-byte length decides how much is copied. getFilename then reads
 * the number of two-byte characters stored at offset 12 and decodes that many from the bytes after
 * it. Read failures print a stack trace, and the getters then return -1 or null.
 */
package com.nokia.skinapp.sis;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class FileNameChunk implements BasicTypes
	{
	private SkinDescriptorChunk iSknDescriptor;
	private byte[]                 iFileNameChunk;
	private int[]                  iFileNameChunkOffset;
	
	// enum
	private final int eLength        = 0;
	private final int eType          = 1;
	private final int eVersion       = 2;
	private final int eFilenameID 	 = 3;
	private final int eFilenameLen	 = 4;
	
	public FileNameChunk(int aChunkStartingOffset, SkinDescriptorChunk descriptor)    
	    {
	    try	
			{
	  		iSknDescriptor = descriptor;
	        iFileNameChunkOffset = new int[5];
	        workOutOffsets();
	        this.readFileNameChunk(aChunkStartingOffset);
	        }
		catch (Exception ex) 
			{
	        }
	    }

	private void readFileNameChunk(int aChunkStartingOffset)  
	    {
	    try
	        {
	        // calculate chunk length (should be the same as length from within the image)
	        byte lengthArray[] = new byte[4];
	        iSknDescriptor.readL(aChunkStartingOffset,lengthArray);
	        
	        // now full chunk
	        iFileNameChunk = new byte[iSknDescriptor.getValue(lengthArray)];
	        iSknDescriptor.readL(aChunkStartingOffset,iFileNameChunk);
	        }
	    catch (Exception ex)   
			{
				ex.printStackTrace();
            }
	    }

	private void workOutOffsets() 
	    {
	    iFileNameChunkOffset[0] = 0;                          // TInt32 iLength;
	    iFileNameChunkOffset[1] = iFileNameChunkOffset[0] + 4;                          // TUint16 iType;
	    iFileNameChunkOffset[2] = iFileNameChunkOffset[1] + 2;                          // TUint16 iVersion;
	    // The ID sits at 8 and the name length at 12, so the name's characters start at 14.
	    iFileNameChunkOffset[3] = iFileNameChunkOffset[2] + 2;                          // TInt32 iFilenameID;
	    iFileNameChunkOffset[4] = iFileNameChunkOffset[3] + 4;                          // TUint16 iFilenameLen;
		}

	// public methods_
	public int getLength() {
		return getValue(eLength,4);
		}

	public int getType() {
		return getValue(eType,2);
		}

	public int getVersion() {
		return getValue(eVersion,2);
		}
	
	public int getFilenameID() {
		return getValue(eFilenameID,4);
		}
	
	public int getFilenameLen() {
		return getValue(eFilenameLen,2);
		}
	
	public String getFilename() {
		String fileName;
		int    fileLen;
		byte   b[];
		try {
			fileLen = getFilenameLen();					
			b = new byte[fileLen * 2];
			// The length counts two-byte characters, so a length of 3 copies bytes 14 to 19.
			for (int i=0; i<fileLen*2; i++) b[i] = iFileNameChunk[iFileNameChunkOffset[eFilenameLen] + 2 + i];
			ByteBuffer bb = ByteBuffer.wrap(b);
			bb.order(ByteOrder.LITTLE_ENDIAN);		
			// The char view takes the little-endian order set just before it, so each byte pair is
			// read low byte first.
			fileName = bb.asCharBuffer().toString(); 
			return fileName; 
			}
		catch (Exception ee) {
			// Returns null when the stated length runs past the copied chunk or the chunk was
			// never read.
			return null; 
			}
		}
	
	private int getValue(int aOffset,int aLenght) {
		byte b[];
		try {
			b = new byte[aLenght];
			for (int i=0;i < aLenght;i++)  b[i] = iFileNameChunk[iFileNameChunkOffset[aOffset] + i];
			ByteBuffer bb = ByteBuffer.wrap(b);
			bb.order(ByteOrder.LITTLE_ENDIAN);		
			if (aLenght == 2) {
				// Two-byte fields are returned unsigned, 0..65535, so a name length such as 0x8000
				// stays positive.
				int value = bb.getShort() & 0xFFFF;
				return value;
				}
			else if (aLenght == 4) {
				int value = bb.getInt();
				return value;
				}
			else {
				byte value = bb.get();
				return value;
				}
			}
		catch (Exception e) {
			return -1;
			}
		}
	}
