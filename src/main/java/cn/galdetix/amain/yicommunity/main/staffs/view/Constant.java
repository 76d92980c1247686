/*
 * Fixed option lists for staff profile pickers, each entry an AttributeBean built from a Chinese
 * label and a numeric string counting up from "1": gender, education, marital status, political
 * affiliation, identity document type and employment status.
 */
package cn.galdetix.amain.yicommunity.main.staffs.view;

import cn.galdetix.abase.common.AttributeBean;

import java.util.Arrays;
import java.util.List;

public class Constant {
    /**
     * Arrays.asList gives fixed-size lists, so add or remove throws UnsupportedOperationException;
     * the AttributeBean objects are shared by every user of these constants, so changing one, for
     * example its selection flag, is seen by all of them.
     */
    public static final List<AttributeBean> genders = Arrays.asList(
            new AttributeBean("男", "1"),
            new AttributeBean("女", "2")
    );
    /**
     * Ordered from primary school ("1") to doctorate ("8").
     */
    public static final List<AttributeBean> educations = Arrays.asList(
            new AttributeBean("小学", "1"),
            new AttributeBean("初中", "2"),
            new AttributeBean("中专", "3"),
            new AttributeBean("高中", "4"),
            new AttributeBean("大专", "5"),
            new AttributeBean("本科", "6"),
            new AttributeBean("硕士", "7"),
            new AttributeBean("博士", "8")
    );
    public static final List<AttributeBean> maritals = Arrays.asList(
            new AttributeBean("未婚", "1"),
            new AttributeBean("已婚", "2"),
            new AttributeBean("离婚", "3"),
            new AttributeBean("丧偶", "4")
    );
    /**
     * Thirteen entries; values past "9" are two-digit strings, so comparing them as text would
     * place "10" before "2".
     */
    public static final List<AttributeBean> politicals = Arrays.asList(
            new AttributeBean("中共党员", "1"),
            new AttributeBean("预备党员", "2"),
            new AttributeBean("共青团员", "3"),
            new AttributeBean("民革会员", "4"),
            new AttributeBean("民盟盟员", "5"),
            new AttributeBean("民建会员", "6"),
            new AttributeBean("民进会员", "7"),
            new AttributeBean("农工党员", "8"),
            new AttributeBean("致公党员", "9"),
            new AttributeBean("九三社员", "10"),
            new AttributeBean("台盟盟员", "11"),
            new AttributeBean("无党派人士", "12"),
            new AttributeBean("群众", "13")
    );
    public static final List<AttributeBean> certificates = Arrays.asList(
            new AttributeBean("居民身份证", "1"),
            new AttributeBean("驾驶证", "2"),
            new AttributeBean("香港特区护照 / 身份证明", "3"),
            new AttributeBean("澳门特区护照 / 身份证明", "4"),
            new AttributeBean("台湾居民来往大陆通行证", "5"),
            new AttributeBean("护照", "6"),
            new AttributeBean("境外永久居住证", "7"),
            new AttributeBean("军官证", "8"),
            new AttributeBean("士兵证", "9"),
            new AttributeBean("其他", "10")
    );
    public static final List<AttributeBean> incumbencys = Arrays.asList(
            new AttributeBean("在职", "1"),
            new AttributeBean("离职", "2"),
            new AttributeBean("停薪留职", "3")
    );
}
