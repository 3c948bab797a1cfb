/*
 * Shows the user's mining-power record. It reads today's total and the conversion scale from one
 * NetExecutor.userWorkload call and builds one timeline row per record. The request asks for page
 * curPage with an empty second argument, and the success callback fills the summary texts before
 * appending rows to the UnderLineLinearLayout. A failed request changes nothing, so the screen
 * keeps the labels set in initView. The title bar's rule button opens SmartContractInfoActivity
 * with type 1.
 */
package com.elrera.cfunworld;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrera.cfunworld.base.BaseActivity;
import com.elrera.cfunworld.bean.KLInfo;
import com.elrera.cfunworld.net.NetExecutor;
import com.elrera.cfunworld.net.callback.KLInfoCallback;
import com.elrera.cfunworld.util.AppUtil;
import com.elrera.cfunworld.util.LogUtil;
import com.elrera.cfunworld.util.ResUtil;
import com.elrera.cfunworld.util.TimeUtil;
import com.elrera.cfunworld.view.TitleBarView;
import com.elrera.cfunworld.view.UnderLineLinearLayout;

import java.util.List;

import okhttp3.Call;

public class MyKlActivity extends BaseActivity {

    private EditText mEtNick;
    private TextView mTvLastRankVal;
    private TextView mTvLastScale;
    private TextView mTvToadyKlVal;
    private TextView mTvEqualRankVal;
    private UnderLineLinearLayout mUnderLineLinearLayout;

    @Override
    protected int setContentView() {
        return R.layout.activity_kl;
    }

    @Override
    protected void setTitleBarDetail(TitleBarView titleBarView) {
        titleBarView.setTitle(ResUtil.getString( R.string.kl_num_title));
        titleBarView.setRight(ResUtil.getString(R.string.kl_rule), true);
        titleBarView.setRightColor(R.color.green_44D);
        titleBarView.setRightClick(new TitleBarView.OnBarRightClickListener() {
            @Override
            public void onRightClick() {
                Intent intent = new Intent(MyKlActivity.this,SmartContractInfoActivity.class);
                intent.putExtra("type",1);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initView() {
        mTvLastRankVal = findViewById(R.id.tvLastRankVal);
        mTvToadyKlVal = findViewById(R.id.tvToadyKlVal);
        mTvEqualRankVal = findViewById(R.id.tvEqualRankVal);
        mTvLastScale = findViewById(R.id.tvLastScale);
        mUnderLineLinearLayout = findViewById(R.id.underline_layout);
        // Only fixed label text is set here; the numeric values arrive in initData.
        mTvLastRankVal .setText("1 "+ ResUtil.getString(R.string.kl)+"=");
        mTvLastScale.setText("("+ResUtil.getString(R.string.yes_kl_scale)+")");
    }

    @Override
    protected void initData() {
        NetExecutor.userWorkload(curPage,"", new KLInfoCallback() {
            @Override
            public void onResponse(KLInfo response, int id) {
                LogUtil.d("","" + response.list.size());
                // TextUtils.isEmpty treats null and "" alike, so both display "0.00"; any other
                // total goes through AppUtil.addComma.
                mTvToadyKlVal.setText(TextUtils.isEmpty(response.today_total)?"0.00": AppUtil.addComma(response.today_total));
                // Plain string concatenation shows "null CFun" if conver_scale is null.
                mTvEqualRankVal.setText(response.conver_scale+" CFun");
                setData(response.list);
            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }
        });
    }

    /**
     * Rows are appended and existing children are never removed, so each call adds to what is
     * already shown.
     */
    private void setData(List<KLInfo.KLData> klDatas) {
        for (int i = 0; i < klDatas.size(); i++) {
            KLInfo.KLData klData = klDatas.get(i);
            // Inflating with the parent but attachToRoot false applies the parent's layout params
            // while leaving the explicit addView below to insert the row.
            View v = LayoutInflater.from(this).inflate(R.layout.item_line_vertical, mUnderLineLinearLayout, false);
            TextView action = v.findViewById(R.id.tx_action);
            TextView actionTime = v.findViewById(R.id.tx_action_time);
            TextView actionStatus = v.findViewById(R.id.tx_action_status);
            // type must parse as an integer index into the klType array: "2" selects the third
            // entry, a non-numeric value throws NumberFormatException and an index past the end
            // throws ArrayIndexOutOfBoundsException.
            action.setText(ResUtil.getStringArray(R.array.klType)[Integer.valueOf(klData.type)]);
            actionTime.setText(TimeUtil.stampToDate(klData.time, null));
            // Every record is shown as a green gain with a leading "+", and the per-row state text
            // and icon are hidden.
            actionStatus.setText("+"+AppUtil.addComma2(klData.value));
            actionStatus.setTextColor(ResUtil.getColor(R.color.green_44D));
            TextView tvState = v.findViewById(R.id.tvState);
            ImageView ivState = v.findViewById(R.id.ivState);
            tvState.setVisibility(View.GONE);
            ivState.setVisibility(View.GONE);
            LogUtil.d(TAG, "矿力类型，" + klData.type);
            mUnderLineLinearLayout.addView(v);
        }
    }
}
