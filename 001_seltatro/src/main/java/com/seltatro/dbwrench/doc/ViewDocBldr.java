/*
 * Generates HTML documentation for a database's views: an index page listing every view, sorted by
 * name, with a link, a shortened SQL preview and its schema, plus one page per view showing its
 * name and full SQL. writePages empties the output subfolder first and then, only when
 * documentation is enabled, writes the index followed by the detail pages. Any exception turns
 * into a failed result carrying its message. One HtmlHelper is shared by every page, so it is
 * pointed at each new Document through setDoc before rows are built. getSummaryGrid lets other
 * pages embed the same list, with links pointing back into the views folder.
 */
package com.seltatro.dbwrench.doc;

import com.seltatro.coreclasses.dataEntry.DataEntryResult;
import com.seltatro.coreclasses.doc.IDocBldr;
import com.seltatro.coreclasses.doc.IDocCtrl;
import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.coreclasses.interfaces.implementation.BasicCollector;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.Schema;
import com.seltatro.dbwrench.object.View;
import com.seltatro.util.FileHelper;
import com.seltatro.util.HtmlHelper;
import com.seltatro.util.XmlHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ViewDocBldr implements IDocBldr
{
  private Database db_;
  private File baseFolder_;
  private BasicDocBldr basicBldr_;
  private HtmlHelper hh_;

  public static final String CSS_URL = "../css/doc.css";

  public ViewDocBldr(Database db, File baseFolder)
  {
    db_ = db;
    baseFolder_ = baseFolder;
    // The "views" subfolder name matches the "../views/" prefix that addSummaryRows puts on links
    // built for pages outside this folder.
    basicBldr_ = new BasicDocBldr(baseFolder_, "views", "doc.views");
    hh_ = new HtmlHelper();
  }

  @Override
  public ITestResult writePages()
  {
    // Starts as success, so a disabled builder still reports success after the subfolder has been
    // cleared.
    ITestResult result = new DataEntryResult(true);
    /** clean up */
    basicBldr_.clearSubFolder();
    // The clear above runs before this check, so old view pages are removed even when
    // documentation is turned off.
    if (!basicBldr_.getDocEnabled())
    {
      return result;
    }
    try
    {
      basicBldr_.setMileStone("Writing view HTML files...");
      writeIndexPage();
      writePagesDisp();
    } catch(Exception e)
    {
      // An exception from the index or from any view page stops the remaining pages; the result is
      // marked failed and keeps only the exception message.
      result = new DataEntryResult(false, "Document Generation Error",
        e.getMessage());
    }
    return result;
  }

  @Override
  public void setDocCtrl(IDocCtrl docCtrl)
  {
    basicBldr_.setDocCtrl(docCtrl);
  }

  @Override
  public boolean getDocEnabled()
  {
    return basicBldr_.getDocEnabled();
  }

  /**
   * Header columns must match the cell order in addSummaryRows: anchored name, SQL preview, then
   * schema only when showSchema is true.
   */
  private List getHeaderItems(boolean showSchema)
  {
    List items = new ArrayList();
    items.add("Name");
    items.add("SQL");
    if (showSchema)
    {
      items.add("Schema");
    }
    return items;
  }

  private void writeIndexPage() throws Exception
  {
    File subFolder = basicBldr_.getSubFolder();
    /** create the file */
    File file = FileHelper.getFile(subFolder, "index.html");
    setMileStone(file);
    Document doc = basicBldr_.getHtmlDoc(CSS_URL, db_, View.getClassName());
    hh_.setDoc(doc);
    Element elmBody = hh_.getBodyElement(doc);
    /** add head title */
    MiscDocBldr.addPageHeader(doc, 1, db_.getName());
    /** views grid */
    Element elmGrid = doc.createElement("table");
    elmBody.appendChild(elmGrid);
    elmGrid.setAttribute("class", "flat");
    List items = getHeaderItems(true);
    Element elmRow = hh_.getBannerRow("Views", items.size());
    elmGrid.appendChild(elmRow);
    Element elmHeader = hh_.getRowElement(items, "Header");
    elmGrid.appendChild(elmHeader);
    items.clear();
    List idfs = db_.getAllViews();
    // Sorting happens before rows are added, so the index lists views by name, while the detail
    // pages are written in the order getAllViews returns.
    BasicCollector.sortByNames(idfs);
    hh_.setRowAltProps(true, idfs.size());
    addSummaryRows(elmGrid, idfs, true);
    /** write the file */
    XmlHelper.writeElement(doc.getDocumentElement(), file);
  }

  private void writePagesDisp() throws Exception
  {
    List items = db_.getAllViews();
    int totalItems = items.size();
    int i = 0;
    for (Iterator it = items.iterator(); it.hasNext();)
    {
      View view = (View) it.next();
      Schema schema = view.getSchema();
      String viewName = view.getName();
      // addSummaryRows derives file names the same way, so index links resolve to the files
      // written here.
      String fileNm = StrHelper.getDotNoteAsUnderScore(view.getDotNote());
      File file = FileHelper.getFile(basicBldr_.getSubFolder(), fileNm
        + ".html");
      // Incremented before setStatus, so progress runs from 1 to totalItems.
      i++;
      setStatus(file, i, totalItems);
      Document doc = basicBldr_.getHtmlDoc(CSS_URL, db_, view);
      hh_.setDoc(doc);
      Element elmBody = hh_.getBodyElement(doc);
      /** add head title */
      MiscDocBldr.addPageHeader(doc, 1, db_.getName());
      /** view grid */
      Element elmGrid = doc.createElement("table");
      elmBody.appendChild(elmGrid);
      elmGrid.setAttribute("class", "flat");
      Element elmRow = null;
      /** banner row */
      elmRow = hh_.getBannerRow(schema.getPrefixIfMany() + viewName, "View");
      elmGrid.appendChild(elmRow);
      /** name row */
      elmRow = hh_.getKeyValueRowElm("Name", view.getName());
      elmGrid.appendChild(elmRow);
      /** sql row */
      String sql = view.getSql();
      /** fix line breaks for html */
      sql = sql.replaceAll("\r\n", "\n");
      // The SQL goes inside a pre element so its own line breaks and spacing show as written; CRLF
      // pairs were reduced to LF just above.
      elmRow = hh_.getKeyValueRowElm("SQL", hh_.getPreElm(sql));
      elmGrid.appendChild(elmRow);
      /** write the file */
      XmlHelper.writeElement(doc.getDocumentElement(), file);
    }
  }

  private void addSummaryRows(Element elmGrid, List idfs, boolean showSchema)
  {
    List items = new ArrayList();
    /** items */
    for (Iterator it = idfs.iterator(); it.hasNext();)
    {
      View view = (View) it.next();
      Schema schema = view.getSchema();
      items.clear();
      String viewName = view.getName();
      String fileNm = StrHelper.getDotNoteAsUnderScore(view.getDotNote());
      // On the index page (showSchema true) the links stay relative to the same folder. Summaries
      // embedded elsewhere prefix "../views/" so the link reaches the view page from a sibling
      // folder.
      if (!showSchema)
      {
        fileNm = "../views/" + fileNm;
      }
      String url = fileNm + ".html";
      Element anchor = hh_.getAnchor(viewName, url, null);
      items.add(anchor);
      /** limited text length */
      items.add(view.getSqlMaxLength(40));
      if (showSchema)
      {
        items.add(schema.getName());
      }
      Element elmRow = hh_.getRowElement(items, null);
      elmGrid.appendChild(elmRow);
    }
  }

  /**
   * Builds a views table inside another page's document, without the schema column; an empty list
   * yields the helper's "none" grid instead of an empty table.
   */
  public Element getSummaryGrid(Document doc, List idfs)
  {
    if (idfs.isEmpty())
    {
      return hh_.getNoneGrid(doc, "Views");
    }
    Element elmGrid = doc.createElement("table");
    elmGrid.setAttribute("class", "flat");
    // The shared helper may still point at the last page written here, so it is rebound to the
    // caller's document before any rows are built.
    hh_.setDoc(doc);
    List headerItems = getHeaderItems(false);
    Element elmRow = hh_.getBannerRow("Views", headerItems.size());
    elmGrid.appendChild(elmRow);
    Element elmHeader = hh_.getRowElement(headerItems, "header");
    elmGrid.appendChild(elmHeader);
    hh_.setRowAltProps(true, idfs.size());
    addSummaryRows(elmGrid, idfs, false);
    return elmGrid;
  }

  private void setMileStone(File file)
  {
    basicBldr_.setMileStone(file);
  }

  private void setStatus(File file, int currentItem, int totalItems)
  {
    basicBldr_.setStatus(file, "View", currentItem, totalItems);
  }
}
