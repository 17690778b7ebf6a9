package com.nokia.skinapp.general;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * This is a document class for restricting the characters allowed
 * in a theme name.
 * For the <code>PlainDocument</code>class i have to override
 * the method insertString() which will not insert a blank string at
 * the start, nor a string elsewhere whose first character is not a
 * digit, letter, space or underscore.
 */
public class ThemeNameDocument extends PlainDocument {

    char charAr[] =null;

    public ThemeNameDocument() {
        
    }
  
    /**
     * Overriding this method to implement the actual name check
     */
    public void insertString(int offs, String str, AttributeSet a)
            throws BadLocationException {
         
        boolean insertFlag=false;
       charAr = str.toCharArray();
        if(offs==0)
        {
            if(str.trim().length()==0)
            {
                insertFlag=false;
            }
            else
                insertFlag=true;                
            
        }
        else{
            insertFlag = checkForValidName(charAr);
            }
        if (insertFlag) {            
            super.insertString(offs, str, a);
        }
        else
        {
            Toolkit.getDefaultToolkit().beep();                      
        }
    }
    
    /**
     *private method which checks the first character and returns the boolean value
     */
    private boolean checkForValidName(char [] name)
    {           
        boolean flag =false;
        int i=0;
        
                // Only ASCII digits, letters, space and underscore count, so accented letters are
                // refused.
                if((name[i]>='0'&&name[i]<='9')  //Numbers check
                ||(name[i]>='a'&&name[i]<='z')  //small letter check
                ||(name[i]>='A'&&name[i]<='Z')  //Cap Letter check
                ||(name[i]==' ')||(name[i]=='_')) // a Valid character so set the flag
                    flag = true;
                else
                     flag=false;
            return(flag);
    }
    
}
