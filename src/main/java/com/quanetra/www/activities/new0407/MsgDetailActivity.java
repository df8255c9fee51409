/*
 * Shows one message's HTML body in a WebView hosted by a fragment, which the activity rebuilds on
 * every launch or new intent. The fragment takes a message id from the "id" extra or from the
 * "msg" extra's JSON, fetches the content by id, loads it, and reports the message as read once
 * the page finishes loading. The static refreshCustomMessage stores a pushed message in static
 * fields shared by all instances and broadcasts the RING action. Every registered
 * MessageCommingTeller then calls its listener: this fragment re-reads the static message, and the
 * list screen reloads.
 */
package com.quanetra.www.activities.new0407;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quanetra.www.R;
import com.quanetra.www.activities.BaseFragmentActivity;
import com.quanetra.www.application.ChevronApplication;
import com.quanetra.www.callback.ICommingMessage;
import com.quanetra.www.callback.JsonRPCCallback;
import com.example.scan.utensils.SimpleLogUtil;
import com.quanetra.www.model.MessageItem;
import com.quanetra.www.utils.Tools;
import com.quanetra.www.widgets.circleprogress.HorizontalProgressBarWithNumber;
import com.example.scan.widgets.dialog.MyDialog;

public class MsgDetailActivity extends BaseFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_template);
        initFragment();
    }

    /**
     * Builds a new fragment every time, so a new intent gets a fresh fragment that reads the
     * updated intent.
     */
    private void initFragment() {
        MyFragment fragment = new MyFragment();
        showFragmentInTemplate(fragment, "msg_detail", false);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Must run before initFragment, because the fragment reads its id through
        // getActivity().getIntent().
        setIntent(intent);
        initFragment();
    }

    @SuppressLint("InflateParams")
    public static class MyFragment extends Fragment implements ICommingMessage {
        private WebView mWebView;
        private HorizontalProgressBarWithNumber mProgressBar;
        private View mRootView;
        private TextView mTitleView;
        public static String mCustomMessage;
        /**
         * Parsed form of mCustomMessage that refreshUI reads; it is set only when a non-null
         * message arrives, so passing null clears mCustomMessage but leaves this value and sends
         * no broadcast.
         */
        private static JSONObject outcomeMsg;
        private MessageCommingTeller mReceiver;
        private BaseFragmentActivity mActivity;
        private MyDialog myDialog;
        private long mMessageId;

        /**
         * Synchronized on the class so concurrent callers cannot interleave the string and
         * parsed-object updates. The broadcast goes out after outcomeMsg is set, so receivers see
         * the new value.
         */
        public static synchronized void refreshCustomMessage(String newMessage) {
            mCustomMessage = newMessage;
            if (mCustomMessage != null) {
                outcomeMsg = JSON.parseObject(mCustomMessage);
                ChevronApplication.getApplication().sendBroadcast(new Intent(MessageCommingTeller.RING));
            }
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            mActivity = (BaseFragmentActivity) getActivity();
            // Keeps one root view per fragment instance; on a later view creation the old root is
            // detached from its previous parent before it is returned again.
            if (mRootView == null) {
                mRootView = inflater.inflate(R.layout.fragment_msg_detail, container, false);
            } else {
                ViewGroup parent = (ViewGroup) mRootView.getParent();
                parent.removeView(mRootView);
            }
            parseIntent();
            setupView();
            return mRootView;
        }

        /**
         * The "id" extra takes priority. For example, with no "id" extra and a "msg" extra of
         * {"custom":{"msgID":42}}, mMessageId becomes 42. A missing "custom" object or any other
         * parse error is swallowed, leaving the id at -1.
         */
        private void parseIntent() {
            Intent intent = mActivity.getIntent();
            mMessageId = intent.getLongExtra("id", -1);
            if (mMessageId == -1)
                try {
                    String mString = intent.getStringExtra("msg");
                    if (!TextUtils.isEmpty(mString)) {
                        Long parseMsgId = JSONObject.parseObject(mString).getJSONObject("custom").getLong("msgID");
                        SimpleLogUtil.i("MsgDetailActivity", "Parsed comming messageID=" + parseMsgId);
                        mMessageId = parseMsgId;
                    }
                } catch (Exception e) {
                }
        }

        private void setupView() {
            myDialog = MyDialog.loadingDialogInstance(mActivity);
            mTitleView = (TextView) mRootView.findViewById(R.id.msgbody);
            mWebView = (WebView) mRootView.findViewById(R.id.webView1);
            mProgressBar = (HorizontalProgressBarWithNumber) mRootView.findViewById(R.id.progressbar1);
            mRootView.findViewById(R.id.broadenleft).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 界面返回
                    getActivity().finish();
                }
            });
            Tools.configWebView(mWebView, false);
            setChrome();
            // The receiver is registered on the host activity and removed in onDestroy; the
            // fragment is its listener, so each RING broadcast ends in onMessageComming.
            mReceiver = new MessageCommingTeller(this);
            IntentFilter filter = new IntentFilter();
            filter.addAction(MessageCommingTeller.RING);
            mActivity.registerReceiver(mReceiver, filter);
            // Runs last, after the WebView clients are set, so progress from the first load
            // reaches the progress bar.
            getMessage();
        }

        /**
         * With no id (-1), the page comes from the static pushed message instead of the network.
         * Otherwise a loading dialog covers the request, and on success the returned content is
         * loaded as raw HTML. Errors thrown while reading or loading it are only printed.
         */
        private void getMessage() {
            if (mMessageId == -1) {
                refreshUI();
            } else {
                myDialog.show();
                Tools.requestMessageByIdAPI(mActivity, new JsonRPCCallback() {

                    @Override
                    public void onSuccess(String result) {
                        myDialog.dismiss();
                        MessageItem item = Tools.parseMessageDetailResult(result);
                        try {
                            mockMessage(item.getContent());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String result, String code) {
                        myDialog.dismiss();
                        Tools.showErrorToast(mActivity, result, code);
                    }
                }, mMessageId);
            }
        }

        private void setChrome() {
            mRootView.findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mActivity.finish();
                }
            });
            mWebView.setWebViewClient(new WebViewClient() {

                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                }

                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    return super.shouldOverrideUrlLoading(view, url);
                }

            });
            mWebView.setWebChromeClient(new WebChromeClient() {

                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    mProgressBar.setProgress(newProgress);
                    // When loading completes, the bar is hidden and the read-status request is
                    // sent for whatever mMessageId holds at that moment.
                    if (newProgress == 100) {
                        mProgressBar.setVisibility(View.GONE);
                        updateMessageStatus();
                    }
                    super.onProgressChanged(view, newProgress);
                }

            });
        }

        /**
         * 更新消息为已读状态
         */
        private void updateMessageStatus() {
            // Fire-and-forget: both callbacks only log, so a failed update leaves the UI
            // unchanged.
            Tools.requestMsgStatusUpdateByIdAPI(mActivity, new JsonRPCCallback() {

                @Override
                public void onSuccess(String result) {
                    SimpleLogUtil.i("MesDetailActivity", "Status updated...");
                }

                @Override
                public void onFailure(String result, String code) {
                    SimpleLogUtil.i("MesDetailActivity", "Status updated failed...");
                }
            }, mMessageId);
        }

        /**
         * 页面加载
         */
        private void refreshUI() {
            // Three cases: no pushed message shows the fixed 404 page. A pushed message without
            // "custom" hides the WebView and shows a placeholder string. Otherwise the "custom"
            // value, read as JSON text, is passed on to look up its msgID.
            if (outcomeMsg == null) {
                mWebView.setVisibility(View.VISIBLE);
                mock404();
            } else {
                String customInfo = outcomeMsg.getString("custom");
                if (customInfo == null) {
                    mTitleView.setVisibility(View.VISIBLE);
                    mTitleView.setText(R.string.zanwu);
                    mWebView.setVisibility(View.GONE);
                } else {
                    mTitleView.setVisibility(View.GONE);
                    mWebView.setVisibility(View.VISIBLE);
                    loadMessage(customInfo);
                }
            }
        }

        private void mock404() {
            String data = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"initial-scale=1.0, user-scalable=0, minimum-scale=1.0, maximum-scale=1.0\"><title></title></head><body><h6>404：消息未找到</h6></body></html>";
            // A null base URL and no history URL load the markup directly as UTF-8 HTML.
            mWebView.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
        }

        private void mockMessage(final String html) {
            mWebView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        }

        /**
         * A parse failure or a missing "msgID" leaves the id and the page unchanged. A found id
         * replaces mMessageId and goes through the network path of getMessage, since it is no
         * longer -1.
         */
        private void loadMessage(final String customInfo) {
            Long messageID = null;
            try {
                messageID = JSON.parseObject(customInfo).getLong("msgID");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (messageID != null) {
                mMessageId = messageID;
                getMessage();
            }
        }

        @Override
        public void onDestroy() {
            // unregisterReceiver throws if the receiver is not registered, so the exception is
            // caught. The loading dialog is dismissed so it does not outlive the fragment.
            if (mReceiver != null) {
                try {
                    mActivity.unregisterReceiver(mReceiver);
                } catch (Exception e) {
                }
            }
            if (myDialog != null) {
                if (myDialog.isShowing()) {
                    myDialog.dismiss();
                }
            }
            super.onDestroy();
        }

        /**
         * Carries no data; each broadcast with the RING action only tells the listener to reload
         * from the shared state.
         */
        public static class MessageCommingTeller extends BroadcastReceiver {
            public final static String RING = "RingMe";
            private final ICommingMessage mListener;

            public MessageCommingTeller(ICommingMessage listener) {
                mListener = listener;
            }

            @Override
            public void onReceive(Context context, Intent intent) {
                SimpleLogUtil.i("messageteller", "One message");
                // A null listener makes the broadcast a no-op after logging.
                if (mListener != null)
                    mListener.onMessageComming();
            }
        }

        @Override
        public void onMessageComming() {
            refreshUI();
        }
    }
}
