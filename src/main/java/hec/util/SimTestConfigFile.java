package hec.util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

import rma.util.RMAIO;

/** 
 * Maintains a list of Watershed objects and saves/loads them 
 * into an XML file.  Provides a way of controlling which simulations
 * and which of their alternatives are enabled so that tests can be run.
 * @see WatershedEntry
 * @see SimulationEntry
 * @see AlternativeEntry
 */
public class SimTestConfigFile
{
  /**
   * Children that WatershedEntry rejects are skipped; a document with the right root still loads
   * and reports success.
   */
  private String filePath;
  private List   watersheds = new ArrayList();
  private String baseDirectory; 
  public SimTestConfigFile(String filePath)
  {
    this.filePath = filePath;
  }
  /**
   * Loads the contents of the file associated with this object.
   */
  public boolean loadFile()
  {
    // A missing or unparsable file returns false without touching the current watersheds.
    Document doc = loadDocument(new File(filePath));
    if (doc != null)    
      return parseDocument(doc);
    else 
      return false;
  }

  /**
   * Saves the contents of this object to a file or a different
   * filepath.
   */
  public boolean saveFile(String filePathParam)
  {
    BufferedWriter writer = null;
    // Shadows the field. A null argument falls back to the constructor's path, and if both are
    // null nothing is written.
    String filePath = null;
    if( filePathParam != null )
       filePath = filePathParam;
    else 
      filePath = this.filePath;
    if (filePath == null)
      return false;

    // setup a document tree
    Element rootElement = new Element("Watersheds");
    if( baseDirectory != null )
      rootElement.setAttribute("baseDirectory",baseDirectory);
    Document doc        = new Document(rootElement);

    // populate the document
    for (int i = 0; i < watersheds.size(); ++i)
    {
      WatershedEntry we = (WatershedEntry)watersheds.get(i);
      String workspacePath = we.getPath();
      Element wsElem = new Element("Watershed");
      rootElement.addContent(wsElem);
      // WorkspacePath is written relative to baseDirectory, and parseDocument hands that same
      // baseDirectory to each WatershedEntry, so the two belong together.
      wsElem.setAttribute("WorkspacePath",RMAIO.getRelativePath(baseDirectory,workspacePath));
      List simulations = we.getSimulations();
      Element simsElem = new Element("Simulations");
      wsElem.addContent(simsElem);
      for (int j = 0; j < simulations.size(); ++j)
      {
        SimulationEntry se = (SimulationEntry)simulations.get(j);
        se.save(simsElem);
      }
    }
    // prepare for writing...
    try
    {
      // Opening the FileWriter replaces any existing contents of the file before the document is
      // written.
      writer = new BufferedWriter(new FileWriter(filePath));
    }
    catch (IOException e)
    {
      System.out.println("saveFile: IOException "+e);
      e.printStackTrace();
      return false;
    }
    System.out.println("saveFile:writing "+filePath);
    // setup a format
    XMLOutputter  xmlOutputter = new XMLOutputter();
    Format        xmlFormat = Format.getPrettyFormat();
    xmlOutputter.setFormat(xmlFormat);
    boolean rc = false;
    try
    {
      xmlOutputter.output(doc,writer); 
    }
    catch (IOException e)
    {
      System.out.println(
          "saveFile:IOException occurred writing to "+
          filePath+
          " Error:"+e);
      e.printStackTrace(System.out);
      return false;
    }
    finally
    {
      try
      {
        // Closing flushes the buffered writer to the file; a failure while closing is ignored.
        writer.close();
      }
      catch (IOException e)
      {
        // ignore
      }
    }
    return true;
  }

  /**
   * Parses the JDOM document for watersheds to process.
   */
  protected boolean parseDocument(Document doc)
  {
    // The list is cleared before the root is checked, so a file with the wrong root element leaves
    // no watersheds loaded.
    watersheds.clear();
    Element root = doc.getRootElement();
    if (root == null)
      return false;
    if (!"Watersheds".equals(root.getName()))
    {
      System.out.println("loadDocument:not a valid file");
      return false;
    }
    // Null when the attribute is absent, and that null is then passed to every WatershedEntry.
    baseDirectory = root.getAttributeValue("baseDirectory");
    List children = root.getChildren();
    
      for (int i = 0; i < children.size(); ++i)
      {
        // each child element describes one watershed
        Element child    = (Element)children.get(i);
        WatershedEntry we = new WatershedEntry(baseDirectory);
        if (we.parse(child))
        {
          System.out.println("parseDocument:added watershed "+we);
          watersheds.add(we);
        }
      }
      return true;
  }

  /**
   * Sets the list of watersheds
   */
  public void setWatersheds(List w)
  {
    if (w == watersheds)
      return;
    watersheds.clear();
    if (w == null)
      return;
    // Copies the elements, so later changes to the caller's list do not affect this one; a null
    // argument leaves the list empty.
    watersheds.addAll(w);
  }
  
  /**
   * Returns the list of WatershedEntry objects.
   */
  public List getWatersheds()
  {
    // Returns the live list, not a copy, so changes made by callers are what saveFile later
    // writes.
    return watersheds;
  }
  
  /**
   * Loads a JDOM XML document from a file
   * @param   file to load from
   * @return  null if file could not be loaded, Document instance otherwise
   */
  protected Document loadDocument(File file)
  {
    Document doc = null;
    BufferedReader reader = null;
    String filePath = null;
    if (file == null)
      return null;
    else if (!file.exists())
    {
      System.out.println("loadDocument:Document File "+file.getPath()+" doesn't exist");
      return null;
    }
    else 
      filePath = file.getPath();
    try
    {
      reader = new BufferedReader(new FileReader(file));
    }
    catch (FileNotFoundException e)
    { 
      System.out.println("loadDocument: FileNotFoundException "+e);
      return null;
    }
    if (reader == null)
    {
      System.out.println("loadDocument:failed to get reader for "+filePath);
      return null;
    }
    System.out.println("loadDocument:reading XML file "+filePath);
    try
    {
      // Returns null on a parse error; the reader is closed either way.
      doc = loadDocument(reader);
    }
    finally
    {
      if (reader != null)
      {
        try
        {
          reader.close();
        }
        catch (IOException e)
        {
          // ignore
        }
      }
    }
    return doc;
  }
  /**
    * Creates a JDOM XML Document object from a reader wrapped around the file
    * @param xmlReader - Reader for the file
    * @return  Document created from reader.  Note, if an error occurs, this
    * will return null and dump the stack trace.
    */
  protected Document loadDocument(Reader xmlReader)
  {
    Document doc = null;
    SAXBuilder builder = null;
    try
    {
      builder = new SAXBuilder();
      doc = builder.build(xmlReader);
    }
    catch(JDOMException e)
    {
      System.out.println("loadDocument:JDOMException occurred reading XML file."+
                         " Error:"+e);
      e.printStackTrace();
      return null;
    }
    catch(NullPointerException e)
    {
      System.out.println("loadDocument:NullPointerException occurred reading XLM file."+
                         " Error:"+e);
      e.printStackTrace();
      return null;
    }
    catch (IOException e)
    {
      System.out.println("loadDocument:IOException occurred reading XML File."+
                         " Error:"+e);
      e.printStackTrace(System.out);
      return null;
    }
    return doc;
  }
  public String getBaseDirectory()
  {
    return baseDirectory;
  }

  public void setBaseDirectory(String baseDirectory)
  {
    this.baseDirectory = baseDirectory;
  }

  public static void main(String[] args)
  {
    if (args.length == 0)
    {
      System.out.println("USAGE:"+SimTestConfigFile.class.getName()+
                         " filename");
      System.exit(1);
    }
    SimTestConfigFile stcf = new SimTestConfigFile(args[0]);
  }
}
