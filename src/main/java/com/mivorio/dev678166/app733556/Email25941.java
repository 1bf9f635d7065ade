/*
 * Reads an email address, subject and body from string resources and passes them with the caller's
 * context to AppUtils.sendEmail.
 */
package com.mivorio.dev678166.app733556;

import android.content.Context;
import android.content.res.Resources;

public class Email25941
  {
    public void runIntent(Context c)
      {
        // Resources come from the application context, while sendEmail receives the caller's own
        // context.
        Resources r = c.getApplicationContext().getResources();
        AppUtils.sendEmail(
                c,
        		r.getString(R.string.Email25941_address),
        		r.getString(R.string.Email25941_subject),
        		
                r.getString(R.string.Email25941_text)
        		);
      }
  }
