package com.nokia.skinapp.general;

import com.sun.java.swing.plaf.windows.WindowsInternalFrameTitlePane;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.UIManager;

/**
 * Custom class for setting buttons on the top of the InternalFrames
 */
public class SkinAppInternalFrameTitlePane extends WindowsInternalFrameTitlePane
{
    /**
     * Creates a new <code>SkinAppInternalFrameTitlePane</code> instance.
     *
     *
     */
    public SkinAppInternalFrameTitlePane(JInternalFrame f) {
        super(f);
    }

    /* (non-Javadoc)
     * @see javax.swing.plaf.basic.BasicInternalFrameTitlePane#addSubComponents()
     */
    protected void addSubComponents() {
        /*
         * Set the border for the close button. By added mouse listener,
         * give the border to show it is on UP, down and exit.
         */
        closeButton.setBorder(BorderFactory.createRaisedBevelBorder());
        // closeButton already exists here because the superclass creates its buttons before
        // calling addSubComponents.
        closeButton.setBackground(UIManager.getColor("InternalFrame.borderColor"));
        // The border is restored on exit as well as release, so pressing and then dragging off the
        // button does not leave it lowered.
        closeButton.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e){
                ((JButton)e.getSource()).setBorder(BorderFactory.createLoweredBevelBorder());
            }
            public void mouseReleased(MouseEvent e){
                ((JButton)e.getSource()).setBorder(BorderFactory.createRaisedBevelBorder());                
            }
            public void mouseExited(MouseEvent e){
                ((JButton)e.getSource()).setBorder(BorderFactory.createRaisedBevelBorder());
            }
        });
        // Styling must happen before this call, which adds the buttons to the pane.
        super.addSubComponents();
    }
}
