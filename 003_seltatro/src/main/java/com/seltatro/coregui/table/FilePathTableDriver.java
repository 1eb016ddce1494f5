/*
 * Presents the FilePath objects a Collector holds under the FilePath class key as table rows and
 * builds a new FilePath from an edited row. Headers, matrix cells and the build map share the same
 * column labels: the Name column shows each path's description, Path its path and ID its name. ID
 * is hidden, and both Name and ID are uneditable, which leaves Path as the only column open to
 * editing.
 */
package com.seltatro.coregui.table;

import com.seltatro.coreclasses.dataEntry.DataEditor;
import com.seltatro.coreclasses.file.FilePath;
import com.seltatro.coreclasses.interfaces.Collector;
import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.coreclasses.table.abstraction.ITableDriver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/** The table driver class for FilePaths. This class 
 * provides a list of table driving attributes unique to the subject. 
 * This information is required by the calling class 
 */
@SuppressWarnings({"unchecked"})
public final class FilePathTableDriver implements ITableDriver {
    
    private Collector            collector_;
    private String               className_;

    public FilePathTableDriver(final Collector collector) {
        collector_ = collector;
        // Resolved once so every collector lookup and display-name query uses the same key.
        className_ = FilePath.clazz();
    }
    
    // Only the ID and Path entries are read, and they go straight to the constructor without
    // validation; the Name column never feeds back into a new object.
    public Identifiable buildObject(final Map dataValues) throws Exception {
        FilePath newFilePath = null;
        newFilePath = new FilePath((String) dataValues.get("ID"), 
        		                   (String) dataValues.get("Path"));
        return newFilePath;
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
		return null;
	}
	
	/** Driver must return an Object[][] representing table data */
	public Object[][] getDataMatrix() {
		// One row per collected FilePath and one column per header, so three paths yield a 3 by 3
		// matrix filled in Name, Path, ID order.
		Object[][] matrix = new Object[collector_.size(className_)][getHeaders().length];
		int row = 0;
		for (Iterator it = collector_.values(className_).iterator(); it.hasNext();) {
           int col = 0;
       	   FilePath filePath =  (FilePath)it.next();
           matrix[row][col++] = filePath.getPathDesc();
           matrix[row][col++] = filePath.getPath();
           matrix[row][col++] = filePath.getName();
           // new hidden cols go here
           row++;
		}
		return matrix;
	}
	
	public Object[] getHeaders() {
		String[] headers = {"Name", "Path", "ID"};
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
        List list = new ArrayList();
        list.add("ID");
        return list;
    }

	/** List of un-editable headers, e.g. IDs' */
    public List getUneditableColumns() {
        // Name shows a derived description, so it is locked along with ID.
        List list = new ArrayList();
        list.add("Name");
        list.add("ID");
        return list;
    }

}
