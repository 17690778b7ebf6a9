package com.nokia.skinapp.sis;

public interface TInstPackageLineType 
{
	/**
	* The normal line in the PKG installation file that starts with a drive or file name
	*/
	int  EINSTPKGLINEFILE 		= 0; 
	/**
	* The Language Line in the PKG installation file
	*/
	int  EINSTPKGLINELANGUAGEFILE	= 1; 
	/**
	* The Option Line as the line start with {}
	*/
	int  EINSTPKGLINEOPTION		= 2; 
	/**
	* The Conditional Installation if
	*/
	int  EINSTPKGLINECONDIF		= 3; 
	/**
	* The Conditional Installation ElseIf
	*/
	int  EINSTPKGLINECONDELSEIF	= 4; 
	/**
	* The Conditional Installation Else
	*/
	int  EINSTPKGLINECONDELSE	= 5; 
	/**
	* The Conditional Installation EndIf
	*/
	int  EINSTPKGLINECONDENDIF	= 6;
	
	int  ESIZEOFTINSTPACKAGELINETYPE 	= 4; 

}
