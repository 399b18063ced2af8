package hec.heclib.dss;

/**
 * Attributes of stored data; its unit conversions are those of HecDataConversion.
 */
public class HecDSSDataAttributes extends HecDataConversion {
}
