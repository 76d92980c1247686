/*
 * Declares for Retrofit the GET calls for door devices and their open and call records; each call
 * sends the whole request as one params query value and parses the reply into the bean named in
 * its return type. Because encoded is true, Retrofit puts that value into the URL without
 * percent-encoding it, so the string passed in must already be URL-safe. Each @GET path starts
 * with a slash, so Retrofit resolves it from the host root of its base URL and drops any path on
 * that base. The string constants are full addresses built from two bases, and these annotations
 * do not refer to them.
 */
package cn.galdetix.amain.yicommunity.main.door.model;

import cn.galdetix.abase.common.BaseResponseBean;
import cn.galdetix.amain.yicommunity.common.Constants;
import cn.galdetix.amain.yicommunity.entity.bean.BaseBean;
import cn.galdetix.amain.yicommunity.main.door.bean.DoorCallRecordDetailBean;
import cn.galdetix.amain.yicommunity.main.door.bean.DoorOpenRecordDetailBean;
import cn.galdetix.amain.yicommunity.main.door.bean.DoorRecordListBean;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 描    述：设备管理（门锁）的所有请求
 */
public interface DeviceManagerService {

    /**
     * Interface fields are implicitly public static final and are fixed when the interface is
     * initialized. Each endpoint string is this base plus a path, for example BASE_USER +
     * "/api/ygj/v2/smartdoor/device".
     */
    String BASE_USER = Constants.BASE_URL_YSQ;

    String requestDoors = BASE_USER + "/api/ygj/v2/smartdoor/device";
    String requestAppointOpenDoor = BASE_USER + "/api/ygj/v2/smartdoor/device/open";
    String requestOpenRecordList = BASE_USER + "/api/ygj/v2/smartdoor/record/open";
    String requestCallRecordList = BASE_USER + "/api/ygj/v2/smartdoor/record/call";
    String requestOpenRecordDetail = BASE_USER + "/api/ygj/v2/smartdoor/record/open/detail";
    String requestCallRecordDetail = BASE_USER + "/api/ygj/v2/smartdoor/record/call/detail";
    /**
     * Each delete string is identical, character for character, to the matching open or call list
     * string above.
     */
    String requestOpenRecordDelete = BASE_USER + "/api/ygj/v2/smartdoor/record/open";
    String requestCallRecordDelete = BASE_USER + "/api/ygj/v2/smartdoor/record/call";

    /**
     * 海康威视
     */
    String BASE_USER_TEST = "https://m.door-service.example/hikacs";

    /**
     * These use the same path layout as the smartdoor set above, with hikdoor in place of
     * smartdoor and a different base.
     */
    String requestHikDoors = BASE_USER_TEST + "/api/ygj/v2/hikdoor/device";
    String requestHikAppointOpenDoor = BASE_USER_TEST + "/api/ygj/v2/hikdoor/device/open";
    String requestHikOpenRecordList = BASE_USER_TEST + "/api/ygj/v2/hikdoor/record/open";
    String requestHikCallRecordList = BASE_USER_TEST + "/api/ygj/v2/hikdoor/record/call";
    String requestHikOpenRecordDetail = BASE_USER_TEST + "/api/ygj/v2/hikdoor/record/open/detail";
    String requestHikCallRecordDetail = BASE_USER_TEST + "/api/ygj/v2/hikdoor/record/call/detail";

    /**
     * 获取门锁列表。
     */
    @GET("/door/doorList")
    Observable<BaseResponseBean> requestDoors(
           @Query(value = "params", encoded = true) String requestBean
    );

    /**
     * 请求预约开门。
     */
    @GET("/door/doorOpen")
    Observable<BaseBean> requestAppointOpenDoor(
           @Query(value = "params", encoded = true) String requestBean
    );

    /**
     * 请求开门记录列表。
     */
    @GET("/door/doorOpenRecordList")
    Observable<DoorRecordListBean> requestOpenRecordList(
           @Query(value = "params", encoded = true) String requestBean
    );

    /**
     * 请求呼叫记录列表。
     */
    @GET("/door/doorCallRecordList")
    Observable<DoorRecordListBean> requestCallRecordList(
           @Query(value = "params", encoded = true) String requestBean
    );

    /**
     * 请求开门记录详情。
     */
    @GET("/door/doorOpenRecordDetail")
    Observable<DoorOpenRecordDetailBean> requestOpenRecordDetail(
           @Query(value = "params", encoded = true) String requestBean
    );

    /**
     * 请求呼叫记录详情。
     */
    @GET("/door/doorCallRecordDetail")
    Observable<DoorCallRecordDetailBean> requestCallRecordDetail(
           @Query(value = "params", encoded = true) String requestBean
    );
}
