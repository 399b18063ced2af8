/*
 * Abstract base for map data named by a MapIdentifier, holding its world extent and a loaded flag;
 * subclasses supply load and unload. The file helpers use the workspace from AppDaddy when one
 * exists and otherwise the FileOpener given through setFileOpener, printing any opener failure and
 * returning null. The identifier and file opener are transient, so after deserialization they are
 * null until set again.
 */
package hec.map;

import hec.appInterface.AppDaddy;
import hec.appInterface.FileOpener;
import hec.io.Identifier;
import hec.lang.Logger;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public abstract class MapObject implements MapObjectInterface, Serializable {

  protected transient MapIdentifier _mapId = null;
  protected WorldRect _extent = new WorldRect();
  protected boolean _loaded = false;
  protected boolean _debug = false;

  protected transient FileOpener _fileOpener;

  public MapObject(String filename) {
    this();
    _mapId = new MapIdentifier(filename);
  }

  public MapObject(MapIdentifier mapId) {
    this();
    setMapIdentifier(mapId);
  }

  /**
   * Every other constructor chains here, so each object looks up debug logging for "maps" once.
   */
  public MapObject() {
    _debug = Logger.canDebug("maps");
  }

  /**
   * Overloads rather than overrides Object.equals, so it is chosen only when the argument's static
   * type is MapObject; the argument must not be null, and without an identifier on either side it
   * falls back to identity.
   */
  public boolean equals(MapObject obj) {
    if (_mapId == null || obj.getMapIdentifier() == null) {
      return super.equals(obj);
    }
    else {
      return _mapId.equals(obj.getMapIdentifier());
    }
  }

  public void setFileOpener(FileOpener fileOpener) {
    _fileOpener = fileOpener;
  }

  public FileOpener getFileOpener() {
    return _fileOpener;
  }

  protected Identifier newFile(Identifier id) {
    Identifier rtn = null;
    if (AppDaddy.getWorkspace() != null) {
      // The workspace gets a new Identifier built from id, while the opener below receives id
      // itself.
      rtn = AppDaddy.getWorkspace().createFile(new Identifier(id));
    }
    else if (_fileOpener != null) {
      try {
        rtn = _fileOpener.createFile(id);
      }
      catch (Exception e) {
        System.out.println("Error creating new file on Remote Workspace. " + e);
      }
    }

    return rtn;
  }


  protected Identifier openFile(Identifier id) {
    Identifier rtn = null;
    if (AppDaddy.getWorkspace() != null) {
      rtn = AppDaddy.getWorkspace().openFile(id, true);
    }
    else if (_fileOpener != null) {
      try {
        rtn = _fileOpener.openFile(id, false);
      }
      catch (Exception e) {
        System.out.println("Error creating new file on FileOpener. " + e);
      }
    }

    return rtn;
  }

  protected Identifier newThenOpenFile(Identifier id) {
    Identifier rtn = null;
    if (AppDaddy.getWorkspace() != null) {
      rtn = AppDaddy.getWorkspace().createFile(id);
      // A null result from create falls back to opening the same identifier.
      if (rtn == null) {
        rtn = AppDaddy.getWorkspace().openFile(id, true);
      }
    }
    else if (_fileOpener != null) {
      try {
        rtn = _fileOpener.createFile(id);
        if (rtn == null) {
          rtn = _fileOpener.openFile(id, false);
        }
      }
      catch (Exception e) {
        System.out.println("Error accessing file on FileOpener. " + e);
      }
    }

    return rtn;
  }

  @Override
  public void setMapIdentifier(MapIdentifier mapId) {
    _mapId = mapId;
  }

  @Override
  public MapIdentifier getMapIdentifier() {
    return _mapId;
  }

  @Override
  public String getName() {
    return _mapId == null ? null : _mapId.getPath();
  }

  @Override
  public void setExtent(WorldRect extent) {
    // Writes into the existing rectangle; this class never replaces _extent, so the object
    // getExtent returns stays the same.
    _extent.init(extent);
  }

  @Override
  public WorldRect getExtent() {
    return _extent;
  }

  @Override
  public abstract void load() throws IOException;

  @Override
  public abstract void unload();

  public List getFilenames() {
    List rtn = new ArrayList();
    // Returns a one-element list holding the identifier's path, so the identifier must be set.
    rtn.add(_mapId.getPath());
    return rtn;
  }

  @Override
  public String toString() {
    MapIdentifier mapId = getMapIdentifier();
    if (mapId != null) {
      return mapId.toString();
    }
    else {
      // Reached only without an identifier, where the base getName gives null, so a subclass's
      // name or Object.toString is used.
      String name = getName();
      return name != null ? name : super.toString();
    }
  }

  public boolean mapIdentifierEquals(MapIdentifier mapId) {
    return getMapIdentifier().equals(mapId);
  }

}
