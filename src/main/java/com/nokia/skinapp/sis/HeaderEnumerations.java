/*
 * Indexes into the 23-entry offset table CSISInstallFile builds for its fixed header. Each
 * constant selects one field, and GetValue reads 2 or 4 bytes at that field's byte offset.
 */
package com.nokia.skinapp.sis;

public interface HeaderEnumerations {

	public static final int EUID				=  0;
	public static final int ECHECKSUM			=  1;
	public static final int ENUMLANGUAGES		=  2;
	public static final int ENUMPKGLINES		=  3;
	public static final int ENUMDEPENDENCIES	=  4;
	public static final int ELANGUAGEUSED		=  5;
	public static final int ENUMPKGLINESDONE	=  6;
	public static final int EINSTALLDRIVE		=  7;
	public static final int ENUMCAPABILITIES	=  8;
	public static final int EINSTALLERVERSION	=  9;
	public static final int EFLAGS				= 10;
	public static final int ETYPE				= 11;
	public static final int EAPPVERSION			= 12;
	/**
	 * Selects byte offset 48, because the four two-byte app version entries occupy 40 to 47. The
	 * four bytes read there are a file pointer to the language block.
	 */
	public static final int ELANGUAGES			= 13;
	public static final int EPKGLINES			= 14;
	public static final int EDEPENDENCIES		= 15;
	public static final int ECERTIFICATES		= 16;
	public static final int EAPPNAMES			= 17;
	public static final int ESIGNATURE			= 18;
	public static final int ECAPABILITIES		= 19;
	public static final int ESPACEUSED			= 20;
	public static final int EMAXIMUMINSTALL		= 21;
	public static final int ESPARE2				= 22;
			
}
