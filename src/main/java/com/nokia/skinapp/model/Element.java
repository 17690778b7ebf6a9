package com.nokia.skinapp.model;

import com.nokia.skinapp.general.SkinAppException;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

/**
 * Represents element element: a skinnable entity whose children are Parts.
 */
public class Element extends SkinnableEntity {

	/**
	 * Constructor of Element
	 * @param name the name of Element
	 */
	public Element(String name) {
		super();
		setName(name);
	}

	/**
	 * A part with a "childid" or "childname" already used by a part of this element is dropped.
	 * A part whose id, or without an id whose name, matches an existing part (case ignored) is
	 * merged into it. Any other part is appended.
	 */
	public void addChild(Object obj) throws SkinAppException {
		try {
			Part part = (Part) obj;
			boolean found = false;
			Part curPart = null;
			if (link.children != null) {
				for (int i = 0; i < link.children.size(); i++) {
					curPart = (Part) link.children.get(i);
					if (part.getAttribute().containsKey("childid")) {
						String curId = curPart.getAttributeValue("childid");
						if (curId != null && curId.equalsIgnoreCase(part.getAttributeValue("childid"))) {
							return;
						}
					} else if (part.getAttribute().containsKey("childname")) {
						String curName = curPart.getAttributeValue("childname");
						if (curName != null && curName.equalsIgnoreCase(part.getAttributeValue("childname"))) {
							return;
						}
					} else if (part.getAttribute().containsKey("id")) {
						if (part.getAttributeValue("id").equalsIgnoreCase(curPart.getAttributeValue("id"))) {
							found = true;
							break;
						}
					} else if (part.getName().equalsIgnoreCase(curPart.getName())) {
						found = true;
						break;
					}
				}
			}
			if (found) {
				curPart.merge(part);
			} else {
				synchronized (this) {
					part.setParent(this);
					if (link.children == null) {
						link.children = new ArrayList();
					}
					link.children.add(part);
				}
			}
		} catch (Exception e) {
			throw new SkinAppException("Adding part to element failed : " + e.getMessage());
		}
	}

	/**
	 * Stores the layout under the location id. Layouts are kept per location id only; the phone
	 * is the skin's default phone for every caller.
	 */
	public void setLayoutInfo(String phone, String locId, LayoutInfo info) {
		setLayoutInfo(locId, info);
	}

	/**
	 * True when the "type" attribute of this element, or of the element it stands for, equals
	 * type, ignoring case.
	 */
	public boolean isEntityType(String type) {
		return type.equalsIgnoreCase(link.getAttributeValue("type"));
	}

	/**
	 * The animation frames of this element.
	 */
	public List getAnimatedSkinnableEntityList() {
		return getAnimatedSkinnableEntityList(this);
	}

	/**
	 * The bounds of the element: the union of the default layouts of its parts, or without parts
	 * its own default layout.
	 */
	public static Rectangle getElementLayout(Element element) throws SkinAppException {
		List parts = element.getChildren();
		if (parts != null && parts.size() > 0) {
			LayoutInfo[] infos = new LayoutInfo[parts.size()];
			for (int i = 0; i < parts.size(); i++) {
				Part part = (Part) parts.get(i);
				infos[i] = part.getLayoutInfo(part.getDefaultLocId());
			}
			return getElementLayout(infos);
		}
		LayoutInfo info = element.getLayoutInfo(element.getDefaultLocId());
		if (info == null) {
			throw new SkinAppException("Layout is missing for the Entity : " + element.getName());
		}
		return new Rectangle(info.L(), info.T(), info.W(), info.H());
	}

	/**
	 * The smallest rectangle holding every layout given; null entries are skipped, and with none
	 * left the rectangle is empty at 0,0. For example 10,20 40x30 and 30,10 40x10 give 10,10
	 * 60x40.
	 */
	public static Rectangle getElementLayout(LayoutInfo[] infos) {
		Rectangle bounds = null;
		for (int i = 0; i < infos.length; i++) {
			if (infos[i] == null) {
				continue;
			}
			Rectangle r = new Rectangle(infos[i].L(), infos[i].T(), infos[i].W(), infos[i].H());
			if (bounds == null) {
				bounds = r;
			} else {
				bounds = bounds.union(r);
			}
		}
		return (bounds == null) ? new Rectangle() : bounds;
	}
}
