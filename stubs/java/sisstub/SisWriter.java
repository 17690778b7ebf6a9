/*
 * Stand-in (not the real tool): part of the SIS maker stand-in (stubs/sismaker).
 * Writes the install package (.sis) in the layout the program's own readers take apart:
 * sis/CSISInstallFile (header, languages, package lines) and sis/CSISFileInfoReader (file records,
 * zlib-compressed file data). All values little-endian.
 */
package sisstub;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.Deflater;

/**
 * Layout:
 * <pre>
 * header (96 bytes)  0 uid1..uid4 (4 x 4)  16 checksum (2)  18 languages (2)  20 package lines (2)
 *                    22 dependencies (2)  24 language used (2)  26 lines done (2)  28 drive (2)
 *                    30 capabilities (2)  32 installer version (4, at least 0xC8)  36 flags (2, = 1)
 *                    38 type (2)  40 version (4 x 2)  48 languages offset  52 package lines offset
 *                    56..72 further offsets (0)  76 installed size  80..95 unused
 * 96                 language codes (2 each)
 * package lines      one file record per file, language-independent (line type 0, 48 bytes):
 *                    0 line type  4 file type  8 options  12 source length (bytes)  16 source offset
 *                    20 destination length  24 destination offset  28 stored length  32 data offset
 *                    36 original length  40 mime length  44 mime offset
 * then the names (UTF-16LE) and the file data (zlib, as java.util.zip.Deflater writes it).
 * </pre>
 * The checksum is left 0: no reader checks it.
 */
public class SisWriter {

	private static final int HEADER_SIZE = 96;
	private static final int LINE_SIZE = 48;
	private static final int INSTALLER_VERSION = 0xC8;
	private static final int LANGUAGE_ENGLISH = 1;

	private int uid;
	private List sources = new ArrayList();
	private List destinations = new ArrayList();
	private List contents = new ArrayList();

	public SisWriter(int uid) {
		this.uid = uid;
	}

	/** Adds a file; source is the name the reader extracts it under (last path part). */
	public void addFile(String source, String destination, byte[] content) {
		sources.add(source);
		destinations.add(destination);
		contents.add(content);
	}

	public void write(File sis) throws IOException {
		int n = sources.size();
		int languagesOffset = HEADER_SIZE;
		int linesOffset = languagesOffset + 4;
		int offset = linesOffset + n * LINE_SIZE;
		int spaceUsed = 0;

		ByteBuffer lines = le(n * LINE_SIZE);
		ByteArrayOutputStream tail = new ByteArrayOutputStream();
		for (int i = 0; i < n; i++) {
			byte[] source = utf16((String) sources.get(i));
			byte[] destination = utf16((String) destinations.get(i));
			byte[] content = (byte[]) contents.get(i);
			byte[] stored = deflate(content);
			lines.putInt(0);
			lines.putInt(0);
			lines.putInt(0);
			lines.putInt(source.length);
			lines.putInt(offset + tail.size());
			tail.write(source);
			lines.putInt(destination.length);
			lines.putInt(offset + tail.size());
			tail.write(destination);
			lines.putInt(stored.length);
			lines.putInt(offset + tail.size());
			tail.write(stored);
			lines.putInt(content.length);
			spaceUsed += content.length;
			lines.putInt(0);
			lines.putInt(0);
		}

		ByteBuffer header = le(HEADER_SIZE);
		header.putInt(0, uid);
		header.putShort(18, (short) 1);
		header.putShort(20, (short) n);
		header.putShort(24, (short) LANGUAGE_ENGLISH);
		header.putInt(32, INSTALLER_VERSION);
		header.putShort(36, (short) 1);
		header.putShort(40, (short) 1);
		header.putInt(48, languagesOffset);
		header.putInt(52, linesOffset);
		header.putInt(76, spaceUsed);

		ByteBuffer languages = le(4);
		languages.putShort(0, (short) LANGUAGE_ENGLISH);

		OutputStream out = new FileOutputStream(sis);
		try {
			out.write(header.array());
			out.write(languages.array());
			out.write(lines.array());
			tail.writeTo(out);
		} finally {
			out.close();
		}
	}

	private static ByteBuffer le(int size) {
		return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
	}

	private static byte[] utf16(String s) {
		ByteBuffer b = le(s.length() * 2);
		for (int i = 0; i < s.length(); i++) {
			b.putChar(s.charAt(i));
		}
		return b.array();
	}

	private static byte[] deflate(byte[] content) {
		Deflater deflater = new Deflater();
		deflater.setInput(content);
		deflater.finish();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		while (!deflater.finished()) {
			int k = deflater.deflate(buf);
			out.write(buf, 0, k);
		}
		deflater.end();
		return out.toByteArray();
	}
}
