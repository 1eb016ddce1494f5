/*
 * Draws a spot shadow as one SVG group of rounded rectangles, one for each EnhancedShape in the
 * list given to the constructor, in list order. getSvgElm stores the document first because
 * addRectangles builds its rectangle builder from that field. An empty list yields an empty group.
 */
package com.seltatro.sketch.xml.svg.bldr.glyph;

import com.seltatro.sketch.j2d.EnhancedShape;
import com.seltatro.sketch.xml.svg.bldr.basic.SvgRectBldr;
import com.seltatro.sketch.xml.svg.common.ISvgShape;
import com.seltatro.util.XmlHelper;

import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class SvgRoundRectSpotShadowBldr implements ISvgShape {
	private final List<EnhancedShape>shadingRects;
	private Document doc;
	
	public SvgRoundRectSpotShadowBldr(List<EnhancedShape> shadingRects){
		this.shadingRects = shadingRects;
	}

	@Override
	public Element getSvgElm(Document doc) {
		this.setDoc(doc);
		Element elmGroup = XmlHelper.createElementSimple(doc, "g", "");
		elmGroup.setAttribute("Nm", "RRecSpShd");
		this.addRectangles(elmGroup);
		return elmGroup;
	}
	
	private void setDoc(Document doc){
		this.doc = doc;
	}
	
	private void addRectangles(Element elmGroup){
		SvgRectBldr rectBldr = new SvgRectBldr(this.doc);
		for(EnhancedShape shadingRect : this.shadingRects){
			// With a null gradient id, each rectangle is styled only from its own EnhancedShape.
			Element rectElm = rectBldr.buildElmFromRoundRect(shadingRect, null);
			elmGroup.appendChild(rectElm);
		}
	}
}
