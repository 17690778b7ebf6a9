/*
 * Shows the user's skins as a tree in the gallery view. One click selects a row and reports an
 * S60Skin to the listener, a double click builds the named skin and loads it into the gallery, and
 * dragging a skin exports its name as text. The mouse listener records the last press or click
 * position in x and y, which dragGestureRecognized uses to find the dragged node, so a press must
 * come before a drag. Every node's user object is cast to MyWorksData.
 */
package com.nokia.skinapp.browser.myworks;

import com.nokia.skinapp.general.Debug;
import com.nokia.skinapp.general.FontAndColorChooser;
import com.nokia.skinapp.model.S60Skin;

import java.awt.Cursor;
import java.awt.datatransfer.StringSelection;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.InvalidDnDOperationException;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class GalleryMyWorksTree extends MyWorksTree implements DragSourceListener, DragGestureListener {
    /**
     * Last pressed or clicked position, shared by the mouse listener and the drag gesture handler.
     */
    private int x = 0;
    private int y = 0;
    private DragSource dragSource = null;

    public GalleryMyWorksTree(MyWorksTreeListener listener, MyWorksSkinManager manager) {
        super(listener, manager);

        dragSource = new DragSource();
        // The tree is its own gesture listener and drag source listener; only move gestures are
        // recognized.
        dragSource.createDefaultDragGestureRecognizer(this,
                DnDConstants.ACTION_MOVE , this);
        addMouseListener(new MouseListener() {

                public void mouseClicked(MouseEvent e) {
                    int count = e.getClickCount();
                    x = e.getX();
                    y = e.getY();
                    TreePath selPath = getClosestPathForLocation(x, y);
                    // Closest path, so a click below the last row still hits the nearest node.
                    DefaultMutableTreeNode node = (DefaultMutableTreeNode) selPath.getLastPathComponent();

                    if (count == 1) {
                        // Select the clicked skin
                        int row = getClosestRowForLocation(e.getX(), e.getY());
                        setSelectionRow(row);

                        Object skinData = ((MyWorksData) node.getUserObject()).getSkinData();

                        if (skinData instanceof S60Skin) {
                            mwtl.setSelectedNodePath((S60Skin) skinData);
                        }
                    }

                    // A double click first arrives as a single click, so the row is already
                    // selected. The wait cursor covers the full build by name through the skin
                    // manager.
                    if (count == 2) {
                        // Open the double clicked skin in the Gallery
                        String skinName = ((MyWorksData) node.getUserObject()).getString();
                        skinOpenedInGallery = skinName;
                        setCursor(FontAndColorChooser.getWaitCursor());
                        skin = mwsm.getFullBuiltSkin(skinName);
                        setCursor(Cursor.getDefaultCursor());
                        Debug.out(this, "skin :" + skin);
                        iSkin.loadSkinInGallery(skin, true);
                    }

                    // Any click enables the toolbar's trash can when a toolbar is attached.
                    if (toolBarReference != null) {
                        toolBarReference.getTrashCan().setEnabled(true);
                    }
                }

                public void mouseEntered(MouseEvent e) {
                }

                public void mouseExited(MouseEvent e) {
                }

                public void mousePressed(MouseEvent e) {
                    x = e.getX();
                    y = e.getY();
                }

                public void mouseReleased(MouseEvent e) {
                }
            });
    }

    /**
     * The argument is an index among the root's direct children; removal goes through the tree
     * model rather than the node itself.
     */
    public void removeSkin(final int treeNodePath) {
        DefaultMutableTreeNode nodeToDelete = (DefaultMutableTreeNode) root.getChildAt(treeNodePath);

        if (nodeToDelete != null) {
            treeModel.removeNodeFromParent(nodeToDelete);
        }
    }

    public void dragGestureRecognized(DragGestureEvent dge) {
        TreePath selPath = getClosestPathForLocation(x, y);
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) selPath.getLastPathComponent();

        Object skinData = ((MyWorksData) node.getUserObject()).getSkinData();

        // Only skin nodes can be dragged. The name also becomes the skin opened in the gallery,
        // and the null cursor leaves drag cursor handling to the default.
        if (skinData instanceof S60Skin) {
            skinOpenedInGallery = ((S60Skin) skinData).getName();
            StringSelection stringselection = new StringSelection(skinOpenedInGallery);
            try {
                dragSource.startDrag(dge, null, stringselection, this);
            } catch (InvalidDnDOperationException e) {
                Debug.out(this, "Invalid drag operation");
                Debug.out(this, e.getMessage());
            }
        }
    }

    /**
     * No drop feedback or cleanup is done on the source side.
     */
    public void dragDropEnd(DragSourceDropEvent dsde) {
    }

    public void dragEnter(DragSourceDragEvent dsde) {
    }

    public void dragExit(DragSourceEvent dse) {
    }

    public void dragOver(DragSourceDragEvent dsde) {
    }

    public void dropActionChanged(DragSourceDragEvent dsde) {
    }
}
