/*
 * Draws a vertical, scrollable list of tasks and their child entries held in a TaskModel, and
 * turns mouse clicks on that list into selection, expansion or dialog actions. The constructors
 * load fonts, colors and up/down arrow images and register a ScrollGUI as mouse listener. Two of
 * them build a fresh model from the skin's children through getTask; the other two take a ready
 * model. Each paintComponent call refills the TaskView with hit rectangles in a fixed order: up
 * button, one per model row, then down button. mouseClick relies on that order to map a clicked
 * cell back to a model row. The vertical scroll position lives in panY, and paint records how many
 * rows fit and which row was drawn last. Click handling sends changes to the ITaskListListener and
 * to the parent component, which is cast to ImageEditorPanel.
 */
package com.nokia.skinapp.taskarea;

import com.nokia.skinapp.creator.ITaskListListener;
import com.nokia.skinapp.creator.ImageEditorPanel;
import com.nokia.skinapp.general.Debug;
import com.nokia.skinapp.general.FontAndColorChooser;
import com.nokia.skinapp.general.ImageLoader;
import com.nokia.skinapp.general.ScrnDim;
import com.nokia.skinapp.general.SkinAppBundle;
import com.nokia.skinapp.model.S60Skin;
import com.nokia.skinapp.model.SkinBasicData;
import com.nokia.skinapp.model.Task;
import com.nokia.skinapp.parser.SkinReader;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

public class TaskController extends JComponent implements ScrollController {

    /**
     * Transform that is only stored, returned and reset here; painting does not apply it.
     */
    protected AffineTransform atx = new AffineTransform();
    protected int width, height;
    /**
     * panY is the vertical scroll offset in pixels. It is zero or negative and moves by one cell
     * height per arrow click.
     */
    protected int panX = 0, panY = 0;
    protected Point scrollAnchor = new Point(0, 0);
    protected boolean scrollOn = true;
    protected Point panOffset = new Point(0, 0);
    /**
     * Number of rows that fit between the two arrow buttons, recomputed on every paint and read by
     * mouseClick.
     */
    private int maxVisibleCount = 0;
    /**
     * Model index of the last row drawn by the most recent paint. The down arrow shows, and
     * down-scrolling is allowed, only while this is not the final row.
     */
    private int lastVisibleIndex = 0;
    private int mouseX = 0;
    private int mouseY = 0;
    private Image imgDown = null;
    private Image imgUp = null;
    private TaskView view;
    private TaskModel model;
    private S60Skin skin = null;
    private javax.swing.Timer scrollTimer = null;
    private ImageLoader loader = new ImageLoader();
    private ScrollGUI scroll = new ScrollGUI(this);
    private Color colorForTaskarea = FontAndColorChooser.getcolorForTaskarea();
    private Color colorForTaskareaLines = FontAndColorChooser.getcolorForTaskareaLines();
    private ITaskListListener itl = null;
    private ResourceBundle taskAreaBundle = null;
    /**
     * Size of each arrow button's hit area, 20 by 20 unless changed through the setters.
     */
    private int iScrollBtnWidth = 20;
    private int iScrollBtnHt    = 20;
    /**
     * Reused on every paint and checked first by mouseClick, so a click inside an arrow area never
     * reaches findCell.
     */
    private Rectangle2D rect_up = new Rectangle(0, 0, 0, 0);
    private Rectangle2D rect_down = new Rectangle(0, 0, 0, 0);
    private Font fontTask = null;
    private Font fontCompGrp = null;
    private Color colorHighlight = null;
    /**
     * Thickness of the highlight brackets drawn around a selected non-top-level row.
     */
    private int borderW = 3;
    /**
     * Vertical padding added above and below each row's hit rectangle, which is also used in the
     * width of the highlight box.
     */
    private int boundOffset = 5;
    private ResourceBundle localeBundles = null;

    /**
     * initS60 must run before getTask because getTask reads the children of the skin that initS60
     * builds. taskAreaBundle must be set before initS60, which reads CONFIG_DIR from it.
     */
    public TaskController(ITaskListListener itl) {
        this.itl = itl;
        localeBundles = SkinAppBundle.getLocale();
        taskAreaBundle = SkinAppBundle.getPropBundle();
        model = new TaskModel(this);
        view = new TaskView(this, model);
        IsInitializeScroll(true);
        initS60();
        getTask();
        setOpaque(false);

        String downImageName = SkinAppBundle.getPropBundle().getString("TASKAREA_DOWN");
        // Toolkit loads the image lazily. Paint passes this component as the ImageObserver, so the
        // arrow is redrawn once loading finishes.
        imgDown = Toolkit.getDefaultToolkit().getImage(downImageName);

        String upImageName = SkinAppBundle.getPropBundle().getString("TASKAREA_UP");
        imgUp = Toolkit.getDefaultToolkit().getImage(upImageName);
        fontCompGrp = FontAndColorChooser.getFontForCompGrpName();
        fontTask = FontAndColorChooser.getFontForTaskName();
        colorHighlight = FontAndColorChooser.getColorForHighlights();
    }

    /**
     * Uses a supplied model and adds no tasks. itl stays null, so the methods that check itl
     * before refreshing do nothing.
     */
    public TaskController(TaskModel model) {
        this.model = model;
        localeBundles = SkinAppBundle.getLocale();
        view = new TaskView(this, this.model);
        IsInitializeScroll(true);
        setOpaque(false);

        String downImageName = SkinAppBundle.getPropBundle().getString("TASKAREA_DOWN");
        imgDown = Toolkit.getDefaultToolkit().getImage(downImageName);

        String upImageName = SkinAppBundle.getPropBundle().getString("TASKAREA_UP");
        imgUp = Toolkit.getDefaultToolkit().getImage(upImageName);
        fontCompGrp = FontAndColorChooser.getFontForCompGrpName();
        fontTask = FontAndColorChooser.getFontForTaskName();
        colorHighlight = FontAndColorChooser.getColorForHighlights();
        repaint();
    }

    public TaskController(S60Skin skin, ITaskListListener itl) {
        this.itl = itl;
        this.skin = skin;
        localeBundles = SkinAppBundle.getLocale();
        taskAreaBundle = SkinAppBundle.getPropBundle();
        model = new TaskModel(this);
        view = new TaskView(this, model);
        IsInitializeScroll(true);
        getTask();
        setOpaque(false);

        // This constructor and the next read different property keys for the arrow images than the
        // first two constructors.
        String downImageName = SkinAppBundle.getPropBundle().getString("DOWN_SCROLL_IMAGE");
        imgDown = Toolkit.getDefaultToolkit().getImage(downImageName);
        String upImageName = SkinAppBundle.getPropBundle().getString("UP_SCROLL_IMAGE");
        imgUp = Toolkit.getDefaultToolkit().getImage(upImageName);
        fontCompGrp = FontAndColorChooser.getFontForCompGrpName();
        fontTask = FontAndColorChooser.getFontForTaskName();
        colorHighlight = FontAndColorChooser.getColorForHighlights();
    }

    public TaskController(S60Skin skin, TaskModel model) {
        this.model = model;
        this.skin = skin;
        localeBundles = SkinAppBundle.getLocale();
        view = new TaskView(this, this.model);
        IsInitializeScroll(true);
        setOpaque(false);

        String downImageName = SkinAppBundle.getPropBundle().getString("DOWN_SCROLL_IMAGE");
        imgDown = Toolkit.getDefaultToolkit().getImage(downImageName);
        String upImageName = SkinAppBundle.getPropBundle().getString("UP_SCROLL_IMAGE");
        imgUp = Toolkit.getDefaultToolkit().getImage(upImageName);
        fontCompGrp = FontAndColorChooser.getFontForCompGrpName();
        fontTask = FontAndColorChooser.getFontForTaskName();
        colorHighlight = FontAndColorChooser.getColorForHighlights();
        localeBundles = SkinAppBundle.getLocale();
        repaint();
    }

    public void setScrollBtnWidth(int x){
        iScrollBtnWidth = x;
    }

    public void setScrollBtnHeight(int y){
        iScrollBtnHt = y;
    }

    public void setView(TaskView view) {

        this.view = view;
        repaint();
    }

    public void setModel(TaskModel model) {

        this.model = model;
        repaint();
    }

    public TaskModel getModel() {

        return model;
    }

    public TaskView getView() {
        return view;
    }

    public void addTask(String name, SkinBasicData comp) {

        // Names are stored in upper case. This is why mouseClick matches the checkout row with
        // equalsIgnoreCase.
        model.addTask(name.toUpperCase(), comp);
        repaint();
    }

    public void addCheckoutTask(String name, SkinBasicData comp) {
        model.addCheckoutTask(name.toUpperCase(), comp);
        repaint();
    }

    public void IsInitializeScroll(boolean isScroll) {

        if (isScroll) {
            addMouseListener(scroll);
            addMouseMotionListener(scroll);
        }
    }

    public void setPanOffset(Point oPanOffset) {
    }

    public Point getPanOffset() {
        return panOffset;
    }

    /**
     * Turning scrolling on or off also returns the list to its unscrolled position.
     */
    public void setScrollOn(boolean onOroff) {
        scrollOn = onOroff;
        panX = 0;
        panY = 0;
    }

    public boolean getScrollOn() {
        return scrollOn;
    }

    public void startScroll(int xx0, int yy0) {
    }

    public void scroll(int xx, int yy) {
    }

    public void stopScroll(int xx1, int yy1) {

    }

    /**
     * Acts only when a row is selected and a listener exists. It asks the model to refresh the
     * selected row through the listener.
     */
    public void fireRefreshEvent() {
        int index = model.getSelected();
        if (index >= 0 && model != null && itl != null) {
            model.refresh(index, itl);

        }
    }

    public void fireChangeStatusEvent() {
        int index = model.getSelected();
        if (index >= 0 && model != null && itl != null) {
            model.refresh(index, itl);
        }
    }

    /**
     * Stores the new skin and refreshes every task, passing the current selection, under the same
     * guard as fireRefreshEvent.
     */
    public void refreshTasks(S60Skin skin) {
        int index = model.getSelected();
        this.skin = skin;
        if (index >= 0 && model != null && itl != null) {
            model.refreshAll(index, itl);

        }
    }

    /**
     * Needs the parent to be an ImageEditorPanel. It turns its component lines on and updates the
     * first task.
     */
    public void fireBackgroundEvent() {

        ((ImageEditorPanel) getParent()).setComponentLines(true);
        model.updateTask(0, itl);
    }

    /**
     * Maps a click to a cell in the TaskView: 0 is the up arrow, the last cell is the down arrow,
     * and any cell k between them is model row k-1. Only BUTTON1 and BUTTON2 values act.
     */
    public void mouseClick(int xx, int yy, int button_state) {

        int cell = 0;
        mouseX = xx;
        mouseY = yy;

        if (rect_up.contains(xx, yy)) {
            cell = 0;
        } else if (rect_down.contains(xx, yy)) {
            cell = view.size() - 1;
        } else {
            cell = view.findCell(xx, yy);
        }

        if (button_state == MouseEvent.BUTTON1 || button_state == MouseEvent.BUTTON2) {
            if (cell == 0) {
                // Scrolls toward the top by one cell. For example, with a 20-pixel cell and panY
                // -40, one click gives -20. At zero nothing happens.
                if (panY != 0) {
                    panY += view.getCellOffset();
                    repaint();
                }
            } else if (cell == view.size() - 1) {
                // Scrolls down only when the model has more rows than fit and the final row is not
                // yet drawn.
                if (maxVisibleCount < model.size() && lastVisibleIndex != model.size() - 1) {
                    panY -= view.getCellOffset();
                    repaint();
                }
            } else if (cell - 1 >= 0) {
                // The wait cursor stays until the next paintComponent, which sets the default
                // cursor at its end.
                setCursor(FontAndColorChooser.getWaitCursor());
                TaskData data = (TaskData) model.elementAt(cell-1);
                ImageEditorPanel image_editorPanel = (ImageEditorPanel) getParent();
                // The checkout row opens the checkout dialog. Level-2 rows are selected with
                // component lines on. Any other row is updated, and the model's result decides
                // whether component lines show.
                if(data.getName().equalsIgnoreCase(localeBundles.getString("TASKAREA_CHECKOUT"))){
                    itl.invokeCheckoutDialog();
                }else if(data.getLevel() == 2){
                    image_editorPanel.setComponentLines(true);
                    model.setSelected(cell - 1, itl);
                }else{
                image_editorPanel.setComponentLines(model.updateTask(cell - 1, itl));
                }
            }
        }
    }

    public void setConfig() {
    }

    public void setTransform(AffineTransform atx2) {
        atx = atx2;
    }

    public AffineTransform getTransform() {
        return atx;
    }

    public void reset() {
        atx = new AffineTransform();
        panX = 0;
        panY = 0;
    }

    /**
     * Rebuilds the hit rectangles from scratch and draws the arrows, each row's label, the
     * highlight for the selected row and the vertical guide line. Scrolling is applied by shifting
     * each row's y by panY and skipping rows outside the visible band.
     */
    public void paintComponent(Graphics g) {
        Graphics2D g2 = (Graphics2D) g;
        int height = getHeight();
        // Cleared first so that cell indices in the view match this paint's layout.
        view.removeAllElements();
        int cellHeight = view.getCellOffset();
        int cell0Y = view.getCellStart();
        int indent = 0;
        int taskOffset = view.getTaskOffset();
        int lineOffset = view.getLineOffset();
        int count = 1;
        Debug.out(this, "Start:");

        int x = indent;
        int y = cell0Y;
        int scrollBtnWidth = iScrollBtnWidth;
        int scrollBtnht = iScrollBtnHt;

        rect_up.setRect(x, y, scrollBtnWidth, scrollBtnht);
        view.add(rect_up);
        if (panY != 0) {
            g2.setColor(Color.black);
            // Centers the arrow image in its button. For example, a 12-pixel-wide image in a
            // 20-pixel button gets an x inset of 4.
            int xf = (scrollBtnWidth - imgUp.getWidth(this))/2;
            int yf = (scrollBtnht - imgUp.getHeight(this))/2;
            g2.drawImage(imgUp, x + xf, y + yf, this);
        }

        int yy0 = cell0Y + cellHeight;
        int yy_0 = yy0;

        // Leaves room for the start offset and the two arrow rows. For example, height 300, cell
        // 20 and start 10 give (300-50)/20 = 12 rows, and with yy0 = 30 the band ends at yy2 =
        // 270.
        maxVisibleCount = (height - (2 * cellHeight + view.getCellStart())) / cellHeight;
        int yy2 = yy0 + maxVisibleCount * cellHeight;

        for (int i = 0; i < model.size(); i++) {
            int yy = yy0 + i * cellHeight + panY;
            String label;
            if (model.getLevel(i) == 1) {
                g2.setFont(fontTask);
                // Top-level rows are numbered in order with a leading zero: the third level-1 row
                // gets "03" before its name. Other rows get the model's indent.
                label = "0" + count + model.getName(i);
                count++;
            } else {
                g2.setFont(fontCompGrp);
                label = model.getIndent() + model.getName(i);
            }

            Font f = g2.getFont();
            FontRenderContext frc = g2.getFontRenderContext();
            view.setFont(f);

            Rectangle2D rect = f.getStringBounds(model.getAbsName(i), frc);

            double max_length = f.getStringBounds(label, frc).getWidth();
            // The hit rectangle spans the width of getAbsName, right-aligned to where the drawn
            // label ends.
            rect.setRect(taskOffset + max_length - rect.getWidth(), yy, rect.getWidth(), rect.getHeight());
            Rectangle lRect = new Rectangle((int) rect.getX(), (int) rect.getY() - boundOffset, (int) rect.getWidth(), (int) rect.getHeight() + (2 * boundOffset));

            // Added for every row, visible or not, so the view's indices stay aligned with the
            // model rows.
            view.addElement(lRect);
            if (i == model.getSelected()) {
                // Highlights only when the whole selected row lies within the band between yy0 and
                // yy2.
                if(yy + cellHeight <= yy2 && yy >= yy_0){
                int xx = (int) rect.getX();
                int yyy = (int) rect.getY() + (int) rect.getHeight() / 2;
                g2.setColor(colorForTaskareaLines);
                g2.drawLine(5 + lineOffset, yyy, xx, yyy);

                g2.setColor(colorForTaskarea);
                g2.fillRect((int) rect.getX(), (int) rect.getY(), (int) rect.getWidth() + 8 + boundOffset + 1, (int) rect.getHeight() + 3);
                g2.setColor(colorHighlight);
                if (model.getLevel(i) == TaskData.TOP) {
                    g2.fillRect((int) rect.getX(), (int) rect.getY() - 2, 6, 2); //up left
                    g2.fillRect((int) rect.getX(), (int) rect.getY(), 2, (int) rect.getHeight() + 3);//left
                    g2.fillRect((int) rect.getX(), (int) rect.getY() + (int) rect.getHeight() + 3, 6, 2); //down left
                } else {
                    g2.fillRect((int) rect.getX() - borderW, (int) rect.getY() - borderW, 6, borderW); //up left
                    g2.fillRect((int) rect.getX() - borderW, (int) rect.getY(), borderW, (int) rect.getHeight() + borderW);//left
                    g2.fillRect((int) rect.getX() - borderW, (int) rect.getY() + (int) rect.getHeight() + borderW, 6, borderW); //down left
                }
                int pp = (int) rect.getX() + (int) rect.getWidth() + 8 + boundOffset + 1;
                g2.fillRect(pp - 6, (int) rect.getY() - borderW, 6, borderW); // up right
                g2.fillRect(pp - 2, (int) rect.getY(), 2, (int) rect.getHeight() + borderW); //right
                g2.fillRect(pp - 6, (int) rect.getY() + (int) rect.getHeight() + borderW, 6, borderW); //down right


                // For a selected level-2 row, draws a line to the right edge and then one vertical
                // line per point in the parent's component list. Each point is converted from the
                // component list's coordinates to this component's coordinates through screen
                // coordinates.
                if (model.getLevel(i) == 2) {
                    ImageEditorPanel image_editorPanel = (ImageEditorPanel) getParent();
                    ArrayList list = image_editorPanel.getComponentPoints();
                    if (!list.isEmpty()) {
                        int yyyy = (int) rect.getY() + ((int) rect.getHeight() + borderW) / 2;
                        g2.drawLine(pp, yyyy, getWidth(), yyyy);
                        for (int k = 0; k < list.size(); k++) {
                            Point p = (Point) list.get(k);
                            SwingUtilities.convertPointToScreen(p, image_editorPanel.getComponentList());
                            SwingUtilities.convertPointFromScreen(p, this);
                            g2.drawLine(getWidth() - 1, yyyy, getWidth() - 1, p.y); //project line
                        }
                    }
                }
                }
            }
            g2.setColor(model.getColor(i));
            // Uses the same visibility test as the highlight. The last row that passes becomes
            // lastVisibleIndex.
            if(yy + cellHeight <= yy2 && yy >= yy_0){
            g2.drawString(label, taskOffset + 3, yy + (int) rect.getHeight());
            lastVisibleIndex = i;
            }
        }
        int yy1 = yy2;

        rect_down.setRect(x, yy1, scrollBtnWidth, scrollBtnht);
        view.add(rect_down);
        if (lastVisibleIndex != model.size() - 1) {
            g2.setColor(Color.black);
            int xf = (scrollBtnWidth - imgDown.getWidth(this))/2;
            int yf = (scrollBtnht - imgDown.getHeight(this))/2;
            g2.drawImage(imgDown, x + xf, yy1 + yf, this);
        }
        g2.setColor(colorForTaskareaLines);
        Debug.out(this, "End:");
        // The guide line runs the full screen height, not just the component height.
        g2.drawLine(lineOffset + 5, 0, lineOffset + 5, (int) ScrnDim.srnHght());
        g2.setColor(Color.black);
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Builds a skin from testskin.xml under CONFIG_DIR. A read failure is printed, and the skin is
     * still returned as far as it was filled.
     */
    public S60Skin initS60() {

        skin = new S60Skin();
        SkinReader reader = new SkinReader();
        reader.setSkinFile(taskAreaBundle.getString("CONFIG_DIR") + "\\" + "testskin.xml");
        try {
            reader.buildFullInfo(skin);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return (skin);
    }

    public boolean isTaskEnabled(String id) {
        TaskData taskData = model.getTaskData(id);
        if (taskData != null) {
            return taskData.isEnabled();
        } else {
            return false;
        }
    }

    /**
     * Adds one task for each non-null child of the current skin, then appends the checkout task,
     * so the checkout row is always last.
     */
    public void getTask() {

        SkinBasicData comp = null;
        Task task = null;
        Object[] a = skin.getChildren().toArray();

        for (int i = 0; i < a.length; i++) {
            comp = (SkinBasicData) a[i];
            if (comp != null) {
                addTask(comp.getName(), comp);
            }
        }

        task = new Task(localeBundles.getString("TASKAREA_CHECKOUT")); //ADD Check Out Task
        addCheckoutTask(task.getName(), task);
    }

    /**
     * Returns -1 when no model is set.
     */
    public int getSelectedIndex() {
        if (model != null) {
            return model.getSelected();
        }
        return -1;
    }

    /**
     * Replaces the model and the view, then rebuilds the tasks from the new skin.
     * fireBackgroundEvent then needs an ImageEditorPanel parent.
     */
    public void load(S60Skin skin) {

        this.skin = skin;
        model = new TaskModel(this);
        view = new TaskView(this, model);
        getTask();
        fireBackgroundEvent();
    }

    /**
     * Runs only when a row is selected and a listener exists. It syncs each task with the skin's
     * children, refreshes the view from the model and then refreshes the selected row.
     */
    public void update(S60Skin skin) {
        int index = model.getSelected();
        this.skin = skin;
        if (index >= 0 && model != null && itl != null) {
            SkinBasicData comp = null;
            Object[] a = skin.getChildren().toArray();
            for (int i = 0; i < a.length; i++) {
                comp = (SkinBasicData) a[i];
                if (comp != null) {
                    model.updateTask(comp);
                }
            }
            view.update(model);
            model.refresh(index, itl);
        }
    }

    /**
     * Collapses the previous task, syncs the tasks and the view, expands selectTask and records it
     * as the previous task. It then refreshes the row found by prevTask's name. selectTask and
     * prevTask must not be null.
     */
    public void update(S60Skin skin, SkinBasicData selectTask, SkinBasicData prevTask) {
        int index = 0;
        this.skin = skin;

        if (model != null && itl != null) {
            model.collapsePrevTask();
             ((ImageEditorPanel) getParent()).setComponentLines(true);
            SkinBasicData comp = null;
            Object[] a = skin.getChildren().toArray();
            for (int i = 0; i < a.length; i++) {
                comp = (SkinBasicData) a[i];
                if (comp != null) {
                    model.updateTask(comp);
                }
            }
            view.update(model);
            model.expandTask(selectTask);
            model.setPrevTask(selectTask.getName());
            index = model.getIndexOf(prevTask.getName());
            model.refresh(index, itl);
        }
    }

    public SkinBasicData getSkinBasicData(SkinBasicData compGrp, String compName) {
        return model.getSkinBasicData(compGrp, compName);
    }

     public SkinBasicData getTask(String name) {
        return model.getTask(name);
    }
}
