/*
 * Swaps one span on a Spannable for any number of others that cover the same range.
 */
package app.text.link;

import android.text.Spannable;

public abstract class SpanUtils
{
	public static void replaceSpans(Spannable spannable, Object span, Object... replaces)
	{
		// Read before removeSpan, after which the span reports -1 for both bounds.
		int start = spannable.getSpanStart(span);
		int end = spannable.getSpanEnd(span);
		spannable.removeSpan(span);
		for (Object next : replaces)
		{
			spannable.setSpan(next, start, end, 0);
		}
	}
}
