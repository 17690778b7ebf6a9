package com.nokia.skinapp.browser;

/**
 * Interface that must be implemented by any class desiring (file) operations to be 
 * performed upon Trashcan folder
 */
public interface TrashCanProperty {
	
	/**
	 * Implementers receive the new Trashcan property value as a string.
	 */
	void setTrashcanProperty(String property);
	void updateTrashcanOnExit(); // update Trashcan Property on exit
}
