/*
 * Shows a draggable list of currencies, each row displaying the amount typed in the top field
 * converted from the selected currency, with rates kept in an XML file and refreshed from a
 * downloaded archive. onCreate builds currencyList, binds it to the DragSortListView through
 * DragListviewAdapter, and may start GetCurrencyTask. The task fills currenciesOnline off the main
 * thread and posts INVALIDATE to myHandler, which merges the rates via updateCurrencyList and
 * stamps lastUpdateTime. Only the Back key writes the list order, rates, update time and lock
 * state back to storage.
 */
package velvazo.helloworld;

import android.app.ListActivity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mobeta.android.dslv.DragSortListView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CurrencyConvActivity extends ListActivity {


	DragListviewAdapter dragListviewAdapter;
	ImageView topImageView;
	TextView topSymbolView;
	EditText topEditText;
	TextView topCurrencyDescription;
	ImageButton currencyRefreshImageButton,currencyLockImageButton;
	/**
	 * Code of the currency the typed amount is in; every row's figure is divided by this
	 * currency's rate, and it starts as USD.
	 */
	String choosedCurrencyCode = "USD";
	/**
	 * Rates parsed from the latest download, written by the background task and read by myHandler;
	 * set to null on failure so the handler shows an error instead of merging.
	 */
	ArrayList<Currency> currenciesOnline;
	private String currencyXmlContent;
	private ArrayList<String> list;
	SharedPreferences currencyActivityPreferences;
	SharedPreferences.Editor currencyActivityPreferencesEditor;
	TextView currencyLastUpdateTimeTextView;
	/**
	 * Held as yyyy-MM-dd HH:mm; an empty value means no successful refresh was recorded and makes
	 * onCreate download at once.
	 */
	String lastUpdateTime = "";
	 /**
	  * Message code GetCurrencyTask sends to myHandler when a download attempt ends, whether it
	  * succeeded or not.
	  */
	 static final int INVALIDATE = 11;
		private String[] array;
		private DragSortListView mDragSortListView;
		
		/**
		 * Same list object the adapter holds as items, so drops, inserts and rate updates all
		 * change the list that is saved on Back.
		 */
		private List<Currency> currencyList;
		
		
		
		/**
		 * Builds currencyList from four parallel resource arrays and Constant.FLAG_IDS, all
		 * indexed alike. When the saved XML has entries, only codes found there are kept, in the
		 * XML's order and with its rates and times; e.g. XML holding EUR then USD yields two rows,
		 * EUR first. With no XML or an empty one, every resource currency is listed with a blank
		 * rate and time.
		 */
		void initCurrencyList() {

		Resources res = getResources();
		String[] currencyCodes = res.getStringArray(R.array.currency_codes);
		String[] currencyNames = res.getStringArray(R.array.currency_names);
		String[] currencySymbols = res.getStringArray(R.array.currency_symbols);
		String[] currencyCountries = res.getStringArray(R.array
				.currency_countries);

		currencyList = new ArrayList<Currency>();

		String appPath = Common.getAppPath(CurrencyConvActivity.this);
		String currencyPath = appPath + "/XmlFiles";
		XmlOperate currencyXmlOperate = new XmlOperate(currencyPath,
				"currencies.xml");
		ArrayList<XmlCurrency> xmlCurrencies=currencyXmlOperate.getXmlCurrencies();
		if (xmlCurrencies!=null)
		{
			if (xmlCurrencies.size()!=0)
			{
				for (XmlCurrency xmlCurrency:xmlCurrencies )
				{
					// Matches each saved code against the resource codes to recover name, symbol,
					// country and flag by index; a saved code missing from the resources is
					// dropped.
					for (int i = 0; i < currencyCodes.length; i++) {
						if (currencyCodes[i].equals(xmlCurrency.getCode()))
						{
							Currency currency = new Currency(currencyCodes[i],
									currencyNames[i], xmlCurrency.getExchangeRate(), currencySymbols[i],
									currencyCountries[i], Constant.FLAG_IDS[i],xmlCurrency.getUpdateTime());
							currencyList.add(currency);
						}
					}
				}
			}
			else {//xmlCurrencies.size() == 0
				for (int i = 0; i < currencyCodes.length; i++) {
					Currency currency = new Currency(currencyCodes[i],
							currencyNames[i], "", currencySymbols[i],
							currencyCountries[i], Constant.FLAG_IDS[i],"");
					currencyList.add(currency);
				}
			}
		}
		else {//xmlCurrencies ==null
			for (int i = 0; i < currencyCodes.length; i++) {
				Currency currency = new Currency(currencyCodes[i],
						currencyNames[i], "", currencySymbols[i],
						currencyCountries[i], Constant.FLAG_IDS[i],"");
				currencyList.add(currency);
			}
		}
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.currency_main);
		currencyActivityPreferences = getPreferences(MODE_PRIVATE);
		currencyActivityPreferencesEditor = currencyActivityPreferences
				.edit();

		topImageView = (ImageView) findViewById(R.id.currency_top_flag);
		topSymbolView = (TextView) findViewById(R.id.currency_top_symbol);
		topEditText = (EditText) findViewById(R.id.currency_top_edittext);
		topCurrencyDescription = (TextView) findViewById(R.id.currency_top_description);

		currencyRefreshImageButton = (ImageButton) findViewById(R.id.currency_refresh_image_button);
		currencyLockImageButton = (ImageButton) findViewById(R.id.currency_lock_image_button);
		currencyLastUpdateTimeTextView = (TextView) findViewById(R.id.currency_last_update_time_textview);

		// Puts the cursor after any preset text so typing appends to it.
		topEditText.setSelection(topEditText.getText().length());

		initCurrencyList();

		
		
		// getListView returns the layout's list view; the cast requires currency_main to declare
		// it as a DragSortListView.
		mDragSortListView = (DragSortListView) getListView();
		
		
		
		mDragSortListView.setDropListener(onDrop);
		mDragSortListView.setDragScrollProfile(ssProfile);
		
	
		// The adapter shares currencyList, so a position in the adapter and in currencyList refer
		// to the same currency.
		dragListviewAdapter = new DragListviewAdapter(CurrencyConvActivity.this,currencyList);
		mDragSortListView.setAdapter(dragListviewAdapter);
		// Every row converts the amount, so typing refreshes them.
		topEditText.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
				dragListviewAdapter.notifyDataSetChanged();
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});
	
		// Selecting a row makes it the source currency: the header shows its flag, symbol, code
		// and name, and every row is redrawn against its rate.
		mDragSortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Currency currency = currencyList.get(position);
				topImageView.setImageResource(currency.getFlagId());
				topSymbolView.setText(currency.getSymbol());
				topEditText.setSelection(topEditText.getText().length());
				topCurrencyDescription.setText(currency.getCode() + "    "
						+ currency.getCurrencyName());
				choosedCurrencyCode = currencyList.get(position).getCode();

				dragListviewAdapter.notifyDataSetChanged();

			}

		});

				
		
		// Manual refresh: spins the button and downloads only when Common.isGoodNet reports a
		// network; the spin is stopped in myHandler.
		currencyRefreshImageButton.setOnClickListener(new View.OnClickListener (){

			@Override
			public void onClick(View arg0) {
				if (Common.isGoodNet(CurrencyConvActivity.this)) {
					Animation tempAnim = AnimationUtils.loadAnimation(
							CurrencyConvActivity.this, R.anim.rotate_image);
					tempAnim.setInterpolator(new LinearInterpolator());
					if (tempAnim != null) {
						currencyRefreshImageButton.startAnimation(tempAnim);
					}
					GetCurrencyTask getDisplayTask = new GetCurrencyTask();
					getDisplayTask.execute();
				} else {
					Toast.makeText(
							CurrencyConvActivity.this,
							CurrencyConvActivity.this.getResources().getString(
									R.string.no_available_network),
							Toast.LENGTH_SHORT).show();
				}

			}
			
		});
		
		
// Toggles dragging; the lock icon means dragging is off, and the state is saved on Back as
// currency_lock.
currencyLockImageButton.setOnClickListener(new View.OnClickListener (){

			@Override
			public void onClick(View arg0) {
				if (mDragSortListView.isDragEnabled())
				{
					mDragSortListView.setDragEnabled(false);
					currencyLockImageButton.setImageResource(R.drawable.icon_lock);
				}
				else 
				{
					mDragSortListView.setDragEnabled(true);
					currencyLockImageButton.setImageResource(R.drawable.icon_unlock);
				}
				

			}
			
		});
		lastUpdateTime = currencyActivityPreferences.getString(
				"currency_last_update_time", "");
		currencyLastUpdateTimeTextView.setText(lastUpdateTime);
		
		
		
		
		// currency_lock holds true when dragging was disabled, so the list and icon start in the
		// saved state.
		if (currencyActivityPreferences.getBoolean("currency_lock", false))
		{
			mDragSortListView.setDragEnabled(false);
			currencyLockImageButton.setImageResource(R.drawable.icon_lock);
		}
		else 
		{
			mDragSortListView.setDragEnabled(true);
			currencyLockImageButton.setImageResource(R.drawable.icon_unlock);
		}
		
		

		// Automatic refresh: a download starts when no time was ever recorded, or when the
		// recorded time is more than 10*60*1000 ms old; e.g. saved 10:00 with now 10:11 gives
		// 660000 ms and triggers it, while now 10:05 does not.
		try {
			if (lastUpdateTime.equals("")) {
				if (Common.isGoodNet(this)) {
					Animation tempAnim = AnimationUtils.loadAnimation(this,
							R.anim.rotate_image);
					tempAnim.setInterpolator(new LinearInterpolator());
					if (tempAnim != null) {
						currencyRefreshImageButton.startAnimation(tempAnim);
					}
					GetCurrencyTask getDisplayTask = new GetCurrencyTask();
					getDisplayTask.execute();
				} else {
					Toast.makeText(
							this,
							this.getResources().getString(
									R.string.no_available_network),
							Toast.LENGTH_SHORT).show();
				}
			} 
			else {
				if(Common.isGoodNet(this))
				{
					Date now = new Date();
					SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm");
					// Uses the same pattern myHandler formats with; a value that does not fit
					// throws ParseException, caught below, and then no refresh happens.
					Date lastUpdateDate = dateFormat.parse(lastUpdateTime);
					System.out.println("lastUpdateTime="+lastUpdateTime);
					System.out.println("lastUpdateDate1="+lastUpdateDate);
					if (now.getTime()-lastUpdateDate.getTime()>10*60*1000)
					{
						
						Animation tempAnim = AnimationUtils.loadAnimation(this,
								R.anim.rotate_image);
						tempAnim.setInterpolator(new LinearInterpolator());
						if (tempAnim != null) {
							currencyRefreshImageButton.startAnimation(tempAnim);
						}
						GetCurrencyTask getDisplayTask = new GetCurrencyTask();
						getDisplayTask.execute();
						
					}
					
				}
				else 
				{
					Toast.makeText(
							this,
							this.getResources().getString(
									R.string.no_available_network),
							Toast.LENGTH_SHORT).show();
				}
				
			}

		} catch (ParseException e) {
			
			e.printStackTrace();
		}
		
		
		

	}
	
	
	/**
	 * The XML file gets currencyList in its current order with its rates and lastUpdateTime, and
	 * preferences get the time and lock flag; leaving the screen any other way keeps none of these
	 * changes.
	 */
	@Override  
	  public boolean onKeyDown(int keyCode, KeyEvent event) {  
	     if(event.getKeyCode() == KeyEvent.KEYCODE_BACK){  
	         
	    	 String appPath = Common.getAppPath(
						CurrencyConvActivity.this);
			String currencyPath = appPath + "/XmlFiles";
			XmlOperate currencyXmlOperate = new XmlOperate(
					currencyPath, "currencies.xml");
			currencyXmlOperate.saveCurrencyList(currencyList, lastUpdateTime);
			currencyActivityPreferencesEditor.putString(
					"currency_last_update_time", lastUpdateTime);
			currencyActivityPreferencesEditor.putBoolean("currency_lock",!mDragSortListView.isDragEnabled());
			currencyActivityPreferencesEditor.commit();
			
	     }  
	     // Passes every key on, so Back still finishes the activity after saving.
	     return super.onKeyDown(keyCode, event);  
	 }
	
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
	 * Downloads and unpacks the rate archive into the app files directory, then parses it into
	 * currenciesOnline. Any exception clears currenciesOnline; either way INVALIDATE is posted so
	 * view updates run on the handler's thread rather than here.
	 */
	class GetCurrencyTask extends AsyncTask {

		public GetCurrencyTask() {
		}

		@Override
		protected Object doInBackground(Object... params) {
			try {
				String path = "http://currency-data.example/data/currency.zip";
				File currencyZipFile = Common.downloadUzipAndReadFile(path,getFilesDir().getCanonicalPath());
				currenciesOnline = XmlOperate.getDownloadCurrencies(currencyZipFile);
				
				
			} catch (Exception e) 
			{
				System.out.println("getCurrencyTask error!");
				e.printStackTrace();
				currenciesOnline = null;
			} 
			myHandler.sendEmptyMessage(INVALIDATE);
			

			return null;
		}
		

	}
	
	/**
	 * Created on the activity's main thread, where views may be changed; it stops the refresh spin
	 * and either merges the new rates, redraws and stamps lastUpdateTime to the minute, or shows a
	 * no-response toast.
	 */
	Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case INVALIDATE:
				currencyRefreshImageButton.clearAnimation();
				if (currenciesOnline!=null)
				{
					updateCurrencyList();
					dragListviewAdapter.notifyDataSetChanged();
					SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
					Date now = new Date();
					lastUpdateTime = dateFormat.format(now);
					System.out.println("now="+now);
					System.out.println("lastUpdateDate="+lastUpdateTime);
					currencyLastUpdateTimeTextView.setText(lastUpdateTime);
					
				}
				else {
					Toast.makeText(CurrencyConvActivity.this, CurrencyConvActivity.this.getResources().getString(R.string.no_response_from_server), Toast.LENGTH_SHORT).show();
				}
				
			}
			super.handleMessage(msg);
		}
	};
	
	/**
	 * Copies rate and update time from each downloaded currency onto the currencyList entry with
	 * the same code; downloaded codes absent from currencyList are ignored and the list order is
	 * kept. When the download has no USD, an entry built from index 0 of the resource arrays with
	 * rate 1 and the current time is put first.
	 */
	void updateCurrencyList() {
		if (currenciesOnline == null) {
			return;
		}
		boolean hasUSD = false;
		for (Currency ccy : currenciesOnline) {
			if ("USD".equals(ccy.getCode())) {
				hasUSD = true;
			}
		}
		if (!hasUSD) {// 加上USD
			Resources res = getResources();
			String[] currencyCodes = res.getStringArray(R.array.currency_codes);
			String[] currencyNames = res.getStringArray(R.array.currency_names);
			String[] currencySymbols = res.getStringArray(R.array
					.currency_symbols);
			String[] currencyCountries = res.getStringArray(R.array
					.currency_countries);
			Date now = new Date();
			SimpleDateFormat dateFormat = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			String currentDateTime = dateFormat.format(now);
			Currency usdCurrency = new Currency(currencyCodes[0],
					currencyNames[0], "1", currencySymbols[0],
					currencyCountries[0], Constant.FLAG_IDS[0],currentDateTime);
			currenciesOnline.add(0, usdCurrency);
		}

		for (Currency onlineCurrency : currenciesOnline) {
			for (Currency currency : currencyList) {
				if (currency.getCode().equals(onlineCurrency.getCode())) {
					currency.setExchangeRate(onlineCurrency.getExchangeRate());
					currency.setUpdateTime(onlineCurrency.getUpdateTime());
				}
				if (currency.getCode().equals("USD")) {
				}
			}
		}
		System.out.println("currency counts = "+currencyList.size());
	}
	
	
	
	/**
	 * Moves a dragged row by removing it at from and inserting it at to in the shared list, so
	 * currencyList order changes too; equal indexes do nothing.
	 */
	private DragSortListView.DropListener onDrop = new DragSortListView.DropListener() {
		@Override
		public void drop(int from, int to) {
			if (from != to) {
				Currency item = (Currency)dragListviewAdapter.getItem(from);
				dragListviewAdapter.remove(from);
				dragListviewAdapter.insert(item, to);
			}
		}
	};

	private DragSortListView.RemoveListener onRemove = new DragSortListView.RemoveListener() {
		@Override
		public void remove(int which) {
			dragListviewAdapter.remove(which);
		}
	};

	/**
	 * For w above 0.8 the speed is the row count over 0.001, e.g. 20 rows gives 20000; below that
	 * it is 10*w, so 0.5 gives 5.0.
	 */
	private DragSortListView.DragScrollProfile ssProfile = new DragSortListView.DragScrollProfile() {
		@Override
		public float getSpeed(float w, long t) {
			if (w > 0.8f) {
				// Traverse all views in a millisecond
				return ((float) dragListviewAdapter.getCount()) / 0.001f;
			} else {
				return 10.0f * w;
			}
		}
	};
	
	
	 /**
	  * Each row shows the typed amount converted into that row's currency, or the stored rate when
	  * the amount or the rate is not a number.
	  */
	 class DragListviewAdapter extends BaseAdapter {
		 private Context context;
		 List<Currency> items;

			public DragListviewAdapter(Context context,List<Currency> items) {
		       this.context = context;
				this.items = items;
			}

			@Override
			public int getCount() {
				return items.size();
			}

			@Override
			public Object getItem(int position) {
				return items.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(final int position, View convertView,
					 ViewGroup parent) {
				 // 获得该position 上的货币信息
				 final Currency item = (Currency) getItem(position);
				 ViewHolder holder;
					if (convertView == null) {
						holder = new ViewHolder();

						convertView = LayoutInflater.from(context).inflate(R.layout.currency_listview_item, null);
						holder.ivflag = (ImageView) convertView.findViewById(R.id.flag_imageview);
						holder.tvExpression = (TextView) convertView.findViewById(R.id.expression_edittext);
						holder.tvCurrency = (TextView) convertView.findViewById(R.id.currency_textview);
						holder.ivDragHandle = (ImageView) convertView.findViewById(R.id.drag_handle);
						convertView.setTag(holder);
					} else {
						holder = (ViewHolder) convertView.getTag();
					}

				
				// Starts as the row's stored rate and is shown as it is unless both the typed
				// amount and this rate parse as doubles.
				String exchangeRate = item.getExchangeRate();
				

				if (Common.isDouble(topEditText.getText().toString())
						&& Common.isDouble(exchangeRate)) {
					String currentCurrencyExchangeRate = currencyList
							.get(position).getExchangeRate();
					String choosedCurrencyExchangeRate = "0";
					// Finds the selected currency's rate; if its code is not in the list the value
					// stays "0" and the row is shown blank.
					for (Currency ccy : currencyList) {
						if (ccy.getCode().equals(choosedCurrencyCode)) {
							choosedCurrencyExchangeRate = ccy.exchangeRate;
						}
					}
					String amount = topEditText.getText().toString();
					System.out.println("amount="+amount);
					System.out.println("currentCurrencyExchangeRate="+currentCurrencyExchangeRate);
					System.out.println("choosedCurrencyExchangeRate="+choosedCurrencyExchangeRate);

					if ((!choosedCurrencyExchangeRate.equals("0"))
							&& (!choosedCurrencyExchangeRate.equals(""))
							&& (choosedCurrencyExchangeRate != null)) {
						// Converts as amount times this row's rate over the selected rate, e.g.
						// amount 100, row rate 7.5 and selected rate 1.5 give 500.0; Common.round
						// keeps 8 decimal places.
						Double newAmount = (Double.valueOf(amount)
								* Double.valueOf(currentCurrencyExchangeRate) / Double
								.valueOf(choosedCurrencyExchangeRate));

						exchangeRate = String.valueOf(Common.round(newAmount, 8)
								.doubleValue());
					} else {
						exchangeRate = "";
					}

				}
				// Drops a trailing ".0" so whole numbers show without decimals, e.g. "500.0"
				// becomes "500".
				if (exchangeRate.length() >= 2) {
					if (exchangeRate.charAt(exchangeRate.length() - 2) == '.'
							&& exchangeRate.charAt(exchangeRate.length() - 1) == '0') {
						exchangeRate = exchangeRate.substring(0,
								exchangeRate.length() - 2);
					}
				}

				// 把新的参数赋值进去现在的数据里
				holder.tvExpression.setText(item.getSymbol()+"  "+exchangeRate
						);
				holder.tvCurrency.setText(item.getCode()+"  "+item.getCurrencyName());
				holder.ivflag.setImageResource(item.getFlagId());
				 return convertView;
				 
			 }

			 /**
			  * 在指定postion 上路入一项
			  * 
			  * @param it
			  * @param position
			  */
			 public void insert(Currency it, int position) {
				 // Called by the drop listener right after remove, so position is an index into
				 // the already shortened list.
				 items.add(position, it);
				 notifyDataSetChanged();
			 }

			 /**
			  * 从数据源中删除指定position 上的一项
			  * 
			  * @param position
			  */
			 public void remove(int position) {
				 items.remove(position);
				 notifyDataSetChanged();
			 }

			/**
			 * Caches a row's child views in its tag so recycled rows skip findViewById.
			 */
			class ViewHolder {
				TextView tvExpression;
				TextView tvCurrency;
				ImageView ivflag;
				ImageView ivDragHandle;

			}

			
			}
	
}
