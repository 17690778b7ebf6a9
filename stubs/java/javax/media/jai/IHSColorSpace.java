/*
 * Stand-in for Java Advanced Imaging (javax.media.jai.IHSColorSpace).
 * Implements only the members this program calls.
 */
package javax.media.jai;

import java.awt.color.ColorSpace;

/**
 * Intensity, hue, saturation, in this band order, each from 0 to 1 (hue is the angle over 2 pi).
 * I = (R+G+B)/3, S = 1 - min(R,G,B)/I, H the angle of the colour around the grey axis.
 */
public class IHSColorSpace extends ColorSpace {

	private static final IHSColorSpace INSTANCE = new IHSColorSpace();
	private static final ColorSpace SRGB = ColorSpace.getInstance(ColorSpace.CS_sRGB);
	private static final double TWO_PI = 2 * Math.PI;

	private IHSColorSpace() {
		super(ColorSpace.TYPE_HSV, 3);
	}

	public static IHSColorSpace getInstance() {
		return INSTANCE;
	}

	public float[] fromRGB(float[] rgb) {
		double r = rgb[0], g = rgb[1], b = rgb[2];
		double i = (r + g + b) / 3;
		double d = Math.sqrt((r - g) * (r - g) + (r - b) * (g - b));
		double h = 0;
		if (d > 0) {
			h = Math.acos(Math.max(-1, Math.min(1, ((r - g) + (r - b)) / (2 * d))));
			if (b > g) h = TWO_PI - h;
		}
		double s = i > 0 ? 1 - Math.min(r, Math.min(g, b)) / i : 0;
		return new float[] {(float)i, (float)(h / TWO_PI), (float)s};
	}

	public float[] toRGB(float[] ihs) {
		double i = ihs[0], h = ihs[1] * TWO_PI, s = ihs[2];
		double third = TWO_PI / 3;
		int sector = (int)Math.floor(h / third);
		h -= Math.min(Math.max(sector, 0), 2) * third;
		// lowest component, the one after it in R,G,B order, and the one before
		double lo = i * (1 - s);
		double next = i * (1 + s * Math.cos(h) / Math.cos(Math.PI / 3 - h));
		double prev = 3 * i - lo - next;
		double r, g, b;
		if (sector <= 0) {
			b = lo; r = next; g = prev;
		} else if (sector == 1) {
			r = lo; g = next; b = prev;
		} else {
			g = lo; b = next; r = prev;
		}
		return new float[] {clamp(r), clamp(g), clamp(b)};
	}

	public float[] toCIEXYZ(float[] ihs) {
		return SRGB.toCIEXYZ(toRGB(ihs));
	}

	public float[] fromCIEXYZ(float[] xyz) {
		return fromRGB(SRGB.fromCIEXYZ(xyz));
	}

	private static float clamp(double v) {
		return (float)Math.max(0, Math.min(1, v));
	}
}
