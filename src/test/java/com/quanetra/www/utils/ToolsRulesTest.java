package com.quanetra.www.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.quanetra.www.model.CheckList;
import com.quanetra.www.model.WorkShop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Calendar;

/**
 * Rules that jobs rest on: phone numbers of mechanics, dates of sheets and scans, the field types
 * of check-list steps, workshop form fields and scanner code types.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ToolsRulesTest {

    private static CheckList item(String optType, String checkCode) {
        CheckList item = new CheckList();
        item.setCheckOptType(optType);
        item.setCheckCode(checkCode);
        return item;
    }

    @Test
    public void phoneNumbersAndTextRules() {
        // ToolsUnitTest fixes that this eight-digit number is accepted.
        assertTrue(Tools.isMobile("17312345"));
        assertTrue(Tools.isMobile("13812345678"));
        assertTrue(Tools.isMobile("021-64871234"));
        assertTrue(Tools.isMobile("07551234567"));
        assertFalse(Tools.isMobile("1381234567"));   // ten digits
        assertFalse(Tools.isMobile("138123456789"));  // twelve digits
        assertFalse(Tools.isMobile("138-1234-5678"));
        assertFalse(Tools.isMobile("12345"));
        assertFalse(Tools.isMobile(""));
        assertFalse(Tools.isMobile(null));

        assertTrue(Tools.isEmpty(null));
        assertTrue(Tools.isEmpty("   "));
        assertFalse(Tools.isEmpty(" 0 "));
        assertEquals("", Tools.nullToEmpty(null));
        assertEquals("remark", Tools.nullToEmpty("remark"));

        assertEquals("zhang", Tools.extractSimpleName("CORP\\zhang"));
        assertEquals("zhang", Tools.extractSimpleName("zhang"));
        assertEquals("b.jpg", Tools.extractFileName("/sdcard/a/b.jpg"));
        assertArrayEquals(new long[] { 3L, 0L, 5L }, Tools.convertLongListToArray(Arrays.asList(3L, null, 5L)));
    }

    @Test
    public void dateRules() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(2017, Calendar.MARCH, 2, 9, 5, 7);
        long time = c.getTimeInMillis();
        assertEquals("2017.03.02 09:05:07", Tools.longToDatestring(time, "yyyy.MM.dd HH:mm:ss"));
        assertEquals("", Tools.longToDatestring(null, "yyyy.MM.dd HH:mm:ss"));
        assertEquals("2017-03-02", Tools.formatDate(time, "yyyy-MM-dd"));
        assertTrue(Tools.responseDate().matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));

        // Days of the day wheel: month runs from 1 to 12.
        assertEquals(31, Tools.getDay(2017, 1));
        assertEquals(28, Tools.getDay(2017, 2));
        assertEquals(29, Tools.getDay(2016, 2));
        assertEquals(28, Tools.getDay(1900, 2));
        assertEquals(29, Tools.getDay(2000, 2));
        assertEquals(30, Tools.getDay(2017, 4));
        assertEquals(31, Tools.getDay(2017, 12));
    }

    @Test
    public void fieldTypesOfCheckListSteps() {
        CheckList text = item("TEXT", "X");
        CheckList area = item("textarea", "X");
        CheckList list = item("LIST", "X");
        CheckList region = item("QUERY_REGION", "X");
        CheckList photo = item("PHOTO", "X");
        CheckList plain = item(null, "SD002");

        assertTrue(Tools.isTextField(text) && Tools.isEditField(text));
        assertTrue(Tools.isTextAreaField(area) && Tools.isEditField(area));
        assertTrue(Tools.isListField(list));
        assertFalse(Tools.isEditField(list));
        assertTrue(Tools.isQUERY_REGION(region) && Tools.isSpecialField(region));
        assertFalse(Tools.isEditField(region));
        assertTrue(Tools.isPhotoField(photo));
        assertFalse(Tools.isTextField(plain) || Tools.isListField(plain) || Tools.isPhotoField(plain)
                || Tools.isQUERY_REGION(plain) || Tools.isSpecialField(plain) || Tools.isEditField(plain));

        assertFalse(Tools.isRequired(text));   // requiredType defaults to 0
        text.setRequiredType(1);
        assertTrue(Tools.isRequired(text));
        text.setRequiredType(null);
        assertFalse(Tools.isRequired(text));

        assertTrue(Tools.isSD002(plain));
        assertFalse(Tools.isSD002(text));
        assertTrue(Tools.isQuestionFeedback(item("TEXT", "QUESTION_FEEDBACK")));
        assertFalse(Tools.isQuestionFeedback(text));

        region.setVoName("workShop");
        region.setPropertyName("regionId");
        assertTrue(Tools.isWorkshopRegionId(region));
        region.setPropertyName("cityId");
        assertFalse(Tools.isWorkshopRegionId(region));
    }

    @Test
    public void workshopFormFieldsAreFoundAndSetByName() {
        WorkShop shop = new WorkShop();
        assertTrue(Tools.hasSuchField(shop, "workShopName"));
        assertFalse(Tools.hasSuchField(shop, "noSuchField"));
        assertFalse(Tools.hasSuchField(shop, ""));

        assertTrue(Tools.reflectValueSet(shop, "workShopName", "Garage A"));
        assertEquals("Garage A", shop.getWorkShopName());
        assertEquals("Garage A", Tools.getFieldValue(shop, "workShopName"));
        // Numbers are converted to the field's type; text that is no number leaves the field.
        assertTrue(Tools.reflectValueSet(shop, "id", "42"));
        assertEquals(Long.valueOf(42L), shop.getId());
        assertTrue(Tools.reflectValueSet(shop, "id", "x"));
        assertEquals(Long.valueOf(42L), shop.getId());
        // An unknown property is an extra form field, kept by the callers elsewhere.
        assertFalse(Tools.reflectValueSet(shop, "extraField", "v"));
        assertNull(Tools.getFieldValue(shop, "extraField"));

        shop.setCityName("Shanghai");
        shop.setRegionName("Xuhui");
        assertEquals("Shanghai Xuhui", Tools.workshopCityDistrict(shop));
        shop.setRegionName(null);
        assertEquals("Shanghai", Tools.workshopCityDistrict(shop));
    }

    @Test
    public void scannerCodeTypes() {
        assertTrue(Tools.isBottleCode(Tools.codeTypes[0]));
        assertFalse(Tools.isBottleCode(Tools.codeTypes[1]));
        assertFalse(Tools.isBottleCode(Tools.codeTypes[2]));
        assertFalse(Tools.isBottleCode(null));
        assertEquals("条码", Tools.getCodeTypeStr(Tools.codeTypes[0]));
        assertEquals("箱码", Tools.getCodeTypeStr(Tools.codeTypes[1]));
        assertEquals("托码", Tools.getCodeTypeStr(Tools.codeTypes[2]));
    }
}
