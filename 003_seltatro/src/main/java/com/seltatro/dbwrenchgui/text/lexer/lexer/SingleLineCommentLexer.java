/*
 * Marks comments from "--" plus whitespace to the next line break.
 */
package com.seltatro.dbwrenchgui.text.lexer.lexer;

public final class SingleLineCommentLexer extends AssymetricSpanLexer
{
	public SingleLineCommentLexer()
	{
		super("--\\s", System.getProperty("line.separator") + "|\\n");
	}
}
