/*
 * Writes a theme file whose skin tag breaks skindata.dtd. SkinDetailsParser must refuse it with
 * SkinAppParserException.
 */
package com.nokia.skinapp.parser;

import java.io.File;
import java.io.FileWriter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Readers validate: a theme file that breaks the skin DTD is refused.
 */
public class DtdViolationTest {

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	@Test(expected = SkinAppParserException.class)
	public void themeWithoutPhoneIsRefused() throws Exception {
		File file = temp.newFile("Broken.tdf");
		FileWriter out = new FileWriter(file);
		out.write("<?xml version=\"1.0\"?>\n<!DOCTYPE skin SYSTEM \"skindata.dtd\">\n"
				+ "<skin name1=\"Broken\"><element name=\"background\"/></skin>\n");
		out.close();
		// The constructor alone reads and validates the file; the test passes only if it throws.
		new SkinDetailsParser(file.getPath());
	}
}
