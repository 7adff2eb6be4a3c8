/*
 * Compile-time limits and defaults for the wallpaper's adjustable settings, plus identifiers and
 * store links used for ads and app promotion. Each numeric setting comes as a MIN, DEF and MAX
 * triple with the default inside the range. Store names, link prefixes and publisher pages come in
 * sets of three, one per store, and MARKET holds one of the store names.
 */
package com.landalin.flowerlibutils;

/**
 * Final class holding only static constants, so it is never extended.
 */
public final class Constants
{
	/**
	 * Size range: the default of 600 lies between 100 and 1800.
	 */
	public static final int MIN_SIZE=100;
	public static final int DEF_SIZE=600;
	public static final int MAX_SIZE=1800;
	
	/**
	 * Unlike the other numeric settings, this size has no minimum or maximum alongside it.
	 */
	public static final int REAL_FLOW_SIZE=200;
	
	public static final int MIN_SPEED=0;
	public static final int DEF_SPEED=30;
	public static final int MAX_SPEED=60;
	
	public static final int MIN_OBJECTS=5;
	public static final int DEF_OBJECTS=10;
	public static final int MAX_OBJECTS=20;
	
	/**
	 * Hue spans 0 to 360, the degrees of a color wheel, and the default of 180 is the midpoint.
	 */
	public static final int MIN_HUE=0;
	public static final int DEF_HUE=180;
	public static final int MAX_HUE=360;
	
	public static final int MIN_SATURATION=0;
	/**
	 * The saturation default equals its maximum of 100, while brightness uses a 0 to 255 range
	 * with a default of 150.
	 */
	public static final int DEF_SATURATION=100;
	public static final int MAX_SATURATION=100;
	
	public static final int MIN_BRIGHTNESS=0;
	public static final int DEF_BRIGHTNESS=150;
	public static final int MAX_BRIGHTNESS=255;
	
	public static final int MIN_OFFSET=0;
	public static final int DEF_OFFSET=50;
	public static final int MAX_OFFSET=100;
	
	public static final String GOOGLE="Google";
	public static final String SLIDEME="Slideme";
	public static final String SAMSUNG="Samsung";
	
	/**
	 * These names use the package-name form that the link prefixes below expect to have appended.
	 */
	public static final String MY_AD_APP_NAME="com.landalin.bubbles";
	
	public static final String STARTAPP_APP_ID="YOUR_STARTAPP_APP_ID";
	public static final String STARTAPP_DEV_ID="YOUR_STARTAPP_DEV_ID";
	
	public static final String AUDIO_ID="YOUR_AUDIO_ID";
	public static final String ENTRY_ID="YOUR_ENTRY_ID";
	public static final String INTEREST_ID="YOUR_INTEREST_ID";
	
		
	public static final String BANNER_ID="YOUR_BANNER_ID";
	public static final String BANNER720_ID="YOUR_BANNER720_ID";
	public static final String BANNER640_ID="YOUR_BANNER640_ID";
	public static final String BANNER468_ID="YOUR_BANNER468_ID";
	
	public static final String BANNER320_ID="YOUR_BANNER320_ID";
	//html for LeadBolt
	public static final String HTML_BANNER="<html><body style='margin:0;padding:0;'><script type='text/javascript' src='http://ad.leadboltads.net/show_app_ad.js?section_id=YOUR_BANNER_SECTION_ID'></script></script></body></html>";
	
	public static final String APP_NAME="com.landalin.chamomile";
	public static final String PRO_NAME="com.landalin.flowerspro";
	
	public static final String APP_WALL="http://ad.leadboltads.net/show_app_wall?section_id=YOUR_APP_WALL_SECTION_ID";
	//market lincs
	public static final String GOOGLE_MARKET_LINK="market://details?id=";
	/**
	 * Each store link prefix ends where an app identifier is to be appended, e.g. prefix plus
	 * APP_NAME points at this app's page.
	 */
	public static final String SLIDEME_MARKET_LINK="http://slideme.org/application/";
	public static final String SAMSUNG_MARKET_LINK="samsungapps://ProductDetail/";
	
	//site links
	public static final String GOOGLE_SITE_LINK="http://play.google.com/store/apps/details?id=";
	public static final String SLIDEME_SITE_LINK="http://slideme.org/application/";
	public static final String SAMSUNG_SITE_LINK="http://play.google.com/store/apps/details?id=";
	
	/**
	 * MARKET reuses the GOOGLE string, so it compares equal to that store name and to no other.
	 */
	public static final String MARKET=GOOGLE;
	
	//links to publisher page on Google
	public static final String GOOGLE_LANDALIN_PAGE="market://search?q=pub:ExamplePublisher";
	public static final String SLIDEME_LANDALIN_PAGE="http://slideme.org/user/exampleuser";
	public static final String SAMSUNG_LANDALIN_PAGE="samsungapps://SellerDetail/YOUR_SELLER_ID";
}
