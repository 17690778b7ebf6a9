/*
 * Stand-in for Java Advanced Imaging (javax.media.jai.Interpolation).
 * Implements only the members this program calls.
 */
package javax.media.jai;

/**
 * Resampling kind used by "scale" and "translate".
 */
public class Interpolation {

	public static final int INTERP_NEAREST = 0;
	public static final int INTERP_BILINEAR = 1;

	private static final Interpolation NEAREST = new Interpolation(INTERP_NEAREST);
	private static final Interpolation BILINEAR = new Interpolation(INTERP_BILINEAR);

	final int type;

	private Interpolation(int type) {
		this.type = type;
	}

	public static Interpolation getInstance(int type) {
		if (type == INTERP_NEAREST) return NEAREST;
		if (type == INTERP_BILINEAR) return BILINEAR;
		throw new IllegalArgumentException("Interpolation: unknown type " + type);
	}
}
