package com.seltatro.coreclasses.interfaces;

/**
 * HD_ constants are field labels; HD_X and HD_Y through HD_WIDTH and HD_HEIGHT hold position and
 * size.
 */
public interface Identifiable extends INamed
{
	String HD_NAME = "Name";
	String HD_ID = "ID";
	String HD_ID_INT = "Int Id";
	String HD_ID_STR = "Str Id";
	String HD_DESC = "Desc";
	String HD_TEXT = "Text";
	String HD_X = "X";
	String HD_Y = "Y";
	String HD_WIDTH = "W";
	String HD_HEIGHT = "H";
	/**
	 * Also read by ICommentReadable, so changing it changes both.
	 */
	String COMMENT_XML = "Comment";
	String HD_NOTES = "Notes";
	
	/**
	 * @return the name of the Collection where this object exists.
	 */
	String getMapName();

	/**
	 * @return the human-friendly singular display name of this item
	 */
	String getDisplayClzNm();

	/**
	 * @return the human-friendly plural display name of this item
	 */
	String getDisplayClzPlural();
}
