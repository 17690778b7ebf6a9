/*
 * Shows a modal, undecorated popup with one image, its frame number and an editable display time
 * in milliseconds. It writes that time into the "animatetime" attribute of SkinBasicData nodes. A
 * caller first supplies the image together with either a single node or a Vector of selected
 * nodes, fills the frame number and time fields, and then shows the dialog. Pressing OK validates
 * the time and writes it to the node or nodes, then hides the dialog. Cancel only hides it.
 */
package com.nokia.skinapp.animation;

import com.nokia.skinapp.general.FontAndColorChooser;
import com.nokia.skinapp.general.SkinAppBundle;
import com.nokia.skinapp.model.SkinBasicData;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

import javax.media.jai.PlanarImage;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * Dialog used to show an image and edit its display time.
 */
public class ImagePopup extends JDialog implements ActionListener, KeyListener {
    /**
     * Read-only field showing the frame number given through setFrameNumber.
     */
    private JTextField myImageNumber = null;
    /**
     * Editable time field; its text is parsed when OK or Enter is pressed.
     */
    private JTextField myImageMili = null;

    private JPanel imagePanel = null;
    private JPanel buttonPanel = null;
    private JPanel frameNoAndCommentPanel = null;
    private JPanel additionalButtonsPanel = null;
    private JPanel imageDataPanel = null;

    private JLabel imageLabel = null;
    private JLabel frameNoLabel = null;
    private JLabel secondsLabel = null;
    private JButton cancel = null;
    private JButton ok = null;
    /**
     * Target node for a single-node edit, set by setImage(PlanarImage, SkinBasicData) or setMySBD.
     * The multi-node loop in actionPerformed overwrites it, leaving it on the last node of the
     * vector.
     */
    private SkinBasicData mySBD = null;
    private JScrollPane pane = null;
    /**
     * Caller's Vector of SkinBasicData nodes that are edited together, held by reference rather
     * than copied. OK empties it after writing.
     */
    private Vector selectedIndicies = null;

    public ImagePopup(JFrame owner) {
        // Passing true makes the dialog modal, so a caller's setVisible(true) blocks until OK or
        // Cancel hides it.
        super(owner, true);
        buildDialolog();
        // Swing requires setUndecorated to be called before the dialog becomes displayable, so it
        // must come before any showing.
        setUndecorated(true);
        setResizable(false);

        setSize(200, 248);
        setVisible(false);
        setResizable(false);
    }

    /**
     * Draws dialog.
     */
    private void buildDialolog() {
        // The label sits between two vertical glues inside a Y-axis box, so smaller images are
        // centred vertically. The surrounding scroll pane lets images larger than the 200 by 248
        // dialog be scrolled.
        imageLabel = new JLabel();
        JPanel imageLabelPanel = new JPanel();
        imageLabelPanel.setLayout(new BoxLayout(imageLabelPanel, BoxLayout.Y_AXIS));
        imageLabelPanel.add(Box.createVerticalGlue());
        imageLabelPanel.add(imageLabel);
        imageLabelPanel.add(Box.createVerticalGlue());
        pane = new JScrollPane(imageLabelPanel);
        imageDataPanel = new JPanel(new BorderLayout());
        imageDataPanel.add(pane, BorderLayout.CENTER);
        frameNoLabel = new JLabel(SkinAppBundle.getLocale().getString("FRAME_NUMBER_LABEL"));
        frameNoLabel.setFont(FontAndColorChooser.getFontForPrologText());
        secondsLabel = new JLabel(SkinAppBundle.getLocale().getString("FRAME_MILLISECONDS_LABEL"));
        secondsLabel.setFont(FontAndColorChooser.getFontForPrologText());
        myImageNumber = new JTextField();
        myImageNumber.setEditable(false);
        myImageNumber.setFont(FontAndColorChooser.getFontForPrologText());
        myImageMili = new JTextField();
        myImageMili.setFont(FontAndColorChooser.getFontForPrologText());
        // The listener reports Enter in this field to keyPressed, which only validates the text.
        myImageMili.addKeyListener(this);
        frameNoAndCommentPanel = new JPanel();
        frameNoAndCommentPanel.setLayout(new BoxLayout(frameNoAndCommentPanel, BoxLayout.X_AXIS));
        frameNoAndCommentPanel.add(Box.createHorizontalGlue());
        frameNoAndCommentPanel.add(frameNoLabel);
        frameNoAndCommentPanel.add(Box.createHorizontalStrut(5));
        frameNoAndCommentPanel.add(Box.createHorizontalGlue());
        frameNoAndCommentPanel.add(myImageNumber);
        frameNoAndCommentPanel.add(Box.createHorizontalStrut(10));
        frameNoAndCommentPanel.add(secondsLabel);
        frameNoAndCommentPanel.add(Box.createHorizontalStrut(5));
        frameNoAndCommentPanel.add(Box.createHorizontalGlue());
        frameNoAndCommentPanel.add(myImageMili);
        frameNoAndCommentPanel.add(Box.createHorizontalGlue());
        ok = new JButton(SkinAppBundle.getLocale().getString("FRAME_OK_BUTTON"));
        ok.setFont(FontAndColorChooser.getfontForButtons());
        ok.addActionListener(this);
        cancel = new JButton(SkinAppBundle.getLocale().getString("FRAME_CANCEL_BUTTON"));
        cancel.setFont(FontAndColorChooser.getfontForButtons());
        cancel.addActionListener(this);
        buttonPanel = new JPanel();
        buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add(ok);
        buttonPanel.add(cancel);
        // The info row, a 10-pixel gap and the right-aligned OK/Cancel row are stacked vertically
        // and placed below the scrolling image.
        additionalButtonsPanel = new JPanel();
        additionalButtonsPanel.setLayout(new BoxLayout(additionalButtonsPanel, BoxLayout.Y_AXIS));
        additionalButtonsPanel.add(frameNoAndCommentPanel);
        additionalButtonsPanel.add(Box.createVerticalStrut(10));
        additionalButtonsPanel.add(buttonPanel);
        imagePanel = new JPanel();
        imagePanel.setLayout(new BorderLayout());
        imagePanel.add(imageDataPanel, BorderLayout.CENTER);
        imagePanel.add(additionalButtonsPanel, BorderLayout.SOUTH);
        imagePanel.setBorder(FontAndColorChooser.getBorderForFrameDetails());
        getContentPane().add(imagePanel);
    }

    /**
     * Method needed for implementing ActionListener.
     * 
     * @param source
     *            ActionEvent
     */
    public void actionPerformed(ActionEvent source) {
        // The listener is registered only on ok and cancel, so the event source is matched against
        // those two buttons.
        if (source.getSource().equals(ok)) {
            int temp = 0;

            try {
                // A value such as "250" parses to 250, while empty text or "2.5" throws and aborts
                // with an error message. In that case nothing is written and the dialog stays
                // open.
                temp = Integer.parseInt(myImageMili.getText());

            }

            catch (NumberFormatException numberformatException) {
                JOptionPane.showMessageDialog(ok, SkinAppBundle.getLocale()
                        .getString("errormessage"));
                return;
            }

            // The loop runs only when more than one node is selected. With a one-element vector,
            // or no vector, the edit goes to mySBD instead of the vector element.
            if (selectedIndicies != null && selectedIndicies.size() > 1) {
                if (temp < 0) {
                    JOptionPane.showMessageDialog(ok, SkinAppBundle.getLocale()
                            .getString("errormessage"));
                    return;
                }

                for (int lp = 0; lp < selectedIndicies.size(); lp++) {
                    mySBD = (SkinBasicData) selectedIndicies.get(lp);
                    // The raw field text is stored rather than the parsed value, so the attribute
                    // keeps exactly what was typed, for example "+5".
                    mySBD.setAttribute("animatetime",
                            myImageMili.getText());
                }
            } else {
                if (temp < 0) {
                    JOptionPane.showMessageDialog(ok, SkinAppBundle.getLocale()
                            .getString("errormessage"));
                    return;
                }
                mySBD.setAttribute("animatetime",
                        myImageMili.getText());
            }

            // Emptying the shared vector also clears the caller's selection, so a later OK without
            // new nodes falls back to the single-node path.
            if (selectedIndicies != null)
                selectedIndicies.removeAllElements();
            // Hiding the modal dialog releases the caller blocked in setVisible(true).
            setVisible(false);
        } else if (source.getSource().equals(cancel))
            setVisible(false);
    }

    /**
     * Method used to set image.
     * 
     * @param img
     *            PlanarImage
     * @param node
     *            SkinBasicData
     */
    public void setImage(PlanarImage img, SkinBasicData node) {
        mySBD = node;
        // The PlanarImage is rendered to a BufferedImage so that it can be wrapped in a Swing
        // icon.
        ImageIcon icon = new ImageIcon(img.getAsBufferedImage());
        imageLabel.setIcon(icon);
    }

    /**
     * Sets the frame number.
     * 
     * @param str
     *            String
     */
    public void setFrameNumber(String str) {
        myImageNumber.setText(str);
    }

    /**
     * Sets the number of milliseconds.
     * 
     * @param time
     *            String
     */
    public void setMilisec(String time) {
        myImageMili.setText(time);
    }

    /**
     * Method needed for implementing KeyListener.
     * 
     * @param e
     *            KeyEvent
     */
    public void keyTyped(KeyEvent e) {
    }

    /**
     * Method needed for implementing KeyListener.
     * 
     * @param e
     *            KeyEvent
     */
    public void keyPressed(KeyEvent e) {
        // Enter only checks the text and shows an error. It writes no attribute and does not close
        // the dialog.
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            int temp = 0;
            try {
                temp = Integer.parseInt(myImageMili.getText());
            } catch (NumberFormatException numberformatException) {
                JOptionPane.showMessageDialog(ok, SkinAppBundle.getLocale()
                        .getString("errormessage"));
            }

            // After a parse failure temp stays 0, so this check adds no second message. Only a
            // parsed negative value such as -10 reaches it.
            if (temp < 0) {
                JOptionPane.showMessageDialog(ok, SkinAppBundle.getLocale()
                        .getString("errormessage"));
            }
        }
    }

    /**
     * Method needed for implementing KeyListener.
     * 
     * @param e
     *            KeyEvent
     */
    public void keyReleased(KeyEvent e) {
    }

    /**
     * Sets the image and the selected nodes whose time is edited together.
     * 
     * @param img
     *            PlanarImage
     * @param selectedNodes
     *            Vector
     */
    public void setImage(PlanarImage img, Vector selectedNodes) {
        ImageIcon icon = new ImageIcon(img.getAsBufferedImage());
        imageLabel.setIcon(icon);
        // Only the vector is stored here. mySBD is left as it was, so a single-node OK still needs
        // setMySBD or the other setImage overload.
        selectedIndicies = selectedNodes;
    }

    /**
     * set the base model data
     * 
     * @param mysbd
     *            SkinBasicData
     */
    public void setMySBD(SkinBasicData mysbd) {
        // Sets the node used by the single-node branch of actionPerformed.
        mySBD = mysbd;
    }
}
