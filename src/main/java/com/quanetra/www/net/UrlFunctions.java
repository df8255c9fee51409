/*
 * Holds the server endpoint URLs and the JSON-RPC method-name strings that the app's network code
 * sends. Every endpoint URL is built by string concatenation from JSONRPC_BASE, which copies the
 * application class's Request_URL. Static initializers run in textual order, so the base is read
 * first, and every derived URL fixes its value once, when this class is first initialized. Because
 * paths are appended directly, the base must already end with a path separator. The *_PREFIX URLs
 * end in "?appToken=", and callers complete them by appending a token. The method names follow a
 * "service.method" form and are sent as-is.
 */
package com.quanetra.www.net;

import com.quanetra.www.application.ChevronApplication;

/**
 * @ClassName: UrlFunctions
 * @Description: jsonrpc相关函数的URL常量
 *
 */
public  final class UrlFunctions {

	 // ============== HTTP/URL Constants ==============
	public static String JSONRPC_BASE = ChevronApplication.Request_URL;
	/**
	 * This constant and the next two all resolve to the same wxPublicRpc.do endpoint and differ
	 * only in name, so changing one path does not change the others.
	 */
	public static final String JSONRPC_APP = JSONRPC_BASE + "wxPublicRpc.do";
	public static final String JSONRPC_APP_TASK = JSONRPC_BASE + "wxPublicRpc.do";
	public static final String JSONRPC_APP_PLATFORM_ = JSONRPC_BASE + "wxPublicRpc.do"; // 终端服务
	/**
	 * Login goes to its own endpoint rather than wxPublicRpc.do, so these login calls use a URL
	 * without an appToken prefix.
	 */
	public static final String JSONRPC_APP_LOGIN = JSONRPC_BASE + "appLoginRpc.do"; // 登录服务
	public static final String JSONRPC_File_Upload = JSONRPC_BASE + "uploadForAppAttchmentFile.do"; // 文件上传服务
	public static final String JSONRPC_File_Update = JSONRPC_BASE + "updateAttchmentFile.do"; // 文件更新服务
	public static final String JSONRPC_File_Upload_Or_Update = JSONRPC_BASE + "uploadSingleAttchmentFile.do"; // 文件上传服务,允许单个文件的重复上传和更新
	/**
	 * For example, with token abc this becomes base + "uploadForAppAttchmentFile.do?appToken=abc";
	 * the token value is appended without any encoding here.
	 */
	public static final String JSONRPC_File_Upload_PREFIX = JSONRPC_File_Upload + "?appToken="; // 文件上传服务
	public static final String JSONRPC_File_Update_PREFIX = JSONRPC_File_Update + "?appToken="; // 文件更新服务
	public static final String JSONRPC_File_Upload_Or_Update_PREFIX = JSONRPC_File_Upload_Or_Update + "?appToken="; // 文件上传服务
	// 文件上传服务（相对路径）
	public static final String File_Upload_Short = "uploadForAppAttchmentFile.do?appToken=";
	
	// File download URL:- 文件下载服务
	public static final String JSONRPC_File_Download = JSONRPC_BASE + "downloadAttachmentFile.do";
	/**
	 * Built from the download URL, so the caller appends the token and then any further parameters
	 * with "&".
	 */
	public static final String JSONRPC_File_Download_PREFIX = JSONRPC_File_Download + "?appToken=";
	
	/**
	 * This and the next two strings are identical at runtime, because JSONRPC_APP,
	 * JSONRPC_APP_TASK and JSONRPC_APP_PLATFORM_ share one path.
	 */
	public static final String JSONRPC_APP_PREFIX = JSONRPC_APP+"?appToken=";
	public static final String JSONRPC_APP_TASK_PREFIX = JSONRPC_APP_TASK+"?appToken=";
	public static final String JSONRPC_APP_PLATFORM_PREFIX = JSONRPC_APP_PLATFORM_ + "?appToken="; // 终端服务
	
	// 独立调用的函数，不适用于appTokenInterceptor 拦截器， start with /
	public static final String JSONRPC_USERAVATAR = JSONRPC_BASE + "downloadFile.do?attId=&sourceType=2&sourceId=";
	
	// 升级服务~
	public static final String UPDATE_VERSION = JSONRPC_BASE + "app/checkUpdate.do?";
	/**
	 * Unlike UPDATE_VERSION, which ends in "?" so the caller can append its own query, this URL is
	 * complete, with the platform parameter fixed to Android.
	 */
	public static final String  APK_DOWNLOAD = JSONRPC_BASE + "app/downloadLatestPackage.do?platform=Android";
	
	//JSONRPC 方法-- APP SIDE START------------------------------

	public final static String JSONRPC_METHOD_VALIDATEUSER = "userService.validateUser";
	/**
	 * The v2 name maps to validateUserNew and sits alongside validateUser, so each caller picks
	 * the server method it targets.
	 */
	public final static String JSONRPC_METHOD_VALIDATEUSER_v2 = "userService.validateUserNew";
	public final static String JSONRPC_METHOD_USERINFO = "userService.searchUserInfo";
	/**
	 * This JSON-RPC method checks for updates, separate from the plain HTTP UPDATE_VERSION URL
	 * above.
	 */
	public final static String JSONRPC_METHOD_CHECK_Version = "appPackageService.checkUpdate";
	public final static String JSONRPC__CHANGEPWD = "userService.changeUserPassword";
	public final static String JSONRPC_METHOD_UPDATEDEVICE = "userService.updateUserDeviceId";
	// 终端右下角信息框的数量
	public final static String JSONRPC_getMessageCount = "messagePushService.getMessageCount";
	/**App模版查询*/
	public final static String JSONRPC__TASK_TEMPLATE = "appTaskService.queryTemplateList";
	// 待办子任务列表
	public final static String JSONRPC_MAIN_TASK = "appTaskService.queryMyPendingSubTaskList";
	/**
	 * The "New" variant of the pending-subtask query is a distinct server method, not an alias of
	 * the one above.
	 */
	public final static String JSONRPC_MAIN_TASK_NEW = "appTaskService.queryMyPendingSubTaskListNew";
	// -------PMS app -----
//	PMS 子任务
	public final static String JSONRPC_QUERY_FINISHEDSDTASKLIST = "appTaskService.queryFinishedSDTaskList"; // 查询所有已完成任务（自由任务+指派任务）
	/**
	 * Method names like this are sent inside the request body, not appended to a URL.
	 */
	public final static String JSONRPC__QUERYTASKEXECTRACELIST = "appTaskService.queryTaskExecTraceList"; // 查询手机端生成子任务追踪列表
	public final static String JSONRPC_QUERY_FINISHEDSDTASKLISTBYSP = "appTaskService.queryFinishedSDTaskListBySp"; // 查询所有已完成任务（指派任务）

	/**
	 * The order, inventory and product methods below are all scoped through services whose names
	 * start with "app".
	 */
	public final static String JSONRPC__QUERY_ACTUALORDER = "appOrderService.queryActualOrdersByWorkshop";// 查询实际订单
	public final static String JSONRPC__QUERY_INVENTORY = "appInventoryService.queryInventoryByWorkshop";// 查询库存（小程序库存）
	public final static String JSONRPC__QUERY_PRODUCT = "appProductService.queryProducts"; // 查询产品
	public final static String JSONRPC__CREATE_INVENTORY = "appOrderService.createPotentialOrderByInventory"; // 生成潜客单+归档
	/**
	 * This method takes the receiver information in addition to the plain
	 * createPotentialOrderByInventory call above.
	 */
	public final static String JSONRPC__CREATE_INVENTORY_WITH_Receiver = "appOrderService.createPotentialOrderByInventoryWidthReceiveInfo"; // 生成潜客单+归档(带接单人信息)
	// -------PMS （WEB) 管理后台 返回总数的方法
	/**待办item*/
	public final static String JSONRPC_getTaskToDoCount = "appTaskService.getTaskToDoCount";
	/** 	运营报告*/
	public final static String JSONRPC_getKPIData = "KPIService.getKPIData";
	/** 	运营报告----Item*/
	public final static String JSONRPC_getKPITypes4ObjectTypeAndId = "KPIService.getKPITypes4ObjectTypeAndId";
	
	
	/** 返回所有区域列表（上海市-->null)  */
	public final static String JSONRPC__FINDREGIONINFO = "regionServiceImpl.findRegionInfo";
	
	/** 	返回二级列表（上海市）  */
	public final static String JSONRPC__findFilteredRegionInfo = "regionServiceImpl.findFilteredRegionInfo";
	
	/** 分公司--查询二级营运中心列表*/
	public final static String JSONRPC__QUERYWORKSHOP_LIST = "appTaskService.queryWorkshopList"; 
	/**
	 * The paged form of queryWorkshopList; the two return different shapes, so they are not
	 * interchangeable.
	 */
	public final static String JSONRPC__QUERYWORKSHOP_LIST_BY_PAGE = "appTaskService.queryWorkshopListByPage"; 
	/** 	二级营运中心--查询关联的人员列表 */
	public final static String JSONRPC__TECHNICIANLIST = "workshopEmpService.queryWorkshopEmployeeList"; 
	/** pms 技术人员修改  */
	public final static String JSONRPC__UPDATE_WORKSHOP = "workShopServiceImpl.update";
	/** pms 已完成 查询 */
	public final static String JSONRPC_queryOrderForApp = "orderService.queryOrderForApp";// 查询的次数与上面一样，但用户点击展开的时候执行本次查询queryOrderForApp(start,offset(INT_MAX), 'Ordstatus' -> 'E', searchText -> '')
	
	/** pms 进行中 查询 */
	/**二级营运中心-- 查询PMS列表（支持xx 过滤） 新接口 */
	public final static String JSONRPC_queryMyPendingSubTaskListForPage = "appTaskService.queryMyPendingSubTaskListForPage"; // 查询分页+过滤的列表
	/** 进行中列表-子任务-指派任务车牌号护肤 自由任务返回null */
	public final static String JSONRPC_getProductsInfoBySubTaskId = "appTaskService.getProductsInfoBySubTaskId";
		
	/** 二级库存查询接口 */
	public final static String JSONRPC_queryInventoryByWorkshopId = "inventoryService.queryInventoryByWorkshopId";
	/** 竞品记录查询 */
	public final static String JSONRPC_getTaskCompeteGoodsBySubTaskId = "appTaskService.getTaskCompeteGoodsBySubTaskId";
	/** 待办的任务的详情--pms 新版 v2 */
	public final static String JSONRPC_TASK_INFO_NEW_v2 = "appTaskService.getSubTaskInfoNewV2";
	/** 待办的任务的详情 */
	public final static String JSONRPC_TASK_INFO = "appTaskService.getSubTaskInfo";
	/** 待办的任务的详情--pms 新版 */
	public final static String JSONRPC_TASK_INFO_NEW = "appTaskService.getSubTaskInfoNew";
	
	// **** 终端点击跳转至网页的 jsonrpc 方法 POP 1-3

	/** 根据任务ID 代替JSONRPC_TASK_INFO 跳网页*/
	public final static String JSONRPC_getTaskStepCheckInstanceInfo = "appTaskService.getTaskStepCheckInstanceInfo";
	/**
	 * The list query for the message box, paired with getMessageCount, which only returns the
	 * total.
	 */
	public final static String JSONRPC_QUERY_ALL_MESSAGES_BYPAGE = "messagePushService.queryMessageForPage";// 终端的右下角信息框列表
	/** 查询单条消息 */
	public final static String JSONRPC_QUERY_SINGLE_MESSAGE_BYID = "messagePushService.getMessage";
	/** 将消息标记为已读 */
	public final static String JSONRPC_UPDATE_MESSAGE_STATUS = "messagePushService.updateMessageStatusToRead";
	/**
	 * Create, save and delete all target appTaskService; saveTaskInfo has no inline note, but it
	 * belongs to the same service.
	 */
	public final static String JSONRPC__TASK_CREATE = "appTaskService.createTask"; // 创建任务
	public final static String JSONRPC_SAVETASKINFO = "appTaskService.saveTaskInfo";
	public final static String JSONRPC__DELETE_TASK = "appTaskService.deleteTask"; // 删除任务
	// 创建待办任务
	public final static String JSONRPC__SD_CONVERT_GD = "appTaskService.createGDTaskFromSDTask"; // 根据自由任务生成待办任务
	
	/** 查询车间的员工列表 */
	public final static String JSONRPC_queryWorkshopEmployeeByWorkshop = "workshopEmpService.queryWorkshopEmployeeByWorkshop";
	
	/** 入库，出库单*/
	public final static String IN_STOCK_LIST = "appInStockService.queryInStockListByPage";
	/**
	 * Together with IN_STOCK_LIST, this queries by page on a separate service per direction.
	 */
	public final static String OUT_STOCK_LIST = "appOutStockService.queryOutStockListByPage";
	/** 保存子任务执行记录 */
	public final static String JSONRPC__SUBTASKEXCTRACE = "appTaskService.saveSubTaskExecTrace";
	/**
	 * The Detai name and the queryReportByWorkshopForMonthDetail value differ in spelling, so
	 * search by the value when tracing calls.
	 */
	public final static String JSONRPC_queryReportByWorkshopForMonth = "oilVerificationService.queryReportByWorkshopForMonth";
	public final static String JSONRPC_queryReportByWorkshopForMonthDetai = "oilVerificationService.queryReportByWorkshopForMonthDetail";
	/** 技师核销信息查询 */
	public final static String JSONRPC_QUERY_MECHANIC_VERIFICATION = "oilVerificationService.queryMechanicVerificationInfo";

	/** 技师二维码 */
	public final static String JSONRPC_SAVE_MECHANIC_QRCODE = "mechanicQrcodeService.saveMechanicQrcode";
	/**
	 * This and the next constant belong to two different services, mechanicQrcodeService and
	 * qrCodeService.
	 */
	public final static String JSONRPC_getEnterpriseQrcodeUrl = "mechanicQrcodeService.getEnterpriseQrcodeUrl";
	public final static String JSONRPC_VALIDATE_QRCODE_MECHANIC = "qrCodeService.validateQrCodeByMechanic";
	
	/** pms搜索竞品 */
	public final static String JSONRPC_getCompetingProducts = "productServiceImpl.getCompetingProducts";
	/** 按字典类型编码查询字典项 */
	public final static String JSONRPC_getDicItemByDicTypeCode = "dicService.getDicItemByDicTypeCode";
	/**
	 * 二级营运中心 入库确认 下单确认发货后 出库记录  判断全部收货
	 * 轮胎，机油，精品 扫码创建入库记录后 加入记录
	 */
	public final static String JSONRPC__INSTOCK_CONFIRM = "appTaskService.saveInstockProductInfoWithTask";

	/**
	 * Workshop paging goes to workShopServiceImpl, not appTaskService, unlike
	 * queryWorkshopListByPage.
	 */
	public final static String JSONRPC_queryWorkshopForPage = "workShopServiceImpl.queryWorkshopForPage";
	public final static String JSONRPC_queryMyGDTaskList = "appTaskService.queryMyGDTaskList"; // 查询所有GD任务
	/**
	 * This is the only method on pmsTaskService in this class.
	 */
	public final static String JSONRPC_queryTaskForPage = "pmsTaskService.queryTaskForPage"; // 查询1个车间的全部pms
	
    /**
     * A paged product query on productServiceImpl, distinct from appProductService.queryProducts.
     */
    public final static String JSONRPC_queryProductForPage = "productServiceImpl.queryProductForPage";
    
    /**技术人员任务 */
    public final static String JSONRPC_queryMyXDTaskList = "appTaskService.queryMyXDTaskList"; // 查询所有XD任务列表
    /**
     * Returns pending subtasks filtered by location, for use on the map view.
     */
    public final static String JSONRPC_queryMyPendingSubTaskListByLocation = "appTaskService.queryMyPendingSubTaskListByLocation"; // 地图的TASKS
    public final static String JSONRPC_queryMySDTaskList = "appTaskService.queryMySDTaskList"; // 查询所有SD任务列表
    /**
     * A paged counterpart to queryFinishedSDTaskList.
     */
    public final static String JSONRPC_queryFinishedSDListForPage = "appTaskService.queryFinishedSDListForPage"; // 查询所有已完成任务

    // 订单查询
    public final static String JSONRPC_getO2oCardOrder = "orderService.getO2oCardOrder";
    /**
     * The three order lookups share orderService and differ by order kind.
     */
    public final static String JSONRPC_getO2oOrder = "orderService.getO2oOrder";
    public final static String JSONRPC_getWorkshopOrder = "orderService.getWorkshopOrder";

    // * PMS 模块 
	public final static String JSONRPC_getWorkshopInventoryDetail = "workShopServiceImpl.getWorkshopInventoryDetail";// 查询车间库存详情
    // 消息类型与状态
	public final static String MSG_TYPE_PRIVATE = "personal";
    /**
     * Message types are strings, personal or public, while the read status below is an int.
     */
    public final static String MSG_TYPE_PUBLIC = "public";
    /**
     * An int code, not a string, so it must be compared numerically.
     */
    public final static int MSG_STATUS_READ = 3;
}
