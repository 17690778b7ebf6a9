/*
 * Stand-in (not the real tool) for the theme package exporter named by the SKIN_EXPORTER setting
 * (parser/SkinExporter.createSkinJar). Run through stubs/exporter/exporter.
 */
package exportstub;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Arguments: sourceDir targetDir packageName (e.g. /tmp/Ocean123 /home/me Ocean.tpf).
 * Zips every file under sourceDir into targetDir/packageName, entry names relative to sourceDir
 * with '/' (Ocean/Ocean.tdf, Ocean/qsn_bg.bmp), which parser/SkinImporter unpacks by bare file
 * name. One line per file on stdout. Exit code 0 on success, 1 otherwise.
 */
public class TpfExporter {

	public static void main(String[] args) {
		if (args.length != 3) {
			System.out.println("ERROR: usage: exporter sourceDir targetDir package.tpf");
			System.exit(1);
		}
		File source = new File(args[0]);
		File target = new File(args[1], args[2]);
		try {
			if (!source.isDirectory()) {
				throw new IOException(source + " is not a folder");
			}
			ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(target));
			try {
				add(zip, source, "");
			} finally {
				zip.close();
			}
			System.out.println("Created " + target);
		} catch (IOException e) {
			System.out.println("ERROR: " + e.getMessage());
			target.delete();
			System.exit(1);
		}
	}

	private static void add(ZipOutputStream zip, File dir, String prefix) throws IOException {
		File[] files = dir.listFiles();
		for (int i = 0; i < files.length; i++) {
			String name = prefix + files[i].getName();
			if (files[i].isDirectory()) {
				add(zip, files[i], name + "/");
			} else {
				zip.putNextEntry(new ZipEntry(name));
				zip.write(Files.readAllBytes(files[i].toPath()));
				zip.closeEntry();
				System.out.println("adding: " + name);
			}
		}
	}
}
