/*
 * Builds a modal Send/Cancel confirmation dialog for a skin transfer, with its labels, progress
 * image and buttons placed at absolute positions scaled by the screen factors. The constructor
 * only assembles the dialog. Send, by click or Enter, disposes it and starts the transfer thread.
 * Cancel and Escape dispose it, and Escape on the Send button first calls stopme. The transfer
 * object and the progress label live in static fields, so every instance shares the ones set by
 * the most recent construction, and the listeners read them only when they fire.
 */
package com.nokia.skinapp.skintransfer;

import com.nokia.skinapp.general.Debug;
import com.nokia.skinapp.general.ScrnDim;
import com.nokia.skinapp.general.SkinAppBundle;

import java.awt.Color;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.Timer;

public class CustomDialog extends JDialog
{		
		
	private JButton startButton;
	private JButton cancelButton;

	private JPanel iPane;
	/**
	 * Static, so each new dialog replaces the label that the listeners of earlier dialogs update.
	 */
	private static JLabel progressBar;

  	private JLabel instrLabel1;
  	private JLabel instrLabel2;
  	
  	private ImageIcon progressBarImageIcon;
      
 	/**
 	 * Static, and every Send and Escape handler casts it to SkinTransferInfrared before calling
 	 * start or stopme.
 	 */
 	private static SkinTransfer skin;
 	/**
 	 * One hidden owner frame shared by all instances; each constructor sets the application icon
 	 * on it again.
 	 */
 	private static JFrame frame = new JFrame();
 	private Timer timer;
 	private ResourceBundle skinLocale;

  	/**
  	 * Lets the anonymous listeners below refer to the dialog itself.
  	 */
  	private CustomDialog self;
  	
  	private ResourceBundle skinResourceBundle;
  	private String progressBarImagePath;
    
	
    	/**
    	 * Scale factors applied to every design-time pixel value in the layout below.
    	 */
    	private double widthFTR = ScrnDim.wdthFtr();
      private double heightFTR = ScrnDim.hghtFtr();
    	
	public CustomDialog(SkinTransfer iSkinTransfer) 
	{
	
		// Passing true makes the dialog modal over the shared owner frame.
		super(frame, true);
        frame.setIconImage(Toolkit.getDefaultToolkit().createImage(SkinAppBundle.getPropBundle().getString("APPLICATION_TITLE_ICON")));
		skinLocale = SkinAppBundle.getLocale();
		
		try 
		{			
				skin = iSkinTransfer;
				self = this;
		} 
		catch(Exception e) 
		{
 				iPane = new JPanel();
 		}
 		
 		skinResourceBundle = SkinAppBundle.getPropBundle();
 		
 		Debug.out(this, "skinResourceBundle :" + skinResourceBundle);
 		
		progressBarImagePath = skinResourceBundle.getString("PROGRESSBAR_IMAGE_PATH");
		iPane = new JPanel();
			
		iPane.setBorder(BorderFactory.createCompoundBorder(
					BorderFactory.createEmptyBorder(10,10,10,10), BorderFactory.createLineBorder(Color.green)));
		
		progressBarImageIcon = new ImageIcon(skinResourceBundle.getString("SENDING_IMAGE"));
		progressBar = new JLabel(progressBarImageIcon);
		// The two instruction labels are created only when the transfer is an infrared one.
		if (iSkinTransfer instanceof SkinTransferInfrared)
		{
			instrLabel1 = new JLabel(skinLocale.getString("SKIN_TRANSFER_TO_SEND")+" "+skinLocale.getString("SKIN_TRANSFER_LABLE1"));
			instrLabel2 = new JLabel(skinLocale.getString("SKIN_TRANSFER_LABEL2"));
		}
		startButton = new JButton(skinLocale.getString("SKIN_TRANSFER_SEND"));
		cancelButton = new JButton(skinLocale.getString("SKIN_TRANSFER_CANCEL"));

            // With a null layout, each child keeps exactly the bounds set below and nothing is
            // resized automatically.
            iPane.setLayout(null);

      	iPane.add(instrLabel1);
      	iPane.add(instrLabel2);
      	iPane.add(startButton);
      	iPane.add(cancelButton);
      	iPane.add(progressBar);

      	    // The insets come from the compound border: 10 pixels of empty border plus a 1-pixel
      	    // line, so 11 on each side, added to every x and y.
      	    Insets insets = iPane.getInsets();
			
            // Example with a width factor of 1.5: x = (int)(25 * 1.5) + 11 = 37 + 11 = 48, and
            // width = (int)(275 * 1.5) = 412.
            instrLabel1.setBounds((int)(25 * widthFTR) + insets.left, (int)(5 * heightFTR) + insets.top, (int)(275 * widthFTR), (int)(30 * heightFTR));
            instrLabel2.setBounds((int)(25 * widthFTR) + insets.left, (int)(25 * heightFTR) + insets.top, (int)(275 * widthFTR), (int)(30 * heightFTR));

				startButton.setBounds((int)(40 * widthFTR) + insets.left, (int)(105 * heightFTR) + insets.top, (int)(105 * widthFTR), (int)(30 * heightFTR)); 
		      cancelButton.setBounds((int)(175 * widthFTR) + insets.left, (int)(105 * heightFTR) + insets.top, (int)(105 * widthFTR), (int)(30 * heightFTR)); 
 				
            progressBar.setBounds((int)(25 * widthFTR) + insets.left, (int)(65 * heightFTR) + insets.top, (int)(275 * widthFTR), (int)(30 * heightFTR));

            getContentPane().add(iPane);
            setSize((int)(350 * widthFTR),(int)(200 * heightFTR));           
			setLocation((int)(300 * widthFTR), (int)(300 * heightFTR));
            setResizable(false);
            
          	setDefaultCloseOperation(DISPOSE_ON_CLOSE);
         	
        startButton.addActionListener(new ActionListener() 
        {
            public void actionPerformed(ActionEvent e) 
            {
                // The dialog is disposed before the transfer thread starts, and the shared
                // progress label switches to the transferring message.
                self.dispose();
                
                progressBar.setText(skinLocale.getString("SKIN_TRANSFER_TRANSFERRING"));
                System.out.println("Started sending");
                ((SkinTransferInfrared)skin).start();
				    }
        });
				        

        cancelButton.addActionListener(new ActionListener() 
        {
            public void actionPerformed(ActionEvent e) 
            {
                self.dispose();
            }
        });
        
        startButton.addKeyListener(new KeyListener() 
        {
        
            public void keyPressed(KeyEvent e) 
            {
                // Enter does the same as a click on Send; Escape stops the transfer through stopme
                // before closing.
                if(e.getKeyCode() == KeyEvent.VK_ENTER) 
                {
                    self.dispose();
            						
    					progressBar.setText(skinLocale.getString("SKIN_TRANSFER_TRANSFERRING"));
    					((SkinTransferInfrared)skin).start();
                }
    				if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
    				{
    					((SkinTransferInfrared)skin).stopme();
    					self.dispose();
    				}
            }

            public void keyReleased(KeyEvent e) {
            }

            public void keyTyped(KeyEvent e) {
            }
        });
        
        cancelButton.addKeyListener(new KeyListener() 
        {
            public void keyPressed(KeyEvent e) 
            {
                // On the Cancel button, either key only closes the dialog and leaves the transfer
                // untouched.
                if(e.getKeyCode() == KeyEvent.VK_ENTER || e.getKeyCode() == KeyEvent.VK_ESCAPE) 
                {
                	self.dispose();
    		}
    	    }

            public void keyReleased(KeyEvent e) {
            }

            public void keyTyped(KeyEvent e) {
            }
        });
    }    
}
