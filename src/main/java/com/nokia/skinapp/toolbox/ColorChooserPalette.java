/*
 * Shows a modal, undecorated dialog with a palette image beside 17 radio buttons and, on OK, turns
 * the chosen slot into a palette id and a default navi pane wipe bitmap that replaces the one in
 * the skin directory. createDialog runs buildPanel, which fills attr_arr, builds the panels and
 * wires the listeners; the OK listener then hands the selected radio's action command to
 * doSpecialProcessing. setSkin must be called before OK is pressed, or the file work and attribute
 * update are skipped. The dialog field is shared by the button listeners and ChooserMouseListener,
 * which moves the window while it is dragged.
 */
package com.nokia.skinapp.toolbox;

import com.nokia.skinapp.browser.BrowserProperty;
import com.nokia.skinapp.general.CustomRadio;
import com.nokia.skinapp.general.Debug;
import com.nokia.skinapp.general.FontAndColorChooser;
import com.nokia.skinapp.general.ScrnDim;
import com.nokia.skinapp.general.SkinAppUtils;
import com.nokia.skinapp.general.SkinappJaiUtil;
import com.nokia.skinapp.model.S60Skin;
import com.nokia.skinapp.model.SkinBasicData;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.media.jai.JAI;
import javax.media.jai.PlanarImage;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ColorChooserPalette {
    /**
     * Slot numbers of the named colours, compared with the parsed radio slot; each matches its
     * colour's position in attr_arr plus one (green 6 is attr_arr[5]).
     */
    private int green = 6;
    private int blue = 10;
    private int purple = 14;
    private int gray = 17;

    /**
     * Created anew by each buildPanel call and stays null until createDialog runs; the OK, Cancel
     * and drag listeners all act on it.
     */
    private JDialog dialog = null;
    /**
     * Read by the OK listener; it has no selection until the user picks a radio, so getSelection
     * returns null then.
     */
    private ButtonGroup radioGroup = null;
    /**
     * When null, doSpecialProcessing changes no file and no attribute.
     */
    private SkinBasicData skin = null;
    /**
     * Ordered so that attr_arr[slot - 1] is the palette id for radio slot; it holds 20 ids, but
     * the radio commands only reach indices 0 to 16.
     */
    private String attr_arr[];
    /**
     * UID strings stored unchanged as the skin's "default_palette" attribute.
     */
    private final String EAknsUIDColorBlue = "0x101f84c0";
    private final String EAknsUIDColorGreen = "0x101f84c1";
    private final String EAknsUIDColorPurple = "0x101f84c2";
    private final String EAknsUIDColorGrey = "0x101f85d1";
    private final String EAknsUIDColorRed = "0x101f84c3";
    private final String EAknsUIDColorPink = "0x101f84c4";
    private final String EAknsUIDColorOrange = "0x101f84c5";
    private final String EAknsUIDColorPalette1 = "0x101f85d2";
    private final String EAknsUIDColorPalette2 = "0x101f85d3";
    private final String EAknsUIDColorPalette3 = "0x101f85d4";
    private final String EAknsUIDColorPalette4 = "0x101f85d5";
    private final String EAknsUIDColorPalette5 = "0x101f85d6";
    private final String EAknsUIDColorPalette6 = "0x101f85d7";
    private final String EAknsUIDColorPalette7 = "0x101f85d8";
    private final String EAknsUIDColorPalette8 = "0x101f85d9";
    private final String EAknsUIDColorPalette9 = "0x101f85da";
    private final String EAknsUIDColorPalette10 = "0x101f85db";
    private final String EAknsUIDColorPalette11 = "0x101f85dc";
    private final String EAknsUIDColorPalette12 = "0x101f85dd";
    private final String EAknsUIDColorPalette13 = "0x101f85de";

    /**
     * This method is used to forward the method call to the private buildPanel()
     * method 
     * @param dialog - parent dialog.
     * @return JDialog - the built colour chooser dialog.
     */
    public JDialog createDialog(JDialog dialog) {
        // Returns the field, not the argument; the argument only becomes the owner of the new
        // dialog.
        buildPanel(dialog);
        return this.dialog;
    }

    /**
     * This method sets skin appearance model for SkinBasicData class.
     * @param skin_basic - skin appearance model.
     */
    void setSkin(SkinBasicData skin_basic) {
        // Package-private; only the reference is kept, so later changes to the model are seen at
        // OK time.
        skin = skin_basic;
    }

    /**
     * This method is used to build the colorchooser dialog.
     * It builds the color picker panel on main panel & creates
     * associated buttons.
     * @param parent - parent dialog.
     */
    private void buildPanel(JDialog parent) {
        // Rebuilt on every buildPanel call; the named colour ids sit at indices 5, 9, 13 and 16 to
        // line up with green, blue, purple and gray.
        attr_arr = new String[] { this.EAknsUIDColorPalette1,
                this.EAknsUIDColorPalette2, this.EAknsUIDColorPalette3,
                this.EAknsUIDColorPalette4, this.EAknsUIDColorPalette5,
                this.EAknsUIDColorGreen, this.EAknsUIDColorPalette6,
                this.EAknsUIDColorPalette7, this.EAknsUIDColorPalette8,
                this.EAknsUIDColorBlue, this.EAknsUIDColorPalette9,
                this.EAknsUIDColorPalette10, this.EAknsUIDColorPalette11,
                this.EAknsUIDColorPurple, this.EAknsUIDColorPalette12,
                this.EAknsUIDColorPalette13, this.EAknsUIDColorGrey,
                this.EAknsUIDColorRed,
                this.EAknsUIDColorPink,
                this.EAknsUIDColorOrange 
                };

        dialog = new JDialog(parent);
        // Modal, so showing the dialog blocks the caller until OK or Cancel hides it.
        dialog.setModal(true);
        JPanel mainPanel = new JPanel();
        JPanel palettePanel = new JPanel();
        JLabel borderLabel = new JLabel(BrowserProperty
                .getPropLocale("COLORIZE_COLORIZEPALETTE_BORDER"));
        // All panels use null layouts, so every child needs explicit bounds.
        borderLabel.setBounds(17, 12, borderLabel.getPreferredSize().width,
                borderLabel.getPreferredSize().height);

        JPanel PalettePan = buildColorBandPanel();
        // Same 366 px height as the radio panel so the 17 radios, 22 px apart, sit beside the
        // bands of the palette image.
        PalettePan.setBounds(124, 30, 256, 366);
        JPanel radiobtnPan = buildRabioButtonPanel();
        radiobtnPan.setBounds(99, 29, 15, 366);

        palettePanel.setLayout(null);
        palettePanel.add(borderLabel);
        palettePanel.add(PalettePan);
        palettePanel.add(radiobtnPan);
        palettePanel.setBounds(26, 21, 409, 418);
        palettePanel.setBorder(BorderFactory.createLineBorder(Color.black));

        JPanel buttonPanel = buildButtonPanel();
        buttonPanel.setBounds(26, 439, 409, 46);

        mainPanel.setLayout(null);
        mainPanel.setBorder(FontAndColorChooser.getBorderForPreviewPanel());
        mainPanel.add(palettePanel);
        mainPanel.add(buttonPanel);

        // One object serves as both listeners so the press point it records is there when drags
        // arrive.
        ChooserMouseListener adapter = new ChooserMouseListener(this);

        dialog.setResizable(false);
        // Without a title bar the window can only be moved through the drag listener added below.
        dialog.setUndecorated(true);
        dialog.addMouseListener(adapter);
        dialog.addMouseMotionListener(adapter);

        // Places the 461 by 490 dialog near the bottom right; on a 1280 by 1024 screen its corner
        // is at (797, 464).
        dialog.setBounds((int) ScrnDim.srnWdth() - 483, (int) ScrnDim
                .srnHght()
                - 560, 461, 490);
        dialog.getContentPane().add(mainPanel);
    }

    /**
     * This method builds the color panel and displays the default image.
     * @return JPanel - returns color band on the color panel.
     */
    private JPanel buildColorBandPanel() {
        BufferedImage sar_image = null;
        JLabel lablimage = null;
        JPanel mainPanel = null;
        try {
            // Any failure, such as a missing property or an unreadable image, makes this method
            // return an empty panel instead of the colour band.
            sar_image = ImageIO.read(new File(BrowserProperty
                    .getProperties("COLORIZE_PALETTE_IMAGE")));
            lablimage = new JLabel(new ImageIcon(sar_image));
            lablimage.setBounds(0, 0, 256, 366);
            mainPanel = new JPanel();
            mainPanel.setLayout(null);
            mainPanel.add(lablimage);
        } catch (Exception e) {
            return new JPanel();
        }
        return mainPanel;
    }

    /**
     * This method builds the radio button panel.
     * @return JPanel - returns the panel consisting of radio buttons.
     */
    private JPanel buildRabioButtonPanel() {
        JPanel mainPanel = new JPanel();
        mainPanel.setLayout(null);

        // A new group per build; putting every radio in it keeps at most one selected, and none is
        // selected at first.
        radioGroup = new ButtonGroup();

        CustomRadio radio1 = new CustomRadio();
        radio1.setBounds(2, 0, radio1.getPreferredSize().width, radio1
                .getPreferredSize().height);
        // The 1-based slot string parsed by doSpecialProcessing; each following radio sits 22 px
        // lower with the next number.
        radio1.setActionCommand("1");

        radioGroup.add(radio1);
        mainPanel.add(radio1);

        CustomRadio radio2 = new CustomRadio();
        radio2.setBounds(2, 22, radio2.getPreferredSize().width, radio2
                .getPreferredSize().height);
        radio2.setActionCommand("2");
        radioGroup.add(radio2);
        mainPanel.add(radio2);

        CustomRadio radio3 = new CustomRadio();
        radio3.setBounds(2, 44, radio3.getPreferredSize().width, radio3
                .getPreferredSize().height);
        radio3.setActionCommand("3");
        radioGroup.add(radio3);
        mainPanel.add(radio3);

        CustomRadio radio4 = new CustomRadio();
        radio4.setBounds(2, 66, radio4.getPreferredSize().width, radio4
                .getPreferredSize().height);
        radio4.setActionCommand("4");
        radioGroup.add(radio4);
        mainPanel.add(radio4);

        CustomRadio radio5 = new CustomRadio();
        radio5.setBounds(2, 88, radio5.getPreferredSize().width, radio5
                .getPreferredSize().height);
        radio5.setActionCommand("5");
        radioGroup.add(radio5);
        mainPanel.add(radio5);

        CustomRadio radio6 = new CustomRadio();
        radio6.setBounds(2, 110, radio6.getPreferredSize().width, radio6
                .getPreferredSize().height);
        radio6.setActionCommand("6");
        radioGroup.add(radio6);
        mainPanel.add(radio6);

        CustomRadio radio7 = new CustomRadio();
        radio7.setBounds(2, 132, radio7.getPreferredSize().width, radio7
                .getPreferredSize().height);
        radio7.setActionCommand("7");
        radioGroup.add(radio7);
        mainPanel.add(radio7);

        CustomRadio radio8 = new CustomRadio();
        radio8.setBounds(2, 154, radio8.getPreferredSize().width, radio8
                .getPreferredSize().height);
        radio8.setActionCommand("8");
        radioGroup.add(radio8);
        mainPanel.add(radio8);

        CustomRadio radio9 = new CustomRadio();
        radio9.setBounds(2, 176, radio9.getPreferredSize().width, radio9
                .getPreferredSize().height);
        radio9.setActionCommand("9");
        radioGroup.add(radio9);
        mainPanel.add(radio9);

        CustomRadio radio10 = new CustomRadio();
        radio10.setBounds(2, 198, radio10.getPreferredSize().width, radio10
                .getPreferredSize().height);
        radio10.setActionCommand("10");
        radioGroup.add(radio10);
        mainPanel.add(radio10);

        CustomRadio radio11 = new CustomRadio();
        radio11.setBounds(2, 220, radio11.getPreferredSize().width, radio11
                .getPreferredSize().height);
        radio11.setActionCommand("11");
        radioGroup.add(radio11);
        mainPanel.add(radio11);

        CustomRadio radio12 = new CustomRadio();
        radio12.setBounds(2, 242, radio12.getPreferredSize().width, radio12
                .getPreferredSize().height);
        radio12.setActionCommand("12");
        radioGroup.add(radio12);
        mainPanel.add(radio12);

        CustomRadio radio13 = new CustomRadio();
        radio13.setBounds(2, 264, radio13.getPreferredSize().width, radio13
                .getPreferredSize().height);
        radio13.setActionCommand("13");
        radioGroup.add(radio13);
        mainPanel.add(radio13);

        CustomRadio radio14 = new CustomRadio();
        radio14.setBounds(2, 286, radio14.getPreferredSize().width, radio14
                .getPreferredSize().height);
        radio14.setActionCommand("14");
        radioGroup.add(radio14);
        mainPanel.add(radio14);

        CustomRadio radio15 = new CustomRadio();
        radio15.setBounds(2, 308, radio15.getPreferredSize().width, radio15
                .getPreferredSize().height);
        radio15.setActionCommand("15");
        radioGroup.add(radio15);
        mainPanel.add(radio15);

        CustomRadio radio16 = new CustomRadio();
        radio16.setBounds(2, 330, radio16.getPreferredSize().width, radio16
                .getPreferredSize().height);
        radio16.setActionCommand("16");
        radioGroup.add(radio16);
        mainPanel.add(radio16);

        CustomRadio radio17 = new CustomRadio();
        radio17.setBounds(2, 352, radio17.getPreferredSize().width, radio17
                .getPreferredSize().height);
        radio17.setActionCommand("17");
        radioGroup.add(radio17);
        mainPanel.add(radio17);

        return mainPanel;
    }

    /**
     * This method builds the button panel.
     * @return JPanel - button panel consisting of ok & cancel buttons.
     */
    private JPanel buildButtonPanel() {
        JButton ok_btn = new JButton(BrowserProperty
                .getPropLocale("COLORIZE_OKBUTTON"));
        // Cancel is placed to the left of OK inside the 409 px wide button panel.
        ok_btn.setBounds(363, 11, 46, 21);

        JButton cancel_btn = new JButton(BrowserProperty
                .getPropLocale("COLORIZE_CANCELBUTTON"));
        cancel_btn.setBounds(308, 11, 46, 21);

        ok_btn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                // Null when OK is pressed with nothing chosen; the dialog is then just hidden with
                // no processing.
                ButtonModel model = radioGroup.getSelection();

                if (model != null) {
                    doSpecialProcessing(model.getActionCommand());
                }
                // Hidden only after processing finishes, so the modal caller resumes after the
                // skin files are updated.
                dialog.setVisible(false);
            }
        });

        cancel_btn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                dialog.setVisible(false);
            }
        });

        JPanel mainPanel = new JPanel();
        mainPanel.setLayout(null);
        mainPanel.add(cancel_btn);
        mainPanel.add(ok_btn);

        return mainPanel;
    }

    /**
     * This method is used to do actual processing.
     * It replaces the skin's navi pane wipe bitmap with the default one for
     * the colour the user selected and stores the selected palette id.
     * This method will be called when the user selects any color & clicks ok button.
     * @param index - string representing the color selected.
     */
    private void doSpecialProcessing(String index) {
        try {
            // A non-numeric command throws here and is handled by the catch below; commands from
            // the radios are 1 to 17.
            int slot = Integer.parseInt(index);

            // Looked up before the skin check, so an out-of-range slot fails even when no skin is
            // set.
            String slot_val = attr_arr[slot - 1];
            String const_slot = index;

            // Named slots give a colour-word file suffix; every other slot keeps a number.
            if (slot == green)
                const_slot = "green";
            else if (slot == blue)
                const_slot = "blue";
            else if (slot == purple)
                const_slot = "purple";
            else if (slot == gray)
                const_slot = "grey";
            else {
                // numbered wipe files skip the named colour slots
                int tmp_slot = slot;
                // Each named slot below the chosen one shifts the number down by one: slot 12
                // passes green and blue and becomes "10", slot 16 passes three and becomes "13",
                // slot 5 stays "5".
                if (slot > green)
                    const_slot = Integer.toString(--tmp_slot);
                if (slot > blue)
                    const_slot = Integer.toString(--tmp_slot);
                if (slot > purple)
                    const_slot = Integer.toString(--tmp_slot);
                if (slot > gray)
                    const_slot = Integer.toString(--tmp_slot);
            }
            // Ends true when the new wipe bitmap is in place. It becomes false when the new one
            // cannot be saved, an existing file cannot be deleted or the new one cannot be moved in.
            boolean ow = true;
            // Without a skin neither the bitmap nor the attribute changes.
            if (skin != null) {
                // The root must be an S60Skin; any other type throws and is logged by the catch.
                S60Skin skn = (S60Skin) skin.getRoot();

                // Target file in the skin's own directory that gets replaced.
                String srcPath = SkinAppUtils.makeAbsolutePath(skn.getSkinDir(),"qsn_bg_navipane_wipe.bmp");
                // Source is the default skin directory's wipe bitmap for the chosen suffix, such
                // as qsn_bg_navipane_wipe_green.bmp or qsn_bg_navipane_wipe_10.bmp.
                PlanarImage skinImage = JAI.create("fileload",
                        SkinAppUtils.makeAbsolutePath(skn.getDefaultSkinDir(),"qsn_bg_navipane_wipe_"+ const_slot + ".bmp"));
                // Saving to a temporary file first means the existing bitmap is deleted only after
                // the new one has been written.
                String tmpPath = SkinAppUtils.makeAbsolutePath(skn.getSkinDir(),"qsn_bg_navipane_wipe_tmp.bmp");
                // A non-null result from saveAsBMP is taken as a successful save.
                ow = SkinappJaiUtil.saveAsBMP(skinImage, tmpPath) != null;
                File f = new File(srcPath);
                // The old file is removed before the rename so the rename has a free target.
                if (ow && f.exists()) {
                    ow = f.delete();
                }
                if (ow) {
                    ow = new File(tmpPath).renameTo(f);
                }
                // Removes the temporary file on any failure; if the delete succeeded but the
                // rename failed, the skin is left with no wipe bitmap.
                if (!ow) {
                    new File(tmpPath).delete();
                    System.out.println("Unable to overwrite existing file.");
                }

                // Set whether or not the bitmap was replaced, but skipped if anything above threw.
                skn.setAttribute("default_palette", slot_val);
            }
        } catch (Exception e) {
            // Parse, index, cast, load and save exceptions all end here, leaving the dialog to
            // close as normal.
            Debug.out(this, "Unable to complete palette processing "
                    + e.getMessage());
            System.out.println("Not able to find path specified.");
            e.printStackTrace();
        }
    }

    /**
     * 
     * This is a MouseListener to handle mouse events for this dialog
     * whenever user  clicks on the dialog we need to handle this to support dragging.
     *
     */
    static class ChooserMouseListener extends MouseAdapter implements
            MouseMotionListener {
        /**
         * Press point within the dialog, kept to measure how far each drag event moves.
         */
        int mousex;

        int mousey;

        /**
         * The nested class is static, so it reaches the dialog through this reference.
         */
        private final ColorChooserPalette palette;

        ChooserMouseListener(ColorChooserPalette p) {
            palette = p;
            mousex = 0;
            mousey = 0;
        }

        /**
         * The mouse press event.
         * @param e - MouseEvent 
         * 
         */
        public void mousePressed(MouseEvent e) {
            // Event coordinates are relative to the dialog, so this is where on the window the
            // drag was grabbed.
            mousex = e.getX();
            mousey = e.getY();
        }

        //MouseMotionListener

        /**
         * The mouse drag event.
         * @param e - MouseEvent 
         * 
         */
        public void mouseDragged(MouseEvent e) {
            // The dialog moves with each event, so the offset from the grab point is the movement
            // since the last event: pressed at (10, 5), dragged to (14, 8), the dialog moves by
            // (4, 3).
            int changeX = e.getX() - mousex;
            int changeY = e.getY() - mousey;
            Rectangle rec = palette.dialog.getBounds();

            // Keeps width and height and only shifts the position.
            palette.dialog.setBounds(rec.x + changeX, rec.y + changeY,
                    rec.width, rec.height);
        }

        /**
         * The mouse move event.
         * @param e - MouseEvent 
         * 
         */

        public void mouseMoved(MouseEvent e) {
        }
    }

}
