/*
 * Parses a release-restriction chunk from a skin descriptor. The constructor computes fixed header
 * field offsets, then copies the whole chunk into a byte array sized from its leading length
 * field. Getters decode single header fields from that copy as little-endian values, and one
 * getter gives the absolute position where contained chunks follow the header. Read and decode
 * exceptions are swallowed, so a failed read leaves the copy unset and every field getter then
 * returns -1.
 */
package com.nokia.skinapp.sis;

import com.nokia.skinapp.general.Debug;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ReleaseRestrictionChunk implements BasicTypes
{
    private SkinDescriptorChunk             iSknDescriptor;
    private byte[]                          iReleaseRestrictionChunk;
    private int[]                           iReleaseRestrictionChunkOffset;
    private int                             iChunkStartingOffset; 
    /**
     * Indexes into the offset table, one per header field in file order; the last marks where the
     * header ends and contained chunks begin.
     */
    private final int eLength               = 0;
    private final int eType                 = eLength + 1;
    private final int eVersion              = eType + 1;
    private final int ePlatformMajor        = eVersion + 1;
    private final int ePlatformMinor        = ePlatformMajor + 1;
    private final int eChunksN              = ePlatformMinor + 1;
    private final int eItemDefinitionChunksStarting = eChunksN + 1;    

    public ReleaseRestrictionChunk(int aNextChunksStarting, SkinDescriptorChunk aSknDescriptor )
    {
        try
        {
            iSknDescriptor                      = aSknDescriptor;
            iReleaseRestrictionChunkOffset      = new int[7];
            iChunkStartingOffset                = aNextChunksStarting;
            // Offsets depend only on field sizes, not on the chunk data, so they can be computed
            // before the read.
            workOutOffsets();
            readClassChunk( aNextChunksStarting );
        }
        catch ( Exception e )
        {
           
        }
    }
    
    private void readClassChunk( int aOffset )
    {
        try
        {
            byte[] lengthArray = new byte[INTEGER_SIZE];
            // The second read starts at this same offset, so the copy begins with this length
            // field and the decoded length must cover the whole chunk, header included.
            iSknDescriptor.readL( aOffset, lengthArray );
            iReleaseRestrictionChunk = new byte[ iSknDescriptor.getValue( lengthArray ) ];
            iSknDescriptor.readL( aOffset, iReleaseRestrictionChunk );
        }
        catch ( Exception e )
        {
             
        }
    }
    
    private void workOutOffsets()
    {
        // With 4-, 2- and 1-byte sizes the offsets come out as 0, 4, 6, 8, 9, 10 and 14.
        iReleaseRestrictionChunkOffset[eLength]             = 0;
        iReleaseRestrictionChunkOffset[eType]               = iReleaseRestrictionChunkOffset[eLength]           + INTEGER_SIZE;
        iReleaseRestrictionChunkOffset[eVersion]            = iReleaseRestrictionChunkOffset[eType]             + SHORT_SIZE;
        iReleaseRestrictionChunkOffset[ePlatformMajor]      = iReleaseRestrictionChunkOffset[eVersion]          + SHORT_SIZE;
        iReleaseRestrictionChunkOffset[ePlatformMinor]      = iReleaseRestrictionChunkOffset[ePlatformMajor]    + BYTE_SIZE;
        iReleaseRestrictionChunkOffset[eChunksN]            = iReleaseRestrictionChunkOffset[ePlatformMinor]    + BYTE_SIZE;
        
        Debug.out("---> Release "+iReleaseRestrictionChunkOffset[eChunksN]);
        
        iReleaseRestrictionChunkOffset[eItemDefinitionChunksStarting] = iReleaseRestrictionChunkOffset[eChunksN]   + INTEGER_SIZE;   
        
        return;
    }
    
    private int getValue( int aIndx, int aSize )
    {
        try
        {
            byte[] valueArray = new byte[ aSize ];
            for ( int indx = 0; indx < aSize; indx++ )
            {
                // Offsets are relative to the chunk copy, not the descriptor; an offset past its
                // end throws and yields -1.
                valueArray[indx] = iReleaseRestrictionChunk[ iReleaseRestrictionChunkOffset[aIndx] + indx ];
            }
            ByteBuffer bb = ByteBuffer.wrap( valueArray );
            bb.order( ByteOrder.LITTLE_ENDIAN );
            
            if ( aSize == 2 )
            {
                return bb.getShort();
            }
            else if ( aSize == 4 )
            {
                return bb.getInt();
            }
            else
            {
                // Any size other than 2 or 4 decodes one signed byte, so values above 127 come
                // back negative.
                return bb.get( );
            }
        }
        catch ( Exception e )
        {
            return -1;
        }
    }
    
    public int getReleaseRestrictionChunksStartingOffset( )
    {
        // Chunk start plus header size: a chunk at 100 with a header ending at 14 gives 114.
        return iChunkStartingOffset + iReleaseRestrictionChunkOffset[ eItemDefinitionChunksStarting ];
    }
    
    public int getNoOfContainedChunks( )
    {
        return getValue( eChunksN, INTEGER_SIZE );
    }

    public int getType( )
    {
        return getValue( eType, SHORT_SIZE );
    }
    
    public int getPlatformMajor( )
    {
        return getValue( ePlatformMajor, BYTE_SIZE );
    }
    
    public int getPlatformMinor( )
    {
        return getValue( ePlatformMinor, BYTE_SIZE );
    }
    
    public int getChunkLength( )
    {
        return getValue( eLength, INTEGER_SIZE );
    }

    public int getVersion( )
    {
        return getValue( eVersion, SHORT_SIZE );
    }

}
