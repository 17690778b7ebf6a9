/*
 * Builds and drives the imaging tool-box row: a one-row strip of zoom, parts, dimming,
 * icon-generator, design-aid, mirror, tile, mask and colour controls, each forwarding the user's
 * choice to an IToolBox. The constructor loads localized labels, then createMenuBar lays out the
 * cells and wires popups and listeners back to this object. This object handles text-field,
 * menu-item and button actions in actionPerformed, label clicks in mouseClicked and slider changes
 * in stateChanged. resetToolBox or updateToolBox(SkinBasicData) must be given the edited element
 * before the parts toggle is used, since they store the element and its first part name and set
 * which controls its ToolBox flags allow. Four booleans track the parts, design-aid, mirror and
 * mask toggles, and a white label background marks each one that is on.
 */
package com.nokia.skinapp.gallery;

import com.nokia.skinapp.editingarea.SkinEditingArea;
import com.nokia.skinapp.general.CustomGridLayout;
import com.nokia.skinapp.general.Debug;
import com.nokia.skinapp.general.FontAndColorChooser;
import com.nokia.skinapp.general.ScrnDim;
import com.nokia.skinapp.general.SkinAppBundle;
import com.nokia.skinapp.general.SkinAppPopupListener;
import com.nokia.skinapp.general.SkinAppPopupMenu;
import com.nokia.skinapp.model.Element;
import com.nokia.skinapp.model.Part;
import com.nokia.skinapp.model.SkinBasicData;
import com.nokia.skinapp.model.ToolBox;
import com.nokia.skinapp.toolbox.Colorize;
import com.nokia.skinapp.toolbox.SkinAppColorChooser;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.HashMap;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

// The Imaging Tool Box functions

public class CreateToolBoxFuncRow extends JPanel implements ActionListener,ChangeListener,MouseListener
{
  /**
   * Target of the commands sent from this row; replaced by setNewSkin and cast to SkinEditingArea
   * by updatePartText.
   */
  IToolBox toolBox=null;

  /**
   * Part selection keys (Ctrl+Up, Ctrl+Down in the editing area), passed to
   * SkinEditingArea.getSelectedPart: up and down move by a row of a 3 x 3 part grid.
   */
  public static final int SUB = KeyEvent.VK_UP;
  public static final int PARENT = KeyEvent.VK_DOWN;

  private Border rolloverBorder;
  private Border raisedBorder;
  private Border loweredBorder;

  /**
   * Labels of the mask popup, filled from the locale bundle in the constructor before
   * createMenuBar builds popupMask from them.
   */
  private String [] maskStrings=null;
  /**
   * Values passed to toolBox.mask, indexed by the position of the chosen item in popupMask.
   */
  private int [] maskVals={0,1,2};

  /**
   * Popup labels for zoom; the Ctrl shortcut text is only for display, while zoomStringVals holds
   * the matching text written into the zoom field.
   */
  private String [] zoomStrings = {"50 %","100 %  Ctrl+1","200 %  Ctrl+2","300 %  Ctrl+3","400 %  Ctrl+4","500 %  Ctrl+5","600 %","800 %","1200 %","1600 %"};
  private String [] zoomStringVals = {"50%","100%","200%","300%","400%","500%","600%","800%","1200%","1600%"};

  /**
   * Zoom factors where 1.0 is 100 %; the three zoom arrays must keep the same length and order,
   * because actionPerformed indexes all of them with one popup index.
   */
  private double [] zoomVals={0.50,1.0,2.0,3.0,4.0,5.0,6.0,8.0,12.0,16.0};

  private GridBagLayout gridBag=null;
  private GridBagConstraints gc=null;
  private int iFontSize=10; //Not used
  private int compWidth=100;

  /**
   * Element or part last given to resetToolBox or updateToolBox; mouseClicked reads its ToolBox
   * flags and the colour chooser edits it.
   */
  private SkinBasicData sbdElement=null;
  /**
   * COLOURLOOKUP, COLOURIZE or null, chosen from the ToolBox flags and handed to the colour
   * chooser.
   */
  private String colourToolType=null;

  private JButton menuMove = null;
  private JLabel  menuZoom = null;
  private JLabel  menuDimm = null;
  JLabel menuScale = null;
  private JButton menuRotate = null;
  private JLabel menuSections = null;
  private JLabel menuMask = null;
  private JLabel menuDesign = null;
  private JButton menuColourize = null;
  private JLabel menuMirror = null;
  private JSlider jsColor=null;
  private JSlider jsSaturation=null;
  private JComboBox cbParts=null;
  private JToggleButton tbSplit=null;
  private String [] partNames=null;

  private JPopupMenu popup;
  private JPopupMenu popupMask;
  private SkinAppPopupMenu popupDimm;
  private SkinAppPopupMenu  popupScale;
  private JPopupMenu popupZoom;
  private JPopupMenu popupParts;
  private JPopupMenu popupMirror;


  private JButton     menuTile = null;

  /**
   * Reused for each popup listener while the row is built; only the last one stays in this field,
   * the others live on as listeners of their labels.
   */
  private MouseListener popupListener;
  private ResourceBundle localeBundles=null;

  private Colorize colorize=null;
  /**
   * Dialog built once in the constructor and kept hidden; the colour button shows it again each
   * time.
   */
  private JDialog colorChooser=null;
  private SkinAppColorChooser saColorChooser=null;

  private JTextField tfZoom=null;
  private JTextField tfPart=null;
  private Color partsColor=null;

  private JLabel sbPart=null;
  private JPanel panelPart=null;
  private JPanel panelZoom=null;
  private JPanel panelDimm=null;
  private JLabel sbZoom=null;

  private JLabel sbDimm=null;

  private JPanel panelMask=null;
  private JLabel sbMask=null;

  private JPanel panelScale=null;
  private JLabel sbScale=null;

  /**
   * Nothing in this class assigns it, so it stays null; a null background makes a Swing component
   * use its parent's colour, which is how an "off" label loses its white highlight.
   */
  private Color defaultBackground;

  /**
   * Toggle states mirrored on the labels: white background when on, defaultBackground when off.
   */
  private boolean sectionsOn=false;
  /**
   * Name passed to toolBox.seeParts when the parts view is turned on; falls back to the localized
   * merge label.
   */
  private String firstPartName=null;
  private boolean designOn=false;
  private boolean mirrorOn=false;
  private boolean maskOn=false;

  /**
   * Last icon-generator factor, slider value divided by 100; re-sent each time the scale popup is
   * opened.
   */
  float iconGenValue=1.0f;

  public CreateToolBoxFuncRow(IToolBox tbox,JFrame frame)
  {
    this.toolBox=tbox;
    // The bundle must be loaded first: the mask labels below and every label in createMenuBar are
    // read from it.
    this.localeBundles=SkinAppBundle.getLocale();

    setBackground(FontAndColorChooser.getBackgroundColor());

    maskStrings=new String[2];

    maskStrings[0] = localeBundles.getString("TOOLBOX_MASK_BUCKET");
    maskStrings[1] = localeBundles.getString("TOOLBOX_MASK_POINTER");

    // createMenuBar replaces this BorderLayout with its own grid layout.
    this.setLayout(new BorderLayout());
    createBorders();
    createMenuBar();

    saColorChooser = new SkinAppColorChooser();
    // The dialog is bound to the given frame and tool box and stays hidden until the colour button
    // is pressed.
    colorChooser = SkinAppColorChooser.createDialog(frame,toolBox,saColorChooser);
    colorChooser.setVisible(false);

  }

  /**
   * Returns this panel itself; the row is both the component and its controller.
   */
  public JPanel getToolBar(){
    return this;
  }

  private void createBorders() {

    rolloverBorder = RolloverBorder.createRolloverBorder();
    raisedBorder = RolloverBorder.createRaisedBevelBorder();
    loweredBorder = RolloverBorder.createLoweredBevelBorder();
  }

  private void createMenuBar(){

    // Sizes scale with the screen; at 1024 pixels high, compHeight is (int)(1024 * 0.017578) = 17.
    double iWdth = ScrnDim.srnWdth();
    double iHght = ScrnDim.srnHght();

    //Line1 Parameters
    int compHeight=(int)(iHght*0.017578);

    ImageIcon imageIcon=null;

    Toolkit tk = Toolkit.getDefaultToolkit(); //get the current toolkit
    
    // Icon path comes from the property bundle; this one down-arrow icon is shared by the zoom,
    // dimm, scale and mask arrow labels.
    String theme = SkinAppBundle.getPropBundle().getString("TOOLBOX_DOWNARROW_ICON");
    Image downArrow = tk.getImage(theme);
    imageIcon = new ImageIcon(downArrow);

    Font fntToolBoxItems=FontAndColorChooser.getFontForToolBoxFuncRow();

    // Eleven components are added below in this order, one per cell: title, zoom, parts, dimm,
    // scale, design aids, separator, mirror, tile, mask and colour.
    this.setLayout(new CustomGridLayout(1,11));

    JLabel lblTitle = new JLabel(localeBundles.getString("TOOLBOX_TITLE"));
    lblTitle.setBackground(defaultBackground);
    lblTitle.setBorder(new EmptyBorder(4,1,4,1));
    lblTitle.setHorizontalAlignment(SwingConstants.LEFT);
    lblTitle.setHorizontalTextPosition(SwingConstants.LEFT);
    lblTitle.setFont(fntToolBoxItems);
    this.add(lblTitle);


    // Choosing an item of this popup reaches actionPerformed as a JMenuItem event.
    popupZoom = new SkinAppPopupMenu(zoomStrings,this);
    menuZoom = new JLabel(localeBundles.getString("TOOLBOX_MENU_ZOOM"));
    // At 1280 pixels wide this label is (int)(1280 * 0.046875) = 60 pixels.
    menuZoom.setPreferredSize(new Dimension((int)(iWdth*0.046875),compHeight));
    menuZoom.setBackground(defaultBackground);
    menuZoom.setBorder(new EmptyBorder(1,2,1,2));
    // The label and the arrow beside it each get a listener on the same popup, so both open it.
    popupListener = new SkinAppPopupListener(popupZoom,menuZoom);
    menuZoom.addMouseListener(popupListener);
    menuZoom.setHorizontalAlignment(SwingConstants.LEFT);
    menuZoom.setHorizontalTextPosition(SwingConstants.LEFT);
    menuZoom.setFont(fntToolBoxItems);

    // Starts at 200 %; pressing Enter sends the typed text to actionPerformed, which parses it.
    tfZoom = new JTextField("200%",4);
    tfZoom.setHorizontalAlignment(JTextField.LEFT);
    tfZoom.setBorder(new EmptyBorder(1,1,1,1));
    tfZoom.addActionListener(this);

    sbZoom = new JLabel(imageIcon,SwingConstants.LEADING);
    sbZoom.setBackground(defaultBackground);
    sbZoom.setBorder(new EmptyBorder(1,1,1,1));
    popupListener = new SkinAppPopupListener(popupZoom,sbZoom);
    sbZoom.addMouseListener(popupListener);
    sbZoom.setHorizontalAlignment(SwingConstants.LEFT);
    sbZoom.setHorizontalTextPosition(SwingConstants.LEFT);

    panelZoom = new JPanel();
    panelZoom.setLayout(new BoxLayout(panelZoom,BoxLayout.X_AXIS));
    panelZoom.setBackground(defaultBackground);
    panelZoom.add(menuZoom);
    panelZoom.add(tfZoom);
    panelZoom.add(sbZoom);
    // At 1280 pixels wide the group is (int)(1280 * 0.08789) - 6 = 106 pixels.
    panelZoom.setPreferredSize(new Dimension((int)(iWdth*0.08789)-6,compHeight));

    this.add(panelZoom);

    menuSections = new JLabel(localeBundles.getString("TOOLBOX_MENU_PARTS"));
    // A JLabel paints no background unless opaque, so this is needed for the white "on" highlight
    // to show.
    menuSections.setOpaque(true);
    menuSections.setBackground(defaultBackground);
    menuSections.setPreferredSize(new Dimension((int)(iWdth*0.046875),compHeight));
    menuSections.setBorder(new EmptyBorder(3,2,1,2));
    // Parts, design aids, mirror and mask are toggles handled in mouseClicked rather than popups.
    menuSections.addMouseListener(this);
    menuSections.setHorizontalAlignment(SwingConstants.LEFT);
    menuSections.setHorizontalTextPosition(SwingConstants.LEFT);
    menuSections.setFont(fntToolBoxItems);
    this.add(menuSections);

    // The dimm popup gets the localized title and a 0 to 100 range; its slider changes come back
    // through stateChanged.
    popupDimm = new SkinAppPopupMenu(localeBundles.getString("TOOLBOX_MENU_DIMM"),0,100,this);

   menuDimm = new JLabel(localeBundles.getString("TOOLBOX_MENU_DIMM"));
    menuDimm.setBackground(defaultBackground);
    menuDimm.setPreferredSize(new Dimension((int)(iWdth*0.08789)-6,compHeight));
    menuDimm.setBorder(new EmptyBorder(1,1,1,1));
    popupListener = new SkinAppPopupListener(popupDimm,menuDimm);
    menuDimm.addMouseListener(popupListener);
    menuDimm.setHorizontalAlignment(SwingConstants.LEFT);
    menuDimm.setHorizontalTextPosition(SwingConstants.LEFT);
    menuDimm.setFont(fntToolBoxItems);

    sbDimm = new JLabel(imageIcon,SwingConstants.LEADING);
    sbDimm.setBackground(defaultBackground);
    sbDimm.setBorder(new EmptyBorder(1,1,1,1));
    popupListener = new SkinAppPopupListener(popupDimm,sbDimm);
    sbDimm.addMouseListener(popupListener);
    sbDimm.setHorizontalAlignment(SwingConstants.LEFT);
    sbDimm.setHorizontalTextPosition(SwingConstants.LEFT);



    panelDimm = new JPanel();
    panelDimm.setLayout(new BoxLayout(panelDimm,BoxLayout.X_AXIS));
    panelDimm.setBackground(defaultBackground);
    panelDimm.add(menuDimm);
   panelDimm.add(Box.createRigidArea(new Dimension((int)(iWdth*0.0390625),1)));
   panelDimm.add(sbDimm);
   panelDimm.setPreferredSize(new Dimension((int)(iWdth*0.08789),compHeight));
    this.add(panelDimm);

    // stateChanged divides the icon-generator value by 100, so the ends of this 50 to 150 range
    // become factors 0.5 and 1.5.
    popupScale = new SkinAppPopupMenu(localeBundles.getString("TOOLBOX_MENU_ICON_GENERATOR"),50,150,this);

    menuScale = new JLabel(localeBundles.getString("TOOLBOX_MENU_ICON_GENERATOR"));
    menuScale.setBackground(defaultBackground);
    menuScale.setPreferredSize(new Dimension((int)(iWdth*0.08789)-6,compHeight));

    // Applies the current icon generator value before showing the popup
    popupListener = new SkinAppPopupListener(popupScale,menuScale) {
	// Re-sends the stored factor before the popup logic runs, and only while the label is enabled;
	// the event is then handed on to the superclass listener.
	public void mousePressed(MouseEvent mouseEvent) {
	if(menuScale.isEnabled())
	    toolBox.iconGenerator(iconGenValue);
            super.mousePressed(mouseEvent);
         }
        };
    menuScale.addMouseListener(popupListener);
    menuScale.setHorizontalAlignment(SwingConstants.LEFT);
    menuScale.setHorizontalTextPosition(SwingConstants.LEFT);
    menuScale.setFont(fntToolBoxItems);

    sbScale = new JLabel(imageIcon,SwingConstants.LEADING);
    sbScale.setBackground(defaultBackground);
    sbScale.setBorder(new EmptyBorder(1,1,1,1));
    // The arrow shares the overriding listener, so clicking it re-sends the factor too.
    sbScale.addMouseListener(popupListener);
    sbScale.setHorizontalAlignment(SwingConstants.LEFT);
    sbScale.setHorizontalTextPosition(SwingConstants.LEFT);

    panelScale = new JPanel();
    panelScale.setLayout(new BoxLayout(panelScale,BoxLayout.X_AXIS));
    panelScale.setBackground(defaultBackground);
    panelScale.add(menuScale);
    panelScale.add(Box.createRigidArea(new Dimension((int)(iWdth*0.02734375),1)));
    panelScale.add(sbScale);
    panelScale.setPreferredSize(new Dimension((int)(iWdth*0.08789)-6,compHeight));
    this.add(panelScale);

    menuDesign = new JLabel(localeBundles.getString("TOOLBOX_MENU_DESIGN_AIDS"));
    menuDesign.setOpaque(true);
    menuDesign.setBackground(defaultBackground);
    menuDesign.setBorder(new EmptyBorder(1,1,1,1));
    menuDesign.setPreferredSize(new Dimension((int)(iWdth*0.08789)-6,compHeight));
    menuDesign.addMouseListener(this);
    menuDesign.setHorizontalAlignment(SwingConstants.LEFT);
    menuDesign.setHorizontalTextPosition(SwingConstants.LEFT);
    menuDesign.setFont(fntToolBoxItems);
    this.add(menuDesign);

    //separator
    JSeparator separator = new javax.swing.JSeparator();
    separator.setBorder(new EmptyBorder(1,1,1,1));
    separator.setForeground(FontAndColorChooser.getColorFordarkGray());
    // Preferred, current and maximum sizes are all fixed so the BoxLayout in separatorPanel cannot
    // stretch the line past the computed width.
    separator.setPreferredSize(new Dimension((int)(iWdth*0.0888671875),1));
    separator.setSize(new Dimension((int)(iWdth*0.0888671875),1));
    separator.setMaximumSize(new Dimension((int)(iWdth*0.0888671875),1));

    JPanel separatorPanel=new JPanel();
    separatorPanel.setBackground(defaultBackground);
    separatorPanel.setLayout(new BoxLayout(separatorPanel,BoxLayout.X_AXIS));
    separator.setPreferredSize(new Dimension((int)(iWdth*0.0888671875),1));
    separatorPanel.add(separator);
    this.add(separatorPanel);
    //End of separator

    menuMirror = new JLabel(localeBundles.getString("TOOLBOX_MENU_MIRROR"));
    menuMirror.setOpaque(true);
    menuMirror.setBackground(defaultBackground);
    menuMirror.setPreferredSize(new Dimension((int)(iWdth*0.0234375),compHeight));
    menuMirror.setBorder(new EmptyBorder(1,1,1,1));
    menuMirror.addMouseListener(this);
    menuMirror.setHorizontalAlignment(SwingConstants.LEFT);
    menuMirror.setHorizontalTextPosition(SwingConstants.LEFT);
    menuMirror.setFont(fntToolBoxItems);
    this.add(menuMirror);

    // Tile and colour are plain buttons; actionPerformed tells them apart by action command, which
    // by default is the button text.
    menuTile = new JButton(localeBundles.getString("TOOLBOX_MENU_TILE"));
    menuTile.setBorder(new EmptyBorder(1,1,1,1));
    menuTile.setBorderPainted(false);
    menuTile.setFocusPainted(false);
    menuTile.setBackground(defaultBackground);
    menuTile.addActionListener(this);
    menuTile.setFont(fntToolBoxItems);
    menuTile.setHorizontalAlignment(SwingConstants.LEFT);
    menuTile.setHorizontalTextPosition(SwingConstants.LEFT);
    menuTile.setPreferredSize(new Dimension((int)(iWdth*0.08789)-6,compHeight));
    this.add(menuTile);

    // Only the arrow opens the mask popup; clicking the label toggles mask mode in mouseClicked.
    popupMask = new SkinAppPopupMenu(maskStrings,this);
    menuMask = new JLabel(localeBundles.getString("TOOLBOX_MENU_MASK"));
    menuMask.setOpaque(true);
    menuMask.setBackground(defaultBackground);
    menuMask.setBorder(new EmptyBorder(1,1,1,1));
    menuMask.setPreferredSize(new Dimension((int)(iWdth*0.097655625),compHeight));
    menuMask.addMouseListener(this);
    menuMask.setFont(fntToolBoxItems);
    menuMask.setHorizontalAlignment(SwingConstants.LEFT);
    menuMask.setHorizontalTextPosition(SwingConstants.LEFT);


    sbMask = new JLabel(imageIcon,SwingConstants.LEADING);
    sbMask.setBackground(defaultBackground);
    sbMask.setBorder(new EmptyBorder(1,1,1,1));
    popupListener = new SkinAppPopupListener(popupMask,sbMask);
    sbMask.addMouseListener(popupListener);
    sbMask.setHorizontalAlignment(SwingConstants.LEFT);
    sbMask.setHorizontalTextPosition(SwingConstants.LEFT);

    panelMask = new JPanel();
    panelMask.setOpaque(true);
    panelMask.setLayout(new BoxLayout(panelMask,BoxLayout.X_AXIS));
    panelMask.setBackground(defaultBackground);
    panelMask.add(menuMask);
    panelMask.add(sbMask);
    panelMask.setPreferredSize(new Dimension((int)(iWdth*0.009765625),compHeight));

    this.add(panelMask);

    menuColourize = new JButton(localeBundles.getString("TOOLBOX_MENU_COLOUR"));
    menuColourize.setBorder(new EmptyBorder(1,1,1,1));
    menuColourize.setBorderPainted(false);
    menuColourize.setFocusPainted(false);
    menuColourize.setBackground(defaultBackground);
    menuColourize.setFont(fntToolBoxItems);
    menuColourize.setHorizontalAlignment(SwingConstants.LEFT);
    menuColourize.setHorizontalTextPosition(SwingConstants.LEFT);
    menuColourize.setPreferredSize(new Dimension((int)(iWdth*0.08789)-6,compHeight));
    menuColourize.addActionListener(this);
    this.add(menuColourize);

  }

  public void setBackgroundColor(Color color){

    setBackground(color);
  }

  /**
   * Prepares the row for a newly selected element or part and, unlike updateToolBox, switches
   * design aids off through setDesignActive so the tool box is told. An element with children gets
   * the parts toggle; one without has parts and mirror disabled. A part starts with the parts view
   * on and mirror allowed per its ToolBox. Mirror and mask end off and the mask arrow disabled.
   */
  public void resetToolBox (SkinBasicData theElement)
    {
        ToolBox tb = theElement.getToolBox();

        this.sbdElement=theElement;
        if (theElement instanceof Element)
        {
            if (sbdElement.hasChildNodes()) {
                menuSections.setEnabled(true);
                menuDesign.setEnabled(tb.Designaids);
                List children = sbdElement.getChildren();
                // Default used when the children list is null; otherwise the first child's name is
                // what the parts view opens on, with hasChildNodes taken to mean get(0) exists.
                firstPartName = localeBundles.getString("TOOLBOX_MENU_MERGE");
                if(children !=null){
                    SkinBasicData part = (SkinBasicData)children.get(0);
                    firstPartName = part.getName();
                }
            } else {
                menuSections.setEnabled(false);
                menuMirror.setEnabled(false);
                menuDesign.setEnabled(tb.Designaids);
            }
            sectionsOn = false;
            menuSections.setBackground(defaultBackground);


            // sectionsOn was just cleared, so this turns design aids off whenever they were on.
            if(!sectionsOn && (designOn)) setDesignActive(false);
            if(designOn) menuDesign.setBackground(Color.WHITE);
            menuDesign.setBackground(defaultBackground);
          }
          else if (theElement instanceof Part)
          {
            menuSections.setEnabled(true);
            menuMirror.setEnabled(tb.Mirror);
            sectionsOn = true;
            menuSections.setBackground(Color.WHITE);

            menuDesign.setEnabled(true);
            if(designOn) menuDesign.setBackground(Color.WHITE);
          }

          // The remaining controls follow the ToolBox flags; zoom and dimm are enabled for every
          // element.
          menuScale.setEnabled(tb.Scale);

          sbScale.setEnabled(tb.Scale);
          menuTile.setEnabled(tb.Tile);
          menuMask.setEnabled(tb.Mask);
          sbMask.setEnabled(tb.Mask);

          menuZoom.setEnabled(true);
          menuDimm.setEnabled(true);
          sbDimm.setEnabled(true);
          menuColourize.setEnabled(tb.Colourize || tb.ColourLookup);
          mirrorOn = false;
          maskOn = false;

          // Overrides the tb.Mask setting above: the arrow becomes usable only once mask mode is
          // turned on, in setMaskStatus or setMaskActive.
          sbMask.setEnabled(false);
          menuMask.setBackground(defaultBackground);
          menuMirror.setBackground(defaultBackground);

         // ColourLookup takes precedence when both colour flags are set.
         if (tb.ColourLookup) {
            colourToolType="COLOURLOOKUP";
         } else if (tb.Colourize) {
            colourToolType="COLOURIZE";
         } else {
            colourToolType=null;
         }
    }

    /**
     * Same as resetToolBox except that, for an element, design aids are switched off only by
     * clearing designOn and its highlight, without calling toolBox.designAids; for a part,
     * designOn is kept.
     */
    public void updateToolBox(SkinBasicData theElement)
    {
        ToolBox tb = theElement.getToolBox();
        this.sbdElement=theElement;
        if (theElement instanceof Element){
            if (sbdElement.hasChildNodes()) {
                menuSections.setEnabled(true);
                List children = sbdElement.getChildren();
                firstPartName = localeBundles.getString("TOOLBOX_MENU_MERGE");

                if(children !=null){

                    SkinBasicData part = (SkinBasicData)children.get(0);
                    firstPartName = part.getName();
                }
            }
            else {
                menuSections.setEnabled(false);
                menuMirror.setEnabled(false);
            }

            sectionsOn = false;
            menuSections.setBackground(defaultBackground);
            designOn = false;
            menuDesign.setEnabled(tb.Designaids);
            menuDesign.setBackground(defaultBackground);
          }
          else if (theElement instanceof Part)
          {
            menuSections.setEnabled(true);
            menuMirror.setEnabled(tb.Mirror);
            sectionsOn = true;
            menuSections.setBackground(Color.WHITE);
            menuDesign.setEnabled(true);
            if(designOn) menuDesign.setBackground(Color.WHITE);
          }
          menuScale.setEnabled(tb.Scale);
          sbScale.setEnabled(tb.Scale);
          menuTile.setEnabled(tb.Tile);
          menuMask.setEnabled(tb.Mask);
          sbMask.setEnabled(tb.Mask);

          menuZoom.setEnabled(true);
          menuDimm.setEnabled(true);
          sbDimm.setEnabled(true);
          menuColourize.setEnabled(tb.Colourize || tb.ColourLookup);
          mirrorOn = false;
          maskOn = false;

          sbMask.setEnabled(false);
          menuMask.setBackground(defaultBackground);
          menuMirror.setBackground(defaultBackground);

         if (tb.ColourLookup) {
            colourToolType="COLOURLOOKUP";
         } else if (tb.Colourize) {
            colourToolType="COLOURIZE";
         } else {
            colourToolType=null;
         }

    }

    // Disables every menu except the one named, which stays active
    public void updateToolBox(String menuName)
    {
       // Zoom and parts are not touched here. Only the mirror and mask labels are recognised by
       // name, compared without case; any other name disables all the menus listed here.
       boolean enabled = false;
           menuDimm.setBackground(defaultBackground);
            menuDimm.setEnabled(enabled);
            sbDimm.setEnabled(enabled);
           menuScale.setBackground(defaultBackground);
            menuScale.setEnabled(enabled);
            sbScale.setEnabled(enabled);

           menuDesign.setBackground(defaultBackground);
            menuDesign.setEnabled(enabled);
           menuTile.setBackground(defaultBackground);
            menuTile.setEnabled(enabled);

            if(!menuName.equalsIgnoreCase(localeBundles.getString("TOOLBOX_MENU_MIRROR"))){
            menuMirror.setBackground(defaultBackground);
            menuMirror.setEnabled(enabled);
            }

            if(!menuName.equalsIgnoreCase(localeBundles.getString("TOOLBOX_MENU_MASK"))){
            menuMask.setBackground(defaultBackground);
            menuMask.setEnabled(enabled);
            sbMask.setEnabled(enabled);
            }else {

            // When mask is the named menu, its popup is refreshed from the tool box's current mask
            // map.
            HashMap hm = toolBox.getMaskMap();
            SkinAppPopupMenu SAPM = (SkinAppPopupMenu)popupMask;
            SAPM.updatePopupMenu(hm);

            }


            menuColourize.setBackground(defaultBackground);
            menuColourize.setEnabled(enabled);

    }


    public void setNewSkin(IToolBox newSkin)
    {
        // Only the target changes; the enabled states stay as they were until resetToolBox or
        // updateToolBox runs.
        this.toolBox=newSkin;
    }

    /**
     * Moves the part selection one part "left" or "right" (Ctrl+Left, Ctrl+Right in the editing
     * area, which is the tool box here).
     */
    public void updatePartText(String direction)
    {
        // Requires the tool box to be a SkinEditingArea, or the cast throws ClassCastException; a
        // direction other than "left" or "right" does nothing.
        if (direction.equals("left"))
            ((SkinEditingArea)toolBox).getSelectedPart(KeyEvent.VK_LEFT);
        else if (direction.equals("right"))
            ((SkinEditingArea)toolBox).getSelectedPart(KeyEvent.VK_RIGHT);
    }

    /**
     * Sorts events by source type: the zoom text field, an item of the zoom or mask popup, or the
     * tile and colour buttons.
     */
    public void actionPerformed(ActionEvent e) {

          String cmdString=e.getActionCommand();

          if (e.getSource() instanceof JTextField) {

                // Trace: "250%" loses its "%" and parses to 250, giving factor 2.5 and text
                // "250%"; "2000" is capped at 1600, giving 16.0; "150.7" is cut to 150, giving
                // 1.5.
                String ZoomString=((JTextField)e.getSource()).getText().trim();
                String ZoomRealStrig=ZoomString;
                if(ZoomString.endsWith("%"))
                ZoomRealStrig = ZoomString.substring(0,ZoomRealStrig.length()-1);
                else ZoomString.concat("%");

                try {
                double value = Double.parseDouble(ZoomRealStrig);

                if(value >= 1600) value = 1600;
                value =(int)value;
                double zoomFator = value / 100;
                String zoomValString = new StringBuffer().append((int)value).append("%").toString();

                toolBox.zoom(zoomFator);
                tfZoom.setText(zoomValString);

                } catch(NumberFormatException nfe) {
                    // Text that does not parse is left in the field as typed and nothing is
                    // zoomed.
                    return;
                }
        }

        else if (e.getSource() instanceof JMenuItem) {

          int index=0;
          JMenuItem jmit = (JMenuItem)e.getSource();
          // Menu items sit directly in their popup, so the parent tells which popup was used.
          JPopupMenu jpp = (JPopupMenu)jmit.getParent();
          if(jpp ==popupZoom){

           // The item's position indexes the parallel arrays: the third item, index 2, writes
           // "200%" and zooms by 2.0.
           index = popupZoom.getComponentIndex(jmit);
           tfZoom.setText(zoomStringVals[index]);
           // Caret at 0 keeps the start of the text visible in the four-column field.
           tfZoom.setCaretPosition(0);
           toolBox.zoom(zoomVals[index]);

          } else if(jpp == popupMask) {

          index = popupMask.getComponentIndex(jmit);
          // The mask item's position indexes maskVals; the popup is then rebuilt from the tool
          // box's mask map so it shows the new mode.
          toolBox.mask(maskVals[index]);
          HashMap hm = toolBox.getMaskMap();
          SkinAppPopupMenu SAPM = (SkinAppPopupMenu)popupMask;
          SAPM.updatePopupMenu(hm);

          }

        } else if (e.getSource() instanceof JButton) {

          if (cmdString.equals(localeBundles.getString("TOOLBOX_MENU_TILE"))) {
            toolBox.tile();
          } else if (cmdString.equals(localeBundles.getString("TOOLBOX_MENU_DESIGN_AIDS"))) {
            toolBox.designAids();
          } else if (cmdString.equals(localeBundles.getString("TOOLBOX_MENU_COLOUR"))) {

            // The chooser gets the current tool type and element before the shared dialog is
            // shown.
            saColorChooser.setToolType(colourToolType);
            saColorChooser.setEditingElement(sbdElement);
            colorChooser.setVisible(true);
        }
      }
    }

  /**
   * Each branch first checks that the label is enabled, so a click on a disabled toggle changes
   * nothing.
   */
  public void mouseClicked(MouseEvent e) {
    JComponent source = (JComponent)e.getSource();

    if (menuSections.isEnabled() && source == menuSections ) {
      // Toggling parts either way first ends mask mode, with toolBox.mask(4), so the two are not
      // on together.
      if(maskOn){
        maskOn=false;
        menuMask.setBackground(defaultBackground);
        toolBox.mask(4);
      }
      sectionsOn = !sectionsOn;
      setSectionsActive(sectionsOn);
      // Hiding parts also ends design aids.
      if(!sectionsOn && menuDesign.isEnabled() && designOn) setDesignActive(false);

      if (sectionsOn) {
      // Needs sbdElement from resetToolBox or updateToolBox; mirror is allowed only while parts
      // are shown and the ToolBox permits it.
      ToolBox tb = sbdElement.getToolBox();
      menuMirror.setEnabled(tb.Mirror);
      }
      else menuMirror.setEnabled(false);

    } else if (menuDesign.isEnabled() && source == menuDesign ) {

          designOn = !designOn;
          setDesignActive(designOn);

    } else if (menuMirror.isEnabled() && source == menuMirror ) {
      mirrorOn = !mirrorOn;
      if(mirrorOn){
      // Turning mirror on disables the other menus and the parts toggle; turning it off re-enables
      // parts and shows them as on, but leaves the other menus as they are.
      updateToolBox(localeBundles.getString("TOOLBOX_MENU_MIRROR"));
      menuSections.setEnabled(false);
      menuSections.setBackground(defaultBackground);
      } else{
      menuSections.setEnabled(true);
      menuSections.setBackground(Color.WHITE);
      }
      // setMirrorStatus calls toolBox.mirror() for either state.
      setMirrorStatus(mirrorOn);
    } else if (menuMask.isEnabled() && source == menuMask ) {
      maskOn = !maskOn;
      // Entering mask mode while designOn is set calls toolBox.designAids() without changing
      // designOn.
      if(maskOn && designOn) {
       toolBox.designAids();

      }
      // Runs for both states: the other menus are disabled and the mask popup refreshed before the
      // mode is applied.
      updateToolBox(localeBundles.getString("TOOLBOX_MENU_MASK"));
      setMaskStatus(maskOn);
    }
  }

  /**
   * Only clicks are handled; the other MouseListener methods do nothing.
   */
  public void mousePressed(MouseEvent mouseEvent) {
  }

  public void mouseReleased(MouseEvent mouseEvent) {
  }

  public void mouseEntered(MouseEvent mouseEvent) {
  }

  public void mouseExited(MouseEvent mouseEvent) {
  }

  /**
   * Truncates the number and shows it as a percentage, so 250.9 becomes "250%"; it does not call
   * toolBox.zoom.
   */
  public void updateZoom(double zoomFator ) {

      tfZoom.setText(new StringBuffer().append((int)zoomFator).append("%").toString());
      tfZoom.setCaretPosition(0);
  }

  /**
   * Shows the string as given; no zoom is applied.
   */
  public void updateZoom(String zoomString ) {

     tfZoom.setText(zoomString);
     tfZoom.setCaretPosition(0);
  }


  /**
   * Applies mask mode: the label highlight, toolBox.mask(3) for on or mask(4) for off, and an
   * arrow enabled only while on. Does nothing while the mask label is disabled.
   */
  public void setMaskStatus(boolean maskStatus) {

     if (!menuMask.isEnabled()) return;

     maskOn=maskStatus;

     if (maskOn){
         menuMask.setBackground(Color.WHITE);
         toolBox.mask(3);
     }
     else {
         menuMask.setBackground(defaultBackground);
         toolBox.mask(4);
     }
     sbMask.setEnabled(maskOn);
  }


  /**
   * Sets the mirror flag and highlight, then calls toolBox.mirror() whichever state is set; does
   * nothing while mirror is disabled.
   */
  public void setMirrorStatus(boolean mirrorStatus) {

     if (!menuMirror.isEnabled()) return;

     mirrorOn=mirrorStatus;

      if (mirrorOn){
         menuMirror.setBackground(Color.WHITE);

      }
      else {
         menuMirror.setBackground(defaultBackground);
      }
      toolBox.mirror();
  }


  /**
   * Like setMaskStatus but only sets the flag, highlight and arrow, without calling toolBox.mask.
   */
  public void setMaskActive(boolean ms) {

     if (!menuMask.isEnabled()) return;
     maskOn=ms;
     if (maskOn) menuMask.setBackground(Color.WHITE);
     else menuMask.setBackground(defaultBackground);
     sbMask.setEnabled(maskOn);
  }


  /**
   * Unlike the other setters there is no enabled check. Turned on, the tool box shows
   * firstPartName; turned off, it is given the localized merge label.
   */
  public void setSectionsActive(boolean sc) {

      sectionsOn = sc;

     if (sectionsOn){
          menuSections.setBackground(Color.WHITE);
          toolBox.seeParts(firstPartName);
     }else {
     menuSections.setBackground(defaultBackground);
     toolBox.seeParts(localeBundles.getString("TOOLBOX_MENU_MERGE"));
     }


  }


  /**
   * Calls toolBox.designAids() for both true and false, so every call reaches the tool box once
   * whatever the argument; this is how resetToolBox and mouseClicked switch design aids off.
   */
  public void setDesignActive(boolean ds) {

     designOn=ds;

     if (designOn){
         menuDesign.setBackground(Color.WHITE);
     }
     else {
         menuDesign.setBackground(defaultBackground);
     }

     toolBox.designAids();
  }


  /**
   * Only the flag and highlight change; toolBox.mirror() is not called.
   */
  public void setMirrorActive(boolean mt) {

     if (!menuMirror.isEnabled()) return;
     mirrorOn = mt;
     if (mirrorOn) menuMirror.setBackground(Color.WHITE);
     else menuMirror.setBackground(defaultBackground);
  }


 public void stateChanged(ChangeEvent e) {

  int trans_val=0;
  JSlider js= (JSlider)e.getSource();
  // Acts only once the slider stops moving, so a drag sends one command.
  if (!js.getValueIsAdjusting()) {

    trans_val=js.getValue();

    Debug.out(this,new StringBuffer().append("trans_val:").append(trans_val).toString());
    // Slider names are compared without case against the localized labels; the one matching the
    // dimm label sends its value straight to toolBox.dimm.
    if(((JSlider)e.getSource()).getName().equalsIgnoreCase(localeBundles.getString("TOOLBOX_MENU_DIMM")))
    toolBox.dimm(trans_val);
    else if(((JSlider)e.getSource()).getName().equalsIgnoreCase(localeBundles.getString("TOOLBOX_MENU_ICON_GENERATOR"))) {
    // Integer value over 100: a value of 120 gives a factor of 1.2, stored for the scale label's
    // listener and sent at once.
    iconGenValue = (float)(trans_val/100d);
    toolBox.iconGenerator(iconGenValue);
    }

         }
  }
 /**
  * Prints which menus are enabled to standard output; no state is changed.
  */
 public void checkStatus() {
     System.out.println(" ToolBox status.....");
     System.out.println(new StringBuffer().append("Sections :").append(menuSections.isEnabled()).append(" Mirror: ").append(menuMirror.isEnabled()).toString());
     System.out.println(new StringBuffer().append("Dimm :").append(menuDimm.isEnabled()).append(" Mask: ").append(menuMask.isEnabled()).toString());
     System.out.println(new StringBuffer().append("zoom :").append(menuZoom.isEnabled()).append(" Scale: ").append(menuScale.isEnabled()).toString());
     System.out.println(new StringBuffer().append("Design Aids :").append(menuDesign.isEnabled()).append(" Scale: ").append(menuScale.isEnabled()).toString());
     System.out.println(new StringBuffer().append("Tile :").append(menuTile.isEnabled()).append(" Color: ").append(menuColourize.isEnabled()).toString());

 }
}
