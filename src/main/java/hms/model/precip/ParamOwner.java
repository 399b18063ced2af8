package hms.model.precip;

/**
 * Something whose results depend on a grid: it is told to compute again when the grid changes.
 */
interface ParamOwner {
	void setEnabled(boolean enabled);
}
