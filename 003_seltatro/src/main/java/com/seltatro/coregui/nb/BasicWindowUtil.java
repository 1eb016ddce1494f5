/*
 * Holds a diagram name that a caller sets and reports it back as the visible one; the editor
 * command it builds ignores the editor and title it receives.
 */
package com.seltatro.coregui.nb;

import com.seltatro.coreclasses.dataEntry.DataEditor;
import com.seltatro.coregui.command.ActionCmd;
import com.seltatro.coregui.command.Command;
import com.seltatro.util.LogUtil;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class BasicWindowUtil implements IWindowUtil{

  private String diagramNm_;

  public void setDiagramTC_Nm(String diagramNm){
    this.diagramNm_ = diagramNm;
  }

  @Override
  public String getVisibleDiagramTC_Nm(){
    return diagramNm_;
  }

  @Override
  public Command getShowEditorCmd(DataEditor dataEditor, String title){
    // The returned command only writes a log message when run, whatever editor or title is passed.
    return new ActionCmd(new AbstractAction("myAction"){
      @Override
      public void actionPerformed(ActionEvent e){
        LogUtil.logMsg("myAction.actionPerformed");
      }
    });
  }
}
