/*
 * Stand-in (not the real tool) for the SIS maker program named by the SIS_MAKER setting
 * (createsis/SkinMaker.createSisPackage). Run through stubs/sismaker/sismaker.
 */
package sisstub;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Arguments: tmpDir skinDir package [screensaverPath screensaverFileName screensaverUid].
 * Packs tmpDir/package.txt and its bitmaps into tmpDir/package.sis (see SkinPackage), then copies
 * it to skinDir/package.sis with the same last-modified time, which is how SkinMaker tells
 * success. Progress goes to stdout (SkinMaker copies it into its report). The image map is the
 * file named by the system property sismaker.imagemap.
 * Exit code 0 when the package was made and copied, 1 otherwise.
 */
public class SisMaker {

	public static void main(String[] args) {
		if (args.length != 3 && args.length != 6) {
			System.out.println("ERROR: usage: sismaker tmpDir skinDir package"
					+ " [screensaverPath screensaverFileName screensaverUid]");
			System.exit(1);
		}
		try {
			File tmpDir = new File(args[0]);
			File skinDir = new File(args[1]);
			String name = args[2];
			File screensaver = null;
			if (args.length == 6) {
				screensaver = new File(args[3]);
				System.out.println("Screensaver " + args[4] + " uid " + args[5]);
			}
			String imageMap = System.getProperty("sismaker.imagemap");
			if (imageMap == null) {
				throw new Exception("system property sismaker.imagemap not set");
			}
			File sis = SkinPackage.make(tmpDir, name, new File(imageMap), screensaver, System.out);
			File copy = new File(skinDir, sis.getName());
			Files.copy(sis.toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING,
					StandardCopyOption.COPY_ATTRIBUTES);
			copy.setLastModified(sis.lastModified());
			System.out.println("Copied to " + copy);
		} catch (Exception e) {
			System.out.println("ERROR: " + e.getMessage());
			System.exit(1);
		}
	}
}
