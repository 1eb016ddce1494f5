/*
 * Presents the Abbreviation objects that a Collector holds under the Abbreviation class key as
 * rows of a generic table, and turns an edited row back into a new Abbreviation. getHeaders fixes
 * the column order, getDataMatrix fills each row in that same order, and buildObject reads its
 * inputs from a map keyed by those header strings. The ID column carries each object's name and is
 * listed as both hidden and uneditable, while getDataEditor hands out an AbbreviationEditPanel
 * bound to the same collector.
 */
package com.seltatro.coregui.table;

import com.seltatro.coreclasses.dataEntry.DataEditor;
import com.seltatro.coreclasses.interfaces.Collector;
import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.coreclasses.table.abstraction.ITableDriver;
import com.seltatro.coreclasses.text.Abbreviation;
import com.seltatro.coregui.text.AbbreviationEditPanel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/** The table driver class for Abbreviations. This class 
 * provides a list of table driving attributes unique to the subject, 
 * e.g. glossary term etc. This information is required by the 
 * calling class 
 */
@SuppressWarnings({"unchecked"})
public final class AbbreviationTableDriver implements ITableDriver {
    
    private Collector            collector_;
    private String               className_;

    public AbbreviationTableDriver(final Collector collector) {
        collector_ = collector;
        // The class key is resolved once and used for every collector query, so size, values and
        // display names all refer to the same group of objects.
        className_ = Abbreviation.clazz();
    }
    
    // Map keys must match the header strings exactly; input is validated before construction, and
    // a failing result aborts with an Exception carrying the result detail, so no Abbreviation is
    // returned in that case.
    public Identifiable buildObject(final Map dataValues) throws Exception {
        Abbreviation newAbbreviation = null;
        String newShort = (String) dataValues.get("Short Text");
        String newFull  = (String) dataValues.get("Full Text");
        
        ITestResult result = Abbreviation.validateInput(newShort, newFull);
        if (!result.getPassed()) {
            throw new Exception(result.getDetail());
        }
        newAbbreviation = new Abbreviation(newShort, newFull);
        return newAbbreviation;
    }
    
	public String getIdfClassName() {
		 return className_;
	}

	public Collector getCollector() {
		 return collector_;
	}

    public Map getCustomCellEditors() {
       return new HashMap();    
    }
         
    public Map getCustomCellRenderers() {
       return new HashMap(); 
    }
    
	public int getViewPortRows() {
		return 6;
	}
    	
	public DataEditor getDataEditor(final Identifiable currentIdf) {
		return new AbbreviationEditPanel((Abbreviation) currentIdf, collector_);
	}
	
	/** Driver must return an Object[][] representing table data */
	public Object[][] getDataMatrix() {
		// Rows come from the collector's count for this class and columns from the header count,
		// so four abbreviations give a 4 by 3 matrix; the loop expects the iterator to yield that
		// many values.
		Object[][] matrix = new Object[collector_.size(className_)][getHeaders().length];
		int row = 0;
		for (Iterator it = collector_.values(className_).iterator(); it.hasNext();) {
           int col = 0;
       	   Abbreviation abbr =  (Abbreviation)it.next();
           // Cells are written in header order: short text, full text, then the name shown under
           // ID.
           matrix[row][col++] = abbr.getShortText();
           matrix[row][col++] = abbr.getFullText();
           matrix[row][col++] = abbr.getName();
           // new hidden cols go here
           row++;
		}
		return matrix;
	}
	
	public Object[] getHeaders() {
		String[] headers = {"Short Text", "Full Text", "ID"};
		return headers;
	}
	
	public String getDisplayName() {
		 return collector_.getDisplayName(className_);
	}

	public String getDisplayPlural() {
		 return collector_.getDisplayPlural(className_);
	}

	/** List of hidden headers, e.g. IDs' */
    public List getHiddenColumns() {
        // Entries must equal a header string to match a column.
        List list = new ArrayList();
        list.add("ID");
        return list;
    }

	/** List of un-editable headers, e.g. IDs' */
    public List getUneditableColumns() {
        List list = new ArrayList();
        list.add("ID");
        return list;
    }

}
