/*
 * Builds the HTML documentation for foreign keys: writePages writes an index page listing every
 * key, then one detail page per key, into the builder's own subfolder, and getSummaryGrid returns
 * a one-table grid that other pages embed. One HtmlHelper is shared by all methods, and each
 * method points it at the current document with setDoc before creating elements, so rows always
 * belong to the document being built. Links to key pages and file names both come from the key's
 * dot note run through StrHelper.getDotNoteAsUnderScore, which keeps index links and written files
 * in step.
 */
package com.seltatro.dbwrench.doc;

import com.seltatro.coreclasses.dataEntry.DataEntryResult;
import com.seltatro.coreclasses.doc.IDocBldr;
import com.seltatro.coreclasses.doc.IDocCtrl;
import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.ForeignKey;
import com.seltatro.dbwrench.object.Schema;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.util.FileHelper;
import com.seltatro.util.HtmlHelper;
import com.seltatro.util.XmlHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class FkDocBldr implements IDocBldr {
  /**
   * Supplies the display name, the foreign key lists, the total key count and the schema and table
   * tree walked by the index page.
   */
  private Database db_;
  private File baseFolder_;
  private BasicDocBldr basicBldr_;
  private HtmlHelper hh_;

  public static final String CSS_URL = "../css/doc.css";


  public FkDocBldr(Database db, File baseFolder) {
    db_ = db;
    baseFolder_ = baseFolder;
    // The second argument matches the "../foreignKeys/" folder used in the row links below;
    // BasicDocBldr owns the subfolder, the enable flag and progress reporting.
    basicBldr_ = new BasicDocBldr(baseFolder_, "foreignKeys", "doc.fks");
    hh_ = new HtmlHelper();
  }

  public ITestResult writePages() {
    ITestResult result = new DataEntryResult(true);
    // The subfolder is cleared before the enabled check, so this happens even when documentation
    // is switched off.
    basicBldr_.clearSubFolder();
    if (basicBldr_.getDocEnabled()) {
      try {
        basicBldr_.setMileStone("Writing foreign key HTML files...");
        // The index page is written first; if it throws, no detail pages are written and the catch
        // turns the exception into a failed result.
        writeIndexPage();
        writePagesDisp();
      }
      catch (Exception e) {
        result = new DataEntryResult(false, "Document Generation Error", e.getMessage());
      }
    }
    return result;
  }

  public void setDocCtrl(IDocCtrl docCtrl) {
    basicBldr_.setDocCtrl(docCtrl);
  }

  public boolean getDocEnabled() {
    return basicBldr_.getDocEnabled();
  }

  /**
   * relationId does two jobs: it is passed to getFksForTable to choose which keys are listed, and
   * it picks the banner text, "Parent Relations" for 0 and "Foreign Keys" for any other value.
   */
  public Element getSummaryGrid(Document doc, Table table, int relationId) {
    List fks = db_.getFkUtil().getFksForTable(table, relationId);
    String relationStr = relationId == 0 ? "Parent Relations" : "Foreign Keys";
    if (fks.isEmpty()) {
      // An empty list returns the placeholder grid at once, before hh_ is pointed at doc.
      return hh_.getNoneGrid(doc, relationStr);
    }
    Element elmGrid = doc.createElement("table");
    elmGrid.setAttribute("class", "flat");
    hh_.setDoc(doc);

    List items = getHeaderItems();
    elmGrid.appendChild(hh_.getBannerRow(relationStr, items.size()));

    Element elmHeader = hh_.getRowElement(items, "header");
    elmGrid.appendChild(elmHeader);

    // Row striping is told the number of data rows that follow, which here is the size of the list
    // being looped over.
    hh_.setRowAltProps(true, fks.size());

    ForeignKey fk;
    Element elmRow;
    for (Iterator it = fks.iterator(); it.hasNext(); ) {
      fk = (ForeignKey) it.next();
      elmRow = getAsRowElement(doc, fk);
      elmGrid.appendChild(elmRow);
    }
    return elmGrid;
  }

  /**
   * Builds one five-cell row whose order matches getHeaderItems: key link, parent table link,
   * child table link, parent columns, child columns.
   */
  private Element getAsRowElement(Document doc, ForeignKey fk) {
    hh_.setDoc(doc);
    List items = new ArrayList();

    String fkNm = fk.getName();
    String fkDotNote = fk.getDotNote();
    // This schema belongs to the parent table and only supplies the parent's prefix; the child
    // table uses its own schema's prefix further down.
    Schema schema = fk.getParTbl().getSchema();
    String fkAnchorText = fkNm;
    // Same name conversion that writePagesDisp uses for the file name, so this link opens the
    // key's detail page.
    String url = "../foreignKeys/" + StrHelper.getDotNoteAsUnderScore(fkDotNote) + ".html";
    Element anchor = hh_.getAnchor(fkAnchorText, url, null);
    items.add(anchor);

    String parTblNm = fk.getParTbl().getName();
    String parTblDotNote = fk.getParTbl().getDotNote();
    String parAnchorText = schema.getPrefixIfMany() + parTblNm;
    Element parTblAnchor = hh_.getAnchor(parAnchorText, "../tables/" + StrHelper.getDotNoteAsUnderScore(parTblDotNote) + ".html", null);
    Table chdTbl = fk.getChdTbl();
    String chdTblNm = chdTbl.getName();
    String chdTblDotNote = chdTbl.getDotNote();
    String chdAnchorText = chdTbl.getSchema().getPrefixIfMany() + chdTblNm;
    Element chdTblAnchor = hh_.getAnchor(chdAnchorText, "../tables/" + StrHelper.getDotNoteAsUnderScore(chdTblDotNote) + ".html", null);

    items.add(parTblAnchor);
    items.add(chdTblAnchor);

    // This is the list of columns in each table that participate in the FK.

    items.add(fk.getParentColumnsCsv());
    items.add(fk.getChildColumnsCsv());
    Element elmRow = hh_.getRowElement(items, null);

    return elmRow;
  }

  /**
   * Column headings for both the summary grid and the index page; their order must stay aligned
   * with the cells added in getAsRowElement.
   */
  private List getHeaderItems() {
    List items = new ArrayList();
    items.add("Name");
    items.add("Parent Table");
    items.add("Child Table");
    items.add("Parent Columns");
    items.add("Child Columns");
    return items;
  }

  /**
   * Walks schemas, then their tables, then each table's foreign keys, so rows come out grouped by
   * schema and table in the order values() returns them.
   */
  private void writeIndexPage() throws Exception {
    File subFolder = basicBldr_.getSubFolder();
    HtmlHelper hh_ = this.hh_;
    File file = FileHelper.getFile(subFolder, "index.html");
    setMileStone(file);
    Document doc = basicBldr_.getHtmlDoc(CSS_URL, db_, ForeignKey.getClassName());
    hh_.setDoc(doc);
    Element elmBody = HtmlHelper.getBodyElement(doc);
    MiscDocBldr.addPageHeader(doc, 1, db_.getName());
    Element elmGrid = doc.createElement("table");
    elmBody.appendChild(elmGrid);
    elmGrid.setAttribute("class", "flat");

    List items = getHeaderItems();
    elmGrid.appendChild(hh_.getBannerRow("Foreign Keys", items.size()));
    Element elmHeader = hh_.getRowElement(items, "Header");
    elmGrid.appendChild(elmHeader);
    items.clear();

    // The stripe count comes from the database-wide foreign key total rather than from counting
    // the nested loops.
    hh_.setRowAltProps(true, db_.getTotalTableItems(ForeignKey.getClassName()));
    ForeignKey fk;
    Iterator itSch = db_.values(Schema.getClassName()).iterator();
    Iterator itTbl;
    Iterator itFk;
    Schema sch;
    Table tbl;

    while (itSch.hasNext()) {
      sch = (Schema) itSch.next();
      itTbl = sch.values(Table.getClassName()).iterator();
      while (itTbl.hasNext()) {
        tbl = (Table) itTbl.next();
        itFk = tbl.values(ForeignKey.getClassName()).iterator();
        while (itFk.hasNext()) {
          fk = (ForeignKey) itFk.next();
          elmGrid.appendChild(getAsRowElement(doc, fk));
        }
      }
    }
    XmlHelper.writeElement(doc.getDocumentElement(), file);
  }

  /**
   * Writes one page per key returned by getAllFks, each as a banner plus key/value rows for name,
   * comment, both table links, both column lists, cardinalities and delete and update actions.
   */
  private void writePagesDisp() throws Exception {
    List items = new ArrayList();
    List allFks = db_.getFkUtil().getAllFks();
    int totalItems = allFks.size();
    int i = 0;
    Iterator it = allFks.iterator();
    Element elmBody;
    Element elmGrid;
    Document doc;
    ForeignKey fk;
    File file;
    while (it.hasNext()) {
      fk = (ForeignKey) it.next();
      Table parTbl = fk.getParTbl();
      Table chdTbl = fk.getChdTbl();
      Schema schema = chdTbl.getSchema();
      items.clear();

      String fkName = fk.getName();
      // This name must equal the one built in getAsRowElement, otherwise the index and summary
      // links point at files that do not exist.
      String fileNm = StrHelper.getDotNoteAsUnderScore(fk.getDotNote());
      file = FileHelper.getFile(basicBldr_.getSubFolder(), fileNm + ".html");

      // Pre-increment makes progress run from 1 to totalItems; for 3 keys the status calls report
      // 1, 2 and 3 of 3.
      setStatus(file, ++i, totalItems);
      doc = basicBldr_.getHtmlDoc(CSS_URL, db_, fk);
      // Level 1 matches the pages sitting one folder below the base, so the menu links get a
      // single "../" prefix.
      MiscDocBldr.addPageHeader(doc, 1, db_.getName());

      hh_.setDoc(doc);
      elmBody = HtmlHelper.getBodyElement(doc);
      elmGrid = doc.createElement("table");
      elmBody.appendChild(elmGrid);
      elmGrid.setAttribute("class", "flat");
      elmGrid.appendChild(hh_.getBannerRow(fkName, "Foreign Key"));
      elmGrid.appendChild(hh_.getKeyValueRowElm("Name", fk.getName()));
      elmGrid.appendChild(hh_.getKeyValueRowElm("Comment", fk.getComment()));
      String tblParText = parTbl.getSchema().getPrefixIfMany() + parTbl.getName();
      Element tblParAnchor = hh_.getAnchor(tblParText, "../tables/" + StrHelper.getDotNoteAsUnderScore(parTbl.getDotNote()) + ".html", null);
      elmGrid.appendChild(hh_.getKeyValueRowElm("Parent Table", tblParAnchor));

      String tblChdText = schema.getPrefixIfMany() + chdTbl.getName();
      Element tblChdAnchor = hh_.getAnchor(tblChdText, "../tables/" + StrHelper.getDotNoteAsUnderScore(chdTbl.getDotNote()) + ".html", null);
      elmGrid.appendChild(hh_.getKeyValueRowElm("Child Table", tblChdAnchor));

      elmGrid.appendChild(hh_.getKeyValueRowElm("Parent Columns", fk.getParentColumnsCsv()));
      elmGrid.appendChild(hh_.getKeyValueRowElm("Child Columns", fk.getChildColumnsCsv()));
      // A null cardinality would throw here; writePages catches it and reports a failed result,
      // leaving later keys without pages.
      elmGrid.appendChild(hh_.getKeyValueRowElm("Parent Cardinality", fk.getParentCardinality().toString()));
      elmGrid.appendChild(hh_.getKeyValueRowElm("Child Cardinality", fk.getChildCardinality().toString()));
      elmGrid.appendChild(hh_.getKeyValueRowElm("Delete Action", fk.getDeleteActionStr()));
      elmGrid.appendChild(hh_.getKeyValueRowElm("Update Action", fk.getUpdateActionStr()));

      XmlHelper.writeElement(doc.getDocumentElement(), file);
    }
  }

  private void setMileStone(File file) {
    basicBldr_.setMileStone(file);
  }

  /**
   * Progress is labelled "Foreign Key" for every detail page.
   */
  private void setStatus(File file, int currentItem, int totalItems) {
    basicBldr_.setStatus(file, "Foreign Key", currentItem, totalItems);
  }


}
