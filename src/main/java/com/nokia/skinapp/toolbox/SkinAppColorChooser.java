/*
 * Builds a modal, undecorated colour dialog whose controls are an HSB palette square, a hue strip
 * with slider, RGB sliders and fields, and saturation and brightness sliders and fields. Every
 * control edit reaches stateChanged or actionPerformed and then updateRGB or updateHSB. Under the
 * isAdjusting guard, that method pushes the new colour into all other controls and into the colour
 * selection model. The optimise, dither and quality options are enabled or disabled by the
 * optimize checkbox and the tool type. OK packs the colour and option state into a HashMap for
 * toolBox.colourize and hides the dialog. The inner HSBImage produces the square's and the strip's
 * pixels row by row.
 */
package com.nokia.skinapp.toolbox;

import com.nokia.skinapp.browser.BrowserProperty;
import com.nokia.skinapp.gallery.IToolBox;
import com.nokia.skinapp.general.CustomRadio;
import com.nokia.skinapp.general.FontAndColorChooser;
import com.nokia.skinapp.general.ScrnDim;
import com.nokia.skinapp.model.SkinBasicData;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.MouseMotionListener;
import java.awt.geom.AffineTransform;
import java.awt.image.ImageConsumer;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.colorchooser.AbstractColorChooserPanel;
import javax.swing.colorchooser.ColorSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Registers itself as the ChangeListener of all six sliders and the ActionListener of all five
 * text fields, so stateChanged and actionPerformed tell edits apart by comparing the event source
 * with each field.
 */
public class SkinAppColorChooser extends AbstractColorChooserPanel implements ChangeListener, ActionListener {
    /**
     * Pixel size of the saturation/brightness square; updatePalette also scales saturation and
     * brightness by these to place the selection marker.
     */
    private int PALETTE_HEIGHT = 80;
    private int PALETTE_WIDTH = 60;
    private ColorSelectionModel selectionModel;
    HSBImage palette;
    private JLabel paletteLabel;
    /**
     * Pixel position of the marker circle on the palette square, set by updatePalette and read
     * when the label paints.
     */
    Point paletteSelection = new Point();
    /**
     * Set while updateRGB or updateHSB is pushing values into the controls; setting a slider fires
     * stateChanged, and this flag makes the nested updateRGB or updateHSB call do nothing instead
     * of recursing.
     */
    private boolean isAdjusting = false;
    private JSlider slider;
    private JSlider redSlider;
    private JSlider greenSlider;
    private JSlider blueSlider;
    private JSlider saturationSlider;
    private JSlider brightnessSlider;
    JTextField redText;
    JTextField greenText;
    JTextField blueText;
    JTextField saturationText;
    JTextField brightnessText;
    JCheckBox dither;
    JCheckBox colorize;
    JCheckBox optimizeLabel;
    JRadioButton high;
    JRadioButton low;
    JRadioButton pd;
    ButtonGroup group;
    /**
     * Panel holding the hue slider and strip; the strip label also uses it as the image observer
     * when drawing. The local variables of the same name in the build methods hide it, so only
     * buildColorPanel assigns it.
     */
    JPanel sliderPanel;
    private IToolBox toolBox;
    private JDialog dialog;
    private JDialog childDialog;
    private JFrame parentFrame = null;
    private ColorChooserPalette colorPalette = null;
    private SkinBasicData skinData = null;
    /**
     * Either "COLOURIZE" or "COLOURLOOKUP"; the lookup type disables the colorize and optimise
     * controls and is sent as TOOL_TYPE by the OK button.
     */
    private String colourToolType = "COLOURIZE";

    /**
     * No controls are created here; they exist only after buildChooser runs.
     */
    public SkinAppColorChooser() {
    }
    
    /**
     * Any value other than "COLOURLOOKUP", ignoring case, selects "COLOURIZE". The null checks let
     * this be called before buildChooser, in which case only the type is stored and buildChooser
     * applies the lookup disabling itself.
     */
    public void setToolType(String p_toolType) {
        if(p_toolType.equalsIgnoreCase("COLOURLOOKUP")) {
            colourToolType = "COLOURLOOKUP";
            
            if(optimizeLabel != null) {
                optimizeLabel.setEnabled(false);
                dither.setEnabled(false);
                high.setEnabled(false);
                low.setEnabled(false);
                pd.setEnabled(false);
            }
            
            if(colorize != null) {
                colorize.setEnabled(false);
            }
        }
        else {
            colourToolType = "COLOURIZE";
            
            // Re-enabling the colorize type enables dither and the quality buttons only when
            // optimize is already checked, matching what the optimize checkbox listener would set.
            if(optimizeLabel != null) {
                optimizeLabel.setEnabled(true);
                
                if(optimizeLabel.isSelected()) {
                    dither.setEnabled(true);
                    high.setEnabled(true);
                    low.setEnabled(true);
                    pd.setEnabled(true);
                }
            }
            
            if(colorize != null) {
                colorize.setEnabled(true);
            }                        
        }
    }

    /**
     * Gives the panel its tool box and adds it to a new CustomChooser; any exception from that is
     * ignored. The parent frame is stored afterwards, and the returned dialog is the one
     * buildChooser created, so it is null if buildChooser has not run.
     */
    public static JDialog createDialog(JFrame p_parentFrame, IToolBox p_toolBox,
							SkinAppColorChooser chooserPane) {
        try {
            CustomChooser chooserPanel = new com.nokia.skinapp.toolbox.CustomChooser();
			chooserPane.setToolBox(p_toolBox);
            chooserPanel.addChooserPanel(chooserPane);
        }
        catch (Exception e) {
        }

		chooserPane.parentFrame = p_parentFrame;
        
        return chooserPane.dialog;
    }

    /**
     * Stores the skin and hands it to the palette dialog, creating the palette if needed so that a
     * later buildChooser reuses this same instance instead of making a new one.
     */
    public void setEditingElement(SkinBasicData p_skinData){
        skinData = p_skinData;
        if(colorPalette != null) {
            colorPalette.setSkin(p_skinData);
        } 
        else {
            colorPalette = new ColorChooserPalette();
            colorPalette.setSkin(p_skinData);
        }
    }
    
    /**
     * Called when the panel is installed in a chooser. It creates the modal dialog, the hidden
     * palette child dialog and the three sub-panels, and places them by absolute bounds because
     * the layout is null.
     */
    protected void buildChooser() {

        dialog = new JDialog(parentFrame);
        dialog.setModal(true);
        JDialog.setDefaultLookAndFeelDecorated(false);
		if(colorPalette == null) {
			colorPalette = new ColorChooserPalette();
		}
        // The child palette dialog is created once and left hidden; the palette button only
        // toggles its visibility.
        childDialog =  colorPalette.createDialog(dialog);
        childDialog.setVisible(false);
        JPanel optimizePanel = buildOptimizePanel();
        optimizePanel.setBounds(26,320,409,120);
        optimizePanel.setBorder(BorderFactory.createLineBorder(Color.black));
        JPanel buttonPanel = buildButtonPanel();
        buttonPanel.setBounds(26,439,409,46);
        JPanel colorPanel = buildColorPanel();
        colorPanel.setBorder(BorderFactory.createLineBorder(Color.black));
        colorPanel.setBounds(26,21,409,285);
        setLayout(null);
        add(colorPanel);
        add(optimizePanel);
        add(buttonPanel);
        setBorder(FontAndColorChooser.getBorderForPreviewPanel());
        ChooserMouseListener chooserMouseListener = new ChooserMouseListener(this);
        // The optimise controls start disabled in buildOptimizePanel anyway; this also disables
        // the optimize and colorize checkboxes when the lookup type was set before the controls
        // existed.
        if(colourToolType.equals("COLOURLOOKUP")) {
            optimizeLabel.setEnabled(false);
            colorize.setEnabled(false);
            dither.setEnabled(false);
            high.setEnabled(false);
            low.setEnabled(false);
            pd.setEnabled(false);                        
        }
        
        // The dialog is undecorated and has no title bar, so this listener lets the user drag it
        // by its body.
        dialog.addMouseListener(chooserMouseListener);
        dialog.addMouseMotionListener(chooserMouseListener);
        dialog.setResizable(false);
        dialog.setUndecorated(true);
        // Places the 461 by 490 dialog 463 pixels in from the right and 520 up from the bottom of
        // the screen size that ScrnDim reports.
        dialog.setBounds((int)ScrnDim.srnWdth() - 463, (int)ScrnDim.srnHght() - 520, 461, 490);
        dialog.getContentPane().add(this);
    }

    public String getDisplayName() {
		// Reuses the look and feel's standard name for the HSB chooser tab.
		return UIManager.getString("ColorChooser.hsbNameText");
    }

    /**
     * No icon is supplied for the chooser tab, small or large.
     */
    public Icon getSmallDisplayIcon() {
        return null;
    }

    public Icon getLargeDisplayIcon() {
        return null;
    }

    /**
     * Left empty: the controls are refreshed only through updateRGB and updateHSB, not when the
     * selection model changes from outside this panel.
     */
    public void updateChooser() {
    }

	private void setToolBox(IToolBox p_toolBox) {
		toolBox = p_toolBox;
    }

    /**
     * The square is generated at hue 1, saturation 1 and brightness 1, so pixel (x, y) maps to
     * saturation 1 - x/60 and brightness 1 - y/80. For example, a click at (30, 20) gives
     * saturation 0.5 and brightness 0.75.
     */
    private JLabel buildPaletteLabel() {        
        palette = new HSBImage(HSBImage.HSQUARE, PALETTE_WIDTH, PALETTE_HEIGHT, 1.0f, 1.0f,1.0f);
        Image image = Toolkit.getDefaultToolkit().createImage(palette);        
        final JLabel label = new JLabel() {
            protected void paintComponent(Graphics g) {
                super.paintComponent(g);
                g.setColor(Color.white);
                // Draws an 8-pixel white circle centred on the marker point, hence the offset of 4
                // on each axis.
                g.drawOval(paletteSelection .x-4, paletteSelection .y-4,8,8);
            }
        };
        label.setPreferredSize(new Dimension(PALETTE_WIDTH,PALETTE_HEIGHT));
        label.setIcon(new ImageIcon(image));
        label.setBounds(17,100,PALETTE_WIDTH,PALETTE_HEIGHT);

        label.addMouseListener(new MouseAdapter() {
            // A press is always inside the label, so its coordinates are used unclamped.
            public void mousePressed(MouseEvent e) {
                float[] newHSB = new float[3];
                palette.getHSBForLocation(e.getX(), e.getY(), newHSB);
                updateHSB(newHSB[0], newHSB[1], newHSB[2]);
            }
        });

        label.addMouseMotionListener(new MouseMotionAdapter() {
            public void mouseDragged(MouseEvent ev) {
                int width = label.getWidth();
                int height = label.getHeight();
                int x = ev.getX();
                int y = ev.getY();
                // Drags can leave the label, so x and y are clamped to 0..width-1 and 0..height-1;
                // dragging past an edge keeps the edge saturation or brightness instead of going
                // out of range.
                if (x >= width) {
                    x = width - 1;
                }
                if (y >= height) {
                    y = height - 1;
                }
                if (x < 0) {
                    x = 0;
                }
                if (y < 0) {
                    y = 0;
                }
                float[] newHSB = new float[3];
                palette.getHSBForLocation(x, y, newHSB);
                updateHSB(newHSB[0], newHSB[1], newHSB[2]);
            }
        });

        return label;
    }

    private JPanel buildSliderPalettePanel() {
        // Hue in degrees, 0 to 360. The track is not painted so that the hue strip drawn behind it
        // shows through.
        slider = new JSlider(JSlider.HORIZONTAL, 0, 360, 0);
        slider.setPaintTrack(false);
        slider.setBounds(3,0,268,slider.getPreferredSize().height);
        slider.addChangeListener(this);
        JLabel sliderLabel = createSliderPaletteLabel();
        sliderLabel.setBounds(7,0,282,32);
        JPanel sliderPanel = new JPanel();
        sliderPanel.setLayout(null);
        // In a null layout the first child added paints on top, so adding the slider before the
        // strip label keeps the thumb visible over the colours.
        sliderPanel.add(slider);
        sliderPanel.add(sliderLabel);
        return sliderPanel;
    }

    private JLabel createSliderPaletteLabel() {
        // A 16-pixel-wide, 275-row strip at full saturation and brightness whose row y has hue
        // y/275, so the top row is red at hue 0.
        HSBImage sliderPalette
                = new HSBImage(HSBImage.HSLIDER, 16, 275, 0.0f, 1.0f,1.0f);
        final Image image
                = Toolkit.getDefaultToolkit().createImage(sliderPalette);
        // The hue strip is generated vertically and drawn rotated to lie along the slider
        return new JLabel() {
            public void paintComponent(Graphics g) {
                AffineTransform affineTransform = new AffineTransform();
                // The rotation of -1.57 radians is close to a quarter turn, and with the
                // translation it maps image point (x, y) to about (y - 16, 32 - x). Hue 0
                // therefore lands at the left end and grows to the right, in a band from y 16 to
                // 32.
                affineTransform.rotate(-1.57,0,image.getWidth(this));
                affineTransform.translate(-image.getWidth(this),0);
                ((Graphics2D)g).drawImage(image,affineTransform,sliderPanel);
            }
        };
    }

    private JPanel buildRGBPanel(){
        JLabel redLabel = new JLabel(BrowserProperty.getPropLocale("COLORIZE_REDSLIDER"));
        redLabel.setFont(FontAndColorChooser.getFontForOthers());
        // Each channel runs 0 to 255 and starts at 255, with its text field set to match, so the
        // controls open showing white.
        redSlider = new JSlider(JSlider.HORIZONTAL,0,255,255);
        redSlider.addChangeListener(this);
        redText = new JTextField(3);
        redText.setHorizontalAlignment(JTextField.RIGHT);
        redText.setText("255");
        redText.setBackground(Color.white);
        // Pressing Enter in the field fires actionPerformed, which reparses all three RGB fields
        // together.
        redText.addActionListener(this);        
        redLabel.setBounds(7,0,redLabel.getPreferredSize().width,15);
        redSlider.setBounds(75,2,150,redSlider.getPreferredSize().height);
        redText.setBounds(225,0,29,15);
        JLabel greenLabel = new JLabel(BrowserProperty.getPropLocale("COLORIZE_GREENSLIDER"));
        greenLabel.setFont(FontAndColorChooser.getFontForOthers());
        greenSlider = new JSlider(JSlider.HORIZONTAL,0,255,255);
        greenSlider.addChangeListener(this);
        greenText = new JTextField(3);
        greenText.setHorizontalAlignment(JTextField.RIGHT);
        greenText.setText("255");
        greenText.setBackground(Color.white);
        greenText.addActionListener(this);        
        greenLabel.setBounds(7,30,greenLabel.getPreferredSize().width,15);
        greenSlider.setBounds(75,33,150,redSlider.getPreferredSize().height);
        greenText.setBounds(225,30,29,15);
        JLabel blueLabel = new JLabel(BrowserProperty.getPropLocale("COLORIZE_BLUESLIDER"));
        blueLabel.setFont(FontAndColorChooser.getFontForOthers());
        blueSlider = new JSlider(JSlider.HORIZONTAL,0,255,255);
        blueSlider.addChangeListener(this);
        blueText = new JTextField(3);
        blueText.setHorizontalAlignment(JTextField.RIGHT);
        blueText.setText("255");
        blueText.setBackground(Color.white);
        blueText.addActionListener(this);        
        blueLabel.setBounds(7,60,blueLabel.getPreferredSize().width,15);
        blueSlider.setBounds(75,63,150,redSlider.getPreferredSize().height);
        blueText.setBounds(225,60,29,15);
        JPanel sliderPanel = new JPanel();
        sliderPanel.setLayout(null);
        sliderPanel.add(redLabel);
        sliderPanel.add(redSlider);
        sliderPanel.add(redText);
        sliderPanel.add(greenLabel);
        sliderPanel.add(greenSlider);
        sliderPanel.add(greenText);
        sliderPanel.add(blueLabel);
        sliderPanel.add(blueSlider);
        sliderPanel.add(blueText);
        return sliderPanel;
    }

    private JPanel buildHSBPanel(){
        // The colorize checkbox has no listener; the OK button reads its state directly.
        colorize = new JCheckBox(BrowserProperty.getPropLocale("COLORIZE_COLORIZECHECKBOX"));
        colorize.setBounds(3,0,colorize.getPreferredSize().width,colorize.getPreferredSize().height);
        colorize.setIcon(new ImageIcon(BrowserProperty.getProperties("CHECKBOX_ICON")));
        colorize.setSelectedIcon(new ImageIcon(BrowserProperty.getProperties("CHECKBOX_SELECTED_ICON")));
        colorize.setFocusPainted(false);        
        JLabel saturationLabel = new JLabel(BrowserProperty.getPropLocale("COLORIZE_SATURATIONSLIDER"));
        saturationLabel.setFont(FontAndColorChooser.getFontForOthers());
        // Saturation and brightness sliders and fields work in whole percent, 0 to 100. They start
        // at 0 and 100, consistent with the white shown by the RGB controls.
        saturationSlider = new JSlider(JSlider.HORIZONTAL,0,100,0);
        saturationSlider.addChangeListener(this);
        saturationText = new JTextField(3);
        saturationText.setHorizontalAlignment(JTextField.RIGHT);
        saturationText.setText("0");
        saturationText.setBackground(Color.white);
        saturationText.addActionListener(this);        
        final JLabel saturationPercent = new JLabel("%");
        saturationLabel.setBounds(7,30,saturationLabel.getPreferredSize().width,15);
        saturationSlider.setBounds(75,33,150,saturationSlider.getPreferredSize().height);
        saturationText.setBounds(225,30,29,15);
        saturationPercent.setBounds(255,30,15,15);
        JLabel brightnessLabel = new JLabel(BrowserProperty.getPropLocale("COLORIZE_BRIGHTNESSSLIDER"));
        brightnessLabel.setFont(FontAndColorChooser.getFontForOthers());
        brightnessSlider = new JSlider(JSlider.HORIZONTAL,0,100,100);
        brightnessSlider.addChangeListener(this);
        brightnessText = new JTextField(3);
        brightnessText.setHorizontalAlignment(JTextField.RIGHT);
        brightnessText.setText("100");
        brightnessText.setBackground(Color.white);
        brightnessText.addActionListener(this);        
        JLabel brightnessPercent = new JLabel("%");
        brightnessLabel.setBounds(7,60,brightnessLabel.getPreferredSize().width,15);
        brightnessSlider.setBounds(75,63,150,brightnessSlider.getPreferredSize().height);
        brightnessText.setBounds(225,60,29,15);
        brightnessPercent.setBounds(255,60,15,15);
        JPanel sliderPanel = new JPanel();
        sliderPanel.setLayout(null);
        sliderPanel.add(colorize);
        sliderPanel.add(saturationLabel);
        sliderPanel.add(saturationSlider);
        sliderPanel.add(saturationText);
        sliderPanel.add(saturationPercent);
        sliderPanel.add(brightnessLabel);
        sliderPanel.add(brightnessSlider);
        sliderPanel.add(brightnessText);
        sliderPanel.add(brightnessPercent);
        return sliderPanel;
    }

    /**
     * Assembles the title, palette square, hue strip, RGB rows and HSB rows into one panel, with
     * absolute bounds relative to that panel.
     */
    private JPanel buildColorPanel() {
        JLabel colorPanelLabel = new JLabel(BrowserProperty.getPropLocale("COLORIZE_COLORIZEPANEL_BORDER"));
        colorPanelLabel.setBounds(17,12,colorPanelLabel.getPreferredSize().width,colorPanelLabel.getPreferredSize().height);
        paletteLabel = buildPaletteLabel();
        sliderPanel = buildSliderPalettePanel();
        sliderPanel.setBounds(117,12,275,70);
        JPanel rgbPanel = buildRGBPanel();
        rgbPanel.setBounds(117,90,275,90);
        JPanel hsbPanel = buildHSBPanel();
        hsbPanel.setBounds(117,180,275,90);
        JPanel colorPanel = new JPanel();
        colorPanel.setLayout(null);
        colorPanel.add(colorPanelLabel);
        colorPanel.add(paletteLabel);
        colorPanel.add(sliderPanel);
        colorPanel.add(rgbPanel);
        colorPanel.add(hsbPanel);
        return colorPanel;
    }

    private JPanel buildOptimizePanel() {
        optimizeLabel = new JCheckBox(BrowserProperty.getPropLocale("COLORIZE_OPTIMIZEPANEL_BORDER"));
        optimizeLabel.setBounds(17,12,optimizeLabel.getPreferredSize().width,optimizeLabel.getPreferredSize().height);
        optimizeLabel.setIcon(new ImageIcon(BrowserProperty.getProperties("CHECKBOX_ICON")));
        optimizeLabel.setSelectedIcon(new ImageIcon(BrowserProperty.getProperties("CHECKBOX_SELECTED_ICON")));
        optimizeLabel.setFocusPainted(false);
        optimizeLabel.setFont(FontAndColorChooser.getFontForSelectionsInList());
        optimizeLabel.setHorizontalTextPosition(JCheckBox.LEADING);
        dither = new JCheckBox(BrowserProperty.getPropLocale("COLORIZE_DITHERCHECKBOX"));       
        dither.setBounds(117,12,dither.getPreferredSize().width,dither.getPreferredSize().height);
        dither.setIcon(new ImageIcon(BrowserProperty.getProperties("CHECKBOX_ICON")));
        dither.setSelectedIcon(new ImageIcon(BrowserProperty.getProperties("CHECKBOX_SELECTED_ICON")));
        dither.setFocusPainted(false);
        high = new CustomRadio(BrowserProperty.getPropLocale("COLORIZE_HIGH(16BIT)"));
        high.setBounds(117,42,high.getPreferredSize().width,high.getPreferredSize().height);
        // Choosing high or low quality enables dither again, undoing what choosing palette
        // dependent did.
        high.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if(!dither.isEnabled()) {
                    dither.setEnabled(true);
                }
            }
        });

        low = new CustomRadio(BrowserProperty.getPropLocale("COLORIZE_LOW(8BIT)"));
        low.setBounds(117,65,low.getPreferredSize().width,low.getPreferredSize().height);
        low.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if(!dither.isEnabled()) {
                    dither.setEnabled(true);
                }
            }
        });

        pd = new CustomRadio(BrowserProperty.getPropLocale("COLORIZE_PALETTEDEPENDENT"));
        pd.setBounds(117,88,pd.getPreferredSize().width,pd.getPreferredSize().height);
        // Choosing palette dependent both clears and disables dither, so OK then reports
        // IS_DITHER_SELECTED as false.
        pd.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if(pd.isSelected()) {
                    dither.setSelected(false);
                    dither.setEnabled(false);
                }
            }
        });

        // All quality options start disabled until optimize is checked, with high preselected in
        // the group.
        dither.setEnabled(false);
        high.setEnabled(false);
        low.setEnabled(false);
        pd.setEnabled(false);

        group = new ButtonGroup();
        group.add(high); group.add(low); group.add(pd);
        group.setSelected(high.getModel(),true);
        // Toggling optimize enables or disables dither and all three radio buttons together but
        // keeps their selections. The OK handler ignores a radio selection whose button is
        // disabled.
        optimizeLabel.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                if(optimizeLabel.isSelected()) {
                    dither.setEnabled(true);
                    high.setEnabled(true);
                    low.setEnabled(true);
                    pd.setEnabled(true);
                }
                else {
                    dither.setEnabled(false);
                    high.setEnabled(false);
                    low.setEnabled(false);
                    pd.setEnabled(false);
                }
            }
        });

        JPanel optimizePanel = new JPanel();
        optimizePanel.setLayout(null);
        optimizePanel.add(optimizeLabel);
        optimizePanel.add(dither);
        optimizePanel.add(high);
        optimizePanel.add(low);
        optimizePanel.add(pd);
        return optimizePanel;
    }

    private JPanel buildButtonPanel(){
        final JButton okButton = new JButton(BrowserProperty.getPropLocale("COLORIZE_OKBUTTON"));
        okButton.setBounds(363,11,46,21);
        final JButton cancelButton = new JButton(BrowserProperty.getPropLocale("COLORIZE_CANCELBUTTON"));
        cancelButton.setBounds(308,11,46,21);
        final JButton paletteButton = new JButton(BrowserProperty.getPropLocale("COLORIZE_PALETTEBUTTON"));
        paletteButton.setBounds(1,11,46,21);
        okButton.addActionListener(new ActionListener(){
            public void actionPerformed(final ActionEvent e) {
                // The map always holds COLOR, IS_COLORIZE_SELECTED, IS_DITHER_SELECTED,
                // OPTIMIZESELECTION and COLORIZE. TOOL_TYPE is added only when colorize is not
                // both enabled and checked, which includes every lookup-type use.
                HashMap colorNQualityListMap = new HashMap();
                colorNQualityListMap.put("COLOR", getColorFromModel());
                if(colorize.isEnabled() && colorize.isSelected()) {
                    colorNQualityListMap.put("IS_COLORIZE_SELECTED",new Boolean(true));
                }
                else {
                    colorNQualityListMap.put("IS_COLORIZE_SELECTED",new Boolean(false));
                    colorNQualityListMap.put("TOOL_TYPE", colourToolType);
                }
                // Dither is read from its selected state alone, whether or not it is enabled.
                if(dither.isSelected()) {
                    colorNQualityListMap.put("IS_DITHER_SELECTED",new Boolean(true));
                }
                else {
                    colorNQualityListMap.put("IS_DITHER_SELECTED",new Boolean(false));
                }
                // Each quality choice counts only while its button is enabled. High maps to
                // "high"/"c16", palette dependent to "palette dependant"/"c8", and low to
                // "low"/"c8". With optimize unchecked or the lookup type, both entries are empty
                // strings.
                if(group.getSelection() == high.getModel() && high.isEnabled()) {
                    colorNQualityListMap.put("OPTIMIZESELECTION", "high");
                    colorNQualityListMap.put("COLORIZE", "c16");
                }
                else if(group.getSelection() == pd.getModel() && pd.isEnabled()) {
                    colorNQualityListMap.put("OPTIMIZESELECTION", "palette dependant");
                    colorNQualityListMap.put("COLORIZE", "c8");
                }
                else if (group.getSelection() == low.getModel() && low.isEnabled()){
                    colorNQualityListMap.put("OPTIMIZESELECTION", "low");
                    colorNQualityListMap.put("COLORIZE", "c8");
                }
                else {
                    colorNQualityListMap.put("OPTIMIZESELECTION", "");
                    colorNQualityListMap.put("COLORIZE", "");
                }                
                toolBox.colourize(colorNQualityListMap);
                // Hiding the modal dialog ends its modal loop, so whoever showed it continues
                // after colourize has been called.
                dialog.setVisible(false);
            }
        });
        paletteButton.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                childDialog.setVisible(true);
            }
        });
        cancelButton.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                // Cancel only hides the dialog and calls nothing on the tool box; the colour
                // already pushed into the selection model stays there.
                dialog.setVisible(false);
            }
        });
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(null);
        buttonPanel.add(paletteButton);
        buttonPanel.add(cancelButton);
        buttonPanel.add(okButton);
        return buttonPanel;
    }

    /**
     * Converts the model's current colour to HSB with components in 0 to 1. A grey colour yields
     * saturation 0 and hue 0, so hue is lost whenever the colour passes through grey.
     */
    private float[] getHSBColorFromModel() {
        Color color = getColorFromModel();
        float[] hsb = new float[3];
        Color.RGBtoHSB(color.getRed(),color.getGreen(),color.getBlue(),hsb);
        return hsb;
    }

    private void updatePalette(float hue, float saturation, float brightness) {
        int xValue = 0;
        int yValue = 0;

        // The square's pixels depend only on hue, so it is regenerated through nextFrame only when
        // hue actually changes.
        if (hue != palette.getHue()) {
            palette.setHue(hue);
            palette.nextFrame();
        }

        // Full saturation and brightness put the marker at the top-left corner (0, 0). For
        // example, saturation 0.5 and brightness 0.75 give (60 - 30, 80 - 60) = (30, 20).
        xValue = PALETTE_WIDTH - (int) (saturation * PALETTE_WIDTH);
        yValue = PALETTE_HEIGHT - (int) (brightness * PALETTE_HEIGHT);

        paletteSelection.setLocation(xValue, yValue);

        paletteLabel.repaint();
    }

    private void updateSlider(float hue, float saturation, float brightness) {
        // Scales hue to the slider maximum of 360, for example hue 0.5 gives 180.
        slider.setValue(Math.round(hue * slider.getMaximum()));
    }

    private void updateHSBTextFields(float hue, float saturation, float brightness){
        // Percentages are rounded, for example saturation 0.456 becomes 46.
        int saturationValue = Math.round(saturation*100);
        int brightnessValue = Math.round(brightness*100);
        // A field is only rewritten when its text differs from the rounded percentage.
        if(!saturationText.getText().equals(""+saturationValue)) {        
            saturationText.setText(""+saturationValue);
        }
        if(!brightnessText.getText().equals(""+brightnessValue)) {        
            brightnessText.setText(""+brightnessValue);
        }
    }

    private void updateHSBSliders(float hue, float saturation, float brightness) {
        int saturationValue = saturationSlider.getValue();
        int brightnessValue = brightnessSlider.getValue();
        // Compares the truncated percentage with the slider but sets the rounded one, and skips
        // setValue when they match so no extra change event fires.
        if((int)(saturation*100) != saturationValue) {
            saturationSlider.setValue(Math.round(saturation*100));
        }
        if((int)(brightness*100) != brightnessValue) {
            brightnessSlider.setValue(Math.round(brightness*100));
        }
    }

    private void updateRGBTextFields(Color color) {
        redText.setText(String.valueOf(color.getRed()));
        greenText.setText(String.valueOf(color.getGreen()));
        blueText.setText(String.valueOf(color.getBlue()));
    }

    private void updateRGBSliders(final Color color) {
        redSlider.setValue(color.getRed());
        greenSlider.setValue(color.getGreen());
        blueSlider.setValue(color.getBlue());
    }

    /**
     * Handles an RGB-side edit. It writes the RGB controls and the model first, then derives HSB
     * from the model to refresh the palette, hue slider and HSB controls. A channel outside 0..255
     * makes the Color constructor throw before isAdjusting is set, so the flag never stays stuck.
     */
    private void updateRGB(int red, int green, int blue){
        if (!isAdjusting) {
            Color color = new Color(red,green,blue);
            isAdjusting = true;
            updateRGBSliders(color);
            updateRGBTextFields(color);
            getColorSelectionModel().setSelectedColor(color);
            float[] hsb = getHSBColorFromModel();
            updatePalette(hsb[0],hsb[1],hsb[2]);
            updateSlider(hsb[0],hsb[1],hsb[2]);
            updateHSBTextFields(hsb[0],hsb[1],hsb[2]);
            updateHSBSliders(hsb[0],hsb[1],hsb[2]);
            isAdjusting = false;
        }
    }

    /**
     * Handles an HSB-side edit: it refreshes the palette, hue slider and HSB controls from the
     * given values, then converts to RGB for the RGB controls and the model. Hue stays exactly as
     * given here rather than being re-derived from RGB.
     */
    final void updateHSB(float hue, float saturation, float brightness) {
        if (!isAdjusting) {
            isAdjusting = true;
            updatePalette(hue, saturation, brightness);
            updateSlider(hue, saturation, brightness);
            updateHSBTextFields(hue, saturation, brightness);
            updateHSBSliders(hue, saturation, brightness);            
            Color color = Color.getHSBColor(hue, saturation, brightness);
            updateRGBSliders(color);
            updateRGBTextFields(color);
            getColorSelectionModel().setSelectedColor(color);
            isAdjusting = false;
        }
    }

    public void stateChanged(ChangeEvent e) {
        // For each RGB slider, the other two channels come from the model, so moving one slider
        // keeps the rest of the colour unchanged.
        if(e.getSource() == redSlider) {
            int redValue = redSlider.getValue();
            Color color = getColorFromModel();
            updateRGB(redValue,color.getGreen(),color.getBlue());
        }
        else if(e.getSource() == greenSlider) {
            int greenValue = greenSlider.getValue();
            Color color = getColorFromModel();
            updateRGB(color.getRed(), greenValue,color.getBlue());
        }
        else if(e.getSource() == blueSlider) {
            int blueValue = blueSlider.getValue();
            Color color = getColorFromModel();
            updateRGB(color.getRed(),color.getGreen(),blueValue);
        }
        else if(e.getSource() == saturationSlider) {
            // Saturation and brightness percentages are divided by 100 and combined with the
            // model's other HSB components. After a grey colour, raising saturation therefore
            // starts from hue 0, which is red.
            int saturationValue = saturationSlider.getValue();
            float[] hsb = getHSBColorFromModel();
            updateHSB(hsb[0],saturationValue/100f,hsb[2]);
        }
        else if(e.getSource() == brightnessSlider) {
            int brightnessValue = brightnessSlider.getValue();
            float[] hsb = getHSBColorFromModel();
            updateHSB(hsb[0],hsb[1],brightnessValue/100f);
        }
        else if(e.getSource() == slider) {
            // Degrees become a hue fraction, for example 120 gives 120/360 = 0.333.
            int hueValue = slider.getValue();
            float[] hsb = getHSBColorFromModel();
            updateHSB(hueValue/360f,hsb[1],hsb[2]);
        }
    }

    public void actionPerformed(ActionEvent e) {
        if(e.getSource() == redText || e.getSource() == greenText || e.getSource() == blueText){
            // Any of the three fields triggers a reparse of all three. A non-numeric entry makes
            // Integer.valueOf throw NumberFormatException, and nothing is updated.
            updateRGB(Integer.valueOf(redText.getText()).intValue(),Integer.valueOf(greenText.getText()).intValue(),Integer.valueOf(blueText.getText()).intValue());
        }
        else if(e.getSource() == saturationText || e.getSource() == brightnessText) {
            // Hue comes from the model while saturation and brightness come from the two fields,
            // so "50" in the saturation field gives 0.5. Text that does not parse as a float
            // throws NumberFormatException.
            updateHSB(getHSBColorFromModel()[0],Float.valueOf(saturationText.getText()).floatValue()/100f,Float.valueOf(brightnessText.getText()).floatValue()/100f);
        }
    }

    /**
     * A pixel source for one HSB gradient whose kind is set by type. This class creates only
     * HSQUARE for the palette and HSLIDER for the hue strip.
     */
    class HSBImage extends SyntheticImage {
        protected float hue = 0.0f;
        protected float saturation = 0.0f;
        protected float brightness = 0.0f;
        /**
         * Scratch array reused by getRGBForLocation, so each pixel needs no new array.
         */
        protected float[] hsb = new float[3];
        /**
         * Marks that a new frame should be produced; computeRow waits at row 0 until it is set and
         * then clears it.
         */
        protected boolean isDirty = true;
        protected int cachedY;
        protected int cachedColor;
        protected int type;
        private static final int HSQUARE = 0;
        private static final int SSQUARE = 1;
        private static final int BSQUARE = 2;
        private static final int HSLIDER = 3;
        private static final int SSLIDER = 4;
        private static final int BSLIDER = 5;

        protected HSBImage(int type, int width, int height, float hue,
                                                float saturation, float brightness) {
            super(width, height);
            setValues( type, hue,saturation,brightness );
        }

        /**
         * Resets the row cache so that a change of type or values cannot reuse a colour computed
         * for the old settings.
         */
        public void setValues(int type, float hue, float saturation, float brightness){
            this.type = type;
            cachedY = -1;
            cachedColor = 0;
            setHue(hue);
            setSaturation(saturation);
            setBrightness(brightness);
        }

        public final void setHue(float value) {
            hue = value;
        }

        public final void setSaturation(float value) {
            saturation = value;
        }

        public final void setBrightness(float value) {
            brightness = value;
        }

        public final float getHue() {
            return hue;
        }

        public final float getSaturation() {
            return saturation;
        }

        public final float getBrightness() {
            return brightness;
        }

        /**
         * Returns false, because the square's pixels change each time updatePalette sets a new
         * hue.
         */
        protected boolean isStatic() {
            return false;
        }

        public synchronized void nextFrame() {
            // Wakes a producer waiting in computeRow for the start of a frame, or starts it.
            isDirty = true; notifyAll(); super.nextFrame();
        }

        public synchronized void addConsumer(ImageConsumer ic) {
            // A newly added consumer gets a fresh frame, because this marks the image dirty before
            // registering it.
            isDirty = true; super.addConsumer(ic);
        }

        /**
         * Returns packed RGB for one pixel. Slider kinds vary only with y, so each row's colour is
         * computed once and returned for every x. The cache is written for square kinds too but
         * consulted only for slider kinds.
         */
        private int getRGBForLocation(int x, int y) {
            // The slider palette will not change on a row by row basis so
            // cache it.
            if (type >= HSLIDER &&
                y == cachedY){
                return cachedColor;
            }
            getHSBForLocation(x, y, hsb);
			cachedY = y;
			cachedColor = Color.HSBtoRGB(hsb[0], hsb[1], hsb[2]);
            return cachedColor;
        }

        public void getHSBForLocation(int x, int y, float[] nhsb) {
            float percentX = 0f;
            float percentY = 0f;
            switch (type) {
                // Hue is fixed, and saturation and brightness fall linearly from the stored values
                // to the right and downward. The values reach stored - (width-1)/width at the last
                // pixel, not quite zero.
                case HSQUARE:
                    percentX = (float) x / (float) width;
                    percentY = (float) y / (float) height;
                    nhsb[0] = hue;
                    nhsb[1] = saturation - percentX;
                    nhsb[2] = brightness - percentY;
                    break;

                // The SSQUARE and BSQUARE kinds take hue from x and put the falling component on
                // y, with the other component fixed.
                case SSQUARE:
                    percentX = x * (1 / (float) width);
                    percentY = (float) y / (float) height;
                    nhsb[0] = percentX;
                    nhsb[1] = saturation;
                    nhsb[2] = 1f - percentY;
                    break;

                case BSQUARE:
                    percentX = x * (1 / (float) width);
                    percentY = (float) y / (float) height;
                    nhsb[0] = percentX;
                    nhsb[1] = 1f - percentY;
                    nhsb[2] = brightness;
                    break;

                // Hue rises with the row, for example row 137 of 275 gives hue of about 0.498,
                // while saturation and brightness stay fixed.
                case HSLIDER:
                    percentY = y * (1 / (float) height);
                    nhsb[0] = percentY;
                    nhsb[1] = saturation;
                    nhsb[2] = brightness;
                    break;

                // The SSLIDER and BSLIDER kinds lower only their own component by y/height from
                // the stored value.
                case SSLIDER:
                    percentY = (float) y / (float) height;
                    nhsb[0] = hue;
                    nhsb[1] = saturation - percentY;
                    nhsb[2] = brightness;
                    break;

                case BSLIDER:
                    percentY = (float) y / (float) height;
                    nhsb[0] = hue;
                    nhsb[1] = saturation;
                    nhsb[2] = brightness - percentY;
                    break;
            }
        }

        /**
         * Fills row with one ARGB value per pixel. At row 0 it blocks until nextFrame or
         * addConsumer has marked the image dirty, so a full frame is generated only on request. An
         * interrupt ends the wait and the frame proceeds anyway.
         */
        protected void computeRow(int y, int[] row) {
            if (y == 0) {
                synchronized(this) {
                    try {
                        while (isDirty == false) {
                            wait();
                        }
                    }
                    catch (InterruptedException e){ }
                    isDirty = false;
                }
            }

            // When the producer has been aborted, the row is returned unfilled.
            if (aborted) {
                return;
            }

            for (int x = 0; x < row.length; x++) {
                row[x] = getRGBForLocation(x, y);
            }
        }
    }

    // Lets the undecorated dialog be moved by dragging it
    static class ChooserMouseListener extends MouseAdapter implements MouseMotionListener {
        /**
         * Where the mouse was pressed, in the dialog's own coordinates.
         */
        int mousex, mousey;
        private final SkinAppColorChooser chooser;
        
        ChooserMouseListener(SkinAppColorChooser p_chooser) {            
            chooser = p_chooser;
            mousex = 0;
            mousey = 0;
        }

        public void mousePressed(MouseEvent me) {
            mousex = me.getX();
            mousey = me.getY();
        }
        
        /**
         * The dialog moves with the mouse, so event coordinates stay near the press point and each
         * drag shifts the bounds by the small difference. For example, a press at (100, 10) and a
         * drag event at (105, 12) move the dialog 5 right and 2 down.
         */
        public void mouseDragged(MouseEvent me) {
            int x = me.getX() - mousex;
            int y = me.getY() - mousey;
            Rectangle r = chooser.dialog.getBounds();
            
            chooser.dialog.setBounds(r.x + x, r.y + y, r.width, r.height);
        }
        /**
         * Plain movement without a button does nothing; only drags move the dialog.
         */
        public void mouseMoved(MouseEvent me) {        
        }    
    }
}
