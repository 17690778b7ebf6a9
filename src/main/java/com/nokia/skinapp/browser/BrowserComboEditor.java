/*
 * Combo box editor whose text field has no border and is editable only when the constructor flag
 * is true; key listeners go to that field, and getText reads its contents.
 */
package com.nokia.skinapp.browser;

import java.awt.event.KeyListener;

import javax.swing.BorderFactory;
import javax.swing.JTextField;
import javax.swing.plaf.basic.BasicComboBoxEditor;

public class BrowserComboEditor extends BasicComboBoxEditor{
	public BrowserComboEditor(boolean editableFlag){
		editor = new JTextField();
		editor.setBorder(BorderFactory.createEmptyBorder());
		editor.setEditable(editableFlag);
	}

	public void addKeyListener(KeyListener listener) {
		editor.addKeyListener(listener);
	}

	public String getText(){
		return editor.getText();
	}
}
