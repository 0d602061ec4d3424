/*
 * Sets help version 2 and a display name, and picks the help language en or ko from the device
 * locale, defaulting to en, before the base init.
 */
package com.britenex.garlevia;

import com.britenex.share.mod.pref.BaseHelpActivity;

public class PrefHelp extends BaseHelpActivity
{
	@Override
	public void init()
	{	
		version			= 2;
		name			= "zensaro Example Studio";
		
		String lang		= getResources().getConfiguration().locale.getLanguage().toLowerCase();
		if (lang.equals("en") || lang.equals("ko"))
		{
			iso			= lang;
		}
		else
			iso			= "en";
			
		
		super.init();
	}
}
