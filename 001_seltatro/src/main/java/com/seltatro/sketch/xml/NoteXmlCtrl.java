/*
 * Writes a list of notes as a Notes element with one child per note, and reads such an element
 * back into new Note objects. Each child holds the note text as its value, its origin as x and y
 * attributes, and its background colour as the hex of its ARGB int in bkCl.
 */
package com.seltatro.sketch.xml;

import com.seltatro.coreclasses.display.BasicColorable;
import com.seltatro.coreclasses.xml.IXmlCtrl;
import com.seltatro.sketch.object.Note;
import com.seltatro.util.XmlHelper;

import java.awt.Color;
import java.awt.Point;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Xml processor supporting a List of Note objects
 */
public class NoteXmlCtrl implements IXmlCtrl{
    public static final String NOTES = "Notes";  
    public static final String NOTE  = Note.getClassName();

    private static final String X  = "x";
    private static final String Y  = "y";

    /**
     * Returns an XML element containing the note list
     * 
     * @param doc
     * @param notes
     * @return
     */
    public Element asXmlElement(Document doc, List<Note> notes) {
        final Element elmNotes = doc.createElement(NOTES);
        
        for (Note note : notes){
            Element elmNote = XmlHelper.createElementSimple(doc, NOTE, note.getText()); 

            Point origin = note.getOrigin();
            XmlHelper.setAttr(elmNote, X, origin.x);
            XmlHelper.setAttr(elmNote, Y, origin.y);
            
            Color bkColor = note.getColor();
            // getRGB includes alpha, so opaque red becomes -65536, written as ffff0000.
            elmNote.setAttribute("bkCl", Integer.toHexString(bkColor.getRGB()));
            
            elmNotes.appendChild(elmNote);
        }
        
        return elmNotes;
    }
 
    public static List<Note> fromXml(Element elmNotes){    
        List<Note> notes = new ArrayList<Note>();
        
        // getElementsByTagName matches descendants at any depth, in document order, not only
        // direct children.
        NodeList elms = elmNotes.getElementsByTagName(NOTE); 
        
        // An element with no note children yields an empty list.
        for (int i = 0; i < elms.getLength(); i++){
            Element elm = (Element)elms.item(i);
            String text = XmlHelper.getElementValue(elm);
            Point origin = new Point (XmlHelper.getAttrInt(elm, X), XmlHelper.getAttrInt(elm, Y));
            Color color = BasicColorable.fromXmlHexString(elm, "bkCl"); 
            
            Note note = new Note(text, origin);
            note.setColor(color);
            
            notes.add(note);
        }
        
        return notes;
    }
}
