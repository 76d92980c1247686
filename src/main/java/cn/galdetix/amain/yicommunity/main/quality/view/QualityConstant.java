/*
 * Four public int constants with the values 0, 1, 2 and 3; the class has no other members.
 */
package cn.galdetix.amain.yicommunity.main.quality.view;

public class QualityConstant {
    public static final int TYPE_ZERO = 0;
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_THREE = 3;
}
