/*
 * Holds the on/off switches that control which parts of the database documentation get generated,
 * by wrapping a BasicOptionMgr and forwarding every IOptionMgr call to it. A new manager starts
 * with ten boolean options, all set to true. fromXml reads back the element that asXmlElement
 * writes. While doing so it adds any default option missing from the saved XML, so a saved file
 * that lacks an option ends up with it switched on. setName is refused, because the name is fixed
 * when the wrapped manager is built.
 */
package com.seltatro.dbwrench.doc;

import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coreclasses.option.BooleanOption;
import com.seltatro.coreclasses.option.IOption;
import com.seltatro.coreclasses.option.IOptionMgr;
import com.seltatro.coregui.option.BasicOptionMgr;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.util.XmlHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.ImageIcon;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class DbDocOptionMgr implements IOptionMgr {

	private final BasicOptionMgr basicMgr_;
	private final Database db_;
	/**
	 * Passed as the name of every BasicOptionMgr this class builds, in both constructors.
	 */
	public static final String NAME = "db.doc.option.mgr";	// $codepro.audit.disable nonConstantStaticFieldNaming
	/**
	 * Option keys, one per documentation section; each page builder passes its key to
	 * BasicDocBldr, for example DiagramDocBldr uses DOC_DIAGRAMS and FkDocBldr uses
	 * DOC_FOREIGN_KEYS.
	 */
	public static final String DOC_TABLES = "doc.tables";	// $codepro.audit.disable nonConstantStaticFieldNaming
	public static final String DOC_DIAGRAMS = "doc.diagrams";
	public static final String DOC_FOREIGN_KEYS = "doc.fks";
	public static final String DOC_INDEXES = "doc.indexes";
	public static final String DOC_PROCS = "doc.procs";
	public static final String DOC_TRIGGERS = "doc.triggers";
	public static final String DOC_SCHEMAS = "doc.schemas";
	public static final String DOC_SEQUENCES = "doc.sequences";
	public static final String DOC_VIEWS = "doc.views";
	public static final String DOC_OVERWRITE_CSS = "doc.overwrite.css";
	
	public DbDocOptionMgr(final Database db) {
		db_ = db;
		final List opts = getDefaultOptions();
		basicMgr_ = new BasicOptionMgr(NAME, opts);
	}
	
	/**
	 * Takes the options exactly as given and does not add defaults; fromXml merges the defaults
	 * itself before calling this.
	 */
	public DbDocOptionMgr(final Database db, final List opts) {
		db_ = db;
		basicMgr_ = new BasicOptionMgr(NAME, opts);
	}

	/**
	 * Get default documentation options.
	 * @return Options
	 */
	private static List getDefaultOptions() {
		// Builds a new list and new option objects on each call, so a caller such as fromXml can
		// add to the result or keep the options without sharing them with another manager.
		final List opts = new ArrayList();
		opts.add(new BooleanOption(DOC_TABLES, true));
		opts.add(new BooleanOption(DOC_SCHEMAS, true));
		opts.add(new BooleanOption(DOC_DIAGRAMS, true));
		opts.add(new BooleanOption(DOC_FOREIGN_KEYS, true));
		opts.add(new BooleanOption(DOC_INDEXES, true));
		opts.add(new BooleanOption(DOC_PROCS, true));
		opts.add(new BooleanOption(DOC_TRIGGERS, true));
		opts.add(new BooleanOption(DOC_SEQUENCES, true));
		opts.add(new BooleanOption(DOC_VIEWS, true));
		opts.add(new BooleanOption(DOC_OVERWRITE_CSS, true));
		
		return opts;
	}
	
	public static String clazz() {
		return "DbDocOptionMgr";
	}


	/**
	 * Creates a fresh document on each call, with a root element named by clazz() and the wrapped
	 * manager's own element beneath it; fromXml looks that inner element up by
	 * BasicOptionMgr.clazz().
	 */
	public Element asXmlElement() {
		Document doc = XmlHelper.getNewDocument();
		Element elmDbDoc = doc.createElement(clazz());
		Element elmBasicOptMgr = basicMgr_.asXmlElement();
		XmlHelper.addForeignElement(doc, elmDbDoc, elmBasicOptMgr);
		
		return elmDbDoc;
	}

	public static DbDocOptionMgr fromXml(final Element element, final Database db) {
		// Only the first element with the BasicOptionMgr tag is read; any later ones are ignored.
		final Element elmBasicMgr = XmlHelper.getFirstElementByTagName(element, BasicOptionMgr.clazz());
		final BasicOptionMgr basicMgr = BasicOptionMgr.fromXml(elmBasicMgr);
		// The defaults below are appended to this list, and the same list becomes the new
		// manager's options.
		final List opts = basicMgr.getAllOptions();
		
		/// Add all defaults to opts, if not present.
		BooleanOption defaultOpt;
		// Merge example: if the saved XML holds only doc.tables=false, tables stays false and the
		// other nine defaults are added with true.
		for (Iterator it = getDefaultOptions().iterator(); it.hasNext() ;) {
			defaultOpt = (BooleanOption) it.next();
			// Matching is by option name through containsBoolOption, so a saved value always wins
			// over the default.
			if (!basicMgr.containsBoolOption(defaultOpt.getName()))
				opts.add(defaultOpt);
		}
		
		return new DbDocOptionMgr(db, opts);
	}
	
	/**
	 * This method and the ones below forward straight to basicMgr_ with no extra logic.
	 */
	public void addOption(final IOption opt) {
		basicMgr_.addOption(opt);
	}
	
	public boolean getBoolValue(final String optNm) {
		return basicMgr_.getBoolValue(optNm);
	}
	
	public String getTextValue(final String optNm) {
		return basicMgr_.getTextValue(optNm);
	}
	
	public int getIntValue(final String optNm) {
		return basicMgr_.getIntValue(optNm);
	}


	public IOption getOption(final String mapName, final String key) {
		return basicMgr_.getOption(mapName, key);
	}

	public List getOptions(final String mapName) {
		return basicMgr_.getOptions(mapName);
	}

	public List getAllOptions() {
		return basicMgr_.getAllOptions();
	}
	
	public List getAllOptionNames() {
		return basicMgr_.getAllOptionNames();
	}

	public void setBoolValue(final String optNm, final boolean value) {
		basicMgr_.setBoolValue(optNm, value);
	}

	public void setIntValue(final String optNm, final int value) {
		basicMgr_.setIntValue(optNm, value);
	}

	public void setTextValue(final String optNm, final String value) {
		basicMgr_.setTextValue(optNm, value);
	}

	public int size(final String mapName) {
		return basicMgr_.size(mapName);
	}

	public ImageIcon getIcon() {
		return basicMgr_.getIcon();
	}

	public String getTitle() {
		return basicMgr_.getTitle();
	}

	public String getToolTip() {
		return basicMgr_.getToolTip();
	}

	public String getName() {
		return basicMgr_.getName();
	}
	
	public void setName(final String str) {
		// Calls StrHelper.throwProgExcept instead of renaming, so the name set in the constructor
		// stays as it is.
		StrHelper.throwProgExcept(clazz() + " does not implement setName().");
	}
}
