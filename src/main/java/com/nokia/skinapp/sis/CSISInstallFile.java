package com.nokia.skinapp.sis;

import com.nokia.skinapp.general.SkinAppBundle;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class CSISInstallFile implements HeaderEnumerations, BasicTypes, TInstPackageLineType, GenericEnums
	{
	private String iFileName;
	private ResourceBundle skinLocale;
	
	// handle to an instance of the header
	private int iHeaderOffsets[] = new int[23];
	private byte iHeaderBuffer[];
	
	private int iLanguage;
	// open file for input and pesisiting
	private RandomAccessFile in ;
	private boolean iReported;
	
	// caching the offsets of the package lines
	private int iPkgLineTypes[];
	private int iPkgLineBlockLengths[];
	//////////////////////////////////
	// private functions
	
	private void WorkOutHeaderOffsets()
		{
		// TUID
		iHeaderOffsets[0] = 0;
		
		// TCheckSum
		iHeaderOffsets[1] = iHeaderOffsets[0]+ 16;
		
		// TInt16 iNumLanguages;
		iHeaderOffsets[2] = iHeaderOffsets[1]+2;
		
		// TInt16 iNumPkgLines;
		iHeaderOffsets[3] = iHeaderOffsets[2]+2;
		
		// TInt16 iNumDependencies;
		iHeaderOffsets[4] = iHeaderOffsets[3]+2;
		
		// TUint16 iLanguageUsed;
		iHeaderOffsets[5] = iHeaderOffsets[4]+2;
		
		// TBool iNumPkgLinesDone;
		iHeaderOffsets[6] = iHeaderOffsets[5]+2;
		
		// TChar iInstallDrive;
		iHeaderOffsets[7] = iHeaderOffsets[6]+2;
		
		// TUint16 iNumCapabilities;
		iHeaderOffsets[8] = iHeaderOffsets[7]+2;
		
		// TInt32 iInstallerVersion;
		iHeaderOffsets[9] = iHeaderOffsets[8]+2;
		
		// TUint16 iFlags;
		iHeaderOffsets[10] = iHeaderOffsets[9]+4;
		
		// TInt16 iType;
		iHeaderOffsets[11] = iHeaderOffsets[10]+2;
		
		// TInt16 iAppVersion[4];
		iHeaderOffsets[12] = iHeaderOffsets[11]+2;
		
		// TFilePtr32 iLanguages;
		iHeaderOffsets[13] = iHeaderOffsets[12]+4+4;
		
		// TFilePtr32 iPkgLines;
		iHeaderOffsets[14] = iHeaderOffsets[13]+4;
		
		// TFilePtr32 iDependencies;
		iHeaderOffsets[15] = iHeaderOffsets[14]+4;
		
		// TFilePtr32 iCerts;
		iHeaderOffsets[16] = iHeaderOffsets[15]+4;
		
		// TFilePtr32 iAppNames;
		iHeaderOffsets[17] = iHeaderOffsets[16]+4;
		
		// TFilePtr32 iSignature;
		iHeaderOffsets[18] = iHeaderOffsets[17]+4;
		
		// TFilePtr32 iCapabilities;
		iHeaderOffsets[19] = iHeaderOffsets[18]+4;
		
		// TUint32 iSpaceUsed;
		iHeaderOffsets[20] = iHeaderOffsets[19]+4;
		
		// TUint32 iMaximumInstall;
		iHeaderOffsets[21] = iHeaderOffsets[20]+4;

		// TUint32 iSpare2;
		iHeaderOffsets[22] = iHeaderOffsets[21]+4;
		}
	
	private int HeaderSizeInBytes()
		{
		// fixed size of the header block read from the start of the file
		return 96;
		}
	
	public CSISInstallFile(String aInFile)  
	    {	
	    skinLocale = SkinAppBundle.getLocale();   
	    try
	    	{
			iFileName = aInFile;
	
			// open file for input and pesisiting
			in = new RandomAccessFile(iFileName,"r"); 
			WorkOutHeaderOffsets();
			iHeaderBuffer =  AllocReadForHeaderLC();
			
			iPkgLineTypes = new int[NumberOfPkgLines()];
			iPkgLineBlockLengths = new int[NumberOfPkgLines()];
			
			ReadLanguageL();	
			}
	    catch(Exception e)
	    	{
			ReportError(skinLocale.getString("SKN_FILE_NOT_VALID")); 
			}		
		}

	/// Utility Functions
	// Read the language to use from the install file
	public void ReadLanguageL()
		{		
		int lang = GetValue(ELANGUAGEUSED,2);
		if (lang > 0)
			{
			iLanguage = lang; 
			}
		// otherwise try the last language in the file
		else
			{
			iLanguage = LanguageL(NumberOfLanguagesSupported()-1);
			}
		}
	
	// Find out what language is in a given index position
	public int LanguageL(int aIndex)
		{
		byte buffer[] = AllocReadForLanguageBlockLC();
		byte b[] = new byte[2];
		b[0] = buffer[aIndex*2];
		b[1] = buffer[aIndex*2+1];
		ByteBuffer bb = ByteBuffer.wrap(b);
		bb.order(ByteOrder.LITTLE_ENDIAN);		
		int lang = bb.getShort();
		return lang;
		}
	
	public byte[] AllocReadForLanguageBlockLC()
		{
		byte buffer[] = new byte[NumberOfLanguagesSupported()*2];
		ReadInLanguageBlockL(buffer);
		return buffer;
		}

	private void ReadInLanguageBlockL(byte[] aBuffer)
		{		
		int offset = LanguagesOffset();
		try
			{			
			in.seek(offset);
			in.readFully(aBuffer);
			}
		catch(IOException iex)
			{
			ReportError(skinLocale.getString("SKIN_FILE_NOT_VALID"));		
			}
		}
	
	private int LanguagesOffset()
		{
		int offset = GetValue(ELANGUAGES,4);
		return offset;
		}
	
	// Find the index number of the install language read from the file
	public int LanguageIndexL()
		{
		int index;
		int assignedLanguage = NumberOfLanguagesSupported() - 1;
		for (index = 0; index < NumberOfLanguagesSupported(); index++)
			{
			if (LanguageL(index) == iLanguage) 
				{
				assignedLanguage = index;
				break;
				}
			}
		return assignedLanguage;
		}
	
	public int PkgLineTypeL(int aIndex)
		{
		CachePkgLinesL();
		return iPkgLineTypes[aIndex]; 
		}
	
	private void CachePkgLinesL()
		{
		int offset = PkgLinesOffset();
		int PkgLineNo = 0;
		// read a package line type
		int noOfLines = NumberOfPkgLines();
		for (PkgLineNo=0; PkgLineNo<noOfLines; ++PkgLineNo)
			{				
			byte b[] = new byte[4];
			int blockLength = 0;
			try 
				{
				in.seek(offset);
				in.readFully(b);
				}
			catch (IOException IOEx)
				{				
				ReportError(skinLocale.getString("SKN_FILE_NOT_VALID"));
				return;
				}			
			ByteBuffer bb = ByteBuffer.wrap(b);
			bb.order(ByteOrder.LITTLE_ENDIAN);		
			int lineType = bb.getInt();	
			blockLength += 4;
			switch (lineType) 
				{
			case 0:
			case 1:
				{
				// line type 1 carries one entry per supported language, type 0 a single one
				int languages = 1;
				if (lineType == 1)
					languages = NumberOfLanguagesSupported();
				int options = languages;
				int expressionSize = 24 + languages * 8 + options * 4;
				blockLength += expressionSize;
				blockLength += 8;
				break;
				}
			default:
				break;
				}				
			iPkgLineTypes[PkgLineNo] = lineType;
			iPkgLineBlockLengths[PkgLineNo] = blockLength;
			offset += blockLength;
			}
		}
	
	public int NumberOfLanguagesSupported()
		{
		int noOfLang = GetValue( ENUMLANGUAGES,2);
		return noOfLang;
		}
	
	private int PkgLinesOffset()
	    {
	    int offset = GetValue(EPKGLINES,4);
	    return offset;
		}
	
	private byte[] AllocReadForHeaderLC()
		{
		byte b[] = new byte[HeaderSizeInBytes()];		
		ReadHeaderL( b );
		return b;
		}
	
	private void ReadHeaderL(byte[] aBuffer)
		{
		try
			{
			in.seek(0);
			in.readFully(aBuffer);
			}
		catch (IOException IOEx)
			{
			ReportError(skinLocale.getString("SKN_FILE_NOT_VALID"));			
			}	
		}
		
	public int NumberOfPkgLines()
		{
		int noOfPkgLines = GetValue(ENUMPKGLINES,2);
		return noOfPkgLines;
		}
	
	public void ReadL(int aOffset, byte[] aBuffer)
		{
		try 
			{
			in.seek(aOffset);
			in.readFully(aBuffer);
			}
		catch ( IOException IOEx)
			{
			ReportError(skinLocale.getString("SKN_FILE_NOT_VALID"));
			}
		}
	
	public byte[] AllocReadForPkgLineBlockLC(int aIndex)
		{
		int length = SizeOfPkgLineBlockL(aIndex);
		byte b[] = new byte[length];
		ReadPkgLineBlockL(b, aIndex);
		return b;
		}
	
	private int SizeOfPkgLineBlockL(int aIndex) 
		{
		return iPkgLineBlockLengths[aIndex]; 
		}

	private void ReadPkgLineBlockL(byte[] aBuffer, int aIndex)
		{
		int offset = PkgLineOffsetL(aIndex);		
		try 
			{
			in.seek(offset);
			in.readFully(aBuffer);
			}
		catch (IOException iex)
			{
			ReportError(skinLocale.getString("SKN_FILE_NOT_VALID"));			
			}
		}
	public int PkgLineOffsetL(int aIndex)
		{
		// this is how we work out the offset, by addiding the total size of the PkgLine
		// blocks before it
		int totalBlockSize = 0;
		for (int i=0; i<aIndex; i++)
			{
			totalBlockSize += SizeOfPkgLineBlockL(i);
			}
		int offset = PkgLinesOffset() + totalBlockSize;
		return offset;
		}
		
	// implementation specific
	private int GetValue(int aValue, int aSize)
		{
		byte b[] = new byte[aSize];
		for (int i=0; i < aSize; i++)
			b[i] = iHeaderBuffer[iHeaderOffsets[aValue] + i];
		
		ByteBuffer bb = ByteBuffer.wrap(b);
		bb.order(ByteOrder.LITTLE_ENDIAN);		
		if (aSize == 2)
			{
			int value = bb.getShort();
			return value;
			}
		else
			{
			int value = bb.getInt();
			return value;
			}
		}
	
	private int InstallerVersion()
		{
		int version = GetValue(EINSTALLERVERSION,4);
		return version;
		}
	
	private int Flags()
		{
		int flags = GetValue(EFLAGS,2);
		return flags;
		}
	
	public boolean IsValidSIS()
		{
		return (InstallerVersion() >= 0xC8) && (Flags()==0x1);		
		}
	
	public void ReportError(String aMsg)
		{
		// a broken file is reported once; what is read after the report is not reported again
		if (iReported)
			return;
		iReported = true;
		try {
			JPanel panel = new JPanel();
			JOptionPane.showMessageDialog(panel, skinLocale.getString("SKN_FILE_ERROR") + aMsg,
				skinLocale.getString("SKN_FILE_WARNING"), JOptionPane.ERROR_MESSAGE);
		} catch (Exception e) {
			
		}			
		}
	
	public void CloseSISFile()
		{
		try
			{
			in.close();
			}
		catch (Exception ex)
			{				
			}
		}
}
