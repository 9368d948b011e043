/*
 * Shows one case's progress log and its comment thread together in a pull-to-refresh scroll view,
 * with a two-step status indicator and a reply dialog. The case is chosen through
 * Constant.caseCode, and initView reads Constant.caseState to colour the indicator. onViewCreated
 * sets up the views and adapters, then getRecordData and getCommentData each send a GET request.
 * Their callbacks rebuild recordData and commentData in place and notify the matching adapter.
 * Pull-down repeats both fetches. A reply sent from the dialog is posted to the server, then the
 * comments are cleared and fetched again.
 */
package com.obbetor.da.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obbetor.da.R;
import com.obbetor.da.http.HttpUrlConstant;
import com.obbetor.da.adapter.CaseCommentAdapter;
import com.obbetor.da.adapter.CaseRecordAdapter;
import com.obbetor.da.util.Constant;
import com.obbetor.da.util.LeoUtils;
import com.obbetor.da.util.MyListView;
import com.obbetor.da.util.ToastUtil;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CaseProcessFragment extends Fragment implements
        View.OnClickListener {

    private PullToRefreshScrollView scrollView;
    private View view;

    /**
     * Both lists sit inside the scroll view; initView makes them non-focusable.
     */
    private MyListView lv_record, lv_comment;

    // 进度指示器
    private View line1, line2;
    private ImageView dot1, dot2;
    private TextView tip1, tip2;
    private TextView tv_reply;

    private CaseRecordAdapter recordAdapter;
    private CaseCommentAdapter commentAdapter;

    /**
     * Each list is shared with its adapter, so callbacks clear and refill it instead of assigning
     * a new list.
     */
    private List<Map<String, Object>> recordData = new ArrayList<Map<String, Object>>();
    private List<Map<String, Object>> commentData = new ArrayList<Map<String, Object>>();

    /**
     * Scratch reference given a new HashMap for each parsed record, in both fetch methods.
     */
    private HashMap<String, Object> map;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Kept in a field so initView and the fetch callbacks can look up children and a context
        // after onCreateView returns.
        view = inflater.inflate(R.layout.fragment_case_process, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run first: it assigns lv_record, lv_comment and scrollView, which the following
        // lines use.
        initView();
        recordAdapter = new CaseRecordAdapter(getActivity(),
                recordData);
        commentAdapter = new CaseCommentAdapter(
                getActivity(), commentData);
        lv_record.setAdapter(recordAdapter);
        lv_comment.setAdapter(commentAdapter);
        // Both requests are sent at once and their callbacks may finish in either order, since
        // each touches only its own list and adapter.
        getRecordData();
        getCommentData();
        // Sets the pull-up labels only; the pull-down labels stay as they are, apart from the
        // last-updated text.
        initIndicator();
        scrollView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ScrollView> refreshView) {
                        // Formats the current time with date and time, abbreviated, for the
                        // last-updated label shown in the header.
                        String label = DateUtils.formatDateTime(getActivity(),
                                System.currentTimeMillis(),
                                DateUtils.FORMAT_SHOW_TIME
                                        | DateUtils.FORMAT_SHOW_DATE
                                        | DateUtils.FORMAT_ABBREV_ALL);
                        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
                                "上次更新时间：" + label);
                        getRecordData();
                        getCommentData();
                        // Called right after the requests are sent, so the spinner stops before
                        // either response arrives.
                        scrollView.onRefreshComplete();
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ScrollView> refreshView) {
                        String label = DateUtils.formatDateTime(getActivity(),
                                System.currentTimeMillis(),
                                DateUtils.FORMAT_SHOW_TIME
                                        | DateUtils.FORMAT_SHOW_DATE
                                        | DateUtils.FORMAT_ABBREV_ALL);
                        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
                                "上次更新时间：" + label);
                        // Pull-up fetches nothing; it passes 0 to the comment adapter's setSize
                        // and redraws.
                        commentAdapter.setSize(0);
                        commentAdapter.notifyDataSetChanged();
                        scrollView.onRefreshComplete();
                    }
                });

    }


    /**
     * 获取评论信息
     */
    private void getCommentData() {
        FinalHttp fh = new FinalHttp();
        AjaxParams params = new AjaxParams();
        // Comments are fetched for whichever case code is currently stored in the static Constant.
        params.put("caseCode", Constant.caseCode);
        fh.get(HttpUrlConstant.CASE_COMMENTS, params,
                new AjaxCallBack<Object>() {

                    @Override
                    public void onFailure(Throwable t, int errorNo,
                                          String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                        // The error is shown using the fragment's root view's context; commentData
                        // is left as it was.
                        LeoUtils.showError(view.getContext());
                    }

                    @Override
                    public void onSuccess(Object t) {
                        super.onSuccess(t);
                        // Cleared before parsing, so a response with an empty "records" array
                        // leaves the comment list empty.
                        commentData.clear();
                        try {
                            JSONObject json = new JSONObject(t.toString());
                            JSONArray jsonArray = json.getJSONArray("records");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = (JSONObject) jsonArray
                                        .opt(i);
                                // Each comment keeps rootID and id as well as author, text and
                                // time.
                                map = new HashMap<>();
                                map.put("infoAuthor", object.getString("infoAuthor"));
                                map.put("infoContext", object.getString("infoContext"));
                                map.put("infoTime", object.getString("infoTime"));
                                map.put("rootID", object.getString("rootID"));
                                map.put("id", object.getString("id"));
                                commentData.add(map);
                            }
                            commentAdapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Redraws after a parse error as well, since the list was already
                            // cleared and may hold only some comments.
                            commentAdapter.notifyDataSetChanged();
                        }
                    }
                });

    }

    private void getRecordData() {
        FinalHttp fh = new FinalHttp();
        AjaxParams params = new AjaxParams();
        params.put("caseCode", Constant.caseCode);
        fh.get(HttpUrlConstant.CASE_PROCESS, params,
                new AjaxCallBack<Object>() {


                    @Override
                    public void onFailure(Throwable t, int errorNo,
                                          String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                        LeoUtils.showError(view.getContext());
                    }

                    @Override
                    public void onSuccess(Object t) {
                        super.onSuccess(t);
                        // Cleared first; on a parse error the catch below only logs, so the
                        // adapter is not told about the change.
                        recordData.clear();
                        try {
                            JSONObject json = new JSONObject(t.toString());
                            JSONArray jsonArray = json.getJSONArray("records");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = (JSONObject) jsonArray
                                        .opt(i);
                                map = new HashMap<>();

                                // Each progress entry carries only a begin time, an end time and a
                                // work description.
                                map.put("beginTime", object.getString("beginTime"));
                                map.put("workContext",
                                        object.getString("workContext"));
                                map.put("endTime", object.getString("endTime"));
                                recordData.add(map);
                            }
                            recordAdapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            // Unlike getCommentData, a parse error here neither redraws the list
                            // nor shows an error.
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void initView() {
        // Every lookup searches the view field set in onCreateView, so this must run after that
        // method has returned.
        scrollView = (PullToRefreshScrollView) view.findViewById(R.id.sv);
        lv_record = (MyListView) view.findViewById(R.id.lv_record);
        lv_comment = (MyListView) view.findViewById(R.id.lv_comment);
        lv_record.setFocusable(false);
        lv_comment.setFocusable(false);

        line1 = view.findViewById(R.id.line1);
        dot1 = (ImageView) view.findViewById(R.id.dot1);
        line2 = view.findViewById(R.id.line2);
        dot2 = (ImageView) view.findViewById(R.id.dot2);
        tip1 = (TextView) view.findViewById(R.id.tip1);
        tip2 = (TextView) view.findViewById(R.id.tip2);
        tv_reply = (TextView) view.findViewById(R.id.tv_reply);
        // The fragment itself handles the click; onClick dispatches on the view id.
        tv_reply.setOnClickListener(this);

        // Integer.valueOf parses the text stored when a case row was tapped, and throws
        // NumberFormatException if it is not numeric. For "3" or higher both steps turn yellow.
        // For "2" the first step is yellow and the second blue. Below 2 neither branch runs, and
        // the layout's own colours stay.
        if (Integer.valueOf(Constant.caseState) > 2) {
            dot1.setImageResource(R.drawable.law_yellow_point_unfull);
            dot2.setImageResource(R.drawable.law_yellow_point_unfull);
            line1.setBackgroundColor(getResources()
                    .getColor(R.color.yellow));
            line2.setBackgroundColor(getResources()
                    .getColor(R.color.yellow));
            tip1.setTextColor(getResources().getColor(R.color.yellow));
            tip2.setTextColor(getResources().getColor(R.color.yellow));
        } else if (Integer.valueOf(Constant.caseState) == 2) {
            dot1.setImageResource(R.drawable.law_yellow_point_unfull);
            dot2.setImageResource(R.drawable.law_blue_point);
            line1.setBackgroundColor(getResources()
                    .getColor(R.color.yellow));
            line2.setBackgroundColor(getResources().getColor(R.color.blue));
            tip1.setTextColor(getResources().getColor(R.color.yellow));
            tip2.setTextColor(getResources().getColor(R.color.blue));
        }

    }

    @Override
    public void onClick(View view) {
        // tv_reply is the only id with a registered listener, so the default branch does nothing.
        switch (view.getId()) {
            case R.id.tv_reply:
                showDialog();
                // 弹出短信回复对话框
                break;

            default:
                break;
        }

    }

    private void initIndicator() {

        // The arguments exclude the start (pull-down) layouts and include the end (pull-up) ones,
        // so these labels appear only when pulling up.
        ILoadingLayout endLabels = scrollView.getLoadingLayoutProxy(false,
                true);
        endLabels.setPullLabel("上滑查看更多评论");
        endLabels.setRefreshingLabel("正在加载...");
        endLabels.setReleaseLabel("释放立即加载");

    }

    private void showDialog() {

        // Local view that shadows the field; the send callback's error message uses this dialog
        // layout's context.
        View view = LayoutInflater.from(getActivity()).inflate(
                R.layout.hl_sms_dialog, null);
        final Dialog dialog = new Dialog(getActivity());
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Requested before the dialog is shown and before its content is set, as Window requires
        // for window features.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
        WindowManager windowManager = getActivity().getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        android.view.WindowManager.LayoutParams lp = dialog.getWindow()
                .getAttributes();
        // Set after show() so the dialog spans the full display width; the transparent background
        // lets the layout's own shape show.
        lp.width = display.getWidth();
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setContentView(view);

        final EditText et_obj = (EditText) view.findViewById(R.id.et_obj);
        final TextView tv_go = (TextView) view.findViewById(R.id.tv_go);
        ImageView iv_close = (ImageView) view.findViewById(R.id.iv_close);

        iv_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });

        tv_go.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Whitespace-only input counts as empty, so nothing is sent and a toast asks for
                // text.
                if (TextUtils.isEmpty(et_obj.getText().toString().trim())) {
                    ToastUtil.show(dialog.getContext(), "请输入回复内容");
                } else {

                    FinalHttp fh = new FinalHttp();
                    AjaxParams params = new AjaxParams();
                    // Author is the logged-in user's name from Constant, and the case key is sent
                    // as "CaseCode" for this endpoint.
                    params.put("infoAuthor", Constant.name);
                    params.put("infoContext", et_obj.getText().toString()
                            .trim());
                    params.put("CaseCode", Constant.caseCode);
                    fh.get(HttpUrlConstant.SEND_COMMENT,
                            params, new AjaxCallBack<Object>() {

                                @Override
                                public void onFailure(Throwable t, int errorNo,
                                                      String strMsg) {
                                    super.onFailure(t, errorNo, strMsg);
                                    LeoUtils.showError(view.getContext());
                                }

                                @Override
                                public void onSuccess(Object t) {
                                    super.onSuccess(t);
                                    // After a successful send, the list is emptied and redrawn,
                                    // then refilled by a fresh getCommentData request.
                                    commentData.clear();
                                    commentAdapter.notifyDataSetChanged();
                                    getCommentData();
                                }

                            });

                    // Closes the dialog as soon as the request is queued, without waiting for its
                    // result; errors only show a message.
                    dialog.dismiss();
                }
            }
        });

    }

}
