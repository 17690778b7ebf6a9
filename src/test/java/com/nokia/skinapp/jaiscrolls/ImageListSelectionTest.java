package com.nokia.skinapp.jaiscrolls;

import static org.junit.Assert.assertEquals;

import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.media.jai.PlanarImage;
import javax.swing.JComponent;

import org.junit.Test;

/**
 * A press and a release on an item of the component list and of the element list reach the
 * list's MouseAction as a singleClick, through the lists' ScrollGUI.
 */
public class ImageListSelectionTest {

    /** Records the clicks as "listName:index". */
    private static class Clicks implements MouseAction {
        List clicks = new ArrayList();

        public void singleClick(String listName, int index) {
            clicks.add(listName + ":" + index);
        }

        public void doubleClick(String listName, int index) {
            clicks.add("double " + listName + ":" + index);
        }
    }

    private static PlanarImage image() {
        return PlanarImage.wrapRenderedImage(new BufferedImage(20, 20, BufferedImage.TYPE_3BYTE_BGR));
    }

    /** Presses and releases the left button at the centre of the item, through the component's listeners. */
    private static void click(JComponent list, ImageObject item) {
        int x = item.getX() + item.getMinX() + item.getWidth() / 2;
        int y = item.getY() + item.getMinY() + item.getHeight() / 2;
        long t = System.currentTimeMillis();
        list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_PRESSED, t, InputEvent.BUTTON1_DOWN_MASK,
                x, y, 1, false, MouseEvent.BUTTON1));
        list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_RELEASED, t + 50, 0,
                x, y, 1, false, MouseEvent.BUTTON1));
    }

    @Test
    public void pressAndReleaseSelectsComponent() {
        ComponentList list = new ComponentList("Components", false, 200, 600, .25);
        Clicks action = new Clicks();
        list.setMouseListener(action);
        Vector images = new Vector();
        for (int i = 0; i < 3; i++) {
            ArrayList item = new ArrayList();
            item.add(image());
            item.add(new Rectangle(0, 0, 20, 20));
            images.add(item);
        }
        list.setModelImages(images, new boolean[][] { { false, true }, { false, true }, { false, true } },
                new String[] { "a", "b", "c" }, 0);

        click(list, (ImageObject) list.getModel().elementAt(1));

        assertEquals("[Components:1]", action.clicks.toString());
    }

    @Test
    public void pressAndReleaseSelectsElement() {
        ElementList list = new ElementList("Elements", true, 600, 200, .25, 2);
        Clicks action = new Clicks();
        list.setMouseListener(action);
        Vector images = new Vector();
        for (int i = 0; i < 3; i++) {
            images.add(image());
        }
        list.setModelScaledImages(images, new boolean[][] { { false, true }, { false, true }, { false, true } },
                new String[] { "a", "b", "c" });

        click(list, (ImageObject) list.getModel().elementAt(2));

        assertEquals("[Elements:2]", action.clicks.toString());
    }
}
