/*
 * Writes a schema as an element with name and comment attributes, then its tables, procedures,
 * views, sequences and one custom-type list element, each produced by the controller held in a
 * field. Reading goes through addSchemasDTsFirst in two passes over the schema elements. The first
 * pass creates each schema, adds it to the database when one is given, and adds its custom types.
 * The second pass adds tables, views, procedures and sequences to the schema looked up by name. As
 * a result, the custom types of every schema exist before any table of any schema is read.
 */
package com.seltatro.dbwrench.xml;

import com.seltatro.coreclasses.xml.IXmlCtrl;
import com.seltatro.dbwrench.object.CustomType;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.Proc;
import com.seltatro.dbwrench.object.Schema;
import com.seltatro.dbwrench.object.Sequence;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrench.object.View;
import com.seltatro.util.LogUtil;
import com.seltatro.util.XmlHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class SchemaXmlCtrl implements IXmlCtrl {
    /**
     * Each kind of schema object has its own controller, created once and reused for every write
     * and read of this instance.
     */
    private final TableXmlCtrl tblXmlCtrl_ = new TableXmlCtrl();
    private final ProcXmlCtrl procXmlCtrl_ = new ProcXmlCtrl();
    private final SeqXmlCtrl seqXmlCtrl_ = new SeqXmlCtrl();
    private final ViewXmlCtrl viewXmlCtrl_ = new ViewXmlCtrl();
    private final CustomTypeXmlCtrl typeXmlCtrl_ = new CustomTypeXmlCtrl();

    public SchemaXmlCtrl() {
    }

    public Element asXmlElement(Document doc, Schema schema) {
        Element elmSchema = doc.createElement(SCHEMA);

        elmSchema.setAttribute("nm", schema.getName());
        elmSchema.setAttribute("Cm", schema.getComment());

        // values returns the schema objects of one kind; they are written in its iteration order.
        Collection c = schema.values(Table.getClassName());
        Iterator it = c.iterator();
        while(it.hasNext()) {
            elmSchema.appendChild(tblXmlCtrl_.asXmlElement(doc, (Table) it.next()));
        }

        c = schema.values(Proc.getClassName());
        it = c.iterator();
        while(it.hasNext()) {
            elmSchema.appendChild(procXmlCtrl_.asXmlElement(doc, (Proc) it.next()));
        }

        c = schema.values(View.getClassName());
        it = c.iterator();
        while(it.hasNext()) {
            elmSchema.appendChild(viewXmlCtrl_.asXmlElement(doc, (View) it.next()));
        }

        c = schema.values(Sequence.getClassName());
        it = c.iterator();
        while(it.hasNext()) {
            elmSchema.appendChild(seqXmlCtrl_.asXmlElement(doc, (Sequence) it.next()));
        }

        // Add CustomType list.
        List<CustomType> types = new ArrayList<CustomType>();
        c = schema.values(CustomType.getClassName());

        it = c.iterator();
        while(it.hasNext()) {
            types.add((CustomType) it.next());
        }
        elmSchema.appendChild(this.typeXmlCtrl_.asXmlElement(doc, types));

        return elmSchema;
    }

    public Schema fromXml(Element element, Database db) {
        return null;
    }
    
    /**
     * Both passes walk the same list in the same order. The second pass calls db.getSchema outside
     * any try, so it needs a non-null db even though the first pass tolerates null.
     */
    public void addSchemasDTsFirst(Database db, List <Element> schElms) {
      //   Add schemas with custom datatypes first 
          Element elmSch;
          Iterator elmIt = schElms.iterator();
          while(elmIt.hasNext()) {
              elmSch = (Element) elmIt.next();
              addSchemaWithTypes(db,elmSch);              
          }
          
         // Add tables and other schema objects in a second pass.
          elmIt = schElms.iterator();
          while(elmIt.hasNext()) {
              elmSch = (Element) elmIt.next();
              addRemaingSchObjs(db, elmSch);
          }
    }
    
    private void addSchemaWithTypes(Database db,Element elmSch) {
            
       String name = elmSch.getAttribute("nm");
       String cmmStr = elmSch.getAttribute("Cm");
       Schema schema = new Schema(name);  
       // With a null db the schema is still built and given its types, but nothing keeps it after
       // this method returns.
       if(db != null) {
           db.add(schema);
       }        
       schema.setComment(cmmStr);         
       addCustomTypes(elmSch,schema);
    }
    
    private void addCustomTypes(Element elmSch, Schema newSchema) {
        Element elmTypes = XmlHelper.getFirstElementByTagName(elmSch, 
                        "CustomTypes");
        // A schema element without a "CustomTypes" child simply gets no custom types.
        if(elmTypes != null) {
            List <CustomType> types = this.typeXmlCtrl_.fromXml(elmTypes);
            Iterator anIt = types.iterator();
            while(anIt.hasNext()) {
                newSchema.add((CustomType) anIt.next());
            }
        }
    }
    
    /**
     * Each object is added inside its own try, so one element that fails is logged and skipped
     * while the rest still load. The outer try logs anything thrown outside those per-object
     * blocks.
     */
    private void addRemaingSchObjs(Database db, Element elmSch) {
        final String schNm = elmSch.getAttribute("nm");
        // Looks up the schema added in the first pass; if it is missing, sch is null and each
        // add throws, which the catch around it logs.
        final Schema sch = db.getSchema(schNm); 
        try {
          
            String tagName = "";
            // Add tables 
            tagName = "Tbl";
            // getElementsByTagName finds matching descendants at any depth under the schema
            // element, not just its direct children.
            NodeList list = elmSch.getElementsByTagName(tagName);
            for (int i = 0; i < list.getLength(); i++) {
                try {
                    Element tblElement = (Element) list.item(i);
                    // Tables are read through an instance of the table controller; views,
                    // procedures and sequences go through the other controller fields.
                    Table tbl = tblXmlCtrl_.fromXml(tblElement);
                    sch.add(tbl);
                } catch(Exception e) {
                    LogUtil.logErr("SchemaXmlCtr.fromXml.error: " + e.getMessage());
                }
            }
        
            // Add views
              
            tagName = "View";
            list = elmSch.getElementsByTagName(tagName);
            for (int i = 0; i < list.getLength(); i++) {
              try {
                  sch.add(viewXmlCtrl_.fromXml((Element) list.item(i)));
              } catch(Exception e) {
                  LogUtil.logErr("SchemaXmlCtr.fromXml.error: " + e.getMessage());
              }
            }


            // Add procedures
            tagName = ProcXmlCtrl.PROC;
            list = elmSch.getElementsByTagName(tagName);
            for (int i = 0; i < list.getLength(); i++) {
              try {
                  sch.add(procXmlCtrl_.fromXml((Element) list.item(i)));
              } catch(Exception e) {
                  LogUtil.logErr("SchemaXmlCtr.fromXml.error: " + e.getMessage());
              }
            }

          
            // Add sequences
            tagName = "Seq";
            list = elmSch.getElementsByTagName(tagName);
            for (int i = 0; i < list.getLength(); i++) {
              try {
                  sch.add(seqXmlCtrl_.fromXml((Element) list.item(i)));
              } catch(Exception e) {
                  LogUtil.logErr("SchemaXmlCtr.fromXml.error: " + e.getMessage());
              }
            }

        } catch(Exception e) {
            LogUtil.logErr("SchemaXmlCtr.fromXml.error: " + e.getMessage());
        }
    }
    

    public static final String SCHEMA = "Sch";
}
