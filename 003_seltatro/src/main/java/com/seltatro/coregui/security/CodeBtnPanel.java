/*
 * Builds a two-row panel for the licensing screen: a centred status label above a row holding a
 * purchase button, an update button and, when the large border is off, a close button. The
 * purchase button writes a progress message into the label and then queues a task that asks
 * SysUtil to open the purchase page. That task clears the label afterwards and shows a warning if
 * the launch fails. The update button has no action of its own; the owner attaches one through
 * setUpdateBtnListener. The close button acts only after setParentContainer has supplied a
 * container.
 */
package com.seltatro.coregui.security;

import com.seltatro.coregui.helper.GuiHelper;
import com.seltatro.coregui.helper.GuiMessageHelper;
import com.seltatro.util.ResMgr;
import com.seltatro.util.SysUtil;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.RootPaneContainer;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

public class CodeBtnPanel extends JPanel
{	private JButton btnUpdate_ = new JButton(ResMgr.getRes("license.update.label"));
	private JButton btnPurchase_ = new JButton("Purchase License");
	private JButton btnClose_ = GuiHelper.getCloseBtn();
	private JLabel lblOpening_ = new JLabel("");

	/**
	 * Stays null until setParentContainer is called; the close listener checks for null, so
	 * pressing Close before then does nothing.
	 */
	private RootPaneContainer parentContainer_;
	private boolean useLargeBorder_;
	
	public CodeBtnPanel(boolean useLargeBorder)
	{	useLargeBorder_ = useLargeBorder;
		
		setupGui();
	}

	public void setParentContainer(RootPaneContainer parentContainer)
	{	parentContainer_ =  parentContainer;
	}
	
	/**
	 * Adds rather than replaces, so each call registers one more listener on the Update button.
	 */
	public void setUpdateBtnListener(ActionListener lis)
	{	btnUpdate_.addActionListener(lis);
	}
	
	private void setupGui()
	{	layoutPanel();

		addListeners();

		setCosmetics();
	}

	private void addListeners()
	{		
		btnPurchase_.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				// The message is set before the launch is queued, so the user sees it until the
				// queued task clears it.
				lblOpening_.setText("Opening Web Page: " + "http://www.product-site.example/purchase/pp/purchase_pp_standard.shtml" + " ...");

				openWebPage();
			}
		});

		btnClose_.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{	if (parentContainer_ != null)
					GuiHelper.closeParent(parentContainer_);
			}
		});
	}

	private void openWebPage()
	{
		try {
			// The launch runs in a later event-queue task; both its success path and its failure
			// path clear the label, and a failure also shows the warning dialog.
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{	try {
						SysUtil.openPurchasePage("http://www.product-site.example/purchase/pp/purchase_pp_standard.shtml");
						lblOpening_.setText("");
					} catch (Exception e) {
						showBrowserFailedMsg();
						lblOpening_.setText("");
					}
				}
			});

		} catch (Exception e)
		{	showBrowserFailedMsg();
		}
	}

	private void showBrowserFailedMsg()
	{
		GuiMessageHelper.showWarningMsg
					(null, "Web Browser Launch", "Could not open web browser on this system.");
	}

	private void layoutPanel()
	{	setLayout(new GridLayout(2, 1));
		add(getStatusPanel());
		add(getBtnPanel());

		GuiHelper.addEmptyBorder(this);
	}

	public JPanel getBtnPanel()
	{	JPanel panel = new JPanel();

		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
		panel.add(btnPurchase_);
		// Glue pushes Purchase to the left edge and Update, plus Close when shown, to the right
		// edge.
		panel.add(Box.createGlue());
		panel.add(btnUpdate_);

		// With the large border, Close is left out of the row entirely.
		if (!useLargeBorder_)
		{	panel.add(Box.createHorizontalStrut(5));
			panel.add(btnClose_);
		}

	    Border border = BorderFactory.createEmptyBorder(5, 10, 10, 10);
		panel.setBorder(border);

		return panel;
	}

	public JPanel getStatusPanel()
	{	JPanel panel = new JPanel();

		panel.add(lblOpening_);
		
		return panel;
	}

	private void setCosmetics()
	{
		lblOpening_.setHorizontalAlignment(SwingConstants.CENTER);
	}

}
