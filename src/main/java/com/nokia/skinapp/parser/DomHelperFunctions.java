/*
 * Finds descendant elements of a DOM element by tag name and picks them by one attribute's value.
 * Each candidate's attributes are copied into a name-to-value map by getAttributes, and both
 * lookups read from that map. getElements gathers every match ignoring case, while
 * getAttributeValue stops at the first exact match and returns another of its attributes.
 */
package com.nokia.skinapp.parser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DomHelperFunctions {

	/*Returns a List of all elements within "dnode" named "tagName" whose attribute "key" equals "value", ignoring case */
    public static List getElements(Element dnode,
    		                    String tagName, String key, String value) {
    	List arr = new ArrayList();
		NodeList nl = dnode.getElementsByTagName(tagName);
		for (int i=0; i < nl.getLength(); i++) {
			Map dMapAttributes = getAttributes(nl.item(i));
			String str = (String)dMapAttributes.get(key);
			// Elements without the key attribute are skipped.
			if(str != null) {
		        if (str.equalsIgnoreCase(value)) {
		          	arr.add(nl.item(i));
		        }
		   }
	    }
		return arr;
	}
	
	public static String getAttributeValue(Element e,String tagName,String key,String value,String pname){		
		NodeList nl = e.getElementsByTagName(tagName);		
		for(int i =0; i < nl.getLength(); i++){
			Map dMapAttributes = getAttributes(nl.item(i));
			String str = (String)dMapAttributes.get(key);
			if (str != null && str.equals(value)){
				// Null comes back when the matched element has no pname attribute.
				return (String)dMapAttributes.get(pname);
			}
		}
		return null;		
	}
  		
		
  public static Map getAttributes(Node node) {
  	  Map map = new HashMap();
  	  map.clear();
  	  NamedNodeMap attributes = node.getAttributes();
  	  Node attr;
  	  
  	  // Nodes that are not elements have no attribute map, so the result is empty.
  	  if (attributes != null) {
  	  	  for (int i = 0; i < attributes.getLength(); i++) {
  	  	  	  attr = attributes.item(i);
			  map.put(attr.getNodeName(),attr.getNodeValue());
  	  	  }
  	  }
      return map;		    	
  }
}
