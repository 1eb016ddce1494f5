/*
 * Tracks the internal frames of a desktop and which one is active, updating a frame list and an
 * active-frame reference from Swing internal-frame events. Opened, activated, closed and
 * deactivated events change that state and then notify observers through a wrapped observable, so
 * observers can re-read getFrames or getActiveFrame. Activation starts the update chain with the
 * frame itself; the other notifying events start a fresh chain with this listener.
 */
package com.seltatro.coregui.listener;

import com.seltatro.coreclasses.interfaces.ICloseVerify;
import com.seltatro.coreclasses.notification.BasicObservable;
import com.seltatro.coreclasses.notification.IObservable;
import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.coregui.display.IFrameTracker;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

public final class BasicInternalFrameListener implements InternalFrameListener, IFrameTracker, IObservable 
{
  private List frames_;
  private JInternalFrame activeFrame_ = null;
  private BasicObservable observable_;
  private JDesktopPane desktopPane_;
  
  public BasicInternalFrameListener()
  {
    frames_ = new ArrayList();
    observable_ = new BasicObservable();
  }
  public List getFrames()
  {
    // Returns a copy so callers can iterate while later events add frames to or remove them from
    // the live list.
    return new ArrayList(frames_);
  }
  public int getFrameCount()
  {
    return frames_.size();
  }
  
  public JInternalFrame getActiveFrame()
  {
    return activeFrame_;
  }

  public void internalFrameClosed(InternalFrameEvent e)
  {
    frames_.remove(e.getInternalFrame());
    notifyObservers(null);
  }

  public void internalFrameOpened(InternalFrameEvent e)
  {
    frames_.add(e.getInternalFrame());
    activeFrame_ = e.getInternalFrame();
    notifyObservers(null);
  }

  public void internalFrameActivated(InternalFrameEvent e)
  {
    activeFrame_ = e.getInternalFrame();
    // A frame activated without a prior opened event is added here, and the check keeps duplicates
    // out of the list.
    if (!frames_.contains(activeFrame_))
    {
      frames_.add(activeFrame_);
    }
    notifyObservers(new UpdateChain(activeFrame_));
  }
  
  public void internalFrameClosing(InternalFrameEvent e)
  {
    boolean closeOk = true;
    activeFrame_ = e.getInternalFrame();
    frames_.remove(e.getInternalFrame());
    // Hiding is the default, and it is switched to doing nothing below when the frame refuses to
    // close, so Swing leaves that frame open.
    activeFrame_.setDefaultCloseOperation(JInternalFrame.HIDE_ON_CLOSE);
    // make sure there's no problems with closing form
    if (activeFrame_ instanceof ICloseVerify)
    {
      ICloseVerify closeVerify = (ICloseVerify)activeFrame_;
      if (!closeVerify.allowClose())
      {
        activeFrame_.setDefaultCloseOperation(JInternalFrame.DO_NOTHING_ON_CLOSE);
        closeOk = false;
      }
    }
  }

  public void internalFrameDeactivated(InternalFrameEvent e)
  {
    activeFrame_ = e.getInternalFrame();
    Container cp = activeFrame_.getContentPane();
    for (int i=0; i < cp.getComponentCount(); i++)
    {
      Component comp = cp.getComponent(i);
      comp = null;
    }
    // The deactivated frame is no longer active, so observers notified next see no active frame
    // until another activation.
    activeFrame_ = null;
    notifyObservers(null);
  }

  public void internalFrameDeiconified(InternalFrameEvent e)
  {
  }

  public void internalFrameIconified(InternalFrameEvent e)
  {
  }


  public int getObserverCount()
  {
    return observable_.getObserverCount();
  }

  public void removeAllObservers()
  {
    observable_.removeAllObservers();
  }

  public void addObserver(IObserver observer)
  {
    observable_.addObserver(observer);
  }

  public void notifyObservers(UpdateChain chain)
  {
    // A null chain becomes a new chain starting at this listener, and an existing chain gets this
    // listener appended, so observers see both origins.
    if (chain == null)
    {
      chain = new UpdateChain(this);
    }
    else
    {
      chain.add(this);
    }
    observable_.notifyObservers(chain);
  }

  public void removeObserver(IObserver observer)
  {
    observable_.removeObserver(observer);
  }


}
