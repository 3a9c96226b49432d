/*
 * Builds Intents for sharing text and for composing email, SMS and MMS; callers launch the
 * returned Intent themselves. Every composeMail overload fills its absent arguments with null and
 * funnels into the seven-argument version. File attachments become content URIs through a
 * FileProvider whose authority is derived from the package name.
 */
package com.crystal.wallethr.core.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.ArrayList;

public class SendUtil 
{
	public static Intent composeMail(Context ctx, String message)
	{
		return composeMail(ctx, message, null, null, null);
	}
	
	public static Intent composeMail(Context ctx, String message, File[] attachment_paths)
	{
		return composeMail(ctx, message, null,attachment_paths,null);
	}
	
	public static Intent composeMail(Context ctx, String message, String[] to )
	{
		return composeMail(ctx, message, to, null,null);
	}
	
	public static Intent composeMail(Context ctx, String message, String[] to, File[] attachment_paths, String subject )
	{
		return composeMail(ctx, message, to, null,attachment_paths, subject);
	}
	
	public static Intent composeMail(Context ctx, String message, String[] to, String[] cc, File[] attachment_paths,String  subject )
	{
		return composeMail(ctx, message, to, cc, null,attachment_paths, subject);
	}
	
	public static Intent composeMail(Context ctx, String message, String[] to, String[] cc, String[] bcc,File[] attachment_paths, String  subject )
	{
		Intent mailintent;
		
		// Any non-null attachment array selects ACTION_SEND_MULTIPLE, even an empty one, and an
		// empty array then adds no stream extra.
		if(attachment_paths == null)
		{
			mailintent = new Intent(Intent.ACTION_SEND);
		}
		else
		{
			mailintent = new Intent(Intent.ACTION_SEND_MULTIPLE);
		}
		
		mailintent.setType("text/html");
		// Html.fromHtml turns the markup into styled text, so the body extra is a Spanned rather
		// than the raw HTML string.
		mailintent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(message));
		
		if(subject != null)
		{
			mailintent.putExtra(Intent.EXTRA_SUBJECT, subject);
		}
		if(to != null)
		{
			mailintent.putExtra(Intent.EXTRA_EMAIL, to);
		}
		if(cc != null)
		{
			mailintent.putExtra(Intent.EXTRA_CC, cc);
		}
		if(bcc != null)
		{
			mailintent.putExtra(Intent.EXTRA_BCC, bcc);
		}
		
		if (attachment_paths != null && attachment_paths.length > 0)
		{
			ArrayList<Uri> uris = new ArrayList<Uri>();

			for (File pathh : attachment_paths)
			{
				// The authority is the package name plus ".fileprovider", e.g. app id a.b gives
				// a.b.fileprovider. It must match a provider declared in the manifest, or
				// getUriForFile throws.
				Uri uri = FileProvider.getUriForFile(ctx,
						ctx.getPackageName() + ".fileprovider", pathh);
				
				uris.add(uri);
			}
			
			mailintent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
		}
		
		// Lets the receiving app read the FileProvider URIs attached as streams.
		mailintent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		
		// The chooser wraps the mail intent, so the caller starts the chooser, not the mail intent
		// directly.
		Intent intent = Intent.createChooser(mailintent, "Send your email in:");

		return intent;
	}
	
	public static Intent sendTo(String message)
	{
		Intent intent = new Intent(Intent.ACTION_SEND);

		intent.putExtra(Intent.EXTRA_TEXT, message);
		intent.setType("text/plain");

		Intent refreshIntent = Intent.createChooser(intent, "Send To");

		return refreshIntent;
	}
	public static Intent composeMessage(String message)
	{
		return composeMessage(message, null);
	}

	public static Intent composeMessage(String message, String[] to)
	{
		String urlString = "smsto:";
		Intent intent;

		// With no recipients, this opens the messaging app by MIME type with only a prefilled
		// body.
		if (to == null || to.length == 0)
		{
			intent = new Intent(Intent.ACTION_VIEW);
			intent.setType("vnd.android-dir/mms-sms");
			intent.putExtra("sms_body", message);
		} 
		else
		{
			// Recipients are joined with semicolons into one smsto: URI, e.g. {"111","222"} gives
			// smsto:111;222.
			String numbers = to[0];
			
			for (int i = 1; i < to.length; i++)
			{
				numbers += ";" + to[i];
			}
			
			urlString += numbers;
		
			intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(urlString));
			intent.putExtra("sms_body", message);
		}

		return intent;
	}

	public static Intent composeMMS(String message, String[] to, Uri data)
	{
		Intent intent;

		if (to == null || to.length == 0)
		{
			intent = new Intent(Intent.ACTION_VIEW);
			intent.setType("vnd.android-dir/mms-sms");
			intent.putExtra("sms_body", message);
		} 
		else
		{
			String numbers = to[0];
			
			for (int i = 1; i < to.length; i++)
			{
				numbers += ";" + to[i];
			}
			
			// Left to any installed messaging app: SEND carries an attachment, SENDTO an mmsto: address.
			intent = new Intent(data != null ? Intent.ACTION_SEND : Intent.ACTION_SENDTO);
			
			intent.putExtra("address", numbers);
			
			if(data != null)
			{
				// The MIME type comes from the Uri's path. In this branch the message text is not
				// added as an extra.
				intent.setType(FileTypeHelper.getMimeType(data.getPath()));
			}
			else
			{
				intent.setData(Uri.parse("mmsto:" + numbers));
				intent.putExtra("sms_body", message);
			}
			
		}

		
		// Runs on every path, so EXTRA_STREAM is set to null when no data is given.
		intent.putExtra(Intent.EXTRA_STREAM, data);
		
		return intent;
	}
}
