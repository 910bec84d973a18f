/*
 * Shows the signed-in user's consultation history in three swipeable tabs: all, in progress and
 * finished. Each tab is a ListView page in a ViewPager, paired with a tab label. getData posts a
 * paged query whose searchType is the tab index and sends the reply to that tab's listener. The
 * listener turns document entries into advice-shaped JSON, appends the parsed beans to the tab's
 * list, and creates or refreshes that tab's ListViewAdapter. Every row is bound by the shared
 * getViewAction, which opens a document detail screen or the chat screen and can start a rating
 * popup. Ratings come back through evaluateListener (popup) or onActivityResult (chat), and both
 * edit the shared beans and refresh the adapters.
 */
package com.renvatia.lanvedor.fycz.ui.counsel;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.renvatia.lanvedor.app.AppContext;
import com.renvatia.lanvedor.exception.AppException;
import com.renvatia.lanvedor.fycz.R;
import com.renvatia.lanvedor.fycz.ui.activities.BaseActivity;
import com.renvatia.lanvedor.fycz.ui.activities.LegelBookSuccess;
import com.renvatia.lanvedor.fycz.ui.counsel.bean.LegalAdviceBean;
import com.renvatia.lanvedor.fycz.ui.counsel.db.bean.AdviceMsgBean;
import com.renvatia.lanvedor.fycz.ui.counsel.db.dao.AdviceMsgRecordDb;
import com.renvatia.lanvedor.model.adapters.ListViewAdapter;
import com.renvatia.lanvedor.model.adapters.ViewHolder;
import com.renvatia.lanvedor.model.bean.Base;
import com.renvatia.lanvedor.sync.ISyncListener;
import com.renvatia.lanvedor.sync.SyncTaskBackInfo;
import com.renvatia.lanvedor.sync.SyncTaskInfo;
import com.renvatia.lanvedor.sync.UploadFilesSyncTask;
import com.renvatia.lanvedor.sync.UploadFilesSyncTaskBean;
import com.renvatia.lanvedor.utils.GsonUtils;
import com.renvatia.lanvedor.utils.Toaster;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("InlinedApi")
public class LegalAdviceListActivity extends BaseActivity implements
        OnClickListener {

    /**
     * Tab indexes. Each one is also the ViewPager page position, the index into views and the
     * searchType sent to the server, so getData and the listeners need these to stay 0, 1 and 2.
     */
    private static final int DATA_ALL = 0;
    private static final int DATA_SOLVING = 1;
    private static final int DATA_FINISH = 2;
    
    /**
     * Score values sent by evaluate. getViewAction matches the same strings "1", "3" and "5" to
     * their labels, and any other score leaves the result text unset.
     */
    protected static final String SCORE_HIGH = "5";
    protected static final String SCORE_MEDIUM = "3";
    protected static final String SCORE_LOWER = "1";
    
    /**
     * Paging states kept in lvDataState and in the per-tab copies. The listeners set MORE or FULL
     * from the list and page sizes.
     */
    private static final int LISTVIEW_DATA_MORE = 1;
    private static final int LISTVIEW_DATA_LOADING = 2;
    private static final int LISTVIEW_DATA_FULL = 3;

    /**
     * Request code for ChatActivity; its results arrive in onActivityResult.
     */
    private static final int CODE_TO_CHAT = 1009;

    /**
     * Refers to this activity so the anonymous listeners and the adapters can use it as their
     * Context.
     */
    private Activity INSTANCE;
    private TextView mRecord, mTitle;
    private ImageView mBack;
    private TextView mCard0, mCard1, mCard2;
    private ViewPager mViewPater;
    private TextView tvLawyerName;

    /**
     * Backing lists of the three tabs. Each listener appends to its own list, and that same list
     * object is handed to the tab's adapter, so later edits appear after notifyDataSetChanged.
     */
    private List<LegalAdviceBean> allDatas = new ArrayList<LegalAdviceBean>();
    private List<LegalAdviceBean> salvingDatas = new ArrayList<LegalAdviceBean>();
    private List<LegalAdviceBean> finishDatas = new ArrayList<LegalAdviceBean>();

    /**
     * The three inflated pages, indexed by tab. They are created once and kept, so the pager
     * re-adds the same View objects and each page keeps its list and indicators.
     */
    private ArrayList<View> views;
    private ListViewAdapter<LegalAdviceBean> allAdapter, salvingAdapter,
            finishAdapter;
    private ImageLoader imageLoader;

    /**
     * Paging state of the visible tab. selectCards stores it into the outgoing tab's field and
     * loads the incoming tab's field, so each tab's state survives switching.
     */
    private int lvDataState = 0;
    private int allDataState = 0;
    private int salvingDataState = 0;
    private int finishDataState = 0;

    /**
     * Previously selected tab. It is -1 before the first selectCards call, so that call saves no
     * state.
     */
    private int proCard = -1;
    /**
     * Page length used to decide whether more data may exist.
     */
    private int PAGE_SIZE = 10;
    /**
     * First-visit flags. Tabs 1 and 2 start true so their first selection starts a load; tab 0
     * starts false because onCreate loads it directly.
     */
    private boolean card0Fisrt = false;
    private boolean card1Fisrt = true;
    private boolean card2Fisrt = true;
    /**
     * The order matters: initView must create the pager before selectCards moves it. The first
     * query for tab 0 is started after tab 0 is marked selected.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_legal_advice_list);
        INSTANCE = this;
        initTopView();
        initTabCardsView();
        initView();
        selectCards(0);
        getData(0, DATA_ALL);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Wires the shared title bar. The back arrow finishes the activity through onClick, the right
     * action is hidden and its onClick case does nothing, and the title is fixed text.
     */
    private void initTopView() {
        mBack = (ImageView) findViewById(R.id.tvLeft);
        mRecord = (TextView) findViewById(R.id.tvRight);
        mTitle = (TextView) findViewById(R.id.tvTitle);
        mRecord.setVisibility(View.GONE);
        mTitle.setText("咨询记录");
        mBack.setOnClickListener(this);
        mRecord.setOnClickListener(this);
    }

    /**
     * Taps on the tab labels go through onClick to selectCards.
     */
    private void initTabCardsView() {
        mCard0 = (TextView) findViewById(R.id.tvCard0);
        mCard1 = (TextView) findViewById(R.id.tvCard1);
        mCard2 = (TextView) findViewById(R.id.tvCard2);
        mCard0.setOnClickListener(this);
        mCard1.setOnClickListener(this);
        mCard2.setOnClickListener(this);
    }

    /**
     * Switches to tab id. It disables that tab's label as the selected marker and enables the
     * other two, swaps lvDataState between the outgoing and incoming tab, moves the pager, and
     * loads the tab on its first visit. Because the label stays disabled while selected, a repeat
     * call for the current tab does nothing; this covers onPageSelected firing after
     * setCurrentItem and a tap on the current label. Example: on tab 0 with FULL, selecting 1
     * stores FULL in allDataState, restores salvingDataState and, the first time only, calls
     * getData(0, DATA_SOLVING).
     */
    public void selectCards(int id) {
        switch (id) {
        case 0:
            if (mCard0.isEnabled()) {
                mCard0.setEnabled(false);
                mCard1.setEnabled(true);
                mCard2.setEnabled(true);
                // Saves the outgoing tab's paging state before lvDataState is replaced.
                if (proCard == 1) {
                    salvingDataState = lvDataState;
                } else if (proCard == 2) {
                    finishDataState = lvDataState;
                }
                lvDataState =allDataState;
                proCard = 0;
                mViewPater.setCurrentItem(0);
                if (card0Fisrt) {
                    getData(0, DATA_FINISH);
                    card0Fisrt = false;
                }
            }
            break;
        case 1:
            if (mCard1.isEnabled()) {
                mCard0.setEnabled(true);
                mCard1.setEnabled(false);
                mCard2.setEnabled(true);
                if (proCard == 0) {
                    allDataState = lvDataState;
                } else if (proCard == 2) {
                    finishDataState = lvDataState;
                }
                lvDataState = salvingDataState;
                proCard = 1;
                mViewPater.setCurrentItem(1);
                // The flag is cleared as soon as the request starts, so only the first visit
                // loads, even if that request then fails.
                if (card1Fisrt) {
                    getData(0, DATA_SOLVING);
                    card1Fisrt = false;
                }
            }
            break;
        case 2:
            if (mCard2.isEnabled()) {
                mCard0.setEnabled(true);
                mCard1.setEnabled(true);
                mCard2.setEnabled(false);
                if (proCard == 0) {
                    allDataState = lvDataState;
                } else if (proCard == 1) {
                    salvingDataState = lvDataState;
                }
                lvDataState = finishDataState;
                proCard = 2;
                mViewPater.setCurrentItem(2);
                if (card2Fisrt) {
                    getData(0, DATA_FINISH);
                    card2Fisrt = false;
                }
            }
            break;
        default:
            break;
        }

    }

    /**
     * Inflates one page per tab from the same layout and attaches them through pagerAdapter. views
     * must be filled before setAdapter, because the adapter reads its size and its pages from that
     * list.
     */
    private void initView() {
        views = new ArrayList<View>();
        for (int i = 0; i < 3; i++) {
            final int type = i;
            View view = View
                    .inflate(INSTANCE, R.layout.viewpager_legal_view, null);
            ListView mListView = (ListView) view.findViewById(R.id.lvListView);
            mListView
                    .setOnScrollListener(new AbsListView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(AbsListView view,
                                int scrollState) {
                        }

                        @Override
                        public void onScroll(AbsListView view,
                                int firstVisibleItem, int visibleItemCount,
                                int totalItemCount) {
                        }
                    });
            views.add(view);
        }

        mViewPater = (ViewPager) findViewById(R.id.viewPager);
        mViewPater.setCurrentItem(0);
        // Swiping to a page selects the matching tab, so the labels and paging state follow the
        // pager.
        mViewPater.setOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectCards(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                    int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        mViewPater.setAdapter(pagerAdapter);
    }
    /**
     * Serves the prebuilt pages. The adapter is created with the activity, but it reads views only
     * when the pager asks, which happens after initView has filled the list.
     */
    PagerAdapter pagerAdapter = new PagerAdapter() {

        // A page is its own key, because instantiateItem returns the page View itself.
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        // Takes the page out of the pager but keeps it in views, so instantiateItem can add the
        // same View back later.
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView(views.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ((ViewPager) container).addView(views.get(position));
            return views.get(position);
        }
    };



    /**
     * Starts the history query for tab type. It shows that page's loading indicator, posts userID,
     * startIndex and searchType with no files, and picks the listener that owns the page. type is
     * also the index into views, so it must be 0 to 2. Example: getData(0, DATA_SOLVING) shows the
     * indicator on page 1, and the reply goes to salvingListener.
     */
    private void getData(int pageIndex, final int type) {
        ViewHolder.getChildView(views.get(type), R.id.llIsLoading).setVisibility(View.VISIBLE);
        HashMap<String, Object> params = new HashMap<String, Object>();
        // Needs a signed-in user in AppContext.user1, because the query is scoped to that user's
        // id.
        params.put("userID", AppContext.user1.userID);
        params.put("startIndex", pageIndex);
        params.put("searchType", type);
        UploadFilesSyncTaskBean bean = new UploadFilesSyncTaskBean();
        bean.files = null;
        bean.params = params;
        bean.url = "http://m.legal-advice.example/law/getLawAdviceRecord.action";
        SyncTaskInfo taskInfo = new SyncTaskInfo(null);
        taskInfo.setData(bean);
        ISyncListener mListener = null;
        if (type == DATA_ALL) {
            mListener = allListener;
        } else if (type == DATA_SOLVING) {
            mListener = salvingListener;
        } else if (type == DATA_FINISH) {
            mListener = finishListener;
        }
        UploadFilesSyncTask uploadFilesSyncTask = new UploadFilesSyncTask(
                getApplicationContext(), mListener);
        uploadFilesSyncTask.execute(taskInfo);
    }

    /**
     * Handles tab 0's reply. A non-null result is the error path. Otherwise a Base with code 0
     * carries a JSON array of entries, which is normalised, parsed into LegalAdviceBean, appended
     * to allDatas and shown. Every branch hides page 0's loading indicator.
     */
    ISyncListener allListener = new ISyncListener() {
        @Override
        public void onSyncProgress(int step, int done, int total) {
        }

        @Override
        public void onSyncEnd(SyncTaskBackInfo result) {
            // Shows the AppException's own message when the result is one, and hides the indicator
            // in every error case.
            if (result.getResult() != null) {
                if (result.getResult() instanceof AppException) {
                    ((AppException) result.getResult()).makeToast(INSTANCE);
                }
                ViewHolder.getChildView(views.get(0), R.id.llIsLoading).setVisibility(View.GONE);
            } else {
                @SuppressWarnings("unchecked")
                Base base = (Base) result.getData();
                // A missing payload is reported with a generic server error toast.
                if (base == null) {
                    Toaster.toast(INSTANCE, "服务器出错", Toast.LENGTH_SHORT);
                    ViewHolder.getChildView(views.get(0), R.id.llIsLoading).setVisibility(View.GONE);
                } else {
                    if (base.getCode() == 0) {
                        // The payload's string form must be a JSON array. A parse failure leaves
                        // jsondata null and ends in the error toast below.
                        String data = base.getData().toString();
                        // Document entries (with docType) are reshaped into advice records
                        String jsondata=null;
                        try {
                	
        					JSONArray jsonArray=new JSONArray(data);
        					
        					JSONArray json=new JSONArray(); 
        					// Entries without docType pass through unchanged. Because getString
        					// throws when a key is absent, a document entry missing createTime,
        					// docContent, docType, docStatus, docId or docEmail sends the whole
        					// page to the error path; a non-object element does the same through
        					// the cast. Example: {docType:T, docContent:C, docStatus:0, docId:D,
        					// docEmail:E, createTime:X} becomes lawTypeName T, adviceSummary C,
        					// adviceStatus 0, docid D, lawyerName E, createTime X, and the other
        					// fields get fixed defaults.
        					for(int i=0;i<jsonArray.length();i++)
        					{
        						JSONObject jsonObj=new JSONObject();
        						JSONObject docObj=(JSONObject) jsonArray.opt(i);
        						// Writes each raw entry to standard output.
        						System.out.println("====================="+"数据结果"+docObj);
        						if(docObj.optString("docType")==null||docObj.optString("docType").equals(""))
        						{
        							json.put(docObj);
        						}
        						else
        						{
        						
        							jsonObj.put("createTime", docObj.getString("createTime"));
        							jsonObj.put("adviceSummary", docObj.getString("docContent"));
        							jsonObj.put("adviceId",  "");
        							jsonObj.put("lawyerLogo", "");
        							jsonObj.put("lawTypeName", docObj.getString("docType"));
        							jsonObj.put("scoreStatus", "0");
        							jsonObj.put("adviceFinishType", "0");
        							jsonObj.put("lawyerUserId", "0");
        							jsonObj.put("adviceStatus", docObj.getString("docStatus"));
        							jsonObj.put("adviceUserId","");
        							jsonObj.put("adviceScore","0");
        							jsonObj.put("lawTypeId", "");
        							jsonObj.put("adviceType", "0");
        							jsonObj.put("noReadNo", "");
        							// Only document entries get docid here. getViewAction uses a
        							// non-null docid to choose the document row style and the
        							// LegelBookSuccess screen.
        							jsonObj.put("docid", docObj.getString("docId"));
        							// The document's email address is carried in lawyerName, and a
        							// row tap passes it on as the mail extra.
        							jsonObj.put("lawyerName",  docObj.getString("docEmail"));
        							json.put(jsonObj);
        						}
        					}
    						jsondata=json.toString();
        					new JSONArray(jsondata);
        					
        				} catch (Exception e) {
        				}

                        
                        // Null means the array could not be parsed or rebuilt.
                        if (jsondata == null) {
                            Toaster.toast(INSTANCE, "服务器出错", Toast.LENGTH_SHORT);
                            ViewHolder.getChildView(views.get(0), R.id.llIsLoading).setVisibility(View.GONE);
                            return;
                        }
                        List<LegalAdviceBean> page = GsonUtils
                                .parserJsonToArrayBeans(jsondata, LegalAdviceBean.class);
                        // Appends rather than replaces, so each reply adds a page to what the tab
                        // already holds.
                        allDatas.addAll(page);
                        ViewHolder.getChildView(views.get(0), R.id.llIsLoading).setVisibility(View.GONE);
                        // An empty list after appending shows the empty-state view in place of the
                        // list.
                        if (allDatas == null || allDatas.size() == 0) {
                            ViewHolder.getChildView(views.get(0), R.id.llIsNull).setVisibility(View.VISIBLE);
                        } else {
                            ViewHolder.getChildView(views.get(0), R.id.llIsNull).setVisibility(View.GONE);
                            // Paging state from the totals. 7 items in all gives FULL; 20 in all
                            // with a 10-item page gives MORE; 15 in all with a 5-item page gives
                            // FULL plus a completion toast. The state goes into lvDataState, the
                            // visible tab's slot.
                            if (allDatas.size() < PAGE_SIZE) {
                                lvDataState = LISTVIEW_DATA_FULL;
                            } else if (allDatas.size() >= PAGE_SIZE
                                    && page.size() < PAGE_SIZE) {
                                lvDataState = LISTVIEW_DATA_FULL;
                                Toaster.toast(INSTANCE, "加载完成", Toast.LENGTH_SHORT);
                            } else {
                                lvDataState = LISTVIEW_DATA_MORE;
                            }
                            // The adapter is created on the first successful reply and bound to
                            // page 0's ListView. Later replies only refresh it with the same list.
                            if (allAdapter == null) {
                                allAdapter = new ListViewAdapter<LegalAdviceBean>(
                                        INSTANCE, allDatas,
                                        R.layout.item_legal_advice,
                                        getViewAction);
                                ListView listView = (ListView) ViewHolder
                                        .getChildView(views.get(0),
                                                R.id.lvListView);
                                listView.setAdapter(allAdapter);
                            } else {
                                allAdapter.notifyDataSetChanged(allDatas);
                            }
                        }
                    } else {
                        // A nonzero code shows the server's codeInfo message.
                        Toaster.toast(INSTANCE, base.getCodeInfo(), Toast.LENGTH_SHORT);
                        ViewHolder.getChildView(views.get(0), R.id.llIsLoading).setVisibility(View.GONE);
                    }
                }
            }
        }

        public void onSyncCancelled() {
        }
    };

    /**
     * Same flow as allListener for tab 1, feeding salvingDatas, salvingAdapter and page 1.
     */
    ISyncListener salvingListener = new ISyncListener() {
        @Override
        public void onSyncProgress(int step, int done, int total) {
        }

        @Override
        public void onSyncEnd(SyncTaskBackInfo result) {
            if (result.getResult() != null) {
                if (result.getResult() instanceof AppException) {
                    ((AppException) result.getResult()).makeToast(INSTANCE);
                    ViewHolder.getChildView(views.get(1), R.id.llIsLoading).setVisibility(View.GONE);
                }
            } else {
                @SuppressWarnings("unchecked")
                Base base = (Base) result.getData();
                if (base == null) {
                    Toaster.toast(INSTANCE, "服务器出错", Toast.LENGTH_SHORT);
                    ViewHolder.getChildView(views.get(1), R.id.llIsLoading).setVisibility(View.GONE);
                } else {
                    if (base.getCode() == 0) {
                        String data = base.getData().toString();
                        // Document entries (with docType) are reshaped into advice records
                        String jsondata=null;
                        try {
        					// Normalised the same way as for tab 0.
        					JSONArray jsonArray=new JSONArray(data);
        					JSONArray json=new JSONArray(); 
        					for(int i=0;i<jsonArray.length();i++)
        					{
        						JSONObject jsonObj=new JSONObject();
        						JSONObject docObj=(JSONObject) jsonArray.opt(i);
        						
        						if(docObj.optString("docType")==null||docObj.optString("docType").equals(""))
        						{
        							// Reading createTime here means a pass-through entry without
        							// that key also sends the whole page to the error path.
        							String createTime=docObj.getString("createTime");
        							json.put(docObj);
        						}
        						else
        						{
        						
        							jsonObj.put("createTime", docObj.getString("createTime"));
        							jsonObj.put("adviceSummary", docObj.getString("docContent"));
        							jsonObj.put("adviceId",  "");
        							jsonObj.put("lawyerLogo", "");
        							jsonObj.put("lawTypeName", docObj.getString("docType"));
        							jsonObj.put("scoreStatus", "0");
        							jsonObj.put("adviceFinishType", "0");
        							jsonObj.put("lawyerUserId", "0");
        							jsonObj.put("adviceStatus", docObj.getString("docStatus"));
        							jsonObj.put("adviceUserId","");
        							jsonObj.put("adviceScore","0");
        							jsonObj.put("lawTypeId", "");
        							jsonObj.put("adviceType", "0");
        							jsonObj.put("noReadNo", "");
        							jsonObj.put("docid", docObj.getString("docId"));
        							jsonObj.put("lawyerName",  docObj.getString("docEmail"));
        							json.put(jsonObj);
        						}
        	
        					}
    						jsondata=json.toString();
        					
        				} catch (Exception e) {
        				}

                        
                        if (jsondata == null) {
                            Toaster.toast(INSTANCE, "服务器出错", Toast.LENGTH_SHORT);
                            ViewHolder.getChildView(views.get(1), R.id.llIsLoading).setVisibility(View.GONE);
                            return;
                        }
                        List<LegalAdviceBean> page = GsonUtils
                                .parserJsonToArrayBeans(jsondata, LegalAdviceBean.class);
                        // Appended to salvingDatas. updateUIAfterEav later removes an entry from
                        // this list when the chat screen reports a rating.
                        salvingDatas.addAll(page);

                        ViewHolder.getChildView(views.get(1), R.id.llIsLoading).setVisibility(View.GONE);
                        if (salvingDatas == null || salvingDatas.size() == 0) {
                            ViewHolder.getChildView(views.get(1), R.id.llIsNull).setVisibility(View.VISIBLE);
                        } else {
                            ViewHolder.getChildView(views.get(1), R.id.llIsNull).setVisibility(View.GONE);
                            // Same page-size rule as tab 0, written to lvDataState.
                            if (salvingDatas.size() < PAGE_SIZE) {
                                lvDataState = LISTVIEW_DATA_FULL;
                            } else if (salvingDatas.size() >= PAGE_SIZE
                                    && page.size() < PAGE_SIZE) {
                                lvDataState = LISTVIEW_DATA_FULL;
                                Toaster.toast(INSTANCE, "加载完成", Toast.LENGTH_SHORT);
                            } else {
                                lvDataState = LISTVIEW_DATA_MORE;
                            }
                            // The adapter is created once for page 1 and refreshed on later
                            // replies.
                            if (salvingAdapter == null) {
                                salvingAdapter = new ListViewAdapter<LegalAdviceBean>(
                                        INSTANCE, salvingDatas,
                                        R.layout.item_legal_advice,
                                        getViewAction);
                                ListView listView = (ListView) ViewHolder
                                        .getChildView(views.get(1),
                                                R.id.lvListView);
                                listView.setAdapter(salvingAdapter);
                            } else {
                                salvingAdapter.notifyDataSetChanged(salvingDatas);
                            }
                        }
                    } else {
                        Toaster.toast(INSTANCE, base.getCodeInfo(), Toast.LENGTH_SHORT);
                        ViewHolder.getChildView(views.get(1), R.id.llIsLoading).setVisibility(View.GONE);
                    }
                }
            }
        }

        public void onSyncCancelled() {
        }
    };

    /**
     * Same flow for tab 2, feeding finishDatas. updateUIAfterEav also appends to this list.
     */
    ISyncListener finishListener = new ISyncListener() {
        @Override
        public void onSyncProgress(int step, int done, int total) {
        }

        @Override
        public void onSyncEnd(SyncTaskBackInfo result) {
            if (result.getResult() != null) {
                if (result.getResult() instanceof AppException) {
                    ((AppException) result.getResult()).makeToast(INSTANCE);
                    ViewHolder.getChildView(views.get(2), R.id.llIsLoading).setVisibility(View.GONE);
                }
            } else {
                @SuppressWarnings("unchecked")
                Base base = (Base) result.getData();
                if (base == null) {
                    Toaster.toast(INSTANCE, "服务器出错", Toast.LENGTH_SHORT);
                    ViewHolder.getChildView(views.get(2), R.id.llIsLoading).setVisibility(View.GONE);
                } else {
                    if (base.getCode() == 0) {
                        String data = base.getData().toString();
                        // Document entries (with docType) are reshaped into advice records
                        String jsondata=null;
                        try {
        					JSONArray jsonArray=new JSONArray(data);
        					JSONArray json=new JSONArray(); 
        					for(int i=0;i<jsonArray.length();i++)
        					{
        						JSONObject jsonObj=new JSONObject();
        						JSONObject docObj=(JSONObject) jsonArray.opt(i);
        						
        						if(docObj.optString("docType")==null||docObj.optString("docType").equals(""))
        						{
        							// As for tab 1, a pass-through entry without createTime sends
        							// the page to the error path.
        							String createTime=docObj.getString("createTime");
        							json.put(docObj);
        						}
        						else
        						{
        						
        							jsonObj.put("createTime", docObj.getString("createTime"));
        							jsonObj.put("adviceSummary", docObj.getString("docContent"));
        							jsonObj.put("adviceId",  "");
        							jsonObj.put("lawyerLogo", "");
        							jsonObj.put("lawTypeName", docObj.getString("docType"));
        							jsonObj.put("scoreStatus", "0");
        							jsonObj.put("adviceFinishType", "0");
        							jsonObj.put("lawyerUserId", "0");
        							jsonObj.put("adviceStatus", docObj.getString("docStatus"));
        							jsonObj.put("adviceUserId","");
        							jsonObj.put("adviceScore","0");
        							jsonObj.put("lawTypeId", "");
        							jsonObj.put("adviceType", "0");
        							jsonObj.put("noReadNo", "");
        							jsonObj.put("docid", docObj.getString("docId"));
        							jsonObj.put("lawyerName",  docObj.getString("docEmail"));
        							json.put(jsonObj);
        						}
        	
        					}
    						jsondata=json.toString();
        					
        				} catch (Exception e) {
        				}

                        
                        if (jsondata == null) {
                            Toaster.toast(INSTANCE, "服务器出错", Toast.LENGTH_SHORT);
                            ViewHolder.getChildView(views.get(2), R.id.llIsLoading).setVisibility(View.GONE);
                            return;
                        }
                        List<LegalAdviceBean> page = GsonUtils
                                .parserJsonToArrayBeans(jsondata, LegalAdviceBean.class);
                        // A reply is appended after any beans already moved here by
                        // updateUIAfterEav.
                        finishDatas.addAll(page);
                        ViewHolder.getChildView(views.get(2), R.id.llIsLoading).setVisibility(View.GONE);
                        if (finishDatas == null || finishDatas.size() == 0) {
                            ViewHolder.getChildView(views.get(2), R.id.llIsNull).setVisibility(View.VISIBLE);
                        } else {
                            ViewHolder.getChildView(views.get(2), R.id.llIsNull).setVisibility(View.GONE);
                            if (finishDatas.size() < PAGE_SIZE) {
                                lvDataState = LISTVIEW_DATA_FULL;
                            } else if (finishDatas.size() >= PAGE_SIZE
                                    && page.size() < PAGE_SIZE) {
                                lvDataState = LISTVIEW_DATA_FULL;
                                Toaster.toast(INSTANCE, "加载完成", Toast.LENGTH_SHORT);
                            } else {
                                lvDataState = LISTVIEW_DATA_MORE;
                            }
                            if (finishAdapter == null) {
                                finishAdapter = new ListViewAdapter<LegalAdviceBean>(
                                        INSTANCE, finishDatas,
                                        R.layout.item_legal_advice,
                                        getViewAction);
                                ListView listView = (ListView) ViewHolder
                                        .getChildView(views.get(2),
                                                R.id.lvListView);
                                listView.setAdapter(finishAdapter);
                            } else {
                                finishAdapter.notifyDataSetChanged(finishDatas);
                            }
                        }
                    } else {
                        Toaster.toast(INSTANCE, base.getCodeInfo(), Toast.LENGTH_SHORT);
                        ViewHolder.getChildView(views.get(2), R.id.llIsLoading).setVisibility(View.GONE);
                    }
                }
            }
        }

        public void onSyncCancelled() {
        }
    };
    /**
     * Binds one row for any of the three adapters. It reads only the bean, so one action serves
     * every tab, and the bean is the state its click handlers later change.
     */
    ListViewAdapter.GetViewAction getViewAction = new ListViewAdapter.GetViewAction() {

        // The library's shared loader, used to fetch lawyer logos by URL into the row's ImageView.
        private ImageLoader imageLoader = ImageLoader.getInstance();

        @Override
        public void action(final Object t, int position, final View convertView,
                ViewGroup parent) {
            ImageView mLawyerLogo = (ImageView) ViewHolder.getChildView(
                    convertView, R.id.ivLawyerLogo);
            TextView mLawyerName = (TextView) ViewHolder.getChildView(
                    convertView, R.id.tvLawyerName);
            TextView mAdviveStatus = (TextView) ViewHolder.getChildView(
                    convertView, R.id.tvAdviveStatus);
            LinearLayout mllContent = (LinearLayout) ViewHolder.getChildView(
                    convertView, R.id.llContent);
            TextView mAdviceSummary = (TextView) ViewHolder.getChildView(
                    convertView, R.id.tvAdviceSummary);
            TextView mCreateTime = (TextView) ViewHolder.getChildView(
                    convertView, R.id.tvCreateTime);
            LinearLayout mllSolving = (LinearLayout) ViewHolder.getChildView(
                    convertView, R.id.llSolving);
            final TextView mInfoNum = (TextView) ViewHolder.getChildView(convertView,
                    R.id.tvInfoNum);
            LinearLayout mllEvaluateRelsult = (LinearLayout) ViewHolder
                    .getChildView(convertView, R.id.llEvaluateRelsult);
            LinearLayout mllEvaluate = (LinearLayout) ViewHolder.getChildView(
                    convertView, R.id.llEvaluate);
            LinearLayout mllfinish = (LinearLayout) ViewHolder.getChildView(
                    convertView, R.id.llfinish);
            TextView mEvaluate = (TextView) ViewHolder.getChildView(
                    convertView, R.id.tvEvaluate);
            TextView mEvaluateRelsult = (TextView) ViewHolder.getChildView(
                    convertView, R.id.tvEvaluateRelsult);
            LinearLayout mllLookRecord = (LinearLayout) ViewHolder
                    .getChildView(convertView, R.id.llLookRecord);
            ImageView mimInfoNum = (ImageView) ViewHolder.getChildView(
                    convertView, R.id.imInfoNum);
            final TextView tvInfoName=(TextView) ViewHolder.getChildView(
                    convertView, R.id.tvInfoName);
            // t is an element of the adapter's list. All three adapters here are built over
            // LegalAdviceBean lists.
            final LegalAdviceBean bean = (LegalAdviceBean) t;
            // A null or empty logo URL falls back to the app icon.
            if (!TextUtils.isEmpty(bean.lawyerLogo)) {
                imageLoader.displayImage(bean.lawyerLogo, mLawyerLogo);
            } else {
                mLawyerLogo.setImageResource(R.drawable.icon);
            }
            mAdviceSummary.setText(bean.getAdviceSummary());
            mCreateTime.setText(bean.getCreateTime());

            
            // A non-null docid marks a document entry. The row shows a fixed name and a detail
            // label and hides the unread icon and count. Status "0" picks the drafting message and
            // any other status picks the sent-to-email message. Both keep the in-progress block
            // visible, so it stays tappable.
            if(bean.docid!=null)
            {
            	mLawyerName.setText("移动公证");
            	tvInfoName.setText("查看详情");
            	mimInfoNum.setVisibility(View.GONE);
            	 if ("0".equals(bean.getAdviceStatus())) {
                     mllSolving.setVisibility(View.VISIBLE);
                     mllfinish.setVisibility(View.GONE);
                     mInfoNum.setVisibility(View.GONE);
                     mAdviveStatus.setText("正在为您拟定文书");
                 } else{
                 	mllSolving.setVisibility(View.VISIBLE);
                     mllfinish.setVisibility(View.GONE);
                     mInfoNum.setVisibility(View.GONE);
                     mAdviveStatus.setText("文书已发送到您所留的邮箱");
                 }                 
            }
            else
            {
                 // Advice rows use two layouts. Status "0" means the advice is still being
                 // answered: the row shows the in-progress block and an unread badge. Any other
                 // status shows the finished block with either the rate action or the recorded
                 // rating.
                 mLawyerName.setText(bean.getLawyerName());
                 
                 if ("0".equals(bean.getAdviceStatus())) {
                     mllSolving.setVisibility(View.VISIBLE);
                     mllfinish.setVisibility(View.GONE);
                     mAdviveStatus.setText("正在解答您的咨询");
                     // noReadNo must be empty or a decimal integer, because Integer.valueOf throws
                     // on anything else. Empty and "0" hide the badge; for example, "3" shows 3.
                     if (TextUtils.isEmpty(bean.getNoReadNo())
                             || Integer
                                     .valueOf(bean.getNoReadNo()) == 0) {
                         mInfoNum.setVisibility(View.GONE);
                     } else {
                         mInfoNum.setVisibility(View.VISIBLE);
                         mInfoNum.setText(bean.getNoReadNo());
                     }
                 } else {
                     mllSolving.setVisibility(View.GONE);
                     mllfinish.setVisibility(View.VISIBLE);
                     mAdviveStatus.setText("已解答您的咨询");
                     // scoreStatus "0" means not yet rated and offers the rate action. The labels
                     // for scores 1, 3 and 5 match the popup's buttons.
                     if ("0".equals(bean.getScoreStatus())) {
                         mllEvaluate.setVisibility(View.VISIBLE);
                         mllEvaluateRelsult.setVisibility(View.GONE);
                     } else {
                         mllEvaluate.setVisibility(View.GONE);
                         mllEvaluateRelsult.setVisibility(View.VISIBLE);
                         if ("1".equals(bean.getAdviceScore())) {
                             mEvaluateRelsult.setText("很不满意");
                         } else if ("3".equals(bean.getAdviceScore())) {
                             mEvaluateRelsult.setText("比较满意");
                         } else if ("5".equals(bean.getAdviceScore())) {
                             mEvaluateRelsult.setText("非常满意");
                         }
        
                     }
                 }

            }

            // Tapping the content opens the document detail screen for document rows and the chat
            // screen for advice rows.
            mllContent.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                	if(bean.docid!=null){
                		Intent intent = new Intent(LegalAdviceListActivity.this,LegelBookSuccess.class);
                		intent.putExtra("isList", true);
                		intent.putExtra("type", bean.adviceStatus);
                		intent.putExtra("booktype", bean.lawTypeName);
                		intent.putExtra("reason", bean.adviceSummary);
                		intent.putExtra("mail", bean.lawyerName);
                		startActivity(intent);
                	}else{
                    // The chat screen is started for a result so that a rating made there comes
                    // back through onActivityResult.
                    Intent intent = new Intent(INSTANCE, ChatActivity.class);
                    intent.putExtra("adviceId", bean.adviceId);
                    intent.putExtra("lawyerName", bean.lawyerName);
                    intent.putExtra("lawyerUserId", bean.lawyerUserId);
                    intent.putExtra("lawyerLogo", bean.lawyerLogo);
                    intent.putExtra("adviceStatus", bean.adviceStatus);
                    intent.putExtra("scoreStatus", bean.scoreStatus);
                    startActivityForResult(intent, CODE_TO_CHAT);
                    // Clears the unread count in the bean as well as in the view, so the badge
                    // stays hidden when the row is bound again.
                    bean.noReadNo = "0";
                    mInfoNum.setVisibility(View.GONE);
                	}
                }
            });
            // The in-progress block opens the same screens as the content area.
            mllSolving.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                	if(bean.docid!=null){
                		Intent intent = new Intent(LegalAdviceListActivity.this,LegelBookSuccess.class);
                		intent.putExtra("isList", true);
                		intent.putExtra("type", bean.adviceStatus);
                		intent.putExtra("booktype", bean.lawTypeName);
                		intent.putExtra("reason", bean.adviceSummary);
                		intent.putExtra("mail", bean.lawyerName);
                		startActivity(intent);
                	}else{
                    Intent intent = new Intent(INSTANCE, ChatActivity.class);
                    intent.putExtra("adviceId", bean.adviceId);
                    intent.putExtra("lawyerName", bean.lawyerName);
                    intent.putExtra("lawyerUserId", bean.lawyerUserId);
                    intent.putExtra("lawyerLogo", bean.lawyerLogo);
                    intent.putExtra("adviceStatus", bean.adviceStatus);
                    intent.putExtra("scoreStatus", bean.scoreStatus);
                    startActivityForResult(intent, CODE_TO_CHAT);
                    bean.noReadNo = "0";
                    mInfoNum.setVisibility(View.GONE);
                	}
                }
            });

            // Opens the chat history. Unlike the two handlers above, it does not branch on docid.
            mllLookRecord.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(INSTANCE, ChatActivity.class);
                    intent.putExtra("adviceId", bean.adviceId);
                    intent.putExtra("lawyerName", bean.lawyerName);
                    intent.putExtra("lawyerUserId", bean.lawyerUserId);
                    intent.putExtra("lawyerLogo", bean.lawyerLogo);
                    intent.putExtra("adviceStatus", bean.adviceStatus);
                    intent.putExtra("scoreStatus", bean.scoreStatus);
                    startActivityForResult(intent, CODE_TO_CHAT);
                    bean.noReadNo = "0";
                    mInfoNum.setVisibility(View.GONE);
                }
            });
            // Stores the row view and bean in fields so evaluateListener can update this row once
            // the server accepts the rating. The popup needs a later button tap before evaluate()
            // runs, so these assignments happen before any request is sent.
            mllEvaluate.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    evaluateDialog(bean.adviceId);
                    evaluate = convertView;
                    evaluateBean = bean;
                }
            });
        }

    };

    /**
     * Shows a centered popup with three rating buttons for adviceId and dims the activity window
     * while the popup is open. poponDismissListener restores full opacity on every dismissal,
     * whether by a button or by an outside tap.
     */
    private void evaluateDialog(final String adviceId) {
        View contentView = LayoutInflater.from(this).inflate(
                R.layout.dialog_chat_ev, null);
        final PopupWindow downloadDialog = new PopupWindow(contentView,
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
        downloadDialog.setOnDismissListener(new poponDismissListener());
        LegalAdviceListActivity.this.backgroundAlpha(0.5f);
        // A background drawable is set so that the outside-touch setting can dismiss the popup.
        downloadDialog.setBackgroundDrawable(new BitmapDrawable());
        downloadDialog.setFocusable(true);
        downloadDialog.setOutsideTouchable(true);
        // The layout's button ids are reused: tvCancel carries the lowest rating, tvTakePhoto the
        // highest and tvSelectPhoto the middle one.
        final TextView tvLower=(TextView) downloadDialog.getContentView().findViewById(R.id.tvCancel);
        tvLower.setText("很不满意");
        final TextView tvHigh=(TextView) downloadDialog.getContentView().findViewById(R.id.tvTakePhoto);
        tvHigh.setText("非常满意");
        final TextView tvMedium=(TextView) downloadDialog.getContentView().findViewById(R.id.tvSelectPhoto);
        tvMedium.setText("比较满意");
        tvLower.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            	// Each button sends its score and stores its own label in EVALUATE_GRADE, which
            	// evaluateListener shows on success. Then it closes the popup.
            	evaluate(adviceId, SCORE_LOWER);
            	EVALUATE_GRADE=tvLower.getText().toString();
                downloadDialog.dismiss();
            }
        });
        tvHigh.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            	evaluate(adviceId, SCORE_HIGH);
            	EVALUATE_GRADE=tvHigh.getText().toString();
                downloadDialog.dismiss();
            }
        });
        tvMedium.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            	evaluate(adviceId, SCORE_MEDIUM);
            	EVALUATE_GRADE=tvMedium.getText().toString();
                downloadDialog.dismiss();
            }
        });
        downloadDialog.showAtLocation(contentView,Gravity.CENTER_VERTICAL, 0, 0);
    }

    /**
     * Posts adviceId and score to the scoring action. evaluateScore keeps the score so
     * evaluateListener can copy it into evaluateBean on success.
     */
    private void evaluate(final String adviceId, String score) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("adviceId", adviceId);
        params.put("score", score);
        evaluateScore = score;
        UploadFilesSyncTaskBean bean = new UploadFilesSyncTaskBean();
        bean.files = null;
        bean.params = params;
        bean.url = "http://m.legal-advice.example/law/lawAdviceScore.action";
        SyncTaskInfo taskInfo = new SyncTaskInfo(null);
        taskInfo.setData(bean);
        UploadFilesSyncTask uploadFilesSyncTask = new UploadFilesSyncTask(
                getApplicationContext(), evaluateListener);
        uploadFilesSyncTask.execute(taskInfo);
    }

    /**
     * Applies the server's answer to a rating. Success needs code 0 and a data object whose status
     * is "true". On success the stored row view switches to the result block showing
     * EVALUATE_GRADE, and the bean gets scoreStatus "1" and the score. All three adapters are
     * refreshed because the same bean object can sit in more than one tab's list. Every path
     * clears evaluate and EVALUATE_GRADE.
     */
    ISyncListener evaluateListener = new ISyncListener() {
        @Override
        public void onSyncProgress(int step, int done, int total) {
        }

        @Override
        public void onSyncEnd(SyncTaskBackInfo result) {
            if (result.getResult() != null) {
                if (result.getResult() instanceof AppException) {
                    ((AppException) result.getResult()).makeToast(INSTANCE);
                }
                evaluate = null;
                EVALUATE_GRADE = null;
            } else {
                @SuppressWarnings("unchecked")
                Base base = (Base) result.getData();
                if (base == null) {
                    Toaster.toast(INSTANCE, "服务器出错", Toast.LENGTH_SHORT);
                    evaluate = null;
                    EVALUATE_GRADE = null;
                } else {
                    if (base.getCode() == 0) {
                        String data = base.getData().toString();
                        try {
                            // Data without a status key throws JSONException and goes to the
                            // cleanup below with no toast.
                            JSONObject object = new JSONObject(data);
                            String r = object.getString("status");
                            if ("true".equals(r)) {
                                // The view is edited directly so the result shows at once; the
                                // bean update keeps that result when the row is bound again.
                                ViewHolder.getChildView(evaluate, R.id.llEvaluate).setVisibility(View.GONE);
                                ViewHolder.getChildView(evaluate, R.id.llEvaluateRelsult).setVisibility(View.VISIBLE);
                                TextView tvEvaluateRelsult = (TextView) ViewHolder
                                        .getChildView(evaluate,
                                                R.id.tvEvaluateRelsult);
                                tvEvaluateRelsult.setText(EVALUATE_GRADE);
                                if (evaluateBean != null) {
                                    evaluateBean.scoreStatus = "1";
                                    evaluateBean.adviceScore = evaluateScore;
                                }
                                if (allAdapter != null) allAdapter.notifyDataSetChanged(allDatas);
                                if (salvingAdapter != null) salvingAdapter.notifyDataSetChanged(salvingDatas);
                                if (finishAdapter != null) finishAdapter.notifyDataSetChanged(finishDatas);
                                Toaster.toast(INSTANCE, "评分成功", Toast.LENGTH_SHORT);
                            } else {
                                Toaster.toast(INSTANCE, "评分失败", Toast.LENGTH_SHORT);
                            }
                            evaluate = null;
                            EVALUATE_GRADE = null;
                        } catch (JSONException e) {
                            e.printStackTrace();
                            evaluate = null;
                            EVALUATE_GRADE = null;
                        }
                    } else {
                        Toaster.toast(INSTANCE, base.getCodeInfo(), Toast.LENGTH_SHORT);
                        evaluate = null;
                        EVALUATE_GRADE = null;
                    }
                }
            }
        }

        public void onSyncCancelled() {
        }
    };
    /**
     * Tracks the rating in progress. evaluate and evaluateBean are set by the row's rate action,
     * EVALUATE_GRADE by the popup button and evaluateScore by evaluate(). Only one rating is
     * tracked, so a second rating started before the reply overwrites them.
     */
    private View evaluate;
    private String EVALUATE_GRADE;
    private LegalAdviceBean evaluateBean;
    private String evaluateScore;

    /**
     * Tab labels switch tabs, the back arrow closes the activity, and the hidden right action has
     * an empty case.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tvCard0:
            selectCards(0);
            break;
        case R.id.tvCard1:
            selectCards(1);
            break;
        case R.id.tvCard2:
            selectCards(2);
            break;
        case R.id.tvRight:
            break;
        case R.id.tvLeft:
            this.finish();
            break;
        default:
            break;
        }
    }

    /**
     * Saves 30 messages for adviceId into the local message store with content type "0". Even i
     * uses the current user's id as sender and odd i uses the fixed other id. Each message takes
     * the current time, and its content ends with i; for example, i = 4 is sent by the user and
     * ends with 4.
     */
    private void setTestDatas(String adviceId) {
        for (int i = 0; i < 30; i++) {
            AdviceMsgBean msgBean = new AdviceMsgBean();
            msgBean.userId = AppContext.user1.userID;
            msgBean.adviceId = adviceId;
            msgBean.contentType = "0";
            if (i % 2 == 0) {
                msgBean.sendUser = AppContext.user1.userID;
            } else {
                msgBean.sendUser = "3413";
            }
            // MessageFormat renders the time as yyyy-MM-dd HH:mm:ss.
            msgBean.createTime = MessageFormat.format("{0,date,yyyy-MM-dd HH:mm:ss}", new Date(
                    System.currentTimeMillis()));
            msgBean.content = "你好啊啊 啊啊啊啊" + i;
            AdviceMsgRecordDb.getInstance(INSTANCE).save(msgBean);
        }
    }

    /**
     * Reads the chat screen's reply: the advice id, whether a rating was given in the chat, and
     * that rating. The lists change only when isInChatEvaluate is true.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String adviceId = data.getStringExtra("adviceId");
        boolean isInChatEvaluate = data.getBooleanExtra("isInChatEvaluate",
                false);
        String adviceScore = data.getStringExtra("adviceScore");
        Log.i("TAG1", "adviceId=====ll====>>>" + adviceId);
        Log.i("TAG1", "isInChatEvaluate=====ll====>>>" + isInChatEvaluate);
        if (isInChatEvaluate) {
            updateUIAfterEav(adviceId,adviceScore);
        }
    }
    /**
     * Moves an advice rated in the chat screen to the finished state. Its bean in allDatas is
     * marked answered and scored in place. Its bean in salvingDatas is removed from that list and
     * marked the same way. The last bean found is appended to finishDatas. Example: an advice
     * present in both lists updates its tab 0 row, leaves tab 1, and the tab 1 bean is appended to
     * tab 2.
     */
    private void updateUIAfterEav(String adviceId,String adviceScore) {
        Log.i("TAG1", "=updateUIAfterEav====ll====>>>");
        LegalAdviceBean finishBean = null;
        if (allDatas.size() > 0) {
            Log.i("TAG1", "=updateUIAfterEav===00000=ll====>>>");
            for (int i = 0; i < allDatas.size(); i++) {
                LegalAdviceBean bean = allDatas.get(i);
                // Every bean must have a non-null adviceId for equals to run. Reshaped document
                // entries are given an empty string.
                if (bean.adviceId.equals(adviceId)) {
                    Log.i("TAG1", "=updateUIAfterEav===111=ll====>>>"+bean);
                    bean.adviceStatus = "1";
                    bean.scoreStatus = "1";
                    bean.adviceScore=adviceScore;
                    finishBean = bean;
                    Log.i("TAG1", "=updateUIAfterEav===2222=ll====>>>");
                    // Creates and binds the adapter if this tab has none yet; otherwise refreshes
                    // the existing one.
                    if (allAdapter == null) {
                        allAdapter = new ListViewAdapter<LegalAdviceBean>(
                                INSTANCE, allDatas, R.layout.item_legal_advice,
                                getViewAction);
                        View view = views.get(0);
                        ListView listView = (ListView) ViewHolder.getChildView(
                                view, R.id.lvListView);
                        listView.setAdapter(allAdapter);
                    } else {
                        allAdapter.notifyDataSetChanged(allDatas);
                    }
                    Log.i("TAG1", "=updateUIAfterEav===233333=ll====>>>");
                    break;
                }
            }
        }
        if (salvingDatas.size() > 0) {
            Log.i("TAG1", "=updateUIAfterEav==salvingDatas=00000=ll====>>>");
            for (int i = 0; i < salvingDatas.size(); i++) {
                LegalAdviceBean bean = salvingDatas.get(i);
                if (bean.adviceId.equals(adviceId)) {
                    // Removing at i and then breaking keeps the index loop valid, because no
                    // further element is read after the removal.
                    salvingDatas.remove(i);
                    bean.adviceStatus = "1";
                    bean.scoreStatus = "1";
                    bean.adviceScore=adviceScore;
                    finishBean = bean;
                    Log.i("TAG1", "=updateUIAfterEav=salvingDatas==111=ll====>>>"+bean);
                    if (salvingAdapter == null) {
                        salvingAdapter = new ListViewAdapter<LegalAdviceBean>(
                                INSTANCE, salvingDatas,
                                R.layout.item_legal_advice, getViewAction);
                        View view = views.get(1);
                        ListView listView = (ListView) ViewHolder.getChildView(
                                view, R.id.lvListView);
                        listView.setAdapter(salvingAdapter);
                    } else {
                        salvingAdapter.notifyDataSetChanged(salvingDatas);
                    }
                    Log.i("TAG1", "=updateUIAfterEav=salvingDatas==2222=ll====>>>");
                    break;
                }
            }
        }

        // Nothing is appended when neither list held the id.
        if (finishBean != null) {
            finishDatas.add(finishBean);
            if (finishAdapter == null) {
                finishAdapter = new ListViewAdapter<LegalAdviceBean>(INSTANCE,
                        finishDatas, R.layout.item_legal_advice, getViewAction);
                View view = views.get(2);
                ListView listView = (ListView) ViewHolder.getChildView(view,
                        R.id.lvListView);
                listView.setAdapter(finishAdapter);
            } else {
                finishAdapter.notifyDataSetChanged(finishDatas);
            }

        }
    }
    /**
     * Sets the alpha of the whole activity window: 0.5 while the rating popup is open and 1 after
     * it closes.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    /**
     * Restores the window opacity that evaluateDialog lowered, so any way of closing the popup
     * brings the screen back to normal.
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }
}
