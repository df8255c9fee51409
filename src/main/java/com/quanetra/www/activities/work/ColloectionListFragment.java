/*
 * Shows one category's products as a tab page through a TaskCollectionAdapter that is built once
 * and reused when the view is recreated. The product list passed in is kept by reference, so the
 * owning activity can change it in place and refresh the adapter. getTaskCompetitiveProducts reads
 * the edited data back from the adapter.
 */
package com.quanetra.www.activities.work;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.quanetra.www.R;
import com.quanetra.www.adapters.TaskCollectionAdapter;
import com.quanetra.www.model.TaskProduct;

import java.util.ArrayList;
import java.util.List;

/**
 * The lint check is silenced because the fragment takes its data through a constructor with
 * arguments.
 */
@SuppressLint("ValidFragment")
public class ColloectionListFragment extends Fragment {
	private View mRootView;
	private ListView mListView;
	TaskCollectionAdapter tCollectionAdapter;
	private final List<TaskProduct> TaskCompetitiveProducts;
	private int TYPE = 3;
	
	public ColloectionListFragment(int type, List<TaskProduct> TaskCompetitiveProducts){
		this.TYPE = type;
		this.TaskCompetitiveProducts = TaskCompetitiveProducts;
	}

	public ColloectionListFragment(){
		this.TaskCompetitiveProducts = new ArrayList<TaskProduct>();
	}
	
	public String getTittle(){
		// The title is the category of the first product, or an empty string when the list is null
		// or empty.
		if(TaskCompetitiveProducts == null || TaskCompetitiveProducts.size() ==0 )return "";
		return TaskCompetitiveProducts.get(0).getCategory();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	public List<TaskProduct> getTaskCompetitiveProducts(){
		// Only valid after onCreateView has built the adapter, since the adapter is created there
		// and nowhere else.
		return tCollectionAdapter.getTaskCompetitiveProducts();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A cached root is detached from its old parent and returned again, so the adapter and its
		// edits survive the view being destroyed and rebuilt.
		if (mRootView != null) {
			ViewGroup parent = (ViewGroup) mRootView.getParent();
			if (parent != null) {
				parent.removeView(mRootView);
			}
		} else {
			mRootView = inflater.inflate(R.layout.fragment_check_collection_item, container, false);
			initView(mRootView);
		}
		return mRootView;
	}

	private void initView(View rootView) {
		mListView = (ListView) mRootView.findViewById(R.id.checklist);
		tCollectionAdapter = new TaskCollectionAdapter(getActivity(), TYPE, TaskCompetitiveProducts);
		mListView.setAdapter(tCollectionAdapter);
	}

}
