/*
 * Text field for four-digit 24-hour times, right-aligned and backed by a MilitaryTimeDocument.
 * When RMAIO reports a Java version of 2 or more, a shared RmaMilitaryTimeVerifier is installed
 * and validateData defers to it. Otherwise validateData checks length, the 0 to 2400 range and the
 * document's character rules itself, and can show an error message.
 */
package rma.awt;

import java.awt.Font;
import java.awt.Toolkit;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

import javax.swing.UIManager;
import javax.swing.text.Document;

import rma.awt.text.MilitaryTimeDocument;
import rma.awt.text.RmaMilitaryTimeVerifier;
import rma.util.RMAIO;

/**
 *  Class implements a JTextField for military time:
 *  four digits between 0000 and 2400.
 */

public class RMAMiltaryTimeField extends RmaJTextField
{
    private Toolkit toolkit;
    private NumberFormat numberFormat;
    private MilitaryTimeDocument document;
  
    public RMAMiltaryTimeField()
    {
    	toolkit = Toolkit.getDefaultToolkit();
    	// US format without grouping, so parsing reads plain digits whatever the default locale
    	// is.
    	numberFormat = NumberFormat.getNumberInstance(Locale.US);
    	numberFormat.setGroupingUsed(false);
    	setHorizontalAlignment(RIGHT);
    	
    	if (RMAIO.getJavaVersion()>=2) setInputVerifier(RmaMilitaryTimeVerifier.getVerifier());
    	
      Font font = UIManager.getFont("NumericField.font");
      
      if (font != null) setFont(font);
    }
  
    /**
     *  Returns the field value as an int, 0 if it cannot be parsed
     */

    public int getValue()
    {
    	int retval = 0;
    	try
    	{
    			// "0930" parses to 930. Empty or non-numeric text throws ParseException, which
    			// leaves 0.
    			retval = numberFormat.parse(getText()).intValue();
    	} 
    	catch (ParseException e) 	{}
    
    	return retval;
    }
  
    protected Document createDefaultModel()
    {
     	// The field has no initializer, so a value stored here while the superclass constructor
     	// builds the model is not cleared when this class's own initialisation runs.
     	document = new MilitaryTimeDocument();
    	return document;
    }
    
    public MilitaryTimeDocument getMilitaryTimeDocument()
    {
    	return document;
    }

    protected boolean validateData(boolean error)
    {
	    if (RMAIO.getJavaVersion()>=2) return RmaMilitaryTimeVerifier.getVerifier().verify(this);
	    
    	
    	String msg = "";
    	boolean temp = false;
    	
		int currentLen = document.getLength(); // Number of characters

		// Empty text passes this check only when isEmptyOk() allows it; one to three characters
		// always fail.
		if ((currentLen == 0 && !isEmptyOk()) ||
              (currentLen > 0 && currentLen < 4 )) // Must be 4 digits
		{
		  msg = "Time Field must be 4 digits long";
		  temp = true;
		}
		else	{
			double val = getValue(); // Get the value
     
		 	// For example, "2500" fails here, while "2400" and "0000" pass to the character check.
		 	if ( val > 2400 || val < 0 ) // Test value for range
		 	{
		  	msg = "Time Field must be between 0000 and 2400";
		  	temp = true;
		    }
		    else
		    {
		    	String value = this.getText();

			    String test = document.checkValidChars(value,0,false);

      			// The text is valid only if the document's character check returns it unchanged.
      			temp =  test.equals(value)? false:true;
			    if (temp) msg= "Invalid time "+value;

			    if (temp) msg = "Invalid time "+value;
			   
		    }
		}
		
		if (temp == true)
		{
		  if (error)
		  {
			// The focus listener is detached while the message shows, so focus changes caused by
			// the message do not start validation again.
			removeFocusListener(this);
			errorMsg(msg);
			addFocusListener(this);
		  }
		  
		  return false;
		} 
		else  
		{
		  return true;
		}
	}
	
}
