package com.seltatro.coreclasses.list;

import com.seltatro.coreclasses.dataEntry.DataEditor;
import com.seltatro.coreclasses.interfaces.Collector;
import com.seltatro.coreclasses.interfaces.Identifiable;

public interface IIdentifiableCtrl {
	public Collector getCollector();

	public DataEditor getDataEditor(Identifiable idf);
	
	public String getIdfClassName();

	/**
	 * Controllers could just return validobj.getPathName  if they didn't want to pluralize
	 */
	public String getDisplayName();
	
	public String getDisplayPlural();
}
