package com.nokia.skinapp.sis;

public interface BasicTypes
{
    public final int TINT16 = 2;
    public final int TUINT16 = 2;
    public final int TINT32 = 4;
    public final int TUINT32 = 4;
    //in case of a char, it takes one byte
    public final int TUINT8 = 1;
    public final int TTEXT16 = 2;
    public final int FOFF = 4;

    //the same sizes under the names some chunk readers use
    public final int SIZE_INT8 = TUINT8;
    public final int SIZE_UINT8 = TUINT8;
    public final int SIZE_INT16 = TINT16;
    public final int SIZE_UINT16 = TUINT16;
    public final int SIZE_INT32 = TINT32;
    public final int SIZE_UINT32 = TUINT32;
    public final int BYTE_SIZE = TUINT8;
    public final int SHORT_SIZE = TINT16;
    public final int INTEGER_SIZE = TINT32;

}
