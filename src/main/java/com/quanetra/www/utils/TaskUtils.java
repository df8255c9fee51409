/*
 * Holds shared constants for task screens and helpers that turn task codes into view state. Status
 * strings, check results and template types are mapped onto a TextView's label and background. The
 * type-code predicates compare against fixed indexes of tmbTypeCodes, and the view helpers use
 * them to show or hide fields. Two static maps keep organization selections that several screens
 * read and write for the life of the process.
 */
package com.quanetra.www.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quanetra.www.R;
import com.quanetra.www.model.CheckList;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * The lint suppression covers the HashMap<Long, Boolean> caches below, which lint would otherwise
 * flag as candidates for SparseArray.
 */
@SuppressLint("UseSparseArrays")
public final class TaskUtils {

	public static final String TaskDate_Uniform_Format = "yyyy.M.dd";

	public static final Long New_PC_no = -1l;

	public static final Long TaskMain_PC_no = -11l;

	/**
	 * getTYpe only returns 0, TYPE_TASKCOMPETITIVEPRODUCT or TYPE_TASK_ORDER_INVENTORY.
	 */
	public static final int TYPE_TASKINVENTORY = 1;
	public static final int TYPE_TASKORDER = 2;
	public static final int TYPE_TASKCOMPETITIVEPRODUCT = 3;
	// 库存，订货的合集
	public static final int TYPE_TASK_ORDER_INVENTORY = 4;

	// capture photo from gallery
	public static final int Request_Check_Gallery = 277;
	// 拍照
	public static final int Request_Check_Photo = 276;
	public static final int Request_Check_Remark_Photo = 274;
	// select organization filtered by city one
	public static final int Request_City_Filter = 273;
	// 查察备注
	public static final int Request_Check_Remark = 275;
	public static final int Result_ok = 0x10;
	/**
	 * Every request code in this class has a distinct value. The hex ones below equal 286, 287,
	 * 289, 291, 278, 292, 293 and 294, so none clashes with the decimal codes 273 to 285, 288 and
	 * 290.
	 */
	public static final int Request_Check_Set = 288;
	public static final int Request_Exector = 279;
	public static final int Request_Watcher = 280;
	public static final int Request_Freq = 281;
	public static final int Request_Person = 282;
	public static final int Request_Org = 283;
	public static final int Request_Mendian = 284;
	public static final int Request_Check_Complete = 290;
	public static final int Request_Mendian_Tmp = 285;

	public static final String ACTION_SEARCH_ORGNAME_OR_CODE = "action_search_orgname_or_code";
	public static final String ACTION_SEARCH_ORGID = "action_search_orgid";
	public static final String ACTION_SEARCH_MENDIAN = "action_search_mendian";
	public static final String ACTION_DIRECT_PERSONS = "action_direct_persons";

	public static final String TEMP_PHOTO_FILE_NAME = "temp_photo_chat.jpg";

	//改派
	public static final int Request_Rechoose = 0x11e;

	//搜索组织
	public static final int Request_Search_Org = 0x11f;

	//抽查备注
	public static final int Request_Choucha_Remark = 0x121;

	//图片编辑
	public static final int Request_Picture_Editor = 0x123;

	//预览完成
	public static final int Request_Preview_Complete = 0x116;

	//图片裁剪
	public static final int Request_Picture_Crop = 0x124;

	//录制视频
	public static final int Request_Record_video = 0x125;

	//查察状态刷新
	public static final int Request_TaskCheck_Status = 0x126;

	// 任务名称和任务描述的长度上限
	public static final int TaskName_LEN_LIMIT = 100;

	public static final int Taskdesc_LEN_LIMIT = 500;

	/**
	 * The creator may always act. An executor may act only while the status string is exactly "1"
	 * or "3", so "2", null or " 1" give false.
	 */
	public static boolean canDoTask(boolean isCreatUser, boolean isExecUser,
                                    String taskstatus) {
		return isCreatUser
				|| (isExecUser && ("1".equals(taskstatus) || "3"
						.equals(taskstatus)));
	}

	/**
	 * 店铺维修才判断
	 * 
	 * @param tmbTypecode
	 * @param operate
	 *            是否有办理权限
	 * @return
	 */
	public static boolean canModifyFinishTime(String tmbTypecode, int operate) {
		// 可以修改截止时间的情况：
		return isDpwx(tmbTypecode) && canBanli(operate);

	}

	/**
	 * The status must be a decimal string. If it is null or non-numeric, parseInt throws, the
	 * catch logs it, and the TextView keeps its previous text and background.
	 */
	public static void dealWithTaskStatus(TextView tvStatus, String taskStatus,
                                          String tmbTypecode) {
		try {
			// A status with no case here, such as 6, falls through the switch and leaves the view
			// unchanged.
			switch (Integer.parseInt(taskStatus)) {
			case 1: // 待执行
			case 2: // 执行
				tvStatus.setText(R.string.dai_zhixing);
				tvStatus.setBackgroundResource(R.drawable.bg_status_daizhenggai);
				break;
			case 3: // 待整改
				// Indexes 2 and 3 are "TASKTYPE013" and "TASKTYPE014". For those types, status 3
				// shows xu_weixiu instead of dai_zhenggai.
				if (tmbTypeCodes[2].equals(tmbTypecode)
						|| tmbTypeCodes[3].equals(tmbTypecode)) {
					tvStatus.setText(R.string.xu_weixiu);
				} else {
					tvStatus.setText(R.string.dai_zhenggai);
				}

				tvStatus.setBackgroundResource(R.drawable.bg_status_daizhenggai);
				break;
			case 4: // 结束
				tvStatus.setText(R.string.yi_jieshu);
				tvStatus.setBackgroundResource(R.drawable.bg_status_daizhixing);
				break;
			case 5: // 撤销
				tvStatus.setText(R.string.yi_chehui);
				tvStatus.setBackgroundResource(R.drawable.bg_status_daizhenggai);
				break;
			case 11: // 暂存未发布
				tvStatus.setText(R.string.zancunweifabu);
				tvStatus.setBackgroundResource(R.drawable.bg_status_daizhenggai);
				break;

			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Works like dealWithTaskStatus, with two differences: status 11 has no case, and status 4
	 * uses passThrough to pick its label.
	 */
	public static void dealWithSubTaskStatus(TextView tvStatus,
                                             String taskStatus, String tmbTypecode, Integer passThrough) {
		try {
			switch (Integer.parseInt(taskStatus)) {
				case 1: // 待执行
				case 2: // 执行
					tvStatus.setText(R.string.dai_zhixing);
					tvStatus.setBackgroundResource(R.drawable.bg_status_daizhenggai);
					break;
				case 3: // 待整改
					if (tmbTypeCodes[2].equals(tmbTypecode)
							|| tmbTypeCodes[3].equals(tmbTypecode)) {
						tvStatus.setText(R.string.xu_weixiu);
					} else {
						tvStatus.setText(R.string.dai_zhenggai);
					}

					tvStatus.setBackgroundResource(R.drawable.bg_status_daizhenggai);
					break;
				case 4: // 结束
					// passThrough is unboxed here, so it must be non-null for status 4 to get a
					// label. 2 selects zijianhege, 4 selects chouchahege, and any other value
					// selects yi_jieshu.
					if (2 == passThrough){
						tvStatus.setText(R.string.zijianhege);
					} else if (4 == passThrough) {
						tvStatus.setText(R.string.chouchahege);
					} else {
						tvStatus.setText(R.string.yi_jieshu);
					}
					tvStatus.setBackgroundResource(R.drawable.bg_status_daizhixing);
					break;
				case 5: // 撤销
					tvStatus.setText(R.string.yi_chehui);
					tvStatus.setBackgroundResource(R.drawable.bg_status_daizhenggai);
					break;

			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 处理任务查察状态--简明
	 * 
	 * @param tvStatus
	 * @param taskStatus
	 */
	public static void dealSimplyWithTaskStatus(TextView tvStatus,
			String taskStatus) {
		try {
			switch (Integer.parseInt(taskStatus)) {
				case 1: // 待执行
				case 2: // 执行
				case 3: // 待整改
					tvStatus.setText(R.string.wei_banjie);
					tvStatus.setBackgroundResource(R.drawable.bg_status_daizhenggai);

					break;

				// Any parsed value outside 1 to 3 lands here, including 4, 5, 11, 0 and negatives.
				default: // 结束
					tvStatus.setText(R.string.yi_banjie);
					tvStatus.setBackgroundResource(R.drawable.bg_status_daizhixing);

			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * @param tvStatus
	 * @param checkvalue
	 *            查察结果
	 * @param tmbType
	 *            店铺维修和器架报损显示审核结果，其他显示抽查结果
	 */
	public static void dealWithCheckvalue(TextView tvStatus, String checkvalue,
			String tmbType, String remark) {

		// 判断任务类型
		if (checkvalue == null) {
			// A null result hides the label. A value other than null, "1" or "2" leaves
			// visibility, text and background as they were.
			tvStatus.setVisibility(View.GONE);
		} else {

			// The special types are "TASKTYPE013" and "TASKTYPE014". They show the shenhe labels,
			// and every other type shows the choucha labels.
			boolean isSpecialTask = false;
			if (isDpwx(tmbType) || isQjbs(tmbType)) {
				isSpecialTask = true;
			}
			if ("1".equals(checkvalue)) {
				tvStatus.setVisibility(View.VISIBLE);
				tvStatus.setBackgroundResource(R.drawable.bg_mbrange_public);
				if (isSpecialTask) {
					tvStatus.setText(R.string.shenhehege);
				} else {
					tvStatus.setText(R.string.chouchahege);
				}
			} else if ("2".equals(checkvalue)) {
				tvStatus.setVisibility(View.VISIBLE);
				tvStatus.setBackgroundResource(R.drawable.bg_mbrange_private);
				if (isSpecialTask) {
					tvStatus.setText(R.string.shenhebuhege);

					// 暂时未维修的情况
					if ("1".equals(remark)) {
						// This overrides the text and background set just above. Only the special
						// types with checkvalue "2" and remark "1" reach it.
						tvStatus.setText(R.string.weiweixiu);
						tvStatus.setBackgroundResource(R.drawable.bg_status_zancun);
					}
				} else {
					tvStatus.setText(R.string.chouchabuhege);
				}

			}
		}

	}

	/**
	 * mbtype 1 and 2 are mapped. Any other value leaves the view unchanged.
	 */
	public static void dealWithTaskMbtype(TextView tvStatus, int mbtype) {
		try {
			switch (mbtype) {
			case 1: // 公共模板
				tvStatus.setText(R.string.public_mb);
				tvStatus.setBackgroundResource(R.drawable.bg_mbrange_public);
				break;
			case 2: // 私有模板
				tvStatus.setText(R.string.private_mb);
				tvStatus.setBackgroundResource(R.drawable.bg_mbrange_private);
				break;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Each constant's getName returns its own constant name, so TT_2_SD yields "TT_2_SD". isSD,
	 * isLD and isXD compare raw codes against these strings.
	 */
	public enum TMBTYPECODE {
		TT_2_XD { // 巡店
			@Override
			public String getName() {
				return name();
			}

		},
		TT_2_LD {
			@Override
			public String getName() {
				return name();
			}

		},
		TT_2_SD {
			@Override
			public String getName() {
				return name();
			}

		},
		TT_2_MR {

			@Override
			public String getName() {
				return name();
			}
		},
		TT_2_SI {

			@Override
			public String getName() {
				return name();
			}
		};
		public abstract String getName();
	}

	/**
	 * canBanli, canChoucha and canQuery test for operate 1, 2 and 3, so at most one of them is
	 * true for a given value.
	 */
	public static boolean canBanli(int operate) {
		return 1 == operate;
	}

	public static boolean canChoucha(int operate) {
		return 2 == operate;
	}

	public static boolean canQuery(int operate) {
		return 3 == operate;
	}

	/**
	 * 店铺维修和工程巡店才显示维修费用
	 * 
	 * @param typecode
	 * @param operate
	 * @param lastView
	 * @param billView
	 * @param money
	 * @param color
	 */
	public static void hideBillBytmbcode(String typecode, int operate, View lastView,EditText billView, Float money,int color) {

		// The bill row is shown only for "TASKTYPE013" and "TASKTYPE015". A null money leaves the
		// EditText's current text in place.
		if (isDpwx(typecode) || isGcxd(typecode)) {
			lastView.setVisibility(View.VISIBLE);
			if (money != null) {
				billView.setText(String.valueOf(money));
			}
			// Unless operate is 2, the bill field is disabled and painted with the given color.
			// When operate is 2, its enabled state and background are not touched here.
			if (!canChoucha(operate)) {
				billView.setEnabled(false);
				billView.setBackgroundColor(color);
			} 
		} else {
			lastView.setVisibility(View.GONE);
		}

	}

	/**
	 * 只有器架报损才显示该视图
	 * 
	 * @param typecode
	 * @param lastView
	 */
	public static void hideQjbsCreateBytmbcode(String typecode, View lastView) {

		// 判断是否为器架报损
		if (isQjbs(typecode)) {
			lastView.setVisibility(View.VISIBLE);

		} else {
			lastView.setVisibility(View.GONE);

		}

	}

	/**
	 * This is the inverse of hideQjbsCreateBytmbcode's pattern: the view is hidden only for
	 * "TASKTYPE013" and shown for every other code, including null.
	 */
	public static void hideDpwxCreateBytmbcode(String typecode, View lastView) {

		// 店铺维修不显示该视图
		if (isDpwx(typecode)) {
			lastView.setVisibility(View.GONE);

		} else {
			lastView.setVisibility(View.VISIBLE);

		}

	}

	// 工程巡店
	public static boolean isGcxd(String tmbtypec) {
		// Index 4 is "TASKTYPE015". equals is called on the array entry, so a null argument gives
		// false and does not throw.
		return tmbTypeCodes[4].equals(tmbtypec);
	}

	// 店铺维修
	public static boolean isDpwx(String tmbtypec) {
		// Index 2 is "TASKTYPE013".
		return tmbTypeCodes[2].equals(tmbtypec);
	}

	// 日常维修检查
	public static boolean isRcwx(String tmbtypec) {
		// Index 1 is "TASKTYPE012".
		return tmbTypeCodes[1].equals(tmbtypec);
	}

	// 器架报损
	public static boolean isQjbs(String tmbtypec) {
		// Index 3 is "TASKTYPE014".
		return tmbTypeCodes[3].equals(tmbtypec);
	}

	// 巡店整改
	public static boolean isXdzg(String tmbtypec) {

		// Index 10 is "TASKTYPE025".
		return tmbTypeCodes[10].equals(tmbtypec);
	}

	// 促销形象
	public static boolean isCxxx(String tmbtypec) {
		// Index 7 is "TASKTYPE022".
		return tmbTypeCodes[7].equals(tmbtypec);
	}

	/**
	 * 器架报损、店铺维修、巡店整改隐藏频率
	 * 
	 * @param typeCode
	 * @param linear
	 */
	public static void hideModuleFreqBytmbcode(String typeCode, View linear) {
		// 器架报损，店铺维修，巡店整改不显示频率
		if (isQjbs(typeCode) || TaskUtils.isDpwx(typeCode)
				|| isXdzg(typeCode)) {
			linear.setVisibility(View.GONE);
		} else {
			linear.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 器架报损时设置任务描述的提示语
	 * 
	 * @param taskDetails
	 */
	public static void setTaskDescriptionHint(TextView taskDetails,
			int textIndex, String typecode) {

		// 器架报损
		if (isQjbs(typecode)) {
			// textIndex is passed to setHint(int), so it is a string resource id. For other types
			// the existing hint stays.
			taskDetails.setHint(textIndex);
		}
	}

	/**
	 * 发送任务发布广播
	 * 
	 * @param activity
	 * @param taskFinishTime
	 */
	public static void sendBroadcastOfTask(Context activity,
			long taskFinishTime) {
		try {
			// Receivers must register for this exact action string and read the long extra
			// "taskFinishTime". Any failure while sending is only logged.
			Intent intent = new Intent("com.anta.www.ACTION_PUBLISH_TASK");
			intent.putExtra("taskFinishTime", taskFinishTime);
			activity.sendBroadcast(intent);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public static boolean includeInDianpu(String tmbtypec) {
		if (TextUtils.isEmpty(tmbtypec)) {
			return false;
		}
		// The argument is tested by substring containment in the comma-joined codes at indexes 0
		// to 3, not by equality with one entry.
		return (tmbTypeCodes[0] + "," + tmbTypeCodes[1] + "," + tmbTypeCodes[2]+ "," + tmbTypeCodes[3]).contains(tmbtypec);
	}

	public static boolean includeInRetail(String tmbtypec) {
		if (TextUtils.isEmpty(tmbtypec)) {
			return false;
		}
		// This is also a substring test. "TASKTYPE023" matches, and so does any shorter piece of
		// the literal.
		return "TASKTYPE021,TASKTYPE022,TASKTYPE023,TASKTYPE024,TASKTYPE025"
				.contains(tmbtypec);
	}

	/**
	 * 判断是否所有项都已填写
	 * 
	 * @param map
	 * @return 当页面上所有项都填写过，返回true
	 **/
	public static boolean isFillComplete(HashMap<Long, Boolean> map) {

		Collection<Boolean> values = map.values();
		for (Iterator<Boolean> iterator = values.iterator(); iterator.hasNext();) {
			Boolean value = (Boolean) iterator.next();
			// 未填写过某一项
			if (value != null && !value) {
				// Only an explicit false fails the check. Null values are skipped, so {1: true, 2:
				// null} gives true and {1: true, 2: false} gives false.
				return false;
			}
		}

		// An empty map also counts as complete. A null map throws on values() before this point.
		return true;
	}

	/**
	 * Clearing empties the same instance rather than replacing it, so callers still holding the
	 * map see it empty.
	 */
	public static void clearCachedExecutorOrg() {
		if (mCachedExecutorOrgs != null) {
			mCachedExecutorOrgs.clear();
		}
	}

	public static void clearCachedWatcherOrg() {
		if (mCachedWatcherOrgs != null) {
			mCachedWatcherOrgs.clear();
		}
	}

	/**
	 * These two maps are process-wide, keyed by organization id. Every screen that calls the
	 * getters shares and mutates the same instances.
	 */
	private static HashMap<Long, Boolean> mCachedExecutorOrgs = new HashMap<Long, Boolean>();

	private static HashMap<Long, Boolean> mCachedWatcherOrgs = new HashMap<Long, Boolean>();

	// 维护一个在父界面中可以跨界面操作的map对象
	public static HashMap<Long, Boolean> getCachedExecutorOrg() {
		if (mCachedExecutorOrgs == null) {
			mCachedExecutorOrgs = new HashMap<Long, Boolean>();
		}
		return mCachedExecutorOrgs;
	}

	public static HashMap<Long, Boolean> getCachedWatcherOrg() {
		if (mCachedWatcherOrgs == null) {
			mCachedWatcherOrgs = new HashMap<Long, Boolean>();
		}
		return mCachedWatcherOrgs;
	}

	/**
	 * chief selects the executor cache, and false selects the watcher cache.
	 */
	public static HashMap<Long, Boolean> getTreeHashMap(boolean chief) {
		return chief ? getCachedExecutorOrg() : getCachedWatcherOrg();
	}

	/**
	 * Module name and type name
	 * */
	public static final String[] tmbModuleNames = new String[] { "店铺工程",
			"零售管理" };

	/**
	 * tmbTypeNames and tmbTypeCodes are parallel arrays of 12 entries. Index i of one describes
	 * index i of the other, and the isXxx helpers hard-code these indexes, so reordering either
	 * array changes their meaning.
	 */
	public static final String[] tmbTypeNames = new String[] { "工程专项检查",
			"日常维修检查", "店铺维修", "器架报损", "工程巡店", "季度推广", "促销赠品统计", "促销形象检查",
			"日常巡店", "巡店检查", "巡店整改", "通用", };

	public static final String[] tmbTypeCodes = new String[] { "TASKTYPE011",
			"TASKTYPE012", "TASKTYPE013", "TASKTYPE014", "TASKTYPE015",
			"TASKTYPE021", "", "TASKTYPE022", "TASKTYPE023", "TASKTYPE024",
			"TASKTYPE025", "TASKTYPE031" };

	public static String getTaskTypenameByCode(String typecode) {

		for (int i = 0; i < tmbTypeCodes.length; i++) {
			// Lookup is by position. "TASKTYPE013" matches index 2 and returns "店铺维修". An unknown
			// code returns null.
			if (tmbTypeCodes[i].equals(typecode)) {
				return tmbTypeNames[i];
			}
		}
		return null;
	}

	public static int getTYpe(List<CheckList> checkLists) {
		int type = 0;
		// Lists that are null, empty or longer than two always yield 0.
		if (null != checkLists && checkLists.size() != 0
				&& checkLists.size() <= 2) {
			for (CheckList checkList : checkLists) {
				String checkCode = checkList.getCheckCode();
				// Each checkCode must be non-null, because equals is called on it. The loop stops
				// at the first match, so [X, COMPETITIVE_COLLECT] gives 3, and [INV_COLLECT,
				// COMPETITIVE_COLLECT] gives 4.
				if (checkCode.equals(INV_COLLECT)
						|| checkCode.equals(ORDER_COLLECT)) {
					type = TYPE_TASK_ORDER_INVENTORY;
					break;
				} else if (checkCode.equals(COMPETITIVEPRODUCT)) {
					type = TYPE_TASKCOMPETITIVEPRODUCT;
					break;
				}
			}
		}
		return type;
	}

	public static final String INV_COLLECT = "INV_COLLECT";
	public static final String ORDER_COLLECT = "ORDER_COLLECT";
	/**
	 * 竞争品牌信息登记
	 */
	public static final String COMPETITIVEPRODUCT = "COMPETITIVE_COLLECT";

	/**
	 * SD
	 * 
	 * @param code
	 * @return
	 */
	public static boolean isSD(String code) {
		// Exact comparison with "TT_2_SD". A null code gives false.
		return TMBTYPECODE.TT_2_SD.getName().equals(code);
	}

	/**
	 * LD
	 * 
	 * @param code
	 * @return
	 */
	public static boolean isLD(String code) {
		return TMBTYPECODE.TT_2_LD.getName().equals(code);
	}

	/**
	 * 巡店:XD
	 * 
	 * @param code
	 * @return
	 */
	public static boolean isXD(String code) {
		return TMBTYPECODE.TT_2_XD.getName().equals(code);
	}
}
