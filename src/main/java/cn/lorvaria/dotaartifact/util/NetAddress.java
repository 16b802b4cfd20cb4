/*
 * Turns JSON responses the callers have already fetched into the app's data objects, and builds
 * the request URLs for those calls. Most parsers read the top level inside a retry loop and read
 * each array element in its own try, so a malformed entry is silently dropped while the rest are
 * still parsed. Paged lists return an Object[] of {next flag, list}, and account responses return
 * {status, …, msg} with a preset success message that only some statuses replace. The gift list
 * instead hands {list, next, errorCode, errorMsg} to a callback. The URL builders append each
 * String[][] pair as &key=value onto a fixed base.
 */
package cn.lorvaria.dotaartifact.util;

import android.content.Context;
import android.util.Log;

import cn.lorvaria.dotaartifact.data.AppListItemData;
import cn.lorvaria.dotaartifact.data.BannerData;
import cn.lorvaria.dotaartifact.data.CardsEvoItemInfo;
import cn.lorvaria.dotaartifact.data.ChanyanListData;
import cn.lorvaria.dotaartifact.data.GiftData;
import cn.lorvaria.dotaartifact.data.NewsDetailInfo;
import cn.lorvaria.dotaartifact.data.NewsRaiders;
import cn.lorvaria.dotaartifact.data.StrongHero;
import cn.lorvaria.dotaartifact.data.StrongTeam;
import cn.lorvaria.dotaartifact.webinterface.GetDataBackcall;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Has no fields and only static methods, so callers need no instance and may call the methods in
 * any order.
 */
public class NetAddress {
	/**
     * 获取Banner数据
     * @param rs
     * @return
     */
    public static List<BannerData> getBannerData(JSONObject rs){
		// Builds one BannerData per element of "data". An element missing any of aid, title,
		// description, litpic or pubdate throws inside the inner try and is skipped without
		// logging, so the list can be shorter than the array.
		List<BannerData> appItemList = new ArrayList<BannerData>();
		boolean retry = true;
		int count = 0;
		// rs is the same object on every pass, so a missing or non-array "data" fails the same way
		// each time. count rises twice per pass, before the try and at the loop end, so the check
		// sees 1, 3, 5, 7, 9, 11 and returns the empty list on the sixth failed pass.
		while (retry) {
			count++;
			// Clearing at the top of each pass keeps a later pass from appending to entries that
			// an earlier pass added before its exception.
			appItemList.clear();
			try {
				JSONArray ja = rs.getJSONArray("data");
				for (int i = 0; i < ja.length(); i++) {
					try {
						JSONObject jdata = ja.getJSONObject(i);
						String aid = jdata.getString("aid");
						String title = jdata.getString("title");
						String description = jdata.getString("description");
						String litpic = jdata.getString("litpic");
						String pubdate = jdata.getString("pubdate");
						appItemList.add(new BannerData(aid, title, description, litpic, pubdate));
					} catch (Exception e) {
					}
				}
				retry = false;
			} catch (Exception e) {
				if (count > 10) {
					return appItemList;
				}
				LogUtil.error(e);
				LogUtil.error("连接失败 进行第" + count + "次重连连接");
				Log.i("出错啦!错误请看--->", e.toString());
			}
			count++;
		}
		return appItemList;
	}
    
    
    /**
	 * 获取新闻攻略
	 * @param rs
	 * @return
     * data[0] next
	 */
	public static Object[] getNewsRaidersData(JSONObject rs){
		// The result is {Boolean next, List<NewsRaiders>}, and callers must cast by index. next is
		// read before the array, so a response without a boolean "next" fails the whole pass and
		// ends with false and an empty list.
		List<NewsRaiders> newsList=new ArrayList<NewsRaiders>();
		boolean retry=true;
		int count=0;
		boolean next=false;
		while (retry) {
			count++;
			newsList.clear();
			try {
				next=rs.getBoolean("next");
				JSONArray ja=rs.getJSONArray("data");
				for(int i=0;i<ja.length();i++){
					try {
						JSONObject jObj=ja.getJSONObject(i);
						String aid=jObj.getString("aid");
						String title=jObj.getString("title");
						String shortTitle=jObj.getString("shorttitle");
						String description=jObj.getString("description");
						String pubdate=jObj.getString("pubdate");
						String litpic=jObj.getString("litpic");
						NewsRaiders nr=new NewsRaiders(aid, title, shortTitle, description, pubdate, litpic);
						newsList.add(nr);
					} catch (Exception e) {
					}
				}
				retry = false;
			} catch (Exception e) {
				if (count > 10) {
					return new Object[]{next,newsList};
				}
				LogUtil.error(e);
				LogUtil.error("连接失败 进行第" + count + "次重连连接");
				Log.i("出错啦!错误请看--->", e.toString());
			}
			count++;
		}
		return new Object[]{next,newsList};
	}
	
	/**
	 * 获取新闻详情
	 * @param rs
	 * @return
	 */
	public static NewsDetailInfo getNewsRaidersDetail(JSONObject rs){
		// The fields are set one by one on the same object. If a later key such as "url" is
		// missing, the earlier setters have already run, and after the retries the object is
		// returned with those values and the rest left unset by this method.
		NewsDetailInfo ndi=new NewsDetailInfo();
		boolean retry=true;
		int count=0;
		while (retry) {
			count++;
			try {
				ndi.setAid(rs.getString("aid"));
				ndi.setTitle(rs.getString("title"));
				ndi.setUrl(rs.getString("url"));
				ndi.setPubdate(rs.getString("pubdate"));
				retry=false;
			} catch (Exception e) {
				if (count > 10) {
					return ndi;
				}
				LogUtil.error(e);
				LogUtil.error("连接失败 进行第" + count + "次重连连接");
				Log.i("出错啦!错误请看--->", e.toString());
			}
			count++;
		}
		return ndi;
	}
	
	/**
	 * 获取英雄榜信息
	 * [next,(List<StrongHero>)]
	 */
	public static Object[] getStrongHeroData(JSONObject Jobj){
		// Each hero needs an "introduce" object and a single "cards" object. Missing either of
		// them, or a missing id, name, aid or card id/title/icon, drops only that hero.
		List<StrongHero> shList=new ArrayList<StrongHero>();
		boolean retry=true;
		int count=0;
		boolean next=false;
		while (retry) {
			count++;
			shList.clear();
			try {
				next=Jobj.getBoolean("next");
				JSONArray array = Jobj.getJSONArray("data");
				int len=array.length();
				for(int i=0 ;i<len;i++){
					try {
						StrongHero shData=new StrongHero();
						//获取英雄基础信息
						JSONObject HeroObj = array.getJSONObject(i);
						//获取描叙
						JSONObject heroIntroduceObj = HeroObj.getJSONObject("introduce");
						//获取卡牌
						JSONObject heroCardsObj = HeroObj.getJSONObject("cards");
						
						int id=HeroObj.getInt("id");
						String name = HeroObj.getString("name");
						String aid = HeroObj.getString("aid");
						String info1 = "";
						// info1 to info4 are optional: an absent key becomes an empty string
						// instead of skipping the hero.
						if(heroIntroduceObj.has("info1")){
							info1 = heroIntroduceObj.getString("info1");
						}
						String info2 = "";
						if(heroIntroduceObj.has("info2")){
							info2 = heroIntroduceObj.getString("info2");
						}
						String info3 = "";
						if(heroIntroduceObj.has("info3")){
							info3 = heroIntroduceObj.getString("info3");
						}
						String info4 = "";
						if(heroIntroduceObj.has("info4")){
							info4 = heroIntroduceObj.getString("info4");
						}
						
						int cardId=heroCardsObj.getInt("id");
						String cardTitle=heroCardsObj.getString("title");
						String cardIcon=heroCardsObj.getString("icon");
						
						shData.setId(id);
						shData.setName(name);
						shData.setAid(aid);
						shData.setDescription1(info1);
						shData.setDescription2(info2);
						shData.setDescription3(info3);
						shData.setDescription4(info4);
						shData.setCardId(cardId);
						shData.setTitle(cardTitle);
						shData.setIcon(cardIcon);
						
						shList.add(shData);
					} catch (Exception e1) {
					}
				}
				retry=false;
			}catch(Exception e){
				if (count > 10) {
					return new Object[]{next,shList};
				}
				LogUtil.error(e);
				LogUtil.error("连接失败 进行第" + count + "次重连连接");
				Log.i("出错啦!错误请看--->", e.toString());
			}
			count++;
		}
		return new Object[]{next,shList};
	}
	
	/**
	 * 获取阵容榜信息(同上)
	 * [next,(List<StrongTeam>)]
	 */
	public static Object[] getStrongTeamData(JSONObject Jobj){
		// Unlike heroes, a team's "id" is read as text and parsed, so "12" works but "12a" throws
		// NumberFormatException and skips the team. Its "cards" is an array rather than one
		// object.
		List<StrongTeam> stList=new ArrayList<StrongTeam>();
		boolean retry=true;
		int count=0;
		boolean next=false;
		while (retry) {
			count++;
			stList.clear();
			try {
				next=Jobj.getBoolean("next");
				JSONArray array = Jobj.getJSONArray("data");
				int len=array.length();
				for(int i=0 ;i<len;i++){
					try {
						StrongTeam stData=new StrongTeam();
						//获取阵容基础信息
						JSONObject teamObj = array.getJSONObject(i);
						int id=Integer.parseInt(teamObj.getString("id"));
						String name = teamObj.getString("name");
						String aid = teamObj.getString("aid");
						stData.setId(id);
						stData.setTitle(name);
						stData.setAid(aid);

						//获取描叙
						JSONObject teamIntroduceObj = teamObj.getJSONObject("introduce");
						String info1 = "";
						if(teamIntroduceObj.has("info1")){
							info1 = teamIntroduceObj.getString("info1");
						}
						String info2 = "";
						if(teamIntroduceObj.has("info2")){
							info2 = teamIntroduceObj.getString("info2");
						}
						String info3 = "";
						if(teamIntroduceObj.has("info3")){
							info3 = teamIntroduceObj.getString("info3");
						}
						String info4 = "";
						if(teamIntroduceObj.has("info4")){
							info4 = teamIntroduceObj.getString("info4");
						}
						stData.setDescription1(info1);
						stData.setDescription2(info2);
						stData.setDescription3(info3);
						stData.setDescription4(info4);

						//获取卡牌
						List<CardsEvoItemInfo> ciList=new ArrayList<CardsEvoItemInfo>();
						try {
							JSONArray cardAry=teamObj.getJSONArray("cards");
							for(int j=0;j<cardAry.length();j++){
								JSONObject cardObj=cardAry.getJSONObject(j);
								// A plain JSON number id still works here, because org.json's
								// getString converts non-string values to text before parsing.
								int cardId=Integer.parseInt(cardObj.getString("id"));
								String cardTitle=cardObj.getString("title");
								String cardIcon=cardObj.getString("icon");
								
								CardsEvoItemInfo cardItem=new CardsEvoItemInfo();
								cardItem.setCardId(cardId);
								cardItem.setCardName(cardTitle);
								cardItem.setCardIcon(cardIcon);
								ciList.add(cardItem);
							}
							stData.setIconList(ciList);
							stList.add(stData);
						} catch (Exception e2) {
						}
					} catch (Exception e1) {
					}
				}
				retry=false;
			}catch(Exception e){
				if (count > 10) {
					return new Object[]{next,stList};
				}
				LogUtil.error(e);
				LogUtil.error("连接失败 进行第" + count + "次重连连接");
				Log.i("出错啦!错误请看--->", e.toString());
			}
			count++;
		}
		return new Object[]{next,stList};
	}
    
    /**
     * 获取软件列表
     * @param context
     * @return
     */
    public static List<AppListItemData> getAppList(JSONObject rs, Context context){
		// Every field read here except size is required. A missing key, including "channel", whose
		// value is read and discarded, makes getString or getInt throw and skips that app.
		List<AppListItemData> appItemList = new ArrayList<AppListItemData>();
		boolean retry = true;
		int count = 0;
		while (retry) {
			count++;
			appItemList.clear();
			try {
				JSONArray ja = rs.getJSONArray("data");
				for (int i = 0; i < ja.length(); i++) {
					try {
						JSONObject jdata = ja.getJSONObject(i);
						int id = jdata.getInt("id");
						String name = jdata.getString("title");
						
						// shortName is always passed as an empty string; no response key feeds it.
						String shortName = "";
						
						String token = jdata.getString("token");
						String imageUrl = jdata.getString("icon");
						String version = jdata.getString("versions");
						int classId=jdata.getInt("classid");
						jdata.getString("channel");
						String packageName = jdata.getString("appkey");
						String typename = jdata.getString("typename");
						String remark = jdata.getString("remark");
						String zq = jdata.getString("zq");
						int did = jdata.getInt("did");
						int rank;
						// rank and versioncode take an empty string as 0. Otherwise the text is
						// trimmed and parsed, so " 5 " gives 5 and "5a" throws and skips the app.
						if("".equals(jdata.getString("rank"))){
							rank = 0;
						}else{
							rank = Integer.parseInt(jdata.getString("rank").trim());
						}
						
						int versioncode;
						if("".equals(jdata.getString("versioncode"))){
							versioncode = 0;
						}else{
							versioncode = Integer.parseInt(jdata.getString("versioncode").trim());
						}
						
						// size is the one tolerant field: empty, missing or non-numeric all leave
						// 0, because the read has its own try. "12.5" gives 12.5f.
						float size = 0;
						try {
							if(!"".equals(jdata.getString("size"))){
								size = (float) jdata.getDouble("size");
							}
						} catch (Exception e) {
							size = 0;
						}
						
						boolean zt = jdata.getBoolean("zt");
						boolean ka = jdata.getBoolean("ka");
						
						// The last constructor argument is always null here.
						appItemList.add(new AppListItemData(id, name,
								shortName, imageUrl, version, size,
								rank, classId, token, packageName,versioncode, zt, ka, typename,
								remark,did,zq,null));
					} catch (Exception e) {
					}
				}
				retry = false;
			} catch (Exception e) {
				if (count > 10) {
					return appItemList;
				}
				LogUtil.error(e);
				LogUtil.error("连接失败 进行第" + count + "次重连连接");
				Log.i("出错啦!错误请看--->", e.toString());
			}
			count++;
		}
		return appItemList;
	}
    
    /**
     * 获取畅言列表数据
     * @param jsonObject
     * @return
     */
    public static List<ChanyanListData> getChanyanlistdata(JSONObject jsonObject){
		// Reads the "list" array rather than "data". Every key shown is required for each item,
		// and ctime and utime are read as longs.
		List<ChanyanListData> appItemList = new ArrayList<ChanyanListData>();
		boolean retry = true;
		int count = 0;
		while (retry) {
			count++;
			appItemList.clear();
			try {
				JSONArray ja = jsonObject.getJSONArray("list");
				for (int i = 0; i < ja.length(); i++) {
					try {
						JSONObject jdata = ja.getJSONObject(i);
						long ctime=jdata.getLong("ctime");
						int id=jdata.getInt("id");
						int isvId=jdata.getInt("isvId");
						String opposeContent=jdata.getString("opposeContent");
						int opposeCount=jdata.getInt("opposeCount");
						String opposeUrl=jdata.getString("opposeUrl");
						String themeImage=jdata.getString("themeImage");
						int status=jdata.getInt("status");
						String supportContent=jdata.getString("supportContent");
						int supportCount=jdata.getInt("supportCount");
						String supportUrl=jdata.getString("supportUrl");
						String title=jdata.getString("title");
						int topicId=jdata.getInt("topicId");
						long utime=jdata.getLong("utime");
						appItemList.add(new ChanyanListData(ctime, id, isvId, opposeContent, opposeUrl, supportUrl,
								opposeCount, status, supportContent, supportCount, title, topicId, utime, themeImage));
					} catch (Exception e) {
					}
				}
				retry = false;
			} catch (Exception e) {
				if (count > 10) {
					return appItemList;
				}
				LogUtil.error(e);
				LogUtil.error("连接失败 进行第" + count + "次重连连接");
				Log.i("出错啦!错误请看--->", e.toString());
			}
			count++;
		}
		return appItemList;
	}
    
    /**
     * 获取我的礼包信息
     * @param rs
     * @return
     */
    public static List<GiftData> getMyCardData(JSONObject rs){
		// The loop body runs once: retry is cleared after the try/catch whatever happens. A
		// failure to read "data" is logged with count still 0 and returns the empty list without
		// another pass.
		List<GiftData> appGiftNoDataList = new ArrayList<GiftData>();
		boolean retry = true;
		int count = 0;
		while (retry) {
			appGiftNoDataList.clear();
			try {
				JSONArray ja = rs.getJSONArray("data");
				for (int i = 0; i < ja.length(); i++) {
					try {
						JSONObject jdata = ja.getJSONObject(i);
						String title = jdata.getString("ftitle");
						String aid = "";
						// An empty "fid" becomes "0". A non-numeric one makes Integer.valueOf
						// throw and skips that gift.
						if(jdata.getString("fid") != null && !jdata.getString("fid").equals("")){
							aid = jdata.getString("fid");
						}else{
							aid = "0";
						}
						
						String cardNo = jdata.getString("number");
						String id = jdata.getString("id");
						String icon = jdata.getString("icon");
						GiftData agn = new GiftData(Integer.valueOf(aid),title, "", "", "", "", "", 0, 0, 0, icon, "",0);
						agn.setCardNo(cardNo);
						// An empty "id" maps to 0. The remaining GiftData fields get blanks and
						// zeros, since only ftitle, fid, number, id and icon are read from this
						// response.
						agn.setId(id != null && !"".equals(id) ? Integer.valueOf(id)  : 0);
						appGiftNoDataList.add(agn);
					} catch (Exception e) {
					}
				}
			} catch (Exception e) {
				LogUtil.error("连接失败 进行第" + count + "次重连连接");
				Log.i("出错啦!获取我的礼包数据错误请看======>", e.toString());
			}
			retry = false;
			count++;
		}
		return appGiftNoDataList;
	}
    
    /**
     * 礼包删除
     * @param rs
     * @return
     */
    public static boolean cardDelete(JSONObject rs){
		// Returns the boolean "result". If it is missing or not a boolean, every pass fails and
		// count steps 0 to 11, once per pass. After twelve passes the loop breaks and false is
		// returned.
		boolean result = false;
		boolean retry = true;
		int count = 0;
		while (retry) {
			try {
				result = rs.getBoolean("result");
				retry = false;
			} catch (Exception e) {
				if (count > 10) {
					break;
				}
				LogUtil.error("连接失败 进行第" + count + "次重连连接");
				Log.i("出错啦!礼包删除错误请看======>", e.toString());
			}
			count++;
		}
		return result;
	}
    
    /**
     * 用户注册(邮箱、密码和昵称由调用者放进POST请求体, 不进URL)
     * @return
     */
    public static String getUserRegist(String[][] value){
    	// Each inner array's first two entries are appended as given after the fixed query, so
    	// they must already be URL-safe. value must be non-null, and every inner array needs at
    	// least two elements.
    	String ROOT_URL = "http://pass.example/api2/reg/?json=1";
		StringBuilder sb = new StringBuilder(ROOT_URL);
		for (String[] strings : value) {
			sb.append("&").append(strings[0]).append("=").append(strings[1]);
		}
		return sb.toString();
    }
    
    /**
     * 返回用户注册数据
     * @param rs
     * @return 0int status
     * 		   1String msg
     */
    public static Object[] getUserRegistData(JSONObject rs){
		// status starts at 0 and msg at the success text. Only a status of 0 or below swaps in the
		// server's "msg", so any positive status keeps the success text. If "status" cannot be
		// read, the result after twelve passes is {0, success text}.
		int status = 0;
		String msg = "恭喜，您已注册成功！";
		boolean retry = true;
		int count = 0;
		while (retry) {
			try {
				status = rs.getInt("status");
				if(status <= 0){
					msg = rs.getString("msg");
				}
				retry = false;
			} catch (Exception e) {
				if (count > 10) {
					break;
				}
				LogUtil.error("连接失败 进行第" + count + "次重连连接");
				Log.i("出错啦!用户注册数据错误请看======>", e.toString());
			}
			count++;
		}
		return new Object[]{status,msg};
	}
    
    
    /**
     * 用户登录(用户名和密码由调用者放进POST请求体, 不进URL)
     * @return
     */
    public static String getUserLogin(String[][] value){
    	String ROOT_URL = "http://pass.example/user/loginjsonp/?json=1";
		StringBuilder sb = new StringBuilder(ROOT_URL);
		for (String[] strings : value) {
			sb.append("&").append(strings[0]).append("=").append(strings[1]);
		}
		return sb.toString();
    }
    
    /**
     * 返回用户登录数据
     * @param rs
     * @return 0int status
     * 		   1String uid
     * 		   2String msg
     */
    public static Object[] getUserLoginData(JSONObject rs){
		// Login treats only status 1 as success and reads uid from the nested "info" object. Any
		// other status, 2 included, takes the server's "msg" and leaves uid empty. Registration,
		// by contrast, tests status <= 0.
		int status = 0;
		String uid = "";
		String msg = "恭喜，您已经登录成功！";
		boolean retry = true;
		int count = 0;
		while (retry) {
			try {
				status = rs.getInt("status");
				if(status != 1){
					msg = rs.getString("msg");
				}else{
					uid = rs.getJSONObject("info").getString("uid");
				}
				retry = false;
			} catch (Exception e) {
				if (count > 10) {
					break;
				}
				LogUtil.error("连接失败 进行第" + count + "次重连连接");
				Log.i("出错啦!用户登录数据错误请看======>", e.toString());
			}
			count++;
		}
		return new Object[]{status,uid,msg};
	}
    
    /**
     * 获取用户头像
     * @return
     */
    public static String getUserInfoFace(int uid){
    	// uid is concatenated into the query as a decimal number, and the size parameter is fixed
    	// at middle.
    	return "http://ucenter.example/avatar.php?size=middle&uid="+uid;
    }
    
    /**
     * 获取密码
     * @return
     */
    public static String getUserPwd(String value){
		// value is appended as the email parameter exactly as given.
		return "http://bbs.example/member.php?mod=lostpasswd&lostpwsubmitzhushouapi=yes&email="+value;
    }
    
    /**
     * 返回密码找回数据
     * @param rs
     * @return 0int status
     * 		   1String msg
     */
    public static Object[] getUserPwdData(JSONObject rs){
		// A single attempt with no loop. If the read fails, the error is only logged and status
		// stays 0 with the preset text.
		int status = 0;
		String msg = "密码成功发送您邮箱，请立即登录邮箱重置密码，三天内如不处理示为重置无效";
		try {
			status = rs.getInt("status");
			if(status <= 0){
				msg = rs.getString("msg");
			}
		} catch (Exception e) {
			Log.i("出错啦!密码找回数据返回错误请看======>", e.toString());
		}
		return new Object[]{status,msg};
	}
    
	/**
     * 我的卡牌
     * @return
     */
    public static String getMyCard(String[][] value){
		// Shares getNewFullUrl's prefix with the card box delete call below; only the action tag
		// differs.
		return getNewFullUrl("m=apizhushou&a=cardbox", value);
    }
    
    /**
     * 卡牌删除
     * @return
     */
    public static String cardDelete(String[][] value){
		// Overloads the boolean cardDelete above. This one builds a URL, while that one reads a
		// "result" flag from a JSON object.
		return getNewFullUrl("m=apizhushou&a=cardboxdele", value);
    }
    
    /**
     * 获取专集详情
     * @return
     */
    public static String getsubZhuanji(String[][] value){
    	// Unlike getFullUrl there is no null check, so a null value throws NullPointerException in
    	// the loop.
    	String ROOT_URL = "http://zhushouapi.example/index.php?m=heji&a=view";
    	
		StringBuilder sb = new StringBuilder(ROOT_URL);
		for (String[] strings : value) {
			sb.append("&").append(strings[0]).append("=").append(strings[1]);
		}
		return sb.toString();
    }
    
    /**
     * 获取完整地址
     * @param tag
     * @param value
     * @return
     */
    public static String getFullUrl(String tag,String[][] value){
    	// tag is placed directly after "?". For example, tag "m=a&a=b" with value {{"id","3"}}
    	// yields …index.php?m=a&a=b&id=3. A null value gives the base plus the tag alone.
    	String ROOT_URL = "http://marketapi.example/index.php?"+tag;
    	StringBuilder sb = new StringBuilder(ROOT_URL);
		if(value != null){
			for (String[] strings : value) {
				sb.append("&").append(strings[0]).append("=").append(strings[1]);
			}
		}
		return sb.toString();
    }
    public static String getNewFullUrl(String tag,String[][] value){
    	// Appends pairs the same way as getFullUrl, but the prefix comes from
    	// DataTypeMap.NetHeadURL.NEW_HEAD_URL(), so tag is joined to whatever that prefix ends
    	// with.
    	String ROOT_URL = DataTypeMap.NetHeadURL.NEW_HEAD_URL()+tag;
    	StringBuilder sb = new StringBuilder(ROOT_URL);
		if(value != null){
			for (String[] strings : value) {
				sb.append("&").append(strings[0]).append("=").append(strings[1]);
			}
		}
		return sb.toString();
    }
    
    
    /**
     * 封装请求界面的数据
     * @return
     */
	public static void getCardGiftListData(GetDataBackcall getDataBackcall,JSONObject rs){
		// The payload order here is {list, next, errorCode, errorMsg}, unlike the {next, list}
		// arrays above. errorCode and errorMsg stay 0 and "" when their keys are absent.
		List<GiftData> appGiftNoDataList = new ArrayList<GiftData>();
		boolean next=false;
		int errorCode=0;
		String errorMsg="";
		try {
			//接收错误代码
			if(rs.has("errcode")){
				// errcode is read as text and parsed, so a non-numeric code throws into the outer
				// catch. The list stays empty, next stays false, and the callback at the end still
				// fires.
				errorCode=Integer.parseInt(rs.getString("errcode"));
			}
			if(rs.has("msg")){
				errorMsg=rs.getString("msg");
			}
			next=rs.getBoolean("next");
			// With no "data" key, the callback gets an empty list plus the values already read.
			// The method returns before reaching the final callback.
			if(!rs.has("data")){
				getDataBackcall.backcall(new Object[]{appGiftNoDataList,next,errorCode,errorMsg});
				return;
			}
			JSONArray ja = rs.getJSONArray("data");
			for (int i = 0; i < ja.length(); i++) {
				try {
					JSONObject jdata = ja.getJSONObject(i);
					int aid=jdata.getInt("aid");
					String title=jdata.getString("title");
					String icon=jdata.getString("icon");
					int proportion=jdata.getInt("proportion");
					String endline=jdata.getString("endline");
					String startTime=jdata.getString("beginline");
					int status=jdata.getInt("status");
					// Each item needs all seven keys. "beginline" becomes the start time and is
					// passed before endline, and the other GiftData fields are filled with blanks
					// and zeros.
					appGiftNoDataList.add(new GiftData(aid,title,  startTime, endline, "", "", "", 0, status, proportion,icon,"",0));
				} catch (Exception e) {
				}
			}
		} catch (Exception e) {
			// The exception is only printed. Control falls through to the final callback with
			// whatever was gathered, so the caller still gets an answer.
			e.printStackTrace();
		}
		getDataBackcall.backcall(new Object[]{appGiftNoDataList,next,errorCode,errorMsg});
	}
	
}
