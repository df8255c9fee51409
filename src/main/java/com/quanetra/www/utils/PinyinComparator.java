/*
 * Sorts users alphabetically by pinyin, ignoring letter case through upper-casing in the default
 * locale; users with no pinyin sort before all others.
 */
package com.quanetra.www.utils;

import com.quanetra.www.dao.User;

import java.util.Comparator;
import java.util.Locale;

/**
 * 名称拼音排序
 * 
 */
public final class PinyinComparator implements Comparator<User> {

	@Override
	public int compare(User o1, User o2) {
		// 这里主要是用来对ListView里面的数据根据ABCDEFG...来排序
		String pinyin1 = o1.getPinyin();
		String pinyin2 = o2.getPinyin();
		if (pinyin1 == null && pinyin2 == null)
			return 0;// 都为空
		else if (pinyin1 == null)
			return -1;// 1为空，那么排在前面
		else if (pinyin2 == null)
			return 1;// 2为空，那么排在前面

		// Upper-casing both sides makes "abc" and "ABC" compare equal.
		return pinyin1.toUpperCase(Locale.getDefault()).compareTo(
				pinyin2.toUpperCase(Locale.getDefault()));
	}

}
