/*
 * Keeps the ordered list of column templates, keyed by name, and exposes it through the Collector
 * methods, each of which ignores its mapName argument. add, updateItem and remove notify observers
 * and then save through the user given to setUser; moveUp and moveDown also save. fromXml and
 * asXmlElement read and write the list under a Templates element. fromXml dispatches on each
 * child's tag to either GeneratedColumnTemplate or BasicColumnTemplate.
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

public class ColumnTemplateSvr implements Collector, IObservable {

	/**
	 * Lookups, removals and duplicate checks go by template name. List order is kept, is the order
	 * asXmlElement writes, and is changed by moveUp and moveDown.
	 */
	private NamedList templates_;
	
	/**
	 * Set through setUser; until it is set, save does nothing, so changes stay in memory only.
	 */
	private IUser user_;
	private BasicObservable observable_ = new BasicObservable();
	
	/**
	 * Used as this server's name, as its map name and as the XML root tag.
	 */
	public static final String CLASS_NAME = "BasicTemplateSvr";
	
	public static final String TEMPLATES = "Templates";
	public static final String INSERT_BY = "InsertBy";

	
	/**
	 * Adds the given templates, in order, to a fresh NamedList.
	 */
	public ColumnTemplateSvr(List templates) {
		templates_ = new NamedList();
		templates_.addAll(templates);
	}

	/**
	 * The name is fixed as CLASS_NAME, so there is nothing to store.
	 */
	public void setName(String newName) {
	}

	public String getName() {
		return CLASS_NAME;
	}

	public void setUser(IUser user) {
		user_ = user;
	}

	/**
	 * Returns a new NamedList built from the current list, not templates_ itself.
	 */
	public NamedList getTemplates() {
		return new NamedList(templates_);
	}

	/**
	 * Looks up by name only; get ignores the map name string passed here.
	 */
	public BasicColumnTemplate getTemplate(String nm) {
		return (BasicColumnTemplate)get("ColumnTemplate", nm);
	}
	
	/**
	 * Appends the item, notifies observers, then saves, and always reports success. Duplicate
	 * names are tested separately by checkDuplicateName.
	 */
	public ITestResult add(Identifiable idf) {
		templates_.add(idf);
		notifyObservers(null);
		save();
		return new DataEntryResult(true);
	}

	/**
	 * Replaces the item in place: the old item's index is read before it is removed by name, then
	 * the new item is inserted at that index. With A, B, C and B replaced by B2, index 1 gives A,
	 * B2, C.
	 */
	public ITestResult updateItem(Identifiable oldIdf, Identifiable newIdf) {
		int index = templates_.indexOf(oldIdf);
		templates_.remove(oldIdf.getName());

		templates_.add(index, newIdf);
		notifyObservers(null);
		save();
		return new DataEntryResult(true);
	}

	/**
	 * Removes by template name; mapName plays no part.
	 */
	public void remove(String mapName, String identifiableName) {
		templates_.remove(identifiableName);
		notifyObservers(null);
		save();
	}

	public void rename(Identifiable idf, String oldName, String newName) {
	}

	public Identifiable get(String mapName, String identifiableName) {
		return (Identifiable)templates_.get(identifiableName);
	}

	public int size(String mapName) {
		return templates_.size();
	}

	public List values(String mapName) {
		return templates_.asList();
	}

	/**
	 * Returns a HashSet of the names, so the set carries no order.
	 */
	public Set getKeys(String mapName) {
		return new HashSet(templates_.getNames());
	}

	public boolean contains(String mapName, String identifiableName) {
		return templates_.contains(identifiableName);
	}

	public String getDisplayName(String mapName) {
		return "Column Template";
	}

	public String getDisplayPlural(String mapName) {
		return getDisplayName(mapName) + "s";
	}

	/**
	 * Fails with a Duplicate Name result when any template already has newNm, which lets a caller
	 * check before adding a template.
	 */
	public ITestResult checkDuplicateName(String mapNm, String newNm) {
		ITestResult result = new DataEntryResult(true);
		if (templates_.contains(newNm)) {
			result = new DataEntryResult(
					false,
					"Duplicate Name",
					"A column template already exists with the name: " + newNm);
		}
		return result;
	}

	public String getMapName() {
		return CLASS_NAME;
	}
	
	/**
	 * Returns the list's own result after saving.
	 */
	public ITestResult moveUp(INamed named) {
		ITestResult result = templates_.moveUp(named);
		save();
		return result;
	}
	
	public ITestResult moveDown(INamed named) {
		ITestResult result = templates_.moveDown(named);
		save();
		return result;
	}


	/**
	 * Reads the first Templates element beneath the given element. Non-element children, such as
	 * whitespace text, are skipped, tags other than the two template kinds are ignored, and the
	 * templates keep document order.
	 */
	public static ColumnTemplateSvr fromXml(Element element) {
		List templates = new ArrayList();

		Element elmTemplates = XmlHelper.getFirstElementByTagName(element, TEMPLATES);
		NodeList list = elmTemplates.getChildNodes();
		for (int i = 0; i < list.getLength(); i++) {
			Node node = list.item(i);
			if (node instanceof Element) {
				Element elm = (Element)node;
				String tagNm = elm.getTagName();
				// Generated templates are read through fromXmlSpecific; the two tags differ, so
				// each element yields at most one template.
				if (tagNm.equals("GeneratedColumnTemplate")) {
					templates.add(GeneratedColumnTemplate.fromXmlSpecific(elm));
				}
				if (tagNm.equals(BasicColumnTemplate.XML_CLASS)) {
					templates.add(BasicColumnTemplate.fromXml(elm));
				}
			}
		}
		
		return new ColumnTemplateSvr(templates);
	}
	
	/**
	 * Writes a CLASS_NAME root with one Templates child that holds each IXmlable template in list
	 * order; any item that is not IXmlable is left out.
	 */
	public Element asXmlElement() {
		Document doc = XmlHelper.getNewDocument();
		
		Element element = doc.createElement(CLASS_NAME);

		Element elmTemplates = doc.createElement(TEMPLATES);
		element.appendChild(elmTemplates);
		Iterator it = templates_.iterator();
		while(it.hasNext()) {
			Object obj = it.next();
			if (obj instanceof IXmlable) {
				IXmlable xmlable = (IXmlable)obj;
				Element elmTemplate = xmlable.asXmlElement();
				// Each template's element belongs to its own Document, so it is added through
				// XmlHelper.addForeignElement rather than appendChild.
				XmlHelper.addForeignElement(doc, elmTemplates, elmTemplate);
			}
		}
		
		return element;
	}
	
	/**
	 * Builds the starter set: an in-use integer Id primary key, a generated Name of VARCHAR length
	 * 50, InsertBy and UpdateBy as VarChar length 50, and InsertTime and UpdateTime as TimeStamp.
	 * Types are looked up by name, except Name's type, which is looked up by its java.sql.Types
	 * code.
	 */
	public static List getDefaultTemplates() {
		List templates = null;
		try {
			BasicTypesSvr tsvr = BasicTypesSvr.instance();
			
			new BasicNameBuilder("", "base", "Id", false);
			BasicNameBuilder descBldr = new BasicNameBuilder("", "base", "Name", false); 
			
			BasicColumnTemplate idTemplate = 
			    new BasicColumnTemplate(true, "Id", tsvr.getType("Integer"), null);
			idTemplate.setIsPrimaryKey(true);
			
			BasicColumnTemplate descBasic = new BasicColumnTemplate(
					false, "Name", tsvr.getType(Types.VARCHAR), new Integer(50));
			GeneratedColumnTemplate descTemplate = 
			    new GeneratedColumnTemplate(descBasic, descBldr);
			
			
			BasicColumnTemplate createByTemplate = 
			    new BasicColumnTemplate(false, "InsertBy", tsvr.getType("VarChar"), new Integer(50));
			BasicColumnTemplate changeByTemplate = 
			    new BasicColumnTemplate(false, "UpdateBy", tsvr.getType("VarChar"), new Integer(50));
			BasicColumnTemplate createDateTemplate = 
			    new BasicColumnTemplate(false, "InsertTime", tsvr.getType("TimeStamp"), null);
			BasicColumnTemplate changeDateTemplate = 
			    new BasicColumnTemplate(false, "UpdateTime", tsvr.getType("TimeStamp"), null);
			
			// The list is created only after every template has been built, so any exception
			// leaves the method returning null rather than a partial list.
			templates = new ArrayList();
			templates.add(idTemplate);
			templates.add(descTemplate);
			templates.add(createByTemplate);
			templates.add(changeByTemplate);
			templates.add(createDateTemplate);
			templates.add(changeDateTemplate);
		}
		catch (Exception e) {
			LogUtil.logErr("ColTemplateSvr.getDefaultTemplates.err: \n" + e.getMessage());
		}
		
		return templates;
	}
	
	/**
	 * Persists through the user's save; without a user, nothing is written.
	 */
	public void save() {
		if (user_ != null) {
			user_.save();
		}
	}

	
	/**
	 * Observable Methods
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
	
	/**
	 * Appends this server to the chain, creating a new chain when none is given, before the
	 * observers receive it. A chain passed in is changed in place.
	 */
	public void notifyObservers(UpdateChain chain) {
		if (chain == null) {
			chain = new UpdateChain();
		}
		chain.add(this);
		observable_.notifyObservers(chain);
	}

	public void removeObserver(IObserver observer) {
		observable_.removeObserver(observer);
	}
}
