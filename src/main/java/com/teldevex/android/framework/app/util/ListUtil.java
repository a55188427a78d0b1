/*
 * Null-tolerant list helpers for client-side paging and display. They cover emptiness and size
 * checks that treat null as empty, start and end indices for a page, copying a page out of a list,
 * and joining strings with a full-width comma.
 */
package com.teldevex.android.framework.app.util;

import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

/**
 * 集合相关工具类
 */
public class ListUtil {

    /**
     * 判断集合是否为空
     *
     * @param collection
     * @return
     */
    public static <T> boolean isEmptyList(List<T> collection) {
        return null == collection || collection.size() == 0;
    }

    public static <T> boolean isNotEmptyList(List<T> collection) {
        return !isEmptyList(collection);
    }


    /**
     * 根据条件获取子列表
     *
     * @return
     */
    public static <T> List<T> getChildList(List<T> origList, int startCount,
                                           int endCount) {

        List<T> returnList = new ArrayList<T>();
        // If the list is null or shorter than endCount, the original reference itself is returned,
        // not a copy. Otherwise items startCount to endCount-1 are copied, e.g. a 10-item list
        // with (2, 5) yields items 2, 3 and 4.
        if (null == origList || origList.size() < endCount) {
            returnList = origList;
        } else {
            for (int i = startCount; i < endCount; i++) {
                returnList.add(origList.get(i));
            }
        }
        return returnList;
    }

    /**
     * 根据pageForSize, 和 currentPage 返回子列表的起始点，适用于客户端分页
     */
    public static Pair<Integer, Integer> getStartAndEndPoint(int currentPage,
                                                             int pageForSize, int sumOfPage, int originalSize) {
        int startCount = 0;
        int endCount = 0;
        //最后一页
        if (currentPage == sumOfPage - 1) {
            endCount = originalSize;
            startCount = currentPage * pageForSize;
        } else {
            endCount = (currentPage + 1) * pageForSize;
            startCount = currentPage * pageForSize;
        }
        return new Pair<Integer, Integer>(startCount, endCount);
    }

    /**
     * 拼接成一行，以全角逗号（，）分隔
     *
     * @param list strArr
     * @return 标题排列成的字符串, 以"，"分割
     */
    public static String parseToStr(List<String> list) {
        String str = "";
        if (!isEmptyList(list)) {
            for (int i = 0; i < list.size(); i++) {
                // Each item gets a trailing ， and the final one is cut off below, so a list of a
                // and b becomes a，b.
                str += list.get(i) + "，";
            }
            if (str.length() != 0) {
                str = str.substring(0, str.length() - 1);
            }
        }
        return str;
    }


    /**
     * 获取列表大小
     *
     * @param list
     * @return
     */
    public static int getListSize(List list) {
        int size = 0;
        if (!isEmptyList(list)) {
            size = list.size();
        }
        return size;
    }
}
