/*
 * Holds design rects as children: addChild appends each DesignRect with no merge or duplicate
 * check, and clone builds the copy's child list from the rects under link, cloning each rect.
 */
package com.nokia.skinapp.model;

import com.nokia.skinapp.general.SkinAppException;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents the designaids element.
 *
 */
public class DesignAids extends SkinBasicData {

    /** {@inheritDoc}
     * <P>Merge of two designaids is not possible</P>
     */
    public void addChild(Object obj) throws SkinAppException {
        // A non-DesignRect argument fails this cast, and the catch rethrows it as
        // SkinAppException.
        try {
            DesignRect child = (DesignRect) obj;
            // The list stays null until the first rect is added.
            if (children == null) {
                children = new ArrayList();
            }
            children.add(child);
        } catch (Exception e) {
            throw new SkinAppException("Adding designrect to designaids failed : " +
            e.getMessage());
        }
    }
    
    /**
     * {@inheritDoc}
     */
    public Object clone() throws CloneNotSupportedException {
        DesignAids clone = null;
        clone = (DesignAids)super.clone();
        
        List temp = null;
        List designrects = null;
        // With no children under link, the clone keeps the children value that super.clone gave
        // it.
        if (link.children != null) {
            temp = new ArrayList(link.getChildren());
            DesignRect designRectChild;
            designrects = (List) ((ArrayList)temp).clone();
            // Replacing each entry with its own clone keeps the copy from sharing DesignRect
            // objects with the source.
            for (int i = 0; i < designrects.size(); i++) {
                designRectChild = (DesignRect)((DesignRect)designrects.get(i)).clone();
                designrects.set(i, designRectChild);
            }
            clone.children = (ArrayList) designrects;
        }

        return clone;
    }
    
}
