/*
 * Holds a named vertical position that starts at 0, grows by each increment amount and returns to
 * 0 on reset.
 */
package com.seltatro.dbwrench.diagram.autoLayout;

public class LayoutCursor
{

	// fields private
	private String nm_ = "";
	private int pos_ = 0;



	// constructors

	public LayoutCursor(String nm)
	{
		nm_ = nm;
	}

	// end of constructors


	public int getPosition()
	{
		return pos_;
	}

	public void increment(int amount)
	{
		pos_ += amount;
	}

	public void reset()
	{
		pos_ = 0;
	}
}
