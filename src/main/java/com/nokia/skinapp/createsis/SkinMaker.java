package com.nokia.skinapp.createsis;

import com.nokia.skinapp.general.Debug;
import com.nokia.skinapp.general.SkinAppBundle;
import com.nokia.skinapp.general.SkinAppException;
import com.nokia.skinapp.model.S60Skin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Random;

/**
 * SkinMaker is an utility class which do two things, on calling  createSisPackage().
 * 1. Make a skin descriptor for a skin by SkinTextFileWriter.
 * 2. Make sis package from the descriptor file.
 *
 * The caller has to call getReport() method to get the error or warning reports released while
 * creating sis package.
 *
 */
public class SkinMaker {
    
    //skin object to make sis package.
    private S60Skin skin;
    /**
     * Constructor.
     *
     * @param skin The skin object for which sis package has to be made.
     */
    public SkinMaker(S60Skin skin) {
        this.skin = skin;
    }
    
    private final String step1 = "MAKING DESCRIPTOR FILE";
    
    private final String step2 = "MAKING SKIN PACKAGE";
    
    private final String result_done  = "SUCCESS!!";
    
    private final String result_fail  = "FAILED !!. Read report given above";
    
    private final String reportline   = "REPORT : ";
    
    private final String warning      = "WARNINGS : ";
    
    /**
     * The report always uses CR LF line breaks, whatever the platform.
     */
    private final char  linebrk[]     = {'\r', '\n'};
    
    private final String newline = new String(linebrk);
    //StringBuffer to accumulate the any errors or warnings that should be returned to the
    //caller.
    private StringBuffer report = new StringBuffer();
    
    
    /**
     * Main utility method of this class, which make sis package from skin object passed to constructor.
     *
     * @throws SkinAppException If any error occured while creating the temporary directory or if
     * SIS_MAKER is not defined.
     *
     *@return Return true if sis package has been created successfully otherwise false.
     */
    
    public boolean createSisPackage() throws SkinAppException{
        String skinPackage = skin.getPackage();
        // System.getProperty returns null when the property is unset. In that case the skin
        // directory is used as the base instead.
        String baseDir     = getTempDirectory();
        if (baseDir==null){
            baseDir =skin.getSkinDir(); //use skin dir as temp dir
        }
        // The returned path did not exist when it was checked, so mkdirs returning false below
        // means creation failed.
        String newDir      = generateUniqueDirectoryName(baseDir,skinPackage);
        
        createDirectory(newDir);
        Debug.out(this,"New skin dir " + newDir);
        
        //Make a descriptor file.
        
        report.append(step1);
        SkinTextFileWriter skinTextFileWriter = new SkinTextFileWriter(skin, newDir);
        
        skinTextFileWriter.createSkinDescriptorFile();
        
        // Errors from the descriptor writer only become warnings in the report; packaging still
        // runs.
        String errsSkinTextFile = skinTextFileWriter.getErrors();
        //Write down the warning or overall status.
        if(errsSkinTextFile!=null && errsSkinTextFile.length()>0){
            report.append(newline);
            report.append(warning);
            report.append(newline);
            report.append(errsSkinTextFile);
        }else{
            report.append(newline);
            report.append("\t");
            report.append(result_done);
        }
        
        //Get the sis maker utility property.
        String sisMaker  = SkinAppBundle.getPropBundle().getString("SIS_MAKER");
        
        if (sisMaker == null) {
            //SIS_MAKER property must at least point to default sis making process.
            throw new SkinAppException("SIS_MAKER not defined in properties file.");
        }
        //Try to execute sisMaker utility.
        try{
            Debug.out(this,"Starting sis creation process");
            report.append(newline);
            report.append(newline);
            report.append(step2);
            report.append(newline);
            
            String screenSaver = skin.getAttributeValue("screensaver");
            String screenSaverUid = skin.getAttributeValue("screensaveruid");
            String args[] = null;
            // The seven-argument form is used only when both attributes are set and the
            // screensaver file exists.
            if (screenSaver!=null && screenSaverUid!=null){
                File f = new File(screenSaver);
                if (f.exists()){
                    String scrPkg = f.getName();
                    // The argument order is what the SIS_MAKER command receives: the tool, the
                    // temp directory, the skin directory and the package name. Then come the
                    // screensaver path, its bare file name and its uid.
                    args = new String[7];
                    args[0] = sisMaker;
                    args[1] = newDir;
                    args[2] = skin.getSkinDir();
                    args[3] = skinPackage;
                    args[4] = screenSaver;
                    args[5] = scrPkg;
                    args[6] = screenSaverUid;
                }
            }
            
            //Without an existing screen saver the sis is made from the skin alone.
            if (args==null){
                args = new String[4];
                args[0] = sisMaker;
                args[1] = newDir;
                args[2] = skin.getSkinDir();
                args[3] = skinPackage;
            }
            // ProcessBuilder with an array passes each element as one argument, so a path
            // containing spaces is not split. The error stream is merged into the output.
            Process process = new ProcessBuilder(args).redirectErrorStream(true).start();
            BufferedReader stdOutput  = new BufferedReader(new InputStreamReader(process.getInputStream()));
            
            try{
                String line = null;
                
                // The loop ends only when the process closes its standard output. The exit code is
                // never read; success is judged from the files below.
                while((line = stdOutput.readLine()) != null ){
                    report.append(line);
                    report.append(newline);
                }
            }finally{
                process.getOutputStream().close();
                process.getErrorStream().close();
                stdOutput.close();
            }
        }catch(Exception ex){
            report.append(newline);
            report.append("ERROR ");
            report.append(newline);
            String msg = "Unable to create the SIS file "+ ex.getMessage();
            report.append(msg);
        }
        //The status of creating sis.
        boolean result = false;
        //To compare the lastmodified value of newly created sis with orignal sis.
        long originalSisDateModified = 0;
        long newSisDateModified      = 0;
        StringBuffer newSisFile = new StringBuffer();
        newSisFile.append(newDir);
        newSisFile.append(File.separator);
        newSisFile.append(skinPackage);
        newSisFile.append(".sis");
        
        File newSis = new File(newSisFile.toString());
        
        // A missing file keeps the value 0, and 0 on either side means failure.
        if(newSis.exists()){
            newSisDateModified = newSis.lastModified();
        }
        
        // The buffer is emptied and reused for the path in the skin directory.
        newSisFile.delete(0,newSisFile.length());
        
        newSisFile.append(skin.getSkinDir());
        newSisFile.append(File.separator);
        newSisFile.append(skinPackage);
        newSisFile.append(".sis");
        
        File originalSis = new File(newSisFile.toString());
        if(originalSis.exists()){
            originalSisDateModified = originalSis.lastModified();
        }
        Debug.out(this,"file : "+originalSis.getAbsolutePath()+" exists : "+originalSis.exists());
        
        //If the date modified of newly created sis file and original sis file is same then only
        //skin is been successfully created.
        if( (newSisDateModified!=0) && (originalSisDateModified!=0) ){
            if(newSisDateModified==originalSisDateModified){
                result = true;
            }
        }
        //delete temp directory created;
        if(Debug.isDebugged()==false){
            deleteDirectory(newDir);
        }
        
        //Write the result depending upon status of creating sis.
        report.append(newline);
        if(result==true){
            report.append(result_done);
        }else{
            report.append(result_fail);
        }
        
        return result;
        
    }
    
    /**
     * Returns the error or warning accumulated by any utility methods.
     * The caller must get the error or warning report, specific to the utility method he has called.
     */
    public  String getReport(){
        return report.toString();
    }
    
    /**
     * Returns the temp directory of system to make the temp directory.
     *@return The temp directory .
     *@exception If any error occured to get the temp folder.
     */
    private String getTempDirectory()throws SkinAppException{
        // A SecurityException from reading the property is rethrown as SkinAppException.
        try{
            return System.getProperty("java.io.tmpdir");
            
        }catch (Exception ex){
            throw new SkinAppException ("Unable to get the name of the temp directory. " + ex.getMessage());
        }
    }
    
    /**
     *Creates the given directory.
     *
     * @param directoryName The name of the directory.
     * @exception If the directory could not be created.
     */
    private void createDirectory(String directoryName)throws SkinAppException{
        try{
            File dirFile = new File(directoryName);
            
            boolean result = dirFile.mkdirs();
            
            if(result==false){
                throw new SkinAppException("Unable to create the directory '" +directoryName +"'. "+
                "Check access permission/disk space. ");
            }
        }catch(Exception ex){
            throw new SkinAppException("Unable to create the directory '" + directoryName+"'. "+
            "Check access permission/disk space. "+ex.getMessage());
        }
    }
    
    /**
     * Deletes the given directory and all of its contents including all sub directories.
     * @param directoryName The directory name
     *@exception If unable to delete directory
     */
    
    public  void deleteDirectory(String directoryName) throws SkinAppException{
        if (directoryName == null){
            return ;
        }
        File directory = new File(directoryName);
        if(directory.exists() == false) {
            return ;
        }
        if(directory.isDirectory()== true){
            // Children are removed first because File.delete fails on a non-empty directory.
            // Results of delete are not checked, so undeletable entries remain without an error.
            File[] children  = directory.listFiles();
            for(int i=0;i<children.length; i++){
                if(children[i].isFile()== true){
                    children[i].delete();
                } else if(children[i].isDirectory()== true){
                    deleteDirectory(children[i].getAbsolutePath());
                }
            }
        }
        directory.delete();
    }
    
    /**
     *Appends the given sufix string to the string directory to generate a new unique directory name.
     *
     * @param directory The string on which directory name will be generated.
     * @param string  The string which will be appended to the directory to generate the directory name.
     *
     *@return The unique directory name on success.
     *@exception If any error occured while generating unique name .
     */
    private String generateUniqueDirectoryName(String directory, String string) throws SkinAppException{
        StringBuffer path = new StringBuffer();
        path.append(directory);
        path.append(File.separator);
        path.append(string);
        String dirPath = path.toString();
        boolean fileExists = new File(dirPath).exists();
        //Create random no.
        int maxIntForRandom = 1431655764;
        int minIntForRandomNo = 0;
        int index =0;
        Random randomNo = new Random();
        //create String buffer for temp.
        StringBuffer tmpfName = new StringBuffer(path.toString());
        try{
            // If the plain path is free it is returned unchanged. Otherwise digits are appended
            // with no separator, as "/tmp/skin" becoming "/tmp/skin4821", until a free name is
            // found.
            while(fileExists == true){
                index  = randomNo.nextInt(maxIntForRandom);
                tmpfName.delete(0,tmpfName.length());
                tmpfName.append(dirPath);
                tmpfName.append(index);
                String testName = tmpfName.toString();
                Debug.out(this,"tmpfName :"+tmpfName);
                fileExists = new File(testName).exists();
            }
            return tmpfName.toString();
        }catch(Exception ex){
            throw new SkinAppException("Unable to generate temporary directory name. "+ex.getMessage());
        }
    }
    
    
    
}
