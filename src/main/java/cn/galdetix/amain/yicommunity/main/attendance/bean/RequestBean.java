/*
 * Builds the parameter object for a request: a BusinessParamsBean that names an action, plus
 * filter fields shared by many kinds of query. The caller constructs a RequestBean with an action
 * and then fills only the fields that request needs; every unset field stays null. Two nested
 * blocks, a search block and a clock-in employee block, are created lazily the first time their
 * getters run. BusinessParamsBean, SearchBean and SettingCardEmployeeBoBean are all inner,
 * non-static classes, so each one holds a reference to the object that created it.
 */
package cn.galdetix.amain.yicommunity.main.attendance.bean;

import cn.galdetix.abase.common.BaseBusinessParamsBean;
import cn.galdetix.abase.common.BaseRequestBean;

import java.util.List;

/**
 * The generic argument makes BusinessParamsBean the type that setBusinessParams receives.
 */
public class RequestBean extends BaseRequestBean<RequestBean.BusinessParamsBean> {

    /**
     * There is no no-arg constructor, so every instance gets exactly one BusinessParamsBean built
     * from the given action, even when that action is null.
     */
    public RequestBean(String action) {
        // Creating the inner class here needs no explicit outer reference because it binds to this
        // RequestBean automatically; setFid later returns that binding.
        setBusinessParams(new BusinessParamsBean(action));
    }

    /**
     * Inner rather than static so setFid can return RequestBean.this; as a result, each params
     * object keeps its owning RequestBean reachable.
     */
    public class BusinessParamsBean implements BaseBusinessParamsBean {
        private String communityCode;
        private SearchBean search;
        private String action;
        private String fid;//我的签到记录fid
        private String menuCode;//代表打卡的页面来自哪里
        
        private String startTime;
        private String endTime;
        
        private String fids;

        /**
         * There are three overlapping families of id lists: the *Fids lists, the *FidList lists
         * and empFids. Each is set and read on its own, so filling one never fills another.
         */
        private List<String> employeeFids;
        private List<String> departmentFids;
        private List<String> companyFids;

        private List<String> companyCodeList;
        private List<String> departmentFidList;
        private List<String> employeeFidList;
        /**
         * Nothing normalizes these code lists, so a null list and an empty list stay distinct
         * values.
         */
        private List<Integer> settingCardStateCodes;
        private List<Integer> settingCardTypeCodes;

        private List<String> empFids;
        private String number;
        private String name;
        private String repairer;
        private String repairTimeStart;
        private String repairTimeEnd;
        private String createTimeStart;
        private String createTimeEnd;
        private String equipmentName;//设备名称
        /**
         * Wrapper types such as Integer and Boolean let a field stay null, meaning not set,
         * instead of defaulting to 0 or false.
         */
        private Integer state;
        private String memberFid;
        private Integer areaType;
        private Integer origin;
        private Integer type;
        private String checkTaskFid;

        private String workAccountFid;//账号fid

        /**
         * The field is named isPaid but is exposed as getPaid and setPaid, so property-based
         * mapping sees "paid" while field-based mapping sees "isPaid".
         */
        private Boolean isPaid;

        //记工天的人员类型，管理员类型：1，员工类型：2
        private Integer memberType;

        private List<String> communityList;

        /**
         * Null until getSettingCardEmployeeBo first runs, which lets callers fill the block by
         * chaining on the getter instead of constructing one themselves.
         */
        private SettingCardEmployeeBoBean settingCardEmployeeBo;

        public String getCommunityCode() {
            return communityCode;
        }

        public void setCommunityCode(String communityCode) {
            this.communityCode = communityCode;
        }

        /**
         * Creates the search block lazily so a caller can chain
         * getSearch().setStatus(1).setType(2) with no null check; building a SearchBean anywhere
         * else would need the params.new SearchBean() form. After the first call, search is
         * non-null, so merely calling this getter makes the block present.
         */
        public SearchBean getSearch() {
            if (search == null) {
                search = new SearchBean();
            }
            return search;
        }

        /**
         * Passing null returns the field to its lazy state, so the next getSearch creates a fresh,
         * empty block.
         */
        public void setSearch(SearchBean search) {
            this.search = search;
        }

        /**
         * Only the action is set here; every other field starts null.
         */
        public BusinessParamsBean(String action) {
            this.action = action;
        }

        public String getFid() {
            return fid;
        }

        /**
         * Unlike the other setters here, this one returns the enclosing RequestBean, so a chain
         * that sets the fid ends back at the request object.
         */
        public RequestBean setFid(String fid) {
            this.fid = fid;
            return RequestBean.this;
        }

        public String getMenuCode() {
            return menuCode;
        }

        public void setMenuCode(String menuCode) {
            this.menuCode = menuCode;
        }

        /**
         * Follows the same lazy pattern as getSearch: a freshly created block has all six of its
         * fields null.
         */
        public SettingCardEmployeeBoBean getSettingCardEmployeeBo() {
            if (settingCardEmployeeBo == null) {
                settingCardEmployeeBo = new SettingCardEmployeeBoBean();
            }
            return settingCardEmployeeBo;
        }

        /**
         * Passing null clears the block, and the next getter call rebuilds it empty.
         */
        public void setSettingCardEmployeeBo(SettingCardEmployeeBoBean settingCardEmployeeBo) {
            this.settingCardEmployeeBo = settingCardEmployeeBo;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        /**
         * List getters and setters pass the same reference with no copy, so a change made to a
         * list after it is set still shows up in the request.
         */
        public List<String> getCompanyCodeList() {
            return companyCodeList;
        }

        public void setCompanyCodeList(List<String> companyCodeList) {
            this.companyCodeList = companyCodeList;
        }

        public List<String> getDepartmentFidList() {
            return departmentFidList;
        }

        public void setDepartmentFidList(List<String> departmentFidList) {
            this.departmentFidList = departmentFidList;
        }

        public List<String> getEmployeeFidList() {
            return employeeFidList;
        }

        public void setEmployeeFidList(List<String> employeeFidList) {
            this.employeeFidList = employeeFidList;
        }

        public List<Integer> getSettingCardStateCodes() {
            return settingCardStateCodes;
        }

        public void setSettingCardStateCodes(List<Integer> settingCardStateCodes) {
            this.settingCardStateCodes = settingCardStateCodes;
        }

        public List<Integer> getSettingCardTypeCodes() {
            return settingCardTypeCodes;
        }

        public void setSettingCardTypeCodes(List<Integer> settingCardTypeCodes) {
            this.settingCardTypeCodes = settingCardTypeCodes;
        }

        public List<String> getCompanyFids() {
            return companyFids;
        }

        public void setCompanyFids(List<String> companyFids) {
            this.companyFids = companyFids;
        }

        public List<String> getDepartmentFids() {
            return departmentFids;
        }

        public void setDepartmentFids(List<String> departmentFids) {
            this.departmentFids = departmentFids;
        }

        public List<String> getEmployeeFids() {
            return employeeFids;
        }

        public void setEmployeeFids(List<String> employeeFids) {
            this.employeeFids = employeeFids;
        }

        public List<String> getEmpFids() {
            return empFids;
        }

        public void setEmpFids(List<String> empFids) {
            this.empFids = empFids;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getRepairer() {
            return repairer;
        }

        public void setRepairer(String repairer) {
            this.repairer = repairer;
        }

        public String getRepairTimeStart() {
            return repairTimeStart;
        }

        public void setRepairTimeStart(String repairTimeStart) {
            this.repairTimeStart = repairTimeStart;
        }

        public String getRepairTimeEnd() {
            return repairTimeEnd;
        }

        public void setRepairTimeEnd(String repairTimeEnd) {
            this.repairTimeEnd = repairTimeEnd;
        }

        public String getCreateTimeStart() {
            return createTimeStart;
        }

        public void setCreateTimeStart(String createTimeStart) {
            this.createTimeStart = createTimeStart;
        }

        public String getCreateTimeEnd() {
            return createTimeEnd;
        }

        public void setCreateTimeEnd(String createTimeEnd) {
            this.createTimeEnd = createTimeEnd;
        }

        /**
         * fids is a single String, unlike the employeeFids list; how several ids are packed into
         * it is up to the caller.
         */
        public String getFids() {
            return fids;
        }

        public void setFids(String fids) {
            this.fids = fids;
        }

        public String getEquipmentName() {
            return equipmentName;
        }

        public void setEquipmentName(String equipmentName) {
            this.equipmentName = equipmentName;
        }

        public Integer getState() {
            return state;
        }

        public void setState(Integer state) {
            this.state = state;
        }

        public String getMemberFid() {
            return memberFid;
        }

        public void setMemberFid(String memberFid) {
            this.memberFid = memberFid;
        }

        public Integer getAreaType() {
            return areaType;
        }

        public void setAreaType(Integer areaType) {
            this.areaType = areaType;
        }

        public String getCheckTaskFid() {
            return checkTaskFid;
        }

        public void setCheckTaskFid(String checkTaskFid) {
            this.checkTaskFid = checkTaskFid;
        }

        public Integer getOrigin() {
            return origin;
        }

        public void setOrigin(Integer origin) {
            this.origin = origin;
        }

        public Integer getType() {
            return type;
        }

        public void setType(Integer type) {
            this.type = type;
        }

        public String getWorkAccountFid() {
            return workAccountFid;
        }

        public void setWorkAccountFid(String workAccountFid) {
            this.workAccountFid = workAccountFid;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public Boolean getPaid() {
            return isPaid;
        }

        public void setPaid(Boolean paid) {
            isPaid = paid;
        }

        public Integer getMemberType() {
            return memberType;
        }

        public void setMemberType(Integer memberType) {
            this.memberType = memberType;
        }

        public List<String> getCommunityList() {
            return communityList;
        }

        public void setCommunityList(List<String> communityList) {
            this.communityList = communityList;
        }

        /**
         * Its setters return this, so one block can be filled in a chain, for example
         * getSettingCardEmployeeBo().setLng(x).setLat(y).setAddress(addr).
         */
        public class SettingCardEmployeeBoBean {
            private String settingShiftsFid;
            private String address;
            private String deviceName;// 考勤点名称
            /**
             * Declared as Integer, so unlike the int in ClockInRecordBean it can stay null when no
             * card type is set.
             */
            private Integer settingCardType;//考勤类型


            /**
             * Coordinates are kept as Strings, so no rounding or range check happens here, and
             * whatever formatting the caller gives is what gets stored.
             */
            private String lng;
            private String lat;

            public String getSettingShiftsFid() {
                return settingShiftsFid;
            }

            public SettingCardEmployeeBoBean setSettingShiftsFid(String settingShiftsFid) {
                this.settingShiftsFid = settingShiftsFid;
                return this;
            }

            public String getLng() {
                return lng;
            }

            public SettingCardEmployeeBoBean setLng(String lng) {
                this.lng = lng;
                return this;
            }

            public String getLat() {
                return lat;
            }

            public SettingCardEmployeeBoBean setLat(String lat) {
                this.lat = lat;
                return this;
            }

            public String getAddress() {
                return address;
            }

            public SettingCardEmployeeBoBean setAddress(String address) {
                this.address = address;
                return this;
            }

            public String getDeviceName() {
                return deviceName;
            }

            public SettingCardEmployeeBoBean setDeviceName(String deviceName) {
                this.deviceName = deviceName;
                return this;
            }

            public Integer getSettingCardType() {
                return settingCardType;
            }

            public SettingCardEmployeeBoBean setSettingCardType(Integer settingCardType) {
                this.settingCardType = settingCardType;
                return this;
            }
        }

        /**
         * Uses the same fluent inner-class form as SettingCardEmployeeBoBean. Its createTimeStart
         * and createTimeEnd are separate from the params fields of the same names, so setting one
         * pair leaves the other pair null.
         */
        public class SearchBean {
            private String contactMan;//联系人
            private String contactPhoneNo;//联系方式
            private String createTimeStart;//建档开始时间
            private String createTimeEnd;//建档结束时间
            /**
             * Left null, the status filter holds no value at all rather than 0.
             */
            private Integer status;//状态（空，待接单1，已回复2，已评价3，已关闭4）
            private Integer type;//类型（空，物业报修1，班车报修2）

            public Integer getType() {
                return type;
            }

            public SearchBean setType(Integer type) {
                this.type = type;
                return this;
            }

            public Integer getStatus() {
                return status;
            }

            public SearchBean setStatus(Integer status) {
                this.status = status;
                return this;
            }

            public String getContactMan() {
                return contactMan;
            }

            public SearchBean setContactMan(String contactMan) {
                this.contactMan = contactMan;
                return this;
            }

            public String getContactPhoneNo() {
                return contactPhoneNo;
            }

            public SearchBean setContactPhoneNo(String contactPhoneNo) {
                this.contactPhoneNo = contactPhoneNo;
                return this;
            }

            public String getCreateTimeStart() {
                return createTimeStart;
            }

            public SearchBean setCreateTimeStart(String createTimeStart) {
                this.createTimeStart = createTimeStart;
                return this;
            }

            public String getCreateTimeEnd() {
                return createTimeEnd;
            }

            public SearchBean setCreateTimeEnd(String createTimeEnd) {
                this.createTimeEnd = createTimeEnd;
                return this;
            }
        }


    }
}
