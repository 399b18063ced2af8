package hec.db;

import hec.data.tx.DataSetTx;
import hec.data.tx.DataSetTxTemplate;

/**
 * Reads and stores time series of the database.
 */
public interface TimeSeriesDao {
	/** The data the template describes, over its time window. */
	public DataSetTx retrieveDataSetTx(DataSetTxTemplate template) throws DbNoDataFoundException, DbIoException;

	/** Stores the data by the store rule, over protected values too when asked. */
	public void storeTimeSeriesData(DataSetTx data, int storeRule, boolean overrideProtection) throws DbIoException;
}
