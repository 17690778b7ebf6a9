package com.nokia.skinapp.toolbox;

import java.util.HashMap;

/**
 *
 * <p>Title: ToolBoxOperator Interface</p>
 * <p>Description: Interface for all Image Manipulation algorithms. Interface for all classes that implement image manipulation algorithms or operations on user action.</p>
 */
public interface ToolBoxOperator {
    /**
     * Every call takes a map of named inputs. Implementations here return that map, a map with
     * results added, or null.
     */
    public void initOperation();
    public void resetOperation();
    public HashMap manipulate(HashMap imgOpInput);
    public HashMap mousePressed(HashMap imgOpInput);
    public HashMap mouseReleased(HashMap imgOPInput);
    public HashMap mouseClicked(HashMap imgOPInput);
    public HashMap mouseEntered(HashMap imgOPInput);
    public HashMap mouseExited(HashMap imgOPInput);
    public HashMap mouseDragged(HashMap imgOPInput);
    public HashMap mouseMoved(HashMap imgOPInput);
}
