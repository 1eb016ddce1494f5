package com.seltatro.coreclasses.zoom;

import com.seltatro.util.LogUtil;
import com.seltatro.util.XmlHelper;

import java.text.NumberFormat;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/** A Zoom is the factor by which an item can be scaled or blown up. **/
public class ZoomDog {
    private Double level_ = new Double(1D);

    public static final int ZOOM_OUT = 0;
    public static final int ZOOM_IN = 1;

    public ZoomDog(double level){
        this(new Double(level));
    }

    /** rounds the level to at most 3 decimal places, falling back to the raw level if that fails **/
    public ZoomDog(Double level){
        // Same rounding as Zoom: format to 3 fraction digits, parse back, and keep the raw level
        // if parsing fails.
        try{
            LogUtil.logMsg("ZoomDog.init");
            String levelStr = level.toString();

            NumberFormat form = NumberFormat.getInstance();
            form.setMaximumFractionDigits(3);

            levelStr = form.format(level.doubleValue());
            level_ = new Double( levelStr );
        }
        catch (Exception e){
            level_ = level;
        }
    }

    /** @return an xml element representing this object **/
    public Element asXmlElement(){
        // The element belongs to a fresh document, so a caller must import or adopt it before
        // appending it into another document.
        Document doc = XmlHelper.getNewDocument();

        Element element = doc.createElement ( getClassName() );

        // The level is stored as the text of a child element named Level, which fromXml reads
        // back.
        XmlHelper.addElementSimple ( doc, element, "Level", level_.toString() );

        return element;
    }

    /** re-creates an object from the provided xml element
     *  @param element
     *  @return the re-created object
     */
    public static ZoomDog fromXml(Element element){
        // The level passes through the constructor again, so it is re-rounded to 3 fraction digits
        // on load.
        double lLevel = XmlHelper.getElementValueDouble ( XmlHelper.getFirstElementByTagName ( element, "Level" ) );

        return new ZoomDog(lLevel);
    }

    /** constant name of the class required by the identifiable interface **/
    public static String getClassName(){
        return "ZoomDog";
    }

    public String getMapName(){
        return getClassName();
    }

    public String getName(){
        return getClassName();
    }

    /** @param newName **/
    public void setName(String newName){
        // do nothing
    }

    /** the raw value **/
    public double getLevel(){
        return level_;
    }

    /** the raw value **/
    public Double getLevelObject(){
        return new Double ( getLevel() );
    }

}
