/*
 * Shows the current license type read from a code store and lets the user replace the license code
 * through a modal edit dialog. The constructor builds the layout and registers this panel as an
 * observer of the code manager when the manager is observable. It then fills the read-only type
 * field through refresh, which asks the manager for a validation id and the matching description.
 * Pressing Update in the embedded CodeBtnPanel runs promptUpdate, which validates non-empty codes,
 * stores accepted ones, notifies observers with the entered code and refreshes. Observer updates
 * whose chain names the Code class also trigger a refresh.
 */
package com.seltatro.coregui.security;

import com.seltatro.coreclasses.dataEntry.IChildComponent;
import com.seltatro.coreclasses.dataEntry.ISized;
import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.coreclasses.interfaces.ITitled;
import com.seltatro.coreclasses.notification.IObservable;
import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.coreclasses.security.Code;
import com.seltatro.coreclasses.security.ICodeMgr;
import com.seltatro.coreclasses.security.ICodeStore;
import com.seltatro.coregui.EditDialog;
import com.seltatro.coregui.Icons;
import com.seltatro.coregui.dialog.ParentFrameSvr;
import com.seltatro.coregui.display.SwingThemeCtrl;
import com.seltatro.coregui.helper.GuiHelper;
import com.seltatro.coregui.helper.GuiMessageHelper;
import com.seltatro.coregui.panel.XpHeaderPanel;
import com.seltatro.coregui.text.TextEditPanel;
import com.seltatro.util.ResMgr;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.RootPaneContainer;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

@SuppressWarnings("serial")
public final class CodeInfoPanel extends JPanel
			implements ITitled, ISized, IChildComponent, IObserver
{
	private ICodeStore codeStore_;
	private ICodeMgr codeMgr_;

	private RootPaneContainer parentContainer_;

	/**
	 * Holds the id that getValidateId returns for the stored code; refresh overwrites it on every
	 * call and passes it back to getValidateDesc to get the displayed text.
	 */
	private int validateId_ = 0;

	private JLabel lblType_ = new JLabel(ResMgr.getRes("license.type.title"));
	private JTextField txtType_ = new JTextField();

	private CodeBtnPanel codeBtnPanel_;

	private SwingThemeCtrl themeCtrl_;

	/**
	 * True gives a 50-pixel top margin and hides Close in the button panel; false gives a 10-pixel
	 * margin and shows Close.
	 */
	private boolean useLargeBorder_ = true;

	public static final String TITLE = ResMgr.getRes("license.info.title");
	public static final String DBWRENCH_URL = "http://www.product-site.example";

	public CodeInfoPanel(ICodeMgr codeMgr, ICodeStore codeStore, boolean useLargeBorder)
	{	codeMgr_ = codeMgr;
		codeStore_ = codeStore;
		themeCtrl_ = SwingThemeCtrl.getDefaultCtrlInstance();
		useLargeBorder_ = useLargeBorder;

		// Must exist before setupGui, because layoutPanel places it and addListeners wires its
		// Update button.
		codeBtnPanel_ = new CodeBtnPanel(useLargeBorder_);

		// If the manager is not IObservable, this panel is never registered, update is never
		// called from it, and notifyNewCode does nothing.
		addObserver();

		setupGui();

		refresh();
	}

	private void addObserver()
	{	if (codeMgr_ instanceof IObservable)
			((IObservable)codeMgr_).addObserver(this);
	}

	private void notifyNewCode(Code newCode)
	{	if (codeMgr_ instanceof IObservable)
			((IObservable)codeMgr_).notifyObservers(new UpdateChain(newCode));
	}

	private void setupGui()
	{	layoutPanel();

		addListeners();

		setCosmetics();

		setNames();
	}

	private void layoutPanel()
	{	XpHeaderPanel header = new XpHeaderPanel("Licensing", "Update User License Information");

		setLayout(new BorderLayout());
		add(header, BorderLayout.NORTH);
		add(getCenterPanel(), BorderLayout.CENTER);
	}

	private JPanel getTypePanel()
	{	GridBagLayout gbl = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		JPanel panel = new JPanel();

		panel.setLayout(gbl);

		int row = 0;
		GuiHelper.addGridbagPair(lblType_, txtType_, gbc, panel, row);

		GuiHelper.addBodyPanelBorder(panel);

		return panel;
	}

	private JPanel getCenterPanel()
	{	JPanel panel = new JPanel(new BorderLayout());

		panel.add(getTopHalfPanel(),BorderLayout.NORTH);
		// The empty centre panel takes up the extra height, which keeps the type row and buttons
		// at the top.
		panel.add(new JPanel(),BorderLayout.CENTER);
		
		return panel;
	}

	private JPanel getTopHalfPanel()
	{	JPanel panel = new JPanel(new GridLayout(2, 1));

		panel.add(getTypePanel());
		panel.add(codeBtnPanel_);

		int top = useLargeBorder_ ? 50 : 10;
		Border border = BorderFactory.createEmptyBorder(top, 20, 0, 10);
		panel.setBorder(border);

		return panel;
	}

	private void setCosmetics()
	{
		lblType_.setHorizontalAlignment(SwingConstants.RIGHT);

		// The field is display-only; the license text changes only through the Update dialog.
		txtType_.setEditable(false);
		txtType_.setBackground(themeCtrl_.getUneditColumnBackground());
	}

	private void addListeners()
	{
		codeBtnPanel_.setUpdateBtnListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				promptUpdate();
			}
		});
	}

	private void setNames()
	{
		setName(TITLE);
		lblType_.setName("lblType");
		txtType_.setName("txtType");
	}

	private void refresh()
	{	Code code = codeStore_.getCode();

		validateId_ = codeMgr_.getValidateId(code);

		txtType_.setText(codeMgr_.getValidateDesc(code, validateId_));
	}

	private void promptUpdate()
	{	TextEditPanel editPanel = new TextEditPanel(Code.clazz(), ResMgr.getRes("license.enter.prompt"), codeStore_.getCode().getText());
		editPanel.setTitle(ResMgr.getRes("license.update.label"));

		EditDialog dlg = new EditDialog(
						ParentFrameSvr.instance().getParentFrame(), true, editPanel);

		dlg.setVisible(true);

		// Cancelling leaves the store, the observers and the display untouched.
		if (dlg.getOkHit())
		{	Code newCode = (Code)editPanel.getDataObject();
		
			// An empty entry skips validation and is stored as it is; for example, clearing the
			// text and pressing OK writes an empty code, and refresh then shows the manager's
			// description for it.
			if (!newCode.getText().equals(""))
			{	ITestResult result = codeMgr_.validateCode(newCode);
			
				// Only a passing result stores the code; a failing one shows an error and leaves
				// the stored code unchanged.
				if (result.getPassed())
				{	codeStore_.setCode(newCode);
					
					GuiMessageHelper.showOptionPaneMsg(
							null, result.getSummary(), result.getDetail(), JOptionPane.INFORMATION_MESSAGE);
				}
				else
				{	GuiMessageHelper.showOptionPaneMsg(null,
						result.getSummary(), result.getDetail(), JOptionPane.ERROR_MESSAGE);
				}
			}
			else
			{	codeStore_.setCode(newCode);
			}

			// Runs for every OK, including a failed validation, so observers receive the entered
			// code even when it was not stored; refresh then reloads whatever the store holds.
			notifyNewCode(newCode);
			refresh();
		}
	}

	public String getTitle()
	{	return TITLE;
	}

	public String getToolTip()
	{	return ResMgr.getRes("license.info.title");
	}

	public ImageIcon getIcon()
	{	return Icons.SECURITY;
	}

	/**
	 * Fixed bounds: origin at 50,50, 440 pixels wide and 265 high.
	 */
	public Rectangle getPreferredBounds()
	{	return new Rectangle(50, 50, 440, 265);
	}

	/**
	 * Hands the container to the button panel so its Close button can close it, binds the cancel
	 * keystroke, then lays out the panel again and reloads the code.
	 */
	public void setParentContainer(RootPaneContainer parentContainer)
	{
		parentContainer_ = parentContainer;

		codeBtnPanel_.setParentContainer(parentContainer);

		if (parentContainer_ != null)
			GuiHelper.addCancelStroke(parentContainer_);

		layoutPanel();

		refresh();
	}

	//================================================================================
    // IObserver
	//================================================================================

	public void update(UpdateChain chain)
	{
		// Only chains naming the Code class refresh the field; all other updates are ignored.
		if (chain.hasClassName(Code.class.getName()))
			refresh();
	}

}
