/*
 * Builds a settings panel that reads directory and tool paths from SkinSettings.properties in the
 * configured directory and shows them in text fields. Each path has a Browse button whose file
 * chooser writes the chosen path back to its field and passes it to a PropertySet under an index
 * for that setting. Labels and fields sit in two vertical columns that use the same spacers, so
 * each label lines up with its field. The properties are loaded once while the panel is built and
 * are dropped afterwards, so later edits only go through the PropertySet.
 */
package com.nokia.skinapp.gallery;

import com.nokia.skinapp.general.FontAndColorChooser;
import com.nokia.skinapp.general.OwnFileChooser;
import com.nokia.skinapp.general.OwnFileFilter;
import com.nokia.skinapp.general.PropertySet;
import com.nokia.skinapp.general.ScrnDim;
import com.nokia.skinapp.general.SkinAppBundle;
import com.nokia.skinapp.general.SkinAppUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

/**
 *   Basic procedure to set software properties
  */

public class SettingPane extends JPanel implements ActionListener {
	/**
	 * Just for declaration.
	 */
	private JFrame frame = null;
	
	/**
	 * Outer horizontal panel that holds the label and field columns; addSettingPane assigns it and
	 * returns it.
	 */
	private JPanel panel = null;
	
	private String delete;
	private String nodelete;
	/** Scren Ress*/ 
	private double widthFtr = ScrnDim.wdthFtr();
	/**
	 * Screen scale factors; every size and gap below is multiplied by one of these, so layouts
	 * grow with the display.
	 */
	private double heightFtr = ScrnDim.hghtFtr();
	/** Bundles according to select locale */
	private ResourceBundle localeBundles = SkinAppBundle.getLocale();
	
	private JButton myworksBrowse, datadirBrowse, installationBrowse, pixelbrowse;
	private JPanel panelInner;
	private JLabel installation_label ;
	/**
	 * Its preferred width, 25 columns scaled by widthFtr, later sets the shared width of all four
	 * path fields.
	 */
	private JTextField installation = new JTextField((int)(25 * widthFtr));
	private JPanel paneldate;
	private JLabel  data_Label;
	private JTextField data;
	private JPanel panelmyWorks;
	private JPanel panelPixelProg;
	private JLabel pixelLabel = new JLabel(localeBundles.getString("PROPERTIES_PIXEL_PROGRAM"));
	private JLabel myWorks_Label = new JLabel(localeBundles.getString("PROPERTY_MY_WORKS"));
	/**
	 * Receives each path the user picks, under index 0 for my works, 1 for the library directory
	 * and 2 for the pixel program.
	 */
	private PropertySet pst = new PropertySet();
	private Properties pop = null;
	private JTextField myWorks = new JTextField((int)(17 * widthFtr));
	private JTextField pixelProg = new JTextField((int)(17 * widthFtr));
  private String query;
	
	/**
	 * Builds the panel at construction and adds it to this component; the frame is kept as the
	 * parent of the first file chooser.
	 */
	public SettingPane(JFrame frame){
	  this.frame = frame; 
	  this.add(addSettingPane()); 
	 }

  /**
   * Must run only once per instance, because it replaces the shared panel and the loaded
   * properties on each call.
   */
  public JPanel addSettingPane(){
 	 JPanel panel = new JPanel();
   JPanel panel1 = new JPanel();
   JPanel panel2 = new JPanel();  
   panel2.setLayout(new BoxLayout(panel2, BoxLayout.Y_AXIS)); 
   panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));  
   panel1.setLayout(new BoxLayout(panel1, BoxLayout.Y_AXIS));
   this.panel = new JPanel();   
   this.pop = new Properties();  
   String configDir = SkinAppBundle.getPropBundle().getString("CONFIG_DIR");
   // The settings file path is CONFIG_DIR joined to SkinSettings.properties with the platform
   // separator.
   String propPath = new StringBuffer().append(configDir).append(File.separator).append("SkinSettings.properties").toString();
   FileInputStream fileStrm = null;
   try{
       fileStrm = new FileInputStream(propPath);
       // If the file is missing or unreadable the exception is swallowed and pop stays empty, so
       // every getProperty below returns null.
       this.pop.load(fileStrm);		  
   }catch(Exception excp){
   }finally{
       try{
           // The stream is null when opening failed, so it is closed only if it was opened.
           if(fileStrm != null){
               fileStrm.close();
           }
       }catch(Exception clsExcp){}
   }
   myWorks_Label.setFont(FontAndColorChooser.getfontForButtons());
   pixelLabel.setFont(FontAndColorChooser.getfontForButtons());
   myworksBrowse = new JButton(this.localeBundles.getString("PROPERTY_BROWSE"));
   myworksBrowse.setFont(FontAndColorChooser.getfontForButtons());
   String myWorksDir = this.pop.getProperty("MYWORKS_DIR");
   // A missing property leaves the File null; getCanonicalPath then throws, the catch swallows it,
   // and the field stays empty.
   File myWorksfile = (myWorksDir == null) ? null : new File(myWorksDir);
    try{
      myWorks.setText((myWorksfile.getCanonicalPath()));
    }catch(Exception exe){} 
   pixelProg.setText(this.pop.getProperty("PAINT_TOOL_PATH"));
   pixelProg.setFont(FontAndColorChooser.getfontForButtons());
   datadirBrowse = new JButton(this.localeBundles.getString("PROPERTY_BROWSE"));
   datadirBrowse.setFont(FontAndColorChooser.getfontForButtons());
   
   pixelbrowse = new JButton(this.localeBundles.getString("PROPERTY_BROWSE"));
   pixelbrowse.setFont(FontAndColorChooser.getfontForButtons());
   this.panel.setLayout(new BoxLayout(this.panel, BoxLayout.X_AXIS)); 
   
       try{
           installation.setText((myWorksfile.getCanonicalPath()));
       }catch(Exception exep){}
     // This field is display only; it has no Browse button and cannot be edited.
     installation.setEditable(false);
     installation.setFont(FontAndColorChooser.getfontForButtons());     
     installation_label = new JLabel(this.localeBundles.getString("PROPERTY_INSTALL_IN_DIRECTORY")); 
     installation_label.setFont(FontAndColorChooser.getfontForButtons());     
     installation.setBorder(new EmptyBorder(1, 1, 1, 1) );
     
         
     // All four fields take this size: the installation field's preferred width and the Browse
     // button's height, so each field matches its button's height.
     double d = this.installation.getPreferredSize().getWidth();
     double d1 = this.datadirBrowse.getPreferredSize().getHeight();
     Dimension deminstal = new Dimension((int)d,(int)d1);
    
    installation.setPreferredSize(deminstal);
    installation.setMaximumSize(deminstal);
    this.paneldate  = new JPanel();   
    paneldate.setLayout(new BoxLayout(paneldate, BoxLayout.X_AXIS)); 
  	this.data_Label = new JLabel(this.localeBundles.getString("PROPERTY_LIBRARY_DIR"));  
    data_Label.setFont(FontAndColorChooser.getfontForButtons());     
    data = new JTextField((int)(17 * widthFtr));
    data.setFont(FontAndColorChooser.getfontForButtons());
    
    // The library directory gets the same null handling as the my works directory: a missing key
    // leaves the field empty.
    String extns = this.pop.getProperty("LIBRARY_DIR");
    File dr = (extns == null) ? null : new File(extns);
      try{      
      data.setText(dr.getCanonicalPath());
      }catch(Exception exep){} 
      // Cleared after the last property lookup; a getProperty placed after this line would throw a
      // NullPointerException.
      this.pop = null;
    data.setBorder(new LineBorder(Color.white,1)); 
    
    data.setPreferredSize(deminstal);
    data.setMaximumSize(deminstal);
    myWorks.setPreferredSize(deminstal);
    myWorks.setMaximumSize(deminstal);
    myWorks.setBorder(new LineBorder(Color.white,1)); 
  	this.panelPixelProg  = new JPanel();
  	panelPixelProg.setLayout(new BoxLayout(panelPixelProg, BoxLayout.X_AXIS)); 
    pixelProg.setPreferredSize(deminstal);
    pixelProg.setMaximumSize(deminstal);   
    pixelProg.setBorder(new LineBorder(Color.white,1)); 
          
   myworksBrowse.addActionListener(this);
   datadirBrowse.addActionListener(this);
   pixelbrowse.addActionListener(this);
   // Each gap is 60 pixels scaled by heightFtr, for example 30 pixels when the factor is 0.5;
   // panel2 uses the same gaps so each label stays level with its field row.
   panel1.add(Box.createRigidArea(new Dimension(0, (int)(60*heightFtr))));
   panel1.add(installation_label); 
   installation_label.setAlignmentX(Component.LEFT_ALIGNMENT);
   panel1.add(Box.createRigidArea(new Dimension(0, (int)(60*heightFtr))));
   panel1.add(data_Label);
   panel1.setAlignmentX(Component.LEFT_ALIGNMENT);
   panel1.add(Box.createRigidArea(new Dimension(0, (int)(60*heightFtr))));
   panel1.add(this.myWorks_Label);
   this.myWorks.setAlignmentX(Component.LEFT_ALIGNMENT);
   panel1.add(Box.createRigidArea(new Dimension(0, (int)(60*heightFtr))));
   panel1.add(this.pixelLabel);
   this.pixelProg.setAlignmentX(Component.LEFT_ALIGNMENT);
   panel1.add(Box.createRigidArea(new Dimension(0, (int)(60*heightFtr))));
   JPanel panelLocation = new JPanel();
   panelLocation.setLayout(new  BoxLayout(panelLocation, BoxLayout.X_AXIS));
   panelLocation.add(installation);   
   
   // The field column starts with the same gap as the label column, which keeps the first field
   // level with the installation label.
   panel2.add(Box.createRigidArea(new Dimension(0, (int)(60*heightFtr)))); 
   panel2.add(panelLocation);
   panelLocation.setAlignmentX(Component.LEFT_ALIGNMENT);
  	
  	JPanel panData = new JPanel();
  	panData.setLayout(new  BoxLayout(panData, BoxLayout.X_AXIS));
  	panData.add(data); 
    panData.add(Box.createRigidArea(new Dimension((int)(10*widthFtr), 0))); 
  	panData.add(datadirBrowse); 
   
  	panel2.add(Box.createRigidArea(new Dimension(0, (int)(60*heightFtr)))); 
  	panel2.add(panData ); 
  	panData.setAlignmentX(Component.LEFT_ALIGNMENT);
  	
  	JPanel panmyWorks = new JPanel();
  	panmyWorks.setLayout(new  BoxLayout(panmyWorks, BoxLayout.X_AXIS));
  	panmyWorks.setAlignmentX(Component.LEFT_ALIGNMENT);    
    panmyWorks.add(myWorks);
    panmyWorks.add(Box.createRigidArea(new Dimension((int)(10*widthFtr), 0)));   
    panmyWorks.add(myworksBrowse);
    panel2.add(Box.createRigidArea(new Dimension(0, (int)(60*heightFtr))));
    panel2.add(panmyWorks);
   
   JPanel panPixel = new JPanel();
  	panPixel.setLayout(new  BoxLayout(panPixel, BoxLayout.X_AXIS));
   	panel2.add(Box.createRigidArea(new Dimension(0, (int)(60*heightFtr)))); 
   	panPixel.add(pixelProg ); 
    panPixel.add(Box.createRigidArea(new Dimension((int)(10*widthFtr), 0)));        
    panPixel.add(pixelbrowse);
    panPixel.setAlignmentX(Component.LEFT_ALIGNMENT);
    panel2.add(panPixel);
    // The Filler's minimum, preferred and maximum sizes are all zero wide and 15 pixels scaled
    // high, so it keeps the row at least that tall without adding width.
    Dimension minimumSize = new Dimension(0,(int)(15 * ScrnDim.hghtFtr()));
		this.panel.add(new Box.Filler(minimumSize, minimumSize, minimumSize));
		this.panel.add(Box.createRigidArea(new Dimension((int)(15 * widthFtr), 0)));
    this.panel.add(panel1); 
    this.panel.add(Box.createRigidArea(new Dimension((int)(40 * widthFtr), 0)));
    // Top alignment makes both columns start at the same height, even when they have different
    // preferred heights.
    panel1.setAlignmentY(Component.TOP_ALIGNMENT);
    panel2.setAlignmentY(Component.TOP_ALIGNMENT);
    this.panel.add(panel2);   
    this.panel.add(Box.createRigidArea(new Dimension((int)(15 * widthFtr), 0)));
  
    return this.panel;
  }

/** 
       * Handles the events of the browse buttons.
       * 
       * @param event ActionEvent, action event.
  */
  public void actionPerformed(ActionEvent event){
    // The three checks compare the event source with each Browse button by reference, so only the
    // button that was clicked runs its branch.
    if(event.getSource() == myworksBrowse){
		
	// The chooser's file-name label is switched to the directory text before the chooser is
	// created, so the new chooser shows that text.
	UIManager.put("FileChooser.fileNameLabelText", SkinAppBundle.getLocale().getString("PROPERTIES_UIMANAGER_DIRECTORY"));
    OwnFileChooser getDir = new OwnFileChooser();  
	
	SkinAppUtils.makeComponentInvisible(getDir,UIManager.getString("FileChooser.filesOfTypeLabelText"));
    // showOpenDialog is modal, so the lines below run only after the user closes the dialog.
    getDir.showOpenDialog(this.frame);
	
	// The label text is put back to the file text so that later choosers show the default label.
	UIManager.put("FileChooser.fileNameLabelText", SkinAppBundle.getLocale().getString("PROPERTIES_UIMANAGER_FILE"));	
     if(getDir.getFilePath() != null){
       this.myWorks.setText(getDir.getFilePath());
     }
     if(getDir.getSelectedFile() != null){
	    // The selected file is checked on its own, so the PropertySet is updated only when the
	    // chooser returns a file.
	    pst.setFilePath(getDir.getSelectedFile().getAbsolutePath(), 0);
	 }		  
 }
  if(event.getSource() == pixelbrowse){ 
      OwnFileChooser getDir1 = new OwnFileChooser(true); 
	  // Only files that end in .exe pass this filter, and turning off the accept-all filter below
	  // leaves it as the only choice.
	  String[] nameExtn = new String[] {".exe"};				    
	  getDir1.addChoosableFileFilter(new OwnFileFilter(nameExtn, SkinAppBundle.getLocale().getString("PROPERTIES_ONLY_EXE")));	  
	  getDir1.setAcceptAllFileFilterUsed(false);	  
      getDir1.showOpenDialog(this);
      if(getDir1.getFilePath() != null){
        this.pixelProg.setText((getDir1.getFilePath()));
      }
      if(getDir1.getSelectedFile() != null){
	    pst.setFilePath(getDir1.getSelectedFile().getAbsolutePath(), 2);
	  }
 }          
  if(event.getSource() == datadirBrowse){  
     
     UIManager.put("FileChooser.fileNameLabelText", SkinAppBundle.getLocale().getString("PROPERTIES_UIMANAGER_DIRECTORY"));
	 OwnFileChooser getDir2 = new OwnFileChooser();
	 
	 SkinAppUtils.makeComponentInvisible(getDir2,UIManager.getString("FileChooser.filesOfTypeLabelText"));
	 
	 // In this branch the label is set back before the dialog opens, after the chooser has been
	 // created with the directory text.
	 UIManager.put("FileChooser.fileNameLabelText", SkinAppBundle.getLocale().getString("PROPERTIES_UIMANAGER_FILE"));
     
	 getDir2.showOpenDialog(this);
     if(getDir2.getFilePath() != null){
       this.data.setText(getDir2.getFilePath());
     }
     if(getDir2.getSelectedFile() != null){
	    // Index 1 stores the library directory, so it is kept apart from the my works path (0) and
	    // the pixel program (2).
	    pst.setFilePath(getDir2.getSelectedFile().getAbsolutePath(), 1);
	 }		  
  }
 }
 
}
