package hms.model.basin.transform;

import hms.ParamValue;

/**
 * The parameters a grid cell's storage takes from the subbasin transform: the time of
 * concentration and the storage coefficient of the modified Clark method. Methods without them
 * give undefined values.
 */
public interface TransformModel {

	default ParamValue getTimeOfConcentration() {
		return new ParamValue();
	}

	default ParamValue getStorageCoefficient() {
		return new ParamValue();
	}
}
