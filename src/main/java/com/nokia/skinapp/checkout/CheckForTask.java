package com.nokia.skinapp.checkout;

/**
 * interface to give an interface between checkOuttree and skinApp class for button 
 * enablement in menubar and toolbar. This interface is used for checking whether 
 * a check box is selected or not. By this way we can set transfer button enabled or
 * disabled.
 *
 */
interface CheckForTask {
    /**
     * method checkSelected.
     * @param selectedCheckBox for button enablement. 
     */
    public void checkSelected(boolean selectedCheckBox);
}
