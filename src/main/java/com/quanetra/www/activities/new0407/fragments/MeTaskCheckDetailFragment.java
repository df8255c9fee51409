package com.quanetra.www.activities.new0407.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quanetra.www.R;
import com.quanetra.www.activities.PreviewImageActivity;
import com.quanetra.www.callback.JsonRPCCallback;
import com.example.scan.utensils.SimpleLogUtil;
import com.quanetra.www.model.CheckList;
import com.quanetra.www.model.MeXDAttach;
import com.quanetra.www.model.PageCounter;
import com.quanetra.www.model.RemarkPictureHolder;
import com.quanetra.www.model.StepList;
import com.quanetra.www.net.access.JSONRPCUtil;
import com.quanetra.www.utils.Tools;
import com.example.scan.widgets.dialog.MyDialog;
import com.quanetra.www.widgets.list.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the steps of a task with their check items, remarks and photos.
 */
public final class MeTaskCheckDetailFragment extends Fragment implements PullToRefreshLayout.OnRefreshListener {
	private FragmentActivity mActivity;
	private Long mTaskMainId;
	private Long mSubTaskId;
	private LayoutInflater mInflater;
	private MyDialog mLoadingDialog;
	private View mRootView;
	private LinearLayout mRootLinear; 
	private View mListEmptyView;
	private final List<StepList> mOrders = new ArrayList<StepList>();
	private final PageCounter mPageCounter = new PageCounter();
	
	
	/**
	 * Creates the fragment for the given task and sub-task.
	 */
	public static final MeTaskCheckDetailFragment newInstance(Long taskMainId, Long subTaskId) {
		MeTaskCheckDetailFragment f = new MeTaskCheckDetailFragment();
		Bundle _BD = new Bundle(2);
		// Both ids are unboxed by putLong, so neither argument may be null.
		_BD.putLong("taskMainId", taskMainId);
		_BD.putLong("subTaskId", subTaskId);
		f.setArguments(_BD);
		return f;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		// A missing key yields -1; no check for that value is made before the ids are sent with
		// the request.
		mTaskMainId = bundle.getLong("taskMainId", -1L);
		mSubTaskId = bundle.getLong("subTaskId", -1L);
	}
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) { 
    	mActivity = getActivity(); 
    	mInflater = inflater;
    	/**
    	 * Reuse the existing view, detaching it from its old parent first.
    	 */
        if (mRootView != null) {
            // Android throws if a view that still has a parent is added again, so a reused root
            // must first leave its old container.
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        } else {       	 
            mRootView = inflater.inflate(R.layout.fragment_xd_checklist, container, false); 
        }
        
        // setupView must run before doingRefresh, because it creates the loading dialog that
        // doingRefresh shows.
        setupView();
        doingRefresh();
        return mRootView;
    } 
    
    private void doingRefresh() {
		// Every path of getWorkshopVerify dismisses this dialog: the last-page branch, onSuccess
		// and onFailure.
		mLoadingDialog.show();
		getWorkshopVerify(false); 
	}
    
    private void buildList(){
    	// The container holds only the step rows, so an earlier pass's rows go and each step of
    	// mOrders is shown once.
    	mRootLinear.removeAllViews();
    	if(mOrders != null && mOrders.size() != 0){
    		// The step name is shown only on the first row of each run of equal step ids, e.g. ids
    		// 5, 5, 7 show names on the first and third rows. -99 is a start value, so the first
    		// row shows its name unless its step id is -99.
    		int lastStepId = -99;////保存上一个记录，如果与当前项相同则不显示 
    		for (StepList item : mOrders) {
    			//Set the step name on the top
        		View helper = mInflater.inflate(R.layout.my_xd_checkstep_item, mRootLinear, false);
        		// The row is attached before its check items are filled in, so items are appended
        		// to a container already in the list.
        		mRootLinear.addView(helper,
                        new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.FILL_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT));
        	    TextView nameView = (TextView)helper.findViewById(R.id.stepname);
        	    ///save the parent node of the name tag
        	    LinearLayout linearView = (LinearLayout)nameView.getParent();
        	    ////compare with last item and set
        	    if(lastStepId != item.getStepId()){
        	    	//Set the step name
        	    	Tools.setTextview(nameView, item.getStepName());
        	    }else{
        	    	//Hide the step name
        	    	nameView.setVisibility(View.GONE);
        	    }
        	    ///Remember the step id
        	    lastStepId = item.getStepId();
        	    ////Go through all check item 
        	    listChecks(linearView, item);
        	}
    	}else{
    		mListEmptyView.setVisibility(View.VISIBLE);
    	}
    } 
   	
	private void listChecks(LinearLayout linearView, StepList item){
		List<CheckList> checkList = item.getLstCheckItem();
		if(checkList == null || checkList.size() == 0){
			///show empty view
			View emptyTV = (View) linearView.findViewById(R.id.nophotostip);
			emptyTV.setVisibility(View.VISIBLE);
			return;
		}
		////only add the check items if they have not been added yet
    	if(linearView.getChildCount() <= 2){
    		for (CheckList checkItem : checkList) {
        		//Manage the check item
        		View checkLinearView = mInflater.inflate(R.layout.xd_check_element, linearView, false);
        		linearView.addView(checkLinearView);
        		//set the check name
                TextView checkName = (TextView)checkLinearView.findViewById(R.id.checkname);
                Tools.setTextview(checkName, checkItem.getCheckName());
                /**
                 * set the check remark
                 * The purpose here is to show all non-empty remarks but for question feedback items remark is always shown but maybe empty
                 */
                TextView checkRemark = (TextView)checkLinearView.findViewById(R.id.checkremark);
                // Question-feedback items always keep the remark view, even with an empty remark;
                // other items hide it when the remark is empty.
                if (TextUtils.isEmpty(checkItem.getRemark()) && !Tools.isQuestionFeedback(checkItem)) {////so even remark is empty always put it into remark view
                		checkRemark.setVisibility(View.GONE);
            	}else{
            		Tools.setTextviewWithHint(checkRemark, checkItem.getRemark());
            	}
                LinearLayout photoView = (LinearLayout)checkLinearView.findViewById(R.id.photos);
                /////if the photo type is not 0 or it is a photo field then show picture list, otherwise hide the list and the tip
    			View emptyphotoView = checkLinearView.findViewById(R.id.nophotostip);
    			// getPhotoType() must not be null, because equals is called on it.
    			if(!checkItem.getPhotoType().equals("0") || Tools.isPhotoField(checkItem)){
    				listPhotos(checkItem, photoView, emptyphotoView);
    			} else{
    				photoView.setVisibility(View.GONE);
    				emptyphotoView.setVisibility(View.GONE);
    			}
    		}
    	}
	}
	private void listPhotos(CheckList lstCheckItem, LinearLayout photosView, View emptyphotoView){
		// Photos are loaded only into a visible, empty container, which keeps a second pass from
		// adding the same thumbnails again.
		int visibility = photosView.getVisibility();
		int childCount = photosView.getChildCount();
		List<String> arrPhotos = new ArrayList<>();
		/*****now display the photos one by one from lstCheckItem********/
		if(lstCheckItem != null && childCount == 0 && visibility == View.VISIBLE){////only show when no picture has been added
			// The attachment list is iterated without a null check, so it must not be null here.
			List<MeXDAttach> attaches = lstCheckItem.getLstAttFile(); 
			////Go through all pictures and add to the picture list
	        for (MeXDAttach meXDAttach: attaches) {
				////only attachments with an id can be downloaded
				if(meXDAttach.getAttId() != null){
					// The numeric id is turned into a string to build the download URL.
					String tempUrl = JSONRPCUtil.constructDownloadUrl(meXDAttach.getAttId() + "");
					arrPhotos.add(tempUrl);
					SimpleLogUtil.i("MeXDTaskCheck", "Found picture: " + tempUrl); 
				}
			}
	        //load remote pictures to gallery
	        for (String url : arrPhotos) {
				displayThumbnail(photosView, url);
			}
		}
		
		////now check if the imagelist is empty, if so then hide the photo list and show text tip
		if(arrPhotos.size() == 0){
			photosView.setVisibility(View.GONE);
			// Question-feedback items show no "no photos" tip when they have no pictures; all
			// other items do.
			if("QUESTION_FEEDBACK".equals(lstCheckItem.getCheckCode())) {
				emptyphotoView.setVisibility(View.GONE);
			}else {
				emptyphotoView.setVisibility(View.VISIBLE);
			}
		}else{
			emptyphotoView.setVisibility(View.GONE);
			photosView.setVisibility(View.VISIBLE);
		}
	}
    
	private void displayThumbnail(LinearLayout takePhotos, String picturePath) {
    	ImageView mThumbnailImage = null;
    	View tempNewPictureView = mInflater.inflate(R.layout.element_picture, takePhotos, false);
    	mThumbnailImage = (ImageView)tempNewPictureView.findViewById(R.id.picture);
    	RemarkPictureHolder remarkPictureHolder = new RemarkPictureHolder();
    	     
    	// The view is inflated with takePhotos as root, so its layout params are LinearLayout
    	// params and the cast below holds. The margin is set on that same params object and
    	// applies on the next layout pass.
    	takePhotos.addView(tempNewPictureView);
    	
    	LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)
    			tempNewPictureView.getLayoutParams();
    	params.leftMargin = mActivity.getResources().getDimensionPixelOffset(R.dimen.margin_20dp);
    	/**
    	 * Load the picture into the thumbnail
    	 */
        Tools.displayWorkshopImage(mThumbnailImage, picturePath);
        
        // The URL is stored on the view, so the click handler reads it from the clicked view
        // instead of capturing it.
        tempNewPictureView.setTag(R.id.tag_fileurl, picturePath);
    	//set onClickListener
    	tempNewPictureView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			     String url = (String)view.getTag(R.id.tag_fileurl);
			     if (url != null) {
			    	 Intent i = new Intent(mActivity, PreviewImageActivity.class);
				     // A single URL string is passed under the key "urls".
				     i.putExtra("urls", url); 
				     mActivity.startActivity(i);
			     }
			}
		});
        remarkPictureHolder.setmParentLayoutView(takePhotos);
    }
	
    private void setupView() {
    	mLoadingDialog = MyDialog.loadingDialogInstance(mActivity);
    	mListEmptyView = mRootView.findViewById(R.id.emptyView);
    	mRootLinear = (LinearLayout)mRootView.findViewById(R.id.rootLinear);
    }
    
    
	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		System.out.println("call onRefresh...");
		// Paging is reset before a pull-to-refresh, so a counter that reached the last page allows
		// a new request.
		mPageCounter.reset();
		getWorkshopVerify(false);  
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		System.out.println("call onLoadMore...");
		getWorkshopVerify(true);
	}
    
	/**
	 * @param loadMore
	 */
	private void getWorkshopVerify(final Boolean loadMore) {
		// Once the counter reports the last page, no request is sent. The dialog shown by
		// doingRefresh is still dismissed.
		if (mPageCounter.isUtmost()) {
			Tools.showToast(mActivity, R.string.no_more_data, Toast.LENGTH_SHORT);
			mLoadingDialog.dismiss();
		} else {
			JsonRPCCallback callback = new JsonRPCCallback() {
				@Override
				public void onSuccess(String result) {
					mLoadingDialog.dismiss();
					List<StepList> works = Tools.parseMyXDCheckDetailResult(result);
					// A refresh replaces the steps; a load-more appends to them.
					if (!loadMore) {
						mOrders.clear();
					}
					if (works != null) {
						// The counter is updated only with a parsed list; a null result leaves
						// paging unchanged.
						mPageCounter.detectReachMost(works.size());
						mOrders.addAll(works);
					}

					// buildList also runs for a null result, so an empty mOrders shows the empty
					// view.
					buildList();
				}

				@Override
				public void onFailure(String result, String code) {
					mLoadingDialog.dismiss();
					Tools.showErrorToast(mActivity, result, code);
				}
			};
			Tools.requestMeXDCheckDetailAPI(mActivity, callback, mTaskMainId, mSubTaskId);
		}
	}
}
