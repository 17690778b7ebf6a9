/*
 * Writes two design files that point at the design DTD and parses both, one after the other, into
 * one S60Skin with parseFat. The first holds two child tags whose targets only arrive in the
 * second file. The second repeats the IDLE task and group in other case with a new element, and
 * adds a FRAMES task holding those targets. The assertions check the merge, and that each child
 * tag is linked once both files are read.
 */
package com.nokia.skinapp.parser;

import static org.junit.Assert.*;

import com.nokia.skinapp.model.S60Skin;
import com.nokia.skinapp.model.SkinBasicData;

import java.io.File;
import java.io.FileWriter;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Design files read one after the other into one skin: same-named nodes merge, and a child tag
 * becomes a link to the node it names, even one that a later file brings.
 */
public class DesignParserTest {

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	/**
	 * The DOCTYPE names the DTD by a file URI resolved against the working directory, so the test
	 * expects a data folder beside that directory. The file's path is returned for the parser.
	 */
	private String design(String name, String body) throws Exception {
		File file = temp.newFile(name);
		FileWriter out = new FileWriter(file);
		out.write("<?xml version=\"1.0\"?>\n<!DOCTYPE design SYSTEM \""
				+ new File("../data/config/design.dtd").toURI() + "\">\n<design>"
				+ body + "</design>\n");
		out.close();
		return file.getPath();
	}

	@Test
	public void sameNamesMergeAndChildrenLinkToTheirTargets() throws Exception {
		S60Skin skin = new S60Skin();
		new SkinDesignParser(design("first.xml",
				"<task name=\"IDLE\"><componentgroup name=\"Idle\">"
				+ "<component name=\"Idle screen\">"
				+ "<element name=\"Idle background\" id=\"bg_idle\"/>"
				+ "<child name=\"Status\" childid=\"bg_status\"/>"
				+ "</component><child childname=\"Popups\"/></componentgroup></task>"))
				.parseFat(skin);
		new SkinDesignParser(design("second.xml",
				"<task name=\"idle\"><componentgroup name=\"IDLE\">"
				+ "<component name=\"Idle screen\"><element name=\"Clock\" id=\"clock\"/></component>"
				+ "</componentgroup></task>"
				+ "<task name=\"FRAMES\"><componentgroup name=\"Frames\">"
				+ "<component name=\"Popups\"><element name=\"Popup\" id=\"popup\"/></component>"
				+ "<component name=\"Status area\"><element name=\"Status\" id=\"bg_status\"/></component>"
				+ "</componentgroup></task>")).parseFat(skin);

		// Two tasks: IDLE, merged from both files, and FRAMES.
		assertEquals(2, skin.getChildren().size());
		SkinBasicData idle = (SkinBasicData) ((SkinBasicData) skin.getChildren().get(0))
				.getChildren().get(0);
		List components = idle.getChildren();
		// The "Idle screen" component and the Popups link.
		assertEquals(2, components.size());
		List elements = ((SkinBasicData) components.get(0)).getChildren();
		// The order is Idle background, the Status link, then Clock from the second file.
		assertEquals(3, elements.size());

		SkinBasicData status = (SkinBasicData) elements.get(1);
		assertTrue(status.isLink());
		// The link resolves to the entity with id bg_status, which only the second file brought.
		assertSame(skin.getSkinnableEntity("bg_status"), status.getLink());
		SkinBasicData popups = (SkinBasicData) components.get(1);
		assertTrue(popups.isLink());
		// Through the link, the Popups component's children are visible, here its element popup.
		assertEquals("popup", ((SkinBasicData) popups.getChildren().get(0)).getAttributeValue("id"));
	}
}
