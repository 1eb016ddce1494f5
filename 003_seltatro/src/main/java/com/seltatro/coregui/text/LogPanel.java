/*
 * Panel that places a LogPane in a scroll pane under a title label, with an optional clear button
 * below. It forwards plain, error and clear calls to that pane.
 */
package com.seltatro.coregui.text;

import com.seltatro.coregui.Icons;
import com.seltatro.coregui.helper.GuiHelper;
import com.seltatro.util.ResMgr;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class LogPanel extends JPanel
{
	private LogPane logPane_ = new LogPane();
	private JLabel lblTitle_ = new JLabel();
	/**
	 * Read by layoutPanel, so the constructor must set it before laying out.
	 */
	private boolean showClearBtn_ = true;
	
	/**
	 * Created even when hidden, so both addClearListener and the internal clearing listener attach
	 * to it in either case.
	 */
	private JButton
		btnClear_ = 
			new JButton(ResMgr.getRes("edit.clear"), Icons.ERASE);
	
	public LogPanel(String labelText, boolean showClearBtn)
	{
		lblTitle_.setText(labelText);
		showClearBtn_ = showClearBtn;
		
		layoutPanel();
		addListeners();
		setCosmetics();
	}
	// Allow outside classes to listen to the clear button
	
	public void addClearListener(ActionListener lis)
	{
		btnClear_.addActionListener(lis);
	}
	
	public LogPane getLogPane()
	{
		return logPane_;
	}
	
	public void clear()
	{
		logPane_.clear();
	}
	
	public void logPlain(String msg)
	{
		logPane_.logPlain(msg);
	}
	
	public void logError(String msg)
	{
		logPane_.logError(msg);
	}
	
	private void addListeners()
	{
		btnClear_.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent evt)
			{
				logPane_.clear();
			}
		});
	}
	
	private void layoutPanel()
	{
		setLayout(new BorderLayout());
		
		add(lblTitle_, BorderLayout.NORTH);
		add(new JScrollPane(logPane_), BorderLayout.CENTER);
		
		if(showClearBtn_)
		{
			add(getBtnPanel(), BorderLayout.SOUTH);
		}
	}
	
	private JPanel getBtnPanel()
	{
		JPanel panel = new JPanel();
		
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
		
		// Leading glue pushes the clear button to the right end of the row.
		panel.add(Box.createGlue());
		panel.add(btnClear_);
		
		GuiHelper.addTopBottomBorder(panel);
		
		return panel;
	}
	
	private void setCosmetics()
	{
		btnClear_.setToolTipText(ResMgr.getRes("log.clear.tooltip"));
	}
}
