package rma.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Can generate legal DSS pathname parts from lists of strings. Maintains state
 * so that the generated parts will be unique (and legal).
 */

public class DSSPathPartGenerator 
{

  /**
   * DSS pathname parts are limited to 64 characters. Every result is cut to fit, except on the odd
   * branch below.
   */
  protected final int MAX_DSS_PART_LENGTH = 64;
  
  /**
   * Holds every part returned so far, with each part as both key and value. Only the key lookup
   * decides uniqueness, and entries are never removed.
   */
  protected Map _pathPartsMap = new HashMap();
    
  /**
   *  Generate a legal pathname part that concatenates members of a list<br>
   *  with a specified separator, then trims the result to fit in the MAX_DSS_PART_LENGTH.
   *  @param aObjectList  the list of objects whose string representation will make up the pathname.
   *  <br> Null members are skipped.
   *  @param aSeparator  the string to put between the constienent parts (the trailing one is removed).   
   *  @return a legal pathname part.
   */
  public String generatePathnamePart(List aObjectList, String aSeparator)
  {
      if (aObjectList == null || aObjectList.size() == 0) return "";
      StringBuffer composite = new StringBuffer();
      for (int idx = 0; idx < aObjectList.size();idx++)
      {
          Object obj = aObjectList.get(idx);
          if (obj == null) continue;
          composite.append(obj.toString()).append(aSeparator);
      }
      
      // Reached only when every member was null and the separator is not empty. The empty result
      // is not recorded, so it may be returned again.
      if (composite.length() < aSeparator.length()) return composite.toString();
      String pathnamePartCandidate = composite.substring(0, composite.length()- aSeparator.length());
      if (pathnamePartCandidate.length() <= MAX_DSS_PART_LENGTH && _pathPartsMap.get(pathnamePartCandidate) == null)
      {
          _pathPartsMap.put(pathnamePartCandidate,pathnamePartCandidate);
          return pathnamePartCandidate;
      }
      // Example: a 70-character candidate gives 6 + 2 = 8. It is cut to 62 characters, and "~1"
      // brings it back to 64. A short candidate that is already taken gives 0 + 2, so it loses its
      // last two characters.
      int lengthOver = pathnamePartCandidate.length() - MAX_DSS_PART_LENGTH;
      if (lengthOver < 0) lengthOver = 0;
      lengthOver += 2; // reserve 2 characters, one for the "~" and one for a number, this should handle 9 repeats
      if (pathnamePartCandidate.length() < 2) // should not happen in this universe.
      {
          _pathPartsMap.put(pathnamePartCandidate,pathnamePartCandidate);
          return pathnamePartCandidate;
      }
      String shortenedPart = pathnamePartCandidate.substring(0,pathnamePartCandidate.length() - lengthOver);
      int appendCount = 1;
      // Picks the lowest suffix number not yet used for this shortened stem. The second identical
      // call yields "~1", the third "~2".
      while (_pathPartsMap.get(shortenedPart + "~" + appendCount) != null)
      {
          appendCount++;
          if ((shortenedPart + "~" + appendCount).length() > MAX_DSS_PART_LENGTH)
          {
              shortenedPart = shortenedPart.substring(0, shortenedPart.length() - 1);
          }
      }
      String appendedPath = shortenedPart + "~" + appendCount;
      _pathPartsMap.put(appendedPath,appendedPath);
      return appendedPath;
  }



  /**
   * Demo only. The first three entries are cleared before any call, and the last lists are run
   * twice or three times to show the suffixes.
   */
  public static void main(String[] args)
  {
      List l = new ArrayList();
      l.add("IRW VIRTICAL LIFT GATEELEV-FLOW1234");
      l.add("DAM AT IRWAHIA IRRIGATION CHANNEL");
      l.add("IRW VIRTICAL LIFT GATEELEV-FLOW5678");
      DSSPathPartGenerator hp = new DSSPathPartGenerator();
      l.clear();
      l.add("AL FALLUJAH BARRAGE");
      l.add("UNITY CANAL");
      l.add("UC DIVERSION GATES");
      l.add("ADJUSTABLEFLOW");
      System.out.println(hp.generatePathnamePart(l, "-"));

      l.clear();
      l.add("DERBENDI KHAN RESERVOIR");
      l.add("DAM AT DIYALA");
      l.add("POWER INTAKE");
      l.add("ADJUSTABLEFLOW");
      System.out.println(hp.generatePathnamePart(l, "-"));

      l.clear();
      l.add("DOKAN RESERVOIR");
      l.add("DAM AT LESSER ZAB");
      l.add("MORNING GLORY SPILLWAY");
      l.add("SPILLWAY");
      System.out.println(hp.generatePathnamePart(l, "-"));



      l.clear();
      l.add("DAM AT DIYALA");
      l.add("IRRIGATION OUTLETS");
      l.add("ADJUSTABLEFLOW");
      System.out.println(hp.generatePathnamePart(l, "-"));
      System.out.println(hp.generatePathnamePart(l, "-"));
      l.clear();
      l.add("AL FALLUJAH BARRAGE");
      l.add("SAQLAWUIYAH-SAQ DIVERSION GATES");
      l.add("ADJUSTABLEFLEL");
      System.out.println(hp.generatePathnamePart(l, "-"));
      System.out.println(hp.generatePathnamePart(l, "-"));
      System.out.println(hp.generatePathnamePart(l, "-"));

  }
}
