package com.seltatro.dbwrench.xml;

import com.seltatro.coreclasses.xml.IXmlCtrl;
import com.seltatro.dbwrench.object.Sequence;
import com.seltatro.util.XmlHelper;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Maps a Sequence to a "Seq" element with its name, increment and optional comment.
 */
public class SeqXmlCtrl implements IXmlCtrl {

    public static final String SEQ = "Seq";
    public static final String INCR = "incr";
    public static final String START = "start";

    public Element asXmlElement(Document doc, Sequence seq) {
        Element elmSeq = doc.createElement(SEQ);
        elmSeq.setAttribute("nm", seq.getName());
        // The increment is always written, so a file written here never falls back to the default
        // of 1.
        elmSeq.setAttribute(INCR, Integer.toString(seq.getIncrement()));
        // The start is written only when set; fromXml reads a missing start back as null, so an
        // unset start stays unset.
        if (seq.getStart() != null) {
            elmSeq.setAttribute(START, seq.getStart().toString());
        }
        XmlHelper.addConditionCommentElm(doc, elmSeq, seq.getComment());
        return elmSeq;
    }

    /**
     * A missing or unreadable increment is read as 1, the default of a sequence; a missing start
     * leaves it to the server.
     */
    public Sequence fromXml(Element element) {
        String name = element.getAttribute("nm");
        String incrStr = element.getAttribute(INCR);
        int incr = 1;
        try {
            // A missing attribute reads as an empty string and keeps 1; the value is trimmed, so "
            // 5 " reads as 5.
            if (incrStr.length() > 0) {
                incr = Integer.parseInt(incrStr.trim());
            }
        } catch (NumberFormatException e) {
            incr = 1;
        }
        Long start = null;
        String startStr = element.getAttribute(START);
        // An unreadable start such as "abc" is read as null, the same as a missing one.
        if (startStr.length() > 0) {
            try {
                start = Long.valueOf(startStr.trim());
            } catch (NumberFormatException e) {
                start = null;
            }
        }
        String comment = XmlHelper.getConditionComment(element);
        return new Sequence(name, incr, comment, start);
    }
}
