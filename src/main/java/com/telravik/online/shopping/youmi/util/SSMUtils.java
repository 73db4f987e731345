/*
 * Static helpers that convert between comma-separated id strings and collections, and group
 * product parameter values into filter sections. getSetByArray and resetParam parse numeric ids,
 * and getSetByList and getSetByLists join values back into a comma string. getListResponse builds
 * one ParamListResponse per filterable ProductParam and fills it with the values that belong to
 * it. Selected groups and values get flag 2 and the rest get 1. getListResponse and resetParam
 * change the objects they are given rather than copies.
 */
package com.telravik.online.shopping.youmi.util;

import com.telravik.online.shopping.youmi.model.ProductParam;
import com.telravik.online.shopping.youmi.model.ProductParamValue;
import com.telravik.online.shopping.youmi.response.ParamListResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SSMUtils {

    /**
     * Returns the integers 0 through 10 inclusive, eleven elements in ascending order.
     */
    public static List<Integer> getOrderList() {
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i <= 10; i++) {
            list.add(i);
        }
        return list;
    }

    /**
     * 根据数组获得set集合
     */
    public static Set<Long> getSetByArray(String orderStr) {
        // Tokens that are not valid longs are skipped after printing the stack trace, so "3,x,5"
        // gives {3, 5}. A string that StringUtil.isVale rejects gives an empty set, never null.
        Set<Long> chekedIds = new HashSet<>();
        if (StringUtil.isVale(orderStr)) {
            String[] checkedTypeId = orderStr.split(",");
            if (checkedTypeId != null && checkedTypeId.length > 0) {
                for (String id : checkedTypeId) {
                    try {
                        chekedIds.add(Long.parseLong(id));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return chekedIds;
    }


    /**
     * 根据list获得逗号分隔的id字符串
     */
    public static String getSetByList(List<ProductParamValue> dataList) {
        // The first id goes in without a separator and each later one is prefixed with a comma, so
        // ids 7 and 9 give "7,9". A null or empty list gives an empty string.
        StringBuilder checkedIds = new StringBuilder();
        if (dataList != null && dataList.size() > 0) {
            checkedIds.append(dataList.get(0).getId());
            int len = dataList.size();
            if (len > 1) {
                for (int i = 1; i < len; i++) {
                    checkedIds.append("," + dataList.get(i).getId());
                }
            }
        }
        return checkedIds.toString();
    }

    /**
     * 根据list获得逗号分隔的字符串
     */
    public static String getSetByLists(List<String> dataList) {
        // Joins the strings themselves the same way getSetByList joins ids, so ["a", "b"] gives
        // "a,b".
        StringBuilder checkedIds = new StringBuilder();
        if (dataList != null && dataList.size() > 0) {
            checkedIds.append(dataList.get(0));
            int len = dataList.size();
            if (len > 1) {
                for (int i = 1; i < len; i++) {
                    checkedIds.append("," + dataList.get(i));
                }
            }
        }
        return checkedIds.toString();
    }

    /**
     * 获得二级list
     */
    public static List<ParamListResponse<ProductParamValue>> getListResponse(List<ProductParamValue> dataList
            ,Set<Long> checkedset ,Map<Long,ProductParam> nameSortList,boolean isSet,Set<Long> orderByParam) {
        List<ParamListResponse<ProductParamValue>> responses = new ArrayList<>();
        Map<Long,ParamListResponse<ProductParamValue>> newDataMap = new HashMap<>();

        // Only parameters whose state is 2 get a group. A group is flagged 2 when its key is in
        // orderByParam and 1 otherwise, including when orderByParam is null.
        for (Long sortid: nameSortList.keySet()) {
            if(nameSortList.get(sortid).getState()== 2){//筛选
                ParamListResponse<ProductParamValue> paramListResponse = new ParamListResponse<ProductParamValue>(sortid.longValue(),nameSortList.get(sortid).getParam(),new ArrayList<ProductParamValue>());
                newDataMap.put(sortid, paramListResponse);
                if(orderByParam!=null){
                    if( orderByParam.contains(sortid)){
                        newDataMap.get(sortid).setChcked(2);
                    }else{
                        newDataMap.get(sortid).setChcked(1);
                    }
                }else{
                    newDataMap.get(sortid).setChcked(1);
                }
            }
        }


        if(dataList!=null && dataList.size()>0){

            // Each value is attached to the group keyed by its sid, and values whose sid has no
            // state-2 group are dropped. Value flags are written only when isSet is true: 2 if the
            // value's id is in checkedset, else 1.
            for (int i = 0,len = dataList.size(); i <len ; i++) {
                ParamListResponse<ProductParamValue> productParamListResponse = newDataMap.get(dataList.get(i).getSid());
                if(productParamListResponse!=null){
                    if(isSet){
                        if(checkedset!=null&&checkedset.size()>0){
                            if( checkedset.contains(dataList.get(i).getId())){
                                dataList.get(i).setChcked(2);
                            }else{
                                dataList.get(i).setChcked(1);
                            }
                        }else{
                            dataList.get(i).setChcked(1);
                        }
                    }
                    productParamListResponse.getData().add(dataList.get(i));
                }
            }

            // Groups are emitted in HashMap key order, not in the order of nameSortList. This loop
            // runs only inside the dataList check, so a null or empty dataList yields an empty
            // result even when groups were built.
            for (Long sortId:newDataMap.keySet()) {
                responses.add(newDataMap.get(sortId));
            }
        }
        return responses;
    }


    /**
     * 页面选择之后，再次重新选择
     */
    public static  ParamListResponse<ProductParamValue> resetParam(ParamListResponse<ProductParamValue> listResponse ,String[] orderstr){
        // A null or empty orderstr leaves listResponse untouched. Otherwise its data is replaced
        // by the values whose id appears among the parsed ids, kept in their original order.
        // Unparseable entries are skipped, and a null data list becomes an empty one.
        if(orderstr!=null && orderstr.length>0){
            Set<Long> longs = new HashSet<>();
            for (String pid: orderstr) {
                try {
                    longs.add(Long.parseLong(pid));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            List<ProductParamValue> productParamValues = new ArrayList<>();
            List<ProductParamValue> data = listResponse.getData();
            if(data!=null && data.size()>0){
                for(ProductParamValue type : data){
                    if(longs.contains(type.getId())){
                        productParamValues.add(type);
                    }
                }

            }
            listResponse.setData(productParamValues);
        }
        return listResponse;
    }
}
