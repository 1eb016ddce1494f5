package com.seltatro.dbwrench.doc;

import com.seltatro.coreclasses.doc.IDocCtrl;
import com.seltatro.coreclasses.interfaces.Collector;
import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.coreclasses.option.IOptionMgr;
import com.seltatro.util.FileHelper;
import com.seltatro.util.HtmlHelper;

import java.io.File;

import org.w3c.dom.Document;

/**
*  <p> Responsibilities
*****************************************************************************************  
*     <li> Holds doc ctrl
*     <li> Gives progress info to doc ctrl
*****************************************************************************************
*
*  <p> Collaborators
*****************************************************************************************
*     <li> Doc Ctrl - source of doc options, receives progress info
*     <li> Doc builders - set doc ctrl
*****************************************************************************************  
*/

public class BasicDocBldr {
	/**
	 * Set after construction via setDocCtrl; while null, every progress call is skipped and the
	 * doc counts as enabled.
	 */
	private IDocCtrl docCtrl_;
	private final String optionName_;  // option name, e.g. "doc.fks" - see option mgr; null = always enabled
  private final File subFolder_;
	
	public BasicDocBldr(File baseFolder, String subFolderName, String optionName) {
		subFolder_ = FileHelper.getFile(baseFolder, subFolderName);
		optionName_ = optionName;
	}
	
	// *** getters 
	
	public IDocCtrl getDocCtrl()  { return docCtrl_; } 
	
	// *** setters
	
	public void setDocCtrl(IDocCtrl docCtrl)  { docCtrl_ = docCtrl; }
	
	// *** accessors
	
	public boolean getDocEnabled() {
		// Enabled by default: with no option name or no doc ctrl there is nothing to consult.
		boolean enabled = true;
		if(optionName_ != null && docCtrl_ != null) {
			IOptionMgr optionMgr = docCtrl_.getDocOptionMgr();
			enabled = optionMgr.getBoolValue(optionName_); 
		}		
		return enabled;
	}
	
	public File getSubFolder()  { return subFolder_; }
	
	/**
	 * deletes html and png files in the sub folder
	 */
	public void clearSubFolder() {
		// A missing folder is not an error; there is simply nothing to clear.
		if(subFolder_.exists() == false) {
			return;
		}
		
 	  File[] files = subFolder_.listFiles();
 	  for(int i = 0; i < files.length; i++) {
  	  File file = files[i]; 
  	  String fileNmLC = file.getName().toLowerCase();
 	  	// Matches ".html" anywhere after the first character, so "a.html.bak" is deleted too,
 	  	// while a name starting with ".html" is kept because its index is 0.
 	  	if(fileNmLC.indexOf(".html") > 0) {
    	  file.delete();
    	}  		
  	  // Same rule for ".png"; names are lower-cased first, so ".PNG" also matches.
  	  if(fileNmLC.indexOf(".png") > 0) {
    	  file.delete();
    	}    
 	  }		
	}  
	
	// *** others
	
	/**
	 * calls DocCtrl.setMileStone
	 * @param str string to display
	 */
	public void setMileStone(String str) { 
		if(docCtrl_ != null) {
			docCtrl_.setMileStone(str); 	
		}
	}   	

	/**
	 * Calls Doc Ctrl.setWriteMileStone. Note: Does Nothing if Doc Ctrl is null
	 * @param file file to write
	 */
	public void setMileStone(File file) {
		if(docCtrl_ != null) {
		  docCtrl_.setWriteMileStone(file);
		}
	}   
	
	/**
	 * calls DocCtrl.setStatus
	 * @param status string to display
	 */
	public void setStatus(String status) { 
		if(docCtrl_ != null) {
			docCtrl_.setStatus(status); 	
		}
	}   
	
	/**
	 * sets a standard progress message ( "Writing...")
	 * @param file file to write
	 * @param itemClass text for item class ( "Trigger")
	 * @param currentItem current item number
	 * @param totalItems total item (for status) 
	 */
	public void setStatus(File file, 
                        String itemClass,
                        int currentItem,
                        int totalItems) {
		// Example: itemClass "Column", item 3 of 40, file "a_b.html" gives "Writing Column (3/40):
		// a_b.html...".
		String msg = "Writing " + itemClass + " (" + currentItem + "/" + totalItems + "): " +
                 file.getName() + "..." ;
		this.setStatus(msg);
	}	
			
	/**
	 * calls html helper getHtmlDoc, titled with the identifiable's name
	 * @param styleSheetRelPath relative path to stylesheet 
	 * @param collector map collector to convert map name to display
	 * @param idf identifiable to get map name and name
	 * @return new Html document
	 */     
	public Document getHtmlDoc(String styleSheetRelPath,
			                      Collector collector,
                            Identifiable idf) {
		// Title is the item name, then the display name of its map, e.g. "orders - Table".
		String title = idf.getName() + " - " + collector.getDisplayName(idf.getMapName());
		return HtmlHelper.getHtmlDoc(styleSheetRelPath, title);
	}
	
	/**
	 * calls html helper getHtmlDoc
	 * @param styleSheetRelPath relative path to stylesheet 
	 * @param collector map collector to convert plural to display
	 * @param idfClassName plural map name of identifiable 
	 * @return new Html document
	 */ 	
	public Document getHtmlDoc(String styleSheetRelPath,
	  		                     Collector collector,
		                         String idfClassName) {
    // Title is the collector's own name followed by the display plural of the class name.
    String title = collector.getName() + " " + collector.getDisplayPlural(idfClassName);
    return HtmlHelper.getHtmlDoc(styleSheetRelPath, title);
	}
	
} // end class
