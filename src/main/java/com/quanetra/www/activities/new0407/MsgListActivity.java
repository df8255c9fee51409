/*
 * Shows a paged list of messages with pull-to-refresh and load-more, inside a fragment that the
 * activity rebuilds on every launch or new intent. Each request goes through getData, which either
 * stops at the page counter's limit or fetches a page. A page either replaces the list (refresh)
 * or is appended to it (load more), and the adapter then redraws the rows. Tapping a row marks it
 * read locally and opens MsgDetailActivity with its id. The fragment also registers the detail
 * screen's RING receiver, so a pushed message triggers a full refresh.
 */
package com.quanetra.www.activities.new0407;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.quanetra.www.R;
import com.quanetra.www.activities.BaseFragmentActivity;
import com.quanetra.www.activities.base.PAdapter;
import com.quanetra.www.activities.base.PViewHolder;
import com.quanetra.www.callback.ICommingMessage;
import com.quanetra.www.callback.JsonRPCCallback;
import com.quanetra.www.model.MessageItem;
import com.quanetra.www.model.PageCounter;
import com.quanetra.www.utils.CalendarUtils;
import com.quanetra.www.utils.Tools;
import com.example.scan.widgets.dialog.MyDialog;
import com.quanetra.www.widgets.list.PullToRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MsgListActivity extends BaseFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_template);
        initFragment();
    }

    private void initFragment() {
        MyFragment fragment = new MyFragment();
        showFragmentInTemplate(fragment, "msg_list", false);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        initFragment();
    }

    @SuppressLint("InflateParams")
    public static class MyFragment extends Fragment implements PullToRefreshLayout.OnRefreshListener,
            AdapterView.OnItemClickListener, ICommingMessage {
        private FragmentActivity mActivity;
        private View mRootView;
        private TextView mActionTitleView;
        private PullToRefreshLayout mPullToRefreshLayout;
        private ListView mListView;
        private View mListEmptyView;
        private PAdapter<MessageItem> mPA;
        private MyDialog mLoadingDialog;
        /**
         * Shared paging state: onRefresh resets it, each successful page feeds its size back, and
         * getData checks it before any request.
         */
        private final PageCounter mPageCounter = new PageCounter();
        /**
         * Backing list handed to the adapter; it is changed in place, never replaced, so the
         * adapter keeps seeing it.
         */
        private final List<MessageItem> mData = new ArrayList<>();
        private MsgDetailActivity.MyFragment.MessageCommingTeller mReceiver;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            mActivity = getActivity();
            if (mRootView == null) {
                // The root is inflated once per fragment instance and reused. A re-created view
                // only detaches it from its old parent, if there is one.
                mRootView = inflater.inflate(R.layout.fragment_msg_list, container, false);
            } else {
                ViewGroup parent = (ViewGroup) mRootView.getParent();
                if (parent != null) {
                    parent.removeView(mRootView);
                }
            }
            setupView();
            // Every view creation triggers a first-page load behind the loading dialog.
            doingRefresh();
            return mRootView;
        }

        private void setupView() {
            mActionTitleView = (TextView) mRootView.findViewById(R.id.tv_title);
            mActionTitleView.setText(R.string.msg_list);
            mLoadingDialog = MyDialog.loadingDialogInstance(mActivity);
            mPullToRefreshLayout = (PullToRefreshLayout) mRootView.findViewById(R.id.refresh_view);
            mPullToRefreshLayout.setOnRefreshListener(this);
            mListView = (ListView) mPullToRefreshLayout.findViewById(R.id.listView);
            mListView.setDivider(new ColorDrawable(ContextCompat.getColor(mActivity, R.color.gray)));
            mListView.setDividerHeight(1);
            mListEmptyView = mRootView.findViewById(R.id.emptyView);
            mListView.setOnItemClickListener(this);
            mPA = new PAdapter<MessageItem>(mActivity, mData,
                    R.layout.message_list_item) {
                @Override
                public void convert(PViewHolder helper, MessageItem item) {
                    ImageView icon = helper.getView(R.id.msgicon);
                    TextView title = helper.getView(R.id.msgtitle);
                    TextView abstractMsg = helper.getView(R.id.msgshort);
                    TextView time = helper.getView(R.id.msgtime);
                    View status = helper.getView(R.id.msgstatus);
                    // Picks the icon from the type string: "public" and "personal" have their own
                    // icons, and any other value, including null, gets the generic one.
                    String strType = item.getMessageType();
                    if ("public".equals(strType)) {
                        icon.setImageResource(R.drawable.icon_message_public);
                    } else if ("personal".equals(strType)) {
                        icon.setImageResource(R.drawable.icon_message_private);
                    } else {
                        icon.setImageResource(R.drawable.icon_message_other);
                    }
                    String strTime = CalendarUtils.longToDatestring(item.getCreateTime(), "yyyy-MM-dd");
                    Tools.setTextview(time, strTime);
                    Tools.setTextviewHtml(title, item.getMessageTitle());
                    Tools.setTextviewHtml(abstractMsg, item.getSummary());
                    // Status 3 counts as read and hides the unread marker; intValue() needs a
                    // non-null status.
                    if (3 == item.getStatus().intValue()) {
                        status.setVisibility(View.GONE);
                    } else {
                        status.setVisibility(View.VISIBLE);
                    }
                }
            };
            mListView.setAdapter(mPA);
            mReceiver = new MsgDetailActivity.MyFragment.MessageCommingTeller(this);
            IntentFilter filter = new IntentFilter();
            filter.addAction(MsgDetailActivity.MyFragment.MessageCommingTeller.RING);
            // Registered on the host activity with the same action that
            // MsgDetailActivity.MyFragment.refreshCustomMessage broadcasts, and unregistered in
            // onDestroy.
            mActivity.registerReceiver(mReceiver, filter);
        }

        private void doingRefresh() {
            mLoadingDialog.show();
            onRefresh(mPullToRefreshLayout);
        }

        @Override
        public void onDestroy() {
            if (mReceiver != null) {
                try {
                    mActivity.unregisterReceiver(mReceiver);
                } catch (Exception e) {
                }
            }
            super.onDestroy();
        }

        private void getData(final Boolean loadMore, final Long[] status,
                             final String msgType) {
            // Once the counter reports the last page, no request is sent; the user gets a toast
            // and the loading indicators are closed as a success.
            if (mPageCounter.isUtmost()) {
                Tools.showToast(mActivity, R.string.no_more_data, Toast.LENGTH_SHORT);
                Tools.onLoaded(mPullToRefreshLayout, mLoadingDialog, loadMore, true);
            } else {
                Tools.requestAllMessagesAPI(mActivity, new JsonRPCCallback() {

                    @Override
                    public void onSuccess(String result) {
                        MobclickAgent.onEvent(mActivity, "mp_event_query_message");
                        Tools.onLoaded(mPullToRefreshLayout, mLoadingDialog, loadMore, true);
                        List<MessageItem> works = Tools.parseMessageListResult(result);
                        // Clear runs inside the callback, not before the request, so the old rows
                        // stay visible until the first page arrives. A refresh also asks the home
                        // tab activity, when it hosts this fragment, to reload its unread count.
                        if (!loadMore) {
                            mData.clear();
                            if (mActivity instanceof HomeNewTabActivity) {
                                ((HomeNewTabActivity) mActivity).pullUnreadMsg();
                            }
                        }
                        // A null parse result adds nothing and does not update the counter, but
                        // the adapter and the empty view are still refreshed.
                        if (works != null) {
                            mPageCounter.detectReachMost(works.size());
                            mData.addAll(works);
                        }
                        mPA.notifyDataSetChanged();
                        Tools.setEmptyViewOfList(mData, mPullToRefreshLayout, mListEmptyView);
                    }

                    @Override
                    public void onFailure(String result, String code) {
                        Tools.onLoaded(mPullToRefreshLayout, mLoadingDialog, loadMore, false);
                        Tools.showErrorToast(mActivity, result, code);
                    }
                }, status, mPageCounter,
                        msgType);
            }
        }

        @Override
        public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
            // The counter is reset before requesting with loadMore false, so the result replaces
            // the list instead of being appended.
            mPageCounter.reset();
            getData(false, null, null);
        }

        @Override
        public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            // No status or type filter is passed, so refresh and load-more request the same query.
            getData(true, null, null);
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            try {
                // The row is set to read status 3 locally, before the detail screen reports it to
                // the server, so the marker disappears at once. Any exception, such as a position
                // outside mData, is swallowed and nothing opens.
                MessageItem item = mData.get(position);
                // 直接标识为已读状态
                item.setStatus(3);
                Long messageId = item.getMessageId();
                Intent intent = new Intent(mActivity, MsgDetailActivity.class);
                intent.putExtra("id", messageId);
                startActivity(intent);
                mPA.notifyDataSetInvalidated();     //清除状态
            } catch (Exception e) {
            }
        }

        @Override
        public void onMessageComming() {
            // Any RING broadcast reloads the first page behind the loading dialog.
            doingRefresh();
        }
    }
}
