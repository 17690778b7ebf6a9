/*
 * Reads one bitmap animation chunk from a skin descriptor: a fixed header followed by a table of
 * frames. Each frame is 14 bytes, holding two 4-byte values, a 2-byte time and 2-byte X and Y
 * positions. The constructor computes header offsets relative to the chunk start and copies the
 * whole chunk, length prefix included, into a private array. Header getters decode single fields
 * from that array, and the frame getters walk the table using the frame count.
 * getAttributeChunkStartingOffset turns the table's end back into a descriptor offset.
 */
package com.nokia.skinapp.sis;

import com.nokia.skinapp.general.SkinAppBundle;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ResourceBundle;

public class BitmapAnimationChunk implements BasicTypes
{

    //map bitmap animation chunk data elements ----------------------------------------
    private final int eLength = 0;
    private final int eType = 1;
    private final int eVersion = 2;
    private final int eMajor = 3;
    private final int eMinor = 4;
    private final int eInterval = 5;
    private final int ePlayMode = 6;
    private final int eFlash = 7;
    private final int eFramesN = 8;


    private byte[] iBitmapAnimationChunk;
    private int[] iBitmapAnimationChunkOffset;


    private SkinDescriptorChunk iSknDescriptor;
    private ResourceBundle skinLocale;


    /**
     * Kept so getAttributeChunkStartingOffset can convert chunk-relative offsets back to
     * descriptor offsets.
     */
    private int iBitmapAnimationChunkStartingOffset;

    public BitmapAnimationChunk(int aBitmapAnimationChunkStartingOffset,
       SkinDescriptorChunk aSknDescriptor )
    {
        // Failures are swallowed, so a chunk that cannot be read leaves iBitmapAnimationChunk null
        // rather than stopping construction.
        try
        {
            iSknDescriptor = aSknDescriptor;
            skinLocale = SkinAppBundle.getLocale();
            iBitmapAnimationChunkOffset = new int[9];
            iBitmapAnimationChunkStartingOffset = aBitmapAnimationChunkStartingOffset;
            workOutOffsets();
            readBitmapAnimationChunk(aBitmapAnimationChunkStartingOffset);
        }
        catch ( Exception ex )
        {
        }
    }

    /**
     * Resulting offsets are 0, 4, 6, 8, 12, 16, 18, 19 and 20. The frame table starts at 21, right
     * after the one-byte count.
     */
    private void workOutOffsets()
    {
        iBitmapAnimationChunkOffset[eLength] = 0;
        iBitmapAnimationChunkOffset[eType] =
           iBitmapAnimationChunkOffset[eLength] + TINT32;
        iBitmapAnimationChunkOffset[eVersion] =
           iBitmapAnimationChunkOffset[eType] + TTEXT16;
        iBitmapAnimationChunkOffset[eMajor] =
           iBitmapAnimationChunkOffset[eVersion] + TUINT16;
        iBitmapAnimationChunkOffset[eMinor] =
           iBitmapAnimationChunkOffset[eMajor] + TINT32;
        iBitmapAnimationChunkOffset[eInterval] =
           iBitmapAnimationChunkOffset[eMinor] + TINT32;
        iBitmapAnimationChunkOffset[ePlayMode] =
           iBitmapAnimationChunkOffset[eInterval] + TUINT16;
        iBitmapAnimationChunkOffset[eFlash] =
           iBitmapAnimationChunkOffset[ePlayMode] + TUINT8;
        iBitmapAnimationChunkOffset[eFramesN] =
           iBitmapAnimationChunkOffset[eFlash] + TUINT8;
    }

    private void readBitmapAnimationChunk(int aBitmapAnimationChunkStartingOffset)
    {
        try
        {
            byte[] lBuf = new byte[TINT32];
            /*The first 4 bytes hold information about the length of the entire*/
            /*Bitmap Animation Chunk*/
            iSknDescriptor.readL(aBitmapAnimationChunkStartingOffset, lBuf);
            // Reading again from the same start keeps the length prefix in the buffer, which is
            // why eLength sits at offset 0.
            iBitmapAnimationChunk = new byte[iSknDescriptor.getValue(lBuf)];
            iSknDescriptor.readL(aBitmapAnimationChunkStartingOffset, iBitmapAnimationChunk);
        }
        catch ( Exception ex )
        {
        }
    }

    /**
     * Little-endian decode: 2 bytes as a sign-extended short, 4 as an int, otherwise one signed
     * byte. A null buffer or an index past the end returns -1.
     */
    private int getValue(int aElement, int aLength)
    {
        try
        {
            byte[] lBuf = new byte[aLength];
            for(int i = 0; i < aLength; i++)
            {
                lBuf[i] = iBitmapAnimationChunk[iBitmapAnimationChunkOffset[aElement]+i];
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

    /**
     * Major and minor are full 4-byte signed ints.
     */
    public int getMajor()
    {
        return  getValue(eMajor, TINT32);
    }

    public int getMinor()
    {
        return  getValue(eMinor, TINT32);
    }

    /**
     * The interval is a signed 16-bit value, and the play mode and flash fields after it are
     * single signed bytes.
     */
    public int getInterval()
    {

        return  getValue(eInterval, TUINT16);
    }

    public int getPlayMode()
    {
        return  getValue(ePlayMode, TUINT8);
    }

    public int getFlash()
    {
        return  getValue(eFlash, TUINT8);
    }

    /**
     * The count is a signed byte, so a stored value of 128 or more reads as negative, as does the
     * -1 failure result.
     */
    public int getFramesN()
    {
        return  getValue(eFramesN, TUINT8);
    }

    /**
     * Frame i's first 4-byte value starts at 21 + 14 * i, so with three frames the values sit at
     * 21, 35 and 49. The bytes are decoded by the descriptor's getValue.
     */
    public int[] getFrameMajor()
    {
        int[] lFrameMajor = null;
        int lFramesN = getFramesN();


        try
        {
            // A negative count makes this allocation throw, and null is returned. A frame running
            // past the chunk's end stops the loop and leaves the remaining entries zero.
            lFrameMajor = new int[lFramesN];
            for(int i = 0; i < lFramesN; i++)
            {
                byte[] lBuf = new byte[TINT32];
                lBuf[0] = iBitmapAnimationChunk[
                   iBitmapAnimationChunkOffset[eFramesN]+TUINT8+i*(TINT32+TINT32+TINT16+TINT16+TINT16)];
                lBuf[1] = iBitmapAnimationChunk[
                   iBitmapAnimationChunkOffset[eFramesN]+TUINT8+i*(TINT32+TINT32+TINT16+TINT16+TINT16)+1];
                lBuf[2] = iBitmapAnimationChunk[
                   iBitmapAnimationChunkOffset[eFramesN]+TUINT8+i*(TINT32+TINT32+TINT16+TINT16+TINT16)+2];
                lBuf[3] = iBitmapAnimationChunk[
                   iBitmapAnimationChunkOffset[eFramesN]+TUINT8+i*(TINT32+TINT32+TINT16+TINT16+TINT16)+3];
                lFrameMajor[i] = iSknDescriptor.getValue(lBuf);
            }
        }
        catch (Exception ex)
        {
        }
        return lFrameMajor;
    }

    /**
     * The second value in each frame begins 4 bytes later, at 25 + 14 * i.
     */
    public int[] getFrameMinor()
    {
        int[] lFrameMinor = null;
        int lFramesN = getFramesN();

        try
        {
            lFrameMinor = new int[lFramesN];
            for(int i = 0; i < lFramesN; i++)
            {
                byte[] lBuf = new byte[TINT32];
                lBuf[0] = iBitmapAnimationChunk[
                   iBitmapAnimationChunkOffset[eFramesN] + 1 +
                   TINT32+i*(TINT32+TINT32+TINT16+TINT16+TINT16)];
                lBuf[1] = iBitmapAnimationChunk[
                   iBitmapAnimationChunkOffset[eFramesN] + 1 +
                   TINT32+i*(TINT32+TINT32+TINT16+TINT16+TINT16)+1];
                lBuf[2] = iBitmapAnimationChunk[
                   iBitmapAnimationChunkOffset[eFramesN] + 1 +
                   TINT32+i*(TINT32+TINT32+TINT16+TINT16+TINT16)+2];
                lBuf[3] = iBitmapAnimationChunk[
                   iBitmapAnimationChunkOffset[eFramesN] + 1 +
                   TINT32+i*(TINT32+TINT32+TINT16+TINT16+TINT16)+3];
                lFrameMinor[i] = iSknDescriptor.getValue(lBuf);
            }
        }
        catch (Exception ex)
        {
        }
        return lFrameMinor;
    }

    /**
     * Frame times are the 2-byte values at 29 + 14 * i, after both 4-byte values.
     */
    public int[] getFrameTime()
    {
        int[] lFrameTime = null;
        int lFramesN = getFramesN();

        try
        {
            lFrameTime = new int[lFramesN];
            for(int i = 0; i < lFramesN; i++)
            {
                byte[] lBuf = new byte[TINT16];
                lBuf[0] = iBitmapAnimationChunk[
                   iBitmapAnimationChunkOffset[eFramesN] + 1 + 
                   TINT32 + TINT32 + i*(TINT32+TINT32+TINT16+TINT16+TINT16)];
                lBuf[1] = iBitmapAnimationChunk[
                   iBitmapAnimationChunkOffset[eFramesN] + 1 +
                   TINT32+ TINT32 + i*(TINT32+TINT32+TINT16+TINT16+TINT16)+1];
                lFrameTime[i] = iSknDescriptor.getValue(lBuf);
            }
        }
        catch (Exception ex)
        {
        }
        return lFrameTime;
    }

    /**
     * X positions are at 31 + 14 * i. Like the other frame getters, this returns null when the
     * count is negative or the chunk is unread.
     */
    public int[] getFramePosX()
    {
        int[] lFramePosX = null;
        int lFramesN = getFramesN();

        try
        {
            lFramePosX = new int[lFramesN];
            for(int i = 0; i < lFramesN; i++)
            {
                byte[] lBuf = new byte[TINT16];
                lBuf[0] = iBitmapAnimationChunk[
                   iBitmapAnimationChunkOffset[eFramesN] + 1 + TINT32 + TINT32
                   + TINT16
                   + i*(TINT32+TINT32+TINT16+TINT16+TINT16)];
                lBuf[1] = iBitmapAnimationChunk[
                   iBitmapAnimationChunkOffset[eFramesN] + 1 + TINT32 + TINT32
                   + TINT16 + i*(TINT32+TINT32+TINT16+TINT16+TINT16)+1];
                lFramePosX[i] = iSknDescriptor.getValue(lBuf);
            }
        }
        catch (Exception ex)
        {
        }
        return lFramePosX;
    }

    /**
     * Y positions close each 14-byte frame at 33 + 14 * i.
     */
    public int[] getFramePosY()
    {
        int[] lFramePosY = null;
        int lFramesN = getFramesN();

        try
        {
            lFramePosY = new int[lFramesN];
            for(int i = 0; i < lFramesN; i++)
            {
                byte[] lBuf = new byte[TINT16];
                lBuf[0] = iBitmapAnimationChunk[
                   iBitmapAnimationChunkOffset[eFramesN] + 1 + TINT32 + TINT32 +
                   2*TINT16 + i*(TINT32+TINT32+TINT16+TINT16+TINT16)];
                lBuf[1] = iBitmapAnimationChunk[
                   iBitmapAnimationChunkOffset[eFramesN] + 1 + TINT32 + TINT32 +
                   2*TINT16 + i*(TINT32+TINT32+TINT16+TINT16+TINT16)+1];
                lFramePosY[i] = iSknDescriptor.getValue(lBuf);
            }
        }
        catch (Exception ex)
        {
        }
        return lFramePosY;
    }
    
    // the attribute chunk follows the frame table (14 bytes per frame)
    public int getAttributeChunkStartingOffset()
    {
        // Example: a chunk starting at descriptor offset 100 with 3 frames gives 100 + 20 + 1 + 42
        // = 163. The count is read again here, so an unread chunk (count -1) yields the start plus
        // 7.
        int lFramesN = getFramesN();
        return iBitmapAnimationChunkStartingOffset +
           iBitmapAnimationChunkOffset[eFramesN] + 1 + lFramesN*14;
    }

}
