/*
 * Lets the user try out a user-defined function: the function header and its full definition
 * arrive as Intent extras, the definition is shown, and the input box is pre-filled with the
 * function name and empty argument slots. onCreate applies the display preferences, then calls
 * init, findViews, setListeners and other in that order, so the views are bound before anything
 * writes to them. On the equal button, Common.divEquation splits the definition into tokens, and
 * each token equal to a parameter name is replaced by the argument typed at the same position. The
 * joined tokens and the result of Common.calcEquation are then shown, and any exception on that
 * path shows the failure hint instead.
 */
package velvazo.helloworld;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class TestFunctionActivity extends Activity {

	public Button equalButton;
	public Button backButton;
	public TextView functionTestHintTextview; //测试函数页显示“测试是否正确”的TextView
	
	public EditText functionTestEditText;
	
	public TextView functionEquation1Textview; //xx(x,y)=xy+2
	public TextView functionEquation2Textview; //f(1,2.5)=1*2.5+2
	public TextView functionResultTextview; //f(1,2.5)=4.5
	
	String functionExpression; //xx(x,y)=xy+2
	String function; //xx(x,y)
	String[] variables; //[x,y]
	
	/**
	 * 页面初始化
	 */
	public void findViews() {
		
		equalButton = (Button) findViewById(R.id.test_function_button_equal);
		backButton = (Button) findViewById(R.id.test_function_button_back);
		
		functionTestEditText = (EditText) findViewById(R.id.function_test_edittext);
		functionEquation1Textview = (TextView) findViewById(R.id.function_equation1_textview);
		functionEquation2Textview = (TextView) findViewById(R.id.function_equation2_textview);
		functionResultTextview = (TextView) findViewById(R.id.function_result_textview);
		functionTestHintTextview = (TextView) findViewById(R.id.function_test_hint_textview);
	}

	/**
	 *  初始化一些变量
	 */
	public void init() {

		equalButton = null;
		backButton = null;
		
		functionTestEditText = null;
		functionEquation1Textview = null;
		functionEquation2Textview = null;
		functionResultTextview = null;
		functionTestHintTextview = null;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{		
		super.onCreate(savedInstanceState);
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		
		// Each preference defaults to false when absent, which leaves the default orientation, a
		// non-fullscreen window and no keep-screen-on flag.
		if(prefs.getBoolean("portrait_mode_check_box", false))
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		
		if(prefs.getBoolean("full_screen_check_box", false)) {
			WindowManager.LayoutParams params = getWindow().getAttributes();
			params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
			getWindow().setAttributes(params);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		}
		else {
			WindowManager.LayoutParams params = getWindow().getAttributes();
			// Fullscreen is cleared explicitly so the window leaves fullscreen whenever the
			// preference is off, not just when it was never set.
			params.flags &=(~WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().setAttributes(params);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		}	
		
		if(prefs.getBoolean("keep_screen_on_check_box", false)) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
		
		setContentView(R.layout.test_function);
		
		// The order matters: init nulls the view fields, findViews binds them from the layout just
		// set, setListeners needs the bound buttons, and other writes to the text views.
		init();
		findViews();
		setListeners();
		other();
	}
	
	@Override
    public void onPause() {
    	super.onPause();
    	//友盟统计
    	MobclickAgent.onPause(this);
    }
	
	@Override
    public void onResume() {
		super.onResume();
		//友盟统计
		MobclickAgent.onResume(this);
    }

	/**
	 * 函数初始化,获取Intent里传来的函数名和函数表达式,显示在相应的控件上.
	 * 获取函数的参数:将参数解析成只有逗号的字符串,显示在函数输入的控件上,并把光标放在第一个参数的位置.
	 */
	public void other() {
		//显示函数公式
		Intent intent = getIntent();
		// Both extras must be present, because a missing one makes the replace calls below throw
		// NullPointerException.
		function = intent.getStringExtra("function");
		functionExpression = intent.getStringExtra("functionExpression");
		functionEquation1Textview.setText(functionExpression);
		
		//去掉空格
		function = function.replace(" ","");
		functionExpression = functionExpression.replace(" ","");
		
		//分离 xx( x , y )=xy+2f
		Common.divEquation(functionExpression);
		
		//函数输入框默认显示函数参数逗号的个数
		String[] strings = function.split("\\(");
		// For the header "xx(x,y)", strings[1] is "x,y)" and sub becomes "x,y". A header without
		// "(" makes strings[1] throw ArrayIndexOutOfBoundsException.
		String sub = strings[1].replace(")", "");
		variables = sub.split(",");
		String showParameter = "";
		// The loop writes one comma fewer than there are parameters, so two variables give
		// "xx(,)".
		for(int i=0; i<variables.length-1; i++)
			showParameter += ",";
		functionTestEditText.setText(strings[0] + "(" + showParameter + ")");
		// The index is the name length plus one, which puts the cursor just past "(" (index 3 for
		// "xx(") so the first argument can be typed at once.
		functionTestEditText.setSelection(strings[0].length()+1);
	}

	/**
	 * 初始化按钮的监听器
	 */
	public void setListeners() {
		
		// 声名监听器类的对象
		FunctionTestEqualButtonListener functionTestEqualButtonListener = new FunctionTestEqualButtonListener();
		FunctionTestCancelButtonListener functionTestCancelButtonListener = new FunctionTestCancelButtonListener();

		// 给每个按钮添加相应的监听器
		equalButton.setOnClickListener(functionTestEqualButtonListener);
		backButton.setOnClickListener(functionTestCancelButtonListener);
	}

	// 以下定义各个按钮的监听器类
	class FunctionTestEqualButtonListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {

			// For the input "xx(1,2.5)", parameters is [1,2.5], so every token "x" becomes "1" and
			// every token "y" becomes "2.5". Extra arguments are ignored. If a token matches a
			// parameter that has no argument at its position, indexing parameters throws, and the
			// catch shows the failure hint.
			try {
				//去掉空格
				String expression = functionTestEditText.getText().toString().replace(" ","");
				functionExpression = functionExpression.replace(" ","");
				
				//分离 xx( x , y )=xy+2f
				List<String> list = Common.divEquation(functionExpression);
				
				//解析传来的函数和输入框内容的函数
				String definedParameters = function.split("\\(")[1].replace(")", "");
				String testArguments = expression.split("\\(")[1].replace(")", "");
				variables = definedParameters.split(",");
				String[] parameters = testArguments.split(",");
				
				// Tokens are compared whole, so the parameter x replaces only a token that is
				// exactly "x".
				for(int i=0; i<list.size(); i++) {
					for(int j=0; j<variables.length; j++) {
						if(list.get(i).equals(variables[j]))
							list.set(i, parameters[j]);
					}
				}
				
				//得到xx( x , y )=xy+2f对应的xx( 1 , 2.5 )=1*2.5.
				String show = "";
				for(String s : list)
					show+=s;
				functionEquation2Textview.setText(show);
				
				
				// calcEquation receives the substituted list, so it sees numbers in place of
				// parameter names.
				String result = Common.calcEquation(TestFunctionActivity.this, list, true);
				functionResultTextview.setText(result);
				functionTestHintTextview.setText(R.string.test_ok);
			} catch (Exception e) {
				functionTestHintTextview.setText(R.string.test_wrong);
				e.printStackTrace();
			}
			
		}
	}

	
	// 以下定义各个按钮的监听器类
	class FunctionTestCancelButtonListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			//直接返回
			TestFunctionActivity.this.finish();
		}
	}
}
