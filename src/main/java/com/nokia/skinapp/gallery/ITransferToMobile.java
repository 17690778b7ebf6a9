package com.nokia.skinapp.gallery;

import java.util.EventListener;

/** An interface for transferring  SkinCreator <code>S60Skin</code> to model  */
public interface ITransferToMobile extends EventListener {
	/**
	 * Transfers the skin to handset via Infrared
	 * */
	public void transferViaInfrared();
}
