/*
 * A Swing component that lays out a strip of scaled images from an ImageDataModel along one axis
 * and paints them with selection frames, tick marks and the selected element's name. A ScrollGUI
 * built with this component is registered as its mouse and motion listener, and the component
 * supplies the hit tests, selection, drag-panning and step-scrolling it needs. Pending pan deltas
 * in panX/panY are written by the scroll methods and used up by paintComponent, which moves every
 * element and then zeroes them. Paint also works out whether content overflows each end and
 * reports that to the parent ElementListScrollViewer. setModelScaledImages must run first, since
 * the model starts as null.
 */
package com.nokia.skinapp.jaiscrolls;

import com.nokia.skinapp.general.Debug;
import com.nokia.skinapp.general.FontAndColorChooser;
import com.nokia.skinapp.general.ImageLoader;
import com.nokia.skinapp.general.ScrnDim;
import com.nokia.skinapp.general.SkinAppBundle;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.geom.AffineTransform;
import java.util.ArrayList;
import java.util.Vector;

import javax.media.jai.PlanarImage;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;

public class ElementList extends JComponent implements ScrollController,
    DragSourceListener,
    DragGestureListener, KeyListener
{
    
    /**
     * Used only by loadImages to turn each path into an image.
     */
    public ImageLoader loader=new ImageLoader();
    /**
     * Replaced in paintComponent by a fresh translation to each element's position, and by
     * reset().
     */
    protected AffineTransform atx=new AffineTransform();
    /**
     * Pending pan in pixels, added to every element's position by the next paint and then zeroed,
     * so each delta moves the elements once.
     */
    protected int panX=0, panY=0;    
    protected Point panOffset=new Point(0,0);
    protected boolean scrollOn=true;
    /**
     * Pointer position for drag-panning; scroll(x, y) measures each move from it and then advances
     * it.
     */
    protected Point scrollAnchor=new Point(0,0);
    public ScrollGUI scroll=new ScrollGUI(this);
    public ImageDataModel planarImages=null;
    /**
     * True lays out and scrolls along X; false along Y.
     */
    boolean orientationX=false;
    /**
     * Base element size, scaled once in the constructor; stopScroll spaces vertical elements by
     * imageHeight.
     */
    private int imageWidth = 176; 
    private int imageHeight= 208;
    private float factor =0.3F;
    private int width,height;   
    boolean scalingOn=false;
    MouseAction mouseAction = null;
    private static final int minSize = 25;
    private String name = null;
    /**
     * Element whose name is drawn; set by a plain click and by setSelectedIndex.
     */
    private int iSelectedIndex = -1;
    /**
     * Top-left of the first element after pending pan, computed in paintComponent; a negative
     * value means the first element is cut off, which lets step-scrolling move forward.
     */
    private int minY = 0;
    private int minX = 0;
    private Image imgTick = null;
    private int centerX;
    private int centerY;
    private int iStepSize = 5;
    /**
     * Overflow flags recomputed on every paint and passed to the parent viewer.
     */
    private boolean scrollLeft = false;
    private boolean scrollRight = false;
    private boolean scrollDown = false;
    private boolean scrollUp = false;
    private Color colorHighlight = null;
    private boolean border = false;
    private Cursor moveCursor = null;
    private int selectBorderSize = 1;
    /**
     * Fraction of element width where the tick's left edge sits, e.g. 0.85 × 52 px gives 44 px.
     */
    private double tickPos = 0.85;
    private StringBuffer elementNames = new StringBuffer();
    /**
     * Modifier state taken from key events; select reads it to choose range, toggle or single
     * selection.
     */
    private boolean cntrlKeyOn = false;
    private boolean shiftKeyOn = false;    
    /**
     * Integer indices of selected elements in the order they were added; select checks contains
     * before adding, so entries stay unique, and the drag payload lists them in this order.
     */
    private ArrayList selectedArray= null;     
    private DragSource dragSource = null;
	private Color colorForElemName = FontAndColorChooser.getColorForNotDoneText();
	private Font fontForElemName = FontAndColorChooser.getFontForElemName();
    
    /**
     * Anchor for shift-range selection, set by plain clicks and setSelectedIndex; endIndex is the
     * last shift-clicked element.
     */
    private int startIndex = -1;
    private int endIndex = -1;
    
    /**
     * Element under the last press, or -1; drag gestures are ignored while it is -1.
     */
    private int pressedIndex = -1;
    /**
     * Element under the pointer when a drag entered this component, or -1.
     */
    private int srcIndex = -1;
    private int releasedIndex = -1; 
	
    public ElementList (String name, boolean scrollOrientation, int scrollWidth, 
            int scrollHeight, double scaleFactor, int selectBorderLineWidth) 
    {
        setOpaque(false);
        //check max scale factor 1
        if (scaleFactor > 1)
        	scaleFactor = 1.0;
        
        imageWidth = (int)(imageWidth*scaleFactor);
        imageHeight = (int)(imageHeight*scaleFactor);
        
        setSize(scrollWidth, scrollHeight);
        this.name = name;
        this.width = scrollWidth;
        // Layout height excludes the strip at the top where the selected name is drawn.
        height = scrollHeight - ScrnDim.getElementNameHt();
        selectBorderSize = selectBorderLineWidth;
        orientationX = scrollOrientation;
        IsInitializeScroll(true);    
     
        //Load Tick Mark Image for Selection
        String strTickImgPath = SkinAppBundle.getPropBundle().getString("TICK_MARK_IMAGE");
        imgTick = Toolkit.getDefaultToolkit().getImage(strTickImgPath);
        
        //Set Move Cursor
        Image imageMoveCursor = Toolkit.getDefaultToolkit().getImage(SkinAppBundle.getPropBundle().getString("MOVE_CURSOR_IMAGE"));
        // Hotspot at (7, 0) of the cursor image; shown only while drag-panning overflowing
        // content.
        moveCursor = Toolkit.getDefaultToolkit().createCustomCursor(imageMoveCursor, new Point(7, 0), "MOVE");
        colorHighlight = FontAndColorChooser.getColorForHighlights();
        this.setBackground(Color.red);
        
        selectedArray = new ArrayList();
        addKeyListener(this);
        dragSource = new DragSource();
        // Drag gestures on this component go to dragGestureRecognized with a copy action.
        dragSource.createDefaultDragGestureRecognizer(this, DnDConstants.ACTION_COPY, this);
    }
    
    public void setStepSize(int iStep)
    {
	    this.iStepSize = iStep;
    }
    
    public int getStepSize()
    {
	    return iStepSize;
    }
    
   
    public void keyTyped(KeyEvent ke){}
    
    public void keyPressed(KeyEvent ke)
    {
        // Control wins: with both keys held only cntrlKeyOn is set.
        if (ke.isControlDown())
        	cntrlKeyOn = true;
        else if (ke.isShiftDown())
        	shiftKeyOn = true;
    }
    
    public void keyReleased(KeyEvent ke)
    {
        // Each flag clears on its own once its modifier is no longer reported down.
        if (!ke.isShiftDown())
        	shiftKeyOn = false;
        if (!ke.isControlDown())
        	cntrlKeyOn = false;
    }  
    //
    // DragSourceListener
    //
    public void dragDropEnd(DragSourceDropEvent dsde)
    {
        Point pt = dsde.getLocation();
        // Drop location arrives in screen coordinates; drops outside this component are ignored.
        SwingUtilities.convertPointFromScreen(pt, this);
        if (!this.contains(pt.x, pt.y))
            return;

        int dstIndex = -1;
        ImageObject imgObjAtDrop = null;
        //select at drop
        for (int i=0; i<planarImages.size(); i++)
        {
            imgObjAtDrop = (ImageObject)planarImages.elementAt(i);
            if (imgObjAtDrop.contains(pt.x, pt.y))
            {
                dstIndex = i;
                break;
            }
        }
        
        // A drop back onto the element where the drag began or was pressed counts as a click, so a
        // short drag within one element still selects it.
        if (dstIndex != -1 && (dstIndex == srcIndex || dstIndex == pressedIndex))
        {
            select(pt.x, pt.y, 1);
        }
    }

    public void dragEnter(DragSourceDragEvent dsde)
    {
        Point pt = dsde.getLocation();
        SwingUtilities.convertPointFromScreen(pt, this);
        if (!this.contains(pt.x, pt.y))
            return;
        
        // Reset first so a drag entering over a gap leaves -1.
        srcIndex = -1;
        ImageObject imgObjAtDrag = null;
        //get source for drag
        for (int i=0; i<planarImages.size(); i++)
        {
            imgObjAtDrag = (ImageObject)planarImages.elementAt(i);
            if (imgObjAtDrag.contains(pt.x, pt.y))
            {
                srcIndex = i;
                break;
            }
        }
    }
    
    public void dragOver(DragSourceDragEvent dsde)
    {
    }
    public void dragExit(DragSourceEvent dse)
    {
    }
    public void dropActionChanged(DragSourceDragEvent dsde)
    {
    }
    
    // DragGestureListener
    public void dragGestureRecognized(DragGestureEvent dge)
    {
        if (pressedIndex == -1)
        {
            return;
        }
        String elementString="";
        // If the pressed element is part of the selection, every selected index is sent with a
        // trailing colon, e.g. [2, 5] gives "2:5:"; otherwise only the pressed one, e.g.
        // "single:3".
        if (selectedArray.contains(new Integer(pressedIndex)))
        {
            for (int i = 0; i < selectedArray.size(); i++)
            {
                elementString += selectedArray.get(i) + ":";
            }
        }
        else
        {
            elementString = "single:" + pressedIndex;
        }
        
        // Full payload for that example: "<app>multipleelements</app><element>2:5:</element>".
        String strDrag = "<app>multipleelements</app>";
        strDrag += "<element>" + elementString + "</element>";        

        dragSource.startDrag(dge, null, new StringSelection(strDrag), this);
    }
    
    public void setModelScaledImages(Vector scaledVector, boolean[][] props, String[] names)
    {
        // Clears pan and transform so the new elements start at their laid-out positions.
        reset();
        
        selectedArray.clear();
        // Selection goes back to element 0 even for an empty vector, though setSelectedIndex runs
        // only when elements exist.
        selectedArray.add(new Integer(0));
        startIndex = 0;
        shiftKeyOn = false;
        cntrlKeyOn = false;

        // props[i][0] is the active status that draws a tick; props and names need at least as
        // many entries as scaledVector.
        planarImages = new ImageDataModel(width, height, orientationX);
        planarImages.removeAllElements();        
        for(int i=0; i<scaledVector.size(); i++)
        {
            planarImages.addScaledElement((PlanarImage)scaledVector.elementAt(i), props[i][0], props[i][1], names[i]);
        }
        // Both cursor changes happen in this call, since repaint only queues a paint.
        this.setCursor(FontAndColorChooser.getWaitCursor());
        
        if(scaledVector.size() > 0)
        {
            setSelectedIndex(0);
        }
        repaint();
        this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
    
    public void setMouseListener(MouseAction mouseAction)
    {
        this.mouseAction = mouseAction;
    }
    
    public synchronized void loadImages (Vector InputVector)
    {
        // Needs a model from setModelScaledImages; each path goes through loader.load and the
        // loader's image is appended, so order follows the input.
        planarImages.removeAllElements();
        for (int i=0; i<InputVector.size(); i++)
        {
            loader.load((String)InputVector.get(i));
            planarImages.addElement(loader.getLoadedImage());
        }
        this.setCursor(FontAndColorChooser.getWaitCursor());
        repaint();
        this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
    
    public ImageDataModel getModel()
    {
        return planarImages;
    }
    
    public void reset()
    {
        atx=new AffineTransform();
        panX=0;
        panY=0;
    }
    
    private void setScalingOn(boolean val)
    {
        scalingOn=val;
    }
    
    public void fireImageEvent(int imageIndex)
    {
        
        if (mouseAction != null)
        {
            // Forwards the index tagged with this list's name.
            mouseAction.singleClick(name, imageIndex);
        }
    }
    /**
     * Step-scrolls by multiplier × iStepSize, e.g. 3 × 5 = 15 px. true moves content toward
     * positive coordinates only while the first element is cut off; false moves it back only while
     * the last one overflows.
     */
    public void scroll( boolean direction, int multiplier )
    {
        // Drops any pan not yet painted before adding this step.
        panX=0;
        panY=0;
        // The first branch acts only for horizontal lists with scrolling on; the else branch
        // covers vertical lists with scrolling on; with scrolling off nothing moves.
        if(scrollOn!= true|| orientationX!= false)
        {		
            if( orientationX== true && scrollOn== true)
            {
                if ( direction == true )
                {
                    if(minX < 0)
                    {
                        panX += multiplier * iStepSize;
                    }
                }
                else
                {
                    if(scrollRight)
                    {
                        panX -= multiplier * iStepSize;
                    }
                }
                repaint();
            }	
        }
        else
        {
            if ( direction == true )
            {
                if(minY < 0)
                {
                    panY += multiplier * iStepSize;
                }
            }
            else if(scrollDown)
            {
                panY -= multiplier * iStepSize;
            }
            repaint();
        }  
        
    }
      /**
       * Single-step form: at most one of the two blocks below runs, the first for vertical lists
       * and the second for horizontal ones.
       */
      public void scroll( boolean direction )
       {
           panX=0;
           panY=0;
           
           if(scrollOn!= true  || orientationX!= false )
           {	
           }
           else
           {
               if ( direction == true )
               {
                   if(minY < 0)
                   {
                       panY += iStepSize;
                   }
               }
               else if(scrollDown)
               {
                   panY -= iStepSize;
               }
               repaint();
           }
           if(scrollOn == true && orientationX== true)
           {	
               if ( direction == true )
               {
                   if(minX  < 0)
                   {
                       panX += iStepSize;
                   }
               }
               else if(scrollRight)
               {
                   panX -= iStepSize;
               }
               repaint();
               
           }     
       }
    
    public void updatePressedIndex(int x, int y)
    {
        ImageObject img=null;
        // The first element containing the point wins; its index feeds drag start, release and
        // drop checks.
        for (int i=0; i<planarImages.size(); i++)
        {
            img=(ImageObject)planarImages.elementAt(i);
            if(img.contains(x,y))
            {
                pressedIndex = i;
                return;
            }
        }
        pressedIndex = -1;
    }
    
    public void updateReleasedIndex(int x, int y)
    {
        int selectedIndex = -1;
        ImageObject img=null;
        for (int i=0; i<planarImages.size(); i++)
        {
            img=(ImageObject)planarImages.elementAt(i);
            if(img.contains(x,y))
            {
                selectedIndex = i;
                break;
            }
        }
        
        // A click counts only when press and release land on the same element.
        if (selectedIndex != -1 && selectedIndex == pressedIndex)
        {
            select(x, y, 1);
        }
    }
    
    public void mouseClick(int x, int y, int nClicks)
    {
    }  
  
    
  public void select (int x, int y, int nClicks)
    {
	   // Takes focus so modifier keys reach keyPressed and keyReleased.
	   this.requestFocus();
	   ImageObject img=null;
	   int i;
	   for ( i=0; i<planarImages.size(); i++)
	   {
	       img=(ImageObject)planarImages.elementAt(i);
	       if(img.contains(x,y))
	       {	
			   // Shift adds every index between anchor and clicked element inclusive, in either
			   // direction, e.g. anchor 5 and click 2 add 2..5; the existing selection and anchor
			   // stay and no listener is told.
			   if(shiftKeyOn)
			   {
				   //end index
				   endIndex = i;

				   if (startIndex <= endIndex)
				   {
					   for (int temp = startIndex; temp <= endIndex; temp++)
					   {
						   Integer selectedIntObj = new Integer(temp);
						   if (!selectedArray.contains(selectedIntObj))
						   {
							   selectedArray.add(selectedIntObj);
						   }
					   }
				   }
				   else
				   {
					   for (int temp = endIndex; temp <= startIndex; temp++)
					   {
						   Integer selectedIntObj = new Integer(temp);
						   if (!selectedArray.contains(selectedIntObj))
						   {
							   selectedArray.add(selectedIntObj);
						   }
					   }
				   }
				   
				   repaint();
				   return;
			   }
			   else if (cntrlKeyOn)
			   {
			   		Integer selectedIntObj = new Integer(i);
			   		if (selectedArray.contains(selectedIntObj))
			   		{
			   			//deselect the image
			   			int indexForRemovable = selectedArray.indexOf(selectedIntObj);
			   			selectedArray.remove(indexForRemovable);
			   		}
			   		else
			   		{
			   			selectedArray.add(new Integer(i));
			   		}
			   		repaint();
			   		return;
			   }
			   	   
			   	   
	           break;
       		}          
       
   		}
	   
	   // A click over no element changes nothing.
	   if(i >= planarImages.size()) return;	
	   
	   

	   // A plain click makes this the only selection, the anchor and the named element, then
	   // notifies the listener.
	   iSelectedIndex = i;
	   startIndex = i;
	   Integer selectedIntObj = new Integer(i);
	   selectedArray.clear();
	   selectedArray.add(new Integer(i));
	   
	   repaint();
	   
	   if (mouseAction != null)
	   {
	       mouseAction.singleClick(name, i);
	   }    
   } 
    public void setTransform(AffineTransform t)
    {
        atx=t;
    }
    public AffineTransform getTransform()
    {
        return atx;
    }
    
    public void paintComponent (Graphics g)
    {
        
        
        Graphics2D g2 = (Graphics2D)g;
        ImageObject img=null;
        
        // Nothing is drawn until the model has elements.
        if (planarImages == null || planarImages.size() == 0 )
            return;
            
        int scaledIndex;
        // When scalingOn, the model's scaled element is skipped in the main loop and drawn last so
        // it sits on top.
        if(scalingOn)
            scaledIndex=planarImages.getScaledIndex();
        else
            scaledIndex=-1;

        // Extent comes from the first and last elements, so elements must be ordered along the
        // axis.
        ImageObject newImg=(ImageObject)(planarImages.elementAt( 0));
        minX = newImg.getX() + newImg.getMinX() + panX; 
        minY = newImg.getY() + newImg.getMinY() + panY;        
        
        newImg=(ImageObject)(planarImages.lastElement());
        int maxY = newImg.getY() + newImg.getMinY() + panY + newImg.getHeight();
        int maxX = newImg.getX() + newImg.getMinX() + panX + newImg.getWidth();
        
        
        if (scrollOn )        
        {
            if( orientationX)
            {
                if( minX < 0)  
                {
                    scrollLeft = true; 
                }
                else
                {
                    scrollLeft = false;   
                } 
                // E.g. width 300 with the last element at x = 280 and 52 wide: 332 ≥ 300, so right
                // scrolling is enabled.
                if( maxX >= getWidth())
                {
                    scrollRight = true; 
                }
                else
                {
                    scrollRight = false;   
                }
            }
            else
            {
                
                if( minY < 0)  
                {
                   scrollUp = true;  
                }
                else
                {
                    scrollUp = false;   
                } 
				
                if( maxY >= getHeight())
                {
                    scrollDown = true;   
                }
                else
                {
                    scrollDown = false;  
                }
            }
        }  
        
        for (int i=0;i<planarImages.size();i++)
        {
            img=(ImageObject)planarImages.elementAt(i);
            // Pan is written into element coordinates permanently; the zeroing after the loop
            // keeps it from being applied again.
            img.setX( img.getX() + panX);	
            img.setY( img.getY() + panY);
            
            if (i!=scaledIndex)
            {
                // getTranslateInstance is static, so atx becomes a plain translation to the
                // element.
                atx=atx.getTranslateInstance(img.getX(), img.getY());
                
                //Draw Name Of Selected Image Only
                if ( selectedArray.contains(new Integer (i)) && !cntrlKeyOn && !shiftKeyOn)
                {
                    if ( i == iSelectedIndex)
                    {                
                        String strName = img.getName();
						
                        g2.setColor(this.colorForElemName);
						g2.setFont(fontForElemName);
                        g2.drawString(strName, 0, ScrnDim.getElementNameHt());
                    }
                }                

                //Drawing & highlighting    
                if ( img.getX() + img.getWidth() >= 0 && 
                    img.getX() + img.getWidth() <= getWidth() + img.getWidth() )
                    {        
                g2.drawRenderedImage(img.getImage(),atx);
                
                //Draw Tick for true activeStatus
                if(img.getActiveStatus())
                {
                    // Tick sits 2 px below the element.
                    g2.drawImage(imgTick, img.getX()+ (int)(tickPos*img.getWidth()),
                        img.getY() + img.getHeight() + 2, this);
                }
                                
                
                if ( selectedArray.contains(new Integer(i)) ) 
                {
                    // Two rectangles, the element bounds and one grown by 1 px on each side, give
                    // a 2 px frame.
                    int selectBorderSize = 1;
                    g2.setColor(this.colorHighlight);

                 g2.drawRect(img.getX()+img.getMinX(), 
                            img.getY()+img.getMinY(), img.getWidth(), 
                            img.getHeight());
                g2.drawRect(img.getX()+img.getMinX()-selectBorderSize, 
                            img.getY()+img.getMinY()-selectBorderSize, img.getWidth()+(2*selectBorderSize), 
                            img.getHeight()+(2*selectBorderSize));
                }
                    }
            }
        }
        if (scaledIndex>=0 && scaledIndex< planarImages.size())
        {
            // The scaled element was already panned in the loop; it gets a tick but no name or
            // frame.
            img=(ImageObject)planarImages.elementAt(scaledIndex);
            atx=atx.getTranslateInstance(img.getX(), img.getY());
		    
            g2.drawRenderedImage(img.getImage(), atx);
            //Draw Tick for true activeStatus
            
            if(img.getActiveStatus())
            {
            	g2.drawImage(imgTick, img.getX() + (int)(tickPos*img.getWidth()), 
                             img.getY() + img.getHeight() + ScrnDim.getElementImageBorder(),this);                             
            }
        }
        panX=0;
        panY=0;
        
        // The parent must be an ElementListScrollViewer; any other parent type fails this cast.
        ElementListScrollViewer parent = (ElementListScrollViewer)this.getParent();
        if(parent != null)
        {
            if (scrollOn && orientationX)
            {
                parent.updateScroll(scrollLeft, scrollRight);
            }
            else if (scrollOn && !orientationX)
            {
				parent.updateScroll(scrollUp, scrollDown);
			}
        }
       
    }
    
    public void setPanOffset(Point panOffset) 
    {
       
        // The offset becomes pending pan, so the next paint moves every element by it.
        this.panOffset=panOffset;
        panX=panOffset.x;
        panY=panOffset.y;
    }
    
    public Point getPanOffset() 
    {
        return panOffset;
    }
    
    public void setScrollOn(boolean flag)
    {
        scrollOn=flag;
        panX=0;
        panY=0;
    }
    
    public void startScroll(int x, int y)
    {  
        
        if(scrollOn)
        {
            // Anchor is stored net of pending pan; the move cursor appears only if content
            // overflows along the axis.
            scrollAnchor.x=x-panX;
            scrollAnchor.y=y-panY;
            if (orientationX)
            {
                if( scrollLeft || scrollRight)
                {
                    this.setCursor(moveCursor);
                }
            }
            else
            {
                if( scrollUp || scrollDown)
                {
                    this.setCursor(moveCursor);
                }
            }	 
        }
    }
    public void scroll(int x, int y)
    {
        
        // Drag points with negative coordinates are ignored.
        if( x>=0 && y>=0)
        {    
            int dx=0, dy=0;
            Rectangle rec = this.getBounds();
            double displaySize = 0;
            if (orientationX)
                displaySize = rec.getWidth();
            else
                displaySize = rec.getHeight();
            
            // No panning when the component is at least as long as the model's content.
            if ((int)displaySize >= planarImages.getDisplaySize())
            {
                return;
            }
            
            if(scrollOn)
            {
                if( orientationX)
                {  
                    // Pans by movement since the previous event, e.g. anchor 100 and drag to 112
                    // pans 12 px and moves the anchor to 112.
                    dx=x-scrollAnchor.x;
                    scrollAnchor.x=x;
                }
                else
                {      
                    dy=y-scrollAnchor.y;
                    scrollAnchor.y=y;
                }     
                this.setPanOffset (new Point(dx,dy));
                repaint();
                
            }	  
        }      
    }
    public void stopScroll(int xf, int yf)
    {    
        
        if( !scrollOn)
        { 
            return;
        }
        Rectangle rec = this.getBounds();
        double displaySize = 0;
        if (orientationX)
            displaySize = rec.getWidth();
        else
            displaySize = rec.getHeight();
        
        // Content that fits needs no snapping.
        if ((int)displaySize >= planarImages.getDisplaySize())
        {
            return;
        }   
        
        int adjustX=xf;
        int adjustY=yf;
        int control=0;
        ImageObject img=null;
        if( orientationX)
        {
            img=(ImageObject)planarImages.elementAt(0);
            // If the first element would land past the model's adjust hint, the strip snaps there;
            // if its far end would end inside the width, it snaps so the last element meets the
            // right edge, e.g. 300 − 500 = −200.
            int sx = img.computeX(xf,scrollAnchor.x);
            int h = img.getHeight();
            if (sx>planarImages.getAdjHint())
            {
                adjustX=planarImages.getAdjHint();
                adjustY= (height/h)/2;
                control=1;
            }
            else if ((sx+planarImages.getDisplaySize()) <= rec.getWidth())
            {
                adjustX = (int)(rec.getWidth()-planarImages.getDisplaySize());
                adjustY= (height/h)/2;	   
                control=1;
            }
        }
        else
        {
            img=(ImageObject)planarImages.elementAt(0);
            int sy = img.computeY(yf,scrollAnchor.y);
            if (sy>planarImages.getAdjHint())
            {
                adjustY=planarImages.getAdjHint();
                adjustX= (width/imageWidth)/2;
                control=1;
            }
            else if ((sy+planarImages.getDisplaySize()) < rec.getHeight())
            {
                adjustY = (int)(rec.getHeight()-planarImages.getDisplaySize());
                adjustX= (width/imageWidth)/2;	   
                control=1;
            }
        }    
        
        for (int i=0; i<planarImages.size(); i++)
        {
            img = (ImageObject)planarImages.elementAt(i);
            // When snapping, elements are laid out again from the snapped start at spacing plus
            // size intervals; otherwise each gets the two-argument setter with the drag anchor.
            if( control==1)
            {
                if( orientationX)
                {
                    int w = img.getWidth();
                    img.setX(adjustX+i*(planarImages.getSpacing() +w));
                }
                else
                {
                    img.setY(adjustY+i*(planarImages.getSpacing() +imageHeight));
                }
            }
            else
            {
                if( orientationX)
                {
                    img.setX(adjustX, scrollAnchor.x);
                    Debug.out(this, "Adj x = " + adjustX + "Real x: " + img.getX());

                }
                else
                {
                    img.setY(adjustY, scrollAnchor.y);
                }
            }  
        }
        // Restores the cursor and clears pending pan after positions are final.
        this.setCursor(Cursor.getDefaultCursor());
        reset();
        repaint();
    }
    
    public void IsInitializeScroll(boolean flag)
    {
        if(flag == true)
        { 
            addMouseListener(scroll);
            addMouseMotionListener(scroll);
        }   
    }
    
    public boolean getOrientationX()
    {
        return orientationX;
    }
    
    public void updateModel( int iIndex, boolean isActive)
    {
        if ( planarImages == null ||  planarImages.size() <= iSelectedIndex )
        {
            return;
        }
        ((ImageObject) planarImages.elementAt(iIndex)).setActiveStatus( isActive);
        repaint();      
    }
    public void updateModelImages( Vector scaledImages, boolean props[][] )
    {
        shiftKeyOn = false;
        cntrlKeyOn = false;
        this.setCursor(FontAndColorChooser.getWaitCursor());
        
        // Replaces images and both flags in place for the first scaledImages.size() elements,
        // which the model must hold; layout and selection are kept.
        int noOfElements = scaledImages.size();
        if (planarImages != null)
        {
            for (int iIndex = 0; iIndex < noOfElements; iIndex++)
            {
                ((ImageObject) planarImages.elementAt(iIndex)).setImage( 
                    (PlanarImage)scaledImages.elementAt( iIndex) );                
                ((ImageObject) planarImages.elementAt(iIndex)).setActiveStatus( props[iIndex][0] );                
                ((ImageObject) planarImages.elementAt(iIndex)).setEnabled( props[iIndex][1] );
            }            
        }
        repaint();
        this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Sets the selected Index
     */
    public void setSelectedIndex( int iIndex)
    {
        // Makes a single selection and anchor without repainting or notifying the listener.
        iSelectedIndex = iIndex;
        
        startIndex = iIndex;
        selectedArray.clear();
        selectedArray.add(new Integer(iSelectedIndex));
    }  
    
    public void updateTooltip(int x, int y)
    {
        // Takes focus on hover so modifier keys are tracked before a click.
        requestFocus();
		ImageObject img=null;
	   int i;
	   for ( i=0; i<planarImages.size(); i++)
	   {
	       img=(ImageObject)planarImages.elementAt(i);
	       // The first element under the point sets the tooltip. A point over no element clears
	       // it.
	       if(img.contains(x,y))
	       {	
		   		setToolTipText(img.getName());
           		break;
       		}          
   		}
	   // The loop ran to the end without a hit.
	   if(i >= planarImages.size())
	       setToolTipText(null);
    }
}
