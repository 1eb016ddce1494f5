/*
 * A test control whose doTest passes or fails according to a flag: it throws an Exception unless
 * setWillPass(true) was called, because the flag starts false. The title is a fixed string, and
 * each call for help links returns a new empty list.
 */
package com.seltatro.coreclasses.interfaces.implementation;

import com.seltatro.coreclasses.element.InternetLink;
import com.seltatro.coreclasses.interfaces.ITestCtrl;

import java.util.ArrayList;
import java.util.List;

public class BasicTestCtrl
    implements ITestCtrl
{
  private boolean willPass_ = false ;
  
  public void setWillPass(boolean willPass)
  {
    willPass_ = willPass ;
  }
  public boolean getWillPass()
  {
    return willPass_ ;
  }
  
  public void doTest()
  throws Exception
  {
    if (!getWillPass())
      throw (new Exception("willPass_ is false")) ;
  }
  
  public String getTitle()
  {
    return "BasicTestCtrl Title" ;
  }
  
  public List<InternetLink> getHelpLinks()
  {
    return new ArrayList<InternetLink> () ;
  }

}
