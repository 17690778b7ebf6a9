/*
 * Turns mouse, key and drag-and-drop events on an image strip into frame selection, preview and
 * reordering. Each click rebuilds the selection from the frames' selected flags, updates those
 * flags and the selectedIndices list, and then hands the list to the container as the indices to
 * delete. Alt-click and double-click fill a popup with a frame's image and data. A drag packs the
 * selected indices into a tagged string, dragOver records the hovered index in currentIndex and
 * draws an insertion line, and drop parses the string, removes those frames and reinserts them
 * next to currentIndex.
 */
package com.nokia.skinapp.animation;

import com.nokia.skinapp.editingarea.SkinEditingArea;
import com.nokia.skinapp.general.Debug;
import com.nokia.skinapp.general.ScrnDim;
import com.nokia.skinapp.general.SkinAppUtils;

import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragSource;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.util.Collections;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JFrame;

public class ScrollGUIForIContainer extends Scrollcontroller implements
		FocusListener {
	private DragSource dragSource = null;

	private DropTarget dropTarget = null;

	private ImageContainer myImageContainer = null;

	/**
	 * Index of the frame last hovered during a drag; drop uses it as the insertion anchor.
	 */
	private int currentIndex = 0;

	/**
	 * Pointer location of the last click, or of a drag started with no selection; drop compares
	 * its x with the drop point to insert before or after currentIndex.
	 */
	private Point point = null;

	/**
	 * Selected frame positions stored as decimal strings, so contains and remove compare by text.
	 */
	private Vector selectedIndices = new Vector();

	private Vector selectedIndicesSBD  = new Vector();


	/**
	 * Selection saved by a plain click just before it clears the list, so the second click of a
	 * double-click can still see a multi-frame selection.
	 */
	private Vector copyOfSelectedIndices = new Vector();

	private ImagePopup popup = null;
	
	private SkinEditingArea mySkinEditingArea  = null;
	
	/**
	 * Anchor for Shift-click ranges, set by the last plain click or Ctrl-click that selected a
	 * frame.
	 */
	private  int  prevIndex = 0;
	
	private JFrame myFrame = null;

	public ScrollGUIForIContainer(SkinEditingArea mySkinEditingArea,ImageContainer myImageContainer,JFrame myFrame) {

		this.mySkinEditingArea = mySkinEditingArea;
		
		this.myFrame = myFrame;
		popup = new ImagePopup(myFrame);
		// The popup sits 25 pixels up and left of the animation list view, is 240 by 130 pixels,
		// and stays hidden until a frame is inspected.
		popup.setBounds(ScrnDim.getAnimationListViewDim().x - 25, ScrnDim
				.getAnimationListViewDim().y - 25, 240, 130);
		popup.setVisible(false);

		this.myImageContainer = myImageContainer;
		// This object listens for mouse, key, focus, drag gestures and drops on the same
		// container, so all frame interaction goes through the handlers below.
		this.myImageContainer.addMouseListener(this);
		this.myImageContainer.addKeyListener(this);
		this.myImageContainer.addFocusListener(this);
		dragSource = new DragSource();
		dragSource.createDefaultDragGestureRecognizer(this.myImageContainer,
				DnDConstants.ACTION_MOVE, this);
		dropTarget = new DropTarget(this.myImageContainer, this);
	}

	public void keyPressed(KeyEvent ke) {

		if (ke.getKeyCode() == KeyEvent.VK_DELETE) {
			Debug.out("In the delete method");
		}
	}

	/**
	 * Rebuilds selectedIndices from the frames' selected flags, then branches on modifiers and
	 * click count. Alt is checked before double-click, and a click with count 2 never reaches the
	 * plain-click branch.
	 */
	public void mouseClicked(MouseEvent me) {
		mySkinEditingArea.resetKeyPressed();
         point = me.getPoint();
		 Point p = me.getPoint();
		selectedIndices.removeAllElements();

		for (int i = 0; i < myImageContainer.getImageMod().getImages().size(); i++) {

			if (((ImageObject) myImageContainer.getImageMod().getImages().get(
					i)).isSlected()) {

				selectedIndices.add(Integer.toString(i));
			}
		}

		// Alt-click shows the clicked frame in the popup. With more than one frame selected it
		// passes all their data and shows "-" as the frame number; otherwise it shows the 1-based
		// number, e.g. index 2 shows "3".
		if (me.isAltDown()) {

			int index = myImageContainer.getImageMod().getIndexAtLocation(p);

			if (index != -1) {
				Vector images = myImageContainer.getImageMod().getImages();

				popup.setFrameNumber(Integer.toString(index + 1));
				ImageObject obj = (ImageObject) images.get(index);
				if (selectedIndices != null && selectedIndices.size() > 1) {
					selectedIndicesSBD = new Vector();

					for (int i = 0; i < selectedIndices.size(); i++) {

						ImageObject img = (ImageObject) images.get(Integer
								.parseInt((String) selectedIndices.get(i)));

						selectedIndicesSBD.add(img.getMySBD());
					}
					popup.setImage(obj.getImage(),selectedIndicesSBD);

					popup.setMilisec(obj.getMySBD().getAttributeValue("animatetime"));

					popup.setFrameNumber("-");

				} else {

					popup.setImage(obj.getImage(),obj.getMySBD());
					popup.setMilisec(obj.getMySBD().getAttributeValue("animatetime"));
					popup.setFrameNumber(Integer.toString(index + 1));
				}
				popup.setVisible(true);
			}

		} else if (me.getClickCount() == 2) {

			// Double-click reads copyOfSelectedIndices because the first click of the pair ran the
			// plain-click branch, which cleared selectedIndices after cloning it.
			int index = myImageContainer.getImageMod().getIndexAtLocation(p);

			if (index != -1) {
				Vector images = myImageContainer.getImageMod().getImages();
				ImageObject obj = (ImageObject) images.get(index);

				if (copyOfSelectedIndices != null
						&& copyOfSelectedIndices.size() > 1) {
					selectedIndicesSBD = new Vector();

					for (int i = 0; i < copyOfSelectedIndices.size(); i++) {

						ImageObject img = (ImageObject) images.get(Integer
								.parseInt((String) copyOfSelectedIndices.get(i)));

						selectedIndicesSBD.add(img.getMySBD());


					}

					popup.setImage(obj.getImage(),selectedIndicesSBD);
					popup.setMySBD(obj.getMySBD());

					popup.setMilisec(obj.getMySBD().getAttributeValue("animatetime"));

					popup.setFrameNumber("-");
					// The saved selection is used once, so a later double-click without a new
					// multi-selection shows a single frame.
					copyOfSelectedIndices.removeAllElements();

				} else {
					popup.setImage(obj.getImage(),obj.getMySBD());
					popup.setMilisec(obj.getMySBD().getAttributeValue("animatetime"));
					popup.setFrameNumber(Integer.toString(index + 1));
				}
				popup.setVisible(true);
			}

		} else if ((!me.isControlDown()) && (!me.isShiftDown())) {

			// Plain click sends the clicked frame to the editing area, then replaces the selection
			// with just that frame.
			setCurrentSelectedImage();

			for (int i = 0; i < myImageContainer.getImageMod().getImages()
					.size(); i++) {

				((ImageObject) myImageContainer.getImageMod().getImages()
						.get(i)).setSlected(false);
			}
			// Clone before clearing so a following double-click still sees the old selection.
			copyOfSelectedIndices = (Vector) selectedIndices.clone();
			selectedIndices.removeAllElements();
			int index = myImageContainer.getImageMod().getIndexAtLocation(p);

			if (index != -1) {
				((ImageObject) myImageContainer.getImageMod().getImages()
						.elementAt(index)).setSlected(true);
				selectedIndices.add(Integer.toString(index));

				myImageContainer.repaint();
				prevIndex = index;

			}

		} else if (me.isControlDown() && (!me.isShiftDown())) {

			// Ctrl-click toggles the clicked frame in or out of the selection, and moves the Shift
			// anchor only when adding.
			int index = myImageContainer.getImageMod().getIndexAtLocation(p);
			if (index == -1) {
				// No image under the pointer, so the selection stays as it is.
			} else if (selectedIndices.contains(Integer.toString(index))) {

				((ImageObject) myImageContainer.getImageMod().getImages().get(
						index)).setSlected(false);
				selectedIndices.remove(Integer.toString(index));

			} 
			else 
			{
				((ImageObject) myImageContainer.getImageMod().getImages().get(
						index)).setSlected(true);
				selectedIndices.add(Integer.toString(index));
				prevIndex = index;
			}
			myImageContainer.repaint();

		} else if (me.isShiftDown() && (!me.isControlDown())) {
			// Shift-click resets the selection to the anchor frame, then widens it to every frame
			// between the anchor and the clicked one in either direction; e.g. anchor 2 with a
			// click on 5 selects 2, 3, 4, 5, and a click on 0 selects 0, 1, 2.
			selectedIndices.removeAllElements();
			for (int i = 0; i < myImageContainer.getImageMod().getImages()
					.size(); i++) {
				((ImageObject) myImageContainer.getImageMod().getImages()
						.get(i)).setSlected(false);
			}

			((ImageObject) myImageContainer.getImageMod().getImages().get(
					prevIndex)).setSlected(true);
			selectedIndices.add(Integer.toString(prevIndex));
			int currIndex = myImageContainer.getImageMod().getIndexAtLocation(p);

			if (prevIndex != -1 && currIndex != -1) {

				if (prevIndex != currIndex) {
					if (prevIndex < currIndex)
					{

						for (int i = 0; i < selectedIndices.size(); i++) {

							String str = (String) selectedIndices.get(i);

							((ImageObject) myImageContainer.getImageMod()
									.getImages().get(Integer.parseInt(str)))
									.setSlected(false);
						}
						selectedIndices.removeAllElements();

					// index and i advance together because the list was just cleared, so each
					// added string equals i.
					int index = prevIndex;
					for (int i = prevIndex; i <= currIndex; i++) {

						if (!selectedIndices.contains(Integer.toString(i))) {

							((ImageObject) myImageContainer.getImageMod()
									.getImages().get(i)).setSlected(true);
							selectedIndices.add(Integer.toString(index));

							index++;
						}
					}
				} 
				else{
					for (int i = 0; i < selectedIndices.size(); i++) {

						String str = (String) selectedIndices.get(i);

						((ImageObject) myImageContainer.getImageMod()
								.getImages().get(Integer.parseInt(str)))
								.setSlected(false);
					}
					selectedIndices.removeAllElements();

				int  index = currIndex;
				for (int i = currIndex; i <= prevIndex; i++) {

					if (!selectedIndices.contains(Integer.toString(i))) {

						((ImageObject) myImageContainer.getImageMod()
								.getImages().get(i)).setSlected(true);
						selectedIndices.add(Integer.toString(index));

						index++;
					}
				}


				}
			}
				myImageContainer.repaint();

			}

		}
		else if (me.isShiftDown()&&me.isControlDown())
		{
			
			
		}
		// The container receives the final selection after every click, whichever branch ran.
		myImageContainer.setImageIndicesToBeDeleted(selectedIndices);

		
	}

	public void mousePressed(MouseEvent me) {

		// Taking focus on press lets the Delete key reach keyPressed through the container's key
		// listener.
		myImageContainer.requestFocus();
	}

	/**
	 * Hovering outside any frame rejects the drag and hides the line. Over an earlier frame the
	 * line goes at that index. Over the last frame the line goes at that index when the pointer is
	 * inside the image; otherwise setPoint(true) is called instead.
	 */
	public void dragOver(DropTargetDragEvent dtde) {

		int index = myImageContainer.getImageMod().getIndexAtLocation(
				dtde.getLocation());

		if (index == -1) {

			myImageContainer.getImageMod().setDrawLine(false);
			myImageContainer.repaint();
			dtde.rejectDrag();
			return;
		}

		int lastIndex = myImageContainer.getImageMod().getImages().size() - 1;

		ImageObject image = (ImageObject) myImageContainer.getImageMod().getImages()
				.get(lastIndex);

		// Skips the repaint while the pointer stays within the check rectangle of the frame
		// already recorded, so small moves cause no redraw.
		if (currentIndex == index) {
			if (myImageContainer.getImageMod().getCheckBoundRect().contains(
					dtde.getLocation().x, dtde.getLocation().y))
					return;
		}

		if (index < lastIndex) {

			currentIndex = index;

			if (index != -1) {
				myImageContainer.getImageMod().setDrawLine(true);
				myImageContainer.getImageMod().setIndexForLine(index);
				myImageContainer.repaint();

			}
		} else if (index == lastIndex) {

			if (!image.contains(dtde.getLocation())) {

				currentIndex = index;

				myImageContainer.getImageMod().setDrawLine(true);

				myImageContainer.setPoint(true);
				myImageContainer.repaint();
			} else {
				currentIndex = index;
				myImageContainer.getImageMod().setDrawLine(true);
				myImageContainer.getImageMod().setIndexForLine(index);
				myImageContainer.repaint();
			}
		}

	}

	/**
	 * Drops outside any frame are rejected.
	 */
	public void drop(DropTargetDropEvent dtde) {

		dtde.getLocation();
		if (myImageContainer.getImageMod().getIndexAtLocation(dtde.getLocation()) == -1) {
			myImageContainer.getImageMod().setDrawLine(false);
			myImageContainer.repaint();
			dtde.rejectDrop();
			return;
		}

		Transferable transferable = dtde.getTransferable();

		Vector indiceList = new Vector();

		if (transferable
				.isDataFlavorSupported(DataFlavor.stringFlavor)) 
		{

			// Parses the payload built by dragGestureRecognized: "single:N" for one frame, or a
			// colon-separated list such as "1:3:4:" for a selection.
			dtde.acceptDrop(DnDConstants.ACTION_MOVE);


				String tranferedString = null;
				try {
					tranferedString = (String) transferable
							.getTransferData(DataFlavor.stringFlavor);
					// An element tag with no content carries no indices, so nothing moves.
					if (tranferedString.equals("<element>"))
					{
					  return;
					}
					String part = SkinAppUtils.getTaggedInfo(
							tranferedString, "<element>");
				if (part.indexOf("single:") != -1) {
					String ind = part.substring(part.indexOf(":")+1);
					indiceList.add(new Integer(Integer.parseInt(ind)));

				} else {
					StringTokenizer st = new StringTokenizer(part, ":");
					String tok = null;
					while (st.hasMoreTokens()) {
						tok = st.nextToken();
						indiceList.add(new Integer(Integer.parseInt(tok
								.trim())));
					}
				}
			} catch (UnsupportedFlavorException e) {

				e.printStackTrace();
			} catch (IOException e) {

				e.printStackTrace();
			} finally {
				// The drop reports success only when at least one index was parsed.
				dtde.dropComplete(indiceList.size() > 0);
			}

		}
		if(indiceList.size()==0)
		{
			return;
		}


		// Sorting in ascending order makes the shifted removal below correct: each earlier removal
		// moves later frames down by one, so the i-th index is removed at index - i; e.g. [1,3,4]
		// removes positions 1, 2 and 2.
		Collections.sort(indiceList);
		Vector images = new Vector();

		if (currentIndex != (-1)) {
			for (int i = 0; i < indiceList.size(); i++) {

				int index = ((Integer) indiceList.get(i)).intValue();

				try {

					images.add(myImageContainer.getImageMod().getImages()
							.remove(index - i));
				} catch (Exception e) {
				}
			}
			// Counts moved frames that sat before currentIndex, since removing them shifted the
			// target left; e.g. currentIndex 5 with [1,3,4] gives 3, so insertion is at 2 or 3.
			int noOfImagesFromFrontToBeRemoved = 0;
			for (int i = 0; i < indiceList.size(); i++) {

				if (((Integer) indiceList.get(i)).intValue() < currentIndex) {

					noOfImagesFromFrontToBeRemoved++;
				}
			}

			// A drop left of the starting point puts the frames before the target frame, otherwise
			// after it; inserting in reverse at one position keeps their original order.
			if (point.x > dtde.getLocation().x) {

				for (int i = images.size() - 1; i >= 0; i--) {
					myImageContainer.getImageMod().getImages().insertElementAt(
							images.get(i), currentIndex
									- noOfImagesFromFrontToBeRemoved);

				}
			} else {

				for (int i = images.size() - 1; i >= 0; i--) {
					myImageContainer.getImageMod().getImages().insertElementAt(
							images.get(i), currentIndex + 1
									- noOfImagesFromFrontToBeRemoved);
				}

			}

			for (int i = 0; i < myImageContainer.getImageMod().getImages().size(); i++) {

				ImageObject obj = (ImageObject) myImageContainer.getImageMod().getImages()
						.get(i);

				if (obj.isSlected()) {

					obj.setSlected(false);
				}
			}

		}
		// Clearing the selection, the line and the x positions lays the strip out again in its new
		// order.
		selectedIndices.removeAllElements();
		
		myImageContainer.getImageMod().setDrawLine(false);
		myImageContainer.getImageMod().resetAllXValues();
		myImageContainer.repaint();
	}

	/**
	 * Builds the drag payload from the selected indices, each followed by ":". When nothing is
	 * selected it uses "single:N" for the frame under the drag origin. The result is wrapped in
	 * app and element tags, and the origin becomes point for drop's direction test.
	 */
	public void dragGestureRecognized(DragGestureEvent dge) {

		String tag = "";

		if (selectedIndices.size() != 0) {

			for (int i = 0; i < selectedIndices.size(); i++) {

				String index = (String) selectedIndices.get(i);

				tag = tag + index + ":";

			}
		} else {
			point = dge.getDragOrigin();
			int index = myImageContainer.getImageMod().getIndexAtLocation(point);
			if(index!=-1)
			{
				tag = "single:" + index;
			}
		}
		tag = "<app>animate</app>" + "<element>" + tag + "</element>";
		Transferable transferable = new StringSelection(tag);
		dragSource.startDrag(dge, null, transferable, this);
	}

	public void mouseEntered(MouseEvent arg0) {

	}

	public void mouseExited(MouseEvent arg0) {

	}

	/**
	 * Uses the last click point to pass the frame's data and image to the editing area; nothing
	 * happens when no frame is under it.
	 */
	private void setCurrentSelectedImage() {
		
		int index = myImageContainer.getImageMod().getIndexAtLocation(point);
		if (index != -1) {
			ImageObject image = (ImageObject) myImageContainer.getImageMod().getImages().get(index);
			

			mySkinEditingArea.setImage(image.getMySBD(),image.getImage());

		}
	}
	public void focusGained(FocusEvent arg0) {
	}

	public void focusLost(FocusEvent arg0) {
	}

	/**
	 * @param selectedIndices the selectedIndices to set
	 */
	public void setSelectedIndices(Vector selectedIndices) 
	{
		// Replaces the list object itself, so later clicks and drags read and change the caller's
		// vector.
		this.selectedIndices = selectedIndices;
	}

}
