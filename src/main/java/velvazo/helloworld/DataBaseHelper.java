/*
 * Makes a prebuilt SQLite database from the app's assets available in the app's databases
 * directory and opens it read-only. createDataBase must run first: it copies the asset of the same
 * name only when opening the target file fails. openDataBase then opens it, and close releases
 * that handle along with the helper's own. The SQLiteOpenHelper callbacks do nothing, so the
 * schema comes entirely from the copied file.
 */
package velvazo.helloworld;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;

public class DataBaseHelper extends SQLiteOpenHelper {
    private String dbName;
 
    private String dbPath;
    private final Context myContext;

    public DataBaseHelper(Context context, String dbName) {
        super(context, dbName, null, 1);   
        //在这里先不复制数据到程序中    
        this.myContext = context;
        this.dbName=dbName;
        // checkDataBase, copyDataBase and openDataBase all use dbPath followed by dbName.
        dbPath = "/data/data/" + myContext.getPackageName() + "/databases/";
        
    }   

    /**
     * Tests for the database by opening it read-only and closing it at once; any failure, such as
     * a missing file, counts as absent.
     */
    private boolean checkDataBase() {
        SQLiteDatabase checkDb = null;
        try {
            String myPath = dbPath + dbName;
            checkDb = SQLiteDatabase.openDatabase(myPath, null,
                    SQLiteDatabase.OPEN_READONLY);
        } catch (Exception ex) {
            // 数据库还没有创建
        }
        if (checkDb != null) {
            checkDb.close();
        }
        return checkDb != null;
    }

    private void copyDataBase() throws Exception {

        // 要复制数据的目标数据库路径
        String outFileName = dbPath + dbName;
        // Creates the directory first so the copy has a parent directory to write into.
        new File(dbPath).mkdirs();

        // 打开本地数据库，该数据库作为输入，拷贝至目标路径；流在结束或出错时都会关闭
        try (InputStream myInput = myContext.getAssets().open(dbName)) {
            Common.copy(myInput, new File(outFileName));
        }

    }
    private SQLiteDatabase myDataBase;

    public void createDataBase() throws IOException {
    	
    	System.out.println("开始检查数据库！");
        boolean dbExist = checkDataBase();
        System.out.println("结束检查数据库！");
        if (dbExist) {
        	System.out.println("数据库已存在！");   
        } else {
        	try {
                copyDataBase();
                System.out.println("数据库复制完成！");
            } catch (Exception e) {
                // Any copy failure surfaces as an Error, not the declared IOException.
                throw new Error("数据库复制错误！");
            }
        }
    }

    public void openDataBase() throws SQLException {
        // 打开数据库
        String myPath = dbPath + dbName;
        myDataBase = SQLiteDatabase.openDatabase(myPath, null,
                SQLiteDatabase.OPEN_READONLY);
    }

    @Override
    public synchronized void close() {
        if (myDataBase != null)
            myDataBase.close();


        super.close();

    }

	@Override
	public void onCreate(SQLiteDatabase db) {
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}

}
