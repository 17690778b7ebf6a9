/*
 * Collects ComponentGroups under a named task in link.children, merging an incoming group into an
 * existing one with the same name ignoring case. A group carrying a "childname" attribute is
 * matched by that attribute instead and is skipped without change when a match already exists.
 */
package com.nokia.skinapp.model;

import com.nokia.skinapp.general.SkinAppException;

import java.util.ArrayList;

public class Task extends SkinBasicData {
	public Task(String name) {
        setName(name);
	}
	
	public void addChild(Object component) throws SkinAppException {
		try {
			ComponentGroup currentComGroup = (ComponentGroup)component;
			String name = currentComGroup.getName();
			ComponentGroup checkedComGroup = null;
			boolean duplicate = false;
			String childname = null;
			if (link.children != null) {
				for (int i = 0; i < link.children.size(); i++) {
					checkedComGroup = (ComponentGroup)link.children.get(i);
                    
					// The branch is chosen by the incoming group: with "childname", a
					// case-insensitive match returns at once and adds nothing; without it, a
					// case-insensitive name match ends the scan.
					if (currentComGroup.getAttribute().containsKey("childname")){
						childname = currentComGroup.getAttributeValue("childname");
						String tmpName = checkedComGroup.getAttributeValue("childname");
						if (tmpName != null && tmpName.equalsIgnoreCase(childname))	return;
					}else{
						String checkedComGroupName = checkedComGroup.getName();
						if (checkedComGroupName.equalsIgnoreCase(name)) { duplicate = true; break; }
					}
				}
			}
			if (duplicate == false) {
				synchronized (this) {
					currentComGroup.setParent(this);
					if (link.children == null) link.children = new ArrayList();
					link.children.add(currentComGroup);
				}
			} else checkedComGroup.merge(currentComGroup);
		} catch (Exception e) {
			throw new SkinAppException("Adding componentgroup to task failed : " + e.getMessage());
		}
	}
}
