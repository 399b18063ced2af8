package hec.db;

/**
 * Gives the objects that read and write the database's data. The program that connects to a
 * database hands one in; none is made here.
 */
public interface DataAccessFactory {
	public TimeSeriesDao getTimeSeriesDao() throws DbConnectionException;
}
