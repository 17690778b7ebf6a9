/*
 * Builds the vertical toolbar of the checkout view with four buttons (to fix, see components,
 * continue checkout and cancel) and reacts to their clicks. Each action reads the skin and the
 * selected or visible component from the IFixToolBarListener and drives the editor through the
 * ICheckoutListener. The toolbar listener is needed at construction, because showTool asks it for
 * the fix list window, while setCheckoutListener must be called before the see-components,
 * continue or cancel button is clicked, since those branches call icl directly. Hovering over a
 * button moves keyboard focus onto it.
 */
package com.nokia.skinapp.checkout;

import com.nokia.skinapp.browser.BrowserInternalFrame;
import com.nokia.skinapp.creator.ICheckoutListener;
import com.nokia.skinapp.gallery.GalleryView;
import com.nokia.skinapp.general.Debug;
import com.nokia.skinapp.general.FontAndColorChooser;
import com.nokia.skinapp.general.SkinAppBundle;
import com.nokia.skinapp.help.HelpMediator;
import com.nokia.skinapp.model.S60Skin;
import com.nokia.skinapp.model.SkinBasicData;
import com.nokia.skinapp.model.SkinnableEntity;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.CompoundBorder;
import javax.swing.plaf.ColorUIResource;

public class FixToolBar  extends JToolBar implements ActionListener, MouseListener {
private int fontSize = 10;
  private BrowserInternalFrame bframe = null;
  /**
   * Gap between neighbouring buttons; the two ends of the bar use 9 by 11 gaps instead.
   */
  private Dimension size = new Dimension(9,9);
  protected JButton seeCompButton, fixButton, continueButton, cancelButton;
  protected CheckoutDialog checkCanvas;
  private String selectedElem = null;
  private ICheckoutListener icl = null;
  private Font titleFont;
  private FontAndColorChooser fontChooser;
  private IFixToolBarListener ftbl = null;
  /**
   * Taken from the toolbar listener in showTool, and fetched again by a click if it is still null.
   */
  private FixListWindow fixListWindow = null;
  private HelpMediator help;
  private ResourceBundle locBundle = SkinAppBundle.getLocale();
  private  JFrame iFrame = null;
  /**
   * Keeps the frame that parents the dialogs and the browser frame repainted after continuing,
   * then builds the buttons; GalleryView must already supply a help mediator.
   */
  public  FixToolBar(JFrame frame,IFixToolBarListener listener, BrowserInternalFrame browserFrame){
      this.bframe = browserFrame;
      this.ftbl = listener;
      this.iFrame = frame;
      help = GalleryView.getHelpMediator();
      showTool();
  }
  /**
   * Each button gets the title font, an unpainted border, 7 by 2 pixel margins, this object as
   * action and mouse listener, and a help key, and is then added between separators.
   */
  public void showTool(){
    titleFont = FontAndColorChooser.getFontForToolBoxTitles();
    seeCompButton = new JButton(locBundle.getString("FTB_SEE_COMPONENTS"));
    seeCompButton.setFont(titleFont);
    seeCompButton.setBackground(null);
    seeCompButton.addActionListener(this);
    seeCompButton.setBorderPainted(false);
    seeCompButton.setMargin(new Insets (7, 2, 7, 2));
    seeCompButton.addMouseListener(this);
    help.registerComponent(seeCompButton, "FIXTOOLBAR_SEE_COMP");
    fixButton = new JButton(locBundle.getString("FTB_TO_FIX"));
    fixButton.setBackground(null);
    fixButton.setFont(titleFont);
    fixButton.addActionListener(this);
    fixButton.setBorderPainted(false);
    fixButton.setMargin(new Insets (7, 2, 7, 2));
    fixButton.addMouseListener(this);
    help.registerComponent(fixButton, "FIXTOOLBAR_TO_FIX");
    continueButton = new JButton(locBundle.getString("FTB_CONTINUE_CHECKOUT"));
    continueButton.setBackground(null);
    continueButton.setFont(titleFont);
    continueButton.addActionListener(this);
    continueButton.setBorderPainted(false);
    continueButton.setMargin(new Insets (7, 2, 7, 2));
    continueButton.addMouseListener(this);
    help.registerComponent(continueButton, "FIXTOOLBAR_CONTINUE");
    cancelButton = new JButton(locBundle.getString("FTB_CANCEL"));
    cancelButton.setBackground(null);
    cancelButton.setFont(titleFont);
    cancelButton.addActionListener(this);
    cancelButton.setBorderPainted(false);
    cancelButton.setMargin(new Insets (7, 2, 7, 2));
    cancelButton.addMouseListener(this);
    help.registerComponent(cancelButton, "FIXTOOLBAR_CANCEL");
    CompoundBorder cBorder = FontAndColorChooser.getBorderForFixToolbar();
    setOrientation(SwingConstants.VERTICAL);
    setFloatable(false);
    this.setBorder(cBorder);
    this.setBackground(null);
    addSeparator(new Dimension(9,11));
    add(fixButton);
    addSeparator(size);
    add(seeCompButton);
    addSeparator(size);
    add(continueButton);
    addSeparator(size);
    add(cancelButton);
    addSeparator(new Dimension(9,11));    
    setVisible(true);
    Debug.out(this, "Toolbar size = "+getSize());
    Debug.out(this, "Toolbar size = "+getPreferredSize());
    selectedElem = null;
    fixListWindow = ftbl.getFixWindow();
  }
  public void actionPerformed(final ActionEvent event){
    // This test stands apart from the if-else chain below, but as the sources are distinct buttons
    // only one branch runs per click.
    if (event.getSource() == seeCompButton) {
      Debug.out(this,"See components button");
      List compList = new ArrayList();
      if(fixListWindow ==null)
        fixListWindow = ftbl.getFixWindow();
      // When a component is visible, the editor is first pointed at its entity's identifier;
      // checkout is closed either way.
      if( ftbl.getVisibleComponent() !=null){
        SkinnableEntity ske =ftbl.getVisibleSkinnableEntity();
        icl.updateEAWithElement(ske.getIdentifier());
      }
      icl.closeCheckOut();

    }
    if (event.getSource() == fixButton) {
      // With nothing selected only a message is shown; otherwise the visible component, if any, is
      // flagged as fixed and selected and its name is added to the fix list window.
      if(ftbl.getSelectedComponent() ==null) {
        JOptionPane.showMessageDialog(iFrame, locBundle.getString("FTB_ELEM_SELECT_ERROR"));
      }else{
        if( ftbl.getSelectedComponent() !=null){
          if(fixListWindow ==null)
            fixListWindow = ftbl.getFixWindow();
          if( ftbl.getVisibleComponent() !=null){
            ftbl.getVisibleSkinnableEntity().setFix(true);
            ftbl.getVisibleComponent().setSelection(true);
            fixListWindow.addComp(ftbl.getVisibleComponent());
        }
      }
   }
    }
    else if (event.getSource() == continueButton){
      // The editor is refreshed and checkout closed before the skin is checked, so this happens
      // even when no task was done.
      icl.refreshEditorPanel();
      icl.closeCheckOut();
      boolean flag = false;
      S60Skin skin = ftbl.getSkin();
      Object []compo = (skin.getChildren()).toArray();
      SkinBasicData object;
      int k=0;
      // Stops at the first child of the skin that is marked as selected; each child must be a
      // SkinBasicData or the cast throws.
      for(k = 0; k < compo.length; k ++){
        object = ((SkinBasicData)compo[k]);
        if(object.getSelection()){
          flag = true;
          break;
        }
      }
      if (flag){
        CheckoutProlog checkoutProlog = new CheckoutProlog(iFrame, skin);
        JTree tempJTree = new JTree();
        // The tree line colour is a look-and-feel default, so it reaches every tree whose UI is
        // installed afterwards; updateUI on the temporary tree reinstalls its UI with the new
        // value.
        UIManager.put("Tree.line", new ColorUIResource(FontAndColorChooser.getColorForBrowserTabbedPaneBackground()));
        tempJTree.updateUI();
        bframe.repaint();
      }else{
          JOptionPane.showMessageDialog(null,SkinAppBundle.getLocale().getString("NO_TASK_DONE"));
        }
    }
    else if (event.getSource() == cancelButton) {
      if(fixListWindow ==null)
         fixListWindow = ftbl.getFixWindow();
      // Cancel refreshes the editor and closes checkout without examining the skin.
      icl.refreshEditorPanel();
      icl.closeCheckOut();
    }
  }
  public void setCheckoutListener(ICheckoutListener listener){
    this.icl = listener;
  }

  public void setToolbarListener(IFixToolBarListener listener){
    this.ftbl = listener;
  }

  public void mouseClicked(MouseEvent event){
  }
  public void mousePressed(MouseEvent event){
  }
  public void mouseReleased(MouseEvent event){
  }
  /**
   * Moving the pointer over a button gives that button keyboard focus.
   */
  public void mouseEntered(MouseEvent event){
    if (event.getSource() instanceof JButton){
     Debug.out(this, "in Mouse Entered"+ event.getSource());
     ((JButton) event.getSource()).grabFocus();
    }
  }
  public void mouseExited(MouseEvent event){
  }
}
