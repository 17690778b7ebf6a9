/*
 * Stand-in (not the real tool): part of the SIS maker stand-in (stubs/sismaker).
 * Writes the binary skin descriptor (.skn) in the layout the program's own readers take apart:
 * sis/SkinDescriptorChunk (header), InformationChunk, NameChunk, FileNameChunk, ClassChunk,
 * ItemDefinitionChunk, AttributeChunk, ColorTableChunk, ImageTableChunk. All values little-endian.
 */
package sisstub;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds a skin descriptor: a 42-byte header followed by the top-level chunks. Each chunk starts
 * with its own length (4), type (2) and version (2).
 * <pre>
 * header   0 length (whole file)  4 type=0  6 version  8 pid1  12 pid2  16 cf  20 skin type (2)
 *          22 colour scheme pid1  26 pid2  30 protection (1)  31 reserved (1)  32 reserved (2)
 *          34 reserved (4)  38 number of top-level chunks (4)  42 chunks
 * 11 information: date high, date low, sc version, st version, author (len16 + UTF-16),
 *                 copyright (len16 + UTF-16)
 *  1 name:        language (2), name (len16 + UTF-16)
 *  2 file name:   id (4), name (len16 + UTF-16)
 *  3 class:       class (1), number of items (4), items
 *  items (inside a class), each followed by an attribute chunk:
 *  4 bitmap:      major, minor, file name id, bitmap index, mask index (-1 = none)
 *  5 colour table: major, minor, count (1), count x (index (2), rgb (4))
 *  6 image table: major, minor, count (1), count x (major, minor)
 *  7 attribute:   flags (1), alignment (1), x, y, w, h (2 each)
 * </pre>
 */
public class SknWriter {

	public static final int TYPE_NAME = 1;
	public static final int TYPE_FILENAME = 2;
	public static final int TYPE_CLASS = 3;
	public static final int TYPE_BITMAP = 4;
	public static final int TYPE_COLORTABLE = 5;
	public static final int TYPE_IMAGETABLE = 6;
	public static final int TYPE_ATTRIBUTE = 7;
	public static final int TYPE_INFORMATION = 11;

	/** Attribute flags, as sis/SISToS60SkinBuilder reads them. */
	public static final int FLAG_COORDS = 1;
	public static final int FLAG_SIZE = 2;
	public static final int FLAG_STRETCH = 4;
	public static final int FLAG_TILE = 8;
	public static final int FLAG_ALIGN = 0x10;

	/** Alignment bits, as sis/SISToS60SkinBuilder.setAlignment reads them. */
	public static final int ALIGN_TOP = 1;
	public static final int ALIGN_BOTTOM = 2;
	public static final int ALIGN_VCENTER = 4;
	public static final int ALIGN_LEFT = 8;
	public static final int ALIGN_RIGHT = 16;
	public static final int ALIGN_HCENTER = 32;

	private static final int VERSION = 1;
	private static final int HEADER_SIZE = 42;

	private int pid1;
	private int pid2;
	private List chunks = new ArrayList();
	private List items = new ArrayList();

	public SknWriter(int pid1, int pid2) {
		this.pid1 = pid1;
		this.pid2 = pid2;
	}

	/** Placement of an item: flags and values of the attribute chunk. */
	public static class Attributes {
		public int flags;
		public int alignment;
		public int x;
		public int y;
		public int w;
		public int h;
	}

	public void addInformation(long date, String author, String copyright) {
		Le c = chunk(TYPE_INFORMATION);
		c.int32((int) (date >>> 32));
		c.int32((int) date);
		c.int32(0);
		c.int32(0);
		c.text(author);
		c.text(copyright);
		chunks.add(c.done());
	}

	public void addName(int language, String name) {
		Le c = chunk(TYPE_NAME);
		c.int16(language);
		c.text(name);
		chunks.add(c.done());
	}

	public void addFileName(int id, String name) {
		Le c = chunk(TYPE_FILENAME);
		c.int32(id);
		c.text(name);
		chunks.add(c.done());
	}

	public void addBitmap(int major, int minor, int fileNameId, int bitmapIndex, int maskIndex, Attributes attr) {
		Le c = chunk(TYPE_BITMAP);
		c.int32(major);
		c.int32(minor);
		c.int32(fileNameId);
		c.int32(bitmapIndex);
		c.int32(maskIndex);
		attributes(c, attr);
		items.add(c.done());
	}

	/** rgb values are stored as 0x00BBGGRR, the reader turns them back into "0xRRGGBB". */
	public void addColorTable(int major, int minor, int[] index, int[] rgb, Attributes attr) {
		Le c = chunk(TYPE_COLORTABLE);
		c.int32(major);
		c.int32(minor);
		c.int8(rgb.length);
		for (int i = 0; i < rgb.length; i++) {
			c.int16(index[i]);
			c.int32(rgb[i]);
		}
		attributes(c, attr);
		items.add(c.done());
	}

	public void addImageTable(int major, int minor, int[] majors, int[] minors, Attributes attr) {
		Le c = chunk(TYPE_IMAGETABLE);
		c.int32(major);
		c.int32(minor);
		c.int8(majors.length);
		for (int i = 0; i < majors.length; i++) {
			c.int32(majors[i]);
			c.int32(minors[i]);
		}
		attributes(c, attr);
		items.add(c.done());
	}

	/** The whole descriptor: header, the top-level chunks, and one class chunk holding all items. */
	public byte[] toBytes() {
		List all = new ArrayList(chunks);
		if (items.size() > 0) {
			Le c = chunk(TYPE_CLASS);
			c.int8(1);
			c.int32(items.size());
			for (int i = 0; i < items.size(); i++) {
				c.bytes((byte[]) items.get(i));
			}
			all.add(c.done());
		}
		int length = HEADER_SIZE;
		for (int i = 0; i < all.size(); i++) {
			length += ((byte[]) all.get(i)).length;
		}
		Le h = new Le();
		h.int32(length);
		h.int16(0);
		h.int16(VERSION);
		h.int32(pid1);
		h.int32(pid2);
		h.int32(0);
		h.int16(0);
		h.int32(0);
		h.int32(0);
		h.int8(0);
		h.int8(0);
		h.int16(0);
		h.int32(0);
		h.int32(all.size());
		for (int i = 0; i < all.size(); i++) {
			h.bytes((byte[]) all.get(i));
		}
		return h.toByteArray();
	}

	private static Le chunk(int type) {
		Le c = new Le();
		c.int32(0);
		c.int16(type);
		c.int16(VERSION);
		return c;
	}

	private static void attributes(Le c, Attributes attr) {
		if (attr == null) {
			attr = new Attributes();
		}
		Le a = chunk(TYPE_ATTRIBUTE);
		a.int8(attr.flags);
		a.int8(attr.alignment);
		a.int16(attr.x);
		a.int16(attr.y);
		a.int16(attr.w);
		a.int16(attr.h);
		c.bytes(a.done());
	}

	/** Little-endian byte sink; done() writes the length into the first four bytes. */
	static class Le extends ByteArrayOutputStream {
		void int8(int v) {
			write(v);
		}

		void int16(int v) {
			write(v);
			write(v >> 8);
		}

		void int32(int v) {
			int16(v);
			int16(v >> 16);
		}

		void bytes(byte[] b) {
			write(b, 0, b.length);
		}

		/** Length in characters (2 bytes), then the characters in UTF-16LE. */
		void text(String s) {
			if (s == null) {
				s = "";
			}
			int16(s.length());
			for (int i = 0; i < s.length(); i++) {
				int16(s.charAt(i));
			}
		}

		byte[] done() {
			byte[] b = toByteArray();
			int n = b.length;
			b[0] = (byte) n;
			b[1] = (byte) (n >> 8);
			b[2] = (byte) (n >> 16);
			b[3] = (byte) (n >> 24);
			return b;
		}
	}
}
