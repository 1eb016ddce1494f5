/*
 * Builds and holds the application's option managers by delegating storage, lookup and XML output
 * to one BasicOptionMgrSvr. Each manager is a UserOptionMgr tied to a user and holds a named list
 * of boolean, integer or text options. The constructor first fills the server with nine default
 * managers. fromXml then adds the managers read from a saved element on top of those defaults. For
 * several manager names, options that exist in the defaults but not in the saved data are
 * appended, so a saved manager that lacks a default option still gets it with its default value.
 */
package com.seltatro.dbwrench.option;

import com.seltatro.coreclasses.option.BooleanOption;
import com.seltatro.coreclasses.option.IOption;
import com.seltatro.coreclasses.option.IOptionMgr;
import com.seltatro.coreclasses.option.IOptionMgrSvr;
import com.seltatro.coreclasses.option.IntegerOption;
import com.seltatro.coreclasses.option.TextOption;
import com.seltatro.coreclasses.security.IUser;
import com.seltatro.coregui.option.BasicOptionMgr;
import com.seltatro.coregui.option.BasicOptionMgrSvr;
import com.seltatro.coregui.option.UserOptionMgr;
import com.seltatro.dbwrench.diagram.relation.notation.erNotation.DbwErNotationFactory;
import com.seltatro.dbwrench.jdbc.BasicTypesSvr;
import com.seltatro.dbwrench.jdbc.DataType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Local Options For store Options as XML.
 */
public final class DbwOptionMgrSvr implements IOptionMgrSvr {
	/**
	 * Holds every manager; addOptionMgr, getOptionMgr, asXmlElement and the default loading all
	 * pass through to it.
	 */
	private BasicOptionMgrSvr basicOptionMgrSvr_ = new BasicOptionMgrSvr();
	/**
	 * Passed to each default UserOptionMgr built by the getDefault methods below.
	 */
	private IUser user_;
	
	/**
	 * Manager keys. Each one is used both as the key given to addOptionMgr and as the name of the
	 * UserOptionMgr built for it. fromXml re-keys loaded managers by getName, so the two must stay
	 * equal.
	 */
	public final static String DB_EXPLORER_OPT_MGR = "db.explorer.option.mgr";
	public final static String FOR_ENG_OPT_MGR = "forward.engineer.option.mgr";
	public final static String DB_OPT_MGR = "db.option.mgr";
	public final static String DIAGRAM_OPT_MGR = "diagram.option.mgr";
	public final static String DT_OPT_MGR = "data.type.opt.mgr";
	public final static String TBL_DATA_VW_OPT_MGR = "tbl.data.view.opt.mgr";
	public final static String CONN_OPT_MGR = "conn.opt.mgr";
	public final static String PSQL_OPT_MGR = "psql.opt.mgr";
	
	
	/**
	 * Option names inside the managers. Saved options are matched to defaults by these strings. If
	 * one is renamed, a saved option under the old name no longer matches, and for merged managers
	 * the default under the new name is appended.
	 */
	public final static String SHOW_PROC_FOLDER = "db.explorer.show.proc.folder";
	public final static String SHOW_SEQUENCE_FOLDER = "db.explorer.show.sequence.folder";
	public final static String SHOW_CUSTOM_TYPE_FOLDER = "db.explorer.show.custom.type.folder";
	
	public final static String FOR_ENG_FKS = "forward.engineer.foreignKeys";
	public final static String FOR_ENG_SCHS = "forward.engineer.schemas";
	public final static String FOR_ENG_SEQS = "forward.engineer.sequences";
	public final static String FOR_ENG_PROCS = "forward.engineer.procs";
	public final static String FOR_ENG_TRGS = "forward.engineer.triggers";
	public final static String FOR_ENG_IDXS = "forward.engineer.indexes";
	public final static String FOR_ENG_VIEWS = "forward.engineer.views";
	public final static String FOR_ENG_UC = "forward.engineer.unique.constraints";
	public final static String FOR_ENG_FILT_CONNS = "forward.engineer.filter.conn";
	public final static String FOR_ENG_USE_TXN = "forward.engineer.z.use.transactions";
	
	public final static String TABLE_DEFAULT_USER_SORT = "table.default.sort.user";
	
	
	public final static String DIAGRAM_DEF_FONT_SIZE = "diagram.default.font.size";
	public final static String DIAGRAM_DEF_STRATEGY = "diagram.default.strategy";
	public final static String DIAGRAM_ER_NOTATION = "diagram.er.notation";
	
	public final static String DIAGRAM_AUTO_SCRL_SPD = "diagram.auto.scroll.speed";
	public final static String DIAGRAM_QUICK_FK_SHOW_DIA_TBL_ONLY = "diagram.quick.fk.dia.tbls.only";
	
	
	public final static String DIAGRAM_SHOW_ALL_COLS = "diagram.show.all.cols";
	public final static String DIAGRAM_SHOW_AUTONUM = "diagram.show.autonum";
	public final static String DIAGRAM_SHOW_CMM = "diagram.show.comment";
	public final static String DIAGRAM_SHOW_DATATYPE = "diagram.show.datatype";
	public final static String DIAGRAM_SHOW_DEFAULT = "diagram.show.default";
	public final static String DIAGRAM_SHOW_ENUM = "diagram.show.enum";
	public final static String DIAGRAM_SHOW_FK_COLS = "diagram.show.fk.cols";
	public final static String DIAGRAM_SHOW_FK_NMS = "diagram.show.fk.nms";
	public final static String DIAGRAM_SHOW_LENGTH = "diagram.show.length";
	public final static String DIAGRAM_SHOW_NM = "diagram.show.name";
	public final static String DIAGRAM_SHOW_NULL = "diagram.show.null";
	public final static String DIAGRAM_SHOW_PK_COLS = "diagram.show.pk.cols";
	public final static String DIAGRAM_SHOW_SCHEMA = "diagram.show.schema";
	public final static String DIAGRAM_SHOW_SIGNED = "diagram.show.signed";
	/**
	 * Despite its place in this list, this option belongs to the data type manager and is added at
	 * the end of getDefaultDataTypeOptionMgr.
	 */
	public final static String DT_AUTO_ENABLE = "dt.auto.enable.rev.eng";
	
	// Splitter positions.
	public final static String SPLIT_POS_DB_EXP_NV = "split.pos.db.exp.nv";
	/**
	 * Option names for the manager registered under the literal key "splitter.pos.opt.mgr". The
	 * SQL results splitter has no constant here; it is named by a literal inside
	 * getDefaultSplitPosOptionMgr.
	 */
	public final static String SPLIT_POS_DB_EXP_PROP = "split.pos.db.exp.prop";
	public final static String SPLIT_POS_DB_EXP_TREE = "split.pos.db.exp.tree";
	public final static String SPLIT_POS_FOR_ENG_TREE = "split.pos.for.eng.tree";
	public final static String SPLIT_POS_FOR_ENG_LOG = "split.pos.for.eng.log";

	
	public final static String TBL_DATA_VW_CBO_FK = "tbl.data.vw.cbo.fk";
	
	public final static String PSQL_ENCLOSE_QUOTES = "psql.enclose.quotes";
	
	/* Connections */
	public final static String CONN_LAST_IDX = "last.conn.idx";
	  
	
	
	
	/**
	 * user_ must be assigned before loadDefaultOptionMgrs runs, because every default builder
	 * passes user_ to its UserOptionMgr; reversing the two lines would give each default manager a
	 * null user.
	 */
	public DbwOptionMgrSvr(IUser user) {
		user_ = user;
		loadDefaultOptionMgrs();
	}
	
	@Override
	public void addOptionMgr(String key, IOptionMgr optionMgr) {
		basicOptionMgrSvr_.addOptionMgr(key, optionMgr);
		
	}

	@Override
	public IOptionMgr getOptionMgr(String key) {
		return basicOptionMgrSvr_.getOptionMgr(key);
	
	}
	
	/**
	 * The constructor has already loaded the defaults, so managers absent from the element keep
	 * their default options, and a null element yields defaults only.
	 */
	public static DbwOptionMgrSvr fromXml(Element elmMgrs, IUser user) {
		DbwOptionMgrSvr newMgrSvr = new DbwOptionMgrSvr(user);
		
		if (elmMgrs == null) {
			return newMgrSvr;
		}
		Element xElm;
		// getElementsByTagName matches descendants at any depth, not only direct children. Each
		// loaded manager is added under its own getName and then passed to addMissingOpts.
		NodeList nodes = elmMgrs.getElementsByTagName(UserOptionMgr.clazz());
		for (int i = 0; i < nodes.getLength(); i++) {
			xElm = (Element) nodes.item(i);
			UserOptionMgr optionMgr = UserOptionMgr.fromXml(xElm, user);
			optionMgr.getName();
			newMgrSvr.addOptionMgr(optionMgr.getName(), optionMgr);
			addMissingOpts(user, newMgrSvr, optionMgr);
			
		}
		// Elements tagged with BasicOptionMgr's class name are read the same way, also through
		// UserOptionMgr.fromXml.
		nodes = elmMgrs.getElementsByTagName(BasicOptionMgr.clazz());
		for (int i = 0; i < nodes.getLength(); i++) {
			xElm = (Element) nodes.item(i);
			UserOptionMgr optionMgr = UserOptionMgr.fromXml(xElm, user);
			newMgrSvr.addOptionMgr(optionMgr.getName(), optionMgr);
			addMissingOpts(user, newMgrSvr, optionMgr);
		}
		return newMgrSvr;	
	}

	@Override
	public Element asXmlElement() {
		return basicOptionMgrSvr_.asXmlElement();
	}

	/**
	 * Does nothing: getName returns a constant, so this server's name cannot change.
	 */
	@Override
	public void setName(String newName) {
		
	}

	@Override
	public String getName() {
		return "DbwOptionMgrSvr";
	}
	
	/**
	 * Add the managers that can be set by the user. 
	 */
	private void loadDefaultOptionMgrs() {
		// Nine managers are registered. The splitter key is a literal that must match the name
		// given at the end of getDefaultSplitPosOptionMgr.
		basicOptionMgrSvr_.addOptionMgr(DB_EXPLORER_OPT_MGR, getDefaultDbExplorerMgr());
		basicOptionMgrSvr_.addOptionMgr(FOR_ENG_OPT_MGR, getDefaultForEngMgr());
		basicOptionMgrSvr_.addOptionMgr(DB_OPT_MGR, getDefaultDbOptionMgr());
		basicOptionMgrSvr_.addOptionMgr(DIAGRAM_OPT_MGR, getDefaultDiagramMgr());
		basicOptionMgrSvr_.addOptionMgr(DT_OPT_MGR, getDefaultDataTypeOptionMgr());
		basicOptionMgrSvr_.addOptionMgr("splitter.pos.opt.mgr", getDefaultSplitPosOptionMgr());
		basicOptionMgrSvr_.addOptionMgr(TBL_DATA_VW_OPT_MGR, getDefaultTableDataViewerOptionMgr());
		basicOptionMgrSvr_.addOptionMgr(CONN_OPT_MGR, getDefaultConnectionOptionMgr());
		basicOptionMgrSvr_.addOptionMgr(PSQL_OPT_MGR, getDefaultPsqlOptMgr());
	}
	
	private IOptionMgr getDefaultDbExplorerMgr() {
		List options = new ArrayList();
		options.add(new BooleanOption(SHOW_PROC_FOLDER, true));
		options.add(new BooleanOption(SHOW_SEQUENCE_FOLDER, false));
		options.add(new BooleanOption(SHOW_CUSTOM_TYPE_FOLDER, false));
		return new UserOptionMgr(DB_EXPLORER_OPT_MGR, options, user_);
	}
	
	private IOptionMgr getDefaultForEngMgr() {
		List options = new ArrayList();
		options.add(new BooleanOption(FOR_ENG_IDXS, true));
		options.add(new BooleanOption(FOR_ENG_FKS, true));
		options.add(new BooleanOption(FOR_ENG_SCHS, true));
		options.add(new BooleanOption(FOR_ENG_SEQS, true));
		options.add(new BooleanOption(FOR_ENG_PROCS, true));
		options.add(new BooleanOption(FOR_ENG_VIEWS, true));
		options.add(new BooleanOption(FOR_ENG_TRGS, true));
		options.add(new BooleanOption(FOR_ENG_UC, true));
		options.add(new BooleanOption(FOR_ENG_FILT_CONNS, false));
		options.add(new BooleanOption(FOR_ENG_USE_TXN, false));
		return new UserOptionMgr(FOR_ENG_OPT_MGR, options, user_);
	}
	
	private IOptionMgr getDefaultDbOptionMgr() {
		List options = new ArrayList();
		options.add(new BooleanOption(TABLE_DEFAULT_USER_SORT, true));
		return new UserOptionMgr(DB_OPT_MGR, options, user_);
	}
	
	private IOptionMgr getDefaultPsqlOptMgr() {
		List options = new ArrayList();
		options.add(new BooleanOption(PSQL_ENCLOSE_QUOTES, true));
		return new UserOptionMgr(PSQL_OPT_MGR, options, user_);
	}
	
	private IOptionMgr getDefaultDiagramMgr() {
		List options = new ArrayList();
		// Defaults are font size 9, strategy 1 and auto-scroll speed 4. The ER notation is stored
		// as text, taken from the name of the notation factory's default.
		int defaultFontSize = 9;
		options.add(new IntegerOption(DIAGRAM_DEF_FONT_SIZE, defaultFontSize));
		options.add(new TextOption(DIAGRAM_ER_NOTATION, DbwErNotationFactory.getInstance().getDefaultNotation().getName()));
		options.add(new IntegerOption(DIAGRAM_DEF_STRATEGY, 1));
		
		options.add(new BooleanOption(DIAGRAM_SHOW_ALL_COLS, true));
		options.add(new BooleanOption(DIAGRAM_SHOW_AUTONUM, false));
		options.add(new BooleanOption(DIAGRAM_SHOW_CMM, false));
		options.add(new BooleanOption(DIAGRAM_SHOW_DATATYPE, true));
		options.add(new BooleanOption(DIAGRAM_SHOW_DEFAULT, false));
		options.add(new BooleanOption(DIAGRAM_SHOW_ENUM, false));
		options.add(new BooleanOption(DIAGRAM_SHOW_FK_COLS, true));
		options.add(new BooleanOption(DIAGRAM_SHOW_FK_NMS, true));
		options.add(new BooleanOption(DIAGRAM_SHOW_LENGTH, true));
		options.add(new BooleanOption(DIAGRAM_SHOW_NM, true));
		options.add(new BooleanOption(DIAGRAM_SHOW_NULL, false));
		options.add(new BooleanOption(DIAGRAM_SHOW_PK_COLS, true));
		options.add(new BooleanOption(DIAGRAM_SHOW_SCHEMA, false));
		options.add(new BooleanOption(DIAGRAM_SHOW_SIGNED, false));
		options.add(new IntegerOption(DIAGRAM_AUTO_SCRL_SPD, 4));
		options.add(new BooleanOption(DIAGRAM_QUICK_FK_SHOW_DIA_TBL_ONLY, false));
		return new UserOptionMgr(DIAGRAM_OPT_MGR, options, user_);
	}
	
	/**
	 * Service code to add any current managers with missing options.
	 * Options present in the defaults but absent from the loaded manager are appended.
	 */
	private static void addMissingOpts(IUser user, DbwOptionMgrSvr newMgrSvr, IOptionMgr optionMgr) {
		String mgrName = optionMgr.getName();
		// A whole default server is built for each loaded manager only to read that manager's
		// defaults. Building it runs loadDefaultOptionMgrs again with the same user.
		DbwOptionMgrSvr defaultMgrSvr = new DbwOptionMgrSvr(user);
		// Only managers whose name passes this test get merged; DB_OPT_MGR, PSQL_OPT_MGR,
		// CONN_OPT_MGR, TBL_DATA_VW_OPT_MGR and the splitter manager stay exactly as loaded.
		// equals is case-sensitive, and a null manager name throws NullPointerException here.
		if (mgrName.equals(DB_EXPLORER_OPT_MGR) || mgrName.equals(FOR_ENG_OPT_MGR) || 
				mgrName.equals(DIAGRAM_OPT_MGR)
				|| mgrName.equals(DT_OPT_MGR)
				|| mgrName.equals(TABLE_DEFAULT_USER_SORT)
			) {
			// The cast holds because every default builder in this class returns a UserOptionMgr.
			UserOptionMgr defaultMgr = (UserOptionMgr) defaultMgrSvr.getOptionMgr(mgrName);
			
			List xmlOptNames = optionMgr.getAllOptionNames();
			List missingOptions = new ArrayList(); 
			Iterator it = defaultMgr.getAllOptions().iterator();
			while (it.hasNext()) {
				IOption defaultOpt = (IOption) it.next();
				// Matching uses List.contains, so each default's name is compared with equals
				// against the saved names.
				if (xmlOptNames.contains(defaultOpt.getName()) == false) {
					// This is a missing option
					missingOptions.add(defaultOpt);
				}
			}
			if (missingOptions.isEmpty() == false) {
				// For example, a saved forward-engineer manager holding only its first eight
				// options gets FOR_ENG_FILT_CONNS and FOR_ENG_USE_TXN, both false, appended after
				// its own options. The rebuilt manager is then added again under the same name.
				// When nothing is missing, the loaded manager is left as it was.
				List allOptions = new ArrayList(optionMgr.getAllOptions());
				allOptions.addAll(missingOptions);
				optionMgr = new UserOptionMgr(mgrName, allOptions, user);
				newMgrSvr.addOptionMgr(optionMgr.getName(), optionMgr);
			}
		}
	}
	
	/**
	 * Default data type options, keyed by type id.
	 */
	private IOptionMgr getDefaultDataTypeOptionMgr() {
		// Each id becomes one boolean option whose name is the id's decimal text, so 91 gives the
		// option "91". The boolean argument is that option's default value, and DT_AUTO_ENABLE
		// follows the type options.
		List options = new ArrayList();
		
		// Ids are java.sql.Types values or type ids known to BasicTypesSvr.
		addDataTypeOption(options, -5, true);
		addDataTypeOption(options, -2, true);
		addDataTypeOption(options, -7, true);
		addDataTypeOption(options, 2004, true);
		addDataTypeOption(options, 16, true);
		addDataTypeOption(options, 1, true);
		addDataTypeOption(options, 783, false);
		addDataTypeOption(options, 91, true);
		addDataTypeOption(options, 3, true);
		addDataTypeOption(options, 8, true);
		addDataTypeOption(options, 6, true);
		addDataTypeOption(options, 4, true);
		addDataTypeOption(options, 780, true);
		addDataTypeOption(options, 2, true);
		addDataTypeOption(options, 7, true);
		addDataTypeOption(options, 5, true);
		addDataTypeOption(options, 92, true);
		addDataTypeOption(options, 93, true);
		addDataTypeOption(options, -6, true);
		addDataTypeOption(options, -3, true);
		addDataTypeOption(options, 12, true);
		addDataTypeOption(options, 703, true);
		addDataTypeOption(options, 700, true);
		addDataTypeOption(options, 704, true);
		addDataTypeOption(options, 701, true);
		addDataTypeOption(options, 702, true);
		addDataTypeOption(options, 706, false);
		addDataTypeOption(options, 707, false);
		addDataTypeOption(options, 708, false);
		addDataTypeOption(options, 709, false);
		addDataTypeOption(options, 710, false);
		addDataTypeOption(options, 711, false);
		addDataTypeOption(options, 712, false);
		addDataTypeOption(options, 721, false);
		addDataTypeOption(options, 722, false);
		addDataTypeOption(options, 784, false);
		addDataTypeOption(options, 723, false);
		addDataTypeOption(options, 730, false);
		addDataTypeOption(options, 724, false);
		addDataTypeOption(options, 729, false);
		addDataTypeOption(options, 782, false);
		addDataTypeOption(options, 725, false);
		addDataTypeOption(options, 726, false);
		addDataTypeOption(options, 728, false);
		addDataTypeOption(options, 740, false);
		addDataTypeOption(options, 760, false);
		addDataTypeOption(options, 761, false);
		addDataTypeOption(options, 762, false);
		addDataTypeOption(options, 763, false);
		addDataTypeOption(options, 764, false);
		addDataTypeOption(options, 765, false);
		addDataTypeOption(options, 766, false);
		addDataTypeOption(options, 767, false);
		addDataTypeOption(options, 768, false);
		addDataTypeOption(options, 769, false);
		addDataTypeOption(options, 771, false);
		addDataTypeOption(options, 770, false);
		addDataTypeOption(options, 785, false);
		addDataTypeOption(options, 772, false);
		addDataTypeOption(options, 773, false);
		addDataTypeOption(options, 731, false);
		addDataTypeOption(options, 781, true);
		addDataTypeOption(options, 799, false);
		addDataTypeOption(options, 798, false);
		addDataTypeOption(options, 774, true);
		addDataTypeOption(options, 775, false);
		addDataTypeOption(options, 776, false);
		addDataTypeOption(options, 779, false);
		
		// Setting up the config options. 
		options.add(new BooleanOption(DT_AUTO_ENABLE, true));
		
		return new UserOptionMgr(DT_OPT_MGR, options, user_);
	}
	
	/**
	 * Splitter position for optionmgr
	 */
	private IOptionMgr getDefaultSplitPosOptionMgr() {
		// Each entry becomes an IntegerOption holding the starting value given here.
		List options = new ArrayList();
		
		// Database Explorer - New Values. 
		addSplitPosOption(options, SPLIT_POS_DB_EXP_NV, 465);
		// Database Explorer. Property Nav
		addSplitPosOption(options, SPLIT_POS_DB_EXP_PROP, 350);
		// Database Explorer. Tree Nav
		addSplitPosOption(options, SPLIT_POS_DB_EXP_TREE, 180);
		// Forward Engineer 
		addSplitPosOption(options, SPLIT_POS_FOR_ENG_TREE, 210);
		// Forward Engineer Log.
		addSplitPosOption(options, SPLIT_POS_FOR_ENG_LOG, 280);
		// SQL results
		addSplitPosOption(options, "split.pos.sql.comm.rslt", 210);
		
		// This name must match the literal key in loadDefaultOptionMgrs, because fromXml registers
		// a loaded manager under its getName.
		return new UserOptionMgr("splitter.pos.opt.mgr", options, user_);
	}
	
	private IOptionMgr getDefaultConnectionOptionMgr() {
		List options = new ArrayList();
		// CONN_LAST_IDX is the only option in this manager, and it starts at -1.
		options.add(new IntegerOption(CONN_LAST_IDX, -1));
		return new UserOptionMgr(CONN_OPT_MGR, options, user_);
	}
	
	private void addSplitPosOption(List options, String optNm, int value) {
		options.add(new IntegerOption(optNm, value));
	}
	
	private IOptionMgr getDefaultTableDataViewerOptionMgr() {
		List options = new ArrayList();
		options.add(new BooleanOption(TBL_DATA_VW_CBO_FK, true));
		return new UserOptionMgr(TBL_DATA_VW_OPT_MGR, options, user_);
	}
	
	
	/**
	 * Adds a boolean option named by the type id, described by the type's description.
	 */
	private void addDataTypeOption(List options, int dataTypeId, boolean enabled) {
		// If getType returns null for an id, type.getDesc() throws NullPointerException, so every
		// id listed in getDefaultDataTypeOptionMgr has to be known to BasicTypesSvr.
		DataType type = BasicTypesSvr.instance().getType(dataTypeId);
		String idStr = Integer.toString(dataTypeId);
		// The option name is the id's text, so -5 becomes "-5", and the type's description is
		// passed as the second constructor argument.
		options.add(new BooleanOption(idStr, type.getDesc(), enabled));
	}

}
