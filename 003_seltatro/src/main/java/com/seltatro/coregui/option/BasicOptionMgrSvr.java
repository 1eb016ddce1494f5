/*
 * Registry of option managers keyed by string, preloaded by the constructor with result-grid,
 * editor and search managers, each built from a fixed list of default options. Callers look
 * managers up by key and may register more; a missing key is passed to StrHelper.throwProgExcept.
 * Serialization collects every registered manager except the one named "search.option.mgr" under a
 * single OptionMgrs element.
 */
package com.seltatro.coregui.option;

import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coreclasses.option.BooleanOption;
import com.seltatro.coreclasses.option.IOptionMgr;
import com.seltatro.coreclasses.option.IOptionMgrSvr;
import com.seltatro.coreclasses.option.IntegerOption;
import com.seltatro.util.XmlHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public final class BasicOptionMgrSvr implements IOptionMgrSvr{

  /**
   * Maps each key to a manager; the default managers are stored under their own names.
   */
  private Map                       optionMgrMap_ = new HashMap();

  public static final String BASIC_OPTION_MGR_SVR_NM = "BasicOptionMgrSvr";

  /**
   * Constructor.
   */
  public BasicOptionMgrSvr(){
    addDefaultMgrs();
  }

  private void addDefaultMgrs(){
    createResultsGridOptionMgr();
    createEditOptionMgr();
    createSearchOptionMgr();
  }

  public void addOptionMgr(String key, IOptionMgr optionMgr){
    // Registering under an existing key replaces the previous manager.
    optionMgrMap_.put( key, optionMgr );
  }

  @Override
  public IOptionMgr getOptionMgr(String key){
    IOptionMgr optionMgr = (IOptionMgr)optionMgrMap_.get(key);
    if ( optionMgr == null ){
      StrHelper.throwProgExcept( "No OptionMgr found for key: " + key );
    }
    return optionMgr;
  }

  @Override
  public Element asXmlElement(){
    Document doc = XmlHelper.getNewDocument();

    Element elmMgrs = doc.createElement("OptionMgrs");
    IOptionMgr optionMgr;
    String mgrName;
    // HashMap iteration order is unspecified, so the order of the manager elements in the output
    // can vary.
    Iterator it = optionMgrMap_.values().iterator();
    while(it.hasNext()){
      optionMgr = (IOptionMgr)it.next();
      mgrName = optionMgr.getName();
      // disregard the generic searchOptionMgr;
      if ( mgrName.equals( "search.option.mgr") == false ){
        addElementDisp( doc, elmMgrs, optionMgr );
      }
    }

    return elmMgrs;
  }

  /**
   * Adds the manager's xml element to the parent element. Returns the manager's
   * own element.
   */
  private Element addElementDisp( Document doc, Element elmParent, IOptionMgr optionMgr){
    // Each manager builds its element in a document of its own, so it is attached through
    // addForeignElement rather than appended directly.
    Element elm = optionMgr.asXmlElement();
    XmlHelper.addForeignElement( doc, elmParent, elm);
    return elm;
  }

  /**
   * The server name is fixed and always comes from BASIC_OPTION_MGR_SVR_NM.
   */
  @Override
  public void setName(String newName){
    // nothing.
  }

  @Override
  public String getName(){
    return BASIC_OPTION_MGR_SVR_NM;
  }

  private void createEditOptionMgr(){
    List options = new ArrayList();
    // Editor defaults: a delay of 1500 for abbr.time.delay, an indent of 4, and code completions
    // shown automatically.
    options.add(new IntegerOption("abbr.time.delay", 1500));
    options.add(new IntegerOption("editor.indent", 4));
    options.add(new BooleanOption("auto.show.code.completions", true));
    IOptionMgr optionMgr_ = new BasicOptionMgr("editor.option.mgr", options);
    optionMgrMap_.put( "editor.option.mgr", optionMgr_ );
  }

  private void createResultsGridOptionMgr(){
    List options = new ArrayList();
    // Result defaults cap message length at 150 and text and grid column widths at 75 and 150; the
    // grid is the default view and nulls are not shown as blanks.
    options.add(new IntegerOption("results.msg.max.length", 150));
    options.add(new IntegerOption("results.text.col.max.width", 75));
    options.add(new IntegerOption("results.grid.col.max.width", 150));
    options.add(new BooleanOption("results.grid.default", true));
    options.add(new BooleanOption("results.null.as.blank", false));
    IOptionMgr optionMgr_ = new BasicOptionMgr("result.option.mgr", options);
    optionMgrMap_.put( "result.option.mgr", optionMgr_ );
  }

  private void createSearchOptionMgr(){
    List options = new ArrayList();
    // Search defaults all start false: case-insensitive matching, no wrapping and no whole-word
    // limit.
    options.add(new BooleanOption( "search.match.case", false) );
    options.add(new BooleanOption( "search.wrap.search", false) );
    options.add(new BooleanOption( "search.whole.word.only", false) );
    IOptionMgr searchOptionMgr = new BasicOptionMgr( "search.option.mgr", options );
    optionMgrMap_.put( "search.option.mgr", searchOptionMgr );
  }
}
