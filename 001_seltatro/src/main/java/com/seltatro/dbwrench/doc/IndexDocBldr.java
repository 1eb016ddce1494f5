/*
 * Builds the HTML documentation for indexes in the same way as the foreign key builder: writePages
 * writes one index page listing every index of every table, then one detail page per index, and
 * getSummaryGrid returns the index grid for a single table. An index page is named from its
 * table's dot note plus "." plus the index name, because index names are only looked up per table
 * here. The current table is kept in table_, which getSummaryGrid and writePagesDisp both
 * overwrite, so after writePages it holds the last table visited. Failures are logged with a stack
 * trace and returned as a failed result.
 */
package com.seltatro.dbwrench.doc;

import com.seltatro.coreclasses.dataEntry.DataEntryResult;
import com.seltatro.coreclasses.doc.IDocBldr;
import com.seltatro.coreclasses.doc.IDocCtrl;
import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.Index;
import com.seltatro.dbwrench.object.Schema;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.util.FileHelper;
import com.seltatro.util.HtmlHelper;
import com.seltatro.util.LogUtil;
import com.seltatro.util.XmlHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class IndexDocBldr implements IDocBldr {
  private Database db_;
  /**
   * Current table; set by the constructor, setTable, getSummaryGrid and each pass of
   * writePagesDisp's outer loop.
   */
  private Table table_;
  private File baseFolder_;
  private BasicDocBldr basicBldr_;
  private HtmlHelper hh_;

  public static final String CSS_URL = "../css/doc.css";
  public static final String HEADER = "Header";

  public IndexDocBldr(Database db, Table table, File baseFolder) {
    db_ = db;
    setTable(table);
    baseFolder_ = baseFolder;
    // The second argument matches the "../indexes/" folder used by the row links.
    basicBldr_ = new BasicDocBldr(baseFolder_, "indexes", "doc.indexes");
    hh_ = new HtmlHelper();
  }

  public void setDocCtrl(IDocCtrl docCtrl) {
    basicBldr_.setDocCtrl(docCtrl);
  }

  public boolean getDocEnabled() {
    return basicBldr_.getDocEnabled();
  }

  public void setTable(Table table) {
    table_ = table;
  }

  public ITestResult writePages() {
    ITestResult result = new DataEntryResult(true);
    basicBldr_.clearSubFolder();
    if (basicBldr_.getDocEnabled()) {
      try {
        basicBldr_.setMileStone("Writing index HTML files...");
        writeIndexPage();
        writePagesDisp();
      }
      catch (Exception e) {
        // Unlike the foreign key builder, the stack trace is logged before the failure becomes the
        // returned result.
        LogUtil.printStackTrace(e);
        result = new DataEntryResult(false, "Document Generation Error", e.getMessage());
      }
    }
    return result;
  }

  /**
   * Stores table as the current table, then returns the placeholder grid when the table has no
   * indexes.
   */
  public Element getSummaryGrid(Document doc, Table table) {
    setTable(table);
    if (!table.hasIndexes()) {
      return hh_.getNoneGrid(doc, "Indexes");
    }
    Element elmGrid = doc.createElement("table");
    elmGrid.setAttribute("class", "flat");
    hh_.setDoc(doc);

    List items = getHeaderItems();
    elmGrid.appendChild(hh_.getBannerRow("Indexes", items.size()));

    Element elmHeader = hh_.getRowElement(items, HEADER);
    elmGrid.appendChild(elmHeader);

    // Stripe count is the table's own index count, which matches the rows added by the loop below.
    hh_.setRowAltProps(true, table.size(Index.getClassName()));

    Index index;
    Element elmRow;
    for (Iterator it = table.values(Index.getClassName()).iterator(); it.hasNext(); ) {
      index = (Index) it.next();
      elmRow = getAsRowElement(doc, table, index);
      elmGrid.appendChild(elmRow);
    }
    return elmGrid;
  }

  /**
   * The second heading is whatever Table.getClassName() returns, not fixed text.
   */
  private List getHeaderItems() {
    List items = new ArrayList();
    items.add("Name");
    items.add(Table.getClassName());
    items.add("Columns");
    items.add("Unique");
    items.add("Clustered");
    return items;
  }

  /**
   * Builds a five-cell row: index link, table link, column list and two check images for unique
   * and clustered.
   */
  private Element getAsRowElement(Document doc, Table tbl, Index index) {
    hh_.setDoc(doc);
    List items = new ArrayList();

    //Add name
    String name = index.getName();
    // Table dot note plus index name; writePagesDisp builds the file name the same way, so this
    // link resolves.
    String dotNote = tbl.getDotNote() + "." + name;
    String fileNm = StrHelper.getDotNoteAsUnderScore(dotNote);
    String url = "../indexes/" + fileNm + ".html";
    Element anchor = hh_.getAnchor(name, url, null);
    items.add(anchor);

    //table
    String tblText = tbl.getSchema().getPrefixIfMany() + tbl.getName();
    Element tblAnchor = hh_.getAnchor(tblText, "../tables/" + StrHelper.getDotNoteAsUnderScore(tbl.getDotNote()) + ".html", null);
    items.add(tblAnchor);

    items.add(index.getColumnsCsv());
    // The image path assumes images/ok12d.gif, which MiscDocBldr.checkSupportFiles copies into the
    // base folder.
    items.add(hh_.getBooleanImageElm("../images/ok12d.gif", index.getUnique()));
    items.add(hh_.getBooleanImageElm("../images/ok12d.gif", index.getClusteredFlag()));
    Element elmRow = hh_.getRowElement(items, null);

    return elmRow;
  }

  /**
   * Unlike the foreign key page, tables come from getAllTables directly instead of a
   * schema-then-table walk.
   */
  private void writeIndexPage() throws Exception {
    File subFolder = basicBldr_.getSubFolder();
    HtmlHelper hh_ = this.hh_;
    File file = FileHelper.getFile(subFolder, "index.html");
    setMileStone(file);
    Document doc = basicBldr_.getHtmlDoc(CSS_URL, db_, Index.getClassName());
    hh_.setDoc(doc);
    Element elmBody = HtmlHelper.getBodyElement(doc);
    MiscDocBldr.addPageHeader(doc, 1, db_.getName());
    Element elmGrid = doc.createElement("table");
    elmBody.appendChild(elmGrid);
    elmGrid.setAttribute("class", "flat");

    List items = getHeaderItems();
    elmGrid.appendChild(hh_.getBannerRow("Indexes", items.size()));

    Element elmHeader = hh_.getRowElement(items, HEADER);
    elmGrid.appendChild(elmHeader);
    items.clear();

    hh_.setRowAltProps(true, db_.getTotalTableItems(Index.getClassName()));
    Index index;
    new TreeMap();
    Table table;

    //Run thru all the tables in the database and add a row for each index.
    for (Iterator itTable = db_.getAllTables().iterator(); itTable.hasNext();) {
      table = (Table) itTable.next();
      for (Iterator itTrg = table.values(Index.getClassName()).iterator(); itTrg.hasNext();) {
        index = (Index) itTrg.next();
        elmGrid.appendChild(getAsRowElement(doc, table, index));
      }
    }
    XmlHelper.writeElement(doc.getDocumentElement(), file);
  }

  private void setMileStone(File file) {
    basicBldr_.setMileStone(file);
  }

  /**
   * totalItems comes from the database-wide index count while i is raised once per index written,
   * so progress ends at totalItems when both counts agree.
   */
  private void writePagesDisp() throws Exception {
    List items = new ArrayList();

    int totalItems = db_.getTotalTableItems(Index.getClassName());
    int i = 0;
    Iterator itTable = db_.getAllTables().iterator();
    while (itTable.hasNext()) {
      setTable( (Table) itTable.next());
      // Schema is read once per table and supplies the table link prefix for every index page of
      // that table.
      Schema schema = table_.getSchema();
      Iterator it = table_.values(Index.getClassName()).iterator();
      while (it.hasNext()) {
        Index index = (Index) it.next();
        String dotNote = table_.getDotNote() + "." + index.getName();
        String fileNm = StrHelper.getDotNoteAsUnderScore(dotNote);
        File file = FileHelper.getFile(basicBldr_.getSubFolder(), fileNm + ".html");
        setStatus(file, ++i, totalItems);
        items.clear();
        String idxName = index.getName();
        // The page document is built from the table and index objects rather than a class name.
        Document doc = basicBldr_.getHtmlDoc(CSS_URL, table_, index);
        hh_.setDoc(doc);
        Element elmBody = HtmlHelper.getBodyElement(doc);
        MiscDocBldr.addPageHeader(doc, 1, db_.getName());
        Element elmGrid = doc.createElement("table");
        elmBody.appendChild(elmGrid);
        elmGrid.setAttribute("class", "flat");
        elmGrid.appendChild(hh_.getBannerRow(idxName, "Index"));
        elmGrid.appendChild(hh_.getKeyValueRowElm("Name", index.getName()));

        String tblText = schema.getPrefixIfMany() + table_.getName();
        Element tblAnchor = hh_.getAnchor(tblText, "../tables/" + StrHelper.getDotNoteAsUnderScore(table_.getDotNote()) + ".html", null);
        elmGrid.appendChild(hh_.getKeyValueRowElm("Table", tblAnchor));

        elmGrid.appendChild(hh_.getKeyValueRowElm("Columns", index.getColumnsCsv()));
        // Detail pages use the horizontal boolean image element, while summary rows use
        // getBooleanImageElm.
        Element elmBool = hh_.getBoolImgHorzElm("../images/ok12d.gif", index.getUnique());
        elmGrid.appendChild(hh_.getKeyValueRowElm("Unique", elmBool));
        elmBool = hh_.getBoolImgHorzElm("../images/ok12d.gif", index.getClusteredFlag());
        elmGrid.appendChild(hh_.getKeyValueRowElm("Clustered", elmBool));
        XmlHelper.writeElement(doc.getDocumentElement(), file);
      }
    }
  }

  /**
   * Progress is labelled "Index" for every detail page.
   */
  private void setStatus(File file, int currentItem, int totalItems) {
    basicBldr_.setStatus(file, "Index", currentItem, totalItems);
  }


}
