/*
 * Stand-in (not the real tool) for the paint program named by the PAINT_TOOL_PATH setting
 * (editingarea/SkinEditingModel.launchPaint, editingarea/LaunchPaintApp). Run through
 * stubs/paint/paint.
 */
package paintstub;

import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.IndexColorModel;
import java.awt.image.WritableRaster;
import java.io.File;

import javax.imageio.ImageIO;

/**
 * Opens the BMP it is given, inverts its colours (alpha kept), saves it over the same file in the
 * same format and band layout, and quits, like a user doing one edit. The program starts it with
 * Runtime.exec(String), which splits the command at spaces and keeps the quotes, so the
 * arguments are joined with single spaces and the quotes dropped.
 * The edit is saved after EDIT_DELAY ms and the program stays open CLOSE_DELAY ms more, so that
 * the caller's file monitor (which polls every 2000 ms while the program runs) sees the change.
 * Exit code 0 on success, 1 otherwise.
 */
public class InvertPaint {

	private static final long EDIT_DELAY = 1000;
	private static final long CLOSE_DELAY = 4500;

	public static void main(String[] args) throws InterruptedException {
		StringBuffer path = new StringBuffer();
		for (int i = 0; i < args.length; i++) {
			if (i > 0) {
				path.append(' ');
			}
			path.append(args[i]);
		}
		File file = new File(path.toString().replace("\"", ""));
		Thread.sleep(EDIT_DELAY);
		try {
			BufferedImage image = ImageIO.read(file);
			if (image == null) {
				throw new Exception("cannot read " + file);
			}
			BufferedImage inverted = invert(image);
			if (!ImageIO.write(inverted, "bmp", file)) {
				throw new Exception("cannot write " + file + " as BMP");
			}
			System.out.println("Inverted " + file);
		} catch (Exception e) {
			System.err.println("paint: " + e.getMessage());
			System.exit(1);
		}
		Thread.sleep(CLOSE_DELAY);
	}

	/** Indexed images get an inverted palette; others have each colour sample inverted. */
	private static BufferedImage invert(BufferedImage image) {
		ColorModel cm = image.getColorModel();
		if (cm instanceof IndexColorModel) {
			IndexColorModel icm = (IndexColorModel) cm;
			int n = icm.getMapSize();
			byte[] r = new byte[n];
			byte[] g = new byte[n];
			byte[] b = new byte[n];
			byte[] a = new byte[n];
			icm.getReds(r);
			icm.getGreens(g);
			icm.getBlues(b);
			icm.getAlphas(a);
			for (int i = 0; i < n; i++) {
				r[i] = (byte) ~r[i];
				g[i] = (byte) ~g[i];
				b[i] = (byte) ~b[i];
			}
			IndexColorModel inverted = icm.hasAlpha()
					? new IndexColorModel(icm.getPixelSize(), n, r, g, b, a)
					: new IndexColorModel(icm.getPixelSize(), n, r, g, b);
			return new BufferedImage(inverted, image.getRaster(), false, null);
		}
		WritableRaster raster = image.getRaster();
		int colours = cm.getNumColorComponents();
		int[] sizes = raster.getSampleModel().getSampleSize();
		for (int band = 0; band < colours; band++) {
			int max = (1 << sizes[band]) - 1;
			for (int y = 0; y < raster.getHeight(); y++) {
				for (int x = 0; x < raster.getWidth(); x++) {
					raster.setSample(x, y, band, max - raster.getSample(x, y, band));
				}
			}
		}
		return image;
	}
}
