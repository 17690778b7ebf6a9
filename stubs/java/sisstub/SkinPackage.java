/*
 * Stand-in (not the real tool): the packing logic of the SIS maker stand-in (stubs/sismaker).
 * Reads the skin descriptor text written by createsis/SkinTextFileWriter and makes the .sis that
 * sis/SisExtractor, sis/SkinDescriptorChunk and bmconv (stubs/bmconv) open again.
 * Tests may call make() directly to get a package in the format the sis/ readers take.
 */
package sisstub;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Makes &lt;dir&gt;/&lt;package&gt;.sis from &lt;dir&gt;/&lt;package&gt;.txt and the bitmaps it names.
 * <p>
 * The package holds two files, &lt;package&gt;.skn (the binary descriptor, see SknWriter) and
 * &lt;package&gt;.mbm (the bitmaps, see MbmFile), plus the screensaver file when one is given.
 * Item ids of the text (IID=QsnBgAreaMain, or for FRAME and APPICON lines the bitmap's file
 * name) become major/minor numbers through the image map file (the ImageMap.xml that
 * sis/ImageMap reads, &lt;major id&gt;&lt;minor id&gt;&lt;element name/&gt;): an entry whose
 * element name gives the item id the way SkinTextFileWriter.makeItemId builds it
 * (qsn_bg_area_main -&gt; QsnBgAreaMain). Items missing from the map are left out with a warning.
 * <p>
 * Text entries and what they become:
 * <pre>
 * UID 0x...                 package uid and descriptor pid1
 * NAME &lt;lang&gt; "name"         name chunk
 * COPYRIGHT "text"          information chunk (always written; author empty)
 * BITMAP IID=X &lt;depth&gt; &lt;file&gt; [MASK=&lt;file&gt;] [COORDS=x,y] [SIZE=w,h] [STRETCH] [TILE] [ALIGN=TL]
 *                           bitmap item; file and mask go into the .mbm, once per file
 * FRAME IID=X, 9 bitmap lines, END      one bitmap item per part, plus an image table X
 * APPICON UID=..., bitmap lines, END    one bitmap item per line
 * COLORTABLE IID=X, RGB=0xRRGGBB / IDX=n lines, END   colour table item
 * SKINTYPE, PALETTE SCHEME  not stored (the readers take nothing from them)
 * </pre>
 * Colour depths are not applied and SCALE is not stored: the bitmaps stay the BMP files given.
 */
public class SkinPackage {

	private static final int FILE_NAME_ID = 1;

	private File dir;
	private String name;
	private PrintStream log;
	private Map itemIds = new HashMap();
	private Map bitmapFiles = new LinkedHashMap();
	private SknWriter skn;
	private int uid;
	private String copyright;
	private List names = new ArrayList();
	private int items;
	private int warnings;

	/**
	 * Makes dir/name.sis from dir/name.txt.
	 * @param dir folder holding name.txt and the bitmaps
	 * @param name package name
	 * @param imageMap ImageMap.xml giving the major/minor numbers of item ids
	 * @param screensaver null, or the screensaver file to put into the package
	 * @param log progress and warnings, one line each
	 * @return the .sis file written
	 */
	public static File make(File dir, String name, File imageMap, File screensaver, PrintStream log)
			throws IOException {
		SkinPackage p = new SkinPackage(dir, name, log);
		p.readImageMap(imageMap);
		return p.write(screensaver);
	}

	private SkinPackage(File dir, String name, PrintStream log) {
		this.dir = dir;
		this.name = name;
		this.log = log;
	}

	/** Fills itemIds: item id (QsnBgAreaMain) -> {major, minor}. */
	private void readImageMap(File imageMap) throws IOException {
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			Document doc = f.newDocumentBuilder().parse(imageMap);
			NodeList majors = doc.getElementsByTagName("major");
			for (int i = 0; i < majors.getLength(); i++) {
				Element major = (Element) majors.item(i);
				int majorId = number(major.getAttribute("id"));
				NodeList minors = major.getElementsByTagName("minor");
				for (int j = 0; j < minors.getLength(); j++) {
					Element minor = (Element) minors.item(j);
					NodeList elements = minor.getElementsByTagName("element");
					if (elements.getLength() == 0) {
						continue;
					}
					String element = ((Element) elements.item(0)).getAttribute("name").trim();
					itemIds.put(itemId(element), new int[] {majorId, number(minor.getAttribute("id"))});
				}
			}
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException("Cannot read image map " + imageMap + ": " + e.getMessage());
		}
		log.println("Image map " + imageMap + ": " + itemIds.size() + " items");
	}

	private File write(File screensaver) throws IOException {
		File text = new File(dir, name + ".txt");
		log.println("Reading " + text);
		List entries = readEntries(text);
		skn = new SknWriter(uid, 0);
		skn.addInformation(System.currentTimeMillis(), "", copyright);
		for (int i = 0; i < names.size(); i++) {
			Object[] n = (Object[]) names.get(i);
			skn.addName(((Integer) n[0]).intValue(), (String) n[1]);
		}
		skn.addFileName(FILE_NAME_ID, name + ".mbm");
		for (int i = 0; i < entries.size(); i++) {
			addEntry((List) entries.get(i));
		}

		File sknFile = new File(dir, name + ".skn");
		Files.write(sknFile.toPath(), skn.toBytes());
		File mbmFile = new File(dir, name + ".mbm");
		MbmFile.write(mbmFile, new ArrayList(bitmapFiles.keySet()));
		log.println("Descriptor " + sknFile.getName() + ": " + names.size() + " names, " + items + " items");
		log.println("Bitmaps " + mbmFile.getName() + ": " + bitmapFiles.size() + " bitmaps");

		SisWriter sis = new SisWriter(uid);
		String target = "!:\\system\\skins\\" + name + "\\";
		sis.addFile(sknFile.getName(), target + sknFile.getName(), Files.readAllBytes(sknFile.toPath()));
		sis.addFile(mbmFile.getName(), target + mbmFile.getName(), Files.readAllBytes(mbmFile.toPath()));
		if (screensaver != null) {
			sis.addFile(screensaver.getName(), target + screensaver.getName(),
					Files.readAllBytes(screensaver.toPath()));
			log.println("Screensaver " + screensaver);
		}
		File sisFile = new File(dir, name + ".sis");
		sis.write(sisFile);
		log.println("Package " + sisFile + " (" + sisFile.length() + " bytes, " + warnings + " warnings)");
		return sisFile;
	}

	/**
	 * Reads the text: general lines are taken at once, item entries are returned as lists of
	 * lines (first the BITMAP/FRAME/APPICON/COLORTABLE line, then the lines up to END).
	 */
	private List readEntries(File text) throws IOException {
		List entries = new ArrayList();
		BufferedReader in = new BufferedReader(new FileReader(text));
		try {
			List open = null;
			String line;
			while ((line = in.readLine()) != null) {
				line = line.trim();
				if (line.length() == 0 || line.startsWith("//")) {
					continue;
				}
				if (open != null) {
					if (line.equals("END")) {
						open = null;
					} else {
						open.add(line);
					}
					continue;
				}
				String key = firstWord(line);
				if (key.equals("BITMAP")) {
					List entry = new ArrayList();
					entry.add(line);
					entries.add(entry);
				} else if (key.equals("FRAME") || key.equals("APPICON") || key.equals("COLORTABLE")) {
					open = new ArrayList();
					open.add(line);
					entries.add(open);
				} else if (key.equals("UID")) {
					uid = number(line.substring(3).trim());
				} else if (key.equals("NAME")) {
					StringTokenizer tok = new StringTokenizer(line);
					tok.nextToken();
					names.add(new Object[] {Integer.valueOf(tok.nextToken()), quoted(line)});
				} else if (key.equals("COPYRIGHT")) {
					copyright = quoted(line);
				} else if (!key.equals("SKINTYPE") && !key.equals("PALETTE")) {
					warn("unknown line left out: " + line);
				}
			}
			if (open != null) {
				warn("missing END after " + open.get(0));
			}
		} finally {
			in.close();
		}
		return entries;
	}

	private void addEntry(List entry) throws IOException {
		String head = (String) entry.get(0);
		String key = firstWord(head);
		if (key.equals("BITMAP")) {
			String rest = head.substring(key.length()).trim();
			String iid = null;
			if (rest.startsWith("IID=")) {
				iid = firstWord(rest).substring(4);
				rest = rest.substring(firstWord(rest).length()).trim();
			}
			addBitmap(iid, rest);
		} else if (key.equals("APPICON")) {
			for (int i = 1; i < entry.size(); i++) {
				addBitmap(null, (String) entry.get(i));
			}
		} else if (key.equals("FRAME")) {
			String iid = value(head, "IID");
			List parts = new ArrayList();
			for (int i = 1; i < entry.size(); i++) {
				int[] part = addBitmap(null, (String) entry.get(i));
				if (part != null) {
					parts.add(part);
				}
			}
			int[] id = lookUp(iid);
			if (id != null) {
				int[] majors = new int[parts.size()];
				int[] minors = new int[parts.size()];
				for (int i = 0; i < parts.size(); i++) {
					majors[i] = ((int[]) parts.get(i))[0];
					minors[i] = ((int[]) parts.get(i))[1];
				}
				skn.addImageTable(id[0], id[1], majors, minors, null);
				items++;
			}
		} else if (key.equals("COLORTABLE")) {
			int[] id = lookUp(value(head, "IID"));
			if (id == null) {
				return;
			}
			int n = entry.size() - 1;
			int[] index = new int[n];
			int[] rgb = new int[n];
			for (int i = 0; i < n; i++) {
				String colour = (String) entry.get(i + 1);
				try {
					if (colour.startsWith("RGB=")) {
						int v = number(colour.substring(4));
						index[i] = -1;
						rgb[i] = ((v & 0xff) << 16) | (v & 0xff00) | ((v >> 16) & 0xff);
					} else if (colour.startsWith("IDX=")) {
						index[i] = number(colour.substring(4));
					} else {
						warn("colour " + colour + " in " + head + " read as 0");
					}
				} catch (NumberFormatException e) {
					warn("colour " + colour + " in " + head + " read as 0");
				}
			}
			skn.addColorTable(id[0], id[1], index, rgb, null);
			items++;
		}
	}

	/**
	 * Adds one bitmap item from "depth file [MASK=file] [attributes]"; without iid the item id
	 * comes from the file name.
	 * @return {major, minor} of the item, or null when it was left out
	 */
	private int[] addBitmap(String iid, String source) throws IOException {
		StringTokenizer tok = new StringTokenizer(source);
		if (tok.countTokens() < 2) {
			warn("bitmap without file left out: " + source);
			return null;
		}
		tok.nextToken();
		File bitmap = file(tok.nextToken());
		if (iid == null) {
			iid = itemId(bitmap.getName());
		}
		int[] id = lookUp(iid);
		if (id == null) {
			return null;
		}
		File mask = null;
		SknWriter.Attributes attr = new SknWriter.Attributes();
		while (tok.hasMoreTokens()) {
			String option = tok.nextToken();
			String upper = option.toUpperCase();
			if (upper.startsWith("MASK=")) {
				mask = file(option.substring(5));
			} else if (upper.startsWith("COORDS=")) {
				int[] xy = pair(option.substring(7));
				attr.flags |= SknWriter.FLAG_COORDS;
				attr.x = xy[0];
				attr.y = xy[1];
			} else if (upper.startsWith("SIZE=")) {
				int[] wh = pair(option.substring(5));
				attr.flags |= SknWriter.FLAG_SIZE;
				attr.w = wh[0];
				attr.h = wh[1];
			} else if (upper.equals("STRETCH")) {
				attr.flags |= SknWriter.FLAG_STRETCH;
			} else if (upper.equals("TILE")) {
				attr.flags |= SknWriter.FLAG_TILE;
			} else if (upper.startsWith("ALIGN=")) {
				attr.flags |= SknWriter.FLAG_ALIGN;
				attr.alignment = alignment(upper.substring(6));
			} else if (!upper.equals("SCALE")) {
				warn("option " + option + " of " + iid + " left out");
			}
		}
		if (!bitmap.isFile()) {
			warn("bitmap " + bitmap + " of " + iid + " not found, item left out");
			return null;
		}
		int bitmapIndex = index(bitmap);
		int maskIndex = -1;
		if (mask != null) {
			if (mask.isFile()) {
				maskIndex = index(mask);
			} else {
				warn("mask " + mask + " of " + iid + " not found, left out");
			}
		}
		skn.addBitmap(id[0], id[1], FILE_NAME_ID, bitmapIndex, maskIndex, attr);
		items++;
		return id;
	}

	/** Index of the file in the .mbm; a file named twice is stored once. */
	private int index(File f) throws IOException {
		File key = f.getCanonicalFile();
		Integer i = (Integer) bitmapFiles.get(key);
		if (i == null) {
			i = Integer.valueOf(bitmapFiles.size());
			bitmapFiles.put(key, i);
		}
		return i.intValue();
	}

	private int[] lookUp(String iid) {
		int[] id = iid == null ? null : (int[]) itemIds.get(iid);
		if (id == null) {
			warn("item " + iid + " not in the image map, left out");
		}
		return id;
	}

	private File file(String path) {
		File f = new File(path);
		return f.isAbsolute() ? f : new File(dir, path);
	}

	private void warn(String message) {
		warnings++;
		log.println("WARNING: " + message);
	}

	/**
	 * Item id from an element id or file name, as SkinTextFileWriter.makeItemId builds it: the
	 * text before the first '.', split at '_', each part with a capital first letter.
	 */
	static String itemId(String in) {
		int dot = in.indexOf('.');
		if (dot != -1) {
			in = in.substring(0, dot);
		}
		StringBuffer buf = new StringBuffer();
		StringTokenizer tok = new StringTokenizer(in, "_");
		while (tok.hasMoreTokens()) {
			String part = tok.nextToken();
			buf.append(Character.toUpperCase(part.charAt(0)));
			buf.append(part.substring(1));
		}
		return buf.toString();
	}

	/** ALIGN value (TL, TR, BL, BR, CC, ...) to the reader's alignment bits. */
	private static int alignment(String value) {
		int bits = 0;
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if (c == 'T') {
				bits |= SknWriter.ALIGN_TOP;
			} else if (c == 'B') {
				bits |= SknWriter.ALIGN_BOTTOM;
			} else if (c == 'L') {
				bits |= SknWriter.ALIGN_LEFT;
			} else if (c == 'R') {
				bits |= SknWriter.ALIGN_RIGHT;
			} else if (c == 'C') {
				bits |= i == 0 ? SknWriter.ALIGN_VCENTER : SknWriter.ALIGN_HCENTER;
			}
		}
		return bits;
	}

	private static int[] pair(String s) {
		int comma = s.indexOf(',');
		return new int[] {Integer.parseInt(s.substring(0, comma).trim()),
				Integer.parseInt(s.substring(comma + 1).trim())};
	}

	/** Decimal or 0x hex, up to 32 bits unsigned. */
	static int number(String s) {
		s = s.trim();
		if (s.startsWith("0x") || s.startsWith("0X")) {
			return (int) Long.parseLong(s.substring(2), 16);
		}
		return (int) Long.parseLong(s);
	}

	private static String firstWord(String line) {
		int space = line.indexOf(' ');
		int tab = line.indexOf('\t');
		int end = line.length();
		if (space != -1) {
			end = space;
		}
		if (tab != -1 && tab < end) {
			end = tab;
		}
		return line.substring(0, end);
	}

	/** Value of KEY=value in a line, or null. */
	private static String value(String line, String key) {
		StringTokenizer tok = new StringTokenizer(line);
		while (tok.hasMoreTokens()) {
			String t = tok.nextToken();
			if (t.startsWith(key + "=")) {
				return t.substring(key.length() + 1);
			}
		}
		return null;
	}

	/** Text between the first and the last double quote. */
	private static String quoted(String line) {
		int first = line.indexOf('"');
		int last = line.lastIndexOf('"');
		if (first == -1 || last <= first) {
			return line.substring(line.indexOf(' ') + 1).trim();
		}
		return line.substring(first + 1, last);
	}
}
