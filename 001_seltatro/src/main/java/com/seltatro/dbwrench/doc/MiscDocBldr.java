/*
 * Shared helpers for the documentation pages: addPageHeader adds a title banner, a navigation menu
 * and a rule to any page body, and checkSupportFiles makes sure the images and stylesheet the
 * pages reference exist under the base folder. The menu links are made relative by getUrl, which
 * reads the folder depth that addPageHeader last stored in a static field. Support files are
 * copied from resources packaged beside this class; images are copied only when missing, while the
 * stylesheet is overwritten unless an option turns that off.
 */
package com.seltatro.dbwrench.doc;

import com.seltatro.coreclasses.dataEntry.DataEntryResult;
import com.seltatro.coreclasses.doc.IDocCtrl;
import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.coreclasses.option.IOptionMgr;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.LookupUtil;
import com.seltatro.util.FileHelper;
import com.seltatro.util.HtmlHelper;
import com.seltatro.util.XmlHelper;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MiscDocBldr {
  /**
   * Static, so it is shared by every caller; addPageHeader sets it and getUrl reads it, so each
   * header's links depend on the most recent call.
   */
  private static int folderLevel__ = 0;
  private IDocCtrl docCtrl_;

  /**
   * Adds the title banner and the navigation menu to the page body.
   * @param doc Document
   * @param folderLevel int
   * @param dbName String
   */
  public static void addPageHeader(Document doc, int folderLevel, String dbName) {
    HtmlHelper hh = new HtmlHelper();
    hh.setDoc(doc);
    folderLevel__ = folderLevel;
    List items = new ArrayList();
    Element elmBody = HtmlHelper.getBodyElement(doc);
    Element elmLogoGrid = doc.createElement("table");
    elmBody.appendChild(elmLogoGrid);
    elmLogoGrid.setAttribute("class", "logo");

    items.clear();
    // The banner title comes from the database found by LookupUtil.findDb, not from the dbName
    // argument.
    Database db = LookupUtil.findDb();
    String strDocFor = db.getDisplayTitle();
    items.add(strDocFor);
    elmLogoGrid.appendChild(hh.getRowElement(items, "logo"));

    Element elmGrid = doc.createElement("table");
    elmBody.appendChild(elmGrid);

    String horzMenu = "horzMenu";
    elmGrid.setAttribute("class", horzMenu);

    items.clear();
    String pipe = "|";
    // With folderLevel 1 this link becomes "../index.html" and the Tables link
    // "../tables/index.html".
    items.add(hh.getAnchor(" Home", getUrl("index.html"), horzMenu));
    items.add(pipe);
    items.add(hh.getAnchor("Tables", getUrl("tables/index.html"), horzMenu));
    items.add(pipe);
    items.add(hh.getAnchor("Schemas", getUrl("schemas/index.html"), horzMenu));
    items.add(pipe);
    items.add(hh.getAnchor("Diagrams", getUrl("diagrams/index.html"), horzMenu));
    items.add(pipe);
    items.add(hh.getAnchor("Foreign Keys", getUrl("foreignKeys/index.html"), horzMenu));
    items.add(pipe);
    items.add(hh.getAnchor("Indexes", getUrl("indexes/index.html"), horzMenu));

    // Empty cell placed after the menu links so the "horzMenuFiller" style can fill the rest of
    // the row.
    Element elmFiller = XmlHelper.createElementSimple(doc, "td", "");
    elmFiller.setAttribute("class", "horzMenuFiller");
    Element elmRowMnu = hh.getRowElement(items, "horzMenu");
    elmRowMnu.appendChild(elmFiller);
    elmGrid.appendChild(elmRowMnu);

    Element elmHr = doc.createElement("hr");
    elmBody.appendChild(elmHr);
  }

  public void setDocCtrl(IDocCtrl docCtrl) {
    docCtrl_ = docCtrl;
  }

  /**
   * Runs every check even after one fails, joining each failure's detail on its own line; if any
   * failed, the result is a failure carrying all of them, otherwise it is the last check's passing
   * result.
   */
  public ITestResult checkSupportFiles(File baseFolder) {
    ITestResult result = new DataEntryResult(true);
    File file;
    StringBuffer errBuff = new StringBuffer();
    file = FileHelper.getFile(baseFolder, "images/ok12d.gif");
    result = checkSupportFileDisp(file, "ok12d.gif", false);
    if (!result.getPassed()) {
      errBuff.append(result.getDetail() + "\n");
    }

    file = FileHelper.getFile(baseFolder, "images/pkb16.gif");
    result = checkSupportFileDisp(file, "pkb16.gif", false);
    if (!result.getPassed()) {
      errBuff.append(result.getDetail() + "\n");
    }

    // Numbered primary key icons.
    for (int i = 0; i < 8; i++) {
      int j = i + 1;
      String name = "pkIcons/pkb" + j + "_16.gif";
      file = FileHelper.getFile(baseFolder, "images/" + name);
      result = checkSupportFileDisp(file, name, false);
      if (!result.getPassed()) {
        errBuff.append(result.getDetail() + "\n");
      }
    }
    file = FileHelper.getFile(baseFolder, "css/doc.css");
    // Without a docCtrl the stylesheet is always rewritten; with one, the "doc.overwrite.css"
    // option decides.
    boolean overwriteCss = true;
    if (docCtrl_ != null) {
      IOptionMgr optionMgr = docCtrl_.getDocOptionMgr();
      overwriteCss = optionMgr.getBoolValue("doc.overwrite.css");
    }
    result = checkSupportFileDisp(file, "doc.css", overwriteCss);
    if (!result.getPassed()) {
      errBuff.append(result.getDetail() + "\n");
    }

    if (errBuff.length() > 0) {
      result = new DataEntryResult(false, errBuff.toString());
    }
    return result;
  }

  /**
   * Copies the resource only when the file is missing or overwrite is true, and turns any
   * exception into a failed result whose detail starts with "ERROR: ".
   */
  private ITestResult checkSupportFileDisp(File file, String resourceName, boolean overwrite) {
    ITestResult result = new DataEntryResult(true);
    if (!file.exists() || overwrite) {
      try {
        // A name without a leading slash is resolved against this class's package, so the
        // resources must sit beside MiscDocBldr.
        InputStream in = getClass().getResourceAsStream(resourceName);
        FileHelper.copy(in, file);
      }
      catch (Exception e) {
        result = new DataEntryResult(false, "Writing HTML Support Files Failed", "ERROR: " + e.getMessage());
      }
    }
    return result;
  }

  /**
   * Adds one "../" per folder level: level 0 returns fileName unchanged, level 2 turns
   * "index.html" into "../../index.html".
   */
  private static String getUrl(String fileName) {
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < folderLevel__; i++) {
      sb.append("../");
    }
    return (sb.toString()) + fileName;
  }
}
