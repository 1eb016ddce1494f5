/*
 * Builds an SVG group of embedded icon images, one per PNG data URI constant, so that other
 * diagram elements can point at an icon by its id instead of carrying the image data themselves.
 * buildElm creates the group and calls getElmDisp once per icon. getElmDisp turns each data
 * string, id and box size into an image element. Each image gets a scale transform from
 * getScaleValue, which reads the diagram's current scale factor. Both the document and the diagram
 * come from the constructor and are used on every build.
 */
package com.seltatro.dbwrenchgui.diagram.svg.elmBldr;

import com.seltatro.sketch.core.Diagram;
import com.seltatro.util.XmlHelper;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class SvgDbIconBldr
{
    /**
     * The id constants become the id attribute of each icon image, so they must stay distinct from
     * each other and from every other id in the same SVG document for references to resolve to the
     * intended icon.
     */
    public static final String FK_ID_STR = "fk_icon";
    public static final String INDEX_ID_STR = "index_icon";
    public static final String NOTE_ID_STR = "note_icon";
    public static final String NULLABLE_ID_STR = "nullable_icon";
    public static final String PK_ID_STR = "pk_icon";
    public static final String TABLE_ID_STR = "table_icon";
    public static final String ZONE_ID_STR = "zone_icon";

    /**
     * Owner document for every element created here; under DOM rules, elements created by a
     * different document could not be appended into this one's tree.
     */
    private Document doc;

    //-----------------------------------------------------------------------------------------------------------------

    public static final String IMAGE_NM = "image";

    /**
     * Only its scale factor is read, and only when an icon is built, so the scale is fixed into
     * the elements at the time buildElm runs; a later zoom change needs a rebuild.
     */
    private final Diagram diagram;

    // ICONS IN BASE64 FORMAT

    public static final String TABLE_DATA =
            "data:image/png;base64," +
                    "iVBORw0KGgoAAAANSUhEUgAAAA4AAAAOCAYAAAAfSC3RAAAABHNCSVQICAgIfAhkiAAAARJJREFU" +
                    "KJGdkj1OxDAQhb/x2E60oaThCEiIlmJ7WkS1XIE70CB6hLTFStwA7kGBREVBwwG4AIEkCwxFHJyt" +
                    "iPY11ljvR29sMTO2gQc4WFwbzmOioBFcBA3gIuYLRCO4gIkHp7zczMUD/OwdcXayT1RHGYRZUKrC" +
                    "UQXHTlSqQpkFoQzC6eVDTnRvj9zfPoH43lmLPlEL0IhpQCRgGkA0Cy+OXzlcrCZ1e747B+a9cMBu" +
                    "nL4cB9B++/94fxi4HqDpYnYREOtPgOG1JM0D1wN8dGU/SBIkEmODJK7bMgvfm+TiEmNcxDaN6q7I" +
                    "wrobuQibkHQlYAJ1OxJ+rnOiWSaO0y11b9ajjt2XZ3m1ZBr6rcq2n/wXIUpG04ib8iYAAAAASUVO" +
                    "RK5CYII=";

    /**
     * Each *_DATA value is a complete data URI, media-type prefix included, and is written
     * unchanged as the image href, so displaying the SVG needs no separate file or resource
     * lookup.
     */
    public static final String FK_DATA =
            "data:image/png;base64," +
                    "iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAYAAAAf8/9hAAAABHNCSVQICAgIfAhkiAAAAQhJREFU" +
                    "OI2lk0FKw0AYhb9/SDPNtAvBnSAewRv0EN0XkS4MdSOFQI+QIhS6qNRFQejeQ3gcN7GBJhIX4yKm" +
                    "EJvAQB4MAz8zjzcfb8RaSxepTrcBb7+dNkaYhDtxMgAYjTe14cf7o3MClRX+2fBY+LQlO0vwlQVo" +
                    "X4EFwQLCIQsY+IVTAi85GowvgCBYLEKSG64uDuy3U1uxaEuk0u8B/Z6i3xP0355mwxPEZTw/XRyN" +
                    "N7UF4OU/modo/c+35DIJd7KM53YWxfb2upmVuBRpFsX25vKTuzCusXp7XbgV6eV5IRUroxVGKwKt" +
                    "SHJT9sBFFatSZcfSbOj2BID7p1XjQWeDNnX+TJ0NfgFOe1t5slQQ5wAAAABJRU5ErkJggg==";

    public static final String PK_DATA =
            "data:image/png;base64," +
                    "iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAYAAAAf8/9hAAAABHNCSVQICAgIfAhkiAAAAIFJREFU" +
                    "OI3NktENwCAIRI/GWelMMlM70/XHFjVqTP1oLyFR0AcBhCRWtC39/gUgPCcTb4ZSpgkkwQi6ItMd" +
                    "MxZKnKUKYllRS6nKDGCA7Q7QA8DZB5gQSgnt6D5MnqsEaJ6heqmV/260NzGzuomx4ychzyqPxnjH" +
                    "GuN1wEt9v8rLgAu5KYHtVUKZggAAAABJRU5ErkJggg==";

    public static final String INDEX_DATA =
            "data:image/png;base64," +
                    "iVBORw0KGgoAAAANSUhEUgAAAA4AAAAOCAYAAAAfSC3RAAAABHNCSVQICAgIfAhkiAAAAWtJREFU" +
                    "KJF9kr9LW1EUxz/n5tVQ6GBjeMWMhfbfKAhdhEIGB/+GQBWnKIW0VAuZqsVV90CHVsFRccveqVTN" +
                    "WI0oDlaavvfu+3bIj1f6Ei8c7nDO537P+Z5rknhZ/yxnhnNGUHAAPJst8bH2wphwAoDw+VNmKiFT" +
                    "znj4oF979/10EpOBlz86XJ10cM4RuIFipXQviCTaBytKU8n/E+2DFUliUgQA3js8IGA4lKzI0Ycn" +
                    "Aph7083PKonjr3X1EqnnszjcCJXGF0qjrg43wpx6ABD5Ap6B5OBKvZD/Tb8jjTcn9gHJIGdDMBX4" +
                    "X5j6j4wFoyTg/1wcC/V+IiBJ8qaOFIdg+205cym5BYRPxf5qWQa8al7ZCLz7U+Qy6oNRnFJdfg8Y" +
                    "6p2DwXztHYaxt9UYKZokdne2Ro0WCgGPvjWoLq9lRcCXT00WNq+ztUxacGtpWvHZuuKzdbWWpnPr" +
                    "MCnv2PC0Xj8WwOL2Te4D/AV30/dJgbApHgAAAABJRU5ErkJggg==";

    public static final String NULLABLE_DATA =
            "data:image/png;base64," +
                    "iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAYAAAAf8/9hAAAABHNCSVQICAgIfAhkiAAAAaRJREFU" +
                    "OI2lj79LG2Ecxj/3crmECElTORKISmk4KRTBiqOLOhQ3cWj/h2Yx4GZG3YR0UehfUOnkZicnR3FQ" +
                    "AuKZYP0BRi/aJD19teePQe+845K20Gd6ed7v5/k+X/hPKe5jZGGopCW1vBpTI38CHOn8vmncLK7P" +
                    "bBa8gJGFoVI8HZ9OpDLoWYNorKstfC1tzo5NmhcnXNYuP6/PbBYEgJbU8olUhp7cYEcYIBrroic3" +
                    "SCKVQUtqeQAVQI2pET1reIOlN7MAfDn8yo5dDXiFnXn0rEHz4iQCIPzpSBvFOvaCprrHiJweIWo/" +
                    "nmtIO9BS+D9Ew0K5dTxLj6cZ7X0fOEM0LJB2OED59TN0c7m+xXjfBC+iLwO+f/Y5wLfZ1creMooi" +
                    "mMx9DAb4ZgWAcxWGAc6lxdrBdwb0d6E/lxEArcNW2wCAtYNV6ldWyHcZASDrkjtFhIYAnHuHlcpy" +
                    "wLtTBLIuH88BGPiU2zWG3xqvXqc7NvFrv1rD3Cib20uVfndt0dwos1+tdWzibn6CAYpeg6cWH4A5" +
                    "wGiPezKB4vZS5ds/1f2bHgDZ6ZBKHnLkqwAAAABJRU5ErkJggg==";

    public static final String NOTE_DATA =
    "data:image/png;base64," +
            "iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAYAAAAf8/9hAAAABHNCSVQICAgIfAhkiAAAASxJREFU" +
            "OI29kTFLw0AYhp8TXZSCo9jJsdq15bBDzeTUrWAHIYNQx+LSpf8gP8Ah0MExmKG4hLq4VCh0bUaH" +
            "EHQUgjQUEc8liW2a2griBwfHfd/z3Hsc/EcVWgOh9zpbhdZApHsb6wjKmvMJvJc1ZzctWUsQ1yQI" +
            "X8uas1e4vEskKwV6r6MAGrIWS16Ojh8ODs9NsVIwC7tTD1mVAHiu/7Szf78NsLkMmgRhcqs79QCw" +
            "rm+/n+OfhGDPJ9B7HdWQNSZByMXp2TJYREtlJRDdvqVkVdLtW0lk98NP+iPDjrZ2Ypur+s0VgMpV" +
            "8rw9PpOr5BmbwxQ8c+PCCVBq1xVAsSljmJFhZ84u/EIEC0CMzSHFpszisgUxPDJsorgijv+jJYZL" +
            "7XrW+Ur2d4N/XV+HaG+ID5iU1AAAAABJRU5ErkJggg==";

    public static final String ZONE_DATA =
    "data:image/png;base64," +
            "iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAYAAAAf8/9hAAAABHNCSVQICAgIfAhkiAAAALxJREFU"+
            "OI1jYBhowIjMOTUr6v/F208JajL1TWMwsItmZGBgYGBBlnjy6gODV1ovXs0/3j9huHr+IJyPYsCb" +
            "j18YRAV5GRj+/8VpwD8BDYZ9G2diN+Db998MD/ZNIuiFrx8/YDfgz5+/DJxMPwka8OcPwoVMyBK/" +
            "/+B2Oi51FBvAgi7ByMSCoYEkA5g4+Mg34M+ffwws3CIEDfjz5x8OA/7+Y2ibMIegAcgAJSnv3bX2" +
            "P7Eand2CGQmrogcAAKgpTeNMOGM9AAAAAElFTkSuQmCC";

    //-----------------------------------------------------------------------------------------------------------------

    public SvgDbIconBldr(final Document doc, final Diagram diagram)
    {
        this.doc = doc;
        this.diagram = diagram;
    }

    //-----------------------------------------------------------------------------------------------------------------

    public Element buildElm()
    {
        // Every icon image is appended to this one group, so inserting the returned group brings
        // all icon ids into the document at once.
        final Element elm  = XmlHelper.createElementSimple(doc, "g", "");
        elm.setAttribute("id", "icon_defs");

        // The append order only sets document order; each icon is identified by its id, not its
        // position.
        elm.appendChild(this.getElmDisp(FK_DATA, FK_ID_STR, 16, 16));
        elm.appendChild(this.getElmDisp(PK_DATA, PK_ID_STR, 16, 16));
        // The index and table icons get a 14 by 14 box, while all the others use 16 by 16.
        elm.appendChild(this.getElmDisp(INDEX_DATA, INDEX_ID_STR, 14, 14));
        elm.appendChild(this.getElmDisp(TABLE_DATA, TABLE_ID_STR, 14, 14));
        elm.appendChild(this.getElmDisp(NULLABLE_DATA, NULLABLE_ID_STR, 16, 16));
        elm.appendChild(this.getElmDisp(NOTE_DATA, NOTE_ID_STR, 16, 16));
        elm.appendChild(this.getElmDisp(ZONE_DATA, ZONE_ID_STR, 16, 16));

        // Each call creates fresh elements that carry the same ids, so inserting the results of
        // two calls into one document would duplicate every icon id.
        return elm;
    }

    private Element getElmDisp(final String dataStr, final String idStr,
                               final int width, final int height)
    {
        final Element elm  = XmlHelper.createElementSimple(doc, IMAGE_NM, "");
        // The href is set in the XLink namespace, matching the xmlns:xlink declaration that
        // SvgElmBldr puts on the root svg element; a plain href attribute would not be read as the
        // image source by SVG 1.1 viewers.
        elm.setAttributeNS("http://www.w3.org/1999/xlink", "xlink:href", dataStr);

        // With x and y at 0 the scale transform cannot shift the icon away from the origin; it
        // only resizes it.
        elm.setAttribute("x", "0");
        elm.setAttribute("y", "0");
        elm.setAttribute("id", idStr);  // makes it available for xlinks
        // Width and height stay in unscaled units, and the transform below sets the drawn size;
        // for example, a 16-unit box under scale(0.64) renders 10.24 units wide.
        XmlHelper.setAttr(elm, "width", width);
        XmlHelper.setAttr(elm, "height", height);

        elm.setAttribute("transform", this.getScaleValue());

        return elm;
    }

    /**
     * Get value for icon scale.
     */
    private String getScaleValue()
    {
        // The fixed 0.64 factor ties icon size to the diagram zoom: a scale factor of 1.0 yields
        // "scale(0.64)", and 2.0 yields "scale(1.28)".
        final double finalScale = 0.64 * diagram.getScaleFactor();
        final String scaleStr = Double.toString(finalScale);
        return "scale(" + scaleStr + ")";
    }

}
