/*
 * Stand-in for Java Advanced Imaging (javax.media.jai.LookupTableJAI).
 * Implements only the members this program calls.
 */
package javax.media.jai;

/**
 * Table for "lookup", offset 0: one row per band (byte) or one int row for every band.
 */
public class LookupTableJAI {

	final byte[][] bytes;
	final int[] ints;

	public LookupTableJAI(byte[][] data) {
		if (data == null) throw new IllegalArgumentException("LookupTableJAI: null data");
		bytes = data;
		ints = null;
	}

	public LookupTableJAI(int[] data) {
		if (data == null) throw new IllegalArgumentException("LookupTableJAI: null data");
		bytes = null;
		ints = data;
	}

	int numBands() {
		return bytes != null ? bytes.length : 1;
	}

	/** Entry for sample s in band b, unsigned. */
	int lookup(int b, int s) {
		return bytes != null ? bytes[b][s] & 0xFF : ints[s];
	}
}
