/*
 * Stand-in for Java Advanced Imaging (javax.media.jai.ImageLayout).
 * Implements only the members this program calls.
 */
package javax.media.jai;

import java.awt.image.ColorModel;
import java.awt.image.SampleModel;

/**
 * Wished-for sample and colour model of an operation's result (hint JAI.KEY_IMAGE_LAYOUT).
 */
public class ImageLayout {

	SampleModel sampleModel;
	ColorModel colorModel;

	public ImageLayout() {
	}

	public ImageLayout setSampleModel(SampleModel sampleModel) {
		this.sampleModel = sampleModel;
		return this;
	}

	public ImageLayout setColorModel(ColorModel colorModel) {
		this.colorModel = colorModel;
		return this;
	}
}
