package com.nokia.skinapp.gallery;

import com.nokia.skinapp.creator.ImageEditorPanel;
import com.nokia.skinapp.editingarea.SkinEditingArea;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * This is an action that zooms the current skin editing area to actual size.
 */
class ZoomToActualSizeAction extends AbstractAction {

	private final GalleryView galleryView;
	
	/**
	 * Constructor
	 * 
	 * @param galleryView	The gallery view whose current editing area is zoomed.
	 */
	ZoomToActualSizeAction( GalleryView galleryView )
	{
		this.galleryView = galleryView;
	}
	
	/**
	 * Handles the action event.
	 * 
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e)
	{
		SkinEditingArea mainSkinEditingArea = null;
		Component currentPanel = 
			galleryView.galleryVector.currentComponentIs( galleryView.galleryPane.getSelectedIndex() );
		
		// Only image editor panels carry an editing area; any other selected tab leaves it null
		// and the action does nothing.
		if( currentPanel instanceof ImageEditorPanel )
		{
			ImageEditorPanel panel = (ImageEditorPanel)currentPanel;
			mainSkinEditingArea = panel.getSkinEditingArea();
		}

		if( mainSkinEditingArea != null )
		{
			// Scale 1.0 is actual size; updateZoom receives the value before zoom applies it.
			mainSkinEditingArea.updateZoom( 1.0 );
			mainSkinEditingArea.zoom( 1.0 );
		}
	}
}
