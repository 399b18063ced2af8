package com.ixnebex.client;

import java.awt.Color;
import java.io.Serializable;

/**
 * These objects are passed to a MessageTaker.
 */
public class Message implements Serializable
{
// ---------------------------------------------------------------------
//
// 	Data
//
// ---------------------------------------------------------------------

	private String text;
	/**
	 * Fields not set by a constructor stay null or false. A null colour means the taker's default
	 * colour, per the constructor doc. All fields are String, Color or boolean, so the message
	 * serializes whole.
	 */
	private Color foregroundColor;
	private Color backgroundColor;
	private boolean bold;
	private boolean italic;
	private boolean beep;

// ---------------------------------------------------------------------
//
// 	Constructors
//
// ---------------------------------------------------------------------

	/**
	 * Create a new Message with the specified text. Other attributes
	 * will be set to default values.
	 * @param messsage The text of the message.
	 */
	public Message(String messsage)
	{
		// The text is stored as given, including null.
		text = messsage;
	}


	/**
	 * Create a new Message with the specified text and color. Other
	 * attributes will be set to default values.
	 * @param messsage The text of the message.
	 * @param color The color of the text for this message. null implies default
	 * color.
	 */
	public Message(String messsage,
		Color color)
	{
		text = messsage;
		foregroundColor = color;
	}

// ---------------------------------------------------------------------
//
// 	Public Methods
//
// ---------------------------------------------------------------------

	public Color getMessageForegroundColor()
	{
		return foregroundColor;
	}

	public Color getMessageBackgroundColor()
	{
		return backgroundColor;
	}

	public String getMessageTxt()
	{
		return text;
	}

	protected void setMessageTxt(String s)
	{
		text = s;
	}

	/**
	 * Returns the bold.
	 * @return boolean
	 */
	public boolean isBold()
	{
		return bold;
	}

	/**
	 * Returns the italic.
	 * @return boolean
	 */
	public boolean isItalic()
	{
		return italic;
	}

	/**
	 * Returns the beep.
	 * @return boolean
	 */
	public boolean shouldBeep()
	{
		return beep;
	}

}
