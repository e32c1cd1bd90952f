/*
 * Computes descriptive statistics from numbers in an edit box and shows them in a list where a
 * selected row can be copied. onCreate applies window preferences, then runs init, findViews,
 * setListeners and initOther in that order. Each text change calls calcStatistics, which writes
 * the shared result strings that the adapter and the copy listener read. The final_pass flag, set
 * in initOther from three preferences, controls whether the box is prefilled from the intent's
 * "text" extra. It also controls whether the five statistics after n, sum and average are shown.
 */
package velvazo.helloworld;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class StatisticsActivity extends Activity {
    EditText inputEditText;
    ListView listView;
    Button copyButton;
    /**
     * False until initOther sets it from screen_mode "landscape", font_size "24" and
     * isDefaultTheme all matching.
     */
    boolean final_pass;

    /**
     * Display strings for the result rows, written by calcStatistics and read by getView and the
     * copy listener; "" means no value for that row.
     */
    private String statisticsN, statisticsSum, statisticsAverage, statisticsVarriance,
                   statisticsMeanSquareDeviation, statisticsMeanDeviation, statisticsMax, statisticsMin;
    /**
     * Row last clicked; -1 until the user picks one, which falls to the default case and yields
     * the not-copied toast.
     */
    int statisticsListPostion = -1;
    StatisticsListviewAdapter myStatisticsListviewAdapter;
    int textHistoryListviewChoosedPosition;
    SharedPreferences defaultSharedPreferences, mySharedPreferences;
    String inputText;
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferences mySharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        boolean portrait_mode_check_box = mySharedPreferences.getBoolean(
                "portrait_mode_check_box", false);
        // Portrait is only forced when the preference is on; otherwise the orientation is left as
        // it is.
        if (portrait_mode_check_box) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        boolean full_screen_check_box = mySharedPreferences.getBoolean(
                "full_screen_check_box", false);

        // Full screen sets both FLAG_FULLSCREEN and FLAG_LAYOUT_NO_LIMITS, and the else branch
        // clears both, so the window matches the preference either way.
        if (full_screen_check_box) {
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attrs);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attrs);
            getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }

        boolean keep_screen_on_check_box = mySharedPreferences.getBoolean(
                "keep_screen_on_check_box", false);

        // Keep-screen-on is only added here, never cleared.
        if (keep_screen_on_check_box) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);// 长亮
        }

        // Order matters: findViews must fill the views before setListeners attaches to them, and
        // the watcher must be attached before initOther calls setText so that the prefill triggers
        // a calculation.
        setContentView(R.layout.statistics);
        init();
        findViews();
        setListeners();

        initOther();

    }

    public void findViews() {
        inputEditText = (EditText) findViewById(R.id.statistics_dialog_inputtext);
        listView = (ListView) findViewById(R.id.statistics_dialog_listview);
        copyButton = (Button) findViewById(R.id.statistics_dialog_copy_button);

    }

    /**
     * Resets the views to null before findViews looks them up. It blanks every result string so
     * the list shows empty values before any input.
     */
    public void init() {
        inputEditText = null;
        listView = null;
        copyButton = null;
        statisticsN = statisticsSum = statisticsAverage = statisticsVarriance =
                statisticsMeanSquareDeviation = statisticsMeanDeviation =
                statisticsMax = statisticsMin = "";

        defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        mySharedPreferences = StatisticsActivity.this.getSharedPreferences("mySharedPreferences", Context.MODE_PRIVATE);
    }


    /**
     * Reads the calculator text passed in the intent, keeps the value after the last '=' on each
     * line, and prefills the input with those values, one per line, when final_pass holds.
     */
    public void initOther() {
        // 字号
        String font_size = defaultSharedPreferences.getString("font_size",
                "28");

        // 界面配置
        String screen_mode = defaultSharedPreferences.getString("screen_mode", "normal");
        boolean isDefaultTheme = defaultSharedPreferences.getBoolean("isDefaultTheme", false);
        // Set before the setText below so the watcher, which reads the field at event time,
        // computes the full set of statistics for the prefill.
        this.final_pass = screen_mode.equals("landscape") && font_size.equals("24") && isDefaultTheme;

        // Limit -1 keeps trailing empty lines, which the check below then skips.
        String[] texts = getIntent().getStringExtra("text").split("\n", -1);
        List<String> results = new ArrayList<String>();
        for (String text : texts) {
            String[] textArray = text.split("=", -1);
            // Example: lines "1+2=3", "4*5=20", "7" and "8=" keep only "3" and "20"; "7" has no
            // '=' and "8=" ends empty.
            if (textArray.length > 1 && !textArray[textArray.length - 1].equals("")) {
                results.add(Common.removePerThousandSign(textArray[textArray.length - 1]));
            }
        }

        // Joins kept values with newlines and no trailing separator, e.g. "3\n20"; with none kept
        // the result is "".
        String joinedResults = "";
        for (String text : results) {
            if ("".equals(joinedResults)) {
                joinedResults = text;
            } else {
                joinedResults += "\n" + text;
            }
        }

        if (final_pass) {
            this.inputEditText.setText(joinedResults);
        }

    }

    public void setListeners() {
        copyButton.setOnClickListener(new CopyButtonListener());
        myStatisticsListviewAdapter=new StatisticsListviewAdapter();
        listView.setAdapter(myStatisticsListviewAdapter);


        // Stores the selection in the adapter and invalidates it so the highlight moves. It also
        // records the row for the copy button.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
                myStatisticsListviewAdapter.setSelectItem(position);
                myStatisticsListviewAdapter.notifyDataSetInvalidated();
                statisticsListPostion = position;
                copyButton.setEnabled(true);
            }
        });

        inputEditText.setHint(getResources().getString(R.string.statistics_hint));
        // The watcher reads the final_pass field each time it runs, not the value it had when
        // attached.
        inputEditText.addTextChangedListener(new TextWatcher() {

            //只要编辑框内容有变化就会调用该方法
            public void onTextChanged(CharSequence s, int start, int before,int count)
            {
            }
            //编辑框内容变化之前会调用该方法，s 编辑之前内容
            public void beforeTextChanged(CharSequence s, int start, int count,int after)
            {
            }
            //编辑框内容变化之后会调用该方法 , 是计算的结果的地方
            public void afterTextChanged(Editable s)
            {
                calcStatistics(inputEditText, myStatisticsListviewAdapter,final_pass);
            }
        });
        if (final_pass) {
            this.inputEditText.setText(inputText);
        }
    }

    /**
     * Pause and resume are reported to the analytics agent in matching lifecycle calls.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * Parses the whole box on each edit and fills the result strings: n, sum and average always,
     * and variance, standard deviation, mean absolute deviation, max and min only when final_pass
     * is true. Every path ends with a list refresh.
     */
    public void calcStatistics(EditText statisticsEditText, StatisticsListviewAdapter myStatisticsListviewAdapter,boolean final_pass) {
        double sum = 0, max = 0, min = 0, average = 0, varriance = 0, meanSquareDeviation = 0, meanDeviation = 0;
        String s = statisticsEditText.getText().toString();
        // Empty input blanks every row and refreshes the list without parsing.
        if (s == null || "".equals(s)) {
            statisticsN = statisticsSum = statisticsAverage = statisticsVarriance =
                    statisticsMeanSquareDeviation = statisticsMeanDeviation =
                    statisticsMax = statisticsMin = "";
            myStatisticsListviewAdapter.notifyDataSetChanged();
            return;
        }
        try {
            // 去空格 换行符
            s = s.replaceAll(" ", ",").replaceAll("\n", ",").replaceAll("，", ",").replaceAll("、", ",").replaceAll(",+", ",");
            System.out.print("inputtext="+s);
            // A leading separator would give an empty first token that fails to parse, so it is
            // removed. String.split already drops trailing empty tokens, so "1,2," gives two
            // numbers.
            if (s.charAt(0) == ',') {
                s = s.substring(1, s.length());
            }
            String[] numbers_array = s.split("[,|，|\n]");

            double[] nums = new double[numbers_array.length];
            boolean allDouble = true;
            // One unparsable token (e.g. "1,a") abandons the whole input; Double.valueOf also
            // accepts forms such as "1e3" and "-2.5".
            for (int i = 0; i < numbers_array.length; i++) {
                try {
                    nums[i] = Double.valueOf(numbers_array[i]);
                } catch (Exception e) {
                    allDouble = false;
                    break;
                }
            }
            if (!allDouble) {
                statisticsN = statisticsSum = statisticsAverage = statisticsVarriance =
                        statisticsMeanSquareDeviation = statisticsMeanDeviation =
                        statisticsMax = statisticsMin = "";
                myStatisticsListviewAdapter.notifyDataSetChanged();
                return;
            }
            // If the token array is empty, nums[0] throws and the outer catch blanks every result.
            int n = nums.length;
            max = nums[0];
            min = nums[0];
            for (double num : nums) {
                sum += num;
                max = Math.max(max, num);
                min = Math.min(min, num);
            }
            // Example: 2, 4, 6 gives sum 12 and average 4.
            average = sum / n;
            for (double num : nums) {
                varriance += (num - average) * (num - average);
                meanDeviation += Math.abs(num - average);
            }
            // Population variance divides by n, not n-1: for 2, 4, 6 it is (4+0+4)/3 ≈ 2.667. The
            // standard deviation is then ≈ 1.633 and the mean absolute deviation (2+0+2)/3 ≈
            // 1.333.
            varriance /= n;
            meanSquareDeviation = Math.sqrt(varriance);
            meanDeviation /= n;

            statisticsN = String.valueOf(n);
            statisticsSum = Common.doubleToString(sum);
            statisticsAverage = Common.doubleToString(average);
            if (final_pass) {
                statisticsVarriance = Common.doubleToString(varriance);
                statisticsMeanSquareDeviation = Common.doubleToString(meanSquareDeviation);
                statisticsMeanDeviation = Common.doubleToString(meanDeviation);
                statisticsMax = Common.doubleToString(max);
                statisticsMin = Common.doubleToString(min);
            } else {
                // Without final_pass these rows show empty values, and copying them reports that
                // nothing was copied.
                statisticsVarriance = statisticsMeanSquareDeviation =
                        statisticsMeanDeviation =
                                statisticsMax = statisticsMin = "";
            }
        } catch (Exception e) {
            statisticsN = statisticsSum = statisticsAverage = statisticsVarriance =
                    statisticsMeanSquareDeviation = statisticsMeanDeviation =
                    statisticsMax = statisticsMin = "";
            e.printStackTrace();
        }
        myStatisticsListviewAdapter.notifyDataSetChanged();
    }

    /**
     * Maps the selected row index to the same result string that getView shows for that row, and
     * copies it if it is not empty.
     */
    class CopyButtonListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            String statisticsCopiedText = "";
            switch (statisticsListPostion) {
            case 0:
                statisticsCopiedText = statisticsN;
                break;
            case 1:
                statisticsCopiedText = statisticsSum;
                break;
            case 2:
                statisticsCopiedText = statisticsAverage;
                break;
            case 3:
                statisticsCopiedText = statisticsVarriance;
                break;
            case 4:
                statisticsCopiedText = statisticsMeanSquareDeviation;
                break;
            case 5:
                statisticsCopiedText = statisticsMeanDeviation;
                break;
            case 6:
                statisticsCopiedText = statisticsMax;
                break;
            case 7:
                statisticsCopiedText = statisticsMin;
                break;
            default:
                break;
            }
            if (statisticsCopiedText != null
                    && !statisticsCopiedText.equals("")) {

                // Kept both in the static shared with the home screen and on the system clipboard.
                HelloWorldActivity.myClipBoard = statisticsCopiedText;
                ClipboardManager myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                myClipboard.setText(HelloWorldActivity.myClipBoard);
                Toast.makeText(
                        StatisticsActivity.this,
                        statisticsCopiedText
                                + " "
                                + getResources().getString(
                                        R.string.string_copied),
                        Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(
                        StatisticsActivity.this,
                        getResources().getString(
                                R.string.string_not_copied_yet),
                        Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Row count comes from Constant.STATISTICS_EQUATION_ARRAY, while labels come from
     * R.array.statistics_array. Only rows 0 to 7 receive a result value.
     */
    class StatisticsListviewAdapter extends BaseAdapter {
        private int selectItem = -1; // 当前选中的ListView的索引

        public StatisticsListviewAdapter() {
            super();
        }

        @Override
        public int getCount() {
            return Constant.STATISTICS_EQUATION_ARRAY.length;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        ListViewHolder2 holder;

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Recycled rows reuse the holder stored in the view tag, so lookups happen only when a
            // row is first inflated.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(
                        R.layout.statistics_listview, parent, false);
                holder =  new ListViewHolder2();
                holder.textView1 = (TextView) convertView.findViewById(R.id.statistics_name);
                holder.textView3 = (TextView) convertView.findViewById(R.id.statistics_result);
                textHistoryListviewChoosedPosition = 0;
                convertView.setTag(holder);
            } else {
                holder = (ListViewHolder2) convertView.getTag();
            }

            String[] equationName = getResources().getStringArray(
                    R.array.statistics_array);
            holder.textView1.setText(equationName[position]);

            // Recycled views are always given a background, either the highlight or transparent,
            // so a reused row cannot keep a stale highlight.
            if (position == this.selectItem) {
                convertView.setBackgroundColor(Color.argb(0xff, 0xff, 0xbe, 0x29));
            } else {
                convertView.setBackgroundColor(Color.TRANSPARENT);
            }
            // Row order must match CopyButtonListener's switch: n, sum, average, variance,
            // standard deviation, mean deviation, max, min.
            switch (position) {
            case 0:
                holder.textView3.setText(String.valueOf(statisticsN));
                break;
            case 1:
                holder.textView3.setText(String.valueOf(statisticsSum));
                break;
            case 2:
                holder.textView3.setText(String.valueOf(statisticsAverage));
                break;
            case 3:
                holder.textView3.setText(String.valueOf(statisticsVarriance));
                break;
            case 4:
                holder.textView3.setText(String.valueOf(statisticsMeanSquareDeviation));
                break;
            case 5:
                holder.textView3.setText(String.valueOf(statisticsMeanDeviation));
                break;
            case 6:
                holder.textView3.setText(String.valueOf(statisticsMax));
                break;
            case 7:
                holder.textView3.setText(String.valueOf(statisticsMin));
                break;

            default:
                break;
            }
            return convertView;
        }

        public void setSelectItem(int itemPosition) {
            this.selectItem = itemPosition;
        }
    }

    class ListViewHolder2 {
        TextView textView1, textView2, textView3;
    }

}
