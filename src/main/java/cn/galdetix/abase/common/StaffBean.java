/*
 * Holds one employee's record: identity and contact data, job number, the company, department and
 * position it belongs to, coded personal attributes and dates. UserBean carries one for the
 * logged-in user, UserHelper reads its name and mobile number from it, and the whole bean is saved
 * as Gson JSON inside the stored user.
 */
package cn.galdetix.abase.common;

/**
 * 员工. Integer/Long fields are boxed: unset stays null.
 */
public class StaffBean {
    /**
     * Settable but without a getter; it reaches JSON only through Gson, which reads fields
     * directly.
     */
    private String fid;
    private String name;
    private String mobileNo;
    private String identityNo;
    private String jobNo;
    /**
     * companyCode, departmentFid and positionFid are the keys that get set; the matching names
     * further down are only read.
     */
    private String companyCode;
    private String departmentFid;
    private String positionFid;
    /**
     * Boxed so that null means not chosen and stays distinct from 0; with Gson's default settings
     * a null field is left out of the JSON instead of being sent as 0.
     */
    private Integer gender;
    private Integer maritalStatus;
    private Integer educationLevel;
    private Integer political;
    private Integer certificateType;
    private Integer status;
    /**
     * The dates are boxed the same way: null leaves a date unset rather than at 0.
     */
    private Long birthdate;
    private Long joinedDate;
    private Long regularDate;
    private Long dimissionDate;
    /**
     * These three have no setters, so only deserialising a reply fills them, with Gson writing the
     * fields directly.
     */
    private String companyName;
    private String departmentName;
    private String positionName;

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getIdentityNo() {
        return identityNo;
    }

    public void setIdentityNo(String identityNo) {
        this.identityNo = identityNo;
    }

    public String getJobNo() {
        return jobNo;
    }

    public void setJobNo(String jobNo) {
        this.jobNo = jobNo;
    }

    public String getCompanyCode() {
        return companyCode;
    }

    public void setCompanyCode(String companyCode) {
        this.companyCode = companyCode;
    }

    public String getDepartmentFid() {
        return departmentFid;
    }

    public void setDepartmentFid(String departmentFid) {
        this.departmentFid = departmentFid;
    }

    public String getPositionFid() {
        return positionFid;
    }

    public void setPositionFid(String positionFid) {
        this.positionFid = positionFid;
    }

    public Integer getGender() {
        return gender;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public Integer getMaritalStatus() {
        return maritalStatus;
    }

    public void setMaritalStatus(Integer maritalStatus) {
        this.maritalStatus = maritalStatus;
    }

    public Integer getEducationLevel() {
        return educationLevel;
    }

    public void setEducationLevel(Integer educationLevel) {
        this.educationLevel = educationLevel;
    }

    public Integer getPolitical() {
        return political;
    }

    public void setPolitical(Integer political) {
        this.political = political;
    }

    public Integer getCertificateType() {
        return certificateType;
    }

    public void setCertificateType(Integer certificateType) {
        this.certificateType = certificateType;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Long getBirthdate() {
        return birthdate;
    }

    public void setBirthdate(Long birthdate) {
        this.birthdate = birthdate;
    }

    public Long getJoinedDate() {
        return joinedDate;
    }

    public void setJoinedDate(Long joinedDate) {
        this.joinedDate = joinedDate;
    }

    public Long getRegularDate() {
        return regularDate;
    }

    public void setRegularDate(Long regularDate) {
        this.regularDate = regularDate;
    }

    public Long getDimissionDate() {
        return dimissionDate;
    }

    public void setDimissionDate(Long dimissionDate) {
        this.dimissionDate = dimissionDate;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public String getPositionName() {
        return positionName;
    }
}
