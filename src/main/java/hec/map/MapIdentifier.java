/*
 * Carries a map's display settings on top of an Identifier: a scale range, a modified time, a
 * shown flag, a glyph data record, a class name and a role. The shown flag is kept once per
 * identifier, or per glyph when the system property MapGlyph.IndividualShownState is true at class
 * load. Per-glyph entries are keyed by the glyph's hash code and seeded from the identifier-wide
 * flag on first read. Manager and background roles exclude each other, and isMap is true only when
 * neither is set.
 */
package hec.map;

import hec.io.HecFile;
import hec.io.Identifier;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

// This class should not override equals, or copy.
public class MapIdentifier extends Identifier implements Serializable
{

  /**
   * Transient, so it is null after deserialization; both per-glyph methods recreate it on demand.
   */
  private transient Map glyphShownStates   = new HashMap();
  static boolean individualShownState      = false;
  /**
   * Defaults span the whole int range.
   */
  protected int m_maximumScale             = Integer.MAX_VALUE;
  protected int m_minimumScale             = Integer.MIN_VALUE;
  protected long m_modifiedTime            = Long.MIN_VALUE;
  protected boolean _mapShown              = false;
  protected GlyphDataRecord _glyphDataRec  = null;

  protected String _stringClass            = null;
  protected boolean _isManager             = false;
  protected boolean _isBackground          = false;
  protected boolean _isDefaultMap          = true;

  static {
    // Boolean.getBoolean is true only when the property's value equals "true", ignoring case; it
    // is read once, at class initialization.
    individualShownState = Boolean.getBoolean("MapGlyph.IndividualShownState");
  }

  public MapIdentifier() {
  }

  public MapIdentifier(String filePath, HecFile file) {
    this();
    setPath(filePath);
    setFile(file);
  }

  public MapIdentifier(String filePath) {
    this();
    setPath(filePath);
  }

  public MapIdentifier(Identifier id) {
    super(id);
  }

  /**
   * Copies the shown flag, class name, scales and modified time, and shares the same glyph data
   * record object; the manager, background and default-map flags keep their defaults.
   */
  public MapIdentifier(MapIdentifier id) {
    super(id);
    _mapShown = id.getMapShown();
    _glyphDataRec = id.getGlyphDataRecord();
    _stringClass = id.getClassName();
    m_maximumScale = id.getMaximumScale();
    m_minimumScale = id.getMinimumScale();
    m_modifiedTime = id.getModifiedTime();
  }

  public void setIdentifier(Identifier id) {
    copy(id);
  }

  /**
   * Unlike the copy constructor, this leaves the scales and modified time as they were.
   */
  public void setIdentifier(MapIdentifier id) {
    copy(id);
    _mapShown = id.getMapShown();
    _glyphDataRec = id.getGlyphDataRecord();
    _stringClass = id.getClassName();

  }

  public int getMaximumScale() { return m_maximumScale; }

  public int getMinimumScale() { return m_minimumScale; }

  public void setMaximumScale(int maximum) { m_maximumScale = maximum; }

  public void setMinimumScale(int minimum) { m_minimumScale = minimum; }

  public void setModifiedTime(long mt) { m_modifiedTime = mt; }

  public long getModifiedTime() { return m_modifiedTime; }

  public void setMapShown(boolean shown) {
    _mapShown = shown;
  }

  public boolean getMapShown() {
    return _mapShown;
  }

  /**
   * A null glyph, or per-glyph mode being off, sets the identifier-wide flag instead.
   */
  public void setMapShown(boolean shown, MapGlyph glyph) {
    if (individualShownState) {
      if (glyph == null) {
        setMapShown(shown);
        return;
      }
      if (glyphShownStates == null) glyphShownStates = new HashMap();
      glyphShownStates.put(new Long(glyph.hashCode()), new Boolean(shown));
    }
    else {
      setMapShown(shown);
    }
  }

  public boolean getMapShown(MapGlyph glyph) {
    if (individualShownState) {
      if (glyph == null) {
        return getMapShown();
      }
      Long hash = new Long(glyph.hashCode());

      if (glyphShownStates == null) glyphShownStates = new HashMap();
      Object shownState = glyphShownStates.get(hash);
      // The first read for a glyph stores the current identifier-wide value, so later changes to
      // that flag do not reach glyphs already seen. Glyphs with equal hash codes share one entry.
      if (shownState == null || !(shownState instanceof Boolean)) {
        shownState = new Boolean(getMapShown());
        glyphShownStates.put(hash, shownState);
      }

      return ((Boolean)shownState).booleanValue();
    }
    else {
      return _mapShown;
    }
  }

  public GlyphDataRecord getGlyphDataRecord() {
    return _glyphDataRec;
  }

  public void setGlyphDataRecord(GlyphDataRecord gdr) {
    _glyphDataRec = gdr;
  }

  @Override
  public void setClassName(String className) { _stringClass = className; }

  @Override
  public String getClassName() { return _stringClass;}

  public void setIsManager(boolean isManager) {
    _isManager = isManager;
    if (_isManager) {
      _isBackground = false;
    }
  }

  public boolean isManager() { return _isManager;}

  public void setIsBackground(boolean isBackground) {
    _isBackground = isBackground;
    if (_isBackground) {
      _isManager = false;
    }
  }

  public boolean isBackground() { return _isBackground;}

  public boolean isMap() {
    if (_isBackground || _isManager) {
      return false;
    }
    else {
      return true;
    }
  }

  public boolean isDefaultMap() { return _isDefaultMap; }

  public void setDefaultMap(boolean isDefaultMap) { _isDefaultMap = isDefaultMap; }
}
