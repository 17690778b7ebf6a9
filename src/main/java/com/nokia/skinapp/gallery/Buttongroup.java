/*
 * Builds a vertical panel of four mutually exclusive check boxes for picking a transfer method.
 * Their labels and action commands come from the locale bundle. createButtongroup must run before
 * any click, because it stores the two callbacks and the bundle that actionPerformed compares
 * commands against. Each of the four commands disposes the dialog through DisposeJDialog, and only
 * the infrared command then also starts a transfer.
 */
package com.nokia.skinapp.gallery;

import com.nokia.skinapp.general.SkinAppBundle;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.EventListener;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class Buttongroup extends JPanel implements ActionListener
{

	private ResourceBundle localeBundles = null;

	private JCheckBox miBluetooth = null, miInfrared = null, miCable = null, miUSB = null;

	/**
	 * These are stored as EventListener and cast back to their real types in actionPerformed. They
	 * stay null until createButtongroup runs, and clicks are ignored while either is null.
	 */
	private EventListener transfer = null, dispose = null;

	Buttongroup()
	{
	}

	JPanel createButtongroup(DisposeJDialog dispose, ITransferToMobile transfer) throws GalleryException
	{
		this.transfer = transfer;
		this.dispose = dispose;
		localeBundles = SkinAppBundle.getLocale();
		this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		try
		{
			miBluetooth = new JCheckBox(localeBundles.getString("JCHECKBOX_TRANSFER_VIA_BLUETOOTH"));
			miBluetooth.setActionCommand(localeBundles.getString("MIBLUTOOTH_ACTION"));
			miBluetooth.addActionListener(this);
			this.add(miBluetooth);

			miInfrared = new JCheckBox(localeBundles.getString("JCHECKBOX_TRANSFER_VIA_INFRARED"));
			miInfrared.setActionCommand(localeBundles.getString("INFRARED_ACTION"));
			miInfrared.addActionListener(this);
			this.add(miInfrared);

			miCable = new JCheckBox(localeBundles.getString("JCHECKBOX_TRANSFER_VIA_CABLE"));
			miCable.setActionCommand(localeBundles.getString("CABLE_ACTION"));
			miCable.addActionListener(this);
			this.add(miCable);

			miUSB = new JCheckBox(localeBundles.getString("JCHECKBOX_TRANSFER_VIA_USB"));
			miUSB.setActionCommand(localeBundles.getString("USB_ACTION"));
			miUSB.addActionListener(this);
			this.add(miUSB);
			// The ButtonGroup makes the check boxes behave like radio buttons, so selecting one
			// clears whichever was selected before.
			ButtonGroup group = new ButtonGroup();
			group.add(miBluetooth);
			group.add(miInfrared);
			group.add(miCable);
			group.add(miUSB);
			return this;
		}
		catch (MissingResourceException e)
		{
			// A missing bundle key is rethrown as GalleryException carrying the original
			// exception's text.
			throw new GalleryException("".concat(e.toString()));
		}
	}

	public void actionPerformed(ActionEvent e)
	{
		String command = e.getActionCommand();
		if (dispose != null && transfer != null)
		{
			if (command.equals(localeBundles.getString("MIBLUTOOTH_ACTION")))
			{
				((DisposeJDialog) dispose).disposeOf();
			}// end of if block
			// The dialog is disposed before the infrared transfer is started.
			if (command.equals(localeBundles.getString("INFRARED_ACTION")))
			{
				((DisposeJDialog) dispose).disposeOf();
				((ITransferToMobile) transfer).transferViaInfrared();
			}// end of if block
			if (command.equals(localeBundles.getString("CABLE_ACTION")))
			{
				((DisposeJDialog) dispose).disposeOf();
			}// end of if block
			if (command.equals(localeBundles.getString("USB_ACTION")))
			{
				((DisposeJDialog) dispose).disposeOf();
			}// end of if block
		}
	}
}
