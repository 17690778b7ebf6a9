package com.nokia.skinapp.parser;

import com.nokia.skinapp.gallery.GalleryView;
import com.nokia.skinapp.general.Debug;
import com.nokia.skinapp.general.SkinAppBundle;
import com.nokia.skinapp.general.SkinAppException;
import com.nokia.skinapp.general.SkinAppUtils;
import com.nokia.skinapp.model.S60Skin;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/*
 * SkinImporter extracts a theme package (tpf file) into the my works folder,
 * then calls skin reader to build the skin model and hands this model to GalleryView
 */

public class SkinImporter
{
	private File jarFile = null;
	private File jarSourceDir = null;
	private File jarImportDir = null;
	
	private String jarFileName = null;
	private String jarSourceDirName = null;
	private String jarImportDirName = null;
	private String themeName = null;
	private GalleryView frame = null;
	private Component comp = null;
	private File overRideDir = null;
	

	/**
	 * Constructor intialize the skin to import
	 */
	public SkinImporter(GalleryView frame, Component comp)
	{
		this.frame = frame;
		this.comp = comp;
		
		// Packages are extracted into this my works folder.
		jarImportDirName = SkinAppBundle.getPropBundle().getString("MYWORKS_DIR");
		jarImportDir = new File(jarImportDirName);
		
		try {
			// Construction runs the whole import. An invalid or cancelled selection ends here, and
			// no exception reaches the caller.
			importSkin();
		} catch ( Exception e) {
		}
	}// end of importskin constructor

	/**
	 * import Skin from tpf file
	 * @throws SkinAppException 
	 */
	public void importSkin() throws SkinAppException
	{
		// ask user for a tpf file path to import
		showFileChooserDialog();
	}
	
	
	/**
	 * Checks whether a folder in the my works directory already holds the tdf
	 * file of the chosen package; remembers that folder in overRideDir.
	 */
	private boolean isDuplicate() {
		// A null trialskin means the selection was already rejected.
		if(trialskin == null) {
			return false;
		}
		
		String tdfFile = themeName;
		File tdfFileObj = new File (jarImportDirName, tdfFile);
		
		File dirlist = new File(jarImportDirName);
		String[] list = dirlist.list();
		if (list == null) {
			return false;
		}
		File itr = null;
		for (int i = 0; i < list.length; i++) {
			itr = new File(jarImportDirName,list[i]);
			if (itr.isDirectory()) {
				String[] skinfiles = itr.list();
				// A duplicate is any subfolder of my works that holds the package name plus
				// ".tdf", e.g. "Ocean.tpf" matches Ocean.tdf. The first matching folder found is
				// kept in overRideDir.
				tdfFile = jarFileName.substring(0, jarFileName.lastIndexOf("."));
				tdfFile = tdfFile + ".tdf";
				if(new File(itr,tdfFile).exists()) {
					overRideDir = itr;
					return true;
				}
				
			}
		}
		return false;
		
	}

	S60Skin trialskin = null;
	JFileChooser jfc = new JFileChooser();

	/**
	 * Open a file chooser dialog, and create a skin model for the chosen tpf file
	 *
	 */
	private S60Skin showFileChooserDialog() throws SkinAppException {
		
		// A non-null trialskin marks the import as still valid. Each failing check sets it to
		// null, and after the dialog closes a null value makes this method throw.
		trialskin = new S60Skin();
		
		JarFileFilter filter = new JarFileFilter();
		jfc.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				if (e.getActionCommand() == JFileChooser.APPROVE_SELECTION)
				{
				  jarFile = jfc.getSelectedFile();
				  if(jarFile != null && jarFile.exists())
				  {
				  	jarFileName = jarFile.getName();
				  	jarSourceDir = jarFile.getParentFile();
					
					// find .tpf is present are not in the opened file.
				  	int dotTpf = jarFileName.indexOf(".tpf");
				  	if(dotTpf == -1)
				  	{
				  		JOptionPane.showMessageDialog(frame,"Selected file is not a valid theme package");
				  		trialskin = null;
				  	}
					else
					{
					// extract the themename from jarFileName
						themeName = jarFileName.substring(0,dotTpf);
					}
				  	}
				  	else
					{
				  		JOptionPane.showMessageDialog(frame,"Selected file is not Found");
				  		trialskin = null;
					}
				} // end of if action performed
				else
				{
					trialskin = null;
				}// end of else action performed
			  	
				
				if(trialskin != null) {
					boolean dup = isDuplicate();
					if(dup) {
						String message = "Theme (" + themeName + ") already exists. Delete and try again";
						JOptionPane.showMessageDialog(frame,message);
						trialskin = null;
					}
					// The extraction folder is named after the package with its last extension
					// removed. If that folder already exists, a unique name is generated instead.
					String jarName = jarFileName.substring(0, jarFileName.lastIndexOf("."));
					String myWorksFolder = jarImportDir.toString()+ File.separator + jarName;
					
				  	try{
				  		
				  		if(new File(myWorksFolder).exists()) {
				  			myWorksFolder = SkinAppUtils.generateUniqueDirectoryName(jarImportDir.toString(),jarName);
				  		}
				  		
				  		
				  		// A package outside my works is copied into my works, extracted into the new
				  		// folder, and the copy is then scheduled for deletion.
				  		if(trialskin != null) {
				  			boolean inMyWorks = jarFile.getCanonicalFile().equals(
				  					new File(jarImportDir, jarFileName).getCanonicalFile());
				  			if(!inMyWorks) {
				  				copyJarFile();
				  			}
				  			unjar1(myWorksFolder);
				  			if(!inMyWorks) {
				  				deleteJarFile();
				  			}
				  		}
				  	}catch(Exception ex){
				  		
				  	}
				  	if(trialskin != null) {
			  			String myWorks1 = myWorksFolder;
			  			if(dup) {
			  				try{
			  					myWorks1 = overRideDir.getCanonicalPath();
			  				}catch(Exception e1) {
			  				}
			  				
			  			}
			  			// The package must contain a tdf named after the theme, because it is
			  			// looked up at <folder>/<themeName>.tdf.
			  			String tdfFile = myWorks1 + File.separator + themeName + ".tdf";
			  			SkinReader reader = new SkinReader();
			  			reader.setSkinFile(tdfFile);
			  			trialskin.setSkinDir(myWorks1);
			  			
			  			try{
			  				reader.buildLeanInfo(trialskin);
			  				
			  			}catch(Exception expt){
			  				expt.printStackTrace();
							JOptionPane.showMessageDialog(frame,"Import theme package failed");
							// a failed import leaves My Works as it was and hands no theme on
							trialskin = null;
							try{
								SkinAppUtils.deleteDirectory(myWorks1);
							}catch(Exception e1) {
							}
							return;
			  			}
			  			frame.importTrialSkin(trialskin);
			  		
			  		} // end of if trialskin != null
				  	
				} // end of if trialskin != null
			}
		});

		jfc.setFileFilter(filter);
		String title = SkinAppBundle.getPropBundle().getString("SKIN_IMPORT_STR");
		jfc.showDialog(frame, title);
		
		
		if(trialskin == null)
		{
			throw new SkinAppException("Selected file is not a valid theme package");
		}
		else
		{
			return trialskin;
		}

	}


	/**
	 * Copies byte by byte and overwrites any file of the same name already in my works.
	 */
	private void copyJarFile() throws SkinAppException
	{
		FileInputStream iFile = null;
		FileOutputStream oFile = null;
		String fromFile = jarSourceDir.toString()+ File.separator + jarFileName;
		String toFile = jarImportDir.toString() + File.separator + jarFileName;
		File targetFileObj = new File(toFile);
		try
		{
			iFile = new FileInputStream(fromFile);
			oFile = new FileOutputStream(toFile);

			int c;
			while ((c = iFile.read()) != -1)
			{
				oFile.write(c);
			}
			iFile.close();
			oFile.close();
		}
		catch (Exception e)
		{
			throw new SkinAppException("Copying theme package failed "+e.getMessage());
		}// end of try catch
	}// end of copy jar file
	
	
	
	/**
	 * Delete the copied jar file in myworks directory after the skin objects are created.
	 *
	 */
	private void deleteJarFile ()
	{

		Debug.out(this,"Deleting the jar file ...");

		String jarFilePath = jarImportDir.toString() + File.separator + jarFileName;
		File f = new File(jarFilePath);
		
		if (f.exists())
		{
			// The copy is removed only when the JVM exits, not immediately.
			f.deleteOnExit();
		}
		return;
	} // end of deleteJar File

	/**
	 * Following method is to unjar jar to folder.
	 * @param	targetDir.
	 */
	private void unjar1(String targetDir) {
		String jarFilePath = jarImportDir.toString() + File.separator + jarFileName;

		try {
			File jar = new File(jarFilePath);

			String jarName = jar.getName();
			int dotJarIndex = jarName.indexOf('.');
			String folderName;
			if (dotJarIndex != -1) {
				folderName = jarName.substring(0, dotJarIndex);
			}

			File folderF = new File(targetDir.toString());
			// mkdirs also creates my works itself if it does not exist yet.
			folderF.mkdirs(); // make the directory for extracting files.
			ZipFile zip = new ZipFile(jar);
			try {
			Enumeration entries = zip.entries();
			Enumeration entries2 = zip.entries();

			while (entries2.hasMoreElements()) {
				ZipEntry entry = (ZipEntry) entries2.nextElement();			
				String name = entry.getName();
				// keep only the bare file name, whichever separator the entry uses
				String fileName = name.substring(Math.max(name.lastIndexOf("/"),
						name.lastIndexOf("\\")) + 1, name.length());
				String toFile = folderF.getAbsolutePath() + File.separator + fileName;

				File newF = new File(toFile);

				// Directory entries are skipped, since no subfolders are recreated.
				if (entry.isDirectory()) {
					continue;
				}
				byte[] buffer = new byte[1024];

				InputStream iStream = zip.getInputStream(entry);
				try {
					FileOutputStream oStream = new FileOutputStream(newF);
					try {
						int c;
						while ((c = iStream.read()) != -1) {
							oStream.write(c);
						}
					} finally {
						oStream.close();
					}
				} finally {
					iStream.close();
				}
			}// end of while
			} finally {
				zip.close();
			}

		} catch (Exception e) {
//			putting the stacktrace
			e.printStackTrace();
			JOptionPane.showMessageDialog(frame,"Import theme package failed");
			trialskin = null;
			try{
				SkinAppUtils.deleteDirectory(targetDir);
			}catch(Exception e1) {
			}
		}////end of try catch 
	}
	

	
}//end of skinimporter
