/*
 * Loads the skintoolhelpi18n bundle once, in a static initializer, for the default locale, and
 * falls back to an en-US lookup if the first result is null. It then returns the bundle's strings
 * by key to the help classes.
 */
package com.nokia.skinapp.help;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class  MultiLanguageSupportForHelp{

  private static ResourceBundle acResBundle = null;
  
  static{
    
    acResBundle = ResourceBundle.getBundle("skintoolhelpi18n");
    if(acResBundle ==null){
      acResBundle = ResourceBundle.getBundle("skintoolhelpi18n", new Locale("en","us"));
    }
  }

     public static String getLocalizedString(String strKey) throws MissingResourceException {
       String str = null;
       if(acResBundle==null){
         throw new MissingResourceException("Skin Tool TranslationFile Not Available for your Locale","com.nokia.skinapp.help.MultiLanguageSupportForHelp", strKey); 
       }
       
       // An unknown key makes getString throw MissingResourceException, which passes on to the
       // caller.
       str=acResBundle.getString(strKey);
       
        return (str);
    }    
}
