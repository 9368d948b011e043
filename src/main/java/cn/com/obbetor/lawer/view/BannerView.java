/*
 * Shows a swipeable banner of images with a row of indicator dots, and auto-advances it from a
 * timer. The constructor inflates the layout, sizes the pager from the screen width, fills the
 * page list with three local images and then builds one dot per page. A timer task running on a
 * background thread picks the next page index and posts it to a Handler, which moves the pager.
 * The page list is shared with the adapter, so any change to it must be followed by
 * notifyDataSetChanged, and the dot array must stay the same length as the page list.
 */
package cn.com.obbetor.lawer.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obbetor.da.R;
import com.obbetor.da.util.LeoUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告轮播控件
 */
public class BannerView extends LinearLayout {
	/**
	 * Used later to build page and dot views; only the attribute constructor sets it.
	 */
	private Context context;
	/**
	 * The one scheduled auto-play task, kept so that starting or stopping play can cancel it.
	 */
	private BannerTimerTask bannerTimerTask;
	private Timer bannerTimer;
	private ViewPager adViewPager;
	private BannerViewAdapter adapter;
	/**
	 * The same list instance is handed to the adapter, so pages added here show up only after
	 * notifyDataSetChanged.
	 */
	private List<ImageView> bannerViewList = new ArrayList<ImageView>();
	/**
	 * One dot per page, indexed by page position in onPageSelected, so its length must equal the
	 * number of pages; when there is one page or none, no dots are created.
	 */
	private ImageView[] imageViews;
	/**
	 * Field reused by getImg for each indicator dot it builds.
	 */
	private ImageView imageView;
	/**
	 * Container that receives the indicator dots.
	 */
	private ViewGroup group;
	private int pageCount = 3;
	/**
	 * Receives page indices from the timer thread and applies them on the thread that built this
	 * view.
	 */
	private Handler handler;

	public BannerView(Context context) {
		super(context);
	}

	/**
	 * The inflate must run before initView, because initView looks up the inflated children by id.
	 */
	@SuppressLint("HandlerLeak")
	public BannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.banner_view, this);
		initView(context);
		// A Handler made with no arguments binds to the looper of the constructing thread,
		// normally the UI thread, so the pager is only moved on that thread.
		handler = new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {
				// msg.what carries the page index that BannerTimerTask chose.
				adViewPager.setCurrentItem(msg.what);
				super.handleMessage(msg);
			}
		};
		bannerTimer = new Timer();
	}

	/**
	 * The context is cast to Activity to read the display metrics, so this view must be created
	 * with an Activity context.
	 */
	private void initView(Context context) {
		RelativeLayout contentView=(RelativeLayout) findViewById(R.id.view_pager_content);
		adViewPager = (ViewPager) findViewById(R.id.viewPager1);
		group = (ViewGroup) findViewById(R.id.iv_image);
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		LinearLayout.LayoutParams para=(LinearLayout.LayoutParams) contentView.getLayoutParams();
		// Keeps a 601:323 width-to-height ratio, for example 1080 px wide gives 1080 / 601 * 323 =
		// 580.4, truncated to 580 px high.
		para.height=(int)(dm.widthPixels/(double)601*323);
		contentView.setLayoutParams(para);
		// Filled before the adapter is created, so the pager has its three pages from the start.
		getLocalImg();

		adapter = new BannerViewAdapter(context, bannerViewList);
		adViewPager.setAdapter(adapter);
		adViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				// Stops the parent, for example a scrolling list, from intercepting touches while
				// a page is being dragged sideways.
				adViewPager.getParent().requestDisallowInterceptTouchEvent(true);
			}

			@Override
			public void onPageSelected(int position) {
				// Marks the selected page's dot blue and every other dot white.
				for (int i = 0; i < imageViews.length; i++) {
					imageViews[position].setBackgroundResource(R.drawable.law_dot_blue);
					if (position != i) {
						imageViews[i].setBackgroundResource(R.drawable.law_dot_white);
					}
				}
			}
		});
		adViewPager.setOnTouchListener(new OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Claims the gesture for the pager, and returns false so the ViewPager still gets
				// and handles the event itself.
				v.getParent().requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});
	}

	/**
	 * 从网络获取图片
	 */
	private void getImg() {
		System.out.println("");
		FinalHttp fh = new FinalHttp();
		AjaxParams params = new AjaxParams();
		// Sends a GET with no parameters; the page list is only changed inside the success
		// callback.
		fh.get("http://203.0.113.10:8888/eventhub/activityMeeting/interface/detailActivityMeeting", params, new AjaxCallBack<Object>() {
			JSONObject json;

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				System.out.println("会议详情轮播图片json-->" + t.toString());
				try {
					// getString and getJSONObject throw JSONException when a key is missing, which
					// lands in the catch and can leave only some posters added.
					json = new JSONObject(t.toString());
					JSONObject object = json.getJSONObject("record");
					// 活动展示
					String typeImg = object.getString("typeImg");
					// When typeImg is present it is the only image added, and the three posters
					// are ignored.
					if (!LeoUtils.isNull(typeImg)) {
						ImageView imageView = new ImageView(context);
						imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        ImageLoader.getInstance().displayImage(typeImg, imageView);
						bannerViewList.add(imageView);
					} else {
						// 活动宣传画1
						String posterOne = object.getString("posterOne");
						// A poster is skipped when it is empty or is the literal text null.
						if (!posterOne.equals(""))
							if (!posterOne.equals("null")) {
								ImageView imageView = new ImageView(context);
								imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
								ImageLoader.getInstance().displayImage(posterOne, imageView);
								bannerViewList.add(imageView);
							}
						// 活动宣传画2
						String posterTwo = object.getString("posterTwo");
						if (!posterTwo.equals(""))
							if (!posterTwo.equals("null")) {
								ImageView imageView = new ImageView(context);
								imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
								ImageLoader.getInstance().displayImage(posterTwo, imageView);
								bannerViewList.add(imageView);
							}
						// 活动宣传画3
						String posterThree = object.getString("posterThree");
						if (!posterThree.equals(""))
							if (!posterThree.equals("null")) {
								ImageView imageView = new ImageView(context);
								imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
								ImageLoader.getInstance().displayImage(posterThree, imageView);
								bannerViewList.add(imageView);
							}
					}
					// The adapter is notified before the dots are rebuilt, so the pages appear
					// even when the dot setup fails.
					adapter.notifyDataSetChanged();
					pageCount = bannerViewList.size();
					// A new dot array sized to the enlarged list, so onPageSelected can index
					// every page.
					imageViews = new ImageView[pageCount];
					for (int i = 0; i < pageCount; i++) {
						if (pageCount > 1) {
							LayoutParams para = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
							// 10 px gap to the left of each dot; the dot itself is fixed at 15 by
							// 15 px.
							para.setMargins(10, 0, 0, 0);
							imageView = new ImageView(context);
							imageView.setLayoutParams(new LayoutParams(15, 15));
							imageViews[i] = imageView;
							if (i == 0) {
								imageViews[i].setBackgroundResource(R.drawable.page_indicator_focused);
							} else {
								imageViews[i].setBackgroundResource(R.drawable.page_indicator_unfocused);
							}
							group.addView(imageViews[i], para);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 加载本地图片
	 */
	private void getLocalImg() {
		// Three pages that all show the same drawable.
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.setImageResource(R.drawable.law_ad1);
		bannerViewList.add(imageView);

		ImageView imageView1 = new ImageView(context);
		imageView1.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView1.setImageResource(R.drawable.law_ad1);
		bannerViewList.add(imageView1);

		ImageView imageView2 = new ImageView(context);
		imageView2.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView2.setImageResource(R.drawable.law_ad1);
		bannerViewList.add(imageView2);

		// Always 3 here, so three dots are built.
		pageCount = bannerViewList.size();
		imageViews = new ImageView[pageCount];
		for (int i = 0; i < pageCount; i++) {
			if (pageCount > 1) {
				LayoutParams para = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				para.setMargins(10, 0, 0, 0);
				ImageView mImageView = new ImageView(context);
				mImageView.setLayoutParams(new LayoutParams(15, 15));
				imageViews[i] = mImageView;
				if (i == 0) {
					// The first dot starts blue because the pager opens on page 0.
					imageViews[i].setBackgroundResource(R.drawable.law_dot_blue);
				} else {
					imageViews[i].setBackgroundResource(R.drawable.law_dot_white);
				}
				group.addView(imageViews[i], para);
			}
		}
	}

	/**
	 * Does nothing when the timer is null. Any earlier task is cancelled first so only one task
	 * advances the pages: the first advance comes after 3 s, then one every 5 s.
	 */
	public void bannerStartPlay() {
		if (bannerTimer != null) {
			if (bannerTimerTask != null) {
				bannerTimerTask.cancel();
			}
			bannerTimerTask = new BannerTimerTask();
			bannerTimer.schedule(bannerTimerTask, 3000, 5000);
		}
	}

	public void bannerStopPlay() {
		// Only the task is cancelled; the Timer stays usable, so bannerStartPlay can resume play
		// later.
		if (bannerTimerTask != null) {
			bannerTimerTask.cancel();
		}
	}

	/**
	 * Runs on the Timer's thread and only picks an index; the move itself is done by the Handler.
	 */
	class BannerTimerTask extends TimerTask {
		@Override
		public void run() {
			android.os.Message msg = new android.os.Message();
			// Nothing is sent for a single page. With 3 pages the sequence is 0→1→2→0: the last
			// index wraps to 0, and every other index advances by one.
			if (bannerViewList.size() > 1) {
				int i = adViewPager.getCurrentItem();
				if (i == bannerViewList.size() - 1) {
					msg.what = 0;
				} else {
					msg.what = ++i;
				}
				handler.sendMessage(msg);
			}
		}
	}

}
