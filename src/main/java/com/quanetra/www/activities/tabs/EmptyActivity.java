/*
 * Shows a placeholder tab. The activity only sets a layout, while its nested fragment inflates its
 * own layout once, keeps it across view recreations and writes one fixed string into the title
 * view. Resuming clears the shared TabConstant.isNeedRefresh flag, and each time the fragment is
 * shown again it rewrites the title.
 */
package com.quanetra.www.activities.tabs;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanetra.www.R;
import com.quanetra.www.activities.BaseFragmentActivity;

public class EmptyActivity extends BaseFragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_platform_management);
	}
	
	public static class MyFragment extends Fragment {
		private View mRootView;
		private TextView tv;

		private static final String TAG ="EmPTY";
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
		}

		@Override
		public View onCreateView(LayoutInflater inflater,
				ViewGroup container,
				Bundle savedInstanceState) {
			// The view is inflated once and cached in mRootView, and later calls reuse it. A view
			// can have only one parent, so the reused view is first detached from its old
			// container before it is returned again.
			if (mRootView == null) {
				mRootView = inflater.inflate(R.layout.fragment_empty,
						container,
						false);
			}
			else {
				ViewGroup parent= (ViewGroup)mRootView.getParent();
				if (parent != null) {
					parent.removeView(mRootView);
				}
			}
			tv= (TextView)mRootView.findViewById(R.id.tv_title);
			tv.setText("暂未开放");
			return mRootView;
		}
		
		@Override
		public void onResume() {
			super.onResume();
			TabConstant.isNeedRefresh = false;
		}

		@Override
		public void onHiddenChanged(boolean hidden) {
			super.onHiddenChanged(hidden);
			if (!hidden){

			tv.setText("暂未开放");
			}
			Log.e(TAG, "-------onHiddenChanged ------>" + hidden);
		}
	}
}
