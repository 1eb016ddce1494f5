/*
 * Builds a find-and-replace panel whose combo boxes show the find and replace history, whose check
 * boxes hold the match-case, wrap and whole-word options, and whose buttons hand each request to
 * the ISearchCtrl given at construction. Each request copies the check boxes into the
 * "search.option.mgr" option manager, calls the controller, and then records the texts in history
 * lists 0 and 1. The panel observes the shared history list server and rebuilds both combo models
 * when that server reports a change. init() must be called each time the panel is shown, and
 * setDialog links the closing of the hosting dialog to clearing the search.
 */
package com.seltatro.coregui.search;

import com.seltatro.coreclasses.dataEntry.ISized;
import com.seltatro.coreclasses.interfaces.IErgonomicPanel;
import com.seltatro.coreclasses.list.BasicHistoryListSrv;
import com.seltatro.coreclasses.list.IHistoryListSrv;
import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.coreclasses.option.IOptionMgr;
import com.seltatro.coreclasses.search.ISearchCtrl;
import com.seltatro.coregui.Icons;
import com.seltatro.coregui.display.SwingThemeCtrl;
import com.seltatro.coregui.helper.GuiHelper;
import com.seltatro.coregui.helper.GuiMessageHelper;
import com.seltatro.coregui.option.BasicOptionMgrSvr;
import com.seltatro.util.FileHelper;
import com.seltatro.util.Validator;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * a gui panel designed to control the search functionality of a text comp.
 */
public final class SearchPanel extends JPanel implements ISized, IObserver, IErgonomicPanel
{
	/**
	 * Controls are fully built before the panel registers as an observer, so a history update
	 * arriving through update() always finds the combo boxes in place.
	 */
	public SearchPanel(ISearchCtrl searchCtrl)
	{
		super();
		searchCtrl_ = searchCtrl;
		themeCtrl_ = SwingThemeCtrl.getDefaultCtrlInstance();
		buildPanel();
		historyListServer_.addObserver(this);
	}

	/**
	 * to be called on this panel whenever its being showed.
	 * NB: must be called post-creation.
	 */
	public void init()
	{
		// Both combos are editable, so the word under the caret and the empty replace text are
		// shown even when they are not in the history lists.
		cboFind_.setSelectedItem(searchCtrl_.getWordAtCursor());
		cboReplace_.setSelectedItem("");
	}

	private void buildPanel()
	{
		// Order matters: controls must exist before layoutPanel places them, setCosmetics themes
		// them and addListeners wires them.
		buildControls();
		layoutPanel();
		setCosmetics();
		setNames();
		addListeners();
	}

	private void buildControls()
	{
		// Generic search controls.
		lblFind_    = new JLabel(FileHelper.getRes("search.find.label"));
		lblReplace_ = new JLabel(FileHelper.getRes("search.replace.label"));
		btnFind_       = new JButton(FileHelper.getRes("search.find.label"));
		btnReplace_    = new JButton(FileHelper.getRes("search.replace.label"));
		btnReplaceAll_ = new JButton(FileHelper.getRes("search.replace.all.label"));
		cboFind_    = new JComboBox();
		cboFind_.setEditable(true);
		cboReplace_ = new JComboBox();
		cboReplace_.setEditable(true);

		// Populate combo box with historical data.
		refreshComboData();
		// Search options.
		IOptionMgr optionMgr =
			mgrSvr_.getOptionMgr("search.option.mgr");
		// Check boxes start from the stored option values, and getSearchProperties writes them
		// back to the manager of the same name on every search.
		chkMatchCase_  = new JCheckBox(getCheckBoxLabel("search.match.case"),
									   optionMgr.getBoolValue("search.match.case"));
		chkWrapSearch_ = new JCheckBox(getCheckBoxLabel("search.wrap.search"),
									   optionMgr.getBoolValue("search.wrap.search"));
		chkWholeWordsOnly_ = new JCheckBox(getCheckBoxLabel("search.whole.word.only"),
										   optionMgr.getBoolValue("search.whole.word.only"));
	}

	/**
	 * Label key is the option name plus ".label", so "search.match.case" looks up
	 * "search.match.case.label".
	 */
	private String getCheckBoxLabel(String optionName)
	{
		return FileHelper.getRes(optionName + ".label");
	}

	private void layoutPanel()
	{
		JPanel centerPanel = getCenterPanel();
		JPanel buttonPanel = getButtonPanel();
		setLayout(new BorderLayout());
		add(centerPanel, BorderLayout.CENTER);
		add(buttonPanel, BorderLayout.EAST);
	}

	private JPanel getCenterPanel()
	{
		JPanel panel = new JPanel();
		GridBagLayout gbl = new GridBagLayout();
		panel.setLayout(gbl);
		// The 2 by 2 grid holds three check boxes, so its fourth cell stays empty.
		JPanel checkBoxPanel = new JPanel(new GridLayout(2, 2));
		checkBoxPanel.add(chkMatchCase_);
		checkBoxPanel.add(chkWholeWordsOnly_);
		checkBoxPanel.add(chkWrapSearch_);
		// The blank label fills the label column of the third grid-bag row, keeping the check box
		// panel in the same column as the combo boxes.
		JLabel lblBlank = new JLabel(""); // Put checkbox panel into grid.
		themeCtrl_.process(panel);
		themeCtrl_.process(checkBoxPanel);
		themeCtrl_.process(lblBlank);
		GridBagConstraints gbc = new GridBagConstraints();
		int row = 0;
		// Rows 0, 1 and 2 hold find, replace and the check box panel.
		GuiHelper.addGridbagPair(lblFind_, cboFind_, gbc, panel, row++);
		GuiHelper.addGridbagPair(lblReplace_, cboReplace_, gbc, panel, row++);
		GuiHelper.addGridbagPair(lblBlank, checkBoxPanel, gbc, panel, row++);
		return panel;
	}

	private JPanel getButtonPanel()
	{
		// Buttons sit in one vertical column with 5-pixel gaps above each and a 4-pixel empty
		// border around the column.
		final int EDGE = 4;
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		panel.add(Box.createRigidArea(new Dimension(0, 5)));
		panel.add(btnFind_);
		panel.add(Box.createRigidArea(new Dimension(0, 5)));
		panel.add(btnReplace_);
		panel.add(Box.createRigidArea(new Dimension(0, 5)));
		panel.add(btnReplaceAll_);
		panel.setBorder(BorderFactory.createEmptyBorder(EDGE, EDGE, EDGE, EDGE));
		themeCtrl_.process(panel);
		return panel;
	}

	private void setNames()
	{
		cboFind_.setName("cboFind");
		cboReplace_.setName("cboReplace");
		btnFind_.setName("btnFind");
		btnReplace_.setName("btnReplace");
		btnReplaceAll_.setName("btnReplaceAll");
		chkMatchCase_.setName("chkMatchCase");
		chkWholeWordsOnly_.setName("chkWholeWordsOnly");
		chkWrapSearch_.setName("chkWrapSearch");
	}

	private void setCosmetics()
	{
		setAlignments();
		setMnemonics();
		themeCtrl_.process(lblFind_);
		themeCtrl_.process(lblReplace_);
		themeCtrl_.process(cboFind_);
		themeCtrl_.process(cboReplace_);
		themeCtrl_.process(btnFind_);
		themeCtrl_.process(btnReplace_);
		themeCtrl_.process(btnReplaceAll_);
		themeCtrl_.process(chkMatchCase_);
		themeCtrl_.process(chkWholeWordsOnly_);
		themeCtrl_.process(chkWrapSearch_);
		themeCtrl_.process(this);
	}

	private void setAlignments()
	{
		// In the BoxLayout column, Find and Replace can grow only up to the minimum size of
		// Replace All.
		btnFind_.setMaximumSize(btnReplaceAll_.getMinimumSize());
		btnReplace_.setMaximumSize(btnReplaceAll_.getMinimumSize());
		lblFind_.setHorizontalAlignment(SwingConstants.LEFT);
		lblReplace_.setHorizontalAlignment(SwingConstants.LEFT);
	}

	private void setMnemonics()
	{
		btnFind_.setMnemonic('F');
		btnReplace_.setMnemonic('R');
		btnReplaceAll_.setMnemonic('A');
		chkMatchCase_.setMnemonic('M');
		chkWholeWordsOnly_.setMnemonic('O');
		chkWrapSearch_.setMnemonic('W');
	}


	/**
	 * List 0 is the find history and list 1 is the replace history. A new DefaultComboBoxModel
	 * selects its first item, so the last used findWord_ and replaceWord_ are reselected to keep
	 * the typed texts. On the first call from buildControls both are still "".
	 */
	private void refreshComboData()
	{
		List findItems = this.historyListServer_.getList(0);
		cboModelFind_ = new DefaultComboBoxModel(findItems.toArray());
		cboFind_.setModel(cboModelFind_);
		cboFind_.setSelectedItem(findWord_);
		List replaceItems = this.historyListServer_.getList(1);
		cboModelReplace_ = new DefaultComboBoxModel(replaceItems.toArray());
		cboReplace_.setModel(cboModelReplace_);
		cboReplace_.setSelectedItem(replaceWord_);
	}

	private void addListeners()
	{
		btnFind_.addActionListener(new ActionListener()
								   {
									   public void actionPerformed(ActionEvent evt)
									   {
										   findText();
									   }
								   });
		btnReplace_.addActionListener(new ActionListener()
									  {
										  public void actionPerformed(ActionEvent evt)
										  {
											  replaceText(false);
										  }
									  });
		btnReplaceAll_.addActionListener(new ActionListener()
										 {
											 public void actionPerformed(ActionEvent evt)
											 {
												 replaceText(true);
											 }
										 });
	}

	/**
	 * Empty or invalid find text stops here with an error message. Otherwise both combo texts are
	 * remembered before the history is changed, so a refresh triggered through update() restores
	 * them.
	 */
	private void findText()
	{
		String findText = getComboText(cboFind_);
		if (!isTextValid(findText))
		{
			return;
		}
		findWord_ = findText;
		replaceWord_ = getComboText(cboReplace_);
		searchCtrl_.findNext(findText, getSearchProperties());
		this.historyListServer_.addItem(0, findText);
	}

	/**
	 * Only the find text is validated, and the replace text is passed on as read from its combo.
	 * Both texts go into their history lists after the controller call.
	 */
	private void replaceText(boolean replaceAll)
	{
		String findText = getComboText(cboFind_);
		String replaceText = getComboText(cboReplace_);
		if (!isTextValid(findText))
		{
			return;
		}
		findWord_ = findText;
		replaceWord_ = replaceText;
		if (replaceAll)
		{
			searchCtrl_.replaceAll(findText, replaceText, getSearchProperties());
		} else
		{
			searchCtrl_.replaceNext(findText, replaceText, getSearchProperties());
		}
		this.historyListServer_.addItem(0, findText);
		this.historyListServer_.addItem(1, replaceText);
	}

	/**
	 * Returns null when the combo has no selected item, which isTextValid then rejects.
	 */
	private String getComboText(JComboBox combo)
	{
		Object selectedObj = combo.getSelectedItem();
		if (selectedObj != null)
		{
			return selectedObj.toString();
		}
		return null;
	}

	/**
	 * Rejected text shows a dialog titled with "search.title" and returns false, so callers stop
	 * before touching the controller or history.
	 */
	private boolean isTextValid(String text)
	{
		if (Validator.isStringValid(text))
		{
			return true;
		}
		GuiMessageHelper.showOptionPaneMsg(
			null, FileHelper.getRes("search.title"),
			FileHelper.getRes("search.err.find.text.empty"),
			0);
		return false;
	}

	/**
	 * @return the searchProperties.
	 */
	private IOptionMgr getSearchProperties()
	{
		// The current check box states are copied into the option manager on each request, so the
		// controller sees what is on screen at the time of the click.
		IOptionMgr optionMgr =
			mgrSvr_.getOptionMgr("search.option.mgr");
		optionMgr.setBoolValue("search.match.case", chkMatchCase_.isSelected());
		optionMgr.setBoolValue("search.wrap.search", chkWrapSearch_.isSelected());
		optionMgr.setBoolValue("search.whole.word.only", chkWholeWordsOnly_.isSelected());
		return optionMgr;
	}

	/**
	 * The caller is told when the search dialog closes.
	 */
	public void setSearchCaller(SearchCaller searchCaller)
	{
		searchCaller_ = searchCaller;
	}

	/**
	 * The dialog showing this panel: when it closes, the search highlights are cleared and the
	 * search caller is told.
	 */
	public void setDialog(JDialog dialog)
	{
		// windowClosed arrives only once the dialog is disposed. Each call adds another listener,
		// so calling this twice on one dialog clears the search twice.
		dialog.addWindowListener(new WindowAdapter()
		{
			@Override
			public void windowClosed(WindowEvent evt)
			{
				searchCtrl_.clear();
				if (searchCaller_ != null)
				{
					searchCaller_.searchClosed();
				}
			}
		});
	}

	public ImageIcon getIcon()
	{
		return Icons.FIND;
	}

	public String getTitle()
	{
		return FileHelper.getRes("search.title");
	}

	public String getToolTip()
	{
		return FileHelper.getRes("search.tooltip");
	}

	public JButton getDefaultButton()
	{
		return btnFind_;
	}

	/**
	 * Bounds are x 50, y 50, width 390 and height 180.
	 */
	public Rectangle getPreferredBounds()
	{
		return new Rectangle(50, 50, 390, 180);
	}

	public void update(UpdateChain chain)
	{
		// Only notifications whose chain names IHistoryListSrv rebuild the combo models, and all
		// others are ignored.
		if (chain.hasInteface(IHistoryListSrv.class.getName()))
		{
			refreshComboData();
		}
	}

	/**
	 * the parent search ctrl.
	 */
	private ISearchCtrl searchCtrl_;
	/**
	 * Null until setSearchCaller is called, which is why windowClosed checks it before use.
	 */
	private SearchCaller searchCaller_;
	private BasicOptionMgrSvr mgrSvr_ = new BasicOptionMgrSvr();
	/**
	 * the controller for all history lists.
	 */
	private BasicHistoryListSrv historyListServer_ = BasicHistoryListSrv.instance();
	// Controls at top of this Panel.
	private JComboBox cboFind_, cboReplace_;
	/**
	 * Both models are replaced on every refreshComboData call, so they are not kept between
	 * history changes.
	 */
	private DefaultComboBoxModel cboModelFind_, cboModelReplace_;
	private JButton btnFind_, btnReplace_, btnReplaceAll_;
	// Search options
	private JCheckBox chkMatchCase_,   // Match exact case.
			 chkWholeWordsOnly_,  // Find only matches for whole words only.
			 chkWrapSearch_;      // "wrap" search if find text not found.
	// Labels for above controls.
	private JLabel lblFind_,
			lblReplace_;
	/**
	 * Both words start empty, so the first refresh leaves both combos blank instead of showing the
	 * newest history entry.
	 */
	private String findWord_ = "";
	private String replaceWord_ = "";
	private SwingThemeCtrl themeCtrl_;
}
