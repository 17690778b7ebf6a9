/*
 * Static factories that build a new Swing Border on every call, used to style menu options for
 * their normal, rolled-over and pressed looks. The raised and lowered bevels take their four
 * colours from look-and-feel defaults shared in one static field, and each adds 3 pixels of inner
 * padding.
 */
package com.nokia.skinapp.gallery;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

/**
 *   Factory for the borders of rolled over menu options.
 */
public class RolloverBorder  {
	 /**
	  * Read once, when the class loads, so a look-and-feel installed later does not change the
	  * bevel colours.
	  */
	 private static UIDefaults defaults = UIManager.getLookAndFeelDefaults();
	  private Border rolloverBorder, raisedBorder, loweredBorder;
	
	
	/**
	  * 
	  *  @return  Border
	  */		   
           public static Border createRolloverBorder() {
                   // The outer EmptyBorder plus the inner 3-pixel one give insets of 5 top, 5
                   // left, 6 bottom and 5 right, with nothing painted.
                   return( new CompoundBorder( 
                                       new EmptyBorder(2,2,3,2),
				       new EmptyBorder(3,3,3,3) ) );
        }
	/**
	* 
	*  @return  Border
	*/		
	public static Border createRaisedBevelBorder() {
  	    // The bevel colours are passed in the order BevelBorder expects: highlight outer,
  	    // highlight inner, shadow outer, shadow inner.
  	    return(new CompoundBorder(
  		  new BevelBorder( BevelBorder.RAISED,
				   defaults.getColor("Button.light"), 
				   defaults.getColor("Button.highlight"),
				   defaults.getColor("Button.shadow"), 
				   defaults.getColor("Button.darkShadow") ),
			    
				      new EmptyBorder(3,3,3,3)));
	}
	
	/**
	* 
	*  @return  Border
	*/		
       public static Border createLoweredBevelBorder() {
                   return (new CompoundBorder(
					   new BevelBorder( BevelBorder.LOWERED,
							    defaults.getColor("Button.light"), 
							    defaults.getColor("Button.highlight"),
							    defaults.getColor("Button.shadow"), 
							    defaults.getColor("Button.darkShadow") ),
					 
					   new EmptyBorder(3,3,3,3)));
		}
		
		/**
		* 
		*  @return  Border
		*/		
		public static Border createColouredBorder(){
		  // A 1-pixel green line plus 3 pixels of padding makes 4 pixels per side, matching
		  // createEmptyBorder below.
		  Border  bd = BorderFactory.createCompoundBorder(
						 BorderFactory.createLineBorder(Color.green),
						 BorderFactory.createEmptyBorder(3,3,3,3)
				     );
			return bd;
		}
		
		
		  /**
		  * 
		  *  @return  Border
		  */		
      public static Border createEmptyBorder(){
	   Border bd = new EmptyBorder(4,4,4,4);
	  return bd;
 }
}
