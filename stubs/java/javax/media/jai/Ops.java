/*
 * Part of the stand-in for Java Advanced Imaging: the image operations behind JAI.create,
 * done with Java2D and ImageIO. Only the operations and parameter forms this program uses.
 */
package javax.media.jai;

import java.awt.Image;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Transparency;
import java.awt.color.ColorSpace;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.ComponentColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.IndexColorModel;
import java.awt.image.PixelGrabber;
import java.awt.image.Raster;
import java.awt.image.RenderedImage;
import java.awt.image.SampleModel;
import java.awt.image.WritableRaster;
import java.awt.image.renderable.ParameterBlock;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;
import javax.media.jai.operator.CompositeDescriptor;
import javax.media.jai.operator.TransposeDescriptor;

/**
 * prepare() checks an operation's name and parameters (IllegalArgumentException when wrong) and
 * returns the work, which RenderedOp runs on first use. Results are one buffer placed at
 * minX/minY. Operations that only move or pick pixels (crop, translate, scale, transpose) keep
 * the source's sample and colour model, so palette images stay 1-band indexed; the others give
 * byte (16-bit for deeper sources) interleaved bands with a model by band count: grey, grey+alpha,
 * RGB, RGB+alpha, unless an ImageLayout hint brings a colour model that fits.
 */
final class Ops {

	/** The pixel work of an operation. */
	interface Job {
		PlanarImage run();
	}

	private Ops() {
	}

	static Job prepare(String name, ParameterBlock pb, RenderingHints hints) {
		final ImageLayout layout = hints == null ? null : (ImageLayout)hints.get(JAI.KEY_IMAGE_LAYOUT);
		switch (name.toLowerCase()) {
		case "fileload": {
			final File file = new File(param(pb, 0, String.class, null));
			if (!file.isFile() || !file.canRead())
				throw new IllegalArgumentException("fileload: file not found: " + file);
			return () -> load(file);
		}
		case "awtimage": {
			final Image image = param(pb, 0, Image.class, null);
			return () -> awtImage(image, layout);
		}
		case "crop": {
			final RenderedImage src = source(pb, 0);
			Rectangle2D.Float rect = new Rectangle2D.Float(num(pb, 0, null), num(pb, 1, null),
					num(pb, 2, null), num(pb, 3, null));
			if (rect.width <= 0 || rect.height <= 0 ||
					!new Rectangle(src.getMinX(), src.getMinY(), src.getWidth(), src.getHeight()).contains(rect))
				throw new IllegalArgumentException("crop: region " + rect + " not inside the source");
			final Rectangle r = rect.getBounds();
			return () -> crop(wrap(src), r);
		}
		case "translate": {
			final RenderedImage src = source(pb, 0);
			final float dx = num(pb, 0, 0f), dy = num(pb, 1, 0f);
			final Interpolation interp = param(pb, 2, Interpolation.class, Interpolation.getInstance(0));
			return () -> scale(wrap(src), 1, 1, dx, dy, interp);
		}
		case "scale": {
			final RenderedImage src = source(pb, 0);
			final float sx = num(pb, 0, 1f), sy = num(pb, 1, 1f), tx = num(pb, 2, 0f), ty = num(pb, 3, 0f);
			final Interpolation interp = param(pb, 4, Interpolation.class, Interpolation.getInstance(0));
			if (!(sx > 0 && sy > 0)) throw new IllegalArgumentException("scale: factors must be positive");
			return () -> scale(wrap(src), sx, sy, tx, ty, interp);
		}
		case "transpose": {
			final RenderedImage src = source(pb, 0);
			final boolean vertical = param(pb, 0, TransposeDescriptor.TransposeType.class, null)
					== TransposeDescriptor.FLIP_VERTICAL;
			return () -> transpose(wrap(src), vertical);
		}
		case "bandselect": {
			final RenderedImage src = source(pb, 0);
			final int[] bands = param(pb, 0, int[].class, null);
			if (bands.length == 0) throw new IllegalArgumentException("bandselect: no bands");
			return () -> bandSelect(wrap(src), bands, layout);
		}
		case "lookup": {
			final RenderedImage src = source(pb, 0);
			final LookupTableJAI table = param(pb, 0, LookupTableJAI.class, null);
			return () -> lookup(wrap(src), table, layout);
		}
		case "bandcombine": {
			final RenderedImage src = source(pb, 0);
			final double[][] matrix = param(pb, 0, double[][].class, null);
			for (double[] row : matrix)
				if (row.length != src.getSampleModel().getNumBands() + 1)
					throw new IllegalArgumentException("bandcombine: matrix rows need one column per band plus one");
			return () -> bandCombine(wrap(src), matrix, layout);
		}
		case "constant": {
			final int w = Math.round(num(pb, 0, null)), h = Math.round(num(pb, 1, null));
			final Byte[] values = param(pb, 2, Byte[].class, null);
			if (w <= 0 || h <= 0 || values.length == 0)
				throw new IllegalArgumentException("constant: empty size or no values");
			return () -> constant(w, h, values, layout);
		}
		case "addconst": {
			final RenderedImage src = source(pb, 0);
			final double[] constants = param(pb, 0, double[].class, null);
			if (constants.length == 0) throw new IllegalArgumentException("addconst: no constants");
			return () -> addConst(wrap(src), constants, layout);
		}
		case "colorconvert": {
			final RenderedImage src = source(pb, 0);
			final ColorModel cm = param(pb, 0, ColorModel.class, null);
			return () -> colorConvert(wrap(src), cm);
		}
		case "bandmerge": {
			final RenderedImage[] srcs = new RenderedImage[pb.getNumSources()];
			if (srcs.length == 0) throw new IllegalArgumentException("bandmerge: no sources");
			for (int i = 0; i < srcs.length; i++) srcs[i] = source(pb, i);
			return () -> bandMerge(srcs, layout);
		}
		case "composite": {
			final RenderedImage s1 = source(pb, 0), s2 = source(pb, 1);
			final RenderedImage a1 = param(pb, 0, RenderedImage.class, null);
			final RenderedImage a2 = pb.getNumParameters() > 1 && pb.getObjectParameter(1) != null ?
					param(pb, 1, RenderedImage.class, null) : null;
			final boolean premultiplied = param(pb, 2, Boolean.class, Boolean.FALSE);
			if (param(pb, 3, CompositeDescriptor.CompositeType.class, null) != CompositeDescriptor.DESTINATION_ALPHA_LAST)
				throw new IllegalArgumentException("composite: only DESTINATION_ALPHA_LAST is supported");
			if (s1.getSampleModel().getNumBands() != s2.getSampleModel().getNumBands())
				throw new IllegalArgumentException("composite: sources differ in band count");
			return () -> composite(wrap(s1), wrap(s2), wrap(a1), a2 == null ? null : wrap(a2), premultiplied, layout);
		}
		default:
			throw new IllegalArgumentException("JAI.create: unknown operation " + name);
		}
	}

	// ---------------------------------------------------------------- parameters and buffers

	private static <T> T param(ParameterBlock pb, int i, Class<T> type, T def) {
		Object o = i < pb.getNumParameters() ? pb.getObjectParameter(i) : null;
		if (o == null && def != null) return def;
		if (!type.isInstance(o))
			throw new IllegalArgumentException("parameter " + i + " must be " + type.getSimpleName() + ": " + o);
		return type.cast(o);
	}

	private static float num(ParameterBlock pb, int i, Float def) {
		return param(pb, i, Number.class, def).floatValue();
	}

	private static RenderedImage source(ParameterBlock pb, int i) {
		Object o = i < pb.getNumSources() ? pb.getSource(i) : null;
		if (!(o instanceof RenderedImage)) throw new IllegalArgumentException("source " + i + " missing: " + o);
		return (RenderedImage)o;
	}

	/** The rendered pixels of an image. */
	private static PlanarImage wrap(RenderedImage im) {
		return PlanarImage.wrapRenderedImage(im).r();
	}

	/** An empty buffer w by h with the sample and colour model of b. */
	static BufferedImage like(BufferedImage b, int w, int h) {
		ColorModel cm = b.getColorModel();
		return new BufferedImage(cm, b.getRaster().createCompatibleWritableRaster(w, h), cm.isAlphaPremultiplied(), null);
	}

	/** A deep copy of b. */
	static BufferedImage copy(BufferedImage b) {
		BufferedImage c = like(b, b.getWidth(), b.getHeight());
		c.getRaster().setRect(b.getRaster());
		return c;
	}

	/** Interleaved bands; 3 and 4 bands lie in memory as BGR / ABGR, so Java2D and ImageIO know them. */
	private static WritableRaster raster(int type, int w, int h, int bands) {
		int[] offsets = new int[bands];
		for (int b = 0; b < bands; b++) offsets[b] = bands == 3 || bands == 4 ? bands - 1 - b : b;
		return Raster.createInterleavedRaster(type, w, h, w * bands, bands, offsets, null);
	}

	/** Byte samples unless the source has deeper ones. */
	private static int outType(SampleModel sm) {
		for (int size : sm.getSampleSize())
			if (size > 8) return DataBuffer.TYPE_USHORT;
		return DataBuffer.TYPE_BYTE;
	}

	private static int clamp(double v, int max) {
		return (int)Math.round(Math.max(0, Math.min(max, v)));
	}

	/** Wraps r with the hint's colour model when it fits, else the model for its band count. */
	private static PlanarImage make(WritableRaster r, ImageLayout layout, int minX, int minY) {
		ColorModel cm = layout != null && layout.colorModel != null && layout.colorModel.isCompatibleRaster(r) ?
				layout.colorModel : null;
		if (cm == null) {
			int bands = r.getNumBands();
			if (bands > 4) throw new IllegalArgumentException("no colour model for " + bands + " bands");
			boolean alpha = bands == 2 || bands == 4;
			int[] bits = new int[bands];
			Arrays.fill(bits, DataBuffer.getDataTypeSize(r.getDataBuffer().getDataType()));
			cm = new ComponentColorModel(ColorSpace.getInstance(bands <= 2 ? ColorSpace.CS_GRAY : ColorSpace.CS_sRGB),
					bits, alpha, false, alpha ? Transparency.TRANSLUCENT : Transparency.OPAQUE,
					r.getDataBuffer().getDataType());
		}
		return new PlanarImage(new BufferedImage(cm, r, cm.isAlphaPremultiplied(), null), minX, minY);
	}

	// ---------------------------------------------------------------- operations

	/**
	 * ImageIO's own layout: palettes stay 1-band indexed, 24-bit gives R,G,B bands, PNG alpha a
	 * 4th band. ImageIO reads an 8-bit BMP whose palette is the grey ramp as plain grey; that
	 * palette is put back. Null when no reader knows the file.
	 */
	private static PlanarImage load(File file) {
		try (ImageInputStream in = ImageIO.createImageInputStream(file)) {
			Iterator<ImageReader> readers = ImageIO.getImageReaders(in);
			if (!readers.hasNext()) return null;
			ImageReader reader = readers.next();
			reader.setInput(in);
			BufferedImage b = reader.read(0);
			if (reader.getFormatName().equalsIgnoreCase("bmp") && b.getType() == BufferedImage.TYPE_BYTE_GRAY) {
				byte[] ramp = new byte[256];
				for (int i = 0; i < 256; i++) ramp[i] = (byte)i;
				b = new BufferedImage(new IndexColorModel(8, 256, ramp, ramp, ramp), b.getRaster(), false, null);
			}
			reader.dispose();
			return new PlanarImage(b, 0, 0);
		} catch (IOException e) {
			return null;
		}
	}

	/** Waits for all pixels; 3 bands R,G,B, alpha dropped. */
	private static PlanarImage awtImage(Image image, ImageLayout layout) {
		PixelGrabber pg = new PixelGrabber(image, 0, 0, -1, -1, true);
		try {
			if (!pg.grabPixels()) throw new IllegalArgumentException("awtimage: image could not be read");
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			throw new IllegalStateException("awtimage: interrupted", e);
		}
		int w = pg.getWidth(), h = pg.getHeight();
		int[] argb = (int[])pg.getPixels();
		WritableRaster r = raster(DataBuffer.TYPE_BYTE, w, h, 3);
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int p = argb[y * w + x];
				r.setSample(x, y, 0, (p >> 16) & 0xFF);
				r.setSample(x, y, 1, (p >> 8) & 0xFF);
				r.setSample(x, y, 2, p & 0xFF);
			}
		}
		return make(r, layout, 0, 0);
	}

	/** Keeps source coordinates: the result starts at rect.x, rect.y. */
	private static PlanarImage crop(PlanarImage s, Rectangle rect) {
		return new PlanarImage(copy(s.bi.getSubimage(rect.x - s.minX, rect.y - s.minY, rect.width, rect.height)),
				rect.x, rect.y);
	}

	/**
	 * Maps x to x*sx+tx. minX = ceil(x0*sx+tx-0.5), last column = ceil((x0+w)*sx+tx-1.5), the same
	 * for y. Nearest takes source pixel floor((x+0.5-tx)/sx); bilinear weighs the four around
	 * (x+0.5-tx)/sx-0.5.
	 */
	private static PlanarImage scale(PlanarImage s, double sx, double sy, double tx, double ty, Interpolation interp) {
		int sw = s.bi.getWidth(), sh = s.bi.getHeight();
		int x0 = (int)Math.ceil(s.minX * sx + tx - 0.5);
		int y0 = (int)Math.ceil(s.minY * sy + ty - 0.5);
		int w = (int)Math.ceil((s.minX + sw) * sx + tx - 1.5) - x0 + 1;
		int h = (int)Math.ceil((s.minY + sh) * sy + ty - 1.5) - y0 + 1;
		if (w <= 0 || h <= 0) throw new IllegalArgumentException("scale: empty result");
		BufferedImage d = like(s.bi, w, h);
		Raster sr = s.bi.getRaster();
		WritableRaster dr = d.getRaster();
		if (interp.type == Interpolation.INTERP_NEAREST) {
			int[] col = new int[w];
			for (int x = 0; x < w; x++)
				col[x] = Math.max(0, Math.min(sw - 1, (int)Math.floor((x0 + x + 0.5 - tx) / sx) - s.minX));
			Object px = null;
			for (int y = 0; y < h; y++) {
				int row = Math.max(0, Math.min(sh - 1, (int)Math.floor((y0 + y + 0.5 - ty) / sy) - s.minY));
				for (int x = 0; x < w; x++) {
					px = sr.getDataElements(col[x], row, px);
					dr.setDataElements(x, y, px);
				}
			}
		} else {
			int max = (1 << sr.getSampleModel().getSampleSize(0)) - 1;
			for (int y = 0; y < h; y++) {
				double fy = (y0 + y + 0.5 - ty) / sy - 0.5 - s.minY;
				int iy = (int)Math.floor(fy);
				double ay = fy - iy;
				int ya = Math.max(0, Math.min(sh - 1, iy)), yb = Math.max(0, Math.min(sh - 1, iy + 1));
				for (int x = 0; x < w; x++) {
					double fx = (x0 + x + 0.5 - tx) / sx - 0.5 - s.minX;
					int ix = (int)Math.floor(fx);
					double ax = fx - ix;
					int xa = Math.max(0, Math.min(sw - 1, ix)), xb = Math.max(0, Math.min(sw - 1, ix + 1));
					for (int b = 0; b < sr.getNumBands(); b++) {
						double v = (1 - ay) * ((1 - ax) * sr.getSample(xa, ya, b) + ax * sr.getSample(xb, ya, b))
								+ ay * ((1 - ax) * sr.getSample(xa, yb, b) + ax * sr.getSample(xb, yb, b));
						dr.setSample(x, y, b, clamp(v, max));
					}
				}
			}
		}
		return new PlanarImage(d, x0, y0);
	}

	/** Flips in place: same bounds, bands and model. */
	private static PlanarImage transpose(PlanarImage s, boolean vertical) {
		int w = s.bi.getWidth(), h = s.bi.getHeight();
		BufferedImage d = like(s.bi, w, h);
		Raster sr = s.bi.getRaster();
		WritableRaster dr = d.getRaster();
		Object px = null;
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				px = sr.getDataElements(vertical ? x : w - 1 - x, vertical ? h - 1 - y : y, px);
				dr.setDataElements(x, y, px);
			}
		}
		return new PlanarImage(d, s.minX, s.minY);
	}

	private static PlanarImage bandSelect(PlanarImage s, int[] bands, ImageLayout layout) {
		Raster sr = s.bi.getRaster();
		int w = sr.getWidth(), h = sr.getHeight();
		for (int b : bands)
			if (b < 0 || b >= sr.getNumBands()) throw new IllegalArgumentException("bandselect: no band " + b);
		WritableRaster dr = raster(outType(sr.getSampleModel()), w, h, bands.length);
		int[] row = new int[w];
		for (int y = 0; y < h; y++) {
			for (int b = 0; b < bands.length; b++) {
				sr.getSamples(0, y, w, 1, bands[b], row);
				dr.setSamples(0, y, w, 1, b, row);
			}
		}
		return make(dr, layout, s.minX, s.minY);
	}

	/**
	 * Indexes the table by the raw sample (a palette index stays an index). A 1-band source gives
	 * one band per table band; a 1-band table serves every band. Byte output, int entries clamped.
	 */
	private static PlanarImage lookup(PlanarImage s, LookupTableJAI table, ImageLayout layout) {
		Raster sr = s.bi.getRaster();
		int w = sr.getWidth(), h = sr.getHeight(), sb = sr.getNumBands(), tb = table.numBands();
		if (sb != 1 && tb != 1 && sb != tb)
			throw new IllegalArgumentException("lookup: table has " + tb + " bands, image " + sb);
		int bands = sb == 1 ? tb : sb;
		WritableRaster dr = raster(DataBuffer.TYPE_BYTE, w, h, bands);
		int[] in = new int[w];
		for (int y = 0; y < h; y++) {
			for (int b = 0; b < bands; b++) {
				sr.getSamples(0, y, w, 1, sb == 1 ? 0 : b, in);
				for (int x = 0; x < w; x++) in[x] = clamp(table.lookup(tb == 1 ? 0 : b, in[x]), 255);
				dr.setSamples(0, y, w, 1, b, in);
			}
		}
		return make(dr, layout, s.minX, s.minY);
	}

	/** Output band j = sum of matrix[j][i] * band i plus matrix[j][bands], rounded and clamped. */
	private static PlanarImage bandCombine(PlanarImage s, double[][] matrix, ImageLayout layout) {
		Raster sr = s.bi.getRaster();
		int w = sr.getWidth(), h = sr.getHeight(), sb = sr.getNumBands();
		int type = outType(sr.getSampleModel()), max = type == DataBuffer.TYPE_BYTE ? 255 : 65535;
		WritableRaster dr = raster(type, w, h, matrix.length);
		int[][] in = new int[sb][w];
		int[] out = new int[w];
		for (int y = 0; y < h; y++) {
			for (int i = 0; i < sb; i++) sr.getSamples(0, y, w, 1, i, in[i]);
			for (int j = 0; j < matrix.length; j++) {
				for (int x = 0; x < w; x++) {
					double v = matrix[j][sb];
					for (int i = 0; i < sb; i++) v += matrix[j][i] * in[i][x];
					out[x] = clamp(v, max);
				}
				dr.setSamples(0, y, w, 1, j, out);
			}
		}
		return make(dr, layout, s.minX, s.minY);
	}

	/** A w by h byte image at 0,0, one band per value. */
	private static PlanarImage constant(int w, int h, Byte[] values, ImageLayout layout) {
		WritableRaster dr = raster(DataBuffer.TYPE_BYTE, w, h, values.length);
		int[] row = new int[w];
		for (int b = 0; b < values.length; b++) {
			Arrays.fill(row, values[b] & 0xFF);
			for (int y = 0; y < h; y++) dr.setSamples(0, y, w, 1, b, row);
		}
		return make(dr, layout, 0, 0);
	}

	/**
	 * Adds constant b to band b, or constant 0 to all bands when there are fewer constants than
	 * bands; rounded and clamped. A palette image keeps its indices and gets a shifted palette.
	 */
	private static PlanarImage addConst(PlanarImage s, double[] c, ImageLayout layout) {
		if (s.bi.getColorModel() instanceof IndexColorModel) {
			IndexColorModel icm = (IndexColorModel)s.bi.getColorModel();
			int n = icm.getMapSize();
			byte[][] map = new byte[4][n];
			icm.getReds(map[0]);
			icm.getGreens(map[1]);
			icm.getBlues(map[2]);
			icm.getAlphas(map[3]);
			for (int b = 0; b < 3; b++)
				for (int i = 0; i < n; i++)
					map[b][i] = (byte)clamp((map[b][i] & 0xFF) + (c.length < 3 ? c[0] : c[b]), 255);
			IndexColorModel cm = new IndexColorModel(icm.getPixelSize(), n, map[0], map[1], map[2], map[3]);
			return new PlanarImage(new BufferedImage(cm, copy(s.bi).getRaster(), false, null), s.minX, s.minY);
		}
		Raster sr = s.bi.getRaster();
		int w = sr.getWidth(), h = sr.getHeight(), bands = sr.getNumBands();
		int type = outType(sr.getSampleModel()), max = type == DataBuffer.TYPE_BYTE ? 255 : 65535;
		WritableRaster dr = raster(type, w, h, bands);
		int[] row = new int[w];
		for (int y = 0; y < h; y++) {
			for (int b = 0; b < bands; b++) {
				double k = c.length < bands ? c[0] : c[b];
				sr.getSamples(0, y, w, 1, b, row);
				for (int x = 0; x < w; x++) row[x] = clamp(row[x] + k, max);
				dr.setSamples(0, y, w, 1, b, row);
			}
		}
		return make(dr, layout, s.minX, s.minY);
	}

	/** Each pixel through sRGB: source model to RGB, RGB to the target model's colour space. */
	private static PlanarImage colorConvert(PlanarImage s, ColorModel cm) {
		Raster sr = s.bi.getRaster();
		ColorModel scm = s.bi.getColorModel();
		int w = sr.getWidth(), h = sr.getHeight();
		WritableRaster dr = cm.createCompatibleWritableRaster(w, h);
		Object in = null, out = null;
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				in = sr.getDataElements(x, y, in);
				out = cm.getDataElements(scm.getRGB(in), out);
				dr.setDataElements(x, y, out);
			}
		}
		return new PlanarImage(new BufferedImage(cm, dr, cm.isAlphaPremultiplied(), null), s.minX, s.minY);
	}

	/** The bands of all sources in order, over the area they share. */
	private static PlanarImage bandMerge(RenderedImage[] srcs, ImageLayout layout) {
		PlanarImage[] s = new PlanarImage[srcs.length];
		Rectangle area = null;
		int bands = 0, type = DataBuffer.TYPE_BYTE;
		for (int i = 0; i < s.length; i++) {
			s[i] = wrap(srcs[i]);
			area = area == null ? s[i].getBounds() : area.intersection(s[i].getBounds());
			bands += s[i].bi.getRaster().getNumBands();
			if (outType(s[i].bi.getSampleModel()) != DataBuffer.TYPE_BYTE) type = DataBuffer.TYPE_USHORT;
		}
		if (area.isEmpty()) throw new IllegalArgumentException("bandmerge: sources do not overlap");
		WritableRaster dr = raster(type, area.width, area.height, bands);
		int[] row = new int[area.width];
		int band = 0;
		for (PlanarImage p : s) {
			Raster sr = p.bi.getRaster();
			for (int b = 0; b < sr.getNumBands(); b++, band++) {
				for (int y = 0; y < area.height; y++) {
					sr.getSamples(area.x - p.minX, area.y - p.minY + y, area.width, 1, b, row);
					dr.setSamples(0, y, area.width, 1, band, row);
				}
			}
		}
		return make(dr, layout, area.x, area.y);
	}

	/**
	 * s1 over s2 with alphas a1, a2 (a2 null: opaque), alpha added as last band:
	 * ad = a1 + a2(1-a1); d = (a1 s1 + a2(1-a1) s2) / ad, or s1 + (1-a1) s2 when premultiplied.
	 */
	private static PlanarImage composite(PlanarImage s1, PlanarImage s2, PlanarImage a1, PlanarImage a2,
			boolean premultiplied, ImageLayout layout) {
		Rectangle area = s1.getBounds().intersection(s2.getBounds()).intersection(a1.getBounds());
		if (a2 != null) area = area.intersection(a2.getBounds());
		if (area.isEmpty()) throw new IllegalArgumentException("composite: sources do not overlap");
		int bands = s1.bi.getRaster().getNumBands();
		int type = outType(s1.bi.getSampleModel()), max = type == DataBuffer.TYPE_BYTE ? 255 : 65535;
		WritableRaster dr = raster(type, area.width, area.height, bands + 1);
		for (int y = area.y; y < area.y + area.height; y++) {
			for (int x = area.x; x < area.x + area.width; x++) {
				double al1 = alpha(a1, x, y), al2 = a2 == null ? 1 : alpha(a2, x, y);
				double ad = al1 + al2 * (1 - al1);
				for (int b = 0; b < bands; b++) {
					double v1 = s1.bi.getRaster().getSample(x - s1.minX, y - s1.minY, b);
					double v2 = s2.bi.getRaster().getSample(x - s2.minX, y - s2.minY, b);
					double v = premultiplied ? v1 + (1 - al1) * v2 : ad == 0 ? 0 : (al1 * v1 + al2 * (1 - al1) * v2) / ad;
					dr.setSample(x - area.x, y - area.y, b, clamp(v, max));
				}
				dr.setSample(x - area.x, y - area.y, bands, clamp(ad * max, max));
			}
		}
		return make(dr, layout, area.x, area.y);
	}

	/** Band 0 of a at x,y as a fraction of its full scale. */
	private static double alpha(PlanarImage a, int x, int y) {
		Raster r = a.bi.getRaster();
		return r.getSample(x - a.minX, y - a.minY, 0) / (double)((1 << r.getSampleModel().getSampleSize(0)) - 1);
	}
}
