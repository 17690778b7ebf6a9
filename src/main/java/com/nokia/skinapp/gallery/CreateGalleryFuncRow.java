/*
 * Toolbar for the gallery view with four buttons: create new, create SIS package, transfer to
 * mobile and open. The constructor builds them inside a vertically padded panel. A click is
 * matched by its button text against the locale bundle and forwarded to the callback passed in for
 * that button. Only create new starts enabled; the other three are public fields and start
 * disabled. As a DisposeJDialog, disposeOf closes the JDialog this class creates.
 */
package com.nokia.skinapp.gallery;

import com.nokia.skinapp.general.FontAndColorChooser;
import com.nokia.skinapp.general.SkinAppBundle;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.border.Border;

public final class CreateGalleryFuncRow extends JToolBar implements ActionListener, DisposeJDialog
{
	public JButton jbutton = null;

	private ITransferToMobile mobileEvent = null;

	private ICreateSkin createEvent = null;

	private IEditSkin skinEvent = null;

	private Border rolloverBorder = null;

	private Border raisedBorder = null;

	public JButton jbutton1 = null;

	public JButton jbutton2 = null;

	private Border loweredBorder = null;

	private JDialog dialog = null;

	private JPanel menuPanel = null;

	public JButton menuTransfer = null;

	private ResourceBundle localeBundles = null;

	private IOpenSkin iOpenSkin = null;

	private ICreateSis icreateSis = null;

	private JPanel basePane = new JPanel();

	public CreateGalleryFuncRow(ICreateSkin createEvent, ITransferToMobile transferToMobileEvent, IEditSkin skinEvent,
			IOpenSkin iOpenSkin, ICreateSis icreateSis) throws GalleryException
	{
		super();
		// This is the dialog that disposeOf disposes.
		dialog = new JDialog();
		this.createEvent = createEvent;
		this.mobileEvent = transferToMobileEvent;
		this.skinEvent = skinEvent;
		this.iOpenSkin = iOpenSkin;
		this.icreateSis = icreateSis;
		// createBorders must run before createmenuPanel, otherwise rolloverBorder is still null
		// when the buttons call setBorder.
		createBorders();
		createmenuPanel();
		// The layout is set after createmenuPanel has already added children. This works because
		// Swing arranges components only when the container is laid out.
		basePane.setLayout(new BoxLayout(basePane, BoxLayout.Y_AXIS));
	}

	private void createBorders()
	{
		rolloverBorder = RolloverBorder.createEmptyBorder();
		raisedBorder = RolloverBorder.createRaisedBevelBorder();
		loweredBorder = RolloverBorder.createLoweredBevelBorder();
	}

	private void createmenuPanel() throws GalleryException
	{
		try
		{
			menuPanel = new JPanel();
			menuPanel.setLayout(new BoxLayout(menuPanel, BoxLayout.X_AXIS));
			// The bundle is kept in a field because actionPerformed reads the same keys to
			// recognise which button was pressed.
			localeBundles = SkinAppBundle.getLocale();
			menuPanel.add(Box.createRigidArea(new Dimension(10, 0)));
			// create "create new" button
			jbutton = new JButton(localeBundles.getString("GALLERY_TOOL_BAR_CREATE_NEW_SKIN"));
			jbutton.setFont(FontAndColorChooser.getFontForGalleryFuncRow());
			jbutton.addMouseListener(new RolloverAdapter());
			jbutton.setToolTipText(localeBundles.getString("GALLERY_FUNC_CREATE_NEW_TOOLBAR"));
			jbutton.setBorder(rolloverBorder);
			jbutton.addActionListener(this);
			menuPanel.add(jbutton);
			menuPanel.add(Box.createRigidArea(new Dimension(5, 0)));
			// ///create sis package
			jbutton1 = new JButton(localeBundles.getString("GALLERY_TOOL_BAR_CREATE_SIS_PACKAGE"));
			// Disabled until other code enables the public field.
			jbutton1.setEnabled(false);
			jbutton1.setFont(FontAndColorChooser.getFontForGalleryFuncRow());
			jbutton1.setBorder(rolloverBorder);
			jbutton1.addActionListener(this);
			jbutton1.addMouseListener(new RolloverAdapter());
			jbutton1.setToolTipText(localeBundles.getString("GALLERY_FUNC_CREATE_SIS_PACKAGE_TOOLBAR"));
			menuPanel.add(jbutton1);
			// ////end
			menuPanel.add(Box.createRigidArea(new Dimension(5, 0)));
			// /create transfer to mobile
			menuTransfer = new JButton(localeBundles.getString("GALLERY_TOOL_BAR_TRANSFER_TO_MOBILE"));
			menuTransfer.setEnabled(false);
			menuTransfer.setFont(FontAndColorChooser.getFontForGalleryFuncRow());
			menuTransfer.setBorder(rolloverBorder);
			menuTransfer.setToolTipText(localeBundles.getString("GALLERY_FUNC_TRANSFER_TO_MOBILE_TOOLBAR"));
			menuTransfer.addActionListener(this);
			menuTransfer.addMouseListener(new RolloverAdapter());
			menuPanel.add(menuTransfer);
			// /////end
			menuPanel.add(Box.createRigidArea(new Dimension(5, 0)));
			jbutton2 = new JButton(localeBundles.getString("GALLERY_TOOL_BAR_OPEN"));
			jbutton2.setEnabled(false);
			jbutton2.setFont(FontAndColorChooser.getFontForGalleryFuncRow());
			jbutton2.setToolTipText(localeBundles.getString("GALLERY_FUNC_OPEN_TOOLBAR"));
			jbutton2.setBorder(rolloverBorder);
			jbutton2.addMouseListener(new RolloverAdapter());
			jbutton2.addActionListener(this);
			menuPanel.add(jbutton2);
			menuPanel.add(Box.createRigidArea(new Dimension(10, 0)));
			// Rigid areas add 10 px of space above and below the button row.
			basePane.add(Box.createRigidArea(new Dimension(0, 10)));
			basePane.add(menuPanel);
			basePane.add(Box.createRigidArea(new Dimension(0, 10)));
			add(basePane);
		}
		catch (MissingResourceException e)
		{
			// A missing bundle key is rethrown as GalleryException carrying the original
			// exception's text.
			throw new GalleryException("".concat(e.toString()));
		}
	}// end of createmenuPanel

	public void actionPerformed(ActionEvent e)
	{
		// No button sets an action command, so JButton reports its text here. That is why the
		// branches below compare against the label keys.
		String command = e.getActionCommand();
		try
		{
			if (command.equals(localeBundles.getString("GALLERY_TOOL_BAR_CREATE_NEW_SKIN")) && createEvent != null)
			{
				createEvent.createNew();
			}// end of if block
			if (command.equals(localeBundles.getString("GALLERY_TOOL_BAR_CREATE_SIS_PACKAGE")) && icreateSis != null)
			{
				icreateSis.createSis();
			}// end of if block
			if (command.equals(localeBundles.getString("GALLERY_TOOL_BAR_TRANSFER_TO_MOBILE")))
			{
				mobileEvent.transferViaInfrared();
			}// end of if block
			if (command.equals(localeBundles.getString("GALLERY_TOOL_BAR_OPEN")) && null != iOpenSkin)
			{
				iOpenSkin.skinOpened();
			}// end of if block
		}// end of try block
		catch (MissingResourceException ex)
		{
			// A key missing at click time is shown to the user in a message dialog instead of
			// propagating.
			JOptionPane.showMessageDialog(this, ex.getMessage());
		}
	}

	@Override
	public void disposeOf()
	{
		dialog.dispose();
	}// end of disposeOf method
}
