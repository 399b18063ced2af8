package hec.data.tx;

import hec.db.DbConnectionException;
import hec.db.DbIoException;
import hec.db.DbNoDataFoundException;

import java.awt.Component;
import java.io.Serializable;

import rma.util.RMAIO;

/**
 *	Class to retrieve a DataSetTx from its encapsulated DataAccess object.
 */
public class DataSetTxDataSource extends DataSource {
 	protected DataSetTxTemplate _valueTemplate;
 	protected hec.db.DataAccessFactory _dataAccessFactory;
    protected int _storeRule;
    protected boolean _blocking;
    protected boolean _overrideProtection;

	public DataSetTxDataSource(String name, int startTime, int endTime, DataSetTxTemplate valueTemplate,
		hec.db.DataAccessFactory dataAccessFactory) {
		super(name, startTime, endTime);
		_valueTemplate = valueTemplate;
		_dataAccessFactory = dataAccessFactory;
	}

/** Required method to implement abstract class DataSource: Returns the DataSetTx */
	public Serializable retrieveValueData(){
        return retrieveValueTx();
	}

	/** Required method to implement abstract class DataSource: Returns null */
	public Serializable retrieveRawData(){
		return null;
	}

	/**
	 * Pushes the current time window into the template. On failure the trace is printed, false is
	 * returned, and _needToInit stays set, so the next retrieval tries again.
	 */
	protected boolean init(){
		if(_valueTemplate!=null){
			try{  // Sets start and end times
                try{
                    _valueTemplate.setStartTime(_startTime);
                }catch (Exception e){
                    _valueTemplate.setEndTime(_endTime);
                    _valueTemplate.setStartTime(_startTime);
                }
                _valueTemplate.setEndTime(_endTime);
				_needToInit = false;
				return true;
			}catch (Exception x){
                x.printStackTrace();
			}
		}
		return false;
	}

	public Serializable getRetrieveMetadata(){
		return getValueTemplate();
	}

	public DataSetTxTemplate getValueTemplate(){
		return _valueTemplate;
	}

    /** Retrieves the actual requested DataSetTx object (not just the template). */
	public DataSetTx retrieveValueTx(){
        return retrieveValueTx(null);
	}
    /** Retrieves the actual requested DataSetTx object (not just the template). */
	public DataSetTx retrieveValueTx(Component comp){
    
		// Returns null when there is no data, when the time window cannot be set, or on connection
		// or I/O failure. The last two are
		// posted to comp.
		DataSetTx dst = null;
		hec.db.TimeSeriesDao dao = null;
		try {
			dao = _dataAccessFactory.getTimeSeriesDao();
		} catch (DbConnectionException e) {
			RMAIO.postError(comp, e.getMessage());
			return null;
		}

		if(_needToInit && !init()) return null;
		try {
			dst = dao.retrieveDataSetTx(_valueTemplate);
        } catch(DbNoDataFoundException e) { 
			return null;
		} catch (DbIoException e) {
			RMAIO.postError(comp, e.getMessage());
			return null;
		}
		// Every returned dataset carries a quality array, empty if none came from storage.
		if (dst != null) {
			dst.addEmptyQualityTx();
		}
		return dst;
	}

    public void setStoreRule(int rule) { _storeRule = rule; }
    public void setBlocking(boolean block) { _blocking = block; }
    public void setOverrideProtection(boolean block) { _overrideProtection = block; }
    public boolean storeRevisedData(Serializable data) {
        if (data instanceof DataSetTx) {
            return storeRevisedDataSetTx((DataSetTx)data);
        }
        return false;
    }

    /**
     * Returns false on connection or I/O failure. Store rule and protection override are passed
     * through as set.
     */
    public boolean storeRevisedDataSetTx(DataSetTx data) {
		hec.db.TimeSeriesDao dao = null;
		try {
			dao = _dataAccessFactory.getTimeSeriesDao();
		} catch (DbConnectionException e) {
			return false;
		}
        try {
            dao.storeTimeSeriesData(data,_storeRule, _overrideProtection);
            return true;
        } catch (DbIoException e) {
            return false;
        }
    }
    
	public String toString(){
		StringBuffer S = new StringBuffer();
		S.append("PRIMARY");
		S.append("=" );
        S.append(String.valueOf(_valueTemplate.getDescriptionTx()));
        S.append("\n");
		return S.toString();
	}
}
