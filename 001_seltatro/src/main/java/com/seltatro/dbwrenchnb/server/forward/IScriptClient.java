package com.seltatro.dbwrenchnb.server.forward;

import com.seltatro.coreclasses.interfaces.IScript;

//  ***********************************************************
//  INTERFACE DESCRIPTION
//   receives the forward engineer script once it is built
//  ***********************************************************
public interface IScriptClient {
  
  //+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++  
  // PUBLIC METHODS
  //+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++  
  public void setForEngScript(IScript script);
  
}
