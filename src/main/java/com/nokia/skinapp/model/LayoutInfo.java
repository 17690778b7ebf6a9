package com.nokia.skinapp.model;

/**
 * Represents the layout information related to an entity that needs to be displayed
 * on the canvas. All layout values are defined w.r.t the display of phone, acting as
 * reference for the layout defined for entity. Since the layout information can be provided
 * for either Width, Height or L,T, R, B all these attributes are placed in same class.
 * Various validations and conversions are made to retrieve the required layout when needed.
 *
 */
public class LayoutInfo implements Cloneable {
    
    /**
     * Width of the layout information.
     */
    private int width = -1;
    
    /**
     * Height of the layout information.
     */
    private int height = -1;
    
    /**
     * Left coordinate of layout information.
     */
    private int left = -1;
    
    /**
     * Top coordinate of layout information.
     */
    private int top = -1;
    
    /**
     * Right coordinate of layout information.
     */
    private int right = -1;
    
    /**
     * Bottom coordinate of layout information.
     */
    private int bottom = -1;
    
    /**
     * Flag to indicate whether layout has been loaded from default definition
     */
    private boolean isDefaultLayout = false;
    
    public LayoutInfo() {
    }
    
    /** Layout of the given width and height, with no position yet.
     * @param w Width of entity
     * @param h Height of entity
     */
    public LayoutInfo(int w, int h) {
        setW(w);
        setH(h);
    }
    
    /** Set width
     * @param w Width of entity given by layout
     */
    public void setW(int w) {
        // Only positive widths are stored. Zero or negative values are ignored, and the field
        // keeps its earlier value, which starts as -1 (unset).
        if (w > 0)
            width = w;
    }
    
    /** Set height
     * @param h Height of entity given by layout
     */
    public void setH(int h) {
        if (h > 0)
            height = h;
    }
    
    /** Set left
     * @param coord Left co-ordinate of the layout information
     */
    public void setL(int coord) {
        // Coordinates accept 0. Negative values are ignored, so -1 keeps its meaning of unset.
        if (coord >= 0)
            left = coord;
    }
    
    /** Set top
     * @param coord Top co-ordinate of the layout information
     */
    public void setT(int coord) {
        if (coord >= 0)
            top = coord;
    }
    
    /** Set right
     * @param coord Right co-ordinate of the layout information
     */
    public void setR(int coord) {
        if (coord >= 0)
            right = coord;
    }
    
    /** Set bottom
     * @param coord Bottom co-ordinate of the layout information
     */
    public void setB(int coord) {
        if (coord >= 0)
            bottom = coord;
    }
    
    /** Sets the layout info for entity being represented.
     * @param l Left co-ordinate of layout information
     * @param t Top co-ordinate of layout information
     * @param r Right co-ordinate of layout information
     * @param b Bottom co-ordinate of layout information
     * @param w Width of entity
     * @param h Height of entity
     */
    public void setLayout(int l, int t, int r,
                            int b, int w, int h) {
        // Each value goes through its own filter. Passing -1, or 0 for w and h, leaves that value
        // unchanged.
        this.setL(l);
        this.setT(t);
        this.setR(r);
        this.setB(b);
        this.setW(w);
        this.setH(h);
    }
    
    /** The width of entity
     * @return Width of entity for which layout info has been set
     */
    public int W() {
        if (width > 0) {
            return width;
        } else {
            // Without a width, the raw right and left fields are used: l=10, r=50 gives 40. With
            // both unset, -1 - -1 gives 0.
            return right - left;
        }
    }
    
    /** The height of entity
     * @return Height of entity for which layout info has been set
     */
    public int H() {
        if (height > 0) {
            return height;
        } else {
            // The height is derived the same way: t=20, b=100 gives 80.
            return bottom - top;
        }
    }
    
    /** The T of entity
     * @return Top co-ordinate of layout info of entity represented by this LayoutInfo
     */
    public int T() {
        if (top >= 0) {
            return top;
        } else {
            // Without a top, it is derived from bottom minus height: b=100, h=30 gives 70.
            return bottom - height;
        }
    }

    /** The L of entity
     * @return Left co-ordinate of layout info of entity represented by this LayoutInfo
     */
    public int L() {
        if (left >= 0) {
            return left;
        } else {
            // Without a left, it is derived from right minus width: r=50, w=40 gives 10.
            return right - width;
        }
    }

    /** The R of entity
     * @return Right co-ordinate of layout info of entity represented by this LayoutInfo
     */
    public int R() {
        if (right >= 0) {
            return right;
        } else {
            // Without a right, it is derived from left plus width: l=10, w=40 gives 50.
            return left + width;
        }
    }

    /** The Bottom of entity
     * @return Bottom co-ordinate of layout info of entity represented by this LayoutInfo
     */
    public int B() {
        if (bottom >= 0) {
            return bottom;
        } else {
            // Without a bottom, it is derived from top plus height: t=70, h=30 gives 100.
            return top + height;
        }
    }

    /** {@inheritDoc} */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        // Each field is printed as the raw stored value in parentheses followed by the derived
        // value. For example, " l=(-1)10" means left is unset and derived as 10.
        sb.append(" l=("); 
        sb.append(left); sb.append(")"); 
        sb.append(this.L());
        sb.append(" t=(");
        sb.append(top); sb.append(")"); 
        sb.append(this.T());
        sb.append(" r=(");
        sb.append(right); sb.append(")"); 
        sb.append(this.R());
        sb.append(" b=(");
        sb.append(bottom); sb.append(")"); 
        sb.append(this.B());
        sb.append(" w=(");
        sb.append(width); sb.append(")"); 
        sb.append(this.W());
        sb.append(" h=(");
        sb.append(height); sb.append(")"); 
        sb.append(this.H());
        return sb.toString();
    }
    
    /** {@inheritDoc} */
    public Object clone() throws CloneNotSupportedException {
        LayoutInfo layout = null;
        // A shallow copy is enough here, because all fields of this class are primitives.
        layout = (LayoutInfo)super.clone();
        return layout;
    }

    /**
     * Sets the flag to indicate whether the layout has been read from default definition.
     * @param flag Flag to indicate whether the layout has been read from default definition.
     */
    public void setDefaultLayout(boolean flag) {
        isDefaultLayout = flag;
    }
    
    /**
     * Getter for flag showing whether layout is default.
     * @return Flag to indicate whether layout has been read from default definition.
     */
    public boolean isDefaultLayout() {
        return isDefaultLayout;
    }
}
