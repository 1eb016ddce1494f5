package com.seltatro.coreclasses.doc;

import com.seltatro.coreclasses.notification.IObservable;
import com.seltatro.coreclasses.option.IOptionMgr;

import java.io.File;

/**
 * Being observable, its status and written-file changes can be broadcast to listeners such as
 * progress dialogs.
 */
public interface IDocCtrl extends IObservable {

	String WRITING_STR = "Writing";

	/**
	 * the folder the current milestone's docs are being written to
	 */
	File getFolder();

	IOptionMgr getDocOptionMgr();

	/**
	 * @param folder
	 */
	void setFolder(File folder);

	/**
	 * writes all the doc pages
	 */
	void createDocs();
	/**
	 * Status is something like 'Writing update history'
	 */
	String getStatus();

	/**
	 * Read back together with getStatus to label progress display.
	 */
	String getMilestone();

	/**
	 * Sets the milestone that is currently being written, displayed in progress dlgs
	 * @param milestone
	 */
	void setMileStone(String milestone);
	
	/**
	 * A progress update, displayed in progress dlgs
	 * @param status
	 */
	void setStatus(String status);

	/**
	 * @param file
	 * If a file is written, a WRITE notification is broadcast, also adds an entry to wrote file history
	 */
	void setWriteMileStone(File file);
}
