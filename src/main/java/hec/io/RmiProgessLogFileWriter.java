package hec.io;

import hec.lang.HtmlAttributes;

import java.io.BufferedWriter;
import java.io.IOException;

public class RmiProgessLogFileWriter {
    //the wrapped buffered writer
    BufferedWriter writer;
    //status variables for the html writing
    boolean htmlLogging;
    //the current line attributes
    HtmlAttributes lineAttributes;
    //buffer for just writing an HTML formatted line 
    StringBuffer lineBuffer;

    boolean inTable;
    
    public void close() {
    	try {
            if (writer != null) {
                if (htmlLogging) {
                    //close out the HTML file
                    writer.write("</BODY></HTML>");
                }
                writer.close();
            }
        } catch (IOException e) {
        }
    }
    
    /**
     * @return usingHtmlForLogging
     */
    public boolean usingHtmlForLogging() {
        return htmlLogging;
    }
    
    /**
     * @return the line attributes
     */
    public HtmlAttributes getLineAttributes() {
        return lineAttributes;
    }
    
    /**
     * @param attributes the line attributes
     */
    public void setLineAttributes(HtmlAttributes attributes) {
        if (attributes == null) {
            lineAttributes = new HtmlAttributes();
        } else {
            lineAttributes = attributes;
        }
    }
    
    /**
     * method to write a line to the log file
     * @param line a line to add to the log
     */
    public void write(String line) {
        if (inTable) { //close out the table
            writeLine("</TABLE>");
            inTable = false;
        }
        writeLine(line);
    }
    
    private void writeLine(String line) {
    	if (writer != null) {
    		try {
    			if (htmlLogging) {
    				lineBuffer.setLength(0); //clear the line buffer for reuse
    				if (lineAttributes != null) {
    					int lineStyle = lineAttributes.getLineStyle();
    					//write the paragraph start html
    					lineBuffer.append("<P ALIGN=").append(
    							lineAttributes.getAlignmentString()).append(">");
    					if ((lineStyle & 1) > 0) { //bold
    						lineBuffer.append("<B>");
    					}
    					if ((lineStyle & 2) > 0) { //italics
    						lineBuffer.append("<I>");
    					}
    					int fontSize = lineAttributes.getFontSize();
    					if (fontSize > -1) { //font size set to >-1
    						lineBuffer.append("<FONT SIZE=+").append(fontSize).
    						append(" COLOR=\"").
    						append(lineAttributes.getLineColor())
    						.append("\">");
    					}
    					lineBuffer.append(line); //append the current line
    					if (fontSize > -1) {
    						lineBuffer.append("</FONT>"); //close the font
    					}
    					if ((lineStyle & 2) > 0) {
    						lineBuffer.append("</I>");
    					}
    					if ((lineStyle & 1) > 0) {
    						lineBuffer.append("</B>");
    					}
    					lineBuffer.append("</P>"); //close the paragraph and write
    					writer.write(lineBuffer.toString());
    				} else { //if no line attributes then just write the line
    					writer.write(line); 
    				}
    			} else { //not logging html, just write the line
    				writer.write(line); 
    			}
    			writer.newLine(); //write a newline character
    		} catch (IOException e) {
    			System.out.println("write2log: IO error writing to log file "
    					+ e);
    		}
    	}    
    }
}
