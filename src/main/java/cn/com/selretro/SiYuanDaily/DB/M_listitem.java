/*
 * Holds one list entry's five strings in memory: title, subtitle, list picture, detail picture URL
 * and page URL. ListItemDB.add reads them through the getters to fill one row of m_listitem. The
 * getters return whatever was last set, including null.
 */
package cn.com.selretro.SiYuanDaily.DB;

public class M_listitem {
	String titleString;
	String subtitleString;
	String itempicString;
	String webpicurl;
	String weburlString;
	/**
	 * Leaves all five fields null until the setters are called.
	 */
	public M_listitem() {
	}
	/**
	 * Takes the arguments in the table's column order: _title, subtitle, item_pic, web_pic,
	 * web_url.
	 */
	public M_listitem(String titleString, String subtitleString,
			String itempicString, String webpicurl, String weburlString) {
		super();
		this.titleString = titleString;
		this.subtitleString = subtitleString;
		this.itempicString = itempicString;
		this.webpicurl = webpicurl;
		this.weburlString = weburlString;
	}
	public void setItempicString(String itempicString) {
		this.itempicString = itempicString;
	}

	public void setSubtitleString(String subtitleString) {
		this.subtitleString = subtitleString;
	}

	public void setTitleString(String titleString) {
		this.titleString = titleString;
	}

	public void setWebpicurl(String webpicurl) {
		this.webpicurl = webpicurl;
	}

	public void setWeburlString(String weburlString) {
		this.weburlString = weburlString;
	}

	public String getItempicString() {
		return itempicString;
	}

	public String getSubtitleString() {
		return subtitleString;
	}

	public String getTitleString() {
		return titleString;
	}

	public String getWebpicurl() {
		return webpicurl;
	}

	public String getWeburlString() {
		return weburlString;
	}
	
}
