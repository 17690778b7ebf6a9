package com.nokia.skinapp.gallery;

/** An interface for MenuPanel so that it creates SIS when MenuBar gives signal */
public interface ICreateSis {

	/** Makes SIS */
	public void createSis();
}
