/*
 * Supplies the parts that every documentation page shares, and installs the support files those
 * pages need. addPageHeader appends three things to a page body: a logo block with the database
 * display title, a horizontal menu linking the section index pages, and a rule. Menu links are
 * made relative by prefixing "../" once per folder level. That level is kept in a static field
 * that addPageHeader sets and getUrl reads. checkSupportFiles copies images and the stylesheet
 * from the class's resources into the output folder. The stylesheet overwrite option is read only
 * when setDocCtrl has supplied a controller.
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

import java.io.File;
import java.io.InputStream;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MiscDocBldr {
	public MiscDocBldr() {
	}

	private IDocCtrl docCtrl_;

	/**
	 * Holds the level passed to the most recent addPageHeader call. getUrl reads it, so it must be
	 * set before any menu link is built.
	 */
	private static int folderLevel__ = 0;

	public static void addPageHeader(Document doc, int folderLevel, String dbName) {
		HtmlHelper hh = new HtmlHelper();
		hh.setDoc(doc);
		folderLevel__ = folderLevel;

		// elmBody
		Element elmBody = HtmlHelper.getBodyElement(doc);

		// logo
		Element elmLogoDiv = doc.createElement("div");
		elmBody.appendChild(elmLogoDiv);
		elmLogoDiv.setAttribute("class", "logo");
		// The logo text comes from the database found by LookupUtil.findDb.
		Database db = LookupUtil.findDb();
		elmLogoDiv.appendChild(hh.getP_Elm((db.getDisplayTitle())));

		// menu
		Element elmDiv = doc.createElement("div");
		elmBody.appendChild(elmDiv);
		// The same class string is used both for the menu div and for each anchor inside it.
		final String HORZ_MENU = "horzMenu";
		elmDiv.setAttribute("class", HORZ_MENU);

		// home
		elmDiv.appendChild(hh.getAnchor(" Home", getUrl("index.html"),
				HORZ_MENU));

		// tables
		elmDiv.appendChild(hh.getAnchor("Tables",
				getUrl("tables/index.html"), HORZ_MENU));

		// schemas
		elmDiv.appendChild(hh.getAnchor("Schemas",
				getUrl("schemas/index.html"), HORZ_MENU));

		// diagrams
		elmDiv.appendChild(hh.getAnchor("Diagrams",
				getUrl("diagrams/index.html"), HORZ_MENU));
		
		// fkeys
		elmDiv.appendChild(hh.getAnchor("Foreign Keys",
				getUrl("foreignKeys/index.html"), HORZ_MENU));
		
		// indexes
		elmDiv.appendChild(hh.getAnchor("Indexes",
				getUrl("indexes/index.html"), HORZ_MENU));

		// hr
		Element elm = doc.createElement("hr");
		elmBody.appendChild(elm);

	}

	public void setDocCtrl(IDocCtrl docCtrl) {
		docCtrl_ = docCtrl;
	}

	/**
	 * check to ensure images and support files are copied to the
	 * base folder
	 */
	public ITestResult checkSupportFiles(File baseFolder) {
		// Reassigned by each check. If nothing failed, the method returns the last check's passing
		// result. Otherwise a combined failure replaces it at the end.
		ITestResult result;
		File file;
		StringBuilder errBuff = new StringBuilder();

		// ok12d.gif
		file = FileHelper.getFile(baseFolder, "images/ok12d.gif");
		result = checkSupportFileDisp(file, "ok12d.gif", false);
		if (!result.getPassed())
			errBuff.append(result.getDetail()).append("\n");

		// green_ribbon.png
		file = FileHelper.getFile(baseFolder, "images/green_ribbon.png");
		result = checkSupportFileDisp(file, "green_ribbon.png", false);
		if (!result.getPassed())
			errBuff.append(result.getDetail()).append("\n");

		// pkb16.gif
		file = FileHelper.getFile(baseFolder, "images/pkb16.gif");
		result = checkSupportFileDisp(file, "pkb16.gif", false);
		if (!result.getPassed())
			errBuff.append(result.getDetail()).append("\n");
		// Covers the eight numbered icons, pkb1_16.gif through pkb8_16.gif, under images/pkIcons.
		for (int i = 0; i < 8; i++) {
			int j = i + 1;
			String name = "pkIcons/pkb" + j + "_16.gif";
			file = FileHelper.getFile(baseFolder, "images/" + name);
			result = checkSupportFileDisp(file, name, false);
			if (!result.getPassed())
				errBuff.append(result.getDetail()).append("\n");
		}
		// style.css
		file = FileHelper.getFile(baseFolder, "css/style.css");
		// With no controller set, the stylesheet is always rewritten. With a controller, the
		// "doc.overwrite.css" option decides.
		boolean overwriteCss = true;
		if (docCtrl_ != null) {
			IOptionMgr optionMgr = docCtrl_.getDocOptionMgr();
			overwriteCss = optionMgr.getBoolValue("doc.overwrite.css");
		}
		result = checkSupportFileDisp(file, "style.css", overwriteCss);
		if (!result.getPassed())
			errBuff.append(result.getDetail()).append("\n");

		// Joins the details of all failed checks, one per line, into a single failed result.
		if (errBuff.length() > 0) {
			result = new DataEntryResult(false, errBuff.toString());
		}

		return result;
	}

	/**
	 * copies a support file from the jar to the base folder
	 *
	 * @param file
	 * @param resourceName
	 * @param overwrite
	 * @return ITestResult
	 */
	private ITestResult checkSupportFileDisp(File file, String resourceName,
			boolean overwrite) {
		InputStream in;
		ITestResult result = new DataEntryResult(true);

		// copy from the jar when the file is missing or overwrite is requested
		if (!file.exists() || overwrite) {
			try {
				in = getClass().getResourceAsStream(resourceName);
				FileHelper.copy(in, file);
			} catch (Exception e) {
				// Any exception during the copy becomes a failed result for this file only; the
				// remaining files are still checked.
				result = new DataEntryResult(false,
						"Writing HTML Support Files Failed", "ERROR: "
								+ e.getMessage());
			}
		}
		return result;
	}

	private static String getUrl(String fileName) {
		StringBuilder sb = new StringBuilder();
		// For example, level 1 turns "tables/index.html" into "../tables/index.html". Level 0
		// leaves the name unchanged.
		for (int i = 0; i < folderLevel__; i++)
			sb.append("../");
		return sb.toString() + fileName;
		
	}
}
