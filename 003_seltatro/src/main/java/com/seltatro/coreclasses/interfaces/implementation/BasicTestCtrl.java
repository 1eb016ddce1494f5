package com.seltatro.coreclasses.interfaces.implementation;

import com.seltatro.coreclasses.element.InternetLink;
import com.seltatro.coreclasses.interfaces.ITestCtrl;

import java.util.ArrayList;
import java.util.List;

/**
 * A very basic test controller that doesn't really do anything special except
 * allow you to set whether it passes or fails
 */
public class BasicTestCtrl implements ITestCtrl
{
	private boolean willPass_ = false;

	public void setWillPass(boolean willPass)
	{
		willPass_ = willPass;
	}
	public boolean getWillPass()
	{
		return willPass_;
	}
	public void doTest() throws Exception {
		if (!getWillPass())
			throw new Exception("willPass_ is false");
	}

	public String getTitle() {
		return "BasicTestCtrl Title";
	}

	public List<InternetLink> getHelpLinks() {
		// A new empty list on each call, so callers may change it without effect here.
		return new ArrayList<InternetLink>();
	}
}
