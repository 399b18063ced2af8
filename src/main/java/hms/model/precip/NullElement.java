/*
 * Series component of kind SnowmeltMethod.none that carries no data. Its setters and loadSeries
 * ignore their input, readValues and getCount return 0, findSeries returns an empty list, and both
 * isValid overloads return false. getTimeSeries returns null. Only recalculate changes state, by
 * replacing the inherited helper with a new SeriesHelper. Callers must cope with the null series
 * and the zero count.
 */
package hms.model.precip;

import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;

import hms.model.data.HmsTimeSeries;

import java.util.ArrayList;
import java.util.List;

public class NullElement extends AbstractSeriesComponent {

    public NullElement(String name, int number, Subbasin subbasin, PrecipMethod parent) {
        super(name, number, subbasin, parent);
    }

    public NullElement(NullElement element, PrecipMethod parent) {
        super(element, parent);
    }

    @Override
    public SnowmeltMethod getKind() {
        return SnowmeltMethod.none;
    }

    @Override
    public void recalculate() {
        // Runs on every call and discards the previous helper.
        helper = new SeriesHelper();
    }

    @Override
    public void setItems(List items) {
    }

    @Override
    public int readValues(HecTime startTime, boolean useFinal) {
        return 0;
    }

    @Override
    public List findSeries(String period) {
        // A new list on every call, so what one caller adds never shows up in a later result.
        return new ArrayList();
    }

    @Override
    public HmsTimeSeries getTimeSeries() {
        // Null, not an empty series; callers must check for it before use.
        return null;
    }

    @Override
    public void loadSeries(TimeSeriesContainer theTS, HecTime startTime, HecTime endTime) {
    }

    @Override
    public boolean isValid(String path) {
        // False for every path, so this component never reports valid data by path or by time.
        return false;
    }

    @Override
    public boolean isValid(HecTime time) {
        return false;
    }

    @Override
    public void setNames(String value, String lastValue) {
    }

    @Override
    public void setWindow(HecTime startDateTime, HecTime endDateTime, int units) {
    }

    @Override
    public void setCount(int value) {
    }

    @Override
    public int getCount() {
        return 0;
    }

}
