/*
 * Builds skin trees by hand, as the parsers do, and checks the rules the nodes keep. A child whose
 * name or id matches an existing one, ignoring case, merges into it. A childname or childid
 * duplicate is dropped. A link node works on its target's children and images. Clone gives a deep,
 * independent copy. Selection spreads down or up as its flags ask. The helpers make the attribute
 * maps, elements and default layouts the tests share.
 */
package com.nokia.skinapp.model;

import static org.junit.Assert.*;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/**
 * The skin tree as the design parser fills it: nodes built with their attribute maps and added
 * bottom-up through addChild, link nodes pointed at their targets once the file is read.
 */
public class SkinTreeTest {

	/**
	 * Entries alternate key and value. An odd-length array makes pairs[i + 1] run past the end and
	 * throw.
	 */
	private static Map attrs(String[] pairs) {
		Map map = new HashMap();
		for (int i = 0; i < pairs.length; i += 2) {
			map.put(pairs[i], pairs[i + 1]);
		}
		return map;
	}

	/**
	 * The node's name is also put in its name attribute, next to the given id.
	 */
	private static Element element(String name, String id) {
		Element e = new Element(name);
		e.setAttribute(attrs(new String[] { "name", name, "id", id }));
		return e;
	}

	/**
	 * The two middle arguments are passed as -1; only left, top, width and height are given, and
	 * the layout is marked as the default one.
	 */
	private static LayoutInfo layout(int l, int t, int w, int h) {
		LayoutInfo li = new LayoutInfo();
		li.setLayout(l, t, -1, -1, w, h);
		li.setDefaultLayout(true);
		return li;
	}

	/** task "Backgrounds" > group "Main" > component "Idle" > element qsn_bg_area (+ part) */
	private static Task firstTask() throws Exception {
		Element bg = element("Idle background", "qsn_bg_area");
		Part tl = new Part("Top left");
		tl.setAttribute("id", "qsn_bg_area_tl");
		// Built bottom-up: each child is attached before its parent joins the next level.
		bg.addChild(tl);
		Component idle = new Component("Idle");
		idle.addChild(bg);
		ComponentGroup main = new ComponentGroup("Main");
		main.addChild(idle);
		Task task = new Task("Backgrounds");
		task.addChild(main);
		return task;
	}

	@Test
	public void sameNameOrIdMergesIntoTheExistingChild() throws Exception {
		S60Skin skin = new S60Skin();
		skin.addChild(firstTask());

		// A later design file names the same task and group (other case) with a new component,
		// and the layout file brings a layout-only element with the same id and a new part.
		Task again = new Task("BACKGROUNDS");
		ComponentGroup group = new ComponentGroup("main");
		group.addChild(new Component("Menu"));
		again.addChild(group);
		// The task and group names differ from the existing ones only in case, so they merge. The
		// skin keeps one task, and the group gains the Menu component.
		skin.addChild(again);

		// The name "dummy" matches nothing, but the id matches qsn_bg_area ignoring case. It
		// merges by id, so the existing name "Idle background" is kept.
		Element laf = new Element("dummy");
		laf.setAttribute("id", "QSN_BG_AREA");
		laf.setLayoutInfo("default", layout(0, 0, 176, 208));
		Part br = new Part("dummy");
		br.setAttribute("id", "qsn_bg_area_br");
		laf.addChild(br);
		// The entity path nests task, component group and component names in tags.
		Component idle = (Component) skin.getEntity("<task>Backgrounds</task>"
				+ "<componentgroup>Main</componentgroup><component>Idle</component>");
		idle.addChild(laf);

		// The expected tree is one task, one group with Idle and Menu, and Idle still with one
		// element. That element holds the original part tl and the merged part br.
		assertEquals(1, skin.getChildren().size());
		Task task = (Task) skin.getChildren().get(0);
		assertEquals(1, task.getChildren().size());
		assertEquals(2, ((ComponentGroup) task.getChildren().get(0)).getChildren().size());
		assertEquals(1, idle.getChildren().size());
		Element bg = (Element) idle.getChildren().get(0);
		assertEquals("Idle background", bg.getName());
		// The layout came with the merged node and now sits on the surviving element.
		assertEquals(176, bg.getLayoutInfo("default").W());
		assertEquals(2, bg.getChildren().size());
		// The merged part is re-parented to the surviving element, not to the dropped "dummy"
		// node.
		assertSame(bg, ((Part) bg.getChildren().get(1)).getParent());
	}

	@Test
	public void childnameOrChildidDuplicateIsDropped() throws Exception {
		// childid and childname are compared ignoring case. In each pair the second node is
		// dropped and the first is kept, even when their own names differ.
		Component links = new Component("Links");
		Element a = new Element("link");
		a.setAttribute("childid", "qsn_bg_area");
		Element b = new Element("link");
		b.setAttribute("childid", "QSN_BG_AREA");
		links.addChild(a);
		links.addChild(b);
		ComponentGroup group = new ComponentGroup("Other");
		Component c = new Component("link");
		c.setAttribute("childname", "Idle");
		Component d = new Component("Second");
		d.setAttribute("childname", "idle");
		group.addChild(c);
		group.addChild(d);

		assertEquals(1, links.getChildren().size());
		assertSame(a, links.getChildren().get(0));
		assertEquals(1, group.getChildren().size());
		assertSame(c, group.getChildren().get(0));
	}

	@Test
	public void linkNodeSharesTheChildrenAndImagesOfItsTarget() throws Exception {
		S60Skin skin = new S60Skin();
		Task task = firstTask();
		skin.addChild(task);
		Component idle = (Component) ((ComponentGroup) task.getChildren().get(0)).getChildren().get(0);

		// A link carries only the name of its target; setLink gives it the target node itself.
		Component link = new Component("link");
		link.setAttribute("childname", "Idle");
		ComponentGroup other = new ComponentGroup("Other");
		other.addChild(link);
		task.addChild(other);
		link.setLink(idle); // as the design parser points it once the file is read

		assertTrue(link.isLink());
		// The link hands out the very same list object as its target, not a copy.
		assertSame(idle.getChildren(), link.getChildren());
		// A child added through the link lands in the target.
		link.addChild(element("Menu background", "qsn_bg_menu"));
		// Idle held one element before; the child added through the link makes two.
		assertEquals(2, idle.getChildren().size());

		Element bgLink = new Element("link");
		bgLink.setAttribute("childid", "qsn_bg_area");
		Element bg = (Element) idle.getChildren().get(0);
		bgLink.setLink(bg);
		SkinImage image = new SkinImage();
		image.setAttribute("filename", "qsn_bg_area.bmp");
		// An image set on the link is stored on the target element.
		bgLink.setActualImage(image);
		assertSame(image, bg.getActualImage());
		// The link answers with the id qsn_bg_area.
		assertEquals("qsn_bg_area", bgLink.getIdentifier());
	}

	@Test
	public void cloneGivesAnIndependentTree() throws Exception {
		S60Skin skin = new S60Skin();
		skin.setSkinPreview(new S60SkinPreview());
		skin.setSkinAnimation(new S60SkinAnimation());
		Task task = firstTask();
		skin.addChild(task);
		Element bg = skin.getElementWithId("qsn_bg_area");
		bg.setLayoutInfo("default", layout(0, 0, 176, 208));
		SkinImage image = new SkinImage();
		image.setAttribute("filename", "bg.bmp");
		bg.setActualImage(image);
		Component link = new Component("link");
		link.setAttribute("childname", "Idle");
		ComponentGroup other = new ComponentGroup("Other");
		other.addChild(link);
		task.addChild(other);
		// Points the link at the component holding bg, so the clone must re-point it.
		link.setLink(bg.getParent());

		S60Skin copy = (S60Skin) skin.clone();
		Element bgCopy = copy.getElementWithId("qsn_bg_area");
		assertNotSame(bg, bgCopy);
		// A node in the copy finds the copy, not the original, as its root.
		assertSame(copy, bgCopy.getRoot());
		bgCopy.setAttribute("show", "false");
		bgCopy.getActualImage().setAttribute("filename", "other.bmp");
		// Each change below hits one kind of copied state: attribute, image, layout and child
		// part. The assertions that follow show the original kept its values.
		bgCopy.getLayoutInfo("default").setW(50);
		((Part) bgCopy.getChildren().get(0)).setAttribute("id", "changed");

		assertTrue(bg.isShown());
		assertEquals("bg.bmp", bg.getActualImage().getImageFile());
		assertEquals(176, bg.getLayoutInfo("default").W());
		assertEquals("qsn_bg_area_tl", ((Part) bg.getChildren().get(0)).getAttributeValue("id"));
		// The link of the copy stands for the component of the copy.
		Component linkCopy = (Component) copy.getComponentGroup("Other").getChildren().get(0);
		// The copied link refers to the copied Idle component, not to the original's.
		assertSame(bgCopy.getParent(), linkCopy.getLink());
	}

	@Test
	public void selectionRunsToChildrenAndToParentsAsAsked() throws Exception {
		S60Skin skin = new S60Skin();
		Task task = firstTask();
		skin.addChild(task);
		ComponentGroup group = (ComponentGroup) task.getChildren().get(0);
		Component idle = (Component) group.getChildren().get(0);
		Element bg = (Element) idle.getChildren().get(0);
		Part tl = (Part) bg.getChildren().get(0);

		// select: the node and its ancestors, not its children
		bg.setSelection(true, false, true);
		assertTrue(bg.getSelection() && idle.getSelection() && group.getSelection()
				&& task.getSelection() && skin.getSelection());
		assertFalse(tl.getSelection());
		// An unselected node reports "not selected" as its status.
		assertEquals("not selected", tl.getStatus());

		// deselect: the node and all below it, not its parent
		tl.setSelection(true);
		group.setSelection(false, true, false);
		assertFalse(group.getSelection() || idle.getSelection() || bg.getSelection()
				|| tl.getSelection());
		// The task above the group keeps its selection, because the deselection did not run
		// upward.
		assertTrue(task.getSelection());

		// the same for the transfer selection, where every node starts selected
		group.setSelectionForTransfer(false, true, false);
		assertFalse(tl.getSelectionForTransfer());
		assertTrue(task.getSelectionForTransfer());
		// Selecting tl upward marks bg and, through idle, the group again.
		tl.setSelectionForTransfer(true, false, true);
		assertTrue(bg.getSelectionForTransfer() && group.getSelectionForTransfer());
	}
}
