package com.nokia.skinapp.sis;

import com.nokia.skinapp.general.SkinAppBundle;

import java.io.File;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class SisExtractor implements TInstPackageLineType {
   
   private String mbmFileName;
   private String sknFileName;
   private ResourceBundle skinLocale;
   private boolean extracted;
   /**
    * Creates new instance of SisExtractor. Extracts the .mbm and .skn files of the
    * given SIS file into <code>extractPath</code>, generates the bitmaps and passes
    * the skin data to the builder.
    */
    public SisExtractor (String _sis,String extractPath, Object target, SISToS60SkinBuilderBase builder) {
        try {   
            CSISInstallFile sisFile = new CSISInstallFile(_sis);
            skinLocale = SkinAppBundle.getLocale();
            // A file that is no package is reported, and nothing more is read.
            if (!sisFile.IsValidSIS()) {
                sisFile.ReportError(skinLocale.getString("SKN_FILE_NOT_VALID"));
                return;
            }

            int NumberOfPkgLines = sisFile.NumberOfPkgLines();
            // Lines are walked from last to first. If several .mbm or .skn entries exist, the one
            // on the lowest line is assigned last and is used.
            for (int i=NumberOfPkgLines-1;i>=0;i--) {
                int pkgLineType = sisFile.PkgLineTypeL(i);
                String sourceFileName = null;
                switch (pkgLineType) {
                    // Only line types 0 and 1 are extracted; all other lines are ignored.
                    case 0:
                    case 1:
                        CSISFileInfoReader fileInfoReader = new CSISFileInfoReader(sisFile,i);
                        sourceFileName = fileInfoReader.AllocReadForSourceLC();
                        // Only the last path part under either separator is kept, so entries land
                        // directly in extractPath, e.g. "c:\\skins\\a.mbm" becomes "a.mbm".
                        int index = Math.max(sourceFileName.lastIndexOf('/'), sourceFileName.lastIndexOf('\\'));
                        String entryName = sourceFileName.substring(index+1);
                        // Empty, "." and ".." names are skipped so the target never resolves to
                        // extractPath itself or its parent.
                        if (entryName.length() == 0 || entryName.equals(".") || entryName.equals("..")) {
                            break;
                        }
                        if (!sourceFileName.endsWith(".mbm") && !sourceFileName.endsWith(".skn")) {
                            break;
                        }
                        if (sourceFileName.endsWith(".mbm")) {
                            if (mbmFileName != null) {
                                new File(mbmFileName).delete();
                            }
                            mbmFileName = extractPath + File.separator + entryName;
                        }
                        if (sourceFileName.endsWith(".skn")) {
                            if (sknFileName != null) {
                                new File(sknFileName).delete();
                            }
                            sknFileName = extractPath + File.separator + entryName;
                        }
                        fileInfoReader.ExtractToFileL(extractPath + File.separator + entryName);
                        break;
                }
            }

            // This relative path resolves against the process working directory.
            ImageMap imageMap =new ImageMap("../data/config/ImageMap.xml");
            SkinDescriptorChunk chunk = new SkinDescriptorChunk(sknFileName,imageMap);
            
            /* Collect all the image chunks and put them on same indexes like in imagemap file */
            chunk.getAllChunks();
            
            /* Parse chunk, and generate BMPs */
            chunk.generateBitmaps(extractPath,mbmFileName);
          
            // The builder is called after the bitmaps are generated into extractPath.
            chunk.updateSISToS60Builder (builder,target);
           
            // Only the extracted .mbm and .skn are deleted; generated bitmaps stay. On an
            // exception both files remain.
            File f_mbm = new File(mbmFileName);
            f_mbm.delete();
            File f_skn = new File(sknFileName);
            f_skn.delete();
            extracted = true;
        } catch (Exception e){
            // Every failure shows the same error dialog; errors from showing it are ignored.
            try {
                JOptionPane.showMessageDialog(
                    new JPanel(),
                    SkinAppBundle.getLocale().getString("SKN_FILE_ERROR")+
                    SkinAppBundle.getLocale().getString("SKN_FILE_NOT_VALID"),
                    SkinAppBundle.getLocale().getString("SKN_FILE_WARNING"),
                JOptionPane.ERROR_MESSAGE);
            } catch (Exception e1){
            }
        }
    }

    /** Whether the package was read through and handed to the builder; a failure was reported instead. */
    public boolean isExtracted() {
        return extracted;
    }
}
