/*
 * Reads one color table chunk through the descriptor and decodes its fixed header and the color
 * entries that follow it. The constructor lays out the header offsets and then copies the chunk
 * into memory, sized by its leading four-byte length field; every getter decodes from that copy.
 * Entries start one byte after the color count and take six bytes each, a two-byte index followed
 * by four bytes of RGB. The position just past the last entry is handed out as the start of the
 * attribute chunk.
 */
package com.nokia.skinapp.sis;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ColorTableChunk implements BasicTypes
	{
	private SkinDescriptorChunk iSknDescriptor;
	private byte[]                 iColorTableChunk;
	private int[]                  iColorTableChunkOffset;
	private int                    iColorTableChunkStartingOffset;
	
	// enum
	private final int eLength           = 0;
	private final int eType             = 1;
	private final int eVersion          = 2;
	private final int eMajor			= 3;
	private final int eMinor			= 4;
	private final int eColorsN          = 5;
	
	private void workOutOffsets() 
	    {
	    iColorTableChunkOffset[0] = 0;                                                      // TInt32 iLength;
	    iColorTableChunkOffset[1] = iColorTableChunkOffset[0] + 4;                          // TUint16 iType;
	    iColorTableChunkOffset[2] = iColorTableChunkOffset[1] + 2;                          // TUint16 iVersion;
	    // Major and minor take four bytes each, so the one-byte color count lands at 16 and the
	    // first entry at 17.
	    iColorTableChunkOffset[3] = iColorTableChunkOffset[2] + 2;                          // TInt32 iMajor;
	    iColorTableChunkOffset[4] = iColorTableChunkOffset[3] + 4;                          // TInt32 iMinor;
	    iColorTableChunkOffset[5] = iColorTableChunkOffset[4] + 4;                          // TUint8 iColorsN;
		}

	public ColorTableChunk(int aChunkStartingOffset, SkinDescriptorChunk descriptor)   
	    {
	    try	
	        {
	  		iSknDescriptor = descriptor;
	        iColorTableChunkOffset = new int[6];
	        iColorTableChunkStartingOffset = aChunkStartingOffset;
	        workOutOffsets();
	        this.readColorTableChunk(aChunkStartingOffset);
	        }
	    catch (Exception ex) 
	        {
	        }
	    }

	private void readColorTableChunk(int aChunkStartingOffset) 
	    {
	    try
	        {
	        // calculate chunk length (should be the same as length from within the image)
	        byte lengthArray[] = new byte[4];
	        // The length is read on its own first, and the whole chunk, length field included, is
	        // then reread from the same start.
	        iSknDescriptor.readL(aChunkStartingOffset,lengthArray);
	        
	        // now full chunk
	        iColorTableChunk = new byte[iSknDescriptor.getValue(lengthArray)];
	        iSknDescriptor.readL(aChunkStartingOffset,iColorTableChunk);
	        }
	    catch (Exception ex)  
			{
	        }
	    }

	// public methods_
	public int getType() {
		return getValue(eType,2);
		}

	public int getLength() {
		return getValue(eLength,4);
		}

	public int getVersion() {
		return getValue(eVersion,2);
		}

	public int getMajor() {
		return getValue(eMajor,4);
		}
	
	public int getMinor() {
		return getValue(eMinor,4);
		}

	public int getColorsN() {
		return getValue(eColorsN,1);
		}

	public int[] getColorIndex() {
		int number = getColorsN();
		byte         b[] = null;
		int[] colorIndex = null;
		try {
			colorIndex = new int[number];
			for (int i=0;i < number; i++) {	
				b = new byte[2];
				// Entry i begins at 17 + 6i, and its first two bytes are the index; entry 1, for
				// example, reads bytes 23 and 24.
				b[0] = iColorTableChunk[iColorTableChunkOffset[eColorsN] + 1 + i * 6];
				b[1] = iColorTableChunk[iColorTableChunkOffset[eColorsN] + 1 + 1 + i * 6];
				
				colorIndex[i] = iSknDescriptor.getValue(b);
				}
			}
		catch (Exception e) {
			// An entry past the copied bytes, or a chunk that was never read, yields null rather
			// than a partially filled array.
			colorIndex = null;
			}  
		return colorIndex;
		}

	public int[] getColorRGB() {
		int number = getColorsN();
		byte   b[] = null;
		int[] rgb = null;
		try {
			rgb = new int[number]; 
			for (int i=0;i < number; i++) {
				b = new byte[4]; 
				// The expression 1 + (i+1)*2 + i*4 equals 6i + 3 past the count field, which skips
				// the entry's two-byte index; entry 1 reads bytes 25 to 28.
				b[0] = iColorTableChunk[iColorTableChunkOffset[eColorsN] + 1 + (i+1) * 2 + i * 4];  
				b[1] = iColorTableChunk[iColorTableChunkOffset[eColorsN] + 1 + 1 + (i+1) * 2 + i * 4];
				b[2] = iColorTableChunk[iColorTableChunkOffset[eColorsN] + 1 + 2 + (i+1) * 2 + i * 4];
				b[3] = iColorTableChunk[iColorTableChunkOffset[eColorsN] + 1 + 3 + (i+1) * 2 + i * 4];
				
				rgb[i] = iSknDescriptor.getValue(b);
				}
			}
		catch (Exception e) {
			rgb = null;
			}  
		return rgb;
		}

	public int getAttributeChunkStartingOffset() {
		int number = getColorsN();
		// Skips the header and all n six-byte entries: a chunk at 200 with 3 colors gives 200 + 16
		// + 1 + 18 = 235.
		int offset = iColorTableChunkStartingOffset + 
		             iColorTableChunkOffset[eColorsN] + 
		             1 + 
		             number * 6;
		return offset;
		}
		
	private int getValue(int aOffset, int aLenght) {
		byte b[];
		try {
			b = new byte[aLenght];
			for (int i=0;i < aLenght;i++)  b[i] = iColorTableChunk[iColorTableChunkOffset[aOffset] + i];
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
				// Masking keeps the one-byte count in the range 0..255, so a count byte above 127
				// still gives arrays a positive size. Two- and four-byte values stay signed.
				return value & 0xFF;
				}
			}
		catch (Exception e) {
			return -1;
			}
		}
	}
