/*
 * Keeps titles and components in two private parallel lists, changed together at one index so each
 * title stays paired with its component; these methods never write the Vector storage the class
 * inherits.
 */
package com.nokia.skinapp.general;

import java.awt.Component;
import java.util.Vector;

public class GalleryVector extends Vector {

	private Vector cv=new Vector();
	private Vector tv=new Vector();
	
	public void GalleryVector() {
		
	}
	public void addElement(String title,Component comp){
		tv.addElement(title);
		cv.addElement(comp);
	}
	
	public void insertElementAt(String title,Component comp,int index){
		tv.insertElementAt(title,index);
		cv.insertElementAt(comp,index);
	}
	
	public void removeElementAt(int index){
		tv.removeElementAt(index);
		cv.removeElementAt(index);
	}
	
	public String currentTitleIs(int index){
		return (String)tv.elementAt(index);
	}
	
	public Component currentComponentIs(int index){
		return (Component)cv.elementAt(index);
	}
}
