/*
 * Stand-in for Java Advanced Imaging (javax.media.jai.ParameterBlockJAI).
 * Implements only the members this program calls.
 */
package javax.media.jai;

import java.awt.image.renderable.ParameterBlock;

/**
 * A ParameterBlock whose parameters are set by name; only "bandselect" is known.
 */
public class ParameterBlockJAI extends ParameterBlock {

	private final String[] names;

	public ParameterBlockJAI(String operationName) {
		if (!operationName.equalsIgnoreCase("bandselect"))
			throw new IllegalArgumentException("ParameterBlockJAI: unknown operation " + operationName);
		names = new String[] {"bandIndices"};
	}

	public ParameterBlockJAI setParameter(String paramName, Object obj) {
		for (int i = 0; i < names.length; i++) {
			if (names[i].equalsIgnoreCase(paramName)) {
				set(obj, i);
				return this;
			}
		}
		throw new IllegalArgumentException("ParameterBlockJAI: unknown parameter " + paramName);
	}
}
