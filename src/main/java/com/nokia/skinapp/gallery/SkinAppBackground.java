/*
 * Toolbar that lets the user pick a background colour and a blend value from 0 to 255, then passes
 * both, with an auto flag, to two listener objects. A colour comes from one of six preset swatch
 * buttons or from a modal colour-chooser dialog that has a hex entry field. The blend value is
 * typed into a field or stepped by holding the up and down arrows, which run Swing timers. All of
 * these paths write the shared fields colorSelected, blendValue and auto. They then call the
 * listeners registered through addBackGroundListener, so that call must happen before the user
 * touches any control.
 */
package com.nokia.skinapp.gallery;

import com.nokia.skinapp.general.Debug;
import com.nokia.skinapp.general.FontAndColorChooser;
import com.nokia.skinapp.general.SkinAppBundle;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

/**
 * A single instance listens to most of its own components, so actionPerformed and the mouse
 * methods tell events apart by comparing the event source with each stored component.
 */
public class SkinAppBackground extends JToolBar implements ActionListener,ItemListener,MouseListener
{
	/**
	 * Stays null until a swatch is clicked or the chooser's OK is pressed, and a null is passed on
	 * as-is to the listeners by the blend and auto paths.
	 */
	private Color colorSelected=null;
	/**
	 * Kept within 0..255 by the clamps. It starts at 255 to match the text field.
	 */
	private int blendValue=255;	
	private JToggleButton autoToggleButton=null;
	private JButton upButton=null;
	private JButton downButton=null;
	private JButton colorButton=null,colorButton1=null,colorButton2=null,
					colorButton3=null,colorButton4=null,colorButton5=null,colorButton6=null ;	
	private Color color1=null,color2=null,color3=null,color4=null,color5=null,color6=null;	
	/**
	 * Mirrors the auto toggle's selected state and is sent with every listener notification.
	 */
	private boolean auto= false;
	private ResourceBundle localeBundles=null;
	private IBackgroundImageListener BIL=null;
	private ITabBackGround TBG=null;
	private JDialog myDialog=null;
	private JColorChooser myColorChooser=null;
	private JPanel myPreviewPanel=null,titledBorders=null;
	private JTextArea textArea=null;
	private JTextField textHexValue=null, textField=null;
	private JLabel  labelHex=null;
	private JPanel basepane=new JPanel();
	/**
	 * Both timers report to this object, and actionPerformed tells a tick of one from the other by
	 * event source.
	 */
	private Timer uptimer=null,downtimer=null;
	/**
	 * The raised and lowered borders are swapped onto the auto toggle by itemStateChanged, and
	 * unfocusBorder frames the swatches and the chooser button.
	 */
	private Border auto_raisedBorder=BorderFactory.createRaisedBevelBorder(),
		   auto_loweredBorder=BorderFactory.createLoweredBevelBorder(),
		   focusBorder=BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.green), BorderFactory.createLineBorder(Color.black)),
		   unfocusBorder=BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(new Color(228,228,228)), BorderFactory.createLineBorder(Color.black));	 	

	public SkinAppBackground()
	{  	
		this.blendValue=255;
		this.autoToggleButton=null;
		this.colorButton=null;
		this.color1=Color.red; 
		this.color2=Color.green; 
		this.color3=Color.white;
		this.color4=Color.gray;
		this.color5=Color.blue;
		this.color6= Color.pink;
		this.auto= false;
		// The bundle has to be loaded before addButtons runs, because every label and tooltip
		// there is read from it.
		this.localeBundles=SkinAppBundle.getLocale();
		this.BIL=null;
		this.TBG=null;		
		// Created once and reused by every dialog, so the chooser reopens on the last colour it
		// held.
		this.myColorChooser=new JColorChooser(new Color(255,204,204));
		this.myPreviewPanel=null;
		this.titledBorders=null;
		this.textArea=null;
		this.textHexValue=null;
 		this.labelHex=null;
		setFloatable(true);
	   	// Runs after color1..color6 are set, because each swatch copies its background from those
	   	// fields at build time.
	   	addButtons();
	    auto = false;
		basepane.setLayout(new BoxLayout(basepane,BoxLayout.Y_AXIS));
	}
	private int view=0;
	/**
	 * Stores the mode, then disables the auto toggle for mode 1 and enables it for any other
	 * value; the null checks cover a call before the toggle exists.
	 */
	public void inView(int mod) 
	{
		this.view=mod;
		// the auto toggle is disabled in view mode 1
		if(1==mod) 
		{
			if(autoToggleButton==null) return;
			autoToggleButton.setEnabled(false);
		}
		else
		{
			if(autoToggleButton==null) return;
			autoToggleButton.setEnabled(true);
		}
	}	

	/**
	* Adding a toolbar button etc
	**/		
	private void addButtons()
	{
		JPanel upDownPane=null,arrowPane=null;	
		upDownPane=new JPanel();
		upDownPane.setLayout(new BoxLayout(upDownPane,BoxLayout.X_AXIS));
		Insets inset=new Insets(1,1,1,1);	
			
		// Starts unselected with the OFF text, matching auto=false.
		autoToggleButton=new  JToggleButton(localeBundles.getString("COLOUR_TOOLBAR_AUTO_OFF"),false);
		autoToggleButton.setPreferredSize(new Dimension(70,15));
		autoToggleButton.setMinimumSize(new Dimension(70,15));
		autoToggleButton.setMaximumSize(new Dimension(70,15));
		autoToggleButton.setFont(FontAndColorChooser.getFontForSkinAppBackground());
		autoToggleButton.setFocusPainted(false);
		autoToggleButton.setBorderPainted(false);
		autoToggleButton.setToolTipText(localeBundles.getString("COLOUR_TOOLBAR_AUTO_TIP"));
		autoToggleButton.setMargin(inset);
		autoToggleButton.setRequestFocusEnabled(false);
		// On each click this flips the label and the auto flag, then notifies both listeners with
		// the current colour and blend. The border change is handled separately by
		// itemStateChanged, which also fires on the same click.
		autoToggleButton.addActionListener(new ActionListener()
												{
													public void actionPerformed(ActionEvent event)
													{
														if(autoToggleButton.isSelected())
														{
															autoToggleButton.setText(localeBundles.getString("COLOUR_TOOLBAR_AUTO_ON"));
															auto= true;
															
														}
													
														else
														{
															autoToggleButton.setText(localeBundles.getString("COLOUR_TOOLBAR_AUTO_OFF"));
															auto= false;
														}
														BIL.setBackgroundColor(colorSelected,blendValue,auto);
														TBG.setTabBackGround(colorSelected,blendValue,auto);
													}
												});
		autoToggleButton.addItemListener(this);
		upDownPane.add(Box.createRigidArea(new Dimension(4,0)));
	    upDownPane.add(autoToggleButton);
		upDownPane.add(Box.createRigidArea(new Dimension(2,0)));
		// Three columns fit the widest blend value, 255, and the initial text matches blendValue's
		// starting value.
		textField=new JTextField(3);
		textField.setToolTipText(localeBundles.getString("COLOUR_TOOLBAR_BLENDING"));
		Debug.out(this,"Width is"+textField.getMaximumSize().getWidth());
		textField.setDocument(new IntegerDocument());
		textField.setText("255");
		textField.addActionListener(this);
		// Each timer fires every 10 ms while its arrow is held and moves the value by one per
		// tick, so holding for about half a second moves it roughly 50 steps.
		uptimer=new Timer(10,this);
		downtimer= new Timer(10,this);
		
		//Load JAVA ARROW BUTTON(UP DOWN)
		String imagePath=SkinAppBundle.getPropBundle().getString("IMAGE_PATH");
		ImageIcon icon_up=new ImageIcon(imagePath +"/up_arrow.gif");
		upButton=new JButton(icon_up);
		upButton.setToolTipText(localeBundles.getString("COLOUR_TOOLBAR_SCROLL_UP"));
		upButton.setBorder(BorderFactory.createEmptyBorder(1,1,1,1));
	
		ImageIcon icon_down=new ImageIcon(imagePath +"/down_arrow_tool.gif");	
		downButton=new JButton(icon_down);
		downButton.setToolTipText(localeBundles.getString("COLOUR_TOOLBAR_SCROLL_DOWN"));
		downButton.setBorder(BorderFactory.createEmptyBorder(1,1,1,1));
		
		// A plain click on an arrow matches no branch in actionPerformed, so only mousePressed and
		// mouseReleased drive these buttons.
		upButton.addActionListener(this);
		upButton.addMouseListener(this);
		downButton.addActionListener(this);
		downButton.addMouseListener(this);
		arrowPane=new JPanel();
		arrowPane.setLayout(new BoxLayout(arrowPane,BoxLayout.Y_AXIS));
	
		// Pinning maximum and preferred size to the minimum keeps BoxLayout from stretching the
		// arrows to the pane's height.
		upButton.setMaximumSize(upButton.getMinimumSize());
		upButton.setPreferredSize(upButton.getMinimumSize());
		downButton.setMaximumSize(downButton.getMinimumSize());
		downButton.setPreferredSize(downButton.getMinimumSize());
		
		arrowPane.add(upButton);
		arrowPane.add(downButton);
		// The blend field and its arrows follow the auto toggle.
		upDownPane.add(textField);
		upDownPane.add(arrowPane);
		
		//color button
		ImageIcon colorChooser=new ImageIcon(imagePath +"/colorChooser.gif");
		Image ic=colorChooser.getImage();
		// The icon is scaled before it is wrapped, because the button is fixed at 15x15 pixels.
		Image newimg=ic.getScaledInstance(24,15,java.awt.Image.SCALE_SMOOTH); 	
		ImageIcon newImageIcon= new ImageIcon(newimg);	
		colorButton=new JButton(newImageIcon);		
		colorButton.addActionListener(this);		
		colorButton.setPreferredSize(new Dimension(15,15));
		colorButton.setMinimumSize(new Dimension(15,15));
		colorButton.setMaximumSize(new Dimension(15,15));
		colorButton.setToolTipText(localeBundles.getString("COLOUR_TOOLBAR_COLORCHOOSER_TIP"));
		colorButton.setHorizontalAlignment(SwingConstants.CENTER);
		colorButton.setFocusPainted(false);	
		colorButton.setBorder(unfocusBorder);
		colorButton.setMargin(inset);
		colorButton.setRequestFocusEnabled(false);
		colorButton.addMouseListener(this);
	
		upDownPane.add(Box.createRigidArea(new Dimension(10,0)));		
		//for red button
		colorButton1=new JButton()	;
		colorButton1.setMaximumSize(new Dimension(15,15));
		colorButton1.setToolTipText(localeBundles.getString("COLOUR_TOOLBAR_RED_MASK"));
		colorButton1.setPreferredSize(new Dimension(15,15));
		colorButton1.setMinimumSize(new Dimension(15,15));
		colorButton1.setBorder(unfocusBorder);
		colorButton1.setBackground(color1);
		upDownPane.add(Box.createRigidArea(new Dimension(10,0)));
		colorButton1.addMouseListener(this);
		colorButton1.addActionListener(this);
		upDownPane.add(colorButton1);
		
		//green
		colorButton2=new JButton()	;
		colorButton2.setToolTipText(localeBundles.getString("COLOUR_TOOLBAR_GREEN_MASK"));		
		colorButton2.setMaximumSize(new Dimension(15,15));
		colorButton2.setMinimumSize(new Dimension(15,15));
		colorButton2.setPreferredSize(new Dimension(15,15));
		colorButton2.setBorder(unfocusBorder);
		upDownPane.add(Box.createRigidArea(new Dimension(10,0)));
		colorButton2.addMouseListener(this);
		colorButton2.addActionListener(this);
		colorButton2.setBackground(color2);
		upDownPane.add(colorButton2);
		upDownPane.add(Box.createRigidArea(new Dimension(10,0)));
		
		//white
		colorButton3=new JButton()	;
		colorButton3.setToolTipText(localeBundles.getString("COLOUR_TOOLBAR_WHITE_MASK"));		
		colorButton3.setMaximumSize(new Dimension(15,15));
		colorButton3.setPreferredSize(new Dimension(15,15));
		colorButton3.setMinimumSize(new Dimension(15,15));
		colorButton3.setBorder(unfocusBorder);
		colorButton3.addMouseListener(this);
		colorButton3.addActionListener(this);
		colorButton3.setBackground(color3);
		upDownPane.add(colorButton3);
		upDownPane.add(Box.createRigidArea(new Dimension(10,0)));
		//gray
		colorButton4=new JButton()	;
		colorButton4.setToolTipText(localeBundles.getString("COLOUR_TOOLBAR_GRAY_MASK"));		
		colorButton4.setMaximumSize(new Dimension(15,15));
		colorButton4.setPreferredSize(new Dimension(15,15));
		colorButton4.setMinimumSize(new Dimension(15,15));
		colorButton4.setBorder(unfocusBorder);
		colorButton4.addMouseListener(this);
		colorButton4.setBackground(color4);
		colorButton4.addActionListener(this);
		upDownPane.add(colorButton4);
	
		//blue
		colorButton5=new JButton()	;
		colorButton5.setToolTipText(localeBundles.getString("COLOUR_TOOLBAR_BLUE_MASK"));			
		colorButton5.setMaximumSize(new Dimension(15,15));
		colorButton5.setPreferredSize(new Dimension(15,15));
		colorButton5.setMinimumSize(new Dimension(15,15));
		colorButton5.setBorder(unfocusBorder);
		colorButton5.setBackground(color5);
		colorButton5.addMouseListener(this);
		colorButton5.addActionListener(this);
		upDownPane.add(Box.createRigidArea(new Dimension(10,0)));
		upDownPane.add(colorButton5);
		upDownPane.add(Box.createRigidArea(new Dimension(10,0)));
		//pink
		colorButton6=new JButton()	;
		colorButton6.setToolTipText(localeBundles.getString("COLOUR_TOOLBAR_PINK_MASK"));			
		colorButton6.setMaximumSize(new Dimension(15,15));
		colorButton6.setPreferredSize(new Dimension(15,15));
		colorButton6.setMinimumSize(new Dimension(15,15));
		colorButton6.setBorder(unfocusBorder);
		colorButton6.setBackground(color6);
		colorButton6.addActionListener(this);
		colorButton6.addMouseListener(this);
		upDownPane.add(colorButton6);
	
		upDownPane.add(Box.createRigidArea(new Dimension(10,10)));
		upDownPane.add(colorButton);
		upDownPane.add(Box.createRigidArea(new Dimension(10,0)));
		// basepane stacks the swatch row vertically between small spacers, under a title drawn
		// below its top edge.
		basepane.add(Box.createRigidArea(new Dimension(0,1)));
		basepane.add(upDownPane);
		basepane.add(Box.createRigidArea(new Dimension(0,2)));
		TitledBorder titledborder=BorderFactory.createTitledBorder(new EmptyBorder(0,1,0,1),localeBundles.getString("COLOUR_TOOLBAR_BACKGROUND"),TitledBorder.LEFT,TitledBorder.BELOW_TOP);
		titledborder.setTitleFont(FontAndColorChooser.getFontForSkinAppBackground());
		basepane.setBorder(titledborder);
		add(basepane);
	}
	/**
	 * Events are routed by source. textHexValue is null until the chooser has been opened once, so
	 * the first comparison is then simply false.
	 */
	public void actionPerformed(ActionEvent event)
	{
		
		if(event.getSource().equals(textHexValue))
		{
			String str=textHexValue.getText();
			// Only a full six-character entry is applied; shorter text is ignored until complete.
			// For example, "FF8000" sets the chooser to (255,128,0).
			if(6==str.length())
			{
				int[] result=hexToRGB(str);
				Color color=new Color(result[0],result[1],result[2]);
				myColorChooser.setColor(color);
			}
											
		}	
		else if(event.getSource().equals(colorButton))
		{				
			displayColorChooser();
		}
		else if(event.getSource().equals(uptimer))
		{
			// The field is re-read on every tick, so a value typed mid-hold is picked up. For
			// example, 254 becomes 255, and the next tick reaches 256, which is clamped to 255 and
			// disables the up arrow.
			blendValue=readBlendValue();
			blendValue++;
			if(blendValue >255)
			{ 
				blendValue=255;
				upButton.setEnabled(false);
			}
			// Re-enables the down arrow once the value climbs off 0.
			if(1==blendValue)
			{
				downButton.setEnabled(true);
			}
			// Ticks only update the field and the value; the listeners are notified once, on mouse
			// release.
			textField.setText((new Integer(blendValue)).toString());
		}
		else if(event.getSource().equals(downtimer))
		{
			// For example, 1 steps to 0 and disables the down arrow, while 255 steps to 254 and
			// re-enables the up arrow.
			blendValue=readBlendValue();
			blendValue--;
			if(blendValue <0)
			{
				blendValue=0;	
				downButton.setEnabled(false);
			}
			
			if(254==blendValue)
			{
				upButton.setEnabled(true);
			}
			
			// After the clamp the down arrow is re-enabled unless the value has reached 0.
			if(blendValue>=0 && blendValue<=255)
			{
				downButton.setEnabled(true);
				if(0==blendValue)
				{
					downButton.setEnabled(false);
				}
					
				textField.setText((new Integer(blendValue)).toString());
			}
		}
		else if(event.getSource().equals(textField))
		{
		
			// Pressing Enter normalises the text to the clamped value, so "300" is rewritten as
			// "255", and then both listeners are notified.
			blendValue=readBlendValue();
			textField.setText(Integer.toString(blendValue));
			BIL.setBackgroundColor(colorSelected,blendValue,auto);
			TBG.setTabBackGround(colorSelected,blendValue,auto);
		} 	
		else if (event.getSource()==colorButton1||event.getSource()==colorButton2||event.getSource()==colorButton4||
		event.getSource()==colorButton5||event.getSource()==colorButton6||event.getSource()==colorButton3)
		{
			// A swatch's colour is also stored through FontAndColorChooser, and TBG receives both
			// the plain background colour and the tab background call.
			colorSelected=((JButton)event.getSource()).getBackground();
			FontAndColorChooser.setBackgroundColor(colorSelected);
			BIL.setBackgroundColor(colorSelected,blendValue,auto);
			TBG.setBackgroundColor(colorSelected);
			TBG.setTabBackGround(colorSelected,blendValue,auto);
		}
		
	}
	/**
	 * Converts hex(6 digit string) to rgb(not blended)
	 */
	private int[] hexToRGB(String skin)
	{
		
		// Each two-digit pair is parsed in base 16. For "FF8000" this gives red 255, green 128 and
		// blue 0. The caller guarantees a length of exactly six.
		int red,green,blue;
		int[] endresult=new int[3];
		red=Integer.parseInt(skin.substring(0,2),16);
		green=Integer.parseInt(skin.substring(2,4),16);
		blue=Integer.parseInt(skin.substring(4,6),16);
		endresult[0]=red;
		endresult[1]=green;
		endresult[2]=blue;
		return endresult;
	}
	
	

	/**
	 * Must be called before any control is used, because BIL and TBG are dereferenced without null
	 * checks in every notify path.
	 */
	public void addBackGroundListener(IBackgroundImageListener BGIL,ITabBackGround TBG)
	{
		this.BIL=BGIL;
		this.TBG=TBG;
	}

	/**
	 * Reads the blend field, clamped to 0..255. An empty or unparsable field keeps the current value.
	 */
	private int readBlendValue()
	{
		try
		{
			// Trims, parses and clamps the text. " 42 " gives 42, "-5" gives 0 and "999" gives
			// 255, while "" throws and falls back to the current value.
			return Math.max(0,Math.min(255,Integer.parseInt(textField.getText().trim())));
		}
		catch(NumberFormatException e)
		{
			return blendValue;
		}
	}

	/**
	 * Builds a fresh preview panel on every open, holding a colour sample area, a label and a hex
	 * field, and installs it in the shared chooser before creating a new modal dialog.
	 */
	private void displayColorChooser()
	{
		labelHex=new JLabel(localeBundles.getString("COLOR_CHOOSER_LABEL_RGB_HEX"));
		labelHex.setFont(new Font("Arial",Font.BOLD,12));	
		textArea=new JTextArea(2,4);
		textHexValue=new JTextField(6);
		textHexValue.setDocument(new RGBHexDocument(6));
		CompoundBorder cb=BorderFactory.createCompoundBorder(BorderFactory.createRaisedBevelBorder(),BorderFactory.createLoweredBevelBorder());
		textArea.setBorder(cb);
		// The sample area starts with the current selection and is repainted with the new colour
		// when OK is pressed.
		textArea.setBackground(colorSelected);
		textHexValue.addActionListener(this);
		// rgbToHex returns null only for a null colour, so the hex field stays empty until some
		// colour has been selected.
		if(null!=rgbToHex(colorSelected))
		{
			textHexValue.setText(rgbToHex(colorSelected));
		}
		
		int i=0,j=0;
		myPreviewPanel=new JPanel(new GridBagLayout());
		GridBagConstraints gc=new GridBagConstraints();		
		gc.weightx=0;
		gc.weighty=0;	
		gc.gridx=i;
		gc.gridy=j;
		gc.ipadx=0;
		gc.ipady=0;
		gc.insets=new Insets(0,4,10,10);
		gc.anchor=GridBagConstraints.CENTER;
		myPreviewPanel.add(textArea,gc);		
	
		i++;
		gc.gridx=i;
		gc.gridy=j;
		gc.ipadx=0;
		gc.ipady=0;
		gc.insets=new Insets(0,10,10,0);
		gc.anchor=GridBagConstraints.CENTER;		
		myPreviewPanel.add(labelHex,gc);
		
		i++;
		gc.gridx=i;
		gc.gridy=j;
		gc.ipadx=0;
		gc.ipady=0;
		gc.insets=new Insets(0,10,10,0);
		gc.anchor=GridBagConstraints.CENTER;
		myPreviewPanel.add(textHexValue,gc);

		myColorChooser.setPreviewPanel(myPreviewPanel);
		// The third argument makes the dialog modal. The OK listener applies the chooser's colour,
		// and the cancel listener is null, so Cancel leaves colorSelected and the listeners
		// untouched.
		myDialog=JColorChooser.createDialog(this,localeBundles.getString("BACKGROUND_TOOLBAR_BACKGROUND_COLOR"),true,myColorChooser,new ActionListener(){
													public void actionPerformed(ActionEvent event)
													{
														//this method invoked when OK button is pressed
														colorSelected=myColorChooser.getColor();														
														if(null!=colorSelected)
														{
															textArea.setBackground(colorSelected);
															if(null!=rgbToHex(colorSelected))
															{
																textHexValue.setText(rgbToHex(colorSelected));
															}
															// Pressing OK applies the colour the same way a
															// swatch click does: it is stored globally and sent
															// to both listeners with the current blend and auto
															// values.
															FontAndColorChooser.setBackgroundColor(colorSelected);
															BIL.setBackgroundColor(colorSelected,blendValue,auto);
															TBG.setBackgroundColor(colorSelected);
															TBG.setTabBackGround(colorSelected,blendValue,auto);
														}														
													}
												},null);
		
		myDialog.setResizable(false);		
		myPreviewPanel.updateUI();
		// Because the dialog is modal, show blocks until it closes; dispose then releases it,
		// since each open builds a new one.
		myDialog.show();
		myDialog.dispose();
	}

	/**
	 * Converts the selected color(RGB) to hex format values
	 * @return String object containing the hex equivalent of
	 * red, green and blue values.
	 */
	private String rgbToHex(Color skin)
	{
		Debug.out(this,"the skin is"+skin);
		if(null==skin)
			return null;
			// Masking drops the alpha byte before conversion. For example, pure blue gives "ff",
			// which the loop pads to "0000ff".
			String hexstr=Integer.toHexString(skin.getRGB() & 0x00FFFFFF);
			while(hexstr.length() < 6)
				{
				hexstr="0" + hexstr;
				}

		return hexstr;

	}
	/**
	 * A selected toggle shows a painted lowered bevel, and an unselected one hides its border.
	 */
	public void itemStateChanged(ItemEvent event)
	{	
			if(autoToggleButton.isSelected())
			{
				autoToggleButton.setBorderPainted(true);
				autoToggleButton.setBorder(auto_loweredBorder);
			}
			else
			{
				autoToggleButton.setBorderPainted(false);
				autoToggleButton.setBorder(auto_raisedBorder );
			}

	}

	/**
	 * Pressing an arrow starts its timer, and releasing it stops the timer.
	 */
	public void mousePressed(MouseEvent event)	
	{
		if(event.getSource().equals(upButton))
		{
			uptimer.start();
		}
		else if(event.getSource().equals(downButton))
		{
			downtimer.start();
		}
	}
	/**
	 * On release the final blend value is sent once to both listeners, rather than once per timer
	 * tick.
	 */
	public void mouseReleased(MouseEvent event)
	{

		if(event.getSource().equals(upButton))
		{
			uptimer.stop();			
			BIL.setBackgroundColor(colorSelected,blendValue,auto);
			TBG.setTabBackGround(colorSelected,blendValue,auto);
			Debug.out(this,"the selected color is"+this.colorSelected+","+blendValue);
		}
		else if(event.getSource().equals(downButton))
		{
			downtimer.stop();			
			BIL.setBackgroundColor(colorSelected,blendValue,auto);
			TBG.setTabBackGround(colorSelected,blendValue,auto);
		}
	}

	public void mouseClicked(MouseEvent event){}
	/**
	 * The cast holds because only JButtons register this mouse listener. Hovering any of them
	 * resets its preferred size to 15x15, including the arrows whose size was pinned to their
	 * minimum.
	 */
	public void mouseEntered(MouseEvent event)
	{
		
		JButton button1=(JButton)event.getSource();
		if(button1.equals(upButton)||button1.equals(downButton))
		{
			
		}
		else
		{
		}
		
		button1.setPreferredSize(new Dimension(15,15));
	}

	public void mouseExited(MouseEvent event)
	{
		JButton button1=(JButton)event.getSource();
		if(button1==upButton|| button1==downButton)
		{
		}
		else
		{
		}		
				
	}
	

}
