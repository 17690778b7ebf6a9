/*
 * A Swing text document that keeps only hexadecimal digits and caps the total at maxLength
 * characters, beeping when an insert is rejected.
 */
package com.nokia.skinapp.gallery;

import com.nokia.skinapp.general.Debug;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

class RGBHexDocument extends PlainDocument
{
    private int maxLength;
    
    public RGBHexDocument (int maxLength)
    {
        this.maxLength = maxLength;
    }
    
    public void insertString (int offs, String str, AttributeSet a)
    throws BadLocationException 
    {
        
        if (str != null && getLength() + str.length () >  maxLength)
        {
            // Room left before the cap; e.g. maxLength 6, length 4, pasting "ABCDEF" gives 2, so
            // only "AB" is checked and inserted.
            int remByLen = maxLength -  getLength ();
            if (remByLen > 0 && isValidHex (str.substring (0, remByLen)))
            {
                super.insertString (offs, str.substring (0, remByLen), a);
            }
            else if (remByLen > 0)
            {
                // The beep is only for a bad prefix; when the field is already full the text is
                // dropped without a sound.
                Toolkit.getDefaultToolkit().beep();
            }
        } 
        else if (isValidHex (str))
        {                    
            super.insertString (offs, str, a);
        }
        else
        {
            Toolkit.getDefaultToolkit().beep();
        }
        
    }
    
    private boolean isValidHex (String hexString)
    {
        char[] oneChar = hexString.toCharArray ();
        char oneCharInArray = ' ';
        for (int i = 0; i < oneChar.length; i++)
        {
            oneCharInArray = oneChar[i];
            // Accepts 0-9, a-f and A-F; an empty string passes because the loop never runs.
            if ((oneCharInArray < '0' ||  oneCharInArray > '9') && 
            (oneCharInArray < 'a' ||  oneCharInArray > 'f') &&
            (oneCharInArray < 'A' ||  oneCharInArray > 'F'))
            {
                Debug.out (this, "returning false" + oneCharInArray);
                return false;
            }
        }
        return true;
    }
}
