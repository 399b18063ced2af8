package hec.data;

import java.io.Serializable;

/** The common base of the parts that describe a data set (its parameter, parameter type). */
public abstract class AbstractDataSet implements Serializable {
}
