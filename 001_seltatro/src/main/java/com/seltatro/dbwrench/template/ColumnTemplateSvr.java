/*
 * Keeps an ordered, name-keyed list of column templates and exposes it through the Collector
 * methods, ignoring every mapName argument since there is only the one list. add, updateItem and
 * remove change the list, then notify observers and save; moveUp and moveDown only save. Saving is
 * delegated to the user given to setUser and does nothing until one is set. fromXml and
 * asXmlElement round-trip the list under a Templates element, and getDefaultTemplates supplies a
 * starting set of two generated and four basic templates.
 */
package com.seltatro.dbwrench.template;

import com.seltatro.coreclasses.dataEntry.BasicNameBuilder;
import com.seltatro.coreclasses.dataEntry.DataEntryResult;
import com.seltatro.coreclasses.interfaces.Collector;
import com.seltatro.coreclasses.interfaces.INamed;
import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.coreclasses.list.NamedList;
import com.seltatro.coreclasses.notification.BasicObservable;
import com.seltatro.coreclasses.notification.IObservable;
import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.coreclasses.security.IUser;
import com.seltatro.coreclasses.xml.abstractions.IXmlable;
import com.seltatro.dbwrench.jdbc.BasicTypesSvr;
import com.seltatro.util.LogUtil;
import com.seltatro.util.XmlHelper;

import java.sql.Types;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ColumnTemplateSvr implements Collector, IObservable{
	/**
	 * Lookups, removal and duplicate checks go by template name, while list position matters for
	 * updateItem and the move methods.
	 */
	private NamedList
		templates_;
	private BasicObservable
		observable_ = new BasicObservable();
	private IUser
		user_;
	
	/**
	 * CLASS_NAME is both the fixed collector name and the root tag written by asXmlElement.
	 */
	public static final String
		CLASS_NAME 		=	"BasicTemplateSvr",
		TEMPLATES 		=	"Templates",
		INSERT_BY 		= 	"InsertBy";
	/*
	 * Constructor
	 */
	public ColumnTemplateSvr (final List templates) {
		// The given list's elements are copied into a new NamedList, so later changes to the
		// caller's list do not affect the held templates.
		templates_ = new NamedList();
		templates_.addAll(templates);
	}
	
	/*
	 * The name is fixed, hence empty setName(String name)
	 */
	@Override
	public void setName(String name) {}
	
	@Override
	public String getName() {
		return CLASS_NAME;
	}
	
	public void setUser (IUser user) {
		user_ = user;
	}
	
	/*
	 * Returns a copy of the templates list
	 */
	public NamedList getTemplates() {
		// Callers get a fresh NamedList, so removing from or reordering it leaves templates_
		// unchanged.
		return new NamedList(templates_);
	}
	
	/*
	 * Template is a named Identifiable
	 */
	public BasicColumnTemplate getTemplate(final String nm) {
		// The cast expects every stored template to be a BasicColumnTemplate or a subclass such as
		// GeneratedColumnTemplate.
		return (BasicColumnTemplate)get(IColumnTemplate.CLZ, nm);
	}
	
	@Override
	public ITestResult add(Identifiable idf) {
		// add itself does not check for duplicate names; checkDuplicateName is the separate check
		// for that.
		templates_.add(idf);
		notifyObservers(null);
		save();
		return new DataEntryResult(true);
	}
	public ITestResult updateItem(Identifiable oldIdf, Identifiable newIdf) {
		int index;
		// The old position is taken before removal so the replacement lands in the same slot; the
		// old entry is removed by its name, so a new item with a different name still replaces it.
		index = templates_.indexOf(oldIdf);
		templates_.remove(oldIdf.getName());
		templates_.add(index, newIdf);
		notifyObservers(null);
		save();
		return new DataEntryResult(true);
	}
	
	public void remove(String mapName, String identifiableName) {
		templates_.remove(identifiableName);
		notifyObservers(null);
		save();
	}
	
	public void rename(Identifiable idf, final String oldName, final String newName) {}
	
	public Identifiable get(String mapName, String identifiableName) {
		return (Identifiable)templates_.get(identifiableName);
	}
	public int size(String mapName) {
		return templates_.size();
	}
	public List values(String mapName) {
		return templates_.asList();
	}
	public Set getKeys(String mapName) {
		return new HashSet(templates_.getNames());
	}
	public boolean contains(String mapName, String identifiableName) {
		return templates_.contains(identifiableName);
	}
	public String getDisplayName(final String mapName) {
		return "Column Template";
	}
	public String getDisplayPlural(final String mapName) {
		return getDisplayName(mapName) + "s";
	}
	
	public ITestResult checkDuplicateName(final String mapNm, final String newNm) {
		ITestResult result = new DataEntryResult(true);
		if (templates_.contains(newNm))
			result = new DataEntryResult(false, "Duplicate Name", "A column template already exists with the name: " + newNm);
		
		return result;
	}
	
	public String getMapName() {
		return CLASS_NAME;
	}
	
	/*
	 * Move templates up and down
	 */
	public ITestResult moveUp(final INamed named) {
		// Reordering is saved, but observers are not notified, unlike add, updateItem and remove.
		ITestResult result = templates_.moveUp(named);
		save();
		return result;
	}
	public ITestResult moveDown(final INamed named) {
		ITestResult result = templates_.moveDown(named);
		save();
		return result;
	}
	
	/*
	 * FromXML
	 */
	public static ColumnTemplateSvr fromXml (Element element) {
		List templates = new ArrayList();
		Element elmTemplates,
				elm;
		NodeList list;
		Node node;
		String tagNm;
		
		// Expects a Templates child. Only its direct child elements are read, by tag, so the
		// BasicColumnTemplate nested inside a GeneratedColumnTemplate element is not loaded a
		// second time, and text nodes and unknown tags are skipped.
		elmTemplates = XmlHelper.getFirstElementByTagName(element, TEMPLATES);
		list = elmTemplates.getChildNodes();
		for (int i = 0; i < list.getLength(); i++) {
			node = list.item(i);
			if (node instanceof Element) {
				elm = (Element)node;
				tagNm = elm.getTagName();
				if(tagNm.equals(GeneratedColumnTemplate.XML_CLASS))
					templates.add(GeneratedColumnTemplate.fromXmlSpecific(elm));
				if(tagNm.equals(BasicColumnTemplate.XML_CLASS))
					templates.add(BasicColumnTemplate.fromXml(elm));
			}
		}
		
		return new ColumnTemplateSvr(templates);
	}
	
	public Element asXmlElement () {
		Document doc = XmlHelper.getNewDocument();
		Element 
			element = doc.createElement(CLASS_NAME),
			elmTemplates = doc.createElement(TEMPLATES),
			elmTemplate;
		Iterator it;
		Object obj;
		IXmlable xmlable;
		
		element.appendChild(elmTemplates);
		// Items that are not IXmlable are left out. Each template's element is built in its own
		// document and added through XmlHelper.addForeignElement; generated templates write their
		// GeneratedColumnTemplate wrapper through the overridden asXmlElement, which matches the
		// tag fromXml checks.
		it = templates_.iterator();
		while (it.hasNext()) {
			obj = it.next();
			if (obj instanceof IXmlable) {
				xmlable = (IXmlable)obj;
				elmTemplate = xmlable.asXmlElement();
				XmlHelper.addForeignElement(doc, elmTemplates, elmTemplate);
			}
				
		}
		
		return element;
	}
	
	/*
	 * Returns the default column templates
	 * Returns list of BasicColumnTemplates
	 */
	public static List getDefaultTemplates() {
		BasicTypesSvr
			typesSvr;
		List templates = null;
		BasicNameBuilder
			idBuilder,
			descBuilder;
		BasicColumnTemplate
			idBasic,
			descBasic,
			createByTemplate,
			changeByTemplate,
			createDateTemplate,
			changeDateTemplate;
		GeneratedColumnTemplate
			idTemplate,
			descTemplate;
		// Any exception from the type lookups or constructors is logged, and the method then
		// returns null instead of a partial list.
		try {
			typesSvr = BasicTypesSvr.instance();
			
			/*
			 * Id Template
			 */
			idBuilder = new BasicNameBuilder("", "base", "Id", false);
			// The Integer type is looked up by name, while the Name template uses the
			// java.sql.Types.VARCHAR code; the remaining four templates look their types up by
			// name.
			idBasic = new BasicColumnTemplate(false, "Id", typesSvr.getType("Integer"), null);
			idBasic.setIsPrimaryKey(true);
			idTemplate = new GeneratedColumnTemplate(idBasic, idBuilder);
			
			/*
			 * Desc template
			 */
			descBuilder = new BasicNameBuilder("", "base", "Name", false);
			descBasic = new BasicColumnTemplate(false, "Name", typesSvr.getType(Types.VARCHAR), new Integer(50));
			descTemplate = new GeneratedColumnTemplate(descBasic, descBuilder);
			
			/*
			 * Create by, change by - varChar 50
			 */
			createByTemplate = new BasicColumnTemplate(false, "InsertBy", typesSvr.getType("VarChar"), new Integer(50));
			changeByTemplate = new BasicColumnTemplate(false, "UpdateBy", typesSvr.getType("VarChar"), new Integer(50));
			/*
			 * Create, change date
			 */
			createDateTemplate = new BasicColumnTemplate(false, "InsertTime", typesSvr.getType("TimeStamp"), null);
			changeDateTemplate = new BasicColumnTemplate(false, "UpdateTime", typesSvr.getType("TimeStamp"), null);
			
			templates = new ArrayList();
			// This list order becomes the stored order, with the two generated templates first.
			templates.add(idTemplate);
			templates.add(descTemplate);
			templates.add(createByTemplate);
			templates.add(changeByTemplate);
			templates.add(createDateTemplate);
			templates.add(changeDateTemplate);
		} catch (Exception e) {
			LogUtil.logErr("ColTemplateSvr.getDefaultTemplates.err: \n" + e.getMessage());
		}
		return templates;
	}
	
	/**
	 * Without a user set through setUser, changes stay in memory only.
	 */
	public void save() {
		if (user_ != null)
			user_.save();
	}
	
	/*
	 * IObservable implementation
	 */
	public int getObserverCount() {
		return observable_.getObserverCount();
	}
	public void removeAllObservers() {
		observable_.removeAllObservers();
	}
	public void addObserver(IObserver observer) {
		observable_.addObserver(observer);
	}
	public void notifyObservers(final UpdateChain chain) {
		// A new chain is started when none is passed, and this server is added to it before
		// observers receive it.
		UpdateChain chn = (chain == null) ? new UpdateChain() : chain;
		chn.add(this);
		observable_.notifyObservers(chn);
	}
	public void removeObserver(final IObserver observer) {
		observable_.removeObserver(observer);
	}
}
