package com.seltatro.coreclasses.element;

import com.seltatro.coreclasses.help.StrHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class IdGroup {

	private String name_ ;
	private String displayName_;	// Has to be displayed in message dlgs
	private String abbr_ ;
	/**
	 * Keyed by IId name, so ids with the same name replace each other and the last one added wins.
	 */
	private Map idsMap_;
	// *************     CONSTRUCTOR(S)     ***************
	/**
	 * 
	 * @param name		name & abbr are short names
	 * @param abbr
	 * @param displayName
	 */
	public IdGroup(String name, String abbr, String displayName){
		this(name, abbr, displayName, new ArrayList());
	}
	
	/**
	 * 
	 * @param name
	 * @param abbr
	 * @param displayName
	 */
	public IdGroup(String name, String abbr, String displayName, List ids){
		name_ = name;
		abbr_ = abbr;
		displayName_ = displayName;
		buildIdMap(ids);
	}
	
	private void buildIdMap(List ids){
		// Also creates the map, so it must run before anything else touches idsMap_.
		clearIds();
		Iterator it = ids.iterator();
		while (it.hasNext()) {
			Object obj = it.next();
			if (obj instanceof IId) {
				IId iId = (IId) obj;
				idsMap_.put(iId.getName(), iId);
			} else {
				// Any element that is not an IId aborts construction; the elements processed
				// before it are still in the map.
				StrHelper.throwProgExcept("Expected IIds only, found: " + obj.getClass().getName());
			}
		}
	}

	// *************     PUBLIC GETTERS     ***************	
	/**
	 * @return the displayName_
	 */
	public String getDisplayName() {
		return displayName_;
	}

	/**
	 * @return the name_
	 */
	public String getName() {
		return name_;
	}

	/**
	 * @return the abbr_
	 */
	public String getAbbr() {
		return abbr_;
	}
	
	// *************     PUBLIC METHODS     ***************
	public void addId(IId id){
		idsMap_.put(id.getName(), id);
	}

	public void clearIds() {
		// Replaces the map rather than clearing it, so lists already returned by getIds are
		// unaffected.
		idsMap_ = new HashMap();
	}

	public void removeId(String idName) {
		idsMap_.remove(idName);
	}
	
	public IId getId(String idName){
		return (IId) idsMap_.get(idName);
	}
	
	public List getIds() {
		// Returns a copy in no particular order; changing it does not change the group.
		return new ArrayList(idsMap_.values());
	}

	public int getIdCount() {
		return idsMap_.size();
	}
	
}
