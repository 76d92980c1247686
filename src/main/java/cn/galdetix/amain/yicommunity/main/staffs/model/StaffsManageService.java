/*
 * Endpoint URLs for staff management, each made of Constants.BASE_URL followed by a fixed path; as
 * interface fields they are implicitly public static final, so each string is built once when the
 * interface is initialised. The first group covers employee list, detail, create, update, head
 * image and delete; the second returns lookup lists such as communities, departments, positions,
 * roles and companies.
 */
package cn.galdetix.amain.yicommunity.main.staffs.model;

import cn.galdetix.amain.yicommunity.common.Constants;

public interface StaffsManageService {
    String BASE_USER = Constants.BASE_URL;

    String requestStaffList = BASE_USER + "/employee";
    String requestStaffListByPower = BASE_USER + "/employee/getAccountByPower";
    String requestStaffDetail = BASE_USER + "/employee/employeeDetail";
    String requestStaffCreate = BASE_USER + "/employee/create";
    String requestStaffUpdate = BASE_USER + "/employee/update";
    String requestStaffSaveHeadImg = BASE_USER + "/employee/HeadImg";
    String requestStaffDelete = BASE_USER + "/employee/staffsDelete";

    String requestCommunityByCodes = BASE_USER + "/employee/getCommunityByCodes";
    String requestDepartmentList = BASE_USER + "/employee/getDeptByCode";
    String requestEmpListByDept = BASE_USER + "/employee/getEmpListByDeptFid";
    String requestConPositionList = BASE_USER + "/employee/position";
    String requestConRoleList = BASE_USER + "/employee/role";
    String requestCompanyByCodes = BASE_USER + "/employee/getCompanyByCodes";

    String requestConStaffList = BASE_USER + "/employee/staffList";
}
