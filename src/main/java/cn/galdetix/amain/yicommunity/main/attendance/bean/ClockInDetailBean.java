/*
 * Serializable class with no fields or methods, so it carries no data.
 */
package cn.galdetix.amain.yicommunity.main.attendance.bean;

import java.io.Serializable;

public class ClockInDetailBean implements Serializable {
}
