package com.seltatro.coreclasses.text;

/**
 * TextChangedMgr determines when a string has changed from the last time we saved it
 */
public class TextChangedMgr
{

	private String lastText_;

	public TextChangedMgr() {
		super();
		// Starting empty means any non-empty text counts as changed until setLastText is called.
		lastText_= "";
	}
	public void setLastText(String lastText) {
		lastText_= lastText;
	}
	public boolean getHasChanged(String currentText)
	{
		// A null lastText_ set through setLastText would throw here.
		return ! lastText_.equals(currentText);
	}

}
