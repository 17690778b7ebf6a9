/*
 * Builds a check-box tree from an S60Skin's shown children, at most three levels deep below a
 * hidden root, and keeps transfer selections in step with mouse clicks. The constructor first
 * marks selected top-level children for transfer. getNode then builds the root, and getTaskNodes,
 * getChildren and getComponentnode add the task, component and element levels in turn. A node is
 * active only when its skin data is selected, and only active task and component nodes are given
 * children. mouseClicked flips the clicked node, spreads the new state down to children and
 * grandchildren and up to ancestors, writes it into the SkinBasicData objects through
 * setSelection, and reports to the CheckForTask listener.
 */
package com.nokia.skinapp.checkout;

import com.nokia.skinapp.gallery.CheckBoxCellRenderer;
import com.nokia.skinapp.gallery.TaskListDataObject;
import com.nokia.skinapp.general.SkinAppBundle;
import com.nokia.skinapp.general.SkinAppException;
import com.nokia.skinapp.model.ComponentGroup;
import com.nokia.skinapp.model.S60Skin;
import com.nokia.skinapp.model.SkinBasicData;
import com.nokia.skinapp.model.ToolBox;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Enumeration;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * This is the actual checkout tree base class which holds all the logic 
 * for creating nodes, add node to the tree, add  node to the tree model, 
 * action to check box selection. This will work according the logic
 * written here only.
 *
 */
public class CheckOutTree extends JTree implements MouseListener { 
    private CheckBoxCellRenderer cellRenderer = new CheckBoxCellRenderer();

    /**
     * Built by getNode and hidden from view; getNode gives its user object no skin data.
     */
    private DefaultMutableTreeNode rootNode;

    private S60Skin skin;

    /**
     * Label used for the hidden root's TaskListDataObject.
     */
    private String rootNodeString = "My Skin";

    /**
     * Scratch flag shared by the three builder methods. Each of them rewrites it for every child
     * before reading it, so its value between calls does not matter. ifchildSelected declares its
     * own local variable with the same name.
     */
    private boolean bActiveStatus = false;

    private ResourceBundle treeProperties = SkinAppBundle.getPropBundle();

    /**
     * Receives a checkSelected call during the row scan after a click; it must be non-null once a
     * click lands on a row.
     */
    private CheckForTask checkForTask = null;
    /**
     * constructor CheckOutTree.
     * @param skin object.
     * @param checkForTask object for button enablement.
     * @throws SkinAppException throws exception.
     */
    public CheckOutTree(S60Skin skin,
            CheckForTask checkForTask) throws SkinAppException {
        // Runs before the skin field and the model are set. setTraSelection assigns skin itself,
        // so the transfer flags of selected top-level children are set before the tree is built
        // from them.
        setTraSelection(skin);
        setBackground(Color.white);
        putClientProperty("JTree.lineStyle", "Horizontal");
        setCellRenderer(cellRenderer);
        this.skin = skin;
        this.checkForTask = checkForTask;
        // The whole node hierarchy is built eagerly here from the skin's current state.
        rootNode = getNode(skin);
        setModel(new DefaultTreeModel(rootNode));
        // With the root hidden and root handles shown, the top-level task nodes become the first
        // visible rows.
        setRootVisible(false);
        setShowsRootHandles(true);
        addMouseListener(this);
    }
    /**
     * method setTraSelection.
     * @param argSkin object.
     */
    public void setTraSelection(S60Skin argSkin) {
        skin = argSkin;
        // Each child is cast to SkinBasicData, so the skin's children list must hold only that
        // type.
        Object[] arrChild = skin.getChildren().toArray();
        for (int i = 0; i < arrChild.length; i++) {
            SkinBasicData skinData =
                (SkinBasicData) arrChild[i];
            // Only selected children are changed. An unselected child keeps its current transfer
            // flag until getTaskNodes clears it.
            if (skinData.getSelection()) {
                skinData
                        .setSelectionForTransfer(true);
            }
        }
    }
    /**
     * method getNode for geting Node.
     * @param argNode object.
     * @return node object.
     * @throws SkinAppException throws exception.
     */
    public DefaultMutableTreeNode getNode(S60Skin argNode)
            throws SkinAppException {
        // The root's data object starts inactive and gets no skin data.
        boolean status = false;
        TaskListDataObject skinData =
            new TaskListDataObject(rootNodeString, status);
        DefaultMutableTreeNode node = new DefaultMutableTreeNode(skinData);
        getTaskNodes(node, argNode);
        return node;
    }
    /**
     * method getTaskNodes for setting nodes.
     * @param argParentnode parent node.
     * @param argSkin object.
     * @throws SkinAppException throws exception.
     */
    public void getTaskNodes(DefaultMutableTreeNode argParentnode, S60Skin argSkin)
            throws SkinAppException {
        // Adds one node under the parent for each non-null, shown top-level child of the skin, in
        // list order.
        Object[] arrChild = argSkin.getChildren().toArray();
        TaskListDataObject nodeData = null;
        // j counts only non-null, shown children, so hidden ones leave no gaps in the numbering.
        // For example, with A shown, B hidden and C shown, the labels are "01    A" and "02    C".
        int j = 0;

        for (int i = 0; i < arrChild.length; i++) {
            SkinBasicData argSkinData =
                (SkinBasicData) arrChild[i];

            if (argSkinData != null && argSkinData.isShown()) {
                j++;
                // Both status branches set true, so any selected child is active whatever its
                // status. An unselected child is inactive and has its transfer flag cleared.
                if (argSkinData.getSelection()) {
                    if (argSkinData.getStatus().equals("done")) {
                        bActiveStatus = true;
                    } else {
                        bActiveStatus = true;
                    }
                } else {
                    argSkinData.setSelectionForTransfer(false);
                    bActiveStatus = false;
                }

                // prefix the task name with a two-digit index
                if (j < 10) {
                    // From 100 on, j has three digits, and nothing pads or truncates it.
                    nodeData =
                        new TaskListDataObject("0" + j + "    "
                                + argSkinData.getName(), bActiveStatus);
                } else {
                    nodeData =
                        new TaskListDataObject(j + "    "
                                + argSkinData.getName(), bActiveStatus);
                }
                
                // Only inactive nodes are disabled explicitly. Active ones keep the
                // TaskListDataObject default, which the isEnabled test below reads.
                if (!bActiveStatus) {
                    nodeData.setEnabled(false);
                }
                nodeData.setSkinData(argSkinData);
                DefaultMutableTreeNode functionNode =
                    new DefaultMutableTreeNode(nodeData);
                // Enabled nodes allow children and are filled through getChildren. Disabled nodes
                // are added as leaves that refuse children, so the task's components never appear.
                if (nodeData.isEnabled()) {
                    functionNode.setAllowsChildren(true);
                    argParentnode.add(functionNode);
                    getChildren(functionNode);
                } else {
                    argParentnode.add(functionNode);
                    functionNode.setAllowsChildren(false);
                }
            }
        }
    }

    /**
     * method getChildren.
     * @param argNode to get it's children.
     */
    public void getChildren(DefaultMutableTreeNode argNode) {

        // The user object must be a TaskListDataObject, which every builder in this class sets.
        TaskListDataObject taskNode =
            (TaskListDataObject) argNode.getUserObject();

        SkinBasicData skinData = taskNode.getSkinData();
        Object[] arrChildren = null;
        TaskListDataObject nodeData = null;

        if (skinData != null) {
            List children = skinData.getChildren();
            if (children != null) {
                arrChildren = children.toArray();

                for (int i = 0; arrChildren != null && i < arrChildren.length; i++) {
                    nodeData = null;
                    SkinBasicData argSkinData =
                        (SkinBasicData) arrChildren[i];
                    if (argSkinData != null && argSkinData.isShown()) {
                        // A child whose name equals its parent's, ignoring case, is skipped. For
                        // example, a group "Icons" holding a child "icons" gets no node for that
                        // child.
                        if (!argSkinData.getName()
                                .equalsIgnoreCase(skinData.getName())) {

                            if (argSkinData.getSelection()) {
                                if (argSkinData.getStatus().equals("done")) {
                                    bActiveStatus = true;
                                } else {
                                    bActiveStatus = true;
                                }
                            } else {
                                argSkinData.setSelectionForTransfer(false);
                                bActiveStatus = false;
                            }

                            nodeData =
                                new TaskListDataObject(argSkinData
                                        .getName(), bActiveStatus);

                            if (!bActiveStatus) {
                                nodeData.setEnabled(bActiveStatus);
                            }
                            nodeData.setSkinData(argSkinData);

                            DefaultMutableTreeNode componentNode =
                                new DefaultMutableTreeNode(nodeData);
                            // The node is added before its allowsChildren flag is decided. Active
                            // components go on to getComponentnode, which needs their skin data to
                            // be a ComponentGroup.
                            argNode.add(componentNode);
                            if (!bActiveStatus) {
                                componentNode.setAllowsChildren(false);
                            } else {
                                getComponentnode(componentNode);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * method getComponentnode.
     * @param argNode to get it's children.
     */
    public void getComponentnode(DefaultMutableTreeNode argNode) {
        DefaultMutableTreeNode childNode = null;
        TaskListDataObject taskNode =
            (TaskListDataObject) argNode.getUserObject();
        SkinBasicData skinData = taskNode.getSkinData();
        // The cast and getToolBox run before the null check below, so any node reaching here must
        // carry non-null ComponentGroup skin data.
        ToolBox tobj =
            ((ComponentGroup) skinData)
                    .getToolBox();
        Object[] arrChildren = null;
        TaskListDataObject nodeData = null;

        if (skinData != null) {
            arrChildren = skinData.getChildren().toArray();

            for (int i = 0; arrChildren != null && i < arrChildren.length; i++) {
                SkinBasicData argSkinData =
                    (SkinBasicData) arrChildren[i];
                if (argSkinData != null && argSkinData.isShown()) {
                    if (!argSkinData.getName()
                            .equalsIgnoreCase(skinData.getName())) {
                        if (argSkinData.getSelection()) {
                            if (argSkinData.getStatus().equals("done")) {
                                bActiveStatus = true;
                            } else {
                                bActiveStatus = true;
                            }
                        } else {
                            // The same active and inactive rule applies as at the upper levels.
                            bActiveStatus = false;
                            argSkinData.setSelectionForTransfer(false);
                        }

                        nodeData =
                            new TaskListDataObject(argSkinData.getName(),
                                    bActiveStatus);

                        if (!bActiveStatus) {
                            nodeData.setEnabled(bActiveStatus);
                        }

                        nodeData.setSkinData(argSkinData);
                        // Element nodes keep the default allowsChildren setting and are never
                        // expanded further.
                        childNode = new DefaultMutableTreeNode(nodeData);
                        argNode.add(childNode);
                    }
                }
                // When the tool box reports SameComponent, the loop ends after index 0, so at most
                // the first child gets a node. If that first child is hidden or shares the group's
                // name, no element nodes are added at all.
                if (tobj.SameComponent) {
                    break;
                }
            }
        }
    }

    /**
     * method mouseClicked for selection of check box or deselect the check box.
     * @param mouseEvent for handling the action for check box.
     */
    public void mouseClicked(MouseEvent mouseEvent) {
        // Only events from this tree are handled. A click outside every row gives a null path and
        // returns before anything changes or the listener is called.
        if (mouseEvent.getSource() instanceof CheckOutTree) {
            TreePath currentSelection =
                getPathForLocation(mouseEvent.getX(), mouseEvent
                        .getY());
            if (currentSelection == null) {
                return;
            }
            Object currentObject = currentSelection.getLastPathComponent();
            TaskListDataObject taskDataObject =
                (TaskListDataObject) ((DefaultMutableTreeNode)
                        currentObject).getUserObject();

            // Only enabled nodes are toggled; the else branch collapses a disabled node instead.
            if (taskDataObject.isEnabled()) {
                // Flips the clicked node's state. Every later step in this branch reads the new
                // value through isSelected.
                taskDataObject.setTransferSelection(!taskDataObject
                        .isSelected());
                Enumeration childEnum =
                    ((DefaultMutableTreeNode) currentObject).children();
                DefaultMutableTreeNode childNode = null;
                //*********************if click  on the tree folder *****
                if (!((DefaultMutableTreeNode) currentObject).isLeaf()) {
                    // Each direct child follows the clicked folder: it is selected only when the
                    // folder is now selected and the child is enabled. So unchecking a folder
                    // clears every child, and checking it skips disabled ones.
                    while (childEnum.hasMoreElements()) {
                        childNode =
                            (DefaultMutableTreeNode) childEnum.nextElement();
                        TaskListDataObject childDataObject =
                            (TaskListDataObject) childNode.getUserObject();

                        if (taskDataObject.isSelected()
                                && childDataObject.isEnabled()) {
                            childDataObject.setTransferSelection(true);
                        } else {
                            childDataObject.setTransferSelection(false);
                        }
                        Enumeration enumFirstNode = null;
                        if (!childNode.isLeaf()) {
                            enumFirstNode = childNode.children();
                            TaskListDataObject secChildDataObject = null;
                            while (enumFirstNode.hasMoreElements()) {
                                secChildDataObject =
                                    (TaskListDataObject)
                                    ((DefaultMutableTreeNode)enumFirstNode.
                                            nextElement()).getUserObject();
                                // Grandchildren follow their child's new state by the same rule,
                                // and setSelection also writes the state into their skin data.
                                if (childDataObject.isSelected()
                                        && secChildDataObject.isEnabled()) {
                                    secChildDataObject
                                            .setTransferSelection(true);
                                    setSelection(secChildDataObject, true);

                                } else {
                                    secChildDataObject
                                            .setTransferSelection(false);
                                    setSelection(secChildDataObject, false);
                                }
                            }
                        } else {
                            // A childless child writes its new state straight into its skin data.
                            setSelection(childDataObject, childDataObject
                                    .isSelected());
                        }
                    }
                } 
                //*********************if click  on the tree Node ******************* 
                //to set the entire parent node selected on child node select
                else if (((DefaultMutableTreeNode) currentObject).isLeaf()) {
                    // parentNode1 is the leaf's parent and parentNode2 its grandparent. For a leaf
                    // directly under the hidden root, parentNode2 is null, so only the leaf's own
                    // skin data is updated.
                    DefaultMutableTreeNode parentNode1 = null;
                    DefaultMutableTreeNode parentNode2 = null;
                    parentNode1 =
                        ((DefaultMutableTreeNode)
                        ((DefaultMutableTreeNode) currentObject)
                                .getParent());
                    parentNode2 =
                        (DefaultMutableTreeNode) (parentNode1.getParent());
                    TaskListDataObject TopChildDataObject =
                        (TaskListDataObject) ((DefaultMutableTreeNode)
                                currentObject).getUserObject();

                    //if the clicked node has a grandparent.
                    if (parentNode2 != null) {
                        TaskListDataObject secLevelParentDataObject =
                            (TaskListDataObject) parentNode2
                                    .getUserObject();
                        TaskListDataObject firstLevelParentDataObject =
                            (TaskListDataObject) parentNode1
                                    .getUserObject();

                        // Checking a leaf checks both ancestors. Unchecking clears each ancestor
                        // only when none of its enabled children is still selected, so a component
                        // stays checked while a sibling element remains checked. Inside those if
                        // tests, ifchildSelected has just returned false, so the value passed is
                        // always false.
                        if (TopChildDataObject.isSelected()) {
                            //if any of the child is selected
                            firstLevelParentDataObject
                                    .setTransferSelection(true);
                            secLevelParentDataObject
                                    .setTransferSelection(true);
                            setSelection(TopChildDataObject, true);
                        } else {
                            if (!ifchildSelected(parentNode1)) {
                                firstLevelParentDataObject
                                        .setTransferSelection(ifchildSelected(parentNode1));
                            }
                            if (!ifchildSelected(parentNode2)) {
                                secLevelParentDataObject
                                        .setTransferSelection(ifchildSelected(parentNode2));
                            }
                            setSelection(TopChildDataObject, false);
                        }
                    } else {
                        if (TopChildDataObject.isSelected()) {
                            setSelection(TopChildDataObject, true);
                        } else {
                            setSelection(TopChildDataObject, false);
                        }
                    }
                }

                //***********************if click on the first node 
                //****it will set true to the top node
                if (((DefaultMutableTreeNode) currentObject)
                        .getDepth() == 1) {
                    // getDepth measures the subtree below the node, not its level. This block
                    // therefore runs for any node whose children are all leaves, such as a
                    // component with elements or a task whose components have none. A leaf has
                    // depth 0 and never enters it.
                    DefaultMutableTreeNode parentNode = null;
                    parentNode =
                        ((DefaultMutableTreeNode)
                        ((DefaultMutableTreeNode) currentObject)
                                .getParent());
                    TaskListDataObject childDataObject =
                        (TaskListDataObject) ((DefaultMutableTreeNode)
                                currentObject).getUserObject();
                    TaskListDataObject TopDataObject =
                        (TaskListDataObject) parentNode.getUserObject();
                    // The parent follows the same rule as above, and the clicked node's own skin
                    // data is written here. When the parent is the hidden root, only the root's
                    // TaskListDataObject changes.
                    if (childDataObject.isSelected()) {
                        TopDataObject.setTransferSelection(true);
                        setSelection(childDataObject, true);
                    } else {
                        if (!ifchildSelected(parentNode)) {
                            TopDataObject
                                    .setTransferSelection(ifchildSelected(parentNode));
                        }
                        setSelection(childDataObject, false);
                    }
                }
                // One repaint shows every check state changed by this click.
                repaint();
            } else {
                // Clicking a disabled node collapses its path instead of toggling it.
                setExpandedState(currentSelection, false);
            }
            // Scans visible rows from the top, calling checkSelected for each row until the first
            // selected one. The listener's last call is therefore true exactly when some visible
            // row is selected. Rows inside collapsed nodes are not examined, and a tree with no
            // rows triggers no call. The scan runs after clicks on both enabled and disabled
            // nodes.
            int i = 0;
            TreePath rowPath = null;
            TaskListDataObject taskDataObj = null;
            DefaultMutableTreeNode currentNode = null;
            while (i < getRowCount()) {
                rowPath = getPathForRow(i);
                currentNode = (DefaultMutableTreeNode)
                        rowPath.getLastPathComponent();
                taskDataObj = (TaskListDataObject)
                        currentNode.getUserObject();
                checkForTask.checkSelected(taskDataObj.isSelected());
                if (taskDataObj.isSelected()) {
                    break;
                }
                i++;
            }
        }
    }

    /**
     * method ifchildSelected.
     * @param usrObj object of type DefaultMutableTreeNode.
     * @return true or false
     *         true, if any of the child is selected.
     */
    public boolean ifchildSelected(DefaultMutableTreeNode usrObj) {
        // Only direct children are examined, and a disabled child counts as unselected, so a node
        // with no children gives false. The local bActiveStatus shadows the field, so the field is
        // left unchanged.
        boolean bActiveStatus = false;
        Enumeration childEnum = usrObj.children();
        while (childEnum.hasMoreElements()) {
            TaskListDataObject childDataObject =
                (TaskListDataObject) ((DefaultMutableTreeNode)
                        childEnum.nextElement()).getUserObject();

            if (childDataObject.isSelected() && childDataObject.isEnabled()) {
                bActiveStatus = true;
                break;
            }
        }
        return bActiveStatus;
    }

    /**
     * method mouseEntered.
     * @param arg0 -mouse event.
     */
    public void mouseEntered(MouseEvent arg0) {
    }

    /**
     * method mouseExited.
     * @param arg0 -mouse event.
     */

    public void mouseExited(MouseEvent arg0) {
    }

    /**
     * method mousePressed.
     * @param arg0 mouse event.
     */
    public void mousePressed(MouseEvent arg0) {
    }

    /**
     * method mouseReleased.
     * @param arg0 -mouse event.
     */
    public void mouseReleased(MouseEvent arg0) {
    }

    /**
     *  It sets the selection to the node passed.
     * @param node to set selection.
     * @param bValue true or false value to set selection.
     */
    public void setSelection(TaskListDataObject node, boolean bValue) {

        // Writes the flag to the SkinBasicData behind the node, not to the TaskListDataObject
        // itself, so callers set that separately. The node must carry skin data: nodes made by the
        // three builders have it, and the root gets none.
        node.getSkinData().setSelectionForTransfer(bValue);

    }
    
    /**
     * Returns the skin last passed to the constructor or to setTraSelection.
     */
    public S60Skin getSkin() {
	return this.skin;
    }
}
