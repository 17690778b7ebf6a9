package com.nokia.skinapp.model;

import com.nokia.skinapp.general.SkinAppException;

import java.util.ArrayList;

/**
 * Represents component element.
 *
 */
public class Component extends SkinBasicData {

    /**
     * Constuctor of Component
     * @param name the name of Component
     */
    public Component(String name) {
        super();
        setName(name);
    }

    /** {@inheritDoc} */
    public void addChild(Object obj) throws SkinAppException {
        try {
            Element element = (Element) obj;
            String name = element.getName();
            boolean found = false;
            boolean foundequalname = false;
            Element curElem = null;
            String itemId = null;
            String curElemId = null;
            String itemName = null;
            String curElemName = null;
            if (link.children != null) {
                for (int i = 0; i < link.children.size(); i++) {
                    curElem = (Element) link.children.get(i);
                    //do not add one more element with same id to component
                    if (element.getAttribute().containsKey("childid")) { // If element has childid (references id of another element)
                        itemId = (String) element.getAttributeValue("childid"); //Store id of referred element
                        curElemId = (String) curElem.getAttributeValue("childid"); // Store id of current element
                        if (curElemId != null &&
                            curElemId.equalsIgnoreCase(itemId)) { //If elements have same id
                            // A reference to an already referenced id is dropped without any
                            // merge. The same holds for childname below.
                            return; // Do not add new element to component
                        }
                    } else if (element.getAttribute().containsKey("childname")) { // If element has childname (references name of another element)
                        itemName = (String) element.getAttributeValue("childname"); //Store name of referred element
                        curElemName =
                                (String) curElem.getAttributeValue("childname"); // Store name of current element
                        if (curElemName != null &&
                            curElemName.equalsIgnoreCase(itemName)) { //If element have same child name
                            return; // Do not add new element to component
                        }
                    }
                    //check whether the id of element matches any of the component's children
                    else if (element.attributes.containsKey("id")) { //If element has an id
                        String itemid = curElem.getAttributeValue("id");
                        if (element.getAttributeValue("id").equalsIgnoreCase(itemid)) { //If id matches with id of current child
                            found = true;
                            break;
                        }
                    } else {
                        String itemname = curElem.getName();
                        String name1 = element.getName();
                        if (name1.equalsIgnoreCase(itemname)) {
                            foundequalname = true;
                            break;
                        }
                    }
                }
            }
            
            // Both branches merge in the same way. curElem is the matched child, because the loop
            // breaks on the match.
            if (found || foundequalname) {
                if (found) { // Id of element matches with id of current child.
                    curElem.merge(element); //Merge element into the existing child
                } else {
                    curElem.merge(element);
                }
            } else {
                // The lock covers only setting the parent, creating the list and appending. The
                // scan above runs outside it.
                synchronized (this) {
                    // The parent is set before the append, so the child already points back to
                    // this component when it becomes visible in the list.
                    element.setParent(this);
                    if (link.children == null) {
                        link.children = new ArrayList();
                    }
                    link.children.add(element);
                }
            }
        } catch (Exception e) {
            // Any exception becomes a SkinAppException. This includes a ClassCastException for an
            // argument that is not an Element.
            throw new SkinAppException("Adding element to component failed : " +
                                       e.getMessage());
        }
    }
}
