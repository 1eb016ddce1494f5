/*
 * Places a separator above a right-aligned Close button at the bottom of a window. The button does
 * nothing until setParentContainer receives a non-null container. That call binds the cancel
 * keystroke to the container and adds a listener that closes it.
 */
package com.seltatro.coregui.subPanel;

import com.seltatro.coregui.helper.GuiHelper;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.RootPaneContainer;

public class CloseBtnPanel extends JPanel
{
	public JButton btnClose_ = GuiHelper.getCloseBtn();
	public JSeparator sep_ = new JSeparator();
	private RootPaneContainer parentContainer_;
	
	/**
	 * setupGui doubles this, giving an 8-pixel vertical gap between the separator and the button
	 * row.
	 */
	private int gap_ = 4;

	public CloseBtnPanel()
	{
		setupGui();
		
		setCosmetics();

		setNames();
	}
	
	public void setParentContainer(RootPaneContainer parentContainer)
	{	parentContainer_ = parentContainer;
	
		// A null container adds neither the keystroke nor a listener; each non-null call adds one
		// more close listener.
		if (parentContainer_ != null)
		{	GuiHelper.addCancelStroke(parentContainer_);
			addCloseListener();
		}
	}
	
	private void addCloseListener()
	{
		btnClose_.addActionListener(new ActionListener()
		{	public void actionPerformed(ActionEvent evt)
			{	GuiHelper.closeParent	(parentContainer_);
			}
		});
	}
	
	private void setupGui()
	{
		setLayout(new BorderLayout(0, 2 * gap_));
		
		add(sep_, BorderLayout.NORTH);
		add(getButtonPanel(), BorderLayout.CENTER);
	}

	private JPanel getButtonPanel()
	{	
		JPanel panel = new JPanel();

		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
		// Glue placed before the button pushes it to the right edge.
		panel.add(Box.createGlue());
		panel.add(btnClose_);
		
		panel.setBorder(BorderFactory.createEmptyBorder(0, 5, 10, 5));
		
		return panel;
	}
	
	private void setCosmetics()
	{
	}

	private void setNames()
	{	
		sep_.setName("sep");
	}

}
