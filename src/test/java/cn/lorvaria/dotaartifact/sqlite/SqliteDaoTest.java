/*
 * Checks the queries of SqliteDao against the database in the app's assets, which the DAO copies
 * to the app's database path on first use. freshDao clears the DAO's static instance and helper,
 * so each test opens the database again under its own application. preinstalled writes a small
 * copy with one item table and a chosen user version beforehand, to test whether the DAO replaces
 * or keeps an existing file. The counts and ids asserted are those of the bundled data.
 */
package cn.lorvaria.dotaartifact.sqlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import cn.lorvaria.dotaartifact.data.CardInfo;
import cn.lorvaria.dotaartifact.data.CardsAwakeInfo;
import cn.lorvaria.dotaartifact.data.CardsEvoItemInfo;
import cn.lorvaria.dotaartifact.data.CardsSkillInfo;
import cn.lorvaria.dotaartifact.data.ItemInfo;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The bundled database (assets/dtcq.db) read through SqliteDao as the screens read it. */
@RunWith(RobolectricTestRunner.class)
public class SqliteDaoTest {

	/**
	 * The nine evolution ranks that getCardsEvoItemList is asked about for each card.
	 */
	private static final String[] RANKS = { "蓝色", "蓝色+1", "蓝色+2", "紫色", "紫色+1", "紫色+2", "紫色+3", "紫色+4", "橙色" };
	private Application app;

	// SqliteDao and its helper are static, bound to the first test's app: start each test afresh
	@Before
	public void freshDao() throws Exception {
		for (String name : new String[] { "openHelper", "instance" }) {
			Field f = SqliteDao.class.getDeclaredField(name);
			f.setAccessible(true);
			f.set(null, null);
		}
		app = RuntimeEnvironment.getApplication();
	}

	private SqliteDao dao() {
		return SqliteDao.getInstance(app);
	}

	/**
	 * Reads the id from each row whatever its entity type. A row that is neither a CardInfo nor an
	 * ItemInfo is cast to CardsEvoItemInfo.
	 */
	private static List<Object> ids(List<?> rows) {
		List<Object> out = new ArrayList<Object>();
		for (Object r : rows) {
			out.add(r instanceof CardInfo ? ((CardInfo) r).getId()
					: r instanceof ItemInfo ? ((ItemInfo) r).getId() : ((CardsEvoItemInfo) r).getId());
		}
		return out;
	}

	/**
	 * Writes a database holding only tp_dtcq_item with one row. A DAO that keeps the file answers
	 * one item, and one that replaces it answers the bundled 18.
	 */
	private void preinstalled(int version) {
		File file = app.getDatabasePath("dtcq.db");
		file.getParentFile().mkdirs();
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
		db.execSQL("create table tp_dtcq_item (id INTEGER, name TEXT, icon TEXT, description TEXT, effect TEXT,"
				+ " price INTEGER, type INTEGER, color INTEGER, minGrade INTEGER, enchant TEXT)");
		db.execSQL("insert into tp_dtcq_item (id, name) values (1, '旧装备')");
		// The DAO decides by this user version: version 0 is replaced and version 1 is kept, as
		// the two tests below show.
		db.setVersion(version);
		db.close();
	}

	@Test
	public void installsOnFirstUseAndListsCards() {
		assertFalse(app.getDatabasePath("dtcq.db").exists());
		List<CardInfo> all = dao().getCardinfoList();
		assertTrue(app.getDatabasePath("dtcq.db").exists());
		assertEquals(56, all.size());
		// The card list ends with ids 8 down to 1, in descending order.
		assertEquals(Arrays.<Object>asList(8, 7, 6, 5, 4, 3, 2, 1), ids(all.subList(48, 56)));
		assertEquals("莉娜", all.get(48).getTitle());
		List<CardInfo> front = dao().getCardinfoListByPlace(1);
		assertEquals(18, front.size());
		for (CardInfo c : front) {
			assertEquals(1, c.getPlace());
		}
		assertEquals(Arrays.<Object>asList(2, 1), ids(front.subList(16, 18)));
		// The name search matches a substring: cards 3 and 1 both contain the search text and come
		// id descending.
		assertEquals(Arrays.<Object>asList(3, 1), ids(dao().getCardinfoListByName("王")));
		CardInfo card = dao().getCardinfoById(5);
		assertEquals("幻影刺客", card.getTitle());
		assertEquals(812, card.getCardtype());
		assertEquals(3, card.getMinStar());
		assertEquals("cards/5.png", card.getIcon());
		assertEquals("活动", card.getSource());
		// An unknown id gives an empty CardInfo rather than null, unlike getItemById below, which
		// gives null.
		assertNull(dao().getCardinfoById(99).getTitle());
	}

	@Test
	public void olderInstalledCopyIsReplaced() {
		preinstalled(0);
		assertEquals(18, dao().getItemInfoData().size());
	}

	@Test
	public void currentInstalledCopyIsKept() {
		preinstalled(1);
		List<ItemInfo> items = dao().getItemInfoData();
		assertEquals(1, items.size());
		assertEquals("旧装备", items.get(0).getName());
	}

	@Test
	public void aFailedQueryEndsItsTransaction() {
		preinstalled(1); // a kept copy without the hero tables: their queries fail
		assertNull(dao().getMeta(1, 1));
		assertTrue(dao().getCardinfoList().isEmpty());
		// a transaction left open would hold the database locked for the queries after it
		for (int i = 0; i < 2; i++) {
			assertEquals(1, dao().getItemInfoData().size());
		}
	}

	@Test
	public void metaForEveryStarFromMinStar() {
		for (CardInfo card : dao().getCardinfoList()) {
			// Every card has stats for each star from its minimum up to 5. Card 5 starts at 3
			// stars, so asking it for 2 gives null.
			for (int star = card.getMinStar(); star <= 5; star++) {
				assertEquals(star, dao().getMeta(card.getId(), star).getStar());
			}
		}
		assertNull(dao().getMeta(5, 2));
		assertTrue(dao().getMeta(1, 5).getZdsmzh() > dao().getMeta(1, 1).getZdsmzh());
		assertTrue(dao().getMeta(1, 5).getZdsmzh_fm() > 0);
	}

	@Test
	public void itemQueriesAndEnchantTexts() {
		List<ItemInfo> all = dao().getItemInfoData();
		assertEquals(18, all.size());
		for (ItemInfo item : all) {
			// ItemDetailPage pairs enchant i with effect i and parses "(+N)" as an int
			if (!item.getEnchant().equals("")) {
				String[] effect = item.getEffect().split("、"), enchant = item.getEnchant().split("、");
				assertEquals(item.getName(), effect.length, enchant.length);
				for (String e : enchant) {
					// Takes the digits between the last '+' and the last ')', so '(+12)' gives 12.
					// A bad entry throws and fails the test.
					Integer.parseInt(e.substring(e.lastIndexOf("+") + 1, e.lastIndexOf(")")));
				}
			}
		}
		// Lookups by color, by type and by name substring each return ids in ascending order.
		assertEquals(Arrays.<Object>asList(14, 15, 16), ids(dao().getColorItemInfoData(5)));
		assertEquals(Arrays.<Object>asList(13, 14), ids(dao().getTypeItemInfoData(4)));
		assertEquals(Arrays.<Object>asList(14, 16), ids(dao().getQueryItemInfoData("魔龙")));
		assertEquals(Arrays.<Object>asList(8, 9, 10, 11, 12, 13, 17, 18), ids(dao().getItemInfoDataforcall()));
		for (ItemInfo item : dao().getItemInfoDataforcalllow()) {
			assertTrue(item.getColor() < 4);
		}
		assertEquals("狂战斧", dao().getItemById(12).getName());
		assertNull(dao().getItemById(99));
		// getidItemInfoData gives an empty ItemInfo with id 0 for an unknown id, rather than null.
		assertEquals(0, dao().getidItemInfoData(99).getId());
	}

	@Test
	public void evolutionItemsPerRank() {
		for (int card : new int[] { 1, 4, 7 }) {
			for (String rank : RANKS) {
				List<CardsEvoItemInfo> row = dao().getCardsEvoItemList(card, rank);
				// Cards 1, 4 and 7 have six items for every rank. All of card 4's rows have
				// display 0, and no other card's rows do.
				assertEquals(6, row.size());
				for (CardsEvoItemInfo evo : row) {
					assertNotNull(dao().getItemById(evo.getItemId()));
					assertEquals(card == 4, evo.getDisplay() == 0);
				}
			}
		}
		assertTrue(dao().getCardsEvoItemList(2, "橙色").isEmpty());
		List<CardsEvoItemInfo> users = dao().getCardsByItemId(16);
		// The cards using item 16 come in descending id order, each carrying its own card icon
		// path.
		assertEquals(Arrays.asList(7, 4, 1), Arrays.asList(users.get(0).getCardId(), users.get(1).getCardId(),
				users.get(2).getCardId()));
		assertEquals("cards/7.png", users.get(0).getCardIcon());
		List<CardsEvoItemInfo> every = dao().getCardsEvoItemList();
		// The full list has 270 rows and starts with the highest id, 270.
		assertEquals(270, every.size());
		assertEquals(270, every.get(0).getId());
	}

	@Test
	public void composeAndPassLookups() {
		HashSet<String> builds = new HashSet<String>();
		// Each entry is 'id:icon:type:color', and a set makes the check independent of order.
		for (CardsEvoItemInfo b : dao().getItemKehec(11)) {
			builds.add(b.getId() + ":" + b.getCardIcon() + ":" + b.getItemType() + ":" + b.getItemColor());
		}
		assertEquals(new HashSet<String>(Arrays.asList("12:items/12.png:2:4", "16:items/16.png:2:5")), builds);
		// Item 11 goes into items 12 and 16, item 12 is built from 9, 11 and 7, and item 16 goes
		// into nothing.
		assertEquals(new HashSet<Object>(Arrays.asList(9, 11, 7)),
				new HashSet<Object>(ids(dao().getItemSyntheticmaterials(12))));
		assertTrue(dao().getItemKehec(16).isEmpty());
		assertEquals(13, dao().getItemComposeList().size());
		// These are the stage names where item 8 drops; item 16 drops nowhere.
		assertEquals(new HashSet<String>(Arrays.asList("2-2 迷雾森林", "3-5 熔岩洞窟")),
				new HashSet<String>(dao().getPassItemData(8)));
		assertTrue(dao().getPassItemData(16).isEmpty());
		assertEquals(2, dao().getPassItemInfo(2).getPass_id());
		assertEquals(3, dao().getPassCardInfo(4).getPass_id());
		assertEquals(5, dao().getPassinfos().size());
	}

	@Test
	public void skillsAwakeAndTags() {
		List<CardsSkillInfo> skills = dao().getCardsSkills(1);
		assertEquals(8, skills.size());
		int awake = 0, extra = 0;
		// Card 1 has eight skills, one flagged awake and three with displayOrder 5 or more.
		for (CardsSkillInfo s : skills) {
			awake += s.getAwake();
			extra += s.getDisplayOrder() >= 5 ? 1 : 0;
		}
		assertEquals(1, awake);
		assertEquals(3, extra);
		List<CardsSkillInfo> names = dao().getCardsSkillsList();
		// That is 38 + 48 × 4 = 230 skill rows in all.
		assertEquals(38 + 48 * 4, names.size());
		assertEquals("淘汰之刃", names.get(0).getName());
		List<CardsAwakeInfo> awakes = dao().getCardsAwakeList();
		// Awake rows come in descending card id order, and each carries the icon of its item.
		assertEquals(Arrays.asList(7, 4, 1), Arrays.asList(awakes.get(0).getCardId(), awakes.get(1).getCardId(),
				awakes.get(2).getCardId()));
		assertEquals("items/16.png", awakes.get(0).getItemIconUrl());
		assertEquals(14, dao().getCardsHeroTagList().size());
		assertEquals(5, dao().getHeroTagList().size());
	}
}
