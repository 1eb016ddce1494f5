package com.seltatro.coreclasses.dataEntry;

import com.seltatro.coreclasses.interfaces.Collector;
import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.coreclasses.interfaces.Identifiable;

/**
 *	DataEditor Interface.
 */
public interface DataEditor extends ISized
{
	/**
	 *	Gets the data object {@link Identifiable}.
	 */
	public Identifiable getDataObject();
	
	/**
	 *	Gets the Collector object.
	 */
	public Collector getCollector();	
	
	/**
	 *	Validates the data object prior to a save operation.
	 */
	public ITestResult validateData();
	
	/**
	 *	Returns the title.
	 */
	public String getTitle();

	/**
	 * Instruct the data editor if it should or should not synchronize Collector objects
	 * on edit.
	 */
	public void setSyncOnEdit(boolean bSync);
}
