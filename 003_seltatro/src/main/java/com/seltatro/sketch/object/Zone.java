package com.seltatro.sketch.object;

import com.seltatro.coreclasses.display.Colors;
import com.seltatro.coreclasses.display.color.DefaultColorCtrl;
import com.seltatro.coreclasses.element.IQualifiedNm;
import com.seltatro.coreclasses.interfaces.IConfirmRemove;
import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.coreclasses.notification.BasicObservable;
import com.seltatro.coreclasses.notification.IObservable;
import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.sketch.core.helper.RectangleHelper;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Objects;

public class Zone implements Identifiable, IObservable, IConfirmRemove, IQualifiedNm {
  private String nm_;
  private String text_;
  private Rectangle rect_;
  private BasicObservable observable_ = new BasicObservable();
  private Color color_ = DEFAULT_COLOR;

  public static final String CLZ = "Zone";
  public static final String CLZ_DISPLAY_PL = "Zones";
  public static final Color DEFAULT_COLOR = Colors.getBeige();

  public Zone(String nm, String text, Rectangle rect) {
    initNm(nm);
    text_ = text;
    rect_ = rect;
    initColor();
  }

  public void setText(String text) {
    text_ = text;
    notifyObservers(null);
  }

  public void setOrigin(Point origin) {
    rect_.setLocation(origin);
  }

  public void setRect(Rectangle rect) {
    boolean isSameSize = RectangleHelper.isRectSameSize(rect_, rect);
    rect_ = rect;
    if (!isSameSize) {
      notifyObservers(null);
    }
  }

  public void setColor(Color color) {
    color_ = color;
    DefaultColorCtrl.getInstance().putDefaultColor(getClass(), color_);
  }

  @Override
  public boolean equals(Object o) {
    if (o == null) {
      return false;
    }
    if (o == this) {
      return true;
    }
    if (!(o instanceof Zone)) {
      return false;
    }
    Zone other = (Zone) o;
    if (!other.getName().equals(getName())) {
      return false;
    }
    // if both text is null then equal
    if (!Objects.equals(other.getText(), getText())) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    return Objects.hash(getName(), getText());
  }

  public String getText() {
    return text_;
  }

  public Color getColor() {
    return color_;
  }

  public Rectangle getBounds() {
    return rect_;
  }

  // IConfirmRemove implementation

  @Override
  public boolean getConfirmRemove() {
    return false;
  }

  // Identifiable implementation

  public static String getClassName() {
    return CLZ;
  }

  @Override
  public String getMapName() {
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
    return nm_;
  }

  @Override
  public String getQN() {
    return CLZ + "." + getName();
  }

  @Override
  public final void setName(String nm) {
    initNm(nm);
    notifyObservers(new UpdateChain(this));
  }

  // private

  private final void initNm(String nm) {
    nm_ = nm;
  }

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
