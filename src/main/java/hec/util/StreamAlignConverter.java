/*
 * Rescales every horizontal coordinate of a stream alignment file by a fixed unit factor and
 * writes the result back under the same name. The constructor resolves the path and exits with
 * status 4 if the file is absent; convertStream maps the command to a factor, and
 * convertCoordinates reads the alignment, multiplies the easting and northing of each line point
 * and node, renames the source file with ".orig" and then writes the converted alignment. main
 * parses "-f" and "-c" options and drives the constructor and convertStream in that order.
 */
package hec.util;

import hec.io.FilePath;
import hec.io.HecFileImpl;
import hec.io.Identifier;
import hec.map.WorldPt;
import hec.model.StreamAlignment;
import hec.model.StreamElement;
import hec.model.StreamNode;

import java.io.File;
import java.util.Vector;

/** Simple conversion utility that converts the coordinates in a streamAlignment
 * file between English and SI units.  The original file is renamed with an
 * ".orig" extension before the converted file is written.
 */
public class StreamAlignConverter
{
  protected StreamAlignment _alignment;
  Identifier identifier;
  public StreamAlignConverter( String filePath)
  {
    identifier = new Identifier(filePath);
    FilePath fp = new FilePath(filePath);
    HecFileImpl f = new HecFileImpl(fp);
    if ( f.exists() == false )
    {
      System.out.println("StreamAlignConverter: Failed to find file "+
                         f.getPath());
      System.exit(4);
      
    }
    identifier.setFile(f);
  }
  public void convertStream(String cvt)
  {
    // Feet to meters: 1000 multiplied by 0.3048 gives 304.8; converting back, 304.8 multiplied by
    // 3.280830 gives about 999.997.
    if( cvt.equalsIgnoreCase("TOSI") )
      convertCoordinates(0.3048);
    else if(cvt.equalsIgnoreCase("TOENGLISH") )
      convertCoordinates(3.280830);
    else
    {
      System.out.println("Unknown conversion type "+cvt);
      // Any other text, including the empty command left by main when no "-c" is given, exits with
      // status 1.
      System.exit(1);
    }
  }
  private boolean convertCoordinates(double factor)
  {
    _alignment = new StreamAlignment();
    _alignment.setIdentifier(identifier);
    // A read failure ends the process with status 2.
    if (!_alignment.readFile(identifier))
    {
      System.out.println("Failed to read streamalignment file "+identifier.getPath());
      System.exit(2);
      return false;
    }
    // convert elements
    Vector elements = _alignment.getElementVector();
    for (int i = 0; i < elements.size(); ++i)
    {
      StreamElement e = (StreamElement)elements.get(i);
      WorldPt refPt = new WorldPt(e.getReferencePt());
      refPt.e *= factor;
      refPt.n *= factor;
      Vector points = e.getLine().pts;
      for (int j = 0; j < points.size(); ++j)
      {
        // These point objects are taken from the element's line and scaled in place; no copy is
        // made here.
        WorldPt worldPt = (WorldPt)points.get(j);
        worldPt.e *= factor;
        worldPt.n *= factor;
      }
    }
    
    // convert nodes
    Vector nodes = _alignment.getNodeVector();
    for (int i = 0; i < nodes.size(); ++i)
    {
       // The node's location object is scaled in place in the same way.
       WorldPt wpt = ((StreamNode)nodes.get(i)).getLocation();
       wpt.e *= factor;
       wpt.n *= factor;
    }

    // keep the original file under an ".orig" name
    HecFileImpl hf = (HecFileImpl)identifier.getFile();
    File newFile = new File(identifier.getPath()+".orig");
    // The rename happens before writeFile, so the output goes to the original path while the
    // unconverted data stays in the ".orig" file.
    hf.renameTo(newFile);
    _alignment.writeFile(identifier);
    return true;
  }
    
  public static void printUsage()
  {
    System.out.println("USAGE: StreamAlignConverter -f <streamalignment file> -c <TOENGLISH | TOSI>");
  }
  public static void main(String[] args)
  {
    if (args.length == 0)
    {
      printUsage();
      System.exit(3);
    }
    String command        = "";
    String streamAlignFile = "";
    for (int i = 0; i < args.length; ++i)
    {
      // Accepts both "-f path" and "-fpath"; a bare "-f" as the last argument prints usage and
      // exits with status 3, and unrecognized arguments are skipped.
      if (args[i].startsWith("-f"))
      {
        if (args[i].length() == 2)
        {
          if (i + 1 >= args.length)
          {
            printUsage();
            System.exit(3);
          }
          streamAlignFile = args[i+1];
          // Skips the value just consumed so it is not read again as an option.
          ++i;
        }
        else
        {
          streamAlignFile = args[i].substring(2);
        }
      }
      else if (args[i].startsWith("-c"))
      {
        if (args[i].length() == 2)
        {
          if (i + 1 >= args.length)
          {
            printUsage();
            System.exit(3);
          }
          command = args[i+1];
          ++i;
        }
        else
        {
          command = args[i].substring(2);
        }
      }
    }
    // With no "-f" option the file path stays empty, which the constructor reports as a missing
    // file.
    StreamAlignConverter sac = new StreamAlignConverter(streamAlignFile);
    sac.convertStream(command);
  }
}
