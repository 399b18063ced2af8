package hms.model.precip;

import hms.ParamValue;

/**
 * Observer of elevation band events.  It registers itself with the
 * band on construction and unregisters on detach.
 */
public class SnowModelObserver
{
  /**
   * This is null after detach.
   */
  private ElevationBand owner;
  
  /**
   * Registers this observer with the given band.
   */
  public SnowModelObserver(ElevationBand owner) {
    super();
    this.owner = owner;
    // Registration happens before any subclass constructor body runs, so a subclass must not rely
    // on its own fields in early callbacks. A null owner throws here.
    this.owner.addListener(this);
  }

/**
 * Invoked when the lapse rate changes.  Does nothing here.
 */
public void onLapseRateChanged(ParamValue lapseRate) {
}

/**
 * Invoked when the index precipitation changes.  Does nothing here.
 * @param reference
 */
public void onIndexPrecipitationChanged(ParamValue reference) {
}

/**
 * Invoked when the temperature changes.  Does nothing here.
 * @param param
 */
public void onTemperatureChanged(ParamValue param) {
}

/**
 * Invoked when the snow cover changes.  Does nothing here.
 * @param param
 */
public void onSnowCoverChanged(ParamValue param) {
}

/**
 * Invoked when the melt rate changes.  Does nothing here.
 * @param param
 */
public void onMeltRateChanged(ParamValue param) {
}

  /**
   * Invoked when the water content changes.  Does nothing here.
   * @param param
   */
public void onWaterContentChanged(ParamValue param) {
}

  /**
   * Invoked when the albedo changes.  Does nothing here.
   */
public void onAlbedoChanged(ParamValue param) {
}

  /**
   * Invoked when the heat flux changes.  Does nothing here.
   */
public void onHeatFluxChanged(ParamValue param) {
}

/**
 * Unregisters this observer from its band and drops the band.
 */
public void detach(  ) {
  // After the first detach, owner is null, so removeListener throws. That exception is caught,
  // which makes later detach calls do nothing.
  try {
    owner.removeListener(this);
    owner  = null;
  } catch (NullPointerException npe) {
    return;  // already detached
  }
}

}
