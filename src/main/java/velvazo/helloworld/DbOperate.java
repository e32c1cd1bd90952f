/*
 * Wraps reads and writes to one SQLite file: constants, user functions, saved texts, calculation
 * history and a key/content table. Database methods open a handle on the getDbPath file per call,
 * and no handle or cursor is kept in a field between calls. Database errors are caught and
 * printed, so callers get an empty result or no change. Position-based methods re-run an ordered
 * query and walk the cursor to that index to find the row id. They match a displayed list only if
 * it was built with the same order and the table has not changed since. The export methods read a
 * table into XML-style objects and pass them to XmlOperate with a file name in the backup folder
 * from getSdCardPath.
 */
package velvazo.helloworld;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 数据库操作
 *
 */
public class DbOperate {
    /**
     * Static and shared by every caller; it starts false because no initializer is given.
     */
    public static boolean flag;

    /**
     * 添加常数
     *
     * @param constant 常量
     * @param amount   常数
     * @param remark   备注
     */
    public static void addConstant(String constant, String amount, String remark) {
        // Inserts a constant only if no row has this code yet. An existing code is left unchanged,
        // not updated, so edits go through modifyConstant. The try-with-resources closes the
        // handle even when the insert throws.
        try (SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(getDbPath(), null)) {

            //判断是否已存在 同名常数
            Cursor cursor = db.query("constants", null,
                    "code=?", new String[]{constant}, null, null, "id desc");
            // A count of zero means the code is new; adding code g twice keeps only the first
            // value.
            if (cursor.getCount() == 0) {//不存在则新建
                ContentValues values = new ContentValues();
                values.put("code", constant);
                values.put("value", amount);
                values.put("remark", remark);
                db.insert("constants", null, values);
            }
            cursor.close();
        } catch (Exception e) {
            // Failures such as a missing table are only printed, so the caller gets no signal and
            // the table is unchanged.
            e.printStackTrace();
        }
    }

    /**
     * 删除常数，按常量名
     *
     * @param code 常量
     */
    public static void deleteConstant(String code) {
        // Removes every row with this code; an unknown code removes nothing and raises no error.
        try (SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(getDbPath(), null)) {
            db.delete("constants", "code = ?", new String[]{code});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除常数
     *
     * @param position 按列表顺序删除
     */
    public static void deleteConstantByPosition(int position) {
        // Declared outside the try so it can still be closed after the try-with-resources has
        // closed the database handle.
        Cursor cursor = null;
        try (SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(getDbPath(), null)) {
            // Uses the same id-descending order as getConstants, so a position in that list maps
            // to the same row here while the table is unchanged.
            cursor = db.query("constants", null, null, null, null, null,
                    "id desc");

            cursor.moveToFirst();
            // move is relative: after moveToFirst puts the cursor at index 0, move(2) lands on
            // index 2, the third-newest id. Column 0 holds the id used for the delete.
            cursor.move(position);

            //使用多参数简化sql语句操作
            db.delete("constants", "id=?",
                    new String[]{String.valueOf(cursor.getInt(0))});
        } catch (Exception e) {
            // On an empty table, or with a position past the end, the cursor is off any row, so
            // getInt throws. The catch prints it and nothing is deleted.
            e.printStackTrace();
        }
        //关闭游标
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * 获取常数数组
     *
     * @return 常数数组
     */
    public static MyConstant[] getConstantArray() {
        // Starts as a zero-length array, so an empty table gives an empty array rather than null.
        MyConstant[] returnValue = new MyConstant[]{};
        //获取列表
        List<MyConstant> list = getConstants();
        if (list != null && list.size() > 0) {
            //列表转成数组
            returnValue = new MyConstant[list.size()];
            // Copies element by element, keeping the list's id-descending order.
            for (int i = 0; i < list.size(); i++) {
                returnValue[i] = list.get(i);
            }
        }
        return returnValue;
    }

    /**
     * 获取常数列表，列表中每项名称按“常量： 备注”输出
     *
     * @return 常数列表
     */
    public static List<MyConstant> getConstants() {
        // Reads all constants, newest id first. On failure it returns whatever was added before
        // the exception, possibly an empty list.
        List<MyConstant> returnList = new ArrayList<MyConstant>();

        try (SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(getDbPath(), null)) {
            Cursor cursor = db.query("constants", null, null, null, null, null,
                    "id desc");
            // moveToFirst is false on an empty table, which skips the loop. Otherwise getCount
            // rows are read, with moveToNext at the end of each pass.
            if (cursor.moveToFirst()) {
                for (int i = 0; i < cursor.getCount(); i++) {
                    // Columns are read by index: 0 is the id, 1 the code, 2 the value and 3 the
                    // remark.
                    String constant = cursor.getString(1);
                    String amount = cursor.getString(2);
                    String remark = cursor.getString(3);

                    //定义并保留常量的解释
                    MyConstant myConstant = new MyConstant(constant + "： " + remark, constant, Double.valueOf(amount).doubleValue(), "", "");
                    // The list label is the code, a full-width colon and the remark, so code g
                    // with remark gravity gives "g： gravity". The value is parsed with
                    // Double.valueOf, so a non-numeric value throws and ends the read early.
                    returnList.add(myConstant);
                    // Advancing once per pass keeps the loop index and the cursor row in step.
                    cursor.moveToNext();
                }
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnList;
    }

    /**
     * 获取数据库路径
     *
     * @return 数据库路径
     */
    public static String getDbPath() {
        // Fixed path inside the app's private data directory. Every method opens its own handle on
        // it and closes it when done, and the file is created if absent.
        return "/data/data/velvazo.helloworld/databases/ideacalc.db";
    }

    /**
     * 获取sd卡路径
     *
     * @return sd卡路径
     */
    public static String getSdCardPath() {
        // Export methods pass this as the folder to XmlOperate, which pairs it with names such as
        // constants.xml.
        return Environment.getExternalStorageDirectory().getPath() + "/IdeaCalc-backup";
    }

    /**
     * Returns a fixed value that does not depend on any state.
     */
    public static int getOffset() {
        return -11;
    }

    /**
     * 导出常量到sd卡
     */
    public static void exportConstantToSdCard() {
        //获取SD卡的路径
        String sdCardPath = getSdCardPath();
        // Rows reach the exporter newest id first, as getXmlConstants reads them.
        System.out.println("SD卡目录为" + sdCardPath);
        //初始化xml操作实体类
        XmlOperate xmlOperate = new XmlOperate(sdCardPath, "constants.xml");

        //获取xml式常量列表
        List<XmlConstant> xmlConstantList = getXmlConstants();

        //保存常量列表到sd卡
        xmlOperate.saveConstants(xmlConstantList);
    }

    /**
     * 获取XML式的常量列表
     *
     * @return XML式常量列表
     */
    public static List<XmlConstant> getXmlConstants() {
        List<XmlConstant> returnList = new ArrayList<>();
        Cursor cursor = null;

        try (SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(getDbPath(), null)) {
            // Same id-descending order as getConstants, so indexes match that list while the table
            // is unchanged.
            cursor = db.query("constants", null, null, null, null, null,
                    "id desc");
            if (cursor.moveToFirst()) {
                for (int i = 0; i < cursor.getCount(); i++) {
                    int id = cursor.getInt(0);
                    String constant = cursor.getString(1);
                    String amount = cursor.getString(2);
                    String remark = cursor.getString(3);

                    // The value and remark stay as stored strings, so a non-numeric value does not
                    // stop the read as it does in getConstants. String.valueOf turns a null code
                    // into the text "null".
                    returnList.add(new XmlConstant(String.valueOf(constant), amount, remark));
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            // On failure, the rows read so far are returned.
            e.printStackTrace();
        }

        if (cursor != null) {
            cursor.close();
        }
        return returnList;
    }

    /**
     * 获取XML式的常量
     *
     * @param position 所选项
     * @return 常量xml
     */
    public static XmlConstant getXmlConstantByPosition(int position) {
        List<XmlConstant> list = getXmlConstants();
        // Re-reads the whole table on each call. A position outside the list throws
        // IndexOutOfBoundsException to the caller, because no catch wraps this.
        return list.get(position);
    }

    /**
     * 修改常量，按常量名
     *
     * @param constant 常量
     * @param code     常量名
     * @param amount   常量值
     * @param remark   常量备注
     */
    public static void modifyConstant(String constant, String code, String amount, String remark) {
        // Matches rows by the old code in constant and can rename them to code. If no row matches,
        // nothing changes.
        try (SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(getDbPath(), null)) {
            ContentValues values = new ContentValues();
            values.put("code", code);
            values.put("value", amount);
            values.put("remark", remark);
            db.update("constants", values, "code = ?",
                    new String[]{constant});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 导出函数到sd卡
     */
    public static void exportFunctionToSdCard() {
        //获取SD卡的路径
        String sdCardPath = getSdCardPath();
        // Functions are exported newest id first, in getFunctions order.
        System.out.println("SD卡目录为" + sdCardPath);
        //初始化xml操作实体类
        XmlOperate xmlOperate = new XmlOperate(sdCardPath, "functions.xml");

        //获取函数列表
        List<DefinedFunction> definedFunctionList = getFunctions();

        //保存函数列表到sd卡
        xmlOperate.saveFunctions(definedFunctionList);
    }

    /**
     * 添加所定义的函数
     *
     * @param functionName 所定义的函数名 function1()
     * @param expression   表达式 10.05 + 20.02
     * @param remark       备注 go
     */
    public static void addFunction(String functionName, String expression, String remark) {

        // Like addConstant, but keyed on the function name: a name already present is skipped, so
        // its stored expression stays as it was.
        try (SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(getDbPath(), null)) {
            //判断是否已存在
            Cursor cursor = db.query(
                    "functions",
                    null,
                    "function=?",
                    new String[]{functionName},
                    null, null,
                    "id desc"
            );
            if (cursor.getCount() == 0) {
                //新建
                ContentValues values = new ContentValues();
                values.put("function", functionName);
                values.put("expression", expression);
                values.put("remark", remark);
                db.insert("functions", null, values);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取函数定义列表
     *
     * @return 函数定义列表
     */
    public static List<DefinedFunction> getFunctions() {
        List<DefinedFunction> returnList = new ArrayList<DefinedFunction>();
        Cursor cursor = null;
        try (SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(getDbPath(), null)) {
            // These prints only log the handle's state to standard output; they change nothing.
            System.out.println("db=" + db);
            System.out.println("db version=" + db.getVersion());
            System.out.println("db isDatabaseIntegrityOk=" + db.isDatabaseIntegrityOk());
            System.out.println("db path=" + db.getPath());
            System.out.println("db readonly=" + db.isReadOnly());
            System.out.println("db open=" + db.isOpen());

            cursor = db.query("functions", null, null, null, null, null,
                    "id desc");

            System.out.println("cursor=" + cursor);
            // This print already moves the cursor to row 0. The next moveToFirst does so again, so
            // the loop still starts at the first row.
            System.out.println("游标到第一个：" + cursor.moveToFirst());
            if (cursor.moveToFirst()) {
                System.out.println("游标到第一个");
                for (int i = 0; i < cursor.getCount(); i++) {
                    // Columns 1 to 3 hold the name, expression and remark; column 0 is the id that
                    // deleteFunctionByPosition uses.
                    String functionName = cursor.getString(1);
                    System.out.println("函数名：" + functionName);
                    String expression = cursor.getString(2);
                    String remark = cursor.getString(3);

                    DefinedFunction definedFunction = new DefinedFunction(functionName, expression, remark);
                    returnList.add(definedFunction);
                    cursor.moveToNext();
                }
            }
            cursor.close();
        } catch (Exception e) {
            // Logs the cursor, which is null if the query itself failed, then returns the rows
            // gathered so far.
            System.out.println("cursor=" + cursor);
            e.printStackTrace();
        }
        return returnList;
    }


    /**
     * 删除指定函数名的函数
     *
     * @param functionName 函数名
     */
    public static void deleteFunction(String functionName) {
        try (SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(getDbPath(), null)) {
            // Deletes every row with this exact name; if none matches, nothing is deleted.
            db.delete("functions", "function=?", new String[]{functionName});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除列表中指定编号的函数
     *
     * @param position 所选项
     */
    public static void deleteFunctionByPosition(int position) {
        Cursor cursor = null;
        // Same id-descending order as getFunctions, so the position matches that list while the
        // table is unchanged.
        try (SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(getDbPath(), null)) {
            //获取列表
            cursor = db.query("functions", null, null, null, null, null,
                    "id desc");

            //查询并获取第一条记录，将指针移至
            cursor.moveToFirst();
            // A relative move from row 0. A position past the end makes getInt throw; the catch
            // prints it and no row is deleted.
            cursor.move(position);

            //使用多参数简化sql语句操作
            db.delete("functions", "id=?",
                    new String[]{String.valueOf(cursor.getInt(0))});
        } catch (Exception e) {
            e.printStackTrace();
        }
        //关闭游标
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * 修改所定义的函数
     *
     * @param function    原函数名
     * @param newFunction 新函数名
     * @param expression  表达式
     * @param remark      备注
     */
    public static void modifyFunction(String function, String newFunction, String expression, String remark) {
        try (SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(getDbPath(), null)) {
            ContentValues values = new ContentValues();
            // Rows are matched by the old name in function and renamed to newFunction, along with
            // the new expression and remark.
            values.put("function", newFunction);
            values.put("expression", expression);
            values.put("remark", remark);
            db.update("functions", values, "function=?",
                    new String[]{function});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据位置取得函数
     *
     * @param position 所选项
     * @return 函数
     */
    public static DefinedFunction getFunctionByPosition(int position) {
        // Re-reads every function on each call; an out-of-range position throws to the caller.
        List<DefinedFunction> list = getFunctions();
        return list.get(position);
    }

    /**
     * 导出texts到sd卡
     */
    public static void exportTextToSdCard() {
        //获取SD卡的路径
        String sdCardPath = getSdCardPath();
        //初始化xml操作实体类
        XmlOperate xmlOperate = new XmlOperate(sdCardPath, "texts.xml");
        //获取texts列表
        List<XmlText> textList = getTexts();
        //保存texts列表到sd卡
        xmlOperate.saveTexts(textList);
    }

    /**
     * 获取文本历史列表，xml式
     *
     * @return xml式文本历史列表
     */
    public static List<XmlText> getTexts() {
        List<XmlText> returnList = new ArrayList<XmlText>();
        Cursor cursor = null;

        try (SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(getDbPath(), null)) {
            // Ordered by create_time descending. The text position methods use the same order, so
            // their indexes line up with this list.
            cursor = db.query("texts", null, null, null, null, null,
                    "create_time desc");
            if (cursor.moveToFirst()) {
                for (int i = 0; i < cursor.getCount(); i++) {

                    // Columns 1 to 5 are the create time, modified time, name, saved text and
                    // remark; column 0 is the id.
                    String createTime = cursor.getString(1);
                    String modifiedTime = cursor.getString(2);
                    String name = cursor.getString(3);
                    String savedText = cursor.getString(4);
                    String remark = cursor.getString(5);

                    returnList.add(new XmlText(
                            createTime, modifiedTime, name, savedText, remark
                    ));
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        //关闭游标
        if (cursor != null) {
            cursor.close();
        }
        return returnList;
    }

    /**
     * 获取历史表达式
     *
     * @param position 所选项
     * @return 历史表达式xml
     */
    public static XmlText getTextByPosition(int position) {
        List<XmlText> list = getTexts();
        // The position indexes the create_time-descending list; an out-of-range position throws to
        // the caller.
        return list.get(position);
    }

    /**
     * 修改历史表达式
     *
     * @param createTime   创建时间
     * @param textOld      原表达式
     * @param modifiedTime 更改时间
     * @param name         表达式名
     * @param textNew      新表达式
     * @param remark       备注
     */
    public static void modifyText(String createTime, String textOld, String modifiedTime, String name, String textNew, String remark) {
        // create_time identifies the row and is never changed here. Every row with that time gets
        // the new modified time, name, text and remark.
        try (SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(getDbPath(), null)) {
            ContentValues values = new ContentValues();
            values.put("modified_time", modifiedTime);
            values.put("name", name);
            values.put("saved_text", textNew);
            values.put("remark", remark);
            db.update("texts", values, "create_time=?",
                    new String[]{createTime});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 修改历史表达式值
     *
     * @param position 位置，从0开始
     * @param textNew  新的表达式值
     */
    public static void modifyTextByPosition(int position, String textNew) {
        Cursor cursor = null;
        try (SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(getDbPath(), null)) {
            //获取列表
            cursor = db.query("texts", null, null, null, null, null,
                    "create_time desc");
            //查询并获取第一条记录，将指针移至
            cursor.moveToFirst();
            // A relative move from row 0 to the chosen index, in the create_time-descending order
            // that getTexts also uses.
            cursor.move(position);

            // Column 0 is the id the update targets. On an empty table, or with an out-of-range
            // position, this throws and nothing is updated.
            int id = cursor.getInt(0);
            // The modified time is taken now and formatted with Constant.standardDateFormat; the
            // name and remark are left as they were.
            String modifiedTime = Constant.standardDateFormat.format(new Date());
            System.out.println("id=" + id + "  修改时间：" + modifiedTime);
            //更新
            ContentValues values = new ContentValues();
            values.put("modified_time", modifiedTime);
            values.put("saved_text", textNew);
            //使用多参数简化sql语句操作
            db.update("texts", values, "id=?",
                    new String[]{String.valueOf(id)});
        } catch (Exception e) {
            e.printStackTrace();
        }
        //关闭游标
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * 修改历史表达式名和表达式值
     *
     * @param position    位置，从0开始
     * @param textNew     新的表达式值
     * @param textNewName 表达式别名
     */
    public static void modifyTextAndNameByPosition(int position, String textNew, String textNewName) {
        Cursor cursor = null;
        try (SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(getDbPath(), null)) {
            //获取列表
            cursor = db.query("texts", null, null, null, null, null,
                    "create_time desc");
            //查询并获取第一条记录，将指针移至
            cursor.moveToFirst();
            cursor.move(position);

            int id = cursor.getInt(0);
            String modifiedTime = Constant.standardDateFormat.format(new Date());
            System.out.println("id=" + id + "  修改时间：" + modifiedTime);
            //更新
            ContentValues values = new ContentValues();
            // Same as modifyTextByPosition, but the name is replaced too; create_time and remark
            // are kept.
            values.put("name", textNewName);
            values.put("modified_time", modifiedTime);
            values.put("saved_text", textNew);
            //使用多参数简化sql语句操作
            db.update("texts", values, "id=?",
                    new String[]{String.valueOf(id)});
        } catch (Exception e) {
            e.printStackTrace();
        }
        //关闭游标
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * 删除历史表达式
     *
     * @param createTime 创建时间
     */
    public static void deleteText(String createTime) {
        try (SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(getDbPath(), null)) {
            // Removes every text whose create_time equals the given value.
            db.delete("texts", "create_time=?",
                    new String[]{createTime});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除表达式历史表达式
     *
     * @param position 位置，从0开始
     */
    public static void deleteTextByPosition(int position) {
        Cursor cursor = null;
        try (SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(getDbPath(), null)) {
            //获取列表
            cursor = db.query("texts", null, null, null, null, null,
                    "create_time desc");
            //查询并获取第一条记录，将指针移至
            cursor.moveToFirst();
            cursor.move(position);

            // Column 0 is the id. On an empty table, or with a position past the end, this throws,
            // so nothing is deleted.
            int id = cursor.getInt(0);
            //使用多参数简化sql语句操作
            db.delete("texts", "id=?",
                    new String[]{String.valueOf(id)});
        } catch (Exception e) {
            e.printStackTrace();
        }
        //关闭游标
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * 添加表达式
     *
     * @param createTime 创建时间
     * @param modifiedTime 修改时间
     * @param name       表达式别名
     * @param textNew     表达式
     * @param remark     备注
     */
    public static void addText(String createTime, String modifiedTime, String name, String textNew, String remark) {

        try (SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(getDbPath(), null)) {
            //判断是否已存在
            Cursor cursor = db.query("texts", null,
                    "create_time=?", new String[]{createTime}, null, null, "id desc");
            // create_time serves as the uniqueness check: a second text with the same time is not
            // inserted.
            if (cursor.getCount() == 0) {
                ContentValues values = new ContentValues();
                values.put("create_time", createTime);
                // A null modified time is converted to an empty string before storing.
                values.put("modified_time", modifiedTime==null?"":modifiedTime);
                values.put("saved_text", textNew);
                values.put("name", name);
                values.put("remark", remark);
                db.insert("texts", null, values);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 导出计算历史到sd卡
     */
    public static void exportCalcRecordToSdCard() {
        //获取SD卡的路径
        String sdCardPath = getSdCardPath();
        //初始化xml操作实体类
        XmlOperate xmlOperate = new XmlOperate(sdCardPath, "calc_record.xml");
        //获取计算历史列表
        List<XmlCalcRecord> calcRecordList = getCalcRecords();
        //保存计算历史列表到sd卡
        xmlOperate.saveCalcRecord(calcRecordList);
    }

    /**
     * 获取计算历史列表，结果以xml式的形式展现
     *
     * @return 计算历史(xml式)
     */
    public static List<XmlCalcRecord> getCalcRecords() {
        List<XmlCalcRecord> returnList = new ArrayList<XmlCalcRecord>();
        Cursor cursor = null;
        try (SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(getDbPath(), null)) {

            // Newest create_time first; getCalcRecordByPosition and modifyCalcRecordByPosition
            // rely on this order.
            cursor = db.query("calc_record", null, null, null, null, null,
                    "create_time desc");
            if (cursor.moveToFirst()) {
                for (int i = 0; i < cursor.getCount(); i++) {

                    // Column 2 is the saved_text column that addCalcRecord writes the record into.
                    String createTime = cursor.getString(1);
                    String calcRecord = cursor.getString(2);
                    String remark = cursor.getString(3);

                    returnList.add(new XmlCalcRecord(
                            createTime, calcRecord, remark
                    ));
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        //关闭游标
        if (cursor != null) {
            cursor.close();
        }
        return returnList;
    }

    /**
     * 获取计算历史条数
     *
     * @return 计算历史记录条数
     */
    public static long getCalcRecordsCount() {
        try (SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(getDbPath(), null)) {
            // SQL语句
            String sql = "SELECT COUNT(*) FROM calc_record order by create_time desc";
            // longForQuery reads the first column of the first result row as a long; any failure
            // falls through to return 0.
            return DatabaseUtils.longForQuery(db, sql, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 添加计算历史记录
     *
     * @param createTime 创建时间
     * @param calcRecord 计算历史
     * @param remark     备注
     */
    public static void addCalcRecord(String createTime, String calcRecord, String remark) {
        try (SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(getDbPath(), null)) {
            //判断是否已存在计算历史记录
            Cursor cursor = db.query("calc_record", null,
                    "create_time=?", new String[]{createTime}, null, null, "id desc");
            // Skips the insert when a record with this create_time exists; the text goes into the
            // saved_text column.
            if (cursor.getCount() == 0) {//不存在则新建计算历史
                ContentValues values = new ContentValues();
                values.put("create_time", createTime);
                values.put("saved_text", calcRecord);//保存表达式
                values.put("remark", remark);
                db.insert("calc_record", null, values);//添加
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 当未注册或无权限、计算历史已满，且新增计算历史请求，按先进先出的形式，删除一条
     *
     * @param createTime 创建时间
     * @param calcRecord 计算历史
     * @param remark     备注
     */
    public static void addCalcRecordByUnPaieduser(String createTime, String calcRecord, String remark) {
        // Keeps the table near 20 records. With 20 rows, the insert makes 21, which is over 20, so
        // the oldest is deleted, leaving 20. The second addCalcRecord then finds the create_time
        // already present and inserts nothing. At most one row is removed per call, so a table of
        // 25 stays at 25.
        try {
            //插入
            addCalcRecord(createTime, calcRecord, remark);
            SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(getDbPath(), null);
            // Position 0 is the oldest record, because deleteCalcRecordByPosition sorts by
            // create_time ascending.
            if (DatabaseUtils.longForQuery(db, "SELECT COUNT(*) FROM calc_record order by create_time desc", null) > 20L) {
                //删除最早的一条
                DbOperate.deleteCalcRecordByPosition(0);
            }
            // If the first insert failed and was swallowed inside addCalcRecord, the next call
            // retries it; otherwise the duplicate check makes it do nothing.
            db.close();
            //再次插入
            addCalcRecord(createTime, calcRecord, remark);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据home page页面展示列表中所选项的位置，
     * 获取计算历史xml式实体
     *
     * @param position data list show in home page
     * @return xml式计算历史实体
     */
    public static XmlCalcRecord getCalcRecordByPosition(int position) {
        List<XmlCalcRecord> list = getCalcRecords();
        // Indexes the create_time-descending list; an out-of-range position throws to the caller.
        return list.get(position);
    }

    /**
     * 删除计算历史记录
     *
     * @param createTime 计算历史创建时间，即用户选定计算历史条目的时间
     */
    public static void deleteCalcRecord(String createTime) {
        try (SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(getDbPath(), null)) {
            // Deletes all records sharing this create_time; if none matches, nothing is removed.
            db.delete("calc_record", "create_time=?",
                    new String[]{createTime});

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更改计算历史记录
     *
     * @param createTime 计算历史创建时间
     * @param remark     备注
     */
    public static void modifyCalcRecord(String createTime, String remark) {
        try (SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(getDbPath(), null)) {
            ContentValues values = new ContentValues();
            // Only the remark changes; the create time and saved text stay as they were.
            values.put("remark", remark);
            db.update("calc_record", values, "create_time=?",
                    new String[]{createTime});

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 修改计算历史表达式备注
     *
     * @param position 所选项，从0开始
     * @param remark   备注
     */
    public static void modifyCalcRecordByPosition(int position, String remark) {
        Cursor cursor = null;
        try (SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(getDbPath(), null)) {
            //获取列表
            cursor = db.query("calc_record", null, null, null, null, null,
                    "create_time desc");
            //查询并获取第一条记录，将指针移至
            cursor.moveToFirst();

            // A relative move to the chosen index in create_time-descending order, the order
            // getCalcRecords uses.
            cursor.move(position);
            int id = cursor.getInt(0);

            //更新备注
            ContentValues values = new ContentValues();
            values.put("remark", remark);
            //使用多参数简化sql语句操作
            db.update("calc_record", values, "id=?",
                    new String[]{String.valueOf(id)});
        } catch (Exception e) {
            e.printStackTrace();
        }
        //关闭游标
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * 删除table 数据，结果是计算历史为空
     */
    public static void deleteAllCalcRecords() {
        try (SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(getDbPath(), null)) {
            // Empties the table with one statement; the table itself remains.
            db.execSQL("delete from calc_record");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除列表中指定编号的数据
     *
     * @param position 所选项
     */
    public static void deleteCalcRecordByPosition(int position) {
        Cursor cursor = null;
        // Sorts by create_time ascending, unlike getCalcRecords, so position 0 is the oldest
        // record and positions count up from it.
        try (SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(getDbPath(), null)) {
            //获取列表
            cursor = db.query("calc_record", null, null, null, null, null,
                    "create_time");
            //查询并获取第一条记录，将指针移至
            cursor.moveToFirst();
            // A position past the end makes getInt throw; the catch prints it and nothing is
            // deleted.
            cursor.move(position);

            //使用多参数简化sql语句操作
            db.delete("calc_record", "id=?",
                    new String[]{String.valueOf(cursor.getInt(0))});
        } catch (Exception e) {
            e.printStackTrace();
        }
        //关闭游标
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * 查询数据库
     *
     * @param key 键
     * @return 键对应的内容，不存在时为空串
     */
    public static String getKey(String key) {
        try {
            SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(getDbPath(), null);
            // There is no ORDER BY, so if several rows share the key, the first row SQLite returns
            // is used.
            Cursor cursor = db.query("e82a5c3724b4cba8", null,
                    "af03038aada9b8df486ac538f08c2a72=?", new String[]{key}, null, null, null);
            // No matching row gives an empty string, the same result as a failure, so the caller
            // cannot tell the two cases apart.
            if (cursor.getCount() == 0) {
                cursor.close();
                return "";
            }
            cursor.moveToFirst();
            String result = cursor.getString(1);
            cursor.close();
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 添加或更新键
     *
     * @param key     键
     * @param content 内容
     */
    public static void addOrUpdateKey(String key, String content) {
        try {
            SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(getDbPath(), null);
            // Upsert by key: this query decides between inserting a new key/content row and
            // updating the content in place.
            Cursor cursor = db.query("e82a5c3724b4cba8", null,
                    "af03038aada9b8df486ac538f08c2a72=?", new String[]{key}, null, null, null);
            if (cursor.getCount() == 0) {// 不存在则添加
                ContentValues values = new ContentValues();
                values.put("af03038aada9b8df486ac538f08c2a72", key);
                values.put("ec643ba3b1fbaf38371cc29f7e0b0f76", content);
                db.insert("e82a5c3724b4cba8", null, values);
                cursor.close();
            } else {//存在则更新
                // Every row with this key gets the new content; the key itself stays unchanged.
                ContentValues values = new ContentValues();
                values.put("ec643ba3b1fbaf38371cc29f7e0b0f76", content);
                db.update("e82a5c3724b4cba8", values, "af03038aada9b8df486ac538f08c2a72=?",
                        new String[]{key});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
