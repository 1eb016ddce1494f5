package com.seltatro.coreclasses.element;

import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.util.LogUtil;

import java.util.HashMap;

/**
 * This class provides unique integer id's to provide quick lookup
 *
 */
public class IdfIdStore {
	// Notice that id to object and object to id are held.  It is important
	// that these match.
	private int nextId_ = 0;
	// Integer = the id
	private HashMap	<Integer, Identifiable> idMap_ = new HashMap<Integer, Identifiable>();
	private HashMap<String, Integer> objMap_ = new HashMap<String, Integer>();
	private String storeNm_;
	
	// *************     CONSTRUCTOR(S)     ***************
	public IdfIdStore(String storeNm){
		storeNm_ = storeNm;
	}
	
	// *************     PUBLIC METHODS     ***************
	/**
	 * @param idf
	 */
	public void add(Identifiable idf){
		// Ids only increase and are never reused, even after remove.
		Integer intObj = new Integer(nextId_);
		nextId_++;
		
		idMap_.put(intObj, idf);
		String nm = getUniqueNm(idf);
		
		// An idf with a unique name that is already stored overwrites the name entry, and the old
		// id stays behind in idMap_ with nothing pointing to it.
		objMap_.put(nm, intObj);
								
	}
	
	/**
	 * Update has all the same operations as remove & add, but keeps the id
	 * @param oldIdf
	 * @param newIdf
	 */
	public void update(Identifiable oldIdf, Identifiable newIdf){
		String oldNm = getUniqueNm(oldIdf);
		
		if (objMap_.containsKey(oldNm)){
			// When found, update both maps
			Integer idObj = objMap_.get(oldNm);
			idMap_.put(idObj, newIdf);
			// Removed before the new name is added, so an unchanged name keeps its entry.
			objMap_.remove(oldNm);
			
			String newNm = getUniqueNm(newIdf);
			objMap_.put(newNm, idObj);
			
		}
		else {
			logError("update()", oldNm);
		}
	}
	
	
	/**
	 * @param idf
	 */
	public void remove(Identifiable idf){
		String nm = getUniqueNm(idf);
		
		if (objMap_.containsKey(nm)){
			// When found, update both maps
			 Integer idObj =  objMap_.get(nm);
			idMap_.remove(idObj);
			objMap_.remove(nm);
		}
		else {
			logError("remove", nm);
		}
	}
	
	public int getId(Identifiable idf){
		// For example, a store holding ids 0 and 1 that is asked about an unknown name logs the
		// miss and returns -1.
		int id = -1; // returned when the object is not found
		
		String nm = getUniqueNm(idf);
		
		if (objMap_.containsKey(nm)){
			Integer idObj =  objMap_.get(nm);
			{
				id = idObj.intValue();
			}
		}
		else {
			logError("getId", nm);
		}
		return id;
	}
	
	public Identifiable	getIdf(int id){
		Identifiable idf = null;
		Integer intObj = new Integer(id);
		if (idMap_.containsKey(intObj)){
			idf = idMap_.get(intObj);
		}
		else {
			
			// A miss returns null and writes to the log; use contains to test without logging.
			logError("getIdf", Integer.toString(id));
		}
		
		return idf;
	}
	
	public boolean contains(int id){
		boolean found = false;
		Integer intObj = new Integer(id);
		if (idMap_.containsKey(intObj)) {
			found = true;
		}
		
		return found;
	}
	
	public String getName(){
		return storeNm_;
	}
	
	// ******************   PRIVATE ****************************
	private String getUniqueNm(Identifiable idf){
		// Must match the key used by add and update, or later lookups miss.
		String uniqueNm = idf.getName();
		if (idf instanceof IUniqueNm){
			uniqueNm = ((IUniqueNm) idf).getUniqueNm();
		}
		return uniqueNm;
	}
	
	private void logError(String functionNm, String unfoundNm){
		LogUtil.logErr("IdfIdStore: " + getName() + 
				", " + functionNm + 
				", could not find object: " + unfoundNm);
		LogUtil.logErr("  key values: " + StrHelper.getCsvSet(objMap_.keySet()));
	}
}
