/*
 * Feeds NetAddress's static parsers JSON objects shaped like the servers' answers and checks what
 * they return. List answers give an Object array with the next flag at 0 and the list at 1. The
 * gift list is handed to a GetDataBackcall as items, next, errcode and message. Account answers
 * give status and message slots. Each list case includes a malformed item and checks that it is
 * dropped while the well-formed ones are kept.
 */
package cn.lorvaria.dotaartifact.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.lorvaria.dotaartifact.data.GiftData;
import cn.lorvaria.dotaartifact.data.NewsRaiders;
import cn.lorvaria.dotaartifact.data.StrongHero;
import cn.lorvaria.dotaartifact.data.StrongTeam;
import cn.lorvaria.dotaartifact.webinterface.GetDataBackcall;
import java.util.List;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The JSON parsers on answers shaped like the servers'. */
@RunWith(RobolectricTestRunner.class)
public class NetAddressTest {

	@SuppressWarnings("unchecked")
	@Test
	public void listsKeepNextAndDropMalformedItems() throws Exception {
		// The second item lacks shorttitle and the other fields, so only the first one survives.
		Object[] news = NetAddress.getNewsRaidersData(new JSONObject("{next:true,data:["
				+ "{aid:'7',title:'t',shorttitle:'短',description:'d',pubdate:'2015-01-01 12:00:00',litpic:''},"
				+ "{aid:'8',title:'no short title'}]}"));
		assertEquals(true, news[0]);
		List<NewsRaiders> list = (List<NewsRaiders>) news[1];
		assertEquals(1, list.size());
		assertEquals("7", list.get(0).getAid());
		assertEquals("短", list.get(0).getShortTitle());

		// a missing next: no items, next false
		assertEquals(false, NetAddress.getNewsRaidersData(new JSONObject("{data:[]}"))[0]);

		// The second hero's introduce is an array, not an object, so it is dropped. An introduce
		// object without info2 gives an empty second description.
		Object[] heroes = NetAddress.getStrongHeroData(new JSONObject("{next:true,data:["
				+ "{id:1,name:'榜',aid:'0',introduce:{info1:'a'},cards:{id:3,title:'兽王',icon:'cards/3.png'}},"
				+ "{id:2,name:'bad',aid:'0',introduce:[],cards:{id:3,title:'x',icon:'y'}}]}"));
		List<StrongHero> hero = (List<StrongHero>) heroes[1];
		assertEquals(1, hero.size());
		assertEquals("a", hero.get(0).getDescription1());
		assertEquals("", hero.get(0).getDescription2());
		assertEquals("兽王", hero.get(0).getTitle());

		// cards is an array, and its second entry's string id '8' is read as the int 8. The team
		// with no cards key is dropped.
		Object[] teams = NetAddress.getStrongTeamData(new JSONObject("{next:false,data:["
				+ "{id:'4',name:'队',aid:'9',introduce:{},cards:[{id:'1',title:'斧王',icon:'cards/1.png'},{id:'8',title:'莉娜',icon:'cards/8.png'}]},"
				+ "{id:'5',name:'no cards',aid:'9',introduce:{}}]}"));
		assertEquals(false, teams[0]);
		List<StrongTeam> team = (List<StrongTeam>) teams[1];
		assertEquals(1, team.size());
		assertEquals(8, team.get(0).getIconList().get(1).getCardId());
	}

	@Test
	public void giftListAnswersWithErrcodeAndItems() throws Exception {
		// A one-slot array holds the backcall's argument so that the anonymous class can write to
		// it.
		final Object[][] got = new Object[1][];
		GetDataBackcall backcall = new GetDataBackcall() {
			@Override
			public void backcall(Object option) {
				got[0] = (Object[]) option;
			}

			@Override
			public void errorBackcall(Object option) {
			}
		};
		// errcode arrives as a string and is read as an int at index 2, with msg at index 3. With
		// no next key, next at index 1 is false.
		NetAddress.getCardGiftListData(backcall, new JSONObject("{errcode:'-2',msg:'密钥错误'}"));
		assertEquals(-2, got[0][2]);
		assertEquals("密钥错误", got[0][3]);
		assertEquals(false, got[0][1]);
		NetAddress.getCardGiftListData(backcall, new JSONObject("{errcode:'-1',msg:'时间不同步',next:false}"));
		assertEquals(-1, got[0][2]); // no data, yet the code and message come through
		assertEquals("时间不同步", got[0][3]);

		// aid 'x' is not a number, so that gift is dropped. beginline becomes the dateline, and
		// with no errcode the code is 0.
		NetAddress.getCardGiftListData(backcall, new JSONObject("{next:true,data:["
				+ "{aid:501,title:'礼包',icon:'',proportion:80,beginline:'2015-01-01',endline:'2015-02-01',status:-3},"
				+ "{aid:'x',title:'bad'}]}"));
		@SuppressWarnings("unchecked")
		List<GiftData> gifts = (List<GiftData>) got[0][0];
		assertEquals(1, gifts.size());
		assertEquals(501, gifts.get(0).getAid());
		assertEquals("2015-01-01", gifts.get(0).getDateline());
		assertEquals(-3, gifts.get(0).getStatus());
		assertEquals(0, got[0][2]);

		// An empty fid gives aid 0, and the second entry's id 'x' is not numeric, so it is
		// dropped.
		List<GiftData> mine = NetAddress.getMyCardData(new JSONObject(
				"{data:[{id:'9001',fid:'',ftitle:'礼包',number:'AB-CD',icon:''},{id:'x',fid:'1',ftitle:'t',number:'n',icon:''}]}"));
		assertEquals(1, mine.size());
		assertEquals(9001, mine.get(0).getId());
		assertEquals(0, mine.get(0).getAid());
		assertEquals("AB-CD", mine.get(0).getCardNo());
		assertTrue(NetAddress.cardDelete(new JSONObject("{result:true}")));
	}

	@Test
	public void accountAnswersGiveStatusAndMessage() throws Exception {
		// A successful login puts the status at 0 and the uid, as a string, at 1. A failed one
		// puts the message at 2.
		Object[] login = NetAddress.getUserLoginData(new JSONObject("{status:1,info:{uid:10086}}"));
		assertEquals(1, login[0]);
		assertEquals("10086", login[1]);
		login = NetAddress.getUserLoginData(new JSONObject("{status:0,msg:'用户名或密码错误'}"));
		assertEquals("用户名或密码错误", login[2]);

		// Registration puts the status at 0 and the message at 1, and the password answer does the
		// same.
		Object[] reg = NetAddress.getUserRegistData(new JSONObject("{status:10087}"));
		assertEquals(10087, reg[0]);
		reg = NetAddress.getUserRegistData(new JSONObject("{status:-1,msg:'该邮箱已被注册'}"));
		assertEquals("该邮箱已被注册", reg[1]);

		Object[] pwd = NetAddress.getUserPwdData(new JSONObject("{status:0,msg:'该邮箱未注册'}"));
		assertEquals("该邮箱未注册", pwd[1]);
		// cardDelete is false when result is absent.
		assertFalse(NetAddress.cardDelete(new JSONObject("{}")));
	}
}
