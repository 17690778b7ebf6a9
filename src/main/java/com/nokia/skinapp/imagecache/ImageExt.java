package com.nokia.skinapp.imagecache;

import java.awt.image.RenderedImage;

/**
 * A cached image with the modification time of the file it was read from; -1 when the time is
 * not known.
 */
class ImageExt {

	private RenderedImage image;
	private long lastModificationTime;

	ImageExt(RenderedImage image, long lastModificationTime) {
		this.image = image;
		this.lastModificationTime = lastModificationTime;
	}

	RenderedImage getImage() {
		return image;
	}

	void setImage(RenderedImage image) {
		this.image = image;
	}

	long getLastModificationTime() {
		return lastModificationTime;
	}

	void setLastModificationTime(long lastModificationTime) {
		this.lastModificationTime = lastModificationTime;
	}
}
