/*
 * Event carrying a CommonDataList, an integer change kind and an optional long tag; toString
 * labels the kind and names the list's object class.
 */
package hec.event;

import hec.model.CommonDataList;

/**
 * <p>Title: DataListEvent</p>
 *
 * <p>Description: Event object to indicate a change to a CommonDataList.</p>
 *
 */

public class DataListEvent {

    private CommonDataList list;
    /**
     * Kind codes read by toString: 1 added, 2 deleted, 3 changed, anything else reported as a
     * reload.
     */
    private int eventType = 0;
    long tag;

    public DataListEvent(CommonDataList list,int eventType)
    {
      this.list = list;
      this.eventType = eventType;
    }

    public DataListEvent(CommonDataList list,int eventType,long tag)
    {
      // Reuses the two-argument constructor; without this one, tag stays 0.
      this(list,eventType);
      this.tag = tag;
    }

    /**
     * Return summary description of event object
     */
    @Override
    public String toString() {
        // The list must be non-null here, since getObjectClass is called on it.
        return "DataListEvent:"
                + ((eventType == 1) ? "Object Added"
                        : ((eventType == 2) ? "Object Deleted"
                                : ((eventType == 3) ? "Object Changed"
                                        : "List Reloaded")))
                + " DataList " + list.getObjectClass();
    }
}
