package com.ixnebex.editors;

import com.ixnebex.client.Message;

import java.awt.Color;

/** Message used by the ComputeProgressDialog.
 */
class ComputeProgressMessage extends Message
{
   /** Constructor.
    *  @param messageText the message text.
    *  @param textColor the text color.
    */
   ComputeProgressMessage(ComputeProgressDialog dialog, String messageText,
                          Color textColor)
   {
      // Text and color go to Message; the dialog field is set only after the superclass
      // constructor returns.
      super(messageText,textColor);
      this.dialog=dialog;
   }

   /** Sets the message text.
    *  @param text the message text.
    */
   public void setMessageTxt(String text)
   {
      // Only delegates to Message, so behavior matches the superclass.
      super.setMessageTxt(text);
   }

   //Attributes

   final ComputeProgressDialog dialog;
}
