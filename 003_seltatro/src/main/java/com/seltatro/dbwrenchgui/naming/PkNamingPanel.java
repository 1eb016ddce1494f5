/*
 * Edits the primary-key naming settings and shows a live sample of the name they produce. The
 * constructor takes the current PkNameBldr from the shared DbwNameBldrSvr, copies its five
 * settings into a DbNamePropsPanel, and registers itself as that panel's observer. Each
 * notification, and each getNameBldr call, runs syncData. syncData builds a fresh PkNameBldr from
 * the edited settings, redraws the preview and hands the builder back to the server.
 */
package com.seltatro.dbwrenchgui.naming;

import com.seltatro.coreclasses.dataEntry.ISized;
import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.coregui.display.SwingThemeCtrl;
import com.seltatro.coregui.helper.GuiHelper;
import com.seltatro.coregui.naming.SuffixPrefixPanel;
import com.seltatro.coregui.text.PreviewPanel;
import com.seltatro.dbwrench.naming.DbNameProps;
import com.seltatro.dbwrench.naming.DbwNameBldrSvr;
import com.seltatro.dbwrench.naming.IDbNameProps;
import com.seltatro.dbwrench.naming.PkNameBldr;
import com.seltatro.dbwrench.object.Schema;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrench.testData.NamingTestData;

import java.awt.BorderLayout;
import java.awt.Rectangle;

import javax.swing.JPanel;

public final class PkNamingPanel extends JPanel implements IObserver, ISized {
	private DbwNameBldrSvr nameBldrSvr_ = DbwNameBldrSvr.instance();	
	@SuppressWarnings("unused")
	private PkNameBldr nameBldr_ = null;
	@SuppressWarnings("unused")
	private SuffixPrefixPanel suffixPrefixPanel_;
	private DbNamePropsPanel dbNamePropsPanel_;
	private NamingTestData nd_ = new NamingTestData();
	private PreviewPanel previewPanel_ = new PreviewPanel();
	// control
	private SwingThemeCtrl themeCtrl_;
	
	/*
	 * public constructor
	 * 
	 */
	public PkNamingPanel() {
		// The cast expects the server to hold a PkNameBldr under this key. Any other type throws
		// ClassCastException, and a null result fails on the next statement.
		nameBldr_ = (PkNameBldr)nameBldrSvr_.getNameBldr("PkNameBldr"); 
		
		IDbNameProps props = new DbNameProps(nameBldr_.getPrefix(),nameBldr_.getSeparator(), 
												nameBldr_.getSuffix(),
												nameBldr_.getUseTableName(),nameBldr_.getUseColumnNames());
		
		dbNamePropsPanel_ = new DbNamePropsPanel(props);
		// Registering here is what routes each settings edit to update, and from there to
		// syncData.
		dbNamePropsPanel_.addObserver(this);
		
		themeCtrl_ = SwingThemeCtrl.getDefaultCtrlInstance();
		
		// gui
		setupGui();

		// Runs only after nameBldr_ is set, so the first preview shows the settings stored in the
		// server before any edit.
		refreshPreview();
	}
	
	/*
	 * setup this gui
	 * 
	 */
	private void setupGui() {
		layoutComponents(); 
		setCosmetics();
		setNames();
		addListeners();
	}
	
	/*
	 * set cosmetic attributes
	 * 
	 */
	private void setCosmetics() {
	}
	
	/*
	 * layout components on gui
	 * 
	 */
	private void layoutComponents() {
		int inset = 4;
		setBorder(GuiHelper.getEmptyBorder());
		// Vertical gap of 4 pixels between the settings panel at the top and the preview at the
		// bottom.
		setLayout(new BorderLayout(0,inset));
		
		add(dbNamePropsPanel_,BorderLayout.NORTH);
		add(previewPanel_,BorderLayout.SOUTH);
	}
	
	/*
	 * set names for this gui
	 * 
	 */
	private void setNames() {
	}
	
	/*
	 * add listeners to this gui
	 * 
	 */
	private void addListeners() {
	}
	
	/*
	 * refresh the preview
	 * 
	 */
	private void refreshPreview() {
		// The sample name always comes from table "TableName" in schema "schemaA" of the test
		// database.
		Schema s = NamingTestData.getTestDb().getSchema(
				"schemaA");
		Table t = s.getTable("TableName");
		String formedName = nameBldr_.getFormedName(t);
		String previewTxt = formedName;
		previewPanel_.setPreviewText(previewTxt);
	}
	
	/*
	 * return PkNameBldr object
	 * 
	 */
	public PkNameBldr getNameBldr() {
		// Syncing first makes the returned builder match the settings on screen. Each call
		// therefore creates and registers a new instance.
		syncData();
		return nameBldr_;
	}
	
	@Override
	public Rectangle getPreferredBounds() {
		// Fixed bounds: x 500, y 50, width 350, height 230.
		return new Rectangle(500,50,350,230);
	}
	
	private void syncData() {
		IDbNameProps props = dbNamePropsPanel_.getDbNameProps();
		PkNameBldr newBldr = new PkNameBldr(props.getPrefix(),props.getSeparator(),
							props.getSuffix(),props.getUseTableName(),props.getUseColumnNames());		
		// Assigned before refreshPreview so the preview uses the new settings rather than the
		// previous builder.
		nameBldr_ = newBldr;
		
		refreshPreview();
		
		nameBldrSvr_.addNameBldr(nameBldr_);
	}

	@Override
	public void update(UpdateChain chain) {
		// Every notification triggers a full resync; the chain's contents are not inspected.
		syncData();
	}
}
