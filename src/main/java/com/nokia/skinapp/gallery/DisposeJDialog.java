/*
 * Callback for closing a dialog: CreateGalleryFuncRow implements it, and Buttongroup calls it when
 * a transfer option is chosen.
 */
package com.nokia.skinapp.gallery;

import java.util.EventListener;

public interface DisposeJDialog extends EventListener
{

	void disposeOf();
}
