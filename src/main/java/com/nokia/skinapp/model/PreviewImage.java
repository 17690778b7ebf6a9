package com.nokia.skinapp.model;

import com.nokia.skinapp.general.SkinAppException;

import java.util.ArrayList;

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

}
