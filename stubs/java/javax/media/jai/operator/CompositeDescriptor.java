/*
 * Stand-in for Java Advanced Imaging (javax.media.jai.operator.CompositeDescriptor).
 * Implements only the members this program calls.
 */
package javax.media.jai.operator;

/**
 * Destination alpha kind for "composite"; only "alpha as the last band" is used.
 */
public final class CompositeDescriptor {

	public enum CompositeType { DESTINATION_ALPHA_LAST }

	public static final CompositeType DESTINATION_ALPHA_LAST = CompositeType.DESTINATION_ALPHA_LAST;

	private CompositeDescriptor() {
	}
}
