/*
 * Shared constants for install-file package lines: field indexes and block sizes. The sizes 24, 8
 * and 4 match the per-line amounts CSISInstallFile adds up when it caches package line lengths.
 */
package com.nokia.skinapp.sis;

public interface GenericEnums {

	// sizes
	public static final int SIZEOFTINSTFILE			= 24;
	public static final int SIZEOFTINSTSTRING		=  8;

	public static final int ELANGDEPENDENT			=  0;
	public static final int EFILETYPE				=  1;
	public static final int EFILEOPTIONS			=  2;
	public static final int ESOURCE					=  3;
	public static final int EDESTINATION			=  4;
	public static final int ELENGTHS				=  5;
	public static final int EOFFSETS				=  6;
	public static final int EUNCOMPRESSEDLENGTHS	=  7;

	public static final int EMIMETYPE				=  8;

	// sizes
	public static final int SIZEOFTINSTFILETYPE		=  4;
	public static final int SIZEOFTINSTFILEOPTION	=  4;

}
