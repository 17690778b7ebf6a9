/*
 * Points every external entity at one local DTD file, ignoring the public and system identifiers,
 * with directory and file name taken from the property bundle.
 */
package com.nokia.skinapp.parser;

import com.nokia.skinapp.general.Debug;
import com.nokia.skinapp.general.SkinAppBundle;

import java.io.File;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

class MyResolver implements  EntityResolver {
	
	public InputSource resolveEntity(String publicId, String systemId) {
		Debug.out(this,"Entity resolver called ");
		String dtdDirName =
			SkinAppBundle.getPropBundle().getString("CONFIG_DIR");
		String dtdFileName =
			SkinAppBundle.getPropBundle().getString("SKINDATA_DTD");
		
		File dF = new File(dtdDirName);
		// A relative CONFIG_DIR resolves against the working directory.
		String dtdPath = dF.getAbsolutePath();
		return new InputSource("file:///" + dtdPath+
								File.separator+ dtdFileName);		
	}
}
