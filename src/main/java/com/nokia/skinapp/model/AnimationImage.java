package com.nokia.skinapp.model;

import com.nokia.skinapp.general.SkinAppException;

import java.util.ArrayList;

/**
 * Represents animationImage element.
 *
 */
public class AnimationImage extends SkinBasicData {
    
    /**
     * Constuctor of AnimationImage
     * @param name the name of AnimationImage
     */
    public AnimationImage(String name) {
        super();
        setName(name);
    }
    
    /** {@inheritDoc}
     * <P>Element will not be added if it's already in the list of elements under
     * same animationimage</P>
     * */
    public void addChild(Object obj) throws SkinAppException {
        try {
            // A value that is not a String fails this cast; the catch below reports it as a
            // SkinAppException.
            String element = (String) obj;
            boolean found = false;
            String curElem = null;
            if (children != null) {
                for (int i = 0; i < children.size(); i++) {
                    curElem = (String) children.get(i);
                    // Names are compared ignoring case, so "Frame" is not added when "frame" is
                    // already a child. A match simply drops the new name.
                    if (curElem.equalsIgnoreCase(element)) {
                        found = true;
                        break;
                    }
                }
            }

            if (!found) {
                // The list is created on the first add only.
                if (children == null) {
                    children = new ArrayList();
                }
                children.add(element);
            }
        } catch (Exception e) {
            throw new SkinAppException("Adding element to animationImage " +
                                       " failed : " + e.getMessage());
        }
    }
    
}
