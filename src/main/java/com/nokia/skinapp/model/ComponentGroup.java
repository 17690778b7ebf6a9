package com.nokia.skinapp.model;

import com.nokia.skinapp.general.SkinAppException;

import java.util.ArrayList;

/**
 * Represents compontentgroup element.
 *
 */
public class ComponentGroup extends SkinBasicData {
    
    /**
     * Constuctor of ComponentGroup
     * @param name the name of ComponentGroup
     */
    public ComponentGroup(String name) {
        super();
        setName(name);
    }
    
    /** {@inheritDoc}
     * <P>If a Component with same name is already in ComponentGroup then that Component is 
     * merged with new one. Otherwise Component will be added to list of Compontents</P>
     * */
    public void addChild(Object obj) throws SkinAppException {
        try {
            // An argument that is not a Component fails this cast and is reported by the catch
            // below.
            Component element = (Component) obj;
            String name = element.getName();
            boolean found = false;
            Component curElem = null;
            String itemName = null;
            String curElemName = null;

            if (link.children != null) {
                for (int i = 0; i < link.children.size(); i++) {
                    curElem = (Component) link.children.get(i);
                    //check whether the component matches any of the group's children
                    if (element.getAttribute().containsKey("childname")) { // If element has childname (references name of another element)
                        itemName = (String) element.getAttributeValue("childname"); //Store name of referred element
                        curElemName =
                                (String) curElem.getAttributeValue("childname"); // Store name of current element
                        if (curElemName != null &&
                            curElemName.equalsIgnoreCase(itemName)) { //If element have same child name
                            return; // Do not add new component to group
                        }
                    } else {
                        String itemname = curElem.getName();
                        if (itemname.equalsIgnoreCase(name)) {
                            found = true;
                            break;
                        }
                    }
                }
            }
            if (found) {
                // curElem holds the matched child here, because the loop stops at the first match.
                curElem.merge(element); //Merge component into the existing one with same name
            } else {
                // The lock covers setting the parent, creating the list and appending. The lookup
                // above runs outside it.
                synchronized (this) {
                    element.setParent(this);
                    if (link.children == null) {
                        link.children = new ArrayList();
                    }
                    link.children.add(element);
                }

            }

        } catch (Exception e) {
            throw new SkinAppException("Adding component to componentgroup " +
                                       " failed : " + e.getMessage());
        }
    }
}
