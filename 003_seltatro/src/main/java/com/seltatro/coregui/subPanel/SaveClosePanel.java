/*
 * Lays out a button row under an optional separator and rebuilds the whole content whenever
 * setShowCloseBtn or setConserveSpace changes a layout flag. Save and Close have no built-in
 * action; callers attach their listeners. Save and Close triggers both buttons by pushing Save
 * first and then Close. Save starts disabled until enableSaveBtn turns it on, together with Save
 * and Close.
 */
package com.seltatro.coregui.subPanel;

import com.seltatro.coregui.helper.GuiHelper;
import com.seltatro.util.LogUtil;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JSeparator;

/**
 * Displays a Save button and, optionally, Save and Close and Close buttons.
 */
@SuppressWarnings("serial")
public class SaveClosePanel extends JPanel
{
	private JButton btnClose_ = GuiHelper.getCloseBtn();
	private JButton btnSave_ = GuiHelper.getSaveBtn();
	private JButton btnSaveAndClose_ = GuiHelper.getSaveAndCloseBtn();
	
	/**
	 * When true, the separator and the empty border are dropped and setBorders applies only a
	 * 10-pixel top margin.
	 */
	private boolean conserveSpace_ = false;
	private boolean showCloseBtn_ = true;

	private int gap_ = 4;

	public SaveClosePanel()
	{
		setupGui();
		
		addSaveAndCloseListener();
		
		setNames();
		
		// Only Save is disabled here; Save and Close stays enabled until enableSaveBtn sets both
		// buttons.
		btnSave_.setEnabled(false);
	}
	
	private void setupGui()
	{	
		// 3 * gap_ gives a 12-pixel vertical gap between the separator and the button row.
		setLayout(new BorderLayout(0, 3 * gap_));
		
		if (!conserveSpace_)
		{	add(new JSeparator(), BorderLayout.NORTH);
			GuiHelper.addEmptyBorder(this);
		}
		
		add(getButtonPanel(), BorderLayout.CENTER);
		
		setBorders();
	}

	private JPanel getButtonPanel()
	{	
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
		
		panel.add(Box.createGlue());
		
		panel.add(btnSave_);
		
		if (showCloseBtn_)
		{
			panel.add(Box.createHorizontalStrut(5));
			panel.add(btnSaveAndClose_);
			
			panel.add(Box.createHorizontalStrut(5));
			panel.add(btnClose_);
		}	
		
		return panel;
	}
	
	private void setBorders()
	{
		if (conserveSpace_)
		    setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 0));
		else
		    setBorder(BorderFactory.createEmptyBorder(0, 5, 10, 5));
    }

	public void refreshDisplay()
	{	removeAll();
		setupGui();
	}
	
	public void setShowCloseBtn(boolean showCloseBtn)
	{	showCloseBtn_ = showCloseBtn;
		refreshDisplay();
	}
	
	public void setConserveSpace(boolean conserveSpace)
	{	conserveSpace_ = conserveSpace;
		refreshDisplay();
	}
	
	public void enableSaveBtn(boolean enable)
	{
		btnSave_.setEnabled(enable);
		btnSaveAndClose_.setEnabled(enable);
	}

	public void setCloseListener(ActionListener lis)
	{	
		btnClose_.addActionListener(lis);
	}

	public void setSaveListener(ActionListener lis)
	{	
		btnSave_.addActionListener(lis);
	}
	
	private void addSaveAndCloseListener()
	{
		btnSaveAndClose_.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{	try {
					GuiHelper.pushButton(btnSave_);
					GuiHelper.pushButton(btnClose_);
				} catch (Exception ex)
				{	LogUtil.logErr("SaveClosePanel.error: " + ex.getMessage());
				}
			}
		});
	}
	
	private void setNames()
	{
		btnSave_.setName("btnSave");
		btnClose_.setName("btnClose_");
	}
}
