package com.seltatro.sketch.linkStrategies;

import com.seltatro.coreclasses.list.NamedList;
import com.seltatro.sketch.core.Link;
import com.seltatro.sketch.linkStrategies.offset.OffsetCalc;
import com.seltatro.util.XmlHelper;

import java.awt.geom.Rectangle2D;
import java.util.Iterator;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
A Link strategy that uses centroid axis to determine how to join
rectangles.  
Same as CenterDirect but will offset lines if rectangles have a
minOverlap > 0.
*/
public class OffsetDirect implements LinkStrategy {

    //Temp member vars for line calc, refreshed for each
    //link calc.
    private NamedList links_;
    private double centroidAngleA_;
    private double centroidAngleB_;
    private double lineAngleA_;
    private double lineAngleB_;
    private Rectangle2D boxA_;
    private Rectangle2D boxB_;
    private int edgeA_;
    private int edgeB_;
    
    /**
     * One calculator is reused for every link, so its state is replaced on each call.
     */
    private OffsetCalc offsetCalc_ = new OffsetCalc();
        
    //Line calc methods
    public NamedList updateLinks(NamedList links){
        // Copy in and copy out, so the list passed in is not the one returned.
        links_ = new NamedList(links);
        
        for (Iterator it = links_.iterator(); it.hasNext();) {
            Link link = (Link) it.next();
            // All line and joint placement for each link is done by the offset calculator.
            offsetCalc_.updateLink(link);
        }

        return new NamedList(links_);
    }
     
    
    //***********************************
    //Generic code for all lineStrategies
    //*********************************** 
    public static final String XML_NM      = "OffsetDirect";
    /**
     * Name for display, separate from the name written to xml.
     */
    public static final String DISPLAY_NM  = "Table Direct";
    
    public String getName() {
        return XML_NM;
    }
    
    public int getStrategyId() {
        return 1;
    }
    
    public Element asXmlElement() {
        final Document doc = XmlHelper.getNewDocument();
        
        return XmlHelper.createElementSimple(doc, LinkStrategy.XML_LINK_STRATEGY, 
                                          getName());
    }
}
