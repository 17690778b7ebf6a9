/*
 * Stand-in for Java Advanced Imaging (javax.media.jai.operator.TransposeDescriptor).
 * Implements only the members this program calls.
 */
package javax.media.jai.operator;

/**
 * Flip kinds for "transpose". They are objects, so JAI.create(String,RenderedImage,Object) takes them.
 */
public final class TransposeDescriptor {

	public enum TransposeType { FLIP_VERTICAL, FLIP_HORIZONTAL }

	/** Top row becomes bottom row. */
	public static final TransposeType FLIP_VERTICAL = TransposeType.FLIP_VERTICAL;

	/** Left column becomes right column. */
	public static final TransposeType FLIP_HORIZONTAL = TransposeType.FLIP_HORIZONTAL;

	private TransposeDescriptor() {
	}
}
