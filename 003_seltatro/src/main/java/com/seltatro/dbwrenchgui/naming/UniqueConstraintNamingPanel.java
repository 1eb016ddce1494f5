/*
 * Edits the unique-constraint naming settings and previews the resulting constraint name. The
 * constructor reads the stored UniqueConstraintNameBldr from the DbwNameBldrSvr singleton and
 * copies its settings into a DbNamePropsPanel that this panel observes. Each change notification,
 * and each getNameBldr call, runs syncData. syncData builds a new builder from the panel's values,
 * refreshes the preview and gives the builder to the server.
 */
package com.seltatro.dbwrenchgui.naming;

import com.seltatro.coreclasses.dataEntry.ISized;
import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.coregui.display.SwingThemeCtrl;
import com.seltatro.coregui.helper.GuiHelper;
import com.seltatro.coregui.text.PreviewPanel;
import com.seltatro.dbwrench.naming.DbNameProps;
import com.seltatro.dbwrench.naming.DbwNameBldrSvr;
import com.seltatro.dbwrench.naming.IDbNameProps;
import com.seltatro.dbwrench.naming.UniqueConstraintNameBldr;
import com.seltatro.dbwrench.object.Schema;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrench.object.table.constraint.UniqueConstraint;
import com.seltatro.dbwrench.testData.NamingTestData;

import java.awt.BorderLayout;
import java.awt.Rectangle;

import javax.swing.JPanel;

public class UniqueConstraintNamingPanel extends JPanel  implements IObserver, ISized {
	private DbwNameBldrSvr nameBldrSvr_ = DbwNameBldrSvr.instance();
	@SuppressWarnings("unused")
	private UniqueConstraintNameBldr nameBldr_ = null;
	private DbNamePropsPanel dbNamePropsPanel_;
	private NamingTestData nd_ = new NamingTestData();
	private PreviewPanel previewPanel_ = new PreviewPanel(); 
	// control
	private SwingThemeCtrl themeCtrl_;
	
	/*
	 * public constructor
	 * 
	 */
	public UniqueConstraintNamingPanel() {
		// Fails with ClassCastException if the key maps to another builder type, and on the next
		// statement if it maps to null.
		nameBldr_ = (UniqueConstraintNameBldr)nameBldrSvr_.getNameBldr(
				"UniqueConstraintNameBldr");
		IDbNameProps props = new DbNameProps(nameBldr_.getPrefix(),nameBldr_.getSeparator(), 
				nameBldr_.getSuffix(),nameBldr_.getUseTableName(),nameBldr_.getUseColumnNames());
		dbNamePropsPanel_ = new DbNamePropsPanel(props);
		// This observer link is the only path by which edits reach update and syncData.
		dbNamePropsPanel_.addObserver(this);

		themeCtrl_ = SwingThemeCtrl.getDefaultCtrlInstance();
		
		// gui
		setupGui();
		
		// Placed after the builder lookup because refreshPreview reads nameBldr_; it shows the
		// stored settings first.
		refreshPreview();
	}
	
	/*
	 * setup this gui
	 * 
	 */
	private void setupGui(){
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
	 * refresh preview area
	 * 
	 */
	private void refreshPreview() {
		// The sample comes from the test database: schema "schemaA", table "TableName".
		Schema s = NamingTestData.getTestDb().getSchema(
				"schemaA");
		Table t = s.getTable("TableName");
		String tblNm = "TableName";
		// The name is formed from the unique constraint "ucTestNm" on that table, not from the
		// table itself, because this builder's getFormedName takes the constraint.
		UniqueConstraint uc = t.getUniqueConstraint("ucTestNm");
		String formedName = nameBldr_.getFormedName(uc);
		String previewTxt = formedName;
		previewPanel_.setPreviewText(previewTxt);
	}
	
	public UniqueConstraintNameBldr getNameBldr() {
		// A sync runs first so the returned builder reflects the panel. Each call creates and
		// registers a new instance.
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
		UniqueConstraintNameBldr newBldr = new UniqueConstraintNameBldr(props.getPrefix(),props.getSeparator(),
							props.getSuffix(),props.getUseTableName(),props.getUseColumnNames());		
		// Set before refreshPreview so the preview is formed with the new settings.
		nameBldr_ = newBldr;
		
		refreshPreview();
		
		nameBldrSvr_.addNameBldr(nameBldr_);
	}

	@Override
	public void update(UpdateChain chain) {
		// Resyncs on every notification without checking the chain.
		syncData();
	}

}
