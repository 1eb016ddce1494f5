/*
 * Keeps named options of three kinds (integer, boolean, text) in one inner map per kind, held in
 * an outer map keyed by each option class's clazz() name. The constructor creates the three inner
 * maps, then files the given options through addOption, which is the same path used later by the
 * setters. Lookups go through getOption, which hands a missing option name to
 * StrHelper.throwProgExcept. The setters replace an option with a new object and then notify
 * observers. Serialization writes the name and then each inner map, and fromXml reads options back
 * by tag name and rebuilds a manager from them.
 */
package com.seltatro.coregui.option;

import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coreclasses.interfaces.implementation.BasicIdentifiable;
import com.seltatro.coreclasses.notification.BasicObservable;
import com.seltatro.coreclasses.notification.IObservable;
import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.coreclasses.option.BooleanOption;
import com.seltatro.coreclasses.option.IOption;
import com.seltatro.coreclasses.option.IOptionMgr;
import com.seltatro.coreclasses.option.IntegerOption;
import com.seltatro.coreclasses.option.TextOption;
import com.seltatro.coregui.Icons;
import com.seltatro.util.FileHelper;
import com.seltatro.util.XmlHelper;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.ImageIcon;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Option Manager for tracking options organized by map.
 */
public final class BasicOptionMgr implements IOptionMgr, IObservable{

  // for implementing observable
  private BasicObservable observable_ = new BasicObservable();
  private String name_;

  /**
   * Outer keys are the clazz() names of the three option classes, and each value is a
   * case-insensitive TreeMap from option name to option.
   */
  private Map                       outerMap_ = new TreeMap();
  private static String integerMapName__ = IntegerOption.clazz();
  private static String booleanMapName__ = BooleanOption.clazz();
  private static String textMapName__ = TextOption.clazz();

  /**
   * Constructor.
   */
  public BasicOptionMgr(String name, List options){

    // The name also forms the resource keys for getTitle and getToolTip, so it is required up
    // front.
    if ( name == null ){
      StrHelper.throwProgExcept("BasicOptionMgr's name can not be null.");
    }
    name_ = name;

    // The maps must exist before loadMaps, because addOption drops any option whose kind has no
    // inner map.
    buildMaps();
    loadMaps(options);

  }

  public static String clazz(){
    return "BasicOptionMgr";
  }

  /**
   * Getter.
   */
  @Override
  public String getName(){
    return name_;
  }

  @Override
  public void setName(String newName){
    StrHelper.throwProgExcept(clazz() + " does not implement setName().");
  }

  /**
   * XML shell.
   */
  @Override
  public Element asXmlElement(){
    Document doc = XmlHelper.getNewDocument();
    Element element = doc.createElement(clazz());
    addXmlInternals(doc, element);
    return element;
  }

  /**
   * XML internals.
   */
  public void addXmlInternals(Document doc, Element elmShell){

    // Elements are written in a fixed order: Name, then integer, boolean and text options, each
    // group sorted by name.
    XmlHelper.addElementSimple(doc, elmShell, "Name", getName());

    Map innerMap = getInnerMap(integerMapName__);
    BasicIdentifiable.addIdfMapXml(innerMap, doc, elmShell);
    innerMap = getInnerMap(booleanMapName__);
    BasicIdentifiable.addIdfMapXml(innerMap, doc, elmShell);
    innerMap = getInnerMap(textMapName__);
    BasicIdentifiable.addIdfMapXml(innerMap, doc, elmShell);
  }

  /**
   * Static factory method.
   */
  public static BasicOptionMgr fromXml( Element element){


    // The name is read from the first Name element under the given element.
    String lname = XmlHelper.getElementValue(XmlHelper.getFirstElementByTagName(element, "Name"));

    // now the options.
    List options = new ArrayList();

    // getElementsByTagName matches descendants at any depth, so nested tags with these names are
    // picked up too.
    String className = "IntOpt";
    NodeList nodes = element.getElementsByTagName(className);
    for( int i = 0; i < nodes.getLength(); i++){
      IOption option = IntegerOption.fromXml((Element)nodes.item(i));
      options.add(option);
    }

    // previous version
    className = "IntegerOption";
    nodes = element.getElementsByTagName(className);
    for( int i = 0; i < nodes.getLength(); i++){
      IOption option = IntegerOption.fromXmlPre141((Element)nodes.item(i));
      options.add(option);
    }


    className = "BoolOpt";
    nodes = element.getElementsByTagName(className);
    for( int i = 0; i < nodes.getLength(); i++){
      IOption option = BooleanOption.fromXml((Element)nodes.item(i));
      options.add(option);
    }

    // previous version
    className = "BooleanOption";
    nodes = element.getElementsByTagName(className);
    for( int i = 0; i < nodes.getLength(); i++){
      IOption option = BooleanOption.fromXmlPre140((Element)nodes.item(i));
      options.add(option);
    }

    className = "TextOpt";
    nodes = element.getElementsByTagName(className);
    for( int i = 0; i < nodes.getLength(); i++){
      IOption option = TextOption.fromXml((Element)nodes.item(i));
      options.add(option);
    }

    return new BasicOptionMgr(lname, options);
  }

  private void buildMaps(){
    // Case-insensitive keys make "Editor.Indent" and "editor.indent" the same option, both when it
    // is stored and when it is looked up.
    Comparator comparator = String.CASE_INSENSITIVE_ORDER;
    outerMap_.put(integerMapName__, new TreeMap(comparator));
    outerMap_.put(booleanMapName__, new TreeMap(comparator));
    outerMap_.put(textMapName__, new TreeMap(comparator));
  }

  private void loadMaps(List options){

    Iterator it = options.iterator();
    while( it.hasNext() ){
      Object obj = it.next();
      // Options are filed in list order, so a later option with the same name (ignoring case)
      // replaces an earlier one.
      this.addOption((IOption)obj);
    }
  }

  @Override
  public void addOption(IOption option){
    // An option whose map name is not one of the three kinds finds no inner map and is silently
    // skipped.
    Map map = (Map)outerMap_.get(option.getMapName());
    // safety check.
    if( map != null ){
      map.put(option.getName(), option);
    }
  }

  @Override
  public IOption getOption( String mapName, String optionName){
    // An unknown map name yields null without any report; only a missing option inside a known map
    // is handed to throwProgExcept, whose message lists the valid names.
    Map map = (Map)outerMap_.get(mapName);
    IOption option = null;
    if( map != null ){
      option = (IOption)map.get(optionName);
      if ( option == null ){
        StrHelper.throwProgExcept("Could not find option: " + optionName + "\n" +
                "Valid option names are: " +
                map.keySet().toString() + ".");
      }
    }
    return option;
  }

  @Override
  public List getAllOptions(){
    // The result lists integer, then boolean, then text options, each group in case-insensitive
    // name order, because TreeMap values follow key order.
    List allOptions = new ArrayList();
    allOptions.addAll(getOptions(integerMapName__));
    allOptions.addAll(getOptions(booleanMapName__));
    allOptions.addAll(getOptions(textMapName__));
    return allOptions;
  }

  @Override
  public List getAllOptionNames(){
    List names = new ArrayList();
    Iterator it = getAllOptions().iterator();
    IOption opt;
    while( it.hasNext() ){
      opt = (IOption)it.next();
      names.add( opt.getName() );
    }
    return names;
  }

  /**
   * Unlike getBooleanOption, an absent name gives false here instead of going to throwProgExcept.
   */
  public boolean containsBoolOption(String optionName){
    Map map = (Map)outerMap_.get(booleanMapName__);
    IOption option = (IOption)map.get(optionName);
    if ( option == null ){
      return false;
    }
    return true;
  }

  public BooleanOption getBooleanOption(String key){
    return (BooleanOption)getOption( booleanMapName__, key);
  }

  public IntegerOption getIntegerOption(String key){
    return (IntegerOption)getOption( integerMapName__, key);
  }

  public TextOption getTextOption(String key){
    return (TextOption)getOption( textMapName__, key);
  }

  @Override
  public List getOptions(String mapName){
    Map map = (Map)outerMap_.get(mapName);
    if( map != null ){
      return new ArrayList( map.values() );
    }
    return new ArrayList();
  }

  @Override
  public int size(String mapName){
    Map map = (Map)outerMap_.get(mapName);
    if( map != null ){
      return map.size();
    }
    return 0;
  }

  @Override
  public boolean getBoolValue(String key){
    BooleanOption option = (BooleanOption)this.getOption(booleanMapName__, key);
    if (option != null){
      // The fallbacks below (false, -1 and a "not found" message) are reached only when getOption
      // returns null.
      return option.getValue();
    }
    return false;
  }

  @Override
  public int getIntValue(String key){
    IntegerOption option = (IntegerOption)this.getOption(integerMapName__, key);
    if (option != null){
      return option.getValue();
    }
    return -1;
  }

  @Override
  public String getTextValue(String key){
    TextOption option = (TextOption)this.getOption(textMapName__, key);
    if (option != null){
      return option.getValue();
    }
    return "option not found: " + key;
  }

  @Override
  public void setTextValue (String key, String value){
    IOption oldOption = getOption( textMapName__, key);
    if( oldOption != null ){
      // The new text option is built from the key and value alone.
      oldOption.getLabel();
      IOption newOption = new TextOption (key, value);
      addOption(newOption);
    }
    notifyObservers(null);
  }

  @Override
  public void setBoolValue (String key, boolean value){
    IOption oldOption = getOption( booleanMapName__, key);
    if( oldOption != null ){
      // The label is carried over because the boolean option is rebuilt as a new object rather
      // than changed in place.
      String label = oldOption.getLabel();
      IOption newOption = new BooleanOption (key, label, value);
      addOption(newOption);
    }
    // Observers are notified with a fresh chain that holds only this manager.
    notifyObservers(null);
  }

  @Override
  public void setIntValue (String key, int value){
    IOption oldOption = getOption( integerMapName__, key);
    if( oldOption != null ){
      // The new integer option is built from the key and value alone.
      IOption newOption = new IntegerOption (key, value);
      addOption(newOption);
    }
    notifyObservers(null);
  }

  /**
   * Unlike getOption, a missing map name here goes to throwProgExcept; addXmlInternals uses it for
   * the three fixed kinds.
   */
  private Map getInnerMap(String mapName){
    Map map = (Map)outerMap_.get(mapName);
    if ( map == null ){
      StrHelper.throwProgExcept("Could not find mapName: " + mapName + ".\n" +
              "Valid map names are: " +
              outerMap_.keySet().toString() + ".");
    }
    return map;
  }

  /**
   * Static helper that accepts a null option manager and then returns the default value.
   */
  public static boolean getBoolValueSafe(IOptionMgr optionMgr, String optionKey, boolean defaultvalue){

    // For example, a null manager with default true returns true without any lookup.
    boolean enabled = defaultvalue;
    if ( optionMgr != null ){
      enabled = optionMgr.getBoolValue(optionKey);
    }
    return enabled;
  }

  @Override
  public int getObserverCount(){
    return observable_.getObserverCount();
  }

  @Override
  public void removeAllObservers(){
    observable_.removeAllObservers();
  }

  @Override
  public void addObserver(IObserver observer){
    observable_.addObserver(observer);
  }

  @Override
  public void notifyObservers( UpdateChain chain){
    if ( chain == null ){
      chain = new UpdateChain();
    }
    // This manager is appended to the chain before delegating, so observers can see which object
    // raised the update.
    chain.add(this);
    observable_.notifyObservers(chain);
  }

  @Override
  public void removeObserver(IObserver observer){
    observable_.removeObserver(observer);
  }

  @Override
  public ImageIcon getIcon(){
    return Icons.OPTIONS;
  }

  @Override
  public String getTitle(){
    // The resource key is the manager name plus a suffix, for example "editor.option.mgr.title".
    return FileHelper.getRes(getName() + ".title");
  }

  @Override
  public String getToolTip(){
    return FileHelper.getRes(getName() + ".tooltip");
  }
}
