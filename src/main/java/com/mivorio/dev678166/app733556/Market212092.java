package com.mivorio.dev678166.app733556;

import android.content.Context;
import android.widget.Toast;

public class Market212092
{
	public void runIntent(Context context) {
		String market212092SubLink = context.getApplicationContext().getResources().getString(R.string.Market212092_sublink);

		if (AppUtils.isAmazonMarket())
		{
			String amazonAppId = AppUtils.getAmazonAppId(market212092SubLink);
			// An empty app id cannot form a link, so a toast is shown instead.
			if (amazonAppId.length() > 0)
			{
				AppUtils.openMarketLink(context, "amzn://apps/" + amazonAppId, "http://www.amazon.com/gp/mas/dl/" + amazonAppId);
			} else
			{
				Toast.makeText(context, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT).show();
			}
		} else if (AppUtils.isAlternateMarket()) {
				String marketUrl = AppUtils.getAlternateMarketUrl(context, market212092SubLink);
				// When no alternate URL is found, nothing is opened and no message is shown.
				if (marketUrl != null && !marketUrl.equals("")) {
					AppUtils.openMarketLink(context, marketUrl, marketUrl);
				}
		} else {
		    String url;
		    // "details?" and "developer?" links go under the store's apps path over http, "dev?"
		    // links use https, and any other sub-link is appended directly under the store path.
		    if (market212092SubLink.startsWith("details?")
		      ||(market212092SubLink.startsWith("developer?")))
		    {
		      url = "http://play.google.com/store/apps/" + market212092SubLink;
		    } else if (market212092SubLink.startsWith("dev?"))
		    {
		      url = "https://play.google.com/store/apps/" + market212092SubLink;
		    } else
		    {
		      url = "http://play.google.com/store/" + market212092SubLink;
		    }
	    	AppUtils.openMarketLink(context, "market://" + market212092SubLink, url);
		}
	}
}
