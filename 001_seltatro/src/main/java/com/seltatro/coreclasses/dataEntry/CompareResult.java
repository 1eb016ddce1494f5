package com.seltatro.coreclasses.dataEntry;

import com.seltatro.coreclasses.element.ICollPair;
import com.seltatro.coreclasses.element.IIdfPair;
import com.seltatro.coreclasses.interfaces.INamed;
import com.seltatro.coreclasses.interfaces.ITestResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 	Represents the result of a comparison between two IIdfPair objects.  
 *  Normally, one IIdf is in your design information, and one is derived from 
 *  another source such as a server.  
 */
public class CompareResult implements ITestResult, INamed
{
	private IIdfPair idfPair_;
	private ICollPair collPair_;
	private DataEntryResult dataEntryResult_; 
	private List diffItems_;
	private Integer id_;
	private boolean isRemove_;
	/**
	 * id_ stays null until setId is called, and isRemove_ and synced_ start false.
	 */
	private boolean synced_ = false;
	
	/**
	 * 	A convenience string to represent summary's when the items are not in synch
	 */
	public static final String SUMMARY_CHANGED = "Changed";
	
	public static final String SUMMARY_NOT_ON_SVR = "Not On Server";
	public static final String SUMMARY_NOT_IN_DESIGN = "Not In Design";
	public static final String SUMMARY_RENAMED = "Renamed";
	public static final String SUMMARY_TRANSFERRED = "Transferred";
	public static final String SUMMARY_IS_EQUIV = "Is Equivalent";
	/**
	 * The not-on-server and not-in-design details are the same placeholder text.
	 */
	public static final String DETAIL_NOT_ON_SVR = " -- ";
	public static final String DETAIL_NOT_IN_DESIGN = " -- ";
	public static final String DETAIL_TRANSFERRED = "Transferred to Another Schema";
	public static final String DETAIL_IS_EQUIV = "Objects are Equivalent";
	
	
	/**
	 *	Constructs a CompareResult
	 *	@param idfPair The IIdfPair for the compare result.     
	 * 	@param collPair The ICollPair for the compare result. 
	 *  @param summary The summary portion of the compare result.
	 *  @param detail The detail portion of the compare result.
	 *  @param passed Whether the comparison passed.
	 * 	@param diffItems detailed list comparison items
	 */
	public CompareResult(
			IIdfPair idfPair, 
			ICollPair collPair, 
			String summary, 
			String detail, 
			boolean passed, 
			List diffItems)
	{
		idfPair_ = idfPair;
		collPair_ = collPair;		
		// Passed, summary and detail are held in a DataEntryResult, and the ITestResult getters
		// and setters below delegate to it.
		dataEntryResult_ = new DataEntryResult(passed, summary, detail);
		// The list is kept as given, so changes made by the caller also show through
		// getDiffItems().
		diffItems_ = diffItems;	
	}

	/**
	 * The default result is a passing "Is Equivalent" result with an empty list of diff items.
	 */
	public CompareResult(IIdfPair idfPair, ICollPair collPair)
	{
		this(
				idfPair, 
				collPair,
				SUMMARY_IS_EQUIV,
				DETAIL_IS_EQUIV,
				true,
				new ArrayList());
	}

	/**
	 *	Returns the IIdfPair
	 */
	public IIdfPair getIdfPair(){
		return idfPair_;
	}

	/**
	 *	Returns the ICollPair
	 */
	public ICollPair getCollPair(){
		return collPair_;
	}

	/**
	 *	Returns the display class name.
	 */
	public String getDisplayClzNm(){
		// This and the getters below need a non-null idfPair_ and throw a NullPointerException
		// otherwise.
		return idfPair_.getDisplayClzNm();
	}

	/**
	 *	Returns the class name.
	 */
	public String getClz(){
		return idfPair_.getClz();
	}

	/**
	 *	Returns the object name
	 */
	public String getObjectName(){
		return idfPair_.getName();
	}

	/**
	 *	Sets the ID
	 */
	public void setId(Integer id){
		id_ = id;
	}
	
	/**
	 *	Sets whether an object has been synced
	 */
	public void setSynced(boolean synced){
		synced_ = synced;
	}
	
	/**
	 *	Sets whether an object is remove
	 */
	public void setIsRemove(boolean isRemove){
		isRemove_ = isRemove;
	}	

	/**
	 *	Returns the ID
	 */
	public Integer getId(){
		return id_;
	}

	/**
	 *	Returns boolean indicating if object should be removed
	 */
	public boolean getIsRemove(){
		return isRemove_;
	}	
	
	/**
	 *	Returns boolean indicating if object has been synced
	 */
	public boolean getSynced(){
		return synced_;
	}
	
	/**
	 *	Returns the list of items flagged as diff items.
	 */
	public List getDiffItems(){
		return diffItems_;
	}
	
	/**
	 *	Returns the detail portion of the compare result
	 */
	public String getDetail(){
		return dataEntryResult_.getDetail();
	}
	
	/*
	 *  Returns whether the comparison passed
	 */
	public boolean getPassed(){
		return dataEntryResult_.getPassed();
	}
	
	/**
	 *	Returns the summary portion of the compare result such as "Not On Server"
	 */
	public String getSummary(){
		return dataEntryResult_.getSummary();
	}	

	/**
	 *	Sets the summary portion of the compare result
	 */
	public void setSummary(String summary){
		dataEntryResult_.setSummary(summary);
	}

	/**
	 *	Sets the detail portion of the compare result
	 */
	public void setDetail(String detail){
		dataEntryResult_.setDetail(detail);
	}
	
	@Override
	public String toString(){
		return getDisplayClzNm() + ": " + getObjectName() + ", " + getSummary() + ", " + getDetail();		
	}

	public String getName(){
		// Joins the class and object name with a dot, for example class "Table" and object "T1"
		// give "Table.T1".
		return idfPair_.getClz() + "." + getObjectName();
	}

	public void setName(String newName){
		// The name is derived from the IIdfPair, so setting it has no effect.
	}	
}
