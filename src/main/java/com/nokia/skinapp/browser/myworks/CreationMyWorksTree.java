/*
 * Shows the user's skins as a Swing tree that builds its content only when a node is expanded.
 * Each new node gets a placeholder child named "DummyNode" so it shows an expand handle. On
 * expansion the placeholder is swapped for real children: task nodes for a skin, model children
 * for inner levels, and image leaves (one actual, several drafts) for an element. Expanded paths
 * are kept in expandedNodes, which reload and updateMyWorks walk to keep icons, expansion and
 * image leaves in step with the model. Selecting a draft leaf promotes it through
 * setDraftAsActual, and a drag exports either the skin name or a tagged path string.
 */
package com.nokia.skinapp.browser.myworks;

import com.nokia.skinapp.browser.BrowserProperty;
import com.nokia.skinapp.creator.BrowserToEditor;
import com.nokia.skinapp.general.Debug;
import com.nokia.skinapp.general.FontAndColorChooser;
import com.nokia.skinapp.general.SkinAppException;
import com.nokia.skinapp.general.SkinAppUtils;
import com.nokia.skinapp.general.SkinappJaiUtil;
import com.nokia.skinapp.model.Component;
import com.nokia.skinapp.model.ComponentGroup;
import com.nokia.skinapp.model.Element;
import com.nokia.skinapp.model.LayoutInfo;
import com.nokia.skinapp.model.Part;
import com.nokia.skinapp.model.S60Skin;
import com.nokia.skinapp.model.SkinBasicData;
import com.nokia.skinapp.model.SkinImage;
import com.nokia.skinapp.model.SkinnableEntity;
import com.nokia.skinapp.model.ToolBox;

import java.awt.Cursor;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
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
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.media.jai.JAI;
import javax.media.jai.PlanarImage;
import javax.media.jai.RenderedOp;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Acts as its own drag gesture listener and drag source listener; the source callbacks are empty,
 * so a drag only carries a string and does nothing when it ends.
 */
public class CreationMyWorksTree extends MyWorksTree implements
		DragSourceListener, DragGestureListener {

	/**
	 * Read by isNodeRemovable and dragGestureRecognized, so those act on the node the mouse last
	 * touched rather than on the tree selection, which may hold several rows.
	 */
	protected DefaultMutableTreeNode /* Node under the last mouse press or click */
	selectedNode = null;

	/**
	 * Limits removeSkin to one recursive retry; it is reset to 0 at the end of every removeSkin
	 * call.
	 */
	private int counter = 0;
	private int x = 0;
	private int y = 0;
	private DragSource dragSource = null;
	/**
	 * Accumulator that getSBDTreePath appends to; callers must reset it with setSBDTreePath("")
	 * after each use or the next path is appended to the old one.
	 */
	private String sbdTreePath = "";
	/**
	 * Tells getSBDTreePath whether a name is already in the accumulator, so only later names get a
	 * ":" in front.
	 */
	private boolean first = false;
	/**
	 * TreePaths of nodes expanded since creation, without duplicates; collapsing does not remove
	 * them, so reload checks isExpanded before re-expanding, and getChildren removes the path of a
	 * node it replaces.
	 */
	private LinkedList expandedNodes = null;

	/**
	 * Must be set through setEditor before a draft leaf is selected, because setDraftAsActual
	 * calls saveEditorComponents on it.
	 */
	private BrowserToEditor editorPane = null;
	private PlanarImage blankImg = null;

	public CreationMyWorksTree(MyWorksTreeListener lsr, MyWorksSkinManager manager) {
		super(lsr, manager);
		setShowsRootHandles(true);
		expandedNodes = new LinkedList();
		dragSource = new DragSource();
		// Only move gestures start a drag; the recognizer calls dragGestureRecognized, which reads
		// selectedNode set by the earlier mousePressed.
		this.dragSource.createDefaultDragGestureRecognizer(this,
				DnDConstants.ACTION_MOVE, this);
		// Several rows may be selected, but the selection listener below only looks at the lead
		// path.
		this.getSelectionModel().setSelectionMode(
				TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
		this.addMouseListener(new MouseListener() {
			// Selects the clicked node and reports it to the listener on a single click
			public void mouseClicked(MouseEvent me) {
				x = me.getX();
				y = me.getY();
				// getClosestPathForLocation picks the nearest row even when the click falls below
				// the last row, and the cast assumes every user object in the tree is a
				// MyWorksData.
				DefaultMutableTreeNode currentNode = (DefaultMutableTreeNode) (getClosestPathForLocation(me
						.getX(), me.getY()).getLastPathComponent());
				MyWorksData nodeData = (MyWorksData) currentNode.getUserObject();
				Object objectData = nodeData.getSkinData();

				selectedNode = currentNode;
				// Only a click count of 1 selects the row and notifies the listener; a double
				// click still delivers its count-1 event first.
				if (me.getClickCount() == 1) {
					int row = getClosestRowForLocation(me.getX(), me.getY());

					setSelectionRow(row);
					if (objectData instanceof SkinBasicData) {
						// Only model objects are reported; placeholder nodes carry no
						// SkinBasicData and are ignored here.
						mwtl.setSelectedNodePath((SkinBasicData) objectData);
					}
				}
			}

			public void mouseEntered(MouseEvent me) {
			}

			public void mouseExited(MouseEvent me) {
			}

			// Remembers the node under any mouse press.
			public void mousePressed(MouseEvent me) {
				// The press arrives before the drag gesture is recognized, so this keeps
				// selectedNode pointing at the node under the pointer when a drag starts.
				DefaultMutableTreeNode currentNode = (DefaultMutableTreeNode) (getClosestPathForLocation(me
						.getX(), me.getY()).getLastPathComponent());
				selectedNode = currentNode;
			}

			public void mouseReleased(MouseEvent me) {
			}
		});
		this.addTreeExpansionListener(new TreeExpansionListener() {

			public void treeExpanded(TreeExpansionEvent tee) {

				TreePath path = tee.getPath();
				// TreePath equality compares the path components, so the same node expanded twice
				// is recorded once.
				if (!expandedNodes.contains(path)) {
					expandedNodes.add(path);
				}
				DefaultMutableTreeNode expandedNode = (DefaultMutableTreeNode) path
						.getLastPathComponent();
				if (expandedNode != null) {
					DefaultMutableTreeNode firstChild = (DefaultMutableTreeNode) expandedNode
							.getFirstChild();

					/* If the node has a dummy child, delete it */
					if (firstChild != null
							&& firstChild.toString().trim().equalsIgnoreCase(
									"DummyNode")) {
						// The placeholder is removed before any real children are built, so the
						// check at this point only succeeds on the first expansion of a node.
						DefaultTreeModel dtm = (DefaultTreeModel) getModel();
						dtm.removeNodeFromParent(firstChild);
						dtm.nodeStructureChanged(expandedNode);

						MyWorksData mwData;
						try {
							mwData = (MyWorksData) expandedNode.getUserObject();
							Object obj = mwData.getSkinData();
							// A skin node loads the fully built skin by name into the inherited
							// skin field and stores its directory in imageDirStr, which
							// setImageInUserObject later uses to locate image files; the wait
							// cursor covers the load.
							if (obj instanceof S60Skin) {

								String skinName = mwData.getString();
								setCursor(FontAndColorChooser.getWaitCursor());
								skin = mwsm.getFullBuiltSkin(skinName);
								setCursor(Cursor.getDefaultCursor());
								imageDirStr = ((S60Skin) obj).getSkinDir();
								// Clears any nodes left besides the placeholder so getTaskNodes
								// starts from an empty node.
								if (expandedNode.getChildCount() > 0) {
									expandedNode.removeAllChildren();
								}
								getTaskNodes(expandedNode);
								dtm.nodeStructureChanged(expandedNode);
							} else {
								// Inner levels go to getChildren, which may replace expandedNode
								// itself with its single child.
								getChildren(expandedNode);
							}
						} catch (SkinAppException saxp) {
							// The default cursor is restored here because a failure in
							// getFullBuiltSkin skips the reset after it.
							setCursor(Cursor.getDefaultCursor());
							Debug.out(saxp.getMessage());
						}
						// nodeStructureChanged can collapse the node, so it is expanded again; if
						// getChildren replaced the node, the path is gone, getRowForPath yields -1
						// and expandRow has no effect, while the replacement was already expanded
						// inside getChildren.
						expandRow(getRowForPath(path));
					}
				}
			}

			public void treeCollapsed(TreeExpansionEvent tee) {
			}
		});

		this.addTreeSelectionListener(new TreeSelectionListener() {
			// Promotes a selected draft leaf to actual and enables the trash can only while the
			// lead selection is a skin node or nothing is selected.
			public void valueChanged(TreeSelectionEvent tee) {
				TreePath path = tee.getNewLeadSelectionPath();
				if (path != null) {
					DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) path
							.getLastPathComponent();
					MyWorksData nodeData = (MyWorksData) selectedNode
							.getUserObject();
					Object objectData = nodeData.getSkinData();

					/*
					 * If draft image is selected set it as actual image and all
					 * remaining draft images as usual draft images
					 */
					if (objectData instanceof Element
							&& !selectedNode.getAllowsChildren()
							&& nodeData.getIconType().equals("draft")) {
						try {
							// Runs for every leaf of an Element whose icon type is "draft"; other
							// leaves and inner nodes only update the trash can state.
							setDraftAsActual(selectedNode);
						} catch (Exception e) {
							// setDraftAsActual switches to the wait cursor first, so a failure
							// must restore the default cursor here.
							setCursor(Cursor.getDefaultCursor());
							Debug.out(e.getMessage());
						}
					}

					if (toolBarReference != null) {
						if (objectData instanceof S60Skin) {
							toolBarReference.getTrashCan().setEnabled(true);
						} else {
							toolBarReference.getTrashCan().setEnabled(false);
						}
					}
				} else if (toolBarReference != null) {
					toolBarReference.getTrashCan().setEnabled(true);
				}
			}
		});
	} /* End of Constructor */

	public void setEditor(BrowserToEditor editorPane) {
		this.editorPane = editorPane;
	}

	/**
	 * After the superclass adds the node, each direct child gets a placeholder so the tree draws
	 * an expand handle and treeExpanded builds its real content on first expansion; treeExpanded
	 * matches the placeholder by its trimmed text ignoring case.
	 */
	protected void addNode(DefaultMutableTreeNode node) throws Exception {
		super.addNode(node);
		int count = node.getChildCount();
		for (int i = 0; i < count; i++) {
			DefaultMutableTreeNode child = (DefaultMutableTreeNode) node
					.getChildAt(i);
			DefaultMutableTreeNode dummyNode = new DefaultMutableTreeNode(
					(new MyWorksData("DummyNode")));
			child.add(dummyNode);
		}
	}

	/*
	 * Get the tasks for a particular skin node.
	 */
	private void getTaskNodes(DefaultMutableTreeNode parent) {
		String status = "not done";

		// Reads the inherited skin field, so this must run after treeExpanded has loaded the full
		// skin; null entries are skipped and each task node gets its own placeholder, while the
		// caller fires the structure change.
		Object sbdObj[] = skin.getChildren().toArray();

		Object sbd = null;
		DefaultMutableTreeNode childNode = null;
		MyWorksData mwData1 = null;

		// Add tasks to S60Skin Node
		for (int i = 0; i < sbdObj.length; i++) {
			sbd = sbdObj[i];
			if (sbd != null) {
				mwData1 = new MyWorksData(((SkinBasicData) sbd).getName());
				mwData1.setSkinData(sbd);
				mwData1.setStatus(((SkinBasicData) sbd).getStatus());
				childNode = new DefaultMutableTreeNode(mwData1);
				childNode.setAllowsChildren(true);
				DefaultMutableTreeNode dummyNode = new DefaultMutableTreeNode(
						(new MyWorksData("DummyNode")));
				childNode.add(dummyNode);
				parent.add(childNode);
			}
		}
	}
	
	/**
	 * Fills a node from its model object: an Element gets image leaves from addImageNodes, any
	 * other SkinBasicData gets one child node per shown model child, and a node without
	 * SkinBasicData is left empty.
	 */
	private void getChildren(DefaultMutableTreeNode parent)
			throws SkinAppException {

		DefaultTreeModel dtm = (DefaultTreeModel) getModel();

		String status = "not done";

		MyWorksData mwData = (MyWorksData) parent.getUserObject();
		// The label is taken before any replacement so a child that replaces this node can keep
		// the parent's text.
		String parentNodeName = mwData.toString();

		Object data = mwData.getSkinData();
		if (!(data instanceof SkinBasicData)) 
		{
			return;
		}
		
		List children = null;
		SkinBasicData dataObject = null;


		// Elements get no model child nodes; their children in the tree are the actual and draft
		// image leaves.
		if (data instanceof Element) {
			SkinBasicData sbd = (SkinBasicData) data;
			status = sbd.getStatus();
			try {
				addImageNodes(parent, data, status);
				dtm.nodeStructureChanged(parent);
			} catch (Exception e) {
				Debug.out(e.getMessage());
			}
			return;
		} else 
		{
			children = ((SkinBasicData) data).getChildren();
		} 

		if (children != null) {
			boolean containsMultiples = false;
			// When the group's ToolBox flags SameComponent, only the first child is shown,
			// standing for all the identical components.
			if (data instanceof ComponentGroup) {
				ToolBox tb = ((ComponentGroup) data).getToolBox();
				if (tb != null) {
					containsMultiples = tb.SameComponent;
				}
			}
			Object[] childrenArray = null;
			if (containsMultiples) {
				childrenArray = new Object[1];
				childrenArray[0] = children.get(0);
			} else {
				// The list is copied before filtering so getListOfShownChildren does not remove
				// entries from the model's own list.
				children = new ArrayList(children);
				getListOfShownChildren(children);
				childrenArray = children.toArray();
			}
			for (int j = 0; j < childrenArray.length; j++) {
				dataObject = ((SkinBasicData) childrenArray[j]);
				status = dataObject.getStatus();
				Debug.out(this, "node name :"+dataObject.getName());
				mwData = new MyWorksData(dataObject.getName());
				mwData.setStatus(status);
				mwData.setSkinData(dataObject);

				DefaultMutableTreeNode childNode = new DefaultMutableTreeNode(
						mwData);

				childNode.setAllowsChildren(true);

				if (childNode != null) {
					DefaultMutableTreeNode dummyNode = new DefaultMutableTreeNode(
							(new MyWorksData("DummyNode")));
					childNode.add(dummyNode);
				}
				// When the parent has a single shown child (or stands for identical components)
				// and that child has the parent's name ignoring case, the child node replaces the
				// parent at the same index and takes the parent's label, so the tree skips a
				// level; for example a node "Header" whose only child is "header" is replaced by
				// that child.
				if (children.size() == 1 || containsMultiples) {
					if (((SkinBasicData) data).getName().equalsIgnoreCase(
							((SkinBasicData) children.get(0)).getName())) {

						DefaultMutableTreeNode parentsParent = (DefaultMutableTreeNode) parent
								.getParent();
						// The index is read before removal so the replacement is inserted at the
						// old position.
						int index = dtm.getIndexOfChild(parentsParent, parent);
						TreePath path = new TreePath(parent.getPath());

						// The removed node's path can never be expanded again, so it is dropped
						// from the list that reload and updateMyWorks walk.
						if (expandedNodes.contains(path)) {
							expandedNodes.remove(path);
						}
						dtm.removeNodeFromParent(parent);
						dtm.insertNodeInto(childNode, parentsParent, index);
						// mwData here is the child's data, reassigned in the loop, so the
						// replacement node shows the parent's label.
						mwData.setString(parentNodeName);
						TreePath newTreePath = new TreePath(dtm
								.getPathToRoot(childNode));
						// The replacement still holds its placeholder, so expanding it fires
						// treeExpanded again, which records the new path and loads the child's own
						// content.
						expandPath(newTreePath);
					} else {
						parent.add(childNode);
					}
				} else {
					parent.add(childNode);
				}
			}
		}

	}

	/**
	 * Removes null and hidden entries in place; the index only advances when an entry is kept, so
	 * consecutive removals are not skipped, for example [a, hidden b, hidden c, d] ends as [a, d].
	 */
	private void getListOfShownChildren(List allChildren) {
		int i = 0;
		while (i < allChildren.size()) {
			SkinBasicData data = (SkinBasicData) allChildren.get(i);
			if (data == null || !data.isShown()) {
				allChildren.remove(i);
			} else {
				i++;
			}
		}
	}

	/**
	 * Returns the label text stored in the node's MyWorksData.
	 */
	private String getParentsName(DefaultMutableTreeNode parentNode) {
		MyWorksData mwData = (MyWorksData) (parentNode.getUserObject());
		return mwData.getString();
	}

	/**
	 * Adds one "actual" leaf when the element, or its first part if it has parts, has a local
	 * actual image, then one "draft" leaf per composed draft from getElementDraftImages.
	 */
	private void addImageNodes(DefaultMutableTreeNode parentNode, Object data,
			String status) throws SkinAppException {
		MyWorksData mwData1 = null;
		PlanarImage image = null;
		DefaultMutableTreeNode childNode1 = null;

		// Node for the actual image
		SkinImage actualImage = null;
		// A part-less element uses its own actual image; with parts only the first part decides
		// whether an actual leaf is created.
		if (!((Element) data).hasChildNodes()) {
			actualImage = ((Element) data).getLocalActualImage();
		} else {
			Part part = (Part) (((SkinBasicData) data).getChildren().get(0));
			actualImage = part.getLocalActualImage();
		}
		if (actualImage != null) {
			mwData1 = new MyWorksData(""); // empty node text
			image = SkinappJaiUtil.getElementImage((Element) data,
					((Element) data).getDefaultLocId());
		}
		if (image != null) {
			setImageInUserObject(((Element) data), image.getAsBufferedImage(),
					mwData1);
		}
		// mwData1 exists only when an actual image was found; the leaf is still created if
		// composing its picture failed, just without the composed icon.
		if (mwData1 != null) {
			mwData1.setStatus(status);
			mwData1.setIconType("actual");
			mwData1.setSkinData(data);
			SkinImage[] skinImageArray = null;
			// With parts, the leaf keeps each part's actual image in part order; setDraftAsActual
			// later assigns them back to the parts by the same index.
			if (((Element) data).hasChildNodes()) {
				List imageList = ((Element) data).getChildren();
				skinImageArray = new SkinImage[imageList.size()];
				for (int k = 0; k < imageList.size(); k++) {
					skinImageArray[k] = ((Part) imageList.get(k))
							.getLocalActualImage();
				}
			}

			else {
				skinImageArray = new SkinImage[1];
				skinImageArray[0] = ((Element) data).getLocalActualImage();
				String imageFileName = skinImageArray[0].getImageFile();
				mwData1.setDisplayString(imageFileName);
			}
			mwData1.setSkinImages(skinImageArray);
			childNode1 = new DefaultMutableTreeNode(mwData1);
			childNode1.setAllowsChildren(false);
			// A null status keeps the actual leaf out of the tree, while draft leaves below are
			// still added.
			if (status != null) {
				parentNode.add(childNode1);
			}
		}

		// The list holds the composed PlanarImage array at index 0 and the matching SkinImage rows
		// at index 1, parallel by draft index.
		ArrayList al = getElementDraftImages(((Element) data),((Element) data).getDefaultLocId());
		PlanarImage[] draftImages = (al == null) ? null : (PlanarImage[]) (al.get(0));
		SkinImage[][] skinImages = (al == null) ? null : (SkinImage[][]) al.get(1);
		for (int i = 0; draftImages != null && i < draftImages.length; i++) {
			mwData1 = new MyWorksData("");
			mwData1.setStatus(status);
			setImageInUserObject(((Element) data), (draftImages[i]
					.getAsBufferedImage()), mwData1);
			mwData1.setIconType("draft");
			mwData1.setSkinData(data);
			mwData1.setSkinImages(skinImages[i]);
			if (!((Element) data).hasChildNodes()) {
				// For a part-less element each draft row holds a single SkinImage at index 0,
				// whose file name becomes the display text.
				mwData1.setDisplayString(skinImages[i][0].getImageFile());
			}
			childNode1 = new DefaultMutableTreeNode(mwData1);
			childNode1.setAllowsChildren(false);
			parentNode.add(childNode1);
		}
	}

	

	/**
	 * Scales the composed image with the inherited style and stores it as the node's icon.
	 */
	private void setImageInUserObject(SkinBasicData sbd, Image img,
			MyWorksData mwData) throws SkinAppException {
		int x = 0, y = 0;
		String imageX, imageY, imageDefLoc = null;
		PlanarImage image = null;
		SkinImage partImage = null;

		img = SkinAppUtils.getScaledImage(img, style); //Scale 
		ImageIcon im = new ImageIcon(img);

		if (im != null) {
			mwData.setIcon(im);
		} else {
			im = getImage(skinResourceBundle
					.getString("MYWORKS_DEFAULT_ELEMENT_IMAGE"));
			mwData.setIcon(im);
		}
	}

	/**
	 * Sets a default element or part icon from the resource bundle first, then, if the image names
	 * a file, loads it from imageDirStr and replaces the icon with a scaled copy; for data that is
	 * neither an Element nor a Part only the file step runs.
	 */
	private void setImageInUserObject(SkinBasicData sbd, SkinImage partImage,
			MyWorksData mwData) throws SkinAppException {
		int x = 0, y = 0;
		String imageX, imageY, imageDefLoc = null;
		Image image = null;

		String partImageFile = partImage.getImageFile();
		imageX = null;
		imageY = null;
		LayoutInfo layout = null;
		int imgW = 0;
		int imgH = 0;

		if (sbd instanceof Element) {
			imageDefLoc = ((Element) sbd).getDefaultLocId();

			// image_x and image_y must be integers when present, otherwise parseInt throws
			// NumberFormatException out of this method.
			imageX = partImage.getAttribute("image_x");
			imageY = partImage.getAttribute("image_y");
			if (imageX != null) {
				x = Integer.parseInt(imageX);
			}
			if (imageY != null) {
				y = Integer.parseInt(imageY);
			}
			if (imageDefLoc != null) {
				layout = (((Element) sbd).getLayoutInfo(imageDefLoc));
				if (layout != null) {
					imgW = layout.W();
					imgH = layout.H();
				}
			}
			ImageIcon oImage = getImage(skinResourceBundle.getString("MYWORKS_DEFAULT_ELEMENT_IMAGE"));
			mwData.setIcon(oImage);
		} else if (sbd instanceof Part) {

			imageDefLoc = ((Part) sbd).getDefaultLocId();

			imageX = partImage.getAttribute("image_x");
			imageY = partImage.getAttribute("image_y");
			if (imageX != null) {
				x = Integer.parseInt(imageX);
			}
			if (imageY != null) {
				y = Integer.parseInt(imageY);
			}
			if (imageDefLoc != null) {
				layout = (((Part) sbd).getLayoutInfo(imageDefLoc));
				if (layout != null) {
					imgW = layout.W();
					imgH = layout.H();
				}
			}
			ImageIcon oImage = getImage(skinResourceBundle.getString("MYWORKS_DEFAULT_PART_IMAGE"));
			mwData.setIcon(oImage);

		}

		if ((partImageFile != null) && !("".equals(partImageFile))) {
			// The path is relative to imageDirStr, which holds the directory of the skin expanded
			// most recently.
			String fileName = imageDirStr + File.separator + partImageFile;
			mwData.setFileName(fileName);
			// getDisplayString returns null when the file name has no dot, so the display string
			// may be null.
			String displayString = getDisplayString(partImageFile);
			mwData.setDisplayString(displayString);
			image = JAI.create("fileload", fileName).getAsBufferedImage();
			ImageIcon oImage = new ImageIcon(SkinAppUtils.getScaledImage(image, style));

			if (oImage != null) {
				mwData.setIcon(oImage);
			}
		}
	}

	/**
	 * Cuts the name at its first dot and keeps what follows the last underscore, for example
	 * "a_b_title.png" gives "title", "icon.png" gives "icon", "x.y.png" gives "x" and a name
	 * without a dot gives null.
	 */
	protected String getDisplayString(String imageFileName) {
		Debug.out(this, "imageFileName :" + imageFileName);
		int firstDotIndex = imageFileName.indexOf(".");// Get the extension
		if (firstDotIndex < 0) {
			return null;
		}
		// Gets the imagefile name without extension.
		imageFileName = imageFileName.substring(0, firstDotIndex);
		Debug.out(this, "imageFileName without extension :"+imageFileName);
		// Gets the string after the last underscore.
		int pos = imageFileName.lastIndexOf("_");
		if (pos < 0) {
			// There is no underscore and gets the subobjectname itself as the
			// display string.
			return imageFileName;
		}
		String displayString = imageFileName.substring(pos + 1);
		Debug.out(this, "displayString after the last underscore :"
				+ displayString);
		return displayString;
	}

	/*
	 * Sets the selected draft image as the actual image and turns the previous
	 * actual image into a draft image
	 */

	public void setDraftAsActual() throws SkinAppException {
	}

	/**
	 * Demotes the sibling leaf marked "actual" and copies the model's actual images into drafts,
	 * then promotes the selected draft leaf by giving its stored images to the model, saves the
	 * editor and refreshes the statuses shown along the path.
	 */
	public void setDraftAsActual(DefaultMutableTreeNode childNode)
			throws SkinAppException {
		setCursor(FontAndColorChooser.getWaitCursor());
		DefaultMutableTreeNode selectedNode = childNode;
		TreeNode[] treeNodes = null;
		SkinImage[] oElementImages = null;
		Object skinData = null;
		int childCount = 0;
		if (selectedNode != null) {
			DefaultMutableTreeNode entityNode = (DefaultMutableTreeNode) selectedNode
					.getParent();
			MyWorksData mwData = (MyWorksData) entityNode.getUserObject();
			Object parentObject = mwData.getSkinData();
			childCount = entityNode.getChildCount();

			// The loop stops at the first "actual" sibling, so at most one leaf is demoted.
			for (int i = 0; i < childCount; i++) {
				DefaultMutableTreeNode oNode = (DefaultMutableTreeNode) entityNode
						.getChildAt(i);
				MyWorksData oMyWorksData = (MyWorksData) oNode.getUserObject();

				String sTempIconType = oMyWorksData.getIconType();
				if (sTempIconType != null
						&& sTempIconType.equals("actual")) {

					oMyWorksData.setIconType("draft");
					skinData = oMyWorksData.getSkinData();
					if (skinData instanceof SkinBasicData) {
						if (parentObject instanceof Element) {
							// A part-less element pushes its own actual image into its drafts; an
							// element with parts does this for every part.
							if (!((Element) parentObject).hasChildNodes()) {
								((Element) parentObject)
										.setDraftImage(((Element) parentObject)
												.getLocalActualImage());
							} else {
								// The leaf's skin data was set to the element itself in
								// addImageNodes, so it can be cast to Element to reach the parts.
								List partList = ((Element) skinData)
										.getChildren();
								for (int k = 0; k < partList.size(); k++) {
									Part part = (Part) partList.get(k);
									part.setDraftImage(part
											.getLocalActualImage());
								}
							}
						}
					}
					break;
				}
			}
			MyWorksData oSelectedMyWorksData = (MyWorksData) selectedNode
					.getUserObject();

			if (oSelectedMyWorksData != null) {
				String sTempIconType = oSelectedMyWorksData.getIconType();
				Debug.out(this, "iconType :" + sTempIconType);
				// Only a draft leaf is promoted; for any other leaf the method returns here.
				if (sTempIconType != null
						&& sTempIconType.equals("draft")) {
					/*
					 * Sets the selected draft image to actual
					 */
					oSelectedMyWorksData.setIconType("actual");
					skinData = oSelectedMyWorksData.getSkinData();
					if (parentObject instanceof Element) {
						if (!((Element) parentObject).hasChildNodes()) {
							// A part-less element takes image 0; with parts, image i goes to part
							// i, the order in which the leaf's images were stored.
							oElementImages = oSelectedMyWorksData
									.getSkinImages();
							((Element) parentObject)
									.setActualImage(oElementImages[0]);
						} else {
							List partList = ((Element) skinData).getChildren();
							oElementImages = oSelectedMyWorksData
									.getSkinImages();
							for (int i = 0; i < partList.size(); i++) {
								((Part) partList.get(i))
										.setActualImage(oElementImages[i]);
							}
						}
					}
				} else {
					return;
				}
			} else {
				return;
			}
			MyWorksData oParentNodeMyWorksData = (MyWorksData) entityNode
					.getUserObject();
			SkinBasicData oSkinBasicData;
			// The entity's status is read back from the model, since changing the actual image can
			// change it.
			oParentNodeMyWorksData.setStatus(((SkinBasicData) oParentNodeMyWorksData
					.getSkinData()).getStatus());
			// Saves the editor's components and then runs the inherited updateMyWorks, not this
			// class's override, so image leaves are not rebuilt here.
			editorPane.saveEditorComponents(true);			
			super.updateMyWorks();
			setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			treeNodes = entityNode.getPath();
			// Every node from the root down to the entity whose user object is not null shows the
			// entity's status, not the status of its own model object.
			for (int k = 0; k < treeNodes.length; k++) {
				MyWorksData treeNodesMyWorksData = (MyWorksData) ((DefaultMutableTreeNode) treeNodes[k])
						.getUserObject();
				if (treeNodesMyWorksData != null) {
					oSkinBasicData = (SkinBasicData) oParentNodeMyWorksData
							.getSkinData();
					if (oSkinBasicData != null) {
						treeNodesMyWorksData.setStatus(oSkinBasicData
								.getStatus());
						treeModel.nodeChanged(treeNodes[k]);
					}
				}
			}
			treeModel.nodeChanged(entityNode);			
			// The structure change repaints the leaves with their new actual and draft icon types.
			treeModel.nodeStructureChanged(entityNode);
		}
	}	

	private DefaultMutableTreeNode getSelectedNode() {
		return selectedNode;
	}

	/**
	 * True only when the last pressed node holds a skin.
	 */
	public boolean isNodeRemovable() {
		if (getSelectedNode() != null) {
			MyWorksData mwData = (MyWorksData) getSelectedNode()
					.getUserObject();
			if (mwData.getSkinData() instanceof S60Skin) {
				return true;
			}
		}
		return false;
	}

	// For DragSourceListener
	public void dragGestureRecognized(DragGestureEvent dge) {
		// Component, Element, Part and SkinImage nodes drag a tagged path string, a skin node
		// drags its name, and any other node starts no drag.
		Object obj = ((MyWorksData) getSelectedNode().getUserObject())
				.getSkinData();
		StringSelection transferable = null;

		if ((obj instanceof Component) || (obj instanceof Element)
				|| (obj instanceof Part) || (obj instanceof SkinImage)) {
			// getSBDTreePath appends to a shared field, which is emptied straight away so the next
			// drag starts from an empty path.
			String path = getSBDTreePath((SkinBasicData) obj);
			setSBDTreePath("");
			path = getNodeInfo(path);
			Debug.out(this, "nodeInfo :"+path);
			transferable = new StringSelection(path);
		} else if (obj instanceof S60Skin) {
			String skinName = ((S60Skin) obj).getName();
			transferable = new StringSelection(skinName);
		}
		try {
			if (transferable != null) {
				// No drag image is given and this object receives the drag source events.
				dragSource.startDrag(dge, null, transferable, this);
			}
		} catch (InvalidDnDOperationException idoe) {
			Debug.out(this, "Invalid drag operation");
			Debug.out(this, idoe.getMessage());
		}
	}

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

	/*
	 * Returns the complete path of SkinBasicData obj in SkinBasicData tree.
	 */
	public String getSBDTreePath(SkinBasicData obj) {
		// Walks up through getParent until null, appending each name, so the result lists the node
		// first and the root last, for example "P:E:C:G:T:S"; it relies on the accumulator being
		// empty when called.
		String value = null;
		if (obj != null) {
			if (!first) {
				sbdTreePath += obj.getName();
				first = true;
			} else {
				sbdTreePath += ":" + obj.getName();
			}
			SkinBasicData parent = (SkinBasicData) obj.getParent();
			getSBDTreePath(parent);
		}
		value = sbdTreePath;
		// The flag is reset on every return, but each name is appended before its recursive call,
		// so the separator logic still holds.
		first = false;
		return value;
	}

	/**
	 * Callers use this to empty the accumulator after reading a path.
	 */
	public void setSBDTreePath(String value) {
		sbdTreePath = value;
	}

	/*
	 * getNodeInfo() returns the object information in a particular format from
	 * the given treepath to getsbdtreepath method
	 */
	public String getNodeInfo(String value) {
		// Reverses the colon-separated path and tags names by depth, for example "P:E:C:G:T:S"
		// gives
		// <app>myworks</app><skin>S</skin><task>T</task><componentgroup>G</componentgroup><component>C</component><element>E</element><part>P</part>.
		String returnval = "";
		String currentName = "";
		// StringTokenizer skips empty tokens, so consecutive colons do not create empty levels,
		// and a name containing a colon would be split.
		StringTokenizer strTok = new StringTokenizer(value, ":");
		Vector vect = new Vector();
		while (strTok.hasMoreTokens()) {
			vect.add(strTok.nextToken());
		}
		returnval += "<app>myworks</app>";
		// size is the last index, so j = 0 reads the last token, the root skin.
		int size = vect.size() - 1;
		for (int j = 0; j < vect.size(); j++) {
			currentName = (String) vect.elementAt(size - j);
			switch (j) {
			case 0:
				returnval += "<skin>" + currentName + "</skin>";
				break;
			case 1:
				returnval += "<task>" + currentName + "</task>";
				break;
			case 2:
				returnval += "<componentgroup>" + currentName
						+ "</componentgroup>";
				break;
			case 3:
				returnval += "<component>" + currentName + "</component>";
				break;
			case 4:
				returnval += "<element>" + currentName + "</element>";
				break;
			case 5:
				returnval += "<part>" + currentName + "</part>";
				break;
			// Names deeper than six levels get no tag and are dropped.
			default:
				break;
			}

		}
		return returnval;
	}

	/*
	 * Moves a skin from my works into the deleted items directory and removes
	 * its node. Returns the skin path, or null on failure.
	 */
	public String removeSkin(int ind, int ind1) {
		// Moves the skin at child index ind1 of the root into the deleted-items directory as
		// "DeletedFile" plus ind, then removes it from the manager and the tree; it returns the
		// skin's absolute path, or null when the move fails.
		String fullSkinName = null;
		DefaultMutableTreeNode childNode = (DefaultMutableTreeNode) root
				.getChildAt(ind1);
		if (childNode != null) {
			try {
				MyWorksData mwData = (MyWorksData) childNode.getUserObject();
				S60Skin s60skin = (S60Skin) mwData.getSkinData();

				String skinName = s60skin.getName();
				String myWorksDirStr = BrowserProperty
						.getProperties("MYWORKS_DIR");
				String deletedDirStr = BrowserProperty
						.getProperties("DELETED_ITEM_DIR");
				fullSkinName = SkinAppUtils.makeAbsolutePath(myWorksDirStr,
						skinName);
				File delFile = new File(fullSkinName);

				// renameTo reports failure by returning false rather than throwing.
				boolean deleted = delFile.renameTo(new File(deletedDirStr
						+ File.separator + "DeletedFile" + ind));

				if (!deleted) {
					// A failed move is retried once by recursion; the message dialog appears only
					// when the retry also returns null.
					if (counter == 0) {
						counter++;
						fullSkinName = removeSkin(ind, ind1);
						if (fullSkinName != null) {
							deleted = true;
						} else {
							JOptionPane
									.showMessageDialog(
											null,
											BrowserProperty
													.getPropLocale("MYWORKS_SKINSDELETE_FAIL_MSG"),
											"", JOptionPane.PLAIN_MESSAGE);
						}
					}
				}
				if (deleted) {
					mwsm.removeSkin(s60skin.getName());
					treeModel.removeNodeFromParent(childNode);
				} else {
					fullSkinName = null;
				}
			} catch (Exception e) {
			}
		}
		counter = 0;
		return fullSkinName;
	}

	/**
	 * The manager restores the skin before the superclass updates the tree, so the tree sees the
	 * restored model.
	 */
	public void restoreSkin(String fullFileName) {
		mwsm.restoreSkin(fullFileName);
		super.restoreSkin(fullFileName);
	}

	// Expand/Collapse state is maintained for nodes, after refresh.
	public void reload() {
		// Rescales the icons under every recorded expanded path with the current style, records
		// which of those paths are still expanded, reloads the tree and expands them again; icon
		// failures are swallowed so the rest of the reload still runs.
		try {
			for (int i = 0; i < expandedNodes.size(); i++) {
				DefaultMutableTreeNode expandedNode = (DefaultMutableTreeNode) ((TreePath) (expandedNodes
						.get(i))).getLastPathComponent();

				int nodeCount = expandedNode.getChildCount();

				ImageIcon oldIcon = null;
				ImageIcon newIcon = null;
				Image scaledImage = null;
				for (int k = 0; k < nodeCount; k++) {
					DefaultMutableTreeNode childNode = (DefaultMutableTreeNode) expandedNode
							.getChildAt(k);
					MyWorksData mwData1 = (MyWorksData) childNode
							.getUserObject();
					if (mwData1.getIcon() != null) {
						oldIcon = mwData1.getIcon();
						scaledImage = oldIcon.getImage();
						scaledImage = SkinAppUtils.getScaledImage(scaledImage, style); //Scale 
						newIcon = new ImageIcon(scaledImage);
						if (newIcon != null) {
							mwData1.setIcon(newIcon);
						}
					}
				}
			}
		} catch (Exception e) {
		}

		int[] oldExpandedNodes = new int[expandedNodes.size()];
		int expRow = 0;
		// Checking for the expansion states of the nodes
		for (int i = 0; i < expandedNodes.size(); i++) {
			if (isExpanded(((TreePath) expandedNodes.get(i)))) {
				// Each slot holds its own index for an expanded path and -1 otherwise, marking
				// which recorded paths to expand again.
				oldExpandedNodes[i] = i;
			} else {
				oldExpandedNodes[i] = -1;
			}
		}
		// reload the tree
		super.reload();

		for (int i = 0; i < oldExpandedNodes.length; i++) {
			if (oldExpandedNodes[i] != -1) {
				// Expand the rows
				expandRow(getRowForPath((TreePath) expandedNodes.get(i)));
			}
		}
	}

	/**
	 * After the inherited update it syncs statuses, then for each recorded expanded element or
	 * part rewrites its image leaves from the model, reusing existing nodes where it can and
	 * appending at most one new draft leaf per call; any exception stops the remaining updates and
	 * is logged.
	 */
	public void updateMyWorks() {
		MyWorksData mwData1 = null;
		MyWorksData mwData2 = null;
		try {
			DefaultMutableTreeNode expandedNode = null;
			super.updateMyWorks();

			int skinChildCount = 0;
			int skincount = root.getChildCount();
			S60Skin s60skin = null;
			MyWorksData mwData = null;
			DefaultMutableTreeNode skinNode = null;
			List allChildren = null;

			// Before everything, update the status of every node
			for (int i = 0; i < skincount; i++) {
				skinNode = (DefaultMutableTreeNode) root.getChildAt(i);
				mwData = (MyWorksData) skinNode.getUserObject();
				s60skin = (S60Skin) mwData.getSkinData();
				mwData.setStatus(s60skin.getStatus());
				// The child count comes from the first skin whose child list is non-empty and is
				// used for every skin; a skin node with fewer child nodes, such as one still
				// holding only its placeholder, keeps its children's statuses unchanged.
				if (skinChildCount == 0) {
					allChildren = s60skin.getChildren();
					if (allChildren != null) {
						skinChildCount = allChildren.size();
					}
				}
				if (skinNode.getChildCount() >= skinChildCount) {
					for (int k = 0; k < skinChildCount; k++) {
						DefaultMutableTreeNode childNode = (DefaultMutableTreeNode) skinNode
								.getChildAt(k);
						MyWorksData childMyWorksData = (MyWorksData) childNode
								.getUserObject();
						if (childMyWorksData != null) {
							SkinBasicData skinBasicData = (SkinBasicData) childMyWorksData
									.getSkinData();
							if (skinBasicData != null) {
								childMyWorksData.setStatus(skinBasicData
										.getStatus());
							}
						}
						treeModel.nodeChanged(childNode);
					}
				}
				treeModel.nodeChanged(skinNode);
			}

			// Update expanded nodes
			for (int i = 0; i < expandedNodes.size(); i++) {
				expandedNode = (DefaultMutableTreeNode) ((TreePath) (expandedNodes
						.get(i))).getLastPathComponent();
				MyWorksData expandedNodeData = (MyWorksData) expandedNode
						.getUserObject();
				if (expandedNodeData.getSkinData() instanceof Element) {
					Element element = (Element) expandedNodeData
							.getSkinData();
					S60Skin skin = (S60Skin) ((Element) expandedNodeData
							.getSkinData()).getRoot();
					if (expandedNode.getChildCount() > 0) {
						DefaultMutableTreeNode child = (DefaultMutableTreeNode) expandedNode
								.getFirstChild();
						MyWorksData childData = (MyWorksData) child
								.getUserObject();
						boolean hadActual = "actual".equals(childData
								.getIconType());

						SkinImage actualImage = null;
						if (!element.hasChildNodes()) {
							actualImage = element.getLocalActualImage();
						} else {
							Part part = (Part) (element.getChildren().get(0));
							actualImage = part.getLocalActualImage();
						}

						PlanarImage localActualImage = null;
						if (actualImage != null) {
							localActualImage = SkinappJaiUtil.getElementImage(
									element, element.getDefaultLocId());
						}
						// 1 when the first child node holds the actual image
						int actualCount = 0;
						if (localActualImage != null) {
							actualCount = 1;
							childData.setSkinData(element);
							childData
									.setIconType("actual");
							setImageInUserObject(element, localActualImage
									.getAsBufferedImage(), childData);
							SkinImage[] skinImageArray = null;

							if (element.hasChildNodes()) {
								List imageList = element.getChildren();
								skinImageArray = new SkinImage[imageList.size()];
								for (int k = 0; k < imageList.size(); k++) {
									skinImageArray[k] = ((Part) imageList
											.get(k)).getLocalActualImage();
								}
							} else {
								skinImageArray = new SkinImage[1];
								skinImageArray[0] = element
										.getLocalActualImage();
							}
							childData.setSkinImages(skinImageArray);
							treeModel.nodeChanged(child);

							TreePath expNodePath = new TreePath(child.getPath());
							setSelectionPath(expNodePath);

						}

						ArrayList al = getElementDraftImages(element,element.getDefaultLocId());
						if (al != null) {
							PlanarImage[] draftImages = (PlanarImage[]) al.get(0);
							SkinImage[][] skinImages = (SkinImage[][]) al
									.get(1);
							if (draftImages != null) {
								// When the draft count equals the leaf count and no actual image
								// exists, the leaf still marked "actual" is demoted and the
								// selection cleared.
								if (draftImages.length == expandedNode
										.getChildCount()
										&& actualCount == 0) {
									int childCount = expandedNode.getChildCount();
									for (int i2 = 0; i2 < childCount; i2++) {
										DefaultMutableTreeNode oNode = (DefaultMutableTreeNode) expandedNode
												.getChildAt(i2);
										MyWorksData oMyWorksData = (MyWorksData) oNode
												.getUserObject();

										if (oMyWorksData.getIconType()
												.equals("actual")) {
											oMyWorksData
													.setIconType("draft");
											treeModel.nodeChanged(oNode);
											clearSelection();
											break;
										}
									}
								} else if (!hadActual
										|| draftImages.length > (expandedNode
												.getChildCount() - actualCount)) {
									// Existing leaves from actualCount on are updated, and only
									// the last draft may get a new leaf; for example with an
									// actual leaf, 3 leaves in all and 3 drafts, drafts 0 and 1
									// refresh leaves 1 and 2 and draft 2 gets an appended leaf.
									int range = draftImages.length - 1 + actualCount;
									for (int j = actualCount; j <= range; j++) {
										if (draftImages[j - actualCount] != null) {
											// New draft images
											if (j == range
													&& draftImages.length > (expandedNode
															.getChildCount() - actualCount)) {
												mwData2 = new MyWorksData("");
												mwData2
														.setIconType("draft");
												mwData2.setSkinData(element);
												mwData2.setSkinImages(skinImages[j
														- actualCount]);
												setImageInUserObject(element,
														draftImages[j - actualCount]
																.getAsBufferedImage(),
														mwData2);
												DefaultMutableTreeNode childNode = new DefaultMutableTreeNode(
														mwData2);
												childNode.setAllowsChildren(false);
												expandedNode.add(childNode);
												treeModel
														.nodesWereInserted(
																expandedNode,
																new int[] { expandedNode
																		.getChildCount() - 1 });
											} else {// draft images already existing in
													// mywork tree
												DefaultMutableTreeNode oNode = (DefaultMutableTreeNode) expandedNode
														.getChildAt(j);
												MyWorksData oMyWorksData = (MyWorksData) oNode
														.getUserObject();
												oMyWorksData
														.setIconType("draft");
												oMyWorksData
														.setSkinImages(skinImages[j
																- actualCount]);
												setImageInUserObject(element,
														draftImages[j - actualCount]
																.getAsBufferedImage(),
														oMyWorksData);
												treeModel.nodeChanged(oNode);
											}
										}
									}
								}
							}
						}
					} else { // Add new nodes for each designview images
						// An element with no leaves yet gets a single leaf: a draft leaf when a
						// draft list exists, even an empty one, using the first composed draft,
						// otherwise an actual leaf.
						mwData1 = new MyWorksData(""); // empty node text
						PlanarImage image1 = null;
						SkinImage[] skinImageArray = null;
						List draftImageList = null;
						SkinImage actualImage = null;

						if (!element.hasChildNodes()) {
							actualImage = element.getLocalActualImage();
							draftImageList = element.getLocalDraftImages();
						} else {
							Part part = (Part) element.getChildren().get(0);
							actualImage = part.getLocalActualImage();
							draftImageList = part.getLocalDraftImages();
						}
						if (draftImageList != null) {
							mwData1.setIconType("draft");
							ArrayList al = getElementDraftImages(element,element.getDefaultLocId());
							PlanarImage[] draftImages = null;
							SkinImage[][] draftPartImages = null;
							if (al != null) {
								draftImages = (PlanarImage[]) al.get(0);
								draftPartImages = (SkinImage[][]) al
										.get(1);
							}

							if (element.hasChildNodes()) {
								List partList = element.getChildren();
								skinImageArray = new SkinImage[partList.size()];
								if (draftPartImages != null) {
									for (int k = 0; k < partList.size(); k++) {
										skinImageArray[k] = draftPartImages[0][k];
									}
								}
							} else {
								skinImageArray = new SkinImage[1];
								if (draftPartImages != null) {
									skinImageArray[0] = draftPartImages[0][0];
								}
							}
							if (draftImages != null) {
								image1 = draftImages[0];
							}
						} else if (actualImage != null) {
							mwData1.setIconType("actual");
							image1 = SkinappJaiUtil.getElementImage(element,
									element.getDefaultLocId());

							if (element.hasChildNodes()) {
								List partList = element.getChildren();
								skinImageArray = new SkinImage[partList.size()];
								for (int k = 0; k < partList.size(); k++) {
									skinImageArray[k] = ((Part) partList
											.get(k)).getLocalActualImage();
								}
							} else {
								skinImageArray = new SkinImage[1];
								skinImageArray[0] = element
										.getLocalActualImage();
							}
						}

						if ((draftImageList != null) || (actualImage != null)) {
							mwData1.setSkinData(element);
							if (image1 != null) {
								setImageInUserObject(element, image1
										.getAsBufferedImage(), mwData1);
							}
							mwData1.setSkinImages(skinImageArray);
							DefaultMutableTreeNode childNode1 = new DefaultMutableTreeNode(
									mwData1);
							childNode1.setAllowsChildren(false);
							expandedNode.add(childNode1);
							treeModel.nodesWereInserted(expandedNode,
									new int[] { expandedNode.getChildCount() - 1 });
							// A new actual leaf becomes the tree's selection.
							if (actualImage != null) { // Set as selected node
								TreePath expNodePath = new TreePath(childNode1.getPath());
								setSelectionPath(expNodePath);
							}
						}
					}
					treeModel.nodeChanged(expandedNode);
				} else if (expandedNodeData.getSkinData() instanceof Part) {
					Part part = (Part) expandedNodeData.getSkinData();
					if ((expandedNode.getChildCount() > 0)) {
						DefaultMutableTreeNode oFirstChildNode = (DefaultMutableTreeNode) expandedNode
								.getFirstChild();
						MyWorksData oFirstChildMyWorksData = (MyWorksData) oFirstChildNode
								.getUserObject();
						SkinImage localActualImage = part
								.getLocalActualImage();
						// 1 when the first child node holds the actual image
						int actualCount = 0;
						if (localActualImage != null) {
							actualCount = 1;
							// Part leaves store the SkinImage itself as skin data, not the Part.
							oFirstChildMyWorksData.setSkinData(localActualImage);
							oFirstChildMyWorksData
									.setIconType("actual");
							setImageInUserObject(part, localActualImage,
									oFirstChildMyWorksData);
							treeModel.nodeChanged(oFirstChildNode);
						}
						List draftImages = part.getLocalDraftImages();
						if (draftImages != null) {
							// With more drafts than draft leaves, existing leaves at j +
							// actualCount are refreshed and a leaf is appended for the last draft;
							// for example an actual leaf, one draft leaf and 2 drafts refresh leaf
							// 1 with draft 0 and append draft 1.
							if (draftImages.size() > (expandedNode
									.getChildCount() - actualCount)) {
								int range = draftImages.size() - 1;
								for (int j = 0; j <= range; j++) {
									if (j == range) {
										mwData2 = new MyWorksData("");
										SkinImage draftImage = (SkinImage) draftImages
												.get(j);

										mwData2
												.setIconType("draft");
										mwData2.setSkinData(draftImage);
										if (draftImage != null) {
											setImageInUserObject(part,
													draftImage, mwData2);
										}
										DefaultMutableTreeNode childNode = new DefaultMutableTreeNode(
												mwData2);
										childNode.setAllowsChildren(false);
										expandedNode.add(childNode);
										treeModel
												.nodesWereInserted(
														expandedNode,
														new int[] { expandedNode
																.getChildCount() - 1 });
									} else { // this are already created on
												// mywork tree
										DefaultMutableTreeNode oNode = (DefaultMutableTreeNode) expandedNode
												.getChildAt(j + actualCount);
										MyWorksData oMyWorksData = (MyWorksData) oNode
												.getUserObject();
										SkinImage draftImage = (SkinImage) draftImages
												.get(j);
										oMyWorksData
												.setIconType("draft");
										oMyWorksData.setSkinData(draftImage);
										if (draftImage != null) {
											setImageInUserObject(part,
													draftImage, oMyWorksData);
										}
										treeModel.nodeChanged(oNode);
									}
								}
							} else if (draftImages.size() == expandedNode
									.getChildCount()) {
								int childCount = expandedNode.getChildCount();
								for (int i2 = 0; i2 < childCount; i2++) {
									DefaultMutableTreeNode oNode = (DefaultMutableTreeNode) expandedNode
											.getChildAt(i2);
									MyWorksData oMyWorksData = (MyWorksData) oNode
											.getUserObject();

									if (oMyWorksData.getIconType()
											.equals("actual")) {
										oMyWorksData
												.setIconType("draft");
										treeModel.nodeChanged(oNode);
										break;
									}
								}
							}
						}
					} else {
						// A part with no leaves gets one: a draft leaf for a non-empty draft list,
						// otherwise an actual leaf from the part's own image.
						mwData2 = new MyWorksData("");
						List draftImage = part.getLocalDraftImages();
						SkinImage partImage = null;
						if ((draftImage != null) && (draftImage.size() > 0)) {
							// There is an draftimage

							mwData2.setIconType("draft");
							partImage = (SkinImage) draftImage.get(0);
						} else {
							// There is no draft image
							mwData2.setIconType("actual");
							partImage = part.getImage();
						}
						mwData2.setSkinData(partImage);
						if (partImage != null) {
							setImageInUserObject(part, partImage, mwData2);
						}
						DefaultMutableTreeNode childNode = new DefaultMutableTreeNode(
								mwData2);
						childNode.setAllowsChildren(false);
						expandedNode.add(childNode);
						treeModel.nodesWereInserted(expandedNode,
								new int[] { expandedNode.getChildCount() - 1 });
					}
				}
				MyWorksData oMyWorksData = (MyWorksData) expandedNode
						.getUserObject();
				String status = ((SkinBasicData) oMyWorksData.getSkinData())
						.getStatus();
				oMyWorksData.setStatus(status);
				SkinBasicData oSkinBasicData;
				List oSkinBasicDataChildList = ((SkinBasicData) oMyWorksData
						.getSkinData()).getChildren();
				// Only as many leaves as the model has children are updated; a leaf with null skin
				// data reuses the last status computed, the parent's or an earlier sibling's.
				int childCount = expandedNode.getChildCount();
				if (oSkinBasicDataChildList != null) {
					childCount = Math.min(oSkinBasicDataChildList.size(),
							childCount);
				}
				for (int k = 0; k < childCount; k++) {
					DefaultMutableTreeNode oChindNode = (DefaultMutableTreeNode) expandedNode
							.getChildAt(k);
					MyWorksData oChildMyWorksData = (MyWorksData) oChindNode
							.getUserObject();
					oSkinBasicData = (SkinBasicData) oChildMyWorksData
							.getSkinData();
					if (oSkinBasicData != null) {
						status = oSkinBasicData.getStatus();
					}
					oChildMyWorksData.setStatus(status);
					treeModel.nodeChanged(oChindNode);
				}
				treeModel.nodeChanged(expandedNode);
			}
		} catch (Exception e) {
			Debug.out(e.getMessage());
		}
	}

	/**
	 * Expands, selects, reports and scrolls to each skin whose name matches ignoring case, but
	 * only when it is not yet expanded, and collapses every other skin.
	 */
	public void expandSkin(String skinName) {

		int nodeCount = root.getChildCount();
		DefaultMutableTreeNode currentNode = null;
		MyWorksData mwData = null;
		for (int i = 0; i < nodeCount; i++) {
			currentNode = (DefaultMutableTreeNode) root.getChildAt(i);
			mwData = (MyWorksData) currentNode.getUserObject();
			if (skinName.equalsIgnoreCase(((SkinBasicData) mwData.getSkinData())
					.getName())) {
				TreePath treePath = new TreePath(currentNode.getPath());
				if (!isExpanded(treePath)) {
					expandPath(treePath);
					setSelectionPath(treePath);
					mwtl.setSelectedNodePath((SkinBasicData) mwData
							.getSkinData());
					scrollPathToVisible(treePath);
				}
			} else { // Collapse all other skins
				collapsePath(new TreePath(currentNode.getPath()));
			}
		}
	}

	/*
	 * Builds the draft images of an entity for the given location id. Returns
	 * a list holding the composed images and their source skin images, or null
	 * when there are none.
	 */

	public ArrayList getElementDraftImages(SkinBasicData data, String locId)
			throws SkinAppException {
		// Composes one image per draft for the given location id and returns a list of the
		// PlanarImage array and the matching SkinImage rows; it returns null when a layout is
		// missing, the element has no parts, or no part has drafts, and after a caught exception
		// it returns whatever arrays were built.
		SkinImage[][] draftImageFiles = null;
		PlanarImage[] draftImages = null;
		SkinnableEntity element = (SkinnableEntity) data;

		S60Skin skin = (S60Skin) element.getRoot();
		skin.getSupportedPhones();
		
		LayoutInfo layoutinfo = null;

		Debug.out("Locid = " + element.getDefaultLocId());

		try {
			if (!element.hasChildNodes()) // If there are no child parts in the
											// element, look for draft images in
											// the element
			{
				// Declared outside the loop, so a draft without an offset attribute reuses the
				// previous draft's value, starting from 0.
				int entityX = 0, imageX = 0;
				int entityY = 0, imageY = 0;
				List imagesObject = element.getLocalDraftImages();
				// With no draft list the method still returns a list, holding two nulls.
				if (imagesObject != null) {
					draftImages = new PlanarImage[imagesObject.size()];
					String imageX1 = null;
					String imageX2 = null;
					String imageY1 = null;
					String imageY2 = null;
					draftImageFiles = new SkinImage[imagesObject.size()][1];
					for (int i = 0; i < imagesObject.size(); i++) {
						String entityX1 = ((SkinImage) imagesObject.get(i))
								.getAttribute("entity_x");
						String entityY1 = ((SkinImage) imagesObject.get(i))
								.getAttribute("entity_y");
						imageX1 = ((SkinImage) imagesObject.get(i))
								.getAttribute("image_x");
						imageY1 = ((SkinImage) imagesObject.get(i))
								.getAttribute("image_y");
						if (entityX1 != null) {
							entityX = Integer.parseInt(entityX1);
						}
						if (entityY1 != null) {
							entityY = Integer.parseInt(entityY1);
						}
						if (imageX1 != null) {
							imageX = Integer.parseInt(imageX1);
						}
						if (imageY1 != null) {
							imageY = Integer.parseInt(imageY1);
						}
						String imageFile = ((SkinImage) imagesObject.get(i))
								.getImageFile();
						draftImageFiles[i][0] = (SkinImage) imagesObject.get(i);
						PlanarImage image = JAI.create("fileload",
								SkinAppUtils
										.makeAbsolutePath(skin.getSkinDir(),
												imageFile));

						String imageTile = ((SkinImage) imagesObject.get(i))
								.getAttribute("tile");
						// Boolean parses only "true", ignoring case, as true; a missing tile
						// attribute gives false.
						boolean isTiled = new Boolean(imageTile).booleanValue();
						layoutinfo = (element.getLayoutInfo(locId));
						// A missing layout for locId discards any drafts already composed and
						// returns null.
						if (layoutinfo == null) {
							return null;
						}

						image = SkinappJaiUtil.getEntityImage(
								PlanarImage.wrapRenderedImage(image
										.getAsBufferedImage()), layoutinfo,
								imageX, imageY, entityX, entityY, isTiled);
						BufferedImage img = SkinappJaiUtil
								.getTransparentBlankImage(layoutinfo.W(),
										layoutinfo.H());
						// The draft is drawn on a transparent canvas of the layout size, shifted
						// by the entity offset; for example a 40x20 layout and entity_x 5 place
						// the image 5 pixels from the left.
						Graphics2D g2 = img.createGraphics();
						AffineTransform at = AffineTransform
								.getTranslateInstance(entityX, entityY);
						g2.drawRenderedImage(image, at);
						draftImages[i] = PlanarImage.wrapRenderedImage(img);
					}
				}

			} else {
				// Parts are taken in layered order; each part is drawn over the ones before it on
				// the shared canvas.
				List parts = element.getLayeredChildren(); // Look for draft
															// images in the
															// parts.
				int[] entityX = new int[parts.size()];
				int[] entityY = new int[parts.size()];
				int[] imageX = new int[parts.size()];
				int[] imageY = new int[parts.size()];
				boolean[] isTiled = new boolean[parts.size()];
				String[] imageFile = new String[parts.size()];
				LayoutInfo[] layinfo = new LayoutInfo[parts.size()];
				PlanarImage[] partImages = new PlanarImage[parts.size()];

				if (parts.size() == 0)
					return null;

				// A null location id falls back to the first part's default location.
				if (locId == null) {
					locId = ((Part) parts.get(0)).getDefaultLocId();
					Debug.out("Loc id of part " + locId);
				}
				for (int t = 0; t < parts.size(); t++) {
					Part part = (Part) parts.get(t);
					/*
					 * Now find properties corresponding to the current loc Id
					 */
					layinfo[t] = part.getLayoutInfo(locId);
					// A part without a layout at this location keeps a null entry and is not
					// drawn.
					if (layinfo[t] == null) {
						Debug.out("Layout is null for " + part.getName());
					} else {
						layoutinfo = layinfo[t];
					}
					// The tile flag comes from the part's main image, not from its drafts.
					String imageTile = part.getImage().getAttribute("tile");
					isTiled[t] = new Boolean(imageTile).booleanValue();
				}

				/*
				 * Get the size and offset of the base image from the element
				 * layout, or from the part layouts when it has none
				 */
				int lhsX = 0, lhsY = 0, rhsX = 0, rhsY = 0;
				int imgW = 0, imgH = 0;
				// The element's own layout gives the size and offset; without one,
				// Element.getElementLayout derives a rectangle from the part layouts.
				layoutinfo = (element.getLayoutInfo(locId));
				if (layoutinfo == null) {
					Rectangle rect = Element.getElementLayout(layinfo);
					imgW = (int) rect.getWidth();
					imgH = (int) rect.getHeight();
					lhsX = (int) rect.getX();
					lhsY = (int) rect.getY();
				} else {
					imgW = layoutinfo.W();
					imgH = layoutinfo.H();
					lhsX = layoutinfo.L();
					lhsY = layoutinfo.T();
				}

				List[] draftImageList = new List[parts.size()]; // Get the draft
														// images
				int maxDraft = -1;
				int maxDraftCount = 0;
				// The draft count is the longest part list, taken from the first part that reaches
				// it; for example parts with 2, 3 and 3 drafts give maxDraft 1 and three composed
				// drafts, and in the third the first part's slot is null.
				for (int j = 0; j < parts.size(); j++) {
					draftImageList[j] = ((Part) parts.get(j))
							.getLocalDraftImages();
					if ((draftImageList[j] != null)
							&& (draftImageList[j].size() > maxDraftCount)) {
						maxDraft = j;
						maxDraftCount = draftImageList[j].size();
					}
				}

				if (maxDraft == -1) // Return null since there are no draft images
									// in this
				{
					return null; // element.
				}

				draftImageFiles = new SkinImage[draftImageList[maxDraft]
						.size()][parts.size()];

				draftImages = new PlanarImage[draftImageList[maxDraft].size()];

				for (int i = 0; i < draftImageList[maxDraft].size(); i++) {
					SkinImage[] imageFiles = new SkinImage[parts.size()];
					// The canvas spans imgW + lhsX by imgH + lhsY so parts placed at their
					// absolute layout positions fit, and it is cropped back below; for example L
					// 10, T 4, W 30, H 12 give a 40x16 canvas cropped from (10, 4) to 30x12.
					BufferedImage base = SkinappJaiUtil.getTransparentBlankImage(imgW + lhsX, imgH + lhsY);
					Graphics2D g2 = base.createGraphics();

					String draftImageFile;
					// The offset arrays persist across draft indices, so a draft without an
					// attribute keeps that part's previous value.
					for (int rhs = 0; rhs < parts.size(); rhs++) {
						if ((draftImageList[rhs] != null)
								&& (draftImageList[rhs].size() > i)) {
							imageFiles[rhs] = (SkinImage) draftImageList[rhs]
									.get(i);
							String imageX1 = imageFiles[rhs]
									.getAttribute("image_x");
							String imageY1 = imageFiles[rhs]
									.getAttribute("image_y");
							String entityX1 = imageFiles[rhs]
									.getAttribute("entity_x");
							String entityY1 = imageFiles[rhs]
									.getAttribute("entity_y");
							if (imageX1 != null) {
								imageX[rhs] = Integer.parseInt(imageX1);
							}
							if (imageY1 != null) {
								imageY[rhs] = Integer.parseInt(imageY1);
							}
							if (entityX1 != null) {
								entityX[rhs] = Integer.parseInt(entityX1);
							}
							if (entityY1 != null) {
								entityY[rhs] = Integer.parseInt(entityY1);
							}
						}
					}
					draftImageFiles[i] = imageFiles;
					for (int j = 0; j < imageFiles.length; j++) {
						if (imageFiles[j] != null) {
							draftImageFile = imageFiles[j].getImageFile();
							// A source without a file name stops the drawing of the remaining
							// parts for this draft.
							if (draftImageFile == null) {
								break;
							}
							RenderedOp img = JAI.create("fileload", SkinAppUtils
									.makeAbsolutePath(skin.getSkinDir(),
											draftImageFile));

							PlanarImage im = null;

							if (layinfo[j] != null) {
								if (img != null) {
									im = SkinappJaiUtil
											.getEntityImage(
													img,
													layinfo[j],
													imageX[j],
													imageY[j],
													entityX[j],
													entityY[j],
													isTiled[j]);
									// getEntityImage has already tiled the image over the entity
									// area, so the entity offsets are zeroed and it is not shifted
									// again; the zeros carry into later drafts unless their
									// attributes set new values.
									if (isTiled[j]) {
										// The image is already tiled.
										entityX[j] = 0;
										entityY[j] = 0;
									}
								}
								if (layinfo[j] != null) {
									int addX = layinfo[j].L();
									int addY = layinfo[j].T();
									AffineTransform trans = AffineTransform
											.getTranslateInstance(addX
													+ entityX[j], addY
													+ entityY[j]);
									// Each part is placed at its layout origin plus its entity
									// offset.
									g2.drawRenderedImage(im, trans);
								}
							}
						}
					}
					// Crop the image to the portion covered by the element.
					draftImages[i] = SkinappJaiUtil
							.makeCroppedImage(PlanarImage
									.wrapRenderedImage(base), lhsX, lhsY, imgW,
									imgH);

				}
			}
		} catch (Exception e) {
			// The exception is logged and the list is still returned, possibly with partly filled
			// arrays.
			Debug.out("Exception while getElementImage:" + e.getMessage());
		}
		ArrayList al = new ArrayList();
		al.add(draftImages);
		al.add(draftImageFiles);
		return al;
	}

	/**
	 * After the superclass refresh, the last skin under the root is expanded; the root must have
	 * at least one child, since getLastChild throws NoSuchElementException on an empty node.
	 */
	public void refresh() {
		super.refresh();
		DefaultMutableTreeNode lastNode = (DefaultMutableTreeNode) root
				.getLastChild();
		expandPath(new TreePath(lastNode.getPath()));
	}
}
