/*
 * Stand-in for Java Advanced Imaging (javax.media.jai.RasterFactory).
 * Implements only the members this program calls.
 */
package javax.media.jai;

import java.awt.color.ColorSpace;
import java.awt.image.ComponentColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.PixelInterleavedSampleModel;
import java.awt.image.SampleModel;

public class RasterFactory {

	private RasterFactory() {
	}

	/**
	 * A pixel-interleaved sample model of the given type, size and band count; the sample model
	 * argument only stands for the kind (component) of model wanted.
	 */
	public static SampleModel createComponentSampleModel(SampleModel sm, int dataType,
			int width, int height, int numBands) {
		int[] offsets = new int[numBands];
		for (int b = 0; b < numBands; b++) offsets[b] = b;
		return new PixelInterleavedSampleModel(dataType, width, height, numBands, width * numBands, offsets);
	}

	/**
	 * A component colour model with full-size samples of dataType.
	 */
	public static ComponentColorModel createComponentColorModel(int dataType, ColorSpace colorSpace,
			boolean useAlpha, boolean premultiplied, int transparency) {
		int[] bits = new int[colorSpace.getNumComponents() + (useAlpha ? 1 : 0)];
		java.util.Arrays.fill(bits, DataBuffer.getDataTypeSize(dataType));
		return new ComponentColorModel(colorSpace, bits, useAlpha, premultiplied, transparency, dataType);
	}
}
