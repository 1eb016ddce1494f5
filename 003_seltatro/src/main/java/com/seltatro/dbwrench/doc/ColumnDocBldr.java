package com.seltatro.dbwrench.doc;

import com.seltatro.coreclasses.dataEntry.DataEntryResult;
import com.seltatro.coreclasses.doc.IDocBldr;
import com.seltatro.coreclasses.doc.IDocCtrl;
import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.util.FileHelper;
import com.seltatro.util.HtmlHelper;
import com.seltatro.util.LogUtil;
import com.seltatro.util.XmlHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
*  RESPONSIBILITIES
**********************************************************************************
*  <li> Creates HTML documentation pages for the columns of all tables
*  <li> Notifies doc ctrl of progress (for status bar)
*  <li> Builds column summary grid for a given table
*********************************************************************************************
*/

public final class ColumnDocBldr implements IDocBldr {	
	// ****** constants ***** 
	
	public static final String CSS_URL = "../css/style.css";
  /**
   * Used only for the first key column or when no position is known; numbered positions above 0
   * use the per-position icons.
   */
  public static final String PK_ICON_SRC =  "../images/pkb16.gif";
  public static final String CHECK_MARK_SRC = "../images/ok12d.gif";
  
	// *** row class names for FK and PK columns...
  	
  public static final String FK_COL_NM = "FkCol";   
  /**
   * When a column is both FK and PK, the PK class wins because it is assigned last in
   * getAsRowElement.
   */
  public static final String PK_COL_NM = "PkCol";  
 	
  // ***** members ***** 
  
  private final Database db_;
  private Table table_;
  private final File baseFolder_;
  private final BasicDocBldr basicBldr_;
  /**
   * Refreshed per table before any row is built; getAsRowElement reads it and would fail if it
   * were still null.
   */
  private List fkColumns_;
  private final HtmlHelper hh_;
  /**
   * Computed once at construction over the whole database, so the "Unsigned" and "ENUM Values"
   * rows appear on every column page or on none.
   */
  private boolean dbUsesEnum_ = false;
  private boolean dbUsesUnsigned_ = false;
 
  // ***** basic construction & setup ***** 
  
  /**
   * constructor  
   * @param db database object
   * @param table table to grid and document columns
   * @param baseFolder base folder
   */   
	public ColumnDocBldr(Database db,
			                 Table table,
			                 File baseFolder) {
		db_ = db;
	  // The table may be null; writePages sets each table itself and getSummaryGrid sets the one
	  // it is given.
	  this.setTable(table);
		baseFolder_ = baseFolder;
		// Pages go to the "columns" sub folder; with no option name this builder is always
		// enabled.
		basicBldr_ = new BasicDocBldr(baseFolder_, "columns", null);	
		hh_ = new HtmlHelper();
		// Needs db_ already assigned, since it walks every table of the database.
		this.updateUsedFlags();		
	}
	
  /**
   * sets doc ctrl
   * @param docCtrl doc ctrl
   */   
	@Override
	public void setDocCtrl(IDocCtrl docCtrl) {
		basicBldr_.setDocCtrl(docCtrl);
	}
	
  /**
   * returns doc enabled option (database doc options)
   * @return true = enabled, false = disabled
   */   	
	@Override
	public boolean getDocEnabled() {
		return basicBldr_.getDocEnabled();
	}
	
  /**
   * Sets the table whose columns are gridded and documented.
   * @param table table to grid and document columns
   */   	
	public void setTable(Table table) {
		table_ = table;		
	}
	
  /**
   * Writes all pages. Standard implementation for build document engine.
   * @return test result
   */   	
  @Override
  public ITestResult writePages() {
		ITestResult result = new DataEntryResult(true);
		// Old pages are removed even when documentation is disabled, so stale column pages never
		// remain.
		basicBldr_.clearSubFolder();
		if(basicBldr_.getDocEnabled()) {
			try {
				basicBldr_.setMileStone("Writing column HTML files...");
			  this.writePagesDisp();
			}
			catch(Exception e) {
				LogUtil.printStackTrace(e);
				// Any failure stops the remaining pages and is reported as a failed result rather
				// than thrown.
				result = new DataEntryResult(false, "Document Generation Error", e.getMessage());
			}
		}
		return result;
	}
	
	// ***** other public methods *****
	
  /**
   * Builds HTML grid element with the table's columns. Standard implementation
   * @param doc document
   * @param table table 
   * @return element with grid
   */   
	public Element getSummaryGrid(Document doc, Table table) {
		// Also sets table_, which getAsRowElement uses for the PK test and the PK icon position.
		this.setTable(table);
		if(!table.hasColumns()) {
			return hh_.getNoneGrid(doc, "Columns");
		}		
		
		Element elmGrid = doc.createElement("table");
    elmGrid.setAttribute("class", "flat");
    // The helper must point at this document so the elements it makes belong to it.
    hh_.setDoc(doc);

    List items = new ArrayList();
    items.add("PK");
    items.add("Name");
    items.add("Data Type");
    items.add("NULL");
    items.add("Auto");
    items.add("Default");
    items.add("Comment");
    // Header order must match the order of cells added in getAsRowElement.
    items.add("FK");
    
    Element elmHeader = hh_.getRowElement(items, "header");
    elmGrid.appendChild(elmHeader);
    
    // Row alternation is set up for the number of columns in the table.
    hh_.setRowAltProps(true, table.size(Column.getClassName()));
    
    // Must precede the row loop because each row checks FK membership against this list.
    fkColumns_ = table.getFkColNames();
		Iterator it = table.values(Column.getClassName()).iterator();
		while(it.hasNext()) {
			Column column = (Column)it.next();
		  Element elmRow = this.getAsRowElement(doc, table, column);
		  elmGrid.appendChild(elmRow);
		}
		
		return elmGrid;
	}
	
	// ***** private methods *****
	
  /**
   * Converts Column to a row element
   * @param doc document - complete grid needs to be in a document object
   * @param tbl table 
   * @param column column into row object
   * @return element with grid
   */   	
	private Element getAsRowElement(Document doc, Table tbl, Column column) {
		 
		hh_.setDoc(doc);
		String colName = column.getName();
		boolean isFkCol = fkColumns_.contains(colName);
		boolean isPkCol = column.isPkField(table_);		

		List items = new ArrayList();
		items.add(this.getPkIconElement(column, false));				
		
		String dotNote = tbl.getDotNote() + "." + colName;
		String fileNm = StrHelper.getDotNoteAsUnderScore(dotNote);	  	   
	  // Link target is the column page written by writePagesDisp, using the same underscore file
	  // name.
	  String url = "../columns/" + fileNm + ".html";
	  Element anchor = hh_.getAnchor(colName, url, null);
		items.add(anchor);			
		
		items.add(column.getDataTypeDesc() + column.getLengthScaleEnclosed());
		items.add(hh_.getBooleanImageElm(CHECK_MARK_SRC, column.getIsNullable()));
		items.add(hh_.getBooleanImageElm(CHECK_MARK_SRC, column.getAutoNumber()));
		items.add(column.getDefault());
		items.add(column.getComment());
		items.add(hh_.getBooleanImageElm(CHECK_MARK_SRC, isFkCol));

		// A null class leaves a plain row for columns that are neither FK nor PK.
		String classNm = null;
		if(isFkCol) {
			classNm = FK_COL_NM;
		}
		if(isPkCol) {
			classNm = PK_COL_NM;				
		}

	  return hh_.getRowElement(items, classNm);
	}
	
  /**
   * Build all HTML column files
   * @throws Exception	if something goes wrong reading or writing
   */   	
	private void writePagesDisp() throws Exception {
		List items = new ArrayList();
		// Total over all tables, used only as the denominator in status messages.
		int totalItems = db_.getTotalTableItems(Column.getClassName());
		int i = 0;
		Iterator itTable = db_.getAllTables().iterator();
		while(itTable.hasNext()) {
			this.setTable((Table)itTable.next());
			// Reloaded per table, because FK membership is checked by column name within the
			// current table.
			fkColumns_ = table_.getFkColNames();
			Iterator it = table_.values(Column.getClassName()).iterator();
			while(it.hasNext()) {
				Column column = (Column)it.next();
				items.clear();
				
				String columnName = column.getName();
		    String dotNote = table_.getDotNote() + "." + columnName;
		    String fileNm = StrHelper.getDotNoteAsUnderScore(dotNote);
			  File file = FileHelper.getFile(basicBldr_.getSubFolder(), fileNm + ".html");
				boolean isFkCol = fkColumns_.contains(columnName);		
			  
			  // Counter runs across all tables, giving 1..totalItems overall rather than per
			  // table.
			  i++;
			  this.setStatus(file, i, totalItems);
			  	  
			  final Document doc = basicBldr_.getHtmlDoc(CSS_URL, table_, column);
			  hh_.setDoc(doc);
			  final Element elmBody = HtmlHelper.getBodyElement(doc);
			  Element elmGrid = doc.createElement("table");
			  
			  // Depth 1 because column pages sit one folder below the documentation root.
			  MiscDocBldr.addPageHeader(doc, 1, db_.getName());
			  
			  elmBody.appendChild(HtmlHelper.getH1(doc, "Column: " + columnName));
			  elmBody.appendChild(elmGrid);
			  
        elmGrid.setAttribute("class", "flat");
			  elmGrid.appendChild(hh_.getKeyValueRowElm("Name", columnName));	
			  elmGrid.appendChild(hh_.getKeyValueRowElm("Comment", column.getComment()));				  		  	
			  elmGrid.appendChild(hh_.getKeyValueRowElm("Data Type", column.getDataTypeDesc() + column.getLengthScaleEnclosed()));
			  Element elmPk = this.getPkIconElement(column, true);			  
			  elmGrid.appendChild(hh_.getKeyValueRowElm("Primary Key", elmPk));					  
			  Element elmBool = hh_.getBoolImgHorzElm(CHECK_MARK_SRC, column.getIsNullable());			  
			  elmGrid.appendChild(hh_.getKeyValueRowElm("Nulls", elmBool));							  
			  elmBool = hh_.getBoolImgHorzElm(CHECK_MARK_SRC, column.getAutoNumber());
			  elmGrid.appendChild(hh_.getKeyValueRowElm("Auto Num.", elmBool));			  
			  elmGrid.appendChild(hh_.getKeyValueRowElm("Default", column.getDefault()));

			  if(dbUsesUnsigned_) {
  			  // Shows unsigned, so the signed flag is inverted.
  			  elmBool = hh_.getBoolImgHorzElm(CHECK_MARK_SRC, !column.getSignedFlag());
  			  elmGrid.appendChild(hh_.getKeyValueRowElm("Unsigned", elmBool));													  			  	
			  }
			  
			  if(dbUsesEnum_) {
  			  elmGrid.appendChild(hh_.getKeyValueRowElm("ENUM Values", column.getEnumCsv()));
			  }			  
			  
			  elmBool = hh_.getBoolImgHorzElm(CHECK_MARK_SRC, isFkCol);
			  elmGrid.appendChild(hh_.getKeyValueRowElm("FK", elmBool));			  			  			  	  
				
				// *** write html

				XmlHelper.writeElement(doc.getDocumentElement(), file);				
			}			
		}		
	}
	
  /**
   * Sets mile stone message to doc ctrl for notifying status  GUI
   * @param file file being written (message is set to "Writing: [file]"
   */   	
	private void setMileStone(File file) {
		basicBldr_.setMileStone(file);
	}
	
  /**
   * Sets status message to doc ctrl for notifying status GUI
   * @param file file    
   * @param currentItem current item    
   * @param totalItems total items     
   */   	
	private void setStatus(File file,
			                  int currentItem,
                        int totalItems) {
		basicBldr_.setStatus(file, "Column", currentItem, totalItems);
	}
	
	public boolean getDbUsesEnum()  	{ return dbUsesEnum_; }
	public boolean getDbUsesUnsigned()  { return dbUsesUnsigned_; }
		
  /**
   * returns element with primary key icon if in primary key
   * @param column column
   * @param isHorzElm true = horizontal image element, false = plain image element
   * @return element with icon
   */   	
	private Element getPkIconElement(Column column, boolean isHorzElm) {
		int colPos = column.getPkColumnPos(table_);
		// A position of -1 means the column is not part of the primary key.
		boolean isInPk = colPos > -1;
		
		if(isHorzElm) {
  		return hh_.getBoolImgHorzElm(getPkIconSrc(colPos), isInPk);
		}
		
		return hh_.getBooleanImageElm(getPkIconSrc(colPos), isInPk);		
	}
	
	private String getPkIconSrc(int colPos) {
		// Position 0 falls back to the plain PK icon; 2 maps to "../images/pkIcons/pkb2_16.gif".
		if(colPos > 0) { // numbered pk icons - these use a different location
  		return "../images/pkIcons/pkb" + colPos + "_16.gif";
		}
		return PK_ICON_SRC;		
	}
	
  /**
   * updates used flags
   */   		
	private void updateUsedFlags() {
		dbUsesEnum_ = false;
		dbUsesUnsigned_ = false;
    boolean bothFound = false;
    
    Iterator itTbl = db_.getAllTables().iterator();

    // Stops early only between tables, once both flags are set; the current table is always read
    // to its end.
    while(itTbl.hasNext() && bothFound == false) {
    	Table table = (Table)itTbl.next();
    	Iterator itCol = table.values(Column.getClassName()).iterator();
    	
    	while(itCol.hasNext()) {
    		Column column = (Column)itCol.next();
    		if(column.getSignedFlag() == false) {
    			dbUsesUnsigned_ = true;
    		}
    		
    		// The number is the data type id the code treats as enum.
    		if(column.getDataTypeId() == 706) { // enum data type
    			dbUsesEnum_ = true;
    		}
    	}
    	
    	bothFound = dbUsesEnum_ && dbUsesUnsigned_; 
    }
	}
	
} // end class
