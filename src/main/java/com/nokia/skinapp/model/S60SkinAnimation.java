/*
 * Keeps a list of animation images and refuses a second image whose name matches an existing one.
 */
package com.nokia.skinapp.model;

import com.nokia.skinapp.general.Debug;
import com.nokia.skinapp.general.SkinAppException;

import java.util.ArrayList;

public class S60SkinAnimation extends SkinBasicData{

	public S60SkinAnimation(){}
		
	public void addChild(Object child)throws SkinAppException
	{
		try
		{
			int found = 0;
			AnimationImage image = (AnimationImage)child;
			String imageName = image.getName();
			Object range1 = null;
			if(children!=null)
			{
        for(int i=0; i<children.size(); i++){
          // Names are compared case-insensitively; a duplicate is logged and dropped, not merged.
          if(((AnimationImage)children.get(i)).getName().toLowerCase().equals(imageName.toLowerCase())){
            found = 1;
            break;
          }
        }
			}
			if(found==0)
			{
		     if(children==null)
		       children = new ArrayList();
		     children.add(image);
			}
      else{
        Debug.out(this, "duplicate image");
      }
			
		}catch(Exception e)
		{
			// Any failure, such as a child that is not an AnimationImage, is rethrown as a
			// SkinAppException.
			throw new SkinAppException("Adding component to componentgroup  failed : "+e.getMessage());
		}
	}
    
}
