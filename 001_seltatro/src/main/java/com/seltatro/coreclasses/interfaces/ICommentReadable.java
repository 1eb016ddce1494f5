/*
 * Read access to a comment, with its header label taken from Identifiable.COMMENT_XML.
 */
package com.seltatro.coreclasses.interfaces;

public interface ICommentReadable
{
	public static final String HD_COMMENT = Identifiable.COMMENT_XML;
	String getComment();
}
