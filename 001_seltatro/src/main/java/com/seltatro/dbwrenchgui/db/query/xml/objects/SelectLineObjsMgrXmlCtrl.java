/*
 * Writes a query's select line objects as children of a SelectLineObjs element and reads them back
 * into a new SelectLineObjsMgr. Each object is dispatched by kind: QueryColumn is the only kind
 * with an XML form, handled by QueryColumnXmlCtrl, and any other kind is logged and yields null.
 */
package com.seltatro.dbwrenchgui.db.query.xml.objects;

import com.seltatro.dbwrenchgui.db.query.objects.query.DbQuery;
import com.seltatro.dbwrenchgui.db.query.objects.query.QueryColumn;
import com.seltatro.dbwrenchgui.db.query.objects.select.ISelectLineObj;
import com.seltatro.dbwrenchgui.db.query.objects.select.SelectLineObjsMgr;
import com.seltatro.util.LogUtil;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/*
    <Qry>
        <SelectLineObjs>
 */
public final class SelectLineObjsMgrXmlCtrl{
    private static final QueryColumnXmlCtrl queryColumnXmlCtrl = new QueryColumnXmlCtrl();
    public static final String SELECT_LINE_OBJS_MGR_NM = "SelectLineObjs";

    /*
        <SelectLineObjs>
            <QryCol Col="" Tbl="" Sch="" Alias="" Fn=""></QryCol>
        </SelectLineObjs>
 */
    public Element asXmlElement(Document doc, SelectLineObjsMgr objsMgr){
        Element elmSelectLineObjs = doc.createElement(SELECT_LINE_OBJS_MGR_NM);
        // Objects are written in the manager's order, and fromXml adds them back in document
        // order.
        for(ISelectLineObj selectLineObj : objsMgr.getSelectLineObjs()){
            Element elmLineObj = this.getLineObjElm(doc, selectLineObj);
            elmSelectLineObjs.appendChild(elmLineObj);
        }
        return elmSelectLineObjs;
    }

    public static SelectLineObjsMgr fromXml(Element elmSelectLineObjs, DbQuery query){
        SelectLineObjsMgr objsMgrOut = new SelectLineObjsMgr();
        // Only QryCol elements are collected, so the name check in getSelectLineObj matches every
        // element passed from here; the columns resolve against the query's already-loaded tables.
        NodeList elms = elmSelectLineObjs.getElementsByTagName(QueryColumnXmlCtrl.QUERY_COL_NM);
        for(int i =0; i < elms.getLength(); i++){
            Element elmSelectObj = (Element)elms.item(i);
            ISelectLineObj selectLineObj = getSelectLineObj(elmSelectObj, query);
            if(selectLineObj != null){
                objsMgrOut.add(selectLineObj);
            }
        }

        return objsMgrOut;
    }

    private static ISelectLineObj getSelectLineObj(Element elmSelectObj, DbQuery query){
        String nodeNm = elmSelectObj.getNodeName();
        if(nodeNm.equalsIgnoreCase(QueryColumnXmlCtrl.QUERY_COL_NM)){
            return queryColumnXmlCtrl.fromXml(elmSelectObj, query);
        }
        LogUtil.logErr("SelectLineObjsMgrXmlCtrl err: Could not extract object for node : " + nodeNm);
        return null;
    }

    private Element getLineObjElm(Document doc, ISelectLineObj selectLineObj){
        // A new kind of select line object needs a branch here and a matching one in
        // getSelectLineObj before it can be written and read.
        if(selectLineObj instanceof QueryColumn){
            return queryColumnXmlCtrl.asXmlElement(doc, (QueryColumn)selectLineObj);
        }
        LogUtil.logErr("SelectLineObjsMgrXmlCtrl err: Xml ctrl not found for: " + selectLineObj.getClass().getName());
        return null;
    }
}
