package com.seltatro.sketch.object;

import com.seltatro.coreclasses.display.Colors;
import com.seltatro.coreclasses.display.color.DefaultColorCtrl;
import com.seltatro.coreclasses.element.IQualifiedNm;
import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coreclasses.interfaces.IConfirmRemove;
import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.coreclasses.notification.BasicObservable;
import com.seltatro.coreclasses.notification.IObservable;
import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;

import java.awt.Color;
import java.awt.Point;

public class Note implements Identifiable, IObservable, IConfirmRemove, IQualifiedNm  {
  private String text_;
  private Point origin_;
  private Color color_ = DEFAULT_COLOR;
  private BasicObservable observable_ = new BasicObservable();

  private int id_;
  private static int nextId__ = 0;

  public static final String CLZ = "Note";
  public static final String CLZ_DISPLAY_PL = "Notes";
  public static final Color DEFAULT_COLOR = Colors.getYellowSoft();

  public Note(String text, Point origin) {
    id_ = nextId__;
    nextId__++;

    setText(text);
    setOrigin(origin);
    initColor();
  }

  public void setText(String text) {
    text_ = text;
    notifyObservers(null);
  }

  public void setOrigin(Point origin) {
    origin_ = origin;
  }

  public void setColor(Color color) {
    color_ = color;
    DefaultColorCtrl.getInstance().putDefaultColor(getClass(), color_);
    notifyObservers(null);
  }

  @Override
  public String getQN() {
    return CLZ + "." + getName();
  }

  @Override
  public boolean equals(Object o) {
    if (o == null) {
      return false;
    }
    if (o == this) {
      return true;
    }
    if (!(o instanceof Note)) {
      return false;
    }
    Note other = (Note) o;
    if (!other.getName().equals(getName())) {
      return false;
    }
    if (other.getText() != getText()) {
      return false;
    }
    return true;
  }

  public Note dup(String newText) {
    Note newNote = new Note(newText, getOrigin());
    newNote.setColor(getColor());
    return newNote;
  }

  @Override
  public String toString() {
    return getQN() + " - " + getShortText();
  }

  public int getNextId() {
    return nextId__;
  }

  public int getId() {
    return id_;
  }

  public String getText() {
    return text_;
  }

  public Point getOrigin() {
    return origin_;
  }

  public Color getColor() {
    return color_;
  }

  @Override
  public boolean getConfirmRemove() {
    return false;
  }

  // Identifiable implementation

  @Override
  public String getMapName() {
    return CLZ;
  }

  public static String getClassName() {
    return CLZ;
  }

  @Override
  public String getDisplayClzNm() {
    return CLZ;
  }

  @Override
  public String getDisplayClzPlural() {
    return CLZ_DISPLAY_PL;
  }

  @Override
  public String getName() {
    return Integer.toString(id_);
  }

  @Override
  public void setName(String newName) {
    // not implemented.
  }

  // utility

  public String getShortText() {
    return StrHelper.getTruncated(getText(), 15);
  }

  // private

  private void initColor() {
    setColor(DefaultColorCtrl.getInstance().getDefaultColorSafe(getClass(), DEFAULT_COLOR));
  }


  //IObservable implementation, do not edit unless you know what youre doing.
  @Override
  public int getObserverCount() {
    return observable_.getObserverCount();
  }
  @Override
  public void removeAllObservers() {
    observable_.removeAllObservers();
  }
  @Override
  public void addObserver(IObserver observer) {
    observable_.addObserver(observer);
  }
  @Override
  public void notifyObservers(UpdateChain chain) {
    if (chain == null) {
      chain = new UpdateChain();
    }
    chain.add(this);
    observable_.notifyObservers(chain);
  }

  @Override
  public void removeObserver(IObserver observer) {
    observable_.removeObserver(observer);
  }
}
