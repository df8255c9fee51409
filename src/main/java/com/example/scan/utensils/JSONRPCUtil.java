/*
 * Builds JSON-RPC 2.0 request bodies and parameter lists, starts the product-lookup calls through
 * JsonRPCAsyncTask, and turns server JSON into app models with fastjson. It also keeps the local
 * greenDAO cache of scanned stock-in and stock-out codes and products, reached through DBHelper
 * DAOs or the raw database of getDaoSession_scan. Nearly every method catches its own exceptions,
 * prints them and returns null, false, 0 or a partly filled object, so callers must check the
 * result instead of catching. Clearing a sheet deletes its QR rows before its product rows. The
 * clearSheet*NotIn methods find cached sheet numbers the server no longer lists and clear each one
 * through clearWareOutSheet or clearWareInSheet.
 */
package com.example.scan.utensils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quanetra.www.R;
import com.quanetra.www.application.ChevronApplication;
import com.quanetra.www.dao.User;
import com.quanetra.www.dao.UserDao;
import com.quanetra.www.dao.helper.DBHelper;
import com.example.scan.dao.WareCheckCommodity;
import com.example.scan.dao.WareHouse;
import com.example.scan.dao.WareHouseCommodity;
import com.example.scan.dao.WareInProduct;
import com.example.scan.dao.WareInProductDao;
import com.example.scan.dao.WareInProductQR;
import com.example.scan.dao.WareInProductQRDao;
import com.example.scan.dao.WareOutProduct;
import com.example.scan.dao.WareOutProductDao;
import com.example.scan.dao.WareOutProductQR;
import com.example.scan.dao.WareOutProductQRDao;
import com.example.scan.dao.WareOutSheet;
import com.example.scan.dao.WareSheet;
import com.quanetra.www.callback.JsonRPCCallback;
import com.quanetra.www.manage.AccountManager;
import com.quanetra.www.manage.AuthorizeManager;
import com.quanetra.www.model.AppVersion;
import com.example.scan.models.GroupItem;
import com.example.scan.models.QRProduct;
import com.quanetra.www.model.UserItem;
import com.quanetra.www.utils.Tools;
import com.example.scan.models.WareCommodity;
import com.example.scan.models.WareInCommodity;
import com.example.scan.models.WareOutCommodity;
import com.example.scan.net.JsonRPCAsyncTask;
import com.tencent.bugly.crashreport.CrashReport;

import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("UseSparseArrays")
public final class JSONRPCUtil {
	
	/**
	 * Protocol version written into every body that formatJSONRPC builds.
	 */
	private static final String JSONRPC_Version = "2.0";

	/**
	 * Puts jsonrpc, method and a fixed id of 1 into one object, and adds a params array only when
	 * the list is non-null, so a null list yields a body with no params key. For example, method
	 * "a.b" with buildParams("x") gives an object holding jsonrpc "2.0", method "a.b", id 1 and
	 * params ["x"]. Any exception is printed, and the text of whatever was built so far is still
	 * returned.
	 */
	public static String formatJSONRPC(String method, List<Object> params){
		JSONObject jsonBody = new JSONObject();
		
		try {
			jsonBody.put("jsonrpc", JSONRPC_Version);
			jsonBody.put("method", method);
			// Every request carries the same id, so the id cannot tell two responses apart.
			jsonBody.put("id", 1);
			if(params!=null){
				JSONArray jsonParams = new JSONArray();
				
				for(Object p : params){
					// Elements are stored as given; fastjson serializes nested arrays or beans
					// when toString runs.
					jsonParams.add(p);
				}
				jsonBody.put("params", jsonParams);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonBody.toString();
	}
	

	
	/**
	 * Returns null for a null varargs array and for exactly one empty-string argument, which makes
	 * formatJSONRPC leave out params. Otherwise it copies every argument in order. For example,
	 * buildParams("") gives null, buildParams("a", "") gives ["a", ""], and a call with no
	 * arguments gives an empty list, which is sent as params [].
	 */
	public static List<Object> buildParams(Object ... params){
		List<Object> listParams = null;
		if(params!=null){
			// The list is built unless this is the single-empty-string case; with two or more
			// arguments, empty strings are kept.
			if(params==null || params.length != 1 || !"".equals(params[0])){
				listParams = new ArrayList<Object>();

	            if (params.length > 0) {
	                for (Object param : params) {
	                	listParams.add(param);
	                }
	            }					
			}
		}
        return listParams;
	}

	
	/**
	 * Adds the whole array as one element, so the request carries a nested array. For example,
	 * {1L, 2L} is sent as params [[1,2]]. A null array gives null, and the params key is left out.
	 */
	public static List<Object> buildOneLongArrayParams(Long [] params){
		List<Object> listParams = null;
		if(params != null){
			listParams = new ArrayList<Object>();
			listParams.add(params);
		}
        return listParams;
	}

	
	
	/**
	 * Stores the session in a fixed order: token first, then the flags, the user item, the cached
	 * user cleanup, the org data and the database row. It returns false on the first exception,
	 * but steps already done, such as the token update, stay in effect. The crash-report user id
	 * is set separately, and a failure there does not change the true result.
	 */
	public static boolean parseLoginData(Context context, String responseBody){
		JSONObject json = null;
		try {
			JSONObject fullResult = JSONObject.parseObject(responseBody);
			String access_token = "";
			if(fullResult.containsKey("token"))
				access_token = fullResult.getString("token");
			// Runs even when the response has no token key, in which case the empty string is
			// stored as the authorization.
			AuthorizeManager.instance().updateAuthorization(access_token);
			
			json = fullResult.getJSONObject("user");
			Integer revMsg = json.getInteger("receiveMsg");
			if(revMsg==null)
				revMsg = 1;
			Boolean isAdmin = fullResult.getBoolean("isSpAdmin");
			Boolean zwy_admin = json.getBoolean("zwy_Admin");
			// The flag is updated only when the key is present; otherwise the value kept by
			// AuthorizeManager is left as it was.
			if(zwy_admin!=null)
				AuthorizeManager.instance().updateZWYAdmin(zwy_admin);
			Boolean isSPStaff = json.getBoolean("service_Partner_CLERK");
			if(isSPStaff!=null)
				AuthorizeManager.instance().updateSPStaff(isSPStaff);
			
			UserItem user = new UserItem();
			
			user.setId(json.getString("userId"));
			user.setTenantId(json.getIntValue("tenantId"));
			user.setName(json.getString("loginName"));
			user.setGender(json.getString("sex"));
			user.setEmail(json.getString("email"));
			/**
			 * 如果当前的用户不是前一个登录的用户，则删除以前用户的缓存数据
			 */
			String previousUserName = AccountManager.getInstance().getUsername();
			// Compares case-insensitively against the previous login name. If a different user
			// logs in, every cached User row is deleted before the new one is saved. An empty
			// previous name skips the deletion.
			if(!TextUtils.isEmpty(previousUserName) && !previousUserName.equalsIgnoreCase(user.getName())){
				UserDao dao = DBHelper.getInstance(context).getUserDao();
				dao.deleteAll();
			}
			AuthorizeManager.instance().updateUserInfo(user);
			
			// The same user JSON is parsed a second time into the database entity, which supplies
			// the org id and name and the row for save2Database.
			User userEntity=JSON.parseObject(json.toString(), User.class);
			AuthorizeManager.instance().updateOrignIDAndName(userEntity.getOrgId(),userEntity.getOrgName());
			save2Database(context, userEntity);
			
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		// Runs only after the first block succeeded, so json is non-null here. Any failure is
		// ignored because the crash-report tag is optional.
		try {
		  CrashReport.setUserId(json.getString("chName")+"-"+AccountManager.getInstance().getUsername());
		}catch(Exception e){
			
		}
		

		return true;
	}
	
	/**
	 * Logs the raw body at error level, then builds a version only when code is non-empty. A
	 * missing or empty code, or a parse failure, returns null. A missing update key reads as false
	 * through getBooleanValue, and force is kept as a string.
	 */
	public static AppVersion parseAppVersion(Context context, String responseBody){
		Log.e("parseAppVersion", responseBody);
		AppVersion result = null;
		try {
			JSONObject nativeObj = JSONObject.parseObject(responseBody);
			String code = nativeObj.getString("code");
			String remark = nativeObj.getString("updateRemark");
			String force = nativeObj.getString("force");
			boolean updated = nativeObj.getBooleanValue("update");
			if(TextUtils.isEmpty(code)){
				result = null;
			}
			else{
				result = new AppVersion();
				result.setCode(code);
				result.setUpdate(updated);
				result.setForce(force);
				result.setUpdateRemark(remark);
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}
		
		return result;
	}
	

	
	/**
	 * insertOrReplace overwrites a row with the same key, so repeated logins of one user keep a
	 * single row.
	 */
	private static void save2Database(Context context, User user){
		UserDao dao = DBHelper.getInstance(context).getUserDao();
		dao.insertOrReplace(user);
	}
	
	/**
	 * Maps the inStockList array to sheets. A body without that key makes ja null, and the
	 * resulting exception is caught and null is returned.
	 */
	public static List<WareSheet> parseInStockList(Context context, String json){
		List<WareSheet> list=null;
		try {
			JSONObject jo = JSONObject.parseObject(json);
			JSONArray ja = jo.getJSONArray("inStockList");
			list=JSONArray.parseArray(ja.toString(), WareSheet.class);
		}catch(Exception e){
			e.printStackTrace();
		}
		return list;
		
	}
	
	/**
	 * Same as parseInStockList, but reads outStockList into stock-out sheets.
	 */
	public static List<WareOutSheet> parseOutStockList(Context context, String json){
		List<WareOutSheet> list=null;
		try {
			JSONObject jo = JSONObject.parseObject(json);
			JSONArray ja = jo.getJSONArray("outStockList");
			list=JSONArray.parseArray(ja.toString(), WareOutSheet.class);
		}catch(Exception e){
			e.printStackTrace();
		}
		return list;
	
	}
	
	/**
	 * Maps the whole body onto the detail model; malformed JSON returns null.
	 */
	public static WareInCommodity parseInStoreDetail(Context context, String json){
		WareInCommodity linkDetail = null;
		try {
			linkDetail = JSON.parseObject(json,WareInCommodity.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return linkDetail;
		
	}
	
	/**
	 * Stock-out counterpart of parseInStoreDetail, with the same null-on-failure rule.
	 */
	public static WareOutCommodity parseOutStoreDetail(Context context, String json){
		WareOutCommodity linkDetail = null;
		try {
			linkDetail = JSON.parseObject(json,WareOutCommodity.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return linkDetail;
		
	}

	
	
	
	/**
	 * Returns at once; the response arrives through callback after JsonRPCAsyncTask runs. The
	 * access token goes into the URL query as appToken, and the barcode is the single parameter.
	 * An empty barcode becomes a null list through buildParams, so the request has no params.
	 */
	public static void queryProdByQRcode(Context context, String barcode, JsonRPCCallback callback){
		String token = AuthorizeManager.instance().getAccessTokenDirectly();
		String urlPath = "wxPublicRpc.do?appToken=" + token;
		String methodName = "qrCodeService.getProductInfoByQrcode";
		List<Object> params = buildParams(barcode);
		JsonRPCAsyncTask task = new JsonRPCAsyncTask(context, callback, params);
		task.execute(urlPath, methodName);
	}
	
	/**
	 * Same flow as queryProdByQRcode, but calls the logistics-code lookup method.
	 */
	public static void queryProdByLogisticQRcode(Context context, String barcode, JsonRPCCallback callback){
		String token = AuthorizeManager.instance().getAccessTokenDirectly();
		String urlPath = "wxPublicRpc.do?appToken=" + token;
		String methodName = "qrCodeService.getProductInfoByLogisticsCode";
		List<Object> params = buildParams(barcode);
		JsonRPCAsyncTask task = new JsonRPCAsyncTask(context, callback, params);
		task.execute(urlPath, methodName);
	}
	
	/**
	 * Sends five positional parameters in this order: barcode, stockFlag, orgType, orgId, stockNo.
	 * The server method binds them by position, so the order must not change.
	 */
	public static void queryProdByLogisticQRcode(Context context, String barcode, String stockFlag, String orgType, String orgId, String stockNo, JsonRPCCallback callback){
		String token = AuthorizeManager.instance().getAccessTokenDirectly();
		String urlPath = "wxPublicRpc.do?appToken=" + token;
		String methodName = "qrCodeService.getProductInfoForStockScan";
		List<Object> params = buildParams(barcode,stockFlag,orgType,orgId,stockNo);
		JsonRPCAsyncTask task = new JsonRPCAsyncTask(context, callback, params);
		task.execute(urlPath, methodName);
	}
	
	
	/**
	 * Needs productCount and bottleCode at the top level. A missing productCount fails when
	 * getInteger's null is unboxed to int, a missing bottleCode fails on toString of null, and
	 * either way null is returned. A missing productInfo also gives null. The top-level code type,
	 * count and bottle list overwrite any values parsed from productInfo.
	 */
	public static QRProduct parseQRProduct(Context context, String json){
		QRProduct mProd = null;
		
		try {
			JSONObject jo = JSONObject.parseObject(json);
			String qrCode = jo.getString("codeType");
			int productNumber = jo.getInteger("productCount");
			List<String> bottles = JSON.parseArray(jo.getJSONArray("bottleCode").toString(), String.class);
			JSONObject prodInfo = jo.getJSONObject("productInfo");
			if(prodInfo!=null && !TextUtils.isEmpty(prodInfo.toString())){
				mProd = JSON.parseObject(prodInfo.toString(),QRProduct.class);
				mProd.setBottleCode(bottles);
				mProd.setCodeType(qrCode);
				mProd.setProductCount(productNumber);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return mProd;
	}
	
	/**
	 * Gives null when parseQRProduct fails; otherwise gives the product's SKU, which may itself be
	 * null.
	 */
	public static String parseSKU(Context context, String json){
		String sku = null;
		QRProduct prod = parseQRProduct(context,json);
		if(prod==null)
			return null;
		sku = prod.getSku();
		return sku;
	}
	
	/**
	 * Always returns a non-null object. Types 1 and 2 store the raw response text as the sheet
	 * detail. Any other type stores the localized message for a missing sheet. A missing type
	 * fails on unboxing, so the object comes back without a type or detail set.
	 */
	public static WareCommodity parseStockBySheetNo(Context context, String json){
		WareCommodity wareCommodity=new WareCommodity();
		
		try {
			JSONObject jo = JSONObject.parseObject(json);
			int type=jo.getInteger("type");
			wareCommodity.setType(type);
			if(type==1){
				wareCommodity.setSheetDetail(json);
				
			}else if(type==2){
				wareCommodity.setSheetDetail(json);
			}else{
				wareCommodity.setSheetDetail(context.getString(R.string.nonexistence_of_sheet));
			
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return wareCommodity;
	}
	
	/**
	 * Uses insert rather than insertOrReplace, so a row the database rejects, such as one with a
	 * duplicate key, is caught and reported as false.
	 */
	public static boolean saveWareOutQRCode(WareOutProductQR qrCode){
		boolean result = false;
		
		try {
			SimpleLogUtil.i("JSONRPCUtils","Saving QRCODE: "+qrCode.getStockOutNo()+", "+qrCode.getCode());
			Context context = ChevronApplication.getApplication();
			
			WareOutProductQRDao dao = DBHelper.getInstance(context).getWareOutProductQRDao();
			dao.insert(qrCode);
			
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
	


	
	/**
	 * Adds up the quantity column over all stock-out QR rows for the sheet and SKU. For example,
	 * rows with quantities 1, 12 and 1 give 14. The arguments go through String.valueOf, so a null
	 * sheet or SKU is bound as the text "null" rather than as SQL NULL.
	 */
	public static int getActualWareOutQRCodeNumber(String sheetNo, String sku){
		int number = 0;
		
		try {
			ChevronApplication context = ChevronApplication.getApplication();
			
			String querySQL = "select sum(quantity) from wxOutProductQR where STOCK_OUT_NO=? and SKU=?";
			Cursor distinctCursor = ChevronApplication.getDaoSession_scan(context)
					.getDatabase().rawQuery(querySQL, new String[]{String.valueOf(sheetNo), String.valueOf(sku)});
			try {
				if (distinctCursor.moveToFirst()) {
					number = distinctCursor.getInt(0);
				}
			} finally {
				// Closing in finally frees the cursor even when reading the value throws.
				distinctCursor.close();
			}

			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		SimpleLogUtil.i("JSONRPCUtils","Count the actual QRCODE number of sku: "+number);
		return number;
	}

	/**
	 * Stock-in counterpart of getActualWareOutQRCodeNumber: sums quantity over the wxInProductQR
	 * rows for the sheet and SKU.
	 */
	public static int getActualWareInQRCodeNumber(String sheetNo, String sku){
		int number = 0;
		
		try {
			ChevronApplication context = ChevronApplication.getApplication();
			
			String querySQL = "select sum(quantity) from wxInProductQR where STOCK_IN_NO=? and SKU=?";
			Cursor distinctCursor = ChevronApplication.getDaoSession_scan(context)
					.getDatabase().rawQuery(querySQL, new String[]{String.valueOf(sheetNo), String.valueOf(sku)});
			try {
				if (distinctCursor.moveToFirst()) {
					number = distinctCursor.getInt(0);
				}
			} finally {
				distinctCursor.close();
			}

			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		SimpleLogUtil.i("JSONRPCUtils","Count the actual QRCODE number of sku: "+number);
		return number;
	}
	
	/**
	 * Returns how many items the removal accounts for. The row itself counts as 1. For a
	 * non-bottle code, its children are deleted in one transaction and their count replaces that
	 * 1. The result is then raised to the row's quantity if that is larger. For example, a box of
	 * quantity 12 with 12 children gives 12, a box of quantity 12 whose children are not cached
	 * gives 0 and then 12, and a bottle gives 1.
	 */
	public static int deleteWareOutQR(WareOutProductQR qrCode){
		int result = 0;
		
		try {
			SimpleLogUtil.i("JSONRPCUtils","Removing QR data: "+qrCode.getCode()+"::"+qrCode.getStockOutNo());
			Context context = ChevronApplication.getApplication();
			WareOutProductQRDao dao = DBHelper.getInstance(context).getWareOutProductQRDao();
				
			dao.delete(qrCode);
			
			SimpleLogUtil.i("JSONRPCUtils","Deleted ok!!!");
			
			result = 1;
			
			//A box or stack code also removes the codes whose parent it is
			if(!Tools.isBottleCode(qrCode.getCodeType())){
				QueryBuilder<WareOutProductQR> suBuilder = dao.queryBuilder();
				// Children are matched by parent code alone, not by sheet number.
				WhereCondition cond1 = WareOutProductQRDao.Properties.Parent_code.eq(qrCode.getCode());
			
				List<WareOutProductQR> entities = suBuilder.where(cond1).list();
				
				if(entities!=null){
					dao.deleteInTx(entities);
					result = entities.size();
				}
			}
			
			if(qrCode.getQuantity()>result)
				result = qrCode.getQuantity();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		SimpleLogUtil.i("JSONRPCUtil","Deleted items: "+result);
		return result;
	}
	
	/**
	 * Deletes the sheet's QR rows, then its product rows, in two separate transactions. If the
	 * second step fails, the QR rows are already gone. A null lookup result is logged as 0 records
	 * and skipped.
	 */
	public static void clearWareOutSheet(String sheetNo){
		try{
			SimpleLogUtil.i("JSONRPCUtils","Clearing sheet data: "+sheetNo);
			List<WareOutProductQR> ways = getSheetOutQRCodes(sheetNo);
				
			if(ways!=null && ways.size()>0){
				Context context = ChevronApplication.getApplication();
				WareOutProductQRDao dao = DBHelper.getInstance(context).getWareOutProductQRDao();
				SimpleLogUtil.i("JSONRPCUtils","Clearing outware records: "+sheetNo+", records: "+ways.size());
				dao.deleteInTx(ways);
			}
			else{
				SimpleLogUtil.i("JSONRPCUtils","Clearing outware records: "+sheetNo+", records: "+0);
			}
			
			List<WareOutProduct> prods = getSheetOutProds(sheetNo);
			
			if(prods!=null && prods.size()>0){
				Context context = ChevronApplication.getApplication();
				
				WareOutProductDao dao = DBHelper.getInstance(context).getWareOutProductDao();
				SimpleLogUtil.i("JSONRPCUtils","Clearing outware records: "+sheetNo+", records: "+prods.size());
				dao.deleteInTx(prods);
			}
			else{
				SimpleLogUtil.i("JSONRPCUtils","Clearing outware records: "+sheetNo+", records: "+0);
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Builds a quoted, comma-separated list of the server's sheet numbers with single quotes
	 * doubled. For example, A1 and B'2 become 'A1','B''2'. Cached sheets outside that list are
	 * then cleared one by one. SQLite accepts an empty list, so an empty server list clears every
	 * cached stock-out sheet. Only the QR table is searched, so a sheet with product rows but no
	 * QR rows is not found. Failures are also posted to the crash reporter.
	 */
	public static void clearSheetOutNotIn(List<WareOutSheet> list){
		try {
			StringBuffer sb = new StringBuffer();
			int i=0, length = list.size()-1;
			for(WareOutSheet wi:list){
				sb.append("'");
				// String.valueOf turns a null stock number into the literal 'null', so the quoting
				// never fails on null.
				sb.append(String.valueOf(wi.getStockOutNo()).replace("'", "''"));
				sb.append("'");
				if(i!=length){
					sb.append(",");
				}
				i++;
			}
			
			ChevronApplication context = ChevronApplication.getApplication();
			
			String querySQL = "select distinct STOCK_OUT_NO from wxOutProductQR where STOCK_OUT_NO not in ("+sb+")";
			List<String> list2 = new ArrayList<String>();
			Cursor distinctCursor = ChevronApplication.getDaoSession_scan(context)
					.getDatabase().rawQuery(querySQL, null);
			try {
				if (distinctCursor.moveToFirst()) {
					do {
						String sheetNo = distinctCursor.getString(0);
						if(sheetNo!=null){
							list2.add(sheetNo);
						}
					} while (distinctCursor.moveToNext());
				}
			} finally {
				distinctCursor.close();
			}
			
			if(list2!=null && list2.size()>0){
				for(String s : list2){
					SimpleLogUtil.i("JSONRPCUtil","Clearing invalid cache: "+s);
					clearWareOutSheet(s);
				}
			}
			else{
				SimpleLogUtil.i("JSONRPCUtil","No invalid cache found!!");
			}
		}catch(Exception e){
			e.printStackTrace();
			CrashReport.postCatchedException(e);
		}
	}

	/**
	 * Stock-in counterpart of clearSheetOutNotIn: uses the wxInProductQR table and STOCK_IN_NO,
	 * with the same quoting and empty-list behaviour.
	 */
	public static void clearSheetInNotIn(List<WareSheet> list){
		try {
			StringBuffer sb = new StringBuffer();
			int i=0, length = list.size()-1;
			for(WareSheet wi:list){
				sb.append("'");
				sb.append(String.valueOf(wi.getStockInNo()).replace("'", "''"));
				sb.append("'");
				if(i!=length){
					sb.append(",");
				}
				i++;
			}
			
			ChevronApplication context = ChevronApplication.getApplication();
			
			String querySQL = "select distinct STOCK_IN_NO from wxInProductQR where STOCK_IN_NO not in ("+sb+")";
			
			Cursor distinctCursor = ChevronApplication.getDaoSession_scan(context)
					.getDatabase().rawQuery(querySQL, null);
			
			List<String> list2 = new ArrayList<String>();
			try {
				if (distinctCursor.moveToFirst()) {
					do {
						String sheetNo = distinctCursor.getString(0);
						if(sheetNo!=null){
							list2.add(sheetNo);
						}
					} while (distinctCursor.moveToNext());
				}
			} finally {
				distinctCursor.close();
			}
			
			if(list2!=null && list2.size()>0){
				for(String s : list2){
					SimpleLogUtil.i("JSONRPCUtil","Clearing invalid cache: "+s);
					clearWareInSheet(s);
				}
			}
			else{
				SimpleLogUtil.i("JSONRPCUtil","No invalid cache found!!");
			}
		}catch(Exception e){
			e.printStackTrace();
			CrashReport.postCatchedException(e);
		}
	}

	
	
	/**
	 * Uses insert, so a row the database rejects gives false instead of replacing the stored row.
	 */
	public static boolean saveWareInQRCode(WareInProductQR qrCode){
		boolean result = false;
		
		try {
			SimpleLogUtil.i("JSONRPCUtils","Saving QRCODE: "+qrCode.getStockInNo()+", "+qrCode.getCode());
			Context context = ChevronApplication.getApplication();
			
			WareInProductQRDao dao = DBHelper.getInstance(context).getWareInProductQRDao();
			dao.insert(qrCode);
			
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * insertOrReplace lets the same product be saved again for a sheet, overwriting the earlier
	 * row; it returns true once the write succeeds.
	 */
	public static boolean saveWareOutProduct(WareOutProduct prod){
		boolean result = false;
		
		try {
			SimpleLogUtil.i("JSONRPCUtils","Saving Product: "+prod.getStockOutNo()+", "+prod.getSku());
			Context context = ChevronApplication.getApplication();
			
			WareOutProductDao dao = DBHelper.getInstance(context).getWareOutProductDao();
			
			dao.insertOrReplace(prod);
			
			result = true;
			
			SimpleLogUtil.i("JSONRPCUtils","Saved");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * Stock-in counterpart of saveWareOutProduct, with the same overwrite rule.
	 */
	public static boolean saveWareInProduct(WareInProduct prod){
		boolean result = false;
		
		try {
			SimpleLogUtil.i("JSONRPCUtils","Saving Product: "+prod.getStockInNo()+", "+prod.getSku());
			Context context = ChevronApplication.getApplication();
			
			WareInProductDao dao = DBHelper.getInstance(context).getWareInProductDao();
			
			dao.insertOrReplace(prod);
			
			result = true;
			
			SimpleLogUtil.i("JSONRPCUtils","Saved");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * Stock-in counterpart of deleteWareOutQR: returns 1, or the child count for a non-bottle
	 * code, raised to the row's quantity when that is larger.
	 */
	public static int deleteWareInQR(WareInProductQR qrCode){
		int result = 0;
		
		try {
			SimpleLogUtil.i("JSONRPCUtils","Removing QR data: "+qrCode.getCode());
			Context context = ChevronApplication.getApplication();
			WareInProductQRDao dao = DBHelper.getInstance(context).getWareInProductQRDao();
				
			dao.delete(qrCode);
			
			result = 1;
			
			//A box or stack code also removes the codes whose parent it is
			if(!Tools.isBottleCode(qrCode.getCodeType())){
				QueryBuilder<WareInProductQR> suBuilder = dao.queryBuilder();
				// As on the stock-out side, children are found by parent code across all sheets.
				WhereCondition cond1 = WareInProductQRDao.Properties.Parent_code.eq(qrCode.getCode());
			
				List<WareInProductQR> entities = suBuilder.where(cond1).list();
				
				if(entities!=null){
					dao.deleteInTx(entities);
					result = entities.size();
				}
				
			}
			
			if(qrCode.getQuantity()>result)
				result = qrCode.getQuantity();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		SimpleLogUtil.i("JSONRPCUtil","Deleted items: "+result);
		return result;
	}
	
	/**
	 * QR rows first, then product rows, each in its own transaction; errors are only printed.
	 */
	public static void clearWareInSheet(String sheetNo){
		try{
			SimpleLogUtil.i("JSONRPCUtils","Clearing sheet data: "+sheetNo);
			List<WareInProductQR> ways = getSheetInQRCodes(sheetNo);
				
			if(ways!=null && ways.size()>0){
				Context context = ChevronApplication.getApplication();
				WareInProductQRDao dao = DBHelper.getInstance(context).getWareInProductQRDao();
				SimpleLogUtil.i("JSONRPCUtils","Clearing inware records: "+sheetNo+", records: "+ways.size());
				dao.deleteInTx(ways);
			}
			else{
				SimpleLogUtil.i("JSONRPCUtils","Clearing inware records: "+sheetNo+", records: "+0);
			}
			
			List<WareInProduct> prods = getSheetInProds(sheetNo);
			
			if(prods!=null && prods.size()>0){
				Context context = ChevronApplication.getApplication();
				
				WareInProductDao dao = DBHelper.getInstance(context).getWareInProductDao();
				SimpleLogUtil.i("JSONRPCUtils","Clearing inware products: "+sheetNo+", records: "+prods.size());
				dao.deleteInTx(prods);
			}
			else{
				SimpleLogUtil.i("JSONRPCUtils","Clearing inware products: "+sheetNo+", records: "+0);
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}

	
	/**
	 * Returns Boolean false when no row has this code or the query fails; otherwise returns the
	 * stock-out number of the first match, a String that may be null. Callers must test the type
	 * of the result, not its truth. Failures are posted to the crash reporter.
	 */
	public static Object isSheetOutQRExist(String barcode){
		Object result =  false;
		
		try {
			Context context = ChevronApplication.getApplication();
			WareOutProductQRDao dao = DBHelper.getInstance(context).getWareOutProductQRDao();
			
			QueryBuilder<WareOutProductQR> qb = dao.queryBuilder();

			WhereCondition cond2 = WareOutProductQRDao.Properties.Code.eq(barcode);
			List<WareOutProductQR> linkList = qb.where(cond2).list();
			if(linkList!=null && linkList.size()>0){
				WareOutProductQR qr = linkList.get(0);
				result = qr.getStockOutNo();
			}
		} catch (Exception e) {
			e.printStackTrace();
			CrashReport.postCatchedException(e);
		}
		
		return result;
	}
	
	/**
	 * Stock-in counterpart of isSheetOutQRExist: Boolean false or the first match's stock-in
	 * number. Failures are only printed here.
	 */
	public static Object isSheetInQRExist(String barcode){
		Object result =  false;
		try {
			Context context = ChevronApplication.getApplication();
			WareInProductQRDao dao = DBHelper.getInstance(context).getWareInProductQRDao();
			
			QueryBuilder<WareInProductQR> qb = dao.queryBuilder();

			WhereCondition cond2 = WareInProductQRDao.Properties.Code.eq(barcode);
			List<WareInProductQR> linkList = qb.where(cond2).list();
			if(linkList!=null && linkList.size()>0){
				WareInProductQR qr = linkList.get(0);
				result =  qr.getStockInNo();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Both conditions must hold. An empty list means the code is not cached for that sheet, and
	 * null means the query failed.
	 */
	public static List<WareOutProductQR> getSheetOutQRCodes(String sheetNo, String barcode){
		List<WareOutProductQR> linkList = null;
		try {
			Context context = ChevronApplication.getApplication();
			WareOutProductQRDao dao = DBHelper.getInstance(context).getWareOutProductQRDao();
			
			QueryBuilder<WareOutProductQR> qb = dao.queryBuilder();
			WhereCondition cond1 = WareOutProductQRDao.Properties.StockOutNo.eq(sheetNo);
			WhereCondition cond2 = WareOutProductQRDao.Properties.Code.eq(barcode);
			
			

			linkList = qb.where(cond1, cond2).list();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return linkList;
	}
	
	/**
	 * Every QR row of the sheet, children included; clearWareOutSheet deletes exactly this set.
	 */
	public static List<WareOutProductQR> getSheetOutQRCodes(String sheetNo){
		List<WareOutProductQR> linkList = null;
		try {
			Context context = ChevronApplication.getApplication();
			WareOutProductQRDao dao = DBHelper.getInstance(context).getWareOutProductQRDao();
			
			QueryBuilder<WareOutProductQR> qb = dao.queryBuilder();
			WhereCondition cond1 = WareOutProductQRDao.Properties.StockOutNo.eq(sheetNo);
			
			linkList = qb.where(cond1).list();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return linkList;
	}
	
	/**
	 * Only top-level rows, those with no parent code, sorted by code, so children of a box or
	 * stack are left out.
	 */
	public static List<WareOutProductQR> getSheetOutQRCodesOrderBy(String sheetNo){
		List<WareOutProductQR> linkList = null;
		try {
			Context context = ChevronApplication.getApplication();
			WareOutProductQRDao dao = DBHelper.getInstance(context).getWareOutProductQRDao();
			
			QueryBuilder<WareOutProductQR> qb = dao.queryBuilder();
			WhereCondition cond1 = WareOutProductQRDao.Properties.StockOutNo.eq(sheetNo);
			
			WhereCondition cond2 = WareOutProductQRDao.Properties.Parent_code.isNull();

			linkList = qb.where(cond1, cond2).orderAsc(WareOutProductQRDao.Properties.Code).list();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return linkList;
	}
	
	/**
	 * Adds an SKU filter to the top-level query; getSheetOutSKUnumber calls it once per group.
	 */
	public static List<WareOutProductQR> getSheetOutQRCodesOrderBy(String sheetNo, String sku){
		List<WareOutProductQR> linkList = null;
		try {
			Context context = ChevronApplication.getApplication();
			WareOutProductQRDao dao = DBHelper.getInstance(context).getWareOutProductQRDao();
			
			QueryBuilder<WareOutProductQR> qb = dao.queryBuilder();
			WhereCondition cond1 = WareOutProductQRDao.Properties.StockOutNo.eq(sheetNo);
			
			WhereCondition cond2 = WareOutProductQRDao.Properties.Parent_code.isNull();
			WhereCondition cond3 = WareOutProductQRDao.Properties.Sku.eq(sku);

			linkList = qb.where(cond1, cond2, cond3).orderAsc(WareOutProductQRDao.Properties.Code).list();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return linkList;
	}
	
	/**
	 * Makes one group per SKU_NAME and SKU pair. Its count is the summed quantity of every row of
	 * that pair, children included, and its code is the SKU. Each group is then filled with the
	 * SKU's top-level rows, so count and item total can differ. The item lookup filters only by
	 * SKU, so one SKU stored under two names gives two groups with the same items. Any exception
	 * gives null instead of a partial list.
	 */
	public static List<GroupItem<WareOutProductQR>> getSheetOutSKUnumber(String sheetNo){
		List<GroupItem<WareOutProductQR>> linkList=null;
		try{
			linkList = new ArrayList<GroupItem<WareOutProductQR>>();
			ChevronApplication context = ChevronApplication.getApplication();
			
			String sql="select SKU_NAME, sum(quantity), SKU from wxOutProductQR WHERE STOCK_OUT_NO=? group by SKU_NAME,SKU";
			Cursor cursor= ChevronApplication.getDaoSession_scan(context)
					.getDatabase().rawQuery(sql, new String[]{String.valueOf(sheetNo)});
			if(cursor!=null){
				if (cursor.moveToFirst()) {
					do{
						
						GroupItem<WareOutProductQR> tempItem=new GroupItem<WareOutProductQR>();
						tempItem.setTitle(cursor.getString(0));
						tempItem.setCount(cursor.getInt(1));
						tempItem.setCode(cursor.getString(2));
						linkList.add(tempItem);
					}while(cursor.moveToNext());
				}
				cursor.close();
			}
			for(GroupItem<WareOutProductQR> groupItem:linkList){
				List<WareOutProductQR> tempList=getSheetOutQRCodesOrderBy(sheetNo,groupItem.getCode());
			    if(tempList!=null&&tempList.size()>0){
			    	groupItem.getItems().addAll(tempList);
			    	// addAll has already copied the references, so clearing the query result
			    	// leaves the group's items intact.
			    	tempList.clear();
			    }
			
			}
		}catch(Exception e){
			e.printStackTrace();
			linkList = null;
		}
		return linkList;
	}
	
	/**
	 * Direct children of one box or stack code, ordered by code, from any sheet.
	 */
	public static List<WareOutProductQR> getSheetOutSubQRCodesOrderBy(String boxStackCode){
		List<WareOutProductQR> linkList = null;
		try {
			Context context = ChevronApplication.getApplication();
			WareOutProductQRDao dao = DBHelper.getInstance(context).getWareOutProductQRDao();
			
			QueryBuilder<WareOutProductQR> qb = dao.queryBuilder();
			
			WhereCondition cond2 = WareOutProductQRDao.Properties.Parent_code.eq(boxStackCode);

			linkList = qb.where(cond2).orderAsc(WareOutProductQRDao.Properties.Code).list();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return linkList;
	}
	

	
	/**
	 * All stock-in QR rows of the sheet, children included; clearWareInSheet deletes exactly this
	 * set.
	 */
	public static List<WareInProductQR> getSheetInQRCodes(String sheetNo){
		List<WareInProductQR> linkList = null;
		try {
			Context context = ChevronApplication.getApplication();
			WareInProductQRDao dao = DBHelper.getInstance(context).getWareInProductQRDao();
			
			QueryBuilder<WareInProductQR> qb = dao.queryBuilder();
			WhereCondition cond1 = WareInProductQRDao.Properties.StockInNo.eq(sheetNo);
			
			linkList = qb.where(cond1).list();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return linkList;
	}
	
	/**
	 * Top-level stock-in rows of the sheet, sorted by code.
	 */
	public static List<WareInProductQR> getSheetInQRCodesOrderBy(String sheetNo){
		List<WareInProductQR> linkList = null;
		try {
			Context context = ChevronApplication.getApplication();
			WareInProductQRDao dao = DBHelper.getInstance(context).getWareInProductQRDao();
			
			QueryBuilder<WareInProductQR> qb = dao.queryBuilder();
			WhereCondition cond1 = WareInProductQRDao.Properties.StockInNo.eq(sheetNo);
			
			WhereCondition cond2 = WareInProductQRDao.Properties.Parent_code.isNull();

			linkList = qb.where(cond1, cond2).orderAsc(WareInProductQRDao.Properties.Code).list();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return linkList;
	}
	
	/**
	 * Top-level stock-in rows of one SKU; getSheetInSKUnumber calls it once per group.
	 */
	public static List<WareInProductQR> getSheetInQRCodesOrderBy(String sheetNo, String sku){
		List<WareInProductQR> linkList = null;
		try {
			Context context = ChevronApplication.getApplication();
			WareInProductQRDao dao = DBHelper.getInstance(context).getWareInProductQRDao();
			
			QueryBuilder<WareInProductQR> qb = dao.queryBuilder();
			WhereCondition cond1 = WareInProductQRDao.Properties.StockInNo.eq(sheetNo);
			
			WhereCondition cond2 = WareInProductQRDao.Properties.Parent_code.isNull();
			WhereCondition cond3 = WareInProductQRDao.Properties.Sku.eq(sku);

			linkList = qb.where(cond1, cond2, cond3).orderAsc(WareInProductQRDao.Properties.Code).list();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return linkList;
	}
	
	/**
	 * Stock-in counterpart of getSheetOutSKUnumber, with the same count-versus-items difference
	 * and the same null-on-failure rule.
	 */
	public static List<GroupItem<WareInProductQR>> getSheetInSKUnumber(String sheetNo){
		List<GroupItem<WareInProductQR>> linkList=null;
		try{
			linkList = new ArrayList<GroupItem<WareInProductQR>>();
			ChevronApplication context = ChevronApplication.getApplication();
			
			String sql="select SKU_NAME, sum(quantity), SKU from wxInProductQR WHERE STOCK_IN_NO=? group by SKU_NAME,SKU";
			Cursor cursor= ChevronApplication.getDaoSession_scan(context)
					.getDatabase().rawQuery(sql, new String[]{String.valueOf(sheetNo)});
			if(cursor!=null){
				if (cursor.moveToFirst()) {
					do{
						
						GroupItem<WareInProductQR> tempItem=new GroupItem<WareInProductQR>();
						tempItem.setTitle(cursor.getString(0));
						tempItem.setCount(cursor.getInt(1));
						tempItem.setCode(cursor.getString(2));
						linkList.add(tempItem);
					}while(cursor.moveToNext());
				}
				cursor.close();
			}
			for(GroupItem<WareInProductQR> groupItem:linkList){
				List<WareInProductQR> tempList=getSheetInQRCodesOrderBy(sheetNo,groupItem.getCode());
			    if(tempList!=null&&tempList.size()>0){
			    	groupItem.getItems().addAll(tempList);
			    	tempList.clear();
			    }
			
			}
		}catch(Exception e){
			e.printStackTrace();
			linkList = null;
		}
		return linkList;
	}
	
	/**
	 * Direct children of one stock-in box or stack code, ordered by code.
	 */
	public static List<WareInProductQR> getSheetInSubQRCodesOrderBy(String boxStackCode){
		List<WareInProductQR> linkList = null;
		try {
			Context context = ChevronApplication.getApplication();
			WareInProductQRDao dao = DBHelper.getInstance(context).getWareInProductQRDao();
			
			QueryBuilder<WareInProductQR> qb = dao.queryBuilder();
			
			WhereCondition cond2 = WareInProductQRDao.Properties.Parent_code.eq(boxStackCode);

			linkList = qb.where(cond2).orderAsc(WareInProductQRDao.Properties.Code).list();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return linkList;
	}
	
	
	/**
	 * Product rows of one stock-out sheet; null if the query fails.
	 */
	public static List<WareOutProduct> getSheetOutProds(String sheetNo){
		List<WareOutProduct> linkList=null;
		try	{
			Context context = ChevronApplication.getApplication();
			WareOutProductDao dao = DBHelper.getInstance(context).getWareOutProductDao();
			
			QueryBuilder<WareOutProduct> qb = dao.queryBuilder();
			WhereCondition cond1 = WareOutProductDao.Properties.StockOutNo.eq(sheetNo);
			
			linkList = qb.where(cond1).list();
			
		}
		catch(Exception e){
			e.printStackTrace();
		}
		return linkList;
	}
	
	/**
	 * Product rows of one stock-in sheet; null if the query fails.
	 */
	public static List<WareInProduct> getSheetInProds(String sheetNo){
		List<WareInProduct> linkList=null;
		try	{
			Context context = ChevronApplication.getApplication();
			WareInProductDao dao = DBHelper.getInstance(context).getWareInProductDao();
			
			QueryBuilder<WareInProduct> qb = dao.queryBuilder();
			WhereCondition cond1 = WareInProductDao.Properties.StockInNo.eq(sheetNo);
			
			linkList = qb.where(cond1).list();
			
		}
		catch(Exception e){
			e.printStackTrace();
		}
		return linkList;
	}
	
	public static String getFullStackTrace(Exception ex){
		StringBuffer sbuffer = new StringBuffer();
		StackTraceElement[] elements = ex.getStackTrace();
		if(ex.getMessage()!=null)
			sbuffer.append(ex.getMessage());
		if(elements!=null){
			for(int i=0;i<elements.length;i++){
				sbuffer.append(elements[i].getClassName()+".");
				sbuffer.append(elements[i].getFileName()+".");
				sbuffer.append(elements[i].getMethodName()+": Line ");
				sbuffer.append(elements[i].getLineNumber());
				sbuffer.append("\n");
			}
		}
		return sbuffer.toString();
	}
	
	/**
	 * Reads resultLst as text and parses it as a single object; a missing key or malformed JSON
	 * gives null.
	 */
	public static WareCheckCommodity getWareCheckCommodity(Context context, String json){
		WareCheckCommodity wareCommodity = null;
		try {
			JSONObject jo = JSONObject.parseObject(json);
			String stockCheckString=jo.getString("resultLst");
			wareCommodity = JSON.parseObject(stockCheckString,WareCheckCommodity.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return wareCommodity;
	}
	
	/**
	 * Always returns a non-null holder. Its list is filled from the resultLst array only when
	 * parsing succeeds; otherwise the holder keeps its default list.
	 */
	public static WareHouseCommodity getWareHounseCommodity(Context context, String json){
		WareHouseCommodity linkDetail = new WareHouseCommodity();
		try {
			JSONObject jo = JSONObject.parseObject(json);
			String mListString=jo.getString("resultLst");
			linkDetail.setMlist(JSONArray.parseArray(mListString, WareHouse.class));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return linkDetail;
	}

	
	
}
