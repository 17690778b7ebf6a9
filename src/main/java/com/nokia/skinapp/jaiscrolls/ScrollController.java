package com.nokia.skinapp.jaiscrolls;

/**
 * The scroll events of the task area plus the step scrolling asked for by a ScrollButton.
 */
public interface ScrollController extends com.nokia.skinapp.taskarea.ScrollController {

    /**
     * Scrolls the view by one step.
     * @param forward true towards the first item (the up or left button), false towards the last
     */
    void scroll(boolean forward);
}
