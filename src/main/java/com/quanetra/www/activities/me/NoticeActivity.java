/*
 * Shows notices in BaseMeActivity's shared list view, using a PAdapter to put each Notice's title,
 * date and content into activity_me_notice rows. The adapter is bound to the final notices list,
 * which starts empty and is never added to in this class.
 */
package com.quanetra.www.activities.me;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.quanetra.www.R;
import com.quanetra.www.activities.base.BaseMeActivity;
import com.quanetra.www.activities.base.PAdapter;
import com.quanetra.www.activities.base.PViewHolder;
import com.quanetra.www.activities.me.model.Notice;

import java.util.ArrayList;
import java.util.List;

public class NoticeActivity extends BaseMeActivity implements
        AdapterView.OnItemClickListener {
    PAdapter<Notice> mPA;

    private final List<Notice> notices = new ArrayList<Notice>();


    @Override
    public void initView(Bundle arg0) {
        super.initView(arg0);
        setTittleBarName(R.string.notice);
        mCommonListView.setOnItemClickListener(this);
        // The adapter keeps the notices list it is given; convert fills one row's three text views
        // from a single Notice.
        mPA = new PAdapter<Notice>(this, notices,
                R.layout.activity_me_notice) {

            @Override
            public void convert(PViewHolder helper, Notice item) {
                TextView tittletv = (TextView) helper
                        .getView(R.id.notice_tittle);
                tittletv.setText(item.getTittle());
                TextView datetv = (TextView) helper
                        .getView(R.id.notice_time);
                datetv.setText(item.getDate());
                TextView contenttv = (TextView) helper
                        .getView(R.id.notice_content);
                contenttv.setText(item.getContent());
            }
        };
        mCommonListView.setAdapter(mPA);
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
    }

}
