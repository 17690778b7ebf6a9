package com.nokia.skinapp.checkout;

import com.nokia.skinapp.createsis.SkinMaker;
import com.nokia.skinapp.gallery.CheckBoxCellRenderer;
import com.nokia.skinapp.gallery.ITransferToMobile;
import com.nokia.skinapp.gallery.SkinReportDialog;
import com.nokia.skinapp.gallery.TaskListTree;
import com.nokia.skinapp.general.Debug;
import com.nokia.skinapp.general.FontAndColorChooser;
import com.nokia.skinapp.general.OwnFileFilter;
import com.nokia.skinapp.general.ScrnDim;
import com.nokia.skinapp.general.SkinAppBundle;
import com.nokia.skinapp.general.ThemeNameDocument;
import com.nokia.skinapp.model.S60Skin;
import com.nokia.skinapp.model.SkinBasicData;
import com.nokia.skinapp.parser.SkinReader;
import com.nokia.skinapp.parser.SkinWriter;
import com.nokia.skinapp.skintransfer.TransferSelector;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.plaf.ColorUIResource;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * As ActionListener it tells the Browse, OK and Cancel buttons apart by event source; it also
 * passes itself to the CheckOutTree constructor and exposes checkSelected for toggling OK.
 */
public class CheckoutProlog extends JDialog implements ActionListener, ITransferToMobile,CheckForTask {
    private JTextField skinTitle;
    private JPanel leftPane;
    private final LineBorder outline = new LineBorder(Color.black, 1);
    private final Border lineBorder = new LineBorder(Color.LIGHT_GRAY, 1);
    private JTextField authorName;
    private JTextField pkgName;
    private JPanel mainPanel, topPanel, centerPanel, bottomPanel, infoSelectionPanel;
    /**
     * Screen scaling factors from ScrnDim; every pixel size and column count in this dialog is
     * multiplied by one of them and truncated by an int cast, so a width factor of 1.5 turns a
     * 17-column field into (int)25.5 = 25 columns.
     */
    private static double heightFactor = ScrnDim.hghtFtr();
    private static double widthFactor = ScrnDim.wdthFtr();
    private JDialog dialog;
    private JScrollPane componentsSelection = new JScrollPane();
    private TaskListTree taskList = null;
    private JComponent component;
    /**
     * Replaced on OK by the tree's skin, so after the dialog closes it refers to the object that
     * was edited and saved.
     */
    public S60Skin skin;
    private String rootNodeString = "My Skin";
    private DefaultMutableTreeNode rootNode;
    private CheckBoxCellRenderer cellRenderer;
    boolean bActiveStatus = false;
    /**
     * Stays null if the tree's constructor throws; OK then skips every attribute update, the
     * screensaver copy and the save.
     */
    private CheckOutTree checkOutTree = null;
    /**
     * Field initializers run before the constructor body, so these widgets already exist when
     * addLeftPanel configures them.
     */
    private JTextField title = new JTextField((int) (17 * widthFactor));
    private JTextField pack = new JTextField((int) (17 * widthFactor));
    private JTextField uidField=new JTextField((int) (17 * widthFactor));
    private JPanel contentPanel = new JPanel();

    private ResourceBundle treeProperties = SkinAppBundle.getPropBundle();

    private ResourceBundle locale = SkinAppBundle.getLocale();

    private JTextField author = new JTextField((int) (17 * widthFactor));

    private JTextArea copyRight = new JTextArea((int) (6 * heightFactor), (int) (17 * widthFactor));

    /**
     * Index 0 means copy allowed and index 1 copy not allowed, following the order of protectList
     * built in addLeftPanel.
     */
    private JComboBox protectBox = null;

    private JButton cancelButton;

    private JButton oKbutton;

    private JPanel innerPane;

    private JButton screenSaver;

    private JTextField screenField;
   
    /**
     * Set only through the Browse chooser; OK copies this file into the skin folder, while the
     * text in screenField is stored separately as an attribute.
     */
    private File srcFile = null;

	/**
	 * Owner frame for message, report and transfer dialogs, which are opened after this dialog may
	 * already be disposed.
	 */
	private JFrame iframe = null;

    /**
     * Holds the label column and value column side by side; addLeftPanel returns it and it becomes
     * leftPane.
     */
    JPanel combinePane = new JPanel();

    /**
     * Gray one-pixel outline with inner padding of 10 top, 10 left, 20 bottom and 20 right, each
     * scaled by the matching factor.
     */
    private final Border specialBorder = new CompoundBorder(new LineBorder(Color.gray, 1),
            new EmptyBorder((int) (10 * heightFactor), (int) (10 * widthFactor), (int) (20 * heightFactor),
                    (int) (20 * widthFactor)));

    private final Border padding = new EmptyBorder((int) (20 * heightFactor), (int) (20 * widthFactor),
            (int) (20 * heightFactor), (int) (20 * widthFactor));

    /**
     * Because the dialog is modal and addCheckoutProlog ends with show(), this constructor does
     * not return until OK or Cancel disposes the dialog.
     */
    public CheckoutProlog(JFrame pframe, S60Skin skin) {
        super(pframe);
        this.iframe=pframe;
    	setModal(true);
        this.skin = skin;
        // UIManager defaults are global, so white tree lines apply to every tree created
        // afterwards, including the component tree built below.
        UIManager.put("Tree.line", new ColorUIResource(new Color(0xFF, 0xFF, 0xFF)));
        setUndecorated(true);
        addCheckoutProlog(this.skin);

    }

    /**
     * Order matters: addBottomPanel runs before the tree is built, so oKbutton exists for
     * checkSelected, and addLeftPanel runs before addComponentTree, whose scroll pane sizes itself
     * from leftPane. The result stacks a spacer, the fields and tree side by side, another spacer
     * and the buttons.
     */
    public void addCheckoutProlog(S60Skin skin) {
        String title=skin.getName();
        JPanel schemeInfoPanel = new JPanel();
        schemeInfoPanel.setBorder(specialBorder);
        JPanel buttonPanel = addBottomPanel();
        leftPane = addLeftPanel(title);
        contentPanel.setLayout(new BoxLayout(contentPanel, BoxLayout.Y_AXIS));
        contentPanel.add(Box.createRigidArea(new Dimension(0, (int) (10 * heightFactor))));
        schemeInfoPanel.setLayout(new BoxLayout(schemeInfoPanel, BoxLayout.X_AXIS));
        leftPane.setAlignmentY(Component.TOP_ALIGNMENT);
        schemeInfoPanel.add(leftPane);
        schemeInfoPanel.add(Box.createRigidArea(new Dimension((int) (60 * widthFactor), 0)));
        schemeInfoPanel.add(addComponentTree());
        schemeInfoPanel.setAlignmentX(1.0f);
        contentPanel.add(schemeInfoPanel);
        contentPanel.add(Box.createRigidArea(new Dimension(0,(int)(10*heightFactor))));
        contentPanel.add(buttonPanel);
        contentPanel.setBorder(FontAndColorChooser.getBorderForCheckOut());
        getContentPane().add(contentPanel);
        pack();
        // Places the dialog a tenth of the screen width and a fifth of its height from the
        // top-left corner; a 1280 by 1024 screen gives (128, 204).
        setLocation((int) (ScrnDim.srnWdth()) / 10, (int) (ScrnDim.srnHght()) / 5);
        // Blocks here while the modal dialog is showing.
        this.show();
    }

    /**
     * This method is used to construct the panel having the "OK" and "Cancel" buttons.
     * 
     * @return JPanel
     */
    private JPanel addBottomPanel() {
        // Right-aligned row of OK and Cancel; both buttons report to actionPerformed.
        JPanel panel = new JPanel();
        panel.setAlignmentX(1.0f);
        panel.setLayout(new BoxLayout(panel,BoxLayout.X_AXIS));
        // Button captions come from the locale bundle keys.
        cancelButton = new JButton(locale.getString("CREATE_NEW_SKIN_BUTTON_CANCEL"));
        cancelButton.setBorder(new EmptyBorder(1, 1, 1, 1));
        cancelButton.setFont(FontAndColorChooser.getfontForButtons());
        cancelButton.addActionListener(this);
        oKbutton = new JButton(locale.getString("CREATE_NEW_SKIN_BUTTON_OK"));
        oKbutton.setFont(FontAndColorChooser.getfontForButtons());
        oKbutton.setEnabled(true);
        oKbutton.setFocusPainted(false);
        oKbutton.setBorder(new EmptyBorder(1, 1, 1, 1));
        panel.add(oKbutton);
        panel.add(Box.createRigidArea(new Dimension((int)(10 * widthFactor),0)));
        panel.add(cancelButton);
        cancelButton.setFocusPainted(false);
        oKbutton.addActionListener(this);
        return panel;
    }

    /**
     * This method is used to add Scheme Title, Author name , Package name and Select Components which we get from the
     * local storage
     * 
     * @return
     */
    private JPanel addLeftPanel(String schemeName) {
    	
        // Labels go into panelLabel and inputs into panelValues as two vertical columns that must
        // keep the same row order; the rigid spacers between rows are tuned so each label lines up
        // with its input.
        JPanel panelLabel = new JPanel();
        JPanel panelValues = new JPanel();
        JPanel skinTitlePane = new JPanel();
        skinTitlePane.setAlignmentX(1.0f);
        skinTitlePane.setLayout(new BoxLayout(skinTitlePane, BoxLayout.X_AXIS));
        JLabel skinTitleLabel = new JLabel();
        skinTitleLabel.setFont(FontAndColorChooser.getFontforcheckout());
        skinTitleLabel.setForeground(FontAndColorChooser.getColorForCheckoutText());
        skinTitleLabel.setText(locale.getString("CHECKOUT_PROLOG_SKIN_NAME"));
        panelLabel.setLayout(new BoxLayout(panelLabel, BoxLayout.Y_AXIS));
        title.setDocument(new ThemeNameDocument());
        title.setBorder(new EmptyBorder(1, 1, 1, 1));
        title.setBackground(FontAndColorChooser.getColorForCheckout());
        // Pinning minimum, maximum and preferred to one size stops BoxLayout from stretching the
        // field across the column; the same is done for the other inputs.
        title.setMinimumSize(new Dimension(title.getPreferredSize()));
        title.setMaximumSize(new Dimension(title.getPreferredSize()));
        title.setPreferredSize(new Dimension(title.getPreferredSize()));
        title.setText(schemeName);
        title.setEnabled(true);
        title.setEditable(true);
        JPanel pkgNamePane = new JPanel();
        pkgNamePane.setAlignmentX(1.0f);
        JLabel pkgLabel = new JLabel();
        pkgLabel.setText(locale.getString("CHECKOUT_PROLOG_PACK_NAME"));
        pkgLabel.setForeground(FontAndColorChooser.getColorForCheckoutText());
        pkgLabel.setFont(FontAndColorChooser.getFontforcheckout());
        pkgNamePane.setLayout(new BoxLayout(pkgNamePane, BoxLayout.X_AXIS));
        pack.setDocument(new ThemeNameDocument());
        pack.setBorder(new EmptyBorder(1,1,1,1));
        pack.setMinimumSize(new Dimension(pack.getPreferredSize()));
        pack.setMaximumSize(new Dimension(pack.getPreferredSize()));
        pack.setPreferredSize(new Dimension(pack.getPreferredSize()));
        pkgNamePane.add(Box.createRigidArea(new Dimension((int)(102 * widthFactor), 0)));
        // The package name defaults to the skin name when the skin has none yet.
        if (skin.getPackage() != null) {
            pack.setText(skin.getPackage());
		} else {
			pack.setText(skin.getName());
		}
        
        JPanel authorNamePane = new JPanel();
        authorNamePane.setAlignmentX(1.0f);
        JLabel authorNameLabel = new JLabel();
        authorNameLabel.setText(locale.getString("CHECKOUT_PROLOG_AUTHOR_NAME"));
        authorNameLabel.setForeground(FontAndColorChooser.getColorForCheckoutText());
        authorNameLabel.setFont(FontAndColorChooser.getFontforcheckout());
        author.setBorder(new EmptyBorder(1, 1, 1, 1));
        author.setMinimumSize(new Dimension(author.getPreferredSize()));
        author.setMaximumSize(new Dimension(author.getPreferredSize()));
        author.setPreferredSize(new Dimension(author.getPreferredSize()));
        authorNamePane.add(Box.createRigidArea(new Dimension((int)(134 * widthFactor), 0)));
        
        //by default, author name will get from skin attribute
        author.setText(skin.getAttributeValue("author"));
        
        JPanel copyRightPanel = new JPanel();
        copyRightPanel.setAlignmentX(1.0f);
        JLabel copyRightLabel = new JLabel();
        copyRightLabel.setText(locale.getString("CHECKOUT_PROLOG_COPY_RIGHT"));
        copyRightLabel.setForeground(FontAndColorChooser.getColorForCheckoutText());
        copyRightLabel.setFont(FontAndColorChooser.getFontforcheckout());
        copyRightPanel.setLayout(new BoxLayout(copyRightPanel, BoxLayout.X_AXIS));
        // The scroll pane's size is frozen at its preferred size, and its height is reused as a
        // spacer in the label column.
        JScrollPane jsp = new JScrollPane(copyRight);
        jsp.setPreferredSize(jsp.getPreferredSize());
        jsp.setMinimumSize(jsp.getPreferredSize());
        jsp.setMaximumSize(jsp.getPreferredSize());
        copyRightPanel.add(Box.createRigidArea(new Dimension((int)(85*widthFactor),0)));
        
        //add empty JPane to match the protection box and the protect textfield
        JPanel protectEmptyPane = new JPanel();
        protectEmptyPane.setAlignmentX(1.0f);
        protectEmptyPane.setLayout(new BoxLayout(protectEmptyPane,BoxLayout.X_AXIS));
        JLabel protectLabel = new JLabel();
        protectLabel.setText(locale.getString("CHECKOUT_PROLOG_PROTECTION"));
        protectLabel.setForeground(FontAndColorChooser.getColorForCheckoutText());
        protectLabel.setFont(FontAndColorChooser.getFontforcheckout());
        // The order of this array fixes the meaning of the combo indexes that the OK handler reads
        // back.
        String protectList[] = new String[] { locale.getString("COPY_ALLOWED"), locale.getString("COPY_NOT_ALLOWED") };
        protectBox = new JComboBox(protectList);
        protectBox.setPreferredSize(new Dimension(protectBox.getPreferredSize()));
        protectBox.setMaximumSize(new Dimension(protectBox.getPreferredSize()));
        // A missing "protect" attribute and "disablecopy" both select copy not allowed; any other
        // value selects copy allowed. OK writes the choice back as "disablecopy" or "allowcopy",
        // so a reopened skin shows the same selection.
        if(skin.getAttributeValue("protect")==null){
            //  by default, copy not allowed
            protectBox.setSelectedIndex(1);
            
            
        } else if (skin.getAttributeValue("protect").equals("disablecopy")) {
            protectBox.setSelectedIndex(1);
           
        } else {
            protectBox.setSelectedIndex(0);
           
        }
        protectEmptyPane.add(Box.createRigidArea(new Dimension((int) (209 * widthFactor),0)));
     
        screenSaver = new JButton();
        screenSaver.setFont(FontAndColorChooser.getFontforcheckout());
        screenSaver.setForeground(FontAndColorChooser.getColorForCheckoutText());
        screenSaver.setText(locale.getString("PROLOG_BROWSE"));
        screenSaver.addActionListener(this);
        screenSaver.setFocusPainted(false);
        screenSaver.setBorder(new EmptyBorder(0,0,0,0));
        
        //screensaver uid label
        JLabel screenSaverUid=new JLabel();
        screenSaverUid.setFont(FontAndColorChooser.getFontforcheckout());
        screenSaverUid.setForeground(FontAndColorChooser.getColorForCheckoutText());
        screenSaverUid.setText(locale.getString("CHECK_OUT_UID"));
       
        uidField.setBorder(new EmptyBorder(1, 1, 1, 1));
        uidField.setForeground(FontAndColorChooser.getColorForCheckoutText());
        uidField.setMinimumSize(new Dimension(uidField.getPreferredSize()));
        uidField.setMaximumSize(new Dimension(uidField.getPreferredSize()));
        uidField.setPreferredSize(new Dimension(uidField.getPreferredSize()));
        
        
        
        panelLabel.add(Box.createRigidArea(new Dimension(0, (int) (4 * heightFactor))));
        skinTitleLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
        panelLabel.add(skinTitleLabel);
        panelLabel.add(Box.createRigidArea(new Dimension(0, (int) (30 * heightFactor))));
        pkgLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
        panelLabel.add(pkgLabel);
        panelLabel.add(Box.createRigidArea(new Dimension(0, (int) (30 * heightFactor))));
        authorNameLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
        panelLabel.add(authorNameLabel);
        panelLabel.add(Box.createRigidArea(new Dimension(0, (int) (30 * heightFactor))));
        copyRightLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
        panelLabel.add(copyRightLabel);
        panelLabel.add(Box.createRigidArea(new Dimension(0, (int) (28 * heightFactor))));
        panelLabel.add(Box.createRigidArea(new Dimension(0, (int) jsp.getPreferredSize().getHeight())));
        protectLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
        panelLabel.add(protectLabel);
        panelLabel.add(Box.createRigidArea(new Dimension(0, (int) (28 * heightFactor))));
        JLabel screensaverLabel=new JLabel();
        screensaverLabel.setFont(FontAndColorChooser.getFontforcheckout());
        screensaverLabel.setForeground(FontAndColorChooser.getColorForCheckoutText());
        screensaverLabel.setText(locale.getString("CHECKOUT_SCREEN_SAVER"));
        screensaverLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
        panelLabel.add(screensaverLabel);
        panelLabel.add(Box.createRigidArea(new Dimension(0, (int) (28 * heightFactor))));
        
        screenSaverUid.setAlignmentX(Component.LEFT_ALIGNMENT);
        
        panelLabel.add(screenSaverUid);
        innerPane=new JPanel();
        innerPane.setLayout(new BoxLayout(innerPane,BoxLayout.X_AXIS));
        screenField=new JTextField((int)(14*widthFactor));
        screenField.setBorder(new EmptyBorder(1,1,1,1));
        screenField.setBackground(FontAndColorChooser.getColorForCheckout());
        screenField.setPreferredSize(screenField.getPreferredSize());
        screenField.setMaximumSize(screenField.getPreferredSize());
        innerPane.add(screenField);
        innerPane.add(Box.createRigidArea(new Dimension((int)(12 * widthFactor),0)));
        innerPane.add(screenSaver);
        screenField.setAlignmentY(Component.BOTTOM_ALIGNMENT);
        screenSaver.setAlignmentY(Component.BOTTOM_ALIGNMENT);
        
        // Sizing innerPane to the author field's width and the path field's height makes the path
        // field plus Browse button fill the same column width as the other inputs.
        innerPane.setPreferredSize(new Dimension((int)author.getPreferredSize().getWidth(),(int)screenField.getPreferredSize().getHeight()));
        innerPane.setMaximumSize(new Dimension((int)author.getPreferredSize().getWidth(),(int)screenField.getPreferredSize().getHeight()));
        innerPane.setAlignmentX(Component.LEFT_ALIGNMENT);
        panelValues.setLayout(new BoxLayout(panelValues, BoxLayout.Y_AXIS));
        title.setAlignmentX(Component.LEFT_ALIGNMENT);
        panelValues.add(title);
        panelValues.add(Box.createRigidArea(new Dimension(0, (int) (30 * heightFactor))));
        pack.setAlignmentX(Component.LEFT_ALIGNMENT);
        panelValues.add(pack);
        panelValues.add(Box.createRigidArea(new Dimension(0, (int) (30 * heightFactor))));
        author.setAlignmentX(Component.LEFT_ALIGNMENT);
        panelValues.add(author);
        panelValues.add(Box.createRigidArea(new Dimension(0, (int) (30 * heightFactor))));
        jsp.setAlignmentX(Component.LEFT_ALIGNMENT);
        panelValues.add(jsp);
        panelValues.add(Box.createRigidArea(new Dimension(0, (int) (30 * heightFactor))));
        protectBox.setAlignmentX(Component.LEFT_ALIGNMENT);
        panelValues.add(protectBox);
        panelValues.add(Box.createRigidArea(new Dimension(0, (int) (30 * heightFactor))));
       
        panelValues.add(innerPane);
        panelValues.add(Box.createRigidArea(new Dimension(0, (int) (31 * heightFactor))));
        uidField.setAlignmentX(Component.LEFT_ALIGNMENT);
        panelValues.add(uidField);
        
        combinePane.setLayout(new BoxLayout(combinePane,BoxLayout.X_AXIS));
        panelLabel.setAlignmentY(Component.TOP_ALIGNMENT);
        panelValues.setAlignmentY(Component.TOP_ALIGNMENT);
        combinePane.add(panelLabel);
        combinePane.add(Box.createRigidArea(new Dimension((int)(60*widthFactor),0)));
        combinePane.add(panelValues);
        
        return combinePane;
    }

    /**
     * This method is used to show the available components in the skin. Show the components in the checkbox format.
     * 
     * @return
     */
    private JScrollPane addComponentTree() {
    	// If the tree cannot be built, the exception is dropped and the empty default scroll pane
    	// is returned, so the dialog still lays out.
    	try{
    	checkOutTree =new CheckOutTree(skin, this);
    	}
    	catch(Exception e){
    		
    	}
    	if(checkOutTree!=null){
    	  componentsSelection = new JScrollPane();
    	  componentsSelection.setAlignmentY(Component.TOP_ALIGNMENT);
    	  componentsSelection.getViewport().setBackground(Color.white);
        componentsSelection.setViewportView(checkOutTree);
       // Width matches leftPane and height is 75% of it times the height factor; a 400-pixel-high
       // left pane with factor 1 gives 300 pixels, with a maximum of 400.
       componentsSelection.setPreferredSize(new Dimension((int)(leftPane.getPreferredSize().getWidth()),(int)(leftPane.getPreferredSize().getHeight()*.75*heightFactor)));
       componentsSelection.setMaximumSize(new Dimension((int)(componentsSelection.getPreferredSize().getWidth()),(int)(leftPane.getPreferredSize().getHeight()*heightFactor)));
        }
    	componentsSelection.setBorder(new LineBorder(Color.white));
        componentsSelection.setVisible(true);
        return componentsSelection;
    }

    public void actionPerformed(ActionEvent ae){
    	
    	// The chooser offers only .sis files, because the accept-all filter is switched off.
    	if(ae.getSource()==screenSaver){
    		JFileChooser chooser = new JFileChooser();
            String description = SkinAppBundle.getLocale().getString("SIS_FILE_ONLY");
            String[] extensions = { ".sis" };
            chooser.addChoosableFileFilter(new OwnFileFilter(extensions, description));
            chooser.setAcceptAllFileFilterUsed(false);
            
            if (chooser.showOpenDialog(this.getParent()) == JFileChooser.APPROVE_OPTION) {
                // srcFile is set before the path is resolved, so if getCanonicalPath throws, the
                // file is still copied on OK while screenField keeps its old text.
                srcFile = chooser.getSelectedFile();

                try {
                    String path=chooser.getSelectedFile().getCanonicalPath();
                    screenField.setText(path);
                } catch (Exception e) {
                    Debug.out(this,"Unable to get the path of screensaver file. Error:"+e.getMessage());
                }
            }
           
        
    	}
    	
   	// Cancel closes without changing or saving the skin.
   	if(ae.getSource()==cancelButton){
   		this.dispose();
   	}
   	if(ae.getSource()==oKbutton){
   		this.setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));
   		// a screensaver needs its uid
   		if( screenField.getText().length()!=0 && uidField.getText().length()==0){
   			
   			JOptionPane.showMessageDialog(iframe, locale.getString("PLEASE_ENTER_SCREEN_SAVER_UID"),locale.getString("CHECKOUT_SKIN"), JOptionPane.INFORMATION_MESSAGE);
   			this.setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.DEFAULT_CURSOR));
   			return ;
   		}
   		 
   		if(checkOutTree!=null){
   			// Takes the skin from the tree, which carries the user's component selection, before
   			// the field values are written onto it.
   			skin = checkOutTree.getSkin();
   			skin.setAttribute("author",author.getText());
   			skin.setAttribute("copyright",copyRight.getText());
   			
   			//protect the copyright
   			if(protectBox.getSelectedIndex()==1) {
   			    skin.setAttribute("protect","disablecopy");
   			} else {
   			    skin.setAttribute("protect","allowcopy");
   			}
   
   			if (srcFile != null) {
   			    // Runs only when a file was picked through Browse, and before the path is recorded
   			    // as an attribute.
   			    copyScrnSaver(srcFile, skin);
   			}
   			// The title text becomes the transfer name, not the skin name, so save still builds
   			// its folder and file from getName.
   			skin.setTransferName(title.getText());
   			skin.setPackage(pack.getText());
   			// Both attributes take the raw field text, which is an empty string when the field was
   			// left blank.
   			skin.setAttribute("screensaver",screenField.getText());
   			skin.setAttribute("screensaveruid",uidField.getText());
   			// save writes the .tdf while the dialog is still open; dispose then ends the modal
   			// show() call, and createSis still runs afterwards in this handler. If checkOutTree
   			// was null, createSis works on the skin passed to the constructor, unchanged.
   			save(skin);
   		}
   		this.dispose();
   	    createSis();
   		this.setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.DEFAULT_CURSOR));
   	}
    }
   
   
    /**
     * The target folder comes from the skin field's getSkinDir. A file of the same name and byte
     * length already there counts as copied; any other is deleted and replaced by a byte-by-byte
     * copy.
     */
    private void copyScrnSaver(File src, S60Skin skin) {
        String fullpath = this.skin.getSkinDir();
        try {

            // The copy goes into the skin folder under the screensaver's own file name.
            File dstFile = new File(fullpath, src.getName());
            // A 2048-byte source beside an existing 2048-byte file of the same name returns at
            // once; a 1000-byte existing file is deleted and rewritten.
            if (dstFile.exists()) {
                if (dstFile.length() == src.length())
                    return;
                dstFile.delete();
            }

            FileOutputStream fos = new FileOutputStream(dstFile);
            FileInputStream fis = new FileInputStream(src.getAbsolutePath());
            int test;
            while ((test = fis.read()) != -1) {
                fos.write(test);
            }

            fis.close();
            fos.close();
        } catch (IOException ie) {
            ie.printStackTrace();
        }
    }
   
    /**
     * Writes the skin as XML to MYWORKS_DIR/<name>/<name>.tdf, creating the folder and an empty
     * file first; a skin named Ocean goes to MYWORKS_DIR/Ocean/Ocean.tdf. A null skin writes
     * nothing.
     */
    private void save(S60Skin _skin) {
        if (_skin != null) {
            String skinDir = SkinAppBundle.getPropBundle().getString("MYWORKS_DIR");
            String subDir = skinDir + File.separator + _skin.getName();
            new File(subDir).mkdirs();
            String skinFile = subDir + File.separator + _skin.getName() + ".tdf";
            File f = new File(skinFile);
            try {
                f.createNewFile();
            } catch (IOException e) {
            }
            // init is called on the writer before createXMLFromS60Skin produces the file.
            SkinWriter writer = new SkinWriter(_skin, skinFile);
            writer.init();
            writer.createXMLFromS60Skin();
        }
    }
    
    /**
     * SkinMaker builds the package, and its boolean result picks the success or failure message
     * key. The maker's report text is shown in a SkinReportDialog either way. Exceptions are shown
     * in an error box with their message, and the cursor is reset on both paths.
     */
    public void createSis() {
        if (skin == null)
            return;
        try {
            setCursor(FontAndColorChooser.getWaitCursor());
            Debug.out(this, "Skin name " + skin.getName());
            SkinMaker maker = new SkinMaker(skin);
            boolean isSuccess = maker.createSisPackage();
            String message = "";
            if (isSuccess) {
                message = SkinAppBundle.getLocale().getString("SKIN_CREATION_SUCCESSFUL");
            } else {
                message = SkinAppBundle.getLocale().getString("SKIN_CREATION_FAILED");
            }

            String data = maker.getReport();
            // The report dialog gets this object as its ITransferToMobile, so its transfer action
            // can reach transferViaInfrared here.
            SkinReportDialog diag = new SkinReportDialog(iframe, message, data,
                (ITransferToMobile) this, isSuccess);
            setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        } catch (Exception e) {
            JOptionPane.showMessageDialog(iframe, e.getMessage(),
                SkinAppBundle.getLocale().getString("GALLERY_SIS_CREATION_ERROR"), JOptionPane.ERROR_MESSAGE);
            setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }
    }

    /* (non-Javadoc)
     * @see com.nokia.skinapp.gallery.ITransferToMobile#transferViaInfrared()
     */
    public void transferViaInfrared() {
        // Builds MYWORKS_DIR/<name1 attribute>/<package>.sis; name1 "Ocean" and package "OceanPkg"
        // give MYWORKS_DIR/Ocean/OceanPkg.sis, which TransferSelector receives with the parent
        // frame as owner.
        String skinDir = SkinAppBundle.getPropBundle().getString("MYWORKS_DIR");
        String data = skinDir + File.separator + skin.getAttributeValue("name1") + File.separator + skin.getPackage();
        data += ".sis";
        new TransferSelector(iframe, data);
    }
    /**
     * Enables OK when t is true and disables it otherwise; addBottomPanel creates the button
     * before the tree is built, so a call made while the tree is being constructed finds it.
     */
    public void checkSelected(boolean t){
    	oKbutton.setEnabled(t);
    	
    }
    
    /**
     * Prints the task, component group, component and element tree of the skin for debugging.
     * @param skin
     */
    public void printAll(S60Skin skin){
        // Walks four fixed levels (tasks, component groups, components, elements), printing name,
        // status and transfer selection; any exception ends the walk and prints its message.
        System.out.println("===> PrintAll");
        try {
            List alTasks = skin.getChildren();
    
            for (int i=0; i< alTasks.size(); i++) {
                SkinBasicData sbdTask = (SkinBasicData) (alTasks.get(i));
                System.out.println("task : " +sbdTask.getName() + " --- " + sbdTask.getStatus() +" , " + sbdTask.getSelectionForTransfer());
                List alCompGrps = sbdTask.getChildren();
    
                for (int j=0; j< alCompGrps.size(); j++) {
                    SkinBasicData sbdCompGrp = (SkinBasicData) (alCompGrps.get(j));
                    System.out.println("compG : " +sbdCompGrp.getName() + " --- " + sbdCompGrp.getStatus() +" , " + sbdCompGrp.getSelectionForTransfer());
                    
                    List alComps = sbdCompGrp.getChildren();
    
                    for (int k=0; k< alComps.size(); k++) {
                        SkinBasicData sbdComp = (SkinBasicData) (alComps.get(k));
                        System.out.println("comp : " +sbdComp.getName() + " --- " + sbdComp.getStatus() +" , " + sbdComp.getSelectionForTransfer());
                        List alElems = sbdComp.getChildren();
    
                        for (int l=0; l< alElems.size(); l++) {
                            SkinBasicData sbdElem = (SkinBasicData) (alElems.get(l));
                            System.out.println("elem : " + sbdElem.getName() + " --- " + sbdElem.getStatus() +" , " + sbdElem.getSelectionForTransfer());
                        }
                    }
                }
            }
        } catch (Exception e) {
            System.out.println("exception : " + e.getMessage());
        }
    }
    
    /**
     * Reads a skin with SkinReader and sets its directory, printing any error; it opens no dialog.
     */
    public static void main(String args[]){
    	
    	S60Skin skin=new S60Skin();
    	String path="D:\\Series60Skins\\data\\skinsdir\\SampleSkin\\SampleSkin.tdf";
    	try{
    	SkinReader reader=new SkinReader(path,false);
        reader.buildFullInfo(skin);
        skin.setSkinDir("d:\\Series60Skins\\data\\DefaultImages"+"\\"+"defaultskin");
    	}
    	catch(Exception e){
    		e.printStackTrace();
    	}
    }
    
   
}
