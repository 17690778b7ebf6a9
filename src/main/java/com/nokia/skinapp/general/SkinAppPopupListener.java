package com.nokia.skinapp.general;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

/**
 * This class is used to show a popup menu when the attached component
 * is clicked with the left mouse button.
 *
 */
public class SkinAppPopupListener extends MouseAdapter
{
    /**
     * Stores the popup menu
     */
    private JPopupMenu popup;
    /**
     * Stores the attached component.
     */    
    	private JComponent comp;
	
	/**
	 * Creates a new <code>SkinAppPopupListener</code> instance.
	 * @param popup Popup menu which must be shown.
	 * @param comp the attached JComponent.
	 */
	public SkinAppPopupListener(JPopupMenu popup, JComponent comp)	{
		this.popup = popup;
		this.comp = comp;
    	}

	/**
	 * Checks for the mousePressed event on the attached component.
	 * @param e the MouseEvent instance.
     */
    public void mousePressed(MouseEvent e)	{
    	    // A disabled source never shows the popup. The source must be a JComponent or the cast
    	    // fails.
    	    if(((JComponent)e.getSource()).isEnabled()){
		maybeShowPopup(e);
    	    }
	}
	/**
	 * Checks for the mouseReleased event on the attached component.
	 * @param e the MouseEvent instance.
     */
	public void mouseReleased(MouseEvent e)	{
        if(((JComponent)e.getSource()).isEnabled()){
            maybeShowPopup(e);
        }
	    
	}
	/**
	 * Shows the popup menu when the left mouse button was used.
	 * @param e the MouseEvent instance.
     */
	private void maybeShowPopup(MouseEvent e)	{
    	    // Only the left button opens the menu. The offset comes from comp's size but applies
    	    // relative to the event's component. For example, an 80x20 comp places the popup at
    	    // (20, 10).
    	    if (e.getButton() == MouseEvent.BUTTON1)
             {
        	    popup.show(e.getComponent(), comp.getWidth()/4, comp.getHeight()/2);
             }
    	}
}
