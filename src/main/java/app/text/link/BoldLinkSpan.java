/*
 * Draws a link underlined. It is fake bold only when the font weight adjustment is exactly 300,
 * and the configuration is read from the stored context on every draw.
 */
package app.text.link;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextPaint;

public class BoldLinkSpan extends LinkSpan
{
	private final Context context;
	
	public BoldLinkSpan(Context context, String url)
	{
		super(url);
		this.context = context;
	}
	
	@Override
	public void updateDrawState(TextPaint paint)
	{
		// Must run first: the parent turns underlining off, and this method turns it back on
		// afterwards.
		super.updateDrawState(paint);
		Configuration config = context.getResources().getConfiguration();
		// Fake bold when the system applies its bold-text weight adjustment
		paint.setFakeBoldText(config.fontWeightAdjustment == 300);
		paint.setUnderlineText(true);
	}
}
