/*
 * Wraps one chunk of a skin descriptor. The constructor copies the whole chunk into memory through
 * the descriptor, and the getters then decode fixed-position header fields from that copy. The
 * chunk's own first four bytes give how many bytes to copy, so the file is read only at
 * construction. Any failure while reading is swallowed, and the getters then return -1.
 */
package com.nokia.skinapp.sis;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ClassChunk implements BasicTypes
	{
	private SkinDescriptorChunk iSknDescriptor;
	private byte[]                 iClassChunk;
	private int[]                  iClassChunkOffset;
	private int                    iChunkStartingOffset;
	
	// enum
	private final int eLength                        = 0;
	private final int eType                          = 1;
	private final int eVersion                       = 2;
	private final int eClass 						 = 3;
	private final int eChunksN                       = 4;
	private final int eItemDefinitionChunksStarting  = 5;

	public ClassChunk(int aChunkStartingOffset,SkinDescriptorChunk descriptor)  
	    {
	    try	
	        {
	  		iSknDescriptor = descriptor;
	        iClassChunkOffset = new int[6];
	        iChunkStartingOffset = aChunkStartingOffset;
	        workOutOffsets();
	        // The offsets must be laid out before any getter runs, because getValue indexes
	        // through them.
	        this.readClassChunk(aChunkStartingOffset);
	        }
	    catch (Exception ex) 
	        {
	        }
	    }

	// private methods
	private void readClassChunk(int aChunkStartingOffset)  
	    {
	    try
	        {
	        // calculate chunk length (should be the same as length from within the image)
	        byte lengthArray[] = new byte[4];
	        // Only the four-byte length field is read first, so the full buffer can be sized from
	        // it.
	        iSknDescriptor.readL(aChunkStartingOffset,lengthArray);
	        
	        // now full chunk
	        iClassChunk = new byte[iSknDescriptor.getValue(lengthArray)];
	        // The reread starts at the same position, so the buffer begins with the length field
	        // itself and every field offset counts from the chunk start.
	        iSknDescriptor.readL(aChunkStartingOffset,iClassChunk);
	        }
	    catch (Exception ex)  
			{
	        }
	    }

	private void workOutOffsets()  
	    {
	    // Fields are packed with no padding: length at 0, type at 4, version at 6, the one-byte
	    // class at 8, the chunk count at 9, and item definitions from 13.
	    iClassChunkOffset[0] = 0;                                                    	// TInt32 iLength;
	    iClassChunkOffset[1] = iClassChunkOffset[0] + 4;                            	// TUint16 iType;
	    iClassChunkOffset[2] = iClassChunkOffset[1] + 2;                            	// TUint16 iVersion;
	    iClassChunkOffset[3] = iClassChunkOffset[2] + 2;                            	// TUint8 iClass;
	    iClassChunkOffset[4] = iClassChunkOffset[3] + 1;                            	// TInt32 iChunksN; 
	    iClassChunkOffset[5] = iClassChunkOffset[4] + 4;                            	// ItemDefinitionChunk iItemDefinitionChunks[]; 
		}

	private int getValue(int aOffset,int aLenght) {
		byte b[];
		try {
			b = new byte[aLenght];
			// aOffset is an index into iClassChunkOffset, not a byte position. If the chunk was
			// never read, the null buffer throws here and the catch returns -1.
			for (int i=0;i < aLenght;i++)  b[i] = iClassChunk[iClassChunkOffset[aOffset] + i];
			ByteBuffer bb = ByteBuffer.wrap(b);
			bb.order(ByteOrder.LITTLE_ENDIAN);		
			if (aLenght == 2) {
				int value = bb.getShort();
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

	// public methods_
	public int getItemDefinitionChunksStartingOffset() {
		// This is a file position, not a buffer position: a chunk starting at 100 gives item
		// definitions at 113.
		return iChunkStartingOffset + iClassChunkOffset[eItemDefinitionChunksStarting];
		}

	public int getNoOfContainedChunks() {
		return getValue(eChunksN,4);
		}

	public int getType() {
		return getValue(eType,2);
		}

	public int getClaz() {
		return getValue(eClass,1);
		}

	public int getLength() {
		return getValue(eLength,4);
		}

	public int getVersion() {
		return getValue(eVersion,2);
		}

	}
