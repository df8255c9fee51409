/*
 * Holds the string constants the networking code combines into requests. They fall into two kinds:
 * relative endpoint paths, some ending in a query separator so parameters can be appended, and
 * JSON-RPC method names in service.method form. RequestCollection builds its version-check URL
 * from UPDATE_VERSION and passes APK_DOWNLOAD to Tools.startUpdate.
 */
package com.example.scan.net;

public final class UrlFunctions {

    /**
     * Ends with '?', so callers append name=value pairs directly, as RequestCollection does with
     * currentVersion and platform.
     */
    public final static String UPDATE_VERSION = "app/checkUpdate.do?";


    public final static String JSONRPC_APP = "wxPublicRpc.do";

    /**
     * Ends with appToken=, so the token value must be concatenated right after it.
     */
    public final static String JSONRPC_APP_PREFIX = "wxPublicRpc.do?appToken=";

    public final static String JSONRPC_APP_LOGIN = "appLoginRpc.do";




    public final static String JSONRPC_APP_ANON = "anon/anonRpc.do";

    /**
     * Carries its own platform query, matching the platform=Android_ZWY value that the version
     * check sends.
     */
    public final static String APK_DOWNLOAD = "app/downloadLatestPackage.do?platform=Android_ZWY";

    /**
     * From here on the constants are service.method names rather than paths. The _v2 variant names
     * validateUserNew.
     */
    public final static String JSONRPC_METHOD_VALIDATEUSER = "userService.validateUser";
    public final static String JSONRPC_METHOD_VALIDATEUSER_v2 = "userService.validateUserNew";





    public  final  static String QUERY_PRODUCT_BYQR = "qrCodeService.getProductInfoByQrcode";


    public  final  static String check_and_QUERY_PRODUCT_BY_LogisticQR =
            "qrCodeService.getProductInfoAndCheckValidateByLogisticsCode";


    public  final  static String QUERY_PRODUCT_BY_LogisticQR =
            "qrCodeService.getProductInfoByLogisticsCode";

    /**
     * Uses the anonRpcServiceImpl service, unlike the qrCodeService names around it.
     */
    public  final  static String QUERY_recordScannerLocation =
            "anonRpcServiceImpl.recordScannerLocation";



    public  final static  String  getProductInfoForStockScan = "qrCodeService.getProductInfoForStockScan";



    // 仓库列表
    public  final  static String WARE_HOUSE_LIST = "inventoryWarehouseService.getWarehouse";

    // 保存盘库信息
    public  final  static String WARE_CHECK_SAVE = "inventoryVerificationService.inventorySave";

    // 临时存储盘库信息
    public   final  static String WARE_CHECK_SAVE_TMP = "inventoryVerificationService.temporarySave";

    // 查询临时存储的 盘库记录
    public  final static String WARE_CHECK_LIST_RECENT = "inventoryVerificationService.selectTemporaryStorage";




    /* ************************ 出入库 api *******************************/


    // 入库 列表
    public  final  static  String IN_STOCK_LIST = "appInStockService.queryInStockListByPage";

    // 入库 扫码确认 api
    public  final  static  String IN_STOCK_Confirmation = "appInStockService.confirmInStock";

    // 入库 详情
    public  final  static  String IN_STOCK_Detail = "appInStockService.getInStockDetailByStockInNo";


    // 出库 列表
    public  final  static  String OUT_STOCK_LIST = "appOutStockService.queryOutStockListByPage";

    // 出库 扫码确认 api
    public  final  static  String OUT_STOCK_Confirmation = "appOutStockService.confirmOutStock";

    // 出库 详情
    public  final  static  String OUT_STOCK_Detail = "appOutStockService.getOutStockDetailByStockOutNo";


    // 出入库 单据详情 (通过单据号获取)
    public final static String INOUT_STOCK_Detail = "appStockService.getStockInfoByStockNo";



}
