/*
 * Builds a modal, undecorated property dialog with two tabs, a directories settings pane and a
 * toolbar pane, plus OK and Cancel buttons along the bottom. The four-argument constructor stores
 * its collaborators, builds the settings pane on the owning frame and calls add(). add() lays out
 * the tabs, packs the dialog and shows it, and because the dialog is modal, construction returns
 * only after it is closed. On OK or Apply, actionPerformed passes the toolbar pane's selected text
 * to the trash-can property and reloads the background colour code from SkinSettings.properties in
 * the configured directory. It then hands the resulting colour to the background and tab listeners
 * and closes the dialog.
 */
package com.nokia.skinapp.gallery;

import com.nokia.skinapp.browser.TrashCanProperty;
import com.nokia.skinapp.general.FontAndColorChooser;
import com.nokia.skinapp.general.ScrnDim;
import com.nokia.skinapp.general.SkinAppBundle;

import java.awt.BorderLayout;
import java.awt.Color;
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
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

/**
 * property of the skin
 * 
 */
public class SkinProperties extends JDialog implements ActionListener, ISetBackground
/** This class is the property panel of the skin which contains the skin information.
 *  it displays the dirctory structure and has text fields to specify the information.
 */
{
    private Border lineBorder=new LineBorder(Color.LIGHT_GRAY,1); //border line
    /**
     * Gray one-pixel line with ten pixels of padding inside it on every side.
     */
    private Border specialBorder1= new CompoundBorder(lineBorder,new EmptyBorder(10,10,10,10));
    //special border

    private String action=null; //property help string
    private String filename=null; //filename string
  
    private JTextField installation= new JTextField(17); //installation textfield
    private JLabel myWorks_Label = new JLabel("MyWorks");
    private JTextField myWorks= new JTextField(17); //myworks textfield

    private JButton cancelButton= null; //property cancel button
    private JButton okButton= null; //property ok button
    private JButton applyButton= null; //property apply button



    private TrashCanProperty TCP = null;

    /**
     * Tab titles and button captions are looked up in this bundle by key.
     */
    private ResourceBundle locale = SkinAppBundle.getLocale();
    private SettingPane settings = null;
    private Properties prop= null;

    private JTabbedPane display= null;
    private PixelInfo pixelInfo=null;
    private IToolBarProperty ITP=null;
    private String tabTitle=null;
    private ToolBarPane toolBarPane = null;
    private IBackgroundImageListener IBL=null;
    private ITabBackGround ITG =null;
    private Color selectedColor = null;
    /**
     * Screen scaling factors from ScrnDim; fixed pixel sizes below are multiplied by widthFtr, so
     * a factor of 1.5 turns the 310-pixel gap into 465 pixels.
     */
    private double widthFtr = ScrnDim.wdthFtr();   
    private double heightFtr= ScrnDim.hghtFtr();
  

    /**
     * Constructor
     */
    SkinProperties()
    {
        setFont(FontAndColorChooser.getFontForSelectionsInList());
        setLocation((int)ScrnDim.srnWdth()/10,(int)ScrnDim.srnHght()/5);
        add();
    }
    
    /** Constructor.
     * @param TCP instance of TrashCanProperty
     * @param ITP instance of IToolBarProperty
     */
    SkinProperties(TrashCanProperty TCP, IToolBarProperty ITP, IBackgroundImageListener IBL, ITabBackGround ITG)
    {
        // The toolbar property object doubles as the owner frame, so it must be a JFrame or this
        // cast throws ClassCastException; the same cast feeds the settings pane below.
        super((JFrame)ITP);
        this.TCP=TCP;
        this.ITP=ITP;
        this.IBL=IBL;
        this.ITG=ITG;
        setFont(FontAndColorChooser.getFontForSelectionsInList());
        setLocation((int)ScrnDim.srnWdth()/10,(int)ScrnDim.srnHght()/5);
        JFrame chObj= (JFrame) ITP;
        settings = new SettingPane(chObj);
        // The settings pane must exist before add() runs, because add() places it in the first
        // tab.
        add();
    }

    /**
     * This method will generate the UI for the property panel.
     * @return dialog box instance of property panel
     */
    private JDialog add() {    
        // Modal, so setVisible(true) at the end blocks the caller until dispose(); the undecorated
        // flag must be set before pack() makes the dialog displayable, or Swing rejects the
        // change.
        setModal(true);
        setResizable(false); 
        setUndecorated(true); 
       
        JPanel panel = new JPanel();  
        display= new JTabbedPane();
        display.setBorder(new EmptyBorder(0,0,0,0));
        String pixelprogramTxt= locale.getString("PROPERTY_PIXEL_PROGRAM");
        pixelInfo= new PixelInfo();
        pixelInfo.addPixelPane();
        
        String directoriesTxt= locale.getString("PROPERTY_DIRECTORIES");
        // The directories title is kept in tabTitle; the settings pane becomes the first tab and
        // the toolbar pane the second.
        tabTitle= directoriesTxt;
        display.addTab(tabTitle, settings);
      
        String propToolBarTxt=locale.getString("PROPERTY_TOOLBAR");
        // The toolbar pane also receives this dialog, and actionPerformed later reads its selected
        // text.
        toolBarPane = new ToolBarPane(ITP, this);       
        display.addTab(propToolBarTxt, toolBarPane);       
         
        panel.add(display);
        
        JPanel panel2 = new JPanel();
        panel2.setLayout(new BorderLayout());
        panel2.add(panel, BorderLayout.CENTER); 
        panel2.add(bottomPanel(), BorderLayout.SOUTH); 
        panel2.setBorder(FontAndColorChooser.getBorderForProperties()); 
        
        setContentPane(panel2);        
        // pack() sizes the dialog to the tabbed pane and the button row before it is shown.
        pack();
        setVisible(true);
        return this;  
    }
  
     
    /** 
     * Creates buttons for the property page at the bottom part.
     */
    public JPanel bottomPanel() 
    {
        JPanel panel= new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        
        String okTxt= locale.getString("PROPERTY_OK");
        String cancelTxt= locale.getString("PROPERTY_CANCEL");
        String applyTxt= locale.getString("PROPERTY_APPLY");
       
        okButton= new JButton(okTxt);     
        cancelButton= new JButton(cancelTxt);
        applyButton= new JButton(applyTxt);
        
       
        // A gap of 310 scaled pixels pushes OK and Cancel toward the right of the row.
        panel.add(Box.createRigidArea(new Dimension((int)(310 * widthFtr),0)));
        panel.add(okButton); 
        panel.add(Box.createRigidArea(new Dimension((int)(20 * widthFtr),0)));
        panel.add(cancelButton);
        
        // All three buttons report to this dialog's actionPerformed.
        okButton.addActionListener(this);           
        cancelButton.addActionListener(this);
        applyButton.addActionListener(this);
        return panel;
    }  
    
    public void setselectedColor( Color c){}
    
    /**
     * Maps the BACKGROUND_COLOR code stored in SkinSettings.properties to a colour: 0 gives null,
     * 1 light gray, 2 dark gray, 3 white.
     */
    public Color setselectedColor()
    {
      int backGrndColor = 0;
      prop= new Properties(); 
      String propFileSettings=SkinAppBundle.getPropBundle().getString("CONFIG_DIR")+ File.separator+"SkinSettings.properties";
      FileInputStream propFileRef=null;
      try
      {
          propFileRef=new FileInputStream(propFileSettings);
          prop.load(propFileRef);
      }
      catch(Exception excp){}
      finally
      {
          // The stream is closed in finally, so it is released even when load fails.
          if (propFileRef != null)
          {
              try { propFileRef.close(); } catch(Exception excp){}
          }
      }
      // If the file could not be read, prop is empty and getProperty returns null; parseInt then
      // throws, the catch leaves backGrndColor at 0, and the result is null.
      String  settingColor = prop.getProperty("BACKGROUND_COLOR");
      try 
      {
          backGrndColor = Integer.parseInt(settingColor);
      }
      catch(Exception excp){}
     
      // A code outside 0 to 3 matches no case, so selectedColor keeps whatever value it held
      // before this call.
      switch(backGrndColor)
      {
          case 0:
              selectedColor = null;
              break;
          case 1:
              selectedColor = FontAndColorChooser.getColorForlightGray();
              break;
          case 2:
              selectedColor = FontAndColorChooser.getColorFordarkGray();   
              break;
          case 3:
              selectedColor = FontAndColorChooser.getColorForWhite();   
              break;
      }   
      return selectedColor;
    
    }
    
    /** 
     * event handler method
     */
    public void actionPerformed(ActionEvent event) 
    {
        // OK and Apply follow the same path, and both close the dialog.
        if (event.getSource() == okButton || event.getSource() == applyButton) 
        {
            action=toolBarPane.getSelectedText();
            TCP.setTrashcanProperty(action);
            // The colour is reread from the settings file on every confirm rather than taken from
            // the dialog's own fields.
            selectedColor = setselectedColor();
            // The same colour goes to the background listener and to the tab background, including
            // null when the code is 0.
            IBL.setBackgroundColor(selectedColor,255,false);
            ITG.setBackgroundColor(selectedColor);
            ITG.setTabBackGround(selectedColor,255,false);      
            filename=SkinAppBundle.getPropBundle().getString("CONFIG_DIR");  
            dispose(); 
        }

         // Cancel closes without touching the trash-can property or any colours.
         if (event.getSource() == cancelButton) 
        {
           dispose();
        }
    } 

    public static void main(String a[])
    {
        // Uses the no-argument constructor, which shows the dialog at once and leaves the
        // collaborators unset.
        SkinProperties set= new SkinProperties();
    }
    
}
