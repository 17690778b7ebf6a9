package com.nokia.skinapp.model;

import com.nokia.skinapp.general.SkinAppBundle;
import com.nokia.skinapp.general.SkinAppException;
import com.nokia.skinapp.general.SkinAppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Base of every node of the skin tree: an attribute map, a parent, a list of children and a
 * tool box. A node made from a child tag of a design file carries "childname" or "childid" and
 * stands for the node of the same kind with that name or id; once the design is read, link
 * points at that node, and the children (and, for entities, the images and layouts) are the
 * ones of the link. For a plain node link is the node itself.
 */
public abstract class SkinBasicData implements Cloneable {

	/**
	 * The node this one stands for; this node itself unless it is a link.
	 */
	protected SkinBasicData link = this;

	/**
	 * Child nodes, null until the first child is added.
	 */
	protected List children = null;

	protected HashMap attributes = new HashMap();

	/**
	 * Own tool box; null means the one of the nearest ancestor is used.
	 */
	protected ToolBox toolBox = null;

	private SkinBasicData parent = null;

	private boolean selection = false;

	private boolean selectionForTransfer = true;

	private boolean fix = false;

	private String currentProperty = null;

	public SkinBasicData() {
	}

	/**
	 * Adds a child node; each kind of node takes its own kind of children.
	 */
	public abstract void addChild(Object child) throws SkinAppException;

	public String getName() {
		return (String) attributes.get("name");
	}

	public void setName(String name) {
		synchronized (this) {
			attributes.put("name", name);
		}
	}

	public String getAttributeValue(String key) {
		return (String) attributes.get(key);
	}

	public void setAttribute(String key, String value) {
		synchronized (this) {
			attributes.put(key, value);
		}
	}

	/**
	 * Adds all entries of the map; an entry with the key of an existing one replaces it.
	 */
	public void setAttribute(Map map) {
		synchronized (this) {
			attributes.putAll(map);
		}
	}

	/**
	 * The live attribute map, so changes to it alter this node.
	 */
	public Map getAttribute() {
		return attributes;
	}

	/**
	 * The children of the node this one stands for, or null when it has none.
	 */
	public List getChildren() {
		return link.children;
	}

	public boolean hasChildNodes() {
		return (link.children != null) && (link.children.size() > 0);
	}

	/**
	 * The "id" attribute, else the identifier of the node a link stands for, else the name.
	 */
	public String getIdentifier() {
		String id = getAttributeValue("id");
		if (id == null && link != this) {
			return link.getIdentifier();
		}
		if (id == null) {
			id = getName();
		}
		return id;
	}

	public SkinBasicData getParent() {
		return parent;
	}

	public void setParent(SkinBasicData parent) {
		this.parent = parent;
	}

	/**
	 * The top ancestor, this node itself when it has no parent.
	 */
	public SkinBasicData getRoot() {
		SkinBasicData root = this;
		while (root.getParent() != null) {
			root = root.getParent();
		}
		return root;
	}

	/**
	 * First child whose "id" attribute or name matches, ignoring case, or null.
	 */
	public SkinBasicData getChild(String idOrName) {
		List list = getChildren();
		if (list == null || idOrName == null) {
			return null;
		}
		for (int i = 0; i < list.size(); i++) {
			SkinBasicData child = (SkinBasicData) list.get(i);
			if (idOrName.equalsIgnoreCase(child.getAttributeValue("id"))
					|| idOrName.equalsIgnoreCase(child.getName())) {
				return child;
			}
		}
		return null;
	}

	/**
	 * Follows a drag string such as "<app>myworks</app><skin>s</skin><task>t</task>
	 * <componentgroup>g</componentgroup><component>c</component>" down from this node, one tag per
	 * level, and returns the deepest node named. Null when a name is not found.
	 */
	public SkinBasicData getEntity(String data) {
		String[] tags = { "<task>", "<componentgroup>", "<component>", "<element>", "<part>" };
		SkinBasicData entity = this;
		for (int i = 0; i < tags.length; i++) {
			String name = SkinAppUtils.getTaggedInfo(data, tags[i]);
			if (name == null) {
				break;
			}
			entity = entity.getChild(name);
			if (entity == null) {
				return null;
			}
		}
		return entity;
	}

	/**
	 * The children in drawing order: the first is painted first, later ones over it. Never null.
	 */
	public List getLayeredChildren() {
		List list = getChildren();
		if (list == null) {
			return new ArrayList();
		}
		return new ArrayList(list);
	}

	public SkinBasicData getLink() {
		return link;
	}

	public void setLink(SkinBasicData link) {
		this.link = link;
	}

	public boolean isLink() {
		return link != this;
	}

	/**
	 * Copies the attributes, the tool box and the children, each child cloned and given the copy
	 * as parent. A plain copy is its own link; a link copy still points at the node the original
	 * points at.
	 */
	public Object clone() throws CloneNotSupportedException {
		SkinBasicData clone = (SkinBasicData) super.clone();
		clone.attributes = new HashMap(attributes);
		if (link == this) {
			clone.link = clone;
		}
		if (toolBox != null) {
			clone.toolBox = (ToolBox) toolBox.clone();
		}
		if (children != null) {
			List list = new ArrayList(children);
			for (int i = 0; i < list.size(); i++) {
				Object child = list.get(i);
				// Children that are not nodes (names, design rects) are copied as they are.
				if (child instanceof SkinBasicData) {
					SkinBasicData childClone = (SkinBasicData) ((SkinBasicData) child).clone();
					childClone.setParent(clone);
					list.set(i, childClone);
				}
			}
			clone.children = list;
		}
		return clone;
	}

	/**
	 * Takes over a node of the same name read later: its attributes except the name, its tool
	 * box if it has one, and its children, each added through addChild so that same-named
	 * children merge in turn.
	 */
	public void merge(SkinBasicData data) throws SkinAppException {
		Map attr = new HashMap(data.getAttribute());
		attr.remove("name");
		setAttribute(attr);
		if (data.toolBox != null) {
			toolBox = data.toolBox;
		}
		List list = data.getChildren();
		if (list != null) {
			Object[] added = list.toArray();
			for (int i = 0; i < added.length; i++) {
				addChild(added[i]);
			}
		}
	}

	/**
	 * A node keeping an image in its attributes (a preview image) gives it here; null when it
	 * has no "filename" attribute. Entities override this.
	 */
	public SkinImage getImage() throws SkinAppException {
		if (getAttributeValue("filename") == null) {
			return null;
		}
		SkinImage image = new SkinImage();
		image.setAttribute(attributes);
		return image;
	}

	/**
	 * "fix" once marked for fixing (an element also when one of its parts is), even when not
	 * selected, else "not selected", "done" for an entity with an actual image or a node whose
	 * shown children are all done, else "not done".
	 */
	public String getStatus() {
		if (fix) {
			return "fix";
		}
		for (int i = 0; (this instanceof Element) && hasChildNodes() && i < getChildren().size(); i++) {
			if (((SkinBasicData) getChildren().get(i)).fix) {
				return "fix";
			}
		}
		if (!getSelection()) {
			return "not selected";
		}
		if ((this instanceof SkinnableEntity) && ((SkinnableEntity) this).hasActualImage()) {
			return "done";
		}
		List list = getChildren();
		boolean counted = false;
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				SkinBasicData child = (SkinBasicData) list.get(i);
				if (!child.isShown()) {
					continue;
				}
				counted = true;
				if (!"done".equals(child.getStatus())) {
					return "not done";
				}
			}
		}
		return counted ? "done" : "not done";
	}

	/**
	 * Clearing the mark of an element clears those of its parts, which its status reports.
	 */
	public void setFix(boolean fix) {
		this.fix = fix;
		for (int i = 0; !fix && (this instanceof Element) && hasChildNodes() && i < getChildren().size(); i++) {
			((SkinBasicData) getChildren().get(i)).fix = false;
		}
	}

	public boolean getSelection() {
		return selection;
	}

	/**
	 * Selecting a node selects its ancestors too, as a selected element stands in a selected
	 * component and task; deselecting sets this node only.
	 */
	public void setSelection(boolean sel) {
		setSelection(sel, false, sel);
	}

	/**
	 * Sets this node and, on request, all its descendants and all its ancestors.
	 */
	public void setSelection(boolean sel, boolean toChildren, boolean toParents) {
		selection = sel;
		if (toChildren && children != null) {
			for (int i = 0; i < children.size(); i++) {
				((SkinBasicData) children.get(i)).setSelection(sel, true, false);
			}
		}
		if (toParents && parent != null) {
			parent.setSelection(sel, false, true);
		}
	}

	public boolean getSelectionForTransfer() {
		return selectionForTransfer;
	}

	/**
	 * Sets this node only. Every node starts selected for transfer.
	 */
	public void setSelectionForTransfer(boolean sel) {
		selectionForTransfer = sel;
	}

	/**
	 * Same as setSelection with three arguments, for the transfer selection.
	 */
	public void setSelectionForTransfer(boolean sel, boolean toChildren, boolean toParents) {
		selectionForTransfer = sel;
		if (toChildren && children != null) {
			for (int i = 0; i < children.size(); i++) {
				((SkinBasicData) children.get(i)).setSelectionForTransfer(sel, true, false);
			}
		}
		if (toParents && parent != null) {
			parent.setSelectionForTransfer(sel, false, true);
		}
	}

	/**
	 * False only when the "show" attribute is "false", ignoring case.
	 */
	public boolean isShown() {
		return !"false".equalsIgnoreCase(getAttributeValue("show"));
	}

	public void setShow(boolean show) {
		setAttribute("show", String.valueOf(show));
	}

	/**
	 * The own tool box. Without one, a link uses the one of the node it stands for; any other node
	 * takes a copy of the nearest ancestor's (a new ToolBox when none has one) and keeps it, so a
	 * change made to it stays on this node.
	 */
	public ToolBox getToolBox() {
		if (toolBox == null && link != this) {
			return link.getToolBox();
		}
		if (toolBox == null) {
			SkinBasicData node = parent;
			while (node != null && node.toolBox == null) {
				node = node.getParent();
			}
			toolBox = (node == null) ? new ToolBox() : (ToolBox) node.toolBox.clone();
		}
		return toolBox;
	}

	public void setToolBox(ToolBox toolBox) {
		this.toolBox = toolBox;
	}

	/**
	 * The default phone of the skin this node belongs to; S60Skin keeps it.
	 */
	public String getDefaultPhone() {
		SkinBasicData root = getRoot();
		if (root == this) {
			return null;
		}
		return root.getDefaultPhone();
	}

	public void setCurrentProperty(String property) {
		currentProperty = property;
	}

	/**
	 * The "properties" attribute of the node, or of the node a link stands for; null when not
	 * given.
	 */
	public Object getProperties() {
		return link.getAttributeValue("properties");
	}

	/**
	 * True when data is a sound entity: its "type" attribute, or that of the node it stands for,
	 * is "sound", ignoring case.
	 */
	public boolean getSoundStatus(SkinBasicData data) {
		return "sound".equalsIgnoreCase(data.getLink().getAttributeValue("type"));
	}

	/**
	 * The picture file of a component, the "picture" attribute under IMAGE_PATH; null when not
	 * given.
	 */
	public String getFixedPicture() {
		String picture = getAttributeValue("picture");
		if (picture == null) {
			return null;
		}
		return SkinAppBundle.getPropBundle().getString("IMAGE_PATH") + File.separator + picture;
	}

	/**
	 * The frames of an animated entity: its children, ordered by their "animateseqno" attribute.
	 * Frames without a number keep their place after the numbered ones. Never null.
	 */
	public List getAnimatedSkinnableEntityList(SkinnableEntity entity) {
		List frames = new ArrayList();
		List list = entity.getChildren();
		if (list == null) {
			return frames;
		}
		frames.addAll(list);
		Collections.sort(frames, new Comparator() {
			public int compare(Object o1, Object o2) {
				return seqNo((SkinBasicData) o1) - seqNo((SkinBasicData) o2);
			}
		});
		return frames;
	}

	private static int seqNo(SkinBasicData frame) {
		try {
			return Integer.parseInt(frame.getAttributeValue("animateseqno"));
		} catch (NumberFormatException e) {
			return Integer.MAX_VALUE;
		}
	}

	/**
	 * Adds a new frame to this animated entity and returns it: a part with a new identifier made
	 * from this node's one, the layouts of this node, the given display time in
	 * "animatetime", the next "animateseqno" and the image file as its actual image (actual
	 * true) or as a draft.
	 */
	public SkinnableEntity getAnimateSkinnableEntity(String imageFile, String time, boolean actual) {
		try {
			int count = (getChildren() == null) ? 0 : getChildren().size();
			int n = count + 1;
			String id = getIdentifier() + "_" + n;
			while (getChild(id) != null) {
				id = getIdentifier() + "_" + (++n);
			}
			Part frame = new Part(id);
			frame.setAttribute("id", id);
			frame.setAttribute("animatetime", time);
			frame.setAttribute("animateseqno", String.valueOf(count));
			if (this instanceof SkinnableEntity) {
				Map layouts = ((SkinnableEntity) this).getLayoutInfo();
				Object[] keys = layouts.keySet().toArray();
				for (int i = 0; i < keys.length; i++) {
					LayoutInfo info = (LayoutInfo) layouts.get(keys[i]);
					frame.setLayoutInfo((String) keys[i], (LayoutInfo) info.clone());
				}
			}
			addChild(frame);
			SkinImage image = new SkinImage();
			image.setAttribute("filename", imageFile);
			image.setAttribute("status", actual ? "actual" : "draft");
			frame.setImage(image);
			return frame;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Removes the frames whose identifiers are in the vector, ignoring case.
	 */
	public void deleteAnimatedSkinnableEntity(Vector identifiers) {
		List list = getChildren();
		if (list == null) {
			return;
		}
		synchronized (this) {
			for (int i = list.size() - 1; i >= 0; i--) {
				String id = ((SkinBasicData) list.get(i)).getIdentifier();
				for (int j = 0; j < identifiers.size(); j++) {
					if (((String) identifiers.get(j)).equalsIgnoreCase(id)) {
						list.remove(i);
						break;
					}
				}
			}
		}
	}
}
