/*
 * Fills a task-reward layout from the tlz part of a ComicTaskResInfo. setTaskInfo must be called
 * before creatMainView for the texts to appear.
 */
package com.elrera.cfunworld.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.elrera.cfunworld.R;
import com.elrera.cfunworld.bean.ComicTaskResInfo;

/**
 * 任务奖励提示：显示完成的任务和获得的 KL，由 DialogUtil 定时关闭
 */
public class ComicTaskResDialog extends BaseInfoDialog {
    private ComicTaskResInfo mTaskInfo;

    public ComicTaskResDialog(Context context) {
        super(context);
    }

    public void setTaskInfo(ComicTaskResInfo taskInfo) {
        mTaskInfo = taskInfo;
    }

    @Override
    protected View creatMainView() {
        // Inflated with a null parent, so the root's layout params from the XML are dropped.
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_comic_task_res, null);
        TextView tvTaskDesc = view.findViewById(R.id.tvTaskDesc);
        TextView tvTaskReward = view.findViewById(R.id.tvTaskReward);
        // With no info or no tlz, both texts keep whatever the layout defines.
        if (mTaskInfo != null && mTaskInfo.tlz != null) {
            tvTaskDesc.setText(mTaskInfo.tlz.taskDesc);
            // curr is formatted into the task_reward_kl string.
            tvTaskReward.setText(mContext.getString(R.string.task_reward_kl, mTaskInfo.tlz.curr));
        }
        return view;
    }
}
