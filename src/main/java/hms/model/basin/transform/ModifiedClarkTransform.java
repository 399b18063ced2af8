package hms.model.basin.transform;

import hms.model.basin.Subbasin2;

/**
 * The modified Clark (ModClark) transform: the Clark time of concentration and storage
 * coefficient applied cell by cell on a grid. Each cell's excess is translated by its share of the
 * time of concentration and routed through its own linear reservoir; the grid computation of the
 * subbasin does that, so this transform computes no unit hydrograph of its own.
 */
public class ModifiedClarkTransform extends ClarkTransform {

	public ModifiedClarkTransform(Subbasin2 sb) {
		super(sb);
	}

	public ModifiedClarkTransform(ModifiedClarkTransform source, Subbasin2 sb) {
		super(source, sb);
	}

	public TransformMethod getMethod() {
		return TransformMethod.modifiedClark;
	}

	public synchronized void copyParameters(Transform transform) {
		if (transform.getMethod().equals(TransformMethod.modifiedClark)) {
			ModifiedClarkTransform source = (ModifiedClarkTransform) transform;
			timeOfConcentration.copyFrom(source.timeOfConcentration);
			storageCoefficient.copyFrom(source.storageCoefficient);
		}
	}

	public int compute() {
		return 0;
	}
}
