/*
 * Places a raster image on the map from a text descriptor of key=value lines that give the image's
 * bounding box, rotation and image location. load reads the descriptor and can then decode the
 * image, and write emits the same keys back. getImageID resolves the image location, first against
 * the workspace path and then against the descriptor's own directory. loadImage picks a decoder by
 * file suffix. unload clears the decoded image and the resolved file so that the next load reads
 * everything again.
 */
package hec.map.image;

import com.sun.media.jai.codec.SeekableStream;

import hec.appInterface.AppDaddy;
import hec.appInterface.Workspace;
import hec.io.HecFile;
import hec.io.Identifier;
import hec.map.MapIdentifier;
import hec.map.MapObject;
import hec.map.MapObjectInterface;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.renderable.ParameterBlock;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.media.jai.JAI;
import javax.media.jai.RenderedOp;

import rma.util.RMAIO;

public class ImageMap extends MapObject implements MapObjectInterface
{
  /**
   * Decoded image; it stays null until loadImage succeeds, and unload resets it.
   */
  Image image = null;
  /**
   * Image location taken from the "Image URL" key; it may be a full path or a path relative to the
   * workspace or the descriptor directory.
   */
  protected String _URLstring = null;
  /**
   * Resolved image file, cached so loadImage resolves it at most once per load.
   */
  protected Identifier _imageID = null;
  /**
   * Rotation in degrees, read from the "Rotation" key with 0.0 passed as the fallback value.
   */
  double rotation = 0.0;

  public ImageMap(String path)
  {
    super(path);
  }

  public ImageMap(MapIdentifier mapId)
  {
    super(mapId);
  }

  public ImageMap()
  {
  }

  public Image getImage()
  {
    return image;
  }

  public void setRotation(double deg)
  {
    rotation = deg;
  }

  public double getRotation()
  {
    return rotation;
  }

  public String getURLString()
  {
    return _URLstring;
  }

  @Override
  public void load()
  {
    load(true);
  }

  /**
   * Opens the descriptor through the map identifier's file and closes the reader even when parsing
   * throws; any exception is printed and swallowed, so callers get no failure signal.
   */
  protected void load(boolean readInImage)
  {
    HecFile hfile = _mapId.getFile();

    try
    {
      if (!_loaded)
      {
        BufferedReader hbr = hfile.getBufferedReader();
        try
        {
          load(hbr, readInImage);
        }
        finally
        {
          hbr.close();
        }
      }
    }
    catch (Exception e)
    {
      System.out.println(e.getMessage());
      e.printStackTrace();
    }
  }

  /**
   * Blank lines are skipped, unknown keys are ignored and a repeated key overwrites the earlier
   * value; for example, "Image South=35.5" sets the south bound to 35.5. An IOException ends
   * parsing and returns before any image is decoded.
   */
  protected void load(BufferedReader hbr, boolean readInImage)
  {
    if (_loaded)
    {
      return;
    }  //	already loaded

    new Date().getTime();
    try
    {
      String line = hbr.readLine();
      while (line != null)
      {
        if (line.length() == 0)
        {
          line = hbr.readLine();
          continue;
        }
        String type = RMAIO.getType(line, "=");
        String param = RMAIO.getParam(line, "=");
        if (type.compareTo("Image South") == 0)
        {
          _extent.s = RMAIO.parseDouble(param);
        }
        else if (type.compareTo("Image West") == 0)
        {
          _extent.w = RMAIO.parseDouble(param);
        }
        else if (type.compareTo("Image North") == 0)
        {
          _extent.n = RMAIO.parseDouble(param);
        }
        else if (type.compareTo("Image East") == 0)
        {
          _extent.e = RMAIO.parseDouble(param);
        }
        else if (type.compareTo("Rotation") == 0)
        {
          rotation = RMAIO.parseDouble(param, 0.0);
        }
        else if (type.compareTo("Image URL") == 0)
        {
          _URLstring = param.trim();
        }
        line = hbr.readLine();

      }
    }
    catch (IOException e)
    {
      return;
    }
    // _loaded is set only when the image is read, so a descriptor-only pass (as getFilenames does)
    // leaves the map free to load fully later.
    if (readInImage)
    {
      loadImage();
      _loaded = true;
    }
    return;
  }

  /**
   * Uses the HecFile's writer when the identifier has a file; otherwise it creates a plain file at
   * the identifier's path.
   */
  public void write()
  {
    HecFile hfile = _mapId.getFile();
    BufferedWriter hbw = null;
    try
    {
      if (hfile != null)
      {
        hbw = hfile.getBufferedWriter();
      }
      else
      {
        FileWriter fw = new FileWriter(_mapId.getPath());
        hbw = new BufferedWriter(fw);
      }

      write(hbw);
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Writes the same keys, one per line, that load parses, so a written descriptor reads back
   * through load; the writer is closed here, so callers cannot append afterwards.
   */
  public void write(BufferedWriter hbw)
  {
    try
    {
      hbw.write("Image West=" + _extent.w);
      hbw.newLine();
      hbw.write("Image North=" + _extent.n);
      hbw.newLine();
      hbw.write("Image East=" + _extent.e);
      hbw.newLine();
      hbw.write("Image South=" + _extent.s);
      hbw.newLine();
      hbw.write("Rotation=" + rotation);
      hbw.newLine();
      hbw.write("Image URL=" + _URLstring);
      hbw.newLine();

      hbw.close();
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
    finally
    {
      closeQuietly(hbw);
    }

  }

  public void setImageFilePath(String filePath)
  {
    _URLstring = filePath;
  }

  /**
   * Resetting _loaded lets the next load call reread the descriptor and the image.
   */
  @Override
  public void unload()
  {
    image = null;
    _imageID = null;
    _loaded = false;
  }

  /**
   * Lists the descriptor path, plus the image path when it resolves; the descriptor is parsed
   * without decoding the image.
   */
  @Override
  public List getFilenames()
  {
    List fileVector = new ArrayList();
    fileVector.add(_mapId.getPath());
    load(false);
    getImageID(); //	reads image file
    if (_imageID != null)
    {
      fileVector.add(_imageID.getPath());
    }
    return fileVector;
  }

  /**
   * Does nothing when no image location is set. The decoder is chosen by a case-sensitive suffix:
   * ".tif" or ".tiff" streams through the JAI TIFF reader, ".bmp" is read fully into memory for
   * the JAI BMP reader, and any other suffix goes to Toolkit.createImage.
   */
  public void loadImage()
  {
    Toolkit toolKit = Toolkit.getDefaultToolkit();

    if ((_URLstring == null) || (_URLstring.equals("")))
    {
      return;
    }

    if (_imageID == null)
    {
      getImageID();
    }

    if ((_imageID != null) && (_imageID.getFile() != null))
    {
      String fpath = _imageID.getPath();
      if (fpath.endsWith(".tif") || fpath.endsWith(".tiff"))
      {
        System.out.println("loadImage:reading TIFF file");
        javax.media.jai.RenderedOp renderedOp = null;
        SeekableStream ss = null;
        java.io.InputStream in = null;

        try
        {
          in = _imageID.getFile().getDataInputStream();
          // The true flag lets the stream seek backwards, which the TIFF reader may need in order
          // to jump between directory entries and strips.
          ss = SeekableStream.wrapInputStream(in, true);
        }
        catch (Exception e)
        {
          e.printStackTrace();
          closeQuietly(in);
          return;
        }

        try
        {
          ParameterBlock pb = new ParameterBlock();
          pb.add(ss);

          renderedOp = JAI.create("TIFF", pb);
          System.out.println("loadImage:renderedOp=" + renderedOp);

          // The render is forced here while the stream is still open; the finally block closes it
          // afterwards.
          image = renderedOp.getAsBufferedImage();
        }
        finally
        {
          closeQuietly(ss);
          closeQuietly(in);
        }
      }
      else if (_imageID.getPath().endsWith(".bmp"))
      {
        byte[] imageFile = _imageID.getFile().getByteArray();
        System.out.println("loadImage:reading BMP file");

        // The whole file is already in memory, so backward seeking on a byte-array stream needs no
        // extra caching.
        SeekableStream ss = SeekableStream.wrapInputStream(new ByteArrayInputStream(imageFile), false);
        ParameterBlock pb = new ParameterBlock();
        pb.add(ss);
        RenderedOp op = JAI.create("BMP", pb);
        image = op.getAsBufferedImage();
        try
        {
          ss.close();
        }
        catch (Exception e)
        {
        }
      }
      else
      {
        image = toolKit.createImage(_imageID.getFile().getByteArray());
      }
    }
    else
    {
      //		lets us know that we failed to open the file (debugging)
      System.out.println("ImageMap.loadImage: failed to open " + _URLstring);
    }
  }

  /**
   * Relative locations are joined to the workspace path with "/"; full paths are used as they are.
   * For example, workspace "/ws" and location "maps/a.tif" try "/ws/maps/a.tif" first, then
   * "<descriptor dir>/maps/a.tif". The result is stored in _imageID and may be null.
   */
  protected Identifier getImageID()
  {
    Workspace workspace = AppDaddy.getWorkspace();

    Identifier uid;

    if (!RMAIO.isFullPath(_URLstring))
    {
      uid = new Identifier(workspace.getWorkspacePath() + "/" + _URLstring);

    }
    else
    {
      uid = new Identifier(_URLstring);
    }
    _imageID = workspace.openFile(uid, true);

    if ((_imageID == null) || (_imageID.getFile() == null))
    {
      //	try to get the image from the directory where the map file
      //	was found
      String uidString = getMapIdentifier().getPath();
      String hurl = RMAIO.getDirectoryFromPath(uidString);
      String itext = hurl + "/" + _URLstring;
      _imageID = workspace.openFile(new Identifier(itext), true);
    }
    return _imageID;
  }

  /**
   * Accepts null and ignores any IOException raised on close.
   */
  private static void closeQuietly(java.io.Closeable c)
  {
    if (c != null)
    {
      try
      {
        c.close();
      }
      catch (IOException e)
      {
      }
    }
  }

}
