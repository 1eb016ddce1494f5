package com.seltatro.coreclasses.rename;

/**
 * Interface should be implemented by any trackable container.
 * eg) RenameTrackable container is the FIDObjectEditCtrl class, which is
 * used for renaming FIDs.
**/
public interface IRenameTrackable
{
	String getMapName();

	/**
	 * Implementers may return null, as BasicRenameTrackable does when it is built with a null
	 * parent class.
	 */
	String getParentClassNm();
}
