/*
 * Holds, as interface constants, the endpoint URLs that a device-damage screen calls. The device
 * list and device type list use a fixed host. The repair-application list, add and detail
 * endpoints are built by appending paths to BASE_USER.
 */
package cn.galdetix.amain.yicommunity.main.devdamage.model;

import cn.galdetix.amain.yicommunity.main.report.model.ReportService;

public interface DevDamageService {
    //*******************************    请求设备列表 start    *************************************
    String requestDevList = "http://203.0.113.10:8060/equipment/api/ygj/v2/equipment/register/list";
    //*******************************    请求设备列表 end    *************************************

    //*******************************    请求设备类型列表 start    *************************************
    String requestDevTypeList = "http://203.0.113.10:8060/equipment/api/ygj/v2/equipment/type/list";
    //*******************************    请求设备类型列表 end    *************************************

    String BASE_USER = ReportService.BASE_USER;
    //*******************************    请求设备维修列表 start    *************************************
    String requestDevDamageList = BASE_USER + "/api/ygj/v2/report/equipmentApplyApi/getEquipmentList";
    //*******************************    请求设备维修列表 end    *************************************

    //*******************************    请求设备维修add接口 start    *************************************
    String requestDevDamageAdd = BASE_USER + "/api/ygj/v2/report/equipmentApplyApi/add";
    //*******************************    请求设备维修add接口 end    *************************************

    //*******************************    请求设备维修detail接口 start    *************************************
    String requestDevDamageDetail = BASE_USER + "/api/ygj/v2/report/equipmentApplyApi/getEquipmentByFid";
    //*******************************    请求设备维修detail接口 end    *************************************
}
