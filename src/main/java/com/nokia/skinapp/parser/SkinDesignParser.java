package com.nokia.skinapp.parser;

import com.nokia.skinapp.general.Debug;
import com.nokia.skinapp.model.S60Skin;
import com.nokia.skinapp.model.SkinBasicData;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads a design file of a phone into the skin through ToolParser: the tasks, component groups,
 * components, elements and parts with their tool boxes. Same-named nodes merge into the ones
 * already read, and the link nodes are pointed at the nodes they stand for.
 */
public class SkinDesignParser extends SkinParser {

	public SkinDesignParser(String file) {
		super(file);
	}

	/**
	 * Design files have no lean form, so a lean parse does the full parse.
	 */
	void parseLean(S60Skin sk) throws SkinAppParserException {
		parseFat(sk);
	}

	void parseFat(S60Skin sk) throws SkinAppParserException {
		new ToolParser().initializeParser(sk, getParseFile());
		resolveLinks(sk);
	}

	/**
	 * A child tag of the design file becomes a node with a childname or childid attribute, one
	 * level below the node it sits in. It stands for the node of the same level (task, component
	 * group, component, element or part) with that name, or that id. The target may come later in
	 * the file or in a later design file, so links are set once a file is read, and those still
	 * without a target are tried again after the next file.
	 */
	private void resolveLinks(S60Skin sk) {
		List level = sk.getChildren();
		while (level != null && level.size() > 0) {
			List nextLevel = new ArrayList();
			for (int i = 0; i < level.size(); i++) {
				SkinBasicData node = (SkinBasicData) level.get(i);
				if (node.isLink())
					continue; // its children are those of the target
				if (isLinkNode(node)) {
					SkinBasicData target = findTarget(level, node);
					if (target != null) {
						node.setLink(target);
					} else {
						Debug.out(this, "No target yet for the link " + node.getName());
					}
					continue;
				}
				List children = node.getChildren();
				if (children != null)
					nextLevel.addAll(children);
			}
			level = nextLevel;
		}
	}

	private boolean isLinkNode(SkinBasicData node) {
		return node.getAttributeValue("childid") != null
				|| node.getAttributeValue("childname") != null;
	}

	/**
	 * First real node of the level whose id matches the link's childid, or else whose name
	 * matches its childname, ignoring case. A link never stands for another link.
	 */
	private SkinBasicData findTarget(List level, SkinBasicData link) {
		String childId = link.getAttributeValue("childid");
		String childName = link.getAttributeValue("childname");
		for (int i = 0; i < level.size(); i++) {
			SkinBasicData node = (SkinBasicData) level.get(i);
			if (node.isLink() || isLinkNode(node))
				continue;
			if (childId != null) {
				if (childId.equalsIgnoreCase(node.getAttributeValue("id")))
					return node;
			} else if (childName.equalsIgnoreCase(node.getName())) {
				return node;
			}
		}
		return null;
	}
}
