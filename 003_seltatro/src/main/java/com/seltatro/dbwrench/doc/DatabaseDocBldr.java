/*
 * Writes the index.html page at the root of the database documentation folder. getIndexPage builds
 * an HTML document holding a page header, a heading with the database name, a two-column table of
 * object kinds with their counts, and a closing paragraph with the generation time. Each count row
 * links to that kind's folder index and is left out when its doc option is off, but only once a
 * doc ctrl has been set. writePages turns any exception from building or writing the page into a
 * failed result instead of throwing it. getDocEnabled returns true, so this page is written
 * whatever the options say.
 */
package com.seltatro.dbwrench.doc;

import com.seltatro.coreclasses.dataEntry.DataEntryResult;
import com.seltatro.coreclasses.doc.IDocBldr;
import com.seltatro.coreclasses.doc.IDocCtrl;
import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.coreclasses.option.IOptionMgr;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.ForeignKey;
import com.seltatro.dbwrench.object.Index;
import com.seltatro.dbwrench.object.Proc;
import com.seltatro.dbwrench.object.Schema;
import com.seltatro.dbwrench.object.Sequence;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrench.object.Trigger;
import com.seltatro.dbwrench.object.View;
import com.seltatro.sketch.core.Diagram;
import com.seltatro.util.FileHelper;
import com.seltatro.util.HtmlHelper;
import com.seltatro.util.XmlHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
*  <p> Responsibilities
*****************************************************************************************  
*    <li> Create index.html page at root folder of database documentation
*    <li> Builds database HTML document
*****************************************************************************************
*
*  <p> Collaborators
*****************************************************************************************
*    <li> Normal use: Used by DbDocCtrl.createDocs() - 
*                    DbDocCtrl.writePagesDisp(this)
*****************************************************************************************
*
*/

public class DatabaseDocBldr implements IDocBldr {
  private final Database db_;
  private final File baseFolder_;
  /**
   * Shared row buffer for addStatRow: it is cleared at the start of each row and passed to the
   * HTML helper, so rows must be built one at a time.
   */
  private final List items_ = new ArrayList();
  private final HtmlHelper hh;
  /**
   * Stays null until setDocCtrl is called; while it is null, addStatRow shows every row.
   */
  private IDocCtrl docCtrl_ = null; 	
	
  // ***** constants ***** 
  
  public static final String CSS_URL = "css/style.css";
  public static final String CSS_SIMPLE_FILE_NAME = "style.css";
  /**
   * Class attribute given to the statistics table, matching the "flat" grids on the other pages.
   */
  public static final String FLAT_NM = "flat"; 
  
  // ***** constructors ***** 
	
  /**
   * constructor
   * @param db database
   * @param baseFolder base folder of documentation
   */   	
  public DatabaseDocBldr(Database db, File baseFolder) {
  	db_ = db;
  	baseFolder_ = baseFolder;
  	hh = new HtmlHelper(); 
  }

  // ***** methods *****

  /**
   * Writes pages 
   * @return test result
   */   	
	@Override
	public ITestResult writePages() {
		// Starts as passed and is replaced only if building or writing the index page throws.
		ITestResult result = new DataEntryResult(true);
		try {
			// *** write index page
			XmlHelper.writeElement(this.getIndexPage(), FileHelper.getFile(baseFolder_, "index.html"));
		}
		catch(Exception e) {
			// The exception message becomes the result's detail, which DbDocCtrl shows as a
			// milestone and logs.
			result = new DataEntryResult(false, "Document Generation Error", e.getMessage()); 
		}

		return result;
	}

	@Override
	public void setDocCtrl(IDocCtrl docCtrl)  { docCtrl_ = docCtrl; }

	@Override
	public boolean getDocEnabled()  { return true; }
	
  /**
   * Builds database documentation index page
   * @return html element
   */   	
	public Element getIndexPage() {
		// The stylesheet path has no "../" because index.html sits in the base folder, unlike
		// pages one folder down such as the column pages.
		Document doc = HtmlHelper.getHtmlDoc(CSS_URL, db_.getName() + " Documentation");
		hh.setDoc(doc);
		final Element elmBody = HtmlHelper.getBodyElement(doc);
	  // Depth 0 marks a page in the base folder; ColumnDocBldr passes 1 for pages in its sub
	  // folder.
	  MiscDocBldr.addPageHeader(doc, 0, db_.getName());		
		elmBody.appendChild(HtmlHelper.getH1(doc,   "Database: " + db_.getName()));
		final Element elmTable = doc.createElement("table");
		elmTable.setAttribute("class", FLAT_NM);
		elmBody.appendChild(elmTable);
		
		// An empty class is passed for every data row, so only the header row gets a class.
		String tdClass = "";
		    
		// This local list holds only the header cells; the data rows use items_.
		List items = new ArrayList();
		items.add("Objects");
		items.add("Count");
    elmTable.appendChild(hh.getRowElement(items, "header"));				
    items.clear(); 
		
		// The call order fixes the row order, and each row depends on its own doc option, such as
		// "doc.tables".
		addStatRow(elmTable, "Tables", Table.getClassName(),tdClass, "doc.tables");	
		addStatRow(elmTable, "Diagrams", Diagram.getClassName(), tdClass, "doc.diagrams");	
		addStatRow(elmTable, "Schemas", Schema.getClassName(), tdClass, "doc.schemas");	

		addStatRow(elmTable, "Indexes", Index.getClassName(), tdClass, "doc.indexes");				
		addStatRow(elmTable, "Foreign Keys", ForeignKey.getClassName(), tdClass, "doc.fks");				
		addStatRow(elmTable, "Triggers", Trigger.getClassName(), tdClass, "doc.triggers");				
		
		addStatRow(elmTable, "Procedures", Proc.getClassName(), tdClass, "doc.procs");				
		addStatRow(elmTable, "Views", View.getClassName(), tdClass, "doc.views");				
		addStatRow(elmTable, "Sequences", Sequence.getClassName(), tdClass, "doc.sequences");	
		
		// ***** Doc Time Stamp ******* 
		
		Date now = new Date();
		// The time stamp is taken when the page is built, not when the file is written.
		String  timeStr = StrHelper.defaultDateTimeFormatter_.format(now);		
	  final Element elmDiv = hh.getParagraphDiv();
	  final Element elmLine = XmlHelper.createElementSimple(doc, "p", "");
	  final Element elmBold = XmlHelper.createElementSimple(doc, "b", "Documented with DbWrench  ");
	  final Element elmTime = XmlHelper.createElementSimple(doc, "k", timeStr);
	  // The break element is appended before the div, which puts space between the table and the
	  // time stamp line.
	  elmBody.appendChild(XmlHelper.createElementSimple(doc, "br", ""));
	  elmBody.appendChild(elmDiv);
	  elmDiv.appendChild(elmLine);
	  elmLine.appendChild(elmBold);
	  elmLine.appendChild(elmTime);
		
		return doc.getDocumentElement();
	}		
	
  /**
   * Row element with link to objects
   * @param elmTable table element to append the row to
   * @param display text to display in first column, also gives folder name
   * @param mapName map name (keys in collector)
   * @param tdClass tdClass class attribute for table Data elements
   * @param optionName displays only if doc option is true
   */   		
	private void addStatRow(Element elmTable, String display, String mapName, String tdClass, String optionName) {
		// Defaults to shown, so without a doc ctrl every kind gets a row.
		boolean docEnabled = true;
		if(docCtrl_ != null) {
			IOptionMgr optionMgr = docCtrl_.getDocOptionMgr();
			docEnabled = optionMgr.getBoolValue(optionName);
		}
		
		if(docEnabled) {
			// The folder name is the display text in lower case, so "Tables" links to
			// "tables/index.html".
			String folder = display.toLowerCase();
			// Lower-casing "Foreign Keys" would give "foreign keys", so that kind gets the folder
			// name "foreignKeys" instead.
			if(mapName.equals(ForeignKey.getClassName())) { 
				folder = "foreignKeys";
			}
  		String url = folder + "/index.html";
  		Element anchor = hh.getAnchor(display, url, null);
  		items_.clear();
			items_.add(anchor);
  		// Each kind is counted through its own source; kinds without their own branch, such as
  		// Diagrams, fall to the generic db_.size(mapName) at the end.
  		int count = 0;
  		if(mapName.equals(Trigger.getClassName())) {
  			// Triggers and indexes are counted across all tables by static helpers on their
  			// classes.
  			count = Trigger.getTotalDbCount(db_);
  		}
  		else if(mapName.equals(Index.getClassName())) {
  			count = Index.getTotalDbCount(db_);
  		}
  		else if(mapName.equals(ForeignKey.getClassName())) {
  			count = db_.getFkUtil().getAllFks().size();
  		}
  		else if(mapName.equals(Table.getClassName())) {
  			count = db_.getAllTables().size();
  		}
  		else if(mapName.equals(Sequence.getClassName())) {
  			count = db_.getAllSeqs().size();
  		}
  		else if(mapName.equals(Proc.getClassName())) {
  			count = db_.getAllProcs().size();
  		}
  		else if(mapName.equals(View.getClassName())) {
  			count = db_.getAllViews().size();
  		}
  		else if(mapName.equals(Schema.getClassName())) {
  			// Schemas use the same generic size lookup as the final else branch.
  			count = db_.size(Schema.getClassName());
  		}

  		else { 
  		  count = db_.size(mapName);
  		}
  		
  		// The count goes in as text, so a kind with no objects shows "0".
  		items_.add(Integer.toString(count));
  		Element elmRow = hh.getRowElement(items_, tdClass);
  		elmTable.appendChild(elmRow);
		}		
	}
	
} // end class
