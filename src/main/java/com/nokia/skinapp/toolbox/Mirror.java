/*
 * Mirrors one part of a three- or nine-cell layout onto its symmetric cells by writing flipped
 * copies of its image and mask into the other cells' submaps in the shared HashMap. manipulate
 * must run first: it scans the parts listed in the map, decides which mirror axes are allowed and
 * publishes the target cell to highlight. mousePressed then works in two modes. A press just
 * outside IMAGERECT picks an axis and previews the targets. A press inside the layout applies the
 * flips chosen by that earlier state. Fields carry partSize, partNames, the axis bits, drawing
 * flags and target indices from one call to the next, and every result travels back through string
 * keys in the returned map.
 */
package com.nokia.skinapp.toolbox;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.HashMap;

import javax.media.jai.JAI;
import javax.media.jai.PlanarImage;
import javax.media.jai.RenderedOp;
import javax.media.jai.operator.TransposeDescriptor;

/**
 * resetOperation clears the scan results, axis bits and target indices, but leaves partNames,
 * selectedPartIndex, the drawAxis and cursor flags and isVertical as they are.
 */
public class Mirror implements ToolBoxOperator {

	private PlanarImage 	originalImage = null;

	/**
	 * Bit set of chosen axes: bit 1 is axisX and bit 2 is axisY. It persists between presses, and
	 * mousePressed ORs new bits into it, so bits are cleared only by a non-Ctrl handle press or by
	 * resetOperation.
	 */
	private int		axis = 0;
	/**
	 * axisX flips top-to-bottom, swapping rows; axisY flips left-to-right, swapping columns;
	 * axisXY (3) has both bits and makes getMirrorImage flip both ways.
	 */
	private int		axisX  = 1;
	private int		axisY  = 2;
	private int		axisXY = 3;
	/**
	 * Count of cells whose submap held a PARTIMG in the latest manipulate call; mousePressed acts
	 * only when it is 9 (full grid) or 3 (strip).
	 */
	private int             partSize = 0;
	/**
	 * manipulate sets isMirrorX true only for nine parts, and sets isMirrorY true for both nine
	 * and three parts.
	 */
	private boolean         isMirrorX;
	private boolean         isMirrorY;
	/**
	 * Which axis line to show; set by manipulate or by a handle press, and turned back into axis
	 * bits by the next press inside the image.
	 */
	private boolean         drawAxisX = false;
	private boolean         drawAxisY = false;
	/**
	 * Published as CURSORX and CURSORY by manipulate.
	 */
	private boolean 	cursorX = false;
	private boolean 	cursorY = false;	

	/**
	 * Per-cell submaps from the latest manipulate call; a cell that is missing this time gets
	 * null.
	 */
	private HashMap mapTL = null;
	private HashMap mapT = null;
	private HashMap mapTR = null;
	private HashMap mapL = null;
	private HashMap mapC = null;
	private HashMap mapR = null;
	private HashMap mapBL = null;
	private HashMap mapB = null;
	private HashMap mapBR = null;

	/**
	 * Per-cell images are assigned only when a cell's submap exists, so an absent cell keeps an
	 * image from an earlier call until resetOperation.
	 */
	private PlanarImage imgTL = null;
	private PlanarImage imgT = null;
	private PlanarImage imgTR = null;
	private PlanarImage imgL = null;
	private PlanarImage imgC = null;
	private PlanarImage imgR = null;
	private PlanarImage imgBL = null;
	private PlanarImage imgB = null;
	private PlanarImage imgBR = null;

	/**
	 * Four halves of LAYOUTRECT; a press inside the image only mirrors when it lands in one of
	 * them.
	 */
	private Rectangle rectQ1 = null;
	private Rectangle rectQ2 = null;
	private Rectangle rectQ3 = null;
	private Rectangle rectQ4 = null;

	/**
	 * Grid index from MENUSELECTION, counted row by row from 0 (top-left) to 8 (bottom-right); if
	 * the key is absent, the earlier value is kept.
	 */
	private int	selectedPartIndex = -1;
	/**
	 * Target cell returned by getMirrorImageIndex, or -1 when the selection has no counterpart.
	 */
	private int     mirrorImgIndex = -1;
	private String  selectedPartName = null;
	/**
	 * The two remaining corners when a corner is mirrored across both axes, set as a side effect
	 * of getMirrorImageIndex; -1 otherwise.
	 */
	private int     mirrorImgIndex1 = -1;	
	private int     mirrorImgIndex2 = -1;	

	private String[] 	layoutPartNames  = { "tl", "t", "tr", "l", "c", "r", "bl", "b", "br" };
	/**
	 * Names of the found parts, packed in PARTNAME order. With three parts, slots 0..2 are the
	 * strip, not grid positions. Slots past partSize keep names from earlier calls.
	 */
	private String[]	partNames     	= new String[9];

	/**
	 * Set by manipulate for a strip whose end part is selected; mousePressed then forces the
	 * vertical-line (left-right) mirror.
	 */
	private boolean 	isVertical	= false;
	private boolean		isHorizontal	= false; 

	public Mirror() {
	}

	public void initOperation() {
	}

	/**
	 * Must run before starting on a different layout, because manipulate and mousePressed rely on
	 * partSize and the mirror flags.
	 */
	public void resetOperation() {
		originalImage = null;
		partSize = 0;

		isMirrorX = false;
		isMirrorY = false;

		axis = 0;
		mapTL = null;
		mapT = null;
		mapTR = null;
		mapL = null;
		mapC = null;
		mapR = null;
		mapBL = null;
		mapB = null;
		mapBR = null;

		imgTL = null;
		imgT = null;
		imgTR = null;
		imgL = null;
		imgC = null;
		imgR = null;
		imgBL = null;
		imgB = null;
		imgBR = null;

		rectQ1 = null;
		rectQ2 = null;
		rectQ3 = null;
		rectQ4 = null;

		mirrorImgIndex = -1;
		mirrorImgIndex1 = -1;
		mirrorImgIndex2 = -1;
	}

	/**
	 * Wraps the JAI transpose operator. axisX uses FLIP_VERTICAL, so the top edge becomes the
	 * bottom, and axisY uses FLIP_HORIZONTAL. Any other value returns the input itself rather than
	 * a copy.
	 */
	private PlanarImage getMirrorImage(PlanarImage image, int axisIn) {
	
		PlanarImage mirrorImg = null;
	
		if(axisIn == axisX) {
			mirrorImg = JAI.create("transpose", image, TransposeDescriptor.FLIP_VERTICAL);
		} else if(axisIn == axisY) {
			mirrorImg = JAI.create("transpose", image, TransposeDescriptor.FLIP_HORIZONTAL);
		} else if(axisIn == axisXY) {
			// Flipping both ways in turn gives the same result as a half-turn rotation.
			mirrorImg = JAI.create("transpose", image, TransposeDescriptor.FLIP_HORIZONTAL);
			mirrorImg = JAI.create("transpose", mirrorImg, TransposeDescriptor.FLIP_VERTICAL);
		} else {
			mirrorImg = image;
		}			

		return mirrorImg;
	}

	/**
	 * Scans the layout, derives the allowed axes and the preview target for the current selection,
	 * and writes them into the same map it returns. Flags and indices are reset first so a stale
	 * preview never survives.
	 */
	public HashMap manipulate(HashMap imageMap) {
		
		Rectangle origRect = null;
		Rectangle newRect = null;

		partSize = 0;
		drawAxisX = false;
		drawAxisY = false;
		mirrorImgIndex = -1;
		mirrorImgIndex1 = -1;
		mirrorImgIndex2 = -1;
		isVertical = false;
		isHorizontal = false;	
		cursorX = false;
		cursorY = false;

		int[] handles = null;
		int[] handles_copy = null;

		ArrayList rectList = new ArrayList (9);

		Rectangle layoutRect = (Rectangle) imageMap.get("LAYOUTRECT");		
		// MENUSELECTION is read as a Double and truncated to an int.
		if( ((Double)imageMap.get("MENUSELECTION")) != null ) {
			selectedPartIndex = ((Double)imageMap.get("MENUSELECTION")).intValue();
		}

		// Resolved against partNames as left by the previous call, because the scan below refills
		// that array.
		selectedPartName = getPartName(selectedPartIndex);

		int imwidth  = (int) layoutRect.getWidth();
		int imheight = (int) layoutRect.getHeight();

		// Example: a LAYOUTRECT of (10,20,200,100) gives Q1 (10,20,100,50), Q2 (110,20,100,50), Q3
		// (10,70,100,50) and Q4 (110,70,100,50).
		rectQ1 = new Rectangle((int)layoutRect.getX(),          (int)layoutRect.getY(),           imwidth/2, imheight/2);
		rectQ2 = new Rectangle(imwidth/2+(int)layoutRect.getX(),(int)layoutRect.getY(),           imwidth/2, imheight/2);
		rectQ3 = new Rectangle((int)layoutRect.getX(),          imheight/2+(int)layoutRect.getY(), imwidth/2, imheight/2);
		rectQ4 = new Rectangle(imwidth/2+(int)layoutRect.getX(),imheight/2+(int)layoutRect.getY(), imwidth/2, imheight/2);

		if (imageMap == null ) {
			return imageMap;
		} else {

		    // PARTNAME0 to PARTNAME8 name the cells row by row, and each name is also the map key
		    // of that cell's own submap.
		    String nameTL = (String)imageMap.get("PARTNAME0");
		    String nameT  = (String)imageMap.get("PARTNAME1");
		    String nameTR = (String)imageMap.get("PARTNAME2");
		    String nameL  = (String)imageMap.get("PARTNAME3");
		    String nameC  = (String)imageMap.get("PARTNAME4");
		    String nameR  = (String)imageMap.get("PARTNAME5");
		    String nameBL = (String)imageMap.get("PARTNAME6");
		    String nameB  = (String)imageMap.get("PARTNAME7");
		    String nameBR = (String)imageMap.get("PARTNAME8");

		    // A cell counts only if its submap holds a PARTIMG; its LAYOUTRECT then goes into
		    // rectList at the same position as its name in partNames. The same pattern repeats for
		    // all nine cells.
		    mapTL = ((HashMap)imageMap.get(nameTL));
		    if ( mapTL != null ) {
			imgTL = (PlanarImage)mapTL.get("PARTIMG");
			if ( imgTL != null ) {
			    rectList.add((Rectangle)mapTL.get("LAYOUTRECT"));
			    partNames[partSize++] = nameTL;
			}			
		    }

		    mapT = ((HashMap)imageMap.get(nameT));
		    if ( mapT != null ) {
			imgT = (PlanarImage)mapT.get("PARTIMG");
			if ( imgT != null ) {
			    rectList.add((Rectangle)mapT.get("LAYOUTRECT"));
			    partNames[partSize++] = nameT;
			}			
		    }

		    mapTR = ((HashMap)imageMap.get(nameTR));
		    if ( mapTR != null ) {
			imgTR = (PlanarImage)mapTR.get("PARTIMG");
			if ( imgTR != null ) {
			    rectList.add((Rectangle)mapTR.get("LAYOUTRECT"));
			    partNames[partSize++] = nameTR;
			}			
		    }

		    mapL = ((HashMap)imageMap.get(nameL));
		    if ( mapL != null ) {
			imgL = (PlanarImage)mapL.get("PARTIMG");
			if ( imgL != null ) {
			    rectList.add((Rectangle)mapL.get("LAYOUTRECT"));
			    partNames[partSize++] = nameL;
			}			
		    }

		    mapC = ((HashMap)imageMap.get(nameC));
		    if ( mapC != null ) {
			imgC = (PlanarImage)mapC.get("PARTIMG");
			if ( imgC != null ) {
			    rectList.add((Rectangle)mapC.get("LAYOUTRECT"));
			    partNames[partSize++] = nameC;
			}			
		    }

		    mapR = ((HashMap)imageMap.get(nameR));
		    if ( mapR != null ) {
			imgR = (PlanarImage)mapR.get("PARTIMG");
			if ( imgR != null ) {
			    rectList.add((Rectangle)mapR.get("LAYOUTRECT"));
			    partNames[partSize++] = nameR;
			}			
		    }

		    mapBL = ((HashMap)imageMap.get(nameBL));
		    if ( mapBL != null ) {
			imgBL = (PlanarImage)mapBL.get("PARTIMG");
			if ( imgBL != null ) {
			    rectList.add((Rectangle)mapBL.get("LAYOUTRECT"));
			    partNames[partSize++] = nameBL;
			}			
		    }

		    mapB = ((HashMap)imageMap.get(nameB));
		    if ( mapB != null ) {
			imgB = (PlanarImage)mapB.get("PARTIMG");
			if ( imgB != null ) {
			    rectList.add((Rectangle)mapB.get("LAYOUTRECT"));
			    partNames[partSize++] = nameB;
			}			
		    }

		    mapBR = ((HashMap)imageMap.get(nameBR));
		    if ( mapBR != null ) {
			imgBR = (PlanarImage)mapBR.get("PARTIMG");
			if ( imgBR != null ) {
			    rectList.add((Rectangle)mapBR.get("LAYOUTRECT"));
			    partNames[partSize++] = nameBR;
			}			
		    }
		}

		// check in horizontal/vertical center

		if ( partSize == 9 ) {
			// A full grid can mirror across both the vertical and horizontal centre lines.
			isMirrorX = true;
			isMirrorY = true;
		} else if ( partSize == 3 ) {
			// With three parts, rectList positions 0..2 are the found parts in PARTNAME order.
			Rectangle rect0 = (Rectangle)rectList.get(0);
			Rectangle rect1 = (Rectangle)rectList.get(1);
			Rectangle rect2 = (Rectangle)rectList.get(2);

			// The parts sit side by side when their union is as wide as their widths added up.
			// Example: widths 30 at x=0, 30 and 60 give a union of 90 = 30+30+30, while three
			// stacked at the same x give 30, not 90.
			if ( rect0.union(rect1).union(rect2).getWidth() == 
				(rect0.getWidth() + rect1.getWidth() + rect2.getWidth()) ) {

				isMirrorX = false;
				isMirrorY = true;
				// Only the two end parts of a strip (0 and 2) get a target. With isMirrorX false,
				// getMirrorImageIndex uses its last table, so 0 maps to 2 and 2 maps to 0.
				if ( selectedPartIndex == 0 || selectedPartIndex == 2 ) {
					drawAxisX = false;
					drawAxisY = true;
					mirrorImgIndex = getMirrorImageIndex(drawAxisX, drawAxisY);	
					isVertical = true;
					cursorX = false; 
					cursorY = true;
				}				
			} else {
				// Same result as the side-by-side case except for the cursor: here CURSORX is set
				// instead of CURSORY.
				isMirrorY = true;
				isMirrorX = false;
				if ( selectedPartIndex == 0 || selectedPartIndex == 2 ) {
					drawAxisX = false;
					drawAxisY = true;
					mirrorImgIndex = getMirrorImageIndex(drawAxisX, drawAxisY);	
					isVertical = true;
					cursorX = true; 
					cursorY = false;
				}
			}
		}

		// For a part count other than 9 or 3, the mirror flags are not reassigned, so these keys
		// carry their earlier values.
		imageMap.put("ISMIRRORX", new Boolean(isMirrorX));
		imageMap.put("ISMIRRORY", new Boolean(isMirrorY));

		// draw axis based on which index is selected 

		if ( partSize == 9 ) {
			// A corner mirrors across both axes. Example: selection 0 gives MIRROREDIMAGEINDEX 8,
			// with MIRROREDIMAGEINDEX1 = 2 and MIRROREDIMAGEINDEX2 = 6.
			if ( selectedPartIndex == 0 || selectedPartIndex == 2 || 
			     selectedPartIndex == 6 || selectedPartIndex == 8 ) { 
				drawAxisX = true;
				drawAxisY = true;
				mirrorImgIndex = getMirrorImageIndex(drawAxisX, drawAxisY);
				cursorX = true;
				cursorY = true;				
			}

			// Top and bottom edge cells swap rows only: 1 maps to 7 and 7 maps to 1.
			if ( selectedPartIndex == 1 || selectedPartIndex == 7 ) { 
				drawAxisX = true;
				drawAxisY = false;
				mirrorImgIndex = getMirrorImageIndex(drawAxisX, drawAxisY);		
				cursorX = true;
				cursorY = false;
			}

			// Left and right edge cells swap columns only: 3 maps to 5 and 5 maps to 3.
			if ( selectedPartIndex == 3 || selectedPartIndex == 5 ) { 
				drawAxisX = false;
				drawAxisY = true;
				mirrorImgIndex = getMirrorImageIndex(drawAxisX, drawAxisY);	
				cursorX = false;
				cursorY = true;
			}

			if ( selectedPartIndex == 0 || selectedPartIndex == 2 || 
			     selectedPartIndex == 6 || selectedPartIndex == 8 ) { 
				cursorX = true;
				cursorY = true;				
			}

			// The centre has no counterpart, so mirrorImgIndex stays at the -1 set at the start.
			if ( selectedPartIndex == 4 ) {
				cursorX = false;
				cursorY = false;
			}

		}

		// Outside the grid and strip cases, this publishes no axis lines and target -1.
		imageMap.put("DRAWAXISX", new Boolean(drawAxisX));
		imageMap.put("DRAWAXISY", new Boolean(drawAxisY));
		imageMap.put("CURSORX", new Boolean(cursorX));
		imageMap.put("CURSORY", new Boolean(cursorY));
		imageMap.put("MIRROREDIMAGEINDEX", new Integer(mirrorImgIndex));		
		imageMap.put("MIRROREDIMAGEINDEX1", new Integer(mirrorImgIndex1));		
		imageMap.put("MIRROREDIMAGEINDEX2", new Integer(mirrorImgIndex2));		
		
                return imageMap;
	}

	/**
	 * A press outside IMAGERECT chooses the axis and previews the target. A press inside applies
	 * the flips, using the drawAxis flags and axis bits left by manipulate or the previous press.
	 */
	public HashMap mousePressed(HashMap imageMap) {

		Rectangle origRect = null;
		Rectangle newRect = null;
		Rectangle rectCopy = null;
		int handle = 0;

		Rectangle zoomRect   = new Rectangle(0, 0, 0, 0);
		Rectangle handleRect = new Rectangle(0, 0, 0, 0);
		Rectangle imgRect    = new Rectangle(0, 0, 0, 0);

		// MOUSEX, MOUSEY and SCALEW must be Integer entries; an absent key fails when unboxed.
		int mouseX = ((Integer) imageMap.get("MOUSEX")).intValue();
		int mouseY = ((Integer) imageMap.get("MOUSEY")).intValue();
		int scalew = ((Integer) imageMap.get("SCALEW")).intValue();
		boolean isMirrorComplete = false;
		
		// Only a full grid or a three-part strip can be mirrored; for any other count the map
		// comes back untouched.
		if ( partSize != 9 && partSize != 3 ) {
		    return imageMap;
		}
		
		Rectangle layoutRect  = (Rectangle) imageMap.get("LAYOUTRECT");
		Rectangle imageRect   = (Rectangle) imageMap.get("IMAGERECT");
		boolean   isCtrlKey   = ((Boolean)  imageMap.get("ISCTRLKEY")).booleanValue();

		// Outside the image rectangle: axis selection and preview, with no images changed.
		if (!imageRect.contains(mouseX, mouseY)) {
		    
		    imgRect.setBounds(imageRect);
		    zoomRect.setBounds(imageRect);
		    handleRect.setBounds(imageRect);
		    // The handle band extends three times SCALEW on every side; for example, SCALEW 2
		    // widens it by 6 pixels on each side.
		    handleRect.grow(scalew*3, scalew*3);
		    // The Rectangle outcode sets OUT_LEFT=1, OUT_TOP=2, OUT_RIGHT=4 and OUT_BOTTOM=8,
		    // combined for corner regions.
		    handle = imageRect.outcode(mouseX, mouseY);
		    
		    if (handleRect.contains(mouseX, mouseY) && !imageRect.contains(mouseX, mouseY)) {
			// Without Ctrl the choice starts over. With Ctrl, bits accumulate: a side press then a
			// Ctrl top press gives axis 3.
			if (!isCtrlKey) {
			    axis = 0;
			}
			// Left (1), right (4), bottom-left (9) and bottom-right (12) select axisX; top (2),
			// top-left (3), top-right (6) and bottom (8) select axisY. A press beyond the band
			// leaves axis unchanged.
			switch (handle) {
			case 1:
			case 4:
			case 9:
			case 12:
				axis |= axisX;
				break;
			case 2:
			case 3:
			case 6:
			case 8:
				axis |= axisY;
				break; 
							
			default:
				break;
			}
		    }

		    // Any value of 3 or more means both bits, so both lines are drawn.
		    if( axis == 1) {
			drawAxisX = true;
			drawAxisY = false;
		    } else if( axis == 2) {	
			drawAxisX = false;
			drawAxisY = true;
		    } else if( axis >= 3) {
			drawAxisX = true;
			drawAxisY = true;
		    } else {
			drawAxisX = false;
			drawAxisY = false;
		    }		    

		    // The selection is re-read so the preview follows a menu change made since manipulate.
		    if( ((Double)imageMap.get("MENUSELECTION")) != null ) {
			selectedPartIndex = ((Double)imageMap.get("MENUSELECTION")).intValue();
		    }

		    // Edge and centre cells have at most one valid axis, so they override the handle
		    // choice. Corners keep it: for example, axis 1 with selection 0 uses the row-swap
		    // table and targets 6.
		    if ( partSize == 9 ) {
			if ( selectedPartIndex == 1 || selectedPartIndex == 7 ) {
			    drawAxisX = true;
			    drawAxisY = false;
			    mirrorImgIndex = getMirrorImageIndex(drawAxisX, drawAxisY);	      		
			} else if(selectedPartIndex == 3 || selectedPartIndex == 5) {
			    drawAxisX = false;
			    drawAxisY = true;
			    mirrorImgIndex = getMirrorImageIndex(drawAxisX, drawAxisY);	      				
			} else if(selectedPartIndex == 4) {
			    drawAxisX = false;
			    drawAxisY = false;				
			    mirrorImgIndex = getMirrorImageIndex(drawAxisX, drawAxisY);	      				
			} else {
			    mirrorImgIndex = getMirrorImageIndex(drawAxisX, drawAxisY);	      					
			}
		    } else if ( partSize == 3 ) {
			// For a strip, the axis comes from what manipulate set and ignores the handle.
			if ( isVertical ) {
			    drawAxisX = false;
			    drawAxisY = true;
			    mirrorImgIndex = getMirrorImageIndex(drawAxisX, drawAxisY);	      					
			} else if ( isHorizontal ) {
			    drawAxisX = true;
			    drawAxisY = false;
			    mirrorImgIndex = getMirrorImageIndex(drawAxisX, drawAxisY);	      					
			} else {
			    drawAxisX = false;
			    drawAxisY = false;
			    mirrorImgIndex = getMirrorImageIndex(drawAxisX, drawAxisY);	      					
			}			
		    }
		    imageMap.put("DRAWAXISX", new Boolean(drawAxisX));
		    imageMap.put("DRAWAXISY", new Boolean(drawAxisY));
		    imageMap.put("MIRROREDIMAGEINDEX", new Integer(mirrorImgIndex));		
		    imageMap.put("MIRROREDIMAGEINDEX1", new Integer(mirrorImgIndex1));		
		    imageMap.put("MIRROREDIMAGEINDEX2", new Integer(mirrorImgIndex2));				
		    // Nothing has been written yet, so the mirror is reported as not complete.
		    imageMap.put("ISMIRRORCOMPLETE", new Boolean(false));		
		} else {
		    
		    int width = (int) layoutRect.getWidth();
		    int height = (int) layoutRect.getHeight();
		    // The previewed axis is ORed into the existing bits, and nothing clears them here.
		    // Axis 3 from an earlier Ctrl selection therefore still routes to the both-axes
		    // branch, which handles edge selections itself.
		    if ( drawAxisX && !drawAxisY ) {
			axis |= axisX;
		    }
		    if ( !drawAxisX && drawAxisY ) {
			axis |= axisY;
		    }
		    if ( drawAxisX && drawAxisY ) {
			axis |= axisX;
			axis |= axisY;	
		    }

		    PlanarImage imageTemp = null;
		    PlanarImage imageTempX = null;
		    PlanarImage imageTempXY = null;

		    PlanarImage imageTempMask = null;
		    PlanarImage imageTempMaskX =  null;
		    PlanarImage imageTempMaskXY =  null;

		    // The both-axes branch is reachable only for a full grid, because only then is
		    // isMirrorX true.
		    if ( ((axis&axisX) == 1) && isMirrorX && ((axis&axisY) == 2) && isMirrorY ) {

			HashMap tempMap = null;

			// The press must fall inside the layout quadrants; otherwise nothing is written and
			// ISMIRRORCOMPLETE ends false.
			if (rectQ1.contains(mouseX, mouseY) || 
			    rectQ2.contains(mouseX, mouseY) ||
			    rectQ3.contains(mouseX, mouseY) ||
			    rectQ4.contains(mouseX, mouseY)) {

			    // A corner fills the other three corners: the same-row corner gets the left-right
			    // flip, the same-column corner the top-bottom flip, and the diagonal corner gets
			    // both.
			    if ( selectedPartIndex == 0 ) { // top-left

				selectedPartName = getPartName(0);

				PlanarImage mirrorImage  = null;
				PlanarImage mirrorImageX = null;
				PlanarImage mirrorImageXY = null;				

				PlanarImage mirrorMaskY  = null;
				PlanarImage mirrorMaskX = null;
				PlanarImage mirrorMaskXY = null;				

				if (selectedPartName != null) {
				    // Cell submaps are looked up here under the upper-cased part name.
				    HashMap imageMap1 = (HashMap)imageMap.get(selectedPartName.toUpperCase());						
				    PlanarImage partImg = (PlanarImage)imageMap1.get("PARTIMG");					
				    PlanarImage maskImg = (PlanarImage)imageMap1.get("MASKIMAGE");					
				    
				    // If the selected part has no PARTIMG, all three targets receive null images.
				    if ( partImg != null ) {
					mirrorImage = getMirrorImage(partImg, axisY);
					mirrorImageX = getMirrorImage(partImg, axisX);						
					mirrorImageXY = getMirrorImage(partImg, axisXY);						
					// Masks are flipped the same way. When the selected part has no mask, the
					// targets get a null MASKIMAGE in place of whatever they held.
					if( maskImg != null ) {
					    mirrorMaskY = getMirrorImage(maskImg, axisY);
					    mirrorMaskX = getMirrorImage(maskImg, axisX);
					    mirrorMaskXY = getMirrorImage(maskImg, axisXY);
					}						
				    }					

				    String tempMirrorPartName = getPartName(2);   // top-right			

				    if (tempMirrorPartName != null) {
					tempMap = (HashMap) imageMap.get(tempMirrorPartName.toUpperCase());
					tempMap.put("PARTIMG", mirrorImage);		
					tempMap.put("MASKIMAGE", mirrorMaskY);
					isMirrorComplete = true;					
				    }

				    String tempMirrorPartName2 = getPartName(6);   // left-bottom

				    if (tempMirrorPartName2 != null) {
					tempMap = (HashMap) imageMap.get(tempMirrorPartName2.toUpperCase());
					tempMap.put("PARTIMG", mirrorImageX);		
					tempMap.put("MASKIMAGE", mirrorMaskX);		
					isMirrorComplete = true;					
				    }

				    String tempMirrorPartName3 = getPartName(8);   // bottom-right

				    if (tempMirrorPartName3 != null) {
					tempMap = (HashMap) imageMap.get(tempMirrorPartName3.toUpperCase());
					tempMap.put("PARTIMG", mirrorImageXY);		
					tempMap.put("MASKIMAGE", mirrorMaskXY);		
					isMirrorComplete = true;
				    }					
				}
								
				// Targets are cleared after writing so that no preview highlight remains.
				imageMap.put("MIRROREDIMAGEINDEX", new Integer(-1));
				imageMap.put("MIRROREDIMAGEINDEX1", new Integer(-1));
				imageMap.put("MIRROREDIMAGEINDEX2", new Integer(-1));
			    } else if ( selectedPartIndex == 2 ) { // top-right 

				// Same steps as top-left: cell 0 gets the left-right flip, cell 8 the top-bottom
				// flip and cell 6 both.
				selectedPartName = getPartName(2);

				PlanarImage mirrorImage  = null;
				PlanarImage mirrorImageX = null;
				PlanarImage mirrorImageXY = null;				

				PlanarImage mirrorMaskY  = null;
				PlanarImage mirrorMaskX = null;
				PlanarImage mirrorMaskXY = null;				

				if (selectedPartName != null) {
				    HashMap imageMap1 = (HashMap)imageMap.get(selectedPartName.toUpperCase());						
				    PlanarImage partImg = (PlanarImage)imageMap1.get("PARTIMG");					
				    PlanarImage maskImg = (PlanarImage)imageMap1.get("MASKIMAGE");					
				    
				    if ( partImg != null ) {
					mirrorImage = getMirrorImage(partImg, axisY);
					mirrorImageX = getMirrorImage(partImg, axisX);						
					mirrorImageXY = getMirrorImage(partImg, axisXY);						
					if( maskImg != null ) {
					    mirrorMaskY = getMirrorImage(maskImg, axisY);
					    mirrorMaskX = getMirrorImage(maskImg, axisX);
					    mirrorMaskXY = getMirrorImage(maskImg, axisXY);
					}						
				    }					

				    String tempMirrorPartName = getPartName(0);   // top-left			

				    if (tempMirrorPartName != null) {
					tempMap = (HashMap) imageMap.get(tempMirrorPartName.toUpperCase());
					tempMap.put("PARTIMG", mirrorImage);		
					tempMap.put("MASKIMAGE", mirrorMaskY);
					isMirrorComplete = true;					
				    }

				    String tempMirrorPartName2 = getPartName(8);   // bottom-right

				    if (tempMirrorPartName2 != null) {
					tempMap = (HashMap) imageMap.get(tempMirrorPartName2.toUpperCase());
					tempMap.put("PARTIMG", mirrorImageX);		
					tempMap.put("MASKIMAGE", mirrorMaskX);		
					isMirrorComplete = true;					
				    }

				    String tempMirrorPartName3 = getPartName(6);   // bottom-left

				    if (tempMirrorPartName3 != null) {
					tempMap = (HashMap) imageMap.get(tempMirrorPartName3.toUpperCase());
					tempMap.put("PARTIMG", mirrorImageXY);		
					tempMap.put("MASKIMAGE", mirrorMaskXY);		
					isMirrorComplete = true;
				    }					
				}

				imageMap.put("MIRROREDIMAGEINDEX", new Integer(-1));
				imageMap.put("MIRROREDIMAGEINDEX1", new Integer(-1));
				imageMap.put("MIRROREDIMAGEINDEX2", new Integer(-1));
			    } else if ( selectedPartIndex == 6 ) { // bottom-left 

				// Same steps: cell 8 gets the left-right flip, cell 0 the top-bottom flip and cell
				// 2 both.
				selectedPartName = getPartName(6);

				PlanarImage mirrorImage  = null;
				PlanarImage mirrorImageX = null;
				PlanarImage mirrorImageXY = null;				

				PlanarImage mirrorMaskY  = null;
				PlanarImage mirrorMaskX = null;
				PlanarImage mirrorMaskXY = null;				

				if (selectedPartName != null) {
				    HashMap imageMap1 = (HashMap)imageMap.get(selectedPartName.toUpperCase());						
				    PlanarImage partImg = (PlanarImage)imageMap1.get("PARTIMG");					
				    PlanarImage maskImg = (PlanarImage)imageMap1.get("MASKIMAGE");					
				    
				    if ( partImg != null ) {
					mirrorImage = getMirrorImage(partImg, axisY);
					mirrorImageX = getMirrorImage(partImg, axisX);						
					mirrorImageXY = getMirrorImage(partImg, axisXY);						
					if( maskImg != null ) {
					    mirrorMaskY = getMirrorImage(maskImg, axisY);
					    mirrorMaskX = getMirrorImage(maskImg, axisX);
					    mirrorMaskXY = getMirrorImage(maskImg, axisXY);
					}						
				    }					

				    String tempMirrorPartName = getPartName(8);   // bottom-right			

				    if (tempMirrorPartName != null) {
					tempMap = (HashMap) imageMap.get(tempMirrorPartName.toUpperCase());
					tempMap.put("PARTIMG", mirrorImage);				
					tempMap.put("MASKIMAGE", mirrorMaskY);
					isMirrorComplete = true;										
				    }

				    String tempMirrorPartName2 = getPartName(0);   // top-left

				    if (tempMirrorPartName2 != null) {
					tempMap = (HashMap) imageMap.get(tempMirrorPartName2.toUpperCase());
					tempMap.put("PARTIMG", mirrorImageX);		
					tempMap.put("MASKIMAGE", mirrorMaskX);		
					isMirrorComplete = true;					
				    }

				    String tempMirrorPartName3 = getPartName(2);   // top-right

				    if (tempMirrorPartName3 != null) {
					tempMap = (HashMap) imageMap.get(tempMirrorPartName3.toUpperCase());
					tempMap.put("PARTIMG", mirrorImageXY);		
					tempMap.put("MASKIMAGE", mirrorMaskXY);		
					isMirrorComplete = true;
				    }					
				}

				imageMap.put("MIRROREDIMAGEINDEX", new Integer(-1));
				imageMap.put("MIRROREDIMAGEINDEX1", new Integer(-1));
				imageMap.put("MIRROREDIMAGEINDEX2", new Integer(-1));
			    } else if ( selectedPartIndex == 8 ) { // bottom-right 

				// Same steps: cell 6 gets the left-right flip, cell 2 the top-bottom flip and cell
				// 0 both.
				selectedPartName = getPartName(8);

				PlanarImage mirrorImage  = null;
				PlanarImage mirrorImageX = null;
				PlanarImage mirrorImageXY = null;				

				PlanarImage mirrorMaskY  = null;
				PlanarImage mirrorMaskX = null;
				PlanarImage mirrorMaskXY = null;				

				if (selectedPartName != null) {
				    HashMap imageMap1 = (HashMap)imageMap.get(selectedPartName.toUpperCase());						
				    PlanarImage partImg = (PlanarImage)imageMap1.get("PARTIMG");					
				    PlanarImage maskImg = (PlanarImage)imageMap1.get("MASKIMAGE");					
				    
				    if ( partImg != null ) {
					mirrorImage = getMirrorImage(partImg, axisY);
					mirrorImageX = getMirrorImage(partImg, axisX);						
					mirrorImageXY = getMirrorImage(partImg, axisXY);						
					if( maskImg != null ) {
					    mirrorMaskY = getMirrorImage(maskImg, axisY);
					    mirrorMaskX = getMirrorImage(maskImg, axisX);
					    mirrorMaskXY = getMirrorImage(maskImg, axisXY);
					}						
				    }					

				    String tempMirrorPartName = getPartName(6);   // bottom-left			

				    if (tempMirrorPartName != null) {
					tempMap = (HashMap) imageMap.get(tempMirrorPartName.toUpperCase());
					tempMap.put("PARTIMG", mirrorImage);				
					tempMap.put("MASKIMAGE", mirrorMaskY);
					isMirrorComplete = true;										
				    }

				    String tempMirrorPartName2 = getPartName(2);   // top-right

				    if (tempMirrorPartName2 != null) {
					tempMap = (HashMap) imageMap.get(tempMirrorPartName2.toUpperCase());
					tempMap.put("PARTIMG", mirrorImageX);		
					tempMap.put("MASKIMAGE", mirrorMaskX);		
					isMirrorComplete = true;					
				    }

				    String tempMirrorPartName3 = getPartName(0);   // top-left

				    if (tempMirrorPartName3 != null) {
					tempMap = (HashMap) imageMap.get(tempMirrorPartName3.toUpperCase());
					tempMap.put("PARTIMG", mirrorImageXY);		
					tempMap.put("MASKIMAGE", mirrorMaskXY);		
					isMirrorComplete = true;
				    }					
				}

				imageMap.put("MIRROREDIMAGEINDEX", new Integer(-1));
				imageMap.put("MIRROREDIMAGEINDEX1", new Integer(-1));
				imageMap.put("MIRROREDIMAGEINDEX2", new Integer(-1));
			    } else {
				// Edge and centre cells write a single flip into the cell at mirrorImgIndex.
				selectedPartName = getPartName(selectedPartIndex);

				HashMap imageMap1 = null;
				PlanarImage partImg = null;
				PlanarImage maskImg = null;
				PlanarImage mirrorImage  = null;
				PlanarImage mirrorImageX = null;
				PlanarImage mirrorImageXY = null;
				PlanarImage mirrorMask  = null;

				if (selectedPartName != null) {
				    imageMap1 = (HashMap)imageMap.get(selectedPartName.toUpperCase());						
				    partImg = (PlanarImage)imageMap1.get("PARTIMG");					
				    maskImg = (PlanarImage)imageMap1.get("MASKIMAGE");					

				    // Example: selection 1 is flipped top-to-bottom and, with mirrorImgIndex 7,
				    // written into cell 7.
				    if ( selectedPartIndex == 1 || selectedPartIndex == 7 ) {
					mirrorImage = getMirrorImage(partImg, axisX);
					if( maskImg != null ) {
					    mirrorMask = getMirrorImage(maskImg, axisX);
					}
					isMirrorComplete = true;
				    } else if ( selectedPartIndex == 3 || selectedPartIndex == 5 ) {
					mirrorImage = getMirrorImage(partImg, axisY);
					if( maskImg != null ) {
					    mirrorMask = getMirrorImage(maskImg, axisY);
					}
					isMirrorComplete = true;
				    }

				    // For the centre, mirrorImgIndex is -1, getPartName returns null and nothing
				    // is written.
				    selectedPartName = getPartName(mirrorImgIndex);

				    HashMap imageMapCopy = null;

				    if (selectedPartName != null) {
					imageMapCopy = (HashMap)imageMap.get(selectedPartName.toUpperCase());
					imageMapCopy.put("PARTIMG", mirrorImage);
					imageMapCopy.put("MASKIMAGE", mirrorMask);
				    } 

				    imageMap.put("MIRROREDIMAGEINDEX", new Integer(-1));
				    imageMap.put("MIRROREDIMAGEINDEX1", new Integer(-1));
				    imageMap.put("MIRROREDIMAGEINDEX2", new Integer(-1));
				}
			    }
			}
		    } else if(((axis&1) == 1) && isMirrorX) {

			// The top-to-bottom flip alone is reachable only for the grid. For example, corner 0
			// with mirrorImgIndex 6 copies into cell 6.
			HashMap imageMap1 = null;
			PlanarImage partImg = null;
			PlanarImage mirrorImage  = null;
			PlanarImage maskImg = null;
			PlanarImage mirrorMask = null;

			if (rectQ1.contains(mouseX, mouseY) || 
			    rectQ2.contains(mouseX, mouseY) ||
			    rectQ3.contains(mouseX, mouseY) ||
			    rectQ4.contains(mouseX, mouseY)) {

			    selectedPartName = getPartName(selectedPartIndex);

			    if (selectedPartName != null) {
				imageMap1 = (HashMap)imageMap.get(selectedPartName.toUpperCase());						
				partImg = (PlanarImage)imageMap1.get("PARTIMG");										

				mirrorImage = getMirrorImage(partImg, axisX);

				maskImg = (PlanarImage)imageMap1.get("MASKIMAGE");

				if( maskImg != null ) {
				    mirrorMask = getMirrorImage(maskImg, axisX);
				}

				// A middle-row selection has target -1, so nothing is written and completion stays
				// false.
				selectedPartName = getPartName(mirrorImgIndex);

				if (selectedPartName != null) {
				    HashMap imageMap2 = (HashMap)imageMap.get(selectedPartName.toUpperCase());		
				    imageMap2.put("PARTIMG", mirrorImage);		
				    imageMap2.put("MASKIMAGE", mirrorMask);		
				    isMirrorComplete = true;
				} 				

				imageMap.put("MIRROREDIMAGEINDEX", new Integer(-1));
				imageMap.put("MIRROREDIMAGEINDEX1", new Integer(-1));
				imageMap.put("MIRROREDIMAGEINDEX2", new Integer(-1));
			    }
			}
		    } else if(((axis&axisY) == 2) && isMirrorY) {

			// The left-right flip serves both the grid and the strip; in a strip, part 0 copies to
			// part 2 and part 2 to part 0.
			HashMap imageMap1 = null;
			PlanarImage partImg = null;
			PlanarImage mirrorImage  = null;
			PlanarImage mirrorMask = null;
			PlanarImage maskImg = null;

			if (rectQ1.contains(mouseX, mouseY) || 
			    rectQ3.contains(mouseX, mouseY) ||
			    rectQ2.contains(mouseX, mouseY) ||
			    rectQ4.contains(mouseX, mouseY) ) {

			    selectedPartName = getPartName(selectedPartIndex);

			    if (selectedPartName != null) {
				// The name is resolved again with the same index, so the result is unchanged.
				selectedPartName = getPartName(selectedPartIndex);
				imageMap1 = (HashMap)imageMap.get(selectedPartName.toUpperCase());						

				partImg = (PlanarImage)imageMap1.get("PARTIMG");					
				mirrorImage = getMirrorImage(partImg, axisY);					

				maskImg = (PlanarImage)imageMap1.get("MASKIMAGE");

				if( maskImg != null ) {
				    mirrorMask = getMirrorImage(maskImg, axisY);
				}

				selectedPartName = getPartName(mirrorImgIndex);

				if (selectedPartName != null) {
				    HashMap imageMap2 = (HashMap)imageMap.get(selectedPartName.toUpperCase());		
				    imageMap2.put("PARTIMG", mirrorImage);		
				    imageMap2.put("MASKIMAGE", mirrorMask);		
				    isMirrorComplete = true;
				}

				imageMap.put("MIRROREDIMAGEINDEX", new Integer(-1));
				imageMap.put("MIRROREDIMAGEINDEX1", new Integer(-1));
				imageMap.put("MIRROREDIMAGEINDEX2", new Integer(-1));
			    }
			}           
		    }

		    // The axis lines are hidden in the map, but the drawAxis fields keep their values, so
		    // a second inside press repeats the same mirror.
		    imageMap.put("ISMIRRORCOMPLETE", new Boolean(isMirrorComplete));
		    imageMap.put("DRAWAXISX", new Boolean(false));
		    imageMap.put("DRAWAXISY", new Boolean(false));
		}

                return imageMap;
	}

	/**
	 * The remaining mouse events return the map unchanged.
	 */
	public HashMap mouseReleased(HashMap imageMap) {

	    return imageMap;
	}

	public HashMap mouseClicked(HashMap imageMap) {

	    return imageMap;
	}

	public HashMap mouseEntered(HashMap imageMap){

	    return imageMap;
	}

	public HashMap mouseExited(HashMap imageMap) {

	    return imageMap;
	}

	public HashMap mouseDragged(HashMap imageMap) {

	    return imageMap;
	}

	public HashMap mouseMoved(HashMap imageMap) {

	    return imageMap;
	}

	/**
	 * Returns the target cell for selectedPartIndex. The table is chosen from the two arguments
	 * together with isMirrorX and isMirrorY, and mirrorImgIndex1/2 are overwritten on every return
	 * path.
	 */
	public int getMirrorImageIndex(boolean drawAxisX1, boolean drawAxisY1) {
	    
	    // Deduce mirroring image index

	    Double so = new Double(selectedPartIndex);
	    // The round trip through Double yields selectedPartIndex unchanged.
	    int index = so.intValue();

	    // Reflection through the centre: corners map to their diagonal (0 to 8, 2 to 6) and report
	    // the other two corners. Edges still swap across their own axis (1 to 7, 3 to 5), and the
	    // centre gives -1.
	    if ( isMirrorX && isMirrorY && drawAxisX1 && drawAxisY1) { // x-y center
		
		switch (index) {
		case 0:
		    mirrorImgIndex1 = 2;
		    mirrorImgIndex2 = 6;
		    return 8;
		case 1:
		    mirrorImgIndex1 = -1;
		    mirrorImgIndex2 = -1;
		    return 7;
		case 2:
		    mirrorImgIndex1 = 0;
		    mirrorImgIndex2 = 8;
		    return 6;
		case 3:
		    mirrorImgIndex1 = -1;
		    mirrorImgIndex2 = -1;
		    return 5;
		case 4:
		    mirrorImgIndex1 = -1;
		    mirrorImgIndex2 = -1;
		    return -1;
		case 5:
		    mirrorImgIndex1 = -1;
		    mirrorImgIndex2 = -1;
		    return 3;
		case 6:
		    mirrorImgIndex1 = 0;
		    mirrorImgIndex2 = 8;
		    return 2;
		case 7:
		    mirrorImgIndex1 = -1;
		    mirrorImgIndex2 = -1;
		    return 1;
		case 8:
		    mirrorImgIndex1 = 2;
		    mirrorImgIndex2 = 6;
		    return 0;
		default:
		    break;
		}		
	    } else if ( isMirrorX && isMirrorY && drawAxisX1) { // y center
		
		// Rows swap: 0 with 6, 1 with 7 and 2 with 8. The middle row (3, 4, 5) has no counterpart.
		switch (index) {
		case 0:
		    mirrorImgIndex1 = -1;
		    mirrorImgIndex2 = -1;
		    return 6;
		case 1:
		    mirrorImgIndex1 = -1;
		    mirrorImgIndex2 = -1;
		    return 7;
		case 2:
		    mirrorImgIndex1 = -1;
		    mirrorImgIndex2 = -1;
		    return 8;
		case 3:
		    mirrorImgIndex1 = -1;
		    mirrorImgIndex2 = -1;
		    return -1;
		case 4:
		    mirrorImgIndex1 = -1;
		    mirrorImgIndex2 = -1;
		    return -1;
		case 5:
		    mirrorImgIndex1 = -1;
		    mirrorImgIndex2 = -1;
		    return -1;
		case 6:
		    mirrorImgIndex1 = -1;
		    mirrorImgIndex2 = -1;
		    return 0;
		case 7:
		    mirrorImgIndex1 = -1;
		    mirrorImgIndex2 = -1;
		    return 1;
		case 8:
		    mirrorImgIndex1 = -1;
		    mirrorImgIndex2 = -1;
		    return 2;
		default:
		    break;
		}				
	    } else if ( isMirrorX && isMirrorY && drawAxisY1) { // x center

		// Columns swap: 0 with 2, 3 with 5 and 6 with 8. The middle column (1, 4, 7) has no
		// counterpart.
		switch (index) {
		case 0:
		    mirrorImgIndex1 = -1;
		    mirrorImgIndex2 = -1;
		    return 2;
		case 1:
		    mirrorImgIndex1 = -1;
		    mirrorImgIndex2 = -1;
		    return -1;
		case 2:
		    mirrorImgIndex1 = -1;
		    mirrorImgIndex2 = -1;
		    return 0;
		case 3:
		    mirrorImgIndex1 = -1;
		    mirrorImgIndex2 = -1;
		    return 5;
		case 4:
		    mirrorImgIndex1 = -1;
		    mirrorImgIndex2 = -1;
		    return -1;
		case 5:
		    mirrorImgIndex1 = -1;
		    mirrorImgIndex2 = -1;
		    return 3;
		case 6:
		    mirrorImgIndex1 = -1;
		    mirrorImgIndex2 = -1;
		    return 8;
		case 7:
		    mirrorImgIndex1 = -1;
		    mirrorImgIndex2 = -1;
		    return -1;
		case 8:
		    mirrorImgIndex1 = -1;
		    mirrorImgIndex2 = -1;
		    return 6;
		default:
		    break;
		}				
	    } else if ( (isMirrorX && drawAxisX1) || (isMirrorY && drawAxisY1) ) {

		// Reached when only one mirror flag is set, as for a three-part strip: the ends 0 and 2
		// swap and the middle part gives -1.
		switch (index) {
		case 0:
		    mirrorImgIndex1 = -1;
		    mirrorImgIndex2 = -1;
		    return 2;
		case 1:
		    mirrorImgIndex1 = -1;
		    mirrorImgIndex2 = -1;
		    return -1;
		case 2:
		    mirrorImgIndex1 = -1;
		    mirrorImgIndex2 = -1;
		    return 0;
		default:
		    break;
		}
	    }

	    // Default return values

	    mirrorImgIndex1 = -1;
	    // Any unmatched index or axis combination ends here with no target and no extra corners.
	    mirrorImgIndex2 = -1;

	    return -1;
	}	

	/**
	 * Returns partNames[indexIn] for 0..8 and null for any other index, including -1. The index
	 * counts found parts in packed order, which matches grid positions only when all nine are
	 * present.
	 */
	public String getPartName(int indexIn) {

	    String name = null; 

	    for(int i=0;i<partNames.length;i++) {
		if (indexIn == i) {
		    name = partNames[i];
		    break;
		}
	    }

	    return name;
	}
}
