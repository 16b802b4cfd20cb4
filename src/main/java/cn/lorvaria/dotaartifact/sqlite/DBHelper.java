/*
 * Installs the game database shipped in the assets and opens it through SQLiteOpenHelper.
 * createDataBase must run before the database is first opened. It copies the asset only when no
 * full installed file exists or the installed header version is below DB_VERSION, writing to a
 * temp file and then renaming it into place. init must be called first, because getInstance
 * returns null until then.
 */
package cn.lorvaria.dotaartifact.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;

/**
 * 随包附带的游戏数据库：assets/dtcq.db 拷贝到 databases/dtcq.db 后打开
 */
public class DBHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "dtcq.db";
	// 随包数据库的版本，与 assets/dtcq.db 的 PRAGMA user_version 相同
	private static final int DB_VERSION = 1;

	private static DBHelper instance;
	private final Context context;

	private DBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
		this.context = context;
	}

	/**
	 * Keeps the application context, since the first caller may be an Activity.
	 */
	public static void init(Context context) {
		instance = new DBHelper(context.getApplicationContext());
	}

	public static DBHelper getInstance() {
		return instance;
	}

	/**
	 * 首次使用，或已装的库比随包的旧时，从assets拷贝数据库。已装的版本从文件头读出
	 * (user_version 在第60字节)，不打开数据库。
	 */
	public void createDataBase() throws IOException {
		File target = context.getDatabasePath(DB_NAME);
		// A file shorter than 64 bytes has no complete header, so it is treated as missing and
		// replaced.
		if (target.length() >= 64) {
			RandomAccessFile raf = new RandomAccessFile(target, "r");
			try {
				// SQLite stores user_version as a big-endian 4-byte integer, which is the byte
				// order readInt expects.
				raf.seek(60);
				// Example: an installed version of 1 with DB_VERSION 1 keeps the file, while
				// raising DB_VERSION to 2 copies the asset over it.
				if (raf.readInt() >= DB_VERSION) {
					return;
				}
			} finally {
				raf.close();
			}
		}
		File dir = target.getParentFile();
		if (!dir.isDirectory() && !dir.mkdirs()) {
			throw new IOException("cannot create " + dir);
		}
		// 先写到临时文件，写完再改名，拷贝中途失败不会留下半个数据库
		File temp = new File(dir, DB_NAME + ".tmp");
		InputStream in = context.getAssets().open(DB_NAME);
		OutputStream out = new FileOutputStream(temp);
		try {
			byte[] buffer = new byte[8192];
			int n;
			// read returns -1 at the end of the asset, which ends the loop.
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
		} finally {
			in.close();
			out.close();
		}
		// 旧库的日志文件不能留给新库
		for (String suffix : new String[] { "-journal", "-wal", "-shm" }) {
			new File(target.getPath() + suffix).delete();
		}
		if (!temp.renameTo(target)) {
			throw new IOException("cannot rename " + temp + " to " + target);
		}
	}

	// 表都在随包的库里，这里不建表也不升级
	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
