/*
 * Reads one file entry of an installation file and can extract that file's data to disk. The
 * constructor loads the entry's block, picks a language index and lays out offsets into the block.
 * The per-language tables at the block's end are then indexed by that language to find the
 * compressed length, the data's position in the installation file and the decompressed length.
 * ExtractToFileL reads the compressed bytes through the installation file, inflates them and
 * writes the result. AllocReadForSourceLC reads a UTF-16 source string the same way.
 */
package com.nokia.skinapp.sis;

import com.nokia.skinapp.general.SkinAppBundle;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ResourceBundle;
import java.util.zip.Inflater;

public class CSISFileInfoReader implements GenericEnums,TInstPackageLineType,
   BasicTypes
{
    //map installation instructions file data elements -----------------------------
     private ResourceBundle skinLocale; 

    private byte[] iFileBuf;
    private int[] iOffset;
    private int iPkgLineOffset;
    private int iLanguageIndex;
    private CSISInstallFile iInstallationFile;

    public CSISFileInfoReader(CSISInstallFile aInstallationFile, int aLineIndex)
    {
        // Unlike the chunk readers, construction failures propagate, wrapped in RuntimeException.
        // iOffset must be allocated before WorkOutLanguageIndexL runs; this works because its
        // element 0 is already zero before WorkOutOffsets fills it.
        try{
        iInstallationFile = aInstallationFile;
        skinLocale = SkinAppBundle.getLocale();
        iFileBuf = iInstallationFile.AllocReadForPkgLineBlockLC(aLineIndex);
        iPkgLineOffset = iInstallationFile.PkgLineOffsetL(aLineIndex);
        iOffset = new int[9];
        WorkOutLanguageIndexL();
        WorkOutOffsets();}
        catch(Exception ex)
        {
            throw new RuntimeException(ex);
        }
    }

    private void WorkOutLanguageIndexL()
    {
        if (IsLanguageDependent())
        {
            iLanguageIndex = iInstallationFile.LanguageIndexL();
        }
        else
        {
            // Language-independent entries hold a single table entry, so index 0 is used.
            iLanguageIndex = 0;
        }
    }

    private void WorkOutOffsets()
    {
        // Example with two languages: elements 0 to 5 are 0, 4, 8, 12, 20 and 28, the three tables
        // start at 28, 36 and 44, and the last ends at 52.
        int lNumOfLanguagesSupported = 1;
        iOffset[0] = 0;
        iOffset[1] = iOffset[0] + TINT32;
        iOffset[2] = iOffset[1] + TINT32;
        iOffset[3] = iOffset[2] + TINT32;
        iOffset[4] = iOffset[3] + FOFF + TINT32;
        iOffset[5] = iOffset[4] + FOFF + TINT32;
        if (IsLanguageDependent())
        {
            lNumOfLanguagesSupported = iInstallationFile.NumberOfLanguagesSupported();
        }
        // per-language tables: lengths, file offsets, decompressed lengths
        iOffset[6] = iOffset[5] + lNumOfLanguagesSupported * TINT32;
        iOffset[7] = iOffset[6] + lNumOfLanguagesSupported * FOFF;
        iOffset[8] = iOffset[7] + lNumOfLanguagesSupported * TINT32;

    }

    public boolean IsLanguageDependent()
    {
        // Only a stored 1 counts; a failed read returns -1 and is treated as independent.
        return GetValue(0,TINT32)==1;
    }

    public String AllocReadForSourceLC()
    {
        try
        {
            byte[] lTextBuf = new byte[SourceStringLength()];
            SourceL(lTextBuf);
            ByteBuffer bb = ByteBuffer.wrap(lTextBuf);
            bb.order(ByteOrder.LITTLE_ENDIAN);
            /*decode to text*/
            return bb.asCharBuffer().toString();
        }
        catch(Exception ex)
        {
            return null;
        }
    }

    private int SourceStringLength()
    {
        return GetValue(3,TINT32);
    }

    private void SourceL(byte[] aTextBuf)
    {
        try
        {
            iInstallationFile.ReadL(SourceStringFileOffset(), aTextBuf);
        }
        catch (Exception ex)
        {
            throw new RuntimeException(ex);
        }
    }

    private int SourceStringFileOffset()
    {
        byte[] lBuf = new byte[TINT32];
        // The string's file offset follows its 4-byte length at element 3.
        lBuf[0] = iFileBuf[iOffset[3] + TINT32];
        lBuf[1] = iFileBuf[iOffset[3] + TINT32 + 1];
        lBuf[2] = iFileBuf[iOffset[3] + TINT32 + 2];
        lBuf[3] = iFileBuf[iOffset[3] + TINT32 + 3];
        ByteBuffer bb = ByteBuffer.wrap(lBuf);
        bb.order(ByteOrder.LITTLE_ENDIAN);
        return bb.getInt();
    }

    public void ExtractToFileL(String aName)
    {
        try
        {
            byte[] lBuf = new byte[FileLengthInSisFile()];
            ReadInFileContentsFromInstallationFileL(lBuf);
            // The decompressed size comes from the third per-language table, at element 7 plus 4
            // bytes per language index.
            byte[] lOutputFileBuf = new byte[ByteBuffer.wrap(iFileBuf, iOffset[7] + iLanguageIndex * TINT32, TINT32).order(ByteOrder.LITTLE_ENDIAN).getInt()];
            // Decompressor
            Inflater decompresser = new Inflater();
            try
            {
                decompresser.setInput(lBuf);
                // Inflater expects zlib-wrapped deflate data and fills at most the output array;
                // bytes the stream does not supply stay zero.
                decompresser.inflate(lOutputFileBuf);
            }
            finally
            {
                decompresser.end();
            }

            //decompressing END
            OutputStream out = new BufferedOutputStream(new FileOutputStream(aName));
            try
            {
                out.write(lOutputFileBuf);
            }
            finally
            {
                out.close();
            }
        }
        catch (Exception ex)
        {
            // Any failure, including a decompression or write error, is reported through the
            // installation file instead of thrown.
            iInstallationFile.ReportError(skinLocale.getString("SKN_FILE_NOT_VALID"));
        }

    }

    public int FileLengthInSisFile()
    {
        byte[] lBuf = new byte[TINT32];
        // With two languages and index 1, this reads bytes 32 to 35.
        lBuf[0] = iFileBuf[iOffset[5] + iLanguageIndex * TINT32];
        lBuf[1] = iFileBuf[iOffset[5] + iLanguageIndex * TINT32 + 1];
        lBuf[2] = iFileBuf[iOffset[5] + iLanguageIndex * TINT32 + 2];
        lBuf[3] = iFileBuf[iOffset[5] + iLanguageIndex * TINT32 + 3];
        ByteBuffer bb = ByteBuffer.wrap(lBuf);
        bb.order(ByteOrder.LITTLE_ENDIAN);
        return bb.getInt();
    }

    private void ReadInFileContentsFromInstallationFileL(byte[] aBuffer)
    {
        try
        {
            // Read errors are ignored here, so the buffer may remain zero-filled when passed on.
            iInstallationFile.ReadL(OffsetToFile(), aBuffer);
        }
        catch (Exception ex)
        {
        }
    }

    public int OffsetToFile()
    {
        byte[] lBuf = new byte[FOFF];
        // Same index layout as FileLengthInSisFile, one table later: bytes 40 to 43 for index 1 of
        // two languages.
        lBuf[0] = iFileBuf[iOffset[6] + iLanguageIndex * FOFF];
        lBuf[1] = iFileBuf[iOffset[6] + iLanguageIndex * FOFF + 1];
        lBuf[2] = iFileBuf[iOffset[6] + iLanguageIndex * FOFF + 2];
        lBuf[3] = iFileBuf[iOffset[6] + iLanguageIndex * FOFF + 3];
        ByteBuffer bb = ByteBuffer.wrap(lBuf);
        bb.order(ByteOrder.LITTLE_ENDIAN);
        return bb.getInt();
    }

    private int GetValue(int aElement, int aLength)
    {
        try
        {
            byte[] lBuf = new byte[aLength];
            for(int i = 0; i < aLength; i++)
            {
                lBuf[i] = iFileBuf[iOffset[aElement]+i];
            }
            ByteBuffer bb = ByteBuffer.wrap(lBuf);
            bb.order(ByteOrder.LITTLE_ENDIAN);
            // Any length other than 2 is decoded as a 4-byte int; an offset past the block returns
            // -1.
            if(aLength == TINT16)
            {
                return bb.getShort();
            }
            else
            {
                return bb.getInt();
            }
        }
        catch( Exception ex )
        {
            return -1;
        }


    }

}
