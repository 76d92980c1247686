/*
 * Has no fields; receivers can only react to its type.
 */
package cn.galdetix.amain.yicommunity.event;

public class EventPushRegist {
    public EventPushRegist(){

    }
}
