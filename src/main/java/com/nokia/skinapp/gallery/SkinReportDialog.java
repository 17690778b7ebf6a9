/*
 * Shows a modal report dialog with a message, a Report button, a Cancel button and, when status is
 * true, a transfer-to-mobile button. The constructor prepares the components and a read-only text
 * area holding the full output. It then calls createMainPanel(false), which builds the content and
 * shows the dialog, blocking until it closes. Pressing Report disposes the dialog and rebuilds it
 * with the output visible. Pressing transfer disposes it and asks the ITransferToMobile callback
 * to send via infrared.
 */
package com.nokia.skinapp.gallery;

import com.nokia.skinapp.general.ScrnDim;
import com.nokia.skinapp.general.SkinAppBundle;

import java.awt.Dimension;
import java.awt.Insets;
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

/** Report dialog which shows a message and, on request, a detailed report text.
 */
public class SkinReportDialog extends JDialog implements ActionListener
{
    private JTextArea taskOutput;
    private JButton detail;
    private JLabel message;
    private JButton cancel = new JButton();
    private JButton transfer = new JButton();
    private double widthFtr = ScrnDim.wdthFtr();
    private double heightFtr = ScrnDim.hghtFtr();
    private ResourceBundle locale = SkinAppBundle.getLocale();
    private String reportButton = locale.getString("PROPERTY_CREATE_SIS_DIALOG_REPORT");
    private String transferOption = locale.getString("GALLERY_TOOL_BAR_TRANSFER_TO_MOBILE");
    private String cancelOption = locale.getString("PROPERTY_CREATE_SIS_DIALOG_CANCEL");
    private ITransferToMobile itm = null;
    /**
     * When true, createMainPanel adds the transfer button; the handler also needs itm to be
     * non-null before acting on that button.
     */
    private boolean status = false;
    
    /** Creates the report dialog and shows it.
     *  @param frame
     *  @param error
     *  @param out
     */
    public SkinReportDialog(JFrame frame,String error,String out,ITransferToMobile itm,boolean status)
    {
      super(frame);
      this.itm = itm;
      this.status=status;
      message = new JLabel(error);
      transfer.setText(transferOption);
      cancel.setText(cancelOption);
      detail = new JButton();
      detail.setText(reportButton);
      detail.addActionListener(this);
      transfer.addActionListener(this);
      cancel.addActionListener(this);
      // 15 rows by 50 columns; the output is held here from the start but placed in the layout
      // only once Report is pressed.
      taskOutput = new JTextArea(15,50);
      taskOutput.append(out);
      taskOutput.setMargin(new Insets(5, 5, 5,5));
      taskOutput.setEditable(false);
      taskOutput.setCursor(null);
      createMainPanel(false);
    }
    

    /** Eventhandler for transfer, cancel and report button
     */
    public void actionPerformed(ActionEvent event)
    {
      if(event.getSource()==cancel)
      {
 	dispose();
      }
      else if(event.getSource()==detail)
      {
        // The same dialog is rebuilt in place: createMainPanel sets a new content pane and shows
        // it again, now with the output included.
        dispose();
        createMainPanel(true);
      }
          
      if(event.getSource()==transfer && itm!=null)
      {
         dispose();
         itm.transferViaInfrared();
      }
          
    }
    
    /** This method creates main panel with message to be displayed to User.
     *  @param report whether to show the detailed report.
     */
    private void createMainPanel(boolean report)
    {
      
      JPanel panel = new JPanel();
      panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
      // Equal minimum, preferred and maximum sizes make the filler a rigid 400 by 40 gap, scaled
      // by the screen factors, for example 600 by 60 at a factor of 1.5.
      Dimension minsize=new Dimension((int)(400*widthFtr),(int)(40*heightFtr));
      Dimension prefsize=new Dimension((int)(400*widthFtr),(int)(40*heightFtr));
      Dimension maxsize=new Dimension((int)(400*widthFtr),(int)(40*heightFtr));
      panel.add(Box.createRigidArea(new Dimension(0,(int)(40*heightFtr))));
      panel.add(message);
      panel.add(new Box.Filler(minsize,prefsize,maxsize));
    
      if(report)
      {
        // Disabling Report stops a second press from rebuilding the dialog again.
        detail.setEnabled(false);
        panel.add(new JScrollPane(taskOutput));
        panel.add( Box.createRigidArea(new Dimension(0,(int)(10*widthFtr))));
      }
      JPanel panel1= new JPanel();
      panel1.setLayout(new BoxLayout(panel1, BoxLayout.X_AXIS));
      panel1.add(detail);
      panel1.add(Box.createRigidArea(new Dimension((int)(10*widthFtr),0)));
      if(status)
      {
          panel1.add(transfer);
          panel1.add(Box.createRigidArea(new Dimension((int)(10*widthFtr),0)));
      }
      panel1.add(cancel);
      panel1.add( Box.createRigidArea(new Dimension((int)(10*widthFtr),0)));
      
      panel.add(panel1);
      panel.add( Box.createRigidArea(new Dimension(0,(int)(10*widthFtr))));
      // Centre alignment of the button row and the message keeps both centred in the vertical
      // BoxLayout.
      panel1.setAlignmentX((float)0.5);
      message.setAlignmentX((float)0.5);
      this.setTitle(SkinAppBundle.getLocale().getString("GALLERY_FUNC_CREATE_SIS_PACKAGE_TOOLBAR"));
      this.setLocation((int)(ScrnDim.srnWdth()/4),(int)(ScrnDim.srnHght()/3));
      // Modal, so show() below blocks the constructor or the handler until the dialog is disposed.
      this.setModal(true);
      this.setResizable(false);
      setContentPane(panel);
      pack();
      show();
      
    }
   
}
