/*
 * Builds and holds the application's named option managers, each a UserOptionMgr of typed options
 * tied to one user. The constructor always registers nine default managers in a BasicOptionMgrSvr,
 * and every lookup, addition and XML export goes through that store. fromXml starts from those
 * defaults and adds each manager read from XML under its own name. For certain manager names it
 * then appends any default options the stored copy lacks, so settings saved before an option
 * existed still get it.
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
import com.seltatro.dbwrench.diagram.table.fill.RectangleFillFactory;
import com.seltatro.dbwrench.jdbc.BasicTypesSvr;
import com.seltatro.dbwrench.jdbc.DataType;

import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**Stores option managers for the option server specific to DbWrench
 * */
public final class DbwOptionMgrSvr implements IOptionMgrSvr {

  /**
   * Holds every registered manager by key; adding, looking up and exporting to XML all pass
   * through it, so this class keeps no map of its own.
   */
  private final BasicOptionMgrSvr basicOptionMgrSvr_ = new BasicOptionMgrSvr();
  /**
   * The user handed to every default UserOptionMgr built here.
   */
  private final IUser user_;
  /**
   * Manager names
   */
  public final static String DB_EXPLORER_OPT_MGR = "db.explorer.option.mgr";
  /**
   * Each default manager is registered under one of these keys, except the splitter-position
   * manager, whose key is the literal "splitter.pos.opt.mgr" in both loadDefaultOptionMgrs and
   * getDefaultSplitPosOptionMgr.
   */
  public final static String FOR_ENG_OPT_MGR = "forward.engineer.option.mgr";
  public final static String DB_OPT_MGR = "db.option.mgr";
  public final static String DIAGRAM_OPT_MGR = "diagram.option.mgr";
  public final static String DT_OPT_MGR = "data.type.opt.mgr";
  public final static String TBL_DATA_VW_OPT_MGR = "tbl.data.view.opt.mgr";
  public static final String CONN_OPT_MGR = "conn.opt.mgr";
  public static final String PSQL_OPT_MGR = "psql.opt.mgr";
  
  
  /*
   * Options for DB Explorer
   */
  public final static String SHOW_PROC_FOLDER = "db.explorer.show.proc.folder";
  /**
   * Option keys are also the names addMissingOpts compares stored options against, so renaming a
   * key makes a saved value look missing: the default is appended under the new key and the old
   * entry stays.
   */
  public final static String SHOW_SEQUENCE_FOLDER = "db.explorer.show.sequence.folder";
  public final static String SHOW_CUSTOM_TYPE_FOLDER = "db.explorer.show.custom.type.folder";
  public final static String DEFAULT_COLUMNS_TO_NULL = "db.explorer.default.columns.to.null"; //option: if new column defaults to null
  public final static String AUTOSAVE = "db.explorer.autosave";
  /**
   * Forward Engineering Options
   */
  public final static String FOR_ENG_FKS = "forward.engineer.foreignKeys";
  public final static String FOR_ENG_SCHS = "forward.engineer.schemas";
  public final static String FOR_ENG_SEQS = "forward.engineer.sequences";
  public final static String FOR_ENG_PROCS = "forward.engineer.procs";
  public final static String FOR_ENG_TRGS = "forward.engineer.triggers";
  public final static String FOR_ENG_IDXS = "forward.engineer.indexes"; // Forward engineer indexes
  public final static String FOR_ENG_VIEWS = "forward.engineer.views";
  public final static String FOR_ENG_UC = "forward.engineer.unique.constraints";
  public final static String FOR_ENG_FILT_CONNS = "forward.engineer.filter.conn";
  public final static String FOR_ENG_ALWAYS_PREPEND_SCHEMA = "forward.engineer.always.prepend.schema";
  /**
   * Uses transactions
   */
  public final static String FOR_ENG_USE_TXN = "forward.engineer.z.use.transactions";
  /**
   * Default DB Options
   */
  public final static String TABLE_DEFAULT_USER_SORT = "table.default.sort.user";
  //diagram
  public final static String DIAGRAM_DEF_FONT_SIZE = "diagram.default.font.size";
  public final static String DIAGRAM_DEF_STRATEGY = "diagram.default.strategy";
  /**
   * This key and the rectangle-fill key each store a name as text, taken from the factory's
   * default object when the defaults are built.
   */
  public static final String DIAGRAM_ER_NOTATION = "diagram.er.notation";
  public static final String DIAGRAM_DB_TABLE_RECTANGLE_FILL = "diagram.db.table.rectangle.fill";
  public static final String DIAGRAM_AUTO_SCRL_SPD = "diagram.auto.scroll.speed";
  public static final String DIAGRAM_QUICK_FK_SHOW_DIA_TBL_ONLY = "diagram.quick.fk.dia.tbls.only";
  /** Show all columns - on by default. */
  public final static String DIAGRAM_SHOW_ALL_COLS = "diagram.show.all.cols";
  /** SHOW AUTONUMBER DATATYPE (DEFAULT 0) */
  public final static String DIAGRAM_SHOW_AUTONUM = "diagram.show.autonum";
  /** SHOW COLUMN COMMENTS (DEFAULT 0) */
  public final static String DIAGRAM_SHOW_CMM = "diagram.show.comment";
  /** SHOW COLUMN DATA TYPE*/
  public final static String DIAGRAM_SHOW_DATATYPE = "diagram.show.datatype";
  /** SHOW COLUMN DEFAULT */
  public final static String DIAGRAM_SHOW_DEFAULT = "diagram.show.default";
  /** SHOW COLUMN ENUMERATION */
  public final static String DIAGRAM_SHOW_ENUM = "diagram.show.enum";
  /** SHOW FK COLUMNS */
  public final static String DIAGRAM_SHOW_FK_COLS = "diagram.show.fk.cols";
  /** SHOW FK NAMES */
  public final static String DIAGRAM_SHOW_FK_NMS = "diagram.show.fk.nms";
  /** SHOW LENGTH */
  public final static String DIAGRAM_SHOW_LENGTH = "diagram.show.length";
  /** SHOW COLUMN NAMES - default on */
  public final static String DIAGRAM_SHOW_NM = "diagram.show.name";
  /** SHOW NULL - default off */
  public final static String DIAGRAM_SHOW_NULL = "diagram.show.null";
  /** SHOW PK COLUMNS */
  public final static String DIAGRAM_SHOW_PK_COLS = "diagram.show.pk.cols";
  /** SHOW SCHEMA (DEFAULT OFF) */
  public final static String DIAGRAM_SHOW_SCHEMA = "diagram.show.schema";
  /** SHOW SIGNED DATATYPE (DEFAULT 0) */
  public final static String DIAGRAM_SHOW_SIGNED = "diagram.show.signed";
  public static final String DIAGRAM_DO_NOT_SHOW_SELECT_PARENT_MSG = "diagram.do.not.show.select.parent.msg";
  /** Database Reverse Engineering - automatically enable new data types */
  public final static String DT_AUTO_ENABLE = "dt.auto.enable.rev.eng";
  //Splitter location option keys
  public static final String SPLIT_POS_DB_EXP_NV = "split.pos.db.exp.nv";
  /**
   * Divider keys given integer defaults in getDefaultSplitPosOptionMgr, together with a sixth key,
   * "split.pos.sql.comm.rslt", written there as a literal.
   */
  public static final String SPLIT_POS_DB_EXP_PROP = "split.pos.db.exp.prop";
  public static final String SPLIT_POS_DB_EXP_TREE = "split.pos.db.exp.tree";
  public static final String SPLIT_POS_FOR_ENG_TREE = "split.pos.for.eng.tree";
  public static final String SPLIT_POS_FOR_ENG_LOG = "split.pos.for.eng.log";
  /**Table Data Viewer Options - uses combo boxes for foreign keys*/
  public static final String TBL_DATA_VW_CBO_FK = "tbl.data.vw.cbo.fk";
  /**PSql Options**/
  public static final String PSQL_ENCLOSE_QUOTES = "psql.enclose.quotes";
  /** Connection Options **/
  public static final String CONN_LAST_IDX = "last.conn.idx";

  /**
   * Defaults are loaded before the constructor returns, so getOptionMgr finds all nine built-in
   * managers on a fresh instance; fromXml and addMissingOpts both depend on this.
   */
  public DbwOptionMgrSvr(IUser user) {
    this.user_ = user;
    loadDefaultOptionMgrs();
  }

  /**
   * Registers a manager in the shared store under the given key, which is the key getOptionMgr
   * later needs to find it.
   */
  public void addOptionMgr(String key, IOptionMgr optionMgr) {
    basicOptionMgrSvr_.addOptionMgr(key, optionMgr);
  }

  /**
   * Looks a manager up by its registration key; what comes back for an unknown key is decided by
   * the shared store.
   */
  @Override
  public IOptionMgr getOptionMgr(String key) {
    return basicOptionMgrSvr_.getOptionMgr(key);
  }

  /**
   * Rebuilds a server from a saved element by starting from a default-filled instance and then
   * adding each stored manager under the name read from XML, so any built-in manager absent from
   * the XML keeps its default form.
   */
  public static DbwOptionMgrSvr fromXml(Element elmMgrs, IUser user){
    DbwOptionMgrSvr newMgrSvr = new DbwOptionMgrSvr(user);
    // With no element, the caller gets the defaults alone.
    if (elmMgrs==null){
      return newMgrSvr;
    }
    
    // getElementsByTagName matches descendants at any depth in document order, so nested manager
    // elements are read too.
    NodeList nodes = elmMgrs.getElementsByTagName(UserOptionMgr.clazz());
    int len = nodes.getLength();
    
    for (int i = 0; i < len; i++) {
      UserOptionMgr optionMgr = UserOptionMgr.fromXml((Element)nodes.item(i), user);
      optionMgr.getName();
      newMgrSvr.addOptionMgr(optionMgr.getName(), optionMgr);
      // Called after the manager is added, so when defaults are appended the topped-up copy is
      // added again under the same name.
      addMissingOpts(user, newMgrSvr, optionMgr);
    }
    
    // Second pass over elements with the other manager tag; they are parsed the same way as in the
    // first pass and go through the same top-up.
    nodes = elmMgrs.getElementsByTagName(BasicOptionMgr.clazz());
    len = nodes.getLength();
    for (int i = 0; i < len; i++) {
      UserOptionMgr optionMgr = UserOptionMgr.fromXml((Element)nodes.item(i), user);
      newMgrSvr.addOptionMgr(optionMgr.getName(), optionMgr);
      addMissingOpts(user, newMgrSvr, optionMgr);
    }
    
    return newMgrSvr;
  }
  
  /**
   * The export is produced by the shared store from the managers registered in it.
   */
  @Override
  public Element asXmlElement(){
    return basicOptionMgrSvr_.asXmlElement();
  }
    
/**
 * The server's name is fixed by getName, so a rename has no effect.
 */
@Override
  public void setName(String newName) {
  }

  @Override
  public String getName() {
    return "DbwOptionMgrSvr";
  }
  

  /**
   * Registers the nine default managers, one per key; the options each default method builds are
   * also the reference set that addMissingOpts compares stored managers with.
   */
  private void loadDefaultOptionMgrs() {
    //1. Database Explorer Options
    basicOptionMgrSvr_.addOptionMgr(DB_EXPLORER_OPT_MGR, getDefaultDbExplorerMgr());
    //2. Forward Engineer Options
    basicOptionMgrSvr_.addOptionMgr(FOR_ENG_OPT_MGR, getDefaultForEngMgr());
    
    basicOptionMgrSvr_.addOptionMgr(DB_OPT_MGR, getDefaultDbOptionMgr());
    //4. Diagram Options
    basicOptionMgrSvr_.addOptionMgr(DIAGRAM_OPT_MGR, getDefaultDiagramMgr());
        //5. Data Type Options
    basicOptionMgrSvr_.addOptionMgr(DT_OPT_MGR, getDefaultDataTypeOptionMgr());
    //6. SplitPos Options
    basicOptionMgrSvr_.addOptionMgr("splitter.pos.opt.mgr", getDefaultSplitPosOptionMgr());
    //7. Table Data Viewer Options
    basicOptionMgrSvr_.addOptionMgr(TBL_DATA_VW_OPT_MGR, getDefaultTableDataViewerOptionMgr());
    //8. Connection Options
    basicOptionMgrSvr_.addOptionMgr(CONN_OPT_MGR, getDefaultConnectionOptionMgr());
    //9. PsqlOptionsMgr
    basicOptionMgrSvr_.addOptionMgr(PSQL_OPT_MGR, getDefaultPsqlOptMgr());
  }

  private IOptionMgr getDefaultDbExplorerMgr() {
    List<IOption> options = new ArrayList<>();
    options.add(new BooleanOption(SHOW_PROC_FOLDER, true)); //procs
    options.add(new BooleanOption(SHOW_SEQUENCE_FOLDER, false)); // sequences
    // show custom type folder
    options.add(new BooleanOption(SHOW_CUSTOM_TYPE_FOLDER, false));

    //new column defaults to null
    options.add(new BooleanOption(DEFAULT_COLUMNS_TO_NULL, true));

    // autosave option
    options.add(new BooleanOption(AUTOSAVE, true));
    // The manager's own name equals its registration key; addMissingOpts looks defaults up by a
    // stored manager's name, so the two must stay the same.
    return new UserOptionMgr(DB_EXPLORER_OPT_MGR, options, user_);
  }  
    
  /**
   * The eleven forward-engineering flags all default to true except FOR_ENG_FILT_CONNS.
   */
  private  IOptionMgr getDefaultForEngMgr(){
    
    List<IOption> options = new ArrayList<>();
    options.add(new BooleanOption(FOR_ENG_IDXS, true));
    options.add(new BooleanOption(FOR_ENG_FKS, true));
    options.add(new BooleanOption(FOR_ENG_SCHS, true));
    options.add(new BooleanOption(FOR_ENG_SEQS, true));
    options.add(new BooleanOption(FOR_ENG_PROCS, true));
    options.add(new BooleanOption(FOR_ENG_VIEWS, true));
    options.add(new BooleanOption(FOR_ENG_TRGS, true));
    options.add(new BooleanOption(FOR_ENG_UC, true));
    options.add(new BooleanOption(FOR_ENG_FILT_CONNS, false));
    options.add(new BooleanOption(FOR_ENG_USE_TXN, true));
    options.add(new BooleanOption(FOR_ENG_ALWAYS_PREPEND_SCHEMA, true));

    return new UserOptionMgr(FOR_ENG_OPT_MGR, options, user_);
  }
    
  private IOptionMgr getDefaultDbOptionMgr(){
    List<IOption> options = new ArrayList<>();
    // default sort - use the user's sort specified in the table list
    options.add(new BooleanOption(TABLE_DEFAULT_USER_SORT, true));
    return new UserOptionMgr(DB_OPT_MGR, options, user_);
  }
  
  private IOptionMgr getDefaultPsqlOptMgr(){
    List<IOption> options = new ArrayList<>();
    //enclose quotes - default = true
    options.add(new BooleanOption(PSQL_ENCLOSE_QUOTES, true));
    return new UserOptionMgr(PSQL_OPT_MGR, options, user_);
  }

  /**
   * Diagram defaults mix three option kinds: integers for font size, strategy and auto-scroll
   * speed, text names for notation and fill, and booleans for what the diagram shows.
   */
  private IOptionMgr getDefaultDiagramMgr(){
    List<IOption> options = new ArrayList<>();
    //default font size
    int defaultFontSize = 11;
    options.add(new IntegerOption(DIAGRAM_DEF_FONT_SIZE, defaultFontSize));
    // The default notation's name is fetched from the factory when defaults are built, so this
    // default follows whatever getDefaultNotation returns at that time.
    options.add(new TextOption(DIAGRAM_ER_NOTATION, DbwErNotationFactory.getInstance().getDefaultNotation().getName()));
    //default strategy, stored as its integer position
    int defStrategyInt = 3;
    options.add(new IntegerOption(DIAGRAM_DEF_STRATEGY, defStrategyInt));
    options.add(new TextOption(DIAGRAM_DB_TABLE_RECTANGLE_FILL, RectangleFillFactory.getInstance().getDefaultRectangleFill().getName()));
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
    options.add(new BooleanOption(DIAGRAM_DO_NOT_SHOW_SELECT_PARENT_MSG, false));
    
    return new UserOptionMgr(DIAGRAM_OPT_MGR, options, user_);
  } 
  
  /**
   * Tops up a manager read from XML with the default options it lacks, but only for the manager
   * names in the condition below; a manager with any other name is kept as stored. For example, a
   * stored forward-engineering manager with ten options but no FOR_ENG_ALWAYS_PREPEND_SCHEMA
   * yields one missing option, and an eleven-option manager is built from it.
   */
  private static void addMissingOpts(IUser user, DbwOptionMgrSvr newMgrSvr, IOptionMgr optionMgr){
    String mgrName = optionMgr.getName();
    // A fresh server supplies the reference defaults; it is built again on each call, so once per
    // manager that fromXml reads.
    DbwOptionMgrSvr defaultMgrSvr = new DbwOptionMgrSvr(user);
    if (mgrName.equals(DB_EXPLORER_OPT_MGR) || mgrName.equals(FOR_ENG_OPT_MGR)||
             mgrName.equals(DIAGRAM_OPT_MGR)|| mgrName.equals("editor.option.mgr")||
             mgrName.equals(DT_OPT_MGR) || mgrName.equals(TABLE_DEFAULT_USER_SORT)){
      IOptionMgr genericMgr = defaultMgrSvr.getOptionMgr(mgrName);
      List<String> xmlOptNames = optionMgr.getAllOptionNames();
      List<IOption> missingOptions = new ArrayList<>();
      // Checks every default option by name; a stored option keeps its saved value, and only names
      // absent from the XML are collected.
      for (Object opt: genericMgr.getAllOptions()){
        IOption defaultOpt = (IOption) opt;
        if (!xmlOptNames.contains(defaultOpt.getName())){
          missingOptions.add(defaultOpt);
        }
      }
      
      //add missing options
      if (!missingOptions.isEmpty()){
        // Stored options come first and missing defaults are appended after them, in the default
        // manager's order.
        List<IOption> allOptions = new ArrayList<>(optionMgr.getAllOptions());
        allOptions.addAll(missingOptions);
        optionMgr = new UserOptionMgr(mgrName, allOptions, user);
        // Only reached when something is missing; the new manager is added under the same name as
        // the stored one fromXml just registered, and otherwise that stored manager is left as it
        // was.
        newMgrSvr.addOptionMgr(optionMgr.getName(), optionMgr);
      }
    }
  }
  
  /**
   * Builds one boolean option per data type id, whose value says whether the type starts enabled,
   * followed by the DT_AUTO_ENABLE flag; ids from java.sql.Types and bare integer ids go through
   * the same lookup in addDataTypeOption.
   */
  private IOptionMgr getDefaultDataTypeOptionMgr(){
    List<IOption> options = new ArrayList<>();  
    addDataTypeOption(options, Types.BIGINT, true);
    addDataTypeOption(options, Types.BINARY, true);
    addDataTypeOption(options, Types.BIT, true);
    addDataTypeOption(options, Types.BLOB, true);
    addDataTypeOption(options, Types.BOOLEAN, true);
    addDataTypeOption(options, Types.CHAR, true);
    addDataTypeOption(options, 783, false);
    addDataTypeOption(options, Types.DATE, true);
    addDataTypeOption(options, Types.DECIMAL, true);
    addDataTypeOption(options, Types.DOUBLE, true);
    addDataTypeOption(options, Types.FLOAT, true);
    addDataTypeOption(options, Types.INTEGER, true);
    addDataTypeOption(options, 780, true);
    addDataTypeOption(options, Types.NUMERIC, true);
    addDataTypeOption(options, Types.REAL, true);
    addDataTypeOption(options, Types.SMALLINT, true);
    addDataTypeOption(options, Types.TIME, true);
    addDataTypeOption(options, Types.TIMESTAMP, true);
    addDataTypeOption(options, Types.TINYINT, true);
    addDataTypeOption(options, Types.VARBINARY, true);
    addDataTypeOption(options, Types.VARCHAR, true);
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
    addDataTypeOption(options, 777, false);
    addDataTypeOption(options, 778, false);
    addDataTypeOption(options, 779, false);
    addDataTypeOption(options, 786, true);
    addDataTypeOption(options, 787, true);
    // Added last and keyed by a text constant rather than a type id, so it cannot clash with the
    // numeric option names.
    options.add(new BooleanOption(DT_AUTO_ENABLE, true));
    
    return new UserOptionMgr(DT_OPT_MGR, options, user_);
    
  }
  
  /**
   * Integer defaults for divider keys; the manager name here must match the literal used in
   * loadDefaultOptionMgrs, since neither uses a constant.
   */
  private IOptionMgr getDefaultSplitPosOptionMgr(){
    List<IOption> options = new ArrayList<>();
    //db explorer
    addSplitPosOption(options, SPLIT_POS_DB_EXP_NV , 465);
    addSplitPosOption(options, SPLIT_POS_DB_EXP_PROP, 350);
    addSplitPosOption(options, SPLIT_POS_DB_EXP_TREE, 180);
    addSplitPosOption(options, SPLIT_POS_FOR_ENG_TREE, 210);
    addSplitPosOption(options, SPLIT_POS_FOR_ENG_LOG, 280);
    addSplitPosOption(options, "split.pos.sql.comm.rslt", 210);
    return new UserOptionMgr("splitter.pos.opt.mgr", options, user_);
  }

  private IOptionMgr getDefaultConnectionOptionMgr(){
    List<IOption> options = new ArrayList<>();
    options.add(new IntegerOption(CONN_LAST_IDX, -1));
    return new UserOptionMgr(CONN_OPT_MGR, options, user_);
  }
  
  /**
   * Appends an IntegerOption; the raw List accepts any list, and the call site passes the
   * List<IOption> being built.
   */
  private void addSplitPosOption(List options, String optNm, int value){
    options.add(new IntegerOption(optNm, value));
  }
  
  private IOptionMgr getDefaultTableDataViewerOptionMgr(){
    List<IOption> options = new ArrayList<>();
    options.add(new BooleanOption(TBL_DATA_VW_CBO_FK, true));
    return new UserOptionMgr(TBL_DATA_VW_OPT_MGR, options, user_);
  }
    
  /**
   * Names the option by the decimal form of the id and labels it with the type's description, so
   * Types.VARCHAR (12) is stored as "12"; the id must be one BasicTypesSvr returns a type for,
   * since getDesc is called on the result directly.
   */
  private void addDataTypeOption(List options, int dataTypeId, boolean enabled){
    DataType type = BasicTypesSvr.instance().getType(dataTypeId);
    //option name is the integer id, displayed as data type
    String idStr = Integer.toString(dataTypeId);
    options.add(new BooleanOption(idStr, type.getDesc(), enabled));
  }
}
