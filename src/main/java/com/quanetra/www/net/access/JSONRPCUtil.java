/*
 * Builds JSON-RPC 2.0 request bodies and turns the server's JSON replies, parsed with fastjson,
 * into model objects, often saving them to the local greenDAO database obtained through DBHelper.
 * The login parser spreads one reply across AuthorizeManager (token, menu codes, roles, profile),
 * UserUtils' enable map and the user table. Upload parsers stamp the returned attachment with the
 * caller's check id and New_PC_no before saving it, which lets the query helpers tell newly
 * uploaded attachments from older ones. Nearly every method catches all exceptions and reports
 * failure as null, false or an empty list rather than throwing. Download URLs are assembled from a
 * prefix, the current access token, an attachment id and a source type.
 */
package com.quanetra.www.net.access;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quanetra.www.dao.Attachment;
import com.quanetra.www.dao.AttachmentDao;
import com.quanetra.www.dao.ImagePhoto;
import com.quanetra.www.dao.ImagePhotoDao;
import com.quanetra.www.dao.User;
import com.quanetra.www.dao.UserDao;
import com.quanetra.www.dao.helper.DBHelper;
import com.example.scan.utensils.SimpleLogUtil;
import com.quanetra.www.manage.AccountManager;
import com.quanetra.www.manage.AuthorizeManager;
import com.quanetra.www.model.Address;
import com.quanetra.www.model.AppVersion;
import com.quanetra.www.model.CheckList;
import com.quanetra.www.model.ExecTrace;
import com.quanetra.www.model.RemarkPictureHolder;
import com.quanetra.www.model.TaskAttachment;
import com.quanetra.www.model.TaskDetail;
import com.quanetra.www.model.TaskMb;
import com.quanetra.www.model.TaskModel;
import com.quanetra.www.model.UserItem;
import com.quanetra.www.net.UrlFunctions;
import com.quanetra.www.utils.PinyinComparator;
import com.quanetra.www.utils.TaskUtils;
import com.quanetra.www.utils.UserUtils;
import com.example.scan.dao.WareOutSheet;
import com.example.scan.dao.WareSheet;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Keeps no state of its own; the state these static methods share lives in AuthorizeManager,
 * UserUtils' enable map and the database tables, which several of them write.
 */
@SuppressLint("UseSparseArrays")
public final class JSONRPCUtil {

    /**
     * Protocol version written into every body that formatJSONRPC produces.
     */
    private final static String JSONRPC_Version = "2.0";

    /**
     * Produces a body such as {"jsonrpc":"2.0","method":"m","id":1,"params":["a",2]}; the id is
     * always 1, so replies cannot be matched to requests by id. When params is null the "params"
     * key is left out entirely, which is how buildParams("") yields a call with no parameters.
     */
    public static String formatJSONRPC(final String method, final List<Object> params) {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("jsonrpc", JSONRPC_Version);
            jsonBody.put("method", method);
            jsonBody.put("id", 1);
            if (params != null) {
                JSONArray jsonParams = new JSONArray();
                for (Object param : params) {
                    // Each element keeps its own JSON type, so a String becomes a JSON string and
                    // a Long becomes a number in the positional array.
                    jsonParams.add(param);
                }
                jsonBody.put("params", jsonParams);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonBody.toString();
    }

    /**
     * Returns null for a null array or for exactly one "" argument, so buildParams("") makes
     * formatJSONRPC omit params, while buildParams() with no arguments returns an empty list and
     * yields "params":[]. buildParams("a", 5) gives the list [a, 5].
     */
    public static List<Object> buildParams(final Object... params) {
        List<Object> listParams = null;
        if (params != null && !((params != null && params.length == 1) && "".equals(params[0]))) {
            listParams = new ArrayList<Object>();
            if (params.length > 0) {
                for (Object param : params) {
                    listParams.add(param);
                }
            }
        }
        return listParams;
    }

    /**
     * Wraps the whole array as a single positional parameter, so {1L, 2L} is sent as params
     * [[1,2]] rather than [1,2]; a null array returns null and drops params.
     */
    public static List<Object> buildOneLongArrayParams(final Long[] params) {
        List<Object> listParams = params == null ? null : new ArrayList<Object>();
        if (params != null) {
            listParams.add(params);
        }
        return listParams;
    }

    /**
     * Returns true only when every step completes. Settings written before a failure, such as the
     * token and menu list, stay in place because nothing is rolled back. A missing "user" object
     * makes user.getInteger throw, so the result is false after the token and menus have already
     * been stored.
     */
    public static boolean parseLoginData(Context context, final String data) {
        User userInstance;
        try {
            JSONObject result = JSONObject.parseObject(data);

            // A reply without "token" still overwrites the stored authorization, this time with an
            // empty token.
            String accessToken = "";
            if (result.containsKey("token")) {
                accessToken = result.getString("token");
            }
            AuthorizeManager.sharedInstance().updateAuthorization(accessToken, "", 0);

            JSONArray userMenulist = result.getJSONArray("userMenuList");
            // Cleared before refilling so menu codes from a previous login cannot survive into
            // this one; with no userMenuList the map stays empty.
            UserUtils.getEnableMap().clear();
            if (userMenulist != null) {

                JSONArray stringArray = new JSONArray();

                int menuSize = userMenulist.size();
                for (int i = 0; i < menuSize; i++) {
                    JSONObject userMenuObject = userMenulist.getJSONObject(i);
                    String menuCode = userMenuObject.getString("menuCode");
                    String addFlag = userMenuObject.getString("addFlag");

                    // Menu codes are collected in reply order and stored as a JSON array string,
                    // e.g. ["A01","B02"].
                    stringArray.add(menuCode);
                    int iAddFlag = 0;
                    // Only the exact string "1" grants add rights; "0", "true", a missing value or
                    // any other text maps to 0.
                    if (addFlag != null && addFlag.equals("1")) {
                        iAddFlag = 1;
                    }

                    UserUtils.getEnableMap().put(menuCode, iAddFlag);
                }

                // 保存用户权限的菜单代码
                AuthorizeManager.sharedInstance().updateUserMenuList(stringArray.toString());
            } else {
                // An empty string rather than "[]" marks that the reply carried no menu list.
                AuthorizeManager.sharedInstance().updateUserMenuList("");
            }

            //菜单权限
            UserUtils.setMenuMap();

            // 用户信息
            JSONObject user = result.getJSONObject("user");

            // 推送状态，缺省为1
            Integer receiveMsg = user.getInteger("receiveMsg");
            if (receiveMsg == null) {
                receiveMsg = 1;
            }
            AuthorizeManager.sharedInstance().updatePushState(receiveMsg);

            Integer post = user.getInteger("post");
            if (post == null) {
                post = 0;
            }
            // 用户角色
            AuthorizeManager.sharedInstance().updateUserPosition(post);

            // 是否超级管理员
            Boolean isSpAdmin = result.getBoolean("isSpAdmin");
            if (isSpAdmin != null) {
                AuthorizeManager.sharedInstance().updateSpAdmin(isSpAdmin);
            }

            // 是否Workshop Mechanic
            Boolean isMechanic = user.getBoolean("workshop_Mechanic");
            if (isMechanic != null) {
                AuthorizeManager.sharedInstance().updateWorkshop_Mechanic(isMechanic);
            }

            // The scanner's roles: only overwritten when the response carries them.
            Boolean zwyAdmin = user.getBoolean("zwy_Admin");
            if (zwyAdmin != null) {
                AuthorizeManager.sharedInstance().updateZWYAdmin(zwyAdmin);
            }
            Boolean isSPStaff = user.getBoolean("service_Partner_CLERK");
            if (isSPStaff != null) {
                AuthorizeManager.sharedInstance().updateSPStaff(isSPStaff);
            }

            String wechatCode = user.getString("wechatCode");
            // A missing code is stored as "", so the stored value is always replaced on login.
            if (wechatCode != null) {
                AuthorizeManager.sharedInstance().updateWechatCode(wechatCode);
            } else {
                AuthorizeManager.sharedInstance().updateWechatCode("");
            }

            // 用户信息缓存
            UserItem logUserItem = new UserItem();
            // getIntValue yields 0 when tenantId is absent, while the getString fields stay null.
            logUserItem.setId(user.getString("userId"));
            logUserItem.setTenantId(user.getIntValue("tenantId"));
            logUserItem.setName(user.getString("loginName"));
            logUserItem.setGender(user.getString("sex"));
            logUserItem.setEmail(user.getString("email"));
            logUserItem.setChName(user.getString("chName"));

            // 如果登录的不是同一个用户时，清空本地用户表
            String lastLoginName = AccountManager.getInstance().getUsername();
            if (!TextUtils.isEmpty(lastLoginName) && !lastLoginName.equalsIgnoreCase(logUserItem.getName())) {
                UserDao userDao = DBHelper.getInstance(context).getUserDao();
                userDao.deleteAll();
            }

            AuthorizeManager.sharedInstance().updateUserInfo(logUserItem);

            // Crash reporting and analytics are each wrapped in their own empty catch, so neither
            // can turn a successful login into a false result.
            try {
                CrashReport.setUserId(user.getString("chName") + "-" + AccountManager.getInstance().getUsername());
            } catch (Exception e) {
            }

            try {
                MobclickAgent.onProfileSignIn("Chevron App", AccountManager.getInstance().getUsername());
            } catch (Exception e) {
            }

            // The same user JSON is mapped a second time into the database entity, so fields not
            // copied into UserItem still reach the stored row.
            userInstance = JSON.parseObject(user.toString(), User.class);
            // Organization id and name are written only when orgId is present; otherwise the
            // stored values from an earlier login remain.
            if (userInstance.getOrgId() != null) {
                AuthorizeManager.sharedInstance().updateOrignIDAndName(userInstance.getOrgId(), userInstance.getOrgName());
            }
            save2Database(context, userInstance);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * insertOrReplace overwrites an existing row with the same primary key instead of failing on a
     * duplicate.
     */
    private static void save2Database(Context context, User userInstance) {
        UserDao userDao = DBHelper.getInstance(context).getUserDao();
        userDao.insertOrReplace(userInstance);
    }

    /**
     * Matches both userId and tenantId and returns every hit, possibly an empty list.
     */
    public static List<User> getUserListById(UserDao userDao, Long userId, Long tenantId) {
        QueryBuilder<User> queryBuilder = userDao.queryBuilder();
        List<User> userList = queryBuilder.where(UserDao.Properties.UserId.eq(userId),
                UserDao.Properties.TenantId.eq(tenantId)).list();
        return userList;
    }

    public static User getUserById(Context context, Long userId, Long tenantId) {
        UserDao userDao = DBHelper.getInstance(context).getUserDao();
        QueryBuilder<User> queryBuilder = userDao.queryBuilder();
        List<User> userList = queryBuilder.where(UserDao.Properties.UserId.eq(userId),
                UserDao.Properties.TenantId.eq(tenantId)).list();
        // Returns the first row of an unordered query, or null when nothing matches.
        return (userList == null || userList.size() == 0) ? null : userList.get(0);
    }

    /**
     * Ignores the tenant, so when the same userId exists under several tenants, which row is
     * returned is not fixed by the query.
     */
    public static User findUserById(Context context, Long userId) {
        UserDao userDao = DBHelper.getInstance(context).getUserDao();
        QueryBuilder<User> queryBuilder = userDao.queryBuilder();
        List<User> userList = queryBuilder.where(UserDao.Properties.UserId.eq(userId)).list();
        return (userList == null || userList.size() == 0) ? null : userList.get(0);
    }

    /**
     * Expects the entity under "userInfo". If that key is missing, toString throws, the exception
     * is caught, nothing is saved and the method returns null.
     */
    public static User parseUserInfo(Context context, final String data) {
        try {

            JSONObject result = JSONObject.parseObject(data);
            JSONObject userInfo = result.getJSONObject("userInfo");

            User userInstance = JSON.parseObject(userInfo.toString(), User.class);
            save2Database(context, userInstance);
            return userInstance;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * The raw reply is logged at error level before parsing.
     */
    public static AppVersion parseAppVersion(Context context, String data) {
        Log.e("parseAppVersion", data);
        try {
            JSONObject result = JSONObject.parseObject(data);
            String code = result.getString("code");
            String updateRemark = result.getString("updateRemark");
            String force = result.getString("force");
            // getBooleanValue yields false when "update" is absent, so a missing flag reads as no
            // update.
            boolean update = result.getBooleanValue("update");

            // A missing or empty version code discards the whole reply, even when update or force
            // are set.
            if (TextUtils.isEmpty(code)) {
                return null;
            }

            AppVersion version = new AppVersion();
            version.setCode(code);
            version.setUpdate(update);
            version.setForce(force);
            version.setUpdateRemark(updateRemark);
            return version;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Parses "addressList" into User entities and saves them in one transaction. With isDeleteAll
     * the table is emptied first, so people dropped on the server disappear locally; otherwise
     * rows are merged by primary key and stale ones remain.
     */
    public static List<User> parseAddressbook(Context context, final String data, boolean isDeleteAll) {
        List<User> userList = null;
        try {
            long starttime = System.currentTimeMillis();

            JSONObject result = JSONObject.parseObject(data);
            JSONArray addressList = result.getJSONArray("addressList");

            userList = JSON.parseArray(addressList.toString(), User.class);

            UserDao userDao = DBHelper.getInstance(context).getUserDao();
            if (isDeleteAll) {
                userDao.deleteAll();
            }
            // Saved before sorting, so the in-memory sort below never affects the database.
            userDao.insertOrReplaceInTx(userList);

            SimpleLogUtil.i(context, "加载" + userList.size() + "条数据用了(ms)：" + (System.currentTimeMillis() - starttime));

            starttime = System.currentTimeMillis();

            // If sorting throws, the catch still returns the already saved but unsorted list; it
            // is null only when parsing itself failed.
            Collections.sort(userList, new PinyinComparator());

            SimpleLogUtil.i(context, "整理数据用了(ms)：" + (System.currentTimeMillis() - starttime));

        } catch (Exception e) {
            e.printStackTrace();
        }

        return userList;
    }

    public static List<User> queryAllUsers(Context context) {
        List<User> userList = null;
        try {
            UserDao userDao = DBHelper.getInstance(context).getUserDao();
            QueryBuilder<User> queryBuilder = userDao.queryBuilder();
            // SQL sorts by the Pinyin column first, but the in-memory PinyinComparator sort that
            // follows decides the final order.
            userList = queryBuilder.orderAsc(UserDao.Properties.Pinyin).list();
            if (userList != null) {
                Collections.sort(userList, new PinyinComparator());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return userList;
    }

    /**
     * 解析后台返回的任务列表数据
     *
     * @param data    数据
     * @return 返回任务列表，解析失败时返回空列表
     */
    public static List<TaskModel> parseTaskData(Context context, final String data) {
        List<TaskModel> supCheckList = new ArrayList<>();
        try {
            long starttime = System.currentTimeMillis();
            JSONObject result = JSONObject.parseObject(data);
            JSONArray taskMainList = result.getJSONArray("resultLst");
            // A missing "resultLst" makes toString throw; the catch then returns an empty list
            // instead of null.
            supCheckList = JSON.parseArray(taskMainList.toString(), TaskModel.class);

            SimpleLogUtil.i(context, " parseTaskData 加载" + supCheckList.size() + "条数据用了(ms)："
                    + (System.currentTimeMillis() - starttime));
        } catch (Exception e) {
            supCheckList = new ArrayList<>();
            SimpleLogUtil.e(context, " Exception 加载" + e.getMessage());
        }

        return supCheckList;
    }

    public static TaskDetail getTaskDetail(Context context, final String data) {
        TaskDetail supCheckDetail = null;
        try {
            // The whole reply is mapped to TaskDetail with no wrapping key; on failure the message
            // is logged and null is returned.
            supCheckDetail = JSON.parseObject(data, TaskDetail.class);
        } catch (Exception e) {
            SimpleLogUtil.i(context, e.getMessage());
        }

        return supCheckDetail;
    }

    /**
     * 从数据库找出工单主附件内容
     *
     * @param context    应用上下文
     * @param taskMainId 工单主ID
     * @return 返回附件列表
     */
    public static List<Attachment> findTaskMainAttachmentById(Context context, Long taskMainId) {
        // A row matches only when checkId and checkPid both equal the task id and pc equals
        // TaskMain_PC_no; results are ordered by creation time, and the method returns null on a
        // database error.
        List<Attachment> attachmentList = null;
        try {
            AttachmentDao attachmentDao = DBHelper.getInstance(context).getAttachmentDao();
            QueryBuilder<Attachment> queryBuilder = attachmentDao.queryBuilder();
            attachmentList = queryBuilder.where(AttachmentDao.Properties.CheckId.eq(taskMainId),
                    AttachmentDao.Properties.CheckPid.eq(taskMainId),
                    AttachmentDao.Properties.Pc.eq(TaskUtils.TaskMain_PC_no)).
                    orderAsc(AttachmentDao.Properties.CreateTime).list();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return attachmentList;
    }

    public static boolean isPhotoComplete(Context context, Long checkId, Long checkPid) {
        // 是否已拍照
        List<Attachment> attachmentList = findAttachmentByCheckid(context, checkId);
        if (attachmentList != null && attachmentList.size() > 0) {
            return true;
        }

        return false;
    }

    /**
     * 解析上传附件后返回的附件信息
     *
     * @param context 应用上下文
     * @param data    数据
     */
    public static TaskAttachment parseUploadAttachmentID(Context context, final String data) {
        TaskAttachment sAttachment;
        List<Attachment> attachList;
        try {
            SimpleLogUtil.i("JSONRPCUtil", "返回结果：" + data);

            JSONObject result = JSONObject.parseObject(data);
            JSONArray oAttachmentFileList = result.getJSONArray("attachmentFileList");
            attachList = JSON.parseArray(oAttachmentFileList.toString(), Attachment.class);
            if (attachList.size() > 0) {
                sAttachment = new TaskAttachment();
                sAttachment.setAttachmentId(attachList.get(0).getAttId());
                sAttachment.setAttachmentFileName(attachList.get(0).getFileName());
                sAttachment.setAttachmentFileType(attachList.get(0).getFileType());
				sAttachment.setAttachmentFileSize(String.valueOf(attachList.get(0).getFileSize()));
                return sAttachment;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 解析上传附件后返回的id，用于更新到本地
     *
     * @param context 应用上下文
     * @param data    数据
     */
    public static boolean parseUploadAttachment(Context context, RemarkPictureHolder remarkPictureHolder, final String data) {
        boolean isOK = true;
        List<Attachment> attachList;

        try {
            SimpleLogUtil.i("JSONRPCUtil", "返回结果：" + data);

            JSONObject result = JSONObject.parseObject(data);
            JSONArray oAttachmentFileList = result.getJSONArray("attachmentFileList");
            attachList = JSON.parseArray(oAttachmentFileList.toString(), Attachment.class);
            if (attachList.size() > 0) {
                // 添加临时的判断标识位
                Long checkId = remarkPictureHolder.getAttachment().getCheckId();
                // The check id and New_PC_no tag applied here let findOldAttachment exclude this
                // record and let findAttachmentByCheckid(context, checkId, New_PC_no) find it.
                attachList.get(0).setCheckId(checkId);
                attachList.get(0).setPc(TaskUtils.New_PC_no);
                remarkPictureHolder.setAttachment(attachList.get(0));
                // 保存到数据库
                AttachmentDao attachmentDao = DBHelper.getInstance(context).getAttachmentDao();
                // The whole parsed list is saved, but only the first entry receives the check id
                // and pc tag.
                attachmentDao.insertOrReplaceInTx(attachList);
            } else {
                SimpleLogUtil.i(context, "没有返回上传记录");
            }
        } catch (Exception e) {
            e.printStackTrace();
            isOK = false;
        }

        return isOK;
    }

    /**
     * 解析上传附件后返回的id，用于本地数据库
     *
     * @param context 应用上下文
     * @param data    数据
     */
    public static boolean parseUpdateAttachment(Context context, RemarkPictureHolder remarkPictureHolder, final String data) {
        boolean isOK = true;
        Attachment attach;
        try {
            SimpleLogUtil.i("JSONRPCUtil", "返回结果：" + data);

            JSONObject result = JSONObject.parseObject(data);
            JSONObject oAttachmentFile = result.getJSONObject("attachmentFile");
            attach = JSON.parseObject(oAttachmentFile.toString(), Attachment.class);
            if (attach != null) {
                // 添加临时的判断标识位
                Long checkId = remarkPictureHolder.getAttachment().getCheckId();
                attach.setCheckId(checkId);
                attach.setPc(TaskUtils.New_PC_no);
                remarkPictureHolder.setAttachment(attach);
                // 保存到数据库
                AttachmentDao attachmentDao = DBHelper.getInstance(context).getAttachmentDao();
                // The single entity is saved inside its own transaction, keyed like any other
                // attachment.
                attachmentDao.insertOrReplaceInTx(attach);
            } else {
                SimpleLogUtil.i(context, "没有返回上传记录");
            }
        } catch (Exception e) {
            e.printStackTrace();
            isOK = false;
        }

        return isOK;
    }

    /**
     * 从数据库删除附件
     */
    public static boolean removeNewUploadAttach(Context context, Attachment attachment) {
        boolean isOK = true;
        try {
            if (attachment != null && attachment.getAttId() != null) {
                AttachmentDao attachmentDao = DBHelper.getInstance(context).getAttachmentDao();
                attachmentDao.delete(attachment);
            } else {
                SimpleLogUtil.i("JSONRPCUtil", "待删除的附件没有attId");
            }
        } catch (Exception e) {
            e.printStackTrace();
            isOK = false;
        }

        return isOK;
    }

    /**
     * Targets the first checklist of the first step.
     */
    public static void deletePhotoInCache(TaskDetail mTaskMain, String photoPath) {
        deletePhotoInCache(mTaskMain, 0, 0, photoPath);
    }

    /**
     * The null guards cover the task, its step list and the chosen step's checklist, while an
     * out-of-range position or checklistposition throws and is swallowed by the catch.
     */
    public static void deletePhotoInCache(TaskDetail mTaskMain, int position, int checklistposition, String photoPath) {
        try {
            if (mTaskMain != null && mTaskMain.getStepList() != null && mTaskMain.getStepList().get(position).getCheckList() != null) {
                CheckList checkLists = mTaskMain.getStepList().get(position).getCheckList().get(checklistposition);
                List<String> photoList = checkLists.getmPhotoList();
                for (String photo : photoList) {
                    // Only the first equal path is removed, so duplicates of the same path stay in
                    // the list.
                    if (photo.equals(photoPath)) {
                        photoList.remove(photo);

                        SimpleLogUtil.i("JSONRPCUtil", String.format("已删除缓存图片：%s", photo));
                        // Leaving right after the removal keeps the for-each loop from advancing
                        // over a list it has just changed.
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empties the whole photo list of the chosen checklist; any null along the path throws and is
     * caught, so nothing is cleared.
     */
    public static void deleteBusinessCardAndOtherPhotos(TaskDetail mTaskMain, int position, int checklistposition) {
        try {
            CheckList checkLists = mTaskMain.getStepList().get(position).getCheckList().get(checklistposition);
            List<String> photoList = checkLists.getmPhotoList();
            photoList.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the deleted row so the caller can use its details, or null when an argument is null,
     * nothing matches, or the query fails.
     */
    public static ImagePhoto removeNewUploadDoorPhoto(Context context, Long tmId, Long subId,
                                                      int stepId, Long checkId, String photoPath) {
        ImagePhoto returnPhoto = null;
        try {
            if (tmId != null && subId != null && checkId != null && photoPath != null) {
                SimpleLogUtil.i("JSONRPCUtil", String.format("待删除的 ImagePhoto: %d, %d, %d, %d, %s", tmId, subId, stepId, checkId, photoPath));

                ImagePhotoDao queryDao = DBHelper.getInstance(context).getmIPhotoDao();
                QueryBuilder<ImagePhoto> builder = queryDao.queryBuilder();
                // stepId is a primitive and is always part of the filter, so a row stored under a
                // different step is never matched even when the other four fields agree.
                List<ImagePhoto> photoList = builder.where(
                        ImagePhotoDao.Properties.TaskMainId.eq(tmId),
                        ImagePhotoDao.Properties.SubTaskId.eq(subId),
                        ImagePhotoDao.Properties.StepId.eq(stepId),
                        ImagePhotoDao.Properties.CheckId.eq(checkId),
                        ImagePhotoDao.Properties.PhotoPath.eq(photoPath))
                        .list();
                if (photoList != null && photoList.size() > 0) {
                    returnPhoto = photoList.get(0);
                    // Only the first match is deleted; further rows with the same five fields stay
                    // in the table.
                    queryDao.delete(returnPhoto);
                }
            } else {
                SimpleLogUtil.i("JSONRPCUtil", "没有待删除的 ImagePhoto");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnPhoto;
    }

    /**
     * 更新照片类型；找到并更新了照片时返回false，否则返回true，出错时返回false
     */
    public static boolean updateDoorPhoto(Context context, Long tmId, Long subId,
                                          int stepId, Long checkId, String photoPath, Long type) {
        boolean isOK = true;
        try {
            if (tmId != null && subId != null && checkId != null && photoPath != null) {
                ImagePhotoDao queryDao = DBHelper.getInstance(context).getmIPhotoDao();
                QueryBuilder<ImagePhoto> builder = queryDao.queryBuilder();
                List<ImagePhoto> photoList = builder.where(
                        ImagePhotoDao.Properties.TaskMainId.eq(tmId),
                        ImagePhotoDao.Properties.SubTaskId.eq(subId),
                        ImagePhotoDao.Properties.StepId.eq(stepId),
                        ImagePhotoDao.Properties.CheckId.eq(checkId),
                        ImagePhotoDao.Properties.PhotoPath.eq(photoPath))
                        .list();
                if (photoList != null && photoList.size() > 0) {
                    ImagePhoto returnPhoto = photoList.get(0);
                    returnPhoto.setType(type);
                    queryDao.update(returnPhoto);
                    isOK = false;
                }
            } else {
                SimpleLogUtil.i("JSONRPCUtil", "没有待更新的 ImagePhoto");
            }
        } catch (Exception e) {
            e.printStackTrace();
            isOK = false;
        }

        return isOK;
    }

    /**
     * 直接保存附件
     */
    public static boolean saveAttach(Context context, Attachment attachment) {
        boolean isOK = true;
        try {
            AttachmentDao attachmentDao = DBHelper.getInstance(context).getAttachmentDao();
            // Inserts or overwrites by primary key, so saving the same attachment twice leaves a
            // single row.
            attachmentDao.insertOrReplace(attachment);
        } catch (Exception e) {
            e.printStackTrace();
            isOK = false;
        }
        return isOK;
    }

    /**
     * 生成附件下载地址
     *
     * @param iconId 附件id
     * @return 返回附件下载地址
     */
    public static String constructDownloadUrl(String iconId) {
        return constructDownloadUrl(iconId,"5");
    }

    /**
     * String concatenation turns a null attId into the text "null" in the URL.
     */
    public static String constructDownloadUrl(Attachment attachment) {
        return constructDownloadUrl("" + attachment.getAttId(),attachment.getSourceType());
    }

    public static String constructDownloadUrl(TaskAttachment attachment,String sourceType) {
        return constructDownloadUrl("" + attachment.getAttachmentId(),sourceType);
    }

    /**
     * The token is read at each call, so a URL built before a re-login keeps the old token. With
     * token t, id 42 and source type 5 the result is the prefix followed by
     * t&attId=42&sourceType=5; no part is URL-encoded.
     */
    public static String constructDownloadUrl(String iconId,String sourceType) {
        String accessToken = AuthorizeManager.sharedInstance().getAccessTokenDirectly();
        return UrlFunctions.JSONRPC_File_Download_PREFIX + accessToken + "&attId=" + iconId + "&sourceType=" + sourceType;
    }

    public static List<Attachment> findAttachmentByCheckid(Context context, Long checkId, Long pc) {
        List<Attachment> attachmentList = null;
        try {
            AttachmentDao attachmentDao = DBHelper.getInstance(context).getAttachmentDao();
            QueryBuilder<Attachment> queryBuilder = attachmentDao.queryBuilder();
            WhereCondition condition2 = null;
            // A null pc is translated to IS NULL because an equality test against null would match
            // no row at all.
            if (pc == null) {
                condition2 = AttachmentDao.Properties.Pc.isNull();
            } else {
                condition2 = AttachmentDao.Properties.Pc.eq(pc);
            }
            attachmentList = queryBuilder.where(AttachmentDao.Properties.CheckId.eq(checkId), condition2).orderAsc(AttachmentDao.Properties.AttId).list();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return attachmentList;
    }

    /**
     * Matches by checkId alone, so new and old attachments of a check come back together, ordered
     * by attId.
     */
    public static List<Attachment> findAttachmentByCheckid(Context context, Long checkId) {
        List<Attachment> attachmentList = null;
        try {
            AttachmentDao attachmentDao = DBHelper.getInstance(context).getAttachmentDao();
            QueryBuilder<Attachment> queryBuilder = attachmentDao.queryBuilder();
            attachmentList = queryBuilder.where(AttachmentDao.Properties.CheckId.eq(checkId)).orderAsc(AttachmentDao.Properties.AttId).list();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return attachmentList;
    }

    public static List<Attachment> findAllAttachmentInDB(Context context, Long checkId, boolean mustEqual) {
        List<Attachment> attachmentList = null;
        try {
            WhereCondition condition2 = null;
            AttachmentDao attachmentDao = DBHelper.getInstance(context).getAttachmentDao();
            QueryBuilder<Attachment> queryBuilder = attachmentDao.queryBuilder();
            if (mustEqual) {
                condition2 = AttachmentDao.Properties.CheckId.eq(checkId);
            } else {
                // SQL's <> skips rows whose CheckId is NULL, so such rows are returned in neither
                // mode.
                condition2 = AttachmentDao.Properties.CheckId.notEq(checkId);
            }
            attachmentList = queryBuilder.where(condition2).orderAsc(AttachmentDao.Properties.AttId).list();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return attachmentList;
    }
    /**
     * 查找旧附件列表
     *
     * @param taskMainId 工单checkID
     * @return 附件列表
     */
    public static List<Attachment> findOldAttachment(Context context, Long taskMainId) {
        List<Attachment> attachmentList = null;
        try {
            AttachmentDao attachmentDao = DBHelper.getInstance(context).getAttachmentDao();
            QueryBuilder<Attachment> queryBuilder = attachmentDao.queryBuilder();
            // Excludes records tagged New_PC_no by the upload parsers; rows with a NULL pc are
            // excluded too, because SQL's <> never matches NULL.
            attachmentList = queryBuilder.where(AttachmentDao.Properties.CheckId.eq(taskMainId),
                    AttachmentDao.Properties.Pc.notEq(TaskUtils.New_PC_no)).
                    orderAsc(AttachmentDao.Properties.AttId).
                    orderDesc(AttachmentDao.Properties.CreateTime).
                    list();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return attachmentList;
    }

    /**
     * Reads "templateList"; a missing key or a parse failure returns null.
     */
    public static List<TaskMb> parseTaskMbList(Context context, final String data) {
        List<TaskMb> mbList = null;
        try {
            JSONObject result = JSONObject.parseObject(data);
            JSONArray oAttachmentFileList = result.getJSONArray("templateList");
            mbList = JSON.parseArray(oAttachmentFileList.toString(), TaskMb.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mbList;
    }

    /**
     * Like parseUploadAttachmentID but returns the raw first Attachment; unlike
     * parseUploadAttachment it neither tags nor saves anything.
     */
    public static Attachment parseUploadAvatar(Context context, final String data) {
        Attachment returnAttach = null;
        List<Attachment> attachList;
        try {
            SimpleLogUtil.i("JSONRPCUtil", "返回结果：" + data);

            JSONObject result = JSONObject.parseObject(data);
            JSONArray oAttachmentFileList = result.getJSONArray("attachmentFileList");
            attachList = JSON.parseArray(oAttachmentFileList.toString(), Attachment.class);
            if (attachList.size() > 0) {
                returnAttach = attachList.get(0);
            } else {
                SimpleLogUtil.i(context, "没有返回上传记录");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return returnAttach;
    }

    /**
     * Reads the single "attachmentFile" object without touching the database; a missing key ends
     * in null.
     */
    public static Attachment parseUpdateAvatar(Context context, final String data) {
        Attachment returnAttach = null;
        Attachment attach;
        try {
            SimpleLogUtil.i("JSONRPCUtil", "返回结果：" + data);

            JSONObject result = JSONObject.parseObject(data);
            JSONObject oAttachmentFileList = result.getJSONObject("attachmentFile");
            attach = JSON.parseObject(oAttachmentFileList.toString(), Attachment.class);
            returnAttach = attach;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return returnAttach;
    }

    /**
     * Writes the whole User row, not just the photo id, so every field the caller holds replaces
     * the stored one.
     */
    public static boolean updateUserAvatar(Context context, User user) {
        boolean isOK = true;
        try {
            SimpleLogUtil.i("JSONRPCUtil", "更新photoID=" + user.getPhotoId());
            UserDao userDao = DBHelper.getInstance(context).getUserDao();
            userDao.insertOrReplace(user);
        } catch (Exception e) {
            e.printStackTrace();
            isOK = false;
        }
        return isOK;
    }
    /**
     * 解析地址列表
     * @param data 返回数据
     * @return 返回地址列表
     */
    public static List<Address> parseAddress(final String data) {
        List<Address> addressList = null;
        try {
            JSONObject result = JSONObject.parseObject(data);
            JSONArray oAttachmentFileList = result.getJSONArray("regionList");
            addressList = JSON.parseArray(oAttachmentFileList.toString(), Address.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return addressList;
    }


    /**
     * Reads "execTraceList" and returns null on any failure, with no database write.
     */
    public static List<ExecTrace> parseVisitHistory(final String data) {
        List<ExecTrace> traceList = null;
        try {
            JSONObject result = JSONObject.parseObject(data);
            JSONArray taskMainList = result.getJSONArray("execTraceList");
            traceList = JSON.parseArray(taskMainList.toString(), ExecTrace.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return traceList;
    }

    /**
     * Reads "inStockList" into WareSheet entries; sheets is set to null explicitly in the catch
     * because it has no initial value.
     */
    public static List<WareSheet> parseInStockList(Context context, final String data) {
        List<WareSheet> sheets;
        try {
            JSONObject result = JSONObject.parseObject(data);
            JSONArray inArray = result.getJSONArray("inStockList");
            sheets = JSONArray.parseArray(inArray.toString(), WareSheet.class);
        } catch (Exception e) {
            e.printStackTrace();
            sheets = null;
        }
        return sheets;
    }

    /**
     * Mirror of parseInStockList for "outStockList" and WareOutSheet, with null returned on
     * failure.
     */
    public static List<WareOutSheet> parseOutStockList(Context context, final String data) {
        List<WareOutSheet> sheets;
        try {
            JSONObject result = JSONObject.parseObject(data);
            JSONArray inArray = result.getJSONArray("outStockList");
            sheets = JSONArray.parseArray(inArray.toString(), WareOutSheet.class);
        } catch (Exception e) {
            e.printStackTrace();
            sheets = null;
        }
        return sheets;
    }
}
