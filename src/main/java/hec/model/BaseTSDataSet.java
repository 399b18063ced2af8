/*
 * Holds a named set of time series records that is loaded from and saved to line-based "key=value"
 * descriptor text. readFile reads the header keys. For each "TSRecord=n" line it gets a new record
 * from the record creator, and that record reads its own lines from the same reader before parsing
 * goes on. Records sit in a Vector at their index, so gaps stay null. writeFile writes the same
 * keys and passes each record body to the record's writeData, so the two formats must stay in
 * step. Both methods close the stream they are given.
 */
package hec.model;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.util.Vector;

import rma.util.RMAIO;

public class BaseTSDataSet {
    /**
     * Long.MAX_VALUE is both the starting value and the fallback that readFile passes to parseLong
     * for ModifiedTime.
     */
    long modifiedTime = Long.MAX_VALUE;
    String name = "";
    String description = "";
    int type = 0;

    String parentPath;
    String parentClass;

    /**
     * Optional sink for warnings and log lines. Every use checks for null, so leaving it unset
     * silences them.
     */
    MessagePrinter messagePrinter = null;

    // TSRecords, stored at their record index.
    Vector records = new Vector();
    /**
     * Must be set before readFile meets any TSRecord entry, because it is used there without a
     * null check.
     */
    TSRecordCreator recordCreator = null;

public BaseTSDataSet()
{
}

/**
 * TSRecordCreator - This class is responsible for creating the tSRecords in
 * this tsDataSet.  You can set a custom TSRecordCreator by using the setTSRecordCreator
 * method.
 */
public void setTSRecordCreator(TSRecordCreator recordCreator)
{
  this.recordCreator = recordCreator;
}

/**
 * getLastModifiedTime - returns the time that this object was last modified
 */
public long getLastModifiedTime() {return modifiedTime;}


/**
 * setName
 */
public void setName(String string) {name = string;}

/**
 * getName
 */
public String getName() {return name;}

/**
 * setDescription
 */
public void setDescription(String string) {description = string;}
/**
 * getDescription
 */
public String getDescription() {return description;}

/**
 * Gets the tSRecord with the specified name and variable id.
 */
public TSRecord getTSRecord(String paramName, int stage)
{
  // A null or empty name returns null without scanning.
  if ((paramName == null) || (paramName.length() == 0))
    return null;

  TSRecord record = null;
  // Linear scan in which the first record matching both the name (case-sensitive) and the variable
  // id wins. Null slots are skipped.
  for (int i=0; i<records.size(); i++)
  {
    record = (TSRecord)records.get(i);
    if (record != null)
    {
      if (paramName.compareTo(record.getName()) == 0)
      {
        if (stage == record.getVariableId())
          break;
      }
      // Clearing on a mismatch means that a loop ending without a break returns null, not the last
      // record examined.
      record = null;
    }
  }

  return record;
}

/**
 * Gets the tSRecord with the specified name and parameter name.
 */
public TSRecord getTSRecord(String paramName, String paramCode)
{
  if ((paramName == null) || (paramName.length() == 0) || (paramCode == null) || (paramCode.length() == 0))
    return null;

  TSRecord record = null;
  for (int i=0; i<records.size(); i++)
  {
    record = (TSRecord)records.get(i);
    if (record != null)
    {
      if (paramName.compareTo(record.getName()) == 0)
      {
        // Unlike the name, the parameter code is matched ignoring case.
        if (paramCode.equalsIgnoreCase(record.getParamName()))
          break;
      }
      record = null;
    }
  }
  return record;
}

/**
 * ReLoadFile - reload data from Existing descriptor file
 */
public boolean reLoadFile(BufferedReader bufferedReader)
{
  records.clear();
  return readFile(bufferedReader);
}

/**
 * readFile - reads data from the existing opened descriptor file.
 */

public boolean readFile(BufferedReader bufferedReader)
{
  if (bufferedReader == null)
    return false;

  records.clear();
  // Tracks the highest index stored. Starting at -1 lets a file with no records end with size 0.
  int tempMax = -1;

  try
  {
    String token = "";
    String type = "";
    String param = "";
    int iParam;

    token = bufferedReader.readLine();
      while (token != null)
    {
      if (token.length() == 0)
      {
         token = bufferedReader.readLine();
        continue;
      }

      // Each non-blank line is split at "=" into a key and a value. Keys are matched exactly, and
      // unknown keys are ignored.
      type = RMAIO.getType(token,"=");
      param = RMAIO.getParam(token,"=");

      if (type.compareTo("TSDataSet Name") == 0)
        setName(param);
      else if (type.compareTo("Description") == 0)
        setDescription(param.replace('|','\n'));
      else if (type.compareTo("_type") == 0)
        this.type = RMAIO.parseInt(param);
      else if (type.compareTo("ParentPath") == 0)
        parentPath = param;
      else if (type.compareTo("ParentClass") == 0)
        parentClass = param;
      else if (type.compareTo("ModifiedTime") == 0)
        modifiedTime = RMAIO.parseLong(param,Long.MAX_VALUE);
      else if (type.compareTo("TSRecord") == 0)
      {
        iParam = RMAIO.parseInt(param);
        // An index that parses to Integer.MIN_VALUE is skipped without reading the record.
        if (iParam != Integer.MIN_VALUE)
        {
          // Grows with 50 spare slots so that sequential indexes do not resize on every record.
          // For example, index 0 in an empty vector sets the size to 50, and indexes 1 to 49 then
          // fit. The new slots are null.
          if ((iParam+1) > records.size())
            records.setSize(iParam + 50);

          // A repeated index keeps the first record and only warns.
          if (records.get(iParam) != null)
          {
            if (messagePrinter != null)
            {
              messagePrinter.printErrorMessage("Warning! Duplicate Time Series " + iParam + " ignored.");
            }
          }
          else
          {
            TSRecord tSRecord = (TSRecord)recordCreator.createTSRecord();
            tSRecord.setIndex(iParam);
            // The record consumes its own lines from the shared reader. A record that fails to
            // read is not stored.
            if (tSRecord.readData(bufferedReader) == true)
            {
              records.set(iParam,tSRecord);
              if (iParam > tempMax)
                tempMax = iParam;
            }
            else
            {
              if (messagePrinter != null)
              {
                messagePrinter.printErrorMessage("Error reading data for TSRecord " + iParam);
              }
            }
          }
        }
      }
      token = bufferedReader.readLine();
    }

    bufferedReader.close();
  }
  catch (IOException e)
  {
    if (messagePrinter != null)
    {
      messagePrinter.printErrorMessage("Failed to open file ");
    }
    return false;
  }

  // Cuts the size to the highest stored index plus one, dropping the spare slots. For example,
  // records at 0 and 3 give size 4 with null slots at 1 and 2. The logged count is this size, gaps
  // included.
  tempMax++;
  records.setSize(tempMax);
  records.trimToSize();

  if (messagePrinter != null)
  {
    String str = "TSDataSet Dimensions:\n" + Integer.toString(tempMax) + " TSRecords";
    messagePrinter.printLogMessage(str);
  }

    return true;
}

/**
 * writeFile - write ascii data to opened text file.
 */
public boolean writeFile(BufferedWriter bufferedWriter)
{
  String str = new String();

  try
  {
    if (bufferedWriter == null)
      return false;

    // Write name
    bufferedWriter.write("TSDataSet Name=" + getName());
      bufferedWriter.newLine();
    bufferedWriter.write("Description=" + getDescription().replace('\n','|'));
      bufferedWriter.newLine();

      // The blank line is harmless on reading, since readFile skips empty lines.
      bufferedWriter.newLine();

    bufferedWriter.write("_type=" + type);
      bufferedWriter.newLine();

    // The optional parent keys are written only when set, matching a read that found none.
    if (parentPath != null)
    {
    bufferedWriter.write("ParentPath=" + parentPath);
      bufferedWriter.newLine();
    }

    if (parentClass != null)
    {
    bufferedWriter.write("ParentClass=" + parentClass);
      bufferedWriter.newLine();
    }

    TSRecord tSRecord;
    // Null slots are skipped. Each record is written with its stored index rather than its loop
    // position, so gaps survive a round trip.
    for (int i=0; i<records.size(); i++)
    {
      tSRecord = (TSRecord)records.elementAt(i);
      if (tSRecord == null)
        continue;
      bufferedWriter.write("TSRecord=" + Integer.toString(tSRecord.getIndex()));
        bufferedWriter.newLine();
      // A record that fails aborts the write with false, before the flush and close below.
      if (tSRecord.writeData(bufferedWriter) == false)
        return false;
        bufferedWriter.newLine();
    }

    bufferedWriter.newLine();
    bufferedWriter.flush();
    // Closes the caller's writer, as readFile does with its reader.
    bufferedWriter.close();
  }
  catch (IOException e)
  {
    if (messagePrinter != null)
    {
      messagePrinter.printErrorMessage("Failed to open file");
    }
    return false;
  }

    return true;
}

}
