package com.nokia.skinapp.parser;

import static org.junit.Assert.*;

import com.nokia.skinapp.model.Component;
import com.nokia.skinapp.model.ComponentGroup;
import com.nokia.skinapp.model.Element;
import com.nokia.skinapp.model.LayoutInfo;
import com.nokia.skinapp.model.Part;
import com.nokia.skinapp.model.S60Skin;
import com.nokia.skinapp.model.Task;

import java.io.File;
import java.io.FileWriter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A layout file places each bitmap and part against its parent: l and t are added to the
 * parent's left and top, r and b taken off its right and bottom, "p" and "p-N" are the parent's
 * value (less N).
 */
public class LayoutParserTest {

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	@Test
	public void coordinatesAreRelativeToTheParent() throws Exception {
		Element frame = new Element("Popup");
		frame.setAttribute("id", "popup");
		Part corner = new Part("Top right");
		corner.setAttribute("id", "popup_tr");
		frame.addChild(corner);
		Part centre = new Part("Centre");
		centre.setAttribute("id", "popup_centre");
		frame.addChild(centre);
		Element bar = new Element("Bar");
		bar.setAttribute("id", "bar");
		Component component = new Component("Popup windows");
		component.addChild(frame);
		component.addChild(bar);
		ComponentGroup group = new ComponentGroup("Frames");
		group.addChild(component);
		Task task = new Task("FRAMES");
		task.addChild(group);
		S60Skin skin = new S60Skin();
		skin.addChild(task);

		File file = temp.newFile("layout.xml");
		FileWriter out = new FileWriter(file);
		out.write("<?xml version=\"1.0\"?>\n<!DOCTYPE laf SYSTEM \""
				+ new File("../data/config/layout.dtd").toURI() + "\">\n"
				+ "<laf><screen l=\"0\" t=\"0\" w=\"176\" h=\"208\">\n"
				+ " <layout l=\"0\" t=\"40\" w=\"176\" h=\"120\">\n"
				+ "  <frame id=\"popup\" l=\"8\" t=\"10\" r=\"8\" h=\"p-20\">\n"
				+ "   <part id=\"popup_tr\" r=\"0\" t=\"0\" w=\"8\" h=\"8\"/>\n"
				+ "   <part id=\"popup_centre\" l=\"8\" t=\"8\" r=\"8\" b=\"8\"/>\n"
				+ "  </frame>\n"
				+ "  <bitmap id=\"bar\" l=\"4\" t=\"0\"/>\n"
				+ " </layout>\n"
				+ "</screen></laf>\n");
		out.close();
		new SkinLayoutParser(file.getPath()).parseFat(skin);

		assertEquals(176, skin.W());
		assertLayout(8, 50, 160, 100, frame.getLayoutInfo("default"));
		assertLayout(160, 50, 8, 8, corner.getLayoutInfo("default"));
		assertLayout(16, 58, 144, 84, centre.getLayoutInfo("default"));
		// a top of 0 given without height takes the parent's height, as a left takes its width
		assertLayout(4, 40, 176, 120, bar.getLayoutInfo("default"));
	}

	private static void assertLayout(int l, int t, int w, int h, LayoutInfo info) {
		assertEquals("left", l, info.L());
		assertEquals("top", t, info.T());
		assertEquals("width", w, info.W());
		assertEquals("height", h, info.H());
	}
}
