/*
 * Drives a new theme's editor tab by clicks and checks what each list and the editing area then
 * show. The first test follows the path from a task row to the component list, then to the element
 * list, then to the editing area. The second sends synthetic mouse moves to the component list and
 * reads its tooltip. Each test starts the program with its own theme name, so the tests share no
 * state.
 */
package com.nokia.skinapp.creator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.nokia.skinapp.Gui;
import com.nokia.skinapp.editingarea.SkinEditingArea;
import com.nokia.skinapp.jaiscrolls.ComponentList;
import com.nokia.skinapp.jaiscrolls.ElementList;
import com.nokia.skinapp.jaiscrolls.ImageObject;

import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The editor tab of a new theme: a task row opens its component group, which fills the
 * component list; a component fills the element list, and an element goes to the editing area.
 */
public class NavigateTest {

	/**
	 * The identifier of the skin basic data in the area's model is how these tests tell which
	 * element the editing area shows.
	 */
	private static String shown(SkinEditingArea area) {
		return area.getModel().getSkinBasicData().getIdentifier();
	}

	@Test
	public void tasksListsAndEditingAreaFollowClicks() throws Exception {
		ImageEditorPanel editor = Gui.newTheme(Gui.start(), "NavigateTest");
		// The isShowing filter takes the editing area that is on screen, not a hidden one.
		SkinEditingArea area = Gui.find(editor, SkinEditingArea.class, a -> a.isShowing());
		ComponentList components = editor.getComponentList();
		ElementList elements = Gui.find(editor, ElementList.class, l -> true);

		// FRAMES opens the task and Window frames its group, which fills the component list with
		// one item and shows qsn_fr_popup.
		Gui.task(editor, "FRAMES");
		Gui.task(editor, "Window frames");
		assertEquals(1, Gui.items(components).size());
		assertEquals("qsn_fr_popup", shown(area));

		Gui.task(editor, "BACKGROUNDS");
		// BACKGROUNDS gives two components; picking index 1 fills the element list with two
		// elements and shows the status area, and element 1 then shows the navi pane.
		assertEquals(2, Gui.items(components).size());
		Gui.pick(components, 1);
		assertEquals(2, Gui.items(elements).size());
		assertEquals("qsn_bg_area_status", shown(area));
		Gui.pick(elements, 1);
		assertEquals("qsn_bg_navipane_solid", shown(area));
	}

	/**
	 * Dispatches a MOUSE_MOVED with no modifiers on the event dispatch thread and waits for it, so
	 * the tooltip can be read right after.
	 */
	private static void move(ComponentList list, int x, int y) throws Exception {
		SwingUtilities.invokeAndWait(() -> list.dispatchEvent(
				new MouseEvent(list, MouseEvent.MOUSE_MOVED, System.currentTimeMillis(), 0, x, y, 0, false)));
	}

	@Test
	public void tooltipClearsOverEmptySpace() throws Exception {
		ImageEditorPanel editor = Gui.newTheme(Gui.start(), "NavigateTooltip");
		ComponentList components = editor.getComponentList();
		Gui.task(editor, "BACKGROUNDS");
		ImageObject item = (ImageObject) Gui.items(components).get(0);
		// The centre of the first item is its position plus its min offset plus half its size,
		// e.g. x 10 + minX 0 + width 40 / 2 = 30.
		int x = item.getX() + item.getMinX() + item.getWidth() / 2;
		move(components, x, item.getY() + item.getMinY() + item.getHeight() / 2);
		assertEquals(item.getName(), components.getToolTipText());
		ImageObject last = (ImageObject) Gui.items(components).get(Gui.items(components).size() - 1);
		// Same x, but 5 pixels below the bottom of the last item, where no item lies, so no
		// tooltip may be given.
		move(components, x, last.getY() + last.getMinY() + last.getHeight() + 5);
		assertNull(components.getToolTipText());
	}
}
