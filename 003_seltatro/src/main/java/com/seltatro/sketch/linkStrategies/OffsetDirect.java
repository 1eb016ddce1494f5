/*
 * Routes links by handing each one to a single OffsetCalc, which updates the link object in place.
 * updateLinks iterates over a copy of the given list and returns another copy. The strategy
 * reports id 1, says links are not movable, ignores any diagram passed to it and returns null for
 * its diagram.
 */
package com.seltatro.sketch.linkStrategies;

import com.seltatro.coreclasses.list.NamedList;
import com.seltatro.sketch.core.Diagram;
import com.seltatro.sketch.core.Link;
import com.seltatro.sketch.linkStrategies.offset.OffsetCalc;
import com.seltatro.util.XmlHelper;

import java.awt.geom.Rectangle2D;
import java.util.Iterator;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class OffsetDirect implements LinkStrategy {

	@Override
	public NamedList updateLinks(NamedList links) {
		links_ = new NamedList(links);

		Iterator it = links_.iterator();
		while (it.hasNext()) {
			Link link = (Link) it.next();
			// One OffsetCalc instance serves every link in every call, for the whole life of this
			// strategy.
			offsetCalc_.updateLink(link);
		}
		return new NamedList(links_);
	}

	@Override
	public String getName() {
		return XML_NM;
	}

	@Override
	public int getStrategyId() {
		return STRATEGY_ID;
	}

	@Override
	public Element asXmlElement() {
		Document doc = XmlHelper.getNewDocument();
		return XmlHelper.createElementSimple(doc, XML_LINK_STRATEGY, getName());
	}

	@Override
	public boolean getAreLinksMovable() {
		return false;
	}

	@Override
	public void setDiagram(Diagram diagram) {
	}

	@Override
	public Diagram getDiagram() {
		return null;
	}

	private NamedList links_;
	private double centroidAngleA_;
	private double centroidAngleB_;
	private double lineAngleA_;
	private double lineAngleB_;
	private Rectangle2D boxA_;
	private Rectangle2D boxB_;
	private int edgeA_;
	private int edgeB_;
	private OffsetCalc offsetCalc_ = new OffsetCalc();

	/**
	 * XML_NM is the value getName returns, and so the value asXmlElement writes into the strategy
	 * element.
	 */
	public static final String XML_NM = "OffsetDirect";
	public static final String DISPLAY_NM = "Table Direct";
	public static final int STRATEGY_ID = 1;

}
