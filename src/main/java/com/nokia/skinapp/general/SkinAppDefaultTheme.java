package com.nokia.skinapp.general;

import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;

/**
 * This class is the theme for our application. Extends the DefaultMetalTheme.
 */
public class SkinAppDefaultTheme extends DefaultMetalTheme {
    /**
     * Stores color instance for use as color
     */
    private final ColorUIResource primary1Color =
        new ColorUIResource(0x666699);

    /**
     * Stores color instance for use as color
     */
    private final ColorUIResource primary2Color =
        new ColorUIResource(0x9999cc);

    /**
     * Stores color instance for use as color
     */
    private final ColorUIResource primary3Color =
        new ColorUIResource(0xccccff);

    /**
     * Stores color instance for use as color
     */    
    private final ColorUIResource secondary1Color =
        new ColorUIResource(0x666666);

    /**
     * Stores color instance for use as color
     */    
    private final ColorUIResource secondary2Color =
        new ColorUIResource(0x999999);

    /**
     * Stores color instance for use as color
     */    
    private final ColorUIResource secondary3Color =
        new ColorUIResource(0xcccccc);
    
    /**
     * Returns a descriptive name for this theme.
     * 
     * @return the name of the theme
     */
    public String getName() { return "SkinAppDefaultTheme"; }

    /**
     * Returns the primary1 color.
     * 
     * @return primary1Color
     */
    protected final ColorUIResource getPrimary1() { return primary1Color; }

    /**
     * Returns the primary2 color.
     * 
     * @return primary2Color
     */
    protected final ColorUIResource getPrimary2() { return primary2Color; }

    /**
     * Returns the primary3 color.
     * 
     * @return primary3Color
     */
    protected final ColorUIResource getPrimary3() { return primary3Color; }

    /**
     * Returns the secondary1 color.
     * 
     * @return secondary1Color
     */
    protected final ColorUIResource getSecondary1() { return secondary1Color; }

    /**
     * Returns the secondary2 color.
     * 
     * @return secondary2Color
     */
    protected final ColorUIResource getSecondary2() { return secondary2Color; }

    /**
     * Returns the secondary3 color.
     * 
     * @return secondary3Color
     */
    protected final ColorUIResource getSecondary3() { return secondary3Color; }
}
