/*
 * Stand-in for Java Advanced Imaging (javax.media.jai.JAI), built on Java2D and ImageIO.
 * Implements only the members this program calls.
 */
package javax.media.jai;

import java.awt.RenderingHints;
import java.awt.image.RenderedImage;
import java.awt.image.renderable.ParameterBlock;

/**
 * Creates image operations by name (case ignored); the operations are in Ops.
 */
public final class JAI {

	/** Hint key whose value is an ImageLayout for the result. */
	public static final RenderingHints.Key KEY_IMAGE_LAYOUT = new RenderingHints.Key(1) {
		public boolean isCompatibleValue(Object val) {
			return val instanceof ImageLayout;
		}
	};

	private JAI() {
	}

	public static RenderedOp create(String opName, Object param) {
		return create(opName, new ParameterBlock().add(param), null);
	}

	public static RenderedOp create(String opName, RenderedImage src, Object param) {
		return create(opName, new ParameterBlock().addSource(src).add(param), null);
	}

	public static RenderedOp create(String opName, ParameterBlock args) {
		return create(opName, args, null);
	}

	/**
	 * Bad names or parameters throw IllegalArgumentException. "fileload" reads the file at once
	 * and throws it too when the file cannot be decoded.
	 */
	public static RenderedOp create(String opName, ParameterBlock args, RenderingHints hints) {
		RenderedOp op = new RenderedOp(opName, args, hints);
		if (opName.equalsIgnoreCase("fileload") && op.rendering() == null)
			throw new IllegalArgumentException("fileload: cannot decode " + args.getObjectParameter(0));
		return op;
	}
}
