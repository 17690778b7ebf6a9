/*
 * Builds, for a list of skin icon entries, the images of each entry's counterpart icon, pairing
 * ids that end in "_cxt" with ids that end in "_lst". manipulate reads the zoom factor and the
 * entry list from the params map and derives each counterpart id with getComplementoryId. It looks
 * each counterpart up in the skin that owns the first entry, loads its image file and any
 * "hardmask" file from the skin directory, and scales both with getScaledImage. The results go
 * back into the same params map as two maps keyed by the original ids, while the mouse handlers
 * pass params through untouched.
 */
package com.nokia.skinapp.toolbox;

import com.nokia.skinapp.general.Debug;
import com.nokia.skinapp.general.SkinAppUtils;
import com.nokia.skinapp.model.S60Skin;
import com.nokia.skinapp.model.SkinBasicData;
import com.nokia.skinapp.model.SkinImage;
import com.nokia.skinapp.model.SkinnableEntity;

import java.awt.image.renderable.ParameterBlock;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.media.jai.Interpolation;
import javax.media.jai.JAI;
import javax.media.jai.PlanarImage;

public class IconWizard implements ToolBoxOperator {
    
    
    /**
     * The coordinates are not stored; every input this operator uses arrives later through the
     * params map given to manipulate.
     */
    public IconWizard(int currentX, int currentY) {
    }
    
    public void initOperation(){
    }
    
    
    public void resetOperation(){
    }
    
    
    /**
     * Both suffixes are matched case-insensitively, and getComplementoryId swaps each one for the
     * other to find an icon's counterpart.
     */
    private String cxtIconPostFix = "_cxt";
    private String applIconPostFix = "_lst";
    
    @Override
    public HashMap manipulate(HashMap params){
        PlanarImage oImage = null;
        PlanarImage mImage = null;
        S60Skin skin = null;
        Map oImageMap = new HashMap();
        Map mImageMap = new HashMap();
        // MENUSELECTION must hold a Double, because unboxing a missing value throws
        // NullPointerException; the same factor scales both axes.
        double zoomFactor = ((Double)params.get("MENUSELECTION")).doubleValue();
        List sbdList = ((List)params.get("SBDLIST"));
        if(sbdList==null || sbdList.size()<=0){
            return null;
        } else {
            int index = 0;
            boolean cxtType = false;
            while(index < sbdList.size()){
                SkinBasicData sbd = (SkinBasicData)sbdList.get(index++);
                System.out.println(sbd);
                String id = sbd.getIdentifier();
                // index has already been incremented, so this branch runs for the first entry
                // only; that entry alone fixes the suffix direction and the skin used to resolve
                // every counterpart in the list.
                if(index==1){
                    if(id.toLowerCase().endsWith(cxtIconPostFix)){
                        cxtType = true;
                    } else {
                        cxtType = false;
                    }
                    skin = (S60Skin)sbd.getRoot();
                }
                // Later entries are searched for the same suffix as the first one, and an entry
                // without it yields null and is skipped.
                String complementoryId = getComplementoryId(id, cxtType);
                if(complementoryId!=null){
                    SkinnableEntity se = skin.getSkinnableEntity(complementoryId);
                    if(se!=null){
                        SkinImage si = null;
                        try{
                            si = se.getImage();
                            if(si!=null){
                                String fileName = si.getImageFile();
                                // The image file name is resolved against the skin directory
                                // before JAI loads it.
                                oImage = (PlanarImage)JAI.create("fileload", SkinAppUtils.makeAbsolutePath(skin.getSkinDir(), fileName));
                                oImage = getScaledImage(oImage, zoomFactor, zoomFactor);
                                if(oImage!=null){
                                    // The image is stored under the requesting entry's own id
                                    // rather than the counterpart id, so a caller finds the paired
                                    // image under the icon it asked about.
                                    oImageMap.put(id, oImage);
                                    String maskImageFileName = si.getAttribute("hardmask");
                                    if(maskImageFileName!=null){
                                        mImage = (PlanarImage)JAI.create("fileload", SkinAppUtils.makeAbsolutePath(skin.getSkinDir(), maskImageFileName));
                                        mImage = getScaledImage(mImage, zoomFactor, zoomFactor);
                                        if(mImage!=null){
                                            mImageMap.put(id, mImage);
                                        }
                                    }
                                }
                            }
                        } catch(Exception e){
                            Debug.out(this, "Exception while processing complementory image "+e.getMessage());
                        }
                    }
                }
            }
            // Results are returned inside the caller's own params map, alongside the inputs it
            // passed in.
            params.put("RETURNIMAGEMAP", oImageMap);
            params.put("RETURNMASKMAP", mImageMap);
            return params;
        }
    }
    
    /**
     * Cuts the id at the last occurrence of the expected suffix and appends the other suffix, e.g.
     * "Icon_CXT" with cxtType true gives position 4 and "Icon_lst"; returns null when the suffix
     * is absent.
     */
    private String getComplementoryId(String id, boolean cxtType){
        int pos = -1;
        
        String compId = null;
        if(cxtType){
            pos = id.toLowerCase().lastIndexOf(cxtIconPostFix);
        } else {
            pos = id.toLowerCase().lastIndexOf(applIconPostFix);
        }
        if(pos==-1){
            return null;
        } else {
            if(cxtType){
                compId = id.substring(0,pos)+applIconPostFix;
            } else {
                compId = id.substring(0,pos)+cxtIconPostFix;
            }
        }
        return compId;
    }
    
    /**
     * Uses the JAI "scale" operation with zero translation and nearest-neighbour interpolation, so
     * pixel values are copied rather than blended; a null source gives null.
     */
    private PlanarImage getScaledImage(PlanarImage oImage, double scaleX, double scaleY){
        if (oImage == null) {
            return null;
        }
        ParameterBlock scaleOpParams = new ParameterBlock();
        scaleOpParams.addSource(oImage);
        scaleOpParams.add((float)scaleX);
        scaleOpParams.add((float)scaleY);
        scaleOpParams.add(0.0f);
        scaleOpParams.add(0.0f);
        Interpolation nearest = Interpolation.getInstance(Interpolation.INTERP_NEAREST);
        scaleOpParams.add(nearest);
        return (PlanarImage) JAI.create("scale", scaleOpParams, null);
    }
    
    /**
     * The mouse events need no work here, so each handler returns params unchanged.
     */
    public HashMap mousePressed(HashMap params){
        return params;
    }
    
    public HashMap mouseReleased(HashMap params){
        return params;
    }
    
    public HashMap mouseClicked(HashMap params){
        return params;
    }
    
    public HashMap mouseEntered(HashMap params){
        return params;
    }
    
    public HashMap mouseExited(HashMap params){
        return params;
    }
    
    public HashMap mouseDragged(HashMap params){
        return params;
    }
    
    public HashMap mouseMoved(HashMap params){
        return params;
    }
    
    
}
