/*
 * Stand-in (not the real format): the multi-bitmap file (.mbm) shared by the SIS maker stand-in
 * (stubs/sismaker) and the bmconv stand-in (stubs/bmconv). The program itself never reads .mbm
 * contents: sis/SkinDescriptorChunk only hands the file to bmconv with one output name per
 * bitmap index, so only these two sides need to agree on the layout.
 */
package sisstub;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.List;

/**
 * Layout (little-endian): magic "MBMS", number of bitmaps (4), then for each bitmap in index
 * order its length (4) and the bytes of the BMP file. The bitmaps are kept as the BMP files the
 * skin descriptor names, so unpacking gives them back unchanged.
 */
public class MbmFile {

	private static final byte[] MAGIC = {'M', 'B', 'M', 'S'};

	/** Writes the given BMP files, in list order, as bitmap indices 0..n-1. */
	public static void write(File mbm, List bitmaps) throws IOException {
		OutputStream out = new FileOutputStream(mbm);
		try {
			out.write(MAGIC);
			out.write(int32(bitmaps.size()));
			for (int i = 0; i < bitmaps.size(); i++) {
				byte[] data = Files.readAllBytes(((File) bitmaps.get(i)).toPath());
				out.write(int32(data.length));
				out.write(data);
			}
		} finally {
			out.close();
		}
	}

	/**
	 * Writes bitmap i into files[i]; names beyond the number of bitmaps are reported as errors.
	 * @return the number of files written
	 */
	public static int unpack(File mbm, String[] files) throws IOException {
		InputStream in = new FileInputStream(mbm);
		try {
			DataInputStream data = new DataInputStream(in);
			byte[] magic = new byte[4];
			data.readFully(magic);
			for (int i = 0; i < 4; i++) {
				if (magic[i] != MAGIC[i]) {
					throw new IOException(mbm + " is not a multi-bitmap file");
				}
			}
			int count = readInt32(data);
			if (files.length > count) {
				throw new IOException(mbm + " holds " + count + " bitmaps, " + files.length + " asked for");
			}
			for (int i = 0; i < files.length; i++) {
				byte[] bitmap = new byte[readInt32(data)];
				data.readFully(bitmap);
				OutputStream out = new FileOutputStream(files[i]);
				try {
					out.write(bitmap);
				} finally {
					out.close();
				}
			}
			return files.length;
		} finally {
			in.close();
		}
	}

	private static byte[] int32(int v) {
		return ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(v).array();
	}

	private static int readInt32(DataInputStream in) throws IOException {
		byte[] b = new byte[4];
		in.readFully(b);
		return ByteBuffer.wrap(b).order(ByteOrder.LITTLE_ENDIAN).getInt();
	}
}
