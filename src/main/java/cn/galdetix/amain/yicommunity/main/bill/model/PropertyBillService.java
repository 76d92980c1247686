/*
 * Holds the bill list and bill detail endpoint URLs, each built by appending a fixed path to the
 * shared base address.
 */
package cn.galdetix.amain.yicommunity.main.bill.model;

import cn.galdetix.amain.yicommunity.common.Constants;

public interface PropertyBillService {
    String BASE_USER = Constants.BASE_URL_YSQ;

    //住户账单接口
    String requestBillList = BASE_USER + "/api/ygj/v2/property/bill";
    //住户账单详情接口
    String requestBillDetail = BASE_USER + "/api/ygj/v2/property/bill/detail";
}
