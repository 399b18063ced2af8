/*
 * Holds the parameters of one soil moisture accounting unit: canopy, surface, soil, tension,
 * infiltration and percolation values, a growing list of groundwater layers and twelve yes/no
 * tension-zone flags. Values arrive as text through the setters, and loadRecords applies them from
 * parsed key/value entries. Every change marks the unit dirty and notifies the registered
 * BasinComponentBase listeners. Groundwater layers are numbered from 1 and created on demand by
 * getLayer, while the groundwater getters return a shared empty ParamValue for layers that do not
 * exist.
 */
package hms.model.basin;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParamValue;
import hms.ParameterType2;
import hms.util.ParameterEntry;

import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

public class SoilMoistureUnit {

  protected String name;

  protected ParamValue bedrockStorage;
  protected ParamValue wiltingStorage;
  protected ParamValue fieldCapacity;

  // Canopy and Surface

  protected ParamValue canopyStorage;
  protected ParamValue surfaceStorage;

  // Soil moisture storages

  protected ParamValue soilStorage;
  protected ParamValue infiltrationRate;
  protected ParamValue tensionStorage;
  protected ParamValue percolationRate;
  /**
   * Groundwater layers in order, null until the first getLayer call; element i has layerNumber i +
   * 1.
   */
  protected Vector layers;

  /**
   * Twelve flags, all true at construction, set from Yes/No text.
   */
  protected boolean[] useEtInTension = new boolean[12];

  /**
   * Shared ParamValue returned by the groundwater getters for an absent layer; because it is
   * static, every unit returns the same object.
   */
  protected static ParamValue nullStorage = new ParamValue();

  /**
   * Passed as the unit system to every ParamValue and to each new SoilLayer.
   */
  protected int layerCount;

  /**
   * Set by the constructor and by every change notice; only setDirty clears it.
   */
  protected boolean dirty;

  protected Vector listeners = new Vector();

  public SoilMoistureUnit(int units) {
    name = new String();
    layerCount = units;
    bedrockStorage = new ParamValue(ParameterType2.SMA_STORAGE, units);
    wiltingStorage = new ParamValue(ParameterType2.SMA_STORAGE, units);
    fieldCapacity = new ParamValue(ParameterType2.SMA_STORAGE, units);
    canopyStorage = new ParamValue(ParameterType2.SMA_STORAGE, units);
    surfaceStorage = new ParamValue(ParameterType2.SMA_STORAGE, units);
    soilStorage = new ParamValue(ParameterType2.SMA_STORAGE, units);
    infiltrationRate = new ParamValue(ParameterType2.SMA_INFIL_RATE, units);
    tensionStorage = new ParamValue(ParameterType2.SMA_STORAGE, units);
    percolationRate = new ParamValue(ParameterType2.SMA_PERC_RATE, units);
    layers = null;
    dirty = true;
    for (int i = 0; i < 12; i++) {
      useEtInTension[i] = true;
    }
  }

  /**
   * A name change sends onNameChanged rather than onChanged.
   */
  public void setName(String pName) {
    name = pName;
    fireNameChanged();
  }

  /**
   * Each of these setters parses the text into its value, notifies listeners whether or not
   * parsing succeeded, and returns the parse status.
   */
  public int setCanopyCapacity(String value) {
    int iFlag = canopyStorage.parseValue(value);
    fireChanged();
    return iFlag;
  }

  public int setSurfaceCapacity(String value) {
    int iFlag = surfaceStorage.parseValue(value);
    fireChanged();
    return iFlag;
  }

  public int setSoilCapacity(String value) {
    int iFlag = soilStorage.parseValue(value);
    fireChanged();
    return iFlag;
  }

  public int setInfiltrationRate(String value) {
    int iFlag = infiltrationRate.parseValue(value);
    fireChanged();
    return iFlag;
  }

  public int setTensionCapacity(String value) {
    int iFlag = tensionStorage.parseValue(value);
    fireChanged();
    return iFlag;
  }

  public int setPercolationRate(String value) {
    int iFlag = percolationRate.parseValue(value);
    fireChanged();
    return iFlag;
  }

  /**
   * Creates layers up to iLayer if needed, so setting layer 3 on a unit with one layer also adds
   * an empty layer 2. An iLayer of 0 or below returns -1 and sends no notice.
   */
  public int setGroundwaterCapacity(int iLayer, String value) {
    int iFlag = -1;
    SoilLayer pLayer = getLayer(iLayer);
    if (pLayer != null) {
      iFlag = pLayer.groundwaterCapacity.parseValue(value);
      fireChanged();
    }
    return iFlag;
  }

  public int setGroundwaterPercolationRate(int iLayer, String value) {
    int iFlag = -1;
    SoilLayer pLayer = getLayer(iLayer);
    if (pLayer != null) {
      iFlag = pLayer.percolationRate.parseValue(value);
      fireChanged();
    }
    return iFlag;
  }

  public int setGroundwaterCoefficient(int iLayer, String value) {
    int iFlag = -1;
    SoilLayer pLayer = getLayer(iLayer);
    if (pLayer != null) {
      iFlag = pLayer.groundwaterCoefficient.parseValue(value);
      fireChanged();
    }
    return iFlag;
  }

  /**
   * Matches Yes case-insensitively, and any other text means false. Only the first count entries,
   * at most 12, are changed, and a change notice fires even when count is 0.
   */
  public int setUseEtInTension(String[] values, int count) {
    int iFlag = 0;
    for (int i = 0; i < count && i < 12; i++) {
      if (values[i].compareToIgnoreCase("Yes") == 0) {
        useEtInTension[i] = true;
      } else {
        useEtInTension[i] = false;
      }
    }
    fireChanged();
    return iFlag;
  }

  public void setDirty(boolean b) {
    dirty = b;
  }

  /**
   * Switches every parameter, including those of each existing layer, to the new unit system and
   * notifies listeners once.
   */
  public void setLayerCount(int units) {
    layerCount = units;
    bedrockStorage.setUnitSystem(units);
    wiltingStorage.setUnitSystem(units);
    fieldCapacity.setUnitSystem(units);
    canopyStorage.setUnitSystem(units);
    surfaceStorage.setUnitSystem(units);
    soilStorage.setUnitSystem(units);
    infiltrationRate.setUnitSystem(units);
    tensionStorage.setUnitSystem(units);
    percolationRate.setUnitSystem(units);
    if (layers != null) {
      int nLayers = layers.size();
      for (int i = 0; i < nLayers; ++i) {
        SoilLayer pLayer = (SoilLayer) layers.get(i);
        pLayer.layerStorage.setUnitSystem(units);
        pLayer.groundwaterCapacity.setUnitSystem(units);
        pLayer.percolationRate.setUnitSystem(units);
        pLayer.groundwaterCoefficient.setUnitSystem(units);
      }
    }
    fireChanged();
  }

  public String getName() {
    return name;
  }

  public ParamValue getCanopyStorage() {
    return canopyStorage;
  }

  public ParamValue getSurfaceStorage() {
    return surfaceStorage;
  }

  public ParamValue getSoilStorage() {
    return soilStorage;
  }

  public ParamValue getInfiltrationRate() {
    return infiltrationRate;
  }

  public ParamValue getTensionStorage() {
    return tensionStorage;
  }

  public ParamValue getPercolationRate() {
    return percolationRate;
  }

  public int getLayerSize() {
    if (layers != null) {
      return layers.size();
    }
    return 0;
  }

  /**
   * Searches by layerNumber without creating anything; with layers 1 and 2, asking for 3 returns
   * nullStorage.
   */
  public ParamValue getGroundwaterCapacity(int iLayer) {
    if (layers != null) {
      int count = layers.size();
      for (int i = 0; i < count; i++) {
        SoilLayer pLayer = (SoilLayer) layers.get(i);
        if (pLayer.layerNumber == iLayer) {
          return pLayer.groundwaterCapacity;
        }
      }
    }
    return nullStorage;
  }

  /**
   * Same lookup as getGroundwaterCapacity, returning the layer's percolation rate.
   */
  public ParamValue getGroundwaterPercolationRate(int iLayer) {
    if (layers != null) {
      int count = layers.size();
      for (int i = 0; i < count; i++) {
        SoilLayer pLayer = (SoilLayer) layers.get(i);
        if (pLayer.layerNumber == iLayer) {
          return pLayer.percolationRate;
        }
      }
    }
    return nullStorage;
  }

  /**
   * Same lookup as getGroundwaterCapacity, returning the layer's storage coefficient.
   */
  public ParamValue getGroundwaterCoefficient(int iLayer) {
    if (layers != null) {
      int count = layers.size();
      for (int i = 0; i < count; i++) {
        SoilLayer pLayer = (SoilLayer) layers.get(i);
        if (pLayer.layerNumber == iLayer) {
          return pLayer.groundwaterCoefficient;
        }
      }
    }
    return nullStorage;
  }

  public boolean isDirty() {
    return dirty;
  }

  /**
   * Numbers the layers 1 to getLayerSize, matching the numbers getLayer assigns, then prints all
   * twelve tension flags; the closing End: is written without a line break.
   */
  public void writeReport(PrintWriter out) {
    out.println();
    out.println("Soil Moisture Unit: " + name);
    out.println("     Canopy Storage Capacity: " + canopyStorage);
    out.println("     Surface Storage Capacity: " + surfaceStorage);
    out.println("     Soil Storage Capacity: " + soilStorage);
    out.println("     Soil Tension Storage Capacity: " + tensionStorage);
    out.println("     Soil Maximum Infiltration Rate: " + infiltrationRate);
    out.println("     Soil Maximum Percolation Rate: " + percolationRate);
    int count = getLayerSize();
    int layer = 0;
    for (int i = 0; i < count; i++) {
      layer++;
      out.println("     Groundwater Layer: " + layer);
      out.println("     Groundwater Storage Capacity: "
          + getGroundwaterCapacity(layer).toString());
      out.println("     Groundwater Maximum Percolation Rate: "
          + getGroundwaterPercolationRate(layer).toString());
      out.println("     Groundwater Storage Coefficient: "
          + getGroundwaterCoefficient(layer).toString());
    }
    for (int i = 0; i < 12; i++) {
      out.write("     Use ET in Tension Zone: ");
      if (useEtInTension[i]) {
        out.println("Yes");
      } else {
        out.println("No");
      }
    }
    out.write("End:");
  }

  /**
   * Applies each unprocessed entry whose key it recognises, case-insensitively, and marks it
   * processed; other keys stay unprocessed. A groundwaterlayer entry selects the layer that later
   * groundwater entries fill. Groundwater entries that come before any such entry go to layer 0,
   * so they are dropped but still marked processed.
   */
  public void loadRecords(List records) {
    int layer = 0;
    int ndx = 0;
    String[] tension = new String[12];
    int count = records.size();
    for (int i = 0; i < count; ++i) {
      ParameterEntry pEntry = (ParameterEntry) records.get(i);
      if (pEntry.processed) {
        continue;
      }
      if (pEntry.key.compareToIgnoreCase("canopystoragecapacity") == 0) {
        setCanopyCapacity(pEntry.value);
        pEntry.processed = true;
      } else if (pEntry.key.compareToIgnoreCase("surfacestoragecapacity") == 0) {
        setSurfaceCapacity(pEntry.value);
        pEntry.processed = true;
      } else if (pEntry.key.compareToIgnoreCase("soilstoragecapacity") == 0) {
        setSoilCapacity(pEntry.value);
        pEntry.processed = true;
      } else if (pEntry.key
          .compareToIgnoreCase("soilmaximuminfiltrationrate") == 0) {
        setInfiltrationRate(pEntry.value);
        pEntry.processed = true;
      } else if (pEntry.key.compareToIgnoreCase("soiltensionstoragecapacity") == 0) {
        setTensionCapacity(pEntry.value);
        pEntry.processed = true;
      } else if (pEntry.key.compareToIgnoreCase("soilmaximumpercolationrate") == 0) {
        setPercolationRate(pEntry.value);
        pEntry.processed = true;
      } else if (pEntry.key.compareToIgnoreCase("groundwaterlayer") == 0) {
        try {
          layer = Integer.parseInt(pEntry.value);
        } catch (NumberFormatException nfe) {
          layer = -1;
          ErrorProcessor.notifyError(
              "Error reading groundwater layer " + pEntry.value,
              ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
          return;
        }
        if (layer > 0) {
          // creates the layer (and any before it) if it does not exist yet
          getLayer(layer);
        }
        pEntry.processed = true;
      } else if (pEntry.key.compareToIgnoreCase("groundwaterstoragecapacity") == 0) {
        setGroundwaterCapacity(layer, pEntry.value);
        pEntry.processed = true;
      } else if (pEntry.key
          .compareToIgnoreCase("groundwatermaximumpercolationrate") == 0) {
        setGroundwaterPercolationRate(layer, pEntry.value);
        pEntry.processed = true;
      } else if (pEntry.key
          .compareToIgnoreCase("groundwaterstoragecoefficient") == 0) {
        setGroundwaterCoefficient(layer, pEntry.value);
        pEntry.processed = true;
      } else if (pEntry.key.compareToIgnoreCase("useetintensionzone") == 0) {
        // Only the first 12 tension entries are kept; each extra one draws a warning and is still
        // marked processed.
        if (ndx < 12) {
          tension[ndx] = pEntry.value;
          ++ndx;
        } else {
          ErrorProcessor.notifyError(
              " More than 12 entries for Use ET in Tension Zone",
              ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
        }
        pEntry.processed = true;
      } else if (pEntry.key.compareToIgnoreCase("end") == 0) {
        pEntry.processed = true;
      }
    }
    // Tension flags are applied once after the loop, and only if any were read.
    if (ndx > 0) {
      setUseEtInTension(tension, ndx);
    }
  }

  public void addListener(BasinComponentBase pListener) {
    listeners.add(pListener);
  }

  public void removeListener(BasinComponentBase pListener) {
    listeners.remove(pListener);
  }

  /**
   * Notifies a copy of the listener list, so a listener that adds or removes listeners does not
   * disturb the loop; the call sits in the for-update clause and the loop body is empty.
   */
  public void fireNameChanged() {
    dirty = true;
    Enumeration list = ((Vector) listeners.clone()).elements();
    for (; list.hasMoreElements(); ((BasinComponentBase) list.nextElement())
        .onNameChanged(name))
      ;
  }

  /**
   * Same copy-and-notify pattern as fireNameChanged, calling onChanged on each listener.
   */
  public void fireChanged() {
    dirty = true;
    Enumeration list = ((Vector) listeners.clone()).elements();
    for (; list.hasMoreElements(); ((BasinComponentBase) list.nextElement())
        .onChanged())
      ;
  }

  /**
   * Returns layer `number` (1-based), appending new layers up to it if needed. For example, with 2
   * layers, getLayer(4) appends layers 3 and 4 and returns layer 4.
   */
  protected SoilLayer getLayer(int number) {
    if (layers == null) {
      layers = new Vector();
    }
    if (layers != null) {
      // A number of 0 or less returns null, and at most an empty list has been created by then.
      if (number <= 0) {
        return null;
      }
      if (number - 1 < layers.size()) {
        return (SoilLayer) layers.elementAt(number - 1);
      }
      while (layers.size() < number) {
        SoilLayer pLayer = new SoilLayer(this, layerCount);
        if (pLayer != null) {
          layers.add(pLayer);
          // Each appended layer gets its 1-based position as layerNumber, which the groundwater
          // getters search for.
          pLayer.layerNumber = layers.size();
        }
      }
      return (SoilLayer) layers.elementAt(number - 1);
    }
    return null;
  }
}
