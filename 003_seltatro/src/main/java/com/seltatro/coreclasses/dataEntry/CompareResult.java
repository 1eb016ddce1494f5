package com.seltatro.coreclasses.dataEntry;

import com.seltatro.coreclasses.element.ICollPair;
import com.seltatro.coreclasses.element.IIdfPair;
import com.seltatro.coreclasses.interfaces.INamed;
import com.seltatro.coreclasses.interfaces.ITestResult;

import java.util.ArrayList;
import java.util.List;

/**
 * The outcome of comparing one object in the design with the server. Pass state and texts live in
 * a DataEntryResult, and identity comes from idfPair.
 */
public class CompareResult implements ITestResult, INamed
{
    /**
     * diffItems is kept by reference, so later changes to the caller's list show through
     * getDiffItems.
     */
    public CompareResult(final IIdfPair idfPair, final ICollPair collPair, final String summary
            , final String detail, final boolean passed, final List diffItems)
    {
        this.idfPair_ = idfPair;
        this.collPair_ = collPair;
        this.dataEntryResult_ = new DataEntryResult(passed, summary, detail);
        this.diffItems_ = diffItems;
    }

    /**
     * Defaults to a passing "Is Equivalent" result with an empty diff list.
     */
    public CompareResult(final IIdfPair idfPair, final ICollPair collPair)
    {
        this(idfPair, collPair, SUMMARY_IS_EQUIV, DETAIL_IS_EQUIV, true
            , new ArrayList());
    }

    public IIdfPair getIdfPair()
    {
        return this.idfPair_;
    }

    public ICollPair getCollPair()
    {
        return this.collPair_;
    }

    /**
     * These accessors dereference idfPair, and no constructor checks it for null.
     */
    public String getDisplayClzNm()
    {
        return this.idfPair_.getDisplayClzNm();
    }

    public String getClz()
    {
        return this.idfPair_.getClz();
    }

    public String getObjectName()
    {
        return this.idfPair_.getName();
    }

    /**
     * id_ stays null until this is called.
     */
    public void setId(Integer id)
    {
        this.id_ = id;
    }

    public void setSynced(boolean synced)
    {
        this.synced_ = synced;
    }

    public void setIsRemove(boolean isRemove)
    {
        this.isRemove_ = isRemove;
    }

    public Integer getId()
    {
        return this.id_;
    }

    public boolean getIsRemove()
    {
        return this.isRemove_;
    }
    public boolean getSynced()
    {
        return this.synced_;
    }

    public List getDiffItems()
    {
        return this.diffItems_;
    }
    
    /**
     * The result detail.
    **/
    public String getDetail()
    {
        return this.dataEntryResult_.getDetail();
    }

    /**
     * Whether the validation passed.
     * @return <b>true</b> if the validation passed, <b>false</b> if it did not.
    **/
    public boolean getPassed()
    {
        return this.dataEntryResult_.getPassed();
    }

    /**
     * The result summary.
    **/
    public String getSummary()
    {
        return this.dataEntryResult_.getSummary();
    }
    /**
     * Setters write through to the wrapped DataEntryResult, so getSummary and getDetail return the
     * new text.
     */
    public void setSummary(String summary)
    {
        this.dataEntryResult_.setSummary(summary);
    }

    public void setDetail(String detail)
    {
        this.dataEntryResult_.setDetail(detail);
    }
    public String toString()
    {
        return this.getDisplayClzNm() + ": " + this.getObjectName() + ", " + this.getSummary() + ", " + this.getDetail();
    }

    /**
     * Yields "<clz>.<object name>". setName below does nothing, because the name is always
     * derived.
     */
    public String getName()
    {
        return idfPair_.getClz() + "." + this.getObjectName();
    }

    public void setName(String newName)
    {
    }

    /** "Changed" - The object exists on the server and in the design, but it's different. */
    public static final String SUMMARY_CHANGED = "Changed";

    /** "Not On Server" - The object exists in the design but not on the server. */
    public static final String SUMMARY_NOT_ON_SVR = "Not On Server";

    /** "Not In Design" - The object exists on the server but not in the design. */
    public static final String SUMMARY_NOT_IN_DESIGN = "Not In Design";

    /** "Renamed" - The object's name was changed. */
    public static final String SUMMARY_RENAMED = "Renamed";

    /** "Transferred" - The object was transferred to another schema. */
    public static final String SUMMARY_TRANSFERRED = "Transferred";

    /** "Is Equivalent" - The object's design is not different from the server's. */
    public static final String SUMMARY_IS_EQUIV = "Is Equivalent";

    
    /**
     * Both missing-object details are the same " -- " text, so only the summary tells which side
     * lacks the object.
     */
    public static final String DETAIL_NOT_ON_SVR = " -- ";

    public static final String DETAIL_NOT_IN_DESIGN = " -- ";

    /** "Transferred to Another Schema" - The object was transferred to another schema**/
    public static final String DETAIL_TRANSFERRED = "Transferred to Another Schema";

    public static final String DETAIL_IS_EQUIV = "Objects are Equivalent";
    
    private IIdfPair idfPair_;

    private ICollPair collPair_;

    private DataEntryResult dataEntryResult_;

    private List diffItems_;

    private Integer id_;

    private boolean isRemove_;

    private boolean synced_ = false;
}
