/*
 * Loads an XML map file into a two-level lookup: each major element's id maps to a table that
 * takes its minor elements' ids to the name attribute of the first element inside that minor.
 * getImageId then resolves a major/minor pair to that name. Parsing happens once, in the
 * constructor. A failure is printed and leaves whatever was built before it.
 */
package com.nokia.skinapp.sis;

import com.nokia.skinapp.parser.DomHelperFunctions;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ImageMap {

	private Map  iMajorToMinor = null;
	private Document document  = null;
	
	public ImageMap(String aFilename) {
		if(aFilename == "") return;
		try {
			Map     minor;       
  			NodeList majorNodeList;
  			NodeList minorNodeList;
	
			iMajorToMinor = new HashMap();
			DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
			documentBuilderFactory.setIgnoringElementContentWhitespace(true);
			// do not resolve external entities while parsing the map file
			documentBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			documentBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
			document = documentBuilder.parse(new File(aFilename));
			majorNodeList = document.getElementsByTagName("major");
			for(int majorNodeNo=0; majorNodeNo < majorNodeList.getLength(); ++majorNodeNo) {
				// check the current major
				minor = new HashMap();
				// traverse the Minors
				minorNodeList = ((Element) majorNodeList.item(majorNodeNo)).getElementsByTagName("minor");
				// A repeated minor id replaces the earlier name, and a repeated major id likewise
				// replaces the whole inner table.
				for (int minorNodeNo = 0; minorNodeNo < minorNodeList.getLength(); ++minorNodeNo) 
					minor.put((String)(DomHelperFunctions.getAttributes(minorNodeList.item(minorNodeNo))).get("id"),
					          (String)(DomHelperFunctions.getAttributes(((Element)minorNodeList.item(minorNodeNo)).getElementsByTagName("element").item(0))).get("name"));
				// store the found item
				iMajorToMinor.put((String)(DomHelperFunctions.getAttributes(majorNodeList.item(majorNodeNo))).get("id"), minor);
				}
			}
		catch(Exception e) {
			System.err.println("ImageMap: failed to read " + aFilename + ": " + e);
			e.printStackTrace();
			}
		}

		public String getImageId(String aMajor,String aMinor) {
			String imageName = null;
			Map    minor     = null;
			// find the major
			try {
				// An unknown major gives a null inner map, whose lookup throws and is turned into
				// null by the catch. The same happens when no outer map was ever built.
				minor = (Map)iMajorToMinor.get(aMajor);
				imageName = (String) minor.get(aMinor);
				return imageName;
				}
			catch(Exception e) {
				return null;
				}
			}
}
