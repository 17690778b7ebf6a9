package com.nokia.skinapp.model;

import com.nokia.skinapp.general.SkinAppException;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores the data of a previewImage element. This specifies one preview image.
 */
public class PreviewImage extends SkinBasicData {

    /**
     * Constructs a new previewImage.
     * 
     * @param name
     *            The name related to this previewImage's purpose.
     */
    public PreviewImage(String name) {
        setName(name);
    }

    /**
     * An override to addChild method of SkinBasicData. Adds a preview element
     * to this previewImage.
     * 
     * @param child
     *            Element that gets added to this previewImage.
     * @throws SkinAppException
     */
    public void addChild(Object child) throws SkinAppException {
        PreviewElement previewElement = (PreviewElement) child;
        try {

            previewElement.setParent(this);

            String group = previewElement.getAttributeValue("group");
            if (group != null) {
                try {
                    // The group must parse as an int. The SkinAppException thrown here is caught
                    // below and rewrapped with the add-failed prefix.
                    Integer.parseInt(previewElement.getAttributeValue("group"));
                } catch (NumberFormatException e) {
                    throw new SkinAppException(
                            "Invalid group for the preview element : "
                                    + e.getMessage() + " in previewImage "
                                    + "- " + this.getName());
                }
            }

            if (children == null) {
                children = new ArrayList();
                // The first element added defaults to group "0".
                if (group == null) {
                    previewElement.setAttribute("group", "0");
                }
            } else if (group == null) {
                // A later element without a group takes the group of the last element in the list,
                // so groups "2", none, none become 2, 2, 2.
                String previousGroup = ((PreviewElement) this.getChildren()
                        .get(children.size() - 1)).getAttributeValue("group");
                previewElement.setAttribute("group", previousGroup);
            }
            children.add(previewElement);
        } catch (Exception e) {
            throw new SkinAppException(
                    "Adding previewElement to previewImage failed : "
                            + e.getMessage());
        }

    }

    /**
     * Gets the preview element that shows the given entity.
     * 
     * @param identifier
     *            Identifier of the entity.
     * @return The first preview element whose identifier (its id, else its
     *         name) equals the given one, ignoring case; null if none does.
     */
    public PreviewElement getChildForPreview(String identifier) {
        List list = getChildren();
        if (list == null) {
            return null;
        }
        for (int i = 0; i < list.size(); i++) {
            PreviewElement previewElement = (PreviewElement) list.get(i);
            if (identifier.equalsIgnoreCase(previewElement.getIdentifier())) {
                return previewElement;
            }
        }
        return null;
    }

}
