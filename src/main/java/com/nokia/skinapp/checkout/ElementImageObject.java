/*
 * Holds the hit area of one skinnable element drawn on a preview screen. The constructor takes the
 * owning ImageObject, a LayoutInfo and the entity, and derives an id and name, taken from the
 * parent Element when the entity is a Part. It places a rectangle at the screen's origin plus the
 * layout's left and top offsets, using the layout's width and height. CheckoutDialog ranks
 * overlapping hits through level, and updateElement places the rectangle again from a new screen
 * origin.
 */
package com.nokia.skinapp.checkout;

import com.nokia.skinapp.general.Debug;
import com.nokia.skinapp.model.Component;
import com.nokia.skinapp.model.Element;
import com.nokia.skinapp.model.LayoutInfo;
import com.nokia.skinapp.model.Part;
import com.nokia.skinapp.model.SkinnableEntity;

import java.awt.Rectangle;

public class ElementImageObject{

    private int width, height;
    private Rectangle rect;
    private String imgName;    
    private String tempImg = null;
    private String pImage = null;
    private int top, left;
    private LayoutInfo layInfo = null;
/**
 * Stores only the file name; the layout, image and rectangle stay null.
 */
public ElementImageObject(String tFilename){
    this.tempImg = tFilename;
}
    
private String parentImage = null;
private String elemName = null;
private String elemId = null;
private int level = 0;
private SkinnableEntity element = null;
private Component component = null;
private ImageObject image = null;

    public ElementImageObject(ImageObject image,LayoutInfo layInfo,SkinnableEntity element){
        this.layInfo = layInfo;
        this.image = image;
            this.element = element;
            if(element instanceof Part){
                Debug.out(this,"Is a part**************");
                Element elem = (Element)this.element.getParent();
                this.elemName = elem.getName();
                // For a Part, the id is the parent Element's id attribute, or that Element's name
                // when the attribute is absent.
                if(elem.getAttributeValue("id") != null){
                    this.elemId = elem.getAttributeValue("id");
                }
                else{
                    this.elemId = elem.getName();
                }
            }
            else{
                // The id may be null here; CheckoutDialog.mouseClicked then looks the entity up by
                // elemName instead.
                this.elemId = this.element.getAttributeValue("id");
                this.elemName = this.element.getName();
            }

        setLayoutInfo(this.layInfo);
        layInfo = getLayoutInfo();
        this.width = layInfo.W();
        this.height = layInfo.H();
        // For a screen at (247, 0) and a layout with L=10, T=20, W=40 and H=30, the rectangle is
        // (257, 20, 40, 30).
        int x = image.getX()+layInfo.L();
        int y = image.getY()+layInfo.T();
        setX(x);
        setY(y);
        this.rect = new Rectangle(this.left,this.top, this.width, this.height);
        this.level = 0;
        setRectangle(rect);
        // The owning component is worked out once, from the entity type, when the object is built.
        setComponentFor(this.element);
    }

    public void setComponent(Component c){
        this.component = c;
    }
    public Component getComponent(){
        return component;
    }
    /**
     * Keeps the layout offsets and size but uses the given screen origin, so hit tests stay in
     * line after the screen moves.
     */
    public void updateElement(int x1, int y1){
        int x = x1+layInfo.L();
        int y = y1+layInfo.T();
        setX(x);
        setY(y);
        this.rect = new Rectangle(this.left,this.top, this.width, this.height);
        setRectangle(rect);
    }
    
    public void setX(int x){
        this.left = x;
    }
    public int getX(){
        return this.left;
    }
    
    public void setY(int y){
        this.top = y;
    }
    public int getY(){
        return this.top;
    }
    
    public void setRectangle(Rectangle rect){
        this.rect = rect;
    }
    public Rectangle getRectangle(){
        return this.rect;
    }
    
    public void setLayoutInfo(LayoutInfo layInfo){
        this.layInfo = layInfo;
    }
    public LayoutInfo getLayoutInfo(){
        return this.layInfo;
    }
    
    public void setImageName(String n){
        imgName = n;
    }
    public String getImageName(){
        return this.imgName;
    }
    public String getElemId(){
        return this.elemId;
    }
    

    public String getElemName(){
        return this.elemName;
    }
    public SkinnableEntity getElement(){
        return this.element;
    }
    public void setLevel(int l){
        this.level = l;
    }
    public int getLevel(){
        return this.level;
    }

    /**
     * The type test uses the stored entity while the cast uses the argument; the constructor
     * passes the same object. An entity that is neither an Element nor a Part leaves the component
     * unchanged.
     */
    public void setComponentFor(SkinnableEntity element){
        if(this.element instanceof Element){
            this.component = (Component)element.getParent();
        }
        else if(this.element instanceof Part){
            this.component = (Component)((Element)element.getParent()).getParent();
        }
    }
    /**
     * Returns the owning screen's origin, not this element's left edge.
     */
    public int getImageX(){
        return this.image.getX();
    }

    public int getImageY(){
        return this.image.getY();
    }

}
