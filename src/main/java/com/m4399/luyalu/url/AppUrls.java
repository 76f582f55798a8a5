/*
 * Holds fixed web page addresses. getConfigUrl joins the config page to one of three base
 * addresses chosen by urlMode. urlMode is private, and nothing in this class changes it from
 * MODE_WWW, so the config address resolves against WWW_BASE_URL.
 */
package com.m4399.luyalu.url;

/**
 * 访问网络的Url
 * 
 */
public class AppUrls {
	// **************************************URL**********************************************//
	/**
	 * 帮助页面
	 */
	public static final String HELP_URL = "http://www.videoshare.example/mobile/lylHelp.html";

	/**
	 * 论坛地址
	 */
	public static final String FORUM_URL = "http://my.gameforum.example/mobile/thread-view-tagid-82717-id-51869148?view_config=15";

	// **************************************URL**********************************************//

	private static final int MODE_T2 = 1;

	/**
	 * MODE_T2, MODE_OT and MODE_WWW are only compared against urlMode inside buildUrl.
	 */
	private static final int MODE_OT = 2;

	private static final int MODE_WWW = 3;

	private static final String T2_BASE_URL = "http://mobi.redirect-service.example/redirect/videoshare.example/t2/";

	private static final String OT_BASE_URL = "http://mobi.redirect-service.example/redirect/videoshare.example/ot/";

	private static final String WWW_BASE_URL = "http://www.videoshare.example/";

	private static final String CONFIG_PAGE = "mobile/lylConfig.html";

	/**
	 * Not final, but no code shown here assigns it after this line.
	 */
	private static int urlMode = MODE_WWW;

	/**
	 * @return 获取配置信息
	 */
	public static String getConfigUrl() {
		return buildUrl(CONFIG_PAGE);
	}

	private static String buildUrl(String page) {
		// A mode that matches no case returns the page path unchanged, with no base prefix.
		switch (urlMode) {
		case MODE_T2:
			page = T2_BASE_URL + page;
			break;
		case MODE_OT:
			page = OT_BASE_URL + page;
			break;
		case MODE_WWW:
			page = WWW_BASE_URL + page;
			break;
		}

		return page;
	}

}
