package com.nokia.skinapp.gallery;

/**
 * Implementations get the task through setTask and are told of selection changes through
 * checkSelected.
 */
interface CustomActivation
{
	void setTask(); //set the task information     

	void checkSelected(boolean value); //this is callback method for selection

}
