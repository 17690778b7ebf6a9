package com.nokia.skinapp.gallery;

/** An interface for all MenuBar events */
public interface INewSkin {

	/** Open an Image in the Image Editor */
	public void openIn();

	/** Remove all modifications done and restore the original image */
	public void reset();
	
	/** Close and Remove all modifications done */
	public void done();

	/** Save the modifications as a new skin */
	public void saveAs();
	
	/** Preview and test*/
	public void preview();
	
	/**
	 * Second half of the preview-and-test pair; takes no arguments and returns nothing.
	 */
	public void test();

}
