/*
 * Shows a skin's elements as a checkbox tree and keeps each tick in step with the selection flag
 * of the underlying SkinBasicData. The constructor builds the tree through getTaskNodes: skin
 * children become task rows, their children become group rows, and each group's children become
 * component leaves. Every node carries a TaskListDataObject linked to its element. A click toggles
 * the clicked node through forceSelection, which pushes the new state down to descendants and up
 * to ancestors, writes it into the skin data, and then tells the CustomActivation whether any
 * visible row is ticked. setAsTheme loads a second skin and ticks the rows whose elements are
 * selected there, while check ticks the first rows from code.
 */
package com.nokia.skinapp.gallery;

import com.nokia.skinapp.general.Debug;
import com.nokia.skinapp.general.SkinAppBundle;
import com.nokia.skinapp.general.SkinAppException;
import com.nokia.skinapp.general.SkinAppUtils;
import com.nokia.skinapp.model.ComponentGroup;
import com.nokia.skinapp.model.S60Skin;
import com.nokia.skinapp.model.SkinBasicData;
import com.nokia.skinapp.model.ToolBox;
import com.nokia.skinapp.parser.SkinAppParserException;
import com.nokia.skinapp.parser.SkinReader;
import com.nokia.skinapp.sis.SISToS60SkinBuilder;
import com.nokia.skinapp.sis.SisExtractor;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Listens to its own mouse clicks, which drive all tick changes; the ActionListener side only logs
 * the selected node.
 */
public class TaskListTree extends JTree implements MouseListener, ActionListener {
    /**
     * Chooses the label format for group and component rows: plain names for new work, a numbered
     * prefix for existing work.
     */
    private boolean isNew = true;
    private static boolean DEBUG=false;
    private CheckBoxCellRenderer cellRenderer;
    private DefaultMutableTreeNode rootNode;
    private String rootNodeString = "My Skin";
    /**
     * Phone set that getTaskNodes and setAsTheme pass to SkinReader; it must be set before the
     * nodes are built.
     */
    private Set selectedPhones = new HashSet();
    private S60Skin skin = null ;
    /**
     * Receives setTask on each click, and checkSelected with the current "anything ticked" state.
     */
    private CustomActivation cavt ;
    private ResourceBundle treeProperties = SkinAppBundle.getPropBundle();
    /**
     * Recorded only when existing work is opened (isNew false); otherwise it stays null.
     */
    private String fName ;
    /**
     * Scratch state of the loop in getTaskNodes, left holding the last task examined.
     */
    private SkinBasicData tasksbd = null;
    private Object[] tasksbdArray = null;
    private SkinBasicData[] oldPart = null;
    /**
     * Reference skin loaded by the latest setAsTheme call; each call replaces it.
     */
    private S60Skin asSkin = null;
    
    
    public TaskListTree(Set phones, S60Skin skin, CustomActivation cavt,boolean isNew,String fName) throws SkinAppException {
        super();
        
        // Changes the look-and-feel default for every tree, not only this one; the updateUI call
        // below re-reads the defaults so this tree picks up the white line colour.
        UIManager.put("Tree.line", new javax.swing.plaf.ColorUIResource(Color.white));
        setBackground(Color.white);
        putClientProperty("JTree.lineStyle", "Horizontal");
        
        this.isNew = isNew;
        updateUI();
        if(!this.isNew) {
            this.fName = fName;
        }
        this.cavt = cavt;
        this.skin = skin;
        // Must run before getNode, because getTaskNodes reads selectedPhones to decide whether the
        // reader can fill the skin.
        setPhoneModel(phones);
        
        // Single selection lets check read back the row it has just selected through
        // getSelectionPath.
        getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        
        cellRenderer = new CheckBoxCellRenderer();
        setCellRenderer(cellRenderer);
        
        // Building the nodes also fills this.skin through SkinReader, so a failed read makes the
        // constructor throw SkinAppException.
        rootNode = getNode();
        setModel(new DefaultTreeModel(rootNode));
        
        // The "My Skin" root is hidden; with root handles shown, each task row still gets an
        // expand handle.
        setRootVisible(false);
        setShowsRootHandles(true);
        
        addMouseListener(this);
    }
    
    // For Setting up the ASTheme
    
    public void setAsTheme(String _asFileName, String _sis) {
        // Loads the skin at _asFileName into a fresh asSkin and ticks the matching rows here; _sis
        // is used only to name the extraction directory.
        asSkin = new S60Skin();
        //To deselect the selected Node/Nodes
        resetAll();
        // The extension is taken from the last dot and compared ignoring case, so "Theme.SIS"
        // takes the package branch; any other extension is read as a skin definition file.
        if (_asFileName.substring(_asFileName.lastIndexOf("."), _asFileName.length()).equalsIgnoreCase(".sis")){
            SkinReader reader;
            
            try {
                reader = new SkinReader();
                // The package branch first gives asSkin the element structure for the selected
                // phones, so the names read from the package have elements to match against.
                reader.buildNewSkinInfo(asSkin, this.selectedPhones);
                
                SISToS60SkinBuilder skinBuilder = new SISToS60SkinBuilder();
                
                // Example: _sis "My Theme.sis" gives "My_Theme": the extension is dropped, the
                // ends are trimmed and the inner spaces become underscores.
                String skinDirFor = _sis.substring(0, _sis.lastIndexOf(".")).trim().replace(' ', '_');
                
                String basePath = SkinAppUtils.getTempDirectory();
                
                // A unique name keeps repeated loads of the same package from sharing one temp
                // directory.
                String skinOutputDir = SkinAppUtils.generateUniqueDirectoryName(basePath, skinDirFor);
                
                new File(skinOutputDir).mkdir();
                
                asSkin.setSkinDir(skinOutputDir);
                SisExtractor extractor = new SisExtractor(_asFileName, asSkin.getSkinDir(), asSkin, skinBuilder);
            } catch(Exception ee) {
                // On any failure the dialog shows and the method returns before getElementMatch,
                // so the tree stays as resetAll left it.
                JOptionPane.showMessageDialog(this, "Unable to read skin information " + ee.getMessage());
                return;
            }
            
            getElementMatch(asSkin);
            
        } else {
            // Files that are not packages are read in full into asSkin.
            SkinReader skinReader = new SkinReader(_asFileName, false);
            
            try {
                skinReader.buildFullInfo(asSkin);
            } catch(Exception ee) {
                JOptionPane.showMessageDialog(this, "Unable to read skin information " + ee.getMessage());
                return;
            }
            
            getElementMatch(asSkin);
        }
    }
    
    /**
     * Pairs every element of this skin with every element of AsSkin by case-insensitive name; each
     * pair whose AsSkin side is selected ticks rows through setOnNew. The work grows with the
     * product of both element counts.
     */
    private void getElementMatch(S60Skin AsSkin) {
        List allElements = skin.getAllElements();
        Object[] elements = allElements.toArray();
        Object[] elementsfPass = AsSkin.getAllElements().toArray();
        
        if (allElements != null) {
            for (int i = 0; i < elements.length; i++){
                SkinBasicData element1 = (SkinBasicData)elements[i];
                
                for (int j = 0; j < elementsfPass.length; j++) {
                    SkinBasicData element2= (SkinBasicData)elementsfPass[j];
                    
                    if (element2.getName().equalsIgnoreCase(element1.getName()))
                        if (element2.getSelection()) {
                            // Reports that something is ticked before the rows themselves are
                            // updated.
                            cavt.checkSelected(true);
                            setOnNew(element2.getSelection(), element1);
                        }
                }
            }
        }
    }
    
    /**
     * Marks param selected in the model, then looks for a visible task row whose label, minus its
     * six-character "NN    " prefix, equals the name of param's great-grandparent; under that row
     * it ticks the row itself, the leaf named like param's parent, and that leaf's parent row.
     */
    private void setOnNew(boolean selection, SkinBasicData param){
        DefaultMutableTreeNode lastPath = null;
        SkinBasicData element1 = null;
        element1 = param;
        
        element1.setSelection(true);
        
        SkinBasicData element2 = element1.getParent();
        // param needs a parent with at least two more ancestors above it for this chain to
        // resolve.
        SkinBasicData element3 = element2.getParent().getParent();
        
        // getRowCount counts only visible rows; task rows sit directly under the hidden root and
        // are always among them, and rows of expanded branches are visited too.
        for (int i = 0; i < this.getRowCount(); i++) {
            lastPath = (DefaultMutableTreeNode)getPathForRow(i).getLastPathComponent();
            TaskListDataObject nodeObject = (TaskListDataObject)lastPath.getUserObject();
            
            // Example: the label "03    Backgrounds" gives "Backgrounds" after substring(6).
            if(nodeObject.toString().substring(6).equalsIgnoreCase(element3.getName())){
                
                nodeObject.setSelected(selection);
                
                if(!lastPath.isLeaf()){
                    DefaultMutableTreeNode firstLeaf  = lastPath.getFirstLeaf();
                    TaskListDataObject firstLeafObject = (TaskListDataObject)firstLeaf.getUserObject();
                    
                    if( !firstLeafObject.toString().equalsIgnoreCase(element2.getName())){
                        
                        // Walks at most leafCount - 1 further leaves after the first one and stops
                        // at the first whose label equals the parent element's name.
                        int numOfLeafs = lastPath.getLeafCount();
                        DefaultMutableTreeNode nextLeaf =  firstLeaf.getNextLeaf();
                        
                        for(int j = 0; j<numOfLeafs - 1; j++){
                            if(nextLeaf != null){
                                TaskListDataObject nextLeafObject = (TaskListDataObject)nextLeaf.getUserObject();
                                if(nextLeafObject.toString().equalsIgnoreCase(element2.getName())){
                                    nextLeafObject.setSelected(selection);
                                    TaskListDataObject parentNodeObject = (TaskListDataObject)((DefaultMutableTreeNode)nextLeaf.getParent()).getUserObject();
                                    parentNodeObject.setSelected(selection);
                                    
                                    break;
                                }
                                else{
                                    nextLeaf  = nextLeaf.getNextLeaf();
                                }
                            }
                        }
                    }
                    else{
                        
                        // The first leaf matched directly, so it and its parent row are ticked.
                        firstLeafObject.setSelected(selection);
                        TaskListDataObject parentNodeObject = (TaskListDataObject)((DefaultMutableTreeNode)firstLeaf.getParent()).getUserObject();
                        parentNodeObject.setSelected(selection);
                    }
                }
            }
        }
    }
    
    /**
     * Clears the tick of every visible row and reports "nothing selected" to cavt once per row.
     * Only the display objects change; the SkinBasicData flags are left as they are, and rows
     * inside collapsed branches keep their ticks.
     */
    public void resetAll() {
        DefaultMutableTreeNode lastPath = null;
        for (int i = 0; i < this.getRowCount(); i++) {
            lastPath = (DefaultMutableTreeNode)getPathForRow(i).getLastPathComponent();
            TaskListDataObject nodeObject = (TaskListDataObject)lastPath.getUserObject();
            nodeObject.setSelected(false);
            cavt.checkSelected(false);
        }
    }
    
    
    public void mouseClicked(MouseEvent e) {
        TaskListDataObject nodeObject;
        TreePath path;
        DefaultMutableTreeNode lastPath;
        
        if(e.getSource() == this){
            // Called for every click on the tree, even one that misses all rows.
            cavt.setTask();
            int x = e.getX();
            int y = e.getY();
            path = this.getPathForLocation(x, y);
            if (path == null) return;
            lastPath = (DefaultMutableTreeNode)path.getLastPathComponent();
            nodeObject = (TaskListDataObject)lastPath.getUserObject();
            // toggle true flips the clicked node's state before it is propagated.
            forceSelection(nodeObject, lastPath, true);
            
            //to check whether at least one of the nodes is selected
            
            for (int i = 0; i < this.getRowCount(); i++) {
                // The scan stops at the first ticked row, so the last checkSelected call carries
                // true if any visible row is ticked and false otherwise; with no rows it is never
                // called.
                lastPath = (DefaultMutableTreeNode)getPathForRow(i).getLastPathComponent();
                nodeObject = (TaskListDataObject)lastPath.getUserObject();
                cavt.checkSelected(nodeObject.isSelected());
                if(nodeObject.isSelected()) break;
            }
            
            
        }
    }
    
    /**
     * Sets nodeObject's state (flipped when toggle is true, kept otherwise, and only when the node
     * is enabled), then propagates it. An inner node pushes it to its children and grandchildren;
     * a leaf or a node of depth 1 pushes it to its ancestors. Each affected element is updated
     * through setSelection. node must be the DefaultMutableTreeNode that holds nodeObject.
     */
    public void forceSelection(TaskListDataObject nodeObject, Object node, boolean toggle){
        TaskListDataObject childObject ;
        TaskListDataObject parentObject;
        TaskListDataObject grandParentObject;
        
        DefaultMutableTreeNode child;
        DefaultMutableTreeNode parentNode;
        DefaultMutableTreeNode grandParent;
        
        if(nodeObject.isEnabled()){
            if(toggle){
                nodeObject.setSelected(!nodeObject.isSelected());
            }
            else{
                nodeObject.setSelected(nodeObject.isSelected());
            }
        }
        // Children take the parent's state whatever their own was, and are re-enabled in both
        // cases.
        Enumeration tChildren = ((DefaultMutableTreeNode)node).children();
        
        if (!(((DefaultMutableTreeNode)node).isLeaf())){
            while(tChildren.hasMoreElements()){
                child = (DefaultMutableTreeNode)tChildren.nextElement();
                childObject = (TaskListDataObject)child.getUserObject();
                
                if( nodeObject.isSelected()){
                    
                    childObject.setEnabled(true);
                    childObject.setSelected(true);
                }
                else{
                    
                    childObject.setEnabled(true);
                    childObject.setSelected(false);
                }
                
                // Propagation reaches two levels down, which covers a task's groups and their
                // components.
                if (!(child.isLeaf())){
                    Enumeration nodeChildren = child.children();
                    
                    while(nodeChildren.hasMoreElements()){
                        DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode)nodeChildren.nextElement();
                        TaskListDataObject nodeItem = (TaskListDataObject)treeNode.getUserObject();
                        
                        if(childObject.isSelected()){
                            
                            nodeItem.setSelected(true);
                            setSelection(nodeItem, true);
                        }
                        else{
                            
                            nodeItem.setSelected(false);
                            setSelection(nodeItem, false);
                        }
                    }
                }
                else{
                    setSelection(childObject, childObject.isSelected());
                }
            }
        }
        else if (((DefaultMutableTreeNode)node).isLeaf()){
            
            // A component leaf has its group as parent and its task as grandparent; a task without
            // children has the hidden root as parent and no grandparent.
            parentNode = (DefaultMutableTreeNode)((DefaultMutableTreeNode)node).getParent();
            grandParent = (DefaultMutableTreeNode)parentNode.getParent();
            childObject = (TaskListDataObject)((DefaultMutableTreeNode)node).getUserObject();
            
            if(grandParent != null){
                grandParentObject =(TaskListDataObject)grandParent.getUserObject();
                parentObject =(TaskListDataObject)parentNode.getUserObject();
                
                // Ticking a leaf ticks its parent only if the leaf has skin data, and ticks the
                // grandparent only if the parent has skin data.
                if(childObject.isSelected()){
                    if(childObject.getSkinData()!= null){
                        parentObject.setSelected(true);
                    }
                    
                    if(parentObject.getSkinData() != null){
                        grandParentObject.setSelected(true);
                    }
                    setSelection(childObject, true);
                }
                else{
                    // Unticking clears a parent only when none of its enabled children is still
                    // ticked; the grandparent test looks at the grandparent's own children, not at
                    // the leaves.
                    if(!ifchildSelected(parentNode)){
                        parentObject.setSelected(false);
                    }
                    
                    if(!ifchildSelected(grandParent)){
                        grandParentObject.setSelected(false);
                    }
                    setSelection(childObject, false);
                }
                
            }
            else{
                // A leaf directly under the root only writes its state to the skin data.
                if(childObject.isSelected()){
                    setSelection(childObject, true);
                }
                else{
                    setSelection(childObject, false);
                }
            }
        }
        
        
        // Depth 1 means every child is a leaf, for example a group holding components; its parent
        // row then follows the node's state, as in the leaf case.
        if(((DefaultMutableTreeNode)node).getDepth() ==1){
            
            parentNode = (DefaultMutableTreeNode)((DefaultMutableTreeNode)node).getParent();
            childObject = (TaskListDataObject)((DefaultMutableTreeNode)node).getUserObject();
            grandParentObject =(TaskListDataObject)parentNode.getUserObject();
            
            if(childObject.isSelected()){
                grandParentObject.setSelected(true);
                setSelection(childObject, true);
            }
            else{
                if(!ifchildSelected(parentNode)){
                    grandParentObject.setSelected(false);
                }
                setSelection(childObject, false);
            }
        }
        // Repaints so the renderer shows the changed ticks.
        repaint();
    }
    /**
     * Writes the tick into the element; nodeObject must carry skin data, which every node except
     * the root receives when it is built.
     */
    public void setSelection(TaskListDataObject nodeObject, boolean _selection){
        nodeObject.getSkinData().setSelection(_selection);
    }
    
    public void mouseEntered(MouseEvent e) {
    }
    public void mouseExited(MouseEvent e) {
    }
    public void mousePressed(MouseEvent e) {
    }
    public void mouseReleased(MouseEvent e) {
    }
    
    public void actionPerformed(ActionEvent e){
        DefaultMutableTreeNode  selectedNode = null;
        selectedNode = (DefaultMutableTreeNode)this.getLastSelectedPathComponent();
        Debug.out(this,"node clicked is :"+selectedNode);
        
        
    }
    
    /**
     * Builds a fresh hidden root and fills everything below it; the constructor installs the
     * result as the model.
     */
    public DefaultMutableTreeNode getNode() throws SkinAppException {
        DefaultMutableTreeNode rootNode;
        
        TaskListDataObject rootNodeObject = new TaskListDataObject(this.rootNodeString, false);
        rootNode = new DefaultMutableTreeNode(rootNodeObject);
        getTaskNodes(rootNode);
        return rootNode ;
    }
    
    /**
     * Fills this.skin through SkinReader when the reader supports the selected phones, then adds
     * one numbered row per shown task and builds its subtree. Reader errors are rethrown as
     * SkinAppException.
     */
    public void getTaskNodes(DefaultMutableTreeNode node) throws SkinAppException{
        
        try{
            SkinAppBundle.getPropBundle().getString("MYWORKS_DIR");
            SkinReader reader = new SkinReader();
            // When the phones are not supported, the skin is not filled here and its existing
            // children are used as they are.
            boolean canSupport = reader.canSupportPhones(selectedPhones);
            
            if(canSupport){
                reader.buildNewSkinInfo(this.skin, selectedPhones);
            }
        }catch(SkinAppParserException e){
            throw new SkinAppException("Unable to read skin information " + e.getMessage());
        }
        
        
        // Task rows follow the order of skin.getChildren().
        tasksbdArray = skin.getChildren().toArray();
        
        TaskListDataObject nodeObject = null;
        DefaultMutableTreeNode childNode ;
        
        // order counts only shown tasks, so hidden or null ones leave no gap in the numbering.
        int order = 0;
        for (int i=0; i<tasksbdArray.length; i++){
            tasksbd = (SkinBasicData)tasksbdArray[i];
            
            if (tasksbd != null && tasksbd.isShown()) {
                order ++ ;
                if (isNew){
                    // Example: order 3 gives "03    Name" and order 12 gives "12    Name", a
                    // six-character prefix that setOnNew strips. Both branches build the same
                    // label.
                    if (order < 10){
                        nodeObject = new TaskListDataObject("0" + order + "    " + tasksbd.getName(), tasksbd.getSelection());
                    }else{
                        nodeObject = new TaskListDataObject(order + "    " + tasksbd.getName(), tasksbd.getSelection());
                    }
                } else {
                    nodeObject = new TaskListDataObject((order < 10 ? "0" + order : "" + order) + "    " + tasksbd.getName(), tasksbd.getSelection());
                }
                // Linking the element lets forceSelection write ticks back through setSelection.
                nodeObject.setSkinData(tasksbd);
                childNode = new DefaultMutableTreeNode(nodeObject);
                node.add(childNode);
                getChildren(childNode);
            }
        }
    }
    
    /**
     * Adds one row per shown child of the node's element and fills each new row with its
     * components. It skips null children and any child whose name equals the parent's, ignoring
     * case.
     */
    public void getChildren(DefaultMutableTreeNode node){
        DefaultMutableTreeNode childNode ;
        TaskListDataObject nodeObject = null;
        
        SkinBasicData skinData = ((TaskListDataObject)node.getUserObject()).getSkinData();
        
        if(skinData != null){
            
            List elements = skinData.getChildren();
            Object[] elementsToAdd = null;
            if (elements != null) {
                elementsToAdd = elements.toArray();
                for (int i = 0; elementsToAdd != null && i < elementsToAdd.length; i++) {
                    SkinBasicData element = (SkinBasicData)elementsToAdd[i];
                    if (element != null && element.isShown() && !element.getName().equalsIgnoreCase(skinData.getName())) {
                        
                        if (isNew) {
                            nodeObject = new TaskListDataObject(element.getName(), element.getSelection());
                        } else {
                            
                            // When opening an existing design work
                            boolean theSelectionBackToNodeObject = element.getSelection() && element.isShown();
                            
                            // The number here is the list position plus one, so skipped children
                            // leave gaps; for example index 2 gives "03    Name" and index 11
                            // gives "012    Name".
                            nodeObject = new TaskListDataObject("0" + (i + 1) + "    " + element.getName(), theSelectionBackToNodeObject);
                        }
                        
                        nodeObject.setSkinData(element);
                        childNode = new DefaultMutableTreeNode(nodeObject);
                        node.add(childNode);
                        getComponentnode(childNode);
                    }
                }
            }
        }
    }
    
    /**
     * Adds one leaf per shown child of a group element, using the same skipping and labelling
     * rules as getChildren.
     */
    public void getComponentnode(DefaultMutableTreeNode node){
        
        TaskListDataObject nodeObject = null;
        DefaultMutableTreeNode childNode ;
        
        
        SkinBasicData skinData = ((TaskListDataObject)node.getUserObject()).getSkinData();
        // The element is read as a ComponentGroup to reach its ToolBox, whose SameComponent flag
        // limits the loop below.
        ToolBox toolBox = ((ComponentGroup)skinData).getToolBox();
        
        if(skinData != null) {
            List elements = skinData.getChildren();
            Object[] elementsToAdd = elements.toArray();
            
            for (int i = 0; elementsToAdd != null && i < elementsToAdd.length; i++) {
                SkinBasicData element = (SkinBasicData) elementsToAdd[i];
                if (element != null && element.isShown() && !element.getName().equalsIgnoreCase(skinData.getName())) {
                    
                    if (isNew) {
                        nodeObject = new TaskListDataObject(element.getName(), element.getSelection());
                    } else {
                        // When opening an existing design work
                        boolean theSelection = element.getSelection() && element.isShown();
                        // Numbered the same way as in getChildren: list position plus one, with a
                        // leading "0".
                        nodeObject = new TaskListDataObject("0" + (i + 1) + "    " + element.getName(), theSelection);
                    }
                    nodeObject.setSkinData(element);
                    childNode = new DefaultMutableTreeNode(nodeObject);
                    
                    node.add(childNode);
                }
                
                // A tool box with the same component lists only its first entry
                if (toolBox.SameComponent) {
                    // The break comes after index 0 whether or not that element was added, so such
                    // a group gets at most one leaf.
                    break;
                }
            }
        }
    }
    
    /**
     * True when any direct child is both ticked and enabled; a node without children gives false.
     */
    public boolean ifchildSelected(DefaultMutableTreeNode parentNode){
        boolean isSelected = false;
        Enumeration parentChildren = parentNode.children();
        while(parentChildren.hasMoreElements()){
            DefaultMutableTreeNode child = (DefaultMutableTreeNode)parentChildren.nextElement();
            TaskListDataObject childObject = (TaskListDataObject)child.getUserObject();
            
            if(childObject.isSelected() && childObject.isEnabled()){
                isSelected = true;
                break;
            }
        }
        return isSelected;
    }
    
    
    /**
     * Stores the given set itself; it affects only trees built afterwards, and getTaskNodes runs
     * in the constructor.
     */
    public void setPhoneModel(Set phones){
        selectedPhones = phones;
    }
    
    public S60Skin getSkin(){
        return skin ;
    }
    
    /**
     * Ticks the first row rows in order: each row is selected in the tree, marked, and propagated
     * with toggle false, so the tick is kept rather than flipped.
     */
    public void check(int row){
        for (int i = 0; i < row; i++){
            setSelectionRow(i);
            // Reports "ticked" before the row itself is marked.
            cavt.checkSelected(true);
            DefaultMutableTreeNode lastPath = (DefaultMutableTreeNode)this.getSelectionPath().getLastPathComponent();
            TaskListDataObject nodeObject = (TaskListDataObject)lastPath.getUserObject();
            nodeObject.setSelected(true);
            forceSelection(nodeObject, lastPath, false);
        }
    }
}
