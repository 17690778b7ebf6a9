/*
 * Builds and shows a fixed-size modal about dialog whose text comes from the application's
 * resource bundle. The constructor sizes and places the dialog, and add() stacks a titled text
 * area, a version label and an OK button vertically. actionPerformed closes the dialog when that
 * button fires. Because the dialog is modal, show() in the constructor blocks until the dialog is
 * disposed.
 */
package com.nokia.skinapp.help;

import com.nokia.skinapp.general.FontAndColorChooser;
import com.nokia.skinapp.general.SkinAppBundle;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

public class AboutThemeDialog extends JDialog implements ActionListener{
    
    /**
     * Initialized before the constructor body runs, so add() and actionPerformed can both read it.
     */
    ResourceBundle locale = SkinAppBundle.getLocale();
    
    /************************************************************************************************************
     *  AboutThemeDialog():the constructor used to display the modal about dialog for the themes tool,
     *   showing the copyright and version information
     *
     ***************************************************************************************************************/
    public AboutThemeDialog(String title,JFrame parent) {
        super( parent, title );
        
        setModal( true );
        
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        
        // Size and location are both a third of the screen, which centers the dialog: a 1920 x
        // 1080 screen gives a 640 x 360 dialog with its top-left corner at (640, 360).
        setSize( new Dimension( dim.width/3, dim.height/3) );
        setResizable( false );
        
        // The content must be in place before show(), because show() on a modal dialog does not
        // return until the dialog closes.
        add();
        
        setLocation( (dim.width/3),(dim.height/3));
        show();
    }
    
    private void add() {
        
        JPanel topPanel = new JPanel();
        
        getInsets();
        topPanel.setLayout( new BoxLayout(topPanel, BoxLayout.Y_AXIS ));
        Dimension minSize = new Dimension(100, 0);
        Dimension prefSize = new Dimension(100, 0);
        Dimension maxSize = new Dimension(100, 0);
        // Zero-height fillers 100 pixels wide are placed here and again after the text panel.
        topPanel.add(new Box.Filler(minSize, prefSize, maxSize));
        
        
        JPanel startPanel = new JPanel();
        startPanel.setLayout( new BoxLayout(startPanel, BoxLayout.Y_AXIS ));
        
        JLabel copyrightLabel = new JLabel();
        copyrightLabel.setFont( FontAndColorChooser.getfontForHelpItem());
        copyrightLabel.setText(locale.getString("COPYRIGHT_THEME_TOOL"));
        
        JTextArea infoText = new JTextArea();
        infoText.setEditable(false);
        
        infoText.setLineWrap(true);
        infoText.setText(locale.getString("COPYRIGHT_THEME_TOOL"));
        infoText.setWrapStyleWord(true);
        
        startPanel.setBorder(new TitledBorder(
                new EmptyBorder(1,0,1,1), locale.getString("ABOUT_TITLE_HEADING"),
                TitledBorder.CENTER, TitledBorder.BELOW_TOP));
        startPanel.add( Box.createRigidArea(new Dimension(0, 10)) );
        
        JLabel versionLabel = new JLabel();
        versionLabel.setText(locale.getString("THEME_TOOL_VERSION"));
        versionLabel.setFont( FontAndColorChooser.getfontForHelpItem());
        
        startPanel.add( new JScrollPane(infoText));
        versionLabel.setAlignmentX( CENTER_ALIGNMENT);
        infoText.setAlignmentX(CENTER_ALIGNMENT);
        startPanel.add( Box.createRigidArea(new Dimension(0, 10)) );
        startPanel.add( versionLabel);
        
        //--------------------------------------------- Buttons
        
        JButton Button1 = new JButton();
        
        JPanel bottomPanel = new JPanel();
        bottomPanel.setLayout( new BoxLayout(bottomPanel, BoxLayout.Y_AXIS ));
        bottomPanel.add( Button1);
        
        bottomPanel.add( Box.createRigidArea(new Dimension(0, 20)) );
        // The button has no explicit action command, so Swing reports its text as the command.
        // actionPerformed compares that against the same bundle key, so the label and the check
        // must keep using one key.
        Button1.addActionListener( this );
        Button1.setText(locale.getString("CREATE_NEW_SKIN_BUTTON_OK"));
        
        topPanel.add(startPanel );
        startPanel.setAlignmentX( CENTER_ALIGNMENT );
        bottomPanel.setAlignmentX( CENTER_ALIGNMENT);
        topPanel.add(new Box.Filler(minSize, prefSize, maxSize));
        topPanel.add( Box.createRigidArea(new Dimension(0, 20)) );
        topPanel.add( bottomPanel );
        setContentPane( topPanel );
    }
    
    public void actionPerformed(ActionEvent e) {
        
        String command = e.getActionCommand();
        
        if( command.equals(locale.getString("CREATE_NEW_SKIN_BUTTON_OK")))
            dispose();
        
    }
}
