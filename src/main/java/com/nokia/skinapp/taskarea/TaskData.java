/*
 * Holds the display state of one row in the task list: name, parent name, nesting level, text
 * color and enabled and active flags. The controller draws level-1 rows with a numbered prefix and
 * the task font, and other levels with the group font and an indent. The constructors differ only
 * in which fields they set. Color is black when none is given, level is TOP when none is given,
 * and both flags default to false.
 */
package com.nokia.skinapp.taskarea;

import java.awt.Color;

public class TaskData {

    private Color col;
    private int level;
    private String name = null;
    private String parName = null;
    private boolean isEnabled = false;
    private boolean isActiveStatus = false;
    /**
     * Level value of a top-level task row.
     */
    public static final int TOP = 1;

    public TaskData(String name, int level, String parName) {
        col = Color.black;
        this.level = level;
        this.name = name;
        this.parName = parName;
    }

    public TaskData(String name, String parName) {
        col = Color.black;
        level = TOP;
        this.name = name;
        this.parName = parName;
    }

    public TaskData(String name, String parName, boolean isEnabled, Color col) {
        this.col = col;
        level = TOP;
        this.name = name;
        this.parName = parName;
        this.isEnabled = isEnabled;
    }
    public TaskData(String name, String parName, boolean isEnabled, boolean isActiveStatus, Color col) {
        this.col = col;
        level = TOP;
        this.name = name;
        this.parName = parName;
        this.isEnabled = isEnabled;
        this.isActiveStatus = isActiveStatus;
    }

    public TaskData(String name, int level, Color col, String parName) {
        this.col = col;
        this.level = level;
        this.name = name;
        this.parName = parName;
    }

    public TaskData(String name, int level, boolean isEnabled, Color col, String parName) {
        this.col = col;
        this.level = level;
        this.name = name;
        this.parName = parName;
        this.isEnabled = isEnabled;
    }

    /**
     * This constructor leaves parName null, so getParentName returns null for rows built with it.
     */
    public TaskData (String name, int level, boolean isEnabled, boolean isActiveStatus, Color col) {

        this.col = col;
        this.level = level;
        this.name = name;
        this.isEnabled = isEnabled;
        this.isActiveStatus = isActiveStatus;
    }

    public TaskData (String name, int level, boolean isEnabled, boolean isActiveStatus, Color col, String parName) {

        this.col = col;
        this.level = level;
        this.name = name;
        this.isEnabled = isEnabled;
        this.parName = parName;
        this.isActiveStatus = isActiveStatus;
    }


    public Color getColor() {
        return col;
    }

    public void setColor(Color col) {
        this.col = col;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    public void setEnabled(boolean isEnabled) {
        this.isEnabled = isEnabled;
    }

    public String getName() {
        return name;
    }

    public String getParentName() {
        return parName;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Level can change after construction, which changes how the controller labels and highlights
     * the row.
     */
    public void setLevel(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }
    
    public boolean getActiveStatus() {
        return isActiveStatus;
    }

    public void setActiveStatus(boolean isActiveStatus) {
        this.isActiveStatus = isActiveStatus;
    }
}
