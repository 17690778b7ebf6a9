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

}
