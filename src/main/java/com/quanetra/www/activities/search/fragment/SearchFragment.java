/*
 * Collects a search keyword and sends a paged JSON-RPC query, for workshops when the argument
 * position is 0 or for products when it is 1, then opens a list screen with the results. Typing
 * Send or Enter in the text field, or tapping the button, calls startSearch. startSearch shows the
 * shared loading dialog, builds the parameters and runs a JsonRPCAsyncTask. The callback dismisses
 * the dialog and hands the raw response to parseWorkShop or parseProduct, which start the result
 * activity with the list in a Bundle. Workshop results over 50 go into the public static
 * staticCachedWorkshops instead, and onDestroy clears that cache.
 */
package com.quanetra.www.activities.search.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quanetra.www.R;
import com.quanetra.www.activities.BaseFragmentActivity;
import com.quanetra.www.activities.new0407.SearchProductListActivity;
import com.quanetra.www.activities.new0407.SearchWorkshopListActivity;
import com.quanetra.www.callback.JsonRPCCallback;
import com.example.scan.utensils.SimpleLogUtil;
import com.quanetra.www.manage.AuthorizeManager;
import com.quanetra.www.model.Product;
import com.quanetra.www.model.WorkShop;
import com.quanetra.www.net.UrlFunctions;
import com.quanetra.www.net.access.JSONRPCUtil;
import com.example.scan.net.JsonRPCAsyncTask;
import com.quanetra.www.utils.Tools;
import com.example.scan.widgets.dialog.MyDialog;

import java.io.Serializable;
import java.util.List;

public final class SearchFragment extends Fragment implements View.OnClickListener {
    /**
     * Hint strings indexed by position; filled in onCreate and read in onCreateView.
     */
    private String[] typeStr;
    private BaseFragmentActivity mActivity;
    private MyDialog mLoadingDialog;

    /**
     * The position is stored in the arguments so it survives fragment recreation; onCreate reads
     * it back. Only 0 and 1 have a hint, an icon and a search request.
     */
    public static final SearchFragment newInstance(int position) {
        SearchFragment f = new SearchFragment();
        Bundle bundle = new Bundle(2);
        bundle.putInt("position", position);
        f.setArguments(bundle);
        return f;
    }

    private int position;
    private EditText mEditText;
    private Button subMitBtn;

    private ImageView mImageView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SimpleLogUtil.e("SearchFragment", "onCreate");
        // getArguments() is non-null only when the fragment was built through newInstance, so that
        // is the required way to create it.
        position = getArguments().getInt("position");
        typeStr = this.getResources().getStringArray(R.array.search_type1);
        // One dialog per fragment instance, shown and dismissed by startSearch, its callback and
        // parseWorkShop.
        mLoadingDialog = MyDialog.loadingDialogInstance(getActivity());
    }

    /**
     * The title comes from the search_type array at index position, so that array needs an entry
     * for every position used. mActivity must already be set, which is why this runs from
     * onCreateView after the cast.
     */
    private void initTitlebar() {
        String[] tittles = this.getResources().getStringArray(R.array.search_type);
        mActivity.setTitleTxt(tittles[position]);
        mActivity.justShowTitleTxt(true);
        mActivity.setBackVisualInActionbar(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                mActivity.finish();

            }
        });

    }

    private View mRootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The host activity must be a BaseFragmentActivity, or this cast throws
        // ClassCastException.
        mActivity = (BaseFragmentActivity) this.getActivity();
        // The root view is kept across view recreation. It is detached from its old parent first,
        // because a View can have only one parent and adding it to the new container would
        // otherwise fail.
        if (mRootView != null) {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        } else {
            // The custom action bar title layout is installed only on the first inflation.
            mRootView = inflater.inflate(R.layout.fragment_search_item, container, false);
            if (mActivity instanceof BaseFragmentActivity) {
                mActivity.setActionbarCenterTitle(R.layout.titlebar_orgfilter);
            }
        }
        initTitlebar();
        mEditText = (EditText) mRootView.findViewById(R.id.name_tv);
        subMitBtn = (Button) mRootView.findViewById(R.id.btnLogin);
        mImageView = (ImageView) mRootView.findViewById(R.id.icon_image);
        subMitBtn.setOnClickListener(this);

        // Hint and icon follow the position; any other value keeps the layout defaults.
        switch (position) {
            case 0:
                mEditText.setHint(typeStr[0]);
                mImageView.setBackgroundResource(R.drawable.search_mendian);
                break;
            case 1:
                mEditText.setHint(typeStr[1]);
                mImageView.setBackgroundResource(R.drawable.search_chanpin);
                break;

            default:
                break;
        }
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // Returning true consumes the action so the keyboard does not handle Send or Enter
                // itself.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // The text is trimmed but not checked for emptiness, so an empty field still
                    // sends a query, with an empty name.
                    startSearch(mEditText.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });
        return mRootView;

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btnLogin:
                startSearch(mEditText.getText().toString().trim());
                break;
            default:
                break;
        }
    }

    /**
     * Parses on a background thread and returns to the main thread in onPostExecute. The dialog is
     * shown again here because the RPC callback dismissed it before calling this method.
     */
    private void parseWorkShop(final String input, final String result) {
        mLoadingDialog.show();
        new AsyncTask<Void, Void, List<WorkShop>>() {
            @Override
            protected List<WorkShop> doInBackground(Void... arg0) {
                List<WorkShop> workShops = Tools.parseSearchWorkshopResult(result);
                return workShops;
            }

            @Override
            protected void onPostExecute(List<WorkShop> workShops) {
                mLoadingDialog.dismiss();
                // The user may have left the screen meanwhile; a detached fragment has no resources.
                if (!isAdded()) {
                    return;
                }
                if (workShops == null || workShops.size() == 0) {
                    Tools.showToast(getActivity(), getResources().getString(R.string.search_has_no_workshop), 1000);
                } else {
                    try {
                        Intent intent = new Intent(getActivity(), SearchWorkshopListActivity.class);
                        Bundle bundle = new Bundle();
                        // Large results are handed over through the static cache instead of the bundle
                        if (workShops.size() > 50) {
                            staticCachedWorkshops = workShops;
                        } else {
                            bundle.putSerializable("products", (Serializable) workShops);
                        }
                        // "type" carries the position (0 on this path). "keyword" is added only
                        // for non-empty input, so the receiving screen has to allow for it being
                        // absent.
                        bundle.putInt("type", position);
                        if (!TextUtils.isEmpty(input)) {
                            bundle.putString("keyword", input);
                        }
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }.execute();
    }

    /**
     * Unlike parseWorkShop, this parses on the thread that calls onSuccess. It takes the
     * "resultLst" array from the top-level object, turns it back into text and maps each element
     * to Product with fastjson. The whole list always goes into the Bundle, whatever its size.
     */
    private void parseProduct(String input, String result) {
        JSONArray taskMainList = JSONObject.parseObject(result).getJSONArray("resultLst");
        List<Product> products = JSON.parseArray(taskMainList.toString(), Product.class);
        if (products == null || products.size() == 0) {
            Tools.showToast(getActivity(), getResources().getString(R.string.search_has_no_products), 1000);
        } else {
            Intent intent = new Intent(getActivity(), SearchProductListActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("products", (Serializable) products);
            bundle.putInt("type", position);
            if (!TextUtils.isEmpty(input)) {
                bundle.putString("keyword", input);
            }
            intent.putExtras(bundle);
            startActivity(intent);

        }

    }

    /**
     * Static, so one reference is shared by all instances. parseWorkShop fills it only when there
     * are more than 50 workshops.
     */
    public static List<WorkShop> staticCachedWorkshops = null;

    @Override
    public void onDestroy() {
        // The list object itself is cleared, not only the field, so any other holder of this
        // reference also sees it empty after this fragment is destroyed.
        if (staticCachedWorkshops != null) {
            staticCachedWorkshops.clear();
        }
        staticCachedWorkshops = null;
        super.onDestroy();
    }

    /**
     * Every request asks for the first page only: start 0, limit 20, paging on. The access token
     * is appended to the URL prefix instead of being sent as a parameter.
     */
    private void startSearch(final String input) {
        String token = AuthorizeManager.sharedInstance().getAccessTokenDirectly();

        JsonRPCCallback callback = new JsonRPCCallback() {

            @Override
            public void onSuccess(String result) {

                // The dialog is dismissed before parsing; parseWorkShop shows it again while it
                // works. A screen left meanwhile shows nothing.
                mLoadingDialog.dismiss();
                if (!isAdded()) {
                    return;
                }
                switch (position) {
                    case 0:
                        parseWorkShop(input, result);
                        break;
                    case 1:
                        parseProduct(input, result);
                        break;

                    default:
                        break;
                }

            }

            @Override
            public void onFailure(String errorMessage, String errorCode) {
                // Dismisses the dialog and shows an error toast built from the server's message
                // and code.
                mLoadingDialog.dismiss();
                Tools.showErrorToast(getActivity(), errorMessage, errorCode);

            }
        };

        // The dialog is shown before the request starts, and the callback dismisses it on both
        // success and failure.
        mLoadingDialog.show();
        String urlString = UrlFunctions.JSONRPC_APP_PREFIX + token;
        JSONObject pageParams;
        List<Object> params;
        switch (position) {
            case 0:
                pageParams = new JSONObject();
                if (input != null) {
                    pageParams.put("workshopName", input);
                }
                pageParams.put("start", 0);
                pageParams.put("limit", 20);
                pageParams.put("isPaging", true);
                params = JSONRPCUtil.buildParams(pageParams);
                // execute takes the endpoint URL and then the RPC method name. The workshop query
                // filters on "workshopName", while the product query below uses "name".
                new JsonRPCAsyncTask(getActivity(), callback, params).execute(urlString, "workShopServiceImpl.queryWorkshopForPage");
                break;

            case 1:
                pageParams = new JSONObject();
                if (input != null) {
                    pageParams.put("name", input);
                }
                pageParams.put("start", 0);
                pageParams.put("limit", 20);
                pageParams.put("isPaging", true);
                params = JSONRPCUtil.buildParams(pageParams);
                new JsonRPCAsyncTask(getActivity(), callback, params).execute(urlString, "productServiceImpl.queryProductForPage");
                break;

            default:
                break;
        }

    }
}
