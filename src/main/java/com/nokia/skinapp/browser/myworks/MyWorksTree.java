/*
 * Shows the skins held by a MyWorksSkinManager as the children of a hidden root node, each child
 * carrying a MyWorksData with the skin's name, a scaled icon and the skin object itself.
 * buildTree, restoreSkin and refresh pass each skin to addNode through the shared skin field, so
 * that field must be set just before every addNode call. getImage scales icons by the current
 * iconSize, which the display methods change before reloading the model. removeSiblings,
 * findShallowestPath and PositionComparator work together on selected paths, pruning and ordering
 * them before nodes are taken out of the model.
 */
package com.nokia.skinapp.browser.myworks;

import com.nokia.skinapp.browser.BrowserAreaToolBar;
import com.nokia.skinapp.gallery.ISkin;
import com.nokia.skinapp.general.Debug;
import com.nokia.skinapp.general.FontAndColorChooser;
import com.nokia.skinapp.general.SkinAppBundle;
import com.nokia.skinapp.model.S60Skin;
import com.nokia.skinapp.model.SkinImage;
import com.nokia.skinapp.parser.SkinReader;

import java.awt.Image;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreePath;

public class MyWorksTree extends JTree{	
	
    protected  MyWorksTreeListener  mwtl = null;
    protected  MyWorksSkinManager mwsm =  null ;       
    protected  DefaultTreeModel treeModel = null;
    protected  MyWorksTreeCellRenderer renderer = null;
    protected  String fileName = null ;
	protected String rootNodeString = null;
    protected boolean expandable = false;
    protected boolean expanded = false;
    protected ISkin iSkin = null ;
    /**
     * Hand-off slot for addNode: whichever skin is stored here when addNode runs is the one turned
     * into a node.
     */
    protected S60Skin skin = null;
    protected SkinReader r=null;
    protected ResourceBundle skinResourceBundle = null;    
    protected Hashtable ht = null; 
	protected MyWorksSkinManager skinManager = null;
	protected String imageDirStr = null; 
	protected  boolean displayIconsWithNames = false;
	/**
	 * Hidden root built by buildTree; its direct children are the skin nodes, which
	 * getIndexOfSkin, updateMyWorks and the append methods walk.
	 */
	protected  DefaultMutableTreeNode root;	
	protected BrowserAreaToolBar toolBarReference = null;
	protected String skinOpenedInGallery = null;
	
	/**
	 * Represents the icon size in pixels
	 */
	protected int iconSize = 32;

	/**
	 * Represents the preferred icon size in pixels while displaying with icons with names.
	 */
	protected int iconHeight = 40;

	/**
	 * Repesents the style of rendering. Possible values are 0 and 1,
	 * where 0 = small icons 
	 * 1 = large icons
	 */
	protected int style = 0;
    
    /**
     * Represents the preferred icon size in pixels while displaying with small icons.
     */
    protected int preferredSmallIconWidth = 25;
    protected int preferredSmallIconHeight = 30;    
	
	/**
	 * Represents the preferred icon size in pixels while displaying with large icons.
	 */
	protected int preferredLargeIconWidth = 35;
	protected int preferredLargeIconHeight = 40;
   
    /**
	 * Constructor
	 * @param mwtl MyWorksTreeListener
	 * @param mwsm MyWorksSkinManager
     */
    protected MyWorksTree(MyWorksTreeListener mwtl,MyWorksSkinManager mwsm ){
		// UIManager defaults are global, so this line colour also applies to trees created later
		// in the application, not just this one.
		UIManager.put("Tree.line", new ColorUIResource(FontAndColorChooser.getColorForBrowserArea()));
		this.putClientProperty("JTree.lineStyle", "Horizontal");
		this.skinResourceBundle = com.nokia.skinapp.general.SkinAppBundle.getPropBundle();
		this.rootNodeString = this.rootNodeString;
		 this.mwtl = mwtl;
        this.mwsm = mwsm ;        
        // The root must be built before the model is created, since the model wraps this node.
        this.root =  this.buildTree(); /* Build the Tree-Node from arrya of skins*/
        this.treeModel = new MyWorksTreeModel(this.root);
		this.setModel(treeModel);		
        this.renderer = new MyWorksTreeCellRenderer();
        this.setCellRenderer(renderer);
        // A row height of zero or less makes JTree ask the cell renderer for each row's height, so
        // icon rows can be taller than text rows.
        this.setRowHeight(-1);
        this.setRootVisible(false);
        this.setBackground(FontAndColorChooser.getColorForBrowserBackground());
    }     
   
   
   /**
	 * Used to build a Tree from Array of Minimal Skins (from MyWorks Folder)
	 * @return DefaultMutableTreeNode 
	 */ 
  	protected DefaultMutableTreeNode buildTree(){
		MyWorksData rootData = new MyWorksData(this.rootNodeString); 
		DefaultMutableTreeNode traveller = new DefaultMutableTreeNode (rootData);        
		S60Skin skinReadFromSystem = null ;               
       	int count = this.mwsm.getSkinCount ();
       	// Skins are taken by index in pool order, so tree children appear in the same order as the
       	// manager's pool.
       	for (int a = 0; a < count; a++ ){        		
        	this.skin = this.mwsm.getSkin (a);
			try{
				// A failure on one skin is only printed; the loop goes on and the remaining skins
				// still get nodes.
				this.addNode(traveller); 
			}catch(Exception e){
				e.printStackTrace();
			}				         
		}      
      return traveller;
    }

    /**
	 * Method to add all the skin node dynamically
	 *@param traveller DefaultMutableTreeNode.
     */
    protected void addNode(DefaultMutableTreeNode traveller) throws Exception{
		Object skinFigure = null;
		String pathString = "";
		String backGroundImage =null;
		String skinDir = null;
		String path = null;
		MyWorksData modelData =null;		
		ImageIcon imageIcon = null;
		if(this.skin != null){
        	String skinName = this.skin.getName();
			if(skinName != null){
				modelData = new MyWorksData(skinName );
			}
			SkinImage skinImage = this.skin.getBackGround();
			skinDir = this.skin.getSkinDir();
			if(skinImage != null){
				backGroundImage = skinImage.getImageFile();
				// For example, skin dir "/a/b" and image "bg.bmp" give "/a/b/bg.bmp", built with
				// the platform separator.
				pathString = skinDir+File.separator+backGroundImage;
			}
			// Skins with no background entry, or an empty image name, get the image named by the
			// resource key instead.
			if((backGroundImage == null)||(backGroundImage.equals(""))){
				pathString = this.skinResourceBundle.getString("MYWORKS_DEFAULT_SKIN_IMAGE");
			}	
			imageIcon = this.getImage(pathString);
			modelData.setIcon(imageIcon);
			modelData.setSkinData(this.skin);
			// New nodes are appended, so the node just added is always at index getChildCount()-1,
			// which restoreSkin and refresh rely on.
			traveller.add(new DefaultMutableTreeNode(modelData));
       	}
    }
	/**
	 * sets BrowserAreaToolBar reference , which is called from the creation/gallery tree icon panel
	 */
	public void setToolBarReference(BrowserAreaToolBar ref){
		this.toolBarReference = ref;
	}

	public void restoreSkin(String stfPath){
		try{
			File file = new File(stfPath);
			// The lookup uses only the last element of the given path as the skin name, matched
			// case-insensitively by the manager.
			this.skin =  this.mwsm.getSkin(file.getName());        	
			this.addNode(this.root);
			// Listeners are told about the appended child at the last index; without this event
			// the view would not show the new row.
			treeModel.nodesWereInserted(root, new int[]{root.getChildCount()-1});
			// The hidden root collapses when its last skin is removed; it is opened again.
			expandPath(new TreePath(root.getPath()));
			
		}catch(Exception e){
			e.printStackTrace();
		}
	}
   
	/**
	 * Compares by identity, not equals. If no child holds the object, the loop runs out and the
	 * child count is returned, e.g. 3 for a root with three children.
	 */
	public int getIndexOfSkin(Object skinObj){
		int childCount = this.root.getChildCount();
		int i = 0;
		DefaultMutableTreeNode node = null;
		while(i < childCount){
			node = (DefaultMutableTreeNode)this.root.getChildAt(i);
			MyWorksData myWorksData = (MyWorksData)node.getUserObject();
			Object skin = myWorksData.getSkinData();
			if(skin == skinObj){
				break;
			}
			i++;
		}
		return i;
	}

	/**
	 * A path counts as open when its skin name matches the gallery skin or any name in openNames,
	 * ignoring case. The last path element must be a skin node holding an S60Skin.
	 */
	public boolean isOpen(TreePath path, Vector openNames){
		DefaultMutableTreeNode node = (DefaultMutableTreeNode)path.getLastPathComponent();
		MyWorksData myWorksData = (MyWorksData)node.getUserObject();
		S60Skin skin = (S60Skin)myWorksData.getSkinData();
		String skinName = skin.getName();
		if(skinName.equalsIgnoreCase(this.skinOpenedInGallery)){
			return true;
		}
		for(int i=0; i<openNames.size();i++){
			String nameToMatch = (String)openNames.get(i);
			if(skinName.equalsIgnoreCase(nameToMatch)){
				return true;
			}
		}
		return false;	

	}

	/**
	 * This function find and removes sibling paths of the given path
	 */
	public void removeSiblings(TreePath path, TreePath[] paths){
		// Root removal... 
		if ( path.getPathCount() == 1 )
		{
			for ( int counter = paths.length - 1; counter >= 0;
				  counter-- )
				paths[ counter ] = null;
			treeModel.setRoot( null );
		}
		else
		{
			TreePath parentPath = path.getParentPath();
			MutableTreeNode parent = (MutableTreeNode)
			parentPath.getLastPathComponent();
			ArrayList sortedPaths = new ArrayList();
			int pathCount = parentPath.getPathCount();

			// Find all the paths, prune them.
			for ( int counter = paths.length - 1; counter >= 0;
				  counter-- )
				if ( paths[ counter ] != null &&
					 paths[ counter ].getParentPath().equals(
						 parentPath ) )
				{
					sortedPaths.add( paths[ counter ] );
					paths[ counter ] = null;
				}

			int nodeCount = sortedPaths.size();

			// Prune any of the paths that have paths that have
			// a common root.
			for ( int counter = paths.length - 1; counter >= 0;
				  counter-- )
				if ( paths[ counter ] != null )
				{
					for ( int counter2 = nodeCount - 1;
						  counter2 >= 0; counter2-- )
						if ( ((TreePath)sortedPaths.get(
							counter2 )).isDescendant(paths
							[ counter ] ) )
							paths[ counter ] = null;
				}

			// Sort the paths.
			if ( nodeCount > 1 )
				Collections.sort(sortedPaths,
					new PositionComparator() );

			// Remove the nodes.
			int[] indices = new int[nodeCount];
			Object[] removedNodes = new Object[nodeCount];

			// Going from the highest position down means each removal leaves the indices of the
			// nodes still to be removed unchanged.
			for ( int counter = nodeCount - 1; counter >= 0;
				  counter-- )
			{
				TreePath removePath = (TreePath)sortedPaths.get(
					counter );
				removedNodes[ counter ] = removePath.
					getLastPathComponent();
				indices[ counter ] = treeModel.getIndexOfChild(
					parent, removedNodes[ counter ] );
				parent.remove( indices[ counter ] );
			}

			// indices are in ascending order because sortedPaths was sorted by position, which the
			// model's removal event needs.
			treeModel.nodesWereRemoved( parent, indices,
				removedNodes );
		} 
	}
	/**
	 * Returns the shallowest tree path from the bunch(array)
	 */
	public TreePath findShallowestPath(TreePath[] paths){
		// -1 marks that no non-null path has been seen yet; the first one found sets the starting
		// depth.
		int currentShortestCount = -1;
		TreePath shallowestPath = null;
		for ( int counter = paths.length - 1; counter >= 0; counter--){
			if ( paths[ counter ] != null ){
				// Find shallowest path
				if ( currentShortestCount != -1 ){
					// Only a strictly shorter path replaces the current one, so among equal depths
					// the one with the highest array index is kept.
					if ( paths[ counter ].getPathCount() <
						 currentShortestCount ){
						currentShortestCount = paths[counter].
							getPathCount();
						shallowestPath = paths[ counter ];
						if ( currentShortestCount == 1 )
							// Root, easy select it
							break;
					}
				}
				else{
					shallowestPath = paths[ counter ];
					currentShortestCount = paths[ counter ].
						getPathCount();
				}
			} // path != null
		} // for ends
		return shallowestPath;
	} // findShallowestPath
	
	/**
	 * Orders tree paths by the position of their last node within its parent.
	 */
	private class PositionComparator implements Comparator
	{
		/**
		 * Gives the difference of the two child positions, e.g. positions 4 and 1 give 3. Both
		 * paths need a parent, so root paths cannot be compared.
		 */
		public int compare( Object o1, Object o2 ){
			TreePath first = (TreePath)o1;
			TreePath second = (TreePath)o2;
			return ( treeModel.getIndexOfChild(
				first.getParentPath().getLastPathComponent(),
				first.getLastPathComponent() ) - treeModel
				.getIndexOfChild( second.getParentPath().
					getLastPathComponent(), second.
					getLastPathComponent() ) );
		}

		public boolean equals( Object obj ){
			return super.equals( obj );
		}
	} // PositionComparator class Ends.

	/**
    * method used get the Image 
     *@param path String
     */
    protected  ImageIcon getImage(String path){
   	   int scaledWidth = this.iconSize;
	   int scaledHeight = this.iconSize;
	   int width =-1;
	   int height = -1;
	   ImageIcon i=null;
	   Image imageTemp = new ImageIcon(path).getImage();
	   double fraction = (double)scaledWidth/(double)imageTemp.getHeight(null);
	   // Only the longer side is fixed to iconSize; the other stays -1, and getScaledInstance then
	   // keeps the aspect ratio. With iconSize 32, a 200x100 image gives width 32 and becomes
	   // 32x16, while a 100x200 image gives height 32 and becomes 16x32.
	   if( imageTemp.getWidth(null) > imageTemp.getHeight(null) ){
		  width = (int)(((double)scaledWidth/(double)imageTemp.getWidth(null)) * imageTemp.getWidth(null));
	   }
	   else{
		  height = (int)(((double)scaledHeight/(double)imageTemp.getHeight(null)) * imageTemp.getHeight(null));
	   }
	   File skinFig = new File(path);
	   try{
		  // A missing file falls back to the default image. On IOException or an undecodable
		  // file the method returns null.
		  if(!skinFig.exists()){
			   skinFig = new File(this.skinResourceBundle.getString("MYWORKS_DEFAULT_SKIN_IMAGE"));
			   Debug.out(this,skinFig.toString());
		   }
		   java.awt.image.BufferedImage readImage = ImageIO.read(skinFig);
		   if(readImage != null){
			   java.awt.Image scaledImage = readImage.getScaledInstance(width,height,Image.SCALE_SMOOTH);
			   if(scaledImage != null){
				   i = new ImageIcon(scaledImage);
			   }
		   }
	   }
	   catch(IOException e){
		   e.printStackTrace();
	   }
	   return(i);
    }

	/**
	 * Nothing changes when the manager found no skin files. Style 0 with small sizes;
	 * displayIconsWithNames uses the same sizes but turns on names in the renderer.
	 */
	public void displayWithSmallIcons(){
		if(this.mwsm.getSkinFilesCount() > 0){
			this.style = 0;
			this.renderer.setDisplayIconsWithNames(false);
			this.iconSize = this.preferredSmallIconWidth;
			this.iconHeight = this.preferredSmallIconHeight;		
			reload();
		}
	}

	public void displayWithLargeIcons(){
		if(this.mwsm.getSkinFilesCount() > 0){
			this.style = 1;
			this.renderer.setDisplayIconsWithNames(false);
			this.iconSize = this.preferredLargeIconWidth;
			this.iconHeight = this.preferredLargeIconHeight;		
			reload();
		}
	}

	public void displayIconsWithNames(){
		if(this.mwsm.getSkinFilesCount() > 0){
			this.style = 0;
			this.renderer.setDisplayIconsWithNames(true);
			this.iconSize = this.preferredSmallIconWidth;
			this.iconHeight = this.preferredSmallIconHeight;		
			reload();
		}
	}

    /**
     * Fires a structure change for the whole model, so the tree repaints every row.
     */
    public void reload(){
   	 ((DefaultTreeModel)this.getModel()).reload(); 
    }
    
    public void refresh(){
   	 try{
   	 int count = this.mwsm.getSkinCount ();
   	 // Takes the last pool entry, so the manager must already have appended the new skin, as
   	 // addSkin does at the end of its pool.
   	 this.skin =  this.mwsm.getSkin(count-1);        	
   	 this.addNode(root);
   	 treeModel.nodesWereInserted(root, new int[]{root.getChildCount()-1});
   	 // The hidden root collapses when its last skin is removed; it is opened again.
   	 expandPath(new TreePath(root.getPath()));
   	}catch(Exception e){
		e.printStackTrace();
   	}
    }
    
    /**
     * Choosen model frame
     *@param iSkin 
     */
    public void setModelFrame(ISkin iSkin){
   	 this.iSkin = iSkin;
    } 
	/**
	 * Rebuilds each child's icon at the current iconSize from its background image. Skins without
	 * a background image, or with a null file name, keep their old icon. nodeChanged makes the
	 * view repaint that row.
	 */
	public void updateMyWorks(){
		int childCount = this.root.getChildCount();
		DefaultMutableTreeNode node = null;
		for(int i=0; i<childCount; i++){
			node = (DefaultMutableTreeNode) this.root.getChildAt(i);
			MyWorksData myWorksData =(MyWorksData)node.getUserObject();
			S60Skin skin = (S60Skin)myWorksData.getSkinData();
			SkinImage skinImage = skin.getBackGround();
			if(skinImage != null){
				String str = skinImage.getImageFile();
				if(str != null){
					 myWorksData.setIcon(this.getImage(skin.getSkinDir()+File.separator+str));
					 //Update the myworks model
					 this.treeModel.nodeChanged(node);
				}
			}
		}
	}
  /**
   * Demo run: both tree subclasses share one manager reading the same folder, each shown in its
   * own frame.
   */
  public static  void main(String args[]){
	  String skinDir = "C:\\Skins-Phase1\\data\\skinsdir";
	  MyWorksSkinManager mwsm = new MyWorksSkinManager(skinDir);
	  JFrame gallery = new JFrame("Gallery MyWorks");      	  
	  JScrollPane scrollPane = new JScrollPane();
      GalleryMyWorksTree mwTree = new GalleryMyWorksTree(null,mwsm);   
      scrollPane.getViewport().add(mwTree);
      gallery.getContentPane().add(mwTree);
      gallery.setSize(400,400); 
      gallery.setVisible(true) ;
	  
	  JFrame cc = new JFrame("Creation MyWorks");      	  
	  JScrollPane scrollPane1 = new JScrollPane();
      CreationMyWorksTree cc_mwTree = new CreationMyWorksTree(null,mwsm);   
      scrollPane1.getViewport().add(cc_mwTree);
      cc.getContentPane().add(cc_mwTree);
      cc.setSize(400,400); 
      cc.setVisible(true) ; 
  }
  
} // Class Ends
