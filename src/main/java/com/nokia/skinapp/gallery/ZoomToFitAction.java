package com.nokia.skinapp.gallery;

import com.nokia.skinapp.creator.ImageEditorPanel;
import com.nokia.skinapp.editingarea.SkinEditingArea;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * This is an action that zooms the current skin editing area to fit.
 */
class ZoomToFitAction extends AbstractAction {

	private final GalleryView galleryView;
	
	/**
	 * Constructor
	 * 
	 * @param galleryView	The gallery view whose current editing area is zoomed.
	 */
	ZoomToFitAction( GalleryView galleryView )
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
		
		// The selected tab may hold a component other than an image editor panel; then no editing
		// area is found and the action does nothing.
		if( currentPanel instanceof ImageEditorPanel )
		{
			ImageEditorPanel panel = (ImageEditorPanel)currentPanel;
			mainSkinEditingArea = panel.getSkinEditingArea();
		}

		if( mainSkinEditingArea != null )
		{
			// The fit scale is computed by the editing area itself; here zoom runs before
			// updateZoom, the reverse of the fixed-scale actions.
			double scaleValue = mainSkinEditingArea.getScaleToFitValue();
			mainSkinEditingArea.zoom( scaleValue );
			mainSkinEditingArea.updateZoom( scaleValue );
		}
	}
}
