package com.nokia.skinapp.general;

import java.util.ResourceBundle;

/**
 * This class holds tags.<br>
 * Stores tags which act as signature to the contents they actually hold.<br>
 * Types of tags:<br>
 * Tags given in Toolkit panel -> Properties.
 * Tags given for IMAGE Operations.<br>
 * Tags given for Menu Operations.<br>
 * Colour codes for design aids, read from the resource bundle.<br>
 *
 */
public class SkinEditingAreaTags {

    /**
     * Resource bundle
     */
    private ResourceBundle bundle = SkinAppBundle.getPropBundle();

    /**
     * Tags given in Toolkit panel -> Properties
     */
    public static final String SPACEDOWN = "Spacedown";

    /**
     * Tags are compared by their string value, not by constant name. Two constants with equal
     * values address the same entry.
     */
    public static final String ANCHORX = "MouseAncX";

    public static final String ANCHORY = "MouseAncY";

    /**
     * Location of mouse on image - X
     */
    public static final String IMAGEX = "IMAGEX";

    /**
     * Location of mouse on image - Y
     */
    public static final String IMAGEY = "IMAGEY";

    /**
     * Location of mouse on screen - X
     */
    public static final String SCREENX = "SCREENX";

    /**
     * Location of mouse on screen - Y
     */
    public static final String SCREENY = "SCREENY";

    /**
     * Width of screen raster
     */
    public static final String SCREENW = "SCREENW";

    /**
     * Height of screen raster
     */
    public static final String SCREENH = "SCREENH";

    /**
     * Original image of an entity
     */
    public static final String ORIGINALIMAGE = "ORIGINAL";

    /**
     * Background image to be dispalyed at the MAIN PANEL for an entity
     */
    public static final String BACKGROUNDIMAGE = "BACKGROUND";

    /**
     * Design aid image for an entity.
     */
    public static final String DESIGNAIDIMAGE = "DESGINAID";

    /**
     * Mask image for an entity
     */
    public static final String MASKIMAGE = "MASKIMAGE";

    /**
     * BACKGROUNDX and BACKGROUNDY are a pair of keys and must keep different values.
     */
    public static final String BACKGROUNDX = "BACKGORUNDX";

    public static final String BACKGROUNDY = "BACKGROUNDY";

    /**
     * A complete Skin BASIC DATA INFORMATION
     */
    public static final String SKINBASICDATA = "SkinBasicData";

    /**
     * The name of the skin/layoutImage
     */
    public static final String SKINIMAGE = "SkinImage";

    /**
     * The layout name of the skin
     */
    public static final String SKINNAME = "SkinName";

    /**
     * In case of SCREEN and LAYOUT ENTITY
     * This tag stores the RECTANGLE for the layout as well as the layout image.
     */
    public static final String SCREENRECT = "LAYOUTRECT";

    /**
     * This tag stores the RECTANGLE for the image.<br>
     * Used in case of Camera Image entity.<br>
     */
    public static final String IMAGERECT = "IMAGERECT";

    /**
     * This makes a rectangle on the component area and gives the cropped image in that area
     */
    public static final String CROPPEDIMAGE = "CROPPEDIMAGE";

    // OPERATION : MOVE
    public static final String MOVE = "MoveOperator";

    // OPERATION : ZOOM
    public static final String ZOOMFACTOR = "ZoomFactor";

    /**
     * DIMFACTOR and DIMM have different values, so they name separate entries.
     */
    public static final String DIMFACTOR = "Dimfactor";

    // OPERATION : Brightness
    public static final String BRIGHTNESS = "Brightness";

    // OPERATION : Transperancy
    public static final String TRANSPARENCY = "Transperancy";

    // OPERATION : Saturation
    public static final String SATURATION = "Saturation";

    // OPERATION : Zoom
    public static final String ZOOM = "Zoom";

    public static final String DIMM = "Dimm";

    // OPERATION : Mirror
    public static final String MIRROR = "Mirror";

    // OPERATION : Rotate
    public static final String ROTATE = "Rotate";

    // OPERATION : Mask
    public static final String MASK = "Mask";

    // OPERATION : Scale
    public static final String SCALE = "Scale";

    //OPERATION : Tile
    public static final String TILE = "Tile";

    //OPERATION : COLORIZE
    public static final String COLORIZE = "Colorize";

    //OPERATION : DESIGNAIDS
    public static final String DESIGNAIDS = "Designaids";

    //OPERATION : ICONS
    public static final String ICONS = "Icons";

    /**
     * CURRENTIMAGE and PARTIMAGE are kept as distinct keys.
     */
    public static final String CURRENTIMAGE = "IMAGE";

    public static final String PARTIMAGE = "PARTIMG";

    /**
     * Tags for Menu Operation
     * Low level menu tag
     */
    public static final String MENUSELECTION = "MENUSELECTION";

    /**
     * Low level menu tag - mouse location - X
     */
    public static final String MOUSEX = "MOUSEX";

    /**
     * Low level menu tag - mouse location - Y
     */
    public static final String MOUSEY = "MOUSEY";

    /**
     * Low level menu tag - holds the status of ALT KEY
     */
    public static final String ISALT = "ISALT";

    /**
     * Low  level menu tag - holds the status of SHIFT KEY
     */
    public static final String ISSHIFT = "ISSHIFT";

    /**
     * Low level menu tag - holds the status of CTRL KEY
     */
    public static final String ISCTRL = "ISCTRLKEY";

    /**
     * Low level menu tag<br>
     * Used for general use of to keep track of image rectangle.<br>
     * For MAIN Panel<br>
     */
    public static final String LAYOUTRECT = "LAYOUTRECT";

    /**
     * Low  level menu tag - image adjusted co-ordinates returned in x axis - RIGHT CLICK OPERATION
     */
    public static final String RETURNIMAGEX = "RETURNIMAGEX";

    /**
     * Low level menu tag - image adjusted co-ordinates returned in y axis - RIGHT CLICK OPERATIN
     */
    public static final String RETURNIMAGEY = "RETURNIMAGEY";

    /**
     * Low level menu tag for returned image
     */
    public static final String RETURNIMAGE = "RETURNIMAGE";

    /**
     * Tag indicated that an operator has selected an element on the screen.
     */
    public static final String ELEMENTSELECTION = "ElementSelection";

    /**
     * Tag indicated that the image co-ordinates has to be updated
     */
    public static final String UPDATECORDS = "UpdateCords";

    /**
     * Tag indicates that the operator has been changed by pressing the operator
     */
    public static final String OPERATORCHANGE = "OperatorChange";

    /**
     * Tag for ESCAPE key press
     */
    public static final String ESCAPEOPERATOR = "EscapeOperator";

    /**
     * Tag for see information of merge image
     */
    public static final String SEEPARTS = "SEEPARTS";

    /**
     * Tag to set image
     */
    public static final String SETIMAGE = "SETIMAGE";

    /**
     * Tag for mergeing Background and image
     */
    public static final String MERGE = "MERGE";

    /**
     * Tag for locating color on image
     */
    public static final String COLORVALUE = "COLORVALUE";

    /**
     * Tag for setting if image got changed
     */
    public static final String IMAGECHANGED = "IMAGECHANGED";

    /*
    *   Tag for index of row from where a specific image are mirrored
    */
    public static final String MIRROREDIMAGEINDEX = "MIRROREDIMAGEINDEX";
    /**
     * In case the image is mirrored
     * this stores the starting column of the pasting
     */
    public static final String MIRROREDIMAGEINDEX1 = "MIRROREDIMAGEINDEX1";

    /**
     * This is the companion of MIRROREDIMAGEINDEX1 and must not share its value.
     */
    public static final String MIRROREDIMAGEINDEX2 = "MIRROREDIMAGEINDEX2";

    /**
     * In case the image is exactly half of  the rect will actually paste the mirrored image
     */
    public static final String SCALEW = "SCALEW";

    /**
     * Tag for identifying and storing if the check box is checked for mirror complete effect.
     * This is a option which give the maximum mirror effect
     * There are two effects possible of mirror
     * Those which takes only half width
     * The other which takes the entire width
     */
    public static final String ISMIRRORCOMPLETE = "ISMIRRORCOMPLETE";

    //Tag used as a identifier for a particular image which forms one part from the PARTS list
    public static final String PARTNAME = "PARTNAME";

    //Tag used for storing the color from colorizer
    public static final String TOOL_TYPE = "TOOL_TYPE";

    /**
     * The two colour-type values must differ so that code receiving them can tell them apart.
     */
    public static final String COLOUR_TYPE_COLOURIZE = "COLOURIZE";

    public static final String COLOUR_TYPE_COLOURLOOKUP = "COLOURLOOKUP";

    /**
     * RESETIMAGE and RESETMASKIMAGE are separate tags with separate values.
     */
    public static final String RESETIMAGE = "RESETIMAGE";

    public static final String RESETMASKIMAGE = "RESETMASKIMAGE";

    // for Global scale

    public static final String SCALEEDGES = "SCALEEDGES";
    
    /**
     * DRAWAXISX and DRAWAXISY are separate keys, one per axis.
     */
    public static final String DRAWAXISX = "DRAWAXISX";

    public static final String DRAWAXISY = "DRAWAXISY";
    
    /**
     * LAYOUT CHANGES
     */
    public static final String IMAGEADJX = "imgadjx";
    /**
     * IMAGEADJX and IMAGEADJY are lower-case values, distinct from IMAGEX and IMAGEY.
     */
    public static final String IMAGEADJY = "imgadjy";
    /**
     * The nine LAYOUT_PART values are short distinct keys. A new part needs a value none of these
     * uses.
     */
    public static final String LAYOUT_PART_TL = "tl";
    public static final String LAYOUT_PART_TR = "tr";
    public static final String LAYOUT_PART_BL = "bl";
    public static final String LAYOUT_PART_BR = "br";
    public static final String LAYOUT_PART_T = "t";
    public static final String LAYOUT_PART_B = "b";
    public static final String LAYOUT_PART_L = "l";
    public static final String LAYOUT_PART_R = "r";
    public static final String LAYOUT_PART_CENTER = "c";

    /**
     * Stores color as RGB code for DESIGNAIDS->ICONS for identification.<br>
     */
    public static int DESIGNAIDICON;
    /**
     * Stores color as RGB code for DESIGNAIDS->TEXT for identification.<br>
     */
    public static int DESIGNAIDTEXT;
    /**
     * Stores color as RGB code for DESIGNAIDS->TEXT and ICON for identification.<br>
     */
    public static int DESIGNAIDTEXTICON;
    /**
     * Stores color as RGB code for the first design aid part for identification.<br>
     */
    public static int DESIGNAIDPARTRGB1;
    /**
     * Stores color as RGB code for the second design aid part for identification.<br>
     */
    public static int DESIGNAIDPARTRGB2;
    /**
     * These are read from the bundle keys "blank1" and "blank2" in the same hexadecimal form as
     * the colour codes above.
     */
    public static int blank1;
    public static int blank2;


    /**
     * Reads the design aid colour codes (hexadecimal) from the resource bundle.
     */
    public SkinEditingAreaTags() {
        // These static fields stay 0 until the first instance is built, and every new instance
        // reads them again. The bundle field is initialised before this body runs. Each value is
        // parsed as plain hexadecimal with no "0x" prefix; "FF0000" gives 16711680. A missing key
        // throws MissingResourceException. A non-hex value, or one above 7FFFFFFF such as an
        // eight-digit code starting with FF, throws NumberFormatException.
        DESIGNAIDICON =
          Integer.parseInt(bundle.getString("DESIGNAIDS_ICON_RGB"), 16);
        DESIGNAIDTEXT =
          Integer.parseInt(bundle.getString("DESIGNAIDS_TEXT_RGB"), 16);
        DESIGNAIDTEXTICON =
          Integer.parseInt(bundle.getString("DESIGNAIDS_TEXT_ICON_RGB"), 16);
        DESIGNAIDPARTRGB1 =
          Integer.parseInt(bundle.getString("DESIGNAIDS_PART_ICON_RGB1"), 16);
        DESIGNAIDPARTRGB2 =
          Integer.parseInt(bundle.getString("DESIGNAIDS_PART_ICON_RGB2"), 16);
        blank1 = Integer.parseInt(bundle.getString("blank1"), 16);
        blank2 = Integer.parseInt(bundle.getString("blank2"), 16);
    }
}
