package com.seltatro.coreclasses.dataEntry;

import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.util.FileHelper;

import java.util.Iterator;
import java.util.List;

/**
 *	Represents the result of an operation in a data entry form
 */
public final class DataEntryResult implements ITestResult
{
	private boolean passed_; 
	private String summary_;
	private String detail_;
	
	/*
	 *  Validation result constructor
	 *  @param passed
	 */
	public DataEntryResult(boolean passed)
	{
		// The summary and detail come from resource keys that are chosen by the pass or fail
		// state.
		this(passed, getDefaultSummary(passed), getDefaultDetail(passed));
	}
	
	/*
	 *  Validation result default constructor
	 */
	public DataEntryResult()
	{
		this(true);
	}	

	/*
	 *  Validation result constructor
	 *  @param passed
	 *  @param detail
	 */	
	public DataEntryResult(boolean passed, String detail)
	{
		this(passed, getDefaultSummary(passed), detail);
	}	
	
	/*
	 *  Validation result constructor
	 *  @param passed
	 *  @param summary
	 *  @param detail
	 */
	public DataEntryResult(boolean passed, String summary, String detail)
	{
		passed_ = passed;
		summary_ = summary;
		detail_ = detail;
	}
	
	public static String getDefaultSummary(boolean passed){
		return passed ? 
			FileHelper.getResource("data.entry.valid.title") : 
			FileHelper.getResource("err.data.entry.invalid.title");
	}
	
	public static String getDefaultDetail(boolean passed){
		return passed ?
			FileHelper.getResource("data.entry.valid.msg") : 
			FileHelper.getResource("err.data.entry.invalid.msg");
	}	
	
	/*
	 *  Returns the detail portion of the validation result
	 */
	public String getDetail(){
		return detail_;
	}
	
	/*
	 *  Returns whether the validation passed
	 */
	public boolean getPassed(){
		return passed_;
	}
	
	/*
	 *  Returns the summary portion of the validation result
	 */
	public String getSummary(){
		return summary_;
	}	
	
	/*
	 *  Sets the summary portion of the validation result
	 */
	public void setSummary(String summary){
		summary_ = summary;
	}
	
	/*
	 *  Sets the detail portion of the validation result
	 */
	public void setDetail(String detail){
		detail_ = detail;
	}		

	@Override
	public String toString(){
		return "DataEntryResult: " + 
		getPassed() + ", " + 
		getSummary() + ", " + 
		getDetail();
	}

	/**
	 * 	Aggregates a list of ITestResult objects into a single ITestResult object.
	 */
	public static ITestResult aggregateResults(
		List<ITestResult> results,
		String titlePassText,
		String titleFailText){		
			
			// Only failed results add to the detail text, one detail per line. An empty list gives
			// a passing result.
			ITestResult result, finalResult;
			boolean passed = true;
			StringBuilder sb = new StringBuilder();
			for (Iterator<ITestResult> gIter = results.iterator(); gIter.hasNext(); ) {
				result = gIter.next();
		        if (!result.getPassed()){
		        	passed = false;
		        	if (sb.length() > 0){
		        		sb.append("\n");
		        	}
		        	sb.append(result.getDetail());
		        }
			}
			String title = passed ? titlePassText : titleFailText;
			// A passing aggregate uses a fixed detail text, and the details of the individual
			// results are dropped.
			String detail = passed ? "Aggregated results passed" : sb.toString();
			// The result always has the given pass or fail title, not the default resource
			// summary.
			finalResult = new DataEntryResult(passed, title, detail);
			return finalResult;
	}	
}
