package rma.awt;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.swing.text.Document;

import rma.awt.text.DateDocument;
import rma.awt.text.RmaDateVerifier;

/**
 * Field for a date in one of the DateDocument formats (DDMMMYYYY, DDMMM, MMM, YYYY, MMMYYYY),
 * checked when it loses the focus.
 */
public class RMADateField extends RmaJTextField
{
	private String format;

	public RMADateField(String format, String text)
	{
		super();
		this.format = format;
		setDocument(new DateDocument(format));
		setColumns(format.length());
		setText(text);
		setInputVerifier(RmaDateVerifier.getVerifier());
	}

	@Override
	protected Document createDefaultModel()
	{
		return new DateDocument("DDMMMYYYY");
	}

	public DateDocument getDateDocument()
	{
		return (DateDocument)getDocument();
	}

	public String getFormat()
	{
		return format;
	}

	/** The date shown, at midnight of the display time zone; null when the text is no date. */
	public Date getDate()
	{
		if(getText().length() == 0)
			return null;
		String pattern = format.replace("DD", "dd").replace("YYYY", "yyyy");
		SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.US);
		sdf.setLenient(false);
		sdf.setTimeZone(RMAJDialog.getTimeZone());
		try
		{
			return sdf.parse(getText());
		}
		catch(ParseException e)
		{
			return null;
		}
	}

	/** Shows the date in the field's format. */
	public void setDate(Date date)
	{
		if(date == null)
		{
			setText("");
			return;
		}
		String pattern = format.replace("DD", "dd").replace("YYYY", "yyyy");
		SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.US);
		sdf.setTimeZone(RMAJDialog.getTimeZone());
		setText(sdf.format(date).toUpperCase());
	}

	@Override
	protected boolean validateData(boolean error)
	{
		return RmaDateVerifier.getVerifier().verify(this, error);
	}
}
