package com.nokia.skinapp.gallery;

import com.nokia.skinapp.general.CustomRadio;
import com.nokia.skinapp.general.FontAndColorChooser;
import com.nokia.skinapp.general.OwnFileFilter;
import com.nokia.skinapp.general.ScrnDim;
import com.nokia.skinapp.general.SkinAppBundle;
import com.nokia.skinapp.general.ThemeNameDocument;
import com.nokia.skinapp.model.S60Skin;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.HashSet;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.plaf.BorderUIResource;

/**
 * <P>
 * <I>
 * <B> class Prolog </B>
 * <BR> This is the dialog where the user is intended to create a New Theme. 
 * <BR> It asks for the input from theme creator like Theme Name, Author
 * name, Components he want to do with.
 * <BR>
 * <BR> <B>Methods in this class:</B>
 * <BR>public Prolog(JFrame) - main constructor.
 * <BR>public JPanel addProlog() - adds a panel into dialog with all components required.
 * <BR>private JPanel addDetails() - adds panel with the theme name and author fields.
 * <BR>private JPanel addPhoneInfo() - for adding PhoneInfo components into infoSelectionPanel.
 * <BR>private JPanel addPhoneModels() - adding the mobile model for the selection of the user.
 * <BR>private JPanel addSelectionGroup() - adds the label and radio buttons for selecting components.
 * <BR>private JPanel addAuthorInfoPanel() - adds the author label and text field.
 * <BR>private String [] getPhoneModels() - returns the file names in the configured phones folder.
 * <BR>private JScrollPane addComponentTree() - returns the JScrollPane which is the default componentsSelection.
 * <BR>public void valueChanged (ListSelectionEvent lse) - the action which should happen on listeners
 * <BR>public void actionPerformed (ActionEvent aevt) - the action which should happen on button clicks
 * <BR>public void addCreateListener (ICreateNewSkin createNew) - to add the listener for the event
 * <BR>private void setSkinFile (String, String) - Sets the path and name of the skin file.
 * <BR>public String uniqueThemeName() - allots a unique Theme name given the default theme name.
 * <BR>public void setVisible(boolean) - shows or hides the dialog.
 * </I>
 **/
public final class Prolog extends JDialog implements ListSelectionListener, 
ActionListener, CaretListener, CustomActivation
{
    /**
    * The vertical spacing compensation
    */
    
    private static final double heightFactor  = ScrnDim.hghtFtr ();
    
    /*
    * The horizontal spacing compensation
    */
    private static final double widthFactor = ScrnDim.wdthFtr ();
    
    /**
    * The vertical space between the title and the start of next element
    */
    private static final int below_title = (int) ( 25.0 * heightFactor );
    
    /** The <CODE> JScrollPane </CODE> in which the TreeAll is put.
    */
    private JScrollPane componentsSelection = new JScrollPane ();
    
    /**
     * <code>skinCounter</code> the counter for giving the default theme names.
     */
    private static  int skinCounter = 0;
    
    /** Apply <CODE>JButton</CODE>, currently not used.
     */
    private JButton buttonApply = null;
    
    /** A <CODE>JDialog</CODE>, currently not used.
     */
    private JDialog dialog = new JDialog ();
    
    /** The main <CODE>JPanel</CODE> container.
     */
    private JPanel centrePanel = new JPanel ();
    
    /**
     The entire content of the panel which is returned from addProlog.
     */
    private JPanel contentPanel = new JPanel ();
    
    /** <CODE>JLabel</CODE> for giving the tag of the <CODE>skinName</CODE>.
     * @see #addDetails()
     */
    private JLabel skinNameLabel = null;
    
    /** An <CODE>JPanel</CODE> which contains the Beginning Info of the Theme.
     * @see #addProlog
     */
    private JPanel infoSelectionPanel = null;
    
    /**
     * The <CODE>JList</CODE> for presenting the list of the phones to the user which are configured..
     */
    private JList phoneList = null;
    
    /** The <CODE>JTextField</CODE> showing the author name of the theme.
     * Initially it is set to the Program owner.
     * @see #addAuthorInfoPanel
     */
    private JTextField authorName = null;
    
    /** <CODE>JButton</CODE> for cancelling the process of theme making.
     */
    private JButton cancel = null;
    
    /** <CODE>JButton</CODE> for making the next Step of the theme.
     */
    private JButton button = null;
    
    /**
     * The <CODE>JTextField</CODE> showing the name of the theme.
     * @see #addDetails
     */
    static JTextField skinName = null;
    
    /** The <CODE>JTextField</CODE> for the version number of the theme, currently not shown.
     * @see #addDetails
     */
    private JTextField skinVersion = null;
    
    /** The <CODE>JTextField</CODE> showing the uid of the theme, Currently this is not being used
     */
    private JTextField uidField = null;
    
    /** The listener variable for the event of createNewSkin.
     * @see #actionPerformed
     */
    private ICreateNewSkin createNew = null;
    
    /**
     * Selects every component; enabled only after the first phone selection has built the task
     * tree.
     */
    private CustomRadio   radioButton1;
    
    /**
     * Panel with the theme name and author fields.
     */
    private JPanel detailsPanel             = null;
    
    /**
     * The resource bundle for handling the Texts in the component.
     */
    private ResourceBundle locale =  SkinAppBundle.getLocale ();
    
    /**
     * A default border
     */
    private final Border lineBorder = new EmptyBorder (1, 1, 1, 1);
    
    /**
     * The top inset of the centre panel border
     */
    private static final int border_centre_top = (int) (22 * heightFactor);
    
    /**
     * The left inset of the centre panel border
     */
    private static final int border_centre_left = (int) (17 * widthFactor);
    
    /**
     * The names of the existing entries in the works folder
     */
    private static Vector fileListVector = new Vector ();
    
    /**
     * The border for outside of centre Panel.
     */
    private final Border specialBorder = 
        new CompoundBorder (new LineBorder (Color.gray, 1), 
        new EmptyBorder (border_centre_top,
        border_centre_left,
        (int) (10 * heightFactor),
        (int) (10 * widthFactor)));
    
    /**
     * An inner padding border, currently not used.
     */
    private final Border specialBorder1 = 
        new CompoundBorder (lineBorder, 
        new EmptyBorder ((int) (10 * heightFactor),
        (int) (10 * widthFactor),
        (int) (10 * heightFactor),
        (int) (10 * widthFactor)));
    
    /**
     * An inner padding border, currently not used.
     */
    private final Border specialBorder2 = 
        new CompoundBorder (lineBorder, 
        new EmptyBorder ((int) (10 * heightFactor),
        (int) (10 * widthFactor),
        (int) (10 * heightFactor),
        (int) (20 * widthFactor)));
    
    /**
     * A padding border for the details panel, currently not used.
     */
    private final Border detailBorder = 
        new CompoundBorder (lineBorder, 
        new EmptyBorder ((int) (10 * heightFactor),
        (int) (10 * widthFactor),
        (int) (10 * heightFactor),
        (int) (300 * widthFactor)));
    
    /**
     * The radio button for custom components.
     */
    private CustomRadio   radioButton2;
    /**
     * Bases the component set on an existing skin file; selecting it enables the file field and
     * the browse button.
     */
    private CustomRadio radioButton3;
    
    /** Set containing unique elements of selected Phone Models.
     */
    private Set selectedPhones = new HashSet ();
    
    /**
     * Two nested 1-pixel black lines, so the outline draws 2 pixels wide.
     */
    private CompoundBorder shade = 
        new CompoundBorder (new LineBorder (Color.black, 1), 
        new LineBorder (Color.black, 1));
    
    /**
     * The 2-pixel outline plus padding; with both factors at 1.0 the insets are 20, 37, 10 and 37
     * pixels.
     */
    private final Border outline = new CompoundBorder (shade,        new EmptyBorder ((int) (20 * heightFactor), 
    (int) (37 * widthFactor), 
    (int) (10 * heightFactor), 
    (int) (37 * widthFactor))); 
    
    private final Border padding = new EmptyBorder ((int) (20 * heightFactor),
    (int) ((20 * widthFactor)),
    (int) (20 * heightFactor),
    (int) ((20 * widthFactor)));
    
    /**
     * Replaced by the task tree's skin when OK is pressed, so edits to this initial instance are
     * not what the listener receives.
     */
    private S60Skin skin = new S60Skin ();
    
    /**
     * Stays null until the first phone selection builds it; OK does nothing while it is null.
     */
    private TaskListTree taskList = null;
    
    /**
     * Shows only the name of the chosen skin file; the full path goes to the task tree.
     */
    private JTextField asThemeField = null;
    
    private JButton    browsexml            = null;
    
    private JFrame frame = null;
    /**
     * Creates a modal dialog owned by the given frame.
     */
    public Prolog (JFrame frame) 
    {
        // Modal, so the setVisible(true) call in addProlog blocks until the dialog is hidden or
        // disposed.
        super (frame);
        setModal (true);
    }
    
    /** Adds the prolog to the dialog */
    public JPanel addProlog ()
    {
        // Font of the frame
        setFont (FontAndColorChooser.getFontForPrologText ());
        
        // Must run before addPhoneInfo, because addPhoneModels and addComponentTree size
        // themselves from skinName's preferred width.
        detailsPanel = addDetails ();
        
        // Creates phoneList and the radio buttons, which the selection handler uses once
        // addComponentTree selects the first phone.
        infoSelectionPanel = addPhoneInfo ();
                
        centrePanel.setLayout (new BoxLayout (centrePanel,                                 
        BoxLayout.X_AXIS));
        
        centrePanel.setBorder (specialBorder);
        
        setResizable (false);
        // Must precede pack(), because an undecorated state cannot be changed once the dialog is
        // displayable.
        setUndecorated (true);
        
        //Bottom Buttons
        JPanel bottomPanel = new JPanel ();
        bottomPanel.setLayout (new BoxLayout (bottomPanel, BoxLayout.X_AXIS));
        
        cancel = new JButton (locale.getString ("CREATE_NEW_SKIN_BUTTON_CANCEL"));
        cancel.setBorder (new EmptyBorder (1, 1, 1, 1));
        cancel.setFont (FontAndColorChooser.getfontForButtons ());
        cancel.addActionListener (this);
        
        button = new JButton (locale.getString ("CREATE_NEW_SKIN_BUTTON_OK"));
        button.setFont (FontAndColorChooser.getfontForButtons ());
        // Starts disabled; only checkSelected turns it on.
        button.setEnabled (false);
        button.setFocusPainted (false);
        button.setBorder (new EmptyBorder (1, 1, 1, 1));
        
        bottomPanel.add (button);
        bottomPanel.add (Box.createRigidArea (new Dimension ((int) (10 * widthFactor), 0)));
        bottomPanel.add (cancel);
        cancel.setFocusPainted (false);
        button.addActionListener (this);
        
        contentPanel.setLayout (new BoxLayout (contentPanel, BoxLayout.Y_AXIS));
        
        centrePanel.add (infoSelectionPanel);
        centrePanel.add (Box.createRigidArea (new Dimension ((int) (37 * widthFactor), 0)));
        // Called last because it selects the first phone, which fires valueChanged and needs
        // contentPanel, the radio buttons and browsexml to exist.
        centrePanel.add (addComponentTree ());
        
        // Each panel is aligned twice and the later call wins, so detailsPanel, centrePanel and
        // bottomPanel all end up RIGHT_ALIGNMENT.
        detailsPanel.setAlignmentX (Component.LEFT_ALIGNMENT);
        centrePanel.setAlignmentX (Component.LEFT_ALIGNMENT);
        detailsPanel.setAlignmentX (Component.RIGHT_ALIGNMENT);
        bottomPanel.setAlignmentX (Component.LEFT_ALIGNMENT);
        centrePanel.setAlignmentX (Component.RIGHT_ALIGNMENT);
        bottomPanel.setAlignmentX (Component.RIGHT_ALIGNMENT);
        
        
        // The gap scales with the screen, e.g. a heightFactor of 1.2 gives 25 * 1.2 = 30 pixels.
        contentPanel.add (Box.createRigidArea (new Dimension (0, below_title)));
        contentPanel.add (detailsPanel);
        contentPanel.add (Box.createRigidArea (new Dimension (0, (int) (30 * heightFactor))));
        contentPanel.add (centrePanel);
        contentPanel.add (Box.createRigidArea (new Dimension (0, (int) (10 * heightFactor))));
        contentPanel.add (bottomPanel);
        contentPanel.setBorder (FontAndColorChooser.getBorderForProlog ());
        setContentPane (contentPanel);
                        
        // Sizes the dialog from the preferred sizes before it is shown.
        pack ();                
        // Blocks here until the dialog closes, so the panel is returned only afterwards.
        setVisible (true);
        return contentPanel;
    }
    
    /** Builds the panel with the name of the theme and the author info.
     */
    private JPanel addDetails ()
    {
        JPanel detailsInnerPanel = new JPanel ();
        detailsInnerPanel.setLayout (new BoxLayout (detailsInnerPanel,                  BoxLayout.X_AXIS));
        
        skinNameLabel = new JLabel (locale.getString ("CREATE_NEW_SKIN_SKIN_NAME"));
        skinNameLabel.setFont (FontAndColorChooser.getFontForPrologText ());
        // create skin name text box
        skinName = new JTextField (19);
        // The document is installed before setText so the default name passes through the same
        // rules as typed text.
        skinName.setDocument (new  ThemeNameDocument());
        skinName.setFont (FontAndColorChooser.getprologeditfont ());
        skinName.setBackground (FontAndColorChooser.getColorForProlog ());
        skinNameLabel.setForeground (FontAndColorChooser.getColorForPrologText ());
        // Advances the shared static skinCounter; Cancel steps it back.
        String name = uniqueThemeName ();
        skinName.setText (name);
        
        skinName.addActionListener (this);
        skinName.addCaretListener (this);
        
        skinName.setBorder (new LineBorder (Color.white, 1));
        // Pinning minimum, maximum and preferred size to one value keeps BoxLayout from stretching
        // or shrinking the field.
        skinName.setMinimumSize (new Dimension (skinName.getPreferredSize ()));
        skinName.setMaximumSize (new Dimension (skinName.getPreferredSize ()));    
        skinName.setPreferredSize (new Dimension (skinName.getPreferredSize ()));
        JLabel versionAndName = new JLabel (locale.getString ("CREATE_NEW_SKIN_VERSION"));
        versionAndName.setFont (FontAndColorChooser.getFontForPrologText ());
        // The column count scales and is truncated, e.g. widthFactor 1.5 gives 6 columns.
        skinVersion = new JTextField ((int) (4 * widthFactor));
        skinVersion.setBackground (FontAndColorChooser.getColorForProlog ());
        skinVersion.setBorder (new LineBorder (Color.white, 1));
        skinVersion.setMaximumSize (new  Dimension (skinVersion.getPreferredSize ()));
        skinVersion.setPreferredSize (new Dimension (skinVersion.getPreferredSize ()));
        // Add components to this panel
        detailsInnerPanel.add (Box.createRigidArea (new Dimension ((int) (16 * widthFactor),                                                                           0)));
        detailsInnerPanel.add (skinNameLabel);
        detailsInnerPanel.add (Box.createRigidArea (new Dimension ((int) (42 * widthFactor),                                                                           0)));
        detailsInnerPanel.add (skinName);
        detailsInnerPanel.add (Box.createRigidArea (new Dimension ((int) (50 * widthFactor),                                                                           0)));
        detailsInnerPanel.add (addAuthorInfoPanel ());
            
        return detailsInnerPanel;
    }
    
    /** Sets the basic elements of the dialog.
     * Calls <CODE> addPhoneModels </CODE> and <CODE> addSelectionGroup <CODE>
     */
    private JPanel addPhoneInfo ()
    {
        JPanel phoneInfoPanel = new JPanel ();
        
        phoneInfoPanel.setLayout (new BoxLayout (phoneInfoPanel,                                  BoxLayout.Y_AXIS));
        phoneInfoPanel.add (addPhoneModels ());
        
        phoneInfoPanel.add (Box.createRigidArea (new Dimension (0, (int) (20 * heightFactor))));
        phoneInfoPanel.add (addSelectionGroup ());
        
        phoneInfoPanel.add (Box.createRigidArea (new Dimension (0, (int) (20 * heightFactor))));
        phoneInfoPanel.add (Box.createRigidArea (new Dimension (0, (int) (20 * heightFactor))));
        return phoneInfoPanel;
    }
    
    /** Adds the Phone Model to the Prolog dialog.
     */
    private JPanel addPhoneModels ()
    {
        // Create panel for phone models        
        JPanel phoneModelPanel = new JPanel ();
        phoneModelPanel.setAlignmentX (Component.LEFT_ALIGNMENT);        
        phoneModelPanel.setLayout (new BoxLayout (phoneModelPanel, BoxLayout.X_AXIS));
        JLabel phoneModelLabel = new JLabel (locale.getString                                               ("CREATE_NEW_SKIN_PHONE_MODEL"));
        phoneModelLabel.setFont (FontAndColorChooser.getFontForPrologText ());
        phoneModelLabel.setForeground (FontAndColorChooser.getColorForPrologText ());
        phoneModelLabel.setAlignmentY (Component.TOP_ALIGNMENT);
        
        ImageIcon deviceImage = null;
        
        // strip the ".xml" extension; other files leave a null entry
        String[] phones = getPhoneModels ();
        String[] phones1 = new String[phones.length];
        for (int x = 0; x < phones.length; x++) 
        {
            // The match is case-sensitive, so a name ending in ".XML" also leaves a null entry.
            if (phones[x].endsWith (".xml"))
            {
                phones1[x] = phones[x];
                // Drops the four characters of ".xml", e.g. "model.xml" becomes "model".
                phones1[x] = phones1[x].substring (0, phones1[x].length () - 4);
            }
        }
        
        phoneList = new JList (phones1);
        phoneList.setBackground (Color.white);
        phoneList.setSelectionBackground (FontAndColorChooser.colorForPrologList);         
        phoneList.addListSelectionListener (this);
        // This changes the look-and-feel default for every list in the application, not just
        // phoneList.
        UIManager.put ("List.focusCellHighlightBorder", 
        new BorderUIResource (new EmptyBorder (1, 1, 1, 1)));
        JScrollPane phoneListScroller = new JScrollPane (phoneList);
        phoneListScroller.getViewport().setBackground          (FontAndColorChooser.getColorForProlog ());
        phoneListScroller.setViewportBorder          (new LineBorder                                  (Color.white, 1));
        // The list width matches the theme name field; the height keeps the scroll pane's own
        // preferred height.
        phoneListScroller.setPreferredSize          (new Dimension ((int)skinName.getPreferredSize ().getWidth(),                        (int) phoneListScroller.getPreferredSize ().getHeight ()));
        phoneListScroller.setMaximumSize (new Dimension ((int) skinName.getPreferredSize ().getWidth(),                        (int) phoneListScroller.getPreferredSize ().getHeight ()));
        phoneListScroller.setAlignmentY (Component.TOP_ALIGNMENT);
        phoneModelPanel.add (phoneModelLabel);
        
        phoneModelPanel.add (Box.createRigidArea (new Dimension ((int) (30 * widthFactor), 0)));
        phoneModelPanel.add (phoneListScroller);
        phoneListScroller.setBorder (new LineBorder (Color.white, 1));
        return phoneModelPanel;                
    }
    
    /** Adds the radio button panel for selecting
     * "All The Components", "Custom Components" or the components of an existing skin.
     */
    private JPanel addSelectionGroup ()
    {
        // create a group of radio buttons        
        JPanel selectionGroupPanel = new JPanel ();
        selectionGroupPanel.setAlignmentX (Component.LEFT_ALIGNMENT);
        JLabel nothing1 = new JLabel (locale.getString ("CREATE_NEW_SKIN_COMPONENTS"));
        nothing1.setFont (FontAndColorChooser.getFontForPrologText ());
        nothing1.setForeground (FontAndColorChooser.getColorForPrologText ());
        nothing1.setAlignmentY (Component.TOP_ALIGNMENT);
        selectionGroupPanel.setLayout (new BoxLayout (selectionGroupPanel,                                       BoxLayout.X_AXIS));
                
        JPanel buttonPanel = new JPanel ();
        buttonPanel.setAlignmentY (Component.TOP_ALIGNMENT);        
        buttonPanel.setLayout (new BoxLayout (buttonPanel, BoxLayout.Y_AXIS));
        
        // Radio Buttons For selection of Components To Be Included
        radioButton1 = new CustomRadio (locale.getString                          ("PROLOG_ALL_POSSIBLE"));
        // All three radio buttons stay disabled until a phone is selected.
        radioButton1.setEnabled (false);
        radioButton1.setAlignmentX (Component.LEFT_ALIGNMENT);
        radioButton1.setFont (FontAndColorChooser.getFontForPrologText ());
        buttonPanel.add (radioButton1);
        radioButton1.addActionListener (this);
        
        radioButton2 = new CustomRadio (locale.getString                         ("PROLOG_CUSTOM"));        
        radioButton2.setEnabled (false);
        radioButton2.addActionListener (this);
        radioButton2.setAlignmentX (Component.LEFT_ALIGNMENT);
        radioButton2.setFont (FontAndColorChooser.getFontForPrologText ());
        buttonPanel.add (radioButton2);
                                        
        JPanel rightPanel = new JPanel ();
        rightPanel.setAlignmentX (Component.LEFT_ALIGNMENT);
        browsexml = new JButton ();
        browsexml.setEnabled (false);
        browsexml.setFont (FontAndColorChooser.getFontForPrologText ());
        browsexml.addActionListener (this);
        browsexml.setText (locale.getString                            ("PROLOG_BROWSE"));
        rightPanel.setLayout (new BoxLayout (rightPanel,                                          BoxLayout.X_AXIS));
        radioButton3 = new CustomRadio (locale.getString                         ("PROLOG_AS_IN_SKIN"));
        radioButton3.setEnabled (false);
        radioButton3.setAlignmentX (Component.LEFT_ALIGNMENT);
        radioButton3.addActionListener (this);
        radioButton3.setFont (FontAndColorChooser.getFontForPrologText ());
        rightPanel.add (radioButton3);
        asThemeField = new JTextField (10);
        asThemeField.setBorder (new EmptyBorder (1, 1, 1, 1));
        asThemeField.setEnabled (false);
        asThemeField.setFont (FontAndColorChooser.getFontForPrologText ());
        asThemeField.setBackground (FontAndColorChooser.getColorForProlog ());
        asThemeField.setPreferredSize (asThemeField.getPreferredSize ());
        asThemeField.setMaximumSize (asThemeField.getPreferredSize ());
        rightPanel.add (asThemeField);
        rightPanel.add (Box.createRigidArea (new Dimension ((int) (5 * widthFactor), 0)));
        browsexml.setFocusPainted (false);
        browsexml.setBorder (new EmptyBorder (1, 1, 1, 1));
        rightPanel.add (browsexml);
        
        buttonPanel.add (rightPanel);
        
        CustomRadio ownSet = new CustomRadio (locale.getString                        ("PROLOG_OWN_SET"));
        ownSet.setFont (FontAndColorChooser.getFontForPrologText ());
        ownSet.setAlignmentX (Component.LEFT_ALIGNMENT);
        
        //Put the radio buttons in a group
        ButtonGroup group = new ButtonGroup ();
        group.add (radioButton1);
        group.add (radioButton3);
        group.add (radioButton2);
        
        //Add Components to this panel
        selectionGroupPanel.add (nothing1);
        
        selectionGroupPanel.add (Box.createRigidArea (new Dimension ((int) (30 * widthFactor),                                                                             0)));
        selectionGroupPanel.add (buttonPanel);
        return selectionGroupPanel;
    }
    
    /** Adds the label and text field for the info about the
     * author of the theme.
     */
    private JPanel addAuthorInfoPanel ()
    {
        // a place to enter author info.          
        JLabel authorLabel = new JLabel (locale.getString ("CREATE_NEW_SKIN_AUTHOR"));
        authorLabel.setFont (FontAndColorChooser.getFontForPrologText ());
        authorLabel.setForeground (FontAndColorChooser.getColorForPrologText ());
        authorName = new JTextField (19);
        
        authorName.setText (SkinAppBundle.getPropBundle ().                      getString ("PROGRAM_OWNER"));
        authorName.setFont (FontAndColorChooser.getprologeditfont ());
        authorName.setBackground (FontAndColorChooser.getColorForProlog ());
        authorName.setBorder (new LineBorder (Color.white, 1));
        authorName.setPreferredSize (authorName.getPreferredSize ());
        authorName.setMinimumSize (authorName.getPreferredSize ());
        authorName.setMaximumSize (authorName.getPreferredSize ());
        
        JPanel authorInfoPanel = new JPanel ();
        authorInfoPanel.setLayout (new BoxLayout (authorInfoPanel,                                  BoxLayout.X_AXIS));
        
        authorInfoPanel.add (authorLabel);
        authorInfoPanel.add (Box.createRigidArea (new Dimension (60, 0)));
        authorInfoPanel.add (authorName);
        return authorInfoPanel;
    }
    
    /** Gets the configured models as the file names in the
     * <CODE>phones</CODE> folder under the CONFIG_DIR read
     * by <CODE> SkinAppBundle </CODE>.
     */
    private String[] getPhoneModels ()
    {
        Vector models = null;
        String config_dir = SkinAppBundle.getPropBundle ().                             getString ("CONFIG_DIR");
        // The returned names are bare file names in no guaranteed order, not full paths.
        String path = config_dir + "/phones";        
        File file = new File (path);
        return file.list ();
    }
    
    /** Returns the <CODE> JScrollPane <CODE> which is detached from the
     * dialog and would be later used for other components of the dialog.
     */  
    private JScrollPane addComponentTree ()
    {
        componentsSelection = new JScrollPane ();        
        // 1.5 times the name field's width and the same height as the phone panel, e.g. a
        // 200-pixel field gives a 300-pixel wide pane.
        componentsSelection.setPreferredSize (new Dimension                            ((int) (skinName.getPreferredSize ().getWidth () * 1.5),
        (int) infoSelectionPanel.getPreferredSize ().getHeight ()));
        JComponent jp = componentsSelection.getViewport ();
        
        componentsSelection.setBorder (new LineBorder (Color.white, 1));        
        jp.setBackground (FontAndColorChooser.getColorForProlog ());
        
        // Fires valueChanged on the spot, which builds the task tree for the first phone and
        // enables the radio buttons.
        phoneList.setSelectedIndex (0);
        
        return componentsSelection;
    }    
    
    /** 
     * Adds the <CODE> ICreateNewSkin <CODE> listener which
     * would be invoked by the control which creates all the data 
     * expected from this dialog.
     *
     * @param createNew is the <code>ICreateNewSkin</code> which is about creating new skin.
     */
    public void addCreateListener (ICreateNewSkin createNew)
    {
        // A null listener is ignored and any earlier listener is kept.
        if (null == createNew)
        {
            return;
        }
        this.createNew = createNew;
    }
    
    /**
     * Selection counter: once it is non-zero, later phone selections return at once and the tree
     * is never rebuilt.
     */
    int list = 0;
    /**
     * When a <code>phoneList</code> is changed, it invokes a task manager for all the tasks required for 
     * different phones the user selects.
     * The taskManager is made to show the screen which makes the user to select most part of the
     * things.
     */
    public void valueChanged (ListSelectionEvent lse) 
    {
        if (lse.getSource().equals (phoneList)) 
        {             
            if (list != 0)
            return;
            list++;            
            // The set collapses duplicate model names.
            Object[] phones = ((JList) lse.getSource()).getSelectedValues();
            
            for (int i = 0; i < phones.length; i++)
            {
                selectedPhones.add ((String)phones[i]);
            }
            
            try
            {
                
                // Shows the wait cursor while the task tree is built.
                contentPanel.setCursor (FontAndColorChooser.getWaitCursor ());
                if (null == selectedPhones)
                {
                    return;
                }
                
                taskList = new TaskListTree (selectedPhones, skin, this,                                              true, null);
                
                
                contentPanel.setCursor (new Cursor(Cursor.DEFAULT_CURSOR));                
                // The new tree replaces whatever the component pane showed before.
                componentsSelection.setViewportView (taskList);
            }
            catch (Exception ex)
            {
                contentPanel.setCursor (new Cursor(Cursor.DEFAULT_CURSOR));
                // Any failure while building the tree is only reported; the radio buttons and
                // browse button are still enabled below.
                JOptionPane.showMessageDialog (this, ex.getMessage ());
            }
            // Enabled even if building the tree failed.
            radioButton1.setEnabled (true);
            radioButton2.setEnabled (true);
            radioButton3.setEnabled (true);
            browsexml.setEnabled (true);
            
        }
    }
    
    /**
     * If OK is pressed, this method hands the skin to
     * <code>addCreateNewSkin(skin)</code> of the <code>ICreateNewSkin</code>.
     * Cancel resets the counter. If a radio button is pressed then it enables the 
     * file field for the skin based option. When browse button is pressed then this invokes a
     * File Chooser.
     */
    public void actionPerformed (ActionEvent actev)
    {
        // OK acts only once a task tree exists and a listener has been added; otherwise the click
        // is ignored.
        if (actev.getSource ().equals (button))
        {
            if (null == skin)
            {
                return;
            }
            if (null == createNew)
            {
                return;
            }
            if (null != taskList) 
            {
                String worksDir = SkinAppBundle.getPropBundle ().                                  getString ("MYWORKS_DIR");
                // The name and folder are written into the skin before validation; a rejected
                // attempt is overwritten on the next click.
                skin = taskList.getSkin (); 
                skin.setName (skinName.getText ());
                // The skin folder sits directly under the works folder, e.g. works folder "works"
                // and name "Theme3" give "works" + separator + "Theme3".
                skin.setSkinDir (worksDir + File.separator +                                 skin.getName ());                
                // An empty author falls back to the PROGRAM_OWNER property.
                if (authorName.getText ().length () != 0)
                {
                    skin.setAttribute ("author", authorName.getText ());
                }
                else
                {
                    skin.setAttribute ("author", 
                    SkinAppBundle.getPropBundle ().                                getString("PROGRAM_OWNER"));
                }                
                // An empty name keeps the dialog open with a prompt.
                if (skinName.getText ().length () == 0)
                {
                    JOptionPane.showMessageDialog (this, 
                    locale.getString                              ("PLEASE_ENTER_NEW_SKIN"),
                    locale.getString ("NEW_SKIN"),
                    JOptionPane.INFORMATION_MESSAGE);                    
                }
                else if (ifThemeExists (skinName.getText ()))
                {
                    skinName.setText (null);
                    JOptionPane.showMessageDialog (this, 
                    locale.getString                              ("PLEASE_ENTER_NEW_NAME"),
                    locale.getString ("NEW_SKIN"),
                    JOptionPane.INFORMATION_MESSAGE);                    
                }
                else
                {
                    // The dialog is closed before the listener receives the skin.
                    dispose ();
                    createNew.addCreateNewSkin (skin);         
                }
                
            }
        }
        //OK BUTTON ENDS
        if (actev.getSource () instanceof CustomRadio)
        {            
            // Every radio click disables the file field; only radioButton3 turns it back on.
            asThemeField.setEnabled (false);
            if (actev.getSource ().equals (radioButton1))
            {
                if (null != taskList)
                {
                    taskList.check (taskList.getRowCount ());
                }
            }
            if (actev.getSource ().equals (radioButton3))
            {
            }
            if (actev.getSource ().equals (radioButton3))
            {
                browsexml.setEnabled (true);
                asThemeField.setEnabled (true);
            }
        }
        
        else if (actev.getSource().equals (cancel))
        {
            // Hands back the number this dialog's default name used, so the next dialog can offer
            // it again; it never goes below zero.
            if (skinCounter != 0)
            skinCounter--;            
            dispose ();
        }  
        else if (actev.getSource ().equals (browsexml))
        {
            // setSelected fires no action event, so the radio branch above does not run for this
            // selection.
            radioButton3.setSelected (true);            
            
            JFileChooser filechooser = new JFileChooser ();
            
            String filter = SkinAppBundle.getLocale ().                             getString ("SKIN_FILE_ONLY");
            
            // Only .sis and .tdf files are offered; the accept-all filter is removed below.
            String[] fileExtensions = new String[] 
            {
                ".sis",
                ".tdf"
            };
            
            filechooser.addChoosableFileFilter (new OwnFileFilter (fileExtensions,
            filter));
            
            filechooser.setAcceptAllFileFilterUsed (false);
            int result = filechooser.showOpenDialog (getParent ());
            File files = filechooser.getSelectedFile ();            
            // A null file means no file was chosen, and nothing changes.
            if (JFileChooser.APPROVE_OPTION == result && null != files && null != taskList)
            {                
                setSkinFile (files.getAbsolutePath (),                 filechooser.getSelectedFile ().getName ());
            }
        }
    }
    
    /**
     * Shows or hides the dialog by calling <code>super.setVisible</code>.
     */
    public void setVisible (boolean visible)
    {
        super.setVisible (visible);
    }
    
    private void setSkinFile (String skinfilePath, String skinFileName)
    {
        asThemeField.setText (skinFileName);
        // Hands both the full path and the bare name to the task tree.
        taskList.setAsTheme (skinfilePath, skinFileName);
    }
    
    /**
     * This method takes the default theme name from the locale bundle and suffixes
     * it with a number. The number is incremented until the name is not used
     * in the works folder.
     * @return the uniquethemeName.
     */
    public String uniqueThemeName()
    {
        // The counter is static, so numbering carries over between dialogs and only moves past
        // names already in the works folder. For example, with the default name "Theme" and a
        // folder holding Theme0 and Theme1, a counter of 0 climbs to 2 and "Theme2" is returned.
        String worksDir =                 SkinAppBundle.getPropBundle ().getString ("MYWORKS_DIR");        
        File file = new File(worksDir);        
        String defaultThemeName =                 locale.getString       ("THEME_DEFAULT_NAME");
        
        String[] fileNames = file.list ();
        
        for (int i = 0; null != fileNames && i < fileNames.length; i++) 
        {
            // The vector is static and only ever appended to, so repeated calls add duplicate
            // names; contains() still gives the right result.
            fileListVector.add (fileNames[i]);            
        }
        // This check is case-sensitive, unlike ifThemeExists.
        while (fileListVector.contains (defaultThemeName + skinCounter))
        {
            skinCounter++;
        }
        return (defaultThemeName + skinCounter);        
    }     
    
    /**
     * method to check whether the theme already exists in the works folder
     */
    public boolean ifThemeExists (String themeName)
    {
        // Returns true when any file or folder in the works folder matches the name ignoring case,
        // e.g. "theme2" matches "Theme2".
        boolean retVal = false;
        String worksDir =                 SkinAppBundle.getPropBundle ().getString ("MYWORKS_DIR");        
        File file = new File(worksDir);        
        String defaultThemeName =                 locale.getString ("THEME_DEFAULT_NAME");
        
        String[] fileNames = file.list ();
        for (int i = 0; i < fileNames.length; i++) 
        {
            if (themeName.equalsIgnoreCase (fileNames[i]))
            {
                retVal = true;
                break;
            }
        }
        return retVal;
    } 
    
    public void caretUpdate (CaretEvent caret)
    {        
        if (caret.getSource ().equals (skinName))        
        if (skinName.getText ().length () == 0)
        {
        }        
    }
    
    /**
     * Selects radioButton2 without firing an action event, so the file field keeps its current
     * state.
     */
    public void setTask ()
    {
        radioButton2.setSelected (true);
        
    }
    
    /**
     * The only place the OK button is enabled or disabled after construction.
     */
    public void checkSelected (boolean check)
    {
        button.setEnabled (check);
    }
    
}
