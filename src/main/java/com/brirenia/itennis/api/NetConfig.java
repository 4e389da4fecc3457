/*
 * Holds constants for the request layer: the parts ApiRequest joins into URLs, the client timeout,
 * share and image links, and the texts and codes used for errors.
 */
package com.brirenia.itennis.api;

public class NetConfig {

	public final static String SERVICE_SCHEMA = "http://";
	
	public static final String SERVICE_HOST = "www.tennis-app.example";
	
	public static final String ABOUT_US = "http://www.tennis-app.example/wangqiu/back/about/toAbout?type=";
	public static final String SHARE_URL_PLACE = "http://www.tennis-app.example/wangqiu/back/app/shareCourt?court.id=";
	public static final String SHARE_URL_OFFICIAL = "http://www.tennis-app.example/wangqiu/back/app/myOfficial?official.id=";
	public static final String SHARE_URL_DYNAMIC = "http://www.tennis-app.example/wangqiu/back/app/myTimeLine?tineLine.id=";
	public static final String SHARE_URL_INVITION = "http://www.tennis-app.example/wangqiu/back/app/shareAmateur?amateur.id=";
	
	/**
	 * Zero makes CallAPI leave the port out of the URL.
	 */
	public static final int SERVICE_PORT = 0;
	
	/**
	 * Milliseconds, passed to setConnectTimeout when the shared client is first created.
	 */
	public final static int SERVICE_TIMEOUT = 30000;
	
	public final static String BASE_IMAGE_PATH ="http://www.tennis-app.example/wangqiu/";
	
	/**
	 * Messages passed to handleError: NET_ERRO when no network is found before sending, SYS_ERRO
	 * for non-200 replies and failed reply handling.
	 */
	public static final String NET_ERRO = "Network error";
	public static final String SYS_ERRO = "Oops! System error. Please try again later.";
	public static final int POST_OK = 200;
	public static final int LOGIN_PWD_ERRO = 201;
	public static final int NOSEARCH = 202;
	public static final int DELETED_NONE = 203;
	public static final int ISFRIENDNOSEE = 204;
	public static final int NOSEE=205;
	
	public static final int REGISTER_success = 200;
}
