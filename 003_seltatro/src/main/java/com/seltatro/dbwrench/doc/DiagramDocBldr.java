/*
 * Writes the HTML pages that document the database's diagrams into the "diagrams" sub-folder, and
 * also builds the "Used in Diagrams" grid that table pages embed. writePages clears the folder,
 * checks whether diagram docs are enabled, then writes an index of clickable thumbnails and one
 * page per diagram. Each diagram page holds its PNG export and an image map that links each table
 * shape to that table's page. A single HtmlHelper (hh_) is shared by all the methods and must be
 * pointed at the current document with setDoc before it builds elements. Pages and links rely on
 * the same name.html / name.png naming, taken from the diagram name.
 */
package com.seltatro.dbwrench.doc;

import com.seltatro.coreclasses.dataEntry.DataEntryResult;
import com.seltatro.coreclasses.doc.IDocBldr;
import com.seltatro.coreclasses.doc.IDocCtrl;
import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.dbwrench.diagram.DbDrawableOrderer;
import com.seltatro.dbwrench.diagram.DbTableGlyph;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.sketch.core.Diagram;
import com.seltatro.sketch.core.Glyph;
import com.seltatro.sketch.j2d.DiagramExporter;
import com.seltatro.util.FileHelper;
import com.seltatro.util.HtmlHelper;
import com.seltatro.util.XmlHelper;

import java.awt.geom.Rectangle2D;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class DiagramDocBldr implements IDocBldr {
	private final Database db_;
	private final File baseFolder_;
	private final BasicDocBldr basicBldr_;
	private final HtmlHelper hh_;
	/**
	 * Class key passed to db_.values to list every diagram in the database.
	 */
	private final String clazz_ = Diagram.getClassName();
	
	// $codepro.audit.disable nonConstantStaticFieldNaming	
	public static final String USED_IN_DIAGRAMS_STR = "Used in Diagrams";	// $codepro.audit.disable nonConstantStaticFieldNaming
	/**
	 * Relative path, because each page sits one folder below the documentation base where the css
	 * folder lives.
	 */
	public static final String CSS_URL = "../css/style.css";

	public DiagramDocBldr(final Database db, final File baseFolder) {
		db_ = db;
		baseFolder_ = baseFolder;
		basicBldr_  = new BasicDocBldr(baseFolder_, "diagrams", DbDocOptionMgr.DOC_DIAGRAMS);
		hh_ = new HtmlHelper();
	}
	

	/**
	 * clearSubFolder runs before the enabled check, so turning the option off still empties the
	 * folder. Any exception stops the remaining pages and keeps only its message in the failure
	 * result.
	 */
	public ITestResult writePages() {
		ITestResult result = new DataEntryResult(true);
		basicBldr_.clearSubFolder();
		if (!basicBldr_.getDocEnabled())
			return result;
		try {
			writeIndexPage();
			writePagesDisp();
		}
		catch (Exception e) {
			result = new DataEntryResult(false, "Document Generation Error",  e.getMessage());
		}
		return result;
	}
	
	public void setDocCtrl(final IDocCtrl ctrl) {
		basicBldr_.setDocCtrl(ctrl);
	}


	public boolean getDocEnabled() {
		return basicBldr_.getDocEnabled();
	}

	/**
	 * Get grid of the diagrams that contain the given table.
	 * @param htmlDoc
	 * @param tbl
	 * @return
	 */
	public Element getSummaryGrid(final Document htmlDoc, final Table tbl) {
		Element elmRow;
		final Element elmGrid = htmlDoc.createElement("table");
		elmGrid.setAttribute("class", "flat");
		// hh_ is shared with the page writers, so it must be pointed at this caller's document
		// before any rows are built.
		hh_.setDoc(htmlDoc);
		boolean hasDiagram = false;
		
		/// Header
		final List items = new ArrayList();
		items.add("Diagram Name");
		Element elmHeader = hh_.getRowElement(items, "header");
		elmGrid.appendChild(elmHeader);
		
		List list;
		Diagram diagram;
		/// Rows
		for (Iterator itDiagram = db_.values(clazz_).iterator(); itDiagram.hasNext();) {
			diagram = (Diagram) itDiagram.next();
			list = diagram.getGlyphNames();
			// A diagram counts as using the table when one of its glyph names equals the table's
			// dot-note string.
			if (list.contains(tbl.getDotNote())) {
				elmRow = asRowElement(diagram); 
				elmGrid.appendChild(elmRow);
				hasDiagram = true;
			}
		}

		// With no matching diagram, the empty grid is dropped and a "none" grid carrying the
		// section label is returned instead.
		if (hasDiagram) {
			return elmGrid;
		}
		else {
			return hh_.getNoneGrid(htmlDoc, USED_IN_DIAGRAMS_STR);
		}
	}

	/**
	 * Write diagram index page.
	 * @throws Exception
	 */
	private void writeIndexPage() throws Exception {
		final File folder = basicBldr_.getSubFolder();
		final File file = FileHelper.getFile(folder, "index.html");
		// The milestone is reported before the page is built, so progress shows the file being
		// worked on.
		setMileStone(file);
		final Document doc = basicBldr_.getHtmlDoc(CSS_URL, db_, Diagram.getClassName());
		hh_.setDoc(doc);
		final Element elmBody = HtmlHelper.getBodyElement(doc);
		
		/// Page Header.
		MiscDocBldr.addPageHeader(doc, 1, db_.getName());
		
		/// Title.
		elmBody.appendChild(HtmlHelper.getH1(doc, "Diagrams"));
		
		/// Append diagram thumb grid.
		final Element elmGrid = doc.createElement("table");
		elmBody.appendChild(elmGrid);
		elmGrid.setAttribute("class", "flat");
		
		Diagram diagram;
		// Each diagram gets its own thumbnail table, built by getThumbElm, followed by a line
		// break in the page body.
		for (Iterator it = db_.values(clazz_).iterator(); it.hasNext();) {
			diagram = (Diagram) it.next();
			elmBody.appendChild(getThumbElm(doc, diagram));
			elmBody.appendChild(doc.createElement("br"));
		}
		
		XmlHelper.writeElement(doc.getDocumentElement(), file );			
	}
	
	/**
	 * Write only the diagram pages - not index.
	 * @throws Exception
	 */
	private void writePagesDisp() throws Exception {
		Document doc;
		int i = 0;
		// Total used only for the "i of total" status messages.
		final int totalItems = db_.size(Diagram.getClassName());
		File file; 
		
		for (Iterator it = db_.values(clazz_).iterator(); it.hasNext();) {
			final Diagram diagram = (Diagram) it.next();
			doc = basicBldr_.getHtmlDoc(CSS_URL, db_, diagram);
			MiscDocBldr.addPageHeader(doc, 1, db_.getName());
			hh_.setDoc(doc);
			final Element elmBody = HtmlHelper.getBodyElement(doc);
			final String name = diagram.getName();
			elmBody.appendChild(HtmlHelper.getH1(doc, "Diagram: " + name ));
			// The page, the PNG and the links built in asRowElement and getThumbElm all use the
			// diagram name as the file name, so they must stay in step.
			file = FileHelper.getFile(basicBldr_.getSubFolder(), name + ".html");
			setMileStone(file);
			// Incremented before setStatus, so the first page is reported as 1 of totalItems.
			++ i;
			setStatus(file, i, totalItems);
			elmBody.appendChild(doc.createElement("br"));
			
			// The map's name "imgmap" is what the image's usemap="#imgmap" refers to; a fixed name
			// works because each page holds exactly one map.
			elmBody.appendChild(getImageLinkMap(doc, diagram));
			
			/// Append image
			final String imgName = name + ".png";
			// Relative source, because the PNG is written into the same folder as the page.
			final Element elmImg = hh_.getImageElm(imgName, null);
			elmImg.setAttribute("usemap", "#imgmap");
			elmBody.appendChild(elmImg);

			/// Write
			XmlHelper.writeElement(doc.getDocumentElement(), FileHelper.getFile(basicBldr_.getSubFolder(), name + ".html") );			
			
			/// Write image.
			file = FileHelper.getFile(basicBldr_.getSubFolder(), imgName);
			// The PNG is exported after the page is written; if the export throws, the page
			// already exists but its image does not.
			DiagramExporter.export(diagram, new DbDrawableOrderer(), "png", file);
		}
	}
	
	/**
	 * Get content as a row element.
	 * @param diagram
	 * @return
	 */
	private Element asRowElement(final Diagram diagram) {
		Element elmRow, anchor;
		final List items = new ArrayList();
		
		String name = diagram.getName();
		// The "../diagrams/" prefix lets the link resolve from a page in any sibling folder, such
		// as a table page that embeds the summary grid.
		String url = "../diagrams/" + name + ".html";
		anchor = hh_.getAnchor(name, url, null);
		items.add(anchor);
		
		elmRow = hh_.getRowElement(items, null);
		
		return elmRow;
	}


	private Element getThumbElm(final Document doc, final Diagram diagram) {
		Element elmGrid, elmRow, elmImg, anchor;
		int width, height;
		final String name = diagram.getName();
		final String href = "../diagrams/" + name + ".html";
		final String src = "../diagrams/" + name + ".png";
		final List items = new ArrayList();
		elmGrid = doc.createElement("table");
		elmGrid.setAttribute("class", "flat");
		
		/// Row for text
		anchor = hh_.getAnchor(diagram.getName(), href, null);
		items.clear();
		items.add(anchor);
		elmRow = hh_.getRowElement(items, "header");
		elmGrid.appendChild(elmRow);
		
		/// Row containing image
		/// Calculate height/width proportional.
		final Rectangle2D rect2D = diagram.getBounds2D();
		// Keeps the thumbnail's aspect ratio with a fixed 500-pixel width: for bounds of 800 x
		// 400, ratio is 0.5 and height is 250. A zero-width bounds makes ratio infinite or NaN,
		// and the int cast then gives Integer.MAX_VALUE or 0.
		final double ratio = rect2D.getHeight() / rect2D.getWidth();
		width = 500;
		height = (int) (width * ratio);
		
		// The image is wrapped in an anchor with empty text, so clicking the thumbnail opens the
		// diagram page.
		anchor = hh_.getAnchor("", href, null);
		elmImg = hh_.getImageElm(src, null);
		anchor.appendChild(elmImg);
		elmImg.setAttribute("width", Integer.toString(width));
		elmImg.setAttribute("height", Integer.toString(height));
		items.clear();
		items.add(anchor);

		elmRow = hh_.getRowElement(items, "diagramThumb");
		elmGrid.appendChild(elmRow);
		
		return elmGrid;
	}
	
	private Element getImageLinkMap(final Document doc, final Diagram diagram) {
		final Element elmMap = doc.createElement("map");
		elmMap.setAttribute("id", "imgmap");
		elmMap.setAttribute("name", "imgmap");
		DbTableGlyph glyph;
		int x1, y1, x2, y2;
		String str;
		Element elmArea;
		String coordStr;
		
		/// Cycle through all tables, get bounds.
		for (Iterator it = diagram.getOnlyGlyphs().iterator(); it.hasNext() ; ) {
			final Glyph g = (Glyph ) it.next();
			if (!(g instanceof DbTableGlyph))
				continue;
			
			glyph = (DbTableGlyph) g;
			final String glyphNm = glyph.getName(); 
			// Glyph bounds are multiplied by the diagram's zoom level and truncated to ints: a
			// glyph spanning x 100 to 300 at zoom 1.5 gives x1=150 and x2=450.
			final double zmLevel = diagram.getZoom().getLevel();
			final Rectangle2D rect2D = glyph.getBounds2D();
			x1 = (int) (rect2D.getMinX() * zmLevel);
			y1 = (int) (rect2D.getMinY() * zmLevel);
			x2 = (int) (rect2D.getMaxX() * zmLevel);
			y2 = (int) (rect2D.getMaxY() * zmLevel);
			
			elmArea = doc.createElement("area");
			elmArea.setAttribute("shape", "rect");
			// Links to the table page whose file name is the glyph name passed through
			// getDotNoteAsUnderScore.
			str = "../tables/" + StrHelper.getDotNoteAsUnderScore(glyphNm) + ".html";
			elmArea.setAttribute("href", str);
			
			// HTML rect areas expect "left, top, right, bottom", which is the order the four
			// corners are written in here.
			coordStr = x1 + ", " + y1 + ", " + x2 +", " + y2;
			elmArea.setAttribute("coords", coordStr);
			elmMap.appendChild(elmArea);
		}
		
		return elmMap;
	}
	
	private void setMileStone(final File file) {
		basicBldr_.setMileStone(file);
	}
	
	private void setStatus(final File file, final int currentItem, final int totalItems) {
		// Adds the fixed label "Diagram" to BasicDocBldr's progress status.
		basicBldr_.setStatus(file, "Diagram", currentItem, totalItems);
	}
	
}
