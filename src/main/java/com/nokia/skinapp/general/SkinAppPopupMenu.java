package com.nokia.skinapp.general;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.util.EventListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSlider;
import javax.swing.event.ChangeListener;

/**
 * Custom popup menu holding either menu items or a slider.
 *
 * 
 */
public class SkinAppPopupMenu extends JPopupMenu {

    /**
     * String Array of menuItems
     */
    private String[] menuItems;
    
    /**
     * Stores the action or change listener
     */
    private EventListener listener;
    
    /**
     * Stores the Slider instance.
     */
    private JSlider slider = null;
    
   /**
    * Constructor for an empty Popup Menu.
    * @param actionListener the listener which will apply for all the items 
    * in the Popup menu.
     *
     */
    public SkinAppPopupMenu(ActionListener actionListener){
		listener = actionListener;
		// Alpha 0 gives a fully transparent background.
		setBackground(new Color(0,0,0,0));
		setBorder(FontAndColorChooser.getBorderForPopupMenu());
	}
    
   /**
    * Constructor for creating Popup Menu
    * @param labels the labels that will appear on the menu items
    * @param actionListener the listener which will apply for all the items 
    * in the Popup menu.
     *
     */
    public SkinAppPopupMenu(String[] labels, ActionListener actionListener){
		menuItems = labels;
		listener = actionListener;
		setBackground(new Color(0,0,0,0));
		// Only this constructor fixes the popup size.
		Rectangle dim = ScrnDim.getToolBoxFuncRowDim();
		setSize((int)dim.getWidth(), (int)dim.getHeight());
		setBorder(FontAndColorChooser.getBorderForPopupMenu());
		createPopupMenu();
	}
	
   /**
    * Constructor for Creating Popup Menu with Slider in the visible state.
    * @param name Name of the Slider
    * @param min the minimum value of the slider
    * @param max the maximum value of the slider
    * @param changeListener the listener which will respond to the event on 
    * the slider.
     *
     */
	public SkinAppPopupMenu(String name, int min, int max, 
									ChangeListener changeListener){
		listener = changeListener;
		setBackground(new Color(0,0,0,0));
		setBorder(FontAndColorChooser.getBorderForPopupMenu());
		createPopupMenuWithSlider(name, min, max);
	}
	
    /**
     * Creates the Popup menu.
     */
	private void createPopupMenu(){
		// Items are added in label order, so child i matches menuItems[i]. updatePopupMenu depends
		// on this.
		for(int i=0; i < menuItems.length; i++){
			JMenuItem menuItem = this.add(menuItems[i]);
			// The listener must be an ActionListener or the cast fails.
			menuItem.addActionListener((ActionListener)listener);
		}
	}
	
    /**
     * Creates the Popup menu with slider visible.
     */
	private void createPopupMenuWithSlider(String name, int min, int max){
					JPanel  jPanel = new JPanel();
					// Throws IllegalArgumentException if min > max; the initial value is (min +
					// max) / 2, e.g. 0 and 100 give 50.
					slider = new JSlider(min, max);
					slider.setName(name);
					slider.addChangeListener((ChangeListener)listener);
					jPanel.add(slider);
					this.add(jPanel);
	}

    /**
     * Method to set the value of the slider which has been created on the popup
     * menu.
     * @param value the value which is set for the slider.
     */
	public void setSliderValue(int value){
		// Valid only for popups built with the slider constructor; slider is null otherwise.
		slider.setValue(value);
	}

    /**
     * This method is used to set the enabled state of the menu items
     * whose labels are found in the given map.
     * @param componentState a HashMap with String keys and Boolean values.
     */
    public void updatePopupMenu(Map componentState){
        // The map must be a HashMap whose values are non-null Booleans. Labels with no matching
        // item are ignored, and duplicate labels are all updated.
        HashMap components = (HashMap)componentState;
        Set keys = components.keySet();
        Iterator ite = keys.iterator();
        while(ite.hasNext()){
            String name = (String)ite.next();
            boolean isEnabled = ((Boolean)components.get(name)).booleanValue();
            for(int i=0; i < menuItems.length; i++){
                if(menuItems[i].equals(name)){
                    // Assumes menu items are the only children, in label order.
                    JMenuItem menuItem = (JMenuItem)this.getComponent(i);
                    menuItem.setEnabled(isEnabled);
                }
            }
        }
    }
    
    /**
     * This method replaces the menu items with new ones for the given labels.
     * @param labels the labels that will appear on the menu items
     */
    public void refreshPopupMenu(String[] labels){
        // Removes the old items from the front. It is skipped when no labels were set, as with the
        // listener-only constructor. The same listener is attached to the new items.
        if(menuItems != null)
            for(int i=0; i < menuItems.length ; i++)
                this.remove(0);
        menuItems = labels;
        for(int i=0; i < menuItems.length; i++){
            JMenuItem menuItem = this.add(menuItems[i]);
            menuItem.addActionListener((ActionListener)listener);
        }
    }
}
