/*
 * Writes a skin descriptor text file named after the skin's package into the destination
 * directory, and saves cropped or generated BMP images beside it, from an S60Skin tree. The
 * constructor checks its inputs, fills the tables that map entity names to handler method names,
 * and opens the output writer. createSkinDescriptorFile then writes a header, the general data,
 * the compulsory elements and the task tree. The tree walk goes task, component group, component,
 * element; named entries are sent to private handlers by reflection through invokeMethod, and the
 * rest go to the default writers. The BITMAP, FRAME, APPICON and component colour table writers
 * check and record ids in the shared writtenEntities set, so an id written once is not written
 * again, and non-fatal problems collect in error for getErrors.
 */
package com.nokia.skinapp.createsis;

import com.nokia.skinapp.general.Debug;
import com.nokia.skinapp.general.SkinAppException;
import com.nokia.skinapp.general.SkinAppUtils;
import com.nokia.skinapp.general.SkinappJaiUtil;
import com.nokia.skinapp.model.Component;
import com.nokia.skinapp.model.ComponentGroup;
import com.nokia.skinapp.model.DesignAids;
import com.nokia.skinapp.model.DesignRect;
import com.nokia.skinapp.model.Element;
import com.nokia.skinapp.model.LayoutInfo;
import com.nokia.skinapp.model.Part;
import com.nokia.skinapp.model.S60Skin;
import com.nokia.skinapp.model.SkinBasicData;
import com.nokia.skinapp.model.SkinImage;
import com.nokia.skinapp.model.SkinnableEntity;
import com.nokia.skinapp.model.Task;
import com.nokia.skinapp.toolbox.Mask;
import com.nokia.skinapp.toolbox.PaintTiles;

import java.awt.Color;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import javax.media.jai.JAI;
import javax.media.jai.PlanarImage;
import javax.media.jai.RenderedOp;

/**
 * This class handles the creation of skin descriptor file from skin.
 */

public class SkinTextFileWriter {
	/**
	 * Root of the tree being written; it also supplies the source skin directory, the temp
	 * directory and the default skin directory used by the handlers.
	 */
	private S60Skin skin;

	/**
	 * Destination directory: the descriptor file and the images copied by createSkinImageDetails
	 * and writeColoursGradient are saved here, while clock masks and blank status area images go
	 * to the skin's temp directory.
	 */
	private String skinDir = null;

	/**
	 * Opened by the constructor and closed by createSkinDescriptorFile, so one instance produces
	 * one descriptor file.
	 */
	private PrintWriter out;

	/**
	 * Each special map goes from an identifier to the name of a private method of this class;
	 * invokeMethod looks that name up with the argument's exact runtime class as the parameter
	 * type.
	 */
	private Map specialParts = new HashMap();

	private Map specialElements = new HashMap();

	private Map specialTasks = new HashMap();

	private Map specialComponentGroups = new HashMap();

	private Map specialComponents = new HashMap();
	
	/**
	 * Entity ids written by writeCompulsoryElements before the task tree. Because this is a
	 * HashSet, the order in which they are visited is not their insertion order.
	 */
	private Set compulsorySet = new HashSet();

	/**
	 * Appended to the item id to name every BMP that createSkinImage saves, and used in the file
	 * names written into BITMAP entries.
	 */
	private String SKIN_IMAGE_EXT = ".bmp";

	/**
	 * Suffix placed between an id and the extension for mask files, e.g. id "x" gives
	 * "x_mask.bmp".
	 */
	private String SKIN_IMAGE_HARDMASK_EXT = "_mask";

	/**
	 * Collects messages for entries that were skipped without aborting the run; cleared at the
	 * start of createSkinDescriptorFile and read through getErrors.
	 */
	private StringBuffer error = new StringBuffer();

	/**
	 * Cache of cropped images: createSkinImage asks it for a matching image before cropping and
	 * saving a new one, so identical crops can share one file.
	 */
	private PhoneImageManager phoneImageMgr = new PhoneImageManager();

	/**
	 * Ids already emitted; the writers return early for an id found here, which is what lets
	 * compulsory elements written first be skipped when the tree walk reaches them again.
	 */
	private Set writtenEntities = new HashSet();

	/**
	 * Constructor. Creates new SkinTextFileWriter instance.
	 * 
	 * @param theSkin
	 * @param theSkinDir
	 * @throws SkinAppException
	 */
	public SkinTextFileWriter(S60Skin theSkin, String theSkinDir)
			throws SkinAppException {
		// Both checks run before any state is set, so a failed construction leaves no open file.
		if (theSkin == null) {
			throw new SkinAppException("Skin details cannot be null");
		}
		if (theSkinDir == null) {
			throw new SkinAppException("Destination directory is null");
		}
		skin = theSkin;
		skinDir = theSkinDir;
		// The lookup tables are filled before the file is opened; nothing is written until
		// createSkinDescriptorFile is called.
		setSpecialEntities();
		setCompulsoryEntities();
		// Path is skinDir, the platform separator, the package and ".txt"; e.g. skinDir "/out" and
		// package "myskin" give "/out/myskin.txt" on a system using "/".
		StringBuffer outFile = new StringBuffer();
		outFile.append(skinDir);
		outFile.append(File.separator);
		outFile.append(skin.getPackage());
		outFile.append(".txt");
		// FileWriter creates or truncates the file; an IOException is turned into a
		// SkinAppException, so construction fails if the file cannot be created.
		open(outFile.toString());
		Debug.out(this, "Created file is "+outFile.toString());
	}
	
	private void setCompulsoryEntities() {
		// These ids are looked up with getSkinnableEntity, so each may name an element or a part.
		compulsorySet.add("qsn_bg_area_status");
		compulsorySet.add("qsn_bg_area_status_idle");
		compulsorySet.add("qsn_bg_navipane_solid");
	}
	
	private void setSpecialEntities() {
		// Task keys are compared with the task name in writeData; a special task is written wholly
		// by its handler and its children are not walked.
		specialTasks.put("ICONS", "writeTaskIconData");

		specialTasks.put("COLOURS", "writeTaskColoursData");

		// Element keys are compared with the element id, or the element name when the id is
		// absent, so keys such as the window-frame ones can match an element by its name. Several
		// keys can share one handler.
		specialElements.put("qgn_graf_snote_add_1", "write2ndSoftNotification");
		specialElements.put("qgn_graf_snote_add_2", "write2ndSoftNotification");

		specialElements.put("qsn_scroll_colors", "writeColoursGradient");

		specialElements.put("qsn_bg_area_status", "writeStatusAreaElement");

		// Each of these handlers writes only one named centre part of its element as a BITMAP; the
		// element's other parts are not written by the default writer, because a handled element
		// is skipped there.
		specialElements.put("Window Frames Fswap", "writeWindowFramesFswap");
		specialElements.put("Window Frames Note", "writeWindowFramesNote");
		specialElements.put("Window Frames Query", "writeWindowFramesQuery");
		specialElements.put("Window Frames Find", "writeWindowFramesFind");
		specialElements.put("Window Frames Menu", "writeWindowFramesMenu");
		specialElements.put("Window Frames SNote", "writeWindowFramesSNote");

		specialElements.put("qsn_component_colors_cg6a", "writeColourElement");
		specialElements.put("qsn_component_colors_cg6b", "writeColourElement");
		specialElements.put("qsn_component_colors_cg2", "writeColourElement");
		
		// Clock digits use writeClockElement, which inverts the hard mask before writing; the
		// matching soft mask entries use writeClockSoftMaskElement, which forces colour depth 8.
		specialElements.put("qsn_cp_clock_analogue_border_num",
				"writeClockElement");
		specialElements.put("qsn_cp_clock_analogue_face_1_mask_soft",
			"writeClockSoftMaskElement");
		specialElements.put("qsn_cp_clock_analogue_face_2_mask_soft",
			"writeClockSoftMaskElement");

		specialElements.put("qsn_cp_clock_digital_zero", "writeClockElement");
		specialElements.put("qsn_cp_clock_digital_one", "writeClockElement");
		specialElements.put("qsn_cp_clock_digital_two", "writeClockElement");
		specialElements.put("qsn_cp_clock_digital_three", "writeClockElement");
		specialElements.put("qsn_cp_clock_digital_four", "writeClockElement");
		specialElements.put("qsn_cp_clock_digital_five", "writeClockElement");
		specialElements.put("qsn_cp_clock_digital_six", "writeClockElement");
		specialElements.put("qsn_cp_clock_digital_seven", "writeClockElement");
		specialElements.put("qsn_cp_clock_digital_eight", "writeClockElement");
		specialElements.put("qsn_cp_clock_digital_nine", "writeClockElement");
		specialElements.put("qsn_cp_clock_digital_stop", "writeClockElement");
		specialElements.put("qsn_cp_clock_digital_colon", "writeClockElement");

		specialElements.put("qsn_cp_clock_digital_zero_mask_soft",
				"writeClockSoftMaskElement");
		specialElements.put("qsn_cp_clock_digital_one_mask_soft",
				 "writeClockSoftMaskElement");
		specialElements.put("qsn_cp_clock_digital_two_mask_soft",
					"writeClockSoftMaskElement");
		specialElements.put("qsn_cp_clock_digital_three_mask_soft",
					 "writeClockSoftMaskElement");
		specialElements.put("qsn_cp_clock_digital_four_mask_soft",
					 "writeClockSoftMaskElement");
		specialElements.put("qsn_cp_clock_digital_five_mask_soft",
					 "writeClockSoftMaskElement");
		specialElements.put("qsn_cp_clock_digital_six_mask_soft",
					"writeClockSoftMaskElement");
		specialElements.put("qsn_cp_clock_digital_seven_mask_soft",
					 "writeClockSoftMaskElement");
		specialElements.put("qsn_cp_clock_digital_eight_mask_soft",
					 "writeClockSoftMaskElement");
		specialElements.put("qsn_cp_clock_digital_nine_mask_soft",
					 "writeClockSoftMaskElement");
		specialElements.put("qsn_cp_clock_digital_stop_mask_soft",
					 "writeClockSoftMaskElement");
		specialElements.put("qsn_cp_clock_digital_colon_mask_soft",
			  	"writeClockSoftMaskElement");

		specialElements.put("qgn_indi_scroll_down_mask",
				"writeUpDownScrollingArrowElements");
		specialElements.put("qgn_indi_scroll_up_mask",
				"writeUpDownScrollingArrowElements");

		specialElements.put("qsn_bg_navipane_solid", "writeNaviPane");

		// Part keys are consulted only inside writeNonSpecialElements, for elements that are not
		// frames.
		specialParts.put("qsn_bg_area_status_idle", "writeStatusAreaIdlePart");
	}

	/**
	 * The order matters: compulsory elements are written before writeData so that their ids are
	 * already in writtenEntities when the tree walk meets them.
	 */
	public void createSkinDescriptorFile() throws SkinAppException {
		// Clears messages from any earlier run so getErrors reports only this one.
		error.delete(0, error.length());
		Debug.out(this,"Trying to write into desc file");
		try {
		// Header block: a line of "=" characters in a comment, the skin name as a comment, the
		// same line again, and a blank line.
		writeln(decorate);
		writeln(comment + skin.getName());
		writeln(decorate);
		writeln();
		writeGeneralData();
		writeCompulsoryElements();
		writeData();
		flush();
		} finally {
		// The writer is closed even when writing fails, so the instance serves one call; the
		// partly written file stays on disk.
		close();
		}
	}

	// CONSTANTS
	private String comment = "// ";

	private String decorate = "// ======================================================================";

	private String space = " ";

	private String hexPrefix = "0x";

	private String quote = "\"";

	private String comma = ",";

	private String equal = "=";

	/**
	 * linebreak (CR LF) is used inside multi-line FRAME, APPICON and COLORTABLE entries, while
	 * writeln ends each line with the platform separator from println.
	 */
	private char linebrk[] = { '\r', '\n' };

	private String linebreak = new String(linebrk);

	private String tab = "\t";

	private char underscore = '_';

	private int hexRadix = 16;

	private int decimalRadix = 10;

	//order of colour string in skin file.
	private String coloursOrder[] = { "cg1", "cg2", "cg3", "cg4", "cg5",
			"cg6a", "cg6b", "cg7", "cg8", "cg9", "cg10", "cg11", "cg12",
			"cg13", "cg14", "cg15", "cg16", "cg17", "cg18", "cg19", "cg20",
			"cg21", "cg22", "cg23", "cg24" };

	/**
	 * Suffixes of the seven colour elements for which writeColourBitmapsData creates solid
	 * bitmaps.
	 */
	private String coloursBitmapOrder[] = { "1", "2", "3", "4", "5", "6a", "6b" };

	// ************************* FILE CREATION SPECIFIC METHODS *****

	/**
	 * writes string to skin descriptor file
	 */

	private void writeln(String str) throws SkinAppException {
		// PrintWriter reports no IOException, so a failed write is not raised by these helpers
		// despite their throws clause.
		out.println(str);
	}

	private void writeln() throws SkinAppException {
		out.println();
	}

	private void flush() throws SkinAppException {
		out.flush();
	}

	private void close() throws SkinAppException {
		out.close();
	}

	private void open(String file) throws SkinAppException {
		Debug.out(this,"File name is "+file);
		try {
			// BufferedWriter holds output in memory until flush or close, which
			// createSkinDescriptorFile does at the end.
			out = new PrintWriter(new BufferedWriter(new FileWriter(file)));
		} catch (IOException e) {
			throw new SkinAppException(
					("Unable to create skin descriptor file. Check access writes/space in " + file));
		}
	}

	// ******************* CREATION OF GENERAL DATA***********

	private void writeGeneralData() throws SkinAppException {
		StringBuffer data = new StringBuffer();
		writeln(comment + "Names");
		String attribute = skin.getAttributeValue("skintype");
		data.delete(0, data.length());
		// A missing skintype counts as normal; any other value aborts the whole run before
		// anything but the header is written.
		if (attribute != null && !attribute.equalsIgnoreCase("normal")) {
			throw new SkinAppException(
					"Tool supports only normal skin-types. Found non-normal skin type");
		}
		data.append("SKINTYPE");
		data.append(space);
		data.append("normal");
		writeln(data.toString());
		// The UID value is written as stored, e.g. "UID 0x12345678" for the attribute
		// "0x12345678".
		attribute = skin.getAttributeValue("uid");
		if (attribute != null) {
			// skin uid is available. write the UID attribute
			data.delete(0, data.length());
			data.append("UID");
			data.append(space);
			data.append(attribute);
			writeln(data.toString());
		}

		// The language names are copied and the transfer name is put under key 1, replacing any
		// language 1 name. Keys must be Integer and values String, or the casts below fail.
		Map nameMap = new HashMap();
		nameMap.putAll(skin.getLangName());
		nameMap.put(new Integer(1), skin.getTransferName());

		// HashMap key order decides the order of NAME lines. Example: key 1 and name "Ocean" give
		// the line NAME 1 "Ocean".
		Object key[] = nameMap.keySet().toArray();
		for (int i = 0; i < key.length; i++) {
			data.delete(0, data.length());
			data.append("NAME");
			data.append(space);
			data.append(((Integer) key[i]).toString());
			data.append(space);
			String name = (String) nameMap.get(key[i]);
			data.append(quote);
			data.append(name);
			data.append(quote);
			writeln(data.toString());
		}
		// now the copyright is to be written
		attribute = skin.getAttributeValue("copyright");
		if (attribute != null) {
			data.delete(0, data.length());
			data.append("COPYRIGHT");
			data.append(space);
			data.append(quote);
			data.append(attribute);
			data.append(quote);
			writeln(data.toString());
		}
		
		//write the palette scheme
		attribute = skin.getAttributeValue("default_palette");
		if (attribute != null) {
			// Lowercased before writing, e.g. "Default" gives "PALETTE SCHEME=default" with no
			// spaces around "=".
			attribute = attribute.toLowerCase();
			int index=0;
			try{
				data.delete(0, data.length());
				data.append("PALETTE SCHEME");
				data.append(equal);
				data.append(attribute);
				writeln(data.toString());
			}catch (NumberFormatException e) {
				error.append("Value for default palette is invalid");
				e.printStackTrace();
			}
		}

		writeln();
	}

	// *********************** ENTRY METHOD FOR ALL SKIN DATA ****

	/** writes the data of skin tasks */
	private void writeData() throws SkinAppException {
		// A skin with no tasks aborts the run after the general and compulsory data are already
		// written.
		if (!skin.hasChildNodes()) {
			throw new SkinAppException("Skin has no tasks ");
		}
		List list = skin.getChildren();
		for (int i = 0; i < list.size(); i++) {
			SkinBasicData task = (SkinBasicData) list.get(i);
			// Entries not selected for transfer are skipped at every level of the walk, along with
			// all their children.
			if(task.getSelectionForTransfer() == false) {
				continue;
			}
			String taskName = task.getName();
			Debug.out(this,"task name : "+taskName);
			
			//special tasks are handled by their own methods
			if (specialTasks.containsKey(taskName)) {
				String methodName = (String) specialTasks.get(taskName);
				if (methodName != null) {
					try {
						invokeMethod(methodName, task);
					} catch (Exception e) {
						throw new SkinAppException("Unable to finish writing special tasks :"
										+ taskName);
					}
				}
				continue;
			}
			// Every non-special child of the skin must be a Task, or this cast throws
			// ClassCastException.
			writeTask((Task) task);
		}
	}

	/** writes the data of a task */
	private void writeTask(Task task) throws SkinAppException {
		// An empty task writes nothing and is not an error, unlike the colour task handled by
		// writeTaskColoursData.
		if (!task.hasChildNodes()) {
			return;
		}
		List list = task.getChildren();
		for (int i = 0; i < list.size(); i++) {
			SkinBasicData compG = (SkinBasicData) list.get(i);
			if(compG.getSelectionForTransfer() == false) {
				continue;
			}
			String compGName = compG.getName();

			// Same dispatch pattern as writeData, one level down; a matched group is skipped
			// entirely whether or not its method name is null.
			if (specialComponentGroups.containsKey(compGName)) {
				String methodName = (String) specialComponentGroups
						.get(compGName);
				if (methodName != null) {
					try {
						invokeMethod(methodName, compG);
					} catch (Exception e) {
						throw new SkinAppException("Unable to finish writing special componentgroups");
					}
				}
				continue;
			}

			// Non-special children of a task must be ComponentGroup instances.
			writeCompG((ComponentGroup) compG);
		}
	}

	/** writes the data of a component group */
	private void writeCompG(ComponentGroup compG) throws SkinAppException {
		if (!compG.hasChildNodes()) {
			return;
		}
		List list = compG.getChildren();
		for (int i = 0; i < list.size(); i++) {
			SkinBasicData component = (SkinBasicData) list.get(i);
			if(component.getSelectionForTransfer() == false) {
				continue;
			}
			String compName = component.getName();

			// A matched component is not walked further; its elements are left to the handler.
			if (specialComponents.containsKey(compName)) {
				String methodName = (String) specialComponents.get(compName);
				if (methodName != null) {
					try {
						invokeMethod(methodName, component);
					} catch (Exception e) {
						throw new SkinAppException("Unable to finish writing special components : "+compName);
					}
				}
				// the component is internally handled
				continue;
			}
			writeComp((Component) component);
		}
	}

	/** writes the data of a component */
	private void writeComp(Component comp) throws SkinAppException {
		if (!comp.hasChildNodes()) {
			return;
		}
		
		List list = comp.getChildren();
		for (int i = 0; i < list.size(); i++) {
			SkinBasicData element = (SkinBasicData) list.get(i);
			if(element.getSelectionForTransfer() == false) {
				continue;
			}
			// The identifier uses the same id-or-name rule as writeCompulsoryElements, so an
			// element is matched the same way on both paths.
			String elementId = element.getAttributeValue("id");
			// without an id attribute the element name is used
			String elemIdentifier = (elementId == null) ? element.getName(): elementId;
			Debug.out(this,"the identifier is : "+elemIdentifier+"----------------------------");
			if (specialElements.containsKey(elemIdentifier)) {
				// write special stuff
				String methodName = (String) specialElements.get(elemIdentifier);
				if (methodName != null) {
					try {
						invokeMethod(methodName, element);
					} catch (Exception e) {
						// Unlike the task and group levels, the handler's message is kept in the
						// new exception.
						throw new SkinAppException("Unable to finish writing special elements : "+ elemIdentifier+" , "+e.getMessage());
					}
				}
				// the element is handled here
				continue;
			}
			// Plain elements go to the default writer, which decides between a single bitmap, a
			// frame and per-part bitmaps.
			writeNonSpecialElements((Element) element);
		}
	}
	
	//special compulsory elements are handled here  
	private void writeCompulsoryElements() throws SkinAppException {
		// The array passed in has length 1, so with three ids toArray allocates a new array sized
		// to the set.
		String elems[] = (String[]) compulsorySet
							.toArray(new String[1]);
	
		for(int i=0; i<elems.length; i++) {
			SkinBasicData element = skin.getSkinnableEntity(elems[i]);
			// Returning here ends the loop, so ids not yet visited are left to be written, if at
			// all, during writeData.
			if(element == null)	{
				return;
			}
			//if it is Part then we need to get the element under which it exists  
			if(element instanceof Part) {
				element = element.getParent();
			}
			//a part is expected to be inside some element; otherwise just return
			if(!(element instanceof Element)) {
				return;
			}
			String elementId = element.getAttributeValue("id");
			// without an id attribute the element name is used
			String elemIdentifier = (elementId == null) ? element.getName(): elementId;
			Debug.out(this,"the compulsory element identifier is : "+elemIdentifier);
			
			if (specialElements.containsKey(elemIdentifier)) {
				// write special stuff
				String methodName = (String) specialElements.get(elemIdentifier);
				if (methodName != null) {
					try {
						invokeMethod(methodName, element);
					} catch (Exception e) {
						throw new SkinAppException("Unable to finish writing special elements : "+ elemIdentifier+" , "+e.getMessage());
					}
				}
				// the element is handled here
				continue;
			}
			writeNonSpecialElements((Element) element);
		}
	}	
	
	// Utility method to invoke all methods at one place.
	private void invokeMethod(String method, SkinBasicData sb) throws SkinAppException {
		// getDeclaredMethod matches the parameter type exactly against sb's runtime class, so a
		// handler declared with a supertype is not found; this is why writeStatusAreaIdlePart and
		// writeStatusAreaElement wrap writeStatusArea. Private handlers can be invoked because the
		// caller is the declaring class.
		Class cls = this.getClass();
		Class[] argsClass = new Class[1];
		argsClass[0] = sb.getClass();
		Object[] args = new Object[1];
		args[0] = sb;
		Method meth;
		try {
			meth = cls.getDeclaredMethod(method, argsClass);
			meth.invoke(this, args);
		} catch (Exception e) {
			// Exceptions thrown inside a handler arrive wrapped in InvocationTargetException, so
			// the message passed on may not be the handler's own.
			Debug.out(this,"In invokeMethod() exception : "+e.getMessage()+method+sb.getName());
			e.printStackTrace();
			throw new SkinAppException(e.getMessage());
		}
	}	

	// ************************* CUSTOM CREATION FOR ICON TASK DATA

	private void writeTaskIconData(Task icons) throws SkinAppException {
		// Only the first component group of the icon task is read; a component whose lowercase
		// name contains "application" becomes the application list and one containing "context"
		// the context list, with later matches replacing earlier ones.
		List icondata = ((ComponentGroup)icons.getChildren().get(0)).getChildren();
		Component appIcons = null;
		Component cntxIcons = null;
		for(int i=0; i<icondata.size(); i++) {
			Component comp = (Component) icondata.get(i);
			String lowerValue = comp.getName().toLowerCase();
			if(lowerValue.indexOf("application") != -1) {
				appIcons = comp;
			} else if(lowerValue.indexOf("context") != -1) {
				cntxIcons = comp;
			}
		}
		// Both lists are required; either one missing aborts the run.
		if(appIcons == null) {
			throw new SkinAppException("Application Icon component is not available");
		}
		if(cntxIcons == null) {
			throw new SkinAppException("Context Icon component is not available");
		}
		
		Set writtenAppNames = new HashSet();
		List listA = appIcons.getChildren();
		List listC = cntxIcons.getChildren();
		// First pass: each application icon with an appuid is paired with a context icon, by
		// appuid first and by name second, and the uid is recorded.
		for(int i=0; i<listA.size(); i++) {
			SkinnableEntity appCompEle = (SkinnableEntity)listA.get(i);
			String appUid = appCompEle.getAttributeValue("appuid");
			if(appUid == null) {
				//entries without appuid are ignored
				continue;
			}
			SkinnableEntity cntxCompEle = (SkinnableEntity)getMatchedIcon(listC, appUid, appCompEle.getName());
			writeIconData(appUid, appCompEle, cntxCompEle);
			writtenAppNames.add(appUid);
		}
		//context icons that have no matching application icon are written here
		for(int i=0; i<listC.size(); i++) {
			SkinnableEntity cntxCompEle = (SkinnableEntity)listC.get(i);
			String cntxUid = cntxCompEle.getAttributeValue("appuid");
			if(cntxUid == null || writtenAppNames.contains(cntxUid)) {
				//entries without appuid or already written are ignored
				continue;
			}
			SkinnableEntity appCompEle = (SkinnableEntity)getMatchedIcon(listA, cntxUid, cntxCompEle.getName());
			writeIconData(cntxUid, appCompEle, cntxCompEle);
		}
	}
	
	private void writeIconData(String appName, SkinnableEntity appCompEle, SkinnableEntity cntxCompEle) throws SkinAppException {
		String applIcon = null;
		String cntxIcon = null;

		// With only SIZE allowed, makeImageAttributeString drops coordinates, stretch, tile, scale
		// and align from icon entries and keeps the crop size.
		Set attrSet = new HashSet();
		attrSet.add("SIZE");
		
		if(appCompEle != null) {
			String applIconId = appCompEle.getAttributeValue("id");
			SkinImage applSImage = appCompEle.getPhoneImage();
			Debug.out(this, "\t Processing application icon "+applIconId+" image="+applSImage);
			if(applSImage == null) {
				Debug.out(this, "image null for the application icon : "+appCompEle.getName());
			}
			LayoutInfo applInfo= appCompEle.getLayoutInfo(appCompEle.getDefaultLocId()); 
			// An icon missing its id or its image leaves its half null; when both halves are null,
			// writeAppIconString writes nothing but still records the uid.
			if(applIconId != null && applSImage != null) {
				applIcon = createSkinImageDetails(applIconId, applSImage, applInfo, attrSet);	
			}
		}
		if(cntxCompEle != null) {
			String cntxIconId = cntxCompEle.getAttributeValue("id");
			SkinImage cntxSImage = cntxCompEle.getPhoneImage();
			Debug.out(this, "\t Processing context icon "+cntxIconId+" image="+cntxSImage);
			if(cntxSImage == null) {
				Debug.out(this, "image null for the context icon : "+cntxCompEle.getName());
			}			
			LayoutInfo cntxInfo = cntxCompEle.getLayoutInfo(cntxCompEle.getDefaultLocId());
			if(cntxIconId != null && cntxSImage != null) {
				cntxIcon = createSkinImageDetails(cntxIconId, cntxSImage, cntxInfo, attrSet);	
			}
		}
		// appName is the appuid string, used as written in the APPICON header.
		writeAppIconString(appName, applIcon, cntxIcon);
	}
	
	/**
	 * Two passes over the list: first a case-insensitive appuid match, then a case-insensitive
	 * name match; the first hit wins, and null means no partner, so that half of the icon is left
	 * out.
	 */
	private SkinBasicData getMatchedIcon(List list, String key, String name) {
		if(key != null) {
			for(int i=0; i<list.size(); i++) {
				SkinnableEntity ele = (SkinnableEntity)list.get(i);
				String appUid = ele.getAttributeValue("appuid");
				if(appUid != null && appUid.equalsIgnoreCase(key)) {
					return ele;
				}
			}
		}
		if(name != null) {
			for(int i=0; i<list.size(); i++) {
				SkinnableEntity ele = (SkinnableEntity)list.get(i);
				String eleName = ele.getName();
				if(eleName != null && eleName.equalsIgnoreCase(name)) {
					return ele;
				}
			}
		}
		return null;
	}

	// ******************* CUSTOM CREATION FOR COLOURS
	
	private void writeColourElement(Element element) throws SkinAppException {
		// The three colour elements share this handler, and the first of them to arrive writes the
		// whole COLOURS task; "QsnComponentColors" is the id that writeColourTableString records.
		if(writtenEntities.contains("QsnComponentColors")) {
			return;
		}
		SkinBasicData root = element.getRoot();
		if(root == null) {
			return;
		}
		// The colour task is looked up from the root by its name, so this works whether the
		// elements are reached from the compulsory list or from the tree walk.
		Task colourTask = (Task) root.getChild("COLOURS");
		if(colourTask == null) {
			return;
		}
		writeTaskColoursData(colourTask);
	}
	
	private void writeTaskColoursData(Task task) throws SkinAppException {
		// Unlike writeTask, empty groups or components here abort the run, since the table needs
		// every colour.
		if (!task.hasChildNodes()) {
			throw new SkinAppException("Task : "+task.getName()+"has no children");
		}
		
		Map colourMap = new HashMap();
		List compgList = task.getChildren();
		for (int i = 0; i < compgList.size(); i++) {
			ComponentGroup compG = (ComponentGroup) compgList.get(i);
			
			if (!compG.hasChildNodes()) {
				throw new SkinAppException("CompG : "+compG.getName()+ "has no children");
			}
			if (compG.hasChildNodes()) {
				List compList = compG.getChildren();
				for (int j = 0; j < compList.size(); j++) {
					Component comp = (Component) compList.get(j);
					if (!comp.hasChildNodes()) {
						throw new SkinAppException("Component : "+comp.getName()+ "has no children");
					}
					//add all colour strings corresponding to cgn in this map
					colourMap.putAll(getColourMap(comp.getChildren()));
				}
			}
		}
		// Bitmaps are written only when the table is written now or was written before; a missing
		// colour stops both.
		if(writeColourTableString("QsnComponentColors", colourMap)) {
			writeColourBitmapsData(task);
		}
	}
	
	private void writeColoursGradient(Element elem) throws SkinAppException {
		Debug.out(this," --------------- Inside colours gradient ---------------");
		// Needs design aids with children; the first two design rects define the sampling.
		DesignAids aids = elem.getDesignAids();

		if(aids == null) {
			Debug.out(this," design aids is null ");
			throw new SkinAppException("Design Aids not available for ColoursGradient");
		}
		if(!aids.hasChildNodes()) {
			Debug.out(this," design rects not available");
			throw new SkinAppException("Design Rects not available for ColoursGradient");
		}
		
		List designRects = aids.getChildren();	
		SkinImage skinImage = elem.getPhoneImage();
		if(skinImage == null) {
			Debug.out(this," skin image is null for Colours Gradient - scroll indicators");
			return;
		}
		// The image is loaded from the source skin directory and saved as a BMP under the same
		// relative name in the destination directory; colours are then read from that saved copy.
		String fileName = skinImage.getImageFile();
		String fileAbsPath = SkinAppUtils.makeAbsolutePath(((S60Skin)elem.getRoot()).getSkinDir(), fileName);
		
		RenderedOp op = null;
		String fileToSave = null;
		
		try {
			op = JAI.create("fileload", fileAbsPath);
			fileToSave = SkinAppUtils.makeAbsolutePath(skinDir, fileName);
			SkinappJaiUtil.saveAsBMP(op, fileToSave);
		} catch(Exception e) {
			Debug.out(this," getting planar image failed in colorsgradient : "+e.getMessage());
			throw new SkinAppException("getting planar image failed in colorsgradient : "+e.getMessage());
		}
		
		// With no design rects only the copy is made and no colour table is written.
		if(designRects.size() == 0) {
			return;
		}
		
		DesignRect topRect = (DesignRect) designRects.get(0);
		DesignRect bottomRect = (DesignRect) designRects.get(1);
		
		// Example: top L() 10, bottom L() 40 and top H() 8 give rectLength 30 and rectW 4, which
		// are passed with the rect count to getColoursList.
		int rectLength = Math.abs(bottomRect.L() - topRect.L());
		int rectW = topRect.H()/2;
		
		List colours = SkinappJaiUtil.getColoursList(fileToSave, rectLength, rectW, designRects.size());
		String colourArray[] = new String[colours.size()];
		for(int i=0; i<colours.size(); i++) {
			// Each sampled colour is written as an "RGB=" entry built from SkinAppUtils.rgbToHex.
			String colourValue = SkinAppUtils.rgbToHex((Color)colours.get(i));
			colourArray[i] = constructColourString(colourValue, "RGB");
		}
		
		// This table has no writtenEntities check, so each call writes a new COLORTABLE.
		writeScrollColorTableString(elem.getAttributeValue("id"), colourArray);
	}
	
	/**
	 * For each element the key is the id suffix, and the value is chosen in this order: without a
	 * phone image, defaultcolour_rgb then defaultcolour_idx; with an image, its colourrgb then
	 * colouridx. An image with neither colour attribute aborts the run.
	 */
	private Map getColourMap(List list) throws SkinAppException {
		Map colourMap = new HashMap();
		for (int k = 0; k < list.size(); k++) {
			Element element = (Element) list.get(k);
			String eleName = element.getAttributeValue("id");
			// the key is the part of the id after the last underscore, e.g. cg6a
			String colourKey = extractKey(eleName);
			SkinImage image = element.getPhoneImage();

			if (image == null) {
				String rgbValue = element
						.getAttributeValue("defaultcolour_rgb");
				if (rgbValue != null) {
					// Example: defaultcolour_rgb "0x00FF00" is stored as "RGB=0x00FF00".
					colourMap.put(colourKey, constructColourString(rgbValue,"RGB"));
					continue;
				}
				String idxValue = element
						.getAttributeValue("defaultcolour_idx");
				if (idxValue != null) {
					colourMap.put(colourKey, constructColourString(idxValue,"IDX"));
					continue;
				}
			}
						
			String colourrgb = image.getAttribute("colourrgb");
			if (colourrgb != null) {
				colourMap.put(colourKey, constructColourString(colourrgb,"RGB"));
			} else {
				String colouridx = image.getAttribute("colouridx");
				if (colouridx == null) {
					throw new SkinAppException("Colour Information missing in SkinImage for : "+eleName);
				}
				colourMap.put(colourKey, constructColourString(colouridx,"IDX"));
			}
		}
		return colourMap;
	}
	
	/**
	 * The type is compared case-insensitively, but the prefix is always written in uppercase; any
	 * type other than RGB or IDX gives null.
	 */
	private String constructColourString(String inpStr, String type) { 
		StringBuffer buf = new StringBuffer();
		if(type.equalsIgnoreCase("RGB")) {
			buf.append("RGB");
			buf.append(equal);
			buf.append(inpStr);
			return buf.toString();
		}
		if(type.equalsIgnoreCase("IDX")) {
			buf.append("IDX");
			buf.append(equal);
			buf.append(inpStr);
			return buf.toString();
		}
		return null;
	}
	
	/**
	 * Takes the text after the last underscore; with no underscore lastIndexOf gives -1 and the
	 * whole string is kept, e.g. "abc_cg12" gives "cg12" and "cg3" gives "cg3".
	 */
	private String extractKey(String inp) throws SkinAppException {
		String outp;
		
		int lastUnderscore = inp.lastIndexOf(underscore);
		try {
			outp = inp.substring(lastUnderscore+1);
		} catch(IndexOutOfBoundsException e) {
			throw new SkinAppException("Element id : "+inp+" is not of specified format");
		}
		return outp;
	}
		
	private void writeColourBitmapsData(Task task) throws SkinAppException {
		Map bMap = new HashMap();
		if (!task.hasChildNodes()) {
			throw new SkinAppException("Task : "+task.getName()+"has no children");
		}
		// The colour bitmaps are sized to the skin's W() and H(), e.g. a 176 by 208 skin gives 176
		// by 208 bitmaps.
		S60Skin theSkin = (S60Skin) task.getRoot();
		int skinW = theSkin.W();
		int skinH = theSkin.H();
		//creating(bmps of) blank image with specified colour 
		for(int i=0; i< coloursBitmapOrder.length; i++) {
			// Note the file id uses "color_bmp" while the element id uses "colors"; e.g. suffix
			// "6a" gives the BITMAP item id "QsnComponentColorBmpCg6a" through makeItemId.
			String cgName = "qsn_component_color_bmp_cg" + coloursBitmapOrder[i];
			
			String colorElement = "qsn_component_colors_cg" + coloursBitmapOrder[i];
			Element elem = (Element) theSkin.getSkinnableEntity(colorElement);
			// All seven colour elements must exist in the skin, or the run aborts.
			if(elem == null) {
				throw new SkinAppException("No element with id  : "+colorElement);
			}
			SkinImage si = elem.getPhoneImage();
			if (si == null ) {
				Debug.out(this,"si is null for : " +colorElement);
			} else {
			
				String rgbData = si.getAttribute("colourrgb");
				// A colour given only as an index records an error and returns, so bitmaps for the
				// suffixes still to come are not written either.
				if (rgbData == null) {
					String idxData = si.getAttribute("colouridx");
					if (idxData == null) {
						throw new SkinAppException("Colour Information missing in SkinImage for : "+elem.getAttributeValue("id"));
					} else {
						error.append("IDX is not handled. rgb is not available for : "+elem.getAttributeValue("id"));
						return;
					}
				}
				Color color = null;
				try {
					color = getColor(rgbData);
				} catch(SkinAppException e) {
					Debug.out(this,"Finding Color value failed : "+e.getMessage());
					// A colour that cannot be parsed skips only this suffix.
					continue;
				}
				
				PlanarImage colorImg = SkinappJaiUtil.getBlankImage(skinW, skinH, color);
				
				StringBuffer theFilePath = new StringBuffer(); 
				theFilePath.append(skinDir);
				theFilePath.append(File.separator); 
				theFilePath.append(cgName);
				// Whatever path saveAsBMP returns is written as the file name in the BITMAP entry.
				String savedFilePath = SkinappJaiUtil.saveAsBMP(colorImg, theFilePath.toString());
				
				String colourdepth = si.getAttribute("colourdepth");
				if(colourdepth == null || colourdepth.trim().length() <= 0){
					colourdepth = "c16";
				}
				// No mask and no image attributes, so the entry is just the colour depth and the
				// file, e.g. "c16 <path> ".
				String bmpSourceString = makeBitmapSourceString(null, colourdepth, savedFilePath, null, null);
				Debug.out(this," bmpSourceString : "+bmpSourceString);
				writeBitmapString(cgName, bmpSourceString);
			}
		}
	}

	/**
	 * Returns colour.
	 * @param rgbData
	 * @return
	 */
	private Color getColor(String rgbData) throws SkinAppException {
		try {
			// Lowercased, and the hex digits after the first "0x" go to hexToRGB, e.g. "0xFF8000"
			// passes "ff8000"; the first three values returned become red, green and blue.
			String inputColour = rgbData.toLowerCase();
			int index = inputColour.indexOf("0x");
			int colour[] = SkinAppUtils.hexToRGB(inputColour.substring(index + 2));
			Color colorObj = new Color(colour[0], colour[1], colour[2]);
			return colorObj;
		} catch(Exception e) { //we use catch(exception) to manage NumberFormatExcep/IndexOutOfBoundsException
			Debug.out(this,"excep in getColor : "+e.getMessage());
			error.append("Conversion to color failed");
			throw new SkinAppException(e.getMessage());
		}
	}
	
	// ******************* CUSTOM CREATION FOR 2ND SOFTNOTIFICATION
	private void write2ndSoftNotification(Element elem) 
		throws SkinAppException {
		Debug.out(this," _____________ Inside write2ndSoftNotification ______________");
		if (!elem.hasChildNodes()) {
			throw new SkinAppException("Element : "+elem.getName()+ "has no children");
		}
		// Each part is cropped, or tiled when its image says so, to its layout size and stored
		// under the position from SkinAppUtils.partPosition; the "l", "center" and "r" pieces are
		// then merged into one image and one mask for the element.
		List list = elem.getChildren();
		Map partImageMap = new HashMap();
		Map maskImageMap = new HashMap();
		
		PlanarImage partSkinImage = null;
		PlanarImage maskImage = null;
		S60Skin theSkin = (S60Skin) elem.getRoot();
		// One slot per part; slots of parts that are skipped stay null and are ignored by
		// setColourDepth.
		String colourDepth[] = new String[list.size()];
		
		for (int k = 0; k < list.size(); k++) {
			String partId = ((Part)list.get(k)).getAttributeValue("id");
			if(partId == null) {
				Debug.out(this, "\tNot a skin item");
				continue;
			}
			SkinImage partSImage = ((Part)list.get(k)).getPhoneImage();
			String partPosition = SkinAppUtils.partPosition(partId);
			
			Debug.out(this, "\t Processing part but bitmap "+partId+" image="+partSImage);
			if(partSImage == null) {
				Debug.out(this, "image null for the part : "+ ((Part)list.get(k)).getName()+ "of the elem : "+elem.getName());
				// A part without an image stops the loop, and the parts collected so far are still
				// merged below.
				break;
			}

			String locId = ((Part)list.get(k)).getDefaultLocId();
			LayoutInfo partInfo = ((Part)list.get(k)).getLayoutInfo(locId);
			try {
				String userSpaceS = partSImage.getAttribute("entity_x");
				// Missing offsets count as 0; text that is not a number throws
				// NumberFormatException, which skips this part through the catch below.
				int userSpaceX = userSpaceS == null ? 0 : Integer.valueOf(userSpaceS).intValue();
				userSpaceS = partSImage.getAttribute("entity_y"); 
				int userSpaceY = userSpaceS == null ? 0 : Integer.valueOf(userSpaceS).intValue();
				
				String tileS = partSImage.getAttribute("tile");
				boolean tile = tileS == null ? false : Boolean.valueOf(tileS).booleanValue();
				
				String skinImageFile = partSImage.getImageFile();
				skinImageFile =  SkinAppUtils.makeAbsolutePath(theSkin.getSkinDir(), skinImageFile);
				
				String maskFile = partSImage.getAttribute("hardmask");
				maskFile = SkinAppUtils.makeAbsolutePath(theSkin.getSkinDir(), maskFile);
				
				colourDepth[k] = partSImage.getAttribute("colourdepth");
				colourDepth[k] = (colourDepth[k] != null && colourDepth[k].trim().length() >0 ) ? colourDepth[k] : "c16";
				// A tiled part repeats the image to fill the part's layout size, starting at the
				// given offsets; the mask is tiled the same way so that the two stay aligned.
				if(tile) {
					RenderedOp imageOP = JAI.create("fileload", skinImageFile);
					RenderedOp maskImageOP = JAI.create("fileload", maskFile);
					PaintTiles tiles = new PaintTiles();
					partSkinImage = tiles.getTiledImage(imageOP, 
							userSpaceX, userSpaceY, partInfo.W(), partInfo.H());
					
					maskImage = tiles.getTiledImage(maskImageOP, 
							userSpaceX, userSpaceY, partInfo.W(), partInfo.H());

					partImageMap.put(partPosition, partSkinImage);
					maskImageMap.put(partPosition, maskImage);
					continue;
				}
				// Without tiling, a W by H region is cut at the offsets, e.g. offsets 4,0 and
				// layout 20 by 10 cut x 4 to 24 and y 0 to 10.
				PlanarImage crpImage = SkinappJaiUtil.makeCroppedImage(
								skinImageFile,
								userSpaceX,
								userSpaceY,
								partInfo.W(),
								partInfo.H());
				partImageMap.put(partPosition, crpImage);
				//put mask details
				crpImage = SkinappJaiUtil.makeCroppedImage(
						SkinAppUtils.makeAbsolutePath(theSkin.getSkinDir(), partSImage.getAttribute("hardmask")),
						userSpaceX,
						userSpaceY,
						partInfo.W(),
						partInfo.H());
				maskImageMap.put(partPosition, crpImage);
			} catch(Exception e) {
				error.append("Skipping "+partId+" : "+e.getMessage()+linebreak);
			}
		}
		//now the parts are merged into one image and one mask
		try {
			partSkinImage = createImage(partImageMap, elem.getLayoutInfo(elem.getDefaultLocId()));
			maskImage = createImage(maskImageMap, elem.getLayoutInfo(elem.getDefaultLocId()));
			
			// The merged image and mask are saved in the source skin directory under the element
			// id and id plus "_mask"; createSkinImageDetails then crops them again into the
			// destination.
			String file = SkinappJaiUtil.saveAsBMP(partSkinImage,
					SkinAppUtils.makeAbsolutePath(theSkin.getSkinDir(), 
					elem.getAttributeValue("id")));
			String mask = SkinappJaiUtil.saveAsBMP(maskImage, 
					SkinAppUtils.makeAbsolutePath(theSkin.getSkinDir(), 
					elem.getAttributeValue("id")+SKIN_IMAGE_HARDMASK_EXT));
			Debug.out(this, " saved file : "+file);
			Debug.out(this, " saved file : "+mask);
			SkinImage newSI = createSkinImage(file, mask, setColourDepth(colourDepth));
			
			String bmpSourceString = createSkinImageDetails(
					elem.getAttributeValue("id"),
					newSI,
					elem.getLayoutInfo(elem.getDefaultLocId()), null);
			writeBitmapString(elem.getAttributeValue("id"), bmpSourceString);
		} catch(Exception e) {
			error.append("Skipping "+elem.getName()+" : "+e.getMessage()+linebreak);
		}
	}
	
	/**
	 * Only filename, hardmask and colourdepth are set, so createSkinImageDetails uses zero offsets
	 * and no stretch, tile, scale or align for such an image.
	 */
	private SkinImage createSkinImage(String file, String maskFile, String colourDepth) {
		Map attribs = new HashMap();
		attribs.put("filename", file);
		attribs.put("hardmask", maskFile);
		attribs.put("colourdepth", colourDepth);
		SkinImage si = new SkinImage();
		si.setAttribute(attribs);
		return si;
	}
	
	/**
	 * Returns the common colourdepth value if all input values are the same,
	 * else the skin default value.
	 * @param carr has colourdepth values
	 * @return single colourdepth value.
	 */
	private String setColourDepth(String carr[]) {
		// "c16" is also the depth used elsewhere in this class when colourdepth is missing or
		// blank.
		String skinColourDepth = "c16";
		if(carr == null) {
			return skinColourDepth;
		}
		// Null entries, from skipped parts, are ignored. {"c8","c8","c8"} gives
		// "c8"; {"c8","c16"} gives "c16".
		String common = null;
		for(int i=0; i<carr.length; i++) {
			if(carr[i] == null) {
				continue;
			}
			if(common == null) {
				common = carr[i];
			} else if(!common.equals(carr[i])) {
				return skinColourDepth;
			}
		}
		return common == null ? skinColourDepth : common;
	}
	
	/**
	 * Places the l, center and r images side by side on a blank image of the layout size.
	 * @param imgMap
	 * @param layoutInfo
	 */
	private PlanarImage createImage(Map imgMap, LayoutInfo layoutInfo) 
			throws SkinAppException {
		// Only these three keys are placed; each one that is present is merged at the running x
		// offset, which then grows by its width, and y stays 0. Example: widths 10, 30 and 10
		// place the pieces at x 0, 10 and 40.
		String locTags[] = {"l","center","r"};
		int offsetX = 0;
		int offsetY = 0;

		PlanarImage maxImage = 
			SkinappJaiUtil.getBlankImage(layoutInfo.W(), layoutInfo.H(),
					 					null);
		
		for(int i=0; i<locTags.length; i++) {
			PlanarImage partImg = (PlanarImage)imgMap.get(locTags[i]);
			if(partImg != null) {
				maxImage = SkinappJaiUtil.mergeImages(partImg, maxImage, offsetX, offsetY);
				
				offsetX  = offsetX + partImg.getWidth();	
			}
		}
		return maxImage;
	}
	
	// ******************* CUSTOM CREATION FOR CLOCK ELEMENTS

	private void writeClockElement(Element element) throws SkinAppException {
		// The inverted mask is saved in the skin's temp directory, not the destination, and the
		// cloned image is pointed at it before the usual crop and copy.
		String tempDir = skin.getTempDir();
		String elemId = element.getAttributeValue("id");
		// Entities without an id or an image are skipped without an error.
		if(elemId == null) return;
		SkinImage sImage = element.getPhoneImage();
		
		Debug.out(this, "\t Processing bitmap : "+elemId+"image : "+sImage);
		
		if(sImage == null) {
			return;
		}
		
		//work on a copy so that the inverted mask does not change the original image data
		SkinImage coveredImage = null;
		try{
			coveredImage = (SkinImage)sImage.clone();
		} catch(Exception e) {
			throw new SkinAppException("Unable to clone skinimage"+e.getMessage());
		}
		
		String hardmaskValue = coveredImage.getAttribute("hardmask");
		String maskFile = null;
		if(hardmaskValue != null) {
			maskFile = SkinAppUtils.makeAbsolutePath(skin.getSkinDir(), hardmaskValue);
		}
		if(maskFile != null) {
		
			RenderedOp imageOP = JAI.create("fileload", maskFile);
			// Mask.invertSingleBandMask works on the hard mask loaded from the source skin
			// directory; the inverted copy is saved as id plus "_mask.bmp".
			PlanarImage actualImage = Mask.invertSingleBandMask(imageOP);
			StringBuffer toSavePath = new StringBuffer();
			toSavePath.append(tempDir);
			toSavePath.append(File.separator);
			toSavePath.append(elemId);
			toSavePath.append(SKIN_IMAGE_HARDMASK_EXT);
			toSavePath.append(SKIN_IMAGE_EXT);
			String savedPath = SkinappJaiUtil.saveAsBMP(actualImage, toSavePath.toString());
			// A null path from saveAsBMP means the save failed, and the run aborts here.
			if(savedPath == null) {
				throw new SkinAppException("Unable to save inverted mask file "+toSavePath);
			}
			coveredImage.setAttribute("hardmask", toSavePath.toString());
		}
		
		String bmpSourceString = createSkinImageDetails(elemId, coveredImage,
				element.getLayoutInfo(element.getDefaultLocId()) ,null);
			
		writeBitmapString(elemId, bmpSourceString);
	}

	private void writeClockSoftMaskElement(Element element)
			throws SkinAppException {
				SkinImage sImage = element.getPhoneImage();
				if(sImage == null) {
					return;
				}
				// The depth is set on the element's own image in the model, not on a copy, so the
				// change stays after writing.
				sImage.setAttribute("colourdepth", "8");
				writeNonSpecialElements(element);
	}

	// ******************* CUSTOM CREATION FOR WINDOWFRAMES FSWAP

	private void writeWindowFramesFswap(Element element) throws SkinAppException {

		// getChild returns the part with this name, and a missing part means the element writes
		// nothing.
		Part part = (Part) element
				.getChild("qsn_fr_popup_center_fswap");
		if (part == null)
			return;
		writeWindowFramePart(part);
	}

	// ******************* CUSTOM CREATION FOR WINDOWFRAMES NOTE

	private void writeWindowFramesNote(Element element) throws SkinAppException {
		Part part = (Part) element.getChild("qsn_fr_popup_center_note");
		if (part == null)
			return;
		writeWindowFramePart(part);
	}

	// ******************* CUSTOM CREATION FOR WINDOWFRAMES QUERY

	private void writeWindowFramesQuery(Element element) throws SkinAppException {
		Part part = (Part) element.getChild("qsn_fr_popup_center_query");
		if (part == null)
			return;
		writeWindowFramePart(part);
	}

	// ******************* CUSTOM CREATION FOR WINDOWFRAMES MENU

	private void writeWindowFramesMenu(Element element) throws SkinAppException {
		Part part = (Part) element.getChild("qsn_fr_popup_center_menu");
		if (part == null)
			return;
		writeWindowFramePart(part);
	}

	// ******************* CUSTOM CREATION FOR WINDOWFRAMES SNOTE

	private void writeWindowFramesSNote(Element element)
			throws SkinAppException {
		Part part = (Part) element.getChild("qsn_fr_popup_center_snote");
		if (part == null) {
			return;
		}
		writeWindowFramePart(part);
	}

	// ******************* CUSTOM CREATION FOR WINDOWFRAMES FIND

	private void writeWindowFramesFind(Element element) throws SkinAppException {
		Part part = (Part) element.getChild("qsn_fr_popup_center_find");
		if (part == null) {
			return;
		}
		writeWindowFramePart(part);
	}

	// Writes the bitmap of a single window frame part.
	private void writeWindowFramePart(SkinnableEntity part)
			throws SkinAppException {
		//first check for the mandatory conditions
		String partId = part.getAttributeValue("id");
		if(partId == null) {
			Debug.out(this, "\tNot a skin item");
			return;
		}
		// Passing a null attribute set to createSkinImageDetails means no SIZE appears in the
		// entry; coordinates and flags are kept.
		SkinImage sImage = part.getPhoneImage();
		
		Debug.out(this, "\t Processing bitmap : "+partId+"image : "+sImage);
		
		if(sImage == null) {
			return;
		}
		
		String bmpSourceString = createSkinImageDetails(partId, sImage,part.getLayoutInfo(part.getDefaultLocId()),
				null);
			
		writeBitmapString(partId, bmpSourceString);

		}

	// ******************* CUSTOM CREATION FOR STATUS AREA IDLE PART

	private void writeStatusAreaIdlePart(Part part) throws SkinAppException {
		// These one-line wrappers exist because invokeMethod finds handlers by the exact runtime
		// class, Part or Element, while writeStatusArea takes any SkinnableEntity.
		writeStatusArea(part);
	}

	// ******************* CUSTOM CREATION FOR STATUS AREA ELEMENT

	private void writeStatusAreaElement(Element element)
			throws SkinAppException {
		writeStatusArea(element);
	}

	private void writeStatusArea(SkinnableEntity sbd) throws SkinAppException {
		String sbdId = sbd.getAttributeValue("id");
		if(sbdId == null) {
			Debug.out(this, "\tNot a skin item");
			return;
		}
		SkinImage sImage = sbd.getPhoneImage();
		// The layout size is needed in both cases: for the blank image here and for the crop in
		// createSkinImageDetails.
		LayoutInfo info = sbd.getLayoutInfo(sbd.getDefaultLocId());
		
		//without an image a blank one of the layout size is used
		if(sImage == null) {
			sImage = new SkinImage();
			PlanarImage blackImage = 
				SkinappJaiUtil.getBlank3Image(info.W(), info.H(), Color.WHITE);
			String tempDir = skin.getTempDir();
			StringBuffer toStore = new StringBuffer();
			toStore.append(tempDir);
			toStore.append(File.separator);
			toStore.append(sbdId);
			toStore.append(SKIN_IMAGE_EXT);
			SkinappJaiUtil.saveAsBMP(blackImage, toStore.toString());
			sImage.setAttribute("filename", toStore.toString());
		}
		Debug.out(this, "\t Processing bitmap : "+sbdId+"image : "+sImage);
		
		String bmpSourceString = createSkinImageDetails(sbdId, sImage,info,null);
			
		writeBitmapString(sbdId, bmpSourceString);
	}

	// ******************* CUSTOM CREATION FOR NAVI PANE SOLID

	private void writeNaviPane(Element element) throws SkinAppException {
		String elemId = element.getAttributeValue("id");
		if(elemId == null) {
			Debug.out(this, "\tNot a skin item");
			return;
		}
		SkinImage sImage = element.getPhoneImage();
		LayoutInfo info = element.getLayoutInfo(element.getDefaultLocId());
		
		// Without an image, files named id plus ".bmp" and id plus "_mask.bmp" in the default skin
		// directory are used at depth c8; with no default directory, nothing is written for this
		// element.
		if(sImage == null) {
			sImage = new SkinImage();
			//image to be searched in default skin dir
			String defSkinDir = skin.getDefaultSkinDir();
			if(defSkinDir == null) {
				//no default is available
				return;
			}
			StringBuffer skinDirImage = new StringBuffer();
			skinDirImage.append(defSkinDir);
			skinDirImage.append(File.separator);
			skinDirImage.append(elemId);
			skinDirImage.append(SKIN_IMAGE_EXT);
			String fileInSkinDir = skinDirImage.toString();
			
			StringBuffer hardMasksbd = new StringBuffer();
			hardMasksbd.append(defSkinDir);
			hardMasksbd.append(File.separator);
			hardMasksbd.append(elemId);
			hardMasksbd.append(SKIN_IMAGE_HARDMASK_EXT);
			hardMasksbd.append(SKIN_IMAGE_EXT);
			String hardMaskDefPath = hardMasksbd.toString();
			
			sImage.setAttribute("filename", fileInSkinDir);
			sImage.setAttribute("hardmask", hardMaskDefPath);
			sImage.setAttribute("colourdepth", "c8");
		}
					
		String bmpSourceString = createSkinImageDetails(elemId, sImage,info,null);
			
		writeBitmapString(elemId, bmpSourceString);
	}

	// ******************** CUSTOM CREATION FOR QGN_INDI_SCROLL ELEMENTS

	private void writeUpDownScrollingArrowElements(Element element)
			throws SkinAppException {
		//first check for the mandatory conditions
		String elemId = element.getAttributeValue("id");
		if(elemId == null) {
			Debug.out(this, "\tNot a skin item");
			return;
		}
		SkinImage sImage = element.getPhoneImage();
		Debug.out(this, "\t Processing bitmap : "+elemId+"image : "+sImage);
		if(sImage == null) {
			return;
		}
		SkinImage newSImage = sImage;
			
		String fileName = newSImage.getAttribute("filename");
		if(fileName == null) return;
		fileName = SkinAppUtils.makeAbsolutePath(skin.getSkinDir(), fileName);
		
		// The image is converted to black and white and saved over the source file in the skin
		// directory, so the change stays on disk after this run.
		RenderedOp imageOP = JAI.create("fileload", fileName);
		PlanarImage toCovertImage = (PlanarImage) imageOP;
		PlanarImage actualImage = SkinappJaiUtil.makeBlackAndWhite(toCovertImage);
		if(SkinappJaiUtil.saveAsBMP(actualImage, fileName) == null) {
			throw new SkinAppException("Unable to save black and white scroll image in skin dir");
		}
		// Depth "1" is set on the model's image and the default writer then crops and copies the
		// converted file.
		newSImage.setAttribute("colourdepth", "1");
		writeNonSpecialElements(element);
	}

	// ***************** CREATION OF OTHER NON SPECIAL ELEMENTS 

	private void writeNonSpecialElements(Element element)
			throws SkinAppException {
		// eid is used only for logging; the branches below read the id again.
		String eid = element.getAttributeValue("id");
		if(eid == null) {
			eid = element.getName();
		}
		Debug.out(this, "Current element "+eid);
		List list = element.getChildren();
		// Three paths: no parts gives one BITMAP for the element id; nine parts under an element
		// with an id give a FRAME; any other set of parts gives one BITMAP per part.
		if (list == null || list.size() <= 0) {
			// no parts for this element
			//first check for the mandatory conditions
			String elementId = element.getAttributeValue("id");
			if(elementId == null) {
				Debug.out(this, "\tNot a skin item");
				return;
			}
			SkinImage sImage = element.getPhoneImage();
			Debug.out(this, "\t Processing bitmap : "+elementId+"image : "+sImage);
			
			if(sImage == null) {
				return;
			}
			LayoutInfo info = element.getLayoutInfo(element.getDefaultLocId());
			
			try {
				String bmpSourceString = createSkinImageDetails(elementId, sImage,info,null);
					
				writeBitmapString(elementId, bmpSourceString);
			} catch(Exception e) {
				// A failure for this entity is recorded and the element is skipped rather than
				// aborting the run.
				error.append("Skipping "+elementId+" : "+e.getMessage()+linebreak);
			}
		} else {
			Debug.out(this, element.getName()+" has parts count="+list.size());

			//check for the frame aspects
			if (checkIsFrame(list)) {
				typeFrame(element, list);
			}
			else {
				for (int k = 0; k < list.size(); k++) {
					String partId = ((Part)list.get(k)).getAttributeValue("id");
					
					if(partId == null) {
						Debug.out(this, "\tNot a skin item");
						continue;
					}
					//check and call for the custom stuff of parts
					if (specialParts.containsKey(partId)) {
						// write special stuff
						String methodName = (String) specialParts.get(partId);
						if (methodName == null) {
							continue;
						}
						try {
							invokeMethod(methodName, (Part) list.get(k));
						} catch (Exception e) {
							throw new SkinAppException("Unable to finish writing special part :"
										+ partId + " err:"+e.getMessage());
						}
					}
				
					SkinImage sImage = ((Part)list.get(k)).getPhoneImage();
				
					Debug.out(this, "\t Processing part of bitmap "+partId+" image="+sImage);
					if(sImage == null) {
						Debug.out(this, "image null for the part : "+ ((Part)list.get(k)).getName()+ "of the elem : "+element.getName());
						continue;
					}
					String locId = ((Part)list.get(k)).getDefaultLocId();
					LayoutInfo info = ((Part)list.get(k)).getLayoutInfo(locId);
				
					try {
						String bmpSourceString = createSkinImageDetails(partId, sImage,info,null);
						writeBitmapString(partId, bmpSourceString);
					} catch(Exception e) {
						// Each part fails on its own; the other parts of the element are still
						// written.
						error.append("Skipping "+partId+" : "+e.getMessage()+linebreak);
					}
				} //end of for loop 
			}//end of else - not frame
		} // end of else - multiple parts for element
	}
	
	// ********************************* METHODS USED BY DEFAULT CREATION OF ELEMENTS ****

	private String createSkinImageDetails(String id, SkinImage si,
						LayoutInfo info, Set attrSet) throws SkinAppException {
		// Reads the image attributes with defaults, crops the image and any mask to the layout
		// size and copies them to the destination, then builds the text after "BITMAP IID=...".
		// Non-numeric offsets throw NumberFormatException here.
		if(si == null) {
			throw new SkinAppException("No image data for "+ id);
		}
		if(info == null) {
			throw new SkinAppException("Insufficient layout data. Design file may be corrupt.");
		}
				
		String temp = si.getAttribute("entity_x");
		int imgUserSpaceX = temp == null ? 0 : Integer.valueOf(temp).intValue();
		temp = si.getAttribute("entity_y");
		int imgUserSpaceY = temp == null ? 0 : Integer.valueOf(temp).intValue();
		
		temp = si.getAttribute("image_x");
		int imageMappedX = temp == null ? 0 : Integer.valueOf(temp).intValue();
		temp = si.getAttribute("image_y");
		int imageMappedY = temp == null ? 0 : Integer.valueOf(temp).intValue();
		
		// The crop size is the layout width and height of the entity's default location, not the
		// source image size.
		int layoutX = info.W();
		int layoutY = info.H();
		
		temp = si.getAttribute("stretch");
		boolean stretch = temp == null ? false : Boolean.valueOf(temp).booleanValue();
		temp = si.getAttribute("tile");
		boolean tile = temp == null ? false : Boolean.valueOf(temp).booleanValue();
		temp = si.getAttribute("scale");
		boolean scaling = temp == null ? false : Boolean.valueOf(temp).booleanValue();
		temp = si.getAttribute("align");
		String align = temp == null ? null : temp.toLowerCase();
		temp = si.getAttribute("colourdepth");
		// The depth is lowercased, and a missing or blank value becomes "c16".
		String colourDepth = (temp != null && temp.trim().length() > 0) ? temp.toLowerCase() : "c16";
		
		String skinImageFileName = null;
		String maskImageFileName = null;
		
		skinImageFileName = si.getAttribute("filename");
		if(skinImageFileName == null) {
			throw new SkinAppException("Missing image file. Skin file may be corrupt");
		}
		Debug.out(this,"[ ix,iy,w,h ]: "+id+", "+imageMappedX+" , "+imageMappedY+" , "+layoutX+" , "+layoutY);
		// When the cache already holds a matching crop, that earlier PhoneImage is returned and
		// its name is used, so two ids with identical crops share one file.
		PhoneImage phoneImage = createSkinImage(skinImageFileName,
				skin.getSkinDir(), skinDir, id, imageMappedX,
				imageMappedY, layoutX, layoutY);
		
		String skinImageName = phoneImage.getPhoneImageName();
		skinImageFileName = skinImageName + SKIN_IMAGE_EXT;
		// These are the dimensions of the saved crop, which become SIZE only when attrSet allows
		// it.
		int layoutSourceW = phoneImage.getWidth();
		int layoutSourceH = phoneImage.getHeight();
		
		maskImageFileName = si.getAttribute("hardmask");
		if(maskImageFileName != null) {
			// The mask is cropped with the same offsets and size as the image, and named id plus
			// "_mask".
			PhoneImage phoneImageMask = createSkinImage(maskImageFileName,
					skin.getSkinDir(), skinDir, id+SKIN_IMAGE_HARDMASK_EXT,
						imageMappedX, imageMappedY, info.W(), info.H());
			String maskImageName = phoneImageMask.getPhoneImageName();
			maskImageFileName = maskImageName + SKIN_IMAGE_EXT;
		}
				
		String imageAttribute = makeImageAttributeString(imgUserSpaceX,
										imgUserSpaceY, layoutSourceW, layoutSourceH, 
										stretch, tile, scaling, align, attrSet);
		Debug.out(this,"Image attr : "+imageAttribute);
		
		String bitmapEntry = makeBitmapSourceString(id, 
				colourDepth, skinImageFileName, maskImageFileName, imageAttribute);
		Debug.out(this," bitmap source : "+
		"------------------------------------- "+bitmapEntry);
		return bitmapEntry;
	}
	
	// ************************** METHODS RELATED TO FRAME 
	
	private boolean checkIsFrame(List partList) {
		//a frame has 3x3 parts and its element has an id
		if(partList.size() != (0x3*0x3)) {
			return false;
		}
		
		Part part = (Part) partList.get(0);
		Element element = (Element) part.getParent();
		String elemId = element.getAttributeValue("id");
		if(elemId == null) {
			return false;
		}
		
		return true;
	}
	
	private void typeFrame(Element element, List list) throws SkinAppException {
		// Every part must give a bitmap entry; a linked part, a missing image, an unknown position
		// or any failure abandons the whole frame, and then none of its parts are written, not
		// even as single bitmaps.
		String elemId = element.getAttributeValue("id");

		Map partMap = new HashMap();
		boolean frameCompletish = true;

		for(int k=0; k<list.size(); k++) {
			String partId = ((Part)list.get(k)).getAttributeValue("id");
			
			Debug.out(this, "\tProcessing Frame-part "+partId);
			
			if(((Part)list.get(k)).isLink()) {
				Debug.out(this, "link is true for the part : "+ ((Part)list.get(k)).getName()+ " of the elem : "+element.getName());
				frameCompletish = false;
				break;
			}
			
			SkinImage sImage = ((Part)list.get(k)).getPhoneImage();
			if(sImage == null) {
				Debug.out(this, "image null for the part : "+ ((Part)list.get(k)).getName()+ "of the elem : "+element.getName());
				frameCompletish = false;
				break;
			}
			
			String locId = ((Part)list.get(k)).getDefaultLocId();
			LayoutInfo info = ((Part)list.get(k)).getLayoutInfo(locId);
			
			try {
				
				String bmpSourceString;
				String posn = SkinAppUtils.partPosition(partId);
				if (posn != null) {
					// Corner parts get an align attribute equal to their position, e.g. "tl" is
					// written as ALIGN=TL; this changes the model's image for that part.
					if (posn.equalsIgnoreCase("tl") ||  
							posn.equalsIgnoreCase("tr") ||
							posn.equalsIgnoreCase("bl") || 
							posn.equalsIgnoreCase("br")) {
						sImage.setAttribute("align", posn);
					}
					bmpSourceString = createSkinImageDetails(partId, sImage, info, null);
					// Entries are keyed by position so writeFrameString can emit them in
					// SkinAppUtils.partsOrder whatever order the parts come in.
					partMap.put(posn, bmpSourceString);
				} else {
					error.append("Skipping "+elemId+" Since part:"+partId+" : has incorrect position indicator"+linebreak);
					frameCompletish = false;
					break;
					
				}
				
			} catch(Exception e) {
				error.append("Skipping "+elemId+" Since part:"+partId+" : "+e.getMessage()+linebreak);
				frameCompletish = false;
				break;
			}
		}
		
		//writes the completely extracted frame 
		if(frameCompletish) {
			Debug.out(this,"\n WriteFrameString is called.****************************");
			writeFrameString(elemId, partMap);
		}
	
	}
	
	// ************************** METHODS FOR CREATION OF IMAGE RELATED STRING

	private void writeBitmapString(String id, String source) 
								throws SkinAppException {
		// Writes one line "BITMAP IID=<item id> <source>", e.g. id "qsn_fr_popup_center_note"
		// gives IID=QsnFrPopupCenterNote; a null item id drops the IID part.
		if(writtenEntities.contains(id)) {
			return;
		}
		StringBuffer buf = new StringBuffer();
		buf.append("BITMAP");
		buf.append(space);
		
		 String itemId =  makeItemId(id);
		if(itemId != null) {
			buf.append("IID");
			buf.append(equal);
			buf.append(itemId);
			buf.append(space);
		}
		
		buf.append(source);
		writeln(buf.toString());
		writtenEntities.add(id);
	}
	
	private void writeFrameString(String id, Map map) throws SkinAppException {
		if(writtenEntities.contains(id)) {
			return;
		}
		StringBuffer buf = new StringBuffer();
		buf.append("FRAME");
		buf.append(space);
		
		// Layout: "FRAME IID=<item id>", then one tab-indented bitmap entry per partsOrder
		// position on its own line, then "END".
		String itemId =  "IID";
		buf.append(itemId);
		buf.append(equal);
		itemId =  makeItemId(id);
		
		buf.append(itemId);
		
		buf.append(linebreak);
		
		Debug.out(this, "\n \n ");
		Debug.out(this,"frame data : "+buf.toString());
		for(int i=0; i<SkinAppUtils.partsOrder.length; i++) {
			String partBmpData = (String) map.get(SkinAppUtils.partsOrder[i]);
			buf.append(tab);
			Debug.out(this,"partBmpData [ "+i+"] : "+partBmpData);
			buf.append(partBmpData);
			buf.append(linebreak);
		}
		
		buf.append("END");
		writeln(buf.toString());
		writtenEntities.add(id);
	}

	private void writeAppIconString(String appName, String appl, String cntx) throws SkinAppException {
		// The uid is written as given, not passed through makeItemId; it is recorded even when no
		// entry is written, so a later pair with the same uid is ignored.
		if(writtenEntities.contains(appName)) {
			return;
		}
		Debug.out(this, "app uid ="+appName+" appl = "+appl+" cntx = "+cntx);
		StringBuffer buf = new StringBuffer();

		// Example: uid "0x1000" with both halves gives APPICON UID=0x1000, two tab-indented
		// entries and END.
		if(appl != null || cntx != null) {
			buf.append("APPICON");
			buf.append(space);
			buf.append("UID");
			buf.append(equal);
			buf.append(appName);
			buf.append(linebreak);
		}
		if(appl != null) {
			buf.append(tab);
			buf.append(appl);
			buf.append(linebreak);
		}
		if(cntx != null) {
			buf.append(tab);
			buf.append(cntx);
			buf.append(linebreak);
		}
		
		if(buf.length() > 0) {
			buf.append("END");
			writeln(buf.toString());
		}
		writtenEntities.add(appName);
	}
	
	//for component colours
	private boolean writeColourTableString(String cgName, Map map) throws SkinAppException {
		// Returns true when the table already exists so the caller still writes the bitmaps; the
		// IID is cgName as given, not passed through makeItemId.
		if(writtenEntities.contains(cgName)) {
			return true;
		}
		StringBuffer buf = new StringBuffer();
		buf.append("COLORTABLE");
		buf.append(space);
		
		String itemId =  "IID";
		buf.append(itemId);
		buf.append(equal);
		buf.append(cgName);
		
		buf.append(linebreak);
		
		Debug.out(this, "\n \n ");
		Debug.out(this,"colour data : "+buf.toString());
		for(int i=0; i<coloursOrder.length; i++) {
			String colorData = (String) map.get(coloursOrder[i]);
			buf.append(tab);
			Debug.out(this,"colourdata [ "+i+"] : "+colorData);
			if(colorData == null) {
				Debug.out(this," Color data not available for color comp.group : "+coloursOrder[i]);
				error.append(" Color data not available for color comp.group : "+coloursOrder[i]);
				// A single missing colour returns false before anything is written, so a partial
				// table never reaches the file.
				return false;
			}
			buf.append(colorData);
			buf.append(linebreak);
		}
		
		buf.append("END");
		writeln(buf.toString());
		writtenEntities.add(cgName);
		return true;
	}

	private void writeScrollColorTableString(String itemId, String str[]) throws SkinAppException {
		// No writtenEntities check here; the colours are written in the order they come in.
		if(str == null) {
			throw new SkinAppException("Colours info missing to write the Scroll Colour Table");
		}
		StringBuffer buf = new StringBuffer();
		buf.append("COLORTABLE");
		buf.append(space);
		
		String id =  "IID";
		buf.append(id);
		buf.append(equal);
		buf.append(makeItemId(itemId));
		
		buf.append(linebreak);
		for(int i=0; i<str.length; i++) {
			buf.append(tab);
			buf.append(str[i]);
			buf.append(linebreak);
		}
		buf.append("END");
		writeln(buf.toString());
	}
	
	private String makeBitmapSourceString(String id, String colourDepth, String skinFileName, String maskFileName, String imgAttr) {
		StringBuffer buf = new StringBuffer();
		buf.append(colourDepth);
		buf.append(space);
		
		buf.append(skinFileName);
		buf.append(space);
		if(maskFileName != null) {
			buf.append("MASK");
			buf.append(equal);
			buf.append(maskFileName);
			buf.append(space);
		}

		if(imgAttr != null) {
			buf.append(imgAttr);
			buf.append(space);
		}
		return buf.toString();
	} 
	
	private String makeImageAttributeString(int imgUserSpaceX, int imgUserSpaceY,
					int layoutSourceW, int layoutSourceH, boolean stretch,
					boolean tile, boolean scaling, String align, Set attrSet) {
		
		// A non-null attrSet works as a whitelist of attributes to keep; a null set keeps
		// everything except SIZE.
		if(attrSet != null) {
			if(!attrSet.contains("COORDS")) {
				imgUserSpaceX=0;
				imgUserSpaceY=0;
			}
			if(!attrSet.contains("SIZE")) {
				layoutSourceW=0;
				layoutSourceH=0;
			}
			if(!attrSet.contains("STRETCH")) {
				stretch=false;
			}
			if(!attrSet.contains("TILE")) {
				tile=false;
			}
			if(!attrSet.contains("SCALE")) {
				scaling=false;
			}
			if(!attrSet.contains("ALIGN")) {
				align = null;
			}
		} else {
			layoutSourceW=0;
			layoutSourceH=0;
		}
		
		boolean dimX = (layoutSourceW > 0);
		boolean dimY = (layoutSourceH > 0);
		// Coordinates are written when either value is above zero, so 0,5 gives COORDS=0,5, while
		// 0,0 and negative pairs give none.
		boolean coord = (imgUserSpaceX>0 || imgUserSpaceY>0);
		
		StringBuffer buf = new StringBuffer();
		if(coord) {
			buf.append("COORDS");
			buf.append(equal);
			buf.append(Integer.toString(imgUserSpaceX));
			buf.append(comma);
			buf.append(Integer.toString(imgUserSpaceY));
			buf.append(space);
		}
		if(dimX || dimY) {
			buf.append("SIZE");
			buf.append(equal);
			buf.append(Integer.toString(layoutSourceW));
			buf.append(comma);
			buf.append(Integer.toString(layoutSourceH));
			buf.append(space);
		}
		if(stretch) {
			buf.append("STRETCH");
			buf.append(space);
		}
		if (tile) {
			buf.append("TILE");
			buf.append(space);
		}
		if (scaling) {
			buf.append("SCALE");
			buf.append(space);
		}
		if(align != null) {
			buf.append("ALIGN");
			buf.append(equal);
			buf.append(align.toUpperCase());
		}
		// Null, not an empty string, tells makeBitmapSourceString to leave attributes out.
		// Example: null attrSet, offsets 5,0, tile and align "tl" give "COORDS=5,0 TILE ALIGN=TL".
		if(buf.length() <= 0) {
			return null;
		} else {
			return buf.toString();
		}
	}
	
	private PhoneImage createSkinImage(String imageFileName, String fromDir, 
							String toDir, String id, int x, int y, int w, int h) 
								throws SkinAppException {
		// The source path comes from fromDir and the copy is saved in toDir as id plus ".bmp"; the
		// recorded width and height come from the actual crop.
		String fileAbsPath = SkinAppUtils.makeAbsolutePath(fromDir, imageFileName);
		PhoneImage phone_image = new PhoneImage(fileAbsPath, id, x,y,w,h);
		PhoneImage initialImage = phoneImageMgr.getMatchedImage(phone_image);
		if(initialImage == null) {
			PlanarImage croppedImage = SkinappJaiUtil.makeCroppedImage(fileAbsPath,
									x, y, w, h);
			String phone_image_name = id+SKIN_IMAGE_EXT;
			String toFileAbsPath = SkinAppUtils.makeAbsolutePath(toDir, phone_image_name);
			SkinappJaiUtil.saveAsBMP(croppedImage, toFileAbsPath);
			int width = croppedImage.getWidth();
			int height = croppedImage.getHeight();
			phone_image.setWidth(width);
			phone_image.setHeight(height);
			// Only new crops are added to the cache, so the first id to produce a crop owns its
			// file name.
			phoneImageMgr.addImage(phone_image);
			Debug.out(this,"Image : file="+imageFileName+" sdir="+fromDir+" abspath="+toFileAbsPath+" ddir="+toDir+" image name="+phone_image_name);
			Debug.out(this,"\nIm.getPhoneImageName() is giving : "+phone_image.getPhoneImageName()+"\n");
			return phone_image;
		} else {
			Debug.out(this,"Found matched image name="+phone_image.getPhoneImageName());
			return initialImage;
		}
	}
	
	//********************** UTILITIES
	// Builds the item id: text before the first "." with "_" removed and each part capitalised
	private String makeItemId(String in) {
		 // Example: "qsn_bg_area_status.bmp" gives "QsnBgAreaStatus". Repeated underscores give no
		 // empty token, and null gives null.
		 String out = in;
		 if(out == null) {
		 	return null;
		 }
		 int ind = out.indexOf('.');
		 if(ind != -1) {
		 	out = out.substring(0,ind);
		 }

		 StringBuffer buf = new StringBuffer();
		  StringTokenizer tok = new StringTokenizer(out,"_");
		  while(tok.hasMoreTokens()) {
			int bpos = buf.length();
			String temp = tok.nextToken();
			buf.append(temp);
			//set the first letter of this string as uppercase
			buf.setCharAt(bpos,Character.toUpperCase(temp.charAt(0)));
		}
		
		out = buf.toString();
		return out;
	}
	
	/**
	 * Holds the messages for entries skipped during the last createSkinDescriptorFile call,
	 * separated by line breaks in most cases.
	 */
	public String getErrors() {
		return error.toString();
	}
}
