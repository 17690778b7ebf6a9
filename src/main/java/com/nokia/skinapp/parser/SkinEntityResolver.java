package com.nokia.skinapp.parser;

import com.nokia.skinapp.general.Debug;

import java.io.File;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * Resolves the DTD of a validated file to the one DTD given by the caller, whatever the file's
 * DOCTYPE names.
 */
public class SkinEntityResolver implements EntityResolver {

	private String dtdPath;

	/**
	 * @param dtdAbsolutePath
	 *            path of the DTD every entity resolves to
	 */
	public SkinEntityResolver(String dtdAbsolutePath) {
		this.dtdPath = dtdAbsolutePath;
	}

	/**
	 * Both ids are ignored: every entity resolves to the DTD, as a file URL.
	 */
	public InputSource resolveEntity(String publicId, String systemId) {
		Debug.out(this, "Entity resolver called for " + dtdPath);
		return new InputSource(new File(dtdPath).toURI().toString());
	}
}
