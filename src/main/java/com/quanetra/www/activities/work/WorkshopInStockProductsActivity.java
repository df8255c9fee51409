/*
 * Shows the in-stock products of a workshop task passed in through the launching Intent, and lets
 * the user submit them to the server. The host activity only sets a layout that embeds MyFragment
 * and forwards Back to it. MyFragment reads the Intent extras, titles the bar with the workshop
 * name and binds the product list to WorkshopInstockPrdAdapter. On submit it sends the task ids,
 * the stock and order numbers and each product's fields as one JSON-RPC call. A success returns to
 * PlatformManageActivity with a refresh flag, while an invalidTask failure shows a blocking dialog
 * that closes this screen.
 */
package com.quanetra.www.activities.work;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quanetra.www.R;
import com.quanetra.www.activities.BaseFragmentActivity;
import com.quanetra.www.activities.tabs.PlatformManageActivity;
import com.quanetra.www.activities.tabs.TabConstant;
import com.quanetra.www.adapters.WorkshopInstockPrdAdapter;
import com.quanetra.www.callback.JsonRPCCallback;
import com.quanetra.www.manage.AuthorizeManager;
import com.quanetra.www.model.TaskDetail;
import com.quanetra.www.model.WorkshopInstockProduct;
import com.quanetra.www.net.UrlFunctions;
import com.quanetra.www.net.access.JSONRPCUtil;
import com.example.scan.net.JsonRPCAsyncTask;
import com.quanetra.www.utils.Tools;
import com.example.scan.widgets.dialog.MyDialog;

import java.util.List;

/**
 * 车间工单里的入库材料页面
 *
 */
public final class WorkshopInStockProductsActivity extends BaseFragmentActivity
{

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// 设置layout
		setContentView(R.layout.activity_check_instock);
	}

	@Override
	public void onBackPressed()
	{
		// super.onBackPressed is not called, so Back is handled only by the embedded fragment's
		// onBack, which finishes the activity; if no fragment is found under R.id.embedded, Back
		// does nothing.
		MyFragment fragment = (MyFragment) getSupportFragmentManager().findFragmentById(R.id.embedded);
		if (fragment != null)
			fragment.onBack();
	}


	public static class MyFragment extends Fragment implements OnClickListener
	{
		// View
		private View mRootView;
		private ListView mListView;
		private TextView mTitleleft;
		private BaseFragmentActivity mActivity;
		private View mListEmptyView;

		private MyDialog mLoadDialog;
		private WorkshopInstockPrdAdapter mAdapter;

		// 数据
		private TaskDetail mTaskDetail;
		private String mInstockNo;
		private String mOrderNo;
		private boolean isOnlyView;//只浏览

		// listener
		private View mSubmitBtn;

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
		{
			mActivity = (BaseFragmentActivity) getActivity();
			// The inflated view is kept in mRootView and reused when the fragment's view is
			// recreated, so the title layout is set only on the first inflation.
			if (mRootView == null)
			{
				mRootView = inflater.inflate(R.layout.fragment_workshop_taskcheck_instock, container, false);
				mActivity.setActionbarCenterTitle(R.layout.titlebar_orgfilter);// 设置标题layout
			}
			else
			{
				// A view can have only one parent, so mRootView must be detached from its previous
				// container before it is returned again, or attaching it would throw.
				ViewGroup parent = (ViewGroup) mRootView.getParent();
				if (parent != null)
					parent.removeView(mRootView);
			}

			// 初始化变量
			parseIntent();
			// parseIntent must run before setTitlebar and setupViews, because the title uses the
			// workshop from mTaskDetail and the adapter and submit button depend on the product
			// list and isOnlyView.
			setTitlebar();

			// 初始化组件
			setupViews();

			return mRootView;
		}

		private void setupViews()
		{
			mLoadDialog = MyDialog.dealingDialogInstance(mActivity);
			mListView = (ListView) mRootView.findViewById(R.id.listView);
			mListEmptyView = mRootView.findViewById(R.id.emptyView);
			mListView.setEmptyView(mListEmptyView);

			mSubmitBtn = mRootView.findViewById(R.id.next_btn);
			// In view-only mode the submit button is hidden and gets no listener, so confirmStock
			// can only be reached in edit mode.
			if (isOnlyView)
			{
				mSubmitBtn.setVisibility(View.GONE);
			}
			else
			{
				mSubmitBtn.setOnClickListener(this);

			}
			// A null mTaskDetail gives the adapter a null list; consistFormfields later reads the
			// product list from mTaskDetail again when submitting.
			mAdapter = new WorkshopInstockPrdAdapter(mActivity , mTaskDetail==null?null:mTaskDetail.getTaskWorkshopInstockProductList() ,Boolean.valueOf(isOnlyView));
			mListView.setAdapter(mAdapter);

			// Runs after the listener is set, so an empty list hides the submit button even in
			// edit mode.
			whenDataEmpty();
		}

		private void whenDataEmpty()
		{
			// A missing task, a null list and an empty list are all treated alike.
			if (mTaskDetail == null || mTaskDetail.getTaskWorkshopInstockProductList() == null || mTaskDetail.getTaskWorkshopInstockProductList().size() == 0)
			{
				mSubmitBtn.setVisibility(View.GONE);
			}
		}


		private void parseIntent()
		{
			Intent inputIntent = mActivity.getIntent();
			Bundle attachedBundle = inputIntent.getExtras();

			mTaskDetail = (TaskDetail) attachedBundle.getSerializable("taskMain");
			mInstockNo = attachedBundle.getString("inStockNo");
			mOrderNo = attachedBundle.getString("orderNo");
			try {
				// getBoolean returns false when onlyView is absent, so the screen defaults to edit
				// mode.
				isOnlyView = attachedBundle.getBoolean("onlyView");
			}catch (Exception ex)
			{

			}
		}

		private void setTitlebar()
		{
			if (mActivity.getTitlebar() != null)
			{
				// The parent of the back text view is the click target; onClick compares against
				// that same parent to route to onBack.
				mTitleleft = (TextView) mActivity.getTitlebar().findViewById(R.id.tv_back);
				mActivity.getTitlebar().findViewById(R.id.broadenright).setVisibility(View.GONE);
				mTitleleft.setText("");
				mTitleleft.setBackgroundResource(R.drawable.arrow_left);
				((View) mTitleleft.getParent()).setOnClickListener(this);

				mActivity.justShowTitleTxt(false);

				String titlemain = getResources().getString(R.string.workshop_instock_detail);
				// The two parts are joined with no separator, e.g. a workshop named A and a title
				// string B give the title AB.
				mActivity.setTitleTxt(String.format("%s%s", mTaskDetail.getWorkshop().getWorkShopName(), titlemain));
			}

		}


		private void confirmStock()
		{
			// 成功的callback
			String token = AuthorizeManager.sharedInstance().getAccessTokenDirectly();
			JsonRPCCallback callback = new JsonRPCCallback()
			{
				@Override
				public void onSuccess(String result)
				{
					// 跳转回平台管理界面
					mLoadDialog.dismiss();
					Tools.showToast(mActivity, R.string.instock_confirmed, Toast.LENGTH_LONG);
					// Sets the shared refresh flag and also passes needRefresh in the Intent
					// before returning to the platform screen.
					TabConstant.isNeedRefresh = true;
					Intent intent = new Intent(mActivity, PlatformManageActivity.class);
					// FLAG_ACTIVITY_CLEAR_TOP removes activities stacked above an existing
					// PlatformManageActivity instance, and finish closes this one, so the user
					// lands back on the platform screen.
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("needRefresh", true);// 需要刷新
					mActivity.startActivity(intent);
					mActivity.finish();
				}

				@Override
				public void onFailure(String result, String code)
				{
					mLoadDialog.dismiss();
					// A failure code of invalidTask gets a blocking dialog that closes the screen;
					// any other code only shows an error toast and leaves the user here to retry.
					if (code.equals("invalidTask"))
					{
						showinvalidTask(result);
					}
					else
					{
						Tools.showErrorToast(mActivity, result, code);
					}
				}
			};

			// 请求参数
			JSONObject paramJsonObject = consistFormfields();
			List<Object> params = JSONRPCUtil.buildParams(paramJsonObject);
			// The access token is appended directly to the JSON-RPC endpoint prefix to form the
			// request URL.
			String urlString = UrlFunctions.JSONRPC_APP_TASK_PREFIX + token;

			// async
			mLoadDialog.show();
			// The loading dialog shown here is dismissed in both onSuccess and onFailure.
			new JsonRPCAsyncTask(getActivity(), callback, params).execute(urlString, "appTaskService.saveInstockProductInfoWithTask");

		}




		private JSONObject consistFormfields()
		{

			JSONObject paramObject = new JSONObject();
			paramObject.put("mainTaskId", mTaskDetail.getTaskMainId());
			paramObject.put("subTaskId", mTaskDetail.getSubTaskId());
			paramObject.put("inStockNo",mInstockNo);
			paramObject.put("orderNo",mOrderNo);

			JSONArray lstWorkshopInstockProductReq=new JSONArray();

			// The array is stored before it is filled, but the object holds a reference to it, so
			// the products added below still reach the payload; a null or empty list sends an
			// empty array.
			paramObject.put("lstWorkshopInstockProductReq",lstWorkshopInstockProductReq);
			List<WorkshopInstockProduct> prds=mTaskDetail.getTaskWorkshopInstockProductList();
			if(prds!=null && prds.size()>0)
			{
				for(WorkshopInstockProduct workshopInstockProduct:prds)
				{
					// Example: two products give two entries in list order, each with id, sku,
					// name and actualQuantity.
					JSONObject tempJsonObject=new JSONObject();
					tempJsonObject.put("id",workshopInstockProduct.getId());
					tempJsonObject.put("sku",workshopInstockProduct.getSku());
					tempJsonObject.put("name",workshopInstockProduct.getName());
					tempJsonObject.put("actualQuantity",workshopInstockProduct.getActualQuantity());

					lstWorkshopInstockProductReq.add(tempJsonObject);
				}
			}


			return paramObject;
		}


		private void showinvalidTask(String msg)
		{
			AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
			dialog.setMessage(msg);
			dialog.setTitle(getResources().getString(R.string.dialog_toast));
			// Not cancelable, so the dialog closes only through its button, which sets the refresh
			// flag and finishes the screen.
			dialog.setCancelable(false);
			dialog.setPositiveButton(getResources().getString(R.string.know), new DialogInterface.OnClickListener()
			{

				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					TabConstant.isNeedRefresh = true;
					onBack();
				}
			});
			dialog.show();
		}


		public void onBack()
		{
			// Finishes the host activity rather than popping the fragment, so both the title back
			// arrow and system Back close the whole screen.
			mActivity.finish();
		}

		@Override
		public void onClick(View v)
		{
			// Views are matched by identity: the title back area goes to onBack, the submit button
			// to confirmStock, and any other view is ignored.
			if ((View) mTitleleft.getParent() == v)
			{
				onBack();
			}

			else if (mSubmitBtn == v)
			{
				confirmStock();
			}

		}
	}
}
