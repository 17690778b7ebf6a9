/*
 * Stand-in for Java Advanced Imaging (javax.media.jai.RenderedOp), built on Java2D.
 * Implements only the members this program calls.
 */
package javax.media.jai;

import java.awt.RenderingHints;
import java.awt.image.renderable.ParameterBlock;

/**
 * A named operation on its sources and parameters. The pixels are computed on first use and
 * kept until a parameter changes.
 */
public class RenderedOp extends PlanarImage {

	private final String name;
	private final ParameterBlock pb;
	private final RenderingHints hints;

	/** Work left to do; checked parameters. */
	private Ops.Job job;

	/** The computed image, null until first use. */
	private PlanarImage rendering;

	RenderedOp(String name, ParameterBlock pb, RenderingHints hints) {
		super(null, 0, 0);
		this.name = name;
		this.pb = (ParameterBlock)pb.clone();
		this.hints = hints;
		job = Ops.prepare(name, this.pb, hints);
	}

	/**
	 * The computed image, or null when the operation gave none (a file that could not be decoded).
	 */
	PlanarImage rendering() {
		if (rendering == null && job != null) {
			rendering = job.run();
			job = null;
		}
		return rendering;
	}

	PlanarImage r() {
		PlanarImage p = rendering();
		if (p == null) throw new IllegalStateException(name + ": no image");
		return p;
	}

	/**
	 * Replaces parameter index and drops the computed image.
	 */
	public void setParameter(Object param, int index) {
		pb.set(param, index);
		job = Ops.prepare(name, pb, hints);
		rendering = null;
	}
}
