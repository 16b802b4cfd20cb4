/*
 * Describes an app and database update as read from an XML document. parse pulls events from
 * Android's XmlPullParser, creates an instance at the <android> start tag and copies the text of
 * each recognised child tag into it through the setters, turning the two version codes into ints;
 * callers then read the values through the getters. The class is Serializable, so instances can go
 * through Java object serialization.
 */
package cn.lorvaria.dotaartifact.data;

import android.util.Xml;

import cn.lorvaria.dotaartifact.util.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 从XML解析出的版本更新信息
 */
public class Update implements Serializable {
    private int versionCode; //服务器上的版本号
    private String versionName; //服务器上的版本名称
    private String downloadUrl; //更新app地址
    private String updateLog; //更新提示信息
    private String downmakerUrl;
    
    private int dbVersionCode; //服务器上的数据库版本号
    private String dbVersionName; //服务器上的数据库版本名称
    private String dbDownloadUrl; //更新数据库地址
    private String dbUpdateLog; //数据库更新提示信息

    
    /**
     * Charset name passed to the pull parser in parse; with an explicit encoding given, the parser
     * decodes the bytes as UTF-8 rather than detecting the encoding from the XML declaration.
     */
    public static final String UTF8 = "UTF-8";
    public static final String NODE_ROOT = "dotaartifact";


    /**
     * Returns null when the document has no <android> element or cannot be parsed (a truncated or
     * malformed document gives no half-filled update). The fields come from that element's
     * child tags, which are matched case-insensitively. The passed stream is closed on every path,
     * so the caller must not reuse it.
     */
    public static Update parse(InputStream is) throws IOException {
        // Stays null until an <android> start tag is seen, so child tags that appear before that
        // element are skipped.
        Update update = null;
        XmlPullParser parser = Xml.newPullParser();
        try {
            parser.setInput(is, UTF8);
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT){
                // getName is read for every event and is null for text and end-document events,
                // which works only because nodeName is dereferenced solely inside the START_TAG
                // case.
                String nodeName=parser.getName();
                switch (eventType) {
                    //开始元素事件
                    case XmlPullParser.START_TAG:
                        // A later <android> element replaces the instance and drops the values
                        // read so far; after </android> the instance stays live, so matching tags
                        // further on still overwrite fields.
                        if (nodeName.equalsIgnoreCase("android")){
                            update = new Update();
                        }else if (update != null) {
	                            if (nodeName.equalsIgnoreCase("versionCode")){
	                            	// nextText returns the element's text and leaves the parser on
	                            	// its END_TAG, which the next() at the bottom of the loop then
	                            	// steps past; an element holding child elements makes nextText
	                            	// throw XmlPullParserException, and the catch below then
	                            	// yields null.
	                            	update.setVersionCode(StringUtils.toInt(parser.nextText(), 0));
	                            }else if (nodeName.equalsIgnoreCase("versionName")){
	                            	update.setVersionName(parser.nextText());
	                            }else if (nodeName.equalsIgnoreCase("downloadUrl")){
	                            	update.setDownloadUrl(parser.nextText());
	                            }else if (nodeName.equalsIgnoreCase("updateLog")){
	                            	update.setUpdateLog(parser.nextText());
	                            }else if (nodeName.equalsIgnoreCase("dbversionCode")){
	                            	// Names are compared ignoring case, so <dbVersionCode> and
	                            	// <DBVERSIONCODE> both land here.
	                            	update.setDbVersionCode(StringUtils.toInt(parser.nextText(), 0));
	                            }else if (nodeName.equalsIgnoreCase("dbversionName")){
	                            	update.setDbVersionName(parser.nextText());
	                            }else if (nodeName.equalsIgnoreCase("dbdownloadUrl")){
	                            	update.setDbDownloadUrl(parser.nextText());
	                            }else if (nodeName.equalsIgnoreCase("dbupdateLog")){
	                            	update.setDbUpdateLog(parser.nextText());
	                            }

                        }
                        break;
                    default:
                        break;
                }
                eventType = parser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            update = null;
        }finally {
            if (is != null) {
                // Because close runs in finally, an IOException it throws reaches the caller even
                // after a successful parse, and the Update that was built is lost.
                is.close();
            }
        }

        return update;
    }


    public int getVersionCode() {
        return versionCode;
    }


    public void  setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }


    public String getVersionName() {
        return versionName;
    }


    public void  setVersionName(String versionName) {
        this.versionName = versionName;
    }


    public String getDownloadUrl() {
        return downloadUrl;
    }


    public void  setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }
    
    public String getUpdateLog() {
		return updateLog;
	}


	public void setUpdateLog(String updateLog) {
		this.updateLog = updateLog;
	}


	public String getDownmakerUrl() {
		return downmakerUrl;
	}


	public void setDownmakerUrl(String downmakerUrl) {
		this.downmakerUrl = downmakerUrl;
	}


	public int getDbVersionCode() {
		return dbVersionCode;
	}


	public void setDbVersionCode(int dbVersionCode) {
		this.dbVersionCode = dbVersionCode;
	}


	public String getDbVersionName() {
		return dbVersionName;
	}



	public void setDbVersionName(String dbVersionName) {
		this.dbVersionName = dbVersionName;
	}



	public String getDbDownloadUrl() {
		return dbDownloadUrl;
	}



	public void setDbDownloadUrl(String dbDownloadUrl) {
		this.dbDownloadUrl = dbDownloadUrl;
	}



	public String getDbUpdateLog() {
		return dbUpdateLog;
	}



	public void setDbUpdateLog(String dbUpdateLog) {
		this.dbUpdateLog = dbUpdateLog;
	}
}
