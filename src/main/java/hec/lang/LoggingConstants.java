/*
 * Logger scans this interface for public String fields to name its default flags.
 */
package hec.lang;

public interface LoggingConstants
{
}
