/*
 * Holds one simulation of a watershed as a path plus an ordered list of AlternativeEntry objects,
 * and maps it to and from JDOM elements. parse reads the "SimulationPath" attribute and the
 * "Alternatives" child of the element it is given, passing each child to AlternativeEntry.parse;
 * save writes a new "Simulation" element of that same shape, passing each alternative to
 * AlternativeEntry.save, so the two methods must stay in step.
 */
package hec.util;

import java.util.ArrayList;
import java.util.List;

import org.jdom.Element;

import rma.util.RMAIO;

/** Used to model a simulation within a Watershed.
 */
public class SimulationEntry
{
  private WatershedEntry watershed;
  private String         path;
  private List           alternatives = new ArrayList();
  public SimulationEntry(WatershedEntry myWs)
  {
    watershed = myWs;
  }

  /**
   * Populates this object based on JDOM data
   */
  public boolean parse(Element simElem)
  {
    // Both required parts are checked before any field is set, so a rejected element leaves this
    // entry unchanged.
    String path = simElem.getAttributeValue("SimulationPath");
    if (path == null) 
      return false;
    Element altsElem = simElem.getChild("Alternatives");
    if (altsElem == null)
      return false;
    this.path = path;
    List altElems = altsElem.getChildren();
    // Parsed alternatives are appended to whatever the list already holds; nothing clears it
    // first.
    for (int i = 0; i < altElems.size(); ++i)
    {
      Element altElem = (Element)altElems.get(i);
      if (altElem == null)
        continue;
      AlternativeEntry altEntry = new AlternativeEntry(this);
      // Children that AlternativeEntry rejects are dropped, and parse still returns true.
      if (altEntry.parse(altElem)) 
        alternatives.add(altEntry);
    }
    return true;
  }
  /**
   * Returns the path to the simulation file 
   */
  public String getPath()
  {
    return path;
  }
  /**
   * Returns the list of AlternativeEntry objects
   */
  public List getAlternatives()
  {
    return alternatives;
  }
  public String toString()
  {
    return RMAIO.getFileNameNoExtension(getPath());
  }
  public void setPath(String p)
  {
    path = p;
  }
  public WatershedEntry getWatershed()
  {
    return watershed;
  }
  
  public void addAlternative(AlternativeEntry alt)
  {
    // Null is ignored, but the same alternative can be added more than once.
    if (alt != null)
      alternatives.add(alt);
  }
  public boolean removeAlternative(AlternativeEntry alt)
  {
    return alternatives.remove(alt);
  }

  /**
   * Each call appends one more child to the given parent element.
   */
  public void save(Element simElem)
  {
    Element e = new Element("Simulation");
    simElem.addContent(e);
    e.setAttribute("SimulationPath",getPath());
    Element altList = new Element("Alternatives");
    e.addContent(altList);
    List alts = getAlternatives();
    final int nAlts = alts.size();
    for( int i = 0; i < nAlts; ++i)
    {
      AlternativeEntry ae = (AlternativeEntry)alts.get(i);
      ae.save(altList);
    }
  }
}
