/*
 * Builds and runs a modal, undecorated dialog that edits a skin's system-skin flag, UID, DRM flag,
 * million colour option and public key and certificate paths. The constructor lays out the panels
 * and shows the dialog, which blocks until OK or Cancel calls dispose, so the caller reads the
 * getters afterwards. The system-skin rows appear only when a class named in the locale bundle,
 * loaded by reflection, reports true; the key and certificate rows appear only on Windows. The
 * item listener keeps the DRM, key and certificate controls consistent with the system-skin
 * checkbox and caches their values so they can be restored. The action listener validates and
 * writes the edits to the skin on OK.
 */
package com.nokia.skinapp.checkout;

import com.nokia.skinapp.general.FileFilterUtility;
import com.nokia.skinapp.general.FontAndColorChooser;
import com.nokia.skinapp.general.ScrnDim;
import com.nokia.skinapp.general.SkinAppBundle;
import com.nokia.skinapp.general.SkinAppFileChooser;
import com.nokia.skinapp.general.SkinAppUtils;
import com.nokia.skinapp.general.ThemeNameDocument;
import com.nokia.skinapp.model.S60Skin;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.plaf.ColorUIResource;

/**
 * Modal dialog that is both the action listener for its buttons and the item listener for its
 * checkboxes; every prepare helper registers this instance.
 */
public class SystemSkinDialog extends JDialog implements ActionListener, ItemListener {

    /**
     * The skin being edited; OK writes to it directly, and toggling the million colour option
     * writes to it immediately.
     */
    public S60Skin skin = null;
    private File srcFile = null;
    private JFrame iframe = null;

    private JPanel contentPanel = new JPanel();

    /**
     * Localized texts plus the class and method names used by addSystemSkin.
     */
    private ResourceBundle locale = SkinAppBundle.getLocale();
    /**
     * Property bundle that supplies the checkbox icon image names.
     */
    private ResourceBundle localeSettings = SkinAppBundle.getPropBundle();

    private JCheckBox chbSystemSkin;
    private JCheckBox chbDRM;
    private JCheckBox millionColourOptionCheckBox;
    private JLabel lblSisUid;
    private JLabel lblPublicKey;
    private JLabel lblCertificate;
    private JTextField txtSisUid;
    private JTextField txtPublicKey;
    private JTextField txtCertificate;
    private JButton cancelButton;
    private JButton okButton;
    private JButton publicKeyButton;
    private JButton certificateButton;

    /**
     * Read once when the class loads and multiplied into every pixel size below, e.g. 10 * 1.5
     * gives 15 pixels.
     */
    private static double heightFactor = ScrnDim.hghtFtr();
    private static double widthFactor = ScrnDim.wdthFtr();

    /**
     * Gray one-pixel line around inner padding of 10, 10, 20 and 20 pixels times the factors,
     * applied to the centre panel.
     */
    private final Border specialBorder = new CompoundBorder(new LineBorder(Color.gray, 1),
        new EmptyBorder((int) (10 * heightFactor),
                        (int) (10 * widthFactor),
                        (int) (20 * heightFactor),
                        (int) (20 * widthFactor)));
    /**
     * True only when the reflective check succeeds; when false, the system-skin checkbox, UID
     * field and million colour checkbox are never created and stay null, so every access to them
     * is guarded by this flag.
     */
    private boolean showSystemSkin = false;
    /**
     * Set only when a file is picked through the matching button; text taken from the skin does
     * not set it.
     */
    private File PublicKeyFile = null;
    private File CertificateFile = null;
    /**
     * A field rather than a local so the file chooser's anonymous listener can assign it.
     */
    private File selectedFile = null;
    /**
     * Last non-empty certificate and public key texts, restored into the fields when the
     * system-skin checkbox is cleared.
     */
    private String strCertificate = "";
    private String strPublicKey = "";
    private String strSkinUid = "";
    /**
     * Remembers the DRM checkbox state while the system skin is selected, so clearing the system
     * skin can restore it.
     */
    private boolean drmSelection = false;
    /**
     * The million colour value the dialog opened with; Cancel writes it back.
     */
    private boolean millionColourOption = false;

    /**
     * Because the dialog is modal and addSystemSkinDialog ends with show(), this constructor
     * returns only after the dialog is disposed.
     */
    public SystemSkinDialog(JFrame iframe, S60Skin skin) {
        super(iframe);

        this.iframe = iframe;
        this.setModal(true);
        this.skin = skin;
        // UIManager defaults are global, so this line colour applies to every tree created
        // afterwards, not just this dialog.
        UIManager.put("Tree.line", new ColorUIResource(new Color(255, 255, 255)));

        this.setUndecorated(true);
        addSystemSkinDialog( skin);
    }


    /**
     * Stacks the centre panel and the button row vertically with 10-pixel gaps, sizes the window
     * with pack, centres it on the screen and shows it.
     */
    public void addSystemSkinDialog( S60Skin skin){
        JPanel centrePanel = addCentrePanel( skin.getName());
        centrePanel.setBorder( specialBorder);
        centrePanel.setAlignmentX( Component.RIGHT_ALIGNMENT);
        JPanel bottomPanel = addBottomPanel();

        contentPanel.setLayout(new BoxLayout(contentPanel, BoxLayout.Y_AXIS));
        contentPanel.add(Box.createRigidArea(new Dimension(0, (int) (10 * heightFactor))));
        contentPanel.add(centrePanel);
        contentPanel.add(Box.createRigidArea(new Dimension(0, (int) (10 * heightFactor))));
        contentPanel.add(bottomPanel);

        contentPanel.setBorder(FontAndColorChooser.getBorderForAdvanceSettings());

        this.setContentPane(contentPanel);
        this.pack();
        // Centring example: a 1024-pixel-wide screen and a 400-pixel dialog give x = (1024 - 400)
        // / 2 = 312.
        this.setLocation((((int) ScrnDim.srnWdth()) - this.getWidth()) / 2, (((int) ScrnDim.srnHght()) - this.getHeight()) / 2);
        this.show();
    }

    /**
     * OK is added before Cancel, with a 10-pixel gap scaled by widthFactor between them.
     */
    private JPanel addBottomPanel() {

        JPanel bottomPanel = new JPanel();
        bottomPanel.setAlignmentX(Component.RIGHT_ALIGNMENT);
        bottomPanel.setLayout(new BoxLayout(bottomPanel, BoxLayout.X_AXIS));

        cancelButton = prepareButton(locale.getString("CREATE_NEW_SKIN_BUTTON_CANCEL"));
        okButton = prepareButton(locale.getString("CREATE_NEW_SKIN_BUTTON_OK"));

        bottomPanel.add(okButton);
        bottomPanel.add(Box.createRigidArea(new Dimension((int) (10 * widthFactor), 0)));
        bottomPanel.add(cancelButton);

        return bottomPanel;
    }

    /**
     * Builds three vertical columns (labels and checkboxes, text fields, buttons) side by side;
     * rows line up because every cell in a row gets the same height and missing cells are padded
     * with fillers or rigid areas.
     */
    private JPanel addCentrePanel( String skinName){
        try {
            // Any exception from the reflective check, including a missing class or method, hides
            // the system-skin controls instead of failing the dialog.
            showSystemSkin = addSystemSkin();
            System.out.println("SystemSkin.isValid() returns : " + showSystemSkin);
        } catch (Exception exp) {
            System.out.println("SystemSkin.isValid() invokation failed. Cause below:");
            System.out.println(exp.getCause());
            showSystemSkin = false;
        }
        // Kept in the fields so they can be restored after the system-skin checkbox is cleared.
        strCertificate = skin.getPrivateKey();
        strPublicKey = skin.getPublicKey();
        strSkinUid = skin.getUID();
        if(showSystemSkin ){
            chbSystemSkin = prepareCheckBox(locale.getString("SYSTEM_SKIN"), skin.getSystemSkin());
            txtSisUid = prepareTextField( strSkinUid );
            lblSisUid = prepareLabel( locale.getString("SYSTEM_SKIN_UID"));
            millionColourOption = skin.getMillionColourOption();
            millionColourOptionCheckBox = prepareCheckBox(locale.getString("MILLION_COLOUR_OPTION"), millionColourOption);
        }
        chbDRM = prepareCheckBox(locale.getString("SYSTEM_SKIN_DRM"), skin.getDRM());
        lblPublicKey = prepareLabel( locale.getString("PUBLICKEY_LABEL"));
        lblCertificate = prepareLabel( locale.getString("CERTIFIACTE_LABEL"));
        txtPublicKey = prepareTextField( strPublicKey );
        txtCertificate = prepareTextField( strCertificate );
        publicKeyButton = prepareButton( locale.getString("PUBLICKEY_BUTTON"));
        certificateButton = prepareButton( locale.getString("CERTIFIACTE_BUTTON"));
        // Opening with the system skin selected starts with DRM cleared and disabled and the key
        // fields emptied; the cached strings still hold the skin's values for a later restore.
        if( showSystemSkin && chbSystemSkin.isSelected() == true){
            drmSelection = false;
            // chbDRM already has its item listener here, so this call also runs the DRM branch of
            // itemStateChanged if the box was checked.
            chbDRM.setSelected( false);
            chbDRM.setEnabled( false);
            publicKeyButton.setEnabled( false);
            certificateButton.setEnabled( false);
            txtCertificate.setText( "");
            txtPublicKey.setText( "");
        }
        else{
            if(chbDRM.isSelected() == true){
                drmSelection = true;
                publicKeyButton.setEnabled( true);
                certificateButton.setEnabled( true);
                txtCertificate.setText( strCertificate);
                txtPublicKey.setText( strPublicKey);
            }
        }

        // Left column cells take the DRM checkbox's width and the text field's height; middle
        // cells the text field's size; right cells the button's width. For example a 120x22
        // checkbox and a 190x20 field give left cells of 120x20.
        Dimension specialSmallSize = chbDRM.getPreferredSize();
        Dimension normalSize = txtCertificate.getPreferredSize();
        Dimension specialSize = certificateButton.getPreferredSize();
        Dimension combineRigidAreaSize = new Dimension((int) specialSmallSize.getWidth(), (int) normalSize.getHeight());
        Dimension combineFillerAreaSize = new Dimension((int) normalSize.getWidth(), (int) normalSize.getHeight());
        Dimension combineFillerAreaSize2 = new Dimension((int) specialSize.getWidth(), (int) normalSize.getHeight());
        Dimension minAreaSize = txtCertificate.getMinimumSize();
        Dimension maxAreaSize = txtCertificate.getMaximumSize();
        Dimension minAreaSize2 = certificateButton.getMinimumSize();
        Dimension maxAreaSize2 = certificateButton.getMaximumSize();

        Dimension areaSize = new Dimension(0, (int) (4 * heightFactor));
        Dimension rigidAreaSize = new Dimension(0, (int) (30 * heightFactor));
        Dimension rigidAreaSize1 = new Dimension((int) (40 * widthFactor), 0);
        Dimension rigidAreaSize2 = new Dimension((int) (10 * widthFactor), 0);


        lblPublicKey.setPreferredSize(combineRigidAreaSize);
        lblCertificate.setPreferredSize(combineRigidAreaSize);

        if( showSystemSkin){
            lblSisUid.setPreferredSize(combineRigidAreaSize);
            chbSystemSkin.setPreferredSize(combineRigidAreaSize);
            txtSisUid.setPreferredSize(combineFillerAreaSize);
            // Pins the checkbox's current preferred size so later layout changes do not recompute
            // it.
            millionColourOptionCheckBox.setPreferredSize(millionColourOptionCheckBox.getPreferredSize());
        }
        chbDRM.setPreferredSize(combineRigidAreaSize);
        txtPublicKey.setPreferredSize(combineFillerAreaSize);
        txtCertificate.setPreferredSize(combineFillerAreaSize);
        publicKeyButton.setPreferredSize(combineFillerAreaSize2);
        certificateButton.setPreferredSize(combineFillerAreaSize2);

        // Paths are filled only through the file chooser buttons, not typed.
        txtPublicKey.setEditable(false);
        txtCertificate.setEditable(false);

        JPanel panelLeft = new JPanel();
        panelLeft.setLayout(new BoxLayout(panelLeft, BoxLayout.Y_AXIS));
        panelLeft.add( Box.createRigidArea( areaSize));
        if( showSystemSkin){
            panelLeft.add(lblSisUid);
            panelLeft.add(Box.createRigidArea(rigidAreaSize));
        }

        // The public key and certificate rows are added to all three columns only on Windows; the
        // DRM checkbox is added on every OS.
        if( SkinAppUtils.getOS() == SkinAppUtils.WINDOWS){
            panelLeft.add(lblPublicKey);
            panelLeft.add(Box.createRigidArea(rigidAreaSize));
            panelLeft.add(lblCertificate);
            panelLeft.add(Box.createRigidArea(rigidAreaSize));
        }
        panelLeft.add(chbDRM);
        if( showSystemSkin ){
            panelLeft.add(Box.createRigidArea(rigidAreaSize));
            panelLeft.add( millionColourOptionCheckBox);
            panelLeft.add(Box.createRigidArea(rigidAreaSize));
            panelLeft.add(chbSystemSkin);
        }
        panelLeft.setAlignmentY(Component.TOP_ALIGNMENT);

        JPanel panelCenter = new JPanel();
        panelCenter.setLayout(new BoxLayout(panelCenter, BoxLayout.Y_AXIS));
        panelCenter.add( Box.createRigidArea( areaSize));
        if( showSystemSkin ){
            panelCenter.add(txtSisUid);
            panelCenter.add(Box.createRigidArea(rigidAreaSize));
        }

        if( SkinAppUtils.getOS() == SkinAppUtils.WINDOWS){
            panelCenter.add(txtPublicKey);
            panelCenter.add(Box.createRigidArea(rigidAreaSize));
            panelCenter.add(txtCertificate);
            panelCenter.add(Box.createRigidArea(rigidAreaSize));
        }
        // Fillers in the middle and right columns stand opposite the million colour and
        // system-skin checkboxes in the left column so the rows keep the same spacing.
        if( showSystemSkin ){
            panelCenter.add(new Box.Filler(minAreaSize, combineFillerAreaSize, maxAreaSize));
            panelCenter.add(Box.createRigidArea(rigidAreaSize));
            panelCenter.add(new Box.Filler(minAreaSize, combineFillerAreaSize, maxAreaSize));
        }

        panelCenter.setAlignmentY(Component.TOP_ALIGNMENT);

        JPanel panelRight = new JPanel();
        panelRight.setLayout(new BoxLayout(panelRight, BoxLayout.Y_AXIS));
        panelRight.add( Box.createRigidArea( areaSize));
        if( showSystemSkin ){
            panelRight.add(new Box.Filler(minAreaSize2, combineFillerAreaSize2, maxAreaSize2));
            panelRight.add(Box.createRigidArea(rigidAreaSize));
        }

        if( SkinAppUtils.getOS() == SkinAppUtils.WINDOWS){
            panelRight.add(publicKeyButton);
            panelRight.add(Box.createRigidArea(rigidAreaSize));
            panelRight.add(certificateButton);
            panelRight.add(Box.createRigidArea(rigidAreaSize));
        }
        if( showSystemSkin ){
            panelRight.add(new Box.Filler(minAreaSize2, combineFillerAreaSize2, maxAreaSize2));
            panelRight.add(Box.createRigidArea(rigidAreaSize));
            panelRight.add(new Box.Filler(minAreaSize2, combineFillerAreaSize2, maxAreaSize2));
        }
        panelRight.setAlignmentY(Component.TOP_ALIGNMENT);

        JPanel combinePanel = new JPanel();
        combinePanel.setLayout(new BoxLayout(combinePanel, BoxLayout.X_AXIS));
        combinePanel.add(panelLeft);
        combinePanel.add(Box.createRigidArea(rigidAreaSize1));
        combinePanel.add(panelCenter);
        combinePanel.add(Box.createRigidArea(rigidAreaSize2));
        combinePanel.add(panelRight);
        combinePanel.setAlignmentY(Component.TOP_ALIGNMENT);
        return combinePanel;

    }

    /**
     * Returns false when the system-skin controls were never created.
     */
    public boolean isSystemSkinSelected(){
        if( showSystemSkin)
            return chbSystemSkin.isSelected();
        else
            return false;
    }

    public boolean isDRMSelected(){
        return chbDRM.isSelected();
    }

    /**
     * Empty string when the UID field does not exist.
     */
    public String getSkinUid(){
        if( showSystemSkin)
            return txtSisUid.getText();
        else
            return "";
    }

    /**
     * Null when the field is empty, for example after selecting the system skin cleared it;
     * otherwise the file chosen in this dialog, which is null if no file was chosen.
     */
    public File getPublicKeyFile(){
        if( txtPublicKey.getText() == null || txtPublicKey.getText().equalsIgnoreCase("") == true)
            return null;
        else
            return PublicKeyFile;
    }


    public File getCertificateFile(){
        if( txtCertificate.getText() == null || txtCertificate.getText().equalsIgnoreCase("") == true)
            return null;
        else
            return CertificateFile;
    }

    /**
     * Several if blocks rather than else-if, but each source matches only one button, so one block
     * runs per event.
     */
    public void actionPerformed(ActionEvent ae) {

        // Cancel restores the million colour option that itemStateChanged may already have
        // written, then closes without writing anything else.
        if (ae.getSource() == cancelButton) {
            if( showSystemSkin)
                skin.setMillionColourOption( millionColourOption);
            dispose();
        }
        if (ae.getSource() == okButton) {
            // Wait cursor on the parent and the dialog; every exit path below resets both to the
            // default cursor before returning or disposing.
            this.getParent().setCursor(FontAndColorChooser.getWaitCursor());
            this.setCursor(FontAndColorChooser.getWaitCursor());

            String strSisUid = null;
            if( showSystemSkin)
                strSisUid = txtSisUid.getText();
            // With the system skin checked an empty UID is refused and the dialog stays open with
            // focus in the UID field.
            if( showSystemSkin && chbSystemSkin.isSelected() == true && (strSisUid == null || strSisUid.equalsIgnoreCase(""))){
                JOptionPane.showMessageDialog(iframe, locale.getString("PLEASE_ENTER_SKIN_UID"), locale.getString("ADVANCE_SETTINGS_TITLE"), JOptionPane.INFORMATION_MESSAGE);
                txtSisUid.requestFocus();
                txtSisUid.setCaretPosition(0);
                this.getParent().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                return;
            }

            // The UID must be a hexadecimal number with a "0x" prefix
            if(strSisUid != null && strSisUid.equalsIgnoreCase("") == false){
                // Any non-empty UID is checked, even when the system skin is unchecked. Examples:
                // "0x1A2B" passes since parseLong("1A2B", 16) gives 6699; "1A2B" fails the prefix
                // test; "0x" leaves an empty string, which parseLong rejects; more than 16 hex
                // digits overflow a long and are rejected.
                boolean hasHexPrefix = strSisUid.length() >= 2 && strSisUid.substring(0, 2).equalsIgnoreCase("0x");
                boolean isHex = true;
                String hex1 = "";
                try {
                    // Math.min keeps substring from throwing on a one-character UID.
                    hex1 = strSisUid.substring(Math.min(2, strSisUid.length()));
                    Long.parseLong(hex1, 16);
                } catch (NumberFormatException nFE) {
                    isHex = false;
                    System.out.println(hex1 + " is not a correct Hex number");
                }
                if( hasHexPrefix == false || isHex == false){
                    JOptionPane.showMessageDialog( iframe, locale.getString("PLEASE_ENTER_HEXDECIMAL") , locale.getString("ADVANCE_SETTINGS_TITLE"), JOptionPane.INFORMATION_MESSAGE);
                    // A rejected UID is cleared before the user retries.
                    txtSisUid.setText( "");
                    txtSisUid.requestFocus();
                    txtSisUid.setCaretPosition(0);
                    this.getParent().setCursor( Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR));
                    this.setCursor( Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR));
                    return;
                }
            }

            String strPublicKey = txtPublicKey.getText();
            String strCert = txtCertificate.getText();

            // The UID is written whenever the field exists, including an empty one.
            if( strSisUid != null)
                skin.setUID(strSisUid);
            // Empty key or certificate fields leave the skin's existing values unchanged rather
            // than clearing them.
            if( strPublicKey != null && strPublicKey.equalsIgnoreCase("") == false)
                skin.setPublicKey(strPublicKey);
            if( strCert != null && strCert.equalsIgnoreCase("") == false)
                skin.setPrivateKey(strCert);
            // DRM is always written; the system-skin flag only when its checkbox exists.
            skin.setDRM( chbDRM.isSelected());
            if( showSystemSkin){
                skin.setSystemSkin(chbSystemSkin.isSelected());
            }

            this.getParent().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            dispose();
        }
        if (ae.getSource() == publicKeyButton) {
            // A null result, from cancelling or a non-existent file, leaves the previous path and
            // file untouched.
            File file = getPublicKeyOrCertificateFile(true);
            if (file != null) {
                PublicKeyFile = file;
                txtPublicKey.setText( PublicKeyFile.getAbsolutePath());
            }
        }
        if (ae.getSource() == certificateButton) {
            File file = getPublicKeyOrCertificateFile(false);
            if (file != null) {
                CertificateFile = file;
                txtCertificate.setText(CertificateFile.getAbsolutePath());
            }
        }
    }

    /**
     * setSelected on chbDRM fires this method again for chbDRM when its state changes, so the
     * order of the assignments below matters.
     */
    public void itemStateChanged(ItemEvent ie) {
        Object o = ie.getSource();

        if (o == chbSystemSkin) {
            if (chbSystemSkin.isSelected() == true) {
                if( chbDRM.isSelected() == true){
                    chbDRM.setSelected( false);
                    drmSelection = true;
                }
                chbDRM.setEnabled( false);
                publicKeyButton.setEnabled( false);
                certificateButton.setEnabled( false);
                // Only non-empty texts are cached, so checking and unchecking twice does not
                // overwrite the saved paths with the cleared fields.
                if( txtCertificate.getText() != null && txtCertificate.getText().equalsIgnoreCase("") == false){
                    strCertificate = txtCertificate.getText();
                }
                if( txtPublicKey.getText() != null && txtPublicKey.getText().equalsIgnoreCase("") == false){
                    strPublicKey = txtPublicKey.getText();
                }
                txtCertificate.setText( "");
                txtPublicKey.setText( "");
            } else {
                chbDRM.setEnabled( true);
                // The re-entrant DRM event sets drmSelection to the same value, so the state stays
                // consistent.
                chbDRM.setSelected( drmSelection);
                publicKeyButton.setEnabled( true);
                certificateButton.setEnabled( true);
                txtCertificate.setText( strCertificate);
                txtPublicKey.setText( strPublicKey);
            }
        }else if(o == chbDRM ){
            // Tracks the user's DRM choice while the checkbox is enabled.
            if(chbDRM.isSelected() == true){
                drmSelection = true;
            }else{
                drmSelection = false;
            }
        }else if( o == millionColourOptionCheckBox){
            if(millionColourOptionCheckBox.isSelected() == true){
                // The million colour option is written to the skin as soon as it is toggled;
                // Cancel restores the value the dialog opened with. The other settings are
                // written only on OK.
                skin.setMillionColourOption( true);
            }else{
                skin.setMillionColourOption( false);
            }
        }
    }

    /**
     * Enables or disables OK according to the argument.
     */
    public void checkSelected(boolean isSelected) {
        okButton.setEnabled(isSelected);
    }

    // Instantiates the class named in the locale bundle and asks it, through the
    // method named there, whether system skins are supported.
    public boolean addSystemSkin() throws ClassNotFoundException, NoSuchMethodException, SecurityException,
                                   InstantiationException, IllegalAccessException,
                                   IllegalArgumentException, InvocationTargetException {
        // The class and method names come from the locale bundle; the method must take no
        // arguments, be declared on that class and return a Boolean.
        Class objSystemSkinClass = Class.forName( locale.getString("SYSTEM_SKIN_PRESENCE"));

        Class[] parameters = new Class[] {};
        Object objSystemSkin = null;
        Method isValid = objSystemSkinClass.getDeclaredMethod(locale.getString("SYSTEM_SKIN_METHOD"), parameters);
        // Needs an accessible no-argument constructor; newInstance fails otherwise and the caller
        // hides the system-skin controls.
        objSystemSkin = objSystemSkinClass.newInstance();
        Boolean bValid = (Boolean) isValid.invoke(objSystemSkin);
        System.out.println("isValid.invoke(objSystemSkin, parameters) returns : " + bValid);
        boolean bV = bValid.booleanValue();
        System.out.println("SystemSkin.isValid() invoked & returns : " + bV);
        return bV;
    }

    /**
     * flag true shows the public key title and a .key filter; false shows the certificate title
     * and a .cer/.p7c filter.
     */
    public File getPublicKeyOrCertificateFile(boolean flag) {
        // Reset first so cancelling the chooser returns null instead of an earlier pick.
        selectedFile = null;
        final JFileChooser keyChooser = new SkinAppFileChooser();
        String strTitle = locale.getString("ADVANCE_SETTINGS_TITLE");
        if (flag == true) {
            keyChooser.setDialogTitle(strTitle + " - " + locale.getString("PUBLICKEY_MESSAGE"));
        } else {
            keyChooser.setDialogTitle(strTitle + " - " + locale.getString("CERTIFICATE_MESSAGE"));
        }
        FileFilterUtility ff = new FileFilterUtility();
        if (flag == true) {      
            ff.addExtension("key");
            ff.setDescription("Private key file");
        } else {  
            ff.addExtension("cer");
            ff.addExtension("p7c");
            ff.setDescription("Certificate file");
        }    
        keyChooser.setFileFilter(ff);


        keyChooser.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent ae) {

                // On approval, keeps the chosen file only if it exists on disk.
                if (ae.getActionCommand() == JFileChooser.APPROVE_SELECTION) {
                    selectedFile = keyChooser.getSelectedFile();
                    if (selectedFile == null || selectedFile.exists() == false) {
                        selectedFile = null;
                    }
                }
            }
        });
        // showOpenDialog is modal, so selectedFile has been set or left null by the listener
        // before the return reads it.
        keyChooser.showOpenDialog(this);

        return selectedFile;
    }

    /**
     * Sets the document before the text so the initial text goes into the new document; setting it
     * afterwards would discard the text.
     */
    private JTextField prepareTextField(String strText ){
        // Column count scales with widthFactor, e.g. 17 columns at a factor of 1.0.
        JTextField txtField = new JTextField( (int)(17 * widthFactor));
        ThemeNameDocument docTest = new ThemeNameDocument();
        txtField.setDocument( docTest);
        txtField.setBorder( new EmptyBorder(1,1,1,1));
        txtField.setBackground( FontAndColorChooser.getColorForCheckout());
        // Maximum size equals preferred size so BoxLayout does not stretch the field across the
        // column.
        txtField.setMaximumSize( new Dimension( txtField.getPreferredSize()));
        txtField.setPreferredSize( new Dimension( txtField.getPreferredSize()));
        txtField.setEnabled(true);
        txtField.setEditable(true);
        if (strText != null)
            txtField.setText(strText);
        return txtField;
    }

    /**
     * Selection is set before the listener is added, so the initial state fires no item event.
     */
    private JCheckBox prepareCheckBox(String strText, boolean bSelected) {
        String imageName_Off = localeSettings.getString("IMAGE_CHECKOUT_OFF");
        String imageName_On = localeSettings.getString("IMAGE_CHECKOUT_ON");

        JCheckBox checkBox = new JCheckBox(strText);
        checkBox.setFont(FontAndColorChooser.getFontforTreeText());
        checkBox.setIcon(new ImageIcon(imageName_Off));
        checkBox.setSelectedIcon(new ImageIcon(imageName_On));
        checkBox.setText(strText);

        checkBox.setSelected(bSelected);
        checkBox.addItemListener(this);
        return checkBox;
    }

    private JLabel prepareLabel(String strText) {
        JLabel jLabel = new JLabel( strText);
        jLabel.setFont(FontAndColorChooser.getFontforcheckout());
        jLabel.setForeground(FontAndColorChooser.getColorForCheckoutText());
        jLabel.setText(strText);
        return jLabel;
    }

    /**
     * Every button shares this dialog as its action listener; actionPerformed tells them apart by
     * source.
     */
    private JButton prepareButton(String buttonName) {
        JButton button = new JButton(buttonName);
        button.setBorder(new EmptyBorder(1, 1, 1, 1));
        button.setFont(FontAndColorChooser.getfontForButtons());
        button.setFocusPainted(false);
        button.addActionListener(this);
        return button;
    }
}
