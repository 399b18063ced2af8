/*
 * Base for data storages; it holds the RMI data list given at construction, a class reference and
 * an entry table.
 */
package hec.io;

import hec.csinterface.RmiDataList;

import java.util.Hashtable;

public abstract class AbstractDataStorage
{
    protected RmiDataList _dataList;
    Class storageClass = getClass();
    Hashtable entries = new Hashtable();

    public AbstractDataStorage(RmiDataList dataList)
     {
       _dataList = dataList;
     }
}
