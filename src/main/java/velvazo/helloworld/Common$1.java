/*
 * Handles the asynchronous HTTP reply to an order check. The body is split on dots, and the first
 * field must equal what Common.md returns for the stored trade number. If it does, the next three
 * fields are saved to the default shared preferences and also to the local database through
 * DbOperate. A failed request changes nothing, and any error while parsing is caught and printed
 * instead of being thrown.
 */
package velvazo.helloworld;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

final class Common$1  implements Callback {

    /**
     * Trade number captured by the caller; its digest is what the reply's first field must match.
     */
    final String ourTradeNo;
    final Context context;

    Common$1(String ourTradeNo, Context context) {
        this.ourTradeNo=ourTradeNo;
        this.context=context;
    }
    /**
     * Left empty, so a network failure writes no preferences and no database rows.
     */
    @Override
    public void onFailure(Call call, IOException e) {

    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        try {
            // The body can be read only once; trim drops a trailing newline so the last field
            // compares exactly.
            String s = response.body().string().trim();
            String md51 = Common.md(ourTradeNo + "");
            //MD51的加密字符串是否跟返回的第1个字符串一致
            String[] ss=s.split("\\.");
            // For example, a reply of "d.a.b.c" splits into ["d","a","b","c"], and the code goes
            // on only when "d" equals md51.
            if (md51.equals(ss[0])) {
                try {
                    // With fewer than four fields this throws out of bounds and nothing is
                    // written. split drops trailing empty fields, so "d.a.b." gives only three.
                    String s12= ss[1];
                    String s2=ss[2];
                    String s3=ss[3];
                    // Saving happens when either of the last two fields is non-empty; the first
                    // value field is not checked.
                    if (TextUtils.isEmpty(s3) == false || TextUtils.isEmpty(s2) == false) {
                        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
                        edit.putString("screen_mode", "landscape");
                        edit.putBoolean("isDefaultTheme", true);
                        edit.putString("font_size", "24");

                        edit.putString(MyBase.decode3(""), s12);
                        edit.putString(MyBase.decode3(""), s2);
                        edit.putString(MyBase.decode3(""), s3);
                        // commit writes synchronously, so the preferences are on disk before the
                        // database updates run.
                        edit.commit();

                        //添加到本地数据库
                        DbOperate.addOrUpdateKey(MyBase.decode3(""),s12);
                        DbOperate.addOrUpdateKey(MyBase.decode3(""),s2);
                        DbOperate.addOrUpdateKey(MyBase.decode3(""),s3);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            // Also catches failures while reading the body, so onResponse rarely throws.
            e.printStackTrace();
        }
    }
}
