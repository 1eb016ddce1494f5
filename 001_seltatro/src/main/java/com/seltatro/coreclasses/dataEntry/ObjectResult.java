package com.seltatro.coreclasses.dataEntry;

import com.seltatro.coreclasses.interfaces.ITestResult;

/**
 *	Represents the resulting validation as well as the object validated
 *	on such.  An example use case is as a result of a save call and
 *  the calling method cares about the the persisted object.
 */
public class ObjectResult implements ITestResult
{
	/**
	 * The ITestResult methods delegate to result, and setters change that wrapped object. A null
	 * result throws on any call except getObject.
	 */
	private Object obj;
	private ITestResult result;

	public ObjectResult(Object obj, ITestResult result)
	{
		this.obj = obj;
		this.result = result;
	}

	public Object getObject()
	{
		return obj;
	}

	public String getDetail()
	{
		return result.getDetail();		
	}

	public boolean getPassed()
	{
		return result.getPassed();
	}
	
	/*
	 *  Returns the summary portion of the validation result
	 */
	public String getSummary()
	{
		return result.getSummary();
	}	
	
	/*
	 *  Sets the summary portion of the validation result
	 */
	public void setSummary(String summary)
	{
		result.setSummary(summary);
	}
	
	/*
	 *  Sets the detail portion of the validation result
	 */
	public void setDetail(String detail)
	{
		result.setDetail(detail);		
	}		

	/**
	 *	Returns a string representation of the ITestResult
	 */
	@Override
	public String toString()
	{
		return result.toString();
	}
}
