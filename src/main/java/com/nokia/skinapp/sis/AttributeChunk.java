/*
 * Reads one attribute chunk out of a skin descriptor and exposes its fixed fields. The constructor
 * first works out each field's byte offset within the chunk, then copies the whole chunk, length
 * prefix included, into a private array that every getter reads from. The offsets count from the
 * chunk's own first byte, not from the descriptor. Construction never throws: if reading fails the
 * array stays null and the getters return -1.
 */
package com.nokia.skinapp.sis;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class AttributeChunk implements BasicTypes
{
    //map attribute chunk data elements ----------------------------------------
    private final int eLength = 0;
    private final int eType = 1;
    private final int eVersion = 2;
    private final int eAttributeFlags = 3;
    private final int eAlignment = 4;
    private final int eCoordX = 5;
    private final int eCoordY = 6;
    private final int eSizeW = 7;
    private final int eSizeH = 8;

    private byte[] iAttributeChunk;
    private int[] iAttributeChunkOffset;

    private SkinDescriptorChunk iSknDescriptor;

    private int iAttributeChunkStartingOffset;

    public AttributeChunk(int aAttributeChunkStartingOffset,
       SkinDescriptorChunk aSknDescriptor )
    {
        try
        {
            iSknDescriptor = aSknDescriptor;
            iAttributeChunkOffset = new int[9];
            iAttributeChunkStartingOffset = aAttributeChunkStartingOffset;
            workOutOffsets();
            readAttributeChunk(aAttributeChunkStartingOffset);
        }
        catch (Exception ex)
        {
        }
    }

    /**
     * Offsets accumulate from the field sizes to 0, 4, 6, 8, 9, 10, 12, 14 and 16, so the fixed
     * part spans 18 bytes.
     */
    private void workOutOffsets()
    {
        iAttributeChunkOffset[eLength] = 0;
        iAttributeChunkOffset[eType] =
            iAttributeChunkOffset[eLength] + TINT32;
        iAttributeChunkOffset[eVersion] =
            iAttributeChunkOffset[eType] + TTEXT16;
        iAttributeChunkOffset[eAttributeFlags] =
            iAttributeChunkOffset[eVersion] + TINT16;
        iAttributeChunkOffset[eAlignment] =
            iAttributeChunkOffset[eAttributeFlags] + TUINT8;
        iAttributeChunkOffset[eCoordX] =
            iAttributeChunkOffset[eAlignment] + TUINT8;
        iAttributeChunkOffset[eCoordY] =
            iAttributeChunkOffset[eCoordX] + TINT16;
        iAttributeChunkOffset[eSizeW] =
            iAttributeChunkOffset[eCoordY] + TINT16;
        iAttributeChunkOffset[eSizeH] =
            iAttributeChunkOffset[eSizeW] + TINT16;
    }

    private void readAttributeChunk(int aStartingOffset)
    {
        try
        {
            byte[] lBuf = new byte[TINT32];

            /*The first 4 bytes hold information about the length of the entire*/
            /*Attribute Chunk*/
            iSknDescriptor.readL(aStartingOffset, lBuf);

            // The chunk is read a second time from the same start, so the buffer begins with the
            // 4-byte length and its size equals the declared length.
            iAttributeChunk = new byte[iSknDescriptor.getValue(lBuf)];
            iSknDescriptor.readL(aStartingOffset, iAttributeChunk);
        }
        catch( Exception ex )
        {
        }
    }

    /**
     * Decodes a little-endian field: 2 bytes as a sign-extended short, 4 as an int, and any other
     * length as one signed byte. An unread chunk or a field past its end yields -1.
     */
    private int getValue(int aElement, int aLength)
    {
        try
        {
            byte[] lBuf = new byte[aLength];
            for(int i = 0; i < aLength; i++)
            {
                lBuf[i] = iAttributeChunk[iAttributeChunkOffset[aElement]+i];
            }
            ByteBuffer bb = ByteBuffer.wrap(lBuf);
            bb.order(ByteOrder.LITTLE_ENDIAN);
            if(aLength == TINT16)
            {
                return bb.getShort();
            }
            else if(aLength == TINT32)
            {
                return bb.getInt();
            }
            else
            {
                return bb.get();
            }
        }
        catch( Exception ex )
        {
            return -1;
        }
    }

    private int getUnsignedValue(int aElement, int aLength, int aMask)
    {
        if(iAttributeChunk == null ||
            iAttributeChunkOffset[aElement] + aLength > iAttributeChunk.length)
        {
            return -1;
        }
        // The mask removes sign extension, so a byte 0xF0 read as -16 becomes 240 and 0xFFFE read
        // as -2 becomes 65534. Masked results are never negative, so -1 here can only mean a
        // missing or short chunk.
        return getValue(aElement, aLength) & aMask;
    }

    public int getLength()
    {
        return  getValue(eLength, TUINT32);
    }

    public int getType()
    {
        return  getValue(eType, TUINT16);
    }

    public int getVersion()
    {
        return  getValue(eVersion, TUINT16);
    }

    public int getAttributeFlags()
    {
        return getUnsignedValue(eAttributeFlags, TUINT8, 0xFF);
    }

    public int getAlignment()
    {
        return getUnsignedValue(eAlignment, TUINT8, 0xFF);
    }

    public int getCoordX()
    {
        // TUINT16 has the same size as TINT16, so the coordinates come back signed.
        return getValue(eCoordX, TUINT16);
    }

    public int getCoordY()
    {
        return getValue(eCoordY, TUINT16);
    }

    public int getSizeW()
    {
        return getUnsignedValue(eSizeW, TUINT16, 0xFFFF);
    }

    public int getSizeH()
    {
        return getUnsignedValue(eSizeH, TUINT16, 0xFFFF);
    }

}
