package com.nokia.skinapp.parser;

import com.nokia.skinapp.general.Debug;
import com.nokia.skinapp.general.SkinAppException;
import com.nokia.skinapp.model.Part;
import com.nokia.skinapp.model.S60Skin;
import com.nokia.skinapp.model.SkinBasicData;
import com.nokia.skinapp.model.SkinImage;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Class for parsing the skin xml files.
 */
public class SkinDetailsParser extends SkinParser {

	/* PRIVATE MEMBERS */

	/**
	 * Document model for the XML file
	 */
	private Document document;

	/* CONSTRUCTOR */

	/**
	 * Constructor
	 * 
	 * @param file
	 *            XML file to be parsed
	 * @throws SkinAppParserException
	 *             Exception thrown in case of any error
	 */
	public SkinDetailsParser(String file) throws SkinAppParserException {
		// super(file) must run first because the parse reads getParseFile(). The document is
		// parsed here, so a bad file fails construction.
		super(file);
		initalizeParser();
	}

	/**
	 * Function which parses the xml file into the document. This method is
	 * called internally by the constructor
	 * 
	 * @throws SkinAppParserException
	 *             Exception May be thrown in case of xml file parsing error
	 */
	private void initalizeParser() throws SkinAppParserException {
		try {
			// getting a factory for opening xml documents
			DocumentBuilderFactory factory = DocumentBuilderFactory
					.newInstance();
			// DTD aware
			factory.setValidating(true);
			// only content elements
			factory.setIgnoringElementContentWhitespace(true);
			// external general entities are not resolved
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			// creating a document builder for accessing document
			// representations of the XML files
			DocumentBuilder builder = factory.newDocumentBuilder();
			// custom resolver for locating the DTD
			MyResolver xmlHandler = new MyResolver();
			// the resolver is called once up front
			xmlHandler.resolveEntity(null, null);
			Debug.out(this, "Forcefully called resolver");
			// handling errors
			builder.setErrorHandler(new ErrorHandler() {
				// Throwing on error as well as fatalError makes DTD validation failures abort the
				// parse instead of producing a document.
				public void error(org.xml.sax.SAXParseException exception)
						throws org.xml.sax.SAXException {
					throw new org.xml.sax.SAXException(exception);
				}

				public void fatalError(org.xml.sax.SAXParseException exception)
						throws org.xml.sax.SAXException {
					throw new org.xml.sax.SAXException(exception);

				}

				public void warning(org.xml.sax.SAXParseException exception) {
					// ignore warnings
				}
			});
			// The input is a bare stream with no system id, so a relative DTD reference cannot be
			// found from the file's location. DTD lookup therefore goes through this resolver.
			builder.setEntityResolver(xmlHandler);
			// parse the file and obtain the document
			document = builder.parse(new InputSource(new FileInputStream(
					getParseFile())));

		} catch (org.xml.sax.SAXException se) {
			throw new SkinAppParserException("Parsing exception :"
					+ se.getMessage());
		} catch (javax.xml.parsers.ParserConfigurationException pce) {
			throw new SkinAppParserException("Parser configuration exception "
					+ pce.getMessage());
		} catch (IOException ioe) {
			throw new SkinAppParserException(
					"I/O Exception. Xml file corrupt or not existing "
							+ ioe.getMessage());
		} catch (IllegalArgumentException iae) {
			throw new SkinAppParserException("Xml file not set "
					+ iae.getMessage());
		} catch (FactoryConfigurationError fce) {
			throw new SkinAppParserException("XML parser setup error "
					+ fce.getMessage());
		} catch (Exception e) {
			throw new SkinAppParserException("Unknown Exception :"
					+ e.getMessage());
		}
	}

	/**
	 * Gets the phone list of the skin
	 * 
	 * @return Set of phone list
	 */
	private Set getPhoneList() throws SkinAppParserException {
		// Precondition: the document has a phone element, and only the first one is read. Models
		// without an id are skipped, and duplicate ids collapse in the set.
		Set phoneSet = new HashSet();
		NodeList modelsList = ((Element) document
				.getElementsByTagName("phone").item(0))
				.getElementsByTagName("model");
		for (int j = 0; j < modelsList.getLength(); j++) {
			Map eleAttr = DomHelperFunctions.getAttributes(modelsList.item(j));
			String id = (String) eleAttr.get("id");
			if (id != null)
				phoneSet.add(id);
		}
		return phoneSet;
	}

	/**
	 * Gets the general skin informatoin. This function is called both by
	 * parseFat() and parseLean()
	 * 
	 * @param skinData
	 *            S60Skin object to be filled with skin details provided by xml
	 * @throws SkinAppParserException
	 *             Exception in case of any problem in parsing the XML file
	 */
	private void parseGeneralSkinInformation(S60Skin skinData)
			throws SkinAppParserException {
		Element docEle = document.getDocumentElement();
		Map eleAttr = DomHelperFunctions.getAttributes(docEle);
		skinData.setAttribute(eleAttr);
		// The skin name is taken from the root's name1 attribute, not from name.
		skinData.setName((String) eleAttr.get("name1"));
		skinData.setSupportedPhones(getPhoneList());
	}

	/**
	 * Finds the details of the skin for client. This function is used by client
	 * which does not need to populate the entire detailed attributes of the
	 * skin
	 * 
	 * @param skinData
	 *            S60Skin object used to store details
	 * @throws SkinAppParserException
	 *             Exception in case of any problem in parsing the XML file
	 */
	void parseLean(S60Skin skinData) throws SkinAppParserException {
		// A lean parse fills only the general information and the background. Language names and
		// per-element details are skipped.
		parseGeneralSkinInformation(skinData);
		skinData.setBackground(getBackgroundImage());
	}

	/**
	 * Gets the language names of the skin
	 * 
	 * @param skinData
	 *            S60Skin object to be set with different language details
	 */
	private void getLanguageNames(S60Skin skinData)
			throws SkinAppParserException {
		// finding the different language details
		NodeList nodeList = document
				.getElementsByTagName("othernames");
		// othernames is optional, and only the first one is read.
		if (nodeList.getLength() > 0) {
			Element langEle = (Element) nodeList.item(0);
			NodeList aliasNodeList = langEle
					.getElementsByTagName("alias");
			Map eleAttr = null;
			for (int i = 0; i < aliasNodeList.getLength(); i++) {
				Element aliasEle = (Element) aliasNodeList.item(i);
				eleAttr = DomHelperFunctions.getAttributes(aliasEle);
				// Every alias needs a numeric id. A missing or non-numeric id throws
				// NumberFormatException out of the parse.
				skinData.setLangName(Integer.parseInt((String) eleAttr
						.get("id")), (String) eleAttr.get("name"));
			}
		}
	}

	/**
	 * Finds the background image details
	 * 
	 * @return Background image
	 */
	private SkinImage getBackgroundImage() throws SkinAppParserException {
		try {
			// With a null id the background is found by name. The first match wins, and null is
			// returned when there is none.
			List backgroundImageList = getMatch("element",
					"background", null);
			Element backEle = null;
			// A temporary model element collects the details, and only its image is returned.
			com.nokia.skinapp.model.Element basicData = new com.nokia.skinapp.model.Element("background");
			if (backgroundImageList.size() > 0) {
				backEle = (Element) backgroundImageList.get(0);
				setEntityDetails(basicData, backEle);
				return basicData.getImage();
			} else {
				return null;
			}
		} catch (SkinAppException tae) {
			throw new SkinAppParserException(tae.getMessage());
		}
	}

	/**
	 * Finds all the skin details links
	 * 
	 * @param skinData
	 *            Skin data to be populated with skin details found in the file
	 * @throws SkinAppParserException
	 *             Exception in case of any problem in finding the values of
	 *             various items
	 */
	void parseFat(S60Skin skinData) throws SkinAppParserException {
		// Elements already in the model are filled from their XML match. Parts are matched
		// separately against part tags. Entities with no match are left as they were.
		parseGeneralSkinInformation(skinData);
		getLanguageNames(skinData);
		/* Finding details for various elements */
		List elements = skinData.getAllElements();// All the elements
		List parts = null;
		if (elements != null) {
			for (int i = 0; i < elements.size(); i++) {
				SkinBasicData eleEntity = (SkinBasicData) elements.get(i);
				String eleName = eleEntity.getAttributeValue("name");
				String eleId = eleEntity.getAttributeValue("id");
				List eleList = getMatch("element", eleName, eleId);
				// Setting the element details
				if (eleList.size() > 0) {
					try {
						setEntityDetails(eleEntity, (Element) eleList.get(0));
					} catch (SkinAppException tae) {
						throw new SkinAppParserException(tae.getMessage());
					}
				}
				parts = eleEntity.getChildren();// All the parts
				// Set the details for different parts of the element
				if (parts != null) {
					for (int j = 0; j < parts.size(); j++) {
						SkinBasicData partEntity = (SkinBasicData) parts.get(j);
						String partName = partEntity
								.getAttributeValue("name");
						String partId = partEntity
								.getAttributeValue("id");
						List partList = getMatch("part", partName, partId);

						if (partList.size() > 0) {
							try {
								setEntityDetails(partEntity, (Element) partList
										.get(0));
							} catch (SkinAppException tae) {
								throw new SkinAppParserException(tae.getMessage());
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Finds the matching element in the document object. An id, when given,
	 * is used alone; otherwise the name is matched
	 * 
	 * @param tag
	 *            Name of the tag
	 * @param name
	 *            Name of the element
	 * @param id
	 *            ID of the element
	 * @return Match matching elements
	 */
	private List getMatch(String tag, String name, String id) {
		Debug.out(this, "Looking for a match for name = " + name + " id= " + id);
		List matchElements = null;

		// Returns null when both id and name are null.
		if (id != null) {
			return DomHelperFunctions.getElements(document
					.getDocumentElement(), tag, "id", id);
		}

		if (matchElements == null || matchElements.size() <= 0) {
			if (name != null)
				matchElements = DomHelperFunctions.getElements(document
						.getDocumentElement(), tag, "name", name);
		}
		return matchElements;
	}

	/**
	 * Function which sets the details of various skin element data
	 * 
	 * @param entityData
	 *            Skin data to be set with values from xml
	 * @param entityNode
	 *            Node element which has details from xml
	 * @throws SkinAppException
	 *             Exception generated in case of errors
	 */
	private void setEntityDetails(SkinBasicData entityData, Element entityNode)
			throws SkinAppException {
		// isNewSkin comes from SkinParser. Entities read from an existing skin start selected, and
		// those of a new skin start unselected.
		boolean selected = !isNewSkin;
		entityData.setSelection(selected);
		Debug.out(this, entityData.getName() + " :  " + selected + " ** "
				+ entityData.getAttributeValue("id"));

		// modify the attributes which are related to name
		Map entAttrs = DomHelperFunctions.getAttributes(entityNode);
		// A model entity that already has a name keeps it, because the XML name is removed before
		// the attributes are applied.
		if (entityData.getAttributeValue("name") != null)
			entAttrs.remove("name");

		entityData.setAttribute(entAttrs);
		boolean refer = setReferDetails(entityData, entityNode);
		Debug.out(this, "Refer value of " + entityData.getName() + " is "
				+ refer);
		// A refer takes priority: an entity that refers to another gets no image of its own.
		if (!refer) { // set the image details
			setImageDetails(entityData, entityNode);
		}
	}

	/**
	 * Sets the image property of an element
	 * 
	 * @param entityData
	 *            Enitty data
	 * @param entityNode
	 *            XML node of the entity
	 * @return True if the node has child nodes, false otherwise
	 * @throws SkinAppException
	 *             Exception generated in case of errors
	 */
	private boolean setImageDetails(SkinBasicData entityData,
			Element entityNode) throws SkinAppException {
		// Only elements and parts carry images. Any other entity returns false.
		if (!((entityData instanceof com.nokia.skinapp.model.Element) || (entityData instanceof Part)))
			return false;
		Debug.out(this, "Setting image of " + entityData.getName() + " id:"
				+ entityData.getAttributeValue("id"));
		NodeList eleNodeList = entityNode.getChildNodes();
		// Only direct children are scanned. Each image child calls setImage in turn, so the last
		// one is applied last.
		for (int i = 0; i < eleNodeList.getLength(); i++) {
			if (eleNodeList.item(i).getNodeType() == Node.ELEMENT_NODE) {
				Element eleNode = (Element) eleNodeList.item(i);
				String tagName = eleNode.getTagName();
				if (tagName.equalsIgnoreCase("image")) {
					Map attrs = DomHelperFunctions.getAttributes(eleNode);
					Debug.out(this, "Image attr " + attrs);
					SkinImage image = new SkinImage();
					image.setAttribute(attrs);
					if (entityData instanceof com.nokia.skinapp.model.Element)
						((com.nokia.skinapp.model.Element) entityData).setImage(image);
					else
						((Part) entityData).setImage(image);
				}
			}
		}
		if (eleNodeList.getLength() > 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Sets the refer attributes of an element or part from its first refer
	 * child. The refer id is preferred over the refer name
	 * 
	 * @param entityData
	 *            Enitty data
	 * @param entityNode
	 *            XML node of the entity
	 * @return True if successfully set, false otherwise
	 */
	private boolean setReferDetails(SkinBasicData entityData,
			Element entityNode) {
		if (!((entityData instanceof com.nokia.skinapp.model.Element) || (entityData instanceof Part)))
			return false;

		NodeList eleNodeList = entityNode.getChildNodes();
		for (int i = 0; i < eleNodeList.getLength(); i++) {
			if (eleNodeList.item(i).getNodeType() == Node.ELEMENT_NODE) {
				Element eleNode = (Element) eleNodeList.item(i);
				String tagName = eleNode.getTagName();
				// Only the first refer child counts. The method returns there whether or not that
				// child has an id or a name.
				if (tagName.equalsIgnoreCase("refer")) {
					Map attrs = DomHelperFunctions.getAttributes(eleNode);
					String referId = (String) attrs.get("id");
					String referName = (String) attrs.get("name");
					if (referId == null && referName == null)
						return false;//No refer details

					if (entityData instanceof com.nokia.skinapp.model.Element) { //refer is for an element
						// Stored lower-cased and trimmed, e.g. an id of " BG_Main " becomes
						// "bg_main". When both are given, only the id is stored.
						if (referId != null) {
							((com.nokia.skinapp.model.Element) entityData).setAttribute("referid",
								referId.toLowerCase().trim());
						} else {
							if (referName != null)
							((com.nokia.skinapp.model.Element) entityData).setAttribute("refername",
									referName.toLowerCase().trim());
						}
					} else { //refer is for a part
						if (referId != null) {
							((Part) entityData).setAttribute("referid",
									referId.toLowerCase().trim());
						} else {
							if (referName != null)
							((Part) entityData).setAttribute("refername",
									referName.toLowerCase().trim());
						}
					}
					return true;
				}
			}
		}
		return false;// no referral is set for the element
	}
}
