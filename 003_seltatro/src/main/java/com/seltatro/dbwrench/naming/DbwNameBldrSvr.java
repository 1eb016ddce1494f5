/*
 * Keeps one process-wide registry of name builders, keyed by each builder's getName(), so callers
 * can fetch the primary key, index, sequence, foreign key or unique constraint builder by the
 * string constants below. The constructor fills the registry with default builders. fromXmlInit
 * then replaces them with builders read from saved XML, and asXmlElement writes every registered
 * builder back out. While a user is attached, each addNameBldr call saves that user.
 */
package com.seltatro.dbwrench.naming;

import com.seltatro.coreclasses.naming.INameBldr;
import com.seltatro.coreclasses.naming.INameBldrSvr;
import com.seltatro.coreclasses.security.IUser;
import com.seltatro.util.LogUtil;
import com.seltatro.util.XmlHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public final class DbwNameBldrSvr implements INameBldrSvr
{
    /**
     * Created when the class loads, so the defaults exist before any caller or fromXmlInit uses
     * the registry.
     */
    private static DbwNameBldrSvr ref__ = new DbwNameBldrSvr();

    /**
     * Maps a builder's getName() to the builder. The constants must match those names:
     * PkNameBldr.getName() returns "PkNameBldr", which equals PK_NM_BLDR.
     */
    private Map bldrs_;
    private IUser user_;
	
	public static final String PK_NM_BLDR = "PkNameBldr";
	public static final String SEQUENCE_NM_BLDR = "SequenceNameBldr";
	public static final String INDEX_NM_BLDR = "IndexNameBldr";
	public static final String FK_NM_BLDR = "FkNameBldr";
	public static final String UC_NM_BLDR = "UniqueConstraintNameBldr";

	public static final String XML_NM = "DbwNameBldrSvr";
    
    private DbwNameBldrSvr()
    {
        bldrs_ = new HashMap();
        user_ = null;
        loadDefaultBldrs();
    }

    public static DbwNameBldrSvr instance()
    {
        return ref__;
    }
    
    public void setUser(IUser user) { user_ = user; }
    
    
    public INameBldr getNameBldr(String key)
    {
    	// An unknown key is logged and null is returned, so callers must check for null.
    	INameBldr bldr = (INameBldr) bldrs_.get(key);
    	
    	if (bldr == null)
    	{
    		LogUtil.logErr("DbwNameBldrSvr error: No builder for key: " + key);
    	}
    	
    	return bldr;
    }
    
    public void addNameBldr(INameBldr nameBldr)
    {
    	// A builder whose name is already present replaces the old entry, which is how loaded
    	// builders override the defaults.
    	bldrs_.put(nameBldr.getName(), nameBldr);

		if (user_ != null)
		{
			user_.save();
		}
    }
    
    public static void fromXmlInit(Element element, IUser user)
    {
        // A null element leaves the registry and its user unchanged; the user passed in is
        // attached only when the element is present.
        if (element != null)
        {
            // initializations based on the xml settings.

            DbwNameBldrSvr bldrSvr = instance();

            // disable users save while initializing.
    		bldrSvr.setUser(null);
            
            // naming builders
            Element elmBldr = XmlHelper.getFirstElementByTagName(element, PK_NM_BLDR);
            // The user is detached at this point, so these calls only update the map and trigger
            // no saves until setUser(user) at the end.
            INameBldr bldr = PkNameBldr.fromXml(elmBldr);
            bldrSvr.addNameBldr(bldr);
            
            elmBldr = XmlHelper.getFirstElementByTagName(element, INDEX_NM_BLDR);
            bldr = IndexNameBldr.fromXml(elmBldr);
            bldrSvr.addNameBldr(bldr);
            
            elmBldr = XmlHelper.getFirstElementByTagName(element, SEQUENCE_NM_BLDR);
            bldr = SequenceNameBldr.fromXml(elmBldr);
            bldrSvr.addNameBldr(bldr);

            elmBldr = XmlHelper.getFirstElementByTagName(element, FK_NM_BLDR);
            bldr = FkNameBldr.fromXml(elmBldr);
            bldrSvr.addNameBldr(bldr);

            elmBldr = XmlHelper.getFirstElementByTagName(element, UC_NM_BLDR);
            // The unique constraint element is optional; when it is absent, the default unique
            // constraint builder stays registered. The four elements above are read without this
            // check.
            if (elmBldr != null)
            {
            bldr = UniqueConstraintNameBldr.fromXml(elmBldr);
            bldrSvr.addNameBldr(bldr);
            }
            
        	// enable user
    		bldrSvr.setUser(user);
        }
    }
    
    private void loadDefaultBldrs()
    {
        // primary key
        INameBldr bldr = new PkNameBldr("pk", "", "", true, false);
    	// Each default is stored under its own getName(). These values apply until fromXmlInit
    	// loads others: a primary key on "Orders" is named "pkOrders", and an index on it over a
    	// column whose custom text is "CustId" is named "Orders_CustId_Idx".
    	bldrs_.put(bldr.getName(), bldr);

    	// index
        IndexNameBldr idxBldr = new IndexNameBldr("", "_", "Idx", true, true);
    	bldrs_.put(idxBldr.getName(), idxBldr);

    	// sequence
        SequenceNameBldr seqBldr = new SequenceNameBldr("", "_", "seq", true, true);
    	bldrs_.put(seqBldr.getName(), seqBldr);
    	
        // fk
        FkNameBldr fkBldr = new FkNameBldr("fk", "_", "");
    	bldrs_.put(fkBldr.getName(), fkBldr);

    	// uc
        UniqueConstraintNameBldr ucBldr = new UniqueConstraintNameBldr("uc", "_", "", false, true);
    	bldrs_.put(ucBldr.getName(), ucBldr);
    }

	public Element asXmlElement()
	{        
        // create root element and add children.
        Document doc = XmlHelper.getNewDocument();
        Element elmParent = doc.createElement(XML_NM);

        // HashMap iteration order is unspecified, so the builder elements can come out in any
        // order. fromXmlInit finds each one by tag name, so the order does not matter on reload.
        for (Iterator it = bldrs_.values().iterator(); it.hasNext();)
        {
            INameBldr bldr = (INameBldr) it.next();
            Element elmBldr = bldr.asXmlElement();
            XmlHelper.addForeignElement(doc, elmParent, elmBldr);
        }
    
        return elmParent;
	}
    
	public void setName(String newName)
	{
	}

	public String getName()
	{
		return XML_NM;
	}
}
