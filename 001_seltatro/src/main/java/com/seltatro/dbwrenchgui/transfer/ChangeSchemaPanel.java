/*
 * Shows one or more schema objects chosen for transfer and lets the user pick a different target
 * schema from the database. The owner first calls setTransferIdfs to load the object list, which
 * fills the read-only fields and the schema combo, then attaches the listener from getOkListener
 * to its confirm button. On OK the panel checks that no chosen object's name already exists in the
 * target schema, runs a ChangeSchema command on the shared command chain, and hides and disposes
 * the parent dialog if one was set.
 */
package com.seltatro.dbwrenchgui.transfer;

import com.seltatro.coreclasses.dataEntry.DataEntryResult;
import com.seltatro.coreclasses.dataEntry.ISized;
import com.seltatro.coreclasses.interfaces.IStorable;
import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.coreclasses.interfaces.ITitled;
import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.coregui.command.CommandChain;
import com.seltatro.coregui.command.CommandChainMgr;
import com.seltatro.coregui.dataEntry.IFocusable;
import com.seltatro.coregui.display.SwingThemeCtrl;
import com.seltatro.coregui.helper.GuiHelper;
import com.seltatro.coregui.helper.GuiMessageHelper;
import com.seltatro.coregui.panel.XpHeaderPanel;
import com.seltatro.dbwrench.element.ISchemaObj;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.Schema;
import com.seltatro.dbwrenchgui.command.ChangeSchema;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ChangeSchemaPanel
	extends JPanel
	implements ITitled, ISized, IStorable, IFocusable
{
	private Database				db_;
	/**
	 * Objects to move; they are read as Identifiable, and a lone object is also cast to
	 * ISchemaObj.
	 */
	private List					idfs_;

	/**
	 * Set only when exactly one object is being transferred; otherwise both stay null and the
	 * multi-object placeholder is shown.
	 */
	private Identifiable			firstIdf_;
	private Schema					schFirst_;

	private XpHeaderPanel			header_;

	// controls
	private JDialog					parentDlg_;
	private JLabel					lblObjType_			= new JLabel("Object Type");
	private JLabel 					lblObjNm_			= new JLabel("Object Name");
	private JLabel 					lblCurrSch_			= new JLabel("Current Schema");
	private JLabel					lblNewSch_			= new JLabel("New Schema");
	private JTextField				txtObjType_			= new JTextField();
	private JTextField				txtObjNm_			= new JTextField();
	private JTextField				txtCurrSch_			= new JTextField();
	private JComboBox				cboNewSchema_		= new JComboBox();

	/**
	 * Holds the most recently run transfer command; it is replaced on each successful OK.
	 */
	private ChangeSchema			subCmd_				= null;

	/**
	 * Built once in buildListeners and handed to the owner, who wires it to the dialog's OK
	 * action.
	 */
	private ActionListener			lisOk_;

	// cosmetics
	private SwingThemeCtrl			themeCtrl_			= SwingThemeCtrl.getDefaultCtrlInstance();

	// static fields
	public static final String		TITLE				= "Change Schema";
	/**
	 * Returned by getStorageName as this panel's storage key.
	 */
	public static final String		CLAZZ				= "ChangeSchemaPanel";

	public static final String		MULTI_OBJS_MSG		= "(Multiple Objects)";

	private static final int 		STATUS_ID			= 0;

	/**
	 * Only the controls are built here; no data is shown until setTransferIdfs is called.
	 */
	public ChangeSchemaPanel(Database db)
	{
		super();

		db_ = db;

		setupGui();
	}

	/**
	 * setFirstItems must run first because both the combo load and the field load read firstIdf_
	 * and schFirst_. The result always reports success.
	 */
	public ITestResult setTransferIdfs(List idfs)
	{
		idfs_ = idfs;

		setFirstItems();

		loadNewSchemaCombo();
		loadData();

		return new DataEntryResult(true);
	}

	public void setParentDlg(JDialog parentDlg)
	{
		parentDlg_ = parentDlg;
	}

	/**
	 * Resolves the selected combo name through the database; an empty combo has no selection, so
	 * the result is null.
	 */
	public Schema getNewSchema()
	{
		String schNm = (String) cboNewSchema_.getSelectedItem();
		return schNm != null ? db_.getSchema(schNm) : null;
	}

	public ActionListener getOkListener()
	{
		return lisOk_;
	}

	// ================================================ PRIVATE METHODS ================================================

	private void setupGui()
	{
		layoutComponents();
		buildListeners();
		setCosmetics();
		setNames();
	}

	private void layoutComponents()
	{
		header_ = new XpHeaderPanel(TITLE, null);

		setLayout(new BorderLayout(4, 4));
		add(header_, BorderLayout.NORTH);
		add(getMainPanel(), BorderLayout.CENTER);
	}

	private JPanel getMainPanel()
	{
		JPanel panel = new JPanel();
		GridBagLayout gbl = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();

		panel.setLayout(gbl);
		int row = 0;

		GuiHelper.addGridbagPairPadded(lblObjType_, txtObjType_, gbc, panel, row++);
		GuiHelper.addGridbagPairPadded(lblObjNm_, txtObjNm_, gbc, panel, row++);
		GuiHelper.addGridbagPairPadded(lblCurrSch_, txtCurrSch_, gbc, panel, row++);
		GuiHelper.addGridbagPairPadded(lblNewSch_, cboNewSchema_, gbc, panel, row++);

		GuiHelper.addBodyPanelBorder(panel);

		return panel;
	}

	/**
	 * Lists every schema name in the database except the current schema of a single selected
	 * object, so that object cannot be moved onto itself; when several objects are shown,
	 * schFirst_ is null and nothing is left out.
	 */
	private void loadNewSchemaCombo()
	{
		String currSchNm = schFirst_ != null ? schFirst_.getName() : "";
		Vector schNms = new Vector();

		Iterator it = db_.getKeys(Schema.getClassName()).iterator();
		while (it.hasNext())
		{
			String schNm = (String) it.next();
			if (!schNm.equals(currSchNm))
				schNms.add(schNm);
		}

		DefaultComboBoxModel model = new DefaultComboBoxModel(schNms);
		cboNewSchema_.setModel(model);
	}

	/**
	 * Once the transfer attempt returns, the parent dialog is hidden and disposed.
	 */
	private void buildListeners()
	{
		lisOk_ = new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent evt)
			{
				doTransfer();

				if (parentDlg_ != null)
				{
					parentDlg_.setVisible(false);
					parentDlg_.dispose();
				}
			}
		};
	}

	/**
	 * Stops without changing anything if no target schema is chosen or any name would clash; the
	 * clash check has already shown its own error message.
	 */
	private void doTransfer()
	{
		if (getNewSchema() == null || !checkNoDupAdds().getPassed())
			return;

		CommandChain cmdChain = CommandChainMgr.getInstance().getCommandChain();

		Schema schNew = getNewSchema();
		subCmd_ = new ChangeSchema(schNew, idfs_);
		subCmd_.setCommandChain(cmdChain);
		// The command's action handler performs the move itself, so the panel passes a null event.
		subCmd_.actionPerformed(null);
	}

	/**
	 * Asks the target schema about each object's map name and name, and gathers every clash into
	 * one message. For example, if only "A" of "A" and "B" exists in the target, the failed result
	 * lists a single line such as "    <display class>: A" and is shown to the user.
	 */
	private ITestResult checkNoDupAdds()
	{
		ITestResult mainRslt = new DataEntryResult(true);

		Schema schNew = getNewSchema();
		StringBuffer sb = new StringBuffer();

		// check each idf against the new schema
		Iterator it = idfs_.iterator();
		while (it.hasNext())
		{
			Identifiable idf = (Identifiable) it.next();
			ITestResult itemRslt = schNew.checkDuplicateName(idf.getMapName(), idf.getName());

			if (!itemRslt.getPassed())
				sb.append("    " + idf.getDisplayClzNm() +
						  ": " + idf.getName() + "\n");
		}

		if (sb.length() > 0)
		{
			String msg =
				"The following items already exist in the '" + schNew.getName() + "' schema:\n" +
				sb.toString();
			mainRslt = new DataEntryResult(false, "Duplicate Objects", msg);

			GuiMessageHelper.showInputErrMsg(null, mainRslt);
		}

		return mainRslt;
	}

	private void setFirstItems()
	{
		// A list of zero or several objects takes the else branch and clears both first-item
		// fields.
		if (idfs_.size() == 1)
		{
			firstIdf_ = (Identifiable) idfs_.get(0);
			ISchemaObj firstObj = (ISchemaObj) firstIdf_;
			schFirst_ = firstObj.getSchema();
		}
		else
		{
			firstIdf_ = null;
			schFirst_ = null;
		}
	}

	private void loadData()
	{
		// A single object fills all three fields with its own details; otherwise each field shows
		// MULTI_OBJS_MSG.
		if (firstIdf_ != null)
		{
			txtObjType_.setText(firstIdf_.getDisplayClzNm());
			txtObjNm_.setText(firstIdf_.getName());
			txtCurrSch_.setText(schFirst_.getName());
		}
		else
		{
			txtObjType_.setText(MULTI_OBJS_MSG);
			txtObjNm_.setText(MULTI_OBJS_MSG);
			txtCurrSch_.setText(MULTI_OBJS_MSG);
		}
	}

	private void setCosmetics()
	{
		// text booxes: disabled for data entry
		txtObjType_.setEditable(false);
		txtObjNm_.setEditable(false);
		txtCurrSch_.setEditable(false);

		// The three text fields are display-only and are given the theme's background for
		// uneditable columns.
		Color disableColor = themeCtrl_.getUneditColumnBackground();
		txtObjType_.setBackground(disableColor);
		txtObjNm_.setBackground(disableColor);
		txtCurrSch_.setBackground(disableColor);

		// theme texts
		themeCtrl_.process(txtObjType_);
		themeCtrl_.process(txtObjNm_);
		themeCtrl_.process(txtCurrSch_);

		cboNewSchema_.requestFocus();
	}

	private void setNames()
	{
		txtObjType_.setName("txtObjType");
		txtObjNm_.setName("txtObjNm");
		txtCurrSch_.setName("txtCurrSch");
		cboNewSchema_.setName("cboNewSchema");
	}

	// ===================================================== OVERRIDES ====================================================

	@Override
	public ImageIcon getIcon()
	{
		return null;
	}

	@Override
	public Rectangle getPreferredBounds()
	{
		// Preferred dialog size of 430 by 235 pixels, placed at the origin.
		return new Rectangle(0, 0, 430, 235);
	}

	@Override
	public String getTitle()
	{
		return TITLE;
	}

	@Override
	public String getToolTip()
	{
		return getTitle();
	}

	@Override
	public String getStorageName()
	{
		return CLAZZ;
	}

	@Override
	public void transferFocus()
	{
		cboNewSchema_.requestFocus();
	}
}
