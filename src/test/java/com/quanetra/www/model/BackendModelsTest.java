/*
 * Feeds hand-written backend JSON into fastjson bean mapping and the JSONRPCUtil parsers, then
 * reads each result back through the getters the screens use. Each test covers one area: products
 * and regions, task detail, and orders, visits and messages. A wrong or renamed JSON key would
 * leave a field null or zero and fail the matching assertion, so the JSON literals also record the
 * key names the backend sends.
 */
package com.quanetra.www.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.quanetra.www.net.access.JSONRPCUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * The screens read these models straight from the backend's JSON (fastjson bean mapping), so the
 * JSON names the backend sends must fill the fields the screens read.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BackendModelsTest {

    @Test
    public void productDetailAndRegionPicker() {
        // salePrice and docId are sent as JSON numbers, yet the assertions below read the price as
        // a String and docId as an Integer, so the mapping must convert types as well as match
        // names.
        Product p = JSON.parseObject("{\"id\":\"P001\",\"name\":\"全合成 5W-40 4L\",\"iconId\":\"9101\","
                + "\"category\":\"engine\",\"categoryText\":\"机油\",\"viscosity\":\"5W-40\",\"capacity\":\"4\","
                + "\"oilGrade\":\"SN\",\"oilTypeText\":\"全合成\",\"salePrice\":398,\"salesChannels\":\"零售\","
                + "\"detailDesc\":\"全合成发动机油\",\"docId\":9102}", Product.class);
        assertEquals("P001", p.getId());
        assertEquals("机油", p.getCategoryText());
        assertEquals("4", p.getCapacity());
        assertEquals("SN", p.getOilGrade());
        // The numeric 398 comes back as the text "398", so the price field must accept a number
        // and hold it as a string.
        assertEquals("398", p.getSalePrice());
        assertEquals(Integer.valueOf(9102), p.getDocId());

        // The regions arrive wrapped in a regionList object, and parseAddress unwraps them into
        // Address beans in array order, so index 0 is the parent row and index 1 its child.
        List<Address> regions = JSONRPCUtil.parseAddress("{\"regionList\":["
                + "{\"id\":310100,\"regionCode\":\"310100\",\"regionName\":\"上海市\",\"parentId\":310000,\"isleaf\":false},"
                + "{\"id\":310115,\"regionCode\":\"310115\",\"regionName\":\"浦东新区\",\"parentId\":310100,\"isleaf\":true}]}");
        assertEquals(310100, regions.get(0).getId());
        // One false and one true value show that the isleaf flag is read per row and not left at
        // its default.
        assertFalse(regions.get(0).isIsleaf());
        assertTrue(regions.get(1).isIsleaf());
        // The child's parentId equals the first row's id, 310100, which links the two levels.
        assertEquals(Integer.valueOf(310100), regions.get(1).getParentId());
        assertEquals("310115", regions.get(1).getRegionCode());
    }

    @Test
    public void taskDetailStepsProductsAndAttachments() {
        // One payload carries all five lists of a task detail; the checks below read each of them,
        // with the attachment ids nested three levels deep (stepList, checkList, lstAttFile).
        TaskDetail detail = JSON.parseObject("{\"stepList\":[{\"stepId\":11,\"stepName\":\"门头照\","
                + "\"checkList\":[{\"checkCode\":\"SD003\",\"photoType\":\"1\",\"lstAttFile\":[{\"attId\":5}]}]}],"
                + "\"taskInventoryList\":[{\"id\":\"1\",\"sku\":\"SKU-001\",\"name\":\"全合成\",\"category\":\"机油\","
                + "\"iconId\":\"9101\",\"salePrice\":\"398\",\"quantity\":\"3\"}],"
                + "\"taskAttachmentList\":[{\"attachmentId\":7001,\"attachmentFileName\":\"a.pdf\","
                + "\"attachmentFileType\":\"application/pdf\",\"attachmentFileSize\":2048,\"sourceType\":\"5\"}],"
                + "\"taskWorkshopInstockProductList\":[{\"id\":\"1\",\"sku\":\"SKU-001\",\"name\":\"全合成\","
                + "\"expQuantity\":10,\"actualQuantity\":0,\"iconId\":\"9101\"}],"
                + "\"workshopEmployeeList\":[{\"employeeType\":\"Owner\",\"name\":\"王\",\"mobile\":\"13812345678\","
                + "\"createSystemAccount\":true}]}", TaskDetail.class);
        StepList step = detail.getStepList().get(0);
        assertEquals(11, step.getStepId());
        assertEquals("门头照", step.getStepName());
        // No needPhoto key is sent, so isNeedPhoto is computed from the parsed steps; here the
        // only check has photoType "1".
        assertTrue(detail.isNeedPhoto());
        assertEquals(Long.valueOf(5), step.getCheckList().get(0).getLstAttFile().get(0).getAttId());

        // products are grouped by category and copied into the submitted inventory
        assertEquals("SKU-001", detail.getProductsInventoryMap().get("机油").get(0).getSku());
        // getInventoryList yields TaskInventory rows built from taskInventoryList: id and quantity
        // carry over, and replenishQuantity, absent from the JSON, reads "0".
        TaskInventory inv = detail.getInventoryList().get(0);
        assertEquals("1", inv.getId());
        assertEquals("3", inv.getQuantity());
        assertEquals("0", inv.getReplenishQuantity());

        // attachmentFileSize comes back as a Long and expQuantity as an int, so the declared
        // widths must match the JSON numbers.
        assertEquals(Long.valueOf(2048), detail.getTaskAttachmentList().get(0).getAttachmentFileSize());
        assertEquals(10, detail.getTaskWorkshopInstockProductList().get(0).getExpQuantity());
        assertTrue(detail.getWorkshopEmployeeList().get(0).isCreateSystemAccount());

        // the saved steps keep id and name (SaveList)
        assertEquals(11, detail.getNewstepList().get(0).getStepId());
    }

    @Test
    public void ordersAndVisits() {
        // The two order lines, with capacities "4" and "1.5", cover the whole and the fractional
        // case for getCapacityInt.
        WorkshopOrder order = JSON.parseObject("{\"id\":4002,\"orderNo\":\"PO20240001\",\"orderType\":\"A\","
                + "\"createTime\":1714464000000,\"createTimeStr\":\"2024-04-30 16:00\",\"statusText\":\"已发货\","
                + "\"orderLines\":[{\"productName\":\"全合成\",\"actualAmount\":10,\"capacity\":\"4\",\"units\":\"桶\"},"
                + "{\"productName\":\"赠品\",\"actualAmount\":3,\"capacity\":\"1.5\",\"units\":\"瓶\"}]}", WorkshopOrder.class);
        assertEquals(Long.valueOf(4002), order.getId());
        assertEquals("2024-04-30 16:00", order.getCreateTimeStr());
        // the purchase order total counts whole-litre lines only
        assertEquals(4, order.getOrderLines().get(0).getCapacityInt());
        // A capacity of "1.5" yields -1 rather than a rounded 1 or 2.
        assertEquals(-1, order.getOrderLines().get(1).getCapacityInt());

        List<Order> orders = JSON.parseArray("[{\"orderNo\":\"SO1\",\"orderDate\":\"2024-05-01\",\"orderTotalPrice\":4218,"
                + "\"orderLineList\":[{\"productName\":\"全合成\",\"amount\":10,\"units\":\"桶\",\"price\":398}]}]", Order.class);
        // orderTotalPrice is read as a float; a delta of 0 demands exactly 4218.
        assertEquals(4218f, orders.get(0).getOrderTotalPrice(), 0f);
        // Joining amount 10 with units "桶" checks that both are read and that the amount prints
        // without a decimal part.
        assertEquals("10桶", orders.get(0).getOrderLineList().get(0).getAmount() + orders.get(0).getOrderLineList().get(0).getUnits());

        O2oCardOrder card = JSON.parseObject("{\"orderNo\":\"MC1\",\"cardEnableTimes\":3}", O2oCardOrder.class);
        assertEquals(Integer.valueOf(3), card.getCardEnableTimes());

        // parseVisitHistory unwraps execTraceList the way parseAddress unwraps regionList.
        List<ExecTrace> visits = JSONRPCUtil.parseVisitHistory(
                "{\"execTraceList\":[{\"creationTime\":1714527000000,\"remark\":\"已拜访\"}]}");
        assertEquals("已拜访", visits.get(0).getRemark());
        // creationTime keeps the raw epoch milliseconds; the formatted form comes from
        // getCreationTime2, checked in CalendarUtilsTest.
        assertEquals(Long.valueOf(1714527000000L), visits.get(0).getCreationTime());

        MessageItem msg = JSON.parseObject("{\"messageId\":601,\"messageType\":\"public\",\"messageTitle\":\"促销\","
                + "\"summary\":\"买四赠一\",\"createTime\":1714521600000,\"status\":1}", MessageItem.class);
        // messageId and status come back boxed, as Long and Integer.
        assertEquals(Long.valueOf(601), msg.getMessageId());
        assertEquals(Integer.valueOf(1), msg.getStatus());
    }
}
