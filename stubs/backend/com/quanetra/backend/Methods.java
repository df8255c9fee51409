/*
 * Part of the stand-in for the app's server (the real one can't be had): the JSON-RPC methods the app
 * calls (named in com.quanetra.www.net.UrlFunctions and the scanner's screens, sent by
 * com.quanetra.www.utils.Tools and the two JSONRPCUtil classes), each answered in the fields the app's
 * parsers and models read, computed from the in-memory Store and the request.
 */
package com.quanetra.backend;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

public class Methods {

    /** A failure reply: result {success:false, code, codeMsg}. */
    static class Fail extends RuntimeException {
        final String code;

        Fail(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static final int PAGE_SIZE = 20;
    static final String[] TASK_KEYS = {"taskMainId", "subTaskId", "tmbTypeCode", "taskName", "taskDescription", "priority",
            "taskStartTime", "taskFinishTime", "taskStatus", "workShopId", "taskCreateUser", "taskCreateUserDisplayName",
            "inStockNo", "outStockNo", "orderNo"};
    static final String[] USER_HIDDEN = {"password", "userMenuList", "isSpAdmin", "deviceId", "pushState"};

    private final Store s;
    /** The address the server is reached at (set on start), for the urls it answers. */
    String base;

    Methods(Store store) {
        this.s = store;
    }

    /** Runs one method for user (null on the log-in endpoint); the result gets success/code added by the caller. */
    JSONObject call(String method, JSONArray p, JSONObject user) {
        synchronized (s) {
            if (user == null && !method.equals("userService.validateUserNew") && !method.equals("userService.validateUser")
                    && !method.equals("anonRpcServiceImpl.recordScannerLocation")) {
                throw new Fail("invalidToken", "登录已失效，请重新登录");
            }
            JSONObject r = new JSONObject(true);
            switch (method) {
                // ------------------------------------------------ user
                case "userService.validateUserNew":
                case "userService.validateUser": {
                    JSONObject u = s.find("users", "loginName", str(p, 0));
                    if (u == null || !u.getString("password").equals(str(p, 1))) {
                        throw new Fail("loginFailed", "用户名或密码错误");
                    }
                    r.put("token", s.login(u));
                    r.put("isSpAdmin", u.getBooleanValue("isSpAdmin"));
                    r.put("userMenuList", u.getJSONArray("userMenuList") == null ? new JSONArray() : u.getJSONArray("userMenuList"));
                    r.put("user", publicUser(u));
                    return r;
                }
                case "userService.searchUserInfo": {
                    JSONObject u = arg(p, 0) == null ? user : s.find("users", "userId", arg(p, 0));
                    if (u == null) {
                        throw new Fail("error", "用户不存在");
                    }
                    r.put("userInfo", publicUser(u));
                    return r;
                }
                case "userService.changeUserPassword": {
                    JSONObject u = s.find("users", "loginName", str(p, 0));
                    if (u == null || !u.getLong("userId").equals(user.getLong("userId"))) {
                        throw new Fail("error", "只能修改自己的密码");
                    }
                    if (!u.getString("password").equals(str(p, 1))) {
                        throw new Fail("oldPasswordError", "原密码不正确");
                    }
                    if (str(p, 2) == null || str(p, 2).isEmpty()) {
                        throw new Fail("error", "新密码不能为空");
                    }
                    u.put("password", str(p, 2));
                    return r;
                }
                case "userService.updateUserDeviceId":
                    user.put("deviceId", str(p, 0));
                    user.put("pushState", (Integer) (arg(p, 2) == null ? null : ((Number) arg(p, 2)).intValue()));
                    return r;

                // ------------------------------------------------ messages
                case "messagePushService.queryMessageForPage": {
                    JSONArray status = arr(p, 0);
                    String type = str(p, 3);
                    List<JSONObject> out = new ArrayList<JSONObject>();
                    for (JSONObject m : myMessages(user)) {
                        if ((type == null || type.equals(m.getString("messageType")))
                                && (status == null || status.isEmpty() || status.contains(m.getInteger("status"))
                                || status.contains(m.getLong("status")))) {
                            JSONObject c = copy(m);
                            c.remove("content");
                            out.add(c);
                        }
                    }
                    r.put("resultLst", page(out, p, 1));
                    return r;
                }
                case "messagePushService.getMessage": {
                    r.put("data", message(user, lng(p, 0)));
                    return r;
                }
                case "messagePushService.updateMessageStatusToRead": {
                    message(user, lng(p, 0));
                    JSONArray read = readSet(user);
                    if (!read.contains(lng(p, 0))) {
                        read.add(lng(p, 0));
                    }
                    return r;
                }
                case "messagePushService.getMessageCount": {
                    int n = 0;
                    for (JSONObject m : myMessages(user)) {
                        n += m.getIntValue("status") == 3 ? 0 : 1;
                    }
                    r.put("count", n);
                    return r;
                }

                // ------------------------------------------------ tasks
                case "appTaskService.queryTemplateList": {
                    JSONArray out = new JSONArray();
                    for (Object o : s.list("templates")) {
                        JSONObject t = (JSONObject) o;
                        if (str(p, 0) == null || str(p, 0).equals(t.getString("tmbTypeCode"))) {
                            JSONObject c = copy(t);
                            c.remove("stepList");
                            out.add(c);
                        }
                    }
                    r.put("templateList", out);
                    return r;
                }
                case "appTaskService.queryMyPendingSubTaskListForPage": {
                    List<JSONObject> out = new ArrayList<JSONObject>();
                    for (JSONObject t : tasks(user, null, false, str(p, 2))) {
                        if ("123".contains(t.getString("taskStatus"))) {
                            out.add(taskModel(t, dbl(p, 0), dbl(p, 1)));
                        }
                    }
                    r.put("resultLst", page(out, p, 3));
                    return r;
                }
                case "appTaskService.queryFinishedSDListForPage": {
                    List<JSONObject> out = new ArrayList<JSONObject>();
                    for (JSONObject t : tasks("1".equals(str(p, 3)) ? null : user, "TT_2_SD", false, str(p, 2))) {
                        if ("4".equals(t.getString("taskStatus"))) {
                            out.add(taskModel(t, dbl(p, 0), dbl(p, 1)));
                        }
                    }
                    r.put("resultLst", page(out, p, 4));
                    return r;
                }
                case "appTaskService.queryMySDTaskList":
                case "appTaskService.queryMyGDTaskList":
                case "appTaskService.queryMyXDTaskList": {
                    String type = method.contains("SD") ? "TT_2_SD" : method.contains("GD") ? "TT_2_LD" : "TT_2_XD";
                    List<JSONObject> out = new ArrayList<JSONObject>();
                    for (JSONObject t : tasks(user, type, true, null)) {
                        out.add(taskModel(t, null, null));
                    }
                    r.put("resultLst", page(out, p, 0));
                    return r;
                }
                case "pmsTaskService.queryTaskForPage": {
                    List<JSONObject> out = new ArrayList<JSONObject>();
                    for (JSONObject t : s.where("tasks", "workShopId", arg(p, 0))) {
                        out.add(taskModel(t, null, null));
                    }
                    r.put("resultLst", page(out, p, 1));
                    return r;
                }
                case "appTaskService.getSubTaskInfoNewV2":
                case "appTaskService.getSubTaskInfoNew":
                case "appTaskService.getSubTaskInfo":
                    return taskDetail(liveTask(lng(p, 1)), r);
                case "appTaskService.getTaskStepCheckInstanceInfo": {
                    JSONArray steps = steps(task(lng(p, 1)));
                    // each check with the photos uploaded for it (filed under the check's own id)
                    for (Object st : steps) {
                        for (Object c : orEmpty(((JSONObject) st).getJSONArray("checkList"))) {
                            ((JSONObject) c).put("lstAttFile", s.where("attachments", "checkId", ((JSONObject) c).get("id")));
                        }
                    }
                    r.put("resultLst", steps);
                    return r;
                }
                case "appTaskService.getProductsInfoBySubTaskId":
                    r.put("resultLst", page(orEmpty(task(lng(p, 1)).getJSONArray("taskInventoryList")), p, 2));
                    return r;
                case "appTaskService.getTaskCompeteGoodsBySubTaskId":
                    r.put("resultLst", page(orEmpty(task(lng(p, 1)).getJSONArray("taskCompetitiveProductList")), p, 2));
                    return r;
                case "appTaskService.queryTaskExecTraceList": {
                    JSONArray out = new JSONArray();
                    for (Object o : s.list("execTraces")) {
                        JSONObject e = (JSONObject) o;
                        if (arg(p, 0) != null ? same(arg(p, 0), e.get("subTaskId")) : same(arg(p, 1), e.get("workShopId"))) {
                            out.add(e);
                        }
                    }
                    r.put("execTraceList", out);
                    return r;
                }
                case "appTaskService.saveSubTaskExecTrace": {
                    JSONObject e = copy(obj(p, 0));
                    JSONObject t = liveTask(e.getLong("subTaskId"));
                    e.put("id", s.newId());
                    e.put("creationTime", System.currentTimeMillis());
                    e.put("userId", user.getLong("userId"));
                    s.list("execTraces").add(e);
                    if ("1".equals(t.getString("taskStatus"))) {
                        t.put("taskStatus", "2");
                    }
                    return r;
                }
                case "appTaskService.createTask": {
                    JSONObject a = obj(p, 0);
                    JSONObject tpl = s.find("templates", "mbId", a.get("taskTemplateId"));
                    if (tpl == null) {
                        throw new Fail("error", "任务模板不存在");
                    }
                    Long workshopId = a.getLong("workshopId");
                    if (workshopId == null) {
                        // a shop scan of a new shop: the shop is recorded when the task is saved
                        JSONObject w = new JSONObject(true);
                        w.put("id", workshopId = s.newId());
                        w.put("status", "0");
                        w.put("excuteUserId", user.getString("userId"));
                        w.put("createTime", System.currentTimeMillis());
                        w.put("creator", user.getString("userId"));
                        s.list("workshops").add(w);
                    } else if (s.find("workshops", "id", workshopId) == null) {
                        throw new Fail("error", "门店不存在");
                    }
                    JSONObject t = newTask(tpl, workshopId, user);
                    t.put("taskName", a.getString("taskName") == null ? tpl.getString("mbName") : a.getString("taskName"));
                    t.put("taskDescription", a.getString("taskDescription"));
                    t.put("priority", a.getString("taskPriority") == null ? 1 : Integer.parseInt(a.getString("taskPriority")));
                    if (a.getLong("taskStartTime") != null) {
                        t.put("taskStartTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(a.getLong("taskStartTime"))));
                    }
                    if (a.getLong("taskFinishTime") != null) {
                        t.put("taskFinishTime", a.getLong("taskFinishTime"));
                    }
                    r.put("taskName", t.getString("taskName"));
                    r.put("mainTaskId", t.getLong("taskMainId"));
                    r.put("subTaskId", t.getLong("subTaskId"));
                    return r;
                }
                case "appTaskService.createGDTaskFromSDTask": {
                    JSONObject sd = task(lng(p, 0));
                    JSONObject tpl = s.find("templates", "tmbTypeCode", "TT_2_LD");
                    JSONObject t = newTask(tpl, sd.getLong("workShopId"), user);
                    t.put("executorId", sd.get("executorId"));
                    t.put("taskDescription", "由扫店任务 " + sd.get("subTaskId") + " 转成");
                    r.put("mainTaskId", t.getLong("taskMainId"));
                    r.put("subTaskId", t.getLong("subTaskId"));
                    return r;
                }
                case "appTaskService.saveTaskInfo":
                    saveTaskInfo(obj(p, 0));
                    return r;
                case "appTaskService.deleteTask": {
                    JSONObject t = task(lng(p, 0));
                    if (!user.getString("userId").equals(t.getString("taskCreateUser")) || "3".equals(t.getString("taskStatus"))) {
                        throw new Fail("error", "只能删除自己创建且未整改的任务");
                    }
                    s.list("tasks").remove(t);
                    return r;
                }
                case "appTaskService.saveInstockProductInfoWithTask": {
                    JSONObject a = obj(p, 0);
                    JSONObject t = liveTask(a.getLong("subTaskId"));
                    if ("4".equals(t.getString("taskStatus"))) {
                        throw new Fail("invalidTask", "该任务已完成");
                    }
                    for (Object o : orEmpty(a.getJSONArray("lstWorkshopInstockProductReq"))) {
                        JSONObject in = (JSONObject) o;
                        for (Object o2 : orEmpty(t.getJSONArray("taskWorkshopInstockProductList"))) {
                            JSONObject row = (JSONObject) o2;
                            if (same(row.get("id"), in.get("id"))) {
                                row.put("actualQuantity", in.getIntValue("actualQuantity"));
                                addStock(t.getLong("workShopId"), row.getString("sku"), in.getIntValue("actualQuantity"));
                            }
                        }
                    }
                    finish(t);
                    return r;
                }
                case "appTaskService.getTaskToDoCount": {
                    int n = 0;
                    for (JSONObject t : tasks(user, null, false, null)) {
                        n += "123".contains(t.getString("taskStatus")) ? 1 : 0;
                    }
                    r.put("count", n);
                    return r;
                }

                // ------------------------------------------------ workshops
                case "appTaskService.queryWorkshopListByPage": {
                    List<JSONObject> out = new ArrayList<JSONObject>();
                    for (Object o : s.list("workshops")) {
                        if (((JSONObject) o).getString("workShopName") != null
                                && matches((JSONObject) o, str(p, 0), "workShopName", "workshopNamePinyin", "workShopCode")) {
                            out.add((JSONObject) o);
                        }
                    }
                    r.put("workshopList", page(out, p, 2));
                    return r;
                }
                case "workShopServiceImpl.queryWorkshopForPage": {
                    JSONObject q = obj(p, 0);
                    String status = q.getString("status");
                    Double lon = q.getDouble("longitude"), lat = q.getDouble("latitude");
                    List<JSONObject> out = new ArrayList<JSONObject>();
                    for (Object o : s.list("workshops")) {
                        JSONObject w = (JSONObject) o;
                        if (w.getString("workShopName") != null
                                && matches(w, q.getString("workshopName"), "workShopName", "workshopNamePinyin", "workShopAddress")
                                && matches(w, q.getString("workShopCode"), "workShopCode")
                                && region(q.get("provinceId"), w.get("provinceId")) && region(q.get("cityId"), w.get("cityId"))
                                && region(q.get("regionId"), w.get("regionId"))
                                && (status == null || status.isEmpty() || (("," + status + ",").contains("," + w.getString("status") + ",")))) {
                            JSONObject c = copy(w);
                            if (lon != null && lat != null && w.getDouble("longitude") != null) {
                                c.put("relativeDistance", distance(lon, lat, w.getDouble("longitude"), w.getDouble("latitude")));
                                // the list shows relativeDistance but sorts "nearest first" by distanceFromMe
                                c.put("distanceFromMe", c.get("relativeDistance"));
                            }
                            out.add(c);
                        }
                    }
                    r.put("resultLst", page(out, p, 0));
                    return r;
                }
                case "workShopServiceImpl.update": {
                    JSONObject in = obj(p, 0);
                    JSONObject w = s.find("workshops", "id", in.get("id"));
                    if (w == null) {
                        throw new Fail("error", "门店不存在");
                    }
                    checkWorkshopName(in.getString("workShopName"), w);
                    putAll(w, in);
                    w.put("updateTime", System.currentTimeMillis());
                    return r;
                }
                case "workshopEmpService.queryWorkshopEmployeeByWorkshop":
                case "workshopEmpService.queryWorkshopEmployeeList":
                    r.put("resultLst", s.where("employees", "workshopId", arg(p, 0)));
                    return r;

                // ------------------------------------------------ products
                case "productServiceImpl.queryProductForPage": {
                    JSONObject q = obj(p, 0);
                    List<JSONObject> out = new ArrayList<JSONObject>();
                    for (Object o : s.list("products")) {
                        JSONObject pr = (JSONObject) o;
                        if (matches(pr, q.getString("name"), "name", "sku") && in(q.getJSONArray("oilTypeList"), pr.get("category"))
                                && in(q.getJSONArray("viscosityList"), pr.get("viscosity"))
                                && in(q.getJSONArray("capacityList"), pr.get("capacity"))) {
                            JSONObject c = copy(pr);
                            c.remove("competingProducts");
                            out.add(c);
                        }
                    }
                    r.put("resultLst", page(out, p, 0));
                    return r;
                }
                case "productServiceImpl.getCompetingProducts": {
                    JSONObject pr = s.find("products", "id", arg(p, 0));
                    JSONArray out = new JSONArray();
                    for (Object id : pr == null ? new JSONArray() : orEmpty(pr.getJSONArray("competingProducts"))) {
                        JSONObject c = s.find("competitors", "id", id);
                        if (c != null) {
                            out.add(c);
                        }
                    }
                    r.put("resultLst", out);
                    return r;
                }

                // ------------------------------------------------ inventory / orders
                case "appOrderService.queryActualOrdersByWorkshop": {
                    long from = num(p, 1), to = num(p, 2) + 24L * 3600 * 1000;
                    JSONArray out = new JSONArray();
                    for (JSONObject o : s.where("actualOrders", "workshopId", arg(p, 0))) {
                        long d = time(o.getString("orderDate"), "yyyy-MM-dd HH:mm:ss");
                        if (d >= from && d < to) {
                            out.add(o);
                        }
                    }
                    r.put("orderList", out);
                    return r;
                }
                case "workShopServiceImpl.getWorkshopInventoryDetail":
                case "appInventoryService.queryInventoryByWorkshop":
                case "inventoryService.queryInventoryByWorkshopId": {
                    JSONArray out = new JSONArray();
                    for (JSONObject inv : s.where("inventory", "workshopId", arg(p, 0))) {
                        JSONObject pr = s.find("products", "id", inv.get("productId"));
                        if (pr != null && in(arr(p, 1), pr.get("category")) && in(arr(p, 2), pr.get("viscosity"))
                                && in(arr(p, 3), pr.get("capacity"))) {
                            JSONObject row = new JSONObject(true);
                            row.put("id", inv.getString("id"));
                            row.put("sku", pr.get("sku"));
                            row.put("name", pr.get("name"));
                            row.put("productName", pr.get("name"));
                            row.put("iconId", pr.get("iconId"));
                            row.put("productPhoto", pr.get("iconId"));
                            row.put("salePrice", pr.get("salePrice"));
                            row.put("quantity", inv.getString("quantity"));
                            row.put("replenishQuantity", inv.getString("replenishQuantity"));
                            out.add(row);
                        }
                    }
                    r.put("resultLst", out);
                    return r;
                }
                case "appOrderService.createPotentialOrderByInventoryWidthReceiveInfo":
                case "appOrderService.createPotentialOrderByInventory": {
                    JSONObject order = new JSONObject(true);
                    order.put("orderNo", "PT" + s.newId());
                    order.put("workshopId", arg(p, 0));
                    order.put("items", arr(p, 1));
                    order.put("address", str(p, 2));
                    order.put("person", str(p, 3));
                    order.put("tel", str(p, 4));
                    order.put("createTime", System.currentTimeMillis());
                    for (Object o : orEmpty(arr(p, 1))) {
                        JSONObject inv = s.find("inventory", "id", ((JSONObject) o).get("id"));
                        if (inv != null) {
                            inv.put("replenishQuantity", ((JSONObject) o).getString("replenishQuantity"));
                        }
                    }
                    s.list("potentialOrders").add(order);
                    r.put("orderNo", order.getString("orderNo"));
                    return r;
                }
                case "orderService.queryOrderForApp": {
                    JSONArray types = arr(p, 1);
                    List<JSONObject> out = new ArrayList<JSONObject>();
                    for (JSONObject o : s.where("workshopOrders", "workshopId", arg(p, 0))) {
                        if (in(types, o.get("orderType"))) {
                            JSONObject c = new JSONObject(true);
                            for (String k : new String[] {"id", "orderNo", "orderType", "orderTypeText", "createTime", "statusText"}) {
                                c.put(k, o.get(k));
                            }
                            out.add(c);
                        }
                    }
                    r.put("resultLst", page(out, p, 2));
                    return r;
                }
                case "orderService.getO2oOrder":
                case "orderService.getWorkshopOrder":
                case "orderService.getO2oCardOrder": {
                    JSONObject o = s.find("workshopOrders", "id", arg(p, 0));
                    if (o == null) {
                        throw new Fail("error", "订单不存在");
                    }
                    r.put("data", o);
                    return r;
                }

                // ------------------------------------------------ oil verification
                case "oilVerificationService.queryMechanicVerificationInfo": {
                    int verified = 0, scanned = 0;
                    for (JSONObject v : s.where("verifications", "mechanicId", arg(p, 0))) {
                        verified += v.getIntValue("verifiedCapacity");
                        scanned += v.getIntValue("scannedCapacity");
                    }
                    JSONObject d = new JSONObject(true);
                    d.put("verifiedTotalCapacity", verified);
                    d.put("scannedTotalCapacity", scanned);
                    r.put("data", d);
                    return r;
                }
                case "oilVerificationService.queryReportByWorkshopForMonth": {
                    Map<String, Integer> months = new LinkedHashMap<String, Integer>();
                    for (JSONObject v : s.where("verifications", "workshopId", arg(p, 0))) {
                        String m = v.getString("creationTime").substring(0, 7);
                        months.put(m, (months.containsKey(m) ? months.get(m) : 0) + v.getIntValue("capacity"));
                    }
                    JSONArray out = new JSONArray();
                    for (Map.Entry<String, Integer> e : months.entrySet()) {
                        JSONObject row = new JSONObject(true);
                        row.put("reportDate", e.getKey());
                        row.put("capacityF", String.valueOf(e.getValue()));
                        row.put("workshopId", arg(p, 0));
                        out.add(row);
                    }
                    r.put("resultLst", page(out, p, 1));
                    return r;
                }
                case "oilVerificationService.queryReportByWorkshopForMonthDetail": {
                    JSONArray out = new JSONArray();
                    for (JSONObject v : s.where("verifications", "workshopId", arg(p, 0))) {
                        if (v.getString("creationTime").startsWith(String.valueOf(str(p, 1)))) {
                            JSONObject row = copy(v);
                            row.put("creationTimeF", v.getString("creationTime"));
                            out.add(row);
                        }
                    }
                    r.put("resultLst", page(out, p, 2));
                    return r;
                }

                // ------------------------------------------------ mechanic QR
                case "mechanicQrcodeService.getEnterpriseQrcodeUrl": {
                    // the url at which the QR image filed for the user's enterprise (orgId) is served
                    JSONObject qr = null;
                    for (JSONObject a : s.where("attachments", "sourceId", user.get("orgId"))) {
                        qr = "enterpriseQrcode".equals(a.getString("sourceType")) ? a : qr;
                    }
                    if (qr == null) {
                        throw new Fail("error", "企业二维码不存在");
                    }
                    r.put("data", base + "downloadFile.do?attId=" + qr.get("attId"));
                    return r;
                }

                // ------------------------------------------------ warehouse (scanner module)
                case "appStockService.getStockInfoByStockNo": {
                    // the app opens types 1 and 2 on its out-stock screen and reports any other type
                    // (an in-stock sheet too) as no sheet
                    JSONObject out = s.find("outStocks", "stockOutNo", str(p, 0));
                    r.put("type", out != null ? 2 : 0);
                    if (out != null) {
                        r.put("stock", sheetOnly(out));
                        r.put("productList", out.get("productList"));
                    }
                    return r;
                }
                case "appInStockService.queryInStockListByPage":
                case "appOutStockService.queryOutStockListByPage": {
                    boolean isIn = method.startsWith("appIn");
                    List<JSONObject> out = new ArrayList<JSONObject>();
                    for (Object o : s.list(isIn ? "inStocks" : "outStocks")) {
                        JSONObject sh = (JSONObject) o;
                        if ((str(p, 1) == null || str(p, 1).equals(sh.getString("status")))
                                && matches(sh, str(p, 0), "stockInNo", "stockOutNo", "deliveryNumber", "orderNo")
                                && matches(sh, str(p, 4), "stockToOrgname", "stockFromOrgname", "stockInNo", "stockOutNo")) {
                            out.add(sheetOnly(sh));
                        }
                    }
                    r.put(isIn ? "inStockList" : "outStockList", page(out, p, 2));
                    return r;
                }
                case "appInStockService.getInStockDetailByStockInNo":
                case "appOutStockService.getOutStockDetailByStockOutNo": {
                    boolean isIn = method.startsWith("appIn");
                    JSONObject sh = s.find(isIn ? "inStocks" : "outStocks", isIn ? "stockInNo" : "stockOutNo", str(p, 0));
                    if (sh == null) {
                        throw new Fail("error", "单据不存在");
                    }
                    r.put(isIn ? "instock" : "outstock", sheetOnly(sh));
                    r.put("productList", sh.get("productList"));
                    return r;
                }
                case "qrCodeService.getProductInfoForStockScan":
                case "qrCodeService.getProductInfoByLogisticsCode":
                case "qrCodeService.getProductInfoByQrcode":
                case "qrCodeService.getProductInfoAndCheckValidateByLogisticsCode": {
                    JSONObject c = s.find("codes", "code", str(p, 0));
                    if (c == null) {
                        throw new Fail("codeNotFound", "未找到条码 " + str(p, 0) + " 对应的产品");
                    }
                    JSONObject pr = s.find("products", "sku", c.get("sku"));
                    r.put("codeType", c.getString("codeType"));
                    r.put("productCount", c.getIntValue("productCount"));
                    r.put("bottleCode", c.get("bottleCode"));
                    JSONObject info = new JSONObject(true);
                    info.put("sku", c.get("sku"));
                    info.put("productName", pr == null ? null : pr.get("name"));
                    info.put("capacity", pr == null ? null : pr.get("capacity"));
                    info.put("viscosity", pr == null ? null : pr.get("viscosity"));
                    r.put("productInfo", info);
                    return r;
                }
                case "appInStockService.confirmInStock":
                case "appOutStockService.confirmOutStock": {
                    boolean isIn = method.startsWith("appIn");
                    String noKey = isIn ? "stockInNo" : "stockOutNo";
                    JSONObject in = obj(p, 0);
                    JSONObject sh = s.find(isIn ? "inStocks" : "outStocks", noKey, in.get(noKey));
                    if (sh == null) {
                        throw new Fail("error", "单据不存在");
                    }
                    if (!"1".equals(sh.getString("status"))) {
                        throw new Fail("error", "单据已确认，不能重复提交");
                    }
                    for (String k : new String[] {"scanGunNo", "scanPersonId", "scanPersonName", "remark"}) {
                        sh.put(k, in.get(k));
                    }
                    sh.put("status", "2");
                    sh.put(isIn ? "inTime" : "outTime", System.currentTimeMillis());
                    sh.put("updateTime", System.currentTimeMillis());
                    sh.put("qrCodeList", arr(p, 1));
                    String countKey = isIn ? "actualInCount" : "actualOutCount";
                    for (Object o : orEmpty(arr(p, 2))) {
                        JSONObject sent = (JSONObject) o;
                        JSONObject row = null;
                        for (Object o2 : orEmpty(sh.getJSONArray("productList"))) {
                            if (same(((JSONObject) o2).get("sku"), sent.get("sku"))) {
                                row = (JSONObject) o2;
                            }
                        }
                        if (row == null) {
                            row = copy(sent);
                            sh.getJSONArray("productList").add(row);
                        }
                        row.put(countKey, sent.getIntValue(countKey));
                    }
                    return r;
                }
                case "inventoryWarehouseService.getWarehouse": {
                    List<JSONObject> out = s.where("warehouses", "orgId", arg(p, 0));
                    r.put("resultLst", out);
                    return r;
                }
                case "inventoryVerificationService.selectTemporaryStorage": {
                    JSONObject d = s.map("stockCheckDrafts").getJSONObject(obj(p, 0).getString("code"));
                    JSONObject res = new JSONObject(true);
                    res.put("detail", d == null ? new JSONArray() : orEmpty(d.getJSONArray("detail")));
                    res.put("note", d == null ? "" : d.getString("note"));
                    r.put("resultLst", res);
                    return r;
                }
                case "inventoryVerificationService.temporarySave":
                case "inventoryVerificationService.inventorySave": {
                    JSONObject a = copy(obj(p, 0));
                    if (method.endsWith("temporarySave")) {
                        s.map("stockCheckDrafts").put(a.getString("code"), a);
                    } else {
                        s.map("stockCheckDrafts").remove(a.getString("code"));
                        a.put("id", s.newId());
                        a.put("createTime", System.currentTimeMillis());
                        s.list("stockChecks").add(a);
                    }
                    return r;
                }
                case "anonRpcServiceImpl.recordScannerLocation":
                    s.list("scannerLocations").add(p);
                    return r;

                // ------------------------------------------------ KPI, regions, dictionaries
                case "KPIService.getKPIData": {
                    JSONArray out = new JSONArray();
                    for (Object o : s.list("kpi")) {
                        JSONObject k = (JSONObject) o;
                        if (same(k.get("objectTypeCode"), arg(p, 0)) && same(k.get("objectId"), arg(p, 1))
                                && same(k.get("periodTypeCode"), arg(p, 3))
                                && (arg(p, 2) == null || num(p, 2) < 0 || same(k.get("kpiTypeId"), arg(p, 2)))) {
                            out.add(k);
                        }
                    }
                    r.put("resultLst", out);
                    return r;
                }
                case "regionServiceImpl.findFilteredRegionInfo":
                case "regionServiceImpl.findRegionInfo":
                    r.put("regionList", s.where("regions", "parentId", arg(p, 0) == null ? -1 : arg(p, 0)));
                    return r;
                case "dicService.getDicItemByDicTypeCode": {
                    JSONArray items = s.map("dictionaries").getJSONArray(str(p, 0));
                    r.put("resultLst", orEmpty(items));
                    return r;
                }
                default:
                    throw new Fail("methodNotFound", "未知的方法 " + method);
            }
        }
    }

    /** The flat reply of app/checkUpdate.do. */
    JSONObject checkUpdate(String currentVersion, String platform) {
        JSONObject v = s.map("appVersions").getJSONObject(platform == null ? "Android" : platform);
        JSONObject r = new JSONObject(true);
        int current;
        try {
            current = Integer.parseInt(currentVersion);
        } catch (NumberFormatException e) {
            current = 0;
        }
        boolean update = v != null && v.getIntValue("versionCode") > current;
        r.put("code", "success");
        r.put("update", update);
        r.put("force", v == null ? "N" : v.getString("force"));
        r.put("updateRemark", v == null ? "" : v.getString("updateRemark"));
        return r;
    }

    // ---------------------------------------------------------------- tasks

    private List<JSONObject> tasks(JSONObject user, String type, boolean orCreator, String keyword) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (Object o : s.list("tasks")) {
            JSONObject t = (JSONObject) o;
            JSONObject w = s.find("workshops", "id", t.get("workShopId"));
            boolean mine = user == null || same(t.get("executorId"), user.get("userId"))
                    || (orCreator && same(t.get("taskCreateUser"), user.get("userId")));
            if (mine && (type == null || type.equals(t.getString("tmbTypeCode")))
                    && (matches(t, keyword, "taskName") || (w != null && matches(w, keyword, "workShopName")))) {
                out.add(t);
            }
        }
        return out;
    }

    private JSONObject task(Long subTaskId) {
        JSONObject t = s.find("tasks", "subTaskId", subTaskId);
        if (t == null) {
            throw new Fail("error", "任务不存在");
        }
        return t;
    }

    /** A task that can still be opened: unknown or revoked ones give invalidTask. */
    private JSONObject liveTask(Long subTaskId) {
        JSONObject t = s.find("tasks", "subTaskId", subTaskId);
        if (t == null || "5".equals(t.getString("taskStatus"))) {
            throw new Fail("invalidTask", "该任务已失效");
        }
        return t;
    }

    private JSONObject newTask(JSONObject tpl, Long workshopId, JSONObject user) {
        JSONObject t = new JSONObject(true);
        t.put("taskMainId", s.newId());
        t.put("subTaskId", s.newId());
        t.put("templateId", tpl.get("mbId"));
        t.put("tmbTypeCode", tpl.getString("tmbTypeCode"));
        t.put("taskName", tpl.getString("mbName"));
        t.put("taskDescription", tpl.getString("taskDescription"));
        t.put("priority", 1);
        t.put("taskStatus", "1");
        t.put("taskStartTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        t.put("taskFinishTime", System.currentTimeMillis() + 7L * 24 * 3600 * 1000);
        t.put("workShopId", workshopId);
        t.put("taskCreateUser", user.getString("userId"));
        t.put("taskCreateUserDisplayName", user.getString("chName"));
        t.put("executorId", user.getLong("userId"));
        s.list("tasks").add(t);
        return t;
    }

    private JSONObject taskModel(JSONObject t, Double lon, Double lat) {
        JSONObject m = new JSONObject(true);
        for (String k : TASK_KEYS) {
            if (t.get(k) != null) {
                m.put(k, t.get(k));
            }
        }
        JSONObject w = s.find("workshops", "id", t.get("workShopId"));
        if (w != null) {
            m.put("workShopCode", w.get("workShopCode"));
            m.put("workShopName", w.get("workShopName"));
            m.put("workShopAddress", w.get("workShopAddress"));
            m.put("partnerCode", w.get("parnterCode"));
            m.put("partnerName", w.get("parnterName"));
            m.put("longitude", w.get("longitude"));
            m.put("latitude", w.get("latitude"));
            if (lon != null && lat != null && w.getDouble("longitude") != null) {
                m.put("distanceFromMe", distance(lon, lat, w.getDouble("longitude"), w.getDouble("latitude")));
                // the task row shows workShopRange as the distance to the shop
                m.put("workShopRange", m.get("distanceFromMe"));
            }
        }
        return m;
    }

    /** The task's own steps (a copy of its template's until saved), each with checkList and lstCheckItem. */
    private JSONArray steps(JSONObject t) {
        JSONArray steps = t.getJSONArray("stepList");
        if (steps == null) {
            JSONObject tpl = s.find("templates", "mbId", t.get("templateId"));
            steps = tpl == null ? new JSONArray() : (JSONArray) JSON.parse(JSON.toJSONString(orEmpty(tpl.getJSONArray("stepList"))), Feature.OrderedField);
            // each check of the task's own copy is an instance with its own id (photos are filed under it)
            for (Object st : steps) {
                for (Object c : orEmpty(((JSONObject) st).getJSONArray("checkList"))) {
                    ((JSONObject) c).put("id", s.newId());
                }
            }
            t.put("stepList", steps);
        }
        JSONArray out = (JSONArray) JSON.parse(JSON.toJSONString(steps), Feature.OrderedField);
        for (Object o : out) {
            JSONObject st = (JSONObject) o;
            st.put("lstCheckItem", st.get("checkList"));
        }
        return out;
    }

    private JSONObject taskDetail(JSONObject t, JSONObject r) {
        JSONObject w = s.find("workshops", "id", t.get("workShopId"));
        r.put("subTaskId", t.get("subTaskId"));
        r.put("taskMainId", t.get("taskMainId"));
        r.put("tmbTypeCode", t.get("tmbTypeCode"));
        r.put("workShopName", w == null ? null : w.get("workShopName"));
        r.put("lastFeedback", t.get("lastFeedback"));
        r.put("checkResult", t.get("checkResult"));
        r.put("stepList", steps(t));
        r.put("taskAttachmentList", orEmpty(t.getJSONArray("taskAttachmentList")));
        r.put("taskInventoryList", orEmpty(t.getJSONArray("taskInventoryList")));
        r.put("taskCompetitiveProductList", orEmpty(t.getJSONArray("taskCompetitiveProductList")));
        r.put("taskWorkshopInstockProductList", orEmpty(t.getJSONArray("taskWorkshopInstockProductList")));
        r.put("workshop", w == null ? new JSONObject() : w);
        r.put("workshopEmployeeList", s.where("employees", "workshopId", t.get("workShopId")));
        List<JSONObject> traces = s.where("execTraces", "subTaskId", t.get("subTaskId"));
        if (!traces.isEmpty()) {
            JSONObject last = traces.get(traces.size() - 1);
            r.put("startTime", last.get("startTime"));
            r.put("finishTime", last.get("finishTime"));
        }
        return r;
    }

    private void saveTaskInfo(JSONObject in) {
        JSONObject t = s.find("tasks", "subTaskId", in.get("subTaskId"));
        if (t == null) {
            throw new Fail("error", "任务不存在");
        }
        if ("4".equals(t.getString("taskStatus")) || "5".equals(t.getString("taskStatus"))) {
            throw new Fail("error", "任务已结束，不能重复提交");
        }
        JSONObject ws = in.getJSONObject("workShop");
        JSONObject w = s.find("workshops", "id", t.get("workShopId"));
        if (ws != null && w != null) {
            checkWorkshopName(ws.getString("workShopName"), w);
            ws.remove("id");
            putAll(w, ws);
        }
        steps(t);
        for (Object o : orEmpty(in.getJSONArray("stepList"))) {
            JSONObject sent = (JSONObject) o;
            for (Object o2 : t.getJSONArray("stepList")) {
                JSONObject st = (JSONObject) o2;
                if (same(st.get("stepId"), sent.get("stepId"))) {
                    for (Object c : orEmpty(sent.getJSONArray("checkList"))) {
                        JSONObject sc = (JSONObject) c;
                        for (Object c2 : orEmpty(st.getJSONArray("checkList"))) {
                            if (same(((JSONObject) c2).get("checkId"), sc.get("checkId"))) {
                                putAll((JSONObject) c2, sc);
                            }
                        }
                    }
                    st.put("statusCompleted", true);
                }
            }
        }
        if (in.get("attachmentList") != null) {
            t.put("taskAttachmentList", in.get("attachmentList"));
        }
        if (in.get("inventoryList") != null) {
            t.put("taskInventoryList", in.get("inventoryList"));
        }
        if (in.get("competitiveProductList") != null) {
            t.put("taskCompetitiveProductList", in.get("competitiveProductList"));
        }
        for (Object o : orEmpty(in.getJSONArray("workshopEmployeeList"))) {
            JSONObject e = copy((JSONObject) o);
            if (s.where("employees", "mobile", e.get("mobile")).isEmpty()) {
                e.put("id", s.newId());
                e.put("workshopId", t.get("workShopId"));
                s.list("employees").add(e);
            }
        }
        finish(t);
    }

    private void finish(JSONObject t) {
        t.put("taskStatus", "4");
        t.put("taskFinishTime", System.currentTimeMillis());
    }

    private void checkWorkshopName(String name, JSONObject self) {
        for (JSONObject o : s.where("workshops", "workShopName", name)) {
            if (o != self) {
                throw new Fail("error", "门店名称已存在：" + name);
            }
        }
    }

    private void addStock(Long workshopId, String sku, int n) {
        JSONObject pr = s.find("products", "sku", sku);
        if (pr == null || n == 0) {
            return;
        }
        for (JSONObject inv : s.where("inventory", "workshopId", workshopId)) {
            if (same(inv.get("productId"), pr.get("id"))) {
                inv.put("quantity", String.valueOf(inv.getIntValue("quantity") + n));
                return;
            }
        }
        JSONObject inv = new JSONObject(true);
        inv.put("id", s.newId());
        inv.put("workshopId", workshopId);
        inv.put("productId", pr.get("id"));
        inv.put("quantity", String.valueOf(n));
        inv.put("replenishQuantity", "0");
        s.list("inventory").add(inv);
    }

    // ---------------------------------------------------------------- users, messages

    private static JSONObject publicUser(JSONObject u) {
        JSONObject c = copy(u);
        for (String k : USER_HIDDEN) {
            c.remove(k);
        }
        return c;
    }

    private JSONArray readSet(JSONObject user) {
        JSONObject m = s.map("readMessages");
        JSONArray a = m.getJSONArray(user.getString("userId"));
        if (a == null) {
            a = new JSONArray();
            m.put(user.getString("userId"), a);
        }
        return a;
    }

    private List<JSONObject> myMessages(JSONObject user) {
        JSONArray read = readSet(user);
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (Object o : s.list("messages")) {
            JSONObject m = (JSONObject) o;
            if (m.get("userId") == null || same(m.get("userId"), user.get("userId"))) {
                JSONObject c = copy(m);
                c.remove("userId");
                c.put("status", read.contains(m.getLong("messageId")) ? 3 : 1);
                out.add(c);
            }
        }
        return out;
    }

    private JSONObject message(JSONObject user, Long id) {
        for (JSONObject m : myMessages(user)) {
            if (same(m.get("messageId"), id)) {
                return m;
            }
        }
        throw new Fail("error", "消息不存在");
    }

    // ---------------------------------------------------------------- helpers

    private static JSONObject sheetOnly(JSONObject sheet) {
        JSONObject c = copy(sheet);
        c.remove("productList");
        c.remove("qrCodeList");
        return c;
    }

    /** Items page of a list: the page index (0-based) and size are at params[i], params[i+1]. */
    private static JSONArray page(List<?> all, JSONArray p, int i) {
        int index = 0, size = PAGE_SIZE, from;
        Object a = i < p.size() ? p.get(i) : null;
        if (a instanceof JSONObject) {
            JSONObject q = (JSONObject) a;
            if (q.containsKey("start")) {
                from = q.getIntValue("start");
                size = q.getInteger("limit") == null ? PAGE_SIZE : q.getIntValue("limit");
                return slice(all, from, size);
            }
            index = q.getIntValue("pageIndex");
            size = q.getInteger("pageSize") == null ? PAGE_SIZE : q.getIntValue("pageSize");
        } else if (a instanceof Number) {
            index = ((Number) a).intValue();
            if (i + 1 < p.size() && p.get(i + 1) instanceof Number) {
                size = ((Number) p.get(i + 1)).intValue();
            }
        }
        return slice(all, index * size, size);
    }

    private static JSONArray slice(List<?> all, int from, int size) {
        JSONArray out = new JSONArray();
        for (int k = Math.max(from, 0); k < all.size() && k < from + size; k++) {
            out.add(all.get(k));
        }
        return out;
    }

    private static boolean matches(JSONObject o, String keyword, String... keys) {
        if (keyword == null || keyword.trim().isEmpty()) {
            return true;
        }
        for (String k : keys) {
            String v = o.getString(k);
            if (v != null && v.toLowerCase().contains(keyword.trim().toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    /** A region filter: null, 0 or -1 selects all. */
    private static boolean region(Object want, Object have) {
        return want == null || "0".equals(String.valueOf(want)) || "-1".equals(String.valueOf(want)) || same(want, have);
    }

    /** A list filter: null or empty selects all. */
    private static boolean in(JSONArray list, Object v) {
        if (list == null || list.isEmpty()) {
            return true;
        }
        for (Object o : list) {
            if (same(o, v)) {
                return true;
            }
        }
        return false;
    }

    static boolean same(Object a, Object b) {
        return a != null && b != null && String.valueOf(a).equals(String.valueOf(b));
    }

    /** Great-circle distance in metres. */
    static double distance(double lon1, double lat1, double lon2, double lat2) {
        double r1 = Math.toRadians(lat1), r2 = Math.toRadians(lat2);
        double dLat = r2 - r1, dLon = Math.toRadians(lon2 - lon1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(r1) * Math.cos(r2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return Math.round(2 * 6371000 * Math.asin(Math.sqrt(h)));
    }

    private static long time(String text, String pattern) {
        try {
            return new SimpleDateFormat(pattern).parse(text).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    static JSONObject copy(JSONObject o) {
        return JSON.parseObject(JSON.toJSONString(o), Feature.OrderedField);
    }

    private static void putAll(JSONObject to, JSONObject from) {
        for (Iterator<Map.Entry<String, Object>> it = from.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, Object> e = it.next();
            if (e.getValue() != null) {
                to.put(e.getKey(), e.getValue());
            }
        }
    }

    private static JSONArray orEmpty(JSONArray a) {
        return a == null ? new JSONArray() : a;
    }

    private static Object arg(JSONArray p, int i) {
        return i < p.size() ? p.get(i) : null;
    }

    private static String str(JSONArray p, int i) {
        Object o = arg(p, i);
        return o == null ? null : String.valueOf(o);
    }

    private static Long lng(JSONArray p, int i) {
        return arg(p, i) == null ? null : p.getLong(i);
    }

    private static long num(JSONArray p, int i) {
        return arg(p, i) == null ? 0 : p.getLongValue(i);
    }

    private static Double dbl(JSONArray p, int i) {
        return arg(p, i) == null ? null : p.getDouble(i);
    }

    private static JSONObject obj(JSONArray p, int i) {
        Object o = arg(p, i);
        if (!(o instanceof JSONObject)) {
            throw new Fail("badParams", "参数错误");
        }
        return (JSONObject) o;
    }

    private static JSONArray arr(JSONArray p, int i) {
        Object o = arg(p, i);
        if (o instanceof JSONArray) {
            return (JSONArray) o;
        }
        if (o instanceof String && !((String) o).isEmpty()) {
            return JSONArray.parseArray(JSON.toJSONString(((String) o).split(",")));
        }
        return null;
    }
}
