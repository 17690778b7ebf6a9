/*
 * Provides a modal dialog for managing a skin's third-party application icons. A table lists each
 * icon name with a tick for whether it is shown, and New, Edit and Delete open sub-dialogs or mark
 * rows. The constructor reads the skin's third-party icon list and finds the context-pane and
 * application-shell icon components, then builds and shows the window, blocking until it closes.
 * New and Edit add elements to those components at once through createNewElement, while deletions
 * and tick changes wait for the main OK, which applies them, writes the skin's XML and refreshes
 * the image editor. Cancel removes the added elements, re-shows elements that were shown at
 * opening and refills the icon list.
 */
package com.nokia.skinapp.gallery;

import com.nokia.skinapp.creator.ImageEditorPanel;
import com.nokia.skinapp.general.Debug;
import com.nokia.skinapp.general.FontAndColorChooser;
import com.nokia.skinapp.general.ScrnDim;
import com.nokia.skinapp.general.SkinAppBundle;
import com.nokia.skinapp.general.SkinappJaiUtil;
import com.nokia.skinapp.model.Component;
import com.nokia.skinapp.model.Element;
import com.nokia.skinapp.model.LayoutInfo;
import com.nokia.skinapp.model.S60Skin;
import com.nokia.skinapp.model.SkinBasicData;
import com.nokia.skinapp.model.SkinImage;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.media.jai.JAI;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

/**
 * The dialog registers itself as the listener for its buttons, check boxes, text fields and table
 * selection. actionPerformed and caretUpdate tell events apart by comparing the event source with
 * the stored component fields, so those fields must hold the very instances placed on screen.
 */
public class ThirdPartyIcons extends JDialog implements ActionListener, ListSelectionListener, TableModelListener, CaretListener, MouseListener{
	/**
	 * dlg is a hidden modal owner created in add() that parents the new and edit dialogs; newdlg
	 * and editdlg are built anew each time New or Edit is pressed.
	 */
	private JDialog dlg, newdlg, editdlg;	
	private JButton cancelNdlg, cancelNewdlg, cancelEditdlg, okEd = null, okNw = null, nbt = null, ebt = null, dbt = null, okMain = null;		
	/**
	 * Each entry is a Map with keys such as name, id and appuid; the dialog adds, removes and
	 * restores entries in this list object in place rather than replacing the reference.
	 */
	private List thirdPartyMap = null;		
	private Border lineBorder = new LineBorder(Color.black, 1);
	private Border specialBorder1 = new CompoundBorder(lineBorder,new EmptyBorder(10, 10, 10, 10));
	/**
	 * Screen scale factors multiply fixed pixel sizes so spacers and the table pane follow the
	 * display size.
	 */
	private static final double widthFactor = ScrnDim.wdthFtr();
	private static final double heightFactor = ScrnDim.hghtFtr();	
	private String columnNames[] = {"Status", "IconName"};		
	private JTable tbl = null;				
	private DefaultTableModel tableModel;	
	private JFrame frame = null;			
	private S60Skin sbd = null;				
	/**
	 * rowData holds one Vector per table row, with a Boolean tick at index 0 and the icon name at
	 * index 1; the model is built on it, and colData serves as a scratch row.
	 */
	private Vector colData = null, rowData = null, colName = null;		
	/**
	 * The New-dialog fields and check boxes are created once and kept, so their text and ticks
	 * survive between openings unless a handler clears them.
	 */
	private JTextField appNameTextNw = new JTextField(null);			
	private JTextField appUidTextNw = new JTextField(null);			
	private ButtonGroup bg = null;				
	private JCheckBox appCheckNw = new JCheckBox();					
	private JCheckBox contCheckNw = new JCheckBox();					
	private S60Skin S60temp = null;					
	/**
	 * Edit-dialog counterparts, filled by the Edit branch of actionPerformed before the edit
	 * dialog is built.
	 */
	private JTextField appNameTextEd = new JTextField(null);			
	private JTextField appUidTextEd = new JTextField(null);			
	private JCheckBox appCheckEd = new JCheckBox();					
	private JCheckBox contCheckEd = new JCheckBox();				
	private Map mp1 = null, mp2 = null;
	private List cont = null, appl = null;
	private Map mp3 = null, mp4 = null;			
	/**
	 * Found by name in the constructor's walk of the skin tree; they stay null if the skin has no
	 * component with that name, and createNewElement adds new elements under them.
	 */
	private Component contextRef = null, appliRef = null;				
	/**
	 * Identifiers of the elements present in each icon component at construction, used by the New
	 * OK handler to reject duplicate names.
	 */
	private Vector contextIconVector = null , applIconVector = null;	
	/**
	 * Enablement flags for the OK buttons: the first pair tracks a non-blank name and UID in the
	 * New dialog, the second pair does the same for the Edit dialog.
	 */
	private boolean appNameStatus = false , appUidStatus = false,appNameSt = false , appUidSt = false;	
	/**
	 * Names of rows removed with Delete; the skin changes only when the main OK hides these
	 * elements and drops their map entries.
	 */
	private Vector delStrings = null;		
	/** What Cancel puts back: the icon list and the shown icons at opening, and the elements added since. */
	private List iconsAtOpen = null, shownAtOpen = new ArrayList(), addedElements = new ArrayList();
	/**
	 * Id of the map entry opened for editing, so the edit OK handler can remove that entry.
	 */
	private String tmpStr = null;			
	private Element iElement = null, fnlElement = null,statElement = null;					
	/**
	 * Path of the default image, read from the properties bundle; saveWithNewId copies it as the
	 * bitmap of each newly shown icon.
	 */
	private String imagePath = null;
	/**
	 * local supplies display strings, while locale supplies file paths such as image locations.
	 */
	private ResourceBundle local = SkinAppBundle.getLocale();		
	private ResourceBundle locale = SkinAppBundle.getPropBundle();	
	/**
	 * Refreshed after the main OK so it shows the updated component.
	 */
	private ImageEditorPanel ieditor = null;
	/**
	 * Writes the whole skin out as XML when the main OK is pressed.
	 */
	writingThirdPartyXml writingXml = new writingThirdPartyXml();
		
	public ThirdPartyIcons(JFrame frame, S60Skin sbd, ImageEditorPanel ieditor){	
		super(frame);
		this.sbd = sbd;
		this.frame = frame;
		this.ieditor = ieditor;
		imagePath = locale.getString("THIRDPARTY_DEFAULT_IMAGE");		
		delStrings = new Vector();
		contextIconVector = new Vector();
		applIconVector = new Vector();
		// The list comes from the skin, and a copy of its contents is kept in iconsAtOpen so
		// Cancel can put the same entries back.
		thirdPartyMap = sbd.getThirdPartyIcon();
		iconsAtOpen = new ArrayList(thirdPartyMap);
					
		rowData = new Vector();			
		colData = new Vector();			
		colName = new Vector();			
		colName.add(columnNames[0]);
		colName.add(columnNames[1]);
		
			
		// Each map's name must resolve to an element of the skin, since isShown is called on the
		// result; elements shown now become ticked rows and are also remembered for Cancel.
		for(int i=0; i < thirdPartyMap.size(); i++){
			Map map = (Map)thirdPartyMap.get(i);
			colData = new Vector();
			statElement = sbd.getElementWithName((String)map.get("name"));													
			if(statElement.isShown()){
				colData.add(new Boolean(true));
				shownAtOpen.add(statElement);
			}
			else{
				colData.add(new Boolean(false));
			}
			
			colData.add(map.get("name"));	
						
			rowData.add(colData);						
		}
						
		// Walks exactly three levels below the skin, looking for the two icon components by
		// display name. If a name occurs more than once, the reference keeps the last match while
		// the identifier vectors gather children from every match.
		List children = sbd.getChildren();
		if(children != null){
			for(int i=0; i < children.size(); i++){
				SkinBasicData skinData = (SkinBasicData)children.get(i);
				List children1 = skinData.getChildren();
				if(children1 != null){
					for(int j=0; j < children1.size(); j++){
						SkinBasicData skinData1 = (SkinBasicData)children1.get(j);
						List children2 = skinData1.getChildren();
						if(children2 != null){
							for(int k=0; k < children2.size(); k++){
								SkinBasicData skinData2 = (SkinBasicData)children2.get(k);
								if(skinData2.getName().equals("Context Pane Icons")){	
									contextRef = (Component)children2.get(k);

									for(int h=0; h < contextRef.getChildren().size(); h++){
										Element element = (Element)contextRef.getChildren().get(h);
										contextIconVector.add(element.getIdentifier());
									}
								}
								else if(skinData2.getName().equals("Application Shell Icons")){	
									appliRef = (Component)children2.get(k);

									for(int h=0; h < appliRef.getChildren().size(); h++){
										Element element = (Element)appliRef.getChildren().get(h);
										applIconVector.add(element.getIdentifier());
									}
								}						
							}
						}
					}
				}
			}
		}
				
		// setModal before show makes show block the constructor until the dialog is disposed;
		// add() must run before pack so there is a content pane to size.
		setModal(true);					
		add();							
		pack();							
		show();									
	}
	
	/*
	 * This method is for add new icon.it brings up new simple panel
	 */
	public JDialog addNewdlg(){
		// Builds a fresh undecorated modal dialog owned by dlg each time New is pressed, while the
		// text fields and check boxes placed in it are the shared fields.
		newdlg = new JDialog(dlg);		
		newdlg.setModal(true);			
		newdlg.setResizable(false);		
		newdlg.setUndecorated(true);	
		
		// Listeners are removed before being added again below, so repeated openings leave one
		// registration each rather than stacking them.
		appCheckNw.removeActionListener(this);
		contCheckNw.removeActionListener(this);
		appCheckNw.removeMouseListener(this);
		contCheckNw.removeMouseListener(this);
		appNameTextNw.removeCaretListener(this);
		appUidTextNw.removeCaretListener(this);
	
		JPanel panel = new JPanel();
		panel.setBorder(new EmptyBorder(12, 12, 12, 12));	
		panel.setBorder(FontAndColorChooser.getBorderForNewIcons());	
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		
		JPanel panel1 = new JPanel();	
		// With four rows set, GridLayout ignores the column count and uses (8 + 4 - 1) / 4 = 2
		// columns for the eight components, giving label and control pairs.
		panel1.setLayout(new GridLayout(4, 4, 20, 20));
		panel1.setBorder(specialBorder1);
		
		panel.add(Box.createRigidArea(new Dimension(0, 20)));
				
		JLabel label0 = new JLabel(local.getString("THIRDPARTY_APP_NAME"));			
		JLabel label1 = new JLabel(local.getString("THIRDPARTY_APP_UID"));			
		JLabel label2 = new JLabel(local.getString("THIRDPARTY_APP_CHECK"));		
		JLabel label3 = new JLabel(local.getString("THIRDPARTY_CNTXT_CHECK"));		
	
		String locationImageCheckOUT = locale.getString("IMAGE_CHECKOUT_OFF");
		appCheckNw.setIcon(new ImageIcon(locationImageCheckOUT));
		contCheckNw.setIcon(new ImageIcon(locationImageCheckOUT));
		
		String locationImageCheckON = locale.getString("IMAGE_CHECKOUT_ON");
		contCheckNw.setSelectedIcon(new ImageIcon(locationImageCheckON));
		appCheckNw.setSelectedIcon(new ImageIcon(locationImageCheckON));
		
		appCheckNw.addMouseListener(this);
		contCheckNw.addMouseListener(this);
		
		appCheckNw.addActionListener(this);
		contCheckNw.addActionListener(this);	
		
		appNameTextNw.addCaretListener(this);
		appUidTextNw.addCaretListener(this);
		
		// Pins each field at its current preferred size so the grid cells don't stretch or shrink
		// it.
		appNameTextNw.setMinimumSize(new Dimension(appNameTextNw.getPreferredSize()));
		appNameTextNw.setMaximumSize(new Dimension(appNameTextNw.getPreferredSize()));
		appNameTextNw.setPreferredSize(new Dimension(appNameTextNw.getPreferredSize()));
		appUidTextNw.setMinimumSize(new Dimension(appUidTextNw.getPreferredSize()));
		appUidTextNw.setMaximumSize(new Dimension(appUidTextNw.getPreferredSize()));
		appUidTextNw.setPreferredSize(new Dimension(appUidTextNw.getPreferredSize()));
		
		panel1.add(label0);
		panel1.add(appNameTextNw);
		panel1.add(label1);
		panel1.add(appUidTextNw);
		panel1.add(label3);
		panel1.add(contCheckNw);
		panel1.add(label2);
		panel1.add(appCheckNw);
		panel.add(panel1);
		
		JPanel panel2 = new JPanel();
		panel2.setLayout(new BoxLayout(panel2, BoxLayout.X_AXIS));
		panel2.add(Box.createRigidArea(new Dimension((int)(190*widthFactor), 0)));
		okNw = new JButton(local.getString("THIRDPARTY_OK"));		
		okNw.addActionListener(this);							
		// OK starts disabled; caretUpdate and the check-box handlers enable it once a name, a UID
		// and a component choice are present.
		okNw.setEnabled(false);									
		cancelNewdlg = new JButton(local.getString("THIRDPARTY_CANCEL"));	
		cancelNewdlg.addActionListener(this);					 			
		panel2.add(okNw);							
		panel2.add(Box.createRigidArea(new Dimension((int)(8*widthFactor), 0)));		
		panel2.add(cancelNewdlg);								
		panel2.setBorder(new EmptyBorder(20, 0, 0, 0));			
		panel.add(panel2);										
	
		newdlg.setContentPane(panel);							
		newdlg.pack();										
		
		// Places the dialog at fixed fractions of the screen; on a 1024 by 768 screen that is x =
		// (1024 + 160) / 4 = 296 and y = 768 / 3 = 256.
		newdlg.setLocation((((int)ScrnDim.srnWdth()+160)/4), 
				(int)ScrnDim.srnHght()/3);						
		
		return newdlg;
	}
	
	/*
	 * This method is for edit the selected table row.It activate edit panel
	 */
	public JDialog addEditdlg(){
		// Mirrors addNewdlg for editing, but its check boxes get no listeners; the Edit branch
		// disables them, so an edited icon keeps its component type.
		editdlg = new JDialog(dlg);		
		editdlg.setModal(true);			
		editdlg.setResizable(false);		
		editdlg.setUndecorated(true);		
	
		JPanel panel = new JPanel();
		panel.setBorder(new EmptyBorder(12, 12, 12, 12));		
		panel.setBorder(FontAndColorChooser.getBorderForEditIcons());		
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		
		JPanel panel1 = new JPanel();	
		panel1.setLayout(new GridLayout(4, 4, 20, 20));
		panel1.setBorder(specialBorder1);
		
		panel.add(Box.createRigidArea(new Dimension(0, 20)));
				
		JLabel label0 = new JLabel(local.getString("THIRDPARTY_APP_NAME"));			
		JLabel label1 = new JLabel(local.getString("THIRDPARTY_APP_UID"));			
		JLabel label2 = new JLabel(local.getString("THIRDPARTY_APP_CHECK"));		
		JLabel label3 = new JLabel(local.getString("THIRDPARTY_CNTXT_CHECK"));		
	
		String locationImageCheckOUT = locale.getString("IMAGE_CHECKOUT_OFF");
		appCheckEd.setIcon(new ImageIcon(locationImageCheckOUT));
		contCheckEd.setIcon(new ImageIcon(locationImageCheckOUT));
		
		String locationImageCheckON = locale.getString("IMAGE_CHECKOUT_ON");
		contCheckEd.setSelectedIcon(new ImageIcon(locationImageCheckON));
		appCheckEd.setSelectedIcon(new ImageIcon(locationImageCheckON));
		
		// Only the text fields drive the edit OK button, through caretUpdate.
		appNameTextEd.addCaretListener(this);
		appUidTextEd.addCaretListener(this);
		
		appNameTextEd.setMinimumSize(new Dimension(appNameTextEd.getPreferredSize()));
		appNameTextEd.setMaximumSize(new Dimension(appNameTextEd.getPreferredSize()));
		appNameTextEd.setPreferredSize(new Dimension(appNameTextEd.getPreferredSize()));
		appUidTextEd.setMinimumSize(new Dimension(appUidTextEd.getPreferredSize()));
		appUidTextEd.setMaximumSize(new Dimension(appUidTextEd.getPreferredSize()));
		appUidTextEd.setPreferredSize(new Dimension(appUidTextEd.getPreferredSize()));
		
		panel1.add(label0);
		panel1.add(appNameTextEd);
		panel1.add(label1);
		panel1.add(appUidTextEd);
		panel1.add(label3);
		panel1.add(contCheckEd);
		panel1.add(label2);
		panel1.add(appCheckEd);
		panel.add(panel1);
	
		JPanel panel2 = new JPanel();
		panel2.setLayout(new BoxLayout(panel2, BoxLayout.X_AXIS));
		panel2.add(Box.createRigidArea(new Dimension((int)(190*widthFactor), 0)));
		// Unlike okNw, okEd starts enabled.
		okEd = new JButton(local.getString("THIRDPARTY_OK"));		
		okEd.addActionListener(this);							
		cancelEditdlg = new JButton(local.getString("THIRDPARTY_CANCEL"));	
		cancelEditdlg.addActionListener(this);					 			
		panel2.add(okEd);							
		panel2.add(Box.createRigidArea(new Dimension((int)(8*widthFactor), 0)));	
		panel2.add(cancelEditdlg);								
		panel2.setBorder(new EmptyBorder(20, 0, 0, 0));			
		panel.add(panel2);										
	
		editdlg.setContentPane(panel);							
		editdlg.pack();											
	
		editdlg.setLocation((((int)ScrnDim.srnWdth()+160)/4), 
				(int)ScrnDim.srnHght()/3);						
		return editdlg;
	}
	
	public JDialog add(){	
		// dlg is created modal but is not shown here; it only serves as owner for the new and edit
		// dialogs, while this dialog's own content pane receives the panels built below.
		dlg = new JDialog(this);		
		dlg.setModal(true);				
		setResizable(false);			
		setUndecorated(true);			
	
		JPanel panel = new JPanel();	
		JPanel panel1 = new JPanel();
		JPanel panel2 = new JPanel();
		JPanel panel3 = new JPanel();
		
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		panel.setBorder(new EmptyBorder(12, 12, 12, 12));
		panel1.setLayout(new BoxLayout(panel1, BoxLayout.X_AXIS));
		panel2.setLayout(new BoxLayout(panel2, BoxLayout.X_AXIS));
		panel3.setLayout(new BoxLayout(panel3, BoxLayout.X_AXIS));
				
		// The model wraps rowData and colName directly, so rows added later through tableModel go
		// into these same vectors.
		MyTable mytabl = new MyTable(this, rowData,colName);
		tbl = new JTable(mytabl);
		TableColumn tablC = tbl.getColumn(tbl.getColumnName(1));
		// Only the name column gets the custom renderer; the status column keeps the Boolean
		// renderer chosen through getColumnClass.
		tablC.setCellRenderer(new pavanCellRendrer(this));
		tableModel = (DefaultTableModel)tbl.getModel();
		tbl.setBackground(Color.white);
		// Selection changes decide in valueChanged which of Edit and Delete are enabled.
		tbl.getSelectionModel().addListSelectionListener(this);
		tbl.setRowHeight(40);
		tbl.setRowMargin(2);
		tbl.getTableHeader().setReorderingAllowed(false);
		tbl.getTableHeader().setResizingAllowed(false);
		tbl.setShowGrid(false);
		Debug.out();
		JScrollPane pane = new JScrollPane(tbl);
		pane.setPreferredSize(new Dimension ( (int) (widthFactor*(350)), (int)(heightFactor*400)));
		pane.getViewport().setBackground(Color.white);
		panel1.add(pane);
		panel1.setMaximumSize(panel1.getPreferredSize());
		panel1.setPreferredSize(panel1.getPreferredSize());
		panel1.setMinimumSize(panel1.getPreferredSize());
		panel1.setBorder(new EmptyBorder(10, 0, 10, 0));
	
		panel.add(panel1);
	
		nbt = new JButton(local.getString("THIRDPARTY_NEW"));
		ebt = new JButton(local.getString("THIRDPARTY_EDIT"));
		dbt = new JButton(local.getString("THIRDPARTY_DELETE"));
	
		// Edit and Delete stay disabled until a row is selected.
		ebt.setEnabled(false);
		dbt.setEnabled(false);
		
		nbt.addActionListener(this);
		ebt.addActionListener(this);
		dbt.addActionListener(this);
	
		panel2.add(nbt);
		panel2.add(Box.createRigidArea(new Dimension((int)(36*widthFactor),0)));
		panel2.add(ebt);
		panel2.add(Box.createRigidArea(new Dimension((int)(36*widthFactor),0)));
		panel2.add(dbt);
		panel2.setBorder(new EmptyBorder(0, 0, 10, 0));	
	
		panel.add(panel2);
	
		// cancelNdlg is the main Cancel, not the New dialog's; it undoes the session's changes in
		// actionPerformed.
		cancelNdlg = new JButton(local.getString("THIRDPARTY_CANCEL"));		
		okMain = new JButton(local.getString("THIRDPARTY_OK"));		
		okMain.addActionListener(this);							
		
		panel3.add(Box.createRigidArea(new Dimension((int)(280*widthFactor),0)));
		panel3.add(okMain);
		panel3.add(Box.createRigidArea(new Dimension((int)(10*widthFactor), 0)));
		panel3.add(cancelNdlg);									
		cancelNdlg.addActionListener(this);					
		panel.add(panel3);										
	
		panel.setBorder(FontAndColorChooser.getBorderForThirdPartyIcons());	
		setContentPane(panel);									
		
		// On a 1024 by 768 screen the dialog sits at x = 256, y = 153.
		setLocation((int)ScrnDim.srnWdth()/4, 
				(int)ScrnDim.srnHght()/5);						
		// The constructor ignores the returned owner dialog.
		return dlg;
	}
	
	/**
	 * Delete works on any number of selected rows, but Edit only on exactly one, because the edit
	 * branch reads a single selected row.
	 */
	public void valueChanged(ListSelectionEvent e) {
		if(tbl.getSelectionModel().isSelectionEmpty()){						
			ebt.setEnabled(false);											
			dbt.setEnabled(false);											
		}
		else{																
			dbt.setEnabled(true);											
		}
			
		if(tbl.getSelectedRows().length == 1){								
			ebt.setEnabled(true);											
		}
		else{																
			ebt.setEnabled(false);											
		}		
	}
	
	/**
	 * Keeps Delete disabled while the table is empty; the null check covers events that arrive
	 * before add() has created the buttons.
	 */
	public void tableChanged(TableModelEvent arg0) {
		if(dbt == null) return;
		
		if(tbl.getRowCount() == 0){					
			dbt.setEnabled(false);					
		}
		else{										
			dbt.setEnabled(true);					
		}
	}
	
	/**
	 * Table model that reports column types from the first row and locks the name column.
	 */
	static class MyTable extends DefaultTableModel{
		private final ThirdPartyIcons dtlg;
			public MyTable(ThirdPartyIcons dtlg, Vector rowData, Vector colName) {
				super(rowData, colName);
				this.dtlg = dtlg;
			}
		/**
		 * The type comes from row 0, so a Boolean in column 0 makes JTable render and edit that
		 * column as a check box; this needs at least one row to exist.
		 */
		public Class getColumnClass(int column){
			return getValueAt(0, column).getClass();
		}
		
		/**
		 * Names change only through the Edit dialog; only the tick column is editable in place.
		 */
		public boolean isCellEditable(int row, int col){ 
			if(col == 1) return false;
			else return true;
		}
	}
	
	public void actionPerformed(ActionEvent e) {
		// New builds the dialog again and clears only the context tick; setVisible blocks here
		// until the modal dialog is disposed.
		if(e.getSource().equals(nbt)){							
			newdlg = addNewdlg();
			contCheckNw.setSelected(false);		
			newdlg.setVisible(true);							
		}
			
		else if(e.getSource().equals(okNw)){					
			// An empty UID skips the check. Otherwise the text must start with 0x in either case
			// and the rest must parse as a hexadecimal long. For example, 0x1A2B passes, 1A2B
			// fails the prefix test, and 0x alone or 0xZZ fails parsing because substring(2)
			// yields text that Long.parseLong rejects.
			if((appUidTextNw.getText() != null) && !(appUidTextNw.getText().equalsIgnoreCase(""))){
				boolean appCheck =
					appUidTextNw.getText().regionMatches(true, 0, "0x", 0, 2);
				boolean correctString = true;
				String hexVal = "";
				try{
					hexVal = appCheck ? appUidTextNw.getText().substring(2) : "";
					Long.parseLong(hexVal, 16);
				}
				catch(NumberFormatException numb){
					correctString = false;
					Debug.out(hexVal+" is not a correct Hex number");
				}
				
				if(!appCheck || !correctString){
					String message = local.getString("PLEASE_ENTER_HEXDECIMAL");
					String title = local.getString("THIRDPARTY_NEW_DIALOG");
					int style = JOptionPane.INFORMATION_MESSAGE;
					JOptionPane.showMessageDialog(this,message,title,style);
					appUidTextNw.setText("");
					appUidTextNw.requestFocus();
					appUidTextNw.setCaretPosition(0);
					// Both the parent and this dialog get the default cursor back before the
					// handler returns with the New dialog still open.
					getParent().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
					setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
					return;
				}
			}
				// The duplicate test compares the typed name, bare and with the suffix of each ticked component,
				// against the identifiers gathered from both icon components in the constructor.
				boolean contextCheckIcons = contextIconVector.contains((appNameTextNw.getText())) || (contCheckNw.isSelected() && contextIconVector.contains(appNameTextNw.getText()+"_cxt"));
				boolean applCheckIcons = applIconVector.contains((appNameTextNw.getText())) || (appCheckNw.isSelected() && applIconVector.contains(appNameTextNw.getText()+"_lst"));
				
				// Ticking both boxes adds two elements with _cxt and _lst suffixes; for the name
				// Foo, unticked rows Foo_cxt and Foo_lst appear while the elements already sit in
				// the skin, hidden.
				if(!contextCheckIcons && !applCheckIcons){
					Vector colData = new Vector();
					String string = new String();				
					if(contCheckNw.isSelected() && appCheckNw.isSelected()){ 
						try {
							createNewElement(contextRef, appNameTextNw.getText()+"_cxt",appUidTextNw.getText());					
							createNewElement(appliRef, appNameTextNw.getText()+"_lst",appUidTextNw.getText());					
						} catch (Exception e1) {
							e1.printStackTrace();
						}
											
						colData.add(new Boolean(false));			
						colData.add(appNameTextNw.getText()+"_cxt");		
						tableModel.addRow(colData);					
		
						Vector colData1 = new Vector();				
						colData1.add(new Boolean(false));			
						colData1.add(appNameTextNw.getText()+"_lst");	
						tableModel.addRow(colData1);				
					}
		
					else if(contCheckNw.isSelected() && !appCheckNw.isSelected()){ 
						try {
							createNewElement(contextRef, appNameTextNw.getText()+"_cxt",appUidTextNw.getText());					
						} catch (Exception e1) {
							e1.printStackTrace();
						}
						colData.add(new Boolean(false));			
						colData.add(appNameTextNw.getText()+"_cxt");		
						tableModel.addRow(colData);					
					}
		
					else if(appCheckNw.isSelected() && !contCheckNw.isSelected()){ 
						try {
							createNewElement(appliRef, appNameTextNw.getText()+"_lst",appUidTextNw.getText());					
						} catch (Exception e1) {
							e1.printStackTrace();
						}
						colData.add(new Boolean(false));			
						colData.add(appNameTextNw.getText()+"_lst");	
						tableModel.addRow(colData);					
					}
					// Fields and ticks are reset because the same instances appear the next time
					// New is pressed.
					appNameTextNw.setText("");						
					appUidTextNw.setText("");							
					contCheckNw.setSelected(false);					
					appCheckNw.setSelected(false);					
					newdlg.dispose();							
					}
				else{																		
					// Shown when the name, bare or with a ticked component's suffix, is already an
					// identifier in that component; the New dialog stays open for correction.
					String message = "                      This ID already Exists";							
					String title = local.getString("THIRDPARTY_NEW_DIALOG");				
					int style = JOptionPane.INFORMATION_MESSAGE;								
					JOptionPane.showMessageDialog(this,message,title,style);						
				}
			}
			
		else if(e.getSource().equals(cancelNdlg)){				
			// The new and edit dialogs change the skin at once, so Cancel takes those changes back.
			for(int i=0;i<addedElements.size();i++){
				Element added = (Element)addedElements.get(i);
				added.getParent().getChildren().remove(added);
			}
			for(int i=0;i<shownAtOpen.size();i++){
				((Element)shownAtOpen.get(i)).setShow(true);
			}
			// Clearing and refilling keeps the same list object, so any holder of that reference
			// sees the restored entries.
			thirdPartyMap.clear();
			thirdPartyMap.addAll(iconsAtOpen);
			dispose();											
		}
		else if(e.getSource().equals(cancelNewdlg)){			
			// Closing New with Cancel clears the shared fields so the next New starts empty.
			appNameTextNw.setText("");							
			appUidTextNw.setText("");								
			appCheckNw.setSelected(false);						
			contCheckNw.setSelected(false);						
			newdlg.dispose();									
		}
		else if(e.getSource().equals(cancelEditdlg)){			
			// Only closes the dialog; the element hidden when Edit opened stays hidden until the
			// main OK or Cancel sets its state again.
			editdlg.dispose();									
		}	
	
		else if(e.getSource().equals(ebt)){			
			Vector colData = new Vector();					
			String string = new String();					
			int row = tbl.getSelectedRow();					
			Vector editDialog = (Vector)tableModel.getDataVector().elementAt(row);			
			
			// Finds the map whose name equals the selected row's name. Its id goes to tmpStr for
			// the edit OK, its element is hidden, and the parent component's name decides which
			// tick is set.
			for(int i=0;i<thirdPartyMap.size();i++){													
				mp1 =(Map)thirdPartyMap.get(i);					
				Debug.out("Edit Map"+mp1);
				
				if((mp1.get("name")).equals(editDialog.get(1))){	
					tmpStr = (String)mp1.get("id");												
					appUidTextEd.setText((String)mp1.get("appuid"));							
					iElement = sbd.getElementWithName((String)editDialog.get(1));							
					iElement.setShow(false);											

					if((sbd.getSkinnableEntity((String)mp1.get("id")).getParent().getName()).equals("Context Pane Icons")){						
						contCheckEd.setSelected(true);								
						appCheckEd.setSelected(false);									
																							
						// The suffix is cut off to show the bare name: Foo_cxt gives indexOf 3,
						// and substring(0, 3) is Foo.
						String s = (String)editDialog.get(1);
						int ind = s.indexOf("_cxt");
						s = s.substring(0,ind);
						appNameTextEd.setText(s);
					}																		
					else{																	
						appCheckEd.setSelected(true);										
						contCheckEd.setSelected(false);									
																							
						String s = (String)editDialog.get(1);
						int ind = s.indexOf("_lst");
						s = s.substring(0,ind);
						appNameTextEd.setText(s);
					}																							
				}																				
			}	
							
			// Both ticks are disabled so the edited icon stays in the same component.
			contCheckEd.setEnabled(false);														
			appCheckEd.setEnabled(false);															
			editdlg = addEditdlg();															
			editdlg.setVisible(true);														
		}	
	
		else if(e.getSource().equals(dbt)){										
			Vector deVector = new Vector();												
			
			// Row vectors are collected first and then removed by identity, so removing one row
			// doesn't shift the indexes of the others. If rows 1 and 3 are selected, both vectors
			// go, and the deletion event spans 1 to 3.
			int selRows[] = tbl.getSelectedRows();													
			
			for(int i=0; i<selRows.length; i++){											
				deVector.add(tableModel.getDataVector().elementAt(selRows[i]));				
			}
			
			for(int i=0; i<deVector.size(); i++){											
				// Only the name is recorded; the skin is changed when the main OK runs.
				delStrings.add(((Vector)deVector.get(i)).get(1).toString());				
				tableModel.getDataVector().remove(deVector.get(i));							
			}																								
			tableModel.fireTableRowsDeleted(selRows[0], selRows[selRows.length-1]);		
		}							
		else if(e.getSource().equals(okEd)){							
			// Same UID check as the New OK, with the edit dialog's title.
			if((appUidTextEd.getText() != null) && !(appUidTextEd.getText().equalsIgnoreCase(""))){
				boolean appCheck =
					appUidTextEd.getText().regionMatches(true, 0, "0x", 0, 2);
				boolean correctString = true;
				String hexVal = "";
				try{
					hexVal = appCheck ? appUidTextEd.getText().substring(2) : "";
					Long.parseLong(hexVal, 16);
				}
				catch(NumberFormatException numb){
					correctString = false;
					Debug.out(hexVal+" is not a correct Hex number");
				}
				
				if(!appCheck || !correctString){
					String message = local.getString("PLEASE_ENTER_HEXDECIMAL");
					String title = local.getString("THIRDPARTY_EDIT_DIALOG");
					int style = JOptionPane.INFORMATION_MESSAGE;
					JOptionPane.showMessageDialog(this,message,title,style);
					appUidTextEd.setText("");
					appUidTextEd.requestFocus();
					appUidTextEd.setCaretPosition(0);
					getParent().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
					setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
					return;
				}
			}
			int row = tbl.getSelectedRow();											
			Vector finalDialog = new Vector();									
			String string = new String();											
		
			// The replacement row is unticked and named from the edited text plus the suffix of
			// the ticked component; Bar with the application tick gives Bar_lst.
			finalDialog.add(new Boolean(false));									
			if(appCheckEd.isSelected()){											
				string = appNameTextEd.getText() + "_lst";								
				finalDialog.add(string);												
			}																		
			else if(contCheckEd.isSelected()){									
				string = appNameTextEd.getText() + "_cxt";						
				finalDialog.add(string);												
			}
			
			// Removes the first map whose id matches tmpStr; the break ends the loop right after
			// the removal, before any shifted index is read.
			for(int i=0;i<thirdPartyMap.size(); i++){									
				mp4 =(Map)thirdPartyMap.get(i);						
					
				if((mp4.get("id")).equals(tmpStr)){				
					thirdPartyMap.remove(i);												
					break;
				}
			}
			
			// The new element goes into the same component as the element of the edited row, found
			// by its current name; the old element stays in that component, hidden.
			Vector editDialog = (Vector)tableModel.getDataVector().elementAt(row);		
			Element sentity = (Element)sbd.getSkinnableEntity((String)editDialog.get(1));			
			Component ecomponent = (Component)sentity.getParent();				
			// createNewElement also appends the new map to thirdPartyMap and records the element
			// for Cancel; exceptions from it are dropped here.
			try {
				createNewElement(ecomponent, string,appUidTextEd.getText());					
			} catch (Exception e2) {
			}		
			
			// The row is replaced at the same index, and all rows are reported as updated.
			tableModel.getDataVector().remove(row);								
			tableModel.getDataVector().insertElementAt(finalDialog,row);		
			tableModel.fireTableRowsUpdated(0, tbl.getRowCount());				
			editdlg.dispose();	
		}
		else if(e.getSource().equals(okMain)){															
			
			// Hides each deleted element and removes the map entries that carry its name.
			for(int i=0;i<delStrings.size();i++){														
				sbd.getElementWithName((String)delStrings.get(i)).setShow(false);					
				for(int j=0;j<thirdPartyMap.size(); j++){														
					mp2 =(Map)thirdPartyMap.get(j);					
										
					if((mp2.get("name")).equals((String)delStrings.get(i))){		
						thirdPartyMap.remove(j);											
					}
				}
			}
			
			// Second pass over the remaining rows; an unticked row hides its element.
			List tvect = getTableData();												
			Map finalMap = new HashMap();													
			for(int j=0;j<tvect.size();j++){												
				Vector vect = (Vector)tvect.get(j);												
				Boolean bln = (Boolean) vect.get(0);												
				fnlElement = sbd.getElementWithName((String)vect.get(1));						
				// A ticked row is acted on only if its name is still in thirdPartyMap. In that
				// case the default image is written out under that name unless the element is
				// already shown, and the element is marked shown and selected.
				if(bln ==true){	
					
					for(int k=0; k<thirdPartyMap.size(); k++){					
						Map mp=(Map)thirdPartyMap.get(k);
						Debug.out("FFFFFFFFF"+mp.get("name"));
						
						if((mp.get("name")).equals((String)vect.get(1))){				

							if(!fnlElement.isShown()) saveWithNewId((String)vect.get(1));
							
							fnlElement.setShow(true);										
							fnlElement.setAttribute("show", "true");						
							fnlElement.setSelection(true);
						}
					}		
				}
				else{																		
					fnlElement.setShow(false);										
				}
			}	
			// The skin is written to XML and the image editor reselects the current component
			// under Components to show the new state; dispose then lets the constructor's show
			// return.
			writingXml.writingToXml(sbd);												
			ieditor.singleClick("Components", ieditor.getISelectedCompIndex());
			dispose();
		}
		
		else if(e.getSource().equals(appCheckNw)){				
			if(appNameTextNw.getText() != null){			
				
				if(appUidTextNw.getText().trim().length() != 0){
					okNw.setEnabled(true);
				}
			}
		}
		else if(e.getSource().equals(contCheckNw)){															
			if(appNameTextNw.getText() != null){			
				
				if(appUidTextNw.getText().trim().length() != 0){
					okNw.setEnabled(true);
				}
			}
		}
	}
	
	/*
	 * returning table contents to vect
	 */
		public List getTableData(){						
			// Returns the model's own row vectors in table order, not copies, so changes to them
			// change the table.
			List vect = new ArrayList();				
		
			for(int i=0; i<((DefaultTableModel)tbl.getModel()).getRowCount(); i++){
				vect.add((Vector)tableModel.getDataVector().elementAt(i));	
				
				Debug.out();
			}
			return vect;								
		}
		
		/**
		 * Loads the default image through JAI's fileload operation and writes it as a bitmap named
		 * id plus .bmp in the skin directory, matching the filename that createNewElement puts in
		 * the image attributes.
		 */
		public void saveWithNewId(String id)
	{
		String skinPath = sbd.getSkinDir();						

		SkinappJaiUtil.saveAsBMP(JAI.create("fileload", imagePath),  
	      skinPath+File.separator+id+".bmp"); 
					  
	}
		
		public void caretUpdate(CaretEvent e) {
			// In the New dialog, OK needs a non-blank name, a non-blank UID and at least one tick;
			// each field updates only its own flag and then checks all three. With name Foo, UID
			// 0x1 and no tick, OK stays disabled until a tick's action enables it.
			if(e.getSource().equals(appNameTextNw)){
				if(appNameTextNw.getText().trim().length()!=0){
					appNameStatus = true;
				}
				else{
					appNameStatus = false;
				}
				if(appNameStatus && appUidStatus && (appCheckNw.isSelected() || contCheckNw.isSelected())){
					okNw.setEnabled(true);
				}
				else{
					okNw.setEnabled(false);
				}
			}
			else if(e.getSource().equals(appUidTextNw)){
				if(appUidTextNw.getText().trim().length()!=0){
					appUidStatus = true;
				}
				else{
					appUidStatus = false;
				}
				if(appNameStatus && appUidStatus && (appCheckNw.isSelected() || contCheckNw.isSelected())){
					okNw.setEnabled(true);
				}
				else{
					okNw.setEnabled(false);
				}
			}
			
			// In the Edit dialog, each handler also sets the other field's flag to true when both
			// fields hold text, so typing in one field can enable OK even if the other field's
			// flag was never set by its own caret event.
			if(e.getSource().equals(appNameTextEd)){
				if(appNameTextEd.getText().trim().length()!=0 && appUidTextEd.getText().trim().length()!=0){
					appUidSt = true;
				}
				if(appNameTextEd.getText().trim().length()!=0){
					appNameSt = true;
				}
				else{
					appNameSt = false;
				}
				if(appNameSt && appUidSt){
					okEd.setEnabled(true);
				}
				else{
					okEd.setEnabled(false);
				}
			}
			else if(e.getSource().equals(appUidTextEd)){
				if(appNameTextEd.getText().trim().length()!=0 && appUidTextEd.getText().trim().length()!=0){
					appNameSt = true;
				}
				if(appUidTextEd.getText().trim().length()!=0){
					appUidSt = true;
				}
				else{
					appUidSt = false;
				}
				if(appNameSt && appUidSt){
					okEd.setEnabled(true);
				}
				else{
					okEd.setEnabled(false);
				}
			}
		}
		
		/**
		 * Adds one element named s to the component by cloning its first child, which must exist
		 * to serve as template, and appends a matching map to thirdPartyMap. For contextRef,
		 * Foo_cxt and 0x1A2B, the map gets name and id Foo_cxt, appuid 0x1A2B, and the image file
		 * Foo_cxt.bmp.
		 */
		public void createNewElement(Component component, String s, String s1){
			Map elementMap = new HashMap();
			Map imgMap = new HashMap();
			elementMap.put("name", s);							
			elementMap.put("id", s);							
			elementMap.put("appuid", s1);					
			elementMap.put("previewscreen", "Application Grid");
			imgMap.put("entity_y", "0");							
			imgMap.put("image_x", "0");							
			imgMap.put("stretch", "false");						
			imgMap.put("angle", "0");							
			imgMap.put("status", "draft");						
			imgMap.put("filename", s+".bmp");			
			imgMap.put("image_y", "0");							
			imgMap.put("entity_x", "0");						
			imgMap.put("colourdepth", "c16");					
			Element tmpel = (Element)component.getChildren().get(0);
			String elementName = (String)elementMap.get("name");
			
			try {			
				Element ee = null;
					if (tmpel != null) {
						ee = (Element) tmpel.clone();
					}
					ee.setName(elementName);
					ee.setAttribute(elementMap);
					
					SkinImage sm = new SkinImage();
					sm.setAttribute(imgMap);
					ee.setImage(sm);
					
					// The element is recorded in addedElements so the main Cancel can remove it
					// again.
					component.addChild(ee);		
					addedElements.add(ee);
					 
					try {
						// Layout comes from the entity named Dummy2 for the application-shell
						// component and from Dummy1 otherwise; it is marked default and set for
						// the skin's default phone. The new element then starts hidden, so only a
						// ticked row at the main OK shows it.
						if(component.getName().equals("Application Shell Icons")){
							LayoutInfo clone = sbd.getSkinnableEntity("Dummy2").getLayoutInfo("default");
							clone.setDefaultLayout(true);
							ee.setLayoutInfo(sbd.getDefaultPhone(), "default", clone);
						}
						else{
							LayoutInfo clone = sbd.getSkinnableEntity("Dummy1").getLayoutInfo("default");
							clone.setDefaultLayout(true);
							ee.setLayoutInfo(sbd.getDefaultPhone(), "default", clone);
						}
						ee.setShow(false);
					} catch (Exception e2) {
						e2.printStackTrace();
					}					
			}
			catch (Exception exception) {
			}
			// The map is appended even when building the element failed inside the try, since the
			// catch above swallows the error.
			thirdPartyMap.add(elementMap);
		}
		
		/**
		 * Name-column renderer that adds a 2-pixel green border to selected cells; the super call
		 * sets the border again on each call, so unselected cells drawn later don't keep the green
		 * border.
		 */
		static class pavanCellRendrer extends DefaultTableCellRenderer{
			private final ThirdPartyIcons dtlg;
				pavanCellRendrer(ThirdPartyIcons dtlg){
					this.dtlg = dtlg;
				}
			public java.awt.Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
				super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
				if(isSelected){
					setBorder(BorderFactory.createLineBorder(Color.green,2));
				}
				return this;
			}	
		}
		
		public void print(){
			// Logs the name of each entry in the skin's icon list for debugging.
			List th = sbd.getThirdPartyIcon();
			for(int i=0; i<th.size(); i++){
				Map map1 = (Map)th.get(i);
				Debug.out("The attribute name map ::::::"+map1.get("name")+" Show: ");
			}
		}

		/**
		 * Turns OK off after a tick click when both ticks are clear or the name is blank; it never
		 * enables OK, which is left to the action and caret handlers.
		 */
		public void mouseClicked(MouseEvent evt) {
			if(evt.getSource().equals(appCheckNw)){
				if((!appCheckNw.isSelected() && !contCheckNw.isSelected()) || appNameTextNw.getText().trim().length() == 0){
					okNw.setEnabled(false);
				}
			Debug.out("applicatin check Clicked");
			}
			else if(evt.getSource().equals(contCheckNw)){
				if((!appCheckNw.isSelected() && !contCheckNw.isSelected()) || appNameTextNw.getText().trim().length() == 0){
					okNw.setEnabled(false);
				}
			Debug.out("context check Clicked");
			}
		}

		/**
		 * Empty methods complete the MouseListener interface; only clicks are used.
		 */
		public void mouseEntered(MouseEvent arg0) {
		}

		public void mouseExited(MouseEvent arg0) {
		}

		public void mousePressed(MouseEvent arg0) {
		}

		public void mouseReleased(MouseEvent arg0) {
		}
}
