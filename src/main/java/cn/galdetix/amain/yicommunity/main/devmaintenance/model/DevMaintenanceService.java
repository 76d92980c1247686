/*
 * Endpoint URLs for creating, deleting, fetching and listing equipment repair records, each built
 * by appending a path to the fixed BASE_USER host.
 */
package cn.galdetix.amain.yicommunity.main.devmaintenance.model;

public interface DevMaintenanceService {
    String BASE_USER = "https://api.community.example/equipment";

    String requestRecordAdd = BASE_USER + "/api/ygj/v2/equipment/repair/create";
    String requestRecordDelete = BASE_USER + "/api/ygj/v2/equipment/repair/delete";
    String requestRecordDetail = BASE_USER + "/api/ygj/v2/equipment/repair/detail";
    String requestRecordList = BASE_USER + "/api/ygj/v2/equipment/repair/list";
}
