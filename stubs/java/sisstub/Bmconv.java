/*
 * Stand-in (not the real tool) for bmconv, the bitmap converter that sis/SkinDescriptorChunk
 * .generateBitmaps runs as ../bin/bmconv. Run through stubs/bmconv/bmconv.
 */
package sisstub;

import java.io.File;

/**
 * Only the unpacking form is supported: bmconv /u file.mbm out0 out1 ... writes bitmap i of the
 * multi-bitmap file (the layout of MbmFile, as the SIS maker stand-in writes it) to out_i,
 * under exactly the name given. Exit code 0 on success, 1 otherwise.
 */
public class Bmconv {

	public static void main(String[] args) {
		if (args.length < 2 || !args[0].equalsIgnoreCase("/u")) {
			System.err.println("usage: bmconv /u file.mbm bitmap0 [bitmap1 ...]");
			System.exit(1);
		}
		String[] files = new String[args.length - 2];
		System.arraycopy(args, 2, files, 0, files.length);
		try {
			int n = MbmFile.unpack(new File(args[1]), files);
			for (int i = 0; i < n; i++) {
				System.out.println(args[1] + " [" + i + "] -> " + files[i]);
			}
		} catch (Exception e) {
			System.err.println("bmconv: " + e.getMessage());
			System.exit(1);
		}
	}
}
