/*
 * Hands span clicks to the host view when that view implements LinkClickListener. onClick cancels
 * the view's pending input events if the listener claimed the click, and logs the click otherwise.
 * In both cases it resets a TextView's selection. Drawing keeps the default link styling but
 * without the underline.
 */
package app.text.link;

import android.content.Context;
import android.content.ContextWrapper;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

public class LinkSpan extends ClickableSpan
{
	public interface LinkMarker
	{
	}
	
	public interface LinkClickListener
	{
		/**
		 * Return true to claim the click; false makes onClick log it as dropped.
		 */
		boolean handleLinkClick(LinkSpan linkSpan);
	}
	
	private final String url;
	
	public LinkSpan(String url)
	{
		super();
		this.url = url;
	}
	
	private boolean dispatchClick(View view)
	{
		boolean handled = false;
		if (view instanceof LinkClickListener)
		{
			handled = ((LinkClickListener) view).handleLinkClick(this);
		}
		if (!handled)
		{
			findBaseContext(view.getContext());
		}
		return handled;
	}
	
	private LinkMarker findBaseContext(Context context)
	{
		// Walks down to the innermost base context; nothing is resolved from it
		while (context instanceof ContextWrapper)
		{
			context = ((ContextWrapper) context).getBaseContext();
		}
		return null;
	}
	
	@Override
	public void onClick(View widget)
	{
		if (dispatchClick(widget))
		{
			widget.cancelPendingInputEvents();
		} else
		{
			Log.w("LinkSpan", "Dropping click event. No listener attached.");
		}
		if (widget instanceof TextView)
		{
			CharSequence text = ((TextView) widget).getText();
			if (text instanceof Spannable)
			{
				// Collapses the selection to an empty range at index 0, so no selection stays on
				// the tapped span.
				Selection.setSelection((Spannable) text, 0);
			}
		}
	}
	
	@Override
	public void updateDrawState(TextPaint ds)
	{
		// The parent applies the link color and underline; the underline is then switched off.
		super.updateDrawState(ds);
		ds.setUnderlineText(false);
	}
}
