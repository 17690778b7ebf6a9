/*
 * Non-modal infrared transfer dialog with two modes. The frame-and-transfer constructor gives a
 * progress view with the sending image and a Cancel button that stops the transfer. The message
 * constructor gives a result view whose button reads OK when status is true. Both constructors set
 * their fields and then call add, which builds the panel, packs, positions and shows the dialog,
 * so the mode flags must be assigned before add runs.
 */
package com.nokia.skinapp.skintransfer;

import com.nokia.skinapp.general.FontAndColorChooser;
import com.nokia.skinapp.general.ScrnDim;
import com.nokia.skinapp.general.SkinAppBundle;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * SendDialog is the Dialog for showing the actual sending of the skins
 * and the result of the skin transfer.  
 */
class SendDialog extends JDialog
{
	
	JDialog self = null;
	boolean status = false;
	/**
	 * These default false values produce the progress layout when the second constructor is used.
	 */
	boolean isComplete = false;
	private JFrame frame = null;
	SkinTransferInfrared sti;
	JPanel iPane = new JPanel();
	/**
	 * Default text for the progress mode; the message constructor overwrites it before add runs.
	 */
	String labelname = SkinAppBundle.getLocale().getString("SKIN_TRANSFER_TRANSFERRING");
	ResourceBundle skinLocale = SkinAppBundle.getLocale();
		
	double widthFTR = ScrnDim.wdthFtr();
	double heightFTR = ScrnDim.hghtFtr();
	
	JButton startButton = null;
	JButton cancelButton = null;

	/**
	 * Result mode: isComplete true replaces the image with spacing, and status chooses OK or
	 * Cancel as the button text.
	 */
	public SendDialog(String labelname, boolean status, boolean isComplete, JFrame frame)
	{
	
		super(frame);
		this.frame = frame;
		self = this;
		this.labelname = labelname;
		self.setModal(false);
		this.status = status;
		this.isComplete = isComplete;
		setResizable(false);
		add();
	
	}

    /**
     * Progress mode: the label keeps the transferring text and the Cancel button can stop sti.
     */
    public SendDialog(JFrame frame, SkinTransferInfrared sti)
    {
    	super(frame);
    	
    	self = this;
    	this.sti = sti;
    	self.setModal (false);
			setResizable(false);
			add();
	}
    
	
	/**
	 * Each call adds another set of components to the same iPane and ends by showing the dialog.
	 */
	public void add()
	{
		
		iPane.setLayout(new BoxLayout(iPane, BoxLayout.Y_AXIS));
      	iPane.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(10,10,10,10), BorderFactory.createLineBorder(Color.green)));
      	JLabel instruction1 = new JLabel ();
      	instruction1.setText(labelname);
      	instruction1.setFont(FontAndColorChooser.getfontForButtons());
      	instruction1.setAlignmentX(.5f);
      	iPane.add(Box.createRigidArea(new Dimension(0,(int)(10 * heightFTR))));
      	// A completed transfer gets a second gap above the label, and further down the image is
      	// replaced by another gap.
      	if(isComplete == true)
      	{
      		iPane.add(Box.createRigidArea(new Dimension(0,(int)(10 * heightFTR))));
      	}
      	
      	iPane.add(instruction1);
      	JLabel instruction2 = new JLabel ();
      	
      	ImageIcon image = new ImageIcon(SkinAppBundle.getPropBundle().getString("SENDING_IMAGE"));
      	instruction2.setIcon(image);
      	instruction2.setAlignmentX(.5f);
      	iPane.add(Box.createRigidArea(new Dimension(0,(int)(10 * heightFTR))));
      	instruction2.setPreferredSize(instruction2.getPreferredSize());
      	if(isComplete == false)
      		iPane.add(instruction2);
      	else
      		iPane.add(Box.createRigidArea(new Dimension(0,(int)(10 * heightFTR))));
        	JPanel lowerPane = new JPanel();  
        	lowerPane.setLayout(new BoxLayout(lowerPane, BoxLayout.X_AXIS));   
        	
        	startButton = new JButton(skinLocale.getString("SKIN_TRANSFER_SEND"));
        	startButton.setEnabled(false);
        	// The strut, 200 pixels at a width factor of 1.0, pushes the button to the right.
        	lowerPane.add(Box.createRigidArea(new Dimension((int)(200 * widthFTR),0)));
        	
        	if(status == true)
        		cancelButton = new JButton(skinLocale.getString("IR_OK"));
        	else
        		cancelButton = new JButton(skinLocale.getString("SKIN_TRANSFER_CANCEL"));
        	
        	cancelButton.setFont(FontAndColorChooser.getfontForButtons());
        	cancelButton.setEnabled(true);

					
			cancelButton.addActionListener(new ActionListener() 
			{
      	public void actionPerformed(ActionEvent e) 
      	{
      		// The dialog closes first; result-mode dialogs have no sti and stop there, while
      		// progress-mode ones also call stopme.
      		self.dispose();
      		if(sti==null)
      		{
      			return;
      		}
      	   	sti.stopme();
      	}
      });
        	
					
  		lowerPane.add(cancelButton);
  		lowerPane.setAlignmentX(0.5f);
  		iPane.add(lowerPane);
  		iPane.add(Box.createRigidArea(new Dimension(0,(int)(10 * heightFTR))));
	 	getContentPane().add(iPane);
	 	setTitle(SkinAppBundle.getLocale().getString("TRANSFER_VIA_INFRARED"));
    	pack();
        setLocation((int)(300 * widthFTR), (int)(300 * heightFTR));
        show();
	}
	
}
