/*
 * Shows a status bar made of a message label and a clock label inside a StatusPanel. Both labels
 * are also handed to an Animator, which startAnimation and stopAnimation drive. Callers set the
 * message and the elapsed-time text, which the bar looks up by label index. setElapsedTime formats
 * the milliseconds elapsed since a given start time.
 */
package com.seltatro.coregui.subPanel;

import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coregui.Icons;
import com.seltatro.coregui.display.Animator;
import com.seltatro.coregui.display.status.IStatusDisplayer;
import com.seltatro.coregui.label.StatusLabel;
import com.seltatro.coregui.panel.StatusPanel;
import com.seltatro.util.ResMgr;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

public class ServerStatusBar extends JPanel
						implements IStatusDisplayer
{
	private StatusPanel statusPanel_;
	private Animator animator_ = new Animator();
	private boolean useCornerIcon_;

	/**
	 * Initial text of the message label.
	 */
	private String readyStr_ = ResMgr.getRes("ready");

	/**
	 * These are indexes into the list built in buildPanel, so they must match the order of
	 * labels.add: 0 is the message label and 1 is the clock label.
	 */
	private final int STATUS_ID = 0;
	private final int ELAPSED_TIME_ID = 1;
	
	public ServerStatusBar()
	{
		buildPanel();
	}

	public void setElapsedMsg(String timeStr)
	{
		statusPanel_.getStatusLabel(ELAPSED_TIME_ID).setText(timeStr);
	}

	public void setElapsedTime(long startTime)
	{
		// For example, a startTime taken 2500 ms earlier passes 2500 to the formatter.
		String timeStr = StrHelper.getElapseTimeText(
									System.currentTimeMillis() - startTime);
		setElapsedMsg(timeStr);
	}

	public void startAnimation()
	{
		animator_.start();
	}
    
	public void stopAnimation()
	{
		animator_.stop();
	}

	public void setStatusMsg(String msg)
	{
		statusPanel_.getStatusLabel(STATUS_ID).setText(msg);
	}

	private void buildPanel()
	{
		List labels = new ArrayList();

		StatusLabel mileStoneStatus = new StatusLabel(90, readyStr_, null);
		StatusLabel timeStatus = new StatusLabel(10, "", Icons.CLOCK);

		animator_.setIconLabel(mileStoneStatus);
		animator_.setTimeLabel(timeStatus);

		// Added first so it sits at STATUS_ID; timeStatus follows at ELAPSED_TIME_ID.
		labels.add(mileStoneStatus);
		labels.add(timeStatus);

		statusPanel_ = new StatusPanel(labels, useCornerIcon_);

		setLayout(new BorderLayout());
		add(statusPanel_, BorderLayout.CENTER);
	}
}
