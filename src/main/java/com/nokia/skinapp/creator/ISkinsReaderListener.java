package com.nokia.skinapp.creator;

import com.nokia.skinapp.gallerypreview.PlanarImageOb;

/**
 * Defines interface for allowing GUI to be notified by the SkinReader
 * thus GUI is "reached" from the model with out class name references.
 *
 */
public interface ISkinsReaderListener
{
  void refreshCanvas(PlanarImageOb pio);
  /**
   * Same as refreshCanvas(pio), but also passes a limit to the listener.
   */
  void refreshCanvas(int limit, PlanarImageOb pio);
  /**
   * Takes no argument; the listener rebuilds the preview from its own state.
   */
  void refreshPreview();
}
