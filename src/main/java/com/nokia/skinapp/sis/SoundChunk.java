/*
 * Parses one sound record from skin descriptor data. The constructor fixes each field's offset,
 * then copies the whole record from the given offset, and the getters decode fields from that
 * copy. Every field sits at a fixed position and is read little-endian; the file name follows as
 * 2-byte characters whose count comes from the name-length field. Read failures during
 * construction are swallowed, so a getter that then cannot reach its bytes returns -1 or null
 * instead of throwing.
 */
package com.nokia.skinapp.sis;

import com.nokia.skinapp.general.Debug;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class SoundChunk implements BasicTypes {
  private SkinDescriptorChunk   iSknDescriptor;
  private byte []               iSoundChunk;
  /**
   * Indexed by the e* constants below.
   */
  private int []                iSoundChunkOffset;// Starting offset of each field within the chunk
  private int                   iSoundChunkStartingOffset;
  
  private final int eLength = 0;
  private final int eType   = 1;
  private final int eVersion= 2;
  private final int eMajor  = 3;
  private final int eMinor  = 4;
  private final int eFileNameLength = 5;
  private final int eFileName = 6;

  /**
   * Each offset is the previous one plus that field's width, giving length 0, type 4, version 6,
   * major 8, minor 12, name length 16 and name 18. Changing one width shifts every later field.
   */
  private void workOutOffsets() {
    iSoundChunkOffset[eLength]    = 0;
    iSoundChunkOffset[eType]      = iSoundChunkOffset[ eLength ]      + 4;
    iSoundChunkOffset[eVersion]   = iSoundChunkOffset[ eType ]        + 2;        
    iSoundChunkOffset[eMajor]     = iSoundChunkOffset[ eVersion ]     + 2;
    iSoundChunkOffset[eMinor]     = iSoundChunkOffset[ eMajor ]       + 4;
    iSoundChunkOffset[eFileNameLength] = iSoundChunkOffset[eMinor ]   + 4;
    iSoundChunkOffset[eFileName]  = iSoundChunkOffset[ eFileNameLength ] + 2;
    Debug.out( "^^^^^Sound File Name = " +  iSoundChunkOffset[eFileName] );


  }

  public SoundChunk( int                  aIinitialOffset,
                     SkinDescriptorChunk  aSknDesc ) {
    try {
      iSknDescriptor=aSknDesc;
      iSoundChunkOffset = new int [ 7 ];
      iSoundChunkStartingOffset = aIinitialOffset;
      workOutOffsets();
      readSoundChunk( aIinitialOffset );
    } catch( Exception e ) {}
  }
  
  private void readSoundChunk( int aOffset ) {
    try {
      byte[] iTempByte = new byte[ 4 ];
      // The first 4 bytes hold the record length, which sizes the buffer. The record is then
      // re-read from the same start, so field offsets count from the length field itself.
      iSknDescriptor.readL( aOffset,iTempByte );

      iSoundChunk = new byte[ iSknDescriptor.getValue( iTempByte )];
      iSknDescriptor.readL( aOffset, iSoundChunk );
    } catch( Exception e ) {}
  }

  public int getType(){return getValue( eType, 2 );}
  public int getLength(){return getValue( eLength,4 );}
  public int getVersion(){return getValue( eVersion, 2 );}
  public int getMajor(){return getValue( eMajor, 4 );}
  public int getMinor(){return getValue( eMinor, 4 );}
  public int getFileNameLength(){return getValue( eFileNameLength, 2 );}
  /**
   * The name length counts characters of 2 bytes each, so a length of 5 reads 10 bytes starting at
   * offset 18.
   */
  public String getFileName() {
    return getValueString( eFileName,2 * getFileNameLength() );
  }
  /**
   * Copies aByteLength bytes from the field's offset and decodes them as a short for 2, an int for
   * 4, or a single byte otherwise. For example, bytes 20 00 00 00 at offset 0 give a length of 32.
   */
  private int getValue( int aOffset, int aByteLength ) {
    try {
      byte[] temp = new byte[ aByteLength ];
      for( int i = 0; i < aByteLength; i++ )
        temp[ i ] = iSoundChunk[ iSoundChunkOffset[ aOffset ] + i ];
     
      ByteBuffer bb = ByteBuffer.wrap( temp );
      bb.order( ByteOrder.LITTLE_ENDIAN );
      if( aByteLength == 2 )
        return    bb.getShort();
      else if( aByteLength == 4 )
        return bb.getInt();
      else
        return bb.get();
    } catch( Exception e ) {
      return -1;
    }
  }
  private String getValueString( int aOffset, int aByteLength ) {
    try {
      byte[] temp = new byte[ aByteLength ];
      for( int i = 0; i < aByteLength; i++ )
        temp[ i ] = iSoundChunk[ iSoundChunkOffset[ aOffset ] + i ];
    
      ByteBuffer bb = ByteBuffer.wrap( temp );
      bb.order( ByteOrder.LITTLE_ENDIAN );
      // asCharBuffer keeps the little-endian order set just above, so each byte pair decodes low
      // byte first.
      return bb.asCharBuffer().toString();
    } catch( Exception e ) {
      e.printStackTrace();
      return null;
    }
  }
}
