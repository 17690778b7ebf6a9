package com.nokia.skinapp.general;

import java.io.File;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SkinFileUtils
{
    public static final String filePostFix = "_image";

    /**
     * This function finds out all the files of the incoming filter type in the given directory
     * @param dir - the directory to scan for the files
     * @param filter - filename filter in use.
     * @return File[] - the filtered file list
     */
    private static File[] findFiles(File dir, FilenameFilter filter)
    {
        // Subdirectories are entered only if the filter accepts them, because listFiles applies
        // the filter to directories too. The result holds files only.
        List list = new ArrayList();
        try {
            File[] files = dir.listFiles(filter);
            for(int i = 0; i < files.length; i++) {
                if(files[i].isDirectory()) {
                    File[] subFiles = findFiles(files[i], filter);
                    for(int array_i = 0; subFiles != null && array_i < subFiles.length; array_i++) {
                        list.add(subFiles[array_i]);
                    }
                } else {
                    list.add(files[i]);
                }
            }
            // The empty array gives the result the File[] type; an empty list yields a zero-length
            // array.
            File[] arrayFiles = new File[]{};
            arrayFiles = (File[])list.toArray(arrayFiles);
            return arrayFiles;
        } catch(RuntimeException ex) {
            return null;
        }
    }

    /**
     * This function creates first part of the filename.<br>
     * While making sure that filename don't have space in it.<br>
     * @param layout - the inlcoming layout
     * @param rawEntity - The incoming entity.
     * @return String - the generated filename
     */
    private static String generateFilePrefix(String layout, String rawEntity)
    {
        // The entity takes precedence, and the layout is used only when the entity is null. If
        // both are null, append writes "null", which gives "null_image".
        String entity = null;
        if(rawEntity != null) {
            entity = normalizeIdentity(rawEntity);
        } else {
            entity = normalizeIdentity(layout);
        }
        StringBuffer prefix = new StringBuffer().append(entity).append(filePostFix);
        return prefix.toString();
    }

    /**
     * This function returns the given information trimmed and with spaces replaced with under scores.<br>
     * @param args - information which to change
     * @return String - the formatted argument.
     */
    private static String normalizeIdentity(String args)
    {
        String normalizedArgs = null;
        if(args != null) {
            // Only leading and trailing whitespace is trimmed, and only inner spaces become
            // underscores: " qgn bg " becomes "qgn_bg".
            normalizedArgs = args.trim().replace(' ', '_');
        }
        return normalizedArgs;
    }

    /**
     * This function finds out the path of the entity mask file
     * @param rawEntity - the incoming entity
     * @param dirName - the directory to search for
     * @return String - the entity mask file.
     */
    public static String getEntityMaskFile(String rawEntity, String dirName)
    {
        String maskFile = getEntityMaskFileName(rawEntity);
        if(maskFile == null) {
            return null;
        }

        // A mask name without a dot is given ".bmp".
        if(maskFile.lastIndexOf(".") == -1) {
            maskFile = maskFile + ".bmp";
        }
        String toReturn = null;
        try {
            // A path is returned only when the file exists. Any exception is logged in debug mode
            // and yields null.
            toReturn = SkinAppUtils.makeAbsolutePath(dirName, maskFile);
            File test = new File(toReturn);
            if(test.exists() == false) {
                toReturn = null;
            }
            return toReturn;
        } catch(Exception toCatchThem) {
            if(Debug.isDebugged()) {
                Debug.out("[SkinFileUtils.java] Failed while trying to check for the mask for entity " + rawEntity +
                          " in directory " + dirName);
                Debug.out("[SkinFileUtils.java] Error: " + toCatchThem.getMessage());
            }
            return null;
        }
    }

    /**
     * This function returns the mask file name of the entity.
     * @param rawEntity - the entity of which mask file name is needed
     * @return String - the mask file name so formed
     */
    public static String getEntityMaskFileName(String rawEntity)
    {
        // "_mask" is inserted before the "_image" postfix and the extension: "bg_image3.bmp"
        // becomes "bg_mask_image3.bmp", and "bg.bmp" becomes "bg_mask.bmp". A null rawEntity
        // throws NullPointerException.
        int indexOfExtension = rawEntity.lastIndexOf(".");
        String maskFileExtension = null;
        if(indexOfExtension != -1) {
            maskFileExtension = rawEntity.substring(indexOfExtension);
        }
        String rawNoExtension = (indexOfExtension == -1) ? rawEntity : rawEntity
                                .substring(0, indexOfExtension);
        if(rawNoExtension == null) {
            return null;
        }
        int indexOfFilePostfix = rawEntity.lastIndexOf(filePostFix);
        String tempFilePostFix = null;
        if(indexOfFilePostfix != -1) {
            tempFilePostFix = rawNoExtension.substring(indexOfFilePostfix);
        }
        String maskFileName = (indexOfFilePostfix != -1) ? rawNoExtension.substring(0,
                                                                                    indexOfFilePostfix)
                              : rawNoExtension;
        StringBuffer maskFile = new StringBuffer();
        maskFile.append(maskFileName);
        maskFile.append("_mask");
        if(tempFilePostFix != null) {
            maskFile.append(tempFilePostFix);
        }
        if(maskFileExtension != null) {
            maskFile.append(maskFileExtension);
        }
        return maskFile.toString();
    }

    /**
     * This function generates a unique filename for the given entity or layout.<br>
     * @param layout - incoming layout
     * @param rawEntity - incoming entity
     * @param baseDir - the Directory for file generation
     * @return String - the generated filename.
     */
    public static String generateUniqueFileName(String layout, String rawEntity, String baseDir)
    {
        String fileName = null;
        String filePre = generateFilePrefix(layout, rawEntity);
        if(filePre != null) {
            File theDir = new File(baseDir);
            // Counting starts from the number of entries the filter accepts and goes up until
            // prefix + n + ".bmp" does not exist. With 3 matches the first candidate is prefix4.
            // The returned name has no extension. If baseDir is not a directory, listFiles gives
            // null and counting starts at 0.
            File[] files = theDir.listFiles(new PatternMatchFilter(filePre, false, false));
            int fileCounter = 0;
            if(files != null) {
                fileCounter = files.length;
            }
            boolean nameFound = true;
            while(nameFound) {
                fileCounter++;
                String btCount = Integer.toString(fileCounter);
                fileName = filePre + btCount;
                String cmp = fileName + ".bmp";
                File newFile = new File(baseDir, cmp);
                if(newFile.exists()) {
                    nameFound = true;
                } else {
                    nameFound = false;
                }
            }
        }
        return fileName;
    }

    /**
     * This function finds out the list of file of given type from the entity field.<br>
     * With one static feature,<br>
     * searchText name should match with entity name.<br>
     * @param rawEntity - incoming entity
     * @param layout - incoming layout
     * @param directoryName - base directory to search.
     * @return File[] - the filtered file list, or null if no name is given
     */
    public static File[] filteredFileList(String rawEntity, String layout, String directoryName)
    {
        File[] filesList = null;
        // Here the layout takes precedence over the entity, the opposite of generateFilePrefix.
        String actualEntity = (layout != null) ? layout : rawEntity;
        String filteredName = normalizeIdentity(actualEntity);
        if(filteredName != null) {
            File rootDir = new File(directoryName);
            filesList = findFiles(rootDir, new PatternMatchFilter(filteredName));
        }
        return filesList;
    }

    /**
     * The list of sis files found so far.
     */
    private static ArrayList sisList = new ArrayList();

    /**
     * This function is a dummy constructor
     */
    public SkinFileUtils()
    {
    }

    /**
     * This function makes all the sis files list
     * @param dir - the directory to scan
     * @return ArrayList - the sis file list
     */
    public static ArrayList sisFileList(File dir)
    {
        try {
            if(dir.isDirectory()) {
                File[] contents = dir.listFiles();
                for(int i = 0; contents != null && i < contents.length; i++) {
                    if(contents[i].isDirectory()) {
                        // The returned list is not needed because the recursive call adds to the
                        // same static list.
                        sisFileList(contents[i]);
                    } else {
                        // The extension match ignores case, so ".SIS" is also collected.
                        String fileList = contents[i].getName().toLowerCase();
                        if(fileList.endsWith(".sis")) {
                            // Paths are stored in canonical form. An IOException ends the whole
                            // scan, and entries added before it remain.
                            sisList.add(contents[i].getCanonicalPath());
                        }
                    }
                }
            } else {
                // A plain file given as the argument is checked directly.
                String fileList = dir.getName().toLowerCase();
                if(fileList.endsWith(".sis")) {
                    sisList.add(dir.getCanonicalPath());
                }
            }
        } catch(IOException e) {
        }
        // The same static list is returned on every call. This class never clears it, so results
        // build up across calls.
        return sisList;
    }


    public static void main(String[] args)
    {
        String entity = null;
        String layout = " qgn_bg_screen ";
        String temp = "C:\\temp";
        String result = null;
        File[] list = null;
        try {
            for(int cb = 0; cb < 10; cb++) {
                // The arguments are passed in reverse, so the layout string acts as rawEntity and
                // the prefix becomes "qgn_bg_screen_image".
                result = generateUniqueFileName(entity, layout, temp);
                FileWriter fileWriter = new FileWriter(temp + "\\" + result);
                fileWriter.write("This is good stuff");
                fileWriter.flush();
                fileWriter.close();
            }
        } catch(Exception ex) {
            ex.printStackTrace();
        }
        list = filteredFileList(entity, layout, temp);
        printList(list);
    }

    private static void printList(File[] list)
    {
        for(int i = 0; i < list.length; i++) {

        }
    }

}
