/*
 * Lets the user report either a comic comment or a group, choosing one reason from a list fetched
 * from the server. setTitleBarDetail picks the mode from the commentId/groupId extras and stores
 * it in the static sActType. initView shapes the layout for that mode, initData fetches the
 * reasons and reveals the submit button, and a click dispatches to reportComment or reportGroup.
 * Both report methods post the checked reason through NetExecutor.comicCommentReport and close the
 * screen on success. The button is only shown once the reason list and adapter are set up.
 */
package com.elrera.cfunworld;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrera.cfunworld.adapter.ReportAdapter;
import com.elrera.cfunworld.base.BaseActivity;
import com.elrera.cfunworld.bean.BaseResponse;
import com.elrera.cfunworld.bean.ReportInfo;
import com.elrera.cfunworld.net.NetExecutor;
import com.elrera.cfunworld.net.callback.CustomCallback;
import com.elrera.cfunworld.net.callback.ReasonInfoCallback;
import com.elrera.cfunworld.util.ParamUtil;
import com.elrera.cfunworld.util.ResUtil;
import com.elrera.cfunworld.util.ToastUtil;
import com.elrera.cfunworld.view.TitleBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class ReportActivity extends BaseActivity {
    private LinearLayout mLayoutReportUserInfo;
    private TextView mTvUsertName;
    private TextView mTvContent;
    private RecyclerView mReyReport;
    private Button mBtReport;
    /**
     * Replaced by the server's list in initData; the adapter's checked index is read back against
     * this same list when a report is sent.
     */
    private List<ReportInfo.ReportReason> mInfoList;
    private ReportAdapter mReportAdapter;
    private TextView mTvTip;
    private String mCommentId;
    private String mGroupId;

    /**
     * Static, so one value is shared by every instance and outlives a finished screen.
     */
    private static int sActType;//0 默认，1 漫画评论举报，2 圈子举报
    private final static  int ACT_REPORT_COMMENT = 1;
    private final static  int ACT_REPORT_GROUP = 2;

    @Override
    protected void setTitleBarDetail(TitleBarView titleBarView) {
        // Read here rather than in initView, because sActType must be set before initView decides
        // which layout parts to show.
        mCommentId = getIntent().getStringExtra("commentId");
        mGroupId = getIntent().getStringExtra("groupId");

        // The two branches are mutually exclusive; if both extras or neither are present, neither
        // branch runs and sActType keeps whatever value an earlier instance left, or 0 on first
        // use.
        if (mCommentId != null && mGroupId == null){
            sActType = ACT_REPORT_COMMENT;
            titleBarView.setTitle(ResUtil.getString(R.string.cartoon_works));
        }
        if (mCommentId == null && mGroupId != null){
            sActType = ACT_REPORT_GROUP;
            titleBarView.setTitle(ResUtil.getString(R.string.group_data));
        }
        super.setTitleBarDetail(titleBarView);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_report;
    }

    @Override
    protected void initView() {
        String commentNickName = getIntent().getStringExtra("commentNickName");
        String commentComment = getIntent().getStringExtra("commentComment");

        mLayoutReportUserInfo = findViewById(R.id.layoutReportUserInfo);
        mTvUsertName = findViewById(R.id.tvUsertName);
        mTvContent = findViewById(R.id.tvCommentContent);
        mReyReport = findViewById(R.id.reyReport);
        mBtReport = findViewById(R.id.btReport);
        mTvTip = findViewById(R.id.tvTip);

        // Both texts are filled in every mode; in group mode the block holding them is simply
        // hidden below.
        mTvUsertName.setText(commentNickName);
        mTvContent.setText(commentComment);

        if (sActType == ACT_REPORT_COMMENT){//评论
            mLayoutReportUserInfo.setVisibility(View.VISIBLE);
        }
        if (sActType == ACT_REPORT_GROUP){//圈子
            mLayoutReportUserInfo.setVisibility(View.GONE);
        }

        // Both stay hidden until initData receives a non-empty reason list.
        mTvTip.setVisibility(View.GONE);
        mBtReport.setVisibility(View.GONE);
        mBtReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When sActType is 0, neither branch runs and the click does nothing.
                if (sActType == ACT_REPORT_COMMENT)
                    reportComment();
                if (sActType == ACT_REPORT_GROUP){
                    reportGroup();
                }
            }
        });
    }

    /**
     * Looks up the reason text at the adapter's checked index and sends it with the group id; the
     * button that calls this is only visible when mInfoList has at least one entry.
     */
    private void reportGroup() {
        int checkIndex = mReportAdapter.getCheckIndex();
        String reason = mInfoList.get(checkIndex).reason;
        Map<String, String> param = new HashMap<>();
        param.put("id", mGroupId);
        // The comment report posts to the same endpoint without a type, so "2" is what marks this
        // report as a group report.
        param.put("type", "2");
        param.put("reason", reason);
        NetExecutor.comicCommentReport(ParamUtil.getParamStr(param), new CustomCallback() {
            @Override
            public void onResponse(BaseResponse response, int id) {
                // On failure or error the reason is shown and the screen stays open.
                if (response.isSuccess()){
                    ToastUtil.show(ReportActivity.this,ResUtil.getString(R.string.comment_report_success));
                    finish();
                } else {
                    ToastUtil.show(ReportActivity.this, response.err);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.show(ReportActivity.this, ResUtil.getString(R.string.no_data_net_work));
            }
        });
    }


    /**
     * Same flow as reportGroup, but sends mCommentId and omits the "type" parameter.
     */
    private void reportComment() {
        int checkIndex = mReportAdapter.getCheckIndex();
        String reason = mInfoList.get(checkIndex).reason;
        Map<String, String> param = new HashMap<>();
        param.put("id", mCommentId);
        param.put("reason", reason);
        NetExecutor.comicCommentReport(ParamUtil.getParamStr(param), new CustomCallback() {
            @Override
            public void onResponse(BaseResponse response, int id) {
                if (response.isSuccess()){
                    ToastUtil.show(ReportActivity.this,ResUtil.getString(R.string.comment_report_success));
                    finish();
                } else {
                    ToastUtil.show(ReportActivity.this, response.err);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.show(ReportActivity.this, ResUtil.getString(R.string.no_data_net_work));
            }
        });
    }

    @Override
    protected void initData() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mReyReport.setLayoutManager(layoutManager);
        // Gives mInfoList a non-null value until the response arrives and replaces it.
        mInfoList = new ArrayList<>();
        NetExecutor.reportReason(new ReasonInfoCallback() {
            @Override
            public void onResponse(ReportInfo response, int id) {
                if (response.isSuccess()){
                    // The server list may be null or empty; the adapter is still built from it,
                    // but the button then stays hidden, so neither report method can be reached.
                    mInfoList = response.list;
                    if (mInfoList!=null && mInfoList.size()!=0){
                        // Preselects the first reason, so a report always carries a reason; the
                        // button shows only then.
                        mInfoList.get(0).isCheck = true;
                        mTvTip.setVisibility(View.VISIBLE);
                        mBtReport.setVisibility(View.VISIBLE);
                    }

                    // The adapter is only set up on success; on error the button remains hidden.
                    mReportAdapter = new ReportAdapter(mContext, mInfoList);
                    mReyReport.setAdapter(mReportAdapter);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Only a toast is shown; no adapter is set, the button stays hidden and no retry
                // is made.
                ToastUtil.show(ReportActivity.this, ResUtil.getString(R.string.no_data_net_work));
            }
        });
    }
}
