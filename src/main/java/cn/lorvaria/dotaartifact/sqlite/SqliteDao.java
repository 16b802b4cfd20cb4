/*
 * Reads the game's reference data (cards, items, skills, hero tags, passes and the tables linking
 * them) from a local SQLite database and maps each row into a data object, one public method per
 * query. A single lazily created instance keeps a static helper and one shared SQLiteDatabase
 * field. The constructor has the helper create the database and opens a first handle. Each query
 * method then gets an open handle, wraps its read in a transaction, walks the cursor, and closes
 * the cursor and the database before returning. Exceptions raised inside a method's try block are
 * logged rather than thrown, and the method returns whatever it had built: an empty or partial
 * list, a blank or partly filled object, or null for getMeta and getItemById.
 */
package cn.lorvaria.dotaartifact.sqlite;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.lorvaria.dotaartifact.data.CardInfo;
import cn.lorvaria.dotaartifact.data.CardsAwakeInfo;
import cn.lorvaria.dotaartifact.data.CardsEvoItemInfo;
import cn.lorvaria.dotaartifact.data.CardsHeroTagInfo;
import cn.lorvaria.dotaartifact.data.CardsSkillInfo;
import cn.lorvaria.dotaartifact.data.HeroTagInfo;
import cn.lorvaria.dotaartifact.data.ItemComposeInfo;
import cn.lorvaria.dotaartifact.data.ItemInfo;
import cn.lorvaria.dotaartifact.data.MetaInfo;
import cn.lorvaria.dotaartifact.data.PassCard;
import cn.lorvaria.dotaartifact.data.PassInfo;
import cn.lorvaria.dotaartifact.data.PassItem;
import cn.lorvaria.dotaartifact.util.LogUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Data-access singleton: callers get it through getInstance and call its query methods. Each query
 * method is self-contained and leaves the shared database closed, so the methods can be called in
 * any order.
 */
public class SqliteDao {
	/**
	 * Static, so it is set once, on the first construction, and kept after that. DBHelper.init
	 * must receive a context before DBHelper.getInstance is asked for the helper.
	 */
	private static DBHelper openHelper;
	/**
	 * The single object handed out by getInstance; it stays null until the first call.
	 */
	private static SqliteDao instance;
	/**
	 * Context from the first getInstance call; contexts passed to later calls are never stored.
	 */
	private final Context context;
	/**
	 * Shared handle that the query methods reassign. Every method closes it before returning, so
	 * between calls it is normally closed, which is why each method reopens it or checks it first.
	 */
	private SQLiteDatabase db;

	/**
	 * Runs only from the first getInstance call. It sets up the helper if none exists, asks it to
	 * create the database, then opens a readable handle so that db is non-null before any query
	 * runs.
	 */
	private SqliteDao(Context context) {
		this.context = context;
		// The null check stops DBHelper.init from running a second time when a helper already
		// exists.
		if (openHelper == null) {
			DBHelper.init(context);
			openHelper = DBHelper.getInstance();
		}
		// An IOException from creating the database is printed and swallowed, so construction goes
		// on and still opens a handle. If a table is then missing, each query fails with its own
		// logged exception and returns an empty or default result.
		try {
			openHelper.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Opening here guarantees db is non-null, which the card queries depend on because they
		// call db.isOpen() instead of reopening unconditionally.
		db = openHelper.getReadableDatabase();

	}

	/**
	 * Lazily creates the single instance on the first call and returns it on every call. The
	 * context argument of any later call is ignored.
	 */
	public static SqliteDao getInstance(Context context) {
		if (instance == null) {
			instance = new SqliteDao(context);
		}
		return instance;
	}
	
	/**
	 * Looks up the stat row for one card at one star level in tp_dtcq_cards_meta. Returns null
	 * when no row matches. If several rows match, each one builds a fresh MetaInfo and only the
	 * last in id order survives; for example, ids 7 and 9 for card 3 at star 2 yield the row with
	 * id 9.
	 */
	public MetaInfo  getMeta(int cardid,int star){

		// A new handle is fetched because the previous query closed the shared one. This call and
		// beginTransaction sit outside the try, so a failure here reaches the caller instead of
		// being logged.
		db = openHelper.getReadableDatabase();
		 // The transaction only brackets reads. On success it is marked successful and ended,
		 // which commits; on failure it is ended unmarked, which rolls back. Either way there is
		 // nothing to undo.
		 db.beginTransaction();
		
		 MetaInfo info=null;
		try {
			// Both ints are turned into strings because rawQuery takes its arguments as a String
			// array; card 12 at star 3 binds as "12" and "3".
			Cursor cursor = db.rawQuery(
					"select id,card_id,star,zdsmzh,zdsmzh_fm,wlgjl,wlgjl_fm,mfqd,mfqd_fm,wlhj,wlhj_fm,mfkx,mfkx_fm,wlbj,wlbj_fm,mfbj,mfbj_fm,shmhf,shmhf_fm,nlhf,nlhf_fm,shb,shb_fm,chtwlhj,chtwlhj_fm,hshmfkx,hshmfkx_fm,xxdj,xxdj_fm,nlxhjd,nlxhjd_fm,zljnxgtg,zljnxgtg_fm,hit,hit_fm,skill,skill_fm,dkchmjl,dkchmjl_fm from tp_dtcq_cards_meta where card_id=? and star=? order by id",
					new String[] { cardid + "", star + "" });
			while (cursor.moveToNext()) {
				// Creating the object inside the loop is what leaves info null when there are no
				// rows and makes the last row win when there are several.
				info= new MetaInfo();
				info.setId(cursor.getInt(cursor.getColumnIndex("id")));
				info.setCard_id(cursor.getInt(cursor.getColumnIndex("card_id")));
				info.setStar(cursor.getInt(cursor.getColumnIndex("star")));
				
				// Every column, each base field and its _fm partner alike, is read with getInt.
				// Each pair of lines copies one column and then its _fm companion into the
				// matching setters.
				info.setZdsmzh(cursor.getInt(cursor.getColumnIndex("zdsmzh")));
				info.setZdsmzh_fm(cursor.getInt(cursor.getColumnIndex("zdsmzh_fm")));
				
				info.setWlgjl(cursor.getInt(cursor.getColumnIndex("wlgjl")));
				info.setWlgjl_fm(cursor.getInt(cursor.getColumnIndex("wlgjl_fm")));
				
				info.setMfqd(cursor.getInt(cursor.getColumnIndex("mfqd")));
				info.setMfqd_fm(cursor.getInt(cursor.getColumnIndex("mfqd_fm")));
				
				info.setWlhj(cursor.getInt(cursor.getColumnIndex("wlhj")));
				info.setWlhj_fm(cursor.getInt(cursor.getColumnIndex("wlhj_fm")));
				
				info.setMfkx(cursor.getInt(cursor.getColumnIndex("mfkx")));
				info.setMfkx_fm(cursor.getInt(cursor.getColumnIndex("mfkx_fm")));
				
				info.setWlbj(cursor.getInt(cursor.getColumnIndex("wlbj")));
				info.setWlbj_fm(cursor.getInt(cursor.getColumnIndex("wlbj_fm")));
				
				info.setMfbj(cursor.getInt(cursor.getColumnIndex("mfbj")));
				info.setMfbj_fm(cursor.getInt(cursor.getColumnIndex("mfbj_fm")));
				
				info.setShmhf(cursor.getInt(cursor.getColumnIndex("shmhf")));
				info.setShmhf_fm(cursor.getInt(cursor.getColumnIndex("shmhf_fm")));
				
				info.setNlhf(cursor.getInt(cursor.getColumnIndex("nlhf")));
				info.setNlhf_fm(cursor.getInt(cursor.getColumnIndex("nlhf_fm")));
				
				info.setShb(cursor.getInt(cursor.getColumnIndex("shb")));
				info.setShb_fm(cursor.getInt(cursor.getColumnIndex("shb_fm")));
				
				info.setChtwlhj(cursor.getInt(cursor.getColumnIndex("chtwlhj")));
				info.setChtwlhj_fm(cursor.getInt(cursor.getColumnIndex("chtwlhj_fm")));
				
				info.setHshmfkx(cursor.getInt(cursor.getColumnIndex("hshmfkx")));
				info.setHshmfkx_fm(cursor.getInt(cursor.getColumnIndex("hshmfkx_fm")));
				
				info.setXxdj(cursor.getInt(cursor.getColumnIndex("xxdj")));
				info.setXxdj_fm(cursor.getInt(cursor.getColumnIndex("xxdj_fm")));
				
				info.setNlxhjd(cursor.getInt(cursor.getColumnIndex("nlxhjd")));
				info.setNlxhjd_fm(cursor.getInt(cursor.getColumnIndex("nlxhjd_fm")));
				
				info.setZljnxgtg(cursor.getInt(cursor.getColumnIndex("zljnxgtg")));
				info.setZljnxgtg_fm(cursor.getInt(cursor.getColumnIndex("zljnxgtg_fm")));
				
				info.setHit(cursor.getInt(cursor.getColumnIndex("hit")));
				info.setHit_fm(cursor.getInt(cursor.getColumnIndex("hit_fm")));
				
				info.setSkill(cursor.getInt(cursor.getColumnIndex("skill")));
				info.setSkill_fm(cursor.getInt(cursor.getColumnIndex("skill_fm")));
				
				info.setDkchmjl(cursor.getInt(cursor.getColumnIndex("dkchmjl")));
				info.setDkchmjl_fm(cursor.getInt(cursor.getColumnIndex("dkchmjl_fm")));
			}
			// On the success path the cursor is closed first, then the transaction is committed
			// and the database closed. The next query then has to reopen the database.
			cursor.close();
			db.setTransactionSuccessful();
			db.endTransaction();
			db.close();
			// This return and the one after the catch hand back the same variable; this one is
			// reached only when no exception occurred.
			return info;
		} catch (Exception e) {
			LogUtil.error(e);
			db.endTransaction();
			db.close();
		}
		return info;
	}



	/**
	 * Loads every row of tp_dtcq_item, ordered by id ascending, into ItemInfo objects. An empty
	 * table gives an empty list, never null.
	 */
	public List<ItemInfo> getItemInfoData() {
		db = openHelper.getReadableDatabase();
		db.beginTransaction();
		// The list exists before the try, so the catch path can still return it, empty or holding
		// the rows added before the failure.
		List<ItemInfo> itemDataList = new ArrayList<ItemInfo>();
		try {
			// The select lists exactly the ten columns the setters read by name. getColumnIndex
			// returns -1 for a name that is not selected, and reading index -1 throws, so a new
			// setter here needs its column added to this select.
			Cursor cursor = db.rawQuery("select id,name, icon,description,effect,price,type,color,minGrade,enchant from tp_dtcq_item order by id",new String[] {});
			while (cursor.moveToNext()) {
				ItemInfo itemData = new ItemInfo();
				itemData.setId(cursor.getInt(cursor.getColumnIndex("id")));
				itemData.setName(cursor.getString(cursor.getColumnIndex("name")));
				itemData.setIcon(cursor.getString(cursor.getColumnIndex("icon")));
				itemData.setDescription(cursor.getString(cursor.getColumnIndex("description")));
				itemData.setEffect(cursor.getString(cursor.getColumnIndex("effect")));
				itemData.setPrice(cursor.getInt(cursor.getColumnIndex("price")));
				itemData.setType(cursor.getInt(cursor.getColumnIndex("type")));
				itemData.setColor(cursor.getInt(cursor.getColumnIndex("color")));				
				// The minGrade column feeds setMingrade; the two names differ in case.
				itemData.setMingrade(cursor.getInt(cursor.getColumnIndex("minGrade")));
				itemData.setEnchant(cursor.getString(cursor.getColumnIndex("enchant")));
				itemDataList.add(itemData);
			}
			cursor.close();
			db.setTransactionSuccessful();
			db.endTransaction();
			db.close();
			// A successful run returns the full list; the catch path below returns only the rows
			// added before the failure.
			return itemDataList;
		} catch (Exception e) {
			LogUtil.error(e);
			db.endTransaction();
			db.close();
		}
		return itemDataList;
	}
	/**
	 * Same row mapping as getItemInfoData, limited to items whose color is 3 or 4, ordered by id.
	 */
	public List<ItemInfo> getItemInfoDataforcall() {
		db = openHelper.getReadableDatabase();
		db.beginTransaction();
		List<ItemInfo> itemDataList = new ArrayList<ItemInfo>();
		try {
			// A row whose color is NULL matches neither equality test and is left out.
			Cursor cursor = db.rawQuery("select id,name, icon,description,effect,price,type,color,minGrade,enchant from tp_dtcq_item where color =3 or color =4 order by id",new String[] {});
			while (cursor.moveToNext()) {
				ItemInfo itemData = new ItemInfo();
				itemData.setId(cursor.getInt(cursor.getColumnIndex("id")));
				itemData.setName(cursor.getString(cursor.getColumnIndex("name")));
				itemData.setIcon(cursor.getString(cursor.getColumnIndex("icon")));
				itemData.setDescription(cursor.getString(cursor.getColumnIndex("description")));
				itemData.setEffect(cursor.getString(cursor.getColumnIndex("effect")));
				itemData.setPrice(cursor.getInt(cursor.getColumnIndex("price")));
				itemData.setType(cursor.getInt(cursor.getColumnIndex("type")));
				itemData.setColor(cursor.getInt(cursor.getColumnIndex("color")));				
				itemData.setMingrade(cursor.getInt(cursor.getColumnIndex("minGrade")));
				itemData.setEnchant(cursor.getString(cursor.getColumnIndex("enchant")));
				itemDataList.add(itemData);
			}
			cursor.close();
			db.setTransactionSuccessful();
			db.endTransaction();
			db.close();
			return itemDataList;
		} catch (Exception e) {
			LogUtil.error(e);
			db.endTransaction();
			db.close();
		}
		return itemDataList;
	}
	/**
	 * Same row mapping, keeping items whose color is neither 4 nor 5. Color 3 therefore appears
	 * both here and in getItemInfoDataforcall, while color 4 appears only there and color 5 in
	 * neither.
	 */
	public List<ItemInfo> getItemInfoDataforcalllow() {
		db = openHelper.getReadableDatabase();
		db.beginTransaction();
		List<ItemInfo> itemDataList = new ArrayList<ItemInfo>();
		try {
			// Under SQL's rules a NULL color makes both != tests unknown, so rows with a NULL
			// color are excluded here as well.
			Cursor cursor = db.rawQuery("select id,name, icon,description,effect,price,type,color,minGrade,enchant from tp_dtcq_item where color !=4 and color !=5 order by id",new String[] {});
			while (cursor.moveToNext()) {
				ItemInfo itemData = new ItemInfo();
				itemData.setId(cursor.getInt(cursor.getColumnIndex("id")));
				itemData.setName(cursor.getString(cursor.getColumnIndex("name")));
				itemData.setIcon(cursor.getString(cursor.getColumnIndex("icon")));
				itemData.setDescription(cursor.getString(cursor.getColumnIndex("description")));
				itemData.setEffect(cursor.getString(cursor.getColumnIndex("effect")));
				itemData.setPrice(cursor.getInt(cursor.getColumnIndex("price")));
				itemData.setType(cursor.getInt(cursor.getColumnIndex("type")));
				itemData.setColor(cursor.getInt(cursor.getColumnIndex("color")));				
				itemData.setMingrade(cursor.getInt(cursor.getColumnIndex("minGrade")));
				itemData.setEnchant(cursor.getString(cursor.getColumnIndex("enchant")));
				itemDataList.add(itemData);
			}
			cursor.close();
			db.setTransactionSuccessful();
			db.endTransaction();
			db.close();
			return itemDataList;
		} catch (Exception e) {
			LogUtil.error(e);
			db.endTransaction();
			db.close();
		}
		return itemDataList;
	}
	/**
	 * Substring search on item names, ordered by id. The title is wrapped in % wildcards and
	 * passed as a bound argument, so it cannot alter the query text.
	 */
	public List<ItemInfo> getQueryItemInfoData(String title) {
		db = openHelper.getReadableDatabase();
		db.beginTransaction();
		List<ItemInfo> itemDataList = new ArrayList<ItemInfo>();
		try {
			Cursor cursor = db.rawQuery(
					"select id,name, icon,description,effect,price,type,color,minGrade,enchant from tp_dtcq_item where name like ? order by id",new String[] {"%"+title+"%"});
			while (cursor.moveToNext()) {
				ItemInfo itemData = new ItemInfo();
				itemData.setId(cursor.getInt(cursor.getColumnIndex("id")));
				itemData.setName(cursor.getString(cursor.getColumnIndex("name")));
				itemData.setIcon(cursor.getString(cursor.getColumnIndex("icon")));
				itemData.setDescription(cursor.getString(cursor.getColumnIndex("description")));
				itemData.setEffect(cursor.getString(cursor.getColumnIndex("effect")));
				itemData.setPrice(cursor.getInt(cursor.getColumnIndex("price")));
				itemData.setType(cursor.getInt(cursor.getColumnIndex("type")));
				itemData.setColor(cursor.getInt(cursor.getColumnIndex("color")));				
				itemData.setMingrade(cursor.getInt(cursor.getColumnIndex("minGrade")));
				itemData.setEnchant(cursor.getString(cursor.getColumnIndex("enchant")));
				itemDataList.add(itemData);
			}
			cursor.close();
			db.setTransactionSuccessful();
			db.endTransaction();
			db.close();
			return itemDataList;
		} catch (Exception e) {
			LogUtil.error(e);
			db.endTransaction();
			db.close();
		}
		return itemDataList;
	}	
	/**
	 * Returns the items with exactly the given color, ordered by id. A color no item has yields an
	 * empty list.
	 */
	public List<ItemInfo> getColorItemInfoData(int color) {
		db = openHelper.getReadableDatabase();
		db.beginTransaction();
		List<ItemInfo> itemDataList = new ArrayList<ItemInfo>();
		try {
			// The int is bound in text form, for example 5 as "5".
			Cursor cursor = db.rawQuery("select id,name, icon,description,effect,price,type,color,minGrade,enchant from tp_dtcq_item where color = ? order by id",new String[] {color+""});
			while (cursor.moveToNext()) {
				ItemInfo itemData = new ItemInfo();
				itemData.setId(cursor.getInt(cursor.getColumnIndex("id")));
				itemData.setName(cursor.getString(cursor.getColumnIndex("name")));
				itemData.setIcon(cursor.getString(cursor.getColumnIndex("icon")));
				itemData.setDescription(cursor.getString(cursor.getColumnIndex("description")));
				itemData.setEffect(cursor.getString(cursor.getColumnIndex("effect")));
				itemData.setPrice(cursor.getInt(cursor.getColumnIndex("price")));
				itemData.setType(cursor.getInt(cursor.getColumnIndex("type")));
				itemData.setColor(cursor.getInt(cursor.getColumnIndex("color")));				
				itemData.setMingrade(cursor.getInt(cursor.getColumnIndex("minGrade")));
				itemData.setEnchant(cursor.getString(cursor.getColumnIndex("enchant")));
				itemDataList.add(itemData);
			}
			cursor.close();
			db.setTransactionSuccessful();
			db.endTransaction();
			db.close();
			return itemDataList;
		} catch (Exception e) {
			LogUtil.error(e);
			db.endTransaction();
			db.close();
		}
		return itemDataList;
	}
	/**
	 * Returns the items with exactly the given type, ordered by id, using the same row mapping as
	 * the other item queries. A type no item has yields an empty list.
	 */
	public List<ItemInfo> getTypeItemInfoData(int type) {
		db = openHelper.getReadableDatabase();
		db.beginTransaction();
		List<ItemInfo> itemDataList = new ArrayList<ItemInfo>();
		try {
			Cursor cursor = db.rawQuery("select id,name, icon,description,effect,price,type,color,minGrade,enchant from tp_dtcq_item where type = ? order by id",new String[] {type+""});
			while (cursor.moveToNext()) {
				ItemInfo itemData = new ItemInfo();
				itemData.setId(cursor.getInt(cursor.getColumnIndex("id")));
				itemData.setName(cursor.getString(cursor.getColumnIndex("name")));
				itemData.setIcon(cursor.getString(cursor.getColumnIndex("icon")));
				itemData.setDescription(cursor.getString(cursor.getColumnIndex("description")));
				itemData.setEffect(cursor.getString(cursor.getColumnIndex("effect")));
				itemData.setPrice(cursor.getInt(cursor.getColumnIndex("price")));
				itemData.setType(cursor.getInt(cursor.getColumnIndex("type")));
				itemData.setColor(cursor.getInt(cursor.getColumnIndex("color")));				
				itemData.setMingrade(cursor.getInt(cursor.getColumnIndex("minGrade")));
				itemData.setEnchant(cursor.getString(cursor.getColumnIndex("enchant")));
				itemDataList.add(itemData);
			}
			cursor.close();
			db.setTransactionSuccessful();
			db.endTransaction();
			db.close();
			return itemDataList;
		} catch (Exception e) {
			LogUtil.error(e);
			db.endTransaction();
			db.close();
		}
		return itemDataList;
	}	
	/**
	 * Fetches one item by id but, unlike getItemById, never returns null. With no match the caller
	 * gets the ItemInfo created below with no setter applied, so a miss cannot be detected by a
	 * null check.
	 */
	public ItemInfo getidItemInfoData(int id) {
		db = openHelper.getReadableDatabase();
		db.beginTransaction();
		// The object is created before the query and filled in place. If several rows shared the
		// id, each would overwrite the fields and the last row read would decide them.
		ItemInfo itemData = new ItemInfo();
		try {
			Cursor cursor = db.rawQuery("select id,name, icon,description,effect,price,type,color,minGrade,enchant from tp_dtcq_item where id=? order by id",new String[] {id+""});
			while (cursor.moveToNext()) {
				itemData.setId(cursor.getInt(cursor.getColumnIndex("id")));
				itemData.setName(cursor.getString(cursor.getColumnIndex("name")));
				itemData.setIcon(cursor.getString(cursor.getColumnIndex("icon")));
				itemData.setDescription(cursor.getString(cursor.getColumnIndex("description")));
				itemData.setEffect(cursor.getString(cursor.getColumnIndex("effect")));
				itemData.setPrice(cursor.getInt(cursor.getColumnIndex("price")));
				itemData.setType(cursor.getInt(cursor.getColumnIndex("type")));
				itemData.setColor(cursor.getInt(cursor.getColumnIndex("color")));				
				itemData.setMingrade(cursor.getInt(cursor.getColumnIndex("minGrade")));
				itemData.setEnchant(cursor.getString(cursor.getColumnIndex("enchant")));
			}
			cursor.close();
			db.setTransactionSuccessful();
			db.endTransaction();
			db.close();
			return itemData;
		} catch (Exception e) {
			LogUtil.error(e);
			db.endTransaction();
			db.close();
		}
		return itemData;
	}
	
	/**
	 * Fetches one item by id. It returns null when no row matches or when an error occurs before
	 * the first row, and otherwise the ItemInfo built from the last matching row.
	 */
	public ItemInfo getItemById(int id){
		db = openHelper.getReadableDatabase();
		db.beginTransaction();		
		ItemInfo itemData = null;
		try {
			Cursor cursor = db.rawQuery("select id,name, icon,description,effect,price,type,color,minGrade,enchant from tp_dtcq_item where id = ?",new String[] { id + "" });
			while (cursor.moveToNext()) {
				// The object is created only once a row exists, which is what lets a miss come
				// back as null.
				itemData = new ItemInfo();
				itemData.setId(cursor.getInt(cursor.getColumnIndex("id")));
				itemData.setName(cursor.getString(cursor.getColumnIndex("name")));
				itemData.setIcon(cursor.getString(cursor.getColumnIndex("icon")));
				itemData.setDescription(cursor.getString(cursor.getColumnIndex("description")));
				itemData.setEffect(cursor.getString(cursor.getColumnIndex("effect")));
				itemData.setPrice(cursor.getInt(cursor.getColumnIndex("price")));
				itemData.setType(cursor.getInt(cursor.getColumnIndex("type")));
				itemData.setColor(cursor.getInt(cursor.getColumnIndex("color")));
				itemData.setMingrade(cursor.getInt(cursor.getColumnIndex("minGrade")));
				itemData.setEnchant(cursor.getString(cursor.getColumnIndex("enchant")));
			}
			cursor.close();
			db.setTransactionSuccessful();
			db.endTransaction();
			db.close();
			return itemData;
		} catch (Exception e) {
			LogUtil.error(e);
			db.endTransaction();
			db.close();
		}
		return itemData;
	}
	
	/**
	 * Finds the cards linked to an item through tp_dtcq_cards_evoitem, highest card id first.
	 * DISTINCT collapses repeated link rows, so if card 8 lists item 5 twice, the result holds a
	 * single entry for card 8.
	 */
	public List<CardsEvoItemInfo> getCardsByItemId(int id) {
		db = openHelper.getReadableDatabase();
		db.beginTransaction();
		List<CardsEvoItemInfo> ceiDataList = new ArrayList<CardsEvoItemInfo>();
		try {
			// The WHERE on c.id discards link rows whose item is missing, so the left join to
			// items acts as an inner join. The left join to cards remains, so a link to a card id
			// absent from tp_dtcq_cards still yields a row whose card id, title and icon are NULL.
			Cursor cursor = db.rawQuery("select distinct b.id as card_id,c.id as item_id,b.title as title,b.icon as icon from tp_dtcq_cards_evoitem a left join tp_dtcq_cards b on a.[card_id]=b.[id] left join tp_dtcq_item c on a.[item_id] = c.[id] where c.id = ? order by b.id desc",new String[] {id+""});
			while (cursor.moveToNext()) {
				CardsEvoItemInfo ceiData = new CardsEvoItemInfo();
				ceiData.setCardId(cursor.getInt(cursor.getColumnIndex("card_id")));
				// Because of the WHERE filter, item_id always equals the id argument.
				ceiData.setItemId(cursor.getInt(cursor.getColumnIndex("item_id")));
				ceiData.setCardName(cursor.getString(cursor.getColumnIndex("title")));
				ceiData.setCardIcon(cursor.getString(cursor.getColumnIndex("icon")));
				ceiDataList.add(ceiData);
			}
			cursor.close();
			db.setTransactionSuccessful();
			db.endTransaction();
			db.close();
			return ceiDataList;
		} catch (Exception e) {
			LogUtil.error(e);
			db.endTransaction();
			db.close();
		}
		return ceiDataList;
	}


	/**
	 * Loads every card from tp_dtcq_cards, highest id first, mapping all 49 selected columns into
	 * a CardInfo per row. An empty table gives an empty list.
	 */
	public List<CardInfo> getCardinfoList(){
		List<CardInfo>  alist = new ArrayList<CardInfo>();
		
		try{
			// Unlike the item queries, this one reopens only when the shared handle is closed. It
			// relies on the constructor having set db, and here the check, the reopen and
			// beginTransaction all sit inside the try.
			if(!db.isOpen()){
			db = openHelper.getReadableDatabase();
			}
			db.beginTransaction();	
			Cursor cursor = db.rawQuery("select id, Class, Title, Description ,pinyin,Icon,Cover,place,skill1,skill2,skill3, skill4,skill1_des,skill2_des,skill3_des,skill4_des,skill1_icon,skill2_icon,skill3_icon,skill4_icon,StrValue,IntValue,DexValue,maxHealth,AtnValue,MagValue,AcValue,MrValue,CrtValue,Source,SourceUrl,Cover2,skill1_rec,skill2_rec,skill3_rec,skill4_rec,skill1_recstr,skill2_recstr,skill3_recstr,skill4_recstr,minStar,recStar,keywords,musicurl,musictime,skill1_order,skill2_order,skill3_order,skill4_order from tp_dtcq_cards order by id desc",new String[]{});
			while(cursor.moveToNext()){
				
				CardInfo info = new CardInfo();
				info.setId(cursor.getInt(cursor.getColumnIndex("id")));
				// The Class column is stored as the card type.
				info.setCardtype(cursor.getInt(cursor.getColumnIndex("Class")));
				info.setTitle(cursor.getString(cursor.getColumnIndex("Title")));
				info.setDescription(cursor.getString(cursor.getColumnIndex("Description")));
				info.setPinyin(cursor.getString(cursor.getColumnIndex("pinyin")));
				info.setIcon(cursor.getString(cursor.getColumnIndex("Icon")));
				info.setCover(cursor.getString(cursor.getColumnIndex("Cover")));
			    info.setPlace(cursor.getInt(cursor.getColumnIndex("place")));
				info.setSkill1(cursor.getString(cursor.getColumnIndex("skill1")));
				info.setSkill2(cursor.getString(cursor.getColumnIndex("skill2")));
				info.setSkill3(cursor.getString(cursor.getColumnIndex("skill3")));
				info.setSkill4(cursor.getString(cursor.getColumnIndex("skill4")));
				
				info.setSkill1_des(cursor.getString(cursor.getColumnIndex("skill1_des")));
				info.setSkill2_des(cursor.getString(cursor.getColumnIndex("skill2_des")));
				info.setSkill3_des(cursor.getString(cursor.getColumnIndex("skill3_des")));
				info.setSkill4_des(cursor.getString(cursor.getColumnIndex("skill4_des")));
				
				info.setSkill1_icon(cursor.getString(cursor.getColumnIndex("skill1_icon")));
				info.setSkill2_icon(cursor.getString(cursor.getColumnIndex("skill2_icon")));
				info.setSkill3_icon(cursor.getString(cursor.getColumnIndex("skill3_icon")));
				info.setSkill4_icon(cursor.getString(cursor.getColumnIndex("skill4_icon")));
				
				info.setStrValue(cursor.getInt(cursor.getColumnIndex("StrValue")));
				info.setIntValue(cursor.getInt(cursor.getColumnIndex("IntValue")));
				info.setDexValue(cursor.getInt(cursor.getColumnIndex("DexValue")));
				info.setMaxHealth(cursor.getInt(cursor.getColumnIndex("maxHealth")));
				// The AtnValue column is passed to setAntValue.
				info.setAntValue(cursor.getInt(cursor.getColumnIndex("AtnValue")));
				info.setMagValue(cursor.getInt(cursor.getColumnIndex("MagValue")));
				info.setAcValue(cursor.getInt(cursor.getColumnIndex("AcValue")));
				// CrtValue and MrValue are read in the reverse of their select order; lookups go
				// by name, so the order of these lines does not matter.
				info.setCrtValue(cursor.getInt(cursor.getColumnIndex("CrtValue")));
				info.setMrValue(cursor.getInt(cursor.getColumnIndex("MrValue")));
				
				info.setSource(cursor.getString(cursor.getColumnIndex("Source")));
				info.setSourceUrl(cursor.getString(cursor.getColumnIndex("SourceUrl")));
				info.setCover2(cursor.getString(cursor.getColumnIndex("Cover2")));
				
				// Each skill has a rec int and a recstr string, read as separate columns for
				// skills 1 to 4.
				info.setSkill1_rec(cursor.getInt(cursor.getColumnIndex("skill1_rec")));
				info.setSkill2_rec(cursor.getInt(cursor.getColumnIndex("skill2_rec")));
				info.setSkill3_rec(cursor.getInt(cursor.getColumnIndex("skill3_rec")));
				info.setSkill4_rec(cursor.getInt(cursor.getColumnIndex("skill4_rec")));
				
				info.setSkill1_recstr(cursor.getString(cursor.getColumnIndex("skill1_recstr")));
				info.setSkill2_recstr(cursor.getString(cursor.getColumnIndex("skill2_recstr")));
				info.setSkill3_recstr(cursor.getString(cursor.getColumnIndex("skill3_recstr")));
				info.setSkill4_recstr(cursor.getString(cursor.getColumnIndex("skill4_recstr")));
				
				info.setMinStar(cursor.getInt(cursor.getColumnIndex("minStar")));
				info.setRecStar(cursor.getInt(cursor.getColumnIndex("recStar")));
				
				info.setKeywords(cursor.getString(cursor.getColumnIndex("keywords")));
				
				info.setMusicurl(cursor.getString(cursor.getColumnIndex("musicurl")));
				info.setMusictime(cursor.getString(cursor.getColumnIndex("musictime")));
				
				info.setSkill1_order(cursor.getInt(cursor.getColumnIndex("skill1_order")));
				info.setSkill2_order(cursor.getInt(cursor.getColumnIndex("skill2_order")));
				info.setSkill3_order(cursor.getInt(cursor.getColumnIndex("skill3_order")));
				info.setSkill4_order(cursor.getInt(cursor.getColumnIndex("skill4_order")));
				
		        // Each row becomes its own CardInfo, so duplicate rows would appear as separate
		        // list entries.
		        alist.add(info);	
			}
			cursor.close();
			db.setTransactionSuccessful();
			db.endTransaction();
			db.close();
			return alist;
		}catch(Exception e){
			LogUtil.error(e);
			db.endTransaction();
			db.close();
		}
		return alist;
	}
	
	
	/**
	 * Same card mapping as getCardinfoList, limited to one place value, highest id first.
	 */
	public List<CardInfo> getCardinfoListByPlace(int place){
		List<CardInfo>  alist = new ArrayList<CardInfo>();
		
		try{
			if(!db.isOpen()){
			db = openHelper.getReadableDatabase();
			}
			db.beginTransaction();	
			// place is bound as text, for example 2 as "2"; a place no card has gives an empty
			// list.
			Cursor cursor = db.rawQuery("select id, Class, Title, Description ,pinyin,Icon,Cover,place,skill1,skill2,skill3, skill4,skill1_des,skill2_des,skill3_des,skill4_des,skill1_icon,skill2_icon,skill3_icon,skill4_icon,StrValue,IntValue,DexValue,maxHealth,AtnValue,MagValue,AcValue,MrValue,CrtValue,Source,SourceUrl,Cover2,skill1_rec,skill2_rec,skill3_rec,skill4_rec,skill1_recstr,skill2_recstr,skill3_recstr,skill4_recstr,minStar,recStar,keywords,musicurl,musictime,skill1_order,skill2_order,skill3_order,skill4_order from tp_dtcq_cards where place=?  order by id desc",new String[]{place+""});
			while(cursor.moveToNext()){
				
				CardInfo info = new CardInfo();
				info.setId(cursor.getInt(cursor.getColumnIndex("id")));
				info.setCardtype(cursor.getInt(cursor.getColumnIndex("Class")));
				info.setTitle(cursor.getString(cursor.getColumnIndex("Title")));
				info.setDescription(cursor.getString(cursor.getColumnIndex("Description")));
				info.setPinyin(cursor.getString(cursor.getColumnIndex("pinyin")));
				info.setIcon(cursor.getString(cursor.getColumnIndex("Icon")));
				info.setCover(cursor.getString(cursor.getColumnIndex("Cover")));
			    info.setPlace(cursor.getInt(cursor.getColumnIndex("place")));
				info.setSkill1(cursor.getString(cursor.getColumnIndex("skill1")));
				info.setSkill2(cursor.getString(cursor.getColumnIndex("skill2")));
				info.setSkill3(cursor.getString(cursor.getColumnIndex("skill3")));
				info.setSkill4(cursor.getString(cursor.getColumnIndex("skill4")));
				
				info.setSkill1_des(cursor.getString(cursor.getColumnIndex("skill1_des")));
				info.setSkill2_des(cursor.getString(cursor.getColumnIndex("skill2_des")));
				info.setSkill3_des(cursor.getString(cursor.getColumnIndex("skill3_des")));
				info.setSkill4_des(cursor.getString(cursor.getColumnIndex("skill4_des")));
				
				info.setSkill1_icon(cursor.getString(cursor.getColumnIndex("skill1_icon")));
				info.setSkill2_icon(cursor.getString(cursor.getColumnIndex("skill2_icon")));
				info.setSkill3_icon(cursor.getString(cursor.getColumnIndex("skill3_icon")));
				info.setSkill4_icon(cursor.getString(cursor.getColumnIndex("skill4_icon")));
				
				info.setStrValue(cursor.getInt(cursor.getColumnIndex("StrValue")));
				info.setIntValue(cursor.getInt(cursor.getColumnIndex("IntValue")));
				info.setDexValue(cursor.getInt(cursor.getColumnIndex("DexValue")));
				info.setMaxHealth(cursor.getInt(cursor.getColumnIndex("maxHealth")));
				info.setAntValue(cursor.getInt(cursor.getColumnIndex("AtnValue")));
				info.setMagValue(cursor.getInt(cursor.getColumnIndex("MagValue")));
				info.setAcValue(cursor.getInt(cursor.getColumnIndex("AcValue")));
				info.setCrtValue(cursor.getInt(cursor.getColumnIndex("CrtValue")));
				info.setMrValue(cursor.getInt(cursor.getColumnIndex("MrValue")));
				
				info.setSource(cursor.getString(cursor.getColumnIndex("Source")));
				info.setSourceUrl(cursor.getString(cursor.getColumnIndex("SourceUrl")));
				info.setCover2(cursor.getString(cursor.getColumnIndex("Cover2")));
				
				info.setSkill1_rec(cursor.getInt(cursor.getColumnIndex("skill1_rec")));
				info.setSkill2_rec(cursor.getInt(cursor.getColumnIndex("skill2_rec")));
				info.setSkill3_rec(cursor.getInt(cursor.getColumnIndex("skill3_rec")));
				info.setSkill4_rec(cursor.getInt(cursor.getColumnIndex("skill4_rec")));
				
				info.setSkill1_recstr(cursor.getString(cursor.getColumnIndex("skill1_recstr")));
				info.setSkill2_recstr(cursor.getString(cursor.getColumnIndex("skill2_recstr")));
				info.setSkill3_recstr(cursor.getString(cursor.getColumnIndex("skill3_recstr")));
				info.setSkill4_recstr(cursor.getString(cursor.getColumnIndex("skill4_recstr")));
				
				info.setMinStar(cursor.getInt(cursor.getColumnIndex("minStar")));
				info.setRecStar(cursor.getInt(cursor.getColumnIndex("recStar")));
				
				info.setKeywords(cursor.getString(cursor.getColumnIndex("keywords")));
				
				info.setMusicurl(cursor.getString(cursor.getColumnIndex("musicurl")));
				info.setMusictime(cursor.getString(cursor.getColumnIndex("musictime")));
				
				info.setSkill1_order(cursor.getInt(cursor.getColumnIndex("skill1_order")));
				info.setSkill2_order(cursor.getInt(cursor.getColumnIndex("skill2_order")));
				info.setSkill3_order(cursor.getInt(cursor.getColumnIndex("skill3_order")));
				info.setSkill4_order(cursor.getInt(cursor.getColumnIndex("skill4_order")));
				
		        alist.add(info);	
			}
			cursor.close();
			db.setTransactionSuccessful();
			db.endTransaction();
			db.close();
			return alist;
		}catch(Exception e){
			LogUtil.error(e);
			db.endTransaction();
			db.close();
		}
		return alist;
	}

	
	/**
	 * Returns one card by id. The CardInfo is built before the query, so a missing id returns that
	 * blank object instead of null, and a failure after some setters have run returns it partly
	 * filled.
	 */
	public CardInfo  getCardinfoById(int id){
		
		 CardInfo info = new CardInfo();
		
		try{
			if(!db.isOpen()){
			db = openHelper.getReadableDatabase();
			}
			db.beginTransaction();	
			// Every matching row writes into the same object, so the last row read in this
			// descending order decides each field.
			Cursor cursor = db.rawQuery("select id, Class, Title, Description ,pinyin,Icon,Cover,place,skill1,skill2,skill3, skill4,skill1_des,skill2_des,skill3_des,skill4_des,skill1_icon,skill2_icon,skill3_icon,skill4_icon,StrValue,IntValue,DexValue,maxHealth,AtnValue,MagValue,AcValue,MrValue,CrtValue,Source,SourceUrl,Cover2,skill1_rec,skill2_rec,skill3_rec,skill4_rec,skill1_recstr,skill2_recstr,skill3_recstr,skill4_recstr,minStar,recStar,keywords,musicurl,musictime,skill1_order,skill2_order,skill3_order,skill4_order from tp_dtcq_cards where id=?  order by id desc",new String[]{id+""});
			while(cursor.moveToNext()){
				
				
				info.setId(cursor.getInt(cursor.getColumnIndex("id")));
				info.setCardtype(cursor.getInt(cursor.getColumnIndex("Class")));
				info.setTitle(cursor.getString(cursor.getColumnIndex("Title")));
				info.setDescription(cursor.getString(cursor.getColumnIndex("Description")));
				info.setPinyin(cursor.getString(cursor.getColumnIndex("pinyin")));
				info.setIcon(cursor.getString(cursor.getColumnIndex("Icon")));
				info.setCover(cursor.getString(cursor.getColumnIndex("Cover")));
			    info.setPlace(cursor.getInt(cursor.getColumnIndex("place")));
				info.setSkill1(cursor.getString(cursor.getColumnIndex("skill1")));
				info.setSkill2(cursor.getString(cursor.getColumnIndex("skill2")));
				info.setSkill3(cursor.getString(cursor.getColumnIndex("skill3")));
				info.setSkill4(cursor.getString(cursor.getColumnIndex("skill4")));
				
				info.setSkill1_des(cursor.getString(cursor.getColumnIndex("skill1_des")));
				info.setSkill2_des(cursor.getString(cursor.getColumnIndex("skill2_des")));
				info.setSkill3_des(cursor.getString(cursor.getColumnIndex("skill3_des")));
				info.setSkill4_des(cursor.getString(cursor.getColumnIndex("skill4_des")));
				
				info.setSkill1_icon(cursor.getString(cursor.getColumnIndex("skill1_icon")));
				info.setSkill2_icon(cursor.getString(cursor.getColumnIndex("skill2_icon")));
				info.setSkill3_icon(cursor.getString(cursor.getColumnIndex("skill3_icon")));
				info.setSkill4_icon(cursor.getString(cursor.getColumnIndex("skill4_icon")));
				
				info.setStrValue(cursor.getInt(cursor.getColumnIndex("StrValue")));
				info.setIntValue(cursor.getInt(cursor.getColumnIndex("IntValue")));
				info.setDexValue(cursor.getInt(cursor.getColumnIndex("DexValue")));
				info.setMaxHealth(cursor.getInt(cursor.getColumnIndex("maxHealth")));
				info.setAntValue(cursor.getInt(cursor.getColumnIndex("AtnValue")));
				info.setMagValue(cursor.getInt(cursor.getColumnIndex("MagValue")));
				info.setAcValue(cursor.getInt(cursor.getColumnIndex("AcValue")));
				info.setCrtValue(cursor.getInt(cursor.getColumnIndex("CrtValue")));
				info.setMrValue(cursor.getInt(cursor.getColumnIndex("MrValue")));
				
				info.setSource(cursor.getString(cursor.getColumnIndex("Source")));
				info.setSourceUrl(cursor.getString(cursor.getColumnIndex("SourceUrl")));
				info.setCover2(cursor.getString(cursor.getColumnIndex("Cover2")));
				
				info.setSkill1_rec(cursor.getInt(cursor.getColumnIndex("skill1_rec")));
				info.setSkill2_rec(cursor.getInt(cursor.getColumnIndex("skill2_rec")));
				info.setSkill3_rec(cursor.getInt(cursor.getColumnIndex("skill3_rec")));
				info.setSkill4_rec(cursor.getInt(cursor.getColumnIndex("skill4_rec")));
				
				info.setSkill1_recstr(cursor.getString(cursor.getColumnIndex("skill1_recstr")));
				info.setSkill2_recstr(cursor.getString(cursor.getColumnIndex("skill2_recstr")));
				info.setSkill3_recstr(cursor.getString(cursor.getColumnIndex("skill3_recstr")));
				info.setSkill4_recstr(cursor.getString(cursor.getColumnIndex("skill4_recstr")));
				
				info.setMinStar(cursor.getInt(cursor.getColumnIndex("minStar")));
				info.setRecStar(cursor.getInt(cursor.getColumnIndex("recStar")));
				
				info.setKeywords(cursor.getString(cursor.getColumnIndex("keywords")));
				
				info.setMusicurl(cursor.getString(cursor.getColumnIndex("musicurl")));
				info.setMusictime(cursor.getString(cursor.getColumnIndex("musictime")));
				
				info.setSkill1_order(cursor.getInt(cursor.getColumnIndex("skill1_order")));
				info.setSkill2_order(cursor.getInt(cursor.getColumnIndex("skill2_order")));
				info.setSkill3_order(cursor.getInt(cursor.getColumnIndex("skill3_order")));
				info.setSkill4_order(cursor.getInt(cursor.getColumnIndex("skill4_order")));
				
		       
			}
			cursor.close();
			db.setTransactionSuccessful();
			db.endTransaction();
			db.close();
			return info;
		}catch(Exception e){
			LogUtil.error(e);
			db.endTransaction();
			db.close();
		}
		return info;
	}
	
	
	/**
	 * Loads the skill rows of one card. cardId is appended to the SQL text instead of being bound;
	 * being an int it contributes only digits and possibly a minus sign, so card 42 gives card_id
	 * =42.
	 */
	public List<CardsSkillInfo> getCardsSkills(int cardId){
		db = openHelper.getReadableDatabase();
		db.beginTransaction();
		List<CardsSkillInfo> cardsSkillList = new ArrayList<CardsSkillInfo>();
		try {
			// The query has no ORDER BY, so the list follows whatever order SQLite returns. Each
			// object carries its displayorder and recorder values for callers that need an order.
			Cursor cursor = db.rawQuery("select id,card_id,awake,name,description,icon,rec,recstr,recorder,displayorder from tp_dtcq_cards_skill where card_id ="+cardId ,new String[] {});
			while (cursor.moveToNext()) {
				CardsSkillInfo cardsSkill = new CardsSkillInfo();
				cardsSkill.setId(cursor.getInt(cursor.getColumnIndex("id")));
				cardsSkill.setCardId(cursor.getInt(cursor.getColumnIndex("card_id")));
				cardsSkill.setAwake(cursor.getInt(cursor.getColumnIndex("awake")));
				cardsSkill.setName(cursor.getString(cursor.getColumnIndex("name")));
				cardsSkill.setDescription(cursor.getString(cursor.getColumnIndex("description")));
				// The icon column is stored through setIcon_url.
				cardsSkill.setIcon_url(cursor.getString(cursor.getColumnIndex("icon")));
				cardsSkill.setRec(cursor.getInt(cursor.getColumnIndex("rec")));
				cardsSkill.setRecStr(cursor.getString(cursor.getColumnIndex("recstr")));
				cardsSkill.setRecOrder(cursor.getInt(cursor.getColumnIndex("recorder")));
				cardsSkill.setDisplayOrder(cursor.getInt(cursor.getColumnIndex("displayorder")));
				cardsSkillList.add(cardsSkill);				
			}
			cursor.close();
			db.setTransactionSuccessful();
			db.endTransaction();
			db.close();
			return cardsSkillList;
		} catch (Exception e) {
			LogUtil.error(e);
			db.endTransaction();
			db.close();
		}
		return cardsSkillList;
	}
	
	/**
	 * Loads only the id and name of every skill row across all cards. The other CardsSkillInfo
	 * fields keep whatever value a new object has.
	 */
	public List<CardsSkillInfo> getCardsSkillsList(){
		db = openHelper.getReadableDatabase();
		db.beginTransaction();
		List<CardsSkillInfo> cardsSkillList = new ArrayList<CardsSkillInfo>();
		try {
			Cursor cursor = db.rawQuery("select id,name from tp_dtcq_cards_skill",new String[] {});
			while (cursor.moveToNext()) {
				CardsSkillInfo cardsSkill = new CardsSkillInfo();
				cardsSkill.setId(cursor.getInt(cursor.getColumnIndex("id")));
				cardsSkill.setName(cursor.getString(cursor.getColumnIndex("name")));
				cardsSkillList.add(cardsSkill);				
			}
			cursor.close();
			db.setTransactionSuccessful();
			db.endTransaction();
			db.close();
			return cardsSkillList;
		} catch (Exception e) {
			LogUtil.error(e);
			db.endTransaction();
			db.close();
		}
		return cardsSkillList;
	}
	
	/**
	 * Loads the item composition rows, highest id first, copying only id, gamedogdbid and subid.
	 * The mainid column that getItemKehec and getItemSyntheticmaterials join on is not read here.
	 */
	public List<ItemComposeInfo> getItemComposeList(){
		db = openHelper.getReadableDatabase();
		db.beginTransaction();
		List<ItemComposeInfo> itemComposeList = new ArrayList<ItemComposeInfo>();
		try {
			Cursor cursor = db.rawQuery("select id,gamedogdbid,subid from tp_dtcq_item_compose order by id desc",new String[] {});
			while (cursor.moveToNext()) {
				ItemComposeInfo itemComposeInfo = new ItemComposeInfo();
				itemComposeInfo.setId(cursor.getInt(cursor.getColumnIndex("id")));
				itemComposeInfo.setGamedogdbId(cursor.getInt(cursor.getColumnIndex("gamedogdbid")));
				itemComposeInfo.setSubId(cursor.getInt(cursor.getColumnIndex("subid")));
				itemComposeList.add(itemComposeInfo);				
			}
			cursor.close();
			db.setTransactionSuccessful();
			db.endTransaction();
			db.close();
			return itemComposeList;
		} catch (Exception e) {
			LogUtil.error(e);
			db.endTransaction();
			db.close();
		}
		return itemComposeList;
	}
	/**
	 * Loads every card-to-item evolution link, highest id first, with its evostr, display and
	 * com_enchant values.
	 */
	public List<CardsEvoItemInfo> getCardsEvoItemList(){
		db = openHelper.getReadableDatabase();
		db.beginTransaction();
		List<CardsEvoItemInfo> cardsEvoItemList = new ArrayList<CardsEvoItemInfo>();
		try {
			Cursor cursor = db.rawQuery("select id,card_id,evostr,item_id,display,com_enchant from tp_dtcq_cards_evoitem order by id desc",new String[] {});
			while (cursor.moveToNext()) {
				CardsEvoItemInfo cardsEvoItemInfo = new CardsEvoItemInfo();
				cardsEvoItemInfo.setId(cursor.getInt(cursor.getColumnIndex("id")));
				cardsEvoItemInfo.setCardId(cursor.getInt(cursor.getColumnIndex("card_id")));
				cardsEvoItemInfo.setEvoStr(cursor.getString(cursor.getColumnIndex("evostr")));
				cardsEvoItemInfo.setItemId(cursor.getInt(cursor.getColumnIndex("item_id")));
				cardsEvoItemInfo.setDisplay(cursor.getInt(cursor.getColumnIndex("display")));
				cardsEvoItemInfo.setComEnchant(cursor.getInt(cursor.getColumnIndex("com_enchant")));
				cardsEvoItemList.add(cardsEvoItemInfo);				
			}
			cursor.close();
			db.setTransactionSuccessful();
			db.endTransaction();
			db.close();
			return cardsEvoItemList;
		} catch (Exception e) {
			LogUtil.error(e);
			db.endTransaction();
			db.close();
		}
		return cardsEvoItemList;
	}

	/**
	 * Overload of getCardsEvoItemList that keeps only the links of one card whose evostr equals
	 * pingjie. Both values are bound as strings, so card 4 with "X" binds "4" and "X".
	 */
	public List<CardsEvoItemInfo> getCardsEvoItemList(int cardid,String pingjie){
		db = openHelper.getReadableDatabase();
		db.beginTransaction();
		List<CardsEvoItemInfo> cardsEvoItemList = new ArrayList<CardsEvoItemInfo>();
		try {
			// The evostr test is a whole-string = comparison, not the substring LIKE used by the
			// name searches.
			Cursor cursor = db.rawQuery("select id,card_id,evostr,item_id,display,com_enchant from tp_dtcq_cards_evoitem where card_id=? and evostr=?  order by id desc",new String[] {cardid+"",pingjie});
			while (cursor.moveToNext()) {
				CardsEvoItemInfo cardsEvoItemInfo = new CardsEvoItemInfo();
				cardsEvoItemInfo.setId(cursor.getInt(cursor.getColumnIndex("id")));
				cardsEvoItemInfo.setCardId(cursor.getInt(cursor.getColumnIndex("card_id")));
				cardsEvoItemInfo.setEvoStr(cursor.getString(cursor.getColumnIndex("evostr")));
				cardsEvoItemInfo.setItemId(cursor.getInt(cursor.getColumnIndex("item_id")));
				cardsEvoItemInfo.setDisplay(cursor.getInt(cursor.getColumnIndex("display")));
				cardsEvoItemInfo.setComEnchant(cursor.getInt(cursor.getColumnIndex("com_enchant")));
				cardsEvoItemList.add(cardsEvoItemInfo);				
			}
			cursor.close();
			db.setTransactionSuccessful();
			db.endTransaction();
			db.close();
			return cardsEvoItemList;
		} catch (Exception e) {
			LogUtil.error(e);
			db.endTransaction();
			db.close();
		}
		return cardsEvoItemList;
	}
		
	/**
	 * Loads every awakening row, highest card_id first. No separate id column is selected, and
	 * rows are identified by card_id alone.
	 */
	public List<CardsAwakeInfo> getCardsAwakeList(){
		db = openHelper.getReadableDatabase();
		db.beginTransaction();
		List<CardsAwakeInfo> cardsAwakeList = new ArrayList<CardsAwakeInfo>();
		try {
			Cursor cursor = db.rawQuery("select card_id,description,hero_screen,hero_icon,skill_icon,item_icon,url from tp_dtcq_cards_awake order by card_id desc",new String[] {});
			while (cursor.moveToNext()) {
				CardsAwakeInfo cardsAwakeInfo = new CardsAwakeInfo();
				cardsAwakeInfo.setCardId(cursor.getInt(cursor.getColumnIndex("card_id")));
				cardsAwakeInfo.setDescription(cursor.getString(cursor.getColumnIndex("description")));
				cardsAwakeInfo.setHeroIconUrl(cursor.getString(cursor.getColumnIndex("hero_icon")));
				cardsAwakeInfo.setHeroScreen(cursor.getString(cursor.getColumnIndex("hero_screen")));
				cardsAwakeInfo.setItemIconUrl(cursor.getString(cursor.getColumnIndex("item_icon")));
				cardsAwakeInfo.setSkillIconUrl(cursor.getString(cursor.getColumnIndex("skill_icon")));
				cardsAwakeInfo.setUrl(cursor.getString(cursor.getColumnIndex("url")));
				cardsAwakeList.add(cardsAwakeInfo);				
			}
			cursor.close();
			db.setTransactionSuccessful();
			db.endTransaction();
			db.close();
			return cardsAwakeList;
		} catch (Exception e) {
			LogUtil.error(e);
			db.endTransaction();
			db.close();
		}
		return cardsAwakeList;
	}
	
	/**
	 * Loads the link rows pairing a card_id with a herotag_id, highest link id first.
	 */
	public List<CardsHeroTagInfo> getCardsHeroTagList(){
		db = openHelper.getReadableDatabase();
		db.beginTransaction();
		List<CardsHeroTagInfo> cardsHeroTagList = new ArrayList<CardsHeroTagInfo>();
		try {
			Cursor cursor = db.rawQuery("select id,card_id,herotag_id from tp_dtcq_cards_herotag order by id desc",new String[] {});
			while (cursor.moveToNext()) {
				CardsHeroTagInfo cardsHeroTagInfo = new CardsHeroTagInfo();
				cardsHeroTagInfo.setId(cursor.getInt(cursor.getColumnIndex("id")));
				cardsHeroTagInfo.setCardId(cursor.getInt(cursor.getColumnIndex("card_id")));
				cardsHeroTagInfo.setHeroTagId(cursor.getInt(cursor.getColumnIndex("herotag_id")));
				cardsHeroTagList.add(cardsHeroTagInfo);				
			}
			cursor.close();
			db.setTransactionSuccessful();
			db.endTransaction();
			db.close();
			return cardsHeroTagList;
		} catch (Exception e) {
			LogUtil.error(e);
			db.endTransaction();
			db.close();
		}
		return cardsHeroTagList;
	}
	
	/**
	 * Loads every hero tag, highest id first, with its unique string, name, icon and description.
	 */
	public List<HeroTagInfo> getHeroTagList(){
		db = openHelper.getReadableDatabase();
		db.beginTransaction();
		List<HeroTagInfo> heroTagList = new ArrayList<HeroTagInfo>();
		try {
			Cursor cursor = db.rawQuery("select id,uniquestr,name,icon,description from tp_dtcq_herotag order by id desc",new String[] {});
			while (cursor.moveToNext()) {
				HeroTagInfo heroTagInfo = new HeroTagInfo();
				heroTagInfo.setId(cursor.getInt(cursor.getColumnIndex("id")));
				heroTagInfo.setUniqueStr(cursor.getString(cursor.getColumnIndex("uniquestr")));
				heroTagInfo.setName(cursor.getString(cursor.getColumnIndex("name")));
				heroTagInfo.setIconUrl(cursor.getString(cursor.getColumnIndex("icon")));
				heroTagInfo.setDescription(cursor.getString(cursor.getColumnIndex("description")));
				heroTagList.add(heroTagInfo);				
			}
			cursor.close();
			db.setTransactionSuccessful();
			db.endTransaction();
			db.close();
			return heroTagList;
		} catch (Exception e) {
			LogUtil.error(e);
			db.endTransaction();
			db.close();
		}
		return heroTagList;
	}		
	/**
	 * Loads every pass row. The query has no ORDER BY, so the list follows whatever order SQLite
	 * returns.
	 */
	public List<PassInfo>  getPassinfos(){
		db = openHelper.getReadableDatabase();
		db.beginTransaction();
		List<PassInfo>  PassInfoList = new ArrayList<PassInfo>();
		try {
			Cursor cursor = db.rawQuery("select id,name,instanceid,costCon,getExp,getMoney,type,glurl,icon from tp_dtcq_pass",new String[] {});
			while (cursor.moveToNext()) {
				PassInfo passinfo = new PassInfo();
				passinfo.setId(cursor.getInt(cursor.getColumnIndex("id")));
				passinfo.setName(cursor.getString(cursor.getColumnIndex("name")));
				passinfo.setInstanceid(cursor.getInt(cursor.getColumnIndex("instanceid")));
				passinfo.setCostcon(cursor.getInt(cursor.getColumnIndex("costCon")));
				passinfo.setGetexp(cursor.getInt(cursor.getColumnIndex("getExp")));
				passinfo.setGetmoney(cursor.getInt(cursor.getColumnIndex("getMoney")));
				passinfo.setType(cursor.getInt(cursor.getColumnIndex("type")));
				passinfo.setIcon(cursor.getString(cursor.getColumnIndex("icon")));				
				PassInfoList.add(passinfo);				
			}
			cursor.close();
			db.setTransactionSuccessful();
			db.endTransaction();
			db.close();
			return PassInfoList;
		} catch (Exception e) {
			LogUtil.error(e);
			db.endTransaction();
			db.close();
		}
		return PassInfoList;
	}
/**
 * Looks up the pass link row for one card, appending cardid to the SQL text. A card with no row
 * returns a blank PassCard, not null. If several rows exist, each overwrites the same object and
 * the last row read is returned.
 */
public PassCard  getPassCardInfo(int cardid){
	db = openHelper.getReadableDatabase();
	db.beginTransaction();
	PassCard passinfo = new  PassCard();
	try {
		Cursor cursor = db.rawQuery("select id,pass_id,card_id from tp_dtcq_pass_card where card_id="+cardid,new String[] {});
		while (cursor.moveToNext()) {
			passinfo.setId(cursor.getInt(cursor.getColumnIndex("id")));
			passinfo.setCard_id(cursor.getInt(cursor.getColumnIndex("card_id")));
			passinfo.setPass_id(cursor.getInt(cursor.getColumnIndex("pass_id")));
		}
		cursor.close();
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
		return passinfo;
	} catch (Exception e) {
		LogUtil.error(e);
		db.endTransaction();
		db.close();
	}
	return passinfo;
}

/**
 * Mirrors getPassCardInfo for items: it returns a blank PassItem when the item has no row, and
 * otherwise the last matching row. getPassItemData, by contrast, returns the names of every linked
 * pass.
 */
public PassItem  getPassItemInfo(int itemid){
	db = openHelper.getReadableDatabase();
	db.beginTransaction();
	PassItem passinfo = new  PassItem();
	try {
		Cursor cursor = db.rawQuery("select id,pass_id,item_id from tp_dtcq_pass_item where item_id="+itemid,new String[] {});
		while (cursor.moveToNext()) {
			passinfo.setId(cursor.getInt(cursor.getColumnIndex("id")));
			passinfo.setItem_id(cursor.getInt(cursor.getColumnIndex("item_id")));
			passinfo.setPass_id(cursor.getInt(cursor.getColumnIndex("pass_id")));
		}
		cursor.close();
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
		return passinfo;
	} catch (Exception e) {
		LogUtil.error(e);
		db.endTransaction();
		db.close();
	}
	return passinfo;
}
	
	/**
	 * Card search by title substring, highest id first. The pattern behaves as in
	 * getQueryItemInfoData, so "ax" matches any title containing it, and a null name becomes
	 * %null%.
	 */
	public List<CardInfo> getCardinfoListByName(String name){
		List<CardInfo>  alist = new ArrayList<CardInfo>();
		try{

			// The handle is reopened only when it is closed, as in getCardinfoList.
			if(!db.isOpen()){
				db = openHelper.getReadableDatabase();
				}
			db.beginTransaction();	
			Cursor cursor = db.rawQuery("select id, Class, Title, Description ,pinyin,Icon,Cover,place,skill1,skill2,skill3, skill4,skill1_des,skill2_des,skill3_des,skill4_des,skill1_icon,skill2_icon,skill3_icon,skill4_icon,StrValue,IntValue,DexValue,maxHealth,AtnValue,MagValue,AcValue,MrValue,CrtValue,Source,SourceUrl,Cover2,skill1_rec,skill2_rec,skill3_rec,skill4_rec,skill1_recstr,skill2_recstr,skill3_recstr,skill4_recstr,minStar,recStar,keywords,musicurl,musictime,skill1_order,skill2_order,skill3_order,skill4_order from tp_dtcq_cards where Title like ? order by id desc",new String[]{"%"+name+"%"});
			while(cursor.moveToNext()){
				
				CardInfo info = new CardInfo();
				info.setId(cursor.getInt(cursor.getColumnIndex("id")));
				info.setCardtype(cursor.getInt(cursor.getColumnIndex("Class")));
				info.setTitle(cursor.getString(cursor.getColumnIndex("Title")));
				info.setDescription(cursor.getString(cursor.getColumnIndex("Description")));
				info.setPinyin(cursor.getString(cursor.getColumnIndex("pinyin")));
				info.setIcon(cursor.getString(cursor.getColumnIndex("Icon")));
				info.setCover(cursor.getString(cursor.getColumnIndex("Cover")));
			    info.setPlace(cursor.getInt(cursor.getColumnIndex("place")));
				info.setSkill1(cursor.getString(cursor.getColumnIndex("skill1")));
				info.setSkill2(cursor.getString(cursor.getColumnIndex("skill2")));
				info.setSkill3(cursor.getString(cursor.getColumnIndex("skill3")));
				info.setSkill4(cursor.getString(cursor.getColumnIndex("skill4")));
				
				info.setSkill1_des(cursor.getString(cursor.getColumnIndex("skill1_des")));
				info.setSkill2_des(cursor.getString(cursor.getColumnIndex("skill2_des")));
				info.setSkill3_des(cursor.getString(cursor.getColumnIndex("skill3_des")));
				info.setSkill4_des(cursor.getString(cursor.getColumnIndex("skill4_des")));
				
				info.setSkill1_icon(cursor.getString(cursor.getColumnIndex("skill1_icon")));
				info.setSkill2_icon(cursor.getString(cursor.getColumnIndex("skill2_icon")));
				info.setSkill3_icon(cursor.getString(cursor.getColumnIndex("skill3_icon")));
				info.setSkill4_icon(cursor.getString(cursor.getColumnIndex("skill4_icon")));
				
				info.setStrValue(cursor.getInt(cursor.getColumnIndex("StrValue")));
				info.setIntValue(cursor.getInt(cursor.getColumnIndex("IntValue")));
				info.setDexValue(cursor.getInt(cursor.getColumnIndex("DexValue")));
				info.setMaxHealth(cursor.getInt(cursor.getColumnIndex("maxHealth")));
				info.setAntValue(cursor.getInt(cursor.getColumnIndex("AtnValue")));
				info.setMagValue(cursor.getInt(cursor.getColumnIndex("MagValue")));
				info.setAcValue(cursor.getInt(cursor.getColumnIndex("AcValue")));
				info.setCrtValue(cursor.getInt(cursor.getColumnIndex("CrtValue")));
				info.setMrValue(cursor.getInt(cursor.getColumnIndex("MrValue")));
				
				info.setSource(cursor.getString(cursor.getColumnIndex("Source")));
				info.setSourceUrl(cursor.getString(cursor.getColumnIndex("SourceUrl")));
				info.setCover2(cursor.getString(cursor.getColumnIndex("Cover2")));
				
				info.setSkill1_rec(cursor.getInt(cursor.getColumnIndex("skill1_rec")));
				info.setSkill2_rec(cursor.getInt(cursor.getColumnIndex("skill2_rec")));
				info.setSkill3_rec(cursor.getInt(cursor.getColumnIndex("skill3_rec")));
				info.setSkill4_rec(cursor.getInt(cursor.getColumnIndex("skill4_rec")));
				
				info.setSkill1_recstr(cursor.getString(cursor.getColumnIndex("skill1_recstr")));
				info.setSkill2_recstr(cursor.getString(cursor.getColumnIndex("skill2_recstr")));
				info.setSkill3_recstr(cursor.getString(cursor.getColumnIndex("skill3_recstr")));
				info.setSkill4_recstr(cursor.getString(cursor.getColumnIndex("skill4_recstr")));
				
				info.setMinStar(cursor.getInt(cursor.getColumnIndex("minStar")));
				info.setRecStar(cursor.getInt(cursor.getColumnIndex("recStar")));
				
				info.setKeywords(cursor.getString(cursor.getColumnIndex("keywords")));
				
				info.setMusicurl(cursor.getString(cursor.getColumnIndex("musicurl")));
				info.setMusictime(cursor.getString(cursor.getColumnIndex("musictime")));
				
				info.setSkill1_order(cursor.getInt(cursor.getColumnIndex("skill1_order")));
				info.setSkill2_order(cursor.getInt(cursor.getColumnIndex("skill2_order")));
				info.setSkill3_order(cursor.getInt(cursor.getColumnIndex("skill3_order")));
				info.setSkill4_order(cursor.getInt(cursor.getColumnIndex("skill4_order")));
				
		        alist.add(info);	
			}
			cursor.close();
			db.setTransactionSuccessful();
			db.endTransaction();
			db.close();
			return alist;
		}catch(Exception e){
			LogUtil.error(e);
			db.endTransaction();
			db.close();
		}
		return alist;
	}
	
/**
 * Given a component item id, returns the items it feeds into: compose rows whose subid matches are
 * joined on mainid to tp_dtcq_item. Results reuse CardsEvoItemInfo, with the item's name and icon
 * in the card name and card icon fields.
 */
public List<CardsEvoItemInfo> getItemKehec(int subid){
		
		db = openHelper.getReadableDatabase();
		db.beginTransaction();
		List<CardsEvoItemInfo> itemKehecList = new ArrayList<CardsEvoItemInfo>();
		try {
			// Without DISTINCT or ORDER BY, an item listed twice as a product appears twice, in
			// SQLite's order. A mainid that has no item row still yields an entry with NULL values
			// through the left join.
			Cursor cursor = db.rawQuery("select b.id as id,b.[name] as name,b.[icon] as icon,b.[type] as type,b.[color] as color from tp_dtcq_item_compose a left join tp_dtcq_item b on a.[mainid] = b.[id] where a.subid = ? ",new String[] {subid+""});
			while (cursor.moveToNext()) {
				CardsEvoItemInfo iteminfo = new CardsEvoItemInfo();
				iteminfo.setId(cursor.getInt(cursor.getColumnIndex("id")));
				iteminfo.setCardName(cursor.getString(cursor.getColumnIndex("name")));
				iteminfo.setCardIcon(cursor.getString(cursor.getColumnIndex("icon")));
				iteminfo.setItemType(cursor.getInt(cursor.getColumnIndex("type")));
				iteminfo.setItemColor(cursor.getInt(cursor.getColumnIndex("color")));
				// Card id is set to 0 on every entry, since no card is involved in this query.
				iteminfo.setCardId(0);
				itemKehecList.add(iteminfo);
			}
			cursor.close();
			db.setTransactionSuccessful();
			db.endTransaction();
			db.close();
			return itemKehecList;
		} catch (Exception e) {
			LogUtil.error(e);
			db.endTransaction();
			db.close();
		}
		return itemKehecList;
	}

/**
 * The reverse of getItemKehec: for a product item id, returns its component items by joining
 * compose rows whose mainid matches on subid. Only id, name and icon are read here, not type or
 * color.
 */
public List<CardsEvoItemInfo> getItemSyntheticmaterials(int mainid){
	
	db = openHelper.getReadableDatabase();
	db.beginTransaction();
	List<CardsEvoItemInfo> syntheticList = new ArrayList<CardsEvoItemInfo>();
	try {
		// Duplicate compose rows give duplicate entries; a recipe that lists the same component
		// twice returns it twice.
		Cursor cursor = db.rawQuery("select b.id as id,b.[name] as name,b.[icon] as icon from tp_dtcq_item_compose a left join tp_dtcq_item b on a.[subid] = b.[id] where a.mainid = ? ",new String[] {mainid+""});
		while (cursor.moveToNext()) {
			CardsEvoItemInfo iteminfo = new CardsEvoItemInfo();
			iteminfo.setId(cursor.getInt(cursor.getColumnIndex("id")));
			iteminfo.setCardName(cursor.getString(cursor.getColumnIndex("name")));
			iteminfo.setCardIcon(cursor.getString(cursor.getColumnIndex("icon")));
			// As in getItemKehec, the card id is fixed at 0 on each entry.
			iteminfo.setCardId(0);
			syntheticList.add(iteminfo);
		}
		cursor.close();
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
		return syntheticList;
	} catch (Exception e) {
		LogUtil.error(e);
		db.endTransaction();
		db.close();
	}
	return syntheticList;
}

/**
 * Returns the distinct names of the passes linked to an item through tp_dtcq_pass_item. With no
 * links the list is empty.
 */
public List<String> getPassItemData(int itemid) {
	db = openHelper.getReadableDatabase();
	db.beginTransaction();
	List<String> passItemList = new ArrayList<String>();
	try {
		// DISTINCT on the name collapses repeated link rows and also different passes that share a
		// name. Links to missing passes contribute at most one null entry, because DISTINCT treats
		// NULLs as equal.
		Cursor cursor = db.rawQuery("select distinct b.name as passname from tp_dtcq_pass_item a left join tp_dtcq_pass b on a.[pass_id] = b.id left join tp_dtcq_item c on a.[item_id] = c.id where c.id = ? ",new String[] {itemid+""});
		while (cursor.moveToNext()) {
			// Names are added as plain strings in the order SQLite returns them.
			passItemList.add(cursor.getString(cursor.getColumnIndex("passname")));
		}
		cursor.close();
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
		return passItemList;
	} catch (Exception e) {
		LogUtil.error(e);
		db.endTransaction();
		db.close();
	}
	return passItemList;
}

}
