package com.nokia.skinapp.parser;

import com.nokia.skinapp.general.Debug;
import com.nokia.skinapp.model.S60Skin;
import com.nokia.skinapp.model.SkinImage;
import com.nokia.skinapp.model.SkinBasicData;
import com.nokia.skinapp.model.SkinnableEntity;

import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Writes a skin as the .tdf file that SkinDetailsParser reads back, valid against SKINDATA_DTD:
 * the skin attributes on the root, the supported phones, the names in other languages, and every
 * selected element with its selected parts, each with its images or the entity it refers to.
 * Layouts and tool boxes are not written; they come from the phone's design and layout files.
 */
public class SkinWriter {

	/**
	 * Skin attributes the DTD declares on the root
	 */
	private static final String[] SKIN_ATTRIBUTES = { "name1", "package",
			"author", "protect", "screensaver", "screensaveruid", "skintype",
			"uid", "copyright", "default_palette" };

	/**
	 * Image attributes the DTD declares; status is written from the image's place in the entity
	 */
	private static final String[] IMAGE_ATTRIBUTES = { "filename", "hardmask",
			"softmask", "entity_x", "entity_y", "image_x", "image_y", "angle",
			"tile", "stretch", "align", "colourdepth", "colourrgb",
			"colouridx", "scale" };

	private S60Skin skin;

	private String tdfPath;

	private Document document;

	/**
	 * @param skin
	 *            skin to be saved
	 * @param tdfPath
	 *            file to be written; its folder must exist
	 */
	public SkinWriter(S60Skin skin, String tdfPath) {
		this.skin = skin;
		this.tdfPath = tdfPath;
	}

	/**
	 * Prepares the empty document
	 */
	public void init() {
		try {
			document = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.newDocument();
		} catch (ParserConfigurationException e) {
			Debug.out(this, "Document for " + tdfPath + " not created : "
					+ e.getMessage());
		}
	}

	/**
	 * Builds the document from the skin and writes it over the file. If the skin cannot be read
	 * the error is printed and the file is left as it was.
	 */
	public void createXMLFromS60Skin() {
		if (document == null)
			return;
		try {
			Element root = document.createElement("skin");
			for (int i = 0; i < SKIN_ATTRIBUTES.length; i++) {
				String value = SKIN_ATTRIBUTES[i].equals("name1") ? skin.getName()
						: skin.getAttributeValue(SKIN_ATTRIBUTES[i]);
				if (value != null)
					root.setAttribute(SKIN_ATTRIBUTES[i], value);
			}
			root.appendChild(createPhoneElement());
			Element otherNames = createOtherNamesElement();
			if (otherNames != null)
				root.appendChild(otherNames);
			addEntityElements(root);
			document.appendChild(root);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		WriteTDFElements.writeToFile(document, tdfPath);
	}

	private Element createPhoneElement() {
		Element phone = document.createElement("phone");
		Iterator iter = new TreeSet(skin.getSupportedPhones()).iterator();
		while (iter.hasNext()) {
			Element model = document.createElement("model");
			model.setAttribute("id", (String) iter.next());
			phone.appendChild(model);
		}
		return phone;
	}

	/**
	 * Names of the skin in languages other than 1, whose name is name1; null if there are none.
	 */
	private Element createOtherNamesElement() {
		Element otherNames = null;
		Iterator iter = new TreeMap(skin.getLangName()).entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry) iter.next();
			if (((Integer) entry.getKey()).intValue() == 1 || entry.getValue() == null)
				continue;
			if (otherNames == null)
				otherNames = document.createElement("othernames");
			Element alias = document.createElement("alias");
			alias.setAttribute("id", entry.getKey().toString());
			alias.setAttribute("name", (String) entry.getValue());
			otherNames.appendChild(alias);
		}
		return otherNames;
	}

	/**
	 * Adds every selected element, and every element of a selected component, so that the
	 * components chosen for the theme are chosen again when it is read back; the selected parts
	 * are nested in it. Link entries are skipped,
	 * since their data is that of the entity they stand for, and an element met twice through
	 * linked groups is written once.
	 */
	private void addEntityElements(Element root) throws Exception {
		List elements = skin.getAllElements();
		Map written = new IdentityHashMap();
		for (int i = 0; i < elements.size(); i++) {
			SkinnableEntity element = (SkinnableEntity) elements.get(i);
			if (element.isLink() || written.containsKey(element))
				continue;
			written.put(element, element);
			Element elementNode = createEntityElement("element", element);
			boolean hasParts = false;
			List parts = element.getChildren();
			if (parts != null) {
				for (int j = 0; j < parts.size(); j++) {
					SkinnableEntity part = (SkinnableEntity) parts.get(j);
					if (part.isLink() || !part.getSelection())
						continue;
					elementNode.appendChild(createEntityElement("part", part));
					hasParts = true;
				}
			}
			SkinBasicData component = element.getParent();
			if (element.getSelection() || hasParts
					|| (component != null && component.getSelection()))
				root.appendChild(elementNode);
		}
	}

	/**
	 * An element or part node: name and id, then the refer of an entity that takes its images
	 * from another one, else the entity's own images, the actual one marked actual.
	 */
	private Element createEntityElement(String tag, SkinnableEntity entity)
			throws Exception {
		Element node = document.createElement(tag);
		String name = entity.getAttributeValue("name");
		String id = entity.getAttributeValue("id");
		if (name != null)
			node.setAttribute("name", name);
		if (id != null)
			node.setAttribute("id", id);

		String referId = entity.getAttributeValue("referid");
		String referName = entity.getAttributeValue("refername");
		if (referId != null || referName != null) {
			Element refer = document.createElement("refer");
			if (referId != null)
				refer.setAttribute("id", referId);
			else
				refer.setAttribute("name", referName);
			node.appendChild(refer);
		} else {
			List images = entity.getAllImages();
			SkinImage actual = entity.getLocalActualImage();
			if (images != null) {
				for (int i = 0; i < images.size(); i++) {
					SkinImage image = (SkinImage) images.get(i);
					node.appendChild(createImageElement(image, image == actual));
				}
			}
		}
		return node;
	}

	private Element createImageElement(SkinImage image, boolean actual) {
		Element imageNode = document.createElement("image");
		for (int i = 0; i < IMAGE_ATTRIBUTES.length; i++) {
			String value = image.getAttribute(IMAGE_ATTRIBUTES[i]);
			if (value != null)
				imageNode.setAttribute(IMAGE_ATTRIBUTES[i], value);
		}
		imageNode.setAttribute("status", actual ? "actual" : "draft");
		return imageNode;
	}
}
