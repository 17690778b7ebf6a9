/*
 * Non-modal dialog that shows the infrared device-search message, an image and a Cancel button
 * stacked vertically. It makes itself visible at the end of its constructor, so creating it is
 * enough to display it. Cancel calls stopme on the given transfer and then disposes the dialog.
 * All spacing is scaled by the screen factors.
 */
package com.nokia.skinapp.skintransfer;

import com.nokia.skinapp.general.FontAndColorChooser;
import com.nokia.skinapp.general.ScrnDim;
import com.nokia.skinapp.general.SkinAppBundle;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

/**
 * SearchDeviceDialog is focused on the Infrared Transfer. It is shown while
 * searching the device where the skin should be sent.
 */
class SearchDeviceDialog extends JDialog 
{

	private JButton bt;
	private SkinTransferInfrared skin;

	public SearchDeviceDialog(SkinTransferInfrared skin) 
	{

		super();

		setResizable(false);
		// Non-modal, so the constructor returns right after setVisible instead of blocking its
		// caller.
		setModal(false);

		JPanel mainPane = new JPanel();
		mainPane.setLayout(new BoxLayout(mainPane, BoxLayout.Y_AXIS));
		mainPane.setBorder(new CompoundBorder(new EmptyBorder(10,10,10,10), new LineBorder(Color.green, 1)));
		this.skin = skin;

		JLabel labelTop = new JLabel();
		labelTop.setText(SkinAppBundle.getLocale().getString("SKIN_IR_DEVICE_SEARCH"));
		labelTop.setFont(FontAndColorChooser.getfontForButtons());
		mainPane.add(Box.createRigidArea(new Dimension(0,(int)(10*ScrnDim.wdthFtr()))));
		mainPane.add(labelTop);	
		// An X alignment of 0.5 centres each component within the vertical box.
		labelTop.setAlignmentX(0.5f);

		//set the icon
		JLabel efx = new JLabel(new ImageIcon(SkinAppBundle.getPropBundle().getString("SEARCH_IMAGE")));

		// The filler's minimum, preferred and maximum sizes are the same dimension, so it is a
		// fixed strut that keeps the dialog at least that wide; with both factors at 1.2 it is 300
		// by 12 pixels.
		Dimension aDim = new Dimension((int)(250*ScrnDim.wdthFtr()),(int)(10*ScrnDim.hghtFtr()));
		Dimension dim1 = aDim;
		Dimension dim2 = dim1;
		mainPane.add(new Box.Filler(dim1, dim1, dim2));
		
		mainPane.add(Box.createRigidArea(new Dimension(0,(int)(10*ScrnDim.wdthFtr()))));
		mainPane.add(efx);
		
		efx.setAlignmentX(0.5f);

		bt = new JButton();
		bt.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent e) 
			{
				SearchDeviceDialog.this.skin.stopme();
				SearchDeviceDialog.this.dispose();

			}
		});
		
		
		
		bt.setAlignmentX(0.5f);
		bt.setText(SkinAppBundle.getLocale().getString("CREATE_NEW_SKIN_BUTTON_CANCEL"));
		mainPane.add(Box.createRigidArea(new Dimension(0,(int)(10*ScrnDim.wdthFtr()))));
		bt.setFont(FontAndColorChooser.getfontForButtons());
		
		JPanel controls=new JPanel();
		controls.setLayout(new BoxLayout(controls, BoxLayout.X_AXIS));
		// The fixed-width strut pushes the Cancel button to the right side of its row.
		controls.add(Box.createRigidArea(new Dimension ((int)(200*ScrnDim.wdthFtr()),0)));
		controls.add(bt);
		mainPane.add(controls);
		mainPane.add(Box.createRigidArea(new Dimension(0,(int)(10*ScrnDim.wdthFtr()))));
		getContentPane().add(mainPane);
		setTitle(SkinAppBundle.getLocale().getString("TRANSFER_VIA_INFRARED"));

		setLocation((int)(300*ScrnDim.wdthFtr()), (int)(300*ScrnDim.hghtFtr()));
		// pack sizes the dialog to its preferred layout before it is shown.
		pack();
		setVisible(true);
	}
}
