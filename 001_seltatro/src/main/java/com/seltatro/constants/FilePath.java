package com.seltatro.constants;

/**
 * File paths are defined for innovative separation of 
 * common and project specific files.
 */
public final class FilePath {

	//
	// *** Paths ***	
	public static final String LOG_PATH = 
		System.getProperty("user.dir") + "/logFiles/";
	
	/**
	 * File name only; joined to LOG_PATH to give the full log location.
	 */
	public static final String LOG_FILE_MDI =  "LogMdi.xml"; 
	
	/**
	 * Size at which a log file is limited, used with LOG_MAX_FILES to cap the number of files
	 * kept.
	 */
	public static final int LOG_FILE_SIZE_LIMIT = 10000;
	
	/**
	 * Maximum number of log files kept.
	 */
	public static final int LOG_MAX_FILES = 5;
	
	//
	// *** Constructor ***
	//
	
	private FilePath() {}
	
	//
	// *** Common Resource Paths ***
	//
	
	/**
	 * Get common resource path.
	 * 
	 * @return common resources pkg path 
	 */
	public static String getResourcePathCommon() {
		// Package-style resource name using dots, not a file path.
		return "com.seltatro.constants.Common";
	}
	
	/**
	 * Get project resource path based on application id.
	 * 
	 * @param appId unique application id
	 * @return application specific resources pkg path
	 * @throws IndexOutOfBoundsException - if appId is not found
	 */
	public static String getResourcePathSpecific(final int appId) 
	throws IndexOutOfBoundsException {
		
		// Only the DbWrench id is recognised; every other id reaches the exception below.
		if (appId == FilePath.getAppIdDbWrench()) {
			return "com.seltatro.dbwrench.AppSpecific";
		}			
		
		// The unknown id is put in the message to help trace which caller passed it.
		throw new IndexOutOfBoundsException("The appId: " + Integer.toString(appId) + " was not found.");
	}

	/**
	 * Fixed id of 1; getResourcePathSpecific compares against this value, so both must stay in
	 * step.
	 */
	public static int getAppIdDbWrench() {
		return 1;
	}
}
