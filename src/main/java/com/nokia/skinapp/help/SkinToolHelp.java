/*
 * Wraps a JavaHelp help set loaded from ThemesToolHelp.hs. The constructor builds the help set and
 * its broker, then sets the help window's size, locale, font and localized title. The other
 * methods attach help IDs to components or open the window at a topic. Construction errors are
 * printed, not thrown, so hb can stay null, and the help methods then return without doing
 * anything.
 */
package com.nokia.skinapp.help;

import com.nokia.skinapp.general.Debug;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Toolkit;
import java.net.URL;
import java.util.Locale;
import java.util.MissingResourceException;

import javax.help.HelpBroker;
import javax.help.HelpSet;

public class SkinToolHelp{

	private HelpSet hs = null;
	private HelpBroker hb = null;
	private URL hsURL = null;
        private String defaultContext ="default";
	private String fontFamily = "Verdana";
        private int fontSize = 9;

                
        public SkinToolHelp(){	
            try{
                Dimension screenSize =  Toolkit.getDefaultToolkit().getScreenSize();
                int screenWidth = (int)screenSize.getWidth();
                // The window fills the right half of the screen at 92% of its height; a 1920 x
                // 1080 screen gives 960 x 993 placed at (960, 0).
                int screenHeight = (int)((int)screenSize.getHeight()*0.92);
                int helpWidth = (int)(screenWidth * 0.5);
                // Runs first so that setFont later gets either the localized font values or the
                // Verdana 9 defaults.
                readFont();
                
                hsURL = HelpSet.findHelpSet(null,"ThemesToolHelp.hs");
                Debug.out(this,hsURL.toString());
                hs = new HelpSet(null,hsURL);
                hb = hs.createHelpBroker();
                
                Dimension dim = new Dimension(helpWidth,screenHeight);
                Point loc = new Point((screenWidth-helpWidth),0); 
                hb.setSize(dim);
                hb.setLocation(loc);
                
                Locale defaultLocale = Locale.getDefault();
                Debug.out(this, "Default locale ="+defaultLocale.toString());
                hb.setLocale(defaultLocale);
                hb.setFont(new Font(fontFamily, Font.PLAIN, fontSize));
                
                String title = MultiLanguageSupportForHelp.getLocalizedString("THEMESTOOL_HELP_TITLE");
                hs.setTitle(title);
            }
            catch(MissingResourceException e){
                e.printStackTrace();
             }
            catch(Exception e){
                e.printStackTrace();
            }
        }

        /**
         * Both lookups share one try block. If FONT_FAMILY loads but FONT_SIZE is missing or not a
         * number, the new family is kept with the default size.
         */
        private void readFont()
        {
            try{
                fontFamily=MultiLanguageSupportForHelp.getLocalizedString("FONT_FAMILY");
                fontSize=Integer.parseInt(
                    MultiLanguageSupportForHelp.getLocalizedString("FONT_SIZE").trim());
            }catch(MissingResourceException e){
                e.printStackTrace();
            }
            catch(NumberFormatException e){
                e.printStackTrace();
            }
        }
        
	public void registerHelp(Component component, String contextStr){
             if (hb == null) return;
             hb.enableHelp(component, contextStr, hs);	
	}
	public void launchHelp(String contextStr){
            if (hb == null) return;
            // If the view or topic ID is rejected, the help falls back to the "default" ID, and
            // the window is then shown.
            try{
                hb.setCurrentView("TOC");
                hb.setCurrentID(contextStr);
            }catch(Exception e){
                 hb.setCurrentID(defaultContext);
            }
            hb.setDisplayed(true);
	}

	public void launchHelpIndex(String contextStr){
            if (hb == null) return;
            try{
                hb.setCurrentView("Index");
                hb.setCurrentID(contextStr);
            }catch(Exception e){
		hb.setCurrentID(defaultContext);
            }
            hb.setDisplayed(true);
	}
        
	public void launchHelpContents(String contextStr){
            if (hb == null) return;
            try{
                hb.setCurrentView("TOC");
                hb.setCurrentID(contextStr);
            }catch(Exception e){
		hb.setCurrentID(defaultContext);
            }
            hb.setDisplayed(true);
	}
/*
 *This method is for testing the SkinToolHelp Class
 */
	public static void main(String[] args) {
            new SkinToolHelp().launchHelp("introduction");
	}
}
