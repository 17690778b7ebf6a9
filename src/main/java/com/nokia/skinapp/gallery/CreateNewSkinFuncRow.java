/*
 * Builds a horizontal row of six fixed-size buttons whose sizes and gaps are scaled from the
 * screen dimensions. Every click is passed on to all INewSkin listeners in the order they were
 * registered. Preview toggles a white highlight tracked in previewOn, and preview and test show a
 * wait cursor around each listener call. Which buttons are enabled is controlled from outside
 * through the update methods and resetFuncRow.
 */
package com.nokia.skinapp.gallery;

import com.nokia.skinapp.general.Debug;
import com.nokia.skinapp.general.FontAndColorChooser;
import com.nokia.skinapp.general.ScrnDim;
import com.nokia.skinapp.general.SkinAppBundle;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.Border;

/** CreateNewSkinFuncRow is the button row for a new skin. It forwards the button actions
    (open in, reset, preview, test, draft, done) to the registered INewSkin listeners.
 */
public class CreateNewSkinFuncRow extends JPanel implements ActionListener
{

	private Border rolloverBorder = null;

	private Border raisedBorder = null;

	private Border loweredBorder = null;

	GridBagLayout gridBag = null;

	GridBagConstraints gc = null;

	/**
	 * The font size is scaled by the width factor and truncated; for example, a factor of 1.25
	 * gives 12.5, which becomes 12.
	 */
	private int iFontSize = (int) (10 * ScrnDim.wdthFtr());

	private String strFontName = null;

	private Vector vNewSkins = null;

	private ResourceBundle localeBundles = null;

	private JButton dummy, prevButton;

	/**
	 * The outer spacer width is rounded: on a 1024 px wide screen, 1024 * 0.0065 = 6.656, which
	 * becomes 7 px.
	 */
	private Dimension bigArea = new Dimension((int) Math.round(ScrnDim.srnWdth() * 0.0065), 2);

	/**
	 * Zero times any factor is zero, so the spacers between buttons have width 0 and only height
	 * 2.
	 */
	private Dimension smallArea = new Dimension((int) (0 * ScrnDim.wdthFtr()), 2);

	/**
	 * Button width is the rounded screen fraction: 1024 * 0.0504296875 = 51.64, which becomes 52
	 * px. Height is 21 times the height factor, truncated.
	 */
	private Dimension buttonDim = new Dimension((int) Math.round(ScrnDim.srnWdth() * 0.0504296875), (int) (21 * ScrnDim
			.hghtFtr()));

	private JButton menuOpenIn = null;

	private JButton menuReset = null;

	private JButton menuPreview = null;

	private JButton menuTest = null;

	private JButton menuSave = null;

	private JButton menuSaveAs = null;

	/**
	 * Holds the current preview highlight state. It is flipped by each Preview click and set by
	 * setPreviewActive.
	 */
	private boolean previewOn = false;

	/**
	 * Registers the given listener and takes the background from FontAndColorChooser. The
	 * no-argument constructor starts with no listeners and a fixed grey background.
	 */
	public CreateNewSkinFuncRow(INewSkin newSkinEvent)
	{
		vNewSkins = new Vector();
		vNewSkins.addElement(newSkinEvent);

		setDoubleBuffered(false);
		setBackground(FontAndColorChooser.getBackgroundColor());
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		createBorders();
		createMenuBar();
	}

	public CreateNewSkinFuncRow()
	{
		vNewSkins = new Vector();

		setDoubleBuffered(false);
		
		setBackground(new Color(204,204,204));
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

		createBorders();
		createMenuBar();
	}

	public void addNewSkinListener(INewSkin newSkinEvent)
	{
		vNewSkins.addElement(newSkinEvent);
	}

	public JPanel getToolBar()
	{
		return this;
	}

	private void createBorders()
	{
		rolloverBorder = RolloverBorder.createRolloverBorder();
		raisedBorder = RolloverBorder.createRaisedBevelBorder();
		loweredBorder = RolloverBorder.createLoweredBevelBorder();
	}// end of createBorders()

	private void createMenuBar()
	{

		Font fntButton = FontAndColorChooser.getFontForNewSkinFuncRow();
		// The bundle is kept in a field because actionPerformed compares commands against these
		// same keys.
		localeBundles = SkinAppBundle.getLocale();
		this.add(Box.createRigidArea(bigArea));

		menuOpenIn = new JButton(localeBundles.getString("NEWSKIN_TOOL_BAR_OPEN_IN"));
		menuOpenIn.setFocusPainted(false);
		menuOpenIn.setDoubleBuffered(false);
		menuOpenIn.setBackground(null);
		menuOpenIn.addActionListener(this);
		menuOpenIn.setBorderPainted(false);
		menuOpenIn.setFont(fntButton);
		// Setting preferred, maximum and minimum to the same size keeps BoxLayout from stretching
		// or shrinking the button.
		menuOpenIn.setPreferredSize(buttonDim);
		menuOpenIn.setMaximumSize(buttonDim);
		menuOpenIn.setMinimumSize(buttonDim);
		this.add(menuOpenIn);
		this.add(Box.createRigidArea(smallArea));

		menuReset = new JButton(localeBundles.getString("NEWSKIN_TOOL_BAR_RESET"));
		menuReset.setFocusPainted(false);
		menuReset.addActionListener(this);
		menuReset.setBorderPainted(false);
		menuReset.setDoubleBuffered(false);
		menuReset.setBackground(null);
		menuReset.setFont(fntButton);
		menuReset.setPreferredSize(buttonDim);
		menuReset.setMaximumSize(buttonDim);
		menuReset.setMinimumSize(buttonDim);
		this.add(menuReset);
		this.add(Box.createRigidArea(smallArea));

		menuPreview = new JButton(localeBundles.getString("NEWSKIN_TOOL_BAR_PREVIEW"));
		menuPreview.setFocusPainted(false);
		menuPreview.setEnabled(true);
		menuPreview.setDoubleBuffered(false);
		menuPreview.setBackground(null);
		menuPreview.setBorderPainted(false);
		menuPreview.addActionListener(this);
		menuPreview.setFont(fntButton);
		menuPreview.setPreferredSize(buttonDim);
		menuPreview.setMaximumSize(buttonDim);
		menuPreview.setMinimumSize(buttonDim);
		this.add(menuPreview);
		this.add(Box.createRigidArea(smallArea));

		menuTest = new JButton(localeBundles.getString("NEWSKIN_TOOL_BAR_TEST"));
		menuTest.setFocusPainted(false);
		menuTest.setDoubleBuffered(false);
		menuTest.setBackground(null);
		menuTest.setEnabled(true);
		menuTest.setBorderPainted(false);
		menuTest.addActionListener(this);
		menuTest.setFont(fntButton);
		menuTest.setPreferredSize(buttonDim);
		menuTest.setMaximumSize(buttonDim);
		menuTest.setMinimumSize(buttonDim);
		this.add(menuTest);
		this.add(Box.createRigidArea(smallArea));

		menuSaveAs = new JButton(localeBundles.getString("NEWSKIN_TOOL_BAR_DRAFT"));
		menuSaveAs.setFocusPainted(false);
		menuSaveAs.setDoubleBuffered(false);
		menuSaveAs.setBackground(null);
		menuSaveAs.setBorderPainted(false);
		menuSaveAs.addActionListener(this);
		menuSaveAs.setFont(fntButton);
		menuSaveAs.setPreferredSize(buttonDim);
		menuSaveAs.setMaximumSize(buttonDim);
		menuSaveAs.setMinimumSize(buttonDim);
		this.add(menuSaveAs);
		this.add(Box.createRigidArea(smallArea));

		menuSave = new JButton(localeBundles.getString("NEWSKIN_TOOL_BAR_DONE"));
		menuSave.setFocusPainted(false);
		menuSave.setDoubleBuffered(false);
		menuSave.setBackground(null);
		menuSave.setBorderPainted(false);
		menuSave.addActionListener(this);
		menuSave.setFont(fntButton);
		menuSave.setPreferredSize(buttonDim);
		menuSave.setMaximumSize(buttonDim);
		menuSave.setMinimumSize(buttonDim);
		this.add(menuSave);
		this.add(Box.createRigidArea(bigArea));

		dummy = new JButton();
		dummy.addActionListener(this);
		dummy.setBackground(null);
	}// end of createMenuBar()

	/** this method is used to activate or deactivate the preview button highlight */
	public void setPreviewActive(boolean flag)
	{
		// Calls are ignored while Preview is disabled. updatePreviewColor, by contrast, changes
		// the colour unconditionally and leaves previewOn as it was, so the next Preview click
		// toggles from that stored value.
		if (!menuPreview.isEnabled())
			return;
		previewOn = flag;
		if (previewOn)
			menuPreview.setBackground(Color.white);
		else
			menuPreview.setBackground(null);
	}// end of setPreviewActive

	public void updateOpenIn(boolean flag)
	{
		menuOpenIn.setEnabled(flag);
	}

	public void updateTestButton(boolean flag)
	{
		menuTest.setEnabled(flag);
	}

	public void updateResetButton(boolean flag)
	{
		menuReset.setEnabled(flag);
	}

	public void updateDoneButton(boolean flag)
	{
		menuSave.setEnabled(flag);
	}

	public void updateDraftButton(boolean flag)
	{
		menuSaveAs.setEnabled(flag);
	}

	public void updatePreviewColor(boolean flag)
	{
		if (flag)
			menuPreview.setBackground(Color.white);
		else
			menuPreview.setBackground(null);
	}

	public void updatePreviewButton(boolean flag)
	{
		menuPreview.setEnabled(flag);
	}

	/**
	 * Only open in and reset remain enabled. previewOn and the Preview highlight are left
	 * unchanged.
	 */
	public void resetFuncRow()
	{
		menuOpenIn.setEnabled(true);
		menuReset.setEnabled(true);
		menuPreview.setEnabled(false);
		menuTest.setEnabled(false);
		menuSave.setEnabled(false);
		menuSaveAs.setEnabled(false);
	}

	/** Forwards the action of the pressed button to every registered INewSkin listener. */
	public void actionPerformed(ActionEvent e)
	{
		Debug.out(this, "Source is : " + e.getActionCommand());
		String command;
		command = e.getActionCommand();
		INewSkin newSkinEvent;
		// The size is read once, so a listener added while this event is being dispatched is not
		// called for it.
		int iVectorSize = vNewSkins.size();
		// The command is the button's text, because no action command is set. The checks are
		// independent ifs, so a text matching two keys would trigger both actions.
		if (command.equals(localeBundles.getString("NEWSKIN_TOOL_BAR_OPEN_IN")))
			for (int vCtr = 0; vCtr < iVectorSize; vCtr++)
			{
				newSkinEvent = (INewSkin) vNewSkins.elementAt(vCtr);
				newSkinEvent.openIn();
			}
		if (command.equals(localeBundles.getString("NEWSKIN_TOOL_BAR_RESET")))
			for (int vCtr = 0; vCtr < iVectorSize; vCtr++)
			{
				newSkinEvent = (INewSkin) vNewSkins.elementAt(vCtr);
				newSkinEvent.reset();
			}
		if (command.equals(localeBundles.getString("NEWSKIN_TOOL_BAR_PREVIEW")))
		{
			// The highlight flips before any listener's preview runs.
			previewOn = !previewOn;
			if (previewOn)
				menuPreview.setBackground(Color.white);
			else
				menuPreview.setBackground(null);
			// For Showing the Wait cursor
			for (int vCtr = 0; vCtr < iVectorSize; vCtr++)
			{
				newSkinEvent = (INewSkin) vNewSkins.elementAt(vCtr);
				// The wait cursor is set and cleared around each listener call in turn, not once
				// for the whole loop.
				setCursor(FontAndColorChooser.getWaitCursor());
				newSkinEvent.preview();
				setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			}
		}
		if (command.equals(localeBundles.getString("NEWSKIN_TOOL_BAR_DONE")))
			for (int vCtr = 0; vCtr < iVectorSize; vCtr++)
			{
				newSkinEvent = (INewSkin) vNewSkins.elementAt(vCtr);
				newSkinEvent.done();
			}
		if (command.equals(localeBundles.getString("NEWSKIN_TOOL_BAR_DRAFT")))
			for (int vCtr = 0; vCtr < iVectorSize; vCtr++)
			{
				newSkinEvent = (INewSkin) vNewSkins.elementAt(vCtr);
				newSkinEvent.saveAs();
			}
		if (command.equals(localeBundles.getString("NEWSKIN_TOOL_BAR_TEST")))
			for (int vCtr = 0; vCtr < iVectorSize; vCtr++)
			{
				newSkinEvent = (INewSkin) vNewSkins.elementAt(vCtr);
				setCursor(FontAndColorChooser.getWaitCursor());
				newSkinEvent.test();
				setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			}

	}

	public void mousePressed(MouseEvent e)
	{
	}

	public void mouseEntered(MouseEvent e)
	{
	}

	public void mouseExited(MouseEvent e)
	{
	}

	public void mouseClicked(MouseEvent e)
	{
	}

	public void mouseReleased(MouseEvent e)
	{

	}
}
